// Stand-in for the YunMai VIN OCR sample's view interface (com.ym.cc.vin.controler): the screen
// that DemoPresenterImp reports its batch progress to.
package com.ym.cc.vin.controler;

import android.content.Context;

public interface DemoView {
    Context getActiviti();

    void setMessage(String message);
}
