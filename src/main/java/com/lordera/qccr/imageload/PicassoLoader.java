/*
 * Implements IImageLoader on Picasso's global instance. createLoader must run before any load
 * method, because it is the only place the picasso field is set; the factory calls it right after
 * construction. Each load method builds a single request from a URL, a file or a resource id. It
 * then adds a resize or a placeholder and error drawable where the variant asks for one, and sends
 * the result into the given view.
 */
package com.lordera.qccr.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

class PicassoLoader implements IImageLoader {

    private Picasso picasso;

    @Override
    public PicassoLoader createLoader(Context context) {
        // The context is not used; Picasso.get supplies the shared instance. Returning this lets
        // the factory construct and initialize in one expression.
        picasso = Picasso.get();
        return this;
    }

    @Override
    public void loadByUrl(String path, ImageView iv) {
        picasso.load(path).into(iv);
    }

    @Override
    public void loadByUrlWithResize(String path, ImageView iv, int targetWidth, int targetHeight) {
        // Width and height are in pixels and go to Picasso unchanged.
        picasso.load(path).resize(targetWidth, targetHeight).into(iv);
    }

    @Override
    public void loadByUrlWithHolder(String path, ImageView iv, int placeholderId, int errorId) {
        picasso.load(path).placeholder(placeholderId).error(errorId).into(iv);
    }

    @Override
    public void loadByFile(File file, ImageView iv) {
        picasso.load(file).into(iv);
    }

    @Override
    public void loadByFileWithResize(File file, ImageView iv, int targetWidth, int targetHeight) {
        picasso.load(file).resize(targetWidth, targetHeight).into(iv);
    }

    @Override
    public void loadByFileWithHolder(File file, ImageView iv, int placeholderId, int errorId) {
        picasso.load(file).placeholder(placeholderId).error(errorId).into(iv);
    }

    @Override
    public void loadByResource(int drawableResId, ImageView iv) {
        picasso.load(drawableResId).into(iv);
    }

    @Override
    public void loadByResourceWithResize(int drawableResId, ImageView iv, int targetWith,
                                         int targetHeight) {
        picasso.load(drawableResId).resize(targetWith, targetHeight).into(iv);
    }

    @Override
    public void loadByResourceWithHolder(int drawableResId, ImageView iv, int placeholderResId,
                                         int errorId) {
        picasso.load(drawableResId).placeholder(placeholderResId).error(errorId).into(iv);
    }

}
