/*
 * Drives the car detail screen end to end under Robolectric against the test server from
 * AppTestBase. Each test launches the main screen, answers its permission request, switches to the
 * pick tab, taps a car row by its title and follows the started intent into CarDetailActivity. The
 * field main is filled on the first open and kept for the rest of the test, so a second openCar
 * taps on the same main screen, and a test that calls openPick itself can change server data
 * before the car is opened. Assertions read view text, drawable resource ids, toasts and rows of
 * the server's collections, reservations and cars tables.
 */
package com.ralmevio.koudai2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralmevio.koudai2.activity.CarDetailActivity;
import com.ralmevio.koudai2.activity.CityActivity;
import com.ralmevio.koudai2.activity.MainActivity;
import com.ralmevio.koudai2.activity.MyAppointmentActivity;
import com.ralmevio.koudai2.activity.MyCollectionActivity;
import com.ralmevio.koudai2.activity.OrderCompeletActivity;
import com.ralmevio.koudai2.activity.PickupPointActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test in the class runs at a 1200dp-tall configuration, so the layout-dependent checks
 * below (chip bounds, pager height, visible texts) are made at that size.
 */
@Config(qualifiers = "h1200dp")
public class CarDetailTest extends AppTestBase {
    /**
     * Title of the car used by most tests; it must equal both the row text in the pick tab and the
     * name on the detail screen, and the vehicle behind it is V3, as the explanation page URL and
     * the off-sale test show.
     */
    private static final String BMW = "宝马3系 2023款 325Li M运动套装";
    /**
     * Null until openPick runs; afterwards openCar and openFromUserTab both act on this same
     * screen.
     */
    private MainActivity main;

    /** Starts the app, lets the home tab pick the sale area (Beijing) and opens the pick tab. */
    private void openPick() {
        main = (MainActivity) launchMain();
        // The home tab has asked for permissions by now; they are granted on the application and
        // answered with a fresh int array, whose zeros equal PERMISSION_GRANTED, so the home tab
        // goes on to pick the sale area.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // Drops intents queued during startup, so the next started intent read from main is the
        // one caused by a later tap.
        shadowOf(main).clearNextStartedActivities();
        settle();
        click(main, R.id.rb_pick);
        settle();
    }

    /** Taps the car's row in the pick tab and opens its detail. */
    private CarDetailActivity openCar(String title) {
        // Only the first call in a test opens the pick tab; later calls reuse it, which is how a
        // car is opened a second time.
        if (main == null) {
            openPick();
        }
        tap(main, title);
        // The tap must have started CarDetailActivity; follow hands back that running screen.
        CarDetailActivity detail = follow(main, CarDetailActivity.class);
        settle();
        return detail;
    }

