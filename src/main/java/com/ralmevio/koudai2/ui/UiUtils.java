package com.ralmevio.koudai2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;

import com.ralmevio.koudai2.R;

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

    // 打开车辆详情
    public static void openCarDetail(Context context, String vehicleId, String activityId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ralmevio.koudai2.activity.CarDetailActivity");
        intent.putExtra("VehicleId", vehicleId);
        intent.putExtra("ActivityId", activityId);
        context.startActivity(intent);
    }

    // 活动弹窗：显示一张图片，点击图片外关闭
    public static void showAdDialog(Activity activity, int imageRes, boolean cancelable) {
        ImageDialog dialog = new ImageDialog(activity, R.style.Dialog, 0, 0,
                BitmapFactory.decodeResource(activity.getResources(), imageRes));
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    // 打开本应用的系统设置页面
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
