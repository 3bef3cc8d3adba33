package com.ralmevio.koudai2.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 界面工具
 */
public class UiUtils {

    // 创建并显示加载框
    public static LoadingDialog showLoadingDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog.Builder(context).setMessage("加载中...").create();
        dialog.show();
        return dialog;
    }

    // 把图片存入系统图片目录并通知相册
    public static void saveBitmapToGallery(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "koudai_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(context, "保存失败，请手动截屏保存！", Toast.LENGTH_SHORT).show();
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
    }

    // 打开车辆详情
    public static void openCarDetail(Context context, String vehicleId, String activityId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ralmevio.koudai2.activity.CarDetailActivity");
        intent.putExtra("VehicleId", vehicleId);
        intent.putExtra("ActivityId", activityId);
        context.startActivity(intent);
    }
}
