/*
 * Tests for the pick tab of MainActivity and the screens it opens, run against the server's cars
 * and brands tables. openPick grants the permissions that the main activity requested at start and
 * reports them as granted. It then switches to the pick tab with the area set to Beijing. Helpers
 * read vehicle ids from the list adapter, read the condition tag texts and touch the side index
 * bar at a letter's slot. The tests cover the first page and paging, refresh, sorting, brand and
 * series, price and the more-filters panel, tags, the empty view, city choice, keyword search and
 * the customer service screen.
 */
package com.ralmevio.koudai2;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevio.koudai2.activity.CityActivity;
import com.ralmevio.koudai2.activity.ContactCustomerServiceActivity;
import com.ralmevio.koudai2.activity.MainActivity;
import com.ralmevio.koudai2.activity.SearchActivity;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.model.FilterVehicle;
import com.ralmevio.koudai2.net.RequestManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickTest extends AppTestBase {

    /** Starts the app, lets the home tab pick the sale area (Beijing, as no city is located) and opens the pick tab. */
    private MainActivity openPick() {
        MainActivity main = (MainActivity) launchMain();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested permission
        // is reported as granted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        settle();
        click(main, R.id.rb_pick);
        settle();
        return main;
    }

    private static ListView list(Activity main) {
        // The ListView is taken as the pull view's child at index 1.
        return (ListView) ((ViewGroup) main.findViewById(R.id.pullListView)).getChildAt(1);
    }

    private static List<String> rows(Activity main) {
        ListAdapter adapter = list(main).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Null adapter items are skipped, so only vehicle ids are returned.
            if (adapter.getItem(i) != null) {
                ids.add(((FilterVehicle) adapter.getItem(i)).getVehicleId());
            }
        }
        return ids;
    }

    /** Touches the side index bar at the letter's place. */
    private static void touchIndex(View indexBar, int letter, int letters) {
        // The bar's height between its paddings is split into one equal slot per letter, and the
        // touch lands in the middle of the chosen slot. For example, with a height of 500, no
        // padding and 5 letters, letter 2 gives y = 500 * 2.5 / 5 = 250.
        float y = indexBar.getPaddingTop() + (indexBar.getHeight() - indexBar.getPaddingTop() - indexBar.getPaddingBottom()) * (letter + 0.5f) / letters;
        indexBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
    }

    private static List<Integer> titleHeights(RecyclerView list, int... positions) {
        List<Integer> heights = new ArrayList<>();
        for (int position : positions) {
            // getTopDecorationHeight is the space a decoration adds above a row. A nonzero value
            // marks a row with a section title above it.
            heights.add(list.getLayoutManager().getTopDecorationHeight(list.getLayoutManager().findViewByPosition(position)));
        }
        return heights;
    }

    private static List<String> tags(Activity main) {
        View tags = main.findViewById(R.id.layout_flowtag);
        // An absent tag layout counts as no tags.
        return tags == null ? new ArrayList<String>() : visibleTexts(tags);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theCarsOfTheAreaAreListedAndARowOpensItsDetail() {
        MainActivity main = openPick();
        assertEquals("北京", text(main, R.id.tv_city));
        // The first page holds 10 of the area's 12 cars.
        assertEquals(Arrays.asList("V1", "V2", "V3", "V4", "V5", "V6", "V7", "V8", "V9", "V10"), rows(main));
        assertTrue(visibleTexts(list(main)).containsAll(Arrays.asList("宝马3系 2023款 325Li M运动套装", "指导价34.99万")));
        assertEquals("为您找到12辆新车", text(main, R.id.textview));
        assertTrue(main.findViewById(R.id.layout_count).isShown());
        // The count banner must hide once 2 seconds have passed.
        advance(2000);
        assertFalse(main.findViewById(R.id.layout_count).isShown());

        tap(main, "宝马3系 2023款 325Li M运动套装");
        // Tapping the row starts the detail screen with the row's VehicleId and ActivityId extras.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.ralmevio.koudai2.activity.CarDetailActivity", detail.getComponent().getClassName());
        assertEquals("V3", detail.getStringExtra("VehicleId"));
        assertEquals("A3", detail.getStringExtra("ActivityId"));
    }

    @Test
    public void reachingTheLastRowLoadsTheNextPageAndPullingDownStartsAgain() {
        MainActivity main = openPick();
        advance(2000);
        View pull = main.findViewById(R.id.pullListView);
        ListView list = list(main);
        // Dragging up from y=300 to y=10 scrolls to the last row. That loads the second page with
        // the remaining 2 cars and does not show the count banner again.
        drag(pull, 100, 300, 100, 10);
        settle();
        assertEquals(12, rows(main).size());
        assertEquals("V12", rows(main).get(11));
        assertFalse(main.findViewById(R.id.layout_count).isShown());
        // Once all cars are loaded, reaching the end sends no request, and the footer says there
        // is nothing more.
        int requests = server.requestCount();
        drag(pull, 100, 300, 100, 10);
        settle();
        assertTrue(visibleTexts(list).contains("没有更多了"));
        assertEquals(requests, server.requestCount());

        // The list is dragged down until the first row is fully at the top. A final pull then
        // reloads page one and shows the count again.
        while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
            drag(pull, 100, 10, 100, 300);
            settle();
        }
        drag(pull, 100, 10, 100, 300);
        settle();
        assertEquals(10, rows(main).size());
        assertEquals("为您找到12辆新车", text(main, R.id.textview));

        // Pointing the requests at port 1 on localhost makes the next refresh fail. The network
        // toast must show and the 10 rows must stay.
        System.setProperty(RequestManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        drag(pull, 100, 10, 100, 300);
        settle();
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows(main).size());
    }

    @Test
    public void aSortFromTheServerReordersTheList() {
        MainActivity main = openPick();
        click(main, R.id.layout_pick_sort);
        settle();
        assertEquals(Arrays.asList("默认排序", "价格最低", "价格最高"), visibleTexts(main.findViewById(R.id.lv_pick_sort)));
        tap(main, "价格最高");
        assertFalse(main.findViewById(R.id.lv_pick_sort).isShown());
        // The sort comes from the server, so 价格最高 puts V12 first, and sorting adds no tag.
        assertEquals(Arrays.asList("V12", "V4", "V2", "V3"), rows(main).subList(0, 4));
        assertTrue(tags(main).isEmpty());
    }

    @Test
    public void aBrandOrOneOfItsSeriesNarrowsTheList() {
        MainActivity main = openPick();
        click(main, R.id.layout_pick_brand);
        settle();
        RecyclerView brands = (RecyclerView) main.findViewById(R.id.rv_brand);
        // 不限品牌, the common brands, then all brands by initial under section titles
        assertEquals(Arrays.asList("不限品牌", "大众", "宝马", "奥迪", "宝马"), visibleTexts(brands));
        // The 不限品牌 row has no title, while rows 1 to 3 each carry a 35 pixel title.
        assertEquals(Arrays.asList(0, 35, 35, 35), titleHeights(brands, 0, 1, 2, 3));
        // the first common brand's series are shown
        assertEquals(Arrays.asList("不限车系", "一汽-大众", "速腾", "上汽大众", "帕萨特"), visibleTexts(main.findViewById(R.id.lv_brandseries)));

        View indexBar = main.findViewById(R.id.indexBar);
        touchIndex(indexBar, 2, 5); // 常 A B D F
        assertEquals("B", text(main, R.id.tvSideBarHint));
        assertTrue(main.findViewById(R.id.tvSideBarHint).isShown());
        settle();
        LinearLayoutManager layout = (LinearLayoutManager) brands.getLayoutManager();
        // The touch scrolls the list so that position 3, the first brand under B, becomes the
        // first fully visible row.
        assertEquals(3, layout.findFirstCompletelyVisibleItemPosition());
        assertEquals(Arrays.asList("宝马"), visibleTexts(layout.findViewByPosition(3)));
        // Only the first row of a letter carries a title. 宝马 at position 3 has one, position 4
        // under the same letter has none, and position 5 starts the next letter.
        assertEquals(Arrays.asList(35, 0, 35), titleHeights(brands, 3, 4, 5));
        tap(main, "丰田");
        assertEquals(Arrays.asList("不限车系", "广汽丰田", "凯美瑞", "一汽丰田", "卡罗拉", "丰田(进口)", "埃尔法"),
                visibleTexts(main.findViewById(R.id.lv_brandseries)));
        // 不限车系 applies the whole brand, closes the panel and adds a tag with the brand name.
        tap(main, "不限车系");
        assertFalse(brands.isShown());
        assertEquals(Arrays.asList("丰田"), tags(main));
        assertEquals(Arrays.asList("V10", "V11", "V12"), rows(main));

        click(main, R.id.layout_pick_brand);
        settle();
        // Picking a series replaces the brand tag with "brand series" and narrows the list to that
        // series.
        tap(main, "卡罗拉");
        assertEquals(Arrays.asList("丰田 卡罗拉"), tags(main));
        assertEquals(Arrays.asList("V11"), rows(main));
    }

    @Test
    public void withoutCommonBrandsABrandShowsItsSeriesAndTheFilterCountKeepsIt() {
        // Marking every brand as not common leaves no common section above the brands listed by
        // initial.
        for (Object brand : server.table("brands")) {
            ((com.alibaba.fastjson.JSONObject) brand).put("IsCommon", 0);
        }
        MainActivity main = openPick();
        click(main, R.id.layout_pick_brand);
        settle();
        // Slot 4 of 5 is F.
        touchIndex(main.findViewById(R.id.indexBar), 4, 5); // 常 A B D F
        settle();
        tap(main, "丰田");
        assertEquals(Arrays.asList("不限车系", "广汽丰田", "凯美瑞", "一汽丰田", "卡罗拉", "丰田(进口)", "埃尔法"),
                visibleTexts(main.findViewById(R.id.lv_brandseries)));
        tap(main, "不限车系");
        assertEquals(Arrays.asList("V10", "V11", "V12"), rows(main));
        // the filter panel counts the brand's cars only
        click(main, R.id.layout_pick_filter);
        settle();
        tap(main, "手动");
        // With 丰田 applied, the panel's 手动 count includes only 丰田's manual cars, which is 1 of 3.
        assertEquals("查看1条车源", text(main, R.id.tv_pick_filter_result));
    }

    @Test
    public void aRefreshAnsweredAfterTheScreenPausedStillShowsTheCars() {
        MainActivity main = openPick();
        advance(2000);
        // Removing the first car means a fresh reload must show V2 at the top.
        server.table("cars").remove(0);
        View pull = main.findViewById(R.id.pullListView);
        drag(pull, 100, 10, 100, 300);
        // comeBack runs before any settle, so the refresh answer is handled around the screen's
        // return. The refresh header must still be gone afterwards and the list updated.
        comeBack(main);
        assertFalse(visibleTexts(pull).contains("正在刷新..."));
        assertEquals("V2", rows(main).get(0));
    }

    @Test
    public void aPriceBracketAndTheMoreFiltersNarrowTheList() {
        MainActivity main = openPick();
        click(main, R.id.layout_pick_pricce);
        settle();
        assertEquals(Arrays.asList("不限", "0-10万", "10-20万", "20-30万", "30-50万", "50以上"), visibleTexts(main.findViewById(R.id.gv_pick_price)));
        tap(main, "10-20万");
        // The price tag shows the bracket as "10 - 20万".
        assertEquals(Arrays.asList("10 - 20万"), tags(main));
        assertEquals(Arrays.asList("V6", "V7", "V10"), rows(main));

        click(main, R.id.layout_pick_filter);
        settle();
        TextView result = (TextView) main.findViewById(R.id.tv_pick_filter_result);
        // Tapping a choice twice turns it off, so the count returns to the bracket's 3 cars.
        tap(main, "插电混动");
        assertEquals("查看1条车源", result.getText().toString());
        tap(main, "插电混动");
        assertEquals("查看3条车源", result.getText().toString());
        tap(main, "汽油");
        assertEquals("查看2条车源", result.getText().toString());
        // Reset clears the panel's choices but keeps the price bracket, so the count returns to 3.
        click(main, R.id.tv_pick_filter_reset);
        settle();
        assertEquals("查看3条车源", result.getText().toString());
        tap(main, "手动");
        tap(main, "汽油");
        assertEquals("查看0条车源", result.getText().toString());
        // Transmission is a single choice: 自动 replaces 手动, and the count goes from 0 to 2.
        tap(main, "自动");
        assertEquals("查看2条车源", result.getText().toString());
        tap(main, "查看2条车源");
        assertFalse(result.isShown());
        assertEquals(Arrays.asList("10 - 20万", "自动", "汽油"), tags(main));
        assertEquals(Arrays.asList("V7", "V10"), rows(main));
    }

    @Test
    public void eachConditionShowsAsATagAndResetClearsThemAll() {
        MainActivity main = openPick();
        click(main, R.id.layout_pick_pricce);
        settle();
        tap(main, "30-50万");
        click(main, R.id.layout_pick_brand);
        settle();
        tap(main, "奥迪");
        tap(main, "不限车系");
        // The brand tag comes before the price tag, even though the price was chosen first.
        assertEquals(Arrays.asList("奥迪", "30 - 50万"), tags(main));
        assertEquals(Arrays.asList("V1", "V2"), rows(main));

        // 重置 removes every tag and brings back the full first page and the count banner text.
        tap(main, "重置");
        assertTrue(tags(main).isEmpty());
        assertEquals(10, rows(main).size());
        assertEquals("为您找到12辆新车", text(main, R.id.textview));
    }

    @Test
    public void tappingATagRemovesItsCondition() {
        MainActivity main = openPick();
        click(main, R.id.layout_pick_filter);
        settle();
        tap(main, "SUV");
        tap(main, "四驱");
        tap(main, "查看2条车源");
        assertEquals(Arrays.asList("V2", "V4"), rows(main));

        // Tapping a tag removes only that condition, and V12 rejoins the list.
        tap(main, "SUV");
        assertEquals(Arrays.asList("四驱"), tags(main));
        assertEquals(Arrays.asList("V2", "V4", "V12"), rows(main));
        // applying the panel again keeps the removed choice out
        click(main, R.id.layout_pick_filter);
        click(main, R.id.tv_pick_filter_result);
        settle();
        assertEquals(Arrays.asList("四驱"), tags(main));
        assertEquals(Arrays.asList("V2", "V4", "V12"), rows(main));
    }

    @Test
    public void noMatchingCarsShowTheEmptyView() {
        MainActivity main = openPick();
        click(main, R.id.layout_pick_filter);
        settle();
        // 纯电动 and 手动 together match no car, so applying them shows the empty view.
        tap(main, "纯电动");
        tap(main, "手动");
        tap(main, "查看0条车源");
        assertTrue(main.findViewById(R.id.layout_nodata).isShown());
        assertTrue(rows(main).isEmpty());

        // Removing the 手动 tag hides the empty view and leaves V5.
        tap(main, "手动");
        assertFalse(main.findViewById(R.id.layout_nodata).isShown());
        assertEquals(Arrays.asList("V5"), rows(main));
    }

    @Test
    public void aCityFromTheCityListBecomesTheArea() {
        MainActivity main = openPick();
        click(main, R.id.tv_city);
        CityActivity city = follow(main, CityActivity.class);
        settle();
        assertEquals("城市列表", text(city, R.id.tv_title));
        // the current city, the hot cities, then all cities by initial
        assertEquals(Arrays.asList("北京市", "北京市", "上海市", "广州市", "北京市", "成都市"),
                visibleTexts(city.findViewById(R.id.rv)).subList(0, 6));
        touchIndex(city.findViewById(R.id.indexBar), 6, 8); // 定 热 B C G H S W
        settle();
        tap(city, "上海市");
        returnResult(city, main);
        settle();
        // The area keeps the full city name, while the header shows the short form.
        assertEquals("上海市", AppContext.currentArea.getF_FullName());
        assertEquals("上海", text(main, R.id.tv_city));
        assertEquals(Arrays.asList("V1", "V2", "V5", "V9"), rows(main));
    }

    /**
     * This helper types the keyword into the search screen, fires the IME search action and hands
     * the screen's result back to main.
     */
    private void search(MainActivity main, String keyword) {
        SearchActivity search = follow(main, SearchActivity.class);
        EditText edit = (EditText) search.findViewById(R.id.et_search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        returnResult(search, main);
    }

    @Test
    public void aKeywordFromEitherSearchBoxBecomesTheSearchCondition() {
        MainActivity main = openPick();
        click(main, R.id.layout_pick_search);
        search(main, "大众");
        settle();
        assertEquals(Arrays.asList("大众"), tags(main));
        assertEquals(Arrays.asList("V7", "V8", "V9"), rows(main));

        // openSearch is the second search box, and its keyword becomes a tag in the same way.
        main.openSearch();
        search(main, "丰田 手动");
        settle();
        // With the two-word keyword the list is empty at first, and V11 shows only after 1 more
        // second.
        assertTrue(rows(main).isEmpty());
        advance(1000);
        settle();
        assertEquals(Arrays.asList("丰田 手动"), tags(main));
        assertEquals(Arrays.asList("V11"), rows(main));
    }

    @Test
    public void theCallButtonOpensCustomerServiceWhoseQrCodeCanBeSaved() {
        // With no cars, the empty view shows, and that is where the call button is tapped.
        server.table("cars").clear();
        MainActivity main = openPick();
        assertTrue(main.findViewById(R.id.layout_nodata).isShown());
        click(main, R.id.btn_call);
        ContactCustomerServiceActivity contact = follow(main, ContactCustomerServiceActivity.class);
        assertEquals("联系客服", text(contact, R.id.tv_title));

        // A long press on the img_wechat image saves it, shows a toast and broadcasts a media scan
        // for the saved file, which must not be empty.
        contact.findViewById(R.id.img_wechat).performLongClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(contact.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }
}
