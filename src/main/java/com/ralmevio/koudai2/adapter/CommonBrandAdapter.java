/*
 * Base RecyclerView adapter with a single layout id and a list. Every row is inflated from that
 * layout, filled by the subclass in convert and, when a listener is set, wired for click and long
 * click. Both events report the bound item and its position.
 */
package com.ralmevio.koudai2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用 RecyclerView 适配器：子类在 convert 中填充每一行
 */
public abstract class CommonBrandAdapter<T> extends RecyclerView.Adapter<BrandViewHolder> {
    protected Context context;
    private final int layoutId;
    /**
     * May be null, in which case getItemCount is 0.
     */
    private List<T> items;
    private OnBrandPickedListener onItemClickListener;

    public CommonBrandAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    public abstract void convert(BrandViewHolder holder, T item);

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rows that were bound before this call get the listener only when they are bound again.
     */
    public void setOnItemClickListener(OnBrandPickedListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, final int position) {
        // The item and position are fixed when the row is bound and are what both click handlers
        // report; the parent passed on is the row view's parent cast to ViewGroup.
        final T item = items.get(position);
        convert(holder, item);
        if (onItemClickListener != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick((ViewGroup) v.getParent(), v, item, position);
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no ordinary click follows.
                    return onItemClickListener.onItemLongClick((ViewGroup) v.getParent(), v, item, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
