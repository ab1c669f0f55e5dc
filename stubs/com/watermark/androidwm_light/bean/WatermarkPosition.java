/* Stand-in for androidwm-light's WatermarkPosition: where a mark's top left goes, as fractions of the image's width and height. */
package com.watermark.androidwm_light.bean;

public class WatermarkPosition {

    final double positionX;
    final double positionY;

    public WatermarkPosition(double positionX, double positionY) {
        this.positionX = positionX;
        this.positionY = positionY;
    }
}
