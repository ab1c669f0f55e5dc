/*
 * Stand-in for androidwm-light's Watermark: a copy of the background with the texts drawn on it
 * (Canvas + Paint). A text size is in sp as the image shows at the screen's width, so the mark looks
 * the same whatever the photo's resolution.
 */
package com.watermark.androidwm_light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.watermark.androidwm_light.bean.WatermarkText;

import java.util.List;

public class Watermark {

    private final Bitmap outputImage;

    Watermark(Context context, Bitmap background, List<WatermarkText> texts) {
        outputImage = background.copy(Bitmap.Config.ARGB_8888, true);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float pxPerSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, metrics)
                * outputImage.getWidth() / metrics.widthPixels;
        Canvas canvas = new Canvas(outputImage);
        for (WatermarkText text : texts) {
            text.draw(canvas, pxPerSp);
        }
    }

    public Bitmap getOutputImage() {
        return outputImage;
    }
}
