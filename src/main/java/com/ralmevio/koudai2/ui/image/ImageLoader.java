/*
 * Static helpers that show a URL in an ImageView through Glide, in two styles, default_image and
 * img_defalut, each bound to a Context, Activity or Fragment. A null or empty URL loads the
 * style's drawable directly. Any other URL uses the style's shared RequestOptions, which the
 * static block builds once.
 */
package com.ralmevio.koudai2.ui.image;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralmevio.koudai2.R;

public class ImageLoader {
    private static ImageLoader instance;
    public static RequestOptions defaultImageOptions;
    public static RequestOptions defaultAltImageOptions;

    /**
     * Lazily creates a single instance; all loading methods are static and the class has no
     * instance fields, so the instance carries no state.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches Glide as a URL
        // string.
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(R.drawable.default_image).into(imageView);
        } else {
            // thumbnail(0.1F) also loads the same URL at a tenth of the target size and shows it
            // until the full image is ready; the Alt methods skip this step.
            Glide.with(context).load(url).apply(defaultImageOptions).thumbnail(0.1F).into(imageView);
        }

    }

    public static void loadAltImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            // Only this empty-URL branch attaches options, repeating img_defalut as placeholder,
            // fallback and error; the Activity and Fragment versions load the drawable bare.
            Glide.with(context).load(R.drawable.img_defalut).apply(new RequestOptions().placeholder(R.drawable.img_defalut).fallback(R.drawable.img_defalut).error(R.drawable.img_defalut)).into(imageView);
        } else {
            Glide.with(context).load(url).apply(defaultAltImageOptions).into(imageView);
        }

    }

    public static void loadImageForActivity(Activity activity, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(activity).load(R.drawable.default_image).into(imageView);
        } else {
            Glide.with(activity).load(url).apply(defaultImageOptions).thumbnail(0.1F).into(imageView);
        }

    }

    public static void loadAltImageForActivity(Activity activity, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(activity).load(R.drawable.img_defalut).into(imageView);
        } else {
            Glide.with(activity).load(url).apply(defaultAltImageOptions).into(imageView);
        }

    }

    public static void loadImageForFragment(Fragment fragment, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(fragment).load(R.drawable.default_image).into(imageView);
        } else {
            Glide.with(fragment).load(url).apply(defaultImageOptions).thumbnail(0.1F).into(imageView);
        }

    }

    public static void loadAltImageForFragment(Fragment fragment, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(fragment).load(R.drawable.img_defalut).into(imageView);
        } else {
            Glide.with(fragment).load(url).apply(defaultAltImageOptions).into(imageView);
        }

    }

    static {
        // The static block runs at class initialization, before any static method body, so both
        // fields are set by the first load. Because they are public and not final, reassigning one
        // changes every later load that uses it.
        defaultImageOptions = new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.default_image).fallback(R.drawable.default_image).priority(Priority.HIGH).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
        defaultAltImageOptions = new RequestOptions().placeholder(R.drawable.img_defalut).error(R.drawable.img_defalut).fallback(R.drawable.img_defalut).priority(Priority.HIGH).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
