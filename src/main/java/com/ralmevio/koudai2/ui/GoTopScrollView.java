/*
 * Scroll view that restyles a bound header bar as the page scrolls and shows a go-to-top button
 * far down the page. bindViews must run before any scroll, since onScrollChanged dereferences the
 * views it stores. Each scroll change recomputes the header and search-box alpha, the text colour
 * and the message icon from the vertical offset. A tap on the button smooth-scrolls back to the
 * top.
 */
package com.ralmevio.koudai2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralmevio.koudai2.R;

public class GoTopScrollView extends ScrollView implements View.OnClickListener {
    private LinearLayout headerLayout, searchLayout;
    private ImageView msgIcon, goTopView;
    private TextView searchText;

    public GoTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void bindViews(LinearLayout headLayout, ImageView goTopImageView) {
        headerLayout = headLayout;
        // The search box, its text and the message icon are looked up inside the given header, so
        // that layout must contain these ids.
        searchLayout = (LinearLayout) headLayout.findViewById(R.id.layout_header_search);
        searchText = (TextView) headLayout.findViewById(R.id.tv_homeheader_search);
        msgIcon = (ImageView) headLayout.findViewById(R.id.img_msg);
        goTopView = goTopImageView;
        goTopView.setOnClickListener(this);

    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Checks cascade: every threshold below y applies in order and the last match wins, so at
        // y=250 the header ends at alpha 140 and the search box at 255, with black text and icon.
        // At exactly y=100 neither of the first two branches runs, which leaves the previous
        // styling in place.
        if (y < 100) {
            headerLayout.getBackground().setAlpha(0);
            searchText.setTextColor(getResources().getColor(R.color.white));
            searchLayout.getBackground().setAlpha(160);
            msgIcon.setImageResource(R.drawable.icon_msg_white);
        }
        // <100 alpha 0
        if (y > 100) {// 头bar透明度渐变带0至80
            headerLayout.getBackground().setAlpha(80);
            searchLayout.getBackground().setAlpha(180);
            searchText.setTextColor(getResources().getColor(R.color.white));
            msgIcon.setImageResource(R.drawable.icon_msg_white);
        }
        if (y > 140) {
            headerLayout.getBackground().setAlpha(100);
            searchLayout.getBackground().setAlpha(200);
        }
        if (y > 180) {
            headerLayout.getBackground().setAlpha(120);
            searchLayout.getBackground().setAlpha(255);
            searchText.setTextColor(getResources().getColor(R.color.text_color_black));
            msgIcon.setImageResource(R.drawable.icon_msg_black);
        }
        if (y > 220) {
            headerLayout.getBackground().setAlpha(140);
        }
        if (y > 260) {
            headerLayout.getBackground().setAlpha(160);
        }
        if (y > 300) {
            headerLayout.getBackground().setAlpha(180);
        }
        if (y > 340) {
            headerLayout.getBackground().setAlpha(200);
        }
        if (y > 360) {// 头bar充实度设置到255不透明   赋值后始终为255
            headerLayout.getBackground().setAlpha(255);
        }

        if (y >= 800) {
            goTopView.setVisibility(View.VISIBLE);
        } else {
            goTopView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_gotop:
                // Scrolling back to 0 fires onScrollChanged along the way, which hides this button
                // and returns the header to alpha 0.
                smoothScrollTo(0, 0);// 自动滚动效果
                break;

            default:
                break;
        }
    }
}
