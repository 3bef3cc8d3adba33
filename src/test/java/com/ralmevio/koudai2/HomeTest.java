/*
 * Covers the home tab of the main screen: loading the banner, welfare and recommendation sections
 * from the test server, pull-to-refresh, the title bar changing on scroll, navigation from each
 * section, choosing the current area from the located city or a fallback, the unread message
 * badge, the promo dialog for logged-out users, and behaviour with the server stopped. The located
 * city is handed to the location client through a system property, which clearCity removes after
 * each test. The static helpers unread and shown take the test or activity as a parameter and are
 * package-visible, so other tests in the package can use them.
 */
package com.ralmevio.koudai2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.jude.rollviewpager.RollPagerView;
import com.ralmevio.koudai2.activity.ActivityExplainActivity;
import com.ralmevio.koudai2.activity.LoginActivity;
import com.ralmevio.koudai2.activity.MessagesActivity;
import com.ralmevio.koudai2.activity.MyErweimaActivity;
import com.ralmevio.koudai2.activity.SearchActivity;
import com.ralmevio.koudai2.activity.ValidateCodeActivity;
import com.ralmevio.koudai2.activity.WebViewActivity;
import com.ralmevio.koudai2.activity.WebviewInteractActivity;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.model.VehicleArea;
import com.ralmevio.koudai2.ui.ImageDialog;
import com.ralmevio.koudai2.ui.layoutpulltorefresh.LayoutRefreshLayout;
import com.ralmevio.koudai2.util.SharedPrefs;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @After
    public void clearCity() {
        // Without this, a city set by one test would still be located in the next.
        System.clearProperty(AMapLocationClient.CITY_PROPERTY);
    }


    /**
     * Counts one user's rows of the messages table whose IsRead is 0; fastjson's getIntValue
     * returns 0 for a missing IsRead, so such rows count as unread too.
     */
    static int unread(AppTestBase test, String userId) {
        int count = 0;
        for (Object row : test.server.table("messages")) {
            JSONObject message = (JSONObject) row;
            if (userId.equals(message.getString("UserId")) && message.getIntValue("IsRead") == 0) {
                count++;
            }
        }
        return count;
    }

    static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden, and the parents' visibility
        // is not checked.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Answers the location permission request as the user would. */
    private void answerPermissions(Activity main, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request must ask for storage, coarse and fine location, in exactly this order.
        assertEquals(Arrays.asList(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting also records the permissions on the application so later permission checks
        // pass; a denial is carried by the results array alone.
        if (grant) {
            shadowOf((Application) main.getApplicationContext()).grantPermissions(request.requestedPermissions);
        }
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    @Test
    public void theHomeScreenLoadsAndPullingDownRefreshesIt() {
        Activity main = launchMain();
        ViewPager banner = (ViewPager) ((RollPagerView) main.findViewById(R.id.rollPagerView)).getChildAt(0);
        // Seed data gives two banners, two welfare items and three recommendations.
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("福利中心", text(main, R.id.tv_H1Title));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("人气推荐", text(main, R.id.tv_BottomTitle));
        assertEquals(3, ((ListView) main.findViewById(R.id.noscroll_listview)).getAdapter().getCount());
        // The search header shows half a second after loading; five seconds later the banner has
        // rolled on to its second page.
        advance(500);
        assertTrue(shown(main, R.id.layout_home_header_search));
        advance(5000);
        assertEquals(1, banner.getCurrentItem());

        // Server data is changed before the pull, so the refresh is seen in the title, the list
        // count and the banner count.
        server.db.getJSONObject("welfareCenter").put("Title", "本周福利");
        server.db.getJSONObject("recommend").getJSONArray("RecommendList").remove(2);
        server.table("banners").remove(1);
        LayoutRefreshLayout refresh = (LayoutRefreshLayout) main.findViewById(R.id.layout_refresh);
        // Dragging down 300 pixels starts a refresh: the header shows the refreshing text and the
        // search header hides until it ends.
        drag(refresh, 100, 150, 100, 450);
        assertTrue(visibleTexts(refresh).contains("正在刷新..."));
        assertFalse(shown(main, R.id.layout_home_header_search));
        // a tap on the header while it refreshes leaves it refreshing
        refresh.measure(View.MeasureSpec.makeMeasureSpec(refresh.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(refresh.getHeight(), View.MeasureSpec.EXACTLY));
        refresh.layout(refresh.getLeft(), refresh.getTop(), refresh.getRight(), refresh.getBottom());
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 10, 0));
        assertTrue(visibleTexts(refresh).contains("正在刷新..."));
        settle();
        assertFalse(visibleTexts(refresh).contains("正在刷新..."));
        assertEquals("本周福利", text(main, R.id.tv_H1Title));
        assertEquals(2, ((ListView) main.findViewById(R.id.noscroll_listview)).getAdapter().getCount());
        assertEquals(1, banner.getAdapter().getCount());
        advance(500);
        assertTrue(shown(main, R.id.layout_home_header_search));
    }

    @Test
    public void scrollingPastTheBannerShowsTheTitleBar() {
        Activity main = launchMain();
        advance(500);
        View content = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.layout_content).getView();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertTrue(shown(main, R.id.layout_hometitle));
        assertFalse(shown(main, R.id.layout_msg));
        // At the top the toolbar background is fully transparent.
        assertEquals(0, toolbar.getBackground().getAlpha());

        // Dragging up 250 pixels scrolls past the banner: the home title gives way to the message
        // area, the divider shows and both backgrounds become opaque at alpha 255.
        drag(content, 100, 400, 100, 150);
        advance(1000);
        assertTrue(main.findViewById(R.id.scrollView).getScrollY() > 0);
        assertFalse(shown(main, R.id.layout_hometitle));
        assertTrue(shown(main, R.id.layout_msg));
        assertTrue(shown(main, R.id.spite_line));
        assertEquals(255, toolbar.getBackground().getAlpha());
        assertEquals(255, main.findViewById(R.id.layout_header_search).getBackground().getAlpha());

        drag(content, 100, 150, 100, 450);
        advance(1000);
        assertEquals(0, main.findViewById(R.id.scrollView).getScrollY());
        assertTrue(shown(main, R.id.layout_hometitle));
        assertFalse(shown(main, R.id.layout_msg));
        assertFalse(shown(main, R.id.spite_line));
        assertEquals(0, toolbar.getBackground().getAlpha());
        // Back at the top the search bar's background returns to alpha 140, not to 0 as the
        // toolbar's does.
        assertEquals(140, main.findViewById(R.id.layout_header_search).getBackground().getAlpha());
    }

    @Test
    public void aRecommendationOpensItsCar() {
        Activity main = launchMain();
        // Position 1 is the second recommendation, vehicle V2; its intent carries an empty
        // ActivityId rather than none.
        shadowOf((ListView) main.findViewById(R.id.noscroll_listview)).performItemClick(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.ralmevio.koudai2.activity.CarDetailActivity", intent.getComponent().getClassName());
        assertEquals("V2", intent.getStringExtra("VehicleId"));
        assertEquals("", intent.getStringExtra("ActivityId"));
    }

    @Test
    public void aBannerOpensItsPageWhichCanBeShared() {
        Activity main = launchMain();
        ViewPager banner = (ViewPager) ((RollPagerView) main.findViewById(R.id.rollPagerView)).getChildAt(0);
        banner.getChildAt(0).performClick();
        // peek leaves the intent queued, so follow can still start the page from it afterwards.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isFromeBanner", false));
        assertEquals("https://h5.example/banner/spring", intent.getStringExtra("url"));
        WebViewActivity page = follow(main, WebViewActivity.class);
        assertEquals("春季购车节", text(page, R.id.tv_title));
        assertEquals("https://h5.example/banner/spring", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        assertTrue(shown(page, R.id.img_header_right));
        click(page, R.id.img_header_right);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share board offers four targets; item 1 picks the circle target checked below.
        assertEquals(4, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(1);
        settle();
        // ShareAction.shared keeps each share that was built, so the last entry is the one just
        // made.
        ShareAction share = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        assertEquals("春季购车节，好车低价开回家", share.getMedia().getTitle());
        assertEquals("口袋4S店春季购车节，多款车型限时优惠", share.getMedia().getDescription());
        assertEquals("https://img.example/share/spring.png", share.getMedia().getThumb().getUrl());
        assertEquals("https://h5.example/share/spring", share.getMedia().getUrl());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWelfareItemOpensItsInteractivePage() throws Exception {
        loggedInAs("U1", "张明");
        Activity main = launchMain();
        ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        WebviewInteractActivity page = follow(main, WebviewInteractActivity.class);
        WebView webView = (WebView) page.findViewById(R.id.webview);
        // The page URL starts with the logged-in user's id as its first query parameter.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://h5.example/welfare/lottery?id=U1&"));
        WebviewInteractActivity.JsBridge bridge = (WebviewInteractActivity.JsBridge) shadowOf(webView).getJavascriptInterface("android");

        // The rule button stays hidden until the page passes a rule URL through the bridge.
        assertFalse(shown(page, R.id.img_header_right));
        bridge.setRuleUrl("https://h5.example/welfare/lottery/rule");
        settle();
        click(page, R.id.img_header_right);
        ActivityExplainActivity explain = follow(page, ActivityExplainActivity.class);
        assertEquals("活动说明", text(explain, R.id.tv_title));
        assertEquals("https://h5.example/welfare/lottery/rule", shadowOf((WebView) explain.findViewById(R.id.webview)).getLastLoadedUrl());

        bridge.jumpShare();
        assertEquals(MyErweimaActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // jumpNotice only toasts while notifications are enabled; once they are disabled it opens
        // the app details settings for the package.
        bridge.jumpNotice();
        assertEquals("已开启通知提醒", ShadowToast.getTextOfLatestToast());
        shadowOf((NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        bridge.jumpNotice();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ralmevio.koudai2", settings.getDataString());

        // returnFlow closes the page once its posted work has run.
        bridge.returnFlow();
        settle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theLocatedCityBecomesTheCurrentArea() {
        System.setProperty(AMapLocationClient.CITY_PROPERTY, "上海市");
        Activity main = launchMain();
        // Launching caches the area lists in SharedPrefs, seven normal and three hot areas, but no
        // current area is set before the permission answer.
        VehicleArea areas = (VehicleArea) SharedPrefs.getInstance().getSerializable("VehicleArea");
        assertEquals(7, areas.getNormalAreas().size());
        assertEquals(3, areas.getHotAreas().size());
        assertNull(AppContext.currentArea);
        answerPermissions(main, true);
        assertEquals("上海市", AppContext.locationCity);
        // The located city becomes the current area, whose id is 310100.
        assertEquals("310100", AppContext.currentArea.getId());
    }

    @Test
    public void aCityWithoutSalesFallsBackToBeijing() {
        System.setProperty(AMapLocationClient.CITY_PROPERTY, "拉萨市");
        // A located city outside the sale areas falls back to Beijing.
        answerPermissions(launchMain(), true);
        assertEquals("北京市", AppContext.currentArea.getF_FullName());
    }

    @Test
    public void withoutLocationNorBeijingTheFirstAreaIsTaken() {
        JSONArray normal = server.db.getJSONObject("areas").getJSONArray("NormalAreas");
        // With the first normal area removed and no city property set, granting still yields no
        // location: a toast asks for location permission and the first remaining area, Chengdu, is
        // taken.
        normal.remove(0);
        Activity main = launchMain();
        answerPermissions(main, true);
        assertEquals("请打开「定位」相关权限！", ShadowToast.getTextOfLatestToast());
        assertEquals("成都市", AppContext.currentArea.getF_FullName());

        // Clearing the area and denying fine location sends the second launch down the denial
        // path, with its own toast but the same fallback area.
        AppContext.currentArea = null;
        shadowOf((Application) main.getApplicationContext()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answerPermissions(launchMain(), false);
        assertEquals("您拒绝了「定位」权限,如有需要请在系统设置中打开！", ShadowToast.getTextOfLatestToast());
        assertEquals("成都市", AppContext.currentArea.getF_FullName());
    }

    @Test
    public void theMessageIconAsksForLoginThenOpensMessagesWithTheUnreadBadge() {
        Activity main = launchMain();
        assertFalse(shown(main, R.id.tv_title_msgcount));
        assertFalse(shown(main, R.id.tv_msgcount));
        click(main, R.id.layout_title_msg);
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.btn_next);
        settle();
        ValidateCodeActivity validate = follow(login, ValidateCodeActivity.class);
        // The code the server issued for this phone is typed into the pin entry, which submits
        // without a button press.
        type(validate, R.id.et_pinentry, server.accounts.lastCode("13800000001"));
        settle();
        returnResult(validate, login);
        assertTrue(login.isFinishing());

        // Back on main after logging in, the unread count is fetched and both badges show.
        comeBack(main);
        settle();
        assertTrue(shown(main, R.id.tv_title_msgcount));
        assertTrue(shown(main, R.id.tv_msgcount));
        click(main, R.id.layout_title_msg);
        follow(main, MessagesActivity.class);
    }

    @Test
    public void thePromoShowsOnlyToLoggedOutUsers() {
        loggedInAs("U1", "张明");
        launchMain();
        // A logged-in user gets no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // Setting islogin to false is enough for the next launch to show the promo image dialog.
        SharedPrefs.getInstance().put("islogin", false);
        launchMain();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSearchBoxOpensTheSearch() {
        Activity main = launchMain();
        click(main, R.id.layout_header_search);
        follow(main, SearchActivity.class);
    }

    @Test
    public void withTheServerDownTheScreenStaysUsable() {
        // With the server stopped no permission request is made, a pull ends its refresh instead
        // of hanging, and the search box still opens the search.
        server.stop();
        Activity main = launchMain();
        advance(500);
        assertTrue(shown(main, R.id.layout_home_header_search));
        assertNull(shadowOf(main).getLastRequestedPermission());
        LayoutRefreshLayout refresh = (LayoutRefreshLayout) main.findViewById(R.id.layout_refresh);
        drag(refresh, 100, 150, 100, 450);
        settle();
        assertFalse(visibleTexts(refresh).contains("正在刷新..."));
        click(main, R.id.layout_header_search);
        follow(main, SearchActivity.class);
    }
}
