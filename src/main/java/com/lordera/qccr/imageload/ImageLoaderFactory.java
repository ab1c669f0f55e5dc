/*
 * Maps a loader type to an IImageLoader; every branch, including an unknown type, returns a new
 * PicassoLoader that createLoader has already set up.
 */
package com.lordera.qccr.imageload;

import android.content.Context;

/**
 * Description :图片加载器工厂
 */
class ImageLoaderFactory {

    static IImageLoader createImageLoad(int type, Context context) {
        switch (type) {
            case ImageManager.TYPE_PICASSO:
                return new PicassoLoader().createLoader(context);
            case ImageManager.TYPE_GLIDE:
                return new PicassoLoader().createLoader(context);
            default:
                return new PicassoLoader().createLoader(context);
        }
    }
}
