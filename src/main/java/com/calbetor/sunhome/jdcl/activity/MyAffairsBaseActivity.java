/*
 * Provides a paged, pull-to-refresh list of application records fetched over HTTP with Volley,
 * meant to be subclassed. A subclass supplies the address by overriding initUrl, which fills the
 * shared url field from page, customerId and authMark. startRequest calls initUrl, shows a
 * progress dialog, and queues a GET whose JSON is parsed into ServerOrderListEntity. Pull-down
 * resets page to 1 and pull-up increments it; the callbacks undo that increment when the call
 * fails. setData replaces listOrder on page 1 or appends to it, and ServerOrderAdapter renders
 * listOrder, opening ApplyDetailActivity with the row's fields on tap.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.AffairsBaseEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

public class MyAffairsBaseActivity extends BaseActivity {
	protected List<AffairsBaseEntity> listOrder;
	protected BaseAdapter adapter;
	protected PullToRefreshListView orderListView;
	protected final String TAG = "MyAffairsBaseActivity";
	protected String url;
	protected VolleyHelper volleyHelper;
	protected int customerId;
	protected String authMark;
	/**
	 * 1-based page number; the same field is advanced before a request and rolled back when that
	 * request fails.
	 */
	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lipeichaxun);
		inittopview();
		initialEvent();
		orderListView = (PullToRefreshListView) findViewById(R.id.order_list_view);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		orderListView.setMode(PullToRefreshBase.Mode.BOTH);
		orderListView.setEmptyView(findViewById(R.id.id_empty_tv));
		orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				startRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				page++;
				startRequest();
			}
		});

		initAdapter();
		// startRequest dereferences volleyHelper, so subclasses call it only after this onCreate
		// has returned, as MyApplyActivity does.
		volleyHelper = VolleyHelper.getInstance(this);
	}

	protected void initAdapter() {
		adapter = new ServerOrderAdapter(this);
		orderListView.setAdapter(adapter);
	}

	/**
	 * Hook for subclasses; left empty here, so url stays as last assigned.
	 */
	protected void initUrl() {
	}

	protected void startRequest() {
		initUrl();
		// The dialog reference is captured by both callbacks, and each dismisses it.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "",
				"正在努力加载中");
		// the auth token in the query is masked before logging
		Log.i(TAG, "url:" + (url == null ? null
				: url.replaceAll("authMark=[^&]*", "authMark=***")));
		// Parses the body into ServerOrderListEntity; setShouldCache(false) below makes every pull
		// reach the server.
		GsonRequest<ServerOrderListEntity> rawDataRequest = new GsonRequest<>(
				Request.Method.GET, url, ServerOrderListEntity.class, "cookie-token",
				new Response.Listener<ServerOrderListEntity>() {

					@Override
					public void onResponse(ServerOrderListEntity response) {
						// Stops the pull spinner first, so it ends even when the ret check fails.
						orderListView.onRefreshComplete();
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
						// When checkRet rejects ret, the pull-up bump is undone; for example, page
						// 3 goes back to 2 so the next pull-up asks for 3 again. Page 1 is never
						// decremented.
						if (!checkRet(response.ret, MyAffairsBaseActivity.this)) {
							if (page > 1)
								page--;
							return;
						}
						setData(response.data);
					}

				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						orderListView.onRefreshComplete();
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
						if (page > 1)
							page--;
						Log.i(TAG, "error:" + error.getMessage());
						ToastHelper.showWarnToast(MyAffairsBaseActivity.this,
								VolleyHelper.getMessage(error,
										MyAffairsBaseActivity.this),
								Toast.LENGTH_SHORT);
					}
				});
		// The tag lets these requests be cancelled as a group with the queue's cancelAll(tag).
		rawDataRequest.setTag(TAG);
		rawDataRequest.setShouldCache(false);
		volleyHelper.getAPIRequestQueue().add(rawDataRequest);
	}

	private void setData(List<AffairsBaseEntity> data) {
		// Page 1 replaces the list outright, possibly with null, which getCount treats as empty;
		// later pages append.
		if (page > 1) {
			// An empty later page marks the end: a toast is shown and page steps back, so the next
			// pull-up retries the same number.
			if (data == null || data.size() == 0) {
				ToastHelper.showWarnToast(MyAffairsBaseActivity.this, "没有更多数据！",
						1000);
				page--;
			} else {
				if (listOrder == null)
					listOrder = new ArrayList<AffairsBaseEntity>();
				data.size();
				for (int i = 0; i < data.size(); i++) {
					listOrder.add(data.get(i));
				}
			}
		} else {
			listOrder = data;
		}
		// The refresh runs in every branch, including the end-of-data case.
		adapter.notifyDataSetChanged();
	}

	private void initialEvent() {

	}

	/**
	 * Inner class used as the Gson target: ret is the status passed to checkRet, and data is the
	 * page of records.
	 */
	public class ServerOrderListEntity {
		public int ret;
		public List<AffairsBaseEntity> data;// 申请列表实体类
	}

	/**
	 * Labels for states 1 to 8, stored at index state - 1.
	 */
	public static String[] order_state_list = { "未受理", "受理中", "已受理", "已出发", "已到达",
			"已完成", "已付费", "已评价" };

	public class ServerOrderAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public ServerOrderAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public class ViewHolder {
			public TextView server_name, order_time, order_state, order_id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View-holder reuse: the four TextViews are looked up once per inflated row and
			// fetched again from the tag when the view is recycled.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_order, null);
				// The address and operation areas are hidden once at inflation; recycled rows keep
				// that state.
				setOperateInvisable(convertView);
				holder = new ViewHolder();
				holder.server_name = (TextView) convertView
						.findViewById(R.id.order_list_item_server_name);
				holder.order_id = (TextView) convertView
						.findViewById(R.id.order_id);
				holder.order_time = (TextView) convertView
						.findViewById(R.id.order_list_item_order_time);
				holder.order_state = (TextView) convertView
						.findViewById(R.id.order_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			final AffairsBaseEntity ety = listOrder.get(position);
			holder.server_name.setText(ety.title);
			holder.order_state.setText(Utils.getMyApplyState(ety.op_type));
			holder.order_time.setText(DateUtil
					.formatEndateToChStrDate(ety.create_time));
			// Index 5 (job registration) shows "登记单号：" plus the id as the title and blanks the
			// separate id field; other kinds show the title plus "(单号:id)".
			if (getIndex() == 5) {
				holder.server_name.setText("登记单号：" + ety.id);
				holder.order_id.setText("");
			} else {
				holder.order_id.setText("(单号:" + ety.id + ")");
			}
			// A new listener on each bind captures this row's entity, so a tap on a recycled view
			// opens the record it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MyAffairsBaseActivity.this,
							ApplyDetailActivity.class);
					// The detail screen gets preformatted time and state strings rather than raw
					// values, plus the same index so it can tell the list kind.
					intent.putExtra("index", getIndex());
					intent.putExtra("id", ety.id);
					intent.putExtra("time",
							DateUtil.formatEndateToChStrDate(ety.create_time));
					intent.putExtra("title", ety.title);
					intent.putExtra("state",
							Utils.getMyApplyState(ety.op_type));
					intent.putExtra("userName", ety.userName);
					intent.putExtra("expect_salary", ety.expect_salary);
					intent.putExtra("work_status", ety.work_status);
					intent.putExtra("describle", ety.describle);
					intent.putExtra("userPhone", ety.contact_phone);
					intent.putExtra("company", ety.company);
					startActivity(intent);
				}
			});
			return convertView;
		}

		protected int getIndex() {
			// Reads the hosting activity's own launch intent, so every row shares one index; it
			// defaults to 0 when absent.
			return getIntent().getIntExtra("index", 0);
		}

		private void setOperateInvisable(View convertView) {
			LinearLayout ll_address = (LinearLayout) convertView
					.findViewById(R.id.ll_address);
			ll_address.setVisibility(View.GONE);
			LinearLayout ll_order_operate = (LinearLayout) convertView
					.findViewById(R.id.ll_order_operate);
			ll_order_operate.setVisibility(View.GONE);
		}

		@Override
		public int getCount() {
			return listOrder == null ? 0 : listOrder.size();
		}

		@Override
		public Object getItem(int position) {
			return listOrder.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Codes below the list length take the label at code - 1, and 17 gets its own label; the
		 * switch then picks a colour, with 7 and 17 shown grey.
		 */
		private void setOrderState(ViewHolder holder, int order_state) {
			if (order_state < order_state_list.length) {
				holder.order_state.setText(order_state_list[order_state - 1]);
			} else if (order_state == 17) {
				holder.order_state.setText("未咨询");
			}
			switch (order_state) {
			case 1:// 未受理
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_yellow));
				break;
			case 2:// 受理中
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.black));
				break;
			case 3:// 已受理
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.red));
				break;
			case 4:// 已出发
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_yellow));
				break;
			case 5:// 已到达
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_red));
				break;
			case 6:// 已完成
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_red));
				break;
			case 7:// 已付费
			case 17:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_gray));
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
