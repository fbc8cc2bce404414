// Stand-in for the yuntongxun demo map screen: a plain screen showing the LocationInfo extra "location" as text.
package com.yuntongxun.ecdemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ShowBaiDuMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationInfo info = (LocationInfo) getIntent().getSerializableExtra("location");
        TextView text = new TextView(this);
        text.setText(info == null ? "无位置信息"
                : info.getAddress() + "\n" + info.getLat() + ", " + info.getLon());
        setContentView(text);
    }
}
