/*
 * Shows a fixed HTML rules page in a ProWebView. The view is set up for a single-column layout
 * with wide viewport and overview scaling off, then a loading dialog is shown and the page URL is
 * loaded. The web view's page-finished callback closes the dialog.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.views.ProWebView;

public class IntegralRuleActivity extends BaseActivity {
    private LinearLayout ll_backs;
    private ProWebView Integral_wv;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_rule);
       initView();
    }

    private void initView() {
        ll_backs= (LinearLayout) findViewById(R.id.ll_backs);
        // Tapping the back area just closes this activity.
        ll_backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        Integral_wv= (ProWebView) findViewById(R.id.Integral_wv);
        // These settings reflow text into one column and size the layout to the screen width
        // instead of a wide desktop viewport.
        Integral_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        Integral_wv.getSettings().setUseWideViewPort(false);//设为false
        Integral_wv.getSettings().setLoadWithOverviewMode(false);
        // Shown before loading starts; only the onPageFinished callback below dismisses it.
        progressDialog=ProgressDialog.show(this,"","正在努力加载中");
        setData();
    }

    private void setData() {
        Integral_wv.loadUrl("http://app.example/agedservice/modules/admin/jdclView/Integral_rule.html");
        Integral_wv.setOnWebViewClientListener(new ProWebView.OnWebViewClientListener() {

            // onPageStarted does nothing; only the finish event matters here.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view) {
                if(progressDialog.isShowing()&&progressDialog!=null){
                    progressDialog.dismiss();
                }
            }
        });
    }
}
