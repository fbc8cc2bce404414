/*
 * Lists the current user's unused coupons and their total count, loaded with Volley. onCreateView
 * builds or reuses the view and calls startRequest, which shows a progress dialog and issues a GET
 * whose response fills listCoupon, the field the inner CouponAdapter reads. checkRet filters the
 * response code: -1 is dropped, -2 clears the list and stored user data and asks the user to log
 * in, and anything else is accepted. Pull-down and pull-up both reload the same full list.
 * onDestroyView cancels the latest request and dismisses its dialog.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.CouponEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.text.DecimalFormat;
import java.util.List;

public class CouponUnUsedFragment extends Fragment {

	private final String TAG = "CouponUnUsedFragment";
	private TextView tv_total;
	private View currentView;
	private PullToRefreshListView orderListView;
	private CouponAdapter adapter;
	private List<CouponEntity> listCoupon;
	private VolleyHelper volleyHelper;
	/**
	 * Each startRequest overwrites these two fields, so they refer to the most recent request and
	 * its dialog.
	 */
	private GsonRequest<CouponListEntity> pendingRequest;
	private ProgressDialog pendingDialog;

	public CouponUnUsedFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "OrderFragment onCreateView");
		initialView(inflater, container, savedInstanceState);
		startRequest();
		return currentView;
	}

	@Override
	public void onDestroyView() {
		if (pendingRequest != null)
			pendingRequest.cancel();
		if (pendingDialog != null && pendingDialog.isShowing())
			pendingDialog.dismiss();
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "CouponUnUsedFragment onActivityResult");
	}

	private void initialView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// currentView stays in the fragment instance after onDestroyView, so a later onCreateView
		// reuses the old view and its refresh listener instead of inflating again.
		if (currentView == null) {
			currentView = inflater.inflate(R.layout.coupon_unreceive_fragment,
					container, false);

			orderListView = (PullToRefreshListView) currentView
					.findViewById(R.id.order_list_view);
			tv_total = (TextView) currentView.findViewById(R.id.tv_total);

			orderListView.setMode(PullToRefreshBase.Mode.BOTH);
			orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					Log.i(TAG, "onPullDownToRefresh");
					startRequest();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {

					startRequest();
				}

			});
		}
		// A reused view may still be attached to its previous parent; returning it without
		// detaching would make the new container throw IllegalStateException when adding it.
		ViewGroup parent = (ViewGroup) currentView.getParent();
		if (parent != null)
			parent.removeView(currentView);
		// A new adapter is made on every call even for a reused view; it reads the fragment's
		// listCoupon, so data already loaded shows at once.
		adapter = new CouponAdapter(getActivity());
		orderListView.setAdapter(adapter);
		volleyHelper = VolleyHelper.getInstance(getActivity());
	}

	private void loadTestData() {
		listCoupon = CouponEntity.buildDumyData();
	}

	private void startRequest() {
		int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
		String authMark = UserInfoUtil.getCurUserAuthMark(getActivity());

		// The dialog is kept as a final local so each request's listeners dismiss their own
		// dialog, while pendingDialog lets onDestroyView reach it.
		final ProgressDialog progressDialog = ProgressDialog.show(
				getActivity(), "", "正在努力加载中");
		pendingDialog = progressDialog;

		// customerId is turned into text by concatenating it with an empty string.
		String url = WorldData.GetUnusedCouponsURL("" + customerId, authMark);
		Log.i(TAG, "url:" + url);
		GsonRequest<CouponListEntity> rawDataRequest = new GsonRequest<CouponListEntity>(
				Method.GET, url, CouponListEntity.class,
				"cookie-token", new Response.Listener<CouponListEntity>() {

					@Override
					public void onResponse(CouponListEntity response) {
						Log.i(TAG, "onResponse");
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
						// The pull indicator is stopped before checkRet, so it ends whatever the
						// ret code is.
						orderListView.onRefreshComplete();
						if (checkRet(response.ret, getActivity())) {
							listCoupon = response.data;
							tv_total.setVisibility(View.VISIBLE);
							// The total sums unUsedNum over all entries rather than counting
							// entries, e.g. entries with 2 and 3 give 5.
							int total = 0;
							for (int i = 0; i < listCoupon.size(); i++) {
								total += listCoupon.get(i).unUsedNum;
							}
							tv_total.setText("总计有未使用政府补贴券" + total + "张");
							Log.i(TAG, "listCoupon.size:" + listCoupon.size());
							adapter.notifyDataSetChanged();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "onErrorResponse:"+error.toString());
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
						tv_total.setVisibility(View.GONE);
						orderListView.onRefreshComplete();
					}
				});

		rawDataRequest.setTag(TAG);
		pendingRequest = rawDataRequest;
		// Caching is off, so every pull fetches fresh data from the server.
		rawDataRequest.setShouldCache(false);
		volleyHelper.getAPIRequestQueue().add(rawDataRequest);
	}

	/**
	 * volleyHelper is set only in initialView, so a call before the view has been built does
	 * nothing.
	 */
	public void loadListData() {
		if (volleyHelper != null) {
			startRequest();
		}
	}

	// 将分转换为元
	private String changeToFen(int number) {
		// Divides by 100 and keeps two decimals, e.g. 1234 becomes "12.34" and 5 becomes "0.05".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format((double) number / 100);
	}

	/**
	 * Shape the JSON response is parsed into: ret is the status code checked by checkRet, and data
	 * is the coupon list.
	 */
	public class CouponListEntity {
		public int ret;
		public List<CouponEntity> data;
	}

	protected boolean checkRet(int ret, Context context) {

		boolean result = false;
		Log.i(TAG, "ret:" + ret);
		// Example: ret -1 returns false and changes nothing; ret -2 returns false after clearing
		// the list and user data; ret 0 or 1 returns true.
		switch (ret) {
		case -1:
			break;
		case -2:
			Log.i("sunhome", "the ret is -2");
			// Emptying the list and notifying the adapter clears the rows on screen before the
			// login dialog appears.
			listCoupon = null;
			adapter.notifyDataSetChanged();
			clearPrefence(); // 清除用户的偏好设置
			SunHomeApplication.Instance.showLoginDailog(context);

			break;
		default:
			result = true;
			break;
		}
		return result;
	}

	public void clearPrefence() {
		UserInfoUtil.clearAll(getActivity());
	}

	public class CouponAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;

		public CouponAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public class ViewHolder {
			public TextView coupon_name;
			public TextView coupon_price;
			public TextView useDate;
			public TextView tv_index;
			public TextView coupon_order_amount;
			public TextView fuhao;
		}

		@Override
		public int getCount() {
			// A null list, before the first success or after a -2 response, shows as an empty list
			// instead of failing.
			return listCoupon == null ? 0 : listCoupon.size();
		}

		@Override
		public Object getItem(int position) {
			return listCoupon.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// View-holder reuse: findViewById runs only for newly inflated rows, and recycled rows
			// fetch their holder from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_coupon, null);
				holder = new ViewHolder();
				holder.coupon_name = (TextView) convertView
						.findViewById(R.id.couponName);

				holder.tv_index = (TextView) convertView
						.findViewById(R.id.tv_index);
				holder.useDate = (TextView) convertView.findViewById(R.id.used_date);
				holder.coupon_price = (TextView) convertView.findViewById(R.id.coupon_price);
				holder.coupon_order_amount = (TextView) convertView.findViewById(R.id.coupon_order_amount);
				holder.fuhao = (TextView) convertView.findViewById(R.id.fuhao);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.coupon_name.setText(listCoupon.get(position).couponName);

			// The validity period is shown as start date, a dash, then end date, each formatted by
			// DateUtil.formatDateToDay.
			holder.useDate.setText("使用期限："
					+ DateUtil.formatDateToDay(listCoupon.get(position).startTime)
					+ "-"
					+ DateUtil.formatDateToDay(listCoupon.get(position).endTime));

			holder.tv_index.setText("当前数量："
					+ listCoupon.get(position).unUsedNum);

			// Price and action get the same fixed text on every row, and the sign view is hidden.
			holder.coupon_price.setText("按次");
			holder.coupon_order_amount.setText("使用");
			holder.fuhao.setVisibility(View.GONE);

			return convertView;
		}
	}
}
