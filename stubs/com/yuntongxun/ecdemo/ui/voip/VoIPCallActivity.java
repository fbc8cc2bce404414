// Stand-in for the yuntongxun demo VoIP call screen: a plain screen naming the callee (no call is placed).
package com.yuntongxun.ecdemo.ui.voip;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

public class VoIPCallActivity extends Activity {
    public static final String EXTRA_CALL_TYPE = "call_type";
    public static final String EXTRA_NAME = "call_name";
    public static final String EXTRA_CONTACT_ID = "call_contact_id";
    public static final String EXTRA_CALL_BACK = "call_back";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean video = getIntent().getSerializableExtra(EXTRA_CALL_TYPE) == ECVoIPCallManager.CallType.VIDEO;
        TextView text = new TextView(this);
        text.setText((video ? "视频通话: " : "语音通话: ") + getIntent().getStringExtra(EXTRA_NAME)
                + " (" + getIntent().getStringExtra(EXTRA_CONTACT_ID) + ")");
        setContentView(text);
    }
}
