/*
 * Shows the customer-service page and lets a long press on the WeChat image save its bitmap to the
 * gallery through UiUtils. When the image has no bitmap, a toast asks the user to take a
 * screenshot instead.
 */
package com.ralmevio.koudai2.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

public class ContactCustomerServiceActivity extends SwipeBackActivity {

    private LinearLayout backLayout; //返回
    private TextView titleView; //标题
    private ImageView wechatImage; //微信图片

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactcustomerservice);

        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        titleView.setText("联系客服");

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wechatImage = (ImageView) findViewById(R.id.img_wechat);
        wechatImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Drawable drawable = wechatImage.getDrawable();
                // The cast requires the ImageView's drawable to be a BitmapDrawable.
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap();
                if (bitmap == null) {
                    Toast.makeText(ContactCustomerServiceActivity.this, "保存失败，请手动截屏保存！", Toast.LENGTH_SHORT).show();
                    // Returning true consumes the long press, so nothing else handles it after the
                    // failure toast.
                    return true;
                } else {
                    UiUtils.saveBitmapToGallery(ContactCustomerServiceActivity.this, bitmap);
                    // Returning false leaves the long press unconsumed after saving, so the view's
                    // default long-press handling still runs.
                    return false;
                }
            }
        });

    }
}
