/*
 * Opens a fixed H5 home page in the base web view screen, under a fixed title, once the base views
 * are set up.
 */
package com.calbetor.sunhome.jdcl.activity;

import com.calbetor.sunhome.jdcl.activity.base.BaseWebViewActivity;

/**
 * 上海阳光辅具网
 */
public class FuJuWebActivity extends BaseWebViewActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitleText("上海阳光辅具网");
        loadUrl("http://assistive.example/H5/html/main/index.html");
    }
}
