/*
 * Builds a progress-style dialog from dialog_loading with an optional tip text. The Builder
 * gathers settings, and create() applies them to a new LoadingDialog in MyDialogStyle, returning
 * it without showing it.
 */
package com.ralmevio.koudai2.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralmevio.koudai2.R;

/**
 * 加载对话框
 * 
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String message;
		/**
		 * The defaults keep the dialog up until code dismisses it: neither the back key nor an
		 * outside touch closes it, and the message row is shown.
		 */
		private boolean cancelable = false;
		private boolean canceledOnTouchOutside = false;
		private boolean showMessage = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessageVisible(boolean visibal) {
			this.showMessage = visibal;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		public LoadingDialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.dialog_loading, null);
			LoadingDialog dialog = new LoadingDialog(context, R.style.MyDialogStyle);
			TextView textView = (TextView) layout.findViewById(R.id.tipTextView);
			// If shown with no message set, setText(null) leaves the tip empty. Hiding uses GONE,
			// so the tip takes no space.
			if(showMessage){
				textView.setText(message);
			}else{
				textView.setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			return dialog;
		}
	}
}
