// Stand-in for the YunMai VIN OCR sample's engine manager (com.ym.cc.vin.controler.OcrManager).
// The real engine is proprietary and checks its licence when it starts; this stand-in's licence
// check always refuses: it posts 204 (authorisation failed, obj = the engine's status code) to the
// screen's handler, and a refused engine recognises nothing. There is no key and no way around it.
package com.ym.cc.vin.controler;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;

import com.ym.cc.vin.vo.ResultInfo;

public class OcrManager {

    /** The engine's status for a refused licence. */
    private static final int STATUS_NOT_AUTHORISED = 200;

    public OcrManager(Handler handler, Activity activity) {
        handler.obtainMessage(204, STATUS_NOT_AUTHORISED).sendToTarget();
    }

    /** Recognises the VIN in the part {@code roi} of an NV21 preview frame; a refused engine recognises nothing. */
    public void recognBC(byte[] frame, int width, int height, Rect roi) {
    }

    /** The last recognised VIN, its picture saved at {@code imagePath}; null, as nothing is ever recognised. */
    public ResultInfo getResult(String imagePath) {
        return null;
    }
}
