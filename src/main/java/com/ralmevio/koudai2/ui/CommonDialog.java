/*
 * Builds a styled dialog from the dialog_normal_layout resource, with an optional message, an
 * optional extra view and up to two buttons. Callers set values on the nested Builder through
 * chained setters and then call create(). create() inflates the layout, wires each button and
 * returns the dialog without showing it. A button whose text was never set is hidden with GONE, so
 * a one-button dialog simply omits one setter.
 */
package com.ralmevio.koudai2.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralmevio.koudai2.R;

/**
 * 普通Dialog
 * 
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	public CommonDialog(Context context) {
		super(context);
	}

	/**
	 * Holds settings until create() reads them. Nothing reaches a view before then, so setter
	 * order does not matter, and later calls overwrite earlier ones.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String positiveText, negativeText;
		private OnClickListener positiveListener, negativeListener;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// The cast needs the resource text to be a plain String, since getText returns styled
			// resources as other CharSequence types.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveText,
				OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveText);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveText,
				OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeText,
				OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeText,
				OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public CommonDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CommonDialog dialog = new CommonDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the positive button
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				// With text but no listener, the button shows but does nothing on click. Clicks
				// never dismiss the dialog here; the listener receives the dialog and must dismiss
				// it itself.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// set the negative button
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			// When message is null, the TextView keeps whatever text the layout defines.
			if(message != null){
				((TextView)layout.findViewById(R.id.message)).setText(message);
			}
			// Index 1 places the extra view after the root's first child, which requires the
			// layout root to be a ViewGroup.
			if (contentView != null) {
				((ViewGroup) layout).addView(contentView, 1);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
