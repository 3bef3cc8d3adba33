/*
 * Expandable list adapter over CustomParent groups, each of which holds an itemList of CustomItem
 * rows. Group views show the group's title, and child views show one key and value pair. Child
 * rows are reported as not selectable.
 */
package com.ralmevio.koudai2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.CustomItem;
import com.ralmevio.koudai2.model.CustomParent;

import java.util.List;

/**
 * 车款配置表：每组一个标题，组内每行为配置名和配置值
 */
public class ConfigExpandableAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<CustomParent> parents;

    public ConfigExpandableAdapter(Context context, List<CustomParent> parents) {
        this.context = context;
        this.parents = parents;
    }

    @Override
    public int getGroupCount() {
        // parents must be non-null because there is no null check here or in the other lookups.
        return parents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return parents.get(groupPosition).itemList.size();
    }

    @Override
    public CustomParent getGroup(int groupPosition) {
        return parents.get(groupPosition);
    }

    @Override
    public CustomItem getChild(int groupPosition, int childPosition) {
        return parents.get(groupPosition).itemList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false so the list does not expect them
        // to survive data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The group layout's root must be a TextView, because the view itself is cast below.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_config_group, parent, false);
        }
        ((TextView) convertView).setText(getGroup(groupPosition).title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_config_child, parent, false);
        }
        // Both texts are set on every call, so a recycled child view never shows an older row's
        // key or value.
        CustomItem item = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_config_key)).setText(item.key);
        ((TextView) convertView.findViewById(R.id.tv_config_value)).setText(item.value);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes the list treat child rows as disabled, so it does not deliver
        // clicks for them.
        return false;
    }
}
