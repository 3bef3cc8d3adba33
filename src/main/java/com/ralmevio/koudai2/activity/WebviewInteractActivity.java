/*
 * Shows an activity web page and lets the page drive the native screen through a JavaScript bridge
 * named android. onCreate loads the H5URL extra, appending the saved user's id and the current
 * time when a user is stored. Bridge calls arrive on a WebView thread, so the two that change
 * views, setting the rule page and going back, are posted to mHandler as messages 1 and 2. A
 * loading dialog is shown from page start to page finish. The header icon appears once the page
 * supplies a rule address, and tapping it opens that address in ActivityExplainActivity.
 */
package com.ralmevio.koudai2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.util.LogUtil;
import com.ralmevio.koudai2.util.SharedPrefs;
import com.ralmevio.koudai2.util.CommonUtils;
import com.ralmevio.koudai2.common.AppContext;
import com.ralmevio.koudai2.model.User;
import com.ralmevio.koudai2.ui.LoadingDialog;
import com.ralmevio.koudai2.ui.UiUtils;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

/**
 * 活动详情页
 */
public class WebviewInteractActivity extends SwipeBackActivity implements View.OnClickListener {
    public static final String TAG = "WebviewInteractActivity";

    private LinearLayout backLayout;
    private ImageView headerRightImage;
    private TextView titleView;
    private String url;
    private WebView webView;

    /**
     * Holds the address sent by the page through setRuleUrl; it stays null until then and is
     * passed on as-is when the header icon is tapped.
     */
    private String explainUrl;
    /**
     * Created as a field of the activity, it runs its messages on the main thread, where views may
     * be changed.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String rule = (String) msg.obj;
                    // An empty rule hides the icon but leaves any earlier explainUrl in place.
                    if (!TextUtils.isEmpty(rule)) {
                        explainUrl = rule;
                        headerRightImage.setVisibility(View.VISIBLE);
                    } else {
                        headerRightImage.setVisibility(View.GONE);
                    }

                    break;
                case 2:
                    handleBack();
                    break;
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // getExtras must not be null, so this screen has to be started with extras; a missing
        // H5URL gives an empty address.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("H5URL", "");
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);
        headerRightImage = (ImageView) findViewById(R.id.img_header_right);
        headerRightImage.setImageResource(R.drawable.icon_explan_black);
        headerRightImage.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A redirect fires onPageStarted again before onPageFinished, and the null check
                // keeps the dialog to a single one.
                if (loadingDialog == null) {
                    loadingDialog = UiUtils.showLoadingDialog(WebviewInteractActivity.this);
                }
            }

            public void onPageFinished(WebView view, String url) {
                titleView.setText(view.getTitle());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    // Clearing the field lets the next page load show a fresh dialog.
                    loadingDialog = null;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped, so the header keeps its previous text.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Showing the message as a short toast, confirming, and returning true stops the
                // WebView's own alert dialog and lets the page script go on.
                Toast.makeText(WebviewInteractActivity.this, message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }
        });

        // Page scripts call the @JavascriptInterface methods of JsBridge through window.android.
        webView.addJavascriptInterface(new JsBridge(), "android");

        User user = (User) SharedPrefs.getInstance().getSerializable("user");
        if (user != null) {
            // Example: page address P and user id 7 give P?id=7& followed by the current
            // milliseconds. The time differs on every launch, so each load uses a distinct
            // address.
            url += "?id=" + user.getId() + "&" + System.currentTimeMillis();
        }

        webView.loadUrl(url);
    }

    /**
     * Holds the methods the page can call; they run on a WebView thread rather than the main
     * thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void setRuleUrl(String rule) {
            LogUtil.debug(TAG, "活动说明 ===== " + rule);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = rule;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void returnFlow() {
            LogUtil.debug(TAG, " ============ returnFlow ============ ");
            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void jumpShare() {
            // Opens MyErweimaActivity straight from the bridge call.
            Intent jumpIntent = new Intent(WebviewInteractActivity.this, MyErweimaActivity.class);
            startActivity(jumpIntent);
        }

        /**
         * 跳转到通知权限设置页面
         */
        @JavascriptInterface
        public void jumpNotice() {
            // When notifications are off, the app's system settings page opens; otherwise a toast
            // says they are already on.
            if (!CommonUtils.isNotificationEnabled(WebviewInteractActivity.this)) {
                UiUtils.openAppSettings(WebviewInteractActivity.this);
            } else {
                Toast.makeText(WebviewInteractActivity.this, "已开启通知提醒", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private LoadingDialog loadingDialog;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                handleBack();
                break;
            case R.id.img_header_right:
                Intent intent = new Intent(this, ActivityExplainActivity.class);
                // explainUrl is null here if the page never called setRuleUrl.
                intent.putExtra("explainUrl", explainUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            // Dismisses a dialog that is still showing when the screen closes during a load.
            loadingDialog.dismiss();
        }
        UMShareAPI.get(this).release();
    }

    private void handleBack() {
        // Back walks the page history first. Only when none is left does the screen close,
        // starting MainActivity first if it is not running.
        if (webView.canGoBack()) {
            LogUtil.debug(TAG, " ============ mWebView.goBack() ============ ");
            webView.goBack();
        } else {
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
