/*
 * List adapter for the tags of chosen conditions; it inflates layout_condition_tag through
 * BaseListAdapter and shows each item's typeName. The bound allows any VsConditionItem subtype to
 * be listed.
 */
package com.ralmevio.koudai2.adapter;

import android.content.Context;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.VsConditionItem;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;

/**
 * 已选条件的标签
 */
public class ConditionTagAdapter<T extends VsConditionItem> extends BaseListAdapter<T> {

    public ConditionTagAdapter(Context context) {
        super(context, R.layout.layout_condition_tag);
    }

    @Override
    protected void convert(ViewHolder holder, T item) {
        holder.setText(R.id.textview, item.typeName);
    }
}
