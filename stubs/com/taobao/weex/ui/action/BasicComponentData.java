// Stand-in for the Weex SDK's BasicComponentData (com.taobao.weex, not on Maven Central): a
// component's node in the page, known by its ref.
package com.taobao.weex.ui.action;

public class BasicComponentData {
    private final String ref;

    public BasicComponentData(String ref) {
        this.ref = ref;
    }

    public String getRef() {
        return ref;
    }
}
