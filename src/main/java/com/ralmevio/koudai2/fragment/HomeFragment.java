package com.ralmevio.koudai2.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jude.rollviewpager.RollPagerView;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.activity.LoginActivity;
import com.ralmevio.koudai2.activity.MainActivity;
import com.ralmevio.koudai2.activity.MessagesActivity;
import com.ralmevio.koudai2.adapter.HomeActivityAdapter;
import com.ralmevio.koudai2.adapter.HomeBannerAdapter;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.model.AreaItem;
import com.ralmevio.koudai2.model.BannerItem;
import com.ralmevio.koudai2.model.HomeActivityData;
import com.ralmevio.koudai2.model.HomeHotSaleItem;
import com.ralmevio.koudai2.model.VehicleArea;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.NoScrollListView;
import com.ralmevio.koudai2.ui.ObservableScrollView;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.layoutpulltorefresh.LayoutRefreshLayout;
import com.ralmevio.koudai2.util.CommonUtils;
import com.ralmevio.koudai2.util.LogUtil;
import com.ralmevio.koudai2.util.SharedPrefs;

import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    public static final String TAG = "HomeFragment";
    private MainActivity activity;
    private OnSearchInteractionListener searchListener;
    private SharedPrefs prefs;
    private LoadingDialog permissionDialog;
    private int bannerHeight;
    private Handler handler;
    private boolean loggedIn = false;
    private VehicleArea vehicleArea;
    /**
     * All three permissions must be granted together before location starts.
     */
    private String[] locationPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    // UI
    private LayoutRefreshLayout refreshLayout;
    private ObservableScrollView scrollView;
    private Toolbar toolbar;
    private View splitLine;
    private RollPagerView rollPagerView;
    private LinearLayout homeHeaderSearch;
    private LinearLayout headerSearch;
    private RelativeLayout homeTitle;
    private RelativeLayout titleMsgLayout;
    private TextView titleMsgCount;
    private RelativeLayout msgLayout;
    private TextView msgCount;

    private TextView h1Title;
    private TextView h2Title;
    private RecyclerView recyclerView;
    private TextView bottomTitle;
    private NoScrollListView listView;

    private List<BannerItem> bannerItems;
    private List<HomeHotSaleItem> hotSaleItems;
    private List<HomeActivityData> welfareItems;

    private String welfareTitle;
    private String recommendTitle;

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // On a non-zero error code, locationCity keeps its previous value. matchArea still
            // runs, so the Beijing or first-area fallback applies.
            if (null != aMapLocation) {
                // 定位信息
                if (aMapLocation.getErrorCode() == 0) {
                    //获取定位城市
                    AppContext.locationCity = aMapLocation.getCity();
                    LogUtil.debug(TAG,"定位 ============== "+AppContext.locationCity);
                } else {
                    Toast.makeText(activity,"请打开「定位」相关权限！",Toast.LENGTH_SHORT).show();
                }
                LogUtil.debug(TAG,"定位 ============== onLocationChanged");
                matchArea();
            }
        }
    };

    /**
     * Chooses AppContext.currentArea from the loaded areas. Nothing happens until loadVehicleArea
     * has stored vehicleArea, and nothing happens when the list is empty.
     */
    private void matchArea() {
        if (vehicleArea != null) {
            LogUtil.debug(TAG, " ======== matchArea ======== ");
            List<AreaItem> normalAreas = vehicleArea.getNormalAreas();
            if (normalAreas != null && normalAreas.size() > 0) {
                AreaItem bjArea = null;
                // 已定位到城市
                for (int i = 0; i < normalAreas.size(); i++) {
                    AreaItem areaItem = normalAreas.get(i);
                    // An exact match of the located city against the full name always wins and
                    // ends the loop, even over an area chosen earlier.
                    if (!TextUtils.isEmpty(AppContext.locationCity) && AppContext.locationCity.equals(areaItem.getF_FullName())) {
                        AppContext.currentArea = areaItem;
                        break;
                    } else if (areaItem.getF_FullName().contains("北京")) {
                        bjArea = areaItem;
                    }
                }
                // 城市不在可用区域，默认选择北京
                if (AppContext.currentArea == null) {
                    if (bjArea != null) {
                        AppContext.currentArea = bjArea;
                    } else {
                        AppContext.currentArea = normalAreas.get(0);
                    }
                }
            }
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        refreshLayout = (LayoutRefreshLayout) view.findViewById(R.id.layout_refresh);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull-to-refresh is enabled only at the very top, so a downward swipe mid-page
                // scrolls instead of refreshing.
                refreshLayout.setEnabled(scrollView.getScrollY() == 0);
            }
        });
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        splitLine = view.findViewById(R.id.spite_line);
        // 标题栏
        homeHeaderSearch = (LinearLayout) view.findViewById(R.id.layout_home_header_search);

        headerSearch = (LinearLayout) view.findViewById(R.id.layout_header_search);
        homeTitle = (RelativeLayout) view.findViewById(R.id.layout_hometitle);
        titleMsgLayout = (RelativeLayout) view.findViewById(R.id.layout_title_msg);
        titleMsgLayout.setOnClickListener(this);
        titleMsgCount = (TextView) view.findViewById(R.id.tv_title_msgcount);
        msgLayout = (RelativeLayout) view.findViewById(R.id.layout_msg);
        msgCount = (TextView) view.findViewById(R.id.tv_msgcount);
        msgLayout.setOnClickListener(this);
        headerSearch.setOnClickListener(this);
        // The search box starts at alpha 140 of 255 over the banner, and the toolbar starts fully
        // transparent. The scroll listener raises both as the page scrolls.
        headerSearch.getBackground().setAlpha(140);// 搜索框
        toolbar.getBackground().setAlpha(0);// 标题栏

        rollPagerView = (RollPagerView) view.findViewById(R.id.rollPagerView);

        h1Title = (TextView) view.findViewById(R.id.tv_H1Title);
        h2Title = (TextView) view.findViewById(R.id.tv_H2Title);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        bottomTitle = (TextView) view.findViewById(R.id.tv_BottomTitle);
        listView = (NoScrollListView) view.findViewById(R.id.noscroll_listview);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be MainActivity. setupLayout must run before the loads
        // because their callbacks use the views and bannerHeight.
        activity = (MainActivity) getActivity();
        prefs = SharedPrefs.getInstance();
        setupLayout();
        loadVehicleArea();
        loadBanner();
        loadWelfareCenter();
        loadRecommend();
        loadActivityState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login state is re-read on every resume, so the message buttons route correctly after
        // returning from login or logout.
        loggedIn = AppContext.getInstance().isLogin();
        if (loggedIn) {
            loadUnreadCount();
        }
    }

    private void checkNotificationReminder() {
        if (!CommonUtils.isNotificationEnabled(activity)) {
            long currentTime = System.currentTimeMillis();
            Date currentDate = new Date(currentTime);
            String currentDateStr = CommonUtils.formatDate(currentDate);
            String afterDateStr = (String) prefs.get("afterDate","");

            boolean isNoLongerRemind = (boolean) prefs.get("isNoLongerRemind", false);
            if (!isNoLongerRemind) { // 从未提示
                showNotificationDialog();
            } else {
                // After the user chose not to be reminded, the dialog returns only when today's
                // formatted date equals the stored afterDate. This is a string equality, so only
                // that one day matches.
                if (!TextUtils.isEmpty(afterDateStr) && currentDateStr.equals(afterDateStr)) {
                    showNotificationDialog();
                }
            }
        }
    }

    private void showNotificationDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_checknotification, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.inputDialog ).create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The custom view is set after show(), because AlertDialog installs its own layout when it
        // is first shown and would replace an earlier content view.
        alertDialog.show();
        alertDialog.setContentView(view);
        View negativeView = view.findViewById(R.id.negativeView);
        View positiveView = view.findViewById(R.id.positiveView);

        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Marks the reminder as dismissed and records the date seven days ahead, the day
                // on which checkNotificationReminder shows it again.
                prefs.put("isNoLongerRemind",true);
                long currentTime = System.currentTimeMillis();
                Date currentDate = new Date(currentTime);
                Date afterDate = CommonUtils.addDays(currentDate,7);
                prefs.put("afterDate",CommonUtils.formatDate(afterDate));
            }
        });

        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent();
                // NEW_TASK lets the settings screen start as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and up open the app-details settings page by package URI. FROYO and
                // earlier use the settings app's InstalledAppDetails class with a package extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                }
                startActivity(intent);
            }
        });
    }

    private void requestLocationPermission() {
        if (EasyPermissions.hasPermissions(activity, locationPermissions)) {
            startLocation();
        } else {
            // Request code 0 must match the case 0 branches in onPermissionsGranted and
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "请打开应用「定位」相关权限！", 0, locationPermissions);
        }
    }

    private void startLocation() {
        LogUtil.debug(TAG, " ====== 高德地图 定位服务 ====== ");
        //初始化定位
        locationClient = new AMapLocationClient(activity.getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位一次性定位模式
        locationOption.setOnceLocationLatest(true);
        //设置定位同时是否需要返回地址描述
        locationOption.setNeedAddress(true);
        //设置定位请求超时时间
        locationOption.setHttpTimeOut(30000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnSearchInteractionListener. Attaching to any other activity
        // fails immediately.
        if (activity instanceof OnSearchInteractionListener) {
            searchListener = (OnSearchInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnSearchInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_title_msg:
            case R.id.layout_msg:
                // Uses the login flag cached in onResume, not a fresh check.
                if (!loggedIn) {
                    startActivity(new Intent(activity,LoginActivity.class));
                } else {
                    startActivity(new Intent(activity,MessagesActivity.class));
                }
                break;
            case R.id.layout_header_search:
                // 打开车辆搜索页面
                if (searchListener != null) {
                    searchListener.openSearch();
                }
                break;
        }
    }

    // 轮播图
    private void setupBanner() {
        // Banner pages change every 5000 ms, and each transition animates for 1000 ms.
        rollPagerView.setPlayDelay(5000);
        rollPagerView.setAnimationDurtion(1000);
        rollPagerView.setAdapter(new HomeBannerAdapter(this,bannerItems));

        // A null hint view removes the page indicator.
        rollPagerView.setHintView(null);
    }

    // 福利中心
    private void setupWelfare() {
        h1Title.setText(welfareTitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Welfare items scroll horizontally in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        HomeActivityAdapter adapter = new HomeActivityAdapter(activity,R.layout.layout_homeactivity_item,welfareItems);
        recyclerView.setAdapter(adapter);
    }

    // 人气推荐
    private void setupHotSale() {
        bottomTitle.setText(recommendTitle);
        BaseListAdapter<HomeHotSaleItem> arrayAdapter = new BaseListAdapter<HomeHotSaleItem>(activity,R.layout.layout_imageview) {
            @Override
            protected void convert(ViewHolder holder, HomeHotSaleItem item) {
                View convertView = holder.getConvertView();
                // Each hot-sale row is 21% of the screen height. For example, 1920 px gives
                // floor(403.2) = 403.
                int imageHeight = (int) Math.floor(CommonUtils.getScreenHeight(activity) * 0.21);
                // This cast relies on the row view being laid out inside the list, which gives it
                // AbsListView params.
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) holder.getConvertView().getLayoutParams();
                layoutParams.width = AbsListView.LayoutParams.MATCH_PARENT;
                layoutParams.height = imageHeight;
                convertView.setLayoutParams(layoutParams);

                holder.setImageUrl(R.id.imageview,item.getImgUrl());
            }
        };
        arrayAdapter.setData(hotSaleItems);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeHotSaleItem item = (HomeHotSaleItem) parent.getItemAtPosition(position);
                if (item != null) {
                    UiUtils.openCarDetail(activity,item.getVehicleId(),"");
                }
            }
        });
    }

    private void loadBanner() {
        RequestManager.getInstance().request(TAG, "https://int.backend.example/Api/V2C/GetBanner", JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // Only Code 0 is accepted. An empty or failed result leaves the
                            // previous banner in place.
                            if (jsonObject != null && jsonObject.getInteger("Code") == 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                bannerItems = JSONArray.parseArray(jsonArray.toJSONString(),BannerItem.class);
                                if (bannerItems != null && bannerItems.size() > 0) {
                                    setupBanner();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        );
    }

    private void loadActivityState() {
        RequestManager.getInstance().request(TAG, "https://int.backend.example/Api/V2C/FlowActivityState", JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject != null && jsonObject.getInteger("Code") == 0) {
                                Integer state = jsonObject.getInteger("Data");
                                if (1 == state) {
                                    // Checks login at response time. The activity dialog appears
                                    // only when Data is 1 and the user is not logged in.
                                    boolean loggedIn = AppContext.getInstance().isLogin();
                                    if (!loggedIn) {
                                        // 显示活动弹窗
                                        UiUtils.showAdDialog(activity,R.drawable.img_advertising,true);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        );
    }

    private void loadWelfareCenter() {
        RequestManager.getInstance().request(TAG,"https://int.backend.example/Api/V2C/GetWelfareCenter",JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject != null && jsonObject.getInteger("Code") == 0) {
                                JSONObject data = jsonObject.getJSONObject("Data");
                                if (data != null) {
                                    welfareTitle = data.getString("Title");
                                    JSONArray jsonArray = data.getJSONArray("WelfareList");
                                    // Both an empty list and a failed parse leave the welfare
                                    // section as it was.
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        welfareItems = JSONArray.parseArray(jsonArray.toJSONString(),HomeActivityData.class);
                                        if (welfareItems != null && welfareItems.size() > 0) {
                                            setupWelfare();
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        );
    }

    private void loadRecommend() {
        RequestManager.getInstance().request(TAG, "https://int.backend.example/Api/V2C/GetRecommend",JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Only the recommend request ends the refresh spinner and reveals the
                        // header, on success and on error alike. Banner and welfare results may
                        // still arrive after the spinner stops.
                        refreshLayout.stopRefreshing();
                        showHeaderDelayed();
                        try {
                            if (jsonObject != null && jsonObject.getInteger("Code") == 0) {
                                JSONObject data = jsonObject.getJSONObject("Data");
                                if (data != null) {
                                    recommendTitle = data.getString("Title");
                                    JSONArray jsonArray = data.getJSONArray("RecommendList");
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        hotSaleItems = JSONArray.parseArray(jsonArray.toJSONString(),HomeHotSaleItem.class);
                                        if (hotSaleItems != null && hotSaleItems.size() > 0) {
                                            setupHotSale();
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        refreshLayout.stopRefreshing();
                        showHeaderDelayed();
                    }
                }
        );
    }

    private void loadVehicleArea() {
        RequestManager.getInstance().request(TAG, "https://int.backend.example/Api/VehicleArea/Index",JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            try {
                                if (jsonObject != null && jsonObject.getInteger("Code") == 0) {
                                    JSONObject jsonObj = jsonObject.getJSONObject("Data");
                                    // The parsed area list is also persisted so it is available
                                    // outside this fragment.
                                    vehicleArea = JSONObject.parseObject(jsonObj.toJSONString(),VehicleArea.class);
                                    if (vehicleArea != null) {
                                        SharedPrefs.getInstance().putSerializable("VehicleArea", vehicleArea);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Location is requested after any non-null response, even when the
                            // code was not 0 or parsing threw. matchArea then works with whatever
                            // vehicleArea holds. If the request errors, location is never started.
                            requestLocationPermission();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        );
    }

    private void loadUnreadCount() {
        RequestManager.getInstance().request(TAG,"https://int.backend.example/Api/Info/UnreadInfoCount",JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            try {
                                LogUtil.debug(TAG,"未读消息数量 === "+jsonObject.toJSONString());
                                if (jsonObject.getInteger("Code") == 0) {
                                    int unreadCount = jsonObject.getInteger("Data");
                                    // Both message badges show only when the unread count is above
                                    // zero.
                                    if (unreadCount > 0) {
                                        msgCount.setVisibility(View.VISIBLE);
                                        titleMsgCount.setVisibility(View.VISIBLE);
                                    } else {
                                        msgCount.setVisibility(View.GONE);
                                        titleMsgCount.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        );
    }

    // 延迟显示标题
    private void showHeaderDelayed() {
        // The handler is created lazily on first use. It is called from response callbacks on the
        // main thread, so it posts there.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                homeHeaderSearch.setVisibility(View.VISIBLE);
            }
        },500);
    }

    private void setupLayout() {
        // The banner is 20% of the screen height. For example, 1920 px gives floor(384.0) = 384.
        // Later scroll handling derives the fade offset from this value.
        bannerHeight = (int) Math.floor(CommonUtils.getScreenHeight(activity) * 0.2);
        ViewGroup.LayoutParams layoutParams = rollPagerView.getLayoutParams();
        layoutParams.width = CommonUtils.getScreenWidth(activity);
        layoutParams.height = bannerHeight;
        rollPagerView.setLayoutParams(layoutParams);

        refreshLayout.setOnRefreshListener(new LayoutRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The header search is hidden for the refresh and shown again by showHeaderDelayed
                // once the recommend request returns.
                homeHeaderSearch.setVisibility(View.GONE);
                loadBanner();
                loadWelfareCenter();
                loadRecommend();
            }
        });

        final float titleHeight = getResources().getDimension(R.dimen.title_height);

        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener(){
            @Override
            public void onScroll(int l, int t, boolean isDragging) {
                // Scroll distance over which the toolbar fades in. For example, a 384 px banner
                // with a 144 px title height gives 240 px.
                final float offset = bannerHeight - titleHeight;
                // setBackgroundColor replaces the toolbar background, so updateTitleAlpha must
                // come after it to act on the new drawable.
                if (!isDragging && t <= offset) {
                    toolbar.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                    updateTitleAlpha(t, offset);
                } else if (!isDragging && t > offset) {// 停止滑动
                    // Passing 1 over 1 gives alpha 255, so the toolbar is fully opaque once
                    // scrolled past the banner.
                    updateTitleAlpha(1, 1f);
                    headerSearch.getBackground().setAlpha(255);// 搜索框
                    homeTitle.setVisibility(View.GONE);
                    msgLayout.setVisibility(View.VISIBLE);
                    splitLine.setVisibility(View.VISIBLE);
                } else if (isDragging && t > offset) {

                } else if (isDragging && t <= offset)  {// 滑动
                    updateTitleAlpha(t, offset);
                    headerSearch.getBackground().setAlpha(140);// 搜索框
                    homeTitle.setVisibility(View.VISIBLE);
                    msgLayout.setVisibility(View.GONE);
                    splitLine.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateTitleAlpha(int t, float offset) {
        // Maps the scroll position to 0–255. For example, t = 120 with offset 240 gives 127.
        int alpha = (int) (Math.abs(t) / Math.abs(offset) * 255);
        toolbar.getBackground().setAlpha(alpha);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理权限回调结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 权限请求成功回调
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.debug(TAG, " ====== onPermissionsGranted ====== ");
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        // 通过权限请求，开始定位
        switch (requestCode) {
            case 0://定位
                startLocation();
                break;
        }
    }

    // 权限请求失败回调
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.debug(TAG, " ====== onPermissionsDenied ====== ");
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        switch (requestCode) {
            case 0://定位
                Toast.makeText(activity,"您拒绝了「定位」权限,如有需要请在系统设置中打开！",Toast.LENGTH_SHORT).show();
                break;
        }
        // Without location, matchArea still runs so an area is chosen by the fallback rules.
        matchArea();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with TAG so their callbacks do not run against a destroyed
        // fragment.
        RequestManager.getInstance().cancel(TAG);
    }

    public interface OnSearchInteractionListener {
        public void openSearch();
    }
}
