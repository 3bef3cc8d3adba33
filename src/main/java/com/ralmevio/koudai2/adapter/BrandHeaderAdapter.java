/*
 * Wraps another RecyclerView adapter and puts header rows before its rows. Positions below
 * getHeaderCount() are headers, and a header's view type is its layout id, so onCreateViewHolder
 * can inflate the layout straight from the type. Every other position is shifted down by the
 * header count and forwarded to the inner adapter. Subclasses fill header rows in bindViewHolder
 * with the data stored by setHeaderView.
 */
package com.ralmevio.koudai2.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 在另一个适配器的行前面加上若干头部行；头部行的视图类型就是它的布局
 */
public abstract class BrandHeaderAdapter extends RecyclerView.Adapter<BrandViewHolder> {
    private final RecyclerView.Adapter<BrandViewHolder> inner;
    private final SparseIntArray headerLayouts = new SparseIntArray();
    private final SparseArray<Object> headerData = new SparseArray<>();

    public BrandHeaderAdapter(RecyclerView.Adapter<BrandViewHolder> inner) {
        this.inner = inner;
    }

    // 填充头部行
    protected abstract void bindViewHolder(BrandViewHolder holder, int position, int layoutId, Object data);

    /**
     * Headers are looked up by position, so indexes must run 0..count-1 without gaps; setting an
     * existing index replaces its layout and data.
     */
    public void setHeaderView(int index, int layoutId, Object data) {
        headerLayouts.put(index, layoutId);
        headerData.put(index, data);
    }

    public int getHeaderCount() {
        return headerLayouts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 headers, position 1 returns the second header's layout id and position 5
        // asks the inner adapter about its position 3.
        return position < getHeaderCount() ? headerLayouts.get(position) : inner.getItemViewType(position - getHeaderCount());
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type equal to a header layout id is inflated here, so the inner adapter's view types
        // must differ from the header layout ids.
        if (headerLayouts.indexOfValue(viewType) >= 0) {
            return new BrandViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        if (position < getHeaderCount()) {
            bindViewHolder(holder, position, headerLayouts.get(position), headerData.get(position));
        } else {
            inner.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + inner.getItemCount();
    }
}
