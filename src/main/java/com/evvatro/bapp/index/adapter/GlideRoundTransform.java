/*
 * A Glide bitmap transformation that centre-crops to the target size, then rounds the corners with
 * a radius converted from dp to pixels at construction. equals, hashCode and updateDiskCacheKey
 * all depend on ID and radius. Glide's memory and disk caches therefore treat two instances with
 * the same radius as one transform, and different radii as different transforms.
 */
package com.evvatro.bapp.index.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.evvatro.bapp.util.DensityUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the image to the target's centre and rounds its corners by radiusDp. It crops itself
 * because a transform set after centerCrop() replaces it.
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * This prefix is part of the disk cache key, so changing it makes earlier cached results
     * unreachable.
     */
    private static final String ID = "com.evvatro.bapp.index.adapter.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context, int radiusDp) {
        this.radius = DensityUtil.dp2px(context, radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the corners are rounded on the final-size bitmap, so the radius is
        // in output pixels.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
