/*
 * Static helpers shared by screens for dialogs, toasts, activity launches, image saving, Base64
 * encoding, dp conversion and hiding the keyboard. Each method stands alone and keeps no state.
 */
package com.ralmevio.koudai2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.activity.CarDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 界面工具
 */
public class UiUtils {

    // 创建并显示加载框
    public static LoadingDialog showLoadingDialog(Context context) {
        // Returned already showing, so the caller keeps it in order to dismiss it later.
        LoadingDialog dialog = new LoadingDialog.Builder(context).setMessage("加载中...").create();
        dialog.show();
        return dialog;
    }

    // 把图片存入系统图片目录并通知相册
    public static void saveBitmapToGallery(Context context, Bitmap bitmap) {
        // The file name includes the current time in milliseconds. A write failure, including a
        // directory that cannot be created, shows the failure toast and skips the scan.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "koudai_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // Saved as JPEG at quality 100 whatever the bitmap's source, so any transparency is
            // lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(context, "保存失败，请手动截屏保存！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The media scanner broadcast makes the new file appear in gallery apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 3dp at density 1.5 is 4.5, which gives 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // 打开车辆详情
    public static void openCarDetail(Context context, String vehicleId, String activityId) {
        Intent intent = new Intent();
        intent.setClass(context, CarDetailActivity.class);
        intent.putExtra("VehicleId", vehicleId);
        intent.putExtra("ActivityId", activityId);
        context.startActivity(intent);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 打开图片查看
    public static void openImageUrl(Context context, String url, boolean isIdCard) {
        Intent intent = new Intent();
        // The target activity is named by a string, so renaming that class breaks this launch
        // without a compile error.
        intent.setClassName(context, "com.ralmevio.koudai2.activity.ImageViewActivity");
        intent.putExtra("img_url", url);
        intent.putExtra("isIDCard", isIdCard);
        intent.putExtra("img_drawableID", -1);
        context.startActivity(intent);
    }

    // 打开订单详情
    public static void openOrderDetail(Context context, String orderId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ralmevio.koudai2.activity.OrderDeailActivity");
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    // 图片转 base64（JPEG）
    public static String encodeBitmapBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90, and NO_WRAP keeps the output on a single line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    // 文件内容转 base64，读取失败时为 null
    public static String encodeFileBase64(String path) {
        // try-with-resources closes the stream on both success and failure.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; the whole file is
            // held in memory before encoding.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // FileNotFoundException is an IOException, so a missing file also yields null, and
            // callers must check for it.
            return null;
        }
    }

    // 权限被拒后提示去设置中打开
    public static void showPermissionSettingsDialog(final Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens this app's detail page in system settings,
                        // where the user can grant the permission.
                        openAppSettings(activity);
                    }
                })
                .show();
    }

    // 活动弹窗：显示一张图片，点击图片外关闭
    public static void showAdDialog(Activity activity, int imageRes, boolean cancelable) {
        ImageDialog dialog = new ImageDialog(activity, R.style.Dialog, 0, 0,
                BitmapFactory.decodeResource(activity.getResources(), imageRes));
        // The dialog closes on back or an outside touch only when cancelable is true, because
        // Dialog requires it for both.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    // 打开本应用的系统设置页面
    public static void openAppSettings(Activity activity) {
        // The package: URI selects this app's own details screen.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
