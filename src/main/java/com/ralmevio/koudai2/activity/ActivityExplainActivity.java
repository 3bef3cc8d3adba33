/*
 * Loads a page whose address arrives in the "explainUrl" intent extra into a WebView under a fixed
 * title. Both the header back area and the system back key go through goBackOrFinish, so a back
 * press first steps back through the WebView's history and closes the activity only when no
 * earlier page remains. Pages whose certificate check fails are not loaded.
 */
package com.ralmevio.koudai2.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.ui.swipebacklayout.SwipeBackActivity;

/**
 * Description: 活动说明<br>
 */
public class ActivityExplainActivity extends SwipeBackActivity {

    private LinearLayout backLayout;

    private TextView titleView;

    private WebView webView;
    private String explainUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Read before the WebView is set up; no default is supplied when the extra is absent.
        explainUrl = getIntent().getStringExtra("explainUrl");
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("活动说明");
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });

        webView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport makes the page open zoomed out to fit the
        // screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);//适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // setMixedContentMode exists only from API 21, so older devices skip this call.
        // Compatibility mode lets a secure page load some insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(explainUrl);
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }
}
