/*
 * Shows one vehicle's detail page. onCreate sizes a scrolling image header to 45% of the screen
 * height, wires the views, installs the scroll listener and sends the VehicleInfo request. That
 * response fills the header, name, price, colors and default store through fillVehicleData, then
 * stores the base, config and explain data that setupViewPager hands to three tab fragments. Taps
 * send collection add/remove and reservation requests; each request shows a loading dialog that
 * its success or error listener dismisses and nulls. Every request carries TAG so onDestroy can
 * cancel them together, and onResume reloads when a push intent names a different vehicle.
 */
package com.ralmevio.koudai2.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jude.rollviewpager.RollPagerView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMWeb;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.adapter.CarDetailRollPagerAdapter;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.util.CommonUtils;
import com.ralmevio.koudai2.util.LogUtil;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.fragment.BuyVehicleExplainFragment;
import com.ralmevio.koudai2.fragment.DetailedConfigFragment;
import com.ralmevio.koudai2.fragment.VehicleBaseInfoFragment;
import com.ralmevio.koudai2.model.CarDetailVehicle;
import com.ralmevio.koudai2.model.DefaultPickupPoint;
import com.ralmevio.koudai2.model.PickupPointItem;
import com.ralmevio.koudai2.model.ShareData;
import com.ralmevio.koudai2.model.VehicleBaseInfo;
import com.ralmevio.koudai2.model.VehicleColorsItem;
import com.ralmevio.koudai2.model.VehicleConfigInfo;
import com.ralmevio.koudai2.ui.ActionSheet;
import com.ralmevio.koudai2.ui.CustomViewPager;
import com.ralmevio.koudai2.ui.HorizontalListView;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.ObservableScrollView;
import com.astuetz.PagerSlidingTabStrip;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.image.ActivityStack;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Swipe-back screen that is its own click listener; onClick dispatches on the view id for back,
 * collect, order, all stores, price explanation and the compare popup's OK button.
 */
