// Stand-in for the ZX SDK's ZXID (bundled with the Getui push SDK): a device identifier.
package com.zx.sdk.api;

public class ZXID {
    private final String value;

    public ZXID(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
