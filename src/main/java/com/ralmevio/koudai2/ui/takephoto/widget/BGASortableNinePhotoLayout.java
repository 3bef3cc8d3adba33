/*
 * Grid of photo paths backed by an inner adapter over the photos list. When the grid is editable
 * and plus-enabled with fewer photos than maxItemCount, one extra cell after the last photo shows
 * an add icon. Clicks on a cell or its delete button go to the Delegate with the position and the
 * layout's live list. The layout never changes photos on a click; it changes only through setData,
 * addMoreData or removeItem, each of which notifies the adapter. The setters for the limit,
 * editability and plus also notify the adapter, so the cell count is recomputed.
 */
package com.ralmevio.koudai2.ui.takephoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.ui.FullGridView;
import com.ralmevio.koudai2.ui.image.ImageLoader;

import java.util.ArrayList;

/**
 * 九宫格图片：可编辑时每张图片带删除按钮，未满时末尾显示加号；点击交给 Delegate 处理
 */
public class BGASortableNinePhotoLayout extends FullGridView implements AdapterView.OnItemClickListener {

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);
    }

    private final ArrayList<String> photos = new ArrayList<>();
    /**
     * Starts at 0, so no add cell appears until a limit is set.
     */
    private int maxItemCount;
    private boolean editable;
    private boolean plusEnable;
    private Delegate delegate;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Example: 3 photos, a maximum of 9, editable and plus enabled gives a count of 4,
            // with the add cell at position 3; at 9 photos the count stays at 9.
            return photos.size() + (editable && plusEnable && photos.size() < maxItemCount ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item, so this returns null for it.
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ninephoto_item, parent, false);
            ImageView photoView = (ImageView) view.findViewById(R.id.iv_photo);
            View deleteView = view.findViewById(R.id.tv_delete);
            // Position equals photos.size() only for the add cell, which shows the icon and never
            // a delete button.
            if (position == photos.size()) {
                photoView.setImageResource(R.drawable.icon_addpic);
                deleteView.setVisibility(GONE);
            } else {
                ImageLoader.loadAltImage(getContext(), photos.get(position), photoView);
                deleteView.setVisibility(editable ? VISIBLE : GONE);
                deleteView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A delegate must be set before any delete tap, or this throws a
                        // NullPointerException.
                        delegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, photos.get(position), photos);
                    }
                });
            }
            return view;
        }
    };

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same add-cell test as getView; a delegate is required here too.
        if (position == photos.size()) {
            delegate.onClickAddNinePhotoItem(this, view, position, photos);
        } else {
            delegate.onClickNinePhotoItem(this, view, position, photos.get(position), photos);
        }
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        adapter.notifyDataSetChanged();
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        adapter.notifyDataSetChanged();
    }

    public void setPlusEnable(boolean plusEnable) {
        this.plusEnable = plusEnable;
        adapter.notifyDataSetChanged();
    }

    // 不支持拖动排序
    public void setSortable(boolean sortable) {
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public int getItemCount() {
        return photos.size();
    }

    public void setData(ArrayList<String> photos) {
        this.photos.clear();
        // The caller's elements are copied into this list, so later changes to the caller's list
        // are not seen.
        addMoreData(photos);
    }

    public void addMoreData(ArrayList<String> photos) {
        this.photos.addAll(photos);
        adapter.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Removes by index; a position out of range throws.
        photos.remove(position);
        adapter.notifyDataSetChanged();
    }
}
