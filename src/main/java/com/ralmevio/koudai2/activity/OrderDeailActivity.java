/*
 * Shows one order's details. onCreate binds the views and reads the order id and a return-to-main
 * flag from the launching intent. onResume then starts loadOrderDetail, which posts the id through
 * RequestManager under TAG; when the response Code is 0, it parses Data into orderDetail and calls
 * initViewData to fill the screen. The loaded flag and a non-null loadingDialog stop onResume from
 * sending a second request while one is pending or after a success. The URLs and orderDetail kept
 * from that render feed later clicks, a result code of 100 from the information screen triggers a
 * reload, and onDestroy cancels requests still tagged TAG.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.CustomerCardIdImg;
import com.ralmevio.koudai2.model.OrderDetail;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.NoScrollGridView;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.image.ImageLoader;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;
import com.ralmevio.koudai2.util.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * @description 订单详情
 */
public class OrderDeailActivity extends SwipeBackActivity implements View.OnClickListener {
    public static final String TAG = "OrderDeailActivity";
    private TextView titleView;
    private LinearLayout backLayout;
    private LoadingDialog loadingDialog;
    private ImageView detailImage;
    private ImageView statusImage;
    private TextView carNameView;
    private TextView priceView;
    private TextView customerNameView;
    private TextView customerCellNoView;
    private TextView pickUpPointView;
    private TextView remarksView;
    private TextView createdView;
    private TextView contractDateView;
    private TextView pickUpDateView;
    private TextView statusValueView;
    private TextView statusCueView;
    private TextView countView;
    private TextView orderSeqView;
    private TextView contractDateLabel;
    private TextView pickUpDateLabel;
    private ImageView cardFrontImage;
    private ImageView cardBackImage;
    private LinearLayout identityCardLayout;
    private LinearLayout contractsLayout;
    private NoScrollGridView contractsGrid;
    private TextView perfectInformationView;
    private RelativeLayout perfectInformationLayout;

    private String orderId;
    /**
     * When true, both back routes first start MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
     * clears activities above an existing MainActivity in the task, and then finish this screen.
     */
    private boolean isFromOrderComplete = false;
    /**
     * Identity-card image URLs copied from orderDetail in initViewData; the card image clicks open
     * them, so they stay null until a load returns card data.
     */
    private String cardPositiveUrl;
    private String cardNegativeUrl;
    /**
     * Set only by a successful response; read by initViewData and by the complete-information
     * click.
     */
    private OrderDetail orderDetail;
    /**
     * Becomes true once a response parses into an OrderDetail; the normal onResume path checks it
     * so returning to this screen does not fetch again.
     */
    private boolean loaded = false;

