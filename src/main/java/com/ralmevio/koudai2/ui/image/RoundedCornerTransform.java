/*
 * Glide bitmap transformation that redraws the input at its own size with corners rounded by a
 * radius fixed at construction, and keys the disk cache on that radius.
 */
package com.ralmevio.koudai2.ui.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {
    private static final String ID = "com.ralmevio.koudai2.ui.image.RoundedCornerTransform";
    private float radius = 0.0F;

    public RoundedCornerTransform() {
        this(4);
    }

    /**
     * dp is scaled by the system display density; for example, the default 4 dp at density 2.0
     * gives a radius of 8.0 px.
     */
    public RoundedCornerTransform(int dp) {
        Resources r = Resources.getSystem();
        DisplayMetrics dm = r.getDisplayMetrics();
        radius = dp * dm.density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap toTransform) {
        if (toTransform == null) {
            return null;
        } else {
            // A pooled bitmap of the input's size is reused; a new ARGB_8888 one of the same size
            // is allocated only if the pool yields null.
            Bitmap inBitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(),
                    Bitmap.Config.ARGB_8888);
            if (inBitmap == null) {
                inBitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(inBitmap);
            Paint paint = new Paint();
            // The CLAMP shader plus a rectangle matching the source maps each source pixel to the
            // same output position, so drawRoundRect copies the image and leaves out only the
            // corners.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0.0F, 0.0F, toTransform.getWidth(), toTransform.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return inBitmap;
        }
    }

    // The class and the radius make the cache key.
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The float is appended with Float.toString, so a radius of 8.0 gives the ID followed by
        // "8.0"; transforms with equal radii share disk cache entries.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
