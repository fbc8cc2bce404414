/*
 * Sets up a points screen with a titled nav bar and a pull-to-refresh list that shows a text view
 * when it has no items. The activity registers itself as both the click listener and the refresh
 * listener.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;

public class MyPointsActivity extends BaseActivity 
                              implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_points_activity);
		initNavBar();
		initCtrls();
	}
    
	private void initNavBar() {
		setTitleText("我的积分");
	}
	
	private void initCtrls() {
		mListView = (PullToRefreshListView) findViewById(R.id.id_lv);
		TextView emtpyTv = (TextView)findViewById(R.id.id_empty_tv);
		// The list shows this text view in place of rows whenever it has no items.
		mListView.setEmptyView(emtpyTv);
		// BOTH enables the pull-down and pull-up gestures, which call this activity's
		// onPullDownToRefresh and onPullUpToRefresh.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnClickListener(MyPointsActivity.this);
		mListView.setOnRefreshListener(MyPointsActivity.this);
		
		
	}
	
	private void requestData(int page) {
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
}
