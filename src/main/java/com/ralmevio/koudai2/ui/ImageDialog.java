/*
 * Shows one picture in a full-window, half-transparent dialog that closes on a tap. The picture
 * comes from either a Bitmap or a URL handed to ImageLoader; the constructor stores it and
 * onCreate applies it. The position constructors also size and place the window at once. Tapping
 * either of the two views around the image, or outside the window, dismisses it.
 */
package com.ralmevio.koudai2.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.ui.image.ImageLoader;

/**
 * 图片显示框
 * 
 */
public class ImageDialog extends Dialog implements android.view.View.OnClickListener {

	private Window window = null;
	private ImageView imageView;
	private View topView;
	private View bottomView;
	private String imageUrl;
	private Bitmap bitmap;

	public ImageDialog(Context context, int themeResId, int xPosition, int yPosition, Bitmap bitmap) {
		super(context, themeResId);
		this.setPosition(xPosition, yPosition);
		this.bitmap = bitmap;
	}

	public ImageDialog(Context context, int themeResId, int xPosition, int yPosition, String imageUrl) {
		super(context, themeResId);
		this.setPosition(xPosition, yPosition);
		this.imageUrl = imageUrl;
	}

	/**
	 * Leaves the window at the theme's default size and position, since setPosition is not called.
	 */
	public ImageDialog(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	public ImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.imagedialogview, null);
		imageView = (ImageView) view.findViewById(R.id.imageview_head_big);
		// A bitmap wins over a URL; with neither, the image view stays empty.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().loadImage(getContext(), imageUrl, imageView);
		}
		topView = view.findViewById(R.id.view1);
		bottomView = view.findViewById(R.id.view2);
		topView.setOnClickListener(this);
		bottomView.setOnClickListener(this);
		setContentView(view);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Width and height are MATCH_PARENT, so x and y only shift an already full-size window.
	 */
	public void setPosition(int xPosition, int yPosition) {
		window = this.getWindow();
		window.setBackgroundDrawableResource(R.color.transparent_half);// 设置窗口背景
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = xPosition;
		wl.y = yPosition;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
	}

	@Override
	public void show() {
		// Set on every show, so it overrides any earlier setCanceledOnTouchOutside(false).
		this.setCanceledOnTouchOutside(true);// 点击窗口外关闭
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Both surrounding views share this handler, and other view ids are ignored.
		if (v.getId() == R.id.view1 || v.getId() == R.id.view2) {
			dismiss();
		}
	}
}
