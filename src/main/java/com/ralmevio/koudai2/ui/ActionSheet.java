/*
 * Dialog styled with R.style.Dialog that shows the given layout pinned to the bottom of the
 * screen, stretched to full width and only as tall as its content.
 */
package com.ralmevio.koudai2.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ralmevio.koudai2.R;

/**
 * 底部弹出的选择框
 */
public class ActionSheet extends Dialog {

    public ActionSheet(Context context, int layoutResId) {
        super(context, R.style.Dialog);
        setContentView(layoutResId);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
