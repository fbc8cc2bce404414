/*
 * Screen that reuses the add-address layout and only makes its customer name and phone rows
 * visible, with no listeners or requests attached.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calbetor.sunhome.jdcl.R;

public class AddReserveActivity extends BaseActivity {
    LinearLayout mLlName = null;
    LinearLayout mLlPhone = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        mLlName = (LinearLayout) findViewById(R.id.ll_customer_name);
        mLlPhone = (LinearLayout) findViewById(R.id.ll_customer_phone);
        // Setting visibility in code overrides whatever the layout declares for these two rows.
        mLlName.setVisibility(View.VISIBLE);
        mLlPhone.setVisibility(View.VISIBLE);
    }
}
