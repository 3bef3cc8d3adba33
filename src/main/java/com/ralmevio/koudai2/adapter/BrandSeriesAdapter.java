/*
 * Flattens a list of dealer groups into rows for a pinned-header ListView, with a header row for
 * each group followed by one row per series. rows holds {group, child} pairs that setData
 * rebuilds, and every position lookup goes through it. Header rows show the dealer name. Series
 * rows show the name, a colour and tick for the checked state, and report clicks to the listener
 * with the group and child indexes.
 */
package com.ralmevio.koudai2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.BrandDealerSeries;
import com.ralmevio.koudai2.model.BrandSeries;
import com.ralmevio.koudai2.ui.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌的车系：按经销商分组，点击车系通知 OnSeriesPickedListener
 */
public class BrandSeriesAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    public interface OnSeriesPickedListener {
        void onSeriesPicked(BrandSeries data, int groupPosition, int childPosition);
    }

    private final OnSeriesPickedListener listener;
    /**
     * Stays null until setData is called; before that rows is empty, so getCount is 0 and no other
     * lookup runs.
     */
    private List<BrandDealerSeries> data;
    // 每一行的 {分组, 组内位置}，组内位置 -1 为分组标题
    private final List<int[]> rows = new ArrayList<>();

    public BrandSeriesAdapter(OnSeriesPickedListener listener) {
        this.listener = listener;
    }

    public void setData(List<BrandDealerSeries> data) {
        this.data = data;
        rows.clear();
        // Example: groups with 2 and 1 series give rows {0,-1},{0,0},{0,1},{1,-1},{1,0}, so
        // getCount is 5; the list passed in must not be null.
        for (int group = 0; group < data.size(); group++) {
            rows.add(new int[]{group, -1});
            for (int child = 0; child < data.get(group).getSeries().size(); child++) {
                rows.add(new int[]{group, child});
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        int[] row = rows.get(position);
        // A header row returns its BrandDealerSeries and a series row returns the BrandSeries.
        return row[1] < 0 ? data.get(row[0]) : data.get(row[0]).getSeries().get(row[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the ListView hand back a header view only for header rows and a
        // series view only for series rows, which the casts and findViewById calls in getView rely
        // on.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] < 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int[] row = rows.get(position);
        if (row[1] < 0) {
            // Header rows reuse the same view the pinned header uses.
            return getSectionHeaderView(row[0], convertView, parent);
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pick_sort_item, parent, false);
        final BrandSeries series = (BrandSeries) getItem(position);
        TextView name = (TextView) view.findViewById(R.id.tv_pick_sort_item);
        name.setText(series.getSeriesName());
        // Colour and tick are reset on every call because a recycled view may still show another
        // series' state.
        name.setTextColor(parent.getResources().getColor(series.isChecked ? R.color.tangerine : R.color.text_color_black));
        view.findViewById(R.id.img_ischecked).setVisibility(series.isChecked ? View.VISIBLE : View.GONE);
        // A new listener is set on every call because the view may be recycled; it captures this
        // position's series and row pair.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSeriesPicked(series, row[0], row[1]);
            }
        });
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the group index, which the pinned list uses to decide which dealer header
        // to pin.
        return rows.get(position)[0];
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_brandseries_header, parent, false));
        // The inflated layout's root must be the TextView itself for the cast above to hold.
        view.setText(data.get(section).getDealerName());
        return view;
    }
}
