/*
 * Grid screen for picking images on the device. The launch intent carries the maximum count and
 * any paths already chosen. onCreate reads these, queries MediaStore for every image path with the
 * newest first, and shows them in a grid whose checkboxes follow the selected list. Tapping a cell
 * toggles it within the limit and redraws the grid. The Done header returns the list with
 * RESULT_OK under the same key that getSelectedImages reads, while the back area finishes without
 * setting a result.
 */
package com.ralmevio.koudai2.ui.takephoto.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.image.ImageLoader;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：列出设备上的图片，点选后“完成”返回所选图片的路径
 */
public class BGAPhotoPickerActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_SELECTED_IMAGES = "EXTRA_SELECTED_IMAGES";

    private int maxChooseCount;
    private ArrayList<String> selectedImages;
    private BaseListAdapter<String> adapter;

    /**
     * Builds the launch intent with the maximum count and the current selection.
     */
    public static Intent newIntent(Context context, File imageDir, int maxChooseCount, ArrayList<String> selectedImages, boolean pauseOnScroll) {
        Intent intent = new Intent(context, BGAPhotoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
        intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
        return intent;
    }

    /**
     * Works on both the launch intent and the result intent, since both use one key; returns null
     * when the extra is absent.
     */
    public static ArrayList<String> getSelectedImages(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photopicker);
        ((TextView) findViewById(R.id.tv_title)).setText("选择图片");
        TextView doneView = (TextView) findViewById(R.id.tv_header_right);
        doneView.setText("完成");
        doneView.setVisibility(View.VISIBLE);
        doneView.setOnClickListener(this);
        findViewById(R.id.layout_back).setOnClickListener(this);

        // Allows a single picture when the caller sets no maximum.
        maxChooseCount = getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1);
        selectedImages = getSelectedImages(getIntent());
        // A missing list starts the selection empty, so later contains and add calls never hit
        // null.
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        // Each cell's checkbox is set from selectedImages on every bind, which is why
        // notifyDataSetChanged after a toggle updates the ticks.
        adapter = new BaseListAdapter<String>(this, R.layout.layout_photopicker_item) {
            @Override
            protected void convert(ViewHolder holder, String path) {
                ImageLoader.loadAltImage(context, path, (ImageView) holder.getConvertView().findViewById(R.id.iv_photo));
                ((CheckBox) holder.getConvertView().findViewById(R.id.cb_photo)).setChecked(selectedImages.contains(path));
            }
        };
        GridView photoGrid = (GridView) findViewById(R.id.gv_photo);
        photoGrid.setAdapter(adapter);
        photoGrid.setOnItemClickListener(this);
        // The MediaStore query runs synchronously on the main thread during onCreate.
        adapter.setData(loadImages());
    }

    // 设备上的图片，最新的在前
    private List<String> loadImages() {
        List<String> images = new ArrayList<>();
        // Requests only the DATA column, the file path, sorted by DATE_ADDED in descending order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Index 0 is the DATA column, the only column requested.
                images.add(cursor.getString(0));
            }
            // A null cursor leaves the list empty.
            cursor.close();
        }
        return images;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = adapter.getItem(position);
        // Example with a maximum of 3 and 3 chosen: tapping a chosen image removes it, while
        // tapping another shows the toast and leaves the list unchanged.
        if (selectedImages.contains(path)) {
            selectedImages.remove(path);
        } else if (selectedImages.size() < maxChooseCount) {
            selectedImages.add(path);
        } else {
            Toast.makeText(this, "您最多只能选择" + maxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Refreshes the cells so the checkboxes match the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Any other clicked view, such as the back area, only closes the screen.
        if (view.getId() == R.id.tv_header_right) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages));
        }
        finish();
    }
}
