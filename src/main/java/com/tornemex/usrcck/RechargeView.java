/*
 * Builds a full-screen WebView for a payment page, with JavaScript and DOM storage on and caching
 * off. A WebObject bridge carrying the BstProxyManager is exposed to page script under the name
 * "android". recharge loads the URL and hides the activity's system bars and action bar; the
 * caller gets the view from getWebView and releases it with destroy.
 */
package com.tornemex.usrcck;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tornemex.usrcck.units.WebObject;

public class RechargeView {
    /**
     * A new WebView is built on every recharge call; it is null until the first call.
     */
    private WebView webView;
    private Context mContext;
    private WebObject webObject;
    private String payUrl;

    public RechargeView(Context context) {
        this.mContext = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void recharge(final Activity activity,String payUrl,final BstProxyManager bstProxyManager) {
        this.payUrl = payUrl;
        webView = new WebView(mContext);
        webView.setWebViewClient(new WebViewClient() {
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowContentAccess(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are routed in order: payment app, mail and phone schemes go to the system
                // as intents, URLs on another host open externally, and same-host URLs load in
                // this view.
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮箱
                            || url.startsWith("tel:")//电话
                    ) {
                        // parseUri with URI_INTENT_SCHEME turns the link into an Intent. Adding
                        // BROWSABLE and clearing the component limits the target to activities
                        // that accept browsable links.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        activity.startActivity(intent);
                        return true;
                    }
                    // A page of another host would get the bridge, so the system opens it instead.
                    if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                } catch (Exception e) {
                    // Failures such as a parse error or no app able to handle the link show a
                    // toast, and the URL is still treated as handled.
                    Toast.makeText(activity, "无法打开此链接", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Loading the URL here and returning true keeps navigation inside this WebView
                // under the same client.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        // The bridge gets the proxy manager so page script can reach it; it also supplies the
        // domain used for relative URLs.
        webObject = new WebObject(mContext);
        webObject.setBstProxyManager(bstProxyManager);
        webView.addJavascriptInterface(webObject, "android");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        String host = webObject.getBstConfig().getBstDomain();
        String url = payUrl;
        if (!(payUrl.toLowerCase().contains("http://") || payUrl.toLowerCase().contains("https://"))) {
            url = host + payUrl;
        }
        webView.loadUrl(url);
        // Hides the navigation and status bars and lets the window extend past the screen limits,
        // so the page covers the whole display.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
    public void destroy() {
        // The null check lets this be called before recharge has created a view.
        if (webView != null) {
            webView.destroy();
        }
    }
    public WebView getWebView() {
        return webView;
    }
}
