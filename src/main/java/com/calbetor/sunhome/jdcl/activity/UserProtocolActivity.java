/*
 * Shows a fixed agreement layout under a top bar titled 用户协议, with a back button and an empty
 * right-hand text; nothing is loaded.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;

import com.calbetor.sunhome.jdcl.R;

/**
 * 用户协议: the agreement text, opened from the settings screen.
 */
public class UserProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        inittopview();
        setTitleText("用户协议");
        setLlBackVisibility(true);
        setRightTvText("");
    }
}
