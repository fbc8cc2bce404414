/*
 * Lists the current user's applications, fetched page by page from the queryAidsApply endpoint,
 * and opens a detail screen for a tapped row. It fills hooks of MyAffairsBaseActivity. initUrl
 * builds the GET URL from authMark, customerId and page, startRequest sends it as a GsonRequest
 * parsed into AidsAdpatListEntity, and initAdapter attaches AidsAdpatAdapter to orderListView.
 * Replies pass through setAidsData into listOrder, the state shared by the request callbacks and
 * the adapter. On a rejected or failed reply the page counter is lowered, so page numbers stay
 * consistent with what has been loaded.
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
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.AidsAdpatEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.List;

public class AidsAdpatListActivity extends MyAffairsBaseActivity {

	AidsAdpatAdapter aidsAdpatAdapter;
	protected List<AidsAdpatEntity> listOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values are read before startRequest because initUrl puts them into the query
		// string.
		customerId = UserInfoUtil.getCurUserCustomerId(this);
		authMark = UserInfoUtil.getCurUserAuthMark(this);
		startRequest();
		setTitleText("爬楼机资格申请单");
	}

	@Override
	protected void initUrl() {
		// With page 2 the query ends in "&pageSize=15&pageNum=2", so each request asks for up to
		// 15 entries of that page.
		url = WorldData.BaseHttp + "/MyService/"+"queryAidsApply"+"?authMark="
				+ authMark + "&customerId=" + customerId + "&pageSize=15&pageNum="
				+ page;
	}

	@Override
	protected void startRequest() {
		initUrl();
		// Final local so both callbacks can dismiss it; they check isShowing because the dialog
		// may already be gone.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "",
				"正在努力加载中");
		Log.i("MyAffairsBaseActivity", "queryAidsApply page:" + page);
		GsonRequest<AidsAdpatListEntity> rawDataRequest = new GsonRequest<AidsAdpatListEntity>(
				Request.Method.GET, url,
				AidsAdpatListEntity.class,
				"cookie-token", new Response.Listener<AidsAdpatListEntity>() {

					@Override
					public void onResponse(AidsAdpatListEntity response) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// checkRet judges the ret code; on rejection page is lowered when above 1,
						// so the next initUrl asks for the previous pageNum.
						if (!checkRet(response.ret, AidsAdpatListActivity.this)) {
							if (page > 1) {
								page--;
							}
							return;
						}
						setAidsData(response.data);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Same page rollback as a rejected reply; the toast text comes from
						// VolleyHelper.getMessage for this error.
						if (page > 1) {
							page--;
						}
						Log.i("MyAffairsBaseActivity", "error:" + error.getMessage());
						ToastHelper.showWarnToast(AidsAdpatListActivity.this,
								VolleyHelper.getMessage(error, AidsAdpatListActivity.this),
								Toast.LENGTH_SHORT);
					}
				});
		// The tag lets these requests be cancelled together through the queue, and disabling the
		// cache makes every page load reach the server.
		rawDataRequest.setTag("MyAffairsBaseActivity");
		rawDataRequest.setShouldCache(false);
		volleyHelper.getAPIRequestQueue().add(rawDataRequest);
	}

	private void setAidsData(List<AidsAdpatEntity> data) {
		// Later pages append to listOrder, e.g. 15 entries on page 1 plus 3 on page 2 gives 18
		// rows; an empty later page shows a toast and lowers page instead.
		if (page > 1) {
			if (data == null || data.size() == 0) {
				ToastHelper.showWarnToast(AidsAdpatListActivity.this, "没有更多数据！",
						1000);
				page--;
			}
			else{
				if (listOrder == null) {
					listOrder = new ArrayList<AidsAdpatEntity>();
				}
				for(int i=0;i<data.size();i++){
					listOrder.add(data.get(i));
				}
			}
		} else {
			// Page 1 replaces the whole list; data may be null, which getCount reports as zero
			// rows.
			listOrder=data;
		}

		// Relies on initAdapter having created the adapter before the first reply arrives.
		aidsAdpatAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initAdapter() {
		aidsAdpatAdapter = new AidsAdpatAdapter(this);
		orderListView.setAdapter(aidsAdpatAdapter);
	}

	/**
	 * Shape of the parsed reply: ret is checked by checkRet, and data holds the page's entries.
	 */
	public class AidsAdpatListEntity {
		public List<AidsAdpatEntity> data;
		public int ret;
	}

	/**
	 * Reads the activity's listOrder directly, so notifyDataSetChanged is enough after the list is
	 * replaced or extended.
	 */
	public class AidsAdpatAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;

		public AidsAdpatAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The hidden rows and the holder are set only on inflation; recycled views keep both
			// through their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_order,null);

        setOperateInvisable(convertView);

				holder = new ViewHolder();
				holder.server_name = (TextView) convertView
						.findViewById(R.id.order_list_item_server_name);
				holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
				holder.order_time = (TextView) convertView
						.findViewById(R.id.order_list_item_order_time);
				holder.order_state = (TextView) convertView
						.findViewById(R.id.order_state);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The click listener is rebound on every call, so a recycled row opens the entry it
			// currently shows.
			final AidsAdpatEntity ety=listOrder.get(position);
			holder.server_name.setText(ety.fujuName);
			holder.order_state.setText(Utils.getAidsAdpatState(ety.applyStatus));
			holder.order_time.setText(ety.applyDate);
			holder.order_id.setText("(单号:"+ety.id+")");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(AidsAdpatListActivity.this,ApplyDetailActivity.class);
					intent.putExtra("index",getIndex());
					intent.putExtra("id",ety.id);
					// The list shows applyDate raw, while the detail screen receives it converted
					// by DateUtil.
					intent.putExtra("time", DateUtil.formatEndateToChStrDate(ety.applyDate));
					intent.putExtra("state",Utils.getAidsAdpatState(ety.applyStatus));
					intent.putExtra("userName",ety.userName);
					intent.putExtra("userPhone",ety.contact_phone);
					intent.putExtra("pass_time",ety.approveDate);
					intent.putExtra("number",ety.timesYear);
					intent.putExtra("type",Utils.getInsuranceAplay(ety.applyType));
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Forwards the "index" extra this activity was started with, or 0 when it is absent.
		 */
		protected int getIndex() {
			return getIntent().getIntExtra("index",0);
		}

		/**
		 * 设置操作条目不可见
		 */
		private void setOperateInvisable(View convertView) {
			// Hides the address and operation rows of the shared order layout, which do not apply
			// to these entries.
			LinearLayout ll_address = (LinearLayout) convertView
					.findViewById(R.id.ll_address);
			ll_address.setVisibility(View.GONE);
			LinearLayout ll_order_operate = (LinearLayout) convertView
					.findViewById(R.id.ll_order_operate);
			ll_order_operate.setVisibility(View.GONE);
		}

		/**
		 * 设置预约状态
		 */
		private void setOrderState(ViewHolder holder, int order_state) {
			if (order_state < order_state_list.length) {
				holder.order_state
						.setText(order_state_list[order_state-1]);
			}
			// States 1 and 4 turn order_yellow, 2 black, 3 red, 5 and 6 order_red, 7 order_gray;
			// any other value keeps the current colour.
			switch (order_state) {
			case 1:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_yellow));
				break;
			case 2:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.black));
				break;
			case 3:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.red));
				break;
			case 4:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_yellow));
				break;
			case 5:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_red));
				break;
			case 6:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_red));
				break;
			case 7:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_gray));
				break;
			default:
				break;
			}
		}

		/**
		 * Caches the four TextViews so getView avoids repeated findViewById on recycled rows.
		 */
		public class ViewHolder {
			public TextView server_name;
			public TextView order_id;
			public TextView order_time;
			public TextView order_state;
		}
	}
}
