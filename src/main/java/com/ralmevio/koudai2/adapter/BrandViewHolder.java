/*
 * RecyclerView row holder that looks up child views by id on each call; setText casts the found
 * view to TextView and returns the holder so calls can be chained.
 */
package com.ralmevio.koudai2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * RecyclerView 的行
 */
public class BrandViewHolder extends RecyclerView.ViewHolder {

    public BrandViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public View getConvertView() {
        return itemView;
    }

    public BrandViewHolder setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
}
