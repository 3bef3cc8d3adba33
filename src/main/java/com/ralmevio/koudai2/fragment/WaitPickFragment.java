/*
 * Shows the user's orders with OrderSatus 3, page by page, in a pull-to-refresh list.
 * onActivityCreated sets up the adapter and listeners, then calls resetPaging and loadOrders to
 * fetch page 1. Pulling to refresh repeats that pair, and reaching the last item calls loadOrders
 * for the next page. The shared fields pageIndex, isLoading, isAllLoaded and totalCount coordinate
 * these calls. Requests carry TAG so that a reset or onDestroy can cancel them, and tapping an
 * order that has an id opens its detail screen.
 */
package com.ralmevio.koudai2.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.activity.OrderDeailActivity;
import com.ralmevio.koudai2.model.OrderItem;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.bumptech.glide.Glide;
import com.ralmevio.koudai2.ui.pulltorefresh.PullToRefreshBase;
import com.ralmevio.koudai2.ui.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

/**
 * 待提车的fragment
 */
public class WaitPickFragment extends Fragment {
    /**
     * Also the request tag that resetPaging and onDestroy use to cancel pending loads.
     */
    public static final String TAG = "WaitPickFragment";

    private Context context;

    private BaseListAdapter<OrderItem> adapter;

    /**
     * True once the adapter holds at least totalCount rows. It blocks further paging until
     * resetPaging clears it.
     */
    private boolean isAllLoaded;

    /**
     * Guards against overlapping requests. It is set before sending and cleared at the start of
     * both callbacks.
     */
    private boolean isLoading;

    /**
     * The 1-based page to request next. It advances only after a page that contains items.
     */
    private int pageIndex = 1;
    /**
     * Total order count reported by the last successful response; used to decide isAllLoaded.
     */
    private int totalCount = 0;

    private PullToRefreshListView listView;
    private ImageView goTopButton;

    private LinearLayout noDataLayout;

