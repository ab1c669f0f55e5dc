/*
 * Static helpers that start asynchronous image loads into views with Glide or Picasso. Most URL
 * methods first call checkEmpty, which clears the ImageView and stops for an empty or "null" URL.
 * A GIF suffix and the fitCenter and override variants use Glide, and the rest use Picasso. The
 * loading methods catch and log exceptions thrown while starting a request, and leave failures of
 * the load itself to the libraries.
 */
package com.evvatro.bapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import com.lordera.qccr.utils.Logger;
import com.lordera.qccr.utils.UiUtil;

public final class ImageLoadUtil {

    private static final String TAG = "ImageLoadUtil";

    /**
     * Glide.get builds the shared Glide instance on its first call, so calling this early moves
     * that setup out of the first load.
     */
    public static void initGlide(Context context) {
        //创建或获取默认的Glide对象
        Glide.get(context);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (checkEmpty(context, url, imageView)) return;

        try {
            // The suffix is whatever follows the last dot, so "a.gif?x=1" gives "gif?x=1" and goes
            // to Picasso.
            String picSuffix = getPicSuffix(url);
            if (picSuffix.equals("gif")) {
                Glide.with(context).asGif().load(url).into(imageView);
            } else {
                Picasso.get().load(url)
                        .into(imageView);
            }
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }

    }

    /**
     * There is no checkEmpty here, and isGif picks the library instead of a suffix test.
     */
    public static void loadImage(Context context, int res, ImageView imageView, boolean isGif) {
        try {
            if (isGif) {
                Glide.with(context).asGif().load(res).into(imageView);
            } else {
                Picasso.get().load(res)
                        .into(imageView);
            }
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }

    }

    /**
     * Both branches use Glide with fitCenter, so the image scales to fit inside the view and keeps
     * its aspect ratio.
     */
    public static void loadImageFit(Context context, String url, ImageView imageView) {
        if (checkEmpty(context, url, imageView)) return;
        try {
            RequestOptions options = new RequestOptions()
                    .fitCenter();
            String picSuffix = getPicSuffix(url);
            if (picSuffix.equals("gif")) {
                Glide.with(context).asGif().load(url).apply(options).into(imageView);
            } else {
                Glide.with(context).load(url).apply(options).into(imageView);
            }
        }catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }
    }

    /**
     * Picasso's resize alone scales to exactly the given size, so the aspect ratio is not kept.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int width
            , int height) {
        if (checkEmpty(context, url, imageView)) return;
        int targetWidth = UiUtil.dip2px(context, width);
        int targetHeight = UiUtil.dip2px(context, height);
        try {
            Picasso.get().load(url)
                    .resize(targetWidth, targetHeight).into(imageView);
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }

    }

    public static void loadImageWithResize(Context context, String url, ImageView imageView, int width
            , int height) {
        if (checkEmpty(context, url, imageView)) return;
        try {
            // Unlike the Picasso variant, width and height go to override unconverted, so they are
            // in pixels.
            RequestOptions action = new RequestOptions()
                    .override(width, height);
            Glide.with(context)
                    .load(url)
                    .apply(action)
                    .into(imageView);
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }

    }

    public static void loadImageWithResizeAndCenterCrop(Context context, String url,
                                                        ImageView imageView, int width
            , int height) {
        if (checkEmpty(context, url, imageView)) return;
        try {
            // fitCenter combined with override scales the image to fit within width by height and
            // keeps its aspect ratio.
            RequestOptions action = new RequestOptions()
                    .fitCenter()
                    .override(width, height);
            Glide.with(context)
                    .load(url)
                    .apply(action)
                    .into(imageView);
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }

    }

    /**
     * There is no checkEmpty here; an exception thrown while starting the request shows the
     * placeholder before it is logged.
     */
    public static void loadImageWithHolder(Context context, String url
            , ImageView imageView, int placeholder, int error) {
        try {
            Picasso.get().load(url)
                    .placeholder(placeholder)
                    .error(error)
                    .into(imageView);
        } catch (Exception e) {
            imageView.setImageResource(placeholder);
            Logger.e(TAG, "picasso load failed:" + e);
        }

    }

    /**
     * A true result tells the caller to stop; a null context or view stops without touching the
     * view, and "null" is matched in any letter case.
     */
    private static boolean checkEmpty(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return true;
        if (TextUtils.isEmpty(url) || TextUtils.equals(url.toLowerCase(), "null")) {
            imageView.setImageBitmap(null);
            return true;
        }

        return false;
    }

    public static void loadImage(Context context, String url, final View iv_picture) {
        if (context == null || iv_picture == null) return;
        // Clears the background but does not return, so the load below still starts for an empty
        // URL and anything it throws is logged by the catch.
        if (TextUtils.isEmpty(url)) {
            iv_picture.setBackgroundDrawable(null);
        }
        try {
            final Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Only success changes the view; the failure and prepare callbacks leave the
                    // background as it was.
                    iv_picture.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Picasso holds the target weakly, so the view's tag holds it for the load.
            iv_picture.setTag(target);
            Picasso.get().load(url).into(target);
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }

    }

    public static String getPicSuffix(String path) {
        if (path != null && path.contains(".")) {
            // Trimmed and lowercased, so "PIC.GIF " gives "gif"; a path without a dot gives an
            // empty string.
            return path.substring(path.lastIndexOf(".") + 1).trim().toLowerCase();
        } else {
            return "";
        }
    }

    public static void loadImageWithScreenWidth(final Context context, final String url, final ImageView imageView) {
        if (checkEmpty(context, url, imageView)) return;
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // Scales to screen width and keeps the aspect ratio, e.g. an 800 × 600 source on a
                // 1080 px screen gives a ratio of 0.75 and a height of 810.
                int desiredWidth = UiUtil.getScreenWidth(context);
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int desiredHeight = (int) (desiredWidth * aspectRatio);
                Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                // Picasso requires a transformation to recycle its source whenever it returns a
                // different bitmap.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // The key is fixed text, so every result of this transformation shares one cache
                // key part whatever the screen width.
                return "transformation" + " desiredWidth";
            }
        };
        try {
            Picasso.get().load(url)
                    .transform(transformation)
                    .into(imageView);
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }

    }
}
