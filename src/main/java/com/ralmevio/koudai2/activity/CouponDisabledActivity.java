/*
 * Shows the coupons the server reports as expired or invalid, in a list with a back button and a
 * help icon that opens CouponExplainActivity. onCreate wires the views and the row adapter, then
 * calls loadCoupons, which shows a loading dialog and posts a request tagged with TAG. The
 * response callback dismisses the dialog, parses the Data array into CouponItem objects and hands
 * them to the adapter; failures end in a toast. The loadingDialog field is shared by the request
 * start and both callbacks, and onDestroy cancels any request still pending under TAG.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.model.CouponItem;
import com.ralmevio.koudai2.net.RequestManager;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;
import com.ralmevio.koudai2.util.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 已过期的卡券
 */

public class CouponDisabledActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Serves as the log tag and as the request tag; onDestroy cancels by this tag.
     */
    public static final String TAG = "CouponDisabledActivity";

    private TextView titleView;
    private LinearLayout backLayout;
    private ListView couponList;
    private ImageView helpImage;

    private BaseListAdapter<CouponItem> couponAdapter;

    /**
     * Set when loadCoupons starts; whichever callback runs dismisses it and nulls it, so the null
     * checks keep a second dismiss from happening.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the shared activity_coupon layout; the title is overwritten below to name this
        // list.
        setContentView(R.layout.activity_coupon);

        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText("已过期的卡券");

        backLayout = (LinearLayout)findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);

        // The header's right image starts hidden in the layout; here it is shown as a
        // question-mark icon that opens the coupon explanation screen.
        helpImage = (ImageView)findViewById(R.id.img_header_right);
        helpImage.setVisibility(View.VISIBLE);
        helpImage.setImageResource(R.drawable.icon_doubt);
        helpImage.setOnClickListener(this);

        couponList = (ListView)findViewById(R.id.lv_coupons);
        // convert fills one row from one CouponItem using the layout_couponsdisableitem row
        // layout.
        couponAdapter = new BaseListAdapter<CouponItem>(this,R.layout.layout_couponsdisableitem) {
            @Override
            protected void convert(ViewHolder holder, CouponItem couponItem) {
                final View childView = holder.getConvertView();
                final TextView moneyTv = (TextView) childView.findViewById(R.id.tv_couponprice);
                // TextUtils.isEmpty is true for both null and "", so a coupon without an amount
                // hides the price view rather than showing a bare currency sign.
                if (!TextUtils.isEmpty(couponItem.getCardCouponsMoney())){
                    moneyTv.setText("￥"+couponItem.getCardCouponsMoney());
                    moneyTv.setVisibility(View.VISIBLE);
                }else{
                    moneyTv.setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_couponinfo,couponItem.getMyCardCouponsName());
                holder.setText(R.id.tv_coupontime,"有效期: 至" + couponItem.getValidData());
                ExpandableTextView expandableTextView = (ExpandableTextView) childView.findViewById(R.id.expand_text_view);
                // The expandable area joins the usage notes, pickup address and contact number,
                // one per line.
                expandableTextView.setText(couponItem.getUseExplain() + "\n" + couponItem.getReceiveAdress() + "\n" + couponItem.getContactCellNo());
                ImageView couponTypeImg = (ImageView)childView.findViewById(R.id.img_coupontype);
                // A used coupon shows the used stamp even if it is also overdue; every other
                // coupon, overdue or not, gets the overdue stamp.
                if (couponItem.getIsUsed() == 1){
                    couponTypeImg.setImageResource(R.drawable.icon_used);
                }else if (couponItem.getIsOverdue() == 1){
                    couponTypeImg.setImageResource(R.drawable.icon_overdue);
                }else{
                    couponTypeImg.setImageResource(R.drawable.icon_overdue);
                }
            }
        };
        couponList.setAdapter(couponAdapter);

        // The list is loaded once per creation; there is no refresh path.
        loadCoupons();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.img_header_right:
                // The help icon opens the static coupon explanation screen.
                Intent intent = new Intent(this,CouponExplainActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }

    }

    private void loadCoupons(){
        loadingDialog = UiUtils.showLoadingDialog(this);

        HashMap<String,String> params = new HashMap<>();
        // IsInvalid=1 asks the server for invalid coupons only.
        params.put("IsInvalid","1");
        RequestManager.getInstance().requestWithParams(TAG,params, "https://int.service.example/Api/SaleMan/MyCardCoupons",
                JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The dialog is dismissed before parsing, so a parse failure still leaves
                        // the screen usable.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        try {
                            if (jsonObject != null) {
                                LogUtil.debug(TAG,"过期的优惠券 == " + jsonObject.toJSONString());
                                // Code 0 means success; a response without Code fails on unboxing
                                // and lands in the catch block, which shows the network toast.
                                if (jsonObject.getInteger("Code") == 0) {
                                    JSONArray couponArray = jsonObject.getJSONArray("Data");
                                    if (couponArray != null) {
                                        // The Data array is written back to a string and parsed
                                        // again so fastjson can map each element to a CouponItem.
                                        List<CouponItem> coupons = JSONArray.parseArray(couponArray.toJSONString(), CouponItem.class);
                                        if (coupons != null) {
                                            couponAdapter.setData(coupons);
                                        }
                                    } else {
                                        // Success code but no Data array: the server's Reason text
                                        // is shown.
                                        Toast.makeText(CouponDisabledActivity.this, jsonObject.getString("Reason"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(CouponDisabledActivity.this, jsonObject.getString("Reason"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A null body is reported the same way as a network failure.
                                Toast.makeText(CouponDisabledActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CouponDisabledActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP error: same dialog cleanup as the success path, then a generic
                // toast.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                Toast.makeText(CouponDisabledActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending so its callbacks do not touch views after the activity
        // is gone.
        RequestManager.getInstance().cancel(TAG);
    }


}
