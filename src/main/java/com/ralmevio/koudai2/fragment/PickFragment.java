/*
 * Shows a paged list of new vehicles and lets the user narrow it by city, sort order, brand and
 * series, price band and five attribute grids, with removable condition tags above the list.
 * onActivityCreated fetches the option lists through loadConditions and the first page through
 * loadVehicles. A tab click goes to switchTab, which inflates the panel stub on first use and
 * builds each panel's adapter once. A pick in the sort, brand or price panel sets a selected value
 * and a VsConditionItem, then calls setRefreshing, whose listener resets paging and reloads. Grid
 * taps only update a result count until the result button turns them into conditions. Search text
 * arrives through activityHandler from MainActivity or as a SearchActivity result.
 */
package com.ralmevio.koudai2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.activity.CityActivity;
import com.ralmevio.koudai2.activity.ContactCustomerServiceActivity;
import com.ralmevio.koudai2.activity.MainActivity;
import com.ralmevio.koudai2.activity.SearchActivity;
import com.ralmevio.koudai2.adapter.BrandHeaderAdapter;
import com.ralmevio.koudai2.adapter.BrandItemAdapter;
import com.ralmevio.koudai2.adapter.BrandSeriesAdapter;
import com.ralmevio.koudai2.adapter.BrandViewHolder;
import com.ralmevio.koudai2.adapter.CommonBrandAdapter;
import com.ralmevio.koudai2.adapter.ConditionTagAdapter;
import com.ralmevio.koudai2.adapter.OnBrandPickedListener;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.model.AreaItem;
import com.ralmevio.koudai2.model.BrandDealerSeries;
import com.ralmevio.koudai2.model.BrandHeaderBean;
import com.ralmevio.koudai2.model.BrandItem;
import com.ralmevio.koudai2.model.BrandSeries;
import com.ralmevio.koudai2.model.BrandTopHeaderBean;
import com.ralmevio.koudai2.model.Drives;
import com.ralmevio.koudai2.model.FilterVehicle;
import com.ralmevio.koudai2.model.FuelType;
import com.ralmevio.koudai2.model.Gearboxs;
import com.ralmevio.koudai2.model.IntelligentSort;
import com.ralmevio.koudai2.model.SpecificationItem;
import com.ralmevio.koudai2.model.VehiclePrice;
import com.ralmevio.koudai2.model.VehicleTypes;
import com.ralmevio.koudai2.model.VsConditionItem;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.FullGridView;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.flowtaglayout.FlowTagLayout;
import com.ralmevio.koudai2.ui.flowtaglayout.OnTagClickListener;
import com.ralmevio.koudai2.ui.image.ImageLoader;
import com.ralmevio.koudai2.ui.pinnedheaderlistview.PinnedHeaderListView;
import com.ralmevio.koudai2.ui.pulltorefresh.PullToRefreshBase;
import com.ralmevio.koudai2.ui.pulltorefresh.PullToRefreshListView;
import com.ralmevio.koudai2.ui.sortlist.IndexBar;
import com.ralmevio.koudai2.ui.sortlist.SectionDecoration;
import com.ralmevio.koudai2.ui.sortlist.SortItem;
import com.ralmevio.koudai2.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the header bar, tab bar, reset tag and filter buttons in one onClick switch,
 * and receives series picks from BrandSeriesAdapter as group and child positions.
 */
