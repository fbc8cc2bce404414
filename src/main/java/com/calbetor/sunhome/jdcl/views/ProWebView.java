/*
 * Sets up a WebView once, from whichever constructor runs, with JavaScript, DOM storage and UTF-8
 * as the default text encoding. It installs a single WebViewClient and a single WebChromeClient
 * that forward their events to two listener fields. The listeners can be set or replaced at any
 * time, before or after loading, because each callback reads its field when the event fires. A
 * null field leaves the event to the base client alone.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript on that keeps link navigation inside itself. Page start and finish and
 * JavaScript alerts are passed to the listeners set here; an alert the listener takes must be
 * confirmed or cancelled by it.
 */
public class ProWebView extends WebView {

    /**
     * Read at each page event; while null, page start and finish reach only the base
     * WebViewClient.
     */
    private OnWebViewClientListener mOnWebViewClientListener;
    private OnWebChromeClientListener mOnWebChromeClientListener;

    public ProWebView(Context context) {
        super(context);
        init();
    }

    public ProWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A later setWebViewClient call from outside replaces this client, and both page-event
        // listeners then stop being called.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link target is loaded in this same view and reported as handled, so each
                // navigation also produces its own onPageStarted here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mOnWebViewClientListener != null) {
                    mOnWebViewClientListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mOnWebViewClientListener != null) {
                    // Only the view is forwarded; a listener that needs the finished URL can read
                    // it from the view.
                    mOnWebViewClientListener.onPageFinished(view);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // With a listener set, returning true tells WebView the app handles the alert, so
                // no default dialog appears; with none, the base client's default behaviour
                // decides.
                if (mOnWebChromeClientListener != null) {
                    mOnWebChromeClientListener.onJsAlert(view, url, message, result);
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    /**
     * Shows an HTML fragment, such as a rich-text field from the server.
     */
    public void showHtml(String html) {
        // With a null base URL the fragment is loaded as about:blank, so relative links and image
        // paths inside it have no server to resolve against.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void setOnWebViewClientListener(OnWebViewClientListener listener) {
        mOnWebViewClientListener = listener;
    }

    public void setOnWebChromeClientListener(OnWebChromeClientListener listener) {
        mOnWebChromeClientListener = listener;
    }

    public interface OnWebViewClientListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view);
    }

    public interface OnWebChromeClientListener {
        void onJsAlert(WebView view, String url, String message, JsResult result);
    }
}
