/*
 * Tests the car purchase form, CarBuyInfoActivity, under Robolectric against the stub server from
 * AppTestBase. Each test builds its form through form(), which reads a vehicle and optionally a
 * pickup point from the stub's JSON endpoints, puts them in the starting intent, and sets the
 * activity up. loggedInForm() runs one form's submit and login so that a second form starts with
 * the user's details. The helpers verify(), photo() and assertPreview() script the phone-code
 * check, the camera round trip and the enlarged-photo dialog. The stub's tables and request count
 * are what the order and network assertions read back.
 */
package com.ralmevio.koudai2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralmevio.koudai2.activity.CameraActivity;
import com.ralmevio.koudai2.activity.CarBuyInfoActivity;
import com.ralmevio.koudai2.activity.ColorActivity;
import com.ralmevio.koudai2.activity.OrderCompeletActivity;
import com.ralmevio.koudai2.activity.OrderListActivity;
import com.ralmevio.koudai2.activity.PickupPointActivity;
import com.ralmevio.koudai2.model.CarDetailVehicle;
import com.ralmevio.koudai2.model.PickupPointItem;
import com.ralmevio.koudai2.stub.StubServer;
import com.ralmevio.koudai2.ui.ImageDialog;
import com.ralmevio.koudai2.ui.numeditview.NumEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purchase form, started as Android would with a car of the stand-in's Api/V1C/VehicleInfo. */
public class BuyTest extends AppTestBase {
    /**
     * The car name the stub returns for vehicle V3. It is checked on the form and again inside the
     * order list row.
     */
    private static final String BMW = "宝马3系 2023款 325Li M运动套装";
    /**
     * The logged-in user's phone. After login it is expected in et_cellno and on the created
     * order.
     */
    private static final String PHONE = "13800000001";

