// Stand-in for the YunMai VIN OCR SDK's engine (com.ym.android.engine.pn.OcrEngine). The real
// engine is proprietary and licence-bound; this one recognises nothing: its licence check always
// refuses, so every call answers with the status "authorisation failed".
package com.ym.android.engine.pn;

import android.content.Context;

import com.ym.android.vo.VinInfo;

import java.io.IOException;

public class OcrEngine {

    /** Status of a recognition the licence check refused (the sample maps it to "授权失败"). */
    private static final int STATUS_NOT_AUTHORISED = 200;

    public VinInfo recognize(Context context, String imagePath) throws IOException {
        return new VinInfo(STATUS_NOT_AUTHORISED, null);
    }

    @Override
    public void finalize() {
    }
}
