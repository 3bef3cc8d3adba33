/*
 * Shows the user's valid coupons in a list, loaded once from the server in onCreate, and lets the
 * user redeem one after a confirm dialog. Each row's use button opens the dialog, whose confirm
 * button sends the redeem request; a successful response removes that item from the adapter. Both
 * requests share loadingDialog and are tagged with TAG so onDestroy can cancel whatever is still
 * pending. The header's right icon opens the coupon explanation screen and the list footer opens
 * the disabled-coupon screen.
 */
package com.ralmevio.koudai2.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.ralmevio.koudai2.util.LogUtil;
import com.ralmevio.koudai2.model.CouponItem;
import com.ralmevio.koudai2.net.RequestManager;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.adapter.ViewHolder;
import com.ralmevio.koudai2.ui.adapter.BaseListAdapter;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.util.HashMap;
import java.util.List;

public class CouponActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Tag attached to every request from this screen; cancelAll uses it to drop the pending ones.
     */
    public static final String TAG = "CouponActivity";
    private LinearLayout backLayout; // 返回
    private TextView titleView; // 标题
    private ImageView rightImage;
    private ListView couponList;
    private BaseListAdapter<CouponItem> couponAdapter; // 数据适配器
    /**
     * Holds the dialog of the request in flight; each callback dismisses it and sets it to null so
     * a later callback does not dismiss it again.
     */
    private LoadingDialog loadingDialog; // 加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText("我的卡券");
        backLayout = (LinearLayout)findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);
        rightImage = (ImageView)findViewById(R.id.img_header_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.icon_doubt);
        rightImage.setOnClickListener(this);

        couponList = (ListView)findViewById(R.id.lv_coupons);

        couponAdapter = new BaseListAdapter<CouponItem>(this, R.layout.layout_couponsitem) {
            @Override
            protected void convert(ViewHolder holder, final CouponItem item) {
                View v = holder.getConvertView();

                TextView couponPrice = (TextView)v.findViewById(R.id.tv_couponprice);
                // The price line with its ￥ prefix appears only when an amount is present; rows
                // are recycled, so it is hidden explicitly otherwise.
                if (!TextUtils.isEmpty(item.getCardCouponsMoney())) {

                    couponPrice.setText("￥"+item.getCardCouponsMoney());
                    couponPrice.setVisibility(View.VISIBLE);
                } else {
                    couponPrice.setVisibility(View.GONE);
                }

                holder.setText(R.id.tv_couponinfo, item.getMyCardCouponsName());
                holder.setText(R.id.tv_coupontime, "有效期: 至"+item.getValidData());
                ExpandableTextView expandableTextView = (ExpandableTextView)v.findViewById(R.id.expand_text_view);
                // Joins the usage note with the address and the phone number, each on its own line
                // and only when non-empty; a note plus a phone number gives two lines.
                String text = item.getUseExplain();
                if (!TextUtils.isEmpty(item.getReceiveAdress())) {
                    text += "\n"+item.getReceiveAdress();
                }
                if (!TextUtils.isEmpty(item.getContactCellNo())) {
                    text += "\n"+item.getContactCellNo();
                }
                expandableTextView.setText(text);

                TextView useBtn = (TextView)v.findViewById(R.id.tv_use);
                // A new listener is set on every bind so the recycled button always refers to the
                // item now shown.
                useBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showUseDialog(item);
                    }
                });

            }
        };

        couponList.setAdapter(couponAdapter);

        // The footer is added after setAdapter, and its root view must carry the id
        // layout_footerview_disabled for onClick to route its taps.
        View footView = View.inflate(CouponActivity.this, R.layout.layout_couponlist_footview, null);
        couponList.addFooterView(footView);
        footView.setOnClickListener(this);

        loadCoupons();
    }

    private void showUseDialog(final CouponItem couponItem) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_coupon, null);
        final AlertDialog dialog = new AlertDialog.Builder(CouponActivity.this, R.style.inputDialog).create();
        // Shown before setContentView because AlertDialog installs its own content when first
        // shown, which would replace a layout set earlier.
        dialog.show();
        dialog.setContentView(layout);
        Button negativeButton = (Button)layout.findViewById(R.id.negativeButton);
        Button positiveButton = (Button)layout.findViewById(R.id.positiveButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so only the loading dialog stays on
                // screen.
                dialog.dismiss();
                useCoupon(couponItem);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back://返回
                finish();
                break;
            // Reached from the list footer, which shares this listener.
            case R.id.layout_footerview_disabled:
                Intent intent = new Intent(this, CouponDisabledActivity.class);
                startActivity(intent);
                break;
            case R.id.img_header_right:
                Intent intent2 = new Intent(this, CouponExplainActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Requests coupons with IsInvalid set to "0" and appends the parsed items to the adapter.
     */
    private void loadCoupons() {
        loadingDialog = UiUtils.showLoadingDialog(CouponActivity.this);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("IsInvalid", "0");
        RequestManager.getInstance().addRequest(TAG, param, "https://int.carsales.example/Api/SaleMan/MyCardCoupons", JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                try {
                    if (data != null) {
                        // getInteger returns an Integer, so a missing Code unboxes null and
                        // throws, which lands in the catch below with the network toast.
                        if (data.getInteger("Code") == 0) {
                            // A Code of 0 without a Data array is reported with the server's
                            // Reason text.
                            JSONArray jsonArray = data.getJSONArray("Data");
                            if (jsonArray != null) {
                                // Re-serialising the array lets fastjson map each element to
                                // CouponItem in one call.
                                List<CouponItem> couponList = JSONArray.parseArray(jsonArray.toJSONString(), CouponItem.class);
                                if (couponList != null) couponAdapter.addAll(couponList);
                            } else {
                                Toast.makeText(CouponActivity.this, data.getString("Reason"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(CouponActivity.this, data.getString("Reason"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CouponActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CouponActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                Toast.makeText(CouponActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void useCoupon(final CouponItem couponItem) {
        loadingDialog = UiUtils.showLoadingDialog(CouponActivity.this);
        HashMap<String, String> param = new HashMap<String, String>();
        // The server identifies the coupon only by its id.
        param.put("MyCardCouponID", couponItem.getId());
        RequestManager.getInstance().addRequest(TAG, param, "https://int.carsales.example/Api/SaleMan/UseMyCardCoupon", JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                try {
                    if (data != null) {
                        LogUtil.debug(TAG, "使用优惠券 == "+data.toJSONString());
                        if (data.getInteger("Code") == 0) {
                            // The item is removed only on Code 0; the server's Reason toast is
                            // shown for success and failure alike.
                            couponAdapter.remove(couponItem);
                            couponAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(CouponActivity.this, data.getString("Reason"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CouponActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CouponActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                Toast.makeText(CouponActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by TAG keeps pending callbacks from touching the views and the loading dialog
        // after the activity is gone.
        RequestManager.getInstance().cancelAll(TAG);
    }
}
