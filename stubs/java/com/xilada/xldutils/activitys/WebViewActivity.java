/*
 * Stand-in for the xldutils library's WebViewActivity (not served by any registry): a title bar
 * over a full-screen WebView that opens the intent's "url" extra.
 */
package com.xilada.xldutils.activitys;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xilada.xldutils.R;

public class WebViewActivity extends TitleActivity {
    protected WebView webView;

    @Override
    protected int setContentId() {
        return R.layout.xld_activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.xld_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain client keeps followed links inside this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
