/*
 * Lists the current user's applications of one category, chosen by the "cata_type" extra, using
 * MyAffairsBaseActivity's paged list. It sets the title from that category, reads the user's
 * customer id and auth mark, and loads page 1 at creation.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.util.Log;

import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

/**
 * 申请单列表
 * 
 */
public class MyApplyActivity extends MyAffairsBaseActivity {
	private int cata_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cata_type = getIntent().getIntExtra("cata_type", 0);
		// Only categories 4 to 7 get a title; other values keep the default title.
		if(cata_type == 4){
			setTitleText("竞赛申请单");
		}else if(cata_type == 5){
			setTitleText("岗位申请单");
		}else if(cata_type == 6){
			setTitleText("求职登记单");
		}else if(cata_type == 7){
			setTitleText("培训申请单");
		}
		customerId = UserInfoUtil.getCurUserCustomerId(this);
		authMark = UserInfoUtil.getCurUserAuthMark(this);
		Log.i(TAG, "getIntent().getIntExtra(index, 0)：" + getIntent().getIntExtra("index", 0));
		
		startRequest();
	}

	@Override
	protected void initUrl() {
		// Builds the query for 15 records per page, with pageNum taken from the shared page field;
		// for example, the second pull-up gives pageNum=3.
		url = WorldData.BaseHttp + "/MyService/queryMyApplyInfo" + "?"
				+ "authMark=" + authMark + "&" + "customerId=" + customerId + "&"
				+ "cata_type="+cata_type+"&"+"pageSize=" + 15 + "&" + "pageNum=" + page;
	}

	@Override
	protected void startRequest() {
		initUrl();
		super.startRequest();
	}
	
}