    public static WaitPickFragment newInstance() {
        return new WaitPickFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_orderlist, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        goTopButton = (ImageView) rootView.findViewById(R.id.img_gotop);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.layout_nodata);
        // The shared no-data layout is reused here: the message is set to "您还没有订单哦！" ("You don't
        // have any orders yet!"), and its other text and call button are hidden.
        TextView tvNoCars = (TextView) noDataLayout.findViewById(R.id.tv_nocars);
        TextView tvNoData = (TextView) noDataLayout.findViewById(R.id.textview_nodata);
        Button btnCall = (Button) noDataLayout.findViewById(R.id.btn_call);
        tvNoCars.setText("您还没有订单哦！");
        tvNoData.setVisibility(View.GONE);
        btnCall.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Used for the adapter and for the detail Intent, so initListView must run after this.
        context = getActivity();
        initListView();
        // Paging is reset before the first load so that loadOrders' guard lets the request
        // through.
        resetPaging();
        loadOrders();
    }

    private void initListView() {
        adapter = new BaseListAdapter<OrderItem>(context, R.layout.layout_orderlist_item) {
            @Override
            protected void convert(ViewHolder viewHolder, OrderItem orderItem) {
                View rootView = viewHolder.getConvertView();
                if (orderItem != null) {
                    viewHolder.setText(R.id.tv_createtime, orderItem.getCreateTime());
                    viewHolder.setImageUrl(R.id.img_detailimage, orderItem.getImgUrl()).setText(R.id.tv_carname, orderItem.getTitleValue()).setText(R.id.tv_color, orderItem.getColorName());
                    TextView tv_PriceStr = (TextView) rootView.findViewById(R.id.tv_priceStr);
                    TextView tv_price = (TextView) rootView.findViewById(R.id.tv_price);
                    // The check compares strings, so only the exact text "0.00" counts as having
                    // no deal price. For "12.50" the row shows "成交价" (deal price) and "12.50万";
                    // for "0.00" it shows "参考价" (reference price) with the guide price.
                    if (!"0.00".equals(orderItem.getActualPriceStr())) {
                        tv_PriceStr.setText("成交价");
                        tv_price.setText(orderItem.getActualPriceStr() + "万");
                    } else {
                        tv_PriceStr.setText("参考价");
                        tv_price.setText(orderItem.getGuidePriceStr() + "万");
                    }
                    TextView tv_Count = (TextView) rootView.findViewById(R.id.tv_count);
                    // A count of 2 shows "x2台". A count of zero or less hides the view.
                    if (orderItem.getOrderCount() > 0) {
                        tv_Count.setText("x" + orderItem.getOrderCount() + "台");
                        tv_Count.setVisibility(View.VISIBLE);
                    } else {
                        tv_Count.setVisibility(View.GONE);
                    }

                    TextView tv_OrderStatus = (TextView) rootView.findViewById(R.id.tv_status);
                    // Maps status codes 1 to 4 and -1 to labels. Any other code leaves the text
                    // view unchanged.
                    switch (orderItem.getOrderSatus()) {
                        case 1:
                            tv_OrderStatus.setText("已下单");
                            break;
                        case 2:
                            tv_OrderStatus.setText("待签约");
                            break;
                        case 3:
                            tv_OrderStatus.setText("待提车");
                            break;
                        case 4:
                            tv_OrderStatus.setText("已提车");
                            break;
                        case -1:
                            tv_OrderStatus.setText("已取消");
                            break;
                    }
                }
            }
        };

        listView.initFooter();
        listView.setDrawingCacheEnabled(true);
        listView.setAdapter(adapter);

        // A pull resets to page 1 and reloads, and the page-1 branch of the response then replaces
        // the list contents.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                resetPaging();
                loadOrders();
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // loadOrders repeats this check and also skips the call while a request is in
                // flight.
                if (!isAllLoaded) {
                    loadOrders();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up through the parent view. A null item or an empty order id
                // opens nothing.
                OrderItem item = (OrderItem) parent.getItemAtPosition(position);
                if (item != null && !TextUtils.isEmpty(item.getOrderId())) {
                    Intent it = new Intent(context, OrderDeailActivity.class);
                    it.putExtra("orderId", item.getOrderId());
                    WaitPickFragment.this.startActivity(it);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests are paused while the list moves and resumed once it stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Glide.with(WaitPickFragment.this).resumeRequests();
                } else {
                    Glide.with(WaitPickFragment.this).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstChild = view.getChildAt(0);
                if (firstChild != null) {
                    // Estimates the scroll offset by assuming every row has the height of the
                    // first visible child. With row 5 at the top, rows 200 px high and a top of
                    // -50, the distance is 50 + 5×200 = 1050, which is over 1000, so the button
                    // shows.
                    int scrollDistance = -firstChild.getTop() + firstVisibleItem * firstChild.getHeight();
                    if (scrollDistance > 1000) {
                        goTopButton.setVisibility(View.VISIBLE);
                    } else {
                        goTopButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a pull-to-refresh, which goes through the refresh listener and reloads
                // page 1.
                listView.setRefreshing();
            }
        });


    }

    private void resetPaging() {
        pageIndex = 1;
        isAllLoaded = false;
        isLoading = false;
        // 重新加载时放弃正在加载的页
        RequestManager.getInstance().cancelRequests(TAG);
    }

    private void loadOrders() {
        // Does nothing once everything is loaded or while a request is pending.
        if (!isAllLoaded && !isLoading) {
            isLoading = true;

            HashMap<String, String> params = new HashMap<String, String>();
            // Asks the server for status 3 orders, for the page held in pageIndex.
            params.put("OrderSatus", "3");
            params.put("PageIndex", pageIndex + "");

            RequestManager.getInstance().sendRequest(TAG, params, "https://int.carshop.example/Api/V1C/GetOrders", JSONObject.class, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Cleared first so that any outcome below, including an exception, allows the
                    // next load.
                    isLoading = false;
                    listView.onRefreshComplete();
                    if (jsonObject != null) {
                        try {

                            // A Code other than 0 takes the no-data path below.
                            if (jsonObject.getInteger("Code") == 0) {
                                JSONObject data = jsonObject.getJSONObject("Data");
                                totalCount = data.getInteger("TotalCount");
                                JSONArray orders = data.getJSONArray("Orders");
                                if (orders != null && orders.size() > 0) {
                                    final List<OrderItem> tempList = JSONArray.parseArray(orders.toJSONString(), OrderItem.class);
                                    if (tempList != null && tempList.size() > 0) {
                                        listView.onPageLoaded(tempList);
                                        // On page 1 the old rows are cleared before the new ones
                                        // are added, so a refresh replaces the list instead of
                                        // extending it.
                                        if (pageIndex == 1) {
                                            adapter.clear();
                                        }

                                        adapter.addAll(tempList);

                                        // For example, with totalCount 25 the flag becomes true
                                        // once 25 rows are loaded, and paging stops.
                                        isAllLoaded = adapter.getCount() >= totalCount;

                                        if (isAllLoaded) {
                                            listView.showNoMoreData();
                                        }

                                        // Advanced only after rows were added, so an empty or
                                        // failed page is requested again next time.
                                        pageIndex++;
                                    } else {
                                        if (pageIndex == 1) {
                                            adapter.clear();
                                        }
                                        listView.setEmptyView(noDataLayout);
                                    }
                                } else {
                                    if (pageIndex == 1) {
                                        adapter.clear();
                                    }
                                    listView.setEmptyView(noDataLayout);
                                }
                            } else {
                                if (pageIndex == 1) {
                                    adapter.clear();
                                }
                                listView.setEmptyView(noDataLayout);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (pageIndex == 1) {
                                adapter.clear();
                            }
                            listView.setEmptyView(noDataLayout);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // pageIndex is left unchanged, so the next trigger retries the same page; on
                    // page 1 the stale rows are cleared.
                    isLoading = false;
                    if (pageIndex == 1) {
                        adapter.clear();
                    }
                    listView.onRefreshComplete();
                    listView.showLoadFailed();
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under TAG when the fragment is destroyed.
        RequestManager.getInstance().cancelRequests(TAG);
    }


}
