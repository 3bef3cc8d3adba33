/*
 * Per-row cache that inflates a row layout once, stores itself in the row view's tag and remembers
 * child views by id. BaseListAdapter.getView calls get with the recycled view, and convert then
 * fills the row through the chained setters.
 */
package com.ralmevio.koudai2.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevio.koudai2.ui.image.ImageLoader;

/**
 * 列表行的视图缓存
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        // Inflated against parent without attaching it, so the row's layout attributes are honored
        // while the list still adds the view itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled view must be one this class inflated, since its tag is cast to ViewHolder. It
        // keeps the layout it was built from, so one adapter should use one layoutId.
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V findView(int id) {
        // Each id is looked up once per row, but an id missing from the layout is searched again
        // on every call.
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException in the
        // calling setter.
        return (V) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView() {
        return convertView;
    }

    public ViewHolder setText(int id, String text) {
        TextView view = findView(id);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageUrl(int id, String url) {
        ImageView view = findView(id);
        ImageLoader.loadImage(context, url, view);
        return this;
    }

    public ViewHolder setImage(int id, String url) {
        return setImageUrl(id, url);
    }

    public int getPosition() {
        return position;
    }
}
