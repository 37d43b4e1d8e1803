/*
 * Web page screen. It loads the URL extra in a WebView with JavaScript enabled and keeps link
 * navigation inside the view. The title comes from the EXTRA_TITLE extra, or from each page title
 * reported while browsing when that extra is empty. Back walks the WebView history before closing,
 * and the WebView is destroyed with the activity.
 */
package com.lannovia.recordinterest_teacher.ui.other;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.global.AppConstants;

/**
 * 网页页面：加载 AppConstants.EXTRA_URL 的地址，标题取 EXTRA_TITLE，没有时取网页标题。
 */
public class HtmlActivity extends BaseActivity {

    private WebView webView;

    /**
     * Passes only the URL, so a screen opened this way always takes its title from the web page.
     */
    public static void Start(Context context, String url) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra(AppConstants.EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_html;
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra(AppConstants.EXTRA_TITLE);
        // Starts with an empty title when none was passed; onReceivedTitle fills it in later.
        showTitleView(title == null ? "" : title);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open in this WebView instead of an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A supplied title always wins. Otherwise every page title, including those of
                // later pages or redirects, replaces the current one.
                if (TextUtils.isEmpty(getIntent().getStringExtra(AppConstants.EXTRA_TITLE))) {
                    showTitleView(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra(AppConstants.EXTRA_URL);
        // A null or empty URL leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed here so the WebView is released together with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
