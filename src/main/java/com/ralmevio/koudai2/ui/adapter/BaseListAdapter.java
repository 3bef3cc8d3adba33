/*
 * Generic BaseAdapter backed by an internal list; subclasses only fill rows in convert. getView
 * gets a cached or freshly inflated ViewHolder for layoutId and hands it the item at that
 * position. Every mutator changes the list and then calls notifyDataSetChanged so attached views
 * refresh.
 */
package com.ralmevio.koudai2.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类在 convert 中填充每一行
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected int layoutId;
    protected List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, T item);

    /**
     * Replaces the contents with copies of the given elements; a null list leaves the adapter
     * empty.
     */
    public void setData(List<T> data) {
        items.clear();
        addAll(data);
    }

    public void setItems(List<T> data) {
        setData(data);
    }

    /**
     * A null list adds nothing but still triggers a refresh.
     */
    public void addAll(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        addAll(data);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    /**
     * Removes the first element equal to item, if there is one.
     */
    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
