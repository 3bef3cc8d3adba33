/*
 * Shows one vehicle's base information as a page of a CustomViewPager. newInstance puts the
 * VehicleBaseInfo in the argument Bundle and keeps the pager on the instance. onCreate reads the
 * info back, and onCreateView inflates the layout and caches its text views and containers.
 * onActivityCreated then registers the root view with the pager at position 0 and calls fillData,
 * which needs both the info from onCreate and the views from onCreateView. The two highlight
 * sections get one inflated row per list item and are hidden when their list is null or empty.
 */
package com.ralmevio.koudai2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.activity.CarDetailActivity;
import com.ralmevio.koudai2.model.ConfigHighLightsItem;
import com.ralmevio.koudai2.model.CustomItem;
import com.ralmevio.koudai2.model.CustomParent;
import com.ralmevio.koudai2.model.VehicleBaseInfo;
import com.ralmevio.koudai2.model.VehicleTypeLightsItem;
import com.ralmevio.koudai2.ui.CustomViewPager;
import com.ralmevio.koudai2.ui.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced because of the constructor that takes a pager. The pager lives only in a field,
 * not in the arguments, so an instance built through the empty constructor has a null viewPager
 * and skips the pager registration in onActivityCreated.
 */
@SuppressLint("ValidFragment")
public class VehicleBaseInfoFragment extends Fragment {
    /**
     * Kept so onActivityCreated can hand the whole page to the pager after the view exists.
     */
    private View rootView;
    /**
     * Set only through the one-argument constructor; may be null.
     */
    private CustomViewPager viewPager;

    /**
     * Read from the arguments in onCreate; stays null when no arguments were set.
     */
    private VehicleBaseInfo vehicleBaseInfo;
    /**
     * Used as the Context for inflating the highlight rows in fillData, so it must be set before
     * fillData runs.
     */
    private CarDetailActivity activity;

    /**
     * Each P-numbered view is filled from the VehicleBaseInfo getter with the same suffix.
     */
    private TextView tvP2;
    private TextView tvP3;
    private TextView tvP4;
    private TextView tvP39;
    private TextView tvP23;
    private TextView tvP5;
    private TextView tvP8;
    private TextView tvNationalStandard;
    private TextView tvRemarks;

    private LinearLayout configRootLayout;
    private LinearLayout configLightsLayout;

    private LinearLayout vehicleLightsRootLayout;
    private LinearLayout vehicleLightsLayout;

