/*
 * Shows one web page. onCreate sets the layout, then runs initToolbar, initView and initData in
 * that order, because initData writes into toolbar_title and loads into the WebView, and both are
 * looked up by the earlier steps.
 */
package com.ralnetra.smartbus.home;

import android.os.Bundle;
import android.webkit.WebView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;

/**
 * 网页，标题和地址来自 "title" 和 "url"
 */
public class WebViewActivity extends BaseToobarActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initToolbar();
        initView();
        initData();
    }

    private void initView() {
        mWebView = findViewById(R.id.web_view);
    }

    private void initData() {
        toolbar_title.setText(getIntent().getStringExtra("title"));
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
