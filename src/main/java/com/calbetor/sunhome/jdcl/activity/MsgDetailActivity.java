/*
 * Shows the "content" string from the launching Intent in a single text view under the "消息详情"
 * title bar.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;

public class MsgDetailActivity extends BaseActivity {
	TextView tv_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgdetail);
		inittopview();
		setTitleText("消息详情");
		
		tv_content = (TextView) this.findViewById(R.id.tv_content);
		String content = getIntent().getStringExtra("content");
		this.tv_content.setText(content);
	}
}
