/*
 * Reads the screen size in pixels from display metrics and the rotation from the default display.
 */
package com.ralmevio.koudai2.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 */
public class DisplayUtil {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // x holds the width and y the height.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    // 屏幕旋转角度：0、90、180、270
    public static int getScreenRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRotation returns 0 to 3 quarter turns, so multiplying by 90 gives degrees; for
        // example, ROTATION_270 (3) gives 270.
        return wm.getDefaultDisplay().getRotation() * 90;
    }
}
