/*
 * Lists the user's orders with status filter 2, one page at a time, in a pull-to-refresh list
 * backed by the GetOrders endpoint. Loading starts in onActivityCreated. A pull-down starts over
 * from page 1, and scrolling to the last row appends the following page. loadOrders and its Volley
 * callbacks share pageIndex, totalCount, allLoaded and loading, which block overlapping or surplus
 * requests. Each row shows price, quantity and status, and taps lead to OrderDeailActivity or,
 * through the information link, to PerfectInformationActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.activity.OrderDeailActivity;
import com.ralmevio.koudai2.activity.PerfectInformationActivity;
import com.ralmevio.koudai2.model.OrderItem;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.bumptech.glide.Glide;
import com.ralmevio.koudai2.ui.pulltorefresh.PullToRefreshBase;
import com.ralmevio.koudai2.ui.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingFragment extends Fragment {

    /**
     * Request tag used both when sending and when cancelling; it differs from OrderedFragment's
     * tag, so each fragment cancels under its own tag.
     */
    public static final String TAG = "PendingFragment";

    /**
     * Set from getActivity in onActivityCreated; the adapter and every Intent built here depend on
     * it being non-null.
     */
    private Context context;

    /**
     * No-data block from the layout, given to the list as its empty view after an empty or
     * unusable response.
     */
    private LinearLayout emptyView;

    private PullToRefreshListView listView;

    private ImageView gotopImage;

    /**
     * 展示List
     */
    private BaseListAdapter<OrderItem> adapter;

    /**
     * Next page to fetch, starting at 1. It is incremented only when a page with rows has been
     * appended, so a failed or empty page keeps its number and is fetched again.
     */
    private int pageIndex = 1;

    /**
     * Server-reported order count from the latest successful page; allLoaded compares the adapter
     * size against it.
     */
    private int totalCount = 0;

    /**
     * True once the adapter's row count reaches totalCount, which stops next-page loads until
     * resetPaging.
     */
    private boolean allLoaded;

    /**
     * Guards loadOrders against overlapping requests; it is set before sending and cleared in both
     * callbacks.
     */
    private boolean loading;

    public static PendingFragment newInstance() {
        return new PendingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and prepares the empty view here; wiring and loading happen in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.layout_orderlist, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        gotopImage = (ImageView) view.findViewById(R.id.img_gotop);

        emptyView = (LinearLayout) view.findViewById(R.id.layout_nodata);

        TextView tv_nocars = (TextView) emptyView.findViewById(R.id.tv_nocars);
        TextView textview_nodata = (TextView) emptyView.findViewById(R.id.textview_nodata);
        Button btn_call = (Button) emptyView.findViewById(R.id.btn_call);

        // Retitles the shared no-data block to "You have no orders yet!" and hides its secondary
        // text and call button.
        tv_nocars.setText("您还没有订单哦！");
        textview_nodata.setVisibility(View.GONE);
        btn_call.setVisibility(View.GONE);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // context is needed by the adapter, so it is set first; initList creates adapter and
        // listeners before loadOrders can deliver a page into them.
        context = getActivity();
        initList();
        resetPaging();
        loadOrders();
    }


    private void initList() {

        // convert binds one OrderItem into a reused row; when the item is null nothing is changed.
        adapter = new BaseListAdapter<OrderItem>(context, R.layout.layout_orderlist_item) {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderItem item) {

                View convertView = viewHolder.getConvertView();

                if (item != null) {
                    viewHolder.setText(R.id.tv_createtime, item.getCreateTime());
                    viewHolder.setImageUrl(R.id.img_detailimage, item.getImgUrl())
                            .setText(R.id.tv_carname, item.getTitleValue())
                            .setText(R.id.tv_color, item.getColorName());

                    TextView tv_priceStr = (TextView) convertView.findViewById(R.id.tv_priceStr);
                    TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);

                    // Only the exact text "0.00" switches to the guide price. For example, actual
                    // "0.00" with guide "12.50" gives 参考价 and "12.50万", and actual "11.90" gives
                    // 成交价 and "11.90万".
                    if ("0.00".equals(item.getActualPriceStr())) {
                        tv_priceStr.setText("参考价");
                        tv_price.setText(item.getGuidePriceStr() + "万");
                    } else {
                        tv_priceStr.setText("成交价");
                        tv_price.setText(item.getActualPriceStr() + "万");
                    }

                    TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);

                    // Shows e.g. "x3台" for a count of 3 and hides the field for zero or below.
                    if (item.getOrderCount() > 0) {
                        tv_count.setText("x" + item.getOrderCount() + "台");
                        tv_count.setVisibility(View.VISIBLE);
                    } else {
                        tv_count.setVisibility(View.GONE);
                    }

                    TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);

                    // -1, 1, 2, 3 and 4 become cancelled, ordered, awaiting contract, awaiting
                    // pickup and picked up; other codes set no text.
                    switch (item.getOrderSatus()) {
                        case -1:
                            tv_status.setText("已取消");
                            break;
                        case 1:
                            tv_status.setText("已下单");
                            break;
                        case 2:
                            tv_status.setText("待签约");
                            break;
                        case 3:
                            tv_status.setText("待提车");
                            break;
                        case 4:
                            tv_status.setText("已提车");
                            break;
                    }

                    RelativeLayout layout_perfectinformation = (RelativeLayout) convertView.findViewById(R.id.layout_perfectinformation);

                    // The complete-information area is visible only when the status is 1 or 2.
                    if ((1 == item.getOrderSatus() || 2 == item.getOrderSatus())) {
                        layout_perfectinformation.setVisibility(View.VISIBLE);
                    } else {
                        layout_perfectinformation.setVisibility(View.GONE);
                    }

                    TextView tv_perfectinformation = (TextView) convertView.findViewById(R.id.tv_perfectinformation);
                    // The listener is replaced on every bind and holds this bind's item, so
                    // PerfectInformationActivity receives the id, under "OrderId", of the order
                    // the row currently shows.
                    tv_perfectinformation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PerfectInformationActivity.class);
                            intent.putExtra("OrderId", item.getOrderId());
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        listView.initFooter();
        listView.setDrawingCacheEnabled(true);
        listView.setAdapter(adapter);
        // Refresh restarts paging, the last visible row loads more, item clicks open details, and
        // the scroll listener manages Glide and the go-top image.
        listView.setOnRefreshListener(mOnRefreshListener);
        listView.setOnLastItemVisibleListener(mOnLastItemVisibleListener);
        listView.setOnItemClickListener(mOnItemClickListener);
        listView.setOnScrollListener(onScrollListener);
        gotopImage.setOnClickListener(gotopClick);
    }

    private void resetPaging() {
        // Resets the paging state before a full reload. Clearing loading matters: if it were still
        // true from an earlier request, the following loadOrders call would return without sending
        // anything.
        pageIndex = 1;
        allLoaded = false;
        loading = false;
        // 重新加载时放弃正在加载的页
        RequestManager.getInstance().cancelAll(TAG);
    }

    private void loadOrders() {
        // Returns without any effect when every page is loaded or a request is pending, so in that
        // case the refresh indicator is not completed here.
        if (!allLoaded && !loading) {
            loading = true;

            Map<String, String> params = new HashMap<>();
            // Requests status "2", which the row switch labels 待签约, for the current page number.
            params.put("OrderSatus", "2");
            params.put("PageIndex", pageIndex + "");

            RequestManager.getInstance().request(TAG, params, "https://int.carshop.example/Api/V1C/GetOrders",
                    JSONObject.class,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Clears loading and ends the refresh indicator before any parsing, so
                            // a parse failure cannot leave the fragment stuck in the loading
                            // state.
                            loading = false;

                            listView.onRefreshComplete();

                            if (response != null) {
                                try {
                                    // A missing Code unboxes null and throws, as do a missing Data
                                    // or TotalCount; every such case is handled in the catch block
                                    // below.
                                    if (response.getInteger("Code") == 0) {
                                        JSONObject data = response.getJSONObject("Data");
                                        totalCount = data.getInteger("TotalCount");

                                        JSONArray jsonArray = data.getJSONArray("Orders");

                                        if (jsonArray != null && jsonArray.size() > 0) {
                                            // Re-serialises the Orders array and parses it into
                                            // OrderItem objects.
                                            List<OrderItem> list = JSONArray.parseArray(jsonArray.toJSONString(), OrderItem.class);

                                            if (list != null && list.size() > 0) {
                                                listView.onPageLoaded(list);

                                                // The first page replaces the old rows only once it
                                                // has arrived, so a refresh keeps the previous rows
                                                // visible until then.
                                                if (pageIndex == 1) {
                                                    adapter.clear();
                                                }
                                                adapter.addAll(list);
                                                // Example: totalCount 18 with pages of 10 means page
                                                // 1 leaves 10 rows with more to load; after page 2
                                                // there are 18 rows, so allLoaded becomes true and
                                                // the footer shows no more data.
                                                allLoaded = adapter.getCount() >= totalCount;
                                                if (allLoaded) {
                                                    listView.showNoMoreData();
                                                }
                                                pageIndex++;
                                            } else {
                                                // With no usable orders, only a first-page load
                                                // clears the list; a later page keeps the rows and
                                                // pageIndex as they are and sets the empty view.
                                                if (pageIndex == 1) {
                                                    adapter.clear();
                                                }
                                                listView.setEmptyView(emptyView);
                                            }
                                        } else {
                                            if (pageIndex == 1) {
                                                adapter.clear();
                                            }
                                            listView.setEmptyView(emptyView);
                                        }
                                    } else {
                                        if (pageIndex == 1) {
                                            adapter.clear();
                                        }
                                        listView.setEmptyView(emptyView);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (pageIndex == 1) {
                                        adapter.clear();
                                    }
                                    listView.setEmptyView(emptyView);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // After a failed request pageIndex is unchanged, so a retry asks for
                            // the same page; on page 1 the list is emptied and the footer shows
                            // the load failure.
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
        // Cancels this fragment's tagged requests on destroy, so no response arrives for views
        // that no longer exist.
        RequestManager.getInstance().cancelAll(TAG);
    }

    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            resetPaging();
            loadOrders();
        }
    };

    private PullToRefreshBase.OnLastItemVisibleListener mOnLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // Nothing is fetched once every page is in; while a page is pending, loadOrders
            // ignores the event.
            if (!allLoaded) {
                loadOrders();
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Looks the row up through the parent and ignores rows with no OrderItem or an empty
            // order id.
            OrderItem orderItem = (OrderItem) parent.getItemAtPosition(position);

            if (orderItem != null && !TextUtils.isEmpty(orderItem.getOrderId())) {

                Intent intent = new Intent(context, OrderDeailActivity.class);
                intent.putExtra("orderId", orderItem.getOrderId());
                // Sends the order id under "orderId" with request code 1.
                startActivityForResult(intent, 1);
            }
        }
    };


    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Image requests are paused during touch scrolling or flinging and resumed when the
            // list is idle.
            if (scrollState == SCROLL_STATE_IDLE) {
                Glide.with(PendingFragment.this).resumeRequests();
            } else {
                Glide.with(PendingFragment.this).pauseRequests();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // An empty list has no first child to measure, so the method returns early.
            View firstChild = view.getChildAt(0);
            if (firstChild == null) {
                return;
            }
            // Approximate scroll offset, assuming uniform row height: firstVisibleItem 3, row
            // height 300 and first-row top -120 give 120 + 900 = 1020, which is above 1000, so the
            // go-top image is shown; at 1000 or less it is hidden.
            int itemTop = -firstChild.getTop();
            int currentItemTop = itemTop + firstVisibleItem * firstChild.getHeight();
            if (currentItemTop > 1000) {
                gotopImage.setVisibility(View.VISIBLE);
            } else {
                gotopImage.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener gotopClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the go-top image calls the list's setRefreshing rather than scrolling it.
            listView.setRefreshing();
        }
    };
}
