/*
 * Lists only the user's cancelled orders, in a paged pull-to-refresh list. Every request sends
 * OrderSatus -1 with the current page number. onActivityCreated sets up the adapter and listeners,
 * resets paging and fetches page one. A pull-down resets and reloads, and reaching the bottom
 * fetches the next page. The shared fields pageIndex, allLoaded and loading coordinate these
 * triggers with the Volley callbacks. Requests are tagged with TAG so that resetting or destroying
 * the fragment can cancel whatever is still pending.
 */
package com.ralmevio.koudai2.fragment;

import android.content.Context;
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
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.model.OrderItem;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.UiUtils;
import com.bumptech.glide.Glide;
import com.ralmevio.koudai2.ui.pulltorefresh.PullToRefreshBase;
import com.ralmevio.koudai2.ui.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

public class CancelFragment extends Fragment {

    private Context context;
    private PullToRefreshListView listView;
    private LinearLayout noDataLayout;
    private BaseListAdapter<OrderItem> adapter;
    private ImageView goTopView;
    /**
     * Next page to request, starting at 1; it grows by one after each page that actually added
     * rows.
     */
    private int pageIndex = 1;
    /**
     * Order total from the last successful response, used to tell when the adapter holds
     * everything.
     */
    private int totalCount = 0;
    /**
     * Set once the adapter count reaches totalCount, which stops both the last-item listener and
     * loadOrders from requesting more.
     */
    private boolean allLoaded;
    /**
     * Guards against overlapping requests while one page is still on its way.
     */
    private boolean loading;

    /**
     * Tag shared by all of this fragment's requests so that resetPaging and onDestroy can cancel
     * them together.
     */
    public static final String TAG = "CancelFragment";

