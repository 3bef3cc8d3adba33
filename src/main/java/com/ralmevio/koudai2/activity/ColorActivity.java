/*
 * Lists the vehicle colors passed in the intent, each with a swatch and a check mark on the one
 * whose id equals the "colorId" extra, and returns the tapped color to the caller. The chosen
 * VehicleColorsItem goes back in the "VehicleColorsItem" extra with result code 0 before the
 * screen finishes.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.VehicleColorsItem;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;

public class ColorActivity extends SwipeBackActivity {

    private LinearLayout backLayout;
    private TextView titleView;

    private ListView colorListView;
    private BaseListAdapter<VehicleColorsItem> colorAdapter;

    private ArrayList<VehicleColorsItem> colors;
    /**
     * May be null or empty, in which case no row shows the check mark.
     */
    private String selectedColorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        colors = (ArrayList<VehicleColorsItem>)getIntent().getSerializableExtra("VehicleColors");
        selectedColorId = getIntent().getStringExtra("colorId");

        backLayout = (LinearLayout)findViewById(R.id.layout_back);

        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText("选择外观颜色");

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        colorListView = (ListView) findViewById(R.id.lv_colors);
        colorAdapter = new BaseListAdapter<VehicleColorsItem>(this, R.layout.layout_color_item) {
            @Override
            protected void convert(ViewHolder holder, VehicleColorsItem item) {
                View v = holder.getConvertView();
                holder.setText(R.id.tv_colorName, item.getColor());
                View colorView = v.findViewById(R.id.view_color);
                ImageView colorChecked = (ImageView)v.findViewById(R.id.img_colorChecked);
                // getColorHex must return a string Color.parseColor accepts, such as "#RRGGBB";
                // anything else makes it throw while the row is bound.
                colorView.setBackgroundColor(Color.parseColor(item.getColorHex()));
                // Rows are recycled, so the check mark is hidden explicitly for non-matching items
                // instead of being left over from an earlier binding.
                if (!TextUtils.isEmpty(selectedColorId) && selectedColorId.equals(item.getColorId())) {
                    colorChecked.setVisibility(View.VISIBLE);
                } else {
                    colorChecked.setVisibility(View.GONE);
                }
            }
        };

        colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item back through the ListView, which maps the row position to the
                // adapter's entry.
                VehicleColorsItem colorItem = (VehicleColorsItem)parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("VehicleColorsItem", colorItem);
                setResult(0, intent);
                finish();
            }
        });

        // The adapter is attached only when colors is non-empty; with a null or empty extra the
        // list stays blank and no tap can return a result.
        if (colors != null && colors.size() > 0) {
            colorAdapter.clear();
            colorAdapter.addAll(colors);
            colorListView.setAdapter(colorAdapter);
        }
    }
}
