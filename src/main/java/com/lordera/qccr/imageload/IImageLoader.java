/*
 * Declares createLoader plus three image sources (URL string, File, resource id). Each source can
 * be loaded as is, at a target width and height, or with placeholder and error drawable resource
 * ids. The interface is package-private, so only classes in this package can implement it.
 */
package com.lordera.qccr.imageload;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * An image loader: by URL, file or resource, as is, resized, or with placeholder and error images.
 */
interface IImageLoader {

    IImageLoader createLoader(Context context);

    void loadByUrl(String path, ImageView iv);

    void loadByUrlWithResize(String path, ImageView iv, int width, int height);

    void loadByUrlWithHolder(String path, ImageView iv, int placeholderId, int errorId);

    void loadByFile(File file, ImageView iv);

    void loadByFileWithResize(File file, ImageView iv, int width, int height);

    void loadByFileWithHolder(File file, ImageView iv, int placeholderId, int errorId);

    void loadByResource(int resId, ImageView iv);

    void loadByResourceWithResize(int resId, ImageView iv, int width, int height);

    void loadByResourceWithHolder(int resId, ImageView iv, int placeholderId, int errorId);
}
