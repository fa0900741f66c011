/*
 * In-app WebView browser for ad landing pages. Callers launch it through start or createIntent
 * with a URL, an ad type and an ad id. handleIntent loads the URL, attaches a JavaScript bridge
 * chosen by the ad type, and for type 8 also reports a click and may create a shortcut. A private
 * WebViewClient runs a spinning loading indicator, shows a reload view on errors, and reroutes
 * payment links. onDestroy releases the presenter before it destroys the WebView.
 */
package com.renvanex.display.und.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.report.ReportEvent;
import com.renvanex.display.und.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Webview 浏览器
 */
public class VBrowserActivity extends Activity {

    /**
     * These extra keys are shared by start, createIntent and handleIntent, so renaming one side
     * alone breaks the hand-off.
     */
    public static String EXTRA_URL = "url";
    public static String EXTRA_AD_TYPE = "ad_type";
    public static String EXTRA_AD_ORDER = "ad_order";

    private WebView webView;
    private ImageView loadingView;
    private ViewStub reloadViewStub;
    private View reloadView;
    private BasePresenter presenter;

    private int adType;
    private String adOrderId;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.activity_vbrowser);
        initWebView();
        // The order matters: handleIntent calls webView.loadUrl, so the views must be bound first.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reads the new intent and loads it into the existing WebView.
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first so it can unregister its listeners while the WebView
        // still exists; destroying the WebView last frees its resources.
        if (presenter != null) {
            presenter.release();
        }
        presenter = null;
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Returns without doing anything on a null context or an empty URL. NEW_TASK allows the call
     * from a non-activity context such as the application context.
     */
    public static void start(Context context, String url, int adType, String adId) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, VBrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_AD_TYPE, adType);
        intent.putExtra(EXTRA_AD_ORDER, adId);
        context.startActivity(intent);
    }

    /**
     * Builds the same extras as start but returns the intent, or null for a null context or empty
     * URL, so callers must check the result.
     */
    public static Intent createIntent(Context context, String url, int adType, String adId) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(context, VBrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_AD_TYPE, adType);
        intent.putExtra(EXTRA_AD_ORDER, adId);
        return intent;
    }

    /**
     * Hides the error view if one was inflated, then reloads the URL last read by handleIntent.
     */
    public void onClickReload(View view) {
        if (reloadView != null) {
            reloadView.setVisibility(View.GONE);
        }
        webView.loadUrl(url);
    }

    private void handleIntent(Intent intent) {
        url = intent.getStringExtra(EXTRA_URL);
        adType = intent.getIntExtra(EXTRA_AD_TYPE, 0);
        adOrderId = intent.getStringExtra(EXTRA_AD_ORDER);

        // With no URL the activity closes at once, before any bridge is attached or any event is
        // reported.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        Logger.log("VBrowserActivity", "handleIntent " + url);
        webView.loadUrl(url);

        Logger.log("VBrowserActivity", "ad order id is " + adOrderId);
        Logger.log("VBrowserActivity", "channel ad type is " + adType);

        // Types 1, 3, 5 and 7 get the simple bridge under the JS name UnionAd. Types 8 to 10 get
        // the download-aware bridge under unionletv, which also tracks this ad id. Any other type,
        // including the default 0, loads the page with no bridge.
        switch (adType) {
            case 1:
            case 3:
            case 5:
            case 7: {
                SimpleBrowserPresenter browserPresenter = new SimpleBrowserPresenter(this);
                webView.addJavascriptInterface(browserPresenter, "UnionAd");
                presenter = browserPresenter;
                break;
            }

            case 8:
            case 9:
            case 10: {
                WebBrowserPresenter browserPresenter = new WebBrowserPresenter(this, webView, adOrderId);
                webView.addJavascriptInterface(browserPresenter, "unionletv");
                presenter = browserPresenter;
                break;
            }
        }

        // Only type 8 reports an onclick event in the pending state. For the web content type or
        // content type 3, it also creates a shortcut when the ad asks for one.
        if (adType == 8) {
            AdOrder adDetail = UndManager.getInstance().findAdvertisement(adOrderId);
            if (adDetail != null) {
                UndManager.getInstance().reportEvent(adDetail, "onclick", ReportEvent.STATE_PENDING);
                switch (adDetail.contentType) {
                    case AdOrder.CONTENTTYPE_WEB:
                    case 3: {
                        if (adDetail.isCreateShortcut()) {
                            // 需要创建快捷方式
                            UndManager.getInstance().createShortcut(adDetail);
                        }
                        break;
                    }
                }
            }
        }
    }

    private void initWebView() {
        webView = findViewById(ResourceIds.Id.webview);
        loadingView = findViewById(ResourceIds.Id.loading_iv);
        reloadViewStub = findViewById(ResourceIds.Id.reload_view);

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // JavaScript must stay enabled for either bridge to receive calls from the page.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT > 21) {
            // On devices where this branch runs, HTTP resources inside HTTPS pages are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new BrowserWebViewClient());
        // Plain file downloads started by the page go to the system DownloadManager through
        // LinkDownloadListener.
        webView.setDownloadListener(new LinkDownloadListener(this));
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // 定义动画
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The linear interpolator keeps the spin speed constant, with no easing where one turn
        // ends and the next begins.
        animation.setInterpolator(new LinearInterpolator());
        // 无限循环，每圈1秒
        animation.setRepeatCount(-1);
        animation.setDuration(1000);
        loadingView.startAnimation(animation);
    }

    private void hideLoading() {
        // Clearing the animation as well as hiding the view stops the endlessly repeating rotation
        // from staying attached.
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
    }

    private class BrowserWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A ViewStub can inflate only once, so the first error inflates it and later errors
            // only make the inflated view visible again.
            if (reloadView == null) {
                reloadView = reloadViewStub.inflate();
            } else {
                reloadView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView this method handled the URL; the http, https and
            // payment-host branches load it explicitly.
            boolean result = true;
            Logger.log("VBrowserActivity", "override " + url);
            // Pages under this payment host are reloaded with an added Referer header, using the
            // header-map overload of loadUrl.
            if (url.startsWith("https://wx.tenpay.com")) {
                Map<String, String> extraHeader = new HashMap<>();
                // 微信支付页面带上Referer头加载
                extraHeader.put("Referer", "http://merchant.example");
                view.loadUrl(url, extraHeader);
            } else if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VBrowserActivity.this, "请安装微信最新版", Toast.LENGTH_LONG).show();
                    result = super.shouldOverrideUrlLoading(view, url);
                }
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }
    }

}
