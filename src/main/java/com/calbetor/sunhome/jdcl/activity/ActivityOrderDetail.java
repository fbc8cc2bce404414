/*
 * Activity screen whose creation does only the base-class setup.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;

public class ActivityOrderDetail extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