public class CarDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Also the request tag passed to RequestManager by every request here, so the single
     * cancelRequests(TAG) call in onDestroy reaches all of them.
     */
    public static final String TAG = "CarDetailActivity";

    /**
     * 与viewpager关联
     */
    private PagerSlidingTabStrip tabStrip;
    /**
     * Hosts the three detail fragments; each fragment receives this pager in newInstance, and
     * resetHeight is called on it for the first page and for every selected page.
     */
    private CustomViewPager viewPager;

    /**
     * Image header sitting behind the scroll content; setHeaderOffset moves it up with the scroll
     * position.
     */
    private FrameLayout headerLayout;
    private ObservableScrollView scrollView;
    private Toolbar toolbar;
    private TextView titleText; // title text
    private ImageView backButton; // back button
    private ImageView collectButton; // collection button
    private View dividerLine; // divider line under the title

    private RollPagerView rollPager; // 轮播图
    private LinearLayout scrollContent; // 滚动内容
    private TextView carNameText; // 车名
    private TextView guidePriceText; // 指导价
    private TextView soldCountText; // 已售
    private ImageView explainButton; // 价格说明
    private TextView colorNameText; // 颜色
    private HorizontalListView colorList; // 颜色列表
    private TextView allStoreText; // 所有门店
    private TextView storeNameText; // 门店名
    private TextView storeAddressText; // 门店地址
    private TextView orderButton; // 下定按钮

    /**
     * When non-null, a back press or the OK button dismisses it; onBackPressed also clears the
     * reference so the following back press leaves the screen.
     */
    private ActionSheet comparePopup; // 对比popup
    /**
     * Shared by the four request methods: each shows a new dialog here and its listeners dismiss
     * it and set this field to null.
     */
    private LoadingDialog loadingDialog; // loading dialog

    private CarDetailVehicle vehicle; // 车辆基础信息
    private VehicleBaseInfo baseInfo; // 车辆基本信息
    private VehicleConfigInfo configInfo; // 车辆配置信息
    private List<VehicleColorsItem> colorItems; // 车辆颜色列表
    /**
     * Starts as the first color in fillVehicleData and follows taps on the color list; its color
     * id is sent with the reservation request.
     */
    private VehicleColorsItem selectedColor; // 选择的颜色
    private BaseListAdapter<VehicleColorsItem> colorAdapter; // 车辆颜色适配器
    private DefaultPickupPoint defaultPickupPoint; // 默认门店
    /**
     * Null until a store is returned from PickupPointActivity; once set it goes out as the
     * pickupPoint extra on the next visit to that screen.
     */
    private PickupPointItem pickupPoint; // 选定的门店
    private String vehicleId; // 车辆ID
    /**
     * Empty means not collected: onClick adds when empty and removes otherwise. Set from the
     * vehicle data, from AddCollection's Data field, and cleared to empty after a successful
     * removal.
     */
    private String collectionId; // 收藏ID
    private String activityId; // 活动ID,非活动无需传入
    private String buyExplainUrl; // 购车说明URL

    /**
     * Refreshed in every onResume, so coming back from LoginActivity updates it before the next
     * tap on collect or order.
     */
    private boolean loggedIn; // 已登录
    /**
     * 45% of the screen height; used as the scroll content's top padding, the roll pager height
     * and the base of the toolbar fade distance.
     */
    private int headerHeight; // height of image header
    private DecimalFormat priceFormat; // decimal-format for price
    /**
     * Loaded in setupViewPager; getCount and getPageTitle read it, so it must be set before the
     * adapter is attached.
     */
    private static String[] pageTitles; // title for viewpager
    /**
     * Written by the scroll listener; removeCollection reads it to pick the icon that suits the
     * current toolbar background.
     */
    private boolean titleShown; // title is shown or not

    //分享参数
    private ShareData shareData;
    private UMWeb shareWeb;

    // from umeng push
    private String fromUmeng = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardetail);
        // These extras choose the vehicle for the first request; ActivityId may be absent and is
        // then left out of the parameters.
        vehicleId = getIntent().getStringExtra("VehicleId");
        activityId = getIntent().getStringExtra("ActivityId");
        headerLayout = (FrameLayout) findViewById(R.id.lv_header);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        scrollContent = (LinearLayout) findViewById(R.id.layout_osvRoot);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.tv_cardetail_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        collectButton = (ImageView) findViewById(R.id.iv_collect);
        headerLayout = (FrameLayout) findViewById(R.id.lv_header);
        dividerLine = findViewById(R.id.spite_line);

        rollPager = (RollPagerView) findViewById(R.id.rollPagerView);
        // set header-height
        headerHeight = (int) Math.floor(CommonUtils.getScreenHeight(CarDetailActivity.this) * 0.45);
        // Top padding equal to the header height makes the scroll content begin below the image
        // header, which stays behind it.
        scrollContent.setPadding(0, headerHeight, 0, 10);
        // set rollpager-height
        ViewGroup.LayoutParams layoutParams = rollPager.getLayoutParams();
        // The roll pager spans the full screen width and exactly the header height, so the image
        // area and the content padding line up.
        layoutParams.width = CommonUtils.getScreenWidth(CarDetailActivity.this);
        layoutParams.height = headerHeight;
        rollPager.setLayoutParams(layoutParams);

        carNameText = (TextView) findViewById(R.id.tv_carinfo_carname);
        guidePriceText = (TextView) findViewById(R.id.tv_carinfo_guideprice);
        soldCountText = (TextView) findViewById(R.id.tv_carinfo_sellednum);
        explainButton = (ImageView) findViewById(R.id.img_explain);
        explainButton.setOnClickListener(this);

        colorNameText = (TextView) findViewById(R.id.tv_color);
        colorList = (HorizontalListView) findViewById(R.id.lv_horizontal);

        allStoreText = (TextView) findViewById(R.id.tv_allstore);
        storeNameText = (TextView) findViewById(R.id.tv_storename);
        storeAddressText = (TextView) findViewById(R.id.tv_storeaddress);
        allStoreText.setOnClickListener(this);

        orderButton = (TextView) findViewById(R.id.tv_order);
        orderButton.setOnClickListener(this);

        viewPager = (CustomViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        backButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        // At most one digit after the point, e.g. 12.345 formats as 12.3.
        priceFormat = new DecimalFormat();
        priceFormat.setMaximumFractionDigits(1);

        // The scroll listener is installed before the request goes out; the response arrives later
        // on the main thread and fills the views.
        setupScrollListener();
        loadVehicleInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: { // close this activity
                // When AppContext reports the app is not initialized, MainActivity is started
                // before finishing, so closing this screen still leads to the main page.
                if(!AppContext.initialized) {
                    Intent intent = new Intent(CarDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            }
            case R.id.iv_collect: {
                // Logged out goes to login; logged in, an empty collectionId means add, otherwise
                // remove the existing collection.
                if (!loggedIn) {
                    Intent loginIntent = new Intent(CarDetailActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    if (TextUtils.isEmpty(collectionId)) {
                        addCollection();
                    } else {
                        removeCollection();
                    }
                }
                break;
            }
            case R.id.tv_order: {
                if (!loggedIn) {
                    // not login, goto login Activity
                    Intent loginIntent = new Intent(CarDetailActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    // vehicle stays null until VehicleInfo returns a Vehicle object, so ordering
                    // before the load finishes only shows a toast.
                    if (vehicle == null) {
                        Toast.makeText(CarDetailActivity.this, "车辆基本信息错误，请返回重试", Toast.LENGTH_SHORT).show();
                    } else {
                        createReservationOrder();
                    }
                }
                break;
            }
            case R.id.tv_allstore: {
                Intent pickupIntent = new Intent(CarDetailActivity.this, PickupPointActivity.class);
                // Request code 11 ties this launch to the branch in onActivityResult that reads
                // the chosen store.
                if (pickupPoint != null)
                    pickupIntent.putExtra("pickupPoint", pickupPoint);
                startActivityForResult(pickupIntent, 11);
                break;
            }
            case R.id.img_explain : {
                showPriceDialog();
                break;
            }
            case R.id.btn_constrst_ok: {
                if (vehicle != null) {
                    if(comparePopup != null) comparePopup.dismiss();// dismiss popup window;
                }
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享回调
        UMShareAPI.get(CarDetailActivity.this).onActivityResult(requestCode, resultCode, data);

        // Reads the pickuppoint extra; a missing or null extra leaves the shown store untouched.
        if (requestCode == 11 && data != null) {
            pickupPoint = (PickupPointItem) data.getSerializableExtra("pickuppoint");
            if (pickupPoint != null) {
                storeNameText.setText(pickupPoint.getPickupPointName());
                storeAddressText.setText(pickupPoint.getPickupPointAddress());
            }
        }
    }

    /**
     * Shows a fixed price explanation in the shared dialog_common layout; the positive button only
     * dismisses it.
     */
    private void showPriceDialog(){
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_common, null);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog).create();
        dialog.show();
        // setContentView comes after show(), because an AlertDialog installs its own content when
        // first shown and would replace a layout set earlier.
        dialog.setContentView(layout);

        Button btn_positive = (Button) layout.findViewById(R.id.positiveButton);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        TextView tvMessgae = (TextView) layout.findViewById(R.id.tv_message);

        tvTitle.setText("价格说明");
        tvMessgae.setText("具体价格请点击【询底价】，销售顾问会主动联系您，给您最低的报价。");

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void fillVehicleData() {
        // Does nothing until vehicle has been parsed; the VehicleInfo response is the only caller.
        if (vehicle == null) return;
        //set rollpager images
        rollPager.setPlayDelay(5000);
        rollPager.setAnimationDurtion(1000);
        rollPager.setAdapter(new CarDetailRollPagerAdapter(this, vehicle.getNomalImgs()));
        rollPager.setHintView(null);
        //set collection
        collectionId = vehicle.getCollectionId();
        if (!TextUtils.isEmpty(collectionId)) {
            collectButton.setImageResource(R.drawable.icon_collect_selected);
        } else {
            collectButton.setImageResource(R.drawable.icon_collect_white);
        }

        carNameText.setText(vehicle.getTitleValue());
        guidePriceText.setText("指导价" + vehicle.getGuidePriceStr() + "万");
        soldCountText.setText("已售" + vehicle.getSaleCount() + "台");

        colorItems = vehicle.getVehicleColors();
        // With no colors, neither the adapter nor the click listener is created and the color name
        // keeps its layout text.
        if (colorItems != null && colorItems.size() > 0) {
            // The first color starts checked, so selectedColor is set whenever at least one color
            // exists.
            selectedColor = colorItems.get(0);
            selectedColor.isChecked = true;
            colorNameText.setText(selectedColor.getColor());

            colorAdapter = new BaseListAdapter<VehicleColorsItem>(CarDetailActivity.this, R.layout.layout_cardetail_coloritem) {
                @Override
                protected void convert(ViewHolder viewHolder, VehicleColorsItem vehicleColorsItem) {
                    View view = viewHolder.getView();
                    View colorView = view.findViewById(R.id.view_color);
                    View checkedView = view.findViewById(R.id.view_checked);
                    // Color.parseColor throws IllegalArgumentException for a value that is neither
                    // #RRGGBB, #AARRGGBB nor a known color name.
                    colorView.setBackgroundColor(Color.parseColor(vehicleColorsItem.getColorHex()));
                    if (!vehicleColorsItem.isChecked)
                        checkedView.setVisibility(View.GONE);
                    else
                        checkedView.setVisibility(View.VISIBLE);
                }
            };
            colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Checks only the tapped item and clears all others, e.g. tapping position 2
                    // of four leaves just item 2 checked; notifyDataSetChanged then redraws the
                    // check marks.
                    for (int i = 0; i < colorItems.size(); i++) {
                        VehicleColorsItem colorItem = colorItems.get(i);
                        if (i == position) {
                            selectedColor = colorItem;
                            colorItem.isChecked = true;
                            colorNameText.setText(colorItem.getColor());
                        } else {
                            colorItem.isChecked = false;
                        }
                    }
                    colorAdapter.notifyDataSetChanged();
                }
            });
            // The adapter reads the same list the click listener changes, so flag changes show
            // after notifyDataSetChanged.
            colorAdapter.setItems(colorItems);
            colorList.setAdapter(colorAdapter);
        }

        defaultPickupPoint = vehicle.getDefaultPickupPoint();
        // Without a default store the store texts keep their layout values until one is chosen.
        if (defaultPickupPoint != null) {
            allStoreText.setText("全部" + defaultPickupPoint.getCount() + "家门店");
            storeNameText.setText(defaultPickupPoint.getPickupPointName());
            storeAddressText.setText(defaultPickupPoint.getPickupPointAddress());
        }
    }

    private void setupViewPager() {
        // Titles are loaded before the adapter is set because getCount and getPageTitle depend on
        // them.
        pageTitles = getResources().getStringArray(R.array.cardetail_viewpager_titles);
        DetailPagerAdapter adapter = new DetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // 3 dp converted to pixels, e.g. 9 px at a density of 3.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        // With three titles a limit of 2 keeps every page alive, so switching tabs does not
        // recreate the fragments.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called once for the first page, since onPageSelected does not fire for the page shown
        // initially.
        viewPager.resetHeight(0);
    }

    /**
     * Maps positions 0, 1 and 2 to the base info, config and explain fragments, handing each the
     * fields filled by VehicleInfo at creation time; any other position yields null.
     */
    class DetailPagerAdapter extends FragmentPagerAdapter {
        public DetailPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return VehicleBaseInfoFragment.newInstance(viewPager, baseInfo);
            } else if (position == 1) {
                return DetailedConfigFragment.newInstance(viewPager, configInfo);
            } else if (position == 2) {
                return BuyVehicleExplainFragment.newInstance(viewPager, buyExplainUrl);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Modulo keeps the index in range, e.g. position 4 with 3 titles gives title 1.
            return pageTitles[position % pageTitles.length];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }
    }

    /**
     * 获取车辆信息
     */
    private void loadVehicleInfo() {
        // start loading dialog
        loadingDialog = UiUtils.showLoadingDialog(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("VehicleId", vehicleId);
        if (!TextUtils.isEmpty(activityId))
            params.put("ActivityId", activityId);
        // AreaId is added only when a current area exists; otherwise the request has no area.
        if (AppContext.currentArea != null)
            params.put("AreaId", AppContext.currentArea.getId());

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is closed before parsing, so a parsing failure still removes it.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                try {
                    if (response != null) {
                        // Code 0 means success; any other code shows the server's Reason text.
                        int errorcode = response.getInteger("Code");
                        if (errorcode == 0) {
                            JSONObject dataObject = response.getJSONObject("Data");
                            if (dataObject != null) {
                                JSONObject vehicleObject = dataObject.getJSONObject("Vehicle");
                                if(vehicleObject != null) {
                                    // The Vehicle section is re-serialized and parsed into
                                    // CarDetailVehicle, then the top views are filled at once.
                                    vehicle = JSONObject.parseObject(vehicleObject.toJSONString(), CarDetailVehicle.class);
                                    fillVehicleData();
                                }
                                JSONObject baseObject = dataObject.getJSONObject("VehicleBaseInfo");
                                // Parsed whether or not Vehicle was present; any exception here,
                                // for instance from a missing section, goes to the catch below,
                                // shows the network toast and skips setupViewPager.
                                baseInfo = JSONObject.parseObject(baseObject.toJSONString(), VehicleBaseInfo.class);

                                JSONObject configObject = dataObject.getJSONObject("VehicleConfigInfo");
                                configInfo = JSONObject.parseObject(configObject.toJSONString(), VehicleConfigInfo.class);

                                buyExplainUrl = dataObject.getString("BuyVehicleExplainUrl");
                                // Runs last because the fragments read baseInfo, configInfo and
                                // buyExplainUrl when they are created.
                                setupViewPager();
                            } else {
                                Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                            }
                        }  else {
                            //服务器返回错误提示
                            String errorReason = response.getString("Reason");
                            Toast.makeText(CarDetailActivity.this, errorReason, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
            }
        };

        // Sent with TAG, so onDestroy cancels it if the screen closes first.
        RequestManager.getInstance().addRequest(TAG, params, "https://int.carservice.example/Api/V1C/VehicleInfo", JSONObject.class, listener, errorListener);
    }

    /**
     * 增加收藏
     */
    private void addCollection() {
        // start loading dialog
        loadingDialog = UiUtils.showLoadingDialog(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("VehicleId", vehicleId);
        if (!TextUtils.isEmpty(activityId))
            params.put("ActivityId", activityId);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                try {
                    if (response != null) {
                        int errorcode = response.getInteger("Code");
                        LogUtil.debug(TAG, response.toJSONString());
                        if (errorcode == 0) {
                            // On success Data holds the new collection id, which removeCollection
                            // later sends back.
                            collectionId = response.getString("Data");
                            collectButton.setImageResource(R.drawable.icon_collect_selected);
                        }
                        // Reason is shown for success and failure codes alike.
                        String errorReason = response.getString("Reason");
                        Toast.makeText(CarDetailActivity.this, errorReason, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
            }
        };

        RequestManager.getInstance().addRequest(TAG, params, "https://int.carservice.example/Api/SaleMan/AddCollection", JSONObject.class, listener, errorListener);
    }
    /**
     * 取消收藏
     */
    private void removeCollection() {
        // start loading dialog
        loadingDialog = UiUtils.showLoadingDialog(this);
        HashMap<String, String> params = new HashMap<String, String>();
        // The stored id goes out as CollectionIds.
        params.put("CollectionIds", collectionId);

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                try {
                    if (response != null) {
                        int errorcode = response.getInteger("Code");
                        LogUtil.debug(TAG, response.toJSONString());
                        if (errorcode == 0) {
                            // Clearing the id makes the next tap add again; the icon follows
                            // titleShown, black over the opaque toolbar and white over the image.
                            collectionId = "";
                            if(titleShown) {
                                collectButton.setImageResource(R.drawable.icon_collect_black);
                            } else {
                                collectButton.setImageResource(R.drawable.icon_collect_white);
                            }
                        }
                        String errorReason = response.getString("Reason");
                        Toast.makeText(CarDetailActivity.this, errorReason, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
            }
        };

        RequestManager.getInstance().addRequest(TAG, params, "https://int.carservice.example/Api/SaleMan/RemoveCollection", JSONObject.class, listener, errorListener);
    }

    /**
     * 生成下定订单
     */
    private void createReservationOrder() {
        // start loading dialog
        loadingDialog = UiUtils.showLoadingDialog(CarDetailActivity.this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("VehicleId", vehicleId);
        if (AppContext.currentArea != null)
            params.put("CityId", AppContext.currentArea.getId());
        // CityId and VehicleColorId are added only when an area is set and a color has been
        // selected.
        if (selectedColor != null)
            params.put("VehicleColorId", selectedColor.getColorId());

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // A null response only closes the dialog; a non-zero code shows the network toast,
                // not a server message.
                if (jsonObject != null) {
                    try {
                        if (jsonObject.getInteger("Code") == 0) {
                            Intent orderIntent = new Intent(CarDetailActivity.this, OrderCompeletActivity.class);
                            startActivity(orderIntent);
                        } else {
                            Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                Toast.makeText(CarDetailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
            }
        };
        RequestManager.getInstance().addRequest(TAG, params, "https://int.carservice.example/Api/V2C/ReservationOrder", JSONObject.class, listener, errorListener);
    }


    /**
     * setup the scroll listener
     */
    private void setupScrollListener() {
        final float tabHeight = getResources().getDimension(R.dimen.title_height);
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int scrollY, boolean fromTouch) {
                // Distance at which the toolbar becomes fully opaque, e.g. an 864 px header minus
                // a 144 px title height gives 720.
                final float maxScrollY = headerHeight - tabHeight;
                // Four cases by source and position: non-touch scrolls within the header only fade
                // and shift; non-touch scrolls past it switch to the title bar; touch scrolls past
                // it change nothing; touch scrolls within it fade, shift and restore the
                // image-style icons.
                if(!fromTouch && scrollY <= maxScrollY) {
                    titleShown = false;
                    toolbar.setBackgroundColor(ContextCompat.getColor(CarDetailActivity.this, R.color.white));
                    updateToolbarAlpha(scrollY, maxScrollY);
                    setHeaderOffset(scrollY);
                }
                else if(!fromTouch && scrollY > maxScrollY){
                    titleShown = true;
                    // Passing (1, 1) gives alpha 255: toolbar opaque and button backgrounds
                    // transparent.
                    updateToolbarAlpha(1, 1);
                    // The header is moved up by this fixed amount.
                    setHeaderOffset(2.1312308E09F);
                    backButton.setImageResource(R.drawable.icon_back_gray);
                    titleText.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(collectionId)) {
                        collectButton.setImageResource(R.drawable.icon_collect_selected);
                    } else {
                        collectButton.setImageResource(R.drawable.icon_collect_black);
                    }
                }
                else if(fromTouch && scrollY > maxScrollY) {
                    // do nothing
                }
                else if(fromTouch && scrollY <= maxScrollY) {
                    // Besides fading and shifting, this case restores the white back icon and
                    // hides the title and divider.
                    titleShown = false;
                    updateToolbarAlpha(scrollY, maxScrollY);
                    setHeaderOffset(scrollY);
                    backButton.setImageResource(R.drawable.icon_back_white);
                    titleText.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(collectionId)) {
                        collectButton.setImageResource(R.drawable.icon_collect_selected);
                    } else {
                        collectButton.setImageResource(R.drawable.icon_collect_white);
                    }
                }

            }
        });
    }

    /**
     * update header views offset
     */
    private void setHeaderOffset(float y) {
        // Negative translation moves the header up by y pixels so it follows the content.
        headerLayout.setTranslationY(-y);
    }

    /**
     * update toolbar's alpha value
     */
    private void updateToolbarAlpha(int y, float maxScrollY) {
        // Math.abs(y) is promoted to float, so the division is fractional: y 360 over 720 gives
        // 0.5, alpha (int)127.5 = 127, and the button backgrounds get 128.
        float newAlpha = Math.abs(y) / Math.abs(maxScrollY);
        int alpha = (int)(newAlpha*255);
        // The toolbar fades in while the button backgrounds fade out by the same amount.
        toolbar.getBackground().setAlpha(alpha);
        backButton.getBackground().setAlpha(255 - alpha);
        collectButton.getBackground().setAlpha(255 - alpha);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the following onResume read this intent's extras instead of the launch
        // intent's.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loggedIn = AppContext.getInstance().isLogin();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            fromUmeng = bundle.getString("isFromUmeng", "0");
            // Reloads only for a push launch whose VehicleId differs from the one shown, so
            // ordinary resumes and repeats of the same vehicle send no request.
            if(fromUmeng.equals("1") && !bundle.getString("VehicleId", "").equals(vehicleId)) {
                vehicleId = bundle.getString("VehicleId", "");
                activityId = bundle.getString("ActivityId", "");
                loadVehicleInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged TAG so no listener touches views after destroy.
        RequestManager.getInstance().cancelRequests(TAG);
        ActivityStack.getInstance().removeActivity(this);
        // to release umeng share resources
        UMShareAPI.get(CarDetailActivity.this).release();
    }

    /**
     * close the compare popup first, otherwise leave and open the main page if needed
     */
    @Override
    public void onBackPressed() {
        // A back press with the popup open only closes it; the next one leaves, starting
        // MainActivity first when AppContext is not initialized.
        if (comparePopup != null) {
            comparePopup.dismiss();
            comparePopup = null;
        } else {
            super.onBackPressed();
            if(!AppContext.initialized) {
                Intent intent = new Intent(CarDetailActivity.this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }
}
