/* Stand-in for androidwm-light's WatermarkText: one line of text with its position, colour, alpha and size (sp). */
package com.watermark.androidwm_light.bean;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class WatermarkText {

    private final String text;
    private WatermarkPosition position = new WatermarkPosition(0, 0);
    private int textColor = Color.BLACK;
    private int textAlpha = 255;
    private double textSize = 20;

    public WatermarkText(String text) {
        this.text = text;
    }

    public WatermarkText setPosition(WatermarkPosition position) {
        this.position = position;
        return this;
    }

    public WatermarkText setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** 0 (clear) to 255 (opaque). */
    public WatermarkText setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
        return this;
    }

    public WatermarkText setTextSize(double textSize) {
        this.textSize = textSize;
        return this;
    }

    /** Draws the text on the canvas; pxPerSp turns the size into the canvas's pixels. */
    public void draw(Canvas canvas, float pxPerSp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setAlpha(textAlpha);
        paint.setTextSize((float) textSize * pxPerSp);
        canvas.drawText(text, (float) (position.positionX * canvas.getWidth()),
                (float) (position.positionY * canvas.getHeight()) - paint.ascent(), paint);
    }
}
