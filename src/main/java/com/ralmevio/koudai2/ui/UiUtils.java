package com.ralmevio.koudai2.ui;

import android.content.Context;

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
}