    public static CancelFragment newInstance() {
        return new CancelFragment();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_orderlist, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        goTopView = (ImageView) rootView.findViewById(R.id.img_gotop);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.layout_nodata);
        // The empty-state layout keeps only its no-orders message, and the secondary text and call
        // button are hidden.
        TextView nocarsView = (TextView) noDataLayout.findViewById(R.id.tv_nocars);
        TextView nodataView = (TextView) noDataLayout.findViewById(R.id.textview_nodata);
        Button telButton = (Button) noDataLayout.findViewById(R.id.btn_call);
        nocarsView.setText("您还没有订单哦！");
        nodataView.setVisibility(View.GONE);
        telButton.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before setupListView, whose adapter uses it, and the adapter must
        // exist before loadOrders because the callbacks fill it.
        context = getActivity();
        setupListView();
        // Cancels any leftover request under TAG before page one is fetched.
        resetPaging();
        loadOrders();
    }

    private void setupListView() {
        adapter = new BaseListAdapter<OrderItem>(context, R.layout.layout_orderlist_item) {
            @Override
            protected void convert(ViewHolder helper, final OrderItem item) {
                // Rows are recycled, so each view is given a value here instead of keeping the one
                // from its previous order.
                View convertView = helper.getConvertView();
                if (item != null) {
                    helper.setText(R.id.tv_createtime, item.getCreateTime());
                    helper.setImageUrl(R.id.img_detailimage, item.getImgUrl())
                            .setText(R.id.tv_carname, item.getTitleValue())
                            .setText(R.id.tv_color, item.getColorName());
                    TextView priceStrView = (TextView) convertView.findViewById(R.id.tv_priceStr);
                    TextView priceView = (TextView) convertView.findViewById(R.id.tv_price);
                    // Only the literal "0.00" means no deal price yet, in which case the guide
                    // price is shown under the reference-price label. A value such as "8.80" is
                    // shown as "8.80万" under the deal-price label.
                    if (!"0.00".equals(item.getActualPriceStr())) {
                        priceStrView.setText("成交价");
                        priceView.setText(item.getActualPriceStr() + "万");
                    } else {
                        priceStrView.setText("参考价");
                        priceView.setText(item.getGuidePriceStr() + "万");
                    }
                    TextView countView = (TextView) convertView.findViewById(R.id.tv_count);
                    // An order count of 3 is shown as "x3台", and a count of 0 or below hides the
                    // view.
                    if (item.getOrderCount() > 0) {
                        countView.setText("x" + item.getOrderCount() + "台");
                        countView.setVisibility(View.VISIBLE);
                    } else {
                        countView.setVisibility(View.GONE);
                    }
                    TextView statusView = (TextView) convertView.findViewById(R.id.tv_status);
                    // Maps status codes -1 and 1 to 4 to labels, and any other code leaves this
                    // view's text unchanged.
                    switch (item.getOrderSatus()) {
                        case -1:
                            statusView.setText("已取消");
                            break;
                        case 1:
                            statusView.setText("已下单");
                            break;
                        case 2:
                            statusView.setText("待签约");
                            break;
                        case 3:
                            statusView.setText("待提车");
                            break;
                        case 4:
                            statusView.setText("已提车");
                            break;
                    }
                }
            }
        };
        listView.initFooter();
        listView.setDrawingCacheEnabled(true);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh restarts at page one, and the current rows are replaced only when that
                // page's data comes back.
                resetPaging();
                loadOrders();
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Together with the loading flag in loadOrders, this keeps bottom-of-list events
                // from asking for more than the total.
                if (!allLoaded) {
                    loadOrders();
                }
            }
        });
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions that give no item or an order with an empty id do nothing when tapped.
                OrderItem item = (OrderItem) parent.getItemAtPosition(position);
                if (item != null && !TextUtils.isEmpty(item.getOrderId())) {
                    // The order details are opened through UiUtils using this order's id.
                    UiUtils.openOrderDetail(context,item.getOrderId());
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Image loading is paused while the list scrolls and resumed when it stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Glide.with(CancelFragment.this).resumeRequests();
                } else {
                    Glide.with(CancelFragment.this).pauseRequests();
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstChild = absListView.getChildAt(0);
                if (firstChild == null) {
                    return;
                }
                // The offset is estimated as if all rows matched the first child's height. With
                // firstVisibleItem 6, height 180 and top -50, y = 50 + 1080 = 1130, which shows
                // the button.
                int top = firstChild.getTop();
                // 滚动距离超过 1000 像素时显示回到顶部按钮
                int y = -top + firstVisibleItem * firstChild.getHeight();
                if (y > 1000) {
                    goTopView.setVisibility(View.VISIBLE);
                } else {
                    goTopView.setVisibility(View.GONE);
                }
            }
        });
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button triggers the list's refreshing state rather than scrolling back to
                // the first row.
                listView.setRefreshing();
            }
        });
    }



    private void resetPaging() {
        pageIndex = 1;
        allLoaded = false;
        // Clearing loading here lets the next loadOrders call go out at once, even if an earlier
        // request had not finished when it was cancelled.
        loading = false;
        // 重新加载时放弃正在加载的页
        RequestManager.getInstance().cancelRequests(TAG);
    }

    /**
     * Does nothing if every order is loaded or a request is pending, and otherwise fetches the
     * page numbered pageIndex.
     */
    private void loadOrders() {
        if (!allLoaded && !loading) {
            loading = true;
            HashMap<String, String> params = new HashMap<>();
            // "-1" matches the cancelled status code that the rows label "已取消".
            params.put("OrderSatus", "-1");
            params.put("PageIndex", "" + pageIndex);
            RequestManager.getInstance().addRequest(TAG, params, "https://api.example/Api/V1C/GetOrders", JSONObject.class, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // loading is reset before parsing, so even a response that fails to parse
                    // frees the next load.
                    loading = false;
                    listView.onRefreshComplete();
                    if (response != null) {
                        try {
                            Integer code = response.getInteger("Code");
                            // Code 0 is the only success value. Any exception from absent fields
                            // goes to the catch below, which shows the empty view.
                            if (code == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                totalCount = data.getInteger("TotalCount");
                                JSONArray items = data.getJSONArray("Orders");
                                if (items != null && items.size() > 0) {
                                    List<OrderItem> datas = JSONArray.parseArray(items.toJSONString(), OrderItem.class);
                                    if (datas != null && datas.size() > 0) {
                                        listView.onPageLoaded(datas);
                                        // Clearing waits until page one's data is in hand, so a
                                        // refresh never leaves the list blank while waiting.
                                        if (pageIndex == 1) {
                                            adapter.clear();
                                        }
                                        adapter.addAll(datas);
                                        // For example, a TotalCount of 12 with pages of 10 sets
                                        // allLoaded after the second page, when the count reaches
                                        // 12.
                                        allLoaded = adapter.getCount() >= totalCount;
                                        if (allLoaded) {
                                            listView.showNoMoreData();
                                        }
                                        // Only a page that returned rows moves the counter, so the
                                        // next attempt after an empty or failed page asks for that
                                        // page again.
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
                        }catch (Exception  e) {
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
                public void onErrorResponse(VolleyError error) {
                    // Resetting loading allows a retry of the same page on the next bottom-of-list
                    // event. A failed first page also empties the list.
                    loading = false;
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
        // Cancels requests under TAG so that late responses do not touch the views of a destroyed
        // fragment.
        RequestManager.getInstance().cancelRequests(TAG);
    }

}