    /**
     * Value of the "isFromUmeng" extra; "1" makes onResume take the order id from the "OrderId"
     * extra instead of "orderId".
     */
    private String fromUmeng = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);

        // The normal launch key is "orderId"; the push path in onResume reads "OrderId" and
        // overwrites this value.
        orderId = getIntent().getStringExtra("orderId");
        isFromOrderComplete = getIntent().getBooleanExtra("isFromOrderCompeletActivity", false);

        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("订单详情");
        backLayout.setOnClickListener(this);
        detailImage = (ImageView) findViewById(R.id.img_detailimage);
        statusImage = (ImageView) findViewById(R.id.img_status);
        carNameView = (TextView) findViewById(R.id.tv_carname);
        priceView = (TextView) findViewById(R.id.tv_price);
        customerNameView = (TextView) findViewById(R.id.tv_customerName);
        customerCellNoView = (TextView) findViewById(R.id.tv_customerCellNo);
        pickUpPointView = (TextView) findViewById(R.id.tv_tichedi);
        remarksView = (TextView) findViewById(R.id.tv_beizhu);
        createdView = (TextView) findViewById(R.id.tv_Created);
        contractDateView = (TextView) findViewById(R.id.tv_DateofContract);
        pickUpDateView = (TextView) findViewById(R.id.tv_DateofPickUp);
        statusValueView = (TextView) findViewById(R.id.tv_StatusValue);
        statusCueView = (TextView) findViewById(R.id.tv_StatusCue);
        countView = (TextView) findViewById(R.id.tv_count);
        orderSeqView = (TextView) findViewById(R.id.tv_orderseq);
        contractDateLabel = (TextView) findViewById(R.id.tv_DateofContractStr);
        pickUpDateLabel = (TextView) findViewById(R.id.tv_DateofPickUpStr);
        identityCardLayout = (LinearLayout) findViewById(R.id.layout_identitycard);
        cardFrontImage = (ImageView) findViewById(R.id.img_cardA);
        cardBackImage = (ImageView) findViewById(R.id.img_cardB);
        // Both card images pass their stored URL to UiUtils.openImageUrl on click; those URLs are
        // filled only after initViewData runs.
        cardFrontImage.setOnClickListener(this);
        cardBackImage.setOnClickListener(this);
        contractsLayout = (LinearLayout) findViewById(R.id.layout_contracts);
        contractsGrid = (NoScrollGridView) findViewById(R.id.gridview_contracts);
        perfectInformationLayout = (RelativeLayout) findViewById(R.id.layout_perfectinformation);
        perfectInformationView = (TextView) findViewById(R.id.tv_perfectinformation);
        perfectInformationView.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Mirrors onBackPressed so that the on-screen back layout and the system back key
            // leave the same way.
            case R.id.layout_back:
                if (isFromOrderComplete) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.img_cardA:
                UiUtils.openImageUrl(this, cardPositiveUrl, true);
                break;
            case R.id.img_cardB:
                UiUtils.openImageUrl(this, cardNegativeUrl, true);
                break;
            case R.id.tv_perfectinformation:// 完善资料
                // Sends the id from the loaded detail, not from the intent field; the result comes
                // back through onActivityResult, which looks only at the result code.
                Intent intent = new Intent(this, PerfectInformationActivity.class);
                intent.putExtra("OrderId", orderDetail.getOrderId());
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 reloads; the request code is not examined, so any launched activity
        // returning 100 refreshes the order.
        if (resultCode == 100) {
            loadOrderDetail();
        }
    }

    @Override
    public void onBackPressed() {
        if (isFromOrderComplete) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * @description 初始化数据
     */
    private void initViewData() {
        LogUtil.debug(TAG, "================  initViewData  ============================== ");
        // Maps the status string to a label, a hint, an icon and the extra sections shown: "1" and
        // "2" show the complete-information section, and "4" relabels the two date captions as
        // actual dates. Any value other than "1" to "4" or "-1" leaves the status views as laid
        // out.
        String orderSatus = orderDetail.getOrderSatus();
        if (orderSatus.equals("1")) {
            statusValueView.setText("已下单");
            statusCueView.setText("客服将在24小时内联系您");
            statusImage.setImageResource(R.drawable.icon_orderdetail_complete);
            perfectInformationLayout.setVisibility(View.VISIBLE);// 完善资料
        } else if (orderSatus.equals("2")) {
            statusValueView.setText("待签约");
            statusCueView.setText("预计签约日期" + orderDetail.getContactTime());
            statusImage.setImageResource(R.drawable.icon_orderdetail_contract);
            perfectInformationLayout.setVisibility(View.VISIBLE);// 完善资料
        } else if (orderSatus.equals("3")) {
            statusValueView.setText("待提车");
            statusCueView.setText("提车日期: " + orderDetail.getPickupTime());
            statusImage.setImageResource(R.drawable.icon_orderdetail_wait);
        } else if (orderSatus.equals("4")) {
            statusValueView.setText("已提车");
            statusCueView.setText("提车日期: " + orderDetail.getPickupTime());
            statusImage.setImageResource(R.drawable.icon_orderdetail_taked);
            contractDateLabel.setText("实际签约日期");
            pickUpDateLabel.setText("实际提车日期");
        } else if (orderSatus.equals("-1")) {
            statusValueView.setText("已取消");
            statusCueView.setText("客服将在24小时内联系您");
            statusImage.setImageResource(R.drawable.icon_orderdetail_cancel);
        }
        ImageLoader.loadAltImage(this, orderDetail.getImgUrl(), detailImage);
        carNameView.setText(orderDetail.getTitleValue() + " (" + orderDetail.getColorName() + ")");// 车型信息 - 颜色
        // An actual price of exactly "0.00" falls back to the guide price: actual "0.00" with
        // guide "12.50" shows "12.50万", while actual "11.80" shows "11.80万". The test compares
        // strings, so "0" would still be shown as the actual price.
        if (!"0.00".equals(orderDetail.getActualPriceStr())) {
            priceView.setText(orderDetail.getActualPriceStr() + "万");
        } else {
            priceView.setText(orderDetail.getGuidePriceStr() + "万");
        }
        // A count of zero or less hides the quantity; a count of 2 shows "x2台".
        if (orderDetail.getOrderCount() > 0) {
            countView.setText("x" + orderDetail.getOrderCount() + "台");
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
        customerNameView.setText(orderDetail.getCutomerName());
        customerCellNoView.setText(orderDetail.getCellNo());
        pickUpPointView.setText(orderDetail.getPickUpPointName());
        remarksView.setText(orderDetail.getCustomerRemarks());
        orderSeqView.setText(orderDetail.getOrderNO());
        createdView.setText(orderDetail.getCreateTime());
        contractDateView.setText(orderDetail.getContactTime());
        pickUpDateView.setText(orderDetail.getPickupTime());

        CustomerCardIdImg customerCardIdImgs = orderDetail.getCustomerCardIdImgs();
        // With no card object, the card section keeps its current visibility and the URL fields
        // keep their earlier values.
        if (customerCardIdImgs != null) {
            cardPositiveUrl = customerCardIdImgs.getCardPositiveUrl();
            cardNegativeUrl = customerCardIdImgs.getCardNegativeUrl();

            // The section is hidden only when both URLs are empty; a missing side uses INVISIBLE
            // so it keeps its space and the other image stays in place.
            if (TextUtils.isEmpty(cardPositiveUrl) && TextUtils.isEmpty(cardNegativeUrl)) {
                identityCardLayout.setVisibility(View.GONE);
            } else {
                identityCardLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cardPositiveUrl)) {
                    cardFrontImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadAltImage(this, cardPositiveUrl, cardFrontImage);
                } else {
                    cardFrontImage.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(cardNegativeUrl)) {
                    cardBackImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadAltImage(this, cardNegativeUrl, cardBackImage);
                } else {
                    cardBackImage.setVisibility(View.INVISIBLE);
                }
            }
        }

        List<String> orderContractUrls = orderDetail.getOrderContractUrls();
        // A null or empty list hides the section. Otherwise each URL becomes one grid cell loaded
        // through ViewHolder.setImageUrl, and tapping a cell opens that URL with false as the last
        // argument, where the card images pass true.
        if (orderContractUrls != null && orderContractUrls.size() > 0) {
            contractsLayout.setVisibility(View.VISIBLE);
            BaseListAdapter<String> adapter = new BaseListAdapter<String>(this, R.layout.layout_image) {
                @Override
                protected void convert(ViewHolder holder, String item) {
                    holder.setImageUrl(R.id.view_image, item);
                }
            };
            adapter.setData(orderContractUrls);
            contractsGrid.setAdapter(adapter);
            contractsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UiUtils.openImageUrl(OrderDeailActivity.this, (String) parent.getItemAtPosition(position), false);
                }
            });
        } else {
            contractsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @description 订单详情
     */
    private void loadOrderDetail() {
        // The dialog reference also marks a request in flight: onResume starts no request while it
        // is non-null, and both callbacks dismiss and clear it.
        loadingDialog = UiUtils.showLoadingDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("OrderId", orderId);
        // Tagged with TAG so onDestroy can cancel it; the body is parsed as a fastjson JSONObject.
        RequestManager.getInstance().request(TAG, params, "https://api.example/Api/V1C/GetOrderInfo", JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    if (response != null) {
                        // fastjson's getInteger returns an Integer, so a missing "Code" throws
                        // here on unboxing; the catch below absorbs it and the screen stays
                        // unfilled.
                        int code = response.getInteger("Code");
                        if (code == 0) {
                            JSONObject data = response.getJSONObject("Data");
                            if (data != null) {
                                // Serialises Data again and binds it onto OrderDetail by field
                                // name; loaded is set before rendering so a later onResume does
                                // not fetch again.
                                orderDetail = JSONObject.parseObject(data.toJSONString(), OrderDetail.class);
                                if (orderDetail != null) {
                                    loaded = true;
                                    initViewData();
                                }
                            }
                        } else {
                            // A non-zero code shows the server's Reason text as a toast and leaves
                            // any earlier detail on screen.
                            String reason = response.getString("Reason");
                            Toast.makeText(OrderDeailActivity.this, reason, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure also clears the dialog, and loaded stays false, so the next normal
                // onResume tries again.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                Toast.makeText(OrderDeailActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending request started under TAG when the screen is destroyed.
        RequestManager.getInstance().cancel(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -------------------- 友盟推送 --------------------
        Bundle bd = getIntent().getExtras();
        // Loading starts here rather than in onCreate, so it runs on first show and on each
        // return; an intent without extras starts no request.
        if (bd != null) {
            fromUmeng = bd.getString("isFromUmeng", "0");

            // The push path reloads on every resume when an OrderId is present and no request is
            // pending, ignoring loaded, so returning from another screen refreshes the order.
            if (fromUmeng.equals("1")) {
                orderId = bd.getString("OrderId");
                LogUtil.error(TAG, "来自友盟推送 - mOrderId = " + orderId);
                if (!TextUtils.isEmpty(orderId) && loadingDialog == null) {
                    loadOrderDetail();
                }
            } else {
                // The normal path loads only until the first success, and never while a request is
                // in flight.
                if (!loaded && loadingDialog == null)
                    loadOrderDetail();
            }
        }

    }

}
