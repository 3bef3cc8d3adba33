/*
 * Tests the screens behind the 我的 tab against the stub server: favourites, reservations, coupons
 * and points. Most tests open a screen through open, which clicks the entry, logs in, returns to
 * main and clicks the entry again. They then inspect rows through rowTexts and withText, and check
 * what the server still holds through serverIds. The main field keeps the launched main screen so
 * that enter can open further entries from it within one test. The h1200dp qualifier gives a tall
 * screen. ListView has children only for rows on screen, and many assertions count or index those
 * rows.
 */
package com.ralmevio.koudai2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralmevio.koudai2.activity.CouponActivity;
import com.ralmevio.koudai2.activity.CouponDisabledActivity;
import com.ralmevio.koudai2.activity.CouponExplainActivity;
import com.ralmevio.koudai2.activity.MyAppointmentActivity;
import com.ralmevio.koudai2.activity.MyCollectionActivity;
import com.ralmevio.koudai2.activity.MyIntegralActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1200dp")
public class MineTest extends AppTestBase {
    /**
     * Set by open or directly by a test, then reused by enter, so later entries open from the same
     * main screen.
     */
    private Activity main;

    /** Opens the screen from its entry on the 我的 tab, logging in as U1 when the entry asks for it. */
    private <T extends Activity> T open(int entry, Class<T> screen) {
        main = launchMain();
        click(main, R.id.rb_user);
        click(main, entry);
        logIn(main);
        comeBack(main);
        return enter(entry, screen);
    }

    /**
     * Expects main to be set and the user to be logged in already. Clicks the entry, takes the
     * screen it started and waits for its data.
     */
    private <T extends Activity> T enter(int entry, Class<T> screen) {
        click(main, entry);
        T activity = follow(main, screen);
        settle();
        return activity;
    }

    /**
     * Casts the found view to TextView, so an id for another view type throws ClassCastException
     * and a missing id throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins each attached row's visible texts with single spaces; for example, a row showing a
     * name, a price and a guide price becomes one string. Rows scrolled off screen have no child
     * view and are left out.
     */
    private static List<String> rowTexts(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", visibleTexts(list.getChildAt(i))));
        }
        return rows;
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the given string exactly;
     * contentEquals compares any CharSequence, such as a Spanned. Returns null when nothing
     * matches, which tests use to assert a button is absent.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // For a non-group the loop condition is false at once, so leaf views end the search
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads one key from every row of a stub table in table order, to see what the server still
     * holds after a delete.
     */
    private List<String> serverIds(String table, String key) {
        List<String> ids = new ArrayList<>();
        for (Object row : server.table(table)) {
            ids.add(((JSONObject) row).getString(key));
        }
        return ids;
    }

