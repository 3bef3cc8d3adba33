/*
 * Drives the car purchase form: it shows the vehicle, color and pickup point passed in through
 * intent extras, lets the user change the color and pickup point through child screens, and
 * submits an order. The color, pickup point and card photo fields are shared state.
 * onActivityResult fills them, the phone check fills the card URLs, and createOrder reads all of
 * them when it builds the request body. Typing a six-character verification code triggers a server
 * check that may reveal the card photo section and preload photos the server already holds.
 * Submitting requires a login state refreshed in onResume, passes field validation, then sends the
 * order after a delay while a loading dialog that both requests share stays up.
 */
package com.ralmevio.koudai2.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tapadoo.alerter.Alerter;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.util.LogUtil;
import com.ralmevio.koudai2.util.SharedPrefs;
import com.ralmevio.koudai2.util.CommonUtils;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.model.CarDetailVehicle;
import com.ralmevio.koudai2.model.PickupPointItem;
import com.ralmevio.koudai2.model.User;
import com.ralmevio.koudai2.model.VehicleColorsItem;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.ui.image.ImageLoader;
import com.ralmevio.koudai2.ui.ImageDialog;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.numeditview.NumEditText;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 车辆购买信息页面
 */
public class CarBuyInfoActivity extends SwipeBackActivity implements
        View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Used as the request tag for every RequestManager call here, so that cancelAll(TAG) in
     * onDestroy drops the pending requests of this screen only.
     */
    public static final String TAG = "CarBuyInfoActivity";

    private LinearLayout backLayout;
    private TextView titleText;
    private Button submitButton;

    private TextView carNameText;
    private TextView priceText;
    private TextView guidePriceText;
    private View colorView;
    private TextView colorText;
    private TextView pickupText;
    private ImageView carImage;

    private EditText nameEdit;
    private EditText cellNoEdit;
    private EditText verifyCodeEdit;
    private EditText remarksEdit;

    /**
     * Holds the order quantity. onCreate starts it at 1, and createOrder sends it as a string, so
     * a count of 2 goes out as "2".
     */
    private NumEditText numEdit;

    private LinearLayout carColorLayout;
    private LinearLayout pickupLayout;

    private LinearLayout cardLayout;
    private FrameLayout cameraALayout;
    private FrameLayout cameraBLayout;
    private ImageView cardAImage;
    private ImageView cardBImage;
    private ImageView deleteAImage;
    private ImageView deleteBImage;

    private CarDetailVehicle carDetail;
    /**
     * The chosen color, taken from the intent extra or from ColorActivity's result (request code
     * 0). Submitting requires it, and it supplies the color id, the dealer sale id and the price
     * sent with the order.
     */
    private VehicleColorsItem checkedColor;
    /**
     * Not read here; it is passed unchanged to ColorActivity so the chooser can list the options.
     */
    private ArrayList<VehicleColorsItem> vehicleColors;

    private PickupPointItem pickupPoint; // 提车点信息

    // 名片照片
    private String cardAPath;
    private String cardBPath;
    /**
     * Decoded from the camera file path only when decoding succeeds. A bitmap takes precedence
     * over a server URL when previewing, and it is uploaded only while the matching URL is empty.
     */
    private Bitmap cardABitmap;
    private Bitmap cardBBitmap;
    // 验证码获取名片照片URL
    private String cardAUrl;
    /**
     * A non-empty URL means the server already holds that side's photo, so createOrder sends no
     * Base64 image for that side.
     */
    private String cardBUrl;

    /**
     * Name and phone are captured, trimmed, when submit is tapped. createOrder reads these copies
     * rather than the edit fields.
     */
    private String customerName;
    private String customerCellNo;

    /**
     * Both network calls share this dialog. Each callback dismisses it and sets it to null, so a
     * second dismiss does nothing.
     */
    private LoadingDialog loadingDialog;

    /**
     * Refreshed in onResume, so returning from LoginActivity updates it before the next tap on
     * submit.
     */
    private boolean loggedIn;
    /**
     * Read from SharedPrefs under the "user" key. When it is null, fillData leaves the name and
     * phone fields empty.
     */
    private User user;

    /**
     * Reads the extras "vehicle", "checkedColor", "VehicleColors" and "pickupPoint", then binds
     * the views and click listeners. The unchecked cast of the color list is why the warning is
     * suppressed. Without a vehicle extra, fillData is skipped, but the listeners are still
     * active.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carbuyinfo);

        user = (User) SharedPrefs.getInstance().getSerializable("user");

        carDetail = (CarDetailVehicle) getIntent().getSerializableExtra(
                "vehicle");
        checkedColor = (VehicleColorsItem) getIntent().getSerializableExtra(
                "checkedColor");
        vehicleColors = (ArrayList<VehicleColorsItem>) getIntent()
                .getSerializableExtra("VehicleColors");
        pickupPoint = (PickupPointItem) getIntent().getSerializableExtra(
                "pickupPoint");

        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("购车信息");
        backLayout.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        carNameText = (TextView) findViewById(R.id.tv_carname);
        priceText = (TextView) findViewById(R.id.tv_price);
        guidePriceText = (TextView) findViewById(R.id.tv_preprice);
        colorView = findViewById(R.id.view_color);
        colorText = (TextView) findViewById(R.id.tv_color);
        pickupText = (TextView) findViewById(R.id.tv_tichedi);
        carImage = (ImageView) findViewById(R.id.img_detailimage);

        nameEdit = (EditText) findViewById(R.id.et_name);
        cellNoEdit = (EditText) findViewById(R.id.et_cellno);
        verifyCodeEdit = (EditText) findViewById(R.id.et_VerifyCode);
        remarksEdit = (EditText) findViewById(R.id.et_beizhu);

        numEdit = (NumEditText) findViewById(R.id.numedit_layout);
        // A fresh order always starts with a quantity of one.
        numEdit.setNum(1);

        carColorLayout = (LinearLayout) findViewById(R.id.layout_carcolor);
        pickupLayout = (LinearLayout) findViewById(R.id.layout_tichedi);
        carColorLayout.setOnClickListener(this);
        pickupLayout.setOnClickListener(this);

        cardLayout = (LinearLayout) findViewById(R.id.layout_card);
        cameraALayout = (FrameLayout) findViewById(R.id.layout_cameraA);
        cameraBLayout = (FrameLayout) findViewById(R.id.layout_cameraB);
        cardAImage = (ImageView) findViewById(R.id.img_cardA);
        cardBImage = (ImageView) findViewById(R.id.img_cardB);
        deleteAImage = (ImageView) findViewById(R.id.img_detelteA);
        deleteBImage = (ImageView) findViewById(R.id.img_detelteB);

        cameraALayout.setOnClickListener(this);
        cameraBLayout.setOnClickListener(this);
        cardAImage.setOnClickListener(this);
        cardBImage.setOnClickListener(this);

        // The card images start unclickable while their camera frames stay clickable. A shown
        // photo reverses this (the image opens a preview and the frame stops opening the camera),
        // and deleting the photo restores it.
        cardAImage.setClickable(false);
        cardBImage.setClickable(false);
        cardAImage.setDrawingCacheEnabled(true);
        cardBImage.setDrawingCacheEnabled(true);
        deleteAImage.setOnClickListener(this);
        deleteBImage.setOnClickListener(this);

        if (carDetail != null) {
            fillData();
        }
    }

    /**
     * Fills the static part of the form from carDetail, prefills the name and phone from the
     * stored user, and installs the verification code listener. The price shows the chosen color's
     * price when a color exists, otherwise the guide price. The guide price is also shown struck
     * through.
     */
    private void fillData() {
        if (user != null) {
            nameEdit.setText(user.getCustomerName().toString().trim());
            cellNoEdit.setText(user.getPhoneNum().toString().trim());
        }

        ImageLoader.getInstance().loadAltImage(this,
                carDetail.getDefaultImg().getImgUrl(), carImage);
        guidePriceText.setText(carDetail.getGuidePriceStr());
        guidePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间线

        if (checkedColor != null) {
            carNameText.setText(carDetail.getTitleValue());
            // For example, a color price string of "12.98" is shown as "12.98万". The unit is
            // appended here, not by the model.
            priceText.setText(checkedColor.getCurrentColorPriceStr() + "万");
            colorText.setText(checkedColor.getColor());
            // Color.parseColor throws IllegalArgumentException when the hex string cannot be
            // parsed.
            colorView.setBackgroundColor(Color
                    .parseColor(checkedColor.getColorHex()));
            colorView.setVisibility(View.VISIBLE);

        } else {
            carNameText.setText(carDetail.getTitleValue());
            priceText.setText(carDetail.getGuidePriceStr() + "万");
        }

        if (pickupPoint != null) {
            pickupText.setText(pickupPoint.getPickupPointName());
        }

        // Only afterTextChanged does any work, and the other two callbacks are required by the
        // interface.
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check fires whenever the length becomes exactly 6. Typing the fifth
                // character does nothing, the sixth starts a request, and a seventh does not.
                // Deleting a character and retyping it sends the request again.
                if (s.toString().length() == 6) {
                    verifyCustomerCellNo();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids that are not listed fall through to default and
        // are ignored.
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;

            case R.id.layout_carcolor:
                // Request code 0 routes ColorActivity's result to the color branch of
                // onActivityResult. The current color id is passed only when a color is already
                // chosen.
                Intent intent = new Intent(this, ColorActivity.class);
                intent.putExtra("VehicleColors", vehicleColors);
                if (checkedColor != null) {
                    intent.putExtra("colorId", checkedColor.getColorId());
                }
                startActivityForResult(intent, 0);

                break;

            case R.id.layout_tichedi:
                // Request code 1 routes the pickup point result. The current pickup point is
                // passed only when one exists.
                Intent intent1 = new Intent(this, PickupPointActivity.class);
                if (pickupPoint != null) {
                    intent1.putExtra("pickupPoint", pickupPoint);
                }
                startActivityForResult(intent1, 1);
                break;

            case R.id.btn_submit:
                // A user who is not logged in is sent to LoginActivity instead. No order data is
                // checked until loggedIn turns true in a later onResume.
                if (!loggedIn) {
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivity(intent2);
                } else {
                    // Without a network, a one-second alert is shown and nothing is validated or
                    // sent.
                    if (!CommonUtils.isNetworkAvailable(CarBuyInfoActivity.this)) {
                        Alerter
                                .create(CarBuyInfoActivity.this)
                                .setTitle("提醒")
                                .setText("网络不可用")
                                .setDuration(1000)
                                .setBackgroundColor(R.color.tangerine)
                                .show();

                        return;
                    }

                    customerName = nameEdit.getText().toString().trim();
                    customerCellNo = cellNoEdit.getText().toString().trim();

                    // Checks run in a fixed order: pickup point with a non-empty id, then color,
                    // then name, then phone. The first failure shows a toast and stops. A missing
                    // pickup point gets its toast from the else branch further down.
                    if (pickupPoint != null
                            && !TextUtils.isEmpty(pickupPoint.getPickupPointId())) {
                        if (checkedColor == null) {
                            Toast.makeText(this, "请选择颜色", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        if (TextUtils.isEmpty(customerName)) {
                            Toast.makeText(this, "请输入姓名",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (TextUtils.isEmpty(customerCellNo)) {
                            Toast.makeText(this, "请输入手机号",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The dialog is shown before the delay and stays up until one of
                        // createOrder's callbacks dismisses it. By this point pickupPoint and
                        // checkedColor are known to be non-null, which createOrder relies on.
                        loadingDialog = UiUtils
                                .showLoadingDialog(CarBuyInfoActivity.this);
                        // 延迟500毫秒执行
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                createOrder();
                            }
                        }, 500);
                    } else {
                        Toast.makeText(this, "请选择门店", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;

            case R.id.layout_cameraA:
                // Code 11 marks the front card photo and code 22 marks the back. The same code is
                // used as the permission request code, so onPermissionsGranted reopens the camera
                // for the same side.
                requestCamera(11);
                break;

            case R.id.img_cardA:
                // A local bitmap is previewed first. When there is none, the URL from the server
                // is used, and when both are empty the tap does nothing.
                if (cardABitmap != null) {
                    showImagePreview(cardABitmap, "");

                } else if (!TextUtils.isEmpty(cardAUrl)) {
                    showImagePreview(null, cardAUrl);
                }
                break;

            case R.id.img_detelteA:
                // Clearing the path, the URL and the bitmap together means createOrder sends
                // nothing for this side. A photo taken afterwards will be uploaded, because the
                // URL no longer suppresses it.
                cardAImage.setImageBitmap(null);
                deleteAImage.setVisibility(View.GONE);
                cardAImage.setClickable(false);
                cameraALayout.setClickable(true);

                cardAPath = "";
                cardAUrl = "";
                cardABitmap = null;
                break;

            case R.id.layout_cameraB:
                requestCamera(22);
                break;

            case R.id.img_cardB:
                if (cardBBitmap != null) {
                    showImagePreview(cardBBitmap, "");

                } else if (!TextUtils.isEmpty(cardBUrl)) {
                    showImagePreview(null, cardBUrl);
                }
                break;

            case R.id.img_detelteB:
                // Mirrors the front-side delete for the back photo and its fields.
                cardBImage.setImageBitmap(null);
                deleteBImage.setVisibility(View.GONE);
                cardBImage.setClickable(false);
                cameraBLayout.setClickable(true);

                cardBPath = "";
                cardBUrl = "";
                cardBBitmap = null;

                break;

            default:
                break;
        }

    }

    /**
     * 请求权限
     * 
     * @param requestCode
     *            请求码
     */
    private void requestCamera(int requestCode) {
        // Both storage write and camera permissions must be held. If either is missing,
        // EasyPermissions shows the rationale and requests both, and the answer arrives through
        // onRequestPermissionsResult.
        String[] perm = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA };

        if (EasyPermissions.hasPermissions(this, perm)) { // 有访问相机的权限
            openCamera(requestCode);

        } else { // 没有权限
            EasyPermissions.requestPermissions(this, "请打开应用「拍照」权限！", requestCode,
                    perm);
        }
    }

    /**
     * 开启相机
     * 
     * @param requestCode
     *            请求码
     */
    private void openCamera(int requestCode) {
        // Any exception thrown while starting the camera screen is treated as a permission
        // problem, and the settings dialog is shown instead.
        try {
            Intent intent = new Intent(this, CameraActivity.class);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            UiUtils.showPermissionSettingsDialog(this, "权限提醒", "请打开应用「拍照」权限！");
        }
    }

    /**
     * The bitmap wins over the URL. When both are absent no dialog is built, so nothing is shown.
     * The two zero arguments are passed through unchanged.
     */
    private void showImagePreview(Bitmap bitmap, String imgUrl) {
        ImageDialog imgDialog = null;
        if (bitmap != null) {
            imgDialog = new ImageDialog(CarBuyInfoActivity.this,
                    R.style.img_dialog, 0, 0, bitmap);

        } else if (!TextUtils.isEmpty(imgUrl)) {
            imgDialog = new ImageDialog(CarBuyInfoActivity.this,
                    R.style.img_dialog, 0, 0, imgUrl);
        }

        if (imgDialog != null) {
            imgDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dispatched on the request code alone; resultCode is not checked. A result
        // with null data is ignored in every branch.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && data != null) {
            // The field is overwritten before the null check. A result without this extra leaves
            // pickupPoint null, so the next submit asks for a store again.
            pickupPoint = (PickupPointItem) data
                    .getSerializableExtra("pickuppoint");
            if (pickupPoint != null) {
                pickupText.setText(pickupPoint.getPickupPointName());
            }

        } else if (requestCode == 0 && data != null) {
            // As with the pickup point, a missing extra sets checkedColor to null, and the next
            // submit then asks for a color.
            checkedColor = (VehicleColorsItem) data
                    .getSerializableExtra("VehicleColorsItem");
            if (checkedColor != null) { // 刷新页面
                priceText.setText(checkedColor.getCurrentColorPriceStr() + "万");
                colorText.setText(checkedColor.getColor());
                colorView.setBackgroundColor(Color.parseColor(checkedColor
                        .getColorHex()));
                colorView.setVisibility(View.VISIBLE);
            }

        } else if (requestCode == 11 && data != null) { // 获取正面名片照
            cardAPath = data.getStringExtra("imgPath");
            // BitmapFactory.decodeFile returns null when the path is null or cannot be decoded. In
            // that case the path is still stored, but the bitmap, the image and the click state
            // keep their previous values.
            Bitmap bitmap = BitmapFactory.decodeFile(cardAPath);
            if (bitmap != null) {
                cardABitmap = bitmap;
                cardAImage.setImageBitmap(cardABitmap);
                cardAImage.setClickable(true);
                cameraALayout.setClickable(false);
                deleteAImage.setVisibility(View.VISIBLE);
            }

        } else if (requestCode == 22 && data != null) { // 获取背面名片照
            cardBPath = data.getStringExtra("imgPath");
            Bitmap bitmap = BitmapFactory.decodeFile(cardBPath);
            if (bitmap != null) {
                cardBBitmap = bitmap;
                cardBImage.setImageBitmap(cardBBitmap);
                cardBImage.setClickable(true);
                cameraBLayout.setClickable(false);
                deleteBImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 验证验证码，判断是否需要拍照
     */
    private void verifyCustomerCellNo() {
        // Sends the current trimmed phone and code fields, not the copies taken at submit. With
        // Code 0, the card section is shown and any URL already on the server is loaded, which
        // switches that side into the photo-present state. Any other code, a null response or a
        // network error hides the card section and shows a toast. An exception while parsing, such
        // as a missing Code field, is only printed, after the dialog has already been dismissed.
        loadingDialog = UiUtils.showLoadingDialog(CarBuyInfoActivity.this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CellNo", cellNoEdit.getText().toString().trim());
        params.put("VerifyCode", verifyCodeEdit.getText().toString().trim());

        RequestManager
        //获取网络请求接口
        .getInstance()
        //添加请求任务
        .addRequest(TAG, params, "https://int.example/Api/Order/CheckCustomerCellNo", JSONObject.class,
                //监听器Listener
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                        loadingDialog = null;
                                    }

                                    if (response != null) {
                                        LogUtil.debug("提交订单 - 校验验证码 ",
                                                response.toJSONString());
                                        int code = response.getInteger("Code");
                                        // 成功，并且显示拍摄名片
                                        if (code == 0) {
                                            cardLayout
                                                    .setVisibility(View.VISIBLE);

                                            JSONObject data = response
                                                    .getJSONObject("Data");
                                            // Both URLs are replaced by the response values, so a
                                            // side missing from Data becomes empty or null.
                                            // TextUtils.isEmpty treats null as empty. Existing
                                            // local photos keep their displayed state.
                                            cardAUrl = data
                                                    .getString("CardPositiveUrl");
                                            cardBUrl = data
                                                    .getString("CardNegativeUrl");

                                            // 正面照
                                            if (!TextUtils.isEmpty(cardAUrl)) {
                                                ImageLoader
                                                        .getInstance()
                                                        .loadAltImage(CarBuyInfoActivity.this, cardAUrl, cardAImage);

                                                cameraALayout
                                                        .setClickable(false);
                                                cardAImage.setClickable(true);
                                                deleteAImage
                                                        .setVisibility(View.VISIBLE);
                                            }

                                            // 反面照
                                            if (!TextUtils.isEmpty(cardBUrl)) {
                                                ImageLoader.getInstance()
                                                        .loadAltImage(CarBuyInfoActivity.this, cardBUrl, cardBImage);

                                                cameraBLayout
                                                        .setClickable(false);
                                                cardBImage.setClickable(true);
                                                deleteBImage
                                                        .setVisibility(View.VISIBLE);
                                            }
                                        } else { // 不需要拍摄名片
                                            cardLayout.setVisibility(View.GONE);
                                            Toast.makeText(
                                                    CarBuyInfoActivity.this,
                                                    response.getString("Reason"),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        cardLayout.setVisibility(View.GONE);
                                        Toast.makeText(
                                                CarBuyInfoActivity.this,
                                                "获取验证码失败，请重试！",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }

                                cardLayout.setVisibility(View.GONE);
                                Toast.makeText(CarBuyInfoActivity.this,
                                        R.string.no_network_connection_toast,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * 提交订单
     */
    private void createOrder() {
        // Builds the order body with org.json. ActivityId is added only when it is non-empty, and
        // IsFullPayment is always "1". If a JSONException occurs, it is printed and the request is
        // still sent with the fields added so far.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("VehicleId", carDetail.getVehicleId());
            if (!TextUtils.isEmpty(carDetail.getActivityId())) {
                jsonObject.put("ActivityId", carDetail.getActivityId());
            }
            jsonObject.put("PickupPointId", pickupPoint.getPickupPointId());
            jsonObject.put("OrderCount", numEdit.getNum() + "");
            jsonObject.put("VehicleColorId", checkedColor.getColorId());
            jsonObject.put("DealerOnSaleId", checkedColor.getDealerOnSaleId());
            jsonObject.put("ActualPrice",
                    checkedColor.getCurrentColorPriceStr());
            jsonObject.put("CustomerName", customerName);
            jsonObject.put("CustomerCellNo", customerCellNo);
            jsonObject.put("IsFullPayment", "1");
            jsonObject.put("CustomerRemarks", remarksEdit.getText().toString()
                    .trim());

            // 名片照
            if (TextUtils.isEmpty(cardAUrl) && cardABitmap != null) {
                jsonObject.put("CardPositive",
                        UiUtils.encodeBitmapBase64(cardABitmap));
            }

            if (TextUtils.isEmpty(cardBUrl) && cardBBitmap != null) {
                jsonObject.put("CardNegative",
                        UiUtils.encodeBitmapBase64(cardBBitmap));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The org.json response is converted into a fastjson object through its string form before
        // the fields are read. With Code 0, the Data value is passed as orderId to
        // OrderCompeletActivity and this screen finishes. Otherwise the Reason text is shown. A
        // null response only dismisses the dialog.
        RequestManager
        //获取网络请求接口
        .getInstance()
        //添加请求任务
        .addJsonRequest(TAG, "https://int.example/Api/V1C/Create", jsonObject,
                //监听器Listener
                        new Response.Listener<org.json.JSONObject>() {

                            @Override
                            public void onResponse(
                                    org.json.JSONObject remoteResponse) {
                                // 结束加载对话框
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                                if (remoteResponse != null) {
                                    try {
                                        JSONObject response = JSONObject
                                                .parseObject(remoteResponse
                                                        .toString());
                                        int code = response.getInteger("Code");
                                        if (code == 0) {
                                            Intent intent = new Intent(
                                                    CarBuyInfoActivity.this,
                                                    OrderCompeletActivity.class);
                                            intent.putExtra("orderId",
                                                    response.getString("Data"));
                                            startActivity(intent);
                                            finish();

                                        } else {
                                            Toast.makeText(
                                                    CarBuyInfoActivity.this,
                                                    response.getString("Reason"),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                                Toast.makeText(CarBuyInfoActivity.this,
                                        R.string.no_network_connection_toast,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate, so a login completed in another activity is seen when
        // this screen returns.
        loggedIn = AppContext.getInstance().isLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消当前页面的所有网络请求任务
        RequestManager.getInstance().cancelAll(TAG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions calls back onPermissionsGranted or onPermissionsDenied with the same
        // request code that requestCamera used.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The only permission requests here come from requestCamera, so the code is 11 or 22.
        // Reusing it as the camera request code sends the photo to the matching side.
        openCamera(requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial shows a toast only for the two card photo codes, and the camera is not opened.
        if (requestCode == 11 || requestCode == 22) {
            Toast.makeText(this, "您拒绝了「拍照」所需的相关权限！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
