/*
 * Tests for the order list, order detail and ID-photo screens, run against the server's "orders"
 * table and logged in as U1. openOrders starts the main activity and taps an entry on the 我的 tab,
 * which leads to login. It then logs in, returns to main and taps the same entry again through
 * enter, so each test starts on the tab that entry selects. The list, rowTexts and rows helpers
 * read the ListView of the tab on screen, its laid-out row texts and its row count without the
 * paging footer. The tests cover status tabs, paging and pull-to-refresh, empty tabs, detail
 * contents, uploading and deleting ID photos, single page requests, failing later pages and
 * screens left while loading.
 */
package com.ralmevio.koudai2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.ralmevio.koudai2.activity.CameraActivity;
import com.ralmevio.koudai2.activity.ImageViewActivity;
import com.ralmevio.koudai2.activity.OrderDeailActivity;
import com.ralmevio.koudai2.activity.OrderListActivity;
import com.ralmevio.koudai2.activity.PerfectInformationActivity;
import com.ralmevio.koudai2.model.OrderItem;
import com.ralmevio.koudai2.stub.StubServer;
import com.ralmevio.koudai2.ui.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestBase {
    /**
     * This holds the main activity from the latest openOrders. enter taps entries on it, so enter
     * can only run after openOrders or after a test assigns main.
     */
    private Activity main;

    /** Opens the order list from its entry on the 我的 tab, logging in as U1 first. */
    private OrderListActivity openOrders(int entry) {
        main = launchMain();
        click(main, R.id.rb_user);
        click(main, entry);
        logIn(main);
        comeBack(main);
        return enter(entry);
    }

    private OrderListActivity enter(int entry) {
        click(main, entry);
        OrderListActivity orders = follow(main, OrderListActivity.class);
        // Settling after following makes sure the first page has loaded before callers count rows.
        settle();
        return orders;
    }

    /** The list of the tab on screen. */
    static ListView list(OrderListActivity orders) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.pager);
        // Fragments in the pager are tagged "android:switcher:<pager id>:<position>". Building
        // that tag from the current item finds the fragment of the tab on screen.
        View tab = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem()).getView();
        // The view with id listView is a container, and its children are scanned by index until
        // the ListView among them is found.
        ViewGroup refresh = (ViewGroup) tab.findViewById(R.id.listView);
        for (int i = 0; ; i++) {
            if (refresh.getChildAt(i) instanceof ListView) {
                return (ListView) refresh.getChildAt(i);
            }
        }
    }

    static List<String> rowTexts(ListView list) {
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read. Rows off screen are absent, and a visible footer
        // becomes the last string.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", visibleTexts(list.getChildAt(i))));
        }
        return rows;
    }

    private static int rows(ListView list) {
        // getCount includes footer views such as the paging status. For example, 11 orders plus
        // the 没有更多了 footer give a count of 12, and 11 after subtracting the footer.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JSONObject order(String id) {
        // This looks up the server's row by OrderId. Tests use it to check what an upload changed
        // or to clone a row as a template.
        return StubServer.find(server.table("orders"), "OrderId", id);
    }

    private OrderDeailActivity openRow(OrderListActivity orders, int position) {
        // performItemClick runs the list's item click listener for that adapter position.
        shadowOf(list(orders)).performItemClick(position);
        OrderDeailActivity detail = follow(orders, OrderDeailActivity.class);
        settle();
        return detail;
    }

    @Test
    public void theOrderEntriesOpenTheListOnTheirTab() {
        OrderListActivity orders = openOrders(R.id.tv_orders);
        assertEquals("我的订单", text(orders, R.id.tv_title));
        assertEquals(Arrays.asList("全部", "已下单", "待签约", "待提车", "已提车", "已取消"), visibleTexts(orders.findViewById(R.id.tabs)));
        ListView all = list(orders);
        // A page holds 10 orders, so the all tab shows only the first 10.
        assertEquals(10, rows(all));
        assertEquals(Arrays.asList(
                "2024-03-28 10:00 已下单 奥迪A4L 2023款 40 TFSI 时尚动感型 冰川白 参考价 32.18万 x1台 完善信息",
                "2024-03-27 10:01 已下单 奥迪Q5L 2023款 45 TFSI 豪华动感型 极地黑 参考价 43.28万 x1台 完善信息"),
                rowTexts(all).subList(0, 2));

        // entries and statuses run in parallel. Tab n, from 1 to 5, is opened by entries[n-1], and
        // each of its rows must have OrderSatus statuses[n-1]; -1 means cancelled. Tab 0 is the
        // all list.
        int[] entries = {R.id.tv_orders_ordered, R.id.tv_orders_pending, R.id.tv_orders_waitpick, R.id.tv_orders_picked, R.id.tv_orders_cancel};
        int[] statuses = {1, 2, 3, 4, -1};
        List<String> firstRows = new ArrayList<>();
        for (int tab = 1; tab <= 5; tab++) {
            orders = enter(entries[tab - 1]);
            assertEquals(tab, ((ViewPager) orders.findViewById(R.id.pager)).getCurrentItem());
            ListView list = list(orders);
            firstRows.add(rowTexts(list).get(0));
            for (int i = 0; i < rows(list); i++) {
                assertEquals(statuses[tab - 1], ((OrderItem) list.getItemAtPosition(i)).getOrderSatus());
            }
        }
        assertEquals(Arrays.asList("2024-03-28 10:00 已下单 奥迪A4L 2023款 40 TFSI 时尚动感型 冰川白 参考价 32.18万 x1台 完善信息",
                "2024-03-26 10:02 待签约 宝马3系 2023款 325Li M运动套装 星空蓝 成交价 33.49万 x1台 完善信息",
                "2024-03-24 10:04 待提车 比亚迪汉 EV 创世版 610KM 月光银 成交价 21.48万 x1台",
                "2024-03-23 10:05 已提车 丰田凯美瑞 2023款 2.0G 豪华版 冰川白 成交价 18.48万 x1台",
                "2024-03-12 10:16 已取消 比亚迪汉 EV 创世版 610KM 极地黑 参考价 22.98万 x1台"), firstRows);
    }

    @Test
    public void aTabPagesToItsEndAndAPullReloadsIt() {
        OrderListActivity orders = openOrders(R.id.tv_orders_picked);
        ListView list = list(orders);
        assertEquals(10, rows(list));
        // Selecting the 10th row reaches the end and asks for the next page. This tab has 11
        // orders, so one row is added.
        list.setSelection(9);
        settle();
        assertEquals(11, rows(list));
        // With all 11 orders loaded, reaching the end again must send no request, which the
        // unchanged request count proves.
        int requests = server.requestCount();
        list.setSelection(10);
        settle();
        assertEquals(requests, server.requestCount());
        List<String> shown = rowTexts(list);
        assertEquals("2024-03-13 10:15 已提车 奔驰C级 2023款 C 260 L 冰川白 成交价 33.78万 x1台", shown.get(shown.size() - 2));
        assertEquals("没有更多了", shown.get(shown.size() - 1));

        // A clone of O6 with a newer CreateTime is added so the reload can be told apart from the
        // old list. After the pull it must come first, and the count drops back to one page of 10.
        JSONObject picked = (JSONObject) order("O6").clone();
        picked.put("OrderId", "O99");
        picked.put("CreateTime", "2024-03-30 09:00");
        server.table("orders").add(picked);
        list.setSelection(0);
        settle();
        // The ListView's parent is the refresh layout. Dragging it down from y=10 to y=400 while
        // the list is at the top starts the reload.
        View refresh = (View) list.getParent();
        drag(refresh, 100, 10, 100, 400);
        settle();
        assertEquals(10, rows(list));
        assertEquals("O99", ((OrderItem) list.getItemAtPosition(0)).getOrderId());
    }

    @Test
    public void aTabWithoutOrdersSaysSo() {
        // Removing every order with status -1 leaves the 已取消 tab empty.
        server.table("orders").removeIf(row -> ((JSONObject) row).getIntValue("OrderSatus") == -1);
        OrderListActivity orders = openOrders(R.id.tv_orders_cancel);
        ListView list = list(orders);
        assertEquals(0, rows(list));
        // The empty view lives in the tab layout two levels above the ListView.
        View empty = ((View) list.getParent().getParent()).findViewById(R.id.layout_nodata);
        assertEquals(Arrays.asList("您还没有订单哦！"), visibleTexts(empty));
    }

    @Test
    public void aRowOpensTheOrderWithItsIdCardsAndContracts() {
        OrderListActivity orders = openOrders(R.id.tv_orders_waitpick);
        OrderDeailActivity detail = openRow(orders, 0);
        assertEquals("订单详情", text(detail, R.id.tv_title));
        // subList(2, 23) skips the first two texts on screen and takes 21 of them, running from
        // the status to the 合同 label.
        assertEquals(Arrays.asList("待提车", "提车日期: 2024-04-26", "比亚迪汉 EV 创世版 610KM (月光银)", "21.48万", "x1台",
                "姓名", "张明", "手机号", "13800000001", "提车门店", "北京朝阳店", "备注",
                "订单编号", "KD202403240005", "下单时间", "2024-03-24 10:04",
                "预计签约日期", "2024-04-25", "预计提车日期", "2024-04-26", "合同"),
                visibleTexts(detail.findViewById(android.R.id.content)).subList(2, 23));
        // The 完善信息 area stays hidden for an order awaiting pickup.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_perfectinformation).getVisibility());

        click(detail, R.id.img_cardA);
        // getNextStartedActivity consumes the intent it returns, so the later call sees only the
        // intent from the back card.
        Intent card = shadowOf(detail).getNextStartedActivity();
        assertEquals("https://img.example/cards/O5-front.jpg", card.getStringExtra("img_url"));
        // The isIDCard extra must be true for an ID-card image.
        assertTrue(card.getBooleanExtra("isIDCard", false));
        click(detail, R.id.img_cardB);
        assertEquals("https://img.example/cards/O5-back.jpg", shadowOf(detail).getNextStartedActivity().getStringExtra("img_url"));
        GridView contracts = (GridView) detail.findViewById(R.id.gridview_contracts);
        // Order O5 has two contract images. Tapping the second one opens the viewer with that
        // image's URL.
        assertEquals(2, contracts.getChildCount());
        shadowOf(contracts).performItemClick(1);
        ImageViewActivity viewer = follow(detail, ImageViewActivity.class);
        assertEquals("https://img.example/contracts/O5-2.jpg", viewer.getIntent().getStringExtra("img_url"));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.img_zoom).getVisibility());

        // enter reuses main, so the first cancelled order opens without logging in again.
        orders = enter(R.id.tv_orders_cancel);
        detail = openRow(orders, 0);
        assertEquals("已取消", text(detail, R.id.tv_StatusValue));
        assertEquals("客服将在24小时内联系您", text(detail, R.id.tv_StatusCue));
        // A cancelled order shows no ID-card section.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_identitycard).getVisibility());
    }

    /**
     * This helper taps a photo frame and checks that it starts CameraActivity for a result with
     * the given request code. It then writes a 40 by 30 JPEG and hands its path back under imgPath
     * as that activity's result.
     */
    private void takePhoto(PerfectInformationActivity screen, int frame, int requestCode) throws Exception {
        click(screen, frame);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(requestCode, camera.requestCode);
        // The file is named after the request code, so the front photo is 11.jpg and the back
        // photo is 22.jpg.
        File photo = new File(screen.getFilesDir(), requestCode + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera.intent, 0, new Intent().putExtra("imgPath", photo.getPath()));
    }

    @Test
    public void theIdCardPhotosCompleteTheOrder() throws Exception {
        OrderListActivity orders = openOrders(R.id.tv_orders_ordered);
        OrderDeailActivity detail = openRow(orders, 0);
        assertEquals("已下单", text(detail, R.id.tv_StatusValue));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_identitycard).getVisibility());
        click(detail, R.id.tv_perfectinformation);
        PerfectInformationActivity perfect = follow(detail, PerfectInformationActivity.class);
        // The detail screen is paused by hand while the edit screen is in front, so the resume
        // below forms a real pause and resume pair.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        settle();
        assertEquals("完善资料", text(perfect, R.id.tv_title));

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        click(perfect, R.id.layout_cameraA);
        // The first tap asks for storage and camera with request code 11. Denying both must show
        // the refusal toast.
        assertEquals(11, shadowOf(perfect).getLastRequestedPermission().requestCode);
        perfect.onRequestPermissionsResult(11, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了「拍照」所需的相关权限！", ShadowToast.getTextOfLatestToast());
        // With the permissions granted at the application level, takePhoto expects each tap to
        // start the camera.
        shadowOf(perfect.getApplication()).grantPermissions(perms);
        takePhoto(perfect, R.id.layout_cameraA, 11);
        takePhoto(perfect, R.id.layout_cameraB, 22);
        // A chosen photo shows the delete button on its frame.
        assertEquals(View.VISIBLE, perfect.findViewById(R.id.img_detelteA).getVisibility());

        // The header's right button submits the photos. advance(1000) moves the clock on before
        // the screen sets result code 100, and that result is then handed to the detail screen.
        click(perfect, R.id.tv_header_right);
        advance(1000);
        settle();
        assertEquals(100, shadowOf(perfect).getResultCode());
        returnResult(perfect, detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        settle();
        // Once the detail screen has resumed, no loading dialog may still be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
        // The upload must have replaced both card URLs of O1 on the server with paths under
        // /Upload/.
        JSONObject cards = order("O1").getJSONObject("CustomerCardIdImgs");
        assertTrue(cards.getString("CardPositiveUrl").startsWith(server.url() + "/Upload/"));
        assertTrue(cards.getString("CardNegativeUrl").startsWith(server.url() + "/Upload/"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_identitycard).getVisibility());
        click(detail, R.id.img_cardA);
        assertEquals(cards.getString("CardPositiveUrl"), shadowOf(detail).getNextStartedActivity().getStringExtra("img_url"));
    }

    @Test
    public void aDeletedIdPhotoIsGoneFromTheServer() {
        OrderListActivity orders = openOrders(R.id.tv_orders_pending);
        // On the pending tab, the 完善信息 button of the first row opens the edit screen straight from
        // the list.
        list(orders).getChildAt(0).findViewById(R.id.tv_perfectinformation).performClick();
        PerfectInformationActivity perfect = follow(orders, PerfectInformationActivity.class);
        settle();
        // O3 already has a front photo, so its delete button is visible.
        assertEquals(View.VISIBLE, perfect.findViewById(R.id.img_detelteA).getVisibility());
        click(perfect, R.id.img_detelteA);
        assertEquals(View.GONE, perfect.findViewById(R.id.img_detelteA).getVisibility());
        click(perfect, R.id.tv_header_right);
        advance(1000);
        settle();
        assertTrue(perfect.isFinishing());

        // Deleting leaves an empty front URL on the server and keeps the back URL.
        JSONObject cards = order("O3").getJSONObject("CustomerCardIdImgs");
        assertEquals("", cards.getString("CardPositiveUrl"));
        assertEquals("https://img.example/cards/O3-back.jpg", cards.getString("CardNegativeUrl"));
        OrderDeailActivity detail = openRow(orders, 0);
        // The missing front card is INVISIBLE, so it keeps its space, while the back card shows.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_cardA).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_cardB).getVisibility());
    }

    /** The footer under the rows: the paging state. */
    private static String footer(ListView list) {
        // The footer is the last laid-out child, so this helper only reads it once the list has
        // scrolled to its end.
        return ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString();
    }

    /** Gives U1 more than a page of orders in every status and opens the six tabs' lists. */
    private List<ListView> everyTabWithTwoPages() {
        // Ten clones of O1 are added for each of the statuses 1, 2, 3 and -1, with an earlier
        // CreateTime than the existing orders. Those tabs gain a second page, and their first
        // pages stay the same. The picked tab, status 4, gets no clones.
        for (int status : new int[]{1, 2, 3, -1}) {
            for (int i = 0; i < 10; i++) {
                JSONObject row = (JSONObject) order("O1").clone();
                row.put("OrderId", "O" + status + "-" + i);
                row.put("OrderSatus", status);
                row.put("CreateTime", "2024-01-0" + i + " 10:00");
                server.table("orders").add(row);
            }
        }
        int[] entries = {R.id.tv_orders, R.id.tv_orders_ordered, R.id.tv_orders_pending, R.id.tv_orders_waitpick,
                R.id.tv_orders_picked, R.id.tv_orders_cancel};
        List<ListView> lists = new ArrayList<>();
        for (int entry : entries) {
            // Only the first entry goes through openOrders and login; the others reuse main
            // through enter. Each ListView is kept after a later list opens over it.
            lists.add(list(lists.isEmpty() ? openOrders(entry) : enter(entry)));
        }
        return lists;
    }

    @Test
    public void aPageIsAskedForOnceWhileItLoads() {
        List<ListView> lists = everyTabWithTwoPages();
        List<Integer> shown = new ArrayList<>();
        for (ListView list : lists) {
            assertEquals(10, rows(list));
            synchronized (server) { // the stand-in answers no request until the user has reached the end twice
                // Reaching the end, leaving it and reaching it again while the first page request
                // is held must not ask for the page a second time, or rows would show twice.
                list.setSelection(9);
                ShadowLooper.idleMainLooper();
                list.setSelection(0);
                ShadowLooper.idleMainLooper();
                list.setSelection(9);
                ShadowLooper.idleMainLooper();
            }
            settle();
            shown.add(rows(list));
        }
        // Each tab gains exactly one page. For example, a tab with 12 orders goes from 10 rows to
        // 12, while the all tab gets a full second page and shows 20.
        assertEquals(Arrays.asList(20, 12, 12, 11, 11, 12), shown);
        // On the ordered tab, selecting row 11 of 12 reaches the end, and the footer then says
        // there is nothing more.
        lists.get(1).setSelection(11);
        settle();
        assertEquals("没有更多了", footer(lists.get(1)));
    }

    @Test
    public void aLaterPageThatFailsKeepsTheOrdersShown() {
        List<ListView> lists = everyTabWithTwoPages();
        // The route throws inside the server, so the page request fails. The 10 loaded rows stay,
        // and the footer reads 加载失败.
        server.route("/Api/V1C/GetOrders", call -> {
            throw new IllegalStateException("connection lost");
        });
        for (ListView list : lists) {
            list.setSelection(9);
            settle();
            assertEquals(10, rows(list));
            assertEquals("加载失败", footer(list));
        }

        // A Failure carries an error message back from the server. Leaving the end and reaching it
        // again still keeps the 10 rows.
        server.route("/Api/V1C/GetOrders", call -> {
            throw new StubServer.Failure("系统繁忙");
        });
        for (ListView list : lists) {
            list.setSelection(0);
            settle();
            list.setSelection(9);
            settle();
            assertEquals(10, rows(list));
        }
        // The all tab still starts with the newest order, so the failures neither cleared nor
        // reordered it.
        assertEquals("2024-03-28 10:00", ((OrderItem) lists.get(0).getItemAtPosition(0)).getCreateTime());
    }

    @Test
    public void leavingAndComingBackWhileLoadingStillShowsTheData() {
        main = launchMain();
        click(main, R.id.rb_user);
        click(main, R.id.tv_orders_pending);
        logIn(main);
        comeBack(main);
        click(main, R.id.tv_orders_pending);
        // The two orders of the pending tab must show after leaving the screen and coming back
        // during its first load.
        OrderListActivity orders = leftWhileLoading(main, OrderListActivity.class);
        assertEquals(2, rows(list(orders)));

        list(orders).getChildAt(0).findViewById(R.id.tv_perfectinformation).performClick();
        PerfectInformationActivity perfect = leftWhileLoading(orders, PerfectInformationActivity.class);
        // The edit screen, reached the same way, must show no loading indicator and must still
        // show the existing front photo.
        assertFalse(loadingShown());
        assertEquals(View.VISIBLE, perfect.findViewById(R.id.img_detelteA).getVisibility());
    }
}
