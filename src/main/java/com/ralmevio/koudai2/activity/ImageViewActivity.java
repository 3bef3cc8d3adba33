/*
 * Full-screen image viewer that reads isIDCard, img_url and img_drawableID from the intent extras
 * and shows the image in one of two TouchImageViews: the small one for ID cards, the large one
 * otherwise. A non-empty URL is loaded through ImageLoader and takes precedence over the drawable
 * id. A tap on the background or on either image closes the screen.
 */
package com.ralmevio.koudai2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.ui.TouchImageView;
import com.ralmevio.koudai2.ui.image.ImageLoader;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

/**
 * 图片展示Activity
 */

public class ImageViewActivity extends SwipeBackActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private TouchImageView zoomImage;
    private TouchImageView zoomSmallImage;


    private boolean isIdCard;

    private String imageUrl;
    private int drawableId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);

        // Without extras the fields keep false, null and 0; a missing img_drawableID reads as 0,
        // so the -1 checks below skip only when the caller passes -1 explicitly.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isIdCard = bundle.getBoolean("isIDCard");
            imageUrl = bundle.getString("img_url");
            drawableId = bundle.getInt("img_drawableID");
        }

        rootLayout = (RelativeLayout)findViewById(R.id.layout_imgroot);
        zoomImage = (TouchImageView)findViewById(R.id.img_zoom);
        zoomSmallImage = (TouchImageView)findViewById(R.id.img_zoom_small);
        rootLayout.setOnClickListener(this);
        zoomImage.setOnClickListener(this);
        zoomSmallImage.setOnClickListener(this);

        // Exactly one of the two image views is made visible; the other is set to GONE.
        if (!isIdCard){
            zoomImage.setVisibility(View.VISIBLE);
            zoomSmallImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(imageUrl)){
                ImageLoader.loadImage(this, imageUrl, zoomImage);
            } else {
                // Reached only when no URL was given; -1 from the caller means there is no local
                // image to show.
                if (-1 != drawableId) {
                    zoomImage.setImageResource(drawableId);
                }
            }
        }else if (isIdCard){
            zoomImage.setVisibility(View.GONE);
            zoomSmallImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(imageUrl)){
                ImageLoader.loadImage(this,imageUrl,zoomSmallImage);
            }else{
                if (-1 != drawableId) {
                    zoomSmallImage.setImageResource(drawableId);
                }

            }
        }


    }

    @Override
    public void onClick(View v) {
        // The background and both images share one action: any tap closes the viewer.
        switch (v.getId()) {
            case R.id.layout_imgroot:
            case R.id.img_zoom:
            case R.id.img_zoom_small:
                // 点击大图关闭
                this.finish();
                break;
            default:
                break;
        }

    }



}
