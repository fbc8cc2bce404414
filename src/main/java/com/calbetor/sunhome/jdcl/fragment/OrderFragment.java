/*
 * Shows the signed-in customer's service orders in a pull-to-refresh list with paging, and lets
 * the user cancel or review an order from its row. startRequest queues a Volley request tagged
 * with TAG. Its listener checks the server's ret code and posts a ServerOrderLoadEvent on
 * EventBus; onEventMainThread then replaces or extends listOrder and refreshes ServerOrderAdapter.
 * Screens opened from a row report back through onActivityResult, which removes the affected order
 * from the list. The static Refresh flag, shared by all instances, makes the next onResume reload
 * page 1 after a failed load or an external setRefresh call.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.HttpResponseEvent;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.CancelOrderActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.OrderDetailActivity;
import com.calbetor.sunhome.jdcl.activity.SendYelpActivity;
import com.calbetor.sunhome.jdcl.entity.ServerOrderEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment {
	/**
	 * Obtained in initialView, so it stays null until the first onCreateView; loadListData and
	 * onDestroy check for that before using its queue.
	 */
	private VolleyHelper volleyHelper;

	private final String TAG = "OrderFragment";
	private final int requestCode = 0;

	private View currentView;

	/**
	 * Backing data for the adapter; each successful page-1 load replaces it, later pages append to
	 * it, and order removals swap in a new filtered list.
	 */
	private List<ServerOrderEntity> listOrder;

	private ServerOrderAdapter adapter;

	private PullToRefreshListView orderListView;


	private Boolean isManualRefresh = false;

	/**
	 * Indexed directly by the server's order_state code, so position 0 is the cancelled label and
	 * 7 the reviewed label; setOrderState relies on that alignment.
	 */
	public static String[] order_state_list = { "已取消","已下单", "已接单", "已出发", "已到达",
			"已完成", "已付费", "已评价" };

	/**
	 * Set true by setRefresh or when a load fails, and cleared only after a load succeeds, so a
	 * failed load is retried on the next onResume.
	 */
	private static Boolean Refresh = false;

	/**
	 * Page number sent with the next request; pull-up increments it before requesting, and the
	 * failure paths step it back so the same page is asked for again.
	 */
	private int page = 1;

	/**
	 * Also flags the insurance order list, so a single call marks both lists stale before they
	 * next resume.
	 */
	public static void setRefresh() {
		InsuranceOrderFragment.setRefresh();
		Refresh = true;
	}

	@Override
	public void onResume() {
		// loadListData checks Refresh again and also needs volleyHelper, so nothing is reloaded
		// before the first onCreateView.
		if (Refresh) {
			loadListData();
		}
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "OrderFragment onCreateView");
		initialView(inflater, container, savedInstanceState);
		initialEvent();
		setListener();
		// Runs on every onCreateView, including when the cached view is reused, so returning to
		// the fragment always reloads the first page.
		page = 1;
		startRequest();

		return currentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "event unRegister");
		// Unregistering from EventBus and cancelling every request tagged with TAG keeps late
		// responses from reaching this fragment after it is destroyed.
		EventBus.getDefault().unregister(this);
		Log.i(TAG, "onDestroy");
		if (volleyHelper != null) {
			volleyHelper.getAPIRequestQueue().cancelAll(TAG);
		}
	}

	// start of define event
	public class ServerOrderLoadEvent extends
			HttpResponseEvent<ServerOrderListEntity> {

	}

	/**
	 * Called by EventBus on the main thread for each event posted from startRequest's listeners.
	 * On success, page 1 replaces listOrder with the response data, while a later page appends its
	 * items. Example: page is 3 and the response is empty, so a toast says there is no more data
	 * and page drops to 2; the next pull-up asks for 3 again.
	 */
	public void onEventMainThread(ServerOrderLoadEvent event) {
		final VolleyError volleyError = event.getVolleyError();
		ServerOrderListEntity entity = event.getResponse();

		if (volleyError == null) {
			if (page > 1) {
				if (entity.data != null && entity.data.size() != 0){
					if (listOrder == null) {
						listOrder = new ArrayList<ServerOrderEntity>();
					}
					int size = entity.data.size();
					for(int i = 0; i < entity.data.size(); i++){
						listOrder.add(entity.data.get(i));
					}
				}else{
					ToastHelper.showWarnToast(getActivity(), "没有更多数据！", 1000);
					page--;
				} 
			} else {
				listOrder = entity.data;
			}
			adapter.notifyDataSetChanged();
		} else {
			// A failed page-1 load keeps page at 1, since page never goes below 1.
			if (page > 1) {
				page--;
			}
			ToastHelper.showWarnToast(getActivity(),
					VolleyHelper.getMessage(volleyError, getActivity()), 0);
		}

	};

	// end of define event

	private void initialView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view and its refresh listeners are built once and kept across view
		// recreation; later calls only rebind the adapter and helper.
		if (currentView == null) {
			currentView = (View) inflater.inflate(R.layout.orderfragment,
					container, false);
			orderListView = (PullToRefreshListView) currentView
					.findViewById(R.id.order_list_view);
			
			// BOTH enables pull-down (reload page 1) and pull-up (fetch the next page) on the same
			// list.
			orderListView.setMode(PullToRefreshBase.Mode.BOTH);

			orderListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

						@Override
						public void onPullDownToRefresh(PullToRefreshBase refreshView) {
							Log.i(TAG, "onPullDownToRefresh");
							page = 1;
							isManualRefresh = true;
							startRequest();
						}

						@Override
						public void onPullUpToRefresh(PullToRefreshBase refreshView) {
							page += 1;
							startRequest();
						}

					});

		}

		// A cached view may still be attached to the container from the previous creation, and
		// Android refuses to add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) currentView.getParent();
		if (parent != null) {
			parent.removeView(currentView);
		}

		// A fresh adapter is made each time, but it reads the fragment's listOrder, so previously
		// loaded rows show again without a new request.
		adapter = new ServerOrderAdapter(getActivity());
		orderListView.setAdapter(adapter);
		volleyHelper = VolleyHelper.getInstance(getActivity());

	}

	private void initialEvent() {
		// onListener
		if (!EventBus.getDefault().isRegistered(this)) {
			LogUtil.d(TAG, "EVENT REGISTER OK");
			EventBus.getDefault().register(this);
		}
	}

	private void setListener() {
		orderListView.setClickable(true);
		orderListView.setFocusable(true);
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}

	/**
	 * Reloads from page 1 only while Refresh is set and the view has been created; otherwise the
	 * call does nothing.
	 */
	public void loadListData() {
		if (volleyHelper != null) {
			if (Refresh) {
				Log.i(TAG, "loadListData:");
				page = 1;
				startRequest();
			}
		}
	}
	
	/**
	 * Drops the order with orderId from the list through changeState and redraws the rows.
	 */
	public void setOrderDone(String orderId, int state) {
		listOrder = changeState(listOrder, orderId, state);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each call shows its own progress dialog, dismissed by whichever listener fires. The URL
	 * carries the customer id, auth mark, the state filter "1,2,3,4,5,6" and the current page.
	 * Data reaches the list only through the posted event, never directly from this method.
	 */
	private void startRequest() {
		final int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
		final String authMark = UserInfoUtil.getCurUserAuthMark(getActivity());
		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
				"正在努力加载中");
		String url = WorldData
				.GetOrderURL("" + customerId, authMark, "1,2,3,4,5,6", page);
		Log.i(TAG, "url:" + url);
		GsonRequest<ServerOrderListEntity> rawDataRequest = new GsonRequest<ServerOrderListEntity>(
				GsonRequest.Method.GET,
				url,
				ServerOrderListEntity.class,
				"cookie-token",
				new Response.Listener<ServerOrderListEntity>() {
					@Override
					public void onResponse(ServerOrderListEntity response) {

						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						orderListView.onRefreshComplete();

						// A ret of -1 or -2 leaves the list unchanged and sets Refresh so the next
						// resume retries; any other ret counts as success.
						if (!checkRet(response.ret, getActivity())) {
							Refresh = true;
							if(page > 1) {
								page--;
							}
						} else {
							Refresh = false;
							EventBus.getDefault().post(
									new ServerOrderLoadEvent().setResponse(response));
						}
					}

				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or parse failures set Refresh and still post an event, so
						// onEventMainThread can show the error and roll back page.
						Refresh = true;
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						orderListView.onRefreshComplete();

						EventBus.getDefault().post(
								new ServerOrderLoadEvent().setVolleyError(error));
					}
				});
		rawDataRequest.setTag(TAG);
		// Caching is turned off so each pull or page request reaches the server instead of
		// returning an earlier result.
		rawDataRequest.setShouldCache(false);
		volleyHelper.getAPIRequestQueue().add(rawDataRequest);

	}

	/**
	 * Gson target for the list response; ret is the server's status code checked by checkRet, and
	 * data holds one page of orders.
	 */
	public class ServerOrderListEntity {
		public int ret;
		public List<ServerOrderEntity> data;
	}

	/**
	 * Renders listOrder rows with a ViewHolder kept in each row's tag, and wires each row's click
	 * and action button to the order it currently shows.
	 */
	public class ServerOrderAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public ServerOrderAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Only new rows inflate the layout and look up child views; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_order, null);
				viewHolder = new ViewHolder();
				viewHolder.server_name = (TextView) convertView
						.findViewById(R.id.order_list_item_server_name);
				viewHolder.order_id = (TextView) convertView
						.findViewById(R.id.order_id);
				viewHolder.order_time = (TextView) convertView
						.findViewById(R.id.order_list_item_order_time);

				viewHolder.order_req_address = (TextView) convertView
						.findViewById(R.id.order_list_item_order_address);
				viewHolder.order_state = (TextView) convertView
						.findViewById(R.id.order_state);
				viewHolder.action = (Button) convertView
						.findViewById(R.id.order_list_item_btn);
				
				viewHolder.order_operate_ll = (LinearLayout) convertView
						.findViewById(R.id.ll_order_operate);
				
				viewHolder.order_operate_view = convertView
						.findViewById(R.id.view_order_operate);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Click listeners are rebound on every call because recycled rows move to other
			// positions; the final ety makes each listener act on the order drawn here.
			final ServerOrderEntity ety = listOrder.get(position);

			viewHolder.server_name.setText(ety.server_type_name);
			viewHolder.order_time.setText(DateUtil
					.formatEndateToChStrDate(ety.order_time));

			viewHolder.order_req_address.setText(ety.order_req_address);

			viewHolder.order_id.setText("(单号:" + ety.order_id + ")");

			setOrderState(viewHolder, ety.order_state);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent detailIntent = new Intent();
					detailIntent.setClass(getActivity(), OrderDetailActivity.class);
					detailIntent.putExtra("order_id", ety.order_id);
					getActivity().startActivity(detailIntent);
				}
			});

			viewHolder.action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// State 1 opens cancellation with request code 998 and every other state opens
					// the review screen with 999; both results come back to this fragment's
					// onActivityResult.
					if (ety.order_state == 1) {
						Intent intent = new Intent();
						intent.putExtra("order_id", ety.order_id);
						intent.setClass(getActivity(), CancelOrderActivity.class);
						startActivityForResult(intent, 998);

					} else {
						// 去评论
						Intent intent = new Intent();
						intent.putExtra("order_id", ety.order_id);
						intent.putExtra("type", ety.server_type_name);
						intent.putExtra("address", ety.order_req_address);
						intent.setClass(getActivity(), SendYelpActivity.class);
						startActivityForResult(intent, 999);
					}
				}
			});

			viewHolder.action.setTag(position);


			return convertView;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, which covers the time before the first load and after
			// checkRet clears it on a -2 code.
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
		 * Chooses the label, its color, the action button text and whether the operation area is
		 * visible. States 1, 5 and 6 show the action area, states 2 to 4 hide it, and 7 and 17
		 * hide it and use gray.
		 */
		private void setOrderState(ViewHolder viewHolder, int order_state) {

			// Values below the array length take their label from order_state_list; 17 has its own
			// label, and any other value keeps the text the recycled row already had.
			if ((order_state) < order_state_list.length) {
				viewHolder.order_state.setText(order_state_list[order_state]);
			} else if (order_state == 17) {
				viewHolder.order_state.setText("未咨询");
			}

			switch (order_state) {
			case 1:// 新建订单
				viewHolder.order_state.setTextColor(context.getResources()
						.getColor(R.color.order_yellow));
				viewHolder.action.setText("取消订单");
				viewHolder.action.setVisibility(View.VISIBLE);
				viewHolder.order_operate_ll.setVisibility(View.VISIBLE);
				viewHolder.order_operate_view.setVisibility(View.VISIBLE);
				break;

			case 2: // 已接单
				viewHolder.order_state.setTextColor(context.getResources()
						.getColor(R.color.order_yellow));
				viewHolder.action.setText("取消订单");
				viewHolder.order_operate_ll.setVisibility(View.GONE);
				viewHolder.order_operate_view.setVisibility(View.GONE);
				break;

			case 3:
				viewHolder.order_state.setTextColor(context.getResources()
						.getColor(R.color.order_yellow));
				viewHolder.action.setText("取消订单");
				viewHolder.order_operate_ll.setVisibility(View.GONE);
				viewHolder.order_operate_view.setVisibility(View.GONE);
				break;
			case 4:
				viewHolder.order_state.setTextColor(context.getResources()
						.getColor(R.color.order_yellow));
				viewHolder.action.setText("取消订单");
				viewHolder.order_operate_ll.setVisibility(View.GONE);
				viewHolder.order_operate_view.setVisibility(View.GONE);
				break;
			case 5:// 已完成，去评论
				viewHolder.order_state.setTextColor(context.getResources()
						.getColor(R.color.order_red));
				viewHolder.action.setText("去评论");
				viewHolder.action.setVisibility(View.VISIBLE);
				viewHolder.order_operate_ll.setVisibility(View.VISIBLE);
				viewHolder.order_operate_view.setVisibility(View.VISIBLE);
				break;
			case 6:// 已付费，去评论

				viewHolder.order_state.setTextColor(context.getResources()
						.getColor((R.color.order_red)));
				viewHolder.action.setText("去评论");
				viewHolder.action.setVisibility(View.VISIBLE);
				viewHolder.order_operate_ll.setVisibility(View.VISIBLE);
				viewHolder.order_operate_view.setVisibility(View.VISIBLE);
				break;

			case 7:// 已评论
			// Server state 17 shares the reviewed styling, with no action button.
			case 17:
				viewHolder.action.setVisibility(View.GONE);
				viewHolder.order_operate_ll.setVisibility(View.GONE);
				viewHolder.order_operate_view.setVisibility(View.GONE);
				viewHolder.order_state.setTextColor(context.getResources()
						.getColor(R.color.order_gray));
				break;
			default:
				break;
			}
		}

		/**
		 * Maps states to labels like order_state_list, except that 0, like any other unknown
		 * value, yields the fallback label here rather than the cancelled one.
		 */
		public String getOrderState(int order_state) {
			Log.i(TAG, "order_state:" + order_state);
			String result = "";
			switch (order_state) {
			case 1:
				result = "已下单";
				break;
			case 2:
				result = "已接单";
				break;
			case 3:
				result = "已出发";
				break;
			case 4:
				result = "已到达";
				break;
			case 5:
				result = "已完成";
				break;
			case 6:
				result = "已付费";
				break;
			case 7:
				result = "已评价";
				break;

			case 17:
				result = "未咨询";
				break;
	
			default:
				result = "其他";
				break;
			}
			return result;
		}

		public class ViewHolder {

			public TextView server_name;
			public TextView order_id;

			public TextView order_time;

			public TextView order_req_address;

			public TextView order_state;
			public Button action;
			
			public LinearLayout order_operate_ll;
			
			public View order_operate_view;
		}

	}

	/**
	 * Returns false for -1 and -2 and true for anything else. On -2 the list is emptied and
	 * redrawn, stored user data is cleared and the application's login dialog is shown, so no
	 * stale orders stay on screen.
	 */
	protected boolean checkRet(int ret, Context context) {
		boolean result = true;
		Log.i(TAG, "ret:" + ret);
		switch (ret) {
		case -1:
			result = false;

			break;

		case -2:
			Log.i("sunhome", "the ret is -2");
			listOrder = null;
			adapter.notifyDataSetChanged();
			clearPrefence();
			SunHomeApplication.Instance.showLoginDailog(context);
			result = false;

			break;

		}
		return result;
	}

	/**
	 * Variant for operation results: -1 shows the server's desc as a warning toast, and -2 clears
	 * user data and shows this fragment's own login dialog.
	 */
	protected boolean checkRet(int ret, String desc, Context context) {
		Log.i(TAG, "ret:" + ret);
		boolean result = true;
		switch (ret) {
		case -1:
			result = false;

			ToastHelper.showWarnToast(getActivity(), desc, 0);
			break;

		case -2:
			Log.i("sunhome", "the ret is -2");
			clearPrefence();
			showLoginDailog(context);
			result = false;

			break;

		}
		return result;
	}

	public void clearPrefence() {
		// 清除本地用户数据
		UserInfoUtil.clearAll(getActivity());
	}

	/**
	 * The positive button starts password login with the application context; both buttons only
	 * dismiss the dialog after acting.
	 */
	protected void showLoginDailog(Context context) {
		Log.i("sunhome", "the  ret is -2  showLoginDailog ");
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);

		normalDialog.setTitle("登录失效，请登陆后再继续");
		normalDialog.setPositiveButton("登陆",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent it = new Intent(getActivity().getApplicationContext(),
								LoginWithPasswordActivity.class);
						startActivity(it);

						dialog.dismiss();
					}
				});

		normalDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		normalDialog.create().show();
	}

	/**
	 * Gson target for the cancel response; the private fields are filled by reflection and read by
	 * the enclosing fragment.
	 */
	public class OrderOperateResult {
		private int ret;
		private String desc;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult");
		// Screens closed without a result Intent leave the list alone.
		if (data == null)
			return;
		String orderId = data.getStringExtra("order_id");
		String yelp = data.getStringExtra("sendYelp");
		String cancelOrder = data.getStringExtra("cancelOrder");
		// A successful review or cancellation removes the order from the local list instead of
		// reloading from the server.
		if (yelp != null && yelp.equals("success")) {
			Log.i(TAG, "orderId:" + orderId);
			listOrder = changeState(listOrder, orderId, 7);
			adapter.notifyDataSetChanged();
		} else if (cancelOrder != null && cancelOrder.equals("success")) {
			Log.i(TAG, "orderId:" + orderId);
			listOrder = changeState(listOrder, orderId, 0);
			adapter.notifyDataSetChanged();
		}
	}

	// 返回去掉指定订单后的新列表
	private List<ServerOrderEntity> changeState(List<ServerOrderEntity> list,
			String orderId, int opType) {
		// Copies every order whose order_id differs from orderId into a new list. Example: ids A,
		// B, C with orderId B give A, C; an unknown id returns an equal copy.
		List<ServerOrderEntity> listTemp = new ArrayList<ServerOrderEntity>();
		for (int i = 0; i < list.size(); i++) {
			Log.i(TAG, "list.get(i).order_id:" + list.get(i).order_id);
			if (!list.get(i).order_id.equals(orderId)) {
				listTemp.add(list.get(i));
			}
		}
		return listTemp;
	}

	// 取消订单
	private void orderSupCancelRequest(final String orderId) {
		// Sends a cancellation for orderId with a fixed reason and, when checkRet accepts the
		// result, removes that order from the list.
		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
				"正在努力加载中");

		String mCancelReason = "";

		try {
			// The reason goes into the URL, so it is percent-encoded as UTF-8 first; if encoding
			// throws, the empty reason is sent.
			mCancelReason = URLEncoder.encode("无", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
		final String authMark = UserInfoUtil.getCurUserAuthMark(getActivity());
		String url = WorldData.GetCancelOrderURL(
				Integer.toString(customerId), authMark, orderId, mCancelReason);

		Log.i(TAG, "url:" + url);
		GsonRequest<OrderOperateResult> rawDataRequest = new GsonRequest<OrderOperateResult>(
				GsonRequest.Method.GET,
				url,
				OrderOperateResult.class,
				"cookie-token",
				new Response.Listener<OrderOperateResult>() {
					@Override
					public void onResponse(OrderOperateResult result) {

						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						// Only a ret other than -1 and -2 removes the order; a failure shows a
						// toast or the login dialog through checkRet instead.
						if (checkRet(result.ret, result.desc, getActivity())) {
							// 从列表中移除已取消的订单
							listOrder = changeState(listOrder, orderId, 0);
							adapter.notifyDataSetChanged();
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Toast.makeText(getActivity(), "网络不给力，请稍后再试",
								Toast.LENGTH_LONG).show();
					}
				});
		rawDataRequest.setTag(TAG);
		rawDataRequest.setShouldCache(false);
		volleyHelper.getAPIRequestQueue().add(rawDataRequest);
	}
}