    /**
     * Compares the class name as a string. getNextStartedActivity consumes the intent, so a second
     * call sees the following one.
     */
    private static void assertOpensCar(Activity from, String vehicleId, String activityId) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals("com.ralmevio.koudai2.activity.CarDetailActivity", intent.getComponent().getClassName());
        assertEquals(vehicleId, intent.getStringExtra("VehicleId"));
        assertEquals(activityId, intent.getStringExtra("ActivityId"));
    }

    @Test
    public void theFavouritesAreListedAndOpenTheirCar() {
        MyCollectionActivity collection = open(R.id.tv_collection, MyCollectionActivity.class);
        assertEquals("我的收藏", text(collection, R.id.tv_title));
        ListView list = (ListView) collection.findViewById(R.id.listView);
        assertEquals(Arrays.asList("奥迪A4L 2023款 40 TFSI 时尚动感型 29.80万 指导价32.18万",
                "宝马3系 2023款 325Li M运动套装 31.50万 指导价34.99万",
                "比亚迪汉 EV 创世版 610KM 22.98万 指导价22.98万"), rowTexts(list));

        // Index 1 is the second favourite, which links vehicle V3 and activity A3 in the stub
        // data.
        shadowOf(list).performItemClick(1);
        assertOpensCar(collection, "V3", "A3");
    }

    @Test
    public void aFavouriteSwipedLeftIsDeletedFromItsMenu() {
        MyCollectionActivity collection = open(R.id.tv_collection, MyCollectionActivity.class);
        ListView list = (ListView) collection.findViewById(R.id.listView);
        View row = list.getChildAt(1);
        // Drags across the vertical middle of the second row, from 80% to 20% of the width, to
        // reveal its delete button; the first row must stay closed.
        float y = row.getTop() + row.getHeight() / 2f;
        drag(list, list.getWidth() * 0.8f, y, list.getWidth() * 0.2f, y);
        settle();
        assertEquals(null, withText(list.getChildAt(0), "删除"));
        withText(list.getChildAt(1), "删除").performClick();
        settle();

        // The server keeps C1 and C3, and the list shrinks to two rows with the third car moved
        // up.
        assertEquals(Arrays.asList("C1", "C3"), serverIds("collections", "CollectionId"));
        assertEquals(2, list.getChildCount());
        assertTrue(rowTexts(list).get(1).startsWith("比亚迪汉"));
        assertEquals(null, withText(list, "删除"));
    }

    @Test
    public void checkedFavouritesAreDeletedTogether() {
        MyCollectionActivity collection = open(R.id.tv_collection, MyCollectionActivity.class);
        ListView list = (ListView) collection.findViewById(R.id.listView);
        // The header's right text toggles edit mode. With nothing checked, delete only shows a
        // toast.
        click(collection, R.id.tv_header_right);
        settle();
        assertEquals("完成", text(collection, R.id.tv_header_right));
        click(collection, R.id.tv_removecollection);
        assertEquals("请选择要删除的收藏对象", ShadowToast.getTextOfLatestToast());

        list.getChildAt(0).findViewById(R.id.cb_edit).performClick();
        settle();
        list.getChildAt(2).findViewById(R.id.cb_edit).performClick();
        settle();
        // The counter reflects the two checked rows, the first and the third.
        assertEquals("已选择 （2条）", text(collection, R.id.tv_checkednum));
        click(collection, R.id.tv_removecollection);
        settle();

        // Only C2 remains. A successful batch delete also leaves edit mode, so the footer and the
        // boxes are hidden.
        assertEquals(Arrays.asList("C2"), serverIds("collections", "CollectionId"));
        assertEquals(1, list.getChildCount());
        assertTrue(rowTexts(list).get(0).startsWith("宝马3系"));
        assertEquals("编辑", text(collection, R.id.tv_header_right));
        assertEquals(View.GONE, collection.findViewById(R.id.layout_collection_footer).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cb_edit).getVisibility());
    }

    @Test
    public void leavingEditModeHidesTheBoxesAndForgetsWhatWasChecked() {
        MyCollectionActivity collection = open(R.id.tv_collection, MyCollectionActivity.class);
        ListView list = (ListView) collection.findViewById(R.id.listView);
        click(collection, R.id.tv_header_right);
        settle();
        list.getChildAt(0).findViewById(R.id.cb_edit).performClick();
        settle();
        // Toggling twice leaves edit mode and enters it again. The earlier check on the first row
        // is forgotten, so the counter starts at 0 and only C3 is deleted.
        click(collection, R.id.tv_header_right);
        settle();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cb_edit).getVisibility());

        click(collection, R.id.tv_header_right);
        settle();
        assertEquals("已选择 （0条）", text(collection, R.id.tv_checkednum));
        list.getChildAt(2).findViewById(R.id.cb_edit).performClick();
        settle();
        assertEquals("已选择 （1条）", text(collection, R.id.tv_checkednum));
        click(collection, R.id.tv_removecollection);
        settle();
        assertEquals(Arrays.asList("C1", "C2"), serverIds("collections", "CollectionId"));
    }

    @Test
    public void aCheckedFavouriteStaysCheckedWhenScrolledOutOfSight() {
        // Adds twelve copies of the third row as C4 to C15, 15 rows in all, so the list can scroll
        // past its first row. Each copy goes through JSON text so it is a separate object.
        for (int i = 4; i <= 15; i++) {
            JSONObject row = JSONObject.parseObject(server.table("collections").getJSONObject(2).toJSONString());
            row.put("CollectionId", "C" + i);
            server.table("collections").add(row);
        }
        MyCollectionActivity collection = open(R.id.tv_collection, MyCollectionActivity.class);
        ListView list = (ListView) collection.findViewById(R.id.listView);
        click(collection, R.id.tv_header_right);
        settle();
        list.getChildAt(0).findViewById(R.id.cb_edit).performClick();
        settle();
        // The first row's view may be reused for another row while scrolling down one screen and
        // back, yet the box must still be checked and the count still 1.
        list.scrollListBy(list.getHeight());
        settle();
        list.scrollListBy(-list.getHeight());
        settle();
        assertEquals("已选择 （1条）", text(collection, R.id.tv_checkednum));
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_edit)).isChecked());
    }

    @Test
    public void aBatchDeleteAfterAFailedSwipeDeleteRemovesTheCheckedFavourites() {
        MyCollectionActivity collection = open(R.id.tv_collection, MyCollectionActivity.class);
        ListView list = (ListView) collection.findViewById(R.id.listView);
        // Removes C2 from the server while the list still shows it, so the swipe delete of that
        // row fails with a not-found toast.
        server.table("collections").remove(1);
        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        drag(list, list.getWidth() * 0.8f, y, list.getWidth() * 0.2f, y);
        settle();
        withText(list.getChildAt(1), "删除").performClick();
        settle();
        assertEquals("收藏不存在", ShadowToast.getTextOfLatestToast());

        click(collection, R.id.tv_header_right);
        settle();
        list.getChildAt(0).findViewById(R.id.cb_edit).performClick();
        settle();
        click(collection, R.id.tv_removecollection);
        settle();
        // With C1 checked, the batch delete succeeds. The server holds only C3, and the list keeps
        // two rows because the failed C2 row is still shown first.
        assertEquals(Arrays.asList("C3"), serverIds("collections", "CollectionId"));
        assertTrue(rowTexts(list).get(0).startsWith("宝马3系"));
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void theListsShowAfterTheScreenIsLeftWhileLoading() {
        // Logs in through the appointment entry first, then opens each list through
        // leftWhileLoading.
        main = launchMain();
        click(main, R.id.rb_user);
        click(main, R.id.tv_appointment);
        logIn(main);
        comeBack(main);
        click(main, R.id.tv_appointment);
        MyAppointmentActivity appointments = leftWhileLoading(main, MyAppointmentActivity.class);
        assertFalse(loadingShown());
        assertEquals(2, rowTexts((ListView) appointments.findViewById(R.id.lv_appointment)).size());

        click(main, R.id.tv_collection);
        MyCollectionActivity collection = leftWhileLoading(main, MyCollectionActivity.class);
        assertFalse(loadingShown());
        assertEquals(3, rowTexts((ListView) collection.findViewById(R.id.listView)).size());

        // The coupon screen opens normally; the invalid-coupon list is the one opened through
        // leftWhileLoading.
        CouponActivity coupons = enter(R.id.tv_coupon, CouponActivity.class);
        click(coupons, R.id.layout_footerview_disabled);
        CouponDisabledActivity disabled = leftWhileLoading(coupons, CouponDisabledActivity.class);
        assertFalse(loadingShown());
        assertEquals(2, rowTexts((ListView) disabled.findViewById(R.id.lv_coupons)).size());
    }

    @Test
    public void theReservationsAreListedAndReloadedOnReturn() {
        MyAppointmentActivity appointments = open(R.id.tv_appointment, MyAppointmentActivity.class);
        assertEquals("我的询价", text(appointments, R.id.tv_title));
        ListView list = (ListView) appointments.findViewById(R.id.lv_appointment);
        assertEquals(Arrays.asList("2024-03-02 10:15 奥迪Q5L 2023款 45 TFSI 豪华动感型 (冰川白) 43.28万",
                "2024-03-05 16:40 大众速腾 2023款 200TSI DSG飞越版 (极地黑) 13.49万"), rowTexts(list));

        shadowOf(list).performItemClick(1);
        // The second reservation carries no activity, so an empty ActivityId is expected.
        assertOpensCar(appointments, "V7", "");

        // A reservation added to the stub after the first load must appear as a third row once
        // comeBack is called on the screen.
        JSONObject reservation = new JSONObject();
        reservation.put("UserId", "U1");
        reservation.put("VehicleId", "V10");
        reservation.put("TitleValue", "丰田凯美瑞 2023款 2.0E 精英版");
        reservation.put("ColorName", "铂金珍珠白");
        reservation.put("GuidePriceStr", "17.98");
        reservation.put("CreateTime", "2024-03-09 11:00");
        server.table("reservations").add(reservation);
        comeBack(appointments);
        list = (ListView) appointments.findViewById(R.id.lv_appointment);
        assertEquals("2024-03-09 11:00 丰田凯美瑞 2023款 2.0E 精英版 (铂金珍珠白) 17.98万", rowTexts(list).get(2));
    }

    @Test
    public void theCouponsAreListedWithTheirExplanationAndTheInvalidOnes() {
        CouponActivity coupons = open(R.id.tv_coupon, CouponActivity.class);
        assertEquals("我的卡券", text(coupons, R.id.tv_title));
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupons);
        // Newline-separated parts come from within a single view's text, while rowTexts puts
        // spaces between views. The last row is the footer link to the invalid coupons.
        assertEquals(Arrays.asList(
                "免费洗车券 有效期: 至2030-12-31 使用 凭券到店免费洗车一次\n北京市朝阳区建国路88号口袋4S店\n010-85550001",
                "￥200 保养抵用券 有效期: 至2030-06-30 使用 到店保养时抵扣工时费\n北京市朝阳区建国路88号口袋4S店\n010-85550001",
                "查看已过期的卡券"), rowTexts(list));

        click(coupons, R.id.img_header_right);
        assertEquals("卡券说明", text(follow(coupons, CouponExplainActivity.class), R.id.tv_title));

        click(coupons, R.id.layout_footerview_disabled);
        CouponDisabledActivity disabled = follow(coupons, CouponDisabledActivity.class);
        settle();
        ListView invalid = (ListView) disabled.findViewById(R.id.lv_coupons);
        assertEquals(Arrays.asList(
                "￥500 购车礼包 有效期: 至2023-12-31 购车时抵扣精品费用\n北京市朝阳区建国路88号口袋4S店\n010-85550001",
                "￥300 车险优惠券 有效期: 至2030-12-31 续保时抵扣保费\n北京市朝阳区建国路88号口袋4S店\n010-85550001"), rowTexts(invalid));
        // The invalid list tells expired and used coupons apart only by icon resource.
        assertEquals(R.drawable.icon_overdue, iconOf(invalid.getChildAt(0)));
        assertEquals(R.drawable.icon_used, iconOf(invalid.getChildAt(1)));
    }

    /**
     * Returns the drawable resource id that the coupon-type image was created from, read through
     * Robolectric's shadow.
     */
    private static int iconOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_coupontype)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aUsedCouponLeavesTheListForTheInvalidOnes() {
        CouponActivity coupons = open(R.id.tv_coupon, CouponActivity.class);
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupons);
        // Cancelling the use dialog keeps all three rows; confirming it removes the coupon from
        // the list.
        withText(list.getChildAt(1), "使用").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.negativeButton).performClick();
        settle();
        assertEquals(3, list.getChildCount());

        withText(list.getChildAt(1), "使用").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        settle();
        assertEquals(2, list.getChildCount());
        assertTrue(rowTexts(list).get(0).startsWith("免费洗车券"));

        click(coupons, R.id.layout_footerview_disabled);
        CouponDisabledActivity disabled = follow(coupons, CouponDisabledActivity.class);
        settle();
        ListView invalid = (ListView) disabled.findViewById(R.id.lv_coupons);
        assertEquals(3, invalid.getChildCount());
        // withText returns the inner TextView, so the loop climbs parents up to the list's direct
        // child, the row that holds the icon.
        View used = withText(invalid, "保养抵用券");
        assertNotNull(used);
        while (used.getParent() != invalid) {
            used = (View) used.getParent();
        }
        assertEquals(R.drawable.icon_used, iconOf(used));
    }

    @Test
    public void thePointsShowTheirTotalAndHistory() {
        MyIntegralActivity points = open(R.id.tv_integral, MyIntegralActivity.class);
        assertEquals("我的积分", text(points, R.id.tv_title));
        // A total of 70 is 100 + 20 − 50 over the three history rows.
        assertEquals("70", text(points, R.id.tv_TotalPoint));
        assertEquals(Arrays.asList("注册赠送 2024-01-10 09:30 +100", "询价奖励 2024-03-02 10:15 +20",
                "积分兑换洗车券 2024-03-08 14:00 -50"), rowTexts((ListView) points.findViewById(R.id.lv_integral)));
    }

    @Test
    public void aUserWithNoneSeesEmptyLists() {
        // With all four tables emptied, each screen shows its empty state, though the coupon list
        // still has its footer row.
        for (String table : new String[]{"collections", "reservations", "coupons", "integrals"}) {
            server.table(table).clear();
        }
        MyCollectionActivity collection = open(R.id.tv_collection, MyCollectionActivity.class);
        assertEquals(View.VISIBLE, collection.findViewById(R.id.layout_null).getVisibility());
        assertEquals(View.GONE, collection.findViewById(R.id.listView).getVisibility());
        click(collection, R.id.tv_header_right);
        // With no favourites, the edit toggle only shows a toast.
        assertEquals("没有可编辑收藏项", ShadowToast.getTextOfLatestToast());

        MyAppointmentActivity appointments = enter(R.id.tv_appointment, MyAppointmentActivity.class);
        assertEquals(View.VISIBLE, appointments.findViewById(R.id.layout_nodata).getVisibility());
        assertEquals("您还没有询过价", text(appointments, R.id.tv_nocars));

        CouponActivity coupons = enter(R.id.tv_coupon, CouponActivity.class);
        assertEquals(Arrays.asList("查看已过期的卡券"), rowTexts((ListView) coupons.findViewById(R.id.lv_coupons)));

        MyIntegralActivity points = enter(R.id.tv_integral, MyIntegralActivity.class);
        assertEquals("0", text(points, R.id.tv_TotalPoint));
        assertEquals(0, ((ListView) points.findViewById(R.id.lv_integral)).getCount());
    }
}
