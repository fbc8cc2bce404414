// Stand-in for the yuntongxun demo chat screen: a plain screen naming the peer (no IM server to chat through).
package com.yuntongxun.ecdemo.ui.chatting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChattingActivity extends Activity {
    public static final String RECIPIENTS = "recipients";
    public static final String CONTACT_USER = "contact_user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(CONTACT_USER);
        setTitle(name);
        TextView text = new TextView(this);
        text.setText("聊天: " + name + " (" + getIntent().getStringExtra(RECIPIENTS) + ")");
        setContentView(text);
    }
}
