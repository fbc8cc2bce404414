/*
 * Hosts a ProWebView screen that subclasses set up through the initWebView hook and fill with
 * loadhtml or loadUrl; back presses and finish calls walk back through the page history before the
 * activity closes.
 */
package com.calbetor.sunhome.jdcl.activity.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.BaseActivity;
import com.calbetor.sunhome.jdcl.views.ProWebView;

public class BaseWebViewActivity extends BaseActivity {

    private ProWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);

        // Must be assigned before initView runs, because initWebView, loadhtml, loadUrl and finish
        // all use it.
        mWebView = (ProWebView) findViewById(R.id.id_webview);

        initView();
    }

    protected void initView() {
        initNavBar();
        initWebView(mWebView);
    }

    private void initNavBar() {
        inittopview();
    }

    protected void initWebView(ProWebView webView) {
    }

    protected void loadhtml(String html){
        mWebView.showHtml(html);
    }

    protected void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void finish() {
        // Every finish call, not only the back key, steps back one page while history remains, so
        // closing takes one call per earlier page plus one.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            ViewGroup view = (ViewGroup) getWindow().getDecorView();
            view.removeAllViews();
            super.finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
