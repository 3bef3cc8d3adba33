/*
 * Shows one web page under a header bar, taking the page address, title and an optional message id
 * from the launching Intent. onCreate sets up the WebView and loads the page. onResume re-reads
 * the current Intent, which onNewIntent replaces, and when that Intent carries a push payload with
 * a new H5URL it swaps in the new page and share data. The header share icon opens the Umeng share
 * board, whose listener builds one UMWeb from the share fields and reuses it until onResume clears
 * it. Back walks the WebView history before leaving the screen.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.net.RequestManager;
import com.ralmevio.koudai2.util.LogUtil;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends SwipeBackActivity implements View.OnClickListener {

    public static final String TAG = "WebViewActivity";

    private LinearLayout backLayout;
    private ImageView headerRightImage;
    private TextView titleView;
    private String title;
    private String url;
    private WebView webView;
    private String msgId;
    private boolean isLoggedIn;

    private String shareTitle;
    private String shareContent;
    private String shareIconImgUrl;
    private String shareH5Url;
    /**
     * "0" means the screen was not opened from a push payload; onResume overwrites it with the
     * Intent's isFromUmeng extra, and only "1" switches the page.
     */
    private String fromUmeng="0";
    /**
     * Built on the first platform pick and reused for later shares; onResume sets it back to null
     * when it loads a new page, so the next share uses the new fields.
     */
    private UMWeb shareWeb;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // When the isFromeBanner extra is absent the flag stays false, the share fields are not
        // read here and the share icon is hidden below.
        isFromBanner=getIntent().getBooleanExtra("isFromeBanner",false);
        if(isFromBanner){//判断是来自Banner页面还是详情页面
            shareTitle=getIntent().getStringExtra("shareTitle");
            shareContent=getIntent().getStringExtra("shareContent");
            shareIconImgUrl=getIntent().getStringExtra("shareIconImgUrl");
            shareH5Url=getIntent().getStringExtra("shareH5Url");
        }
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        msgId = getIntent().getStringExtra("msgId");
        backLayout = (LinearLayout) findViewById(R.id.layout_back);//返回键
        titleView = (TextView) findViewById(R.id.tv_title);
        headerRightImage = (ImageView) findViewById(R.id.img_header_right);//分享

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title.trim());
        }
        backLayout.setOnClickListener(this);
        headerRightImage.setOnClickListener(this);

        if(!isFromBanner){//只有来自Banner才可分享
            headerRightImage.setVisibility(View.GONE);
        }else {
            headerRightImage.setVisibility(View.VISIBLE);
        }

        webView = (WebView) findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();

        // A cached copy is used whenever one exists, even if expired, so a page visited before may
        // show old content.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);//根据webview大小自适应缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, an HTTPS page may load some HTTP sub-resources such as images
            // instead of having all of them blocked.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate fails the check, so that
                // page stays blank.
                handler.cancel();
            }

            public void onPageFinished(WebView view, String url) {
                // Once loading ends, the document's own title replaces the title passed in the
                // Intent.
                titleView.setText(view.getTitle());
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // The read mark is sent once per creation, and only for a screen opened with a message id;
        // resuming does not send it again.
        if (!TextUtils.isEmpty(msgId)) {
            markInfoRead();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can complete a share that returns from the chosen
        // platform's app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                handleBack();
                break;
            case R.id.img_header_right:
                // The board offers four platforms, and the user's pick arrives in
                // shareBoardListener.
                new ShareAction(this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)//显示拉起的平台（不设置有默认）
                        .setShareboardclickCallback(shareBoardListener)
                        .open();
                break;
            default:
                break;
        }
    }

    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // When the board reports no platform, nothing is shared; a user who was logged out at
            // the last onResume is sent to LoginActivity instead.
            if(share_media==null){
                if(!isLoggedIn){
                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                return;
            }
            // The share fields stay null unless the Intent was a banner launch or a push payload,
            // in which case UMWeb is built from null values.
            if(shareWeb==null){
                shareWeb=new UMWeb(shareH5Url);
                shareWeb.setTitle(shareTitle);
                shareWeb.setThumb(new UMImage(WebViewActivity.this,shareIconImgUrl));
                shareWeb.setDescription(shareContent);
            }
            new ShareAction(WebViewActivity.this).setPlatform(share_media).withMedia(shareWeb)
                    .setCallback(umShareListener).share();
        }
    };
    /**
     * Only success and failure reach the user, as long toasts; start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA media) {

        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            Toast.makeText(WebViewActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            Toast.makeText(WebViewActivity.this, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {

        }
    };


    /**
     * Set in onCreate from the Intent; it decides whether the share fields are read there and
     * whether the share icon is shown.
     */
    private boolean isFromBanner=false;

    /**
     * Posts {"InfoIds":[msgId]} under TAG and ignores both the reply and any error. Because
     * onPause cancels pending requests with this tag, leaving the screen before the reply arrives
     * can leave the message unread.
     */
    private void markInfoRead() {// 置消息为已读
        JSONObject jsonobject = new JSONObject();
        JSONArray jsonarray = new JSONArray();
        jsonarray.put(msgId);
        try {
            jsonobject.put("InfoIds", jsonarray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestManager.getInstance().post(TAG, "https://int.company.example/Api/Info/SetReadInfo", jsonobject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject resultObj) {
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every request tagged with TAG, including a read mark that is still pending.
        RequestManager.getInstance().cancelAll(TAG);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the first Intent, and onResume would never
        // see a new push payload.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so returning from LoginActivity updates the check made in the
        // share board listener.
        isLoggedIn= AppContext.getInstance().isLogin();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            fromUmeng=bundle.getString("isFromUmeng","0");
            // A payload is applied only when its H5URL differs from the page now shown, so
            // resuming with the same Intent does not reload. Example: the first resume sets url to
            // the payload's H5URL; on a later resume the two compare equal and this block is
            // skipped.
            if(fromUmeng.equals("1") && !bundle.getString("H5URL","").equals(url)){
                headerRightImage.setVisibility(View.VISIBLE);
                title = bundle.getString("Title","");
                url = bundle.getString("H5URL","");
                shareTitle = bundle.getString("ShareTitle", "");
                shareContent = bundle.getString("ShareContent", "");
                shareIconImgUrl = bundle.getString("ShareIconImgUrl", "");
                shareH5Url = bundle.getString("ShareH5Url", "");
                shareWeb = null;
                titleView.setText(title);
                webView.loadUrl(url);
            }
        }
    }

    private void handleBack() {
        LogUtil.debug(TAG, " ========= " + webView.canGoBack());
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // If no main screen is running behind this one, one is started first so that finishing
            // does not leave the app.
            if (!AppContext.isMainActivityAlive) {
                Intent mainItent = new Intent(this, MainActivity.class);
                startActivity(mainItent);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }
}
