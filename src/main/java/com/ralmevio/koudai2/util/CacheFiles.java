/*
 * Creates a photos folder under the app cache on demand and can delete the files in it.
 */
package com.ralmevio.koudai2.util;

import android.content.Context;

import java.io.File;

/**
 * 图片选择用的缓存目录，提交反馈后清空
 */
public class CacheFiles {

    public static File getCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "photos");
        dir.mkdirs();
        return dir;
    }

    public static void clearCache(Context context) {
        File[] files = getCacheDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                // Deletes only direct entries, and failures are ignored.
                file.delete();
            }
        }
    }
}