public class PickFragment extends Fragment
  implements View.OnClickListener, BrandSeriesAdapter.OnSeriesPickedListener
{
  /**
   * Used as the RequestManager tag on every request sent here, so onDestroy can cancel them all
   * with one call, and also as the log tag.
   */
  public static final String TAG = "PickFragment";
  /**
   * Assigned in onAttach and again in onActivityCreated by casting the host to MainActivity, so
   * this fragment can only be hosted by that activity.
   */
  private MainActivity activity;
  private SectionDecoration sideDecoration;
  private TextView cityView;
  private LinearLayout searchBar;
  /**
   * Holds the sort list, brand panel, price grid and filter panel; all of the fields bound from it
   * stay null until switchTab inflates it on the first tab click.
   */
  private ViewStub contentStub;
  /**
   * Inflated by showConditionTags only once the condition list first becomes non-empty; tagLayout
   * and resetTag are null before that.
   */
  private ViewStub conditionStub;
  private FlowTagLayout tagLayout;
  private TextView resetTag;
  private LinearLayout sortBar;
  private LinearLayout brandBar;
  private LinearLayout priceBar;
  private LinearLayout filterBar;
  private LinearLayout countBar;
  private ListView sortListView;
  private FullGridView priceGrid;
  private FrameLayout brandPanel;
  private RecyclerView brandRecycler;
  private PinnedHeaderListView seriesListView;
  private IndexBar letterIndex;
  private TextView sideHint;
  private LinearLayout filterPanel;
  private FullGridView typeGrid;
  private FullGridView gearboxGrid;
  private FullGridView driveGrid;
  private FullGridView fuelGrid;
  private FullGridView specGrid;
  private TextView filterReset;
  private TextView filterResult;
  private PullToRefreshListView vehicleList;
  private ImageView toTopButton;
  private Button callButton;
  private LinearLayout emptyView;
  private TextView sortLabel;
  private TextView brandLabel;
  private TextView priceLabel;
  private TextView filterLabel;
  private TextView countLabel;
  private ImageView sortIcon;
  private ImageView brandIcon;
  private ImageView priceIcon;
  private ImageView filterIcon;
  /**
   * True while the panel stub is visible; together with currentTab it decides whether a tab click
   * opens a panel or closes the one already open.
   */
  private boolean filterShowing = false;
  /**
   * Tab index used by switchTab, highlightTab and unhighlightTab; the values used are 0 sort, 1
   * brand, 2 price and 4 filter, and 3 is never passed.
   */
  private int currentTab = 0;
  /**
   * The same list instance is handed to conditionAdapter, and rebuildConditions clears and refills
   * it in a fixed order rather than replacing it.
   */
  private List<VsConditionItem> conditions = new ArrayList<>();
  // true when other conditions were set before a search, so they survive the search reset
  private boolean fromSearch = false;
  /**
   * One-based page number sent as PageIndex; resetPaging sets it back to 1, and it advances only
   * after a response that carried vehicles.
   */
  private int pageIndex = 1;
  /**
   * Total match count reported by the server for the current conditions; compared with the adapter
   * count to decide when paging has ended.
   */
  private int totalCount = 0;
  /**
   * Once true, loadVehicles returns without sending a request, and the last-item listener stops
   * asking for more until resetPaging clears it.
   */
  private boolean noMoreData;
  /**
   * Controls whether the next successful load flashes the found-count bar; true for a first page
   * or refresh, false for a load-more.
   */
  private boolean showCount = false;
  /**
   * Used only to hide the count bar after its delay.
   */
  private Handler uiHandler = new Handler();
  // receives search text from the hosting activity
  public Handler activityHandler = new Handler() {
    public void handleMessage(Message msg) {
      // What value 1 is the only message handled. The fromSearch flag is set when any of the
      // brand, price, type, gearbox, drive or fuel conditions is present. applySearch(false) then
      // clears the list and reloads it directly after a delay instead of going through a
      // pull-to-refresh.
      switch (msg.what) { case 1:
        if ((PickFragment.this.brandCondition != null) || (PickFragment.this.priceCondition != null) || (PickFragment.this.typeCondition != null) || (PickFragment.this.gearboxCondition != null) ||
          (PickFragment.this.driveCondition != null) || (PickFragment.this.fuelCondition != null)) {
          PickFragment.this.fromSearch = true;
        }
        PickFragment.this.searchContent = (String)msg.obj;
        PickFragment.this.applySearch(false);
      }
    }
  };
  private BaseListAdapter<FilterVehicle> vehicleAdapter;
  private ConditionTagAdapter<VsConditionItem> conditionAdapter;
  /**
   * Each Condition field is the tag shown above the list, while the matching selected field feeds
   * the request. Brand and price conditions are set as soon as a pick is made. The type, gearbox,
   * drive, fuel and spec conditions are only built when the filter result button is pressed.
   */
  private VsConditionItem brandCondition;
  private VsConditionItem priceCondition;
  private VsConditionItem typeCondition;
  private VsConditionItem gearboxCondition;
  private VsConditionItem driveCondition;
  private VsConditionItem fuelCondition;
  private VsConditionItem specCondition;
  private VsConditionItem searchCondition;
  /**
   * Sent as AreaId in both list and count requests. Set from AppContext.currentArea at start and
   * from CityActivity's result.
   */
  private AreaItem selectedArea;
  private String searchContent;
  /**
   * Null or carrying an empty id means the default order, and then no IntelligentSortId is sent.
   */
  private IntelligentSort sortItem;
  private List<IntelligentSort> sortList;
  BaseListAdapter<IntelligentSort> sortAdapter;
  private BrandItemAdapter brandItemAdapter;
  private BrandSeriesAdapter seriesAdapter;
  private List<SortItem> sideItems;
  private LinearLayoutManager brandLayoutManager;
  /**
   * May stay set after the brand tag is removed, so loadVehicles and loadSearchCount check
   * brandCondition before sending BrandId.
   */
  private BrandItem selectedBrand;
  private BrandSeries selectedSeries;
  /**
   * Series groups of the selected brand; each group's getSeries list is what the series adapter
   * shows and what onSeriesPicked walks by group and child index.
   */
  private List<BrandDealerSeries> brandSeriesList;
  private List<BrandItem> commonBrands;
  private List<BrandItem> normalBrands;
  /**
   * Holds a single bean wrapping the common brands; it is also placed first in sideItems so the
   * section decoration and index bar see it ahead of the normal brands.
   */
  private List<BrandHeaderBean> brandHeaders;
  private BrandHeaderAdapter brandHeaderAdapter;
  /**
   * Position 0 of priceList is a synthetic entry with both bounds 0, and the request builders skip
   * any price whose maximum is 0.
   */
  private VehiclePrice selectedPrice;
  private List<VehiclePrice> priceList;
  private BaseListAdapter<VehiclePrice> priceAdapter;
  private VehicleTypes selectedType;
  private List<VehicleTypes> typeList;
  private BaseListAdapter<VehicleTypes> typeAdapter;
  private Gearboxs selectedGearbox;
  private List<Gearboxs> gearboxList;
  private BaseListAdapter<Gearboxs> gearboxAdapter;
  private Drives selectedDrive;
  private List<Drives> driveList;
  private BaseListAdapter<Drives> driveAdapter;
  private FuelType selectedFuel;
  private List<FuelType> fuelList;
  private BaseListAdapter<FuelType> fuelAdapter;
  private SpecificationItem selectedSpec;
  private List<SpecificationItem> specList;
  private BaseListAdapter<SpecificationItem> specAdapter;

  public static PickFragment newInstance()
  {
    return new PickFragment();
  }

  /**
   * Registers activityHandler with MainActivity here so the activity can deliver search text to
   * this fragment while it is attached.
   */
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activity = ((MainActivity)activity);
    this.activity.setPickHandler(this.activityHandler);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  /**
   * Binds only the header bar, tab bar, count bar and vehicle list; panel views belong to
   * contentStub and are bound later in switchTab.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_pick, container, false);
    this.cityView = ((TextView)view.findViewById(R.id.tv_city));
    this.searchBar = ((LinearLayout)view.findViewById(R.id.layout_pick_search));
    this.sortBar = ((LinearLayout)view.findViewById(R.id.layout_pick_sort));
    this.brandBar = ((LinearLayout)view.findViewById(R.id.layout_pick_brand));
    this.priceBar = ((LinearLayout)view.findViewById(R.id.layout_pick_pricce));
    this.filterBar = ((LinearLayout)view.findViewById(R.id.layout_pick_filter));
    this.contentStub = ((ViewStub)view.findViewById(R.id.viewstub_pick_content));
    this.sortLabel = ((TextView)view.findViewById(R.id.tv_pick_sort));
    this.brandLabel = ((TextView)view.findViewById(R.id.tv_pick_brand));
    this.priceLabel = ((TextView)view.findViewById(R.id.tv_pick_price));
    this.filterLabel = ((TextView)view.findViewById(R.id.tv_pick_filter));
    this.sortIcon = ((ImageView)view.findViewById(R.id.img_pick_sort));
    this.brandIcon = ((ImageView)view.findViewById(R.id.img_pick_brand));
    this.priceIcon = ((ImageView)view.findViewById(R.id.img_pick_price));
    this.filterIcon = ((ImageView)view.findViewById(R.id.img_pick_filter));
    this.countBar = ((LinearLayout)view.findViewById(R.id.layout_count));
    this.countLabel = ((TextView)view.findViewById(R.id.textview));
    this.conditionStub = ((ViewStub)view.findViewById(R.id.viewstub_condition));
    this.vehicleList = ((PullToRefreshListView)view.findViewById(R.id.pullListView));
    this.toTopButton = ((ImageView)view.findViewById(R.id.img_gotop));
    this.callButton = ((Button)view.findViewById(R.id.btn_call));
    this.emptyView = ((LinearLayout)view.findViewById(R.id.layout_nodata));
    this.emptyView.setOnClickListener(this);
    this.cityView.setOnClickListener(this);
    this.searchBar.setOnClickListener(this);
    this.sortBar.setOnClickListener(this);
    this.brandBar.setOnClickListener(this);
    this.priceBar.setOnClickListener(this);
    this.filterBar.setOnClickListener(this);
    this.toTopButton.setOnClickListener(this);
    this.callButton.setOnClickListener(this);
    return view;
  }

  /**
   * Called after the host activity exists, so the cast to MainActivity and the first requests are
   * made here rather than in onCreateView.
   */
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    this.activity = ((MainActivity)getActivity());
    // Only adopts the app-wide area when none was chosen yet, so a city already picked through
    // CityActivity is not overwritten when the view is recreated.
    if ((this.selectedArea == null) && (AppContext.currentArea != null)) {
      this.selectedArea = AppContext.currentArea;

      String city_name = this.selectedArea.getF_FullName();
      // Drops a trailing 市 from the full name. Because endsWith has already matched, lastIndexOf
      // finds that final character, and the name "X市" becomes "X". A name without the suffix is
      // shown unchanged.
      if (city_name.endsWith("市")) {
        city_name = city_name.substring(0, city_name.lastIndexOf("市"));
      }
      this.cityView.setText(city_name);
    }

    // The adapter and listeners must exist before loadVehicles, because its response handler
    // writes into vehicleAdapter. loadConditions runs in parallel, and the panel lists stay null
    // until its response arrives.
    initVehicleList();
    loadConditions();
    this.showCount = true;
    resetPaging();
    loadVehicles();
  }

  /**
   * Creates the row adapter and wires pull-to-refresh, load-more, item click, scroll and
   * back-to-top behaviour on the vehicle list.
   */
  private void initVehicleList() {
    this.vehicleAdapter = new BaseListAdapter<FilterVehicle>(this.activity, R.layout.layout_search_item) {
      @Override
      protected void convert(ViewHolder helper, FilterVehicle item) {
        // Each row shows the image, title and guide price. The price text is the string from
        // getGuidePriceStr wrapped between the 指导价 prefix and the 万 unit.
        helper.setImageUrl(R.id.img_car, item.getImgUrl()).setText(R.id.tv_carname, item.getTitleValue()).setText(R.id.tv_guideprice, "指导价" + item.getGuidePriceStr() + "万");
      }
    };
    this.vehicleList.initFooter();
    this.vehicleList.setDrawingCacheEnabled(true);
    this.vehicleList.setAdapter(this.vehicleAdapter);
    // Fires on a pull-down and also when code calls setRefreshing. Almost every picker reloads
    // that way, so this is the common path that restarts at page 1 with the count hint enabled.
    this.vehicleList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtil.debug(TAG, "执行了 下拉刷新 ===========================");
        PickFragment.this.showCount = true;
        PickFragment.this.resetPaging();
        PickFragment.this.loadVehicles();
      }
    });
    // Load-more only runs while more pages remain. It clears showCount so the found-count bar is
    // not flashed again for page 2 and later.
    this.vehicleList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
      @Override
      public void onLastItemVisible() {
        if (!PickFragment.this.noMoreData) {
          PickFragment.this.showCount = false;
          PickFragment.this.loadVehicles();
        }
      }
    });
    this.vehicleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition can return null for list header or footer positions, which are ignored
        // rather than cast.
        Object obj = parent.getItemAtPosition(position);
        if (obj == null) {
          return;
        }
        FilterVehicle vehicle = (FilterVehicle)obj;
        if (PickFragment.this.activity != null)
          UiUtils.openCarDetail(PickFragment.this.activity, vehicle.getVehicleId(), vehicle.getActivityId());
      }
    });
    // Image loads are paused while the list moves and resumed once it settles, so Glide does not
    // fetch thumbnails for rows that scroll past.
    this.vehicleList.setOnScrollListener(new AbsListView.OnScrollListener() {
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
          Glide.with(PickFragment.this).resumeRequests();
        }
        else
          Glide.with(PickFragment.this).pauseRequests();
      }

      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
        View firstChild = view.getChildAt(0);
        if (firstChild == null) {
          return;
        }
        int top = firstChild.getTop();
        // Estimates the scroll offset on the assumption that all rows share the first child's
        // height. With firstVisibleItem 5, a height of 200 and top -50, the offset is 50 + 1000 =
        // 1050, which exceeds 1000 and shows the button.
        int location = -top + firstVisibleItem * firstChild.getHeight();
        if (location > 1000)
          PickFragment.this.toTopButton.setVisibility(View.VISIBLE);
        else
          PickFragment.this.toTopButton.setVisibility(View.GONE);
      }
    });
    // A view keeps one click listener, so this replaces the fragment-level listener set in
    // onCreateView; tapping the button starts a refresh back at page 1.
    this.toTopButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        PickFragment.this.vehicleList.setRefreshing();
      }
    });
  }

  /**
   * Does nothing until loadConditions has filled sortList. Index 0 is the synthetic default sort
   * with an empty id.
   */
  private void initSortPanel()
  {
    if (this.sortList != null) {
      this.sortAdapter = new BaseListAdapter<IntelligentSort>(this.activity, R.layout.layout_pick_sort_item) {
        @Override
        protected void convert(ViewHolder helper, IntelligentSort item) {
          TextView sortName = (TextView)helper.getConvertView().findViewById(R.id.tv_pick_sort_item);
          ImageView checked = (ImageView)helper.getConvertView().findViewById(R.id.img_ischecked);
          sortName.setText(item.getName());
          if (item.isChecked) {
            sortName.setTextColor(PickFragment.this.getResources().getColor(R.color.tangerine));
            checked.setVisibility(View.VISIBLE);
          } else {
            sortName.setTextColor(PickFragment.this.getResources().getColor(R.color.text_color_black));
            checked.setVisibility(View.GONE);
          }
        }
      };
      this.sortAdapter.clear();
      this.sortAdapter.addAll(this.sortList);
      this.sortListView.setAdapter(this.sortAdapter);
      this.sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          PickFragment.this.sortItem = ((IntelligentSort)parent.getItemAtPosition(position));
          // Keeps exactly one sort checked: the tapped position is set and every other entry is
          // cleared, and the adapter then redraws the marks.
          for (int i = 0; i < PickFragment.this.sortList.size(); i++) {
            if (position == i)
              PickFragment.this.sortList.get(i).isChecked = true;
            else {
              PickFragment.this.sortList.get(i).isChecked = false;
            }
          }
          PickFragment.this.sortAdapter.notifyDataSetChanged();
          // The sort panel is open here, so switchTab(0) takes its close branch. setRefreshing
          // then reloads from page 1 using the new sortItem.
          PickFragment.this.switchTab(0);
          PickFragment.this.vehicleList.setRefreshing();
        }
      });
    }
  }

  /**
   * Builds the brand RecyclerView from two headers and the normal brands sorted by initial. Header
   * 0 is the unrestricted-brand row and header 1 is a nested list of common brands. The index bar
   * and section decoration share sideItems, the common-brand header bean followed by the sorted
   * normal brands. The first common brand, or failing that the first normal brand, is preselected
   * and its series are shown.
   */
  private void initBrandPanel()
  {
    if (this.normalBrands != null) {
      this.sideItems = new ArrayList<>();
      this.brandHeaders = new ArrayList<>();
      // The preselection only marks the brand and fills the series list; brandCondition stays
      // null, so the vehicle request is unchanged until a series or the unrestricted-series row is
      // picked.
      if (this.commonBrands != null)
        this.selectedBrand = this.commonBrands.get(0);
      else if (this.normalBrands != null) {
        this.selectedBrand = this.normalBrands.get(0);
      }
      if (this.selectedBrand != null) {
        this.selectedBrand.isChecked = true;
        this.brandSeriesList = this.selectedBrand.getBrandDealerSeries();
        refreshSeries();
      }

      // Adds a list header labelled 不限车系 above the series groups. Picking it builds a brand
      // condition with the brand name only; selectedSeries is null, so requests carry BrandId
      // without SeriesId.
      LinearLayout brandNullItem = (LinearLayout)((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_pick_sort_item, null);

      ((TextView)brandNullItem.findViewById(R.id.tv_pick_sort_item)).setText("不限车系");
      this.seriesListView.addHeaderView(brandNullItem);
      brandNullItem.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          if (PickFragment.this.selectedBrand != null) {
            PickFragment.this.selectedSeries = null;
            PickFragment.this.brandCondition = null;
            PickFragment.this.brandCondition = new VsConditionItem();
            PickFragment.this.brandCondition.type = VsConditionItem.TYPE.BRAND;
            PickFragment.this.brandCondition.typeName = PickFragment.this.selectedBrand.getBrandName();
            PickFragment.this.switchTab(1);
            PickFragment.this.vehicleList.setRefreshing();
          }
        }
      });
      // The bean wraps the common brand list together with the title and short tag passed here. It
      // is added to sideItems before the normal brands so section positions follow adapter order.
      this.brandHeaders.add(new BrandHeaderBean(this.commonBrands, "  常用品牌", "常"));
      this.sideItems.addAll(this.brandHeaders);
      this.brandItemAdapter = new BrandItemAdapter(this.activity, R.layout.layout_rv_branditem, this.normalBrands);
      // A normal brand with series becomes the only checked brand across both lists and its series
      // are shown, with no reload yet. A brand without series clears the brand filter, closes the
      // panel and reloads.
      this.brandItemAdapter.setOnItemClickListener(new OnBrandPickedListener()
      {
        @Override
        public void onItemClick(ViewGroup parent, View view, Object data, int position) {
          PickFragment.this.selectedBrand = ((BrandItem)data);
          if ((PickFragment.this.selectedBrand.getBrandDealerSeries() != null) && (PickFragment.this.selectedBrand.getBrandDealerSeries().size() > 0)) {
            for (int i = 0; i < PickFragment.this.normalBrands.size(); i++) {
              if (position == i)
                PickFragment.this.normalBrands.get(i).isChecked = true;
              else {
                PickFragment.this.normalBrands.get(i).isChecked = false;
              }
            }
            for (int i = 0; (PickFragment.this.commonBrands != null) && (i < PickFragment.this.commonBrands.size()); i++) {
              PickFragment.this.commonBrands.get(i).isChecked = false;
            }
            PickFragment.this.brandHeaderAdapter.notifyDataSetChanged();
            PickFragment.this.brandSeriesList = PickFragment.this.selectedBrand.getBrandDealerSeries();
            PickFragment.this.refreshSeries();
          } else {
            PickFragment.this.selectedBrand = null;
            PickFragment.this.selectedSeries = null;
            PickFragment.this.brandCondition = null;
            PickFragment.this.switchTab(1);
            PickFragment.this.vehicleList.setRefreshing();
          }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position)
        {
          return false;
        }
      });
      // View types are layout ids, so bindViewHolder tells the common-brand header from the
      // unrestricted-brand row by the layout each header was registered with.
      this.brandHeaderAdapter = new BrandHeaderAdapter(this.brandItemAdapter) {
        @Override
        protected void bindViewHolder(BrandViewHolder viewHolder, final int position, int viewType, Object data) {
          switch (viewType) {
          case R.layout.layout_brand_header:
            BrandHeaderBean headers = (BrandHeaderBean)data;
            // The common-brand header hosts its own vertical RecyclerView, and each of its rows
            // carries its own click handling below.
            RecyclerView commonBrandRv = (RecyclerView)viewHolder.getView(R.id.rv_brand);
            commonBrandRv.setAdapter(new CommonBrandAdapter<BrandItem>(PickFragment.this.activity, R.layout.layout_commonbranditem, headers.getBrandList()) {
              @Override
              public void convert(BrandViewHolder helper, final BrandItem item) {
                View itemView = helper.getConvertView();
                LinearLayout layout = (LinearLayout)itemView.findViewById(R.id.layout_commonbrand);
                // The adapter position is captured at bind time and later used as the index into
                // commonBrands when the row is tapped.
                final int itemPosition = helper.getAdapterPosition();
                helper.setText(R.id.tv_branditemname, item.getBrandName());

                ImageView topBranditemImgImageView = (ImageView)itemView.findViewById(R.id.img_branditem);
                if (!TextUtils.isEmpty(item.getBrandIconUrl())) {
                  ImageLoader.loadAltImageForFragment(PickFragment.this, item.getBrandIconUrl(), topBranditemImgImageView);
                } else {
                  topBranditemImgImageView.setImageResource(R.drawable.icon_allbrand);
                }
                // A checked brand gets a white background and the others gray, matching the
                // isChecked flags set by both click handlers.
                if (item.isChecked)
                  layout.setBackgroundColor(PickFragment.this.getResources().getColor(R.color.white));
                else {
                  layout.setBackgroundColor(PickFragment.this.getResources().getColor(R.color.background_gray));
                }

                // Mirrors the normal-brand handler with the roles swapped: a brand with series is
                // checked only within commonBrands, all normal brands are unchecked and its series
                // are shown, while a brand without series clears the brand filter and reloads.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                    PickFragment.this.selectedBrand = item;
                    if ((PickFragment.this.selectedBrand.getBrandDealerSeries() != null) && (PickFragment.this.selectedBrand.getBrandDealerSeries().size() > 0)) {
                      for (int i = 0; i < PickFragment.this.commonBrands.size(); i++) {
                        if (itemPosition == i)
                          PickFragment.this.commonBrands.get(i).isChecked = true;
                        else {
                          PickFragment.this.commonBrands.get(i).isChecked = false;
                        }
                      }
                      for (int i = 0; i < PickFragment.this.normalBrands.size(); i++) {
                        PickFragment.this.normalBrands.get(i).isChecked = false;
                      }
                      PickFragment.this.brandHeaderAdapter.notifyDataSetChanged();
                      PickFragment.this.brandSeriesList = PickFragment.this.selectedBrand.getBrandDealerSeries();
                      PickFragment.this.refreshSeries();
                    } else {
                      PickFragment.this.selectedBrand = null;
                      PickFragment.this.selectedSeries = null;
                      PickFragment.this.brandCondition = null;
                      PickFragment.this.switchTab(1);
                      PickFragment.this.vehicleList.setRefreshing();
                    }
                  }
                });
              }
            });
            commonBrandRv.setLayoutManager(new LinearLayoutManager(PickFragment.this.activity));
            break;
          // The unrestricted-brand row always clears brand and series and reloads, whatever brand
          // was selected before.
          case R.layout.layout_rv_top_branditem:
            BrandTopHeaderBean headerBean = (BrandTopHeaderBean)data;
            BrandItem item = headerBean.getBrandItem();
            View itemView = viewHolder.getConvertView();
            viewHolder.setText(R.id.tv_branditemname, item.getBrandName());

            ImageView topBranditemImgImageView = (ImageView)itemView.findViewById(R.id.img_branditem);
            if (!TextUtils.isEmpty(item.getBrandIconUrl())) {
              ImageLoader.loadAltImageForFragment(PickFragment.this, item.getBrandIconUrl(), topBranditemImgImageView);
            } else {
              topBranditemImgImageView.setImageResource(R.drawable.icon_allbrand);
            }

            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                PickFragment.this.selectedBrand = null;
                PickFragment.this.selectedSeries = null;
                PickFragment.this.brandCondition = null;
                PickFragment.this.switchTab(1);
                PickFragment.this.vehicleList.setRefreshing();
              }
            });
          }
        }
      };
      // Synthetic brand for the top row: empty id, empty initials and icon URL, and no series. Its
      // empty icon URL makes the binder fall back to the all-brands drawable.
      BrandItem brandItem = new BrandItem();
      brandItem.setId("");
      brandItem.setBrandName("不限品牌");
      brandItem.setBrandInitials("");
      brandItem.setBrandIconUrl("");
      brandItem.setBrandDealerSeries(null);
      // Header 0 is the unrestricted row and header 1 the common-brand block, so normal brands
      // start after both headers in adapter positions.
      this.brandHeaderAdapter.setHeaderView(0, R.layout.layout_rv_top_branditem, new BrandTopHeaderBean(brandItem));
      this.brandHeaderAdapter.setHeaderView(1, R.layout.layout_brand_header, this.brandHeaders.get(0));
      this.brandRecycler.setAdapter(this.brandHeaderAdapter);

      // The header count passed to the decoration subtracts the header beans, because those beans
      // already have entries in sideItems; only headers without a sideItems entry, here the top
      // row, are skipped when mapping positions to sections.
      this.brandRecycler.addItemDecoration(this.sideDecoration = new SectionDecoration(
        this.activity, this.sideItems).setTitleHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35.0F, getResources().getDisplayMetrics())).setTitleBackgroundColor(getResources().getColor(R.color.gray_light)).setTitleFontSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0F, getResources().getDisplayMetrics())).setTitleFontColor(getResources().getColor(R.color.text_color_black)).setHeaderViewCount(this.brandHeaderAdapter.getHeaderCount() - this.brandHeaders.size()));

      this.brandRecycler.addItemDecoration(new DividerItemDecoration(this.activity, DividerItemDecoration.VERTICAL));

      // The index bar gets the same layout manager and header offset, so tapping a letter scrolls
      // to the adapter position matching that entry in sideItems.
      this.letterIndex.setHintTextView(this.sideHint).setNeedRealIndex(true).setLayoutManager(this.brandLayoutManager).setHeaderViewCount(this.brandHeaderAdapter.getHeaderCount() - this.brandHeaders.size());

      // Sorts normalBrands in place before it is handed to the adapter and appended to sideItems,
      // so the rows, index letters and section titles follow the same order.
      this.letterIndex.getDataHelper().sortSourceData(this.normalBrands);

      this.brandItemAdapter.setData(this.normalBrands);
      this.brandHeaderAdapter.notifyDataSetChanged();
      // Completes sideItems as the header bean followed by the sorted normal brands; the index bar
      // and decoration both receive this combined list.
      this.sideItems.addAll(this.normalBrands);
      this.letterIndex.setSourceData(this.sideItems).invalidate();
      this.sideDecoration.setData(this.sideItems);
    }
  }

  /**
   * Null picks are ignored. Otherwise the tapped series becomes the only checked one across all
   * groups, the brand tag reads brand name, a space, then series name, and the panel closes and
   * the list reloads.
   */
  @Override
  public void onSeriesPicked(BrandSeries data, int groupPosition, int childPosition)
  {
    if (data != null) {
      this.selectedSeries = data;

      // Walks every group and child so checks from an earlier pick in another group are cleared.
      // Only the pair matching groupPosition and childPosition stays checked.
      for (int i = 0; i < this.brandSeriesList.size(); i++) {
        List<BrandSeries> series = this.brandSeriesList.get(i).getSeries();

        for (int j = 0; j < series.size(); j++) {
          BrandSeries item = series.get(j);
          if ((i == groupPosition) && (j == childPosition))
            item.isChecked = true;
          else {
            item.isChecked = false;
          }
        }
      }
      this.seriesAdapter.notifyDataSetChanged();
      this.brandCondition = null;
      this.brandCondition = new VsConditionItem();
      this.brandCondition.type = VsConditionItem.TYPE.BRAND;
      // A brand named "A" with series "B" gives the tag text "A B"; loadVehicles then sends both
      // BrandId and SeriesId.
      this.brandCondition.typeName = (this.selectedBrand.getBrandName() + " " + this.selectedSeries.getSeriesName());
      // The brand panel is open when a series is picked, so switchTab(1) closes it before the
      // refresh starts.
      switchTab(1);
      this.vehicleList.setRefreshing();
    }
  }

  /**
   * Builds a fresh series adapter for brandSeriesList with every series unchecked. Used when the
   * shown brand changes and when the brand filter is cleared; selectedBrand itself is left as it
   * is.
   */
  private void refreshSeries() {
    this.seriesAdapter = new BrandSeriesAdapter(this);
    for (int i = 0; i < this.brandSeriesList.size(); i++) {
      List<BrandSeries> series = this.brandSeriesList.get(i).getSeries();

      // Groups whose series list is null are skipped while clearing checks.
      if (series != null)
        for (int j = 0; j < series.size(); j++) {
          series.get(j).isChecked = false;
        }
    }
    this.seriesAdapter.setData(this.brandSeriesList);
    this.seriesListView.setAdapter(this.seriesAdapter);
  }

  /**
   * Builds the price grid from priceList, whose position 0 is the synthetic unlimited entry.
   * Labels depend on position: 0 reads 不限, the last entry is open-ended, and the rest show both
   * bounds.
   */
  private void initPricePanel()
  {
    if (this.priceList != null) {
      this.priceAdapter = new BaseListAdapter<VehiclePrice>(this.activity, R.layout.layout_gridview_item) {
        @Override
        protected void convert(ViewHolder helper, VehiclePrice item) {
          TextView priceName = (TextView)helper.getConvertView().findViewById(R.id.textview);
          // A middle entry with bounds 10 and 15 is labelled "10-15万". The last entry shows its
          // minimum followed by 以上 with no maximum.
          if (helper.getPosition() == 0)
            priceName.setText("不限");
          else if (helper.getPosition() == PickFragment.this.priceList.size() - 1)
            priceName.setText(item.getIntervalMinPrice() + "以上");
          else {
            priceName.setText(item.getIntervalMinPrice() + "-" + item.getIntervalMaxPrice() + "万");
          }
          if (item.isChecked) {
            priceName.setTextColor(PickFragment.this.getResources().getColor(R.color.tangerine));
            priceName.setBackgroundResource(R.drawable.bg_griditem_selected);
          } else {
            priceName.setTextColor(PickFragment.this.getResources().getColor(R.color.text_color_black));
            priceName.setBackgroundResource(R.drawable.bg_gridview_item);
          }
        }
      };
      // Clears all checks first, because resets and tag removal re-run this method to show the
      // grid with nothing selected.
      for (int i = 0; i < this.priceList.size(); i++) {
        this.priceList.get(i).isChecked = false;
      }
      this.priceAdapter.clear();
      this.priceAdapter.addAll(this.priceList);
      this.priceGrid.setAdapter(this.priceAdapter);
      this.priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          PickFragment.this.selectedPrice = ((VehiclePrice)parent.getItemAtPosition(position));

          for (int i = 0; i < PickFragment.this.priceList.size(); i++) {
            if (position == i)
              PickFragment.this.priceList.get(i).isChecked = true;
            else {
              PickFragment.this.priceList.get(i).isChecked = false;
            }
          }
          PickFragment.this.priceAdapter.notifyDataSetChanged();
          PickFragment.this.priceCondition = null;
          // Choosing position 0 leaves priceCondition null, so no tag appears. Its zero maximum
          // also keeps VehiclePrice out of the request.
          if (position != 0) {
            PickFragment.this.priceCondition = new VsConditionItem();
            PickFragment.this.priceCondition.type = VsConditionItem.TYPE.VEHICLEPRICE;

            // For the last band, a minimum of 50 gives the tag "50万以上"; other bands read min - max
            // followed by 万.
            if (position != PickFragment.this.priceList.size() - 1)
              PickFragment.this.priceCondition.typeName = (PickFragment.this.selectedPrice.getIntervalMinPrice() + " - " + PickFragment.this.selectedPrice.getIntervalMaxPrice() + "万");
            else {
              PickFragment.this.priceCondition.typeName = (PickFragment.this.selectedPrice.getIntervalMinPrice() + "万以上");
            }
          }
          // Closes the open price panel and reloads the list with the new band.
          PickFragment.this.switchTab(2);
          PickFragment.this.vehicleList.setRefreshing();
        }
      });
    }
  }

  /**
   * Tapping a type selects it alone, and tapping the checked one again deselects it. The panel
   * stays open and only the result count is refreshed; typeCondition is built when the result
   * button is pressed.
   */
  private void initTypePanel() {
    if (this.typeList != null) {
      this.typeAdapter = new BaseListAdapter<VehicleTypes>(this.activity, R.layout.layout_gridview_item) {
        @Override
        protected void convert(ViewHolder helper, VehicleTypes item) {
          TextView typeName = (TextView)helper.getConvertView().findViewById(R.id.textview);
          typeName.setText(item.getVehicleTypeName());
          if (item.isChecked) {
            typeName.setTextColor(PickFragment.this.getResources().getColor(R.color.tangerine));
            typeName.setBackgroundResource(R.drawable.bg_griditem_selected);
          } else {
            typeName.setTextColor(PickFragment.this.getResources().getColor(R.color.text_color_black));
            typeName.setBackgroundResource(R.drawable.bg_gridview_item);
          }
        }
      };
      for (int i = 0; i < this.typeList.size(); i++) {
        this.typeList.get(i).isChecked = false;
      }
      this.typeAdapter.clear();
      this.typeAdapter.addAll(this.typeList);
      this.typeGrid.setAdapter(this.typeAdapter);
      this.typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          PickFragment.this.selectedType = ((VehicleTypes)parent.getItemAtPosition(position));
          // Deselecting clears typeCondition right away, while selecting leaves it to the result
          // button.
          if (PickFragment.this.selectedType.isChecked == true) {
            PickFragment.this.selectedType.isChecked = false;
            PickFragment.this.selectedType = null;
            PickFragment.this.typeCondition = null;
          } else {
            for (int i = 0; i < PickFragment.this.typeList.size(); i++) {
              if (position == i)
                PickFragment.this.typeList.get(i).isChecked = true;
              else {
                PickFragment.this.typeList.get(i).isChecked = false;
              }
            }
          }
          PickFragment.this.typeAdapter.notifyDataSetChanged();
          PickFragment.this.loadSearchCount();
        }
      });
    }
  }

  /**
   * Gearbox grid with the same toggle behaviour as the type grid: single selection, tap again to
   * deselect, count refreshed after each tap.
   */
  private void initGearboxPanel() {
    if (this.gearboxList != null) {
      this.gearboxAdapter = new BaseListAdapter<Gearboxs>(this.activity, R.layout.layout_gridview_item) {
        @Override
        protected void convert(ViewHolder helper, Gearboxs item) {
          TextView gearboxName = (TextView)helper.getConvertView().findViewById(R.id.textview);
          gearboxName.setText(item.getGearboxName());
          if (item.isChecked) {
            gearboxName.setTextColor(PickFragment.this.getResources().getColor(R.color.tangerine));
            gearboxName.setBackgroundResource(R.drawable.bg_griditem_selected);
          } else {
            gearboxName.setTextColor(PickFragment.this.getResources().getColor(R.color.text_color_black));
            gearboxName.setBackgroundResource(R.drawable.bg_gridview_item);
          }
        }
      };
      for (int i = 0; i < this.gearboxList.size(); i++) {
        this.gearboxList.get(i).isChecked = false;
      }
      this.gearboxAdapter.clear();
      this.gearboxAdapter.addAll(this.gearboxList);
      this.gearboxGrid.setAdapter(this.gearboxAdapter);
      this.gearboxGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          PickFragment.this.selectedGearbox = ((Gearboxs)parent.getItemAtPosition(position));
          if (PickFragment.this.selectedGearbox.isChecked == true) {
            PickFragment.this.selectedGearbox.isChecked = false;
            PickFragment.this.selectedGearbox = null;
            PickFragment.this.gearboxCondition = null;
          } else {
            for (int i = 0; i < PickFragment.this.gearboxList.size(); i++) {
              if (position == i)
                PickFragment.this.gearboxList.get(i).isChecked = true;
              else {
                PickFragment.this.gearboxList.get(i).isChecked = false;
              }
            }
          }
          PickFragment.this.gearboxAdapter.notifyDataSetChanged();
          PickFragment.this.loadSearchCount();
        }
      });
    }
  }

  /**
   * Drive grid with the same toggle and count-refresh behaviour as the type grid.
   */
  private void initDrivePanel() {
    if (this.driveList != null) {
      this.driveAdapter = new BaseListAdapter<Drives>(this.activity, R.layout.layout_gridview_item) {
        @Override
        protected void convert(ViewHolder helper, Drives item) {
          TextView driveName = (TextView)helper.getConvertView().findViewById(R.id.textview);
          driveName.setText(item.getGearboxName());
          if (item.isChecked) {
            driveName.setTextColor(PickFragment.this.getResources().getColor(R.color.tangerine));
            driveName.setBackgroundResource(R.drawable.bg_griditem_selected);
          } else {
            driveName.setTextColor(PickFragment.this.getResources().getColor(R.color.text_color_black));
            driveName.setBackgroundResource(R.drawable.bg_gridview_item);
          }
        }
      };
      for (int i = 0; i < this.driveList.size(); i++) {
        this.driveList.get(i).isChecked = false;
      }
      this.driveAdapter.clear();
      this.driveAdapter.addAll(this.driveList);
      this.driveGrid.setAdapter(this.driveAdapter);
      this.driveGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          PickFragment.this.selectedDrive = ((Drives)parent.getItemAtPosition(position));
          if (PickFragment.this.selectedDrive.isChecked == true) {
            PickFragment.this.selectedDrive.isChecked = false;
            PickFragment.this.selectedDrive = null;
            PickFragment.this.driveCondition = null;
          } else {
            for (int i = 0; i < PickFragment.this.driveList.size(); i++) {
              if (position == i)
                PickFragment.this.driveList.get(i).isChecked = true;
              else {
                PickFragment.this.driveList.get(i).isChecked = false;
              }
            }
          }
          PickFragment.this.driveAdapter.notifyDataSetChanged();
          PickFragment.this.loadSearchCount();
        }
      });
    }
  }

  /**
   * Fuel grid with the same toggle and count-refresh behaviour as the type grid.
   */
  private void initFuelPanel() {
    if (this.fuelList != null) {
      this.fuelAdapter = new BaseListAdapter<FuelType>(this.activity, R.layout.layout_gridview_item) {
        @Override
        protected void convert(ViewHolder helper, FuelType item) {
          TextView fuelName = (TextView)helper.getConvertView().findViewById(R.id.textview);
          fuelName.setText(item.getFuelTypeName());
          if (item.isChecked) {
            fuelName.setTextColor(PickFragment.this.getResources().getColor(R.color.tangerine));
            fuelName.setBackgroundResource(R.drawable.bg_griditem_selected);
          } else {
            fuelName.setTextColor(PickFragment.this.getResources().getColor(R.color.text_color_black));
            fuelName.setBackgroundResource(R.drawable.bg_gridview_item);
          }
        }
      };
      for (int i = 0; i < this.fuelList.size(); i++) {
        this.fuelList.get(i).isChecked = false;
      }
      this.fuelAdapter.clear();
      this.fuelAdapter.addAll(this.fuelList);
      this.fuelGrid.setAdapter(this.fuelAdapter);
      this.fuelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          PickFragment.this.selectedFuel = ((FuelType)parent.getItemAtPosition(position));
          if (PickFragment.this.selectedFuel.isChecked == true) {
            PickFragment.this.selectedFuel.isChecked = false;
            PickFragment.this.selectedFuel = null;
            PickFragment.this.fuelCondition = null;
          } else {
            for (int i = 0; i < PickFragment.this.fuelList.size(); i++) {
              if (position == i)
                PickFragment.this.fuelList.get(i).isChecked = true;
              else {
                PickFragment.this.fuelList.get(i).isChecked = false;
              }
            }
          }
          PickFragment.this.fuelAdapter.notifyDataSetChanged();
          PickFragment.this.loadSearchCount();
        }
      });
    }
  }

  /**
   * Spec grid with the same toggle and count-refresh behaviour. loadVehicles sends the spec's name
   * rather than an id.
   */
  private void initSpecPanel() {
    if (this.specList != null) {
      this.specAdapter = new BaseListAdapter<SpecificationItem>(this.activity, R.layout.layout_gridview_item) {
        @Override
        protected void convert(ViewHolder helper, SpecificationItem item) {
          TextView specName = (TextView)helper.getConvertView().findViewById(R.id.textview);
          specName.setText(item.getVehicleStandardName());
          if (item.isChecked) {
            specName.setTextColor(PickFragment.this.getResources().getColor(R.color.tangerine));
            specName.setBackgroundResource(R.drawable.bg_griditem_selected);
          } else {
            specName.setTextColor(PickFragment.this.getResources().getColor(R.color.text_color_black));
            specName.setBackgroundResource(R.drawable.bg_gridview_item);
          }
        }
      };
      for (int i = 0; i < this.specList.size(); i++) {
        this.specList.get(i).isChecked = false;
      }
      this.specAdapter.clear();
      this.specAdapter.addAll(this.specList);
      this.specGrid.setAdapter(this.specAdapter);
      this.specGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          PickFragment.this.selectedSpec = ((SpecificationItem)parent.getItemAtPosition(position));
          if (PickFragment.this.selectedSpec.isChecked == true) {
            PickFragment.this.selectedSpec.isChecked = false;
            PickFragment.this.selectedSpec = null;
            PickFragment.this.specCondition = null;
          } else {
            for (int i = 0; i < PickFragment.this.specList.size(); i++) {
              if (position == i)
                PickFragment.this.specList.get(i).isChecked = true;
              else {
                PickFragment.this.specList.get(i).isChecked = false;
              }
            }
          }
          PickFragment.this.specAdapter.notifyDataSetChanged();
          PickFragment.this.loadSearchCount();
        }
      });
    }
  }

  /**
   * Request code 1 returns from CityActivity and request code 2 from SearchActivity. resultCode is
   * not checked; only the presence of a data Intent is.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if ((requestCode == 1) && (data != null)) {
      this.selectedArea = ((AreaItem)data.getSerializableExtra("area"));
      if (this.selectedArea != null) {
        // The picked area is also stored in AppContext.currentArea, so it replaces the app-wide
        // area used when this fragment next starts with no area.
        AppContext.currentArea = this.selectedArea;

        String city_name = this.selectedArea.getF_FullName();
        if (city_name.endsWith("市")) {
          city_name = city_name.substring(0, city_name.lastIndexOf("市"));
        }
        this.cityView.setText(city_name);
        this.vehicleList.setRefreshing();
      }
    }
    else if ((requestCode == 2) && (data != null)) {
      this.searchContent = data.getStringExtra("searchContent");
      // The result path reloads through setRefreshing, while the handler path passes false and
      // reloads directly after a delay.
      applySearch(true);
    }
  }

  /**
   * Replaces the search tag with the current searchContent. With fromSearch set,
   * resetAllConditions clears the other selections but keeps the search and clears the flag;
   * otherwise only the tag list is rebuilt.
   */
  private void applySearch(boolean isRefresh) {
    this.searchCondition = null;
    this.searchCondition = new VsConditionItem();
    this.searchCondition.type = VsConditionItem.TYPE.SEARCH;
    this.searchCondition.typeName = this.searchContent;
    if (this.fromSearch) {
      resetAllConditions();
    } else {
      rebuildConditions();
    }
    if (!isRefresh) {
      // Empties the visible list at once. Paging is reset and page 1 requested only after one
      // second, through a Handler bound to the calling main thread.
      this.vehicleAdapter.clear();
      this.vehicleAdapter.notifyDataSetChanged();
      new Handler().postDelayed(new Runnable() {
        public void run() {
          PickFragment.this.resetPaging();
          PickFragment.this.loadVehicles();
        }
      }
      , 1000L);
    }
    else {
      this.vehicleList.setRefreshing();
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.img_gotop:
      this.vehicleList.setRefreshing();
      break;
    case R.id.btn_call:
      Intent phoneIntent = new Intent(this.activity, ContactCustomerServiceActivity.class);
      startActivity(phoneIntent);
      break;
    // The sort tab opens only after loadConditions has supplied sortList. The brand and price tabs
    // open regardless and rely on their panel builders to skip null lists.
    case R.id.layout_pick_sort:
      if (this.sortList != null)
        switchTab(0);
      break;
    case R.id.layout_pick_brand:
      switchTab(1);
      break;
    case R.id.layout_pick_pricce:
      switchTab(2);
      break;
    case R.id.layout_pick_filter:
      switchTab(4);
      break;
    case R.id.tv_city:
      Intent cityIntent = new Intent(this.activity, CityActivity.class);
      startActivityForResult(cityIntent, 1);
      break;
    // Records that other conditions exist before opening SearchActivity with request code 2, and
    // closes any open panel with its tab unhighlighted.
    case R.id.layout_pick_search:
      if ((this.brandCondition != null) || (this.priceCondition != null) || (this.typeCondition != null) || (this.gearboxCondition != null) || (this.driveCondition != null) ||
        (this.fuelCondition != null)) {
        this.fromSearch = true;
      }
      Intent searchIntent = new Intent(this.activity, SearchActivity.class);
      startActivityForResult(searchIntent, 2);
      if (this.filterShowing) {
        this.filterShowing = false;
        this.contentStub.setVisibility(View.GONE);
        unhighlightTab(this.currentTab);
      }
      break;
    case R.id.tv_vs_reset:
      // The reset tag clears every condition, including the search when fromSearch is false, then
      // reloads from page 1.
      resetAllConditions();
      this.vehicleList.setRefreshing();
      break;
    case R.id.tv_pick_filter_reset:
      // Each set grid selection and its condition are cleared, and its panel is rebuilt with
      // nothing checked. The list is not reloaded; only the result count is refreshed.
      if (this.selectedType != null) {
        this.typeCondition = null;
        this.selectedType = null;
        initTypePanel();
      }
      if (this.selectedGearbox != null) {
        this.gearboxCondition = null;
        this.selectedGearbox = null;
        initGearboxPanel();
      }
      if (this.selectedDrive != null) {
        this.driveCondition = null;
        this.selectedDrive = null;
        initDrivePanel();
      }
      if (this.selectedFuel != null) {
        this.fuelCondition = null;
        this.selectedFuel = null;
        initFuelPanel();
      }
      if (this.selectedSpec != null) {
        this.specCondition = null;
        this.selectedSpec = null;
        initSpecPanel();
      }
      loadSearchCount();
      break;
    case R.id.tv_pick_filter_result:
      this.typeCondition = null;
      // A type with an empty id produces no tag. Gearbox, drive, fuel and spec tags are built
      // whenever a selection exists.
      if ((this.selectedType != null) && (!TextUtils.isEmpty(this.selectedType.getId()))) {
        this.typeCondition = new VsConditionItem();
        this.typeCondition.type = VsConditionItem.TYPE.VEHICLETYPES;
        this.typeCondition.typeName = this.selectedType.getVehicleTypeName();
      }
      this.gearboxCondition = null;
      if (this.selectedGearbox != null) {
        this.gearboxCondition = new VsConditionItem();
        this.gearboxCondition.type = VsConditionItem.TYPE.GEARBOXS;
        this.gearboxCondition.typeName = this.selectedGearbox.getGearboxName();
      }
      this.driveCondition = null;
      if (this.selectedDrive != null) {
        this.driveCondition = new VsConditionItem();
        this.driveCondition.type = VsConditionItem.TYPE.DRIVES;
        this.driveCondition.typeName = this.selectedDrive.getGearboxName();
      }
      this.fuelCondition = null;
      if (this.selectedFuel != null) {
        this.fuelCondition = new VsConditionItem();
        this.fuelCondition.type = VsConditionItem.TYPE.FUELTYPE;
        this.fuelCondition.typeName = this.selectedFuel.getFuelTypeName();
      }
      this.specCondition = null;
      if (this.selectedSpec != null) {
        this.specCondition = new VsConditionItem();
        this.specCondition.type = VsConditionItem.TYPE.SPECIFICATION;
        this.specCondition.typeName = this.selectedSpec.getVehicleStandardName();
      }
      // switchTab rebuilds the tag list before closing the filter panel, so the new tags appear
      // and the following refresh uses the same selections.
      switchTab(4);
      this.vehicleList.setRefreshing();
    }
  }

  /**
   * Keeps the search text only when fromSearch was set, consuming the flag. Then clears each
   * condition that is set and rebuilds its panel unchecked, and finally rebuilds the tag list.
   */
  private void resetAllConditions()
  {
    if (!this.fromSearch) {
      if (this.searchCondition != null) {
        this.searchCondition = null;
        this.searchContent = null;
      }
    }
    else this.fromSearch = false;

    // The brand reset clears the series and redraws the series list but leaves selectedBrand; with
    // brandCondition null, the requests ignore the brand.
    if (this.brandCondition != null) {
      this.brandCondition = null;
      this.selectedSeries = null;
      refreshSeries();
    }
    if (this.selectedPrice != null) {
      this.priceCondition = null;
      this.selectedPrice = null;
      initPricePanel();
    }
    if (this.selectedType != null) {
      this.typeCondition = null;
      this.selectedType = null;
      initTypePanel();
    }
    if (this.selectedGearbox != null) {
      this.gearboxCondition = null;
      this.selectedGearbox = null;
      initGearboxPanel();
    }
    if (this.selectedDrive != null) {
      this.driveCondition = null;
      this.selectedDrive = null;
      initDrivePanel();
    }
    if (this.selectedFuel != null) {
      this.fuelCondition = null;
      this.selectedFuel = null;
      initFuelPanel();
    }
    if (this.selectedSpec != null) {
      this.specCondition = null;
      this.selectedSpec = null;
      initSpecPanel();
    }
    rebuildConditions();
  }

  /**
   * Builds the tag list in a fixed order: search, brand, price, type, gearbox, drive, fuel, spec.
   * Only non-null conditions are added, so tag positions shift as conditions come and go.
   */
  private void rebuildConditions() {
    this.conditions.clear();
    if (this.searchCondition != null) {
      this.conditions.add(this.searchCondition);
    }
    if (this.brandCondition != null) {
      this.conditions.add(this.brandCondition);
    }
    if (this.priceCondition != null) {
      this.conditions.add(this.priceCondition);
    }
    if (this.typeCondition != null) {
      this.conditions.add(this.typeCondition);
    }
    if (this.gearboxCondition != null) {
      this.conditions.add(this.gearboxCondition);
    }
    if (this.driveCondition != null) {
      this.conditions.add(this.driveCondition);
    }
    if (this.fuelCondition != null) {
      this.conditions.add(this.fuelCondition);
    }
    if (this.specCondition != null) {
      this.conditions.add(this.specCondition);
    }
    showConditionTags();
  }

  /**
   * An empty list hides the tag bar. Otherwise the first call inflates the stub and wires the
   * adapter and tag clicks. Later calls fail in inflate, so the catch block becomes the usual
   * path: it shows the stub and hands the adapter the current list.
   */
  private void showConditionTags() {
    if (this.conditions.size() == 0) {
      if (this.conditionAdapter != null) {
        this.conditionAdapter.clear();
        this.conditions.clear();
      }
      this.conditionStub.setVisibility(View.GONE);
    } else {
      // inflate() throws once the stub has already been inflated
      try {
        View view = this.conditionStub.inflate();
        this.tagLayout = ((FlowTagLayout)view.findViewById(R.id.layout_flowtag));
        this.resetTag = ((TextView)view.findViewById(R.id.tv_vs_reset));
        this.resetTag.setOnClickListener(this);

        if (this.conditionAdapter == null) {
          this.conditionAdapter = new ConditionTagAdapter<>(this.activity);
          this.tagLayout.setAdapter(this.conditionAdapter);
          this.conditionAdapter.setData(this.conditions);
          this.tagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
              // A tag click clears both the condition and the selection behind it, rebuilds that
              // panel unchecked, rebuilds the tags and reloads. A search tag clears searchContent
              // so it leaves the requests too.
              VsConditionItem condition = (VsConditionItem)parent.getAdapter().getItem(position);
              switch (condition.type) {
              case SEARCH:
                PickFragment.this.searchContent = null;
                PickFragment.this.searchCondition = null;
                break;
              case BRAND:
                PickFragment.this.selectedSeries = null;
                PickFragment.this.brandCondition = null;
                PickFragment.this.refreshSeries();
                break;
              case VEHICLEPRICE:
                PickFragment.this.priceCondition = null;
                PickFragment.this.selectedPrice = null;
                PickFragment.this.initPricePanel();
                break;
              case VEHICLETYPES:
                PickFragment.this.typeCondition = null;
                PickFragment.this.selectedType = null;
                PickFragment.this.initTypePanel();
                break;
              case GEARBOXS:
                PickFragment.this.gearboxCondition = null;
                PickFragment.this.selectedGearbox = null;
                PickFragment.this.initGearboxPanel();
                break;
              case DRIVES:
                PickFragment.this.driveCondition = null;
                PickFragment.this.selectedDrive = null;
                PickFragment.this.initDrivePanel();
                break;
              case FUELTYPE:
                PickFragment.this.fuelCondition = null;
                PickFragment.this.selectedFuel = null;
                PickFragment.this.initFuelPanel();
                break;
              case SPECIFICATION:
                PickFragment.this.specCondition = null;
                PickFragment.this.selectedSpec = null;
                PickFragment.this.initSpecPanel();
              }

              PickFragment.this.rebuildConditions();
              PickFragment.this.vehicleList.setRefreshing();
            }
          });
        }
        else
          this.conditionAdapter.setData(this.conditions);
      }
      catch (Exception e) {
        this.conditionStub.setVisibility(View.VISIBLE);
        if (this.conditionAdapter != null)
          this.conditionAdapter.setData(this.conditions); 
      }
    }
  }

  /**
   * Shows the total for two seconds when showCount is set; a total of 37 gives 为您找到37辆新车. A
   * load-more clears showCount first, so the bar only appears for first pages.
   */
  private void showCountHint() {
    if (this.showCount) {
      this.countBar.setVisibility(View.VISIBLE);
      this.countLabel.setText("为您找到" + this.totalCount + "辆新车");
      this.uiHandler.postDelayed(new Runnable() {
        public void run() {
          PickFragment.this.countBar.setVisibility(View.GONE);
        }
      }
      , 2000L);
    }
  }

  /**
   * Rebuilds the tags first, then either closes the panel when the same tab is open or highlights
   * the tab and shows its panel. The stub is inflated on the first open; later inflate calls fail
   * into the catch block, which only makes the stub visible again.
   */
  private void switchTab(int tabIndex)
  {
    rebuildConditions();
    if ((this.filterShowing) && (tabIndex == this.currentTab)) {
      this.filterShowing = false;
      this.contentStub.setVisibility(View.GONE);
      unhighlightTab(tabIndex);
    } else {
      this.filterShowing = true;
      highlightTab(tabIndex);
      try {
        View view = this.contentStub.inflate();
        this.sortListView = ((ListView)view.findViewById(R.id.lv_pick_sort));
        this.brandPanel = ((FrameLayout)view.findViewById(R.id.framelayout_pick_brand));
        this.brandRecycler = ((RecyclerView)view.findViewById(R.id.rv_brand));
        this.seriesListView = ((PinnedHeaderListView)view.findViewById(R.id.lv_brandseries));
        this.sideHint = ((TextView)view.findViewById(R.id.tvSideBarHint));
        this.letterIndex = ((IndexBar)view.findViewById(R.id.indexBar));
        this.brandLayoutManager = new LinearLayoutManager(this.activity);
        this.brandRecycler.setLayoutManager(this.brandLayoutManager);
        this.priceGrid = ((FullGridView)view.findViewById(R.id.gv_pick_price));
        this.filterPanel = ((LinearLayout)view.findViewById(R.id.layout_pick_filtercontent));
        this.typeGrid = ((FullGridView)view.findViewById(R.id.gv_pick_cartype));
        this.gearboxGrid = ((FullGridView)view.findViewById(R.id.gv_pick_transmission));
        this.driveGrid = ((FullGridView)view.findViewById(R.id.gv_pick_drivetype));
        this.fuelGrid = ((FullGridView)view.findViewById(R.id.gv_pick_fueltype));
        this.specGrid = ((FullGridView)view.findViewById(R.id.gv_pick_specification));
        this.filterReset = ((TextView)view.findViewById(R.id.tv_pick_filter_reset));
        this.filterResult = ((TextView)view.findViewById(R.id.tv_pick_filter_result));
        this.filterReset.setOnClickListener(this);
        this.filterResult.setOnClickListener(this);
      }
      catch (Exception e) {
        this.contentStub.setVisibility(View.VISIBLE);
      }
      // Exactly one of the four panel views is made visible. Any index other than 0, 1, 2 or 4
      // leaves visibility as it was.
      switch (tabIndex) {
      case 0:
        this.sortListView.setVisibility(View.VISIBLE);
        this.brandPanel.setVisibility(View.GONE);
        this.priceGrid.setVisibility(View.GONE);
        this.filterPanel.setVisibility(View.GONE);
        // Panels are built lazily on first open. If the option list has not arrived yet, the
        // adapter stays null and the build is retried on the next open.
        if (this.sortAdapter == null) {
          initSortPanel();
        }
        break;
      case 1:
        this.sortListView.setVisibility(View.GONE);
        this.brandPanel.setVisibility(View.VISIBLE);
        this.priceGrid.setVisibility(View.GONE);
        this.filterPanel.setVisibility(View.GONE);
        if (this.brandItemAdapter == null)
          initBrandPanel();
        break;
      case 2:
        this.sortListView.setVisibility(View.GONE);
        this.brandPanel.setVisibility(View.GONE);
        this.priceGrid.setVisibility(View.VISIBLE);
        this.filterPanel.setVisibility(View.GONE);
        if (this.priceAdapter == null)
          initPricePanel();
        break;
      case 4:
        this.sortListView.setVisibility(View.GONE);
        this.brandPanel.setVisibility(View.GONE);
        this.priceGrid.setVisibility(View.GONE);
        this.filterPanel.setVisibility(View.VISIBLE);
        // typeAdapter acts as the marker for all five filter grids, so all five builders run
        // together while it is still null.
        if (this.typeAdapter == null) {
          initTypePanel();
          initGearboxPanel();
          initDrivePanel();
          initFuelPanel();
          initSpecPanel();
        }
        break;
      default:
        break;
      }
    }
    this.currentTab = tabIndex;
  }

  /**
   * Marks the given tab with the highlight color and selected icon and returns the other three
   * tabs to normal, so only one tab appears active.
   */
  public void highlightTab(int tabIndex)
  {
    switch (tabIndex) {
    case 0:
      this.sortLabel.setTextColor(this.activity.getResources().getColor(R.color.tangerine));
      this.sortIcon.setImageResource(R.drawable.icon_pick_selected);
      this.brandLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.brandIcon.setImageResource(R.drawable.icon_pick_normal);
      this.priceLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.priceIcon.setImageResource(R.drawable.icon_pick_normal);
      this.filterLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.filterIcon.setImageResource(R.drawable.icon_pick_normal);
      break;
    case 1:
      this.sortLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.sortIcon.setImageResource(R.drawable.icon_pick_normal);
      this.brandLabel.setTextColor(this.activity.getResources().getColor(R.color.tangerine));
      this.brandIcon.setImageResource(R.drawable.icon_pick_selected);
      this.priceLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.priceIcon.setImageResource(R.drawable.icon_pick_normal);
      this.filterLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.filterIcon.setImageResource(R.drawable.icon_pick_normal);
      break;
    case 2:
      this.sortLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.sortIcon.setImageResource(R.drawable.icon_pick_normal);
      this.brandLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.brandIcon.setImageResource(R.drawable.icon_pick_normal);
      this.priceLabel.setTextColor(this.activity.getResources().getColor(R.color.tangerine));
      this.priceIcon.setImageResource(R.drawable.icon_pick_selected);
      this.filterLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.filterIcon.setImageResource(R.drawable.icon_pick_normal);
      break;
    case 4:
      this.sortLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.sortIcon.setImageResource(R.drawable.icon_pick_normal);
      this.brandLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.brandIcon.setImageResource(R.drawable.icon_pick_normal);
      this.priceLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.priceIcon.setImageResource(R.drawable.icon_pick_normal);
      this.filterLabel.setTextColor(this.activity.getResources().getColor(R.color.tangerine));
      this.filterIcon.setImageResource(R.drawable.icon_pick_selected);
    }
  }

  /**
   * Resets only the given tab; used when a panel closes, when no other tab needs to change.
   */
  public void unhighlightTab(int tabIndex)
  {
    switch (tabIndex) {
    case 0:
      this.sortLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.sortIcon.setImageResource(R.drawable.icon_pick_normal);
      break;
    case 1:
      this.brandLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.brandIcon.setImageResource(R.drawable.icon_pick_normal);
      break;
    case 2:
      this.priceLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.priceIcon.setImageResource(R.drawable.icon_pick_normal);
      break;
    case 4:
      this.filterLabel.setTextColor(this.activity.getResources().getColor(R.color.text_color_black));
      this.filterIcon.setImageResource(R.drawable.icon_pick_normal);
    }
  }

  /**
   * Resets paging so the next load fetches page 1, replaces the adapter contents and may show the
   * count bar.
   */
  private void resetPaging()
  {
    this.pageIndex = 1;
    this.noMoreData = false;
    this.showCount = true;
  }

  /**
   * Builds the request body from the current selected fields, not from the tag list, then posts
   * it. The page index is sent as a string, and optional filters are added only when present.
   */
  private void loadVehicles() {
    if (this.noMoreData) {
      return;
    }
    JSONObject data = new JSONObject();
    try {
      data.put("PageIndex", "" + this.pageIndex);
      if (this.selectedArea != null) {
        data.put("AreaId", this.selectedArea.getId());
      }
      // An empty sort id marks the synthetic default sort, which is left out of the request.
      if ((this.sortItem != null) && (!TextUtils.isEmpty(this.sortItem.getId()))) {
        data.put("IntelligentSortId", this.sortItem.getId());
      }
      // brandCondition decides whether brand filtering applies. Empty ids, such as the synthetic
      // unrestricted brand's, are never sent.
      if ((this.brandCondition != null) && (this.selectedBrand != null)) {
        if (!TextUtils.isEmpty(this.selectedBrand.getId())) {
          data.put("BrandId", this.selectedBrand.getId());
        }
        if ((this.selectedSeries != null) && (!TextUtils.isEmpty(this.selectedSeries.getId()))) {
          data.put("SeriesId", this.selectedSeries.getId());
        }
      }
      // The synthetic unlimited band has a maximum of 0, so it adds no VehiclePrice object. A real
      // band sends both bounds nested under VehiclePrice.
      if ((this.selectedPrice != null) && (this.selectedPrice.getIntervalMaxPrice() != 0)) {
        JSONObject price = new JSONObject();
        price.put("IntervalMinPrice", this.selectedPrice.getIntervalMinPrice());
        price.put("IntervalMaxPrice", this.selectedPrice.getIntervalMaxPrice());
        data.put("VehiclePrice", price);
      }
      // Grid selections are read directly, so a type picked but not yet confirmed with the result
      // button is already included by the next load.
      if (this.selectedType != null) {
        data.put("VehicleTypeId", this.selectedType.getId());
      }
      if (this.selectedGearbox != null) {
        data.put("GearboxId", this.selectedGearbox.getId());
      }
      if (this.selectedDrive != null) {
        data.put("DriveId", this.selectedDrive.getId());
      }
      if (this.selectedFuel != null) {
        data.put("FuelTypeId", this.selectedFuel.getId());
      }
      if (this.selectedSpec != null) {
        data.put("VehicleStandardName", this.selectedSpec.getVehicleStandardName());
      }
      if (!TextUtils.isEmpty(this.searchContent)) {
        // Spaces in the search text are sent as underscores; "a b" becomes "a_b".
        data.put("SearchContent", this.searchContent.replace(" ", "_"));
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    RequestManager.getInstance().sendJsonRequest(TAG, "https://int.carshop.example/Api/V1C/GetVehicle", data, new Response.Listener<JSONObject>()
    {
      @Override
      public void onResponse(JSONObject response)
      {
        // The refresh indicator is stopped before parsing, so it ends on every success-path
        // outcome, including the empty and error branches.
        PickFragment.this.vehicleList.onRefreshComplete();
        try
        {
          if (response != null) {
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(response.toString());
            // Only Code 0 is treated as success; any other code shows the empty view and leaves
            // the list as it was.
            int code = json.getInteger("Code");
            if (code == 0) {
              com.alibaba.fastjson.JSONObject mJsonObject = json.getJSONObject("Data");
              // The total is read from the TotolCount key in exactly that spelling.
              PickFragment.this.totalCount = mJsonObject.getInteger("TotolCount");
              JSONArray jsonVehicles = mJsonObject.getJSONArray("Vehicles");
              if ((jsonVehicles != null) && (jsonVehicles.size() > 0)) {
                List<FilterVehicle> items = JSONArray.parseArray(jsonVehicles.toJSONString(), FilterVehicle.class);
                if ((items != null) && (items.size() > 0)) {
                  PickFragment.this.emptyView.setVisibility(View.GONE);
                  PickFragment.this.showCountHint();
                  PickFragment.this.vehicleList.onPageLoaded(items);
                  // Page 1 replaces the adapter contents and later pages append, which is why
                  // resetPaging must run before a fresh load.
                  if (PickFragment.this.pageIndex == 1) {
                    PickFragment.this.vehicleAdapter.clear();
                  }
                  PickFragment.this.vehicleAdapter.addAll(items);
                  // Paging ends when the loaded row count equals the total. If pages bring 10, 10
                  // and 5 rows with a total of 25, the third response makes the count 25 and
                  // switches the footer to no-more-data.
                  PickFragment.this.noMoreData = (PickFragment.this.vehicleAdapter.getCount() == PickFragment.this.totalCount);
                  if (PickFragment.this.noMoreData) {
                    PickFragment.this.vehicleList.showNoMoreData();
                  } else {
                    PickFragment.this.vehicleList.showMoreToLoad();
                  }
                  // The page number advances only after a page that contained vehicles, so an
                  // empty response leaves it unchanged.
                  PickFragment.this.pageIndex++;
                } else {
                  PickFragment.this.emptyView.setVisibility(View.VISIBLE);
                }
              } else {
                // An empty Vehicles array clears the list only on page 1. On later pages the rows
                // already loaded stay, with the empty view shown as well.
                if (PickFragment.this.pageIndex == 1) {
                  PickFragment.this.vehicleAdapter.clear();
                }
                PickFragment.this.emptyView.setVisibility(View.VISIBLE);
              }
            } else {
              PickFragment.this.emptyView.setVisibility(View.VISIBLE);
            }
          } else {
            PickFragment.this.emptyView.setVisibility(View.VISIBLE);
          }
        }
        catch (Exception e) {
          e.printStackTrace();
          PickFragment.this.emptyView.setVisibility(View.VISIBLE);
        }
      }
    }
    , new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // A network failure shows a toast, stops the refresh indicator and puts the footer into
        // its load-failed state.
        Toast.makeText(PickFragment.this.activity, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
        PickFragment.this.vehicleList.onRefreshComplete();
        PickFragment.this.vehicleList.showLoadFailed();
      }
    });
  }

  /**
   * Fetches every option list in one request. Missing or empty arrays leave their fields null, and
   * the error listener does nothing, so the matching panels are simply never built.
   */
  private void loadConditions()
  {
    RequestManager.getInstance().sendRequest(TAG, "https://int.carshop.example/Api/Vehicle/GetCondition", com.alibaba.fastjson.JSONObject.class, new Response.Listener<com.alibaba.fastjson.JSONObject>()
    {
      @Override
      public void onResponse(com.alibaba.fastjson.JSONObject response) {
        try {
          if (response != null) {
            int code = response.getInteger("Code");
            if (code == 0) {
              com.alibaba.fastjson.JSONObject root = response.getJSONObject("Data");
              if (root != null) {
                JSONArray jsonSorts = root.getJSONArray("IntelligentSort");
                if ((jsonSorts != null) && (jsonSorts.size() > 0)) {
                  PickFragment.this.sortList = JSONArray.parseArray(jsonSorts.toJSONString(), IntelligentSort.class);
                  if (PickFragment.this.sortList != null) {
                    IntelligentSort item = new IntelligentSort();
                    item.setId("");
                    item.setName("默认排序");
                    // Inserts a synthetic default sort with an empty id at index 0, so the sort
                    // panel always offers a way back to the default order.
                    PickFragment.this.sortList.add(0, item);
                  }
                }
                com.alibaba.fastjson.JSONObject brands = root.getJSONObject("BrandSeries");
                if (brands != null) {
                  JSONArray jsonCommon = brands.getJSONArray("CommonBrandSeries");
                  if ((jsonCommon != null) && (jsonCommon.size() > 0)) {
                    PickFragment.this.commonBrands = JSONArray.parseArray(jsonCommon.toJSONString(), BrandItem.class);
                  }
                  JSONArray jsonNormals = brands.getJSONArray("NormalBrandSeries");
                  if ((jsonNormals != null) && (jsonNormals.size() > 0)) {
                    PickFragment.this.normalBrands = JSONArray.parseArray(jsonNormals.toJSONString(), BrandItem.class);
                  }
                }
                JSONArray jsonPrices = root.getJSONArray("VehiclePrice");
                if ((jsonPrices != null) && (jsonPrices.size() > 0)) {
                  PickFragment.this.priceList = JSONArray.parseArray(jsonPrices.toJSONString(), VehiclePrice.class);
                  if (PickFragment.this.priceList != null) {
                    // Inserts the synthetic unlimited band at index 0 with both bounds 0.
                    // initPricePanel labels position 0 as unlimited, and the request builders skip
                    // a maximum of 0.
                    VehiclePrice item = new VehiclePrice();
                    item.setIntervalMinPrice(0);
                    item.setIntervalMaxPrice(0);
                    PickFragment.this.priceList.add(0, item);
                  }
                }
                com.alibaba.fastjson.JSONObject search = root.getJSONObject("Search");
                if (search != null) {
                  JSONArray jsonTypes = search.getJSONArray("VehicleTypes");
                  if ((jsonTypes != null) && (jsonTypes.size() > 0)) {
                    PickFragment.this.typeList = JSONArray.parseArray(jsonTypes.toJSONString(), VehicleTypes.class);
                  }
                  JSONArray jsonGearboxs = search.getJSONArray("Gearboxs");
                  if ((jsonGearboxs != null) && (jsonGearboxs.size() > 0)) {
                    PickFragment.this.gearboxList = JSONArray.parseArray(jsonGearboxs.toJSONString(), Gearboxs.class);
                  }
                  JSONArray jsonDrives = search.getJSONArray("Drives");
                  if ((jsonDrives != null) && (jsonDrives.size() > 0)) {
                    PickFragment.this.driveList = JSONArray.parseArray(jsonDrives.toJSONString(), Drives.class);
                  }
                  JSONArray jsonFuels = search.getJSONArray("FuelType");
                  if ((jsonFuels != null) && (jsonFuels.size() > 0)) {
                    PickFragment.this.fuelList = JSONArray.parseArray(jsonFuels.toJSONString(), FuelType.class);
                  }
                  JSONArray jsonSpecs = search.getJSONArray("VehicleStrand");
                  if ((jsonSpecs != null) && (jsonSpecs.size() > 0))
                    PickFragment.this.specList = JSONArray.parseArray(jsonSpecs.toJSONString(), SpecificationItem.class);
                }
              }
            }
          }
        }
        catch (com.alibaba.fastjson.JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
    , new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
      }
    });
  }

  /**
   * Sends the same filters as loadVehicles, without the page index or sort, and writes the
   * returned count into the filter result button.
   */
  private void loadSearchCount() {
    JSONObject data = new JSONObject();
    try {
      if (this.selectedArea != null) {
        data.put("AreaId", this.selectedArea.getId());
      }
      if ((this.brandCondition != null) && (this.selectedBrand != null)) {
        if (!TextUtils.isEmpty(this.selectedBrand.getId())) {
          data.put("BrandId", this.selectedBrand.getId());
        }
        if ((this.selectedSeries != null) && (!TextUtils.isEmpty(this.selectedSeries.getId()))) {
          data.put("SeriesId", this.selectedSeries.getId());
        }
      }
      if ((this.selectedPrice != null) && (this.selectedPrice.getIntervalMaxPrice() != 0)) {
        JSONObject price = new JSONObject();
        price.put("IntervalMinPrice", this.selectedPrice.getIntervalMinPrice());
        price.put("IntervalMaxPrice", this.selectedPrice.getIntervalMaxPrice());
        data.put("VehiclePrice", price);
      }
      if (this.selectedType != null) {
        data.put("VehicleTypeId", this.selectedType.getId());
      }
      if (this.selectedGearbox != null) {
        data.put("GearboxId", this.selectedGearbox.getId());
      }
      if (this.selectedDrive != null) {
        data.put("DriveId", this.selectedDrive.getId());
      }
      if (this.selectedFuel != null) {
        data.put("FuelTypeId", this.selectedFuel.getId());
      }
      if (this.selectedSpec != null) {
        data.put("VehicleStandardName", this.selectedSpec.getVehicleStandardName());
      }
      if (!TextUtils.isEmpty(this.searchContent)) {
        data.put("SearchContent", this.searchContent.replace(" ", "_"));
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    RequestManager.getInstance().sendJsonRequest(TAG, "https://int.carshop.example/Api/Vehicle/GetSearchCount", data, new Response.Listener<JSONObject>()
    {
      @Override
      public void onResponse(JSONObject response) {
        try {
          if (response != null) {
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(response.toString());
            LogUtil.debug("车源数量 : ", json.toJSONString());
            int code = json.getInteger("Code");
            // Data is read as a string and shown between 查看 and 条车源. A non-zero code, a parse
            // failure or a network error shows a count of 0 instead.
            if (code == 0)
              PickFragment.this.filterResult.setText("查看" + json.getString("Data") + "条车源");
            else
              PickFragment.this.filterResult.setText("查看0条车源");
          }
        } catch (Exception e) {
          e.printStackTrace();
          PickFragment.this.filterResult.setText("查看0条车源");
        }
      }
    }
    , new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Besides zeroing the count, a network error shows the same no-connection toast as a
        // failed list load.
        PickFragment.this.filterResult.setText("查看0条车源");
        Toast.makeText(PickFragment.this.activity, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Cancels every pending request tagged TAG, so no response handler runs after the fragment is
   * destroyed.
   */
  public void onDestroy()
  {
    super.onDestroy();
    RequestManager.getInstance().cancelAll(TAG);
  }
}
