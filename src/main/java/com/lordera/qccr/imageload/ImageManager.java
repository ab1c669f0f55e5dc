/*
 * Static helpers that load an image from a URL, a file or a drawable resource into an ImageView,
 * either plain, resized, or with placeholder and error drawables. Each call asks
 * ImageLoaderFactory for a new loader with TYPE_PICASSO and hands the arguments straight to the
 * matching loader method, so nothing is kept between calls. The URL and file variants reject
 * missing input up front with a NullPointerException; the resource variants pass the id on
 * unchecked.
 */
package com.lordera.qccr.imageload;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

/**
 * Description :图片加载工具，添加url、file、resource、占位符、图片压缩大小，如有扩展可自己添加。默认是PicassoLoader
 */
@Deprecated
public final class ImageManager {

    /**
     * Type codes read by ImageLoaderFactory; as its switch stands, both codes produce a
     * Picasso-backed loader.
     */
    static final int TYPE_PICASSO = 1;
    static final int TYPE_GLIDE = 2;

    /**
     * Throwing here blocks instantiation, including through reflection.
     */
    private ImageManager() throws IllegalArgumentException {
        throw new IllegalArgumentException();
    }

    public static void loadUrl(Context context, String imageUrl, ImageView target)
            throws NullPointerException {
        // Rejects an empty URL as well as a null one, and puts the value in the message; the
        // resize and holder variants below repeat this check.
        if (TextUtils.isEmpty(imageUrl)) {
            throw new NullPointerException("imageUrl = " + imageUrl);
        }

        ImageLoaderFactory.createImageLoad(TYPE_PICASSO, context)
                .loadByUrl(imageUrl, target);
    }

    public static void loadUrlWithResize(Context context, String imageUrl, ImageView target,
                                         int width, int height) throws NullPointerException {
        if (TextUtils.isEmpty(imageUrl)) {
            throw new NullPointerException("imageUrl = " + imageUrl);
        }

        ImageLoaderFactory.createImageLoad(TYPE_PICASSO, context)
                .loadByUrlWithResize(imageUrl, target, width, height);
    }

    public static void loadUrlWithHolder(Context context, final String imageUrl,
                                         ImageView target, int placeholderId, int errorId)
            throws NullPointerException {
        if (TextUtils.isEmpty(imageUrl)) {
            throw new NullPointerException("imageUrl = " + imageUrl);
        }

        ImageLoaderFactory.createImageLoad(TYPE_PICASSO, context)
                .loadByUrlWithHolder(imageUrl, target, placeholderId, errorId);
    }

    public static void loadResource(Context context, int drawableId, ImageView target) {
        // No check is made on drawableId; it goes to the loader unchanged.
        ImageLoaderFactory.createImageLoad(TYPE_PICASSO, context)
                .loadByResource(drawableId, target);
    }

    public static void loadResourceWithResize(Context context, int drawableId, ImageView target,
                                              int width, int height) {
        ImageLoaderFactory.createImageLoad(TYPE_PICASSO, context)
                .loadByResourceWithResize(drawableId, target, width, height);
    }

    public static void loadResourceWithHolder(Context context, int drawableId, ImageView target,
                                              int placeholderId, int errorId) {
        ImageLoaderFactory.createImageLoad(TYPE_PICASSO, context)
                .loadByResourceWithHolder(drawableId, target, placeholderId, errorId);
    }

    public static void loadFile(Context context, File file, ImageView target)
            throws NullPointerException {
        // Only null is rejected; a file that does not exist still goes to the loader.
        if (file == null) {
            throw new NullPointerException("file = " + file);
        }

        ImageLoaderFactory.createImageLoad(TYPE_PICASSO, context)
                .loadByFile(file, target);
    }

    public static void loadFileWithResize(Context context, File file, ImageView target,
                                          int width, int height) throws NullPointerException {
        if (file == null) {
            throw new NullPointerException("file = " + file);
        }

        ImageLoaderFactory.createImageLoad(TYPE_PICASSO, context)
                .loadByFileWithResize(file, target, width, height);
    }

    public static void loadFileWithHolder(Context context, File file, ImageView target,
                                          int placeholderId, int errorId) throws NullPointerException {
        if (file == null) {
            throw new NullPointerException("file = " + file);
        }

        ImageLoaderFactory.createImageLoad(TYPE_PICASSO, context)
                .loadByFileWithHolder(file, target, placeholderId, errorId);
    }

}
