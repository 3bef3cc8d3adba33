package com.ralmevio.koudai2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
