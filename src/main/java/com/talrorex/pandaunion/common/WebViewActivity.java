/*
 * Screen that loads the URL passed in its Intent into a WebView, with JavaScript and DOM storage
 * on. The navigation bar shows ip_title, or the URL itself when ip_show_url is set. A spinner is
 * raised above the page before loading, and onDestroy stops and destroys the WebView so it does
 * not outlive the activity.
 */
package com.talrorex.pandaunion.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrorex.pandaunion.main.BaseActivity;
import androidx.recyclerview.widget.NavigationRequestCallback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.util.NavigationBar;
import com.github.ybq.android.spinkit.SpinKitView;

import app.caselist.listeners.MultiWebViewClient;

import app.support.AppUtils;

public class WebViewActivity extends BaseActivity {
    public final static int DEFAULT_FLAGS = 0;
    public WebView webView = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Intent intent = getIntent();
        String title = intent.getStringExtra("ip_title");
        String url = intent.getStringExtra("ip_url");
        // getBooleanExtra yields false when the extra is absent, so by default the URL is not
        // shown as the title.
        Boolean showUrl = intent.getBooleanExtra("ip_show_url", false);

        NavigationBar titleBar = (NavigationBar) findViewById(R.id.navigation_bar);
        titleBar.setup(new NavigationRequestCallback(12, this));
        titleBar.setLeftIcon(this, R.drawable.back_arrow2);
        titleBar.setRightIcon(this, R.drawable.refresh, Color.BLACK);
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        if (!AppUtils.isBlank(title)) {
            titleBar.setTitle(title);
        }

        // Runs after the title check, so the URL wins when both apply: with a non-blank title,
        // ip_show_url true and a non-blank URL, the bar shows the URL.
        if (showUrl && !AppUtils.isBlank(url)) {
            titleBar.setTitle(url);
        }

        r();

        webView = findViewById(R.id.webview);
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView; once loading has
            // been requested, it is replaced by the MultiWebViewClient set below.
            webView.setWebViewClient(new WebViewClient());

            SpinKitView progressView = findViewById(R.id.spin_kit);
            progressView.setVisibility(View.VISIBLE);
            // A Z of 100 draws the spinner above the WebView, which shares the same layout.
            progressView.setZ(100.0f);

            webView.loadUrl(url);
            webView.setWebViewClient(new MultiWebViewClient(5, this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // Stops any load in progress before destroy releases the WebView's resources.
            webView.stopLoading();
            webView.destroy();
        }
    }
}
