/*
 * Shows the page named by the url intent extra in a WebView, with a title bar and a progress bar.
 * It finishes at once when the extra is null or empty. The chrome client posts load progress to
 * progressHandler, which updates the bar and hides it 800 ms after progress reaches 100. initData
 * uses titleView, so it relies on bindUI having assigned the views first.
 */
package com.valravan.cn;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alasa.cn.R;

import app.base.BaseActivity;
import app.util.Logger;
import app.util.SsidUtils;

public class WebViewActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;

    /**
     * A message with what 1 carries progress in arg1 and shows the bar; what 2 hides it. Example:
     * progress 40 sets the bar to 40 and makes it visible; progress 100 sets the bar to 100, and a
     * delayed what 2 hides it 800 ms later.
     */
    public Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    int progress = msg.arg1;
                    progressBar.setProgress(progress);
                    // When the bar is already visible, the redundant setVisibility call is
                    // skipped.
                    if (progressBar.getVisibility() == View.VISIBLE){
                        break;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleView.setText("浏览器");
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setupWebView();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        progressBar = this.findViewById(R.id.web_progress_bar);
        webView = this.findViewById(R.id.web_view);
        titleView = this.findViewById(R.id.tv_title);
    }

    /**
     * Set up WebView
     */
    public final void setupWebView() {
        String url = this.getIntent().getStringExtra("url");
        if (SsidUtils.isEmptyOrNull(url)) {
            finish();
            return;
        }
        Logger.logInfo("url : " + url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // Setting an empty WebViewClient makes the WebView load followed links itself instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient() {});

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressHandler.obtainMessage(1, newProgress,0).sendToTarget();
                // Only the final value schedules hiding, and the delay keeps the full bar on
                // screen for a moment.
                if (newProgress == 100) {
                    progressHandler.sendEmptyMessageDelayed(2, 800);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView stays null if bindUI never ran or found no web_view, hence the guard.
        if (webView != null) {
            webView.destroy();
        }
    }
}
