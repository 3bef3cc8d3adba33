/*
 * Shows a pickable city list for the cached VehicleArea: a current-location header, an optional
 * grid of hot cities, then the normal areas sorted and grouped under index titles. onCreate builds
 * everything in one pass. Header beans go into itemList first and the sorted normal areas after
 * them, and that same list feeds the section decoration and the index bar, so their positions line
 * up with the recycler's rows. Tapping a normal area, a hot city or the current-location header
 * finishes the screen with result code 1 and the chosen area in the "area" extra.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.adapter.AreaListAdapter;
import com.ralmevio.koudai2.adapter.BrandHeaderAdapter;
import com.ralmevio.koudai2.adapter.BrandViewHolder;
import com.ralmevio.koudai2.adapter.CommonBrandAdapter;
import com.ralmevio.koudai2.adapter.OnBrandPickedListener;
import com.ralmevio.koudai2.util.SharedPrefs;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.model.AreaItem;
import com.ralmevio.koudai2.model.CityHeaderBean;
import com.ralmevio.koudai2.model.CityTopHeaderBean;
import com.ralmevio.koudai2.model.VehicleArea;
import com.ralmevio.koudai2.ui.sortlist.IndexBar;
import com.ralmevio.koudai2.ui.sortlist.SectionDecoration;
import com.ralmevio.koudai2.ui.sortlist.SortItem;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends SwipeBackActivity {

    // 头部View
    private LinearLayout backLayout;
    private TextView titleView;

    // 城市列表
    private RecyclerView cityRecycler;
    private LinearLayoutManager layoutManager;

    /**
     * Header beans followed by the sorted normal areas; shared by SectionDecoration and IndexBar
     * so section titles and jump targets match adapter positions.
     */
    private List<SortItem> itemList;
    /**
     * Holds one bean for the current city and, only when hot areas exist, a second for hot cities;
     * index 1 is read later only under that same condition.
     */
    private List<CityHeaderBean> headerList;
    private AreaListAdapter cityAdapter;
    private SectionDecoration headerDecoration;

    private TextView sideBarHint;
    private IndexBar indexBar;
    private BrandHeaderAdapter sectionAdapter;

    private List<AreaItem> hotAreas;
    private List<AreaItem> normalAreas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("城市列表");
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without a cached VehicleArea nothing below runs, so the screen shows just the title and
        // the back button.
        VehicleArea vehicleArea = (VehicleArea) SharedPrefs.getInstance().getSerializable("VehicleArea");
        if (vehicleArea != null) {
            normalAreas = vehicleArea.getNormalAreas();
            cityRecycler = (RecyclerView)findViewById(R.id.rv);
            layoutManager = new LinearLayoutManager(this);
            cityRecycler.setLayoutManager(layoutManager);

            itemList = new ArrayList<>();
            headerList = new ArrayList<>();
            List<String> loc = new ArrayList<>();
            // The label falls back from the current area's name to the located city name to a
            // fixed placeholder; the top header below repeats this order, and both must stay in
            // step.
            if (AppContext.currentArea != null) {
                loc.add(AppContext.currentArea.getF_FullName());
            } else if (!TextUtils.isEmpty(AppContext.locationCity)) {
                loc.add(AppContext.locationCity);
            } else {
                loc.add("未知定位");
            }
            // This bean supplies the section title and index letter for the top row; the row
            // itself is drawn from a CityTopHeaderBean.
            headerList.add(new CityHeaderBean(loc, "当前城市", "定"));
            hotAreas = vehicleArea.getHotAreas();
            if (hotAreas != null) {
                List<String> hot = new ArrayList<>();
                for (int i = 0; i < hotAreas.size(); i++) {
                    String f_FullName = hotAreas.get(i).getF_FullName();
                    hot.add(f_FullName);
                }
                // Names are added in hotAreas order, so grid position i maps back to
                // hotAreas.get(i) in the click handler below.
                headerList.add(new CityHeaderBean(hot, "热门城市", "热"));
            }
            itemList.addAll(headerList);

            cityAdapter = new AreaListAdapter(this, R.layout.layout_cityitem, normalAreas);
            cityAdapter.setOnItemClickListener(new OnBrandPickedListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                    // Items from the area adapter are AreaItem objects; a null item is ignored and
                    // the screen stays open.
                    if (o != null) returnArea((AreaItem) o);
                }
                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                    return false;
                }
            });
            sectionAdapter = new BrandHeaderAdapter(cityAdapter) {
                @Override
                protected void bindViewHolder(final BrandViewHolder holder, int pos, int layoutId, Object data) {
                    switch (layoutId) {
                        case R.layout.city_item_header:
                            CityHeaderBean headerBean = (CityHeaderBean) data;
                            RecyclerView citys = (RecyclerView)holder.getView(R.id.rvCity);
                            // A fresh grid adapter holding the hot city names is created on every
                            // bind of this header.
                            CommonBrandAdapter<String> commonAdapter = new CommonBrandAdapter<String>(CityActivity.this, R.layout.layout_hotcity, headerBean.getCityList()) {
                                @Override
                                public void convert(final BrandViewHolder holder, final String city) {
                                    holder.setText(R.id.textview, city);
                                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // the hot city grid follows the order of hotAreas
                                            try {
                                                // The item's position inside the grid indexes
                                                // hotAreas directly; if that lookup throws, for
                                                // example on a position of -1, the screen closes
                                                // without setting a result.
                                                AreaItem hotArea = hotAreas.get(holder.getAdapterPosition());
                                                if (hotArea != null) returnArea(hotArea);
                                            } catch (Exception e) {
                                                finish();
                                            }
                                        }
                                    });
                                }
                            };
                            citys.setAdapter(commonAdapter);
                            // Three columns, so 7 hot cities give rows of 3, 3 and 1.
                            citys.setLayoutManager(new GridLayoutManager(CityActivity.this, 3));
                            break;
                        case R.layout.city_item_header_top:
                            CityTopHeaderBean headerTopBean = (CityTopHeaderBean)data;
                            holder.setText(R.id.tvCurrent, headerTopBean.getTxt());
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    // Returns AppContext.currentArea even when the label came from
                                    // locationCity or the placeholder, in which case the extra is
                                    // null.
                                    intent.putExtra("area", AppContext.currentArea);
                                    setResult(1, intent);
                                    finish();
                                }
                            });
                            break;
                    }
                }
            };
            if (AppContext.currentArea != null) {
                sectionAdapter.setHeaderView(0, R.layout.city_item_header_top, new CityTopHeaderBean(AppContext.currentArea.getF_FullName()));
            } else if (!TextUtils.isEmpty(AppContext.locationCity)) {
                sectionAdapter.setHeaderView(0, R.layout.city_item_header_top, new CityTopHeaderBean(AppContext.locationCity));
            } else {
                sectionAdapter.setHeaderView(0, R.layout.city_item_header_top, new CityTopHeaderBean("未知定位"));
            }
            // The hot-city header sits at position 1 and uses headerList.get(1), which exists only
            // when the hot bean was added above.
            if (hotAreas != null) sectionAdapter.setHeaderView(1, R.layout.city_item_header, headerList.get(1));

            cityRecycler.setAdapter(sectionAdapter);
            cityRecycler.addItemDecoration(headerDecoration = new SectionDecoration(this, itemList)
                            .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                            .setTitleBackgroundColor(0xffefefef)
                            .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                            .setTitleFontColor(getResources().getColor(android.R.color.black))
                            .setHeaderViewCount(sectionAdapter.getHeaderCount() - headerList.size())
            );
            cityRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            sideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
            indexBar = (IndexBar) findViewById(R.id.indexBar);
            indexBar
                    .setHintTextView(sideBarHint)
                    .setNeedRealIndex(true)
                    .setLayoutManager(layoutManager)
                    .setHeaderViewCount(sectionAdapter.getHeaderCount() - headerList.size());
            // Sorting happens in place before the adapter and itemList receive normalAreas, so row
            // order, section titles and index letters all follow the sorted order.
            indexBar.getDataHelper().sortSourceData(normalAreas);
            cityAdapter.setData(normalAreas);
            sectionAdapter.notifyDataSetChanged();
            // Appended after the header beans, giving itemList the same layout as the adapter:
            // headers first, then areas.
            itemList.addAll(normalAreas);
            indexBar.setSourceData(itemList).invalidate();
            // The decoration was built with itemList before the areas were appended; setting its
            // data again makes it work from the full list.
            headerDecoration.setData(itemList);
        }
    }

    /**
     * Shared by normal-area and hot-city taps: result code 1 with the chosen AreaItem under
     * "area", then the screen closes.
     */
    private void returnArea(AreaItem areaItem) {
        Intent intent = new Intent();
        intent.putExtra("area", areaItem);
        setResult(1, intent);
        finish();
    }
}
