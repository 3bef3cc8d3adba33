/*
 * Shows the purchase-instructions page in a WebView, loading a URL passed in through the fragment
 * arguments. newInstance stores the URL and hands the CustomViewPager to the constructor. onCreate
 * reads the URL back and onCreateView inflates the layout. onActivityCreated then registers the
 * root view with the pager at position 2 before it configures and loads the WebView.
 */
package com.ralmevio.koudai2.fragment;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.util.LogUtil;
import com.ralmevio.koudai2.ui.CustomViewPager;

/**
 * 购车说明
 */
@SuppressLint("ValidFragment")
public class BuyVehicleExplainFragment extends Fragment {

    private String url;
    private WebView webView;
    private CustomViewPager viewPager;
    private View rootView;

    public BuyVehicleExplainFragment() {
    }

    /**
     * Only this constructor supplies viewPager. A fragment built with the no-argument constructor
     * keeps it null.
     */
    public BuyVehicleExplainFragment(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public static BuyVehicleExplainFragment newInstance(CustomViewPager viewPager, String buyVehicleExplainUrl) {
        BuyVehicleExplainFragment fragment = new BuyVehicleExplainFragment(viewPager);
        Bundle args = new Bundle();
        // The URL is stored with putSerializable, and getString in onCreate still reads it because
        // the value is a String.
        args.putSerializable("buyVehicleExplainUrl", buyVehicleExplainUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("buyVehicleExplainUrl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_webview, container, false);
        webView = (WebView) rootView.findViewById(R.id.webview);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (viewPager != null && rootView != null) {
            // The root view is registered with the pager for slot 2, and the null checks skip this
            // step when no pager or view exists.
            viewPager.setViewForPosition(rootView, 2);
        }
        initWebView();
    }

    private void initWebView() {
        LogUtil.debug(" 购车说明 Url ========== ", url);
        WebSettings settings = webView.getSettings();
        // A cached copy is used whenever one exists, even if it has expired, and the network is
        // used only otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        //设置HTTP和HTTPS混合内容兼容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, compatibility mode lets an HTTPS page load some HTTP
            // subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling makes any page with a certificate error stop loading instead of
                // continuing.
                handler.cancel();
            }
        });
        webView.loadUrl(url);
    }
}
