/*
 * Static image-loading helpers built on Picasso, with Glide used only when a URL's suffix is gif.
 * Most entry points first pass through checkEmpty, which stops the call on a null context or view
 * and clears the view when the URL is empty or "null". Each helper wraps its request in a try
 * block and logs a failure instead of throwing. Sizing differs per helper: fit to the view, a
 * fixed resize, a resize with center crop, or a transformation that scales the image to the screen
 * width.
 */
package com.lordera.qccr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

/**
 * @Description: 图片加载Util
 */
public final class ImageUtil {

    private static final String TAG = "ImageUtil";

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (checkEmpty(context, url, imageView)) return;
        try {
            String pic_suffix = getPicSuffix(url);
            // Only the text after the last dot counts, so test.GIF loads as a GIF, but
            // test.gif?x=1 gives gif?x=1 and goes to Picasso.
            if(pic_suffix.equals("gif")){
                Glide.with(context).asGif().load(url).into(imageView);
            }else{
                Picasso.get().load(url).into(imageView);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static void loadImageFit(Context context, String url, ImageView imageView) {
        if (checkEmpty(context, url, imageView)) return;
        try {
            String pic_suffix = getPicSuffix(url);
            if(pic_suffix.equals("gif")){
                Glide.with(context).asGif().load(url).into(imageView);
            }else{
                // fit() sizes the image to the view's measured bounds, so Picasso waits until the
                // view has been laid out.
                Picasso.get().load(url).fit().into(imageView);
            }
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }
    }


    public static void loadImage(Context context, String url, ImageView imageView, int width, int height) {
        if (checkEmpty(context, url, imageView)) return;
        // Width and height are converted through UiUtil.dip2px before the resize, unlike
        // loadImageWithResize, which passes them unchanged.
        int targetWidth = UiUtil.dip2px(context, width);
        int targetHeight = UiUtil.dip2px(context, height);
        try {
            Picasso.get().load(url).resize(targetWidth, targetHeight).into(imageView);
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }
    }

    public static void loadImageWithResize(Context context, String url, ImageView imageView, int width, int height) {
        if (checkEmpty(context, url, imageView)) return;
        try {
            Picasso.get().load(url).resize(width, height).into(imageView);
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }
    }

    public static void loadImageWithResizeAndCenterCrop(Context context, String url, ImageView imageView, int width, int height) {
        if (checkEmpty(context, url, imageView)) return;
        try {
            // centerCrop scales the image to fill width by height and trims the overflow; Picasso
            // needs the resize call before it.
            Picasso.get().load(url).resize(width, height).centerCrop().into(imageView);
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }
    }


    /**
     * This skips checkEmpty, so an empty URL reaches Picasso; if building the request throws, the
     * placeholder is shown and the failure is logged.
     */
    public static void loadImageWithHolder(Context context, String url, ImageView imageView, int placeholderId, int errorId) {
        try {
            Picasso.get().load(url).placeholder(placeholderId)
                    .error(errorId).into(imageView);
        } catch (Exception e) {
            imageView.setImageResource(placeholderId);
            Logger.e(TAG, "picasso load failed:" + e);
        }
    }

    /**
     * Returns true when the caller should stop. With a null context or view, nothing is touched.
     * With an empty URL, or one equal to "null" in any case, the view is cleared. So "NULL" clears
     * the view, while a real URL returns false.
     */
    private static boolean checkEmpty(Context context, String url, ImageView imageView) {
        if (context != null && imageView != null) {
            if (TextUtils.isEmpty(url) || TextUtils.equals(url.toLowerCase(), "null")) {
                imageView.setImageBitmap(null);
                return true;
            }
            return false;
        }
        return true;
    }

    public static void loadImage(Context context, String url, final View iv_picture){
        if(context == null || iv_picture == null) return;
        if(TextUtils.isEmpty(url)){
            // An empty URL clears the current background.
            iv_picture.setBackgroundDrawable(null);
        }

        try {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // The loaded bitmap becomes the view's background rather than image content; a
                    // failure or the prepare step leaves the view as it was.
                    iv_picture.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            // Picasso keeps the target weakly: the view holds it until the load ends.
            iv_picture.setTag(target);
            Picasso.get().load(url).into(target);
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }

    }

    /**
     * 获取文件后缀
     * @param path 路径 example: http://img.example/test.gif
     */
    public static String getPicSuffix(String path) {
        // Returns the text after the last dot, trimmed and lower-cased; null input, or input
        // without a dot, gives an empty string.
        if (path != null && path.contains(".")) {
            path = path.substring(path.lastIndexOf(".") + 1);
            return path.trim().toLowerCase();  // 去除空格，转换成小写
        }
        return "";
    }


    /**
     * 加载图片，按照手机宽度处理
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImageWithScreenWidth(final Context context, String url, final ImageView imageView) {
        if (checkEmpty(context, url, imageView)) return;
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // The height keeps the source's aspect ratio at screen width: a 400x300 source on
                // a 1080-pixel-wide screen becomes 1080x810.
                int screenWidth = UiUtil.getScreenWidth(context);

                int targetWidth = screenWidth;
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso expects a transformation to recycle its source when it returns a new
                // bitmap; when scaling returns the same object, that object must not be recycled.
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // The key is constant, so every use of this transformation on the same URL shares
                // cache entries.
                return "transformation desiredWidth";
            }
        };
        try {
            Picasso.get().load(url).transform(transformation).into(imageView);
        } catch (Exception e) {
            Logger.e(TAG, "picasso load failed:" + e);
        }
    }
}