    /**
     * The info travels in the arguments under the key "vehicleBaseInfo", which onCreate reads
     * back; the pager goes through the constructor instead.
     */
    public static VehicleBaseInfoFragment newInstance(CustomViewPager viewPager, VehicleBaseInfo info) {
        VehicleBaseInfoFragment fragment = new VehicleBaseInfoFragment(viewPager);
        Bundle args = new Bundle();
        args.putSerializable("vehicleBaseInfo", info);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needed so the framework can instantiate the fragment without arguments.
     */
    public VehicleBaseInfoFragment() {
    }

    public VehicleBaseInfoFragment(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments vehicleBaseInfo is left null.
        if (getArguments() != null) {
            vehicleBaseInfo = (VehicleBaseInfo) getArguments().getSerializable("vehicleBaseInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_vehiclebaseinfo, container, false);
        tvP3 = (TextView) rootView.findViewById(R.id.tv_P3);
        tvP2 = (TextView) rootView.findViewById(R.id.tv_P2);
        tvP23 = (TextView) rootView.findViewById(R.id.tv_P23);
        tvP5 = (TextView) rootView.findViewById(R.id.tv_P5);
        tvP4 = (TextView) rootView.findViewById(R.id.tv_P4);
        tvP39 = (TextView) rootView.findViewById(R.id.tv_P39);
        tvP8 = (TextView) rootView.findViewById(R.id.tv_P8);
        tvNationalStandard = (TextView) rootView.findViewById(R.id.tv_NationalStandard);
        // The remarks text goes into the view with id tv_AddConfigInfo.
        tvRemarks = (TextView) rootView.findViewById(R.id.tv_AddConfigInfo);

        configRootLayout = (LinearLayout) rootView.findViewById(R.id.layout_configroot);
        configLightsLayout = (LinearLayout) rootView.findViewById(R.id.layout_configlights);

        vehicleLightsRootLayout = (LinearLayout) rootView.findViewById(R.id.layout_vehiclelightsroot);
        vehicleLightsLayout = (LinearLayout) rootView.findViewById(R.id.layout_vehiclelights);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hosting activity must be a CarDetailActivity, or this cast throws
        // ClassCastException.
        activity = (CarDetailActivity) getActivity();

        if (viewPager != null && rootView != null) {
            // Tells the pager that page 0 is shown by this root view.
            viewPager.setViewForPosition(rootView, 0);
        }

        // Runs here rather than in onCreateView because the row inflation needs the activity
        // captured above.
        fillData();
    }

    private void fillData() {
        // Insertion order matters: entry i becomes the value for statusKeys[i] in the loop below,
        // so this list must stay aligned with the carstatuslist array.
        List<String> valueList = new ArrayList<String>();
        valueList.add(vehicleBaseInfo.getProduceYear());
        valueList.add(vehicleBaseInfo.getVehicleStatus());
        valueList.add(vehicleBaseInfo.getEstimateGetTime());
        valueList.add(vehicleBaseInfo.getFormalities());
        valueList.add(vehicleBaseInfo.getInstoreInsurance());
        valueList.add(vehicleBaseInfo.getInstoreDecorate());
        valueList.add(vehicleBaseInfo.getVehicleSourceAdress());

        // Joins the sale area full names with the "、" separator and adds none after the last one.
        // For names A, B, C the result is "A、B、C"; an empty list gives "".
        String saleareas = "";
        for (int j = 0; j < vehicleBaseInfo.getSaleAreas().size(); j++) {
            if (j != vehicleBaseInfo.getSaleAreas().size() - 1) {
                saleareas += vehicleBaseInfo.getSaleAreas().get(j).getF_FullName() + "、";
            } else {
                saleareas += vehicleBaseInfo.getSaleAreas().get(j).getF_FullName();
            }
        }
        valueList.add(saleareas);

        // The keys come from a string resource array, and each key is paired with the value at the
        // same index in valueList.
        String[] statusKeys = getResources().getStringArray(R.array.carstatuslist);
        List<CustomParent> parentList = new ArrayList<CustomParent>();
        // Groups the key/value pairs under the title "车辆状态" (vehicle status).
        CustomParent parentItem = new CustomParent();
        parentItem.title = "车辆状态";
        for (int i = 0; i < statusKeys.length; i++) {
            CustomItem customItem = new CustomItem();
            customItem.key = statusKeys[i];
            customItem.value = valueList.get(i);
            parentItem.itemList.add(customItem);
        }
        parentList.add(parentItem);

        tvP3.setText(vehicleBaseInfo.getP3());
        tvP2.setText(vehicleBaseInfo.getP2());
        tvP23.setText(vehicleBaseInfo.getP23());
        tvP5.setText(vehicleBaseInfo.getP5());
        tvP4.setText(vehicleBaseInfo.getP4());
        tvP39.setText(vehicleBaseInfo.getP39());
        tvP8.setText(vehicleBaseInfo.getP8());
        tvNationalStandard.setText(vehicleBaseInfo.getNationalStandard());//国标
        tvRemarks.setText(vehicleBaseInfo.getRemarks());//备注

        // Config highlights: one icon-and-name row per item.
        List<ConfigHighLightsItem> configHighLights = vehicleBaseInfo.getConfigHighLights();

        if (configHighLights != null && configHighLights.size() > 0) {
            configRootLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < configHighLights.size(); i++) {
                ConfigHighLightsItem configHighLightsItem = configHighLights.get(i);
                // The row is inflated with no parent, then added to configLightsLayout, so the
                // rows stack in list order.
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_cardetail_configitem, null);
                ImageView imgConfigIcon = (ImageView) view.findViewById(R.id.img_config_icon);
                TextView tvConfigName = (TextView) view.findViewById(R.id.tv_config_name);
                ImageLoader.loadAltImageForFragment(this, configHighLightsItem.getIconUrl(), imgConfigIcon);
                tvConfigName.setText(configHighLightsItem.getIconName());
                // addView appends to whatever the container already holds.
                configLightsLayout.addView(view);
            }
        } else {
            configRootLayout.setVisibility(View.GONE);
        }


        // Vehicle type highlights: one image, title and content row per item, built the same way
        // as the config rows.
        List<VehicleTypeLightsItem> vehicleTypeLights = vehicleBaseInfo.getVehicleTypeLights();

        if (vehicleTypeLights != null && vehicleTypeLights.size()>0){
            vehicleLightsRootLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < vehicleTypeLights.size(); i++) {
                VehicleTypeLightsItem vehicleTypeLightsItem = vehicleTypeLights.get(i);
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_vehiclelights_item, null);
                ImageView imgVehicleLights = (ImageView) view.findViewById(R.id.img_vehiclelights);
                TextView tvVehicleLightsTitle = (TextView) view.findViewById(R.id.tv_vehicleLevelights_title);
                TextView tvVehicleLightsContent = (TextView) view.findViewById(R.id.tv_vehicleLevelights_content);
                // Loaded through a different ImageLoader method from the config icons above.
                ImageLoader.loadImageForFragment(this, vehicleTypeLightsItem.getImgUrl(), imgVehicleLights);
                tvVehicleLightsTitle.setText(vehicleTypeLightsItem.getTitle());
                tvVehicleLightsContent.setText(vehicleTypeLightsItem.getTypeContent());
                vehicleLightsLayout.addView(view);
            }
        }else{
            vehicleLightsRootLayout.setVisibility(View.GONE);
        }

    }
}