    /** Taps the n-th colour chip with a finger. */
    private void tapColour(CarDetailActivity detail, int n) {
        // The touch goes to the strip itself rather than to the chip, so the strip's own touch
        // handling decides which item is hit.
        View colours = detail.findViewById(R.id.lv_horizontal);
        View chip = ((ViewGroup) colours).getChildAt(n);
        // x is the chip's centre in the strip's coordinates, y half the chip's height; a chip at
        // left 200, width 100 and height 80 is touched at (250, 40).
        float x = chip.getLeft() + chip.getWidth() / 2f, y = chip.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one down time and the UP follows 50 ms later, a short tap rather than
        // a long press.
        colours.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        colours.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        // Compares resource ids, not bitmaps: the drawable's shadow records which resource it was
        // created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Linear search for the first row of a server table whose VehicleId matches; null when none
     * does, which the tests use to prove nothing was stored.
     */
    private JSONObject row(String table, String vehicleId) {
        for (Object row : server.table(table)) {
            if (vehicleId.equals(((JSONObject) row).getString("VehicleId"))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /**
     * main must already be set; the entry is clicked on the user tab and the screen it starts is
     * followed and settled.
     */
    private <T extends Activity> T openFromUserTab(int entry, Class<T> screen) {
        click(main, R.id.rb_user);
        click(main, entry);
        T activity = follow(main, screen);
        settle();
        return activity;
    }

    @Test
    public void aCarFromThePickTabShowsItsColoursAndThreePages() {
        CarDetailActivity detail = openCar(BMW);
        assertEquals(BMW, text(detail, R.id.tv_carinfo_carname));
        assertEquals("指导价34.99万", text(detail, R.id.tv_carinfo_guideprice));
        assertEquals("已售64台", text(detail, R.id.tv_carinfo_sellednum));
        assertEquals("全部2家门店", text(detail, R.id.tv_allstore));
        assertEquals("口袋4S店北京朝阳店", text(detail, R.id.tv_storename));
        assertEquals(R.drawable.icon_collect_white, icon(detail, R.id.iv_collect));

        // The first colour is selected on load; tapping the third chip renames the colour and
        // moves the checked marker from chip 0 to chip 2.
        assertEquals("极地黑", text(detail, R.id.tv_color));
        tapColour(detail, 2);
        settle();
        assertEquals("星空蓝", text(detail, R.id.tv_color));
        ViewGroup colours = (ViewGroup) detail.findViewById(R.id.lv_horizontal);
        assertFalse(colours.getChildAt(0).findViewById(R.id.view_checked).isShown());
        assertTrue(colours.getChildAt(2).findViewById(R.id.view_checked).isShown());

        View tabs = detail.findViewById(R.id.tabs);
        assertEquals(Arrays.asList("基本信息", "详细配置", "购车说明"), visibleTexts(tabs));
        View pager = detail.findViewById(R.id.pager);
        assertTrue(visibleTexts(pager).containsAll(Arrays.asList("华晨宝马", "轿车", "自动", "汽油", "国六", "全景天窗", "舒适空间")));
        // Kept to show that the detail page makes the pager grow beyond the basic page's height.
        int baseHeight = pager.getHeight();

        tap(detail, "详细配置");
        List<String> config = visibleTexts(pager);
        assertTrue(config.containsAll(Arrays.asList("车身", "长/宽/高(mm)", "4858/1847/1439", "油箱容积(L)", "发动机")));
        // The engine group's child rows are not visible until that group is tapped.
        assertFalse(config.contains("发动机型号"));
        assertTrue(pager.getHeight() > baseHeight);

        // Tapping the engine header in the expandable list shows its rows and leaves the body
        // group's rows hidden.
        tap(detail.findViewById(R.id.explv_configs), "发动机");
        config = visibleTexts(pager);
        assertTrue(config.containsAll(Arrays.asList("发动机型号", "EA888", "燃料形式", "汽油", "环保标准", "国六")));
        assertFalse(config.contains("长/宽/高(mm)"));

        tap(detail, "购车说明");
        WebView page = (WebView) pager.findViewById(R.id.webview);
        // The purchase notes page is a web page whose URL carries the car's VehicleId.
        assertEquals("https://h5.example/buy-explain?VehicleId=V3", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aFavouriteAsksToLogInThenIsAddedShownAgainAndRemoved() {
        String audi = "奥迪Q5L 2023款 45 TFSI 豪华动感型";
        CarDetailActivity detail = openCar(audi);
        click(detail, R.id.iv_collect);
        logIn(detail);
        // Logging in does not repeat the first click: after coming back no collections row exists
        // for V2, so the icon must be clicked again.
        comeBack(detail);
        assertNull(row("collections", "V2"));

        click(detail, R.id.iv_collect);
        settle();
        assertEquals(R.drawable.icon_collect_selected, icon(detail, R.id.iv_collect));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        JSONObject favourite = row("collections", "V2");
        // The stored favourite keeps the user, activity id, title and both prices as plain
        // strings; the collection list later shows the prices with the unit and guide price prefix
        // added.
        assertEquals(Arrays.asList("U1", "A2", audi, "40.28", "43.28"), Arrays.asList(favourite.getString("UserId"),
                favourite.getString("ActivityId"), favourite.getString("TitleValue"), favourite.getString("RetailPriceStr"), favourite.getString("GuidePriceStr")));

        // A fresh detail of the same car reads the favourite state back from the server, not from
        // the earlier screen.
        CarDetailActivity again = openCar(audi);
        assertEquals(R.drawable.icon_collect_selected, icon(again, R.id.iv_collect));
        MyCollectionActivity collection = openFromUserTab(R.id.tv_collection, MyCollectionActivity.class);
        assertTrue(visibleTexts(collection.findViewById(R.id.listView)).containsAll(Arrays.asList(audi, "40.28万", "指导价43.28万")));

        // Clicking on the second screen removes the row again and restores the white icon.
        click(again, R.id.iv_collect);
        settle();
        assertEquals(R.drawable.icon_collect_white, icon(again, R.id.iv_collect));
        assertNull(row("collections", "V2"));
    }

    @Test
    public void aReservationAsksToLogInThenCompletesAndIsListed() {
        String audi = "奥迪A4L 2023款 40 TFSI 时尚动感型";
        CarDetailActivity detail = openCar(audi);
        click(detail, R.id.tv_order);
        logIn(detail);
        comeBack(detail);
        assertNull(row("reservations", "V1"));

        // The second colour is chosen before ordering; the appointment list shows it in brackets.
        tapColour(detail, 1);
        click(detail, R.id.tv_order);
        settle();
        OrderCompeletActivity done = follow(detail, OrderCompeletActivity.class);
        assertEquals("提交成功", text(done, R.id.tv_title));
        click(done, R.id.btn_ok);
        // The confirm button on the completion screen only closes that screen.
        assertTrue(done.isFinishing());

        MyAppointmentActivity appointments = openFromUserTab(R.id.tv_appointment, MyAppointmentActivity.class);
        List<String> rows = visibleTexts(appointments.findViewById(R.id.lv_appointment));
        assertTrue(rows.containsAll(Arrays.asList(audi, "(冰川白)", "32.18万")));
    }

    @Test
    public void aStoreOfAnotherCityIsChosenForTheCar() {
        CarDetailActivity detail = openCar(BMW);
        click(detail, R.id.tv_allstore);
        PickupPointActivity stores = follow(detail, PickupPointActivity.class);
        settle();
        assertEquals("选择门店", text(stores, R.id.tv_title));
        // The store list opens on the city of the current sale area with its two stores.
        assertEquals("北京", text(stores, R.id.tv_pickuppoint));
        assertEquals("共2家门店", text(stores, R.id.tv_storecount));
        ListView list = (ListView) stores.findViewById(R.id.lv_pickuppoints);
        assertEquals(Arrays.asList("口袋4S店北京朝阳店", "北京市朝阳区建国路88号", "口袋4S店北京海淀店", "北京市海淀区中关村大街27号"), visibleTexts(list));

        click(stores, R.id.tv_pickuppoint);
        CityActivity city = follow(stores, CityActivity.class);
        settle();
        tap(city, "上海市");
        // returnResult delivers the city screen's result to the store list, which then reloads its
        // stores for the new city.
        returnResult(city, stores);
        settle();
        assertEquals("上海", text(stores, R.id.tv_pickuppoint));
        assertEquals("共1家门店", text(stores, R.id.tv_storecount));
        tap(stores, "口袋4S店上海浦东店");
        // Picking a store returns it to the detail, which shows that store's name and address in
        // place of the first Beijing store.
        returnResult(stores, detail);
        assertEquals("口袋4S店上海浦东店", text(detail, R.id.tv_storename));
        assertEquals("上海市浦东新区世纪大道100号", text(detail, R.id.tv_storeaddress));

        // the list opens again on the chosen store's city, with the store checked
        click(detail, R.id.tv_allstore);
        stores = follow(detail, PickupPointActivity.class);
        settle();
        assertEquals("上海", text(stores, R.id.tv_pickuppoint));
        // The only store listed for Shanghai is row 0, and it carries the checked mark.
        assertTrue(((ListView) stores.findViewById(R.id.lv_pickuppoints)).getChildAt(0).findViewById(R.id.img_checked).isShown());
    }

    @Test
    public void aCityWithoutStoresListsNone() {
        CarDetailActivity detail = openCar(BMW);
        click(detail, R.id.tv_allstore);
        PickupPointActivity stores = follow(detail, PickupPointActivity.class);
        settle();
        click(stores, R.id.tv_pickuppoint);
        CityActivity city = follow(stores, CityActivity.class);
        settle();
        tap(city, "成都市");
        returnResult(city, stores);
        settle();
        assertEquals("成都", text(stores, R.id.tv_pickuppoint));
        assertEquals("共0家门店", text(stores, R.id.tv_storecount));
        // A city with no stores gives an empty list, a count of zero and a toast rather than an
        // error.
        assertEquals("所选区域暂无门店", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) stores.findViewById(R.id.lv_pickuppoints)).getCount());
    }

    @Test
    public void aCarNoLongerOnSaleShowsTheReasonAndCannotBeReserved() {
        loggedInAs("U1", "张明");
        openPick();
        // The row is removed after the pick tab has listed the car, so the row can still be tapped
        // but the detail request finds no car.
        server.table("cars").remove(row("cars", "V3"));
        CarDetailActivity detail = openCar(BMW);
        assertEquals("该车辆不存在或已下架", ShadowToast.getTextOfLatestToast());
        // With no car loaded the name stays empty.
        assertEquals("", text(detail, R.id.tv_carinfo_carname));

        click(detail, R.id.tv_order);
        // Ordering without loaded car data stops with a toast and starts no screen.
        assertEquals("车辆基本信息错误，请返回重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void thePriceNoteShowsAndBackLeadsToTheMainScreenOnlyWhenItIsNotRunning() {
        // opened from outside the app (a notification) before the main screen ever ran
        CarDetailActivity outside = Robolectric.buildActivity(CarDetailActivity.class,
                new Intent().putExtra("VehicleId", "V3")).setup().get();
        // Opened directly with only a VehicleId, the detail has no main screen running behind it,
        // so back both finishes it and starts MainActivity.
        settle();
        outside.onBackPressed();
        assertTrue(outside.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(outside).getNextStartedActivity().getComponent().getClassName());

        // openCar launches main first, so back from this detail only finishes it and starts
        // nothing.
        CarDetailActivity detail = openCar(BMW);
        click(detail, R.id.img_explain);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("价格说明", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("具体价格请点击【询底价】，销售顾问会主动联系您，给您最低的报价。", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());

        click(detail, R.id.iv_back);
        assertTrue(detail.isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aCarOpenedFromAPushLoadsOnceAndNotAgainOnResume() {
        // The count is taken before the launch, so a single increase proves one load when opening
        // and none when the screen resumes through comeBack.
        int requests = server.requestCount();
        // The intent carries isFromUmeng set to "1" along with the VehicleId.
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class,
                new Intent().putExtra("isFromUmeng", "1").putExtra("VehicleId", "V3")).setup().get();
        settle();
        assertEquals(BMW, text(detail, R.id.tv_carinfo_carname));
        // After the load settles no loading indicator is left showing.
        assertFalse(loadingShown());
        comeBack(detail);
        assertEquals(requests + 1, server.requestCount());
    }
}
