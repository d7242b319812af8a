/*
 * Shows a web page inside a title-bar screen, taking the page address and an optional starting
 * title from the launching intent's "url" and "title" extras. loadPage configures the WebView and
 * attaches two inner clients before loading the address. One client keeps link navigation inside
 * this WebView. The other drives the progress bar and swaps in the page's own title once it
 * arrives.
 */
package com.ralmefen.star.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.surname.manager.FunctionManager;

public class WebActivity extends BaseTitleBarActivity {

    /**
     * Intent extra keys read by loadPage; callers put the title and address under these names.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    @BindView(R.id.wv_content)
    WebView mWvContent;
    @BindView(R.id.pb_content)
    ProgressBar mPbContent;


    @Override
    protected void loadPage(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String url = getIntent().getStringExtra(EXTRA_URL);

        // A missing or empty title extra falls back to the loading string until onReceivedTitle
        // supplies the page title.
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
        else {
            setTitle(getResources().getString(R.string.loading));
        }
        // Progress values from the chrome client run from 0 to 100, so the bar's maximum matches
        // them.
        mPbContent.setMax(100);
        mWvContent.getSettings().setSupportZoom(true);
        mWvContent.getSettings().setBuiltInZoomControls(false);
        mWvContent.getSettings().setJavaScriptEnabled(true);
        mWvContent.getSettings().setDomStorageEnabled(true);
        //设置这个属性，metaviewport属性才能起作用。
        mWvContent.getSettings().setUseWideViewPort(true);
        //将图片调整到合适的大小
        mWvContent.getSettings().setLoadWithOverviewMode(true);
        //支持缩放，默认为true。
        mWvContent.getSettings().setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        mWvContent.getSettings().setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        mWvContent.getSettings().setDisplayZoomControls(false);
        // The clients must be attached before loadUrl so that the first load already reports
        // progress and title.
        mWvContent.setWebChromeClient(new CustomWebChromeClient());
        mWvContent.setWebViewClient(new CustomWebViewClient());
        mWvContent.loadUrl(url);
    }


    @Override
    public void onKeyBack() {
        finish();
    }


    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_web;
    }


    @Override
    public void impFunction(FunctionManager manager) {

    }


    /**
     * Returning true after loading the address in the same view means clicked links replace the
     * current page here rather than being handed to another app.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mPbContent.setProgress(newProgress);
            // Once progress reaches 100 the bar is set to GONE, and nothing in this class makes it
            // visible again for later pages.
            if (newProgress == 100) {
                mPbContent.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty or null page titles are ignored, so the intent title or the loading text stays
            // in place.
            if (title != null && !title.isEmpty()) {
                setTitle(title);
            }
        }
    }

}
