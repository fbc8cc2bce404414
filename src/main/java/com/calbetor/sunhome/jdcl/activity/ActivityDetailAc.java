/*
 * Shows an activity detail page in a WebView with the top bar hidden, and lets the page either
 * close the screen or open the evaluation form. Page calls arrive through a JavaScript interface
 * and are posted to a Handler as message codes 2 and 3.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calbetor.sunhome.jdcl.activity.base.BaseWebViewActivity;
import com.calbetor.sunhome.jdcl.interfaces.JsInterface;
import com.calbetor.sunhome.jdcl.views.ProWebView;

public class ActivityDetailAc extends BaseWebViewActivity {

    /**
     * Created as a field, so it is bound to the main looper. JavaScript interface methods run off
     * the UI thread, hence the hop before calling finish() or starting an activity.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2){
                finish();   //关闭活动窗口
            }else if (msg.what == 3){
                 // 去评价
                Intent intent = ActivityDetailAc.this.getIntent();
                String activeId = intent.getStringExtra("activeId");
                String orderId = intent.getStringExtra("orderId");
                String summary = intent.getStringExtra("summary");
                ActivityEvaluateActivity.showEvaluateActivity(ActivityDetailAc.this, activeId,orderId,summary);
                finish();
            }else {
                showErrorToast("分享出错");
            }
        }
    };

    @Override
    protected void initWebView(ProWebView web) {
        super.initWebView(web);
        hideTopView();
        String url = getIntent().getStringExtra("url");
        loadUrl(url);
        JsInterface jsInterface = new JsInterface();
        jsInterface.setOnJsInterfaceActionListener(new JsInterface.OnJsInterfaceActionListener() {
            @Override
            public void backList() {
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onEvaluateBtnClick() {
                mHandler.sendEmptyMessage(3);
            }
        });
        web.addJavascriptInterface(jsInterface,"javaScriptinterface");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null){
            // Drops queued messages so a pending finish or launch cannot run after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
