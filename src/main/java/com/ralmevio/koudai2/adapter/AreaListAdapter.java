/*
 * Binds each AreaItem's full name into the row's textview; inflation, the item list and click
 * handling come from CommonBrandAdapter.
 */
package com.ralmevio.koudai2.adapter;

import android.content.Context;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.AreaItem;

import java.util.List;

/**
 * 城市列表
 */
public class AreaListAdapter extends CommonBrandAdapter<AreaItem> {

    public AreaListAdapter(Context context, int layoutId, List<AreaItem> items) {
        super(context, layoutId, items);
    }

    @Override
    public void convert(BrandViewHolder holder, AreaItem item) {
        holder.setText(R.id.textview, item.getF_FullName());
    }
}