    /**
     * Fetches a stub endpoint, decodes the whole body as UTF-8 and returns its "Data" object. An
     * IOException becomes an AssertionError, so callers need no throws clause. The result is
     * ignored when the call is only made for its effect, as with Send.
     */
    private JSONObject data(String path) {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("Data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The form for the BMW (V3) in Beijing, with the car's colour of that id and the area's first store if asked. */
    private CarBuyInfoActivity form(String colorId, boolean store) {
        // The "Vehicle" field is a nested JSON string, so it is parsed a second time into
        // CarDetailVehicle.
        CarDetailVehicle car = JSON.parseObject(data("/Api/V1C/VehicleInfo?VehicleId=V3&AreaId=110100").getString("Vehicle"), CarDetailVehicle.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarBuyInfoActivity.class)
                .putExtra("vehicle", car).putExtra("VehicleColors", new ArrayList<>(car.getVehicleColors()));
        // With colorId null, equals never matches, so no checkedColor extra is added and the form
        // opens without a colour. If two colours shared an id, the later putExtra would win.
        car.getVehicleColors().stream().filter(c -> c.getColorId().equals(colorId)).forEach(c -> intent.putExtra("checkedColor", c));
        if (store) {
            // Index 0 gives the area's first store. theChosenStoreIsShown relies on this to find
            // row 0 checked.
            intent.putExtra("pickupPoint", data("/Api/Vehicle/PickupPoint?AreaId=110100").getJSONArray("PickupPoints").getObject(0, PickupPointItem.class));
        }
        // setup() takes the activity through create, start and resume. Anything it launches is
        // then cleared, so follow() and getNextStartedActivity() only see what the test itself
        // triggers.
        CarBuyInfoActivity form = Robolectric.buildActivity(CarBuyInfoActivity.class, intent).setup().get();
        shadowOf(form).clearNextStartedActivities();
        return form;
    }

    /** A form's 提交 sends the logged-out user to log in; the next form is filled with the user. */
    private CarBuyInfoActivity loggedInForm(String colorId, boolean store) {
        // The first form is used only to reach login. The returned form is built afterwards, so it
        // starts with the user's name and phone already filled.
        CarBuyInfoActivity first = form(colorId, store);
        click(first, R.id.btn_submit);
        logIn(first);
        return form(colorId, store);
    }

    private static String text(CarBuyInfoActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * Send makes the stub issue a code for the phone, and lastCode() reads it back. Send must
     * therefore come before lastCode(). Typing all six digits starts the form's check, and
     * settle() runs before the test goes on.
     */
    private void verify(CarBuyInfoActivity form, String phone) {
        data("/Api/V1C/Send?CellNo=" + phone);
        type(form, R.id.et_VerifyCode, server.accounts.lastCode(phone));
        settle();
    }

    /** The camera the form started hands back a photo's path. */
    private void photo(CarBuyInfoActivity form, int requestCode) throws IOException {
        // This call consumes the pending start, so each photo() needs a fresh camera launch. The
        // started activity must be CameraActivity and carry the expected request code.
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(requestCode, camera.requestCode);
        // The file is named after the request code, for example 11.jpg in the form's files
        // directory.
        File file = new File(form.getFilesDir(), requestCode + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picture reaches the form only through the imgPath extra. The result code handed back
        // is 0.
        shadowOf(form).receiveResult(camera.intent, 0, new Intent().putExtra("imgPath", file.getPath()));
    }

    private static void assertPreview() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The newest dialog must be an ImageDialog and still showing. Dismissing it keeps a later
        // preview check from passing on a stale dialog.
        assertTrue(dialog instanceof ImageDialog && dialog.isShowing());
        dialog.dismiss();
    }

    @Test
    public void theFormShowsTheCarTheColourTheStoreAndTheUser() {
        // Colour CL1 with the first store, and logged in, is the baseline the following assertions
        // describe.
        CarBuyInfoActivity form = loggedInForm("CL1", true);
        assertEquals("购车信息", text(form, R.id.tv_title));
        assertEquals(BMW, text(form, R.id.tv_carname));
        assertEquals("34.99", text(form, R.id.tv_preprice));
        // The original price must be struck through, checked through the STRIKE_THRU bit of the
        // paint flags.
        assertTrue((((TextView) form.findViewById(R.id.tv_preprice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("31.50万", text(form, R.id.tv_price));
        assertEquals("极地黑", text(form, R.id.tv_color));
        assertEquals(0xFF1A1A1A, ((ColorDrawable) form.findViewById(R.id.view_color).getBackground()).getColor());
        assertEquals("口袋4S店北京朝阳店", text(form, R.id.tv_tichedi));
        assertEquals(1, ((NumEditText) form.findViewById(R.id.numedit_layout)).getNum());
        assertEquals("张明", text(form, R.id.et_name));
        assertEquals(PHONE, text(form, R.id.et_cellno));
        // The ID-card section stays hidden until a phone code has been checked.
        assertFalse(form.findViewById(R.id.layout_card).isShown());
    }

    @Test
    public void theTappedColourUpdatesColourAndPrice() {
        CarBuyInfoActivity form = form(null, false);
        // With no colour chosen the price shows 34.99万, the same figure as the struck original
        // price. The swatch stays hidden.
        assertEquals("34.99万", text(form, R.id.tv_price));
        assertFalse(form.findViewById(R.id.view_color).isShown());
        click(form, R.id.layout_carcolor);
        ColorActivity colors = follow(form, ColorActivity.class);
        ListView list = (ListView) colors.findViewById(R.id.lv_colors);
        // populateItems() creates the row views so their texts can be read.
        shadowOf(list).populateItems();
        assertEquals(Arrays.asList("极地黑", "冰川白", "星空蓝"), visibleTexts(list));
        // Position 2 is the third colour, 星空蓝. Its return is expected to change the price from
        // 34.99万 to 32.20万.
        shadowOf(list).performItemClick(2);
        returnResult(colors, form);
        assertEquals("星空蓝", text(form, R.id.tv_color));
        assertEquals("32.20万", text(form, R.id.tv_price));
        assertTrue(form.findViewById(R.id.view_color).isShown());
    }

    @Test
    public void theChosenStoreIsShown() {
        CarBuyInfoActivity form = form("CL1", true);
        click(form, R.id.layout_tichedi);
        PickupPointActivity stores = follow(form, PickupPointActivity.class);
        // The store list is expected to load from the stub, so it is settled before rows are
        // inspected. Row 0 is checked because the form was given the first store.
        settle();
        ListView list = (ListView) stores.findViewById(R.id.lv_pickuppoints);
        assertTrue(list.getChildAt(0).findViewById(R.id.img_checked).isShown());
        // Position 1 picks the second store.
        shadowOf(list).performItemClick(1);
        returnResult(stores, form);
        assertEquals("口袋4S店北京海淀店", text(form, R.id.tv_tichedi));
    }

    @Test
    public void theSixthDigitOfTheCodeChecksThePhoneAndShowsTheStoredIdCards() {
        CarBuyInfoActivity form = loggedInForm("CL1", true);
        data("/Api/V1C/Send?CellNo=" + PHONE);
        String code = server.accounts.lastCode(PHONE);
        // The request count is recorded so the test can show that five digits send nothing.
        int requests = server.requestCount();
        type(form, R.id.et_VerifyCode, code.substring(0, 5));
        settle();
        assertEquals(requests, server.requestCount());
        // A wrong code is chosen that can never equal the real one: 111111 if the stub issued
        // 000000, otherwise 000000.
        type(form, R.id.et_VerifyCode, code.equals("000000") ? "111111" : "000000");
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(form.findViewById(R.id.layout_card).isShown());

        type(form, R.id.et_VerifyCode, code);
        settle();
        // With the right code, the stored photos of this user show: both delete icons appear and
        // layout_cameraA is not clickable while a picture is present.
        assertTrue(form.findViewById(R.id.layout_card).isShown());
        assertTrue(form.findViewById(R.id.img_detelteA).isShown());
        assertTrue(form.findViewById(R.id.img_detelteB).isShown());
        assertFalse(form.findViewById(R.id.layout_cameraA).isClickable());
        click(form, R.id.img_cardB);
        assertPreview();
    }

    @Test
    public void anIdPhotoIsTakenAfterThePermissionEnlargedAndDeleted() throws IOException {
        CarBuyInfoActivity form = form("CL1", true);
        // A phone other than the logged-in user's is verified, so the card section opens with no
        // stored front photo.
        type(form, R.id.et_cellno, "13900000002");
        verify(form, "13900000002");
        assertTrue(form.findViewById(R.id.layout_card).isShown());
        assertFalse(form.findViewById(R.id.img_detelteA).isShown());

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        click(form, R.id.layout_cameraA);
        // Request code 11 ties the front-photo permission request to the camera result that
        // photo(form, 11) expects.
        assertEquals(11, shadowOf(form).getLastRequestedPermission().requestCode);
        // Cleared so the following null check only sees what the permission result itself starts.
        shadowOf(form).clearNextStartedActivities();
        form.onRequestPermissionsResult(11, perms, denied);
        assertEquals("您拒绝了「拍照」所需的相关权限！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        click(form, R.id.layout_cameraA);
        shadowOf(form).clearNextStartedActivities();
        // new int[2] holds zeros, which equal PackageManager.PERMISSION_GRANTED, so this answers
        // both permissions as granted.
        form.onRequestPermissionsResult(11, perms, new int[2]);
        photo(form, 11);

        ImageView card = (ImageView) form.findViewById(R.id.img_cardA);
        assertTrue(((BitmapDrawable) card.getDrawable()).getBitmap() != null && form.findViewById(R.id.img_detelteA).isShown());
        assertFalse(form.findViewById(R.id.layout_cameraA).isClickable());
        click(form, R.id.img_cardA);
        assertPreview();
        click(form, R.id.img_detelteA);
        // Deleting clears the bitmap and hides the delete icon.
        assertNull(((BitmapDrawable) card.getDrawable()).getBitmap());
        assertFalse(form.findViewById(R.id.img_detelteA).isShown());
        // With both permissions granted up front, the click goes straight to the camera. photo()
        // would fail if no camera start were pending.
        shadowOf(form.getApplication()).grantPermissions(perms);
        click(form, R.id.layout_cameraA);
        photo(form, 11);
        assertTrue(form.findViewById(R.id.img_detelteA).isShown());
    }

    @Test
    public void aSubmittedOrderIsCreatedWithItsPhotoAndListedUnderMyOrders() throws IOException {
        CarBuyInfoActivity form = loggedInForm("CL1", true);
        NumEditText count = (NumEditText) form.findViewById(R.id.numedit_layout);
        // Clicking the third child raises the count from 1 to 2, which the order later shows as
        // "2" and "x2台".
        count.getChildAt(2).performClick();
        type(form, R.id.et_beizhu, "周末提车");
        verify(form, PHONE);
        // The stored front photo is removed so that a new picture is uploaded. The back photo is
        // left as stored.
        click(form, R.id.img_detelteA);
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(form, R.id.layout_cameraA);
        photo(form, 11);

        click(form, R.id.btn_submit);
        // Time is advanced and settled so the submit request completes. The form then finishes and
        // opens the completion screen.
        advance(500);
        settle();
        OrderCompeletActivity done = follow(form, OrderCompeletActivity.class);
        assertTrue(form.isFinishing());
        String orderId = done.getIntent().getStringExtra("orderId");
        JSONObject order = StubServer.find(server.table("orders"), "OrderId", orderId);
        assertEquals(Arrays.asList("U1", "1", "V3", "极地黑", "31.50", "2", "张明", PHONE, "口袋4S店北京朝阳店", "周末提车"),
                Arrays.asList(order.getString("UserId"), order.getString("OrderSatus"), order.getString("VehicleId"), order.getString("ColorName"),
                        order.getString("ActualPriceStr"), order.getString("OrderCount"), order.getString("CutomerName"), order.getString("CellNo"),
                        order.getString("PickUpPointName"), order.getString("CustomerRemarks")));
        JSONObject cards = order.getJSONObject("CustomerCardIdImgs");
        // The new front photo is uploaded to the stub's /Upload/ path, while the back keeps the
        // stored URL it already had.
        assertTrue(cards.getString("CardPositiveUrl").startsWith(server.url() + "/Upload/"));
        assertEquals("https://img.example/cards/O3-back.jpg", cards.getString("CardNegativeUrl"));

        // The order is also expected as the first row of My Orders, reached from the main screen's
        // user tab.
        Activity main = launchMain();
        click(main, R.id.rb_user);
        click(main, R.id.tv_orders);
        OrderListActivity orders = follow(main, OrderListActivity.class);
        settle();
        assertEquals(order.getString("CreateTime") + " 已下单 " + BMW + " 极地黑 成交价 31.50万 x2台 完善信息",
                OrdersTest.rowTexts(OrdersTest.list(orders)).get(0));
    }

    @Test
    public void submittingAsksForLoginANetworkAStoreAColourAName() {
        // This form has neither colour nor store. Its submit first leads to login, and comeBack()
        // returns to it.
        CarBuyInfoActivity bare = form(null, false);
        click(bare, R.id.btn_submit);
        logIn(bare);
        comeBack(bare);

        ConnectivityManager network = (ConnectivityManager) bare.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, submitting shows a reminder as the newest decor child. It is
        // gone after 1000 ms.
        shadowOf(network).setActiveNetworkInfo(null);
        click(bare, R.id.btn_submit);
        ViewGroup decor = (ViewGroup) bare.getWindow().getDecorView();
        assertEquals(Arrays.asList("提醒", "网络不可用"), visibleTexts(decor.getChildAt(decor.getChildCount() - 1)));
        advance(1000);
        assertFalse(visibleTexts(decor).contains("网络不可用"));
        shadowOf(network).setActiveNetworkInfo(connected);

        // The checks run in this order: store first (the bare form has neither store nor colour
        // and reports the store), then colour, name and phone.
        click(bare, R.id.btn_submit);
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        CarBuyInfoActivity noColour = form(null, true);
        click(noColour, R.id.btn_submit);
        assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());
        CarBuyInfoActivity full = form("CL1", true);
        // A name of a single space is rejected like an empty one.
        type(full, R.id.et_name, " ");
        click(full, R.id.btn_submit);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(full, R.id.et_name, "张明");
        type(full, R.id.et_cellno, "");
        click(full, R.id.btn_submit);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        advance(500);
        settle();
        assertNull(shadowOf(full).getNextStartedActivity());
        // No activity was started and the orders table still holds 18 rows, so none of these
        // submits created an order.
        assertEquals(18, server.table("orders").size());
    }

    @Test
    public void theCodeCheckEndsWhenTheFormIsPausedBeforeTheAnswer() {
        CarBuyInfoActivity form = loggedInForm("CL1", true);
        data("/Api/V1C/Send?CellNo=" + PHONE);
        type(form, R.id.et_VerifyCode, server.accounts.lastCode(PHONE));
        // The form is paused and resumed before the code check is settled. The progress dialog
        // must be closed and the card section still shown.
        comeBack(form);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(form.findViewById(R.id.layout_card).isShown());
    }
}
