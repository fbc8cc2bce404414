/*
 * Builds a "My affairs" screen with two icon grids: the first holds the appointment-order and
 * job-registration entries, and the second holds the training, post and assistive-device
 * application entries. Each grid is backed by a SimpleAdapter whose rows come from getApplyData,
 * which pairs parallel icon and title arrays. Tapping a cell routes by its position to a start*
 * helper. Apart from appointment orders, each helper shows the login dialog when checkLogined
 * fails. Otherwise it opens MyApplyActivity or AidsApplyActivity with an "index" extra, plus a
 * "cata_type" extra for MyApplyActivity, which together pick the list shown.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.tabactivity.OrderListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAffairsActivity_Cx extends BaseActivity {
	private GridView gv_yyhdj, gv_sq;
	/**
	 * Titles for the first grid; positions here must match the icon array below and the cases in
	 * the first click listener.
	 */
	private String[] yyhdj = { "预约订单", "求职登记单" };
	private int[] yyhdjIconIds = { R.drawable.date_order, R.drawable.affair3 };
	private String[] sq = { "培训申请单", "岗位申请单", "辅具适配申请单" };
	private int[] sqIconIds = { R.drawable.affair1, R.drawable.affair2,
			R.drawable.affair4 };
	private static final String TAG = "MyAffairsActivity_Cx";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "into MyAffairsActivity_Cx");
		setContentView(R.layout.activity_my_affairs);
		inittopview();
		setTitleText("我的事务");

		gv_yyhdj = (GridView) findViewById(R.id.gv_yyhdj);
		gv_sq = (GridView) findViewById(R.id.gv_sq);

		// The "picture" and "title" keys map each row's icon id and text onto R.id.picture and
		// R.id.title in item_policy.
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				getApplyData(yyhdjIconIds, yyhdj), R.layout.item_policy,
				new String[] { "picture", "title" }, new int[] { R.id.picture,
						R.id.title });
		gv_yyhdj.setAdapter(saImageItems);

		SimpleAdapter saImageItems1 = new SimpleAdapter(this,
				getApplyData(sqIconIds, sq), R.layout.item_policy, new String[] {
						"picture", "title" }, new int[] { R.id.picture,
						R.id.title });
		gv_sq.setAdapter(saImageItems1);

		gv_yyhdj.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the yyhdj array: 0 opens appointment orders and 1 opens the job
				// registration list.
				switch (position) {
				case 0:
					startDateOrderActivity();
					// 预约订单
					break;
				case 1:
					startJobOrderActivity(position);
					// 求职记录
					break;
				default:
					break;
				}
			}
		});
		gv_sq.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The hard-coded arguments are passed as the position parameter; only the
				// assistive-device helper uses it, sending 7 as its "index" extra.
				switch (position) {
				case 0:
					startPeixunOrderActivity(3);
					// 培训申请单
					break;
				case 1:
					startGangweiOrderActivity(4);
					// 岗位申请单
					break;
				case 2:
					startAidApplyOrderActivity(7);
					// 辅具适配申请单
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Iterates by itemNames length, so itemIconIds needs at least as many entries or an
	 * ArrayIndexOutOfBoundsException follows.
	 */
	private List<Map<String, Object>> getApplyData(int[] itemIconIds,
			String[] itemNames) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < itemNames.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("picture", itemIconIds[i]);
			map.put("title", itemNames[i]);
			list.add(map);
		}
		return list;
	}

	/**
	 * Unlike the other helpers, this opens OrderListActivity without a login check.
	 */
	private void startDateOrderActivity() {
		Intent orderIntent = new Intent();
		orderIntent.setClass(getApplicationContext(), OrderListActivity.class);
		startActivity(orderIntent);
	}

	/**
	 * 启动培训申请页面
	 */
	private void startPeixunOrderActivity(int position) {
		// Login is checked first; when not logged in, only the dialog is shown and nothing starts.
		if (!checkLogined()) {
			showLoginDailog(this);
		} else {
			Intent lipeiChaxunIntent = new Intent();
			lipeiChaxunIntent
					.setClass(getApplicationContext(), MyApplyActivity.class);
			// Index 3 with cata_type 7 selects training applications, which MyApplyActivity titles
			// as the training list.
			lipeiChaxunIntent.putExtra("index", 3);
			lipeiChaxunIntent.putExtra("cata_type", 7);
			startActivity(lipeiChaxunIntent);
		}
	}

	private void startGangweiOrderActivity(int position) {
		if (!checkLogined()) {
			showLoginDailog(this);
		} else {
			Intent lipeiChaxunIntent = new Intent();
			lipeiChaxunIntent
					.setClass(getApplicationContext(), MyApplyActivity.class);
			// Index 4 with cata_type 5 selects post applications.
			lipeiChaxunIntent.putExtra("index", 4);
			lipeiChaxunIntent.putExtra("cata_type", 5);
			startActivity(lipeiChaxunIntent);
		}
	}

	private void startJobOrderActivity(int position) {
		if (!checkLogined()) {
			showLoginDailog(this);
		} else {
			Intent lipeiChaxunIntent = new Intent();
			lipeiChaxunIntent
					.setClass(getApplicationContext(), MyApplyActivity.class);
			// Index 5 makes the list adapter in MyAffairsBaseActivity show the registration number
			// in place of the title; cata_type 6 picks job registrations.
			lipeiChaxunIntent.putExtra("index", 5);
			Log.i(TAG, "position:" + position);
			lipeiChaxunIntent.putExtra("cata_type", 6);
			startActivity(lipeiChaxunIntent);
		}
	}

	/**
	 * 启动辅具适配申请页面
	 */
	private void startAidApplyOrderActivity(int position) {
		if (!checkLogined()) {
			showLoginDailog(this);
		} else {
			Intent lipeiChaxunIntent = new Intent();
			lipeiChaxunIntent.setClass(getApplicationContext(),
					AidsApplyActivity.class);
			lipeiChaxunIntent.putExtra("index", position);
			startActivity(lipeiChaxunIntent);
		}
	}
}
