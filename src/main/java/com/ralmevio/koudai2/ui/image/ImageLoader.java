package com.ralmevio.koudai2.ui.image;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.i_2;
import com.ralmevio.koudai2.R;

public class ImageLoader {
    private static ImageLoader instance;
    public static com.bumptech.glide.g.f defaultImageOptions;
    public static com.bumptech.glide.g.f defaultAltImageOptions;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            ImageLoadController.withContext(context).loadDrawable(R.drawable.default_image).a(imageView);
        } else {
            ImageLoadController.withContext(context).loadDrawable(url).withOptions(defaultImageOptions).withThumbnailMultiplier(0.1F).a(imageView);
        }

    }

    public static void loadAltImage(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            ImageLoadController.withContext(context).loadDrawable(R.drawable.img_defalut).applyPlaceholderResource(R.drawable.img_defalut).applyFallbackResource(R.drawable.img_defalut).applyErrorResource(R.drawable.img_defalut).a(imageView);
        } else {
            ImageLoadController.withContext(context).loadDrawable(url).withOptions(defaultAltImageOptions).a(imageView);
        }

    }

    public static void loadImageForActivity(Activity activity, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            ImageLoadController.withActivity(activity).loadDrawable(R.drawable.default_image).a(imageView);
        } else {
            ImageLoadController.withActivity(activity).loadDrawable(url).withOptions(defaultImageOptions).withThumbnailMultiplier(0.1F).a(imageView);
        }

    }

    public static void loadAltImageForActivity(Activity activity, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            ImageLoadController.withActivity(activity).loadDrawable(R.drawable.img_defalut).a(imageView);
        } else {
            ImageLoadController.withActivity(activity).loadDrawable(url).withOptions(defaultAltImageOptions).a(imageView);
        }

    }

    public static void loadImageForFragment(Fragment fragment, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            ImageLoadController.withFragment(fragment).loadDrawable(R.drawable.default_image).a(imageView);
        } else {
            ImageLoadController.withFragment(fragment).loadDrawable(url).withOptions(defaultImageOptions).withThumbnailMultiplier(0.1F).a(imageView);
        }

    }

    public static void loadAltImageForFragment(Fragment fragment, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            ImageLoadController.withFragment(fragment).loadDrawable(R.drawable.img_defalut).a(imageView);
        } else {
            ImageLoadController.withFragment(fragment).loadDrawable(url).withOptions(defaultAltImageOptions).a(imageView);
        }

    }

    static {
        defaultImageOptions = new com.bumptech.glide.g.f().e(R.drawable.default_image).f(R.drawable.default_image).g(R.drawable.default_image).b(i_2.HIGH).p().b(com.bumptech.glide.d.b.h.d);
        defaultAltImageOptions = new com.bumptech.glide.g.f().e(R.drawable.img_defalut).f(R.drawable.img_defalut).g(R.drawable.img_defalut).b(i_2.HIGH).p().b(com.bumptech.glide.d.b.h.d);
    }
}
