// Stand-in for the YunMai VIN OCR sample's presenter interface (com.ym.cc.vin.controler), which
// the sample's DemoPresenterImp implements: a batch recognition test over a folder of images.
package com.ym.cc.vin.controler;

public interface DemoPresenter {
    void setDemoView(DemoView demoView);

    void startTest();

    boolean isRecorgnize();
}
