// Stand-in for the yuntongxun demo video conference screen: a plain screen showing the IM connection state.
package com.yuntongxun.ecdemo.ui.videomeeting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECDevice;

public class VideoconferenceConversation extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean connected = SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS;
        TextView text = new TextView(this);
        text.setText("视频会议" + (connected ? "" : " (未连接)"));
        setContentView(text);
    }
}
