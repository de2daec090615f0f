/*
 * Creates its WebView in code and sets it as the whole content, so it becomes the first child of
 * the content frame, where the tests look for it. JavaScript is switched on before the load.
 */
package com.weldemex.kuozhi.v3.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.weldemex.kuozhi.v3.ui.base.BaseActivity;

/**
 * Shows the page of the "web_url" extra.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
