/*
 * Screen that shows one image from a preview list with a checkbox for whether it is selected. The
 * intent carries the selection, the preview list and the index to show. onCreate copies the
 * selection, loads the image and ticks the box if the image is in the copy. On back, from the
 * system key or the back area, the box state is applied to the copy and returned with RESULT_OK.
 */
package com.ralmevio.koudai2.ui.takephoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.ui.image.ImageLoader;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;

/**
 * 图片预览：显示一张图片，可取消选择它，返回时带回选中的图片
 */
public class BGAPhotoPickerPreviewActivity extends SwipeBackActivity {
    private static final String EXTRA_SELECTED_IMAGES = "EXTRA_SELECTED_IMAGES";
    private static final String EXTRA_PREVIEW_IMAGES = "EXTRA_PREVIEW_IMAGES";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    private ArrayList<String> selectedImages;
    private String image;
    private CheckBox chooseBox;

    /**
     * Packs the selection, preview list and position into the launch intent.
     */
    public static Intent newIntent(Context context, int maxChooseCount, ArrayList<String> selectedImages,
                                   ArrayList<String> previewImages, int currentPosition, boolean isFromTakePhoto) {
        Intent intent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
        intent.putStringArrayListExtra(EXTRA_PREVIEW_IMAGES, previewImages);
        intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        return intent;
    }

    public static ArrayList<String> getSelectedImages(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photopreview);
        ArrayList<String> previewImages = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_IMAGES);
        int position = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        // Both lists must be present and the position must lie within previewImages, or onCreate
        // throws.
        image = previewImages.get(position);
        // A working copy, so edits here do not touch the list read from the intent until it is
        // returned.
        selectedImages = new ArrayList<>(getSelectedImages(getIntent()));

        ((TextView) findViewById(R.id.tv_title)).setText((position + 1) + "/" + previewImages.size());
        ImageLoader.loadAltImage(this, image, (ImageView) findViewById(R.id.iv_photo));
        chooseBox = (CheckBox) findViewById(R.id.cb_choose);
        chooseBox.setChecked(selectedImages.contains(image));
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An unchecked box removes the image if present, and a checked box adds it only once, so
        // no duplicates occur; no count limit is checked here.
        if (!chooseBox.isChecked()) {
            selectedImages.remove(image);
        } else if (!selectedImages.contains(image)) {
            selectedImages.add(image);
        }
        // Uses the same key that getSelectedImages reads.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages));
        finish();
    }
}
