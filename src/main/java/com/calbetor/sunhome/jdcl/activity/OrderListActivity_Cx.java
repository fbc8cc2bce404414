/*
 * Shows the signed-in customer's orders in a pull-to-refresh list and lets the user open, cancel
 * or review an order. startRequest sends a GET for the current page with the stored customer id
 * and auth mark. Its Volley callbacks close the progress dialog, stop the refresh animation, check
 * the server's ret code and post a ServerOrderLoadEvent on the EventBus. onEventMainThread handles
 * that event by replacing listOrder on page 1 or appending to it on later pages, then redraws.
 * ServerOrderAdapter reads listOrder directly, and changeState rewrites it when a cancel or review
 * screen returns through onActivityResult.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.calbetor.sunhome.jdcl.RESTful.HttpResponseEvent;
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

/**
 * 
 * <pre>
 * func: 
 * 我的事务
 * 
 * </pre>
 */
public class OrderListActivity_Cx extends BaseActivity {
	private final String TAG = "OrderListActivity_Cx";
	private PullToRefreshListView orderListView;
	private VolleyHelper volleyHelper;
	private ServerOrderAdapter adapter;
	private Boolean isManualRefresh = false;
	/**
	 * Page numbers start at 1. Pull-up raises the number before the request, and a failed or empty
	 * page lowers it again, so the next pull asks for the same page.
	 */
	private int page = 1;
	/**
	 * Stays null until the first accepted load, and is set back to null when the server reports an
	 * expired login; getCount treats null as zero rows.
	 */
	private List<ServerOrderEntity> listOrder;
	
	ImageView mIvBack;
	LinearLayout mLlBack;
	private TextView mTitle;
	LinearLayout llHistoryOrder;
	/**
	 * Indexed directly by the numeric order state, so index 0 is the cancelled label and index 7
	 * the reviewed label; state 17 is outside the table and setOrderState handles it separately.
	 */
	public static String[] order_state_list = { "已取消", "已下单", "已接单", "已出发", "已到达", "已完成", "已付费", "已评价" };

	/**
	 * Static, so it is shared by every instance of this activity. It is set true after a failed or
	 * rejected load and false after an accepted one.
	 */
	private static Boolean Refresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		// Registering before the first request gives the ServerOrderLoadEvent posted from the
		// response callback a subscriber to reach.
		initialEvent();
		initTopView();
		setTitleText("我的事务");
		initView();
		startRequest();
	}

	/**
	 * @see 初始化顶部view
	 *
	 */
	private void initTopView() {
		mTitle = (TextView)findViewById(R.id.tv_top_title);
		mTitle.setText("我的事务");
		
		mLlBack = (LinearLayout) findViewById(R.id.ll_back);
		mLlBack.setOnClickListener(mOnClickListener);
		
		mIvBack = (ImageView) findViewById(R.id.img_top_back_back);
		mIvBack.setOnClickListener(mOnClickListener);
		
		llHistoryOrder = (LinearLayout) findViewById(R.id.ll_history);
		llHistoryOrder.setVisibility(View.VISIBLE);
		llHistoryOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OrderListActivity_Cx.this, HistoryOrderActivity.class);
				startActivity(intent);
				
			}
		});
	}

	private void initView() {
		orderListView = (PullToRefreshListView) findViewById(R.id.order_list_view);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
		orderListView.setMode(PullToRefreshBase.Mode.BOTH);
		orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				Log.i(TAG, "onPullDownToRefresh");
				// Going back to page 1 makes onEventMainThread replace the list rather than append
				// to it.
				page = 1;
				isManualRefresh = true;
				startRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Advances before requesting. For example, from page 2 this asks for page 3, and
				// onEventMainThread steps back to 2 if page 3 comes back empty or fails.
				page++;
				startRequest();
			}
		});
		adapter = new ServerOrderAdapter(this);
		orderListView.setAdapter(adapter);
		// startRequest uses this queue, so onCreate has to call initView before startRequest.
		volleyHelper = VolleyHelper.getInstance(this);
	}

	/**
	 * Carries either the parsed order list or the Volley error; the request callbacks post it and
	 * onEventMainThread receives it.
	 */
	public class ServerOrderLoadEvent extends
			HttpResponseEvent<ServerOrderListEntity> {
	}

	/**
	 * EventBus delivers this on the main thread, so it can touch the adapter and show toasts.
	 */
	public void onEventMainThread(ServerOrderLoadEvent event) {
		VolleyError ve = event.getVolleyError();
		ServerOrderListEntity response = event.getResponse();
		if (ve == null) {
			// 查看更多
			if (page > 1) {
				if (response.data == null || response.data.size() == 0) {
					ToastHelper.showWarnToast(this, "没有更多数据！", 1000);
					page--;
				} else {
					int length = response.data.size();
					// The list can be null here if page 1 never loaded or an expired-login ret
					// cleared it.
					if (listOrder == null) {
						listOrder = new ArrayList<ServerOrderEntity>();
					}
					for (int i = 0; i < response.data.size(); i++) {
						listOrder.add(response.data.get(i));
					}
				}
			} else {
				// On page 1 the server's list replaces the old one outright. A null data field
				// leaves the list null, which the adapter shows as empty.
				listOrder = response.data;
			}
			adapter.notifyDataSetChanged();
		} else {
			// Undoes the pull-up advance so a retry requests the same page. Page 1 is never
			// lowered.
			if (page > 1) {
				page--;
			}
			ToastHelper.showWarnToast(this,
					VolleyHelper.getMessage(ve, OrderListActivity_Cx.this), 0);
		}
	}

	private void initialEvent() {
		if (!EventBus.getDefault().isRegistered(this)) {
			LogUtil.d(TAG, "EVENT REGISTER OK");
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Removes the order with this id from the shown list and redraws. changeState receives the
	 * state value but does not use it when filtering.
	 */
	public void setOrderDone(String order_id, int state) {
		listOrder = changeState(listOrder, order_id, state);
		adapter.notifyDataSetChanged();
	}

	private void startRequest() {
		int customerId = UserInfoUtil
				.getCurUserCustomerId(OrderListActivity_Cx.this);
		String authMark = UserInfoUtil
				.getCurUserAuthMark(OrderListActivity_Cx.this);
		// Every request opens its own progress dialog, pull refreshes included, and whichever
		// callback runs closes it.
		final ProgressDialog progressDialog = ProgressDialog.show(
				OrderListActivity_Cx.this, "", "正在努力加载中");
		// Asks for orders in states 1 through 6 for the current page. The customer id is turned
		// into a string by concatenation.
		String url = WorldData.GetOrderURL("" + customerId, authMark, "1,2,3,4,5,6", page);
		Log.i(TAG, "url:" + url);
		GsonRequest<ServerOrderListEntity> rawDataRequest = new GsonRequest<ServerOrderListEntity>(
				Request.Method.GET, url, ServerOrderListEntity.class,
				"cookie-token",
				new Response.Listener<ServerOrderListEntity>() {

					@Override
					public void onResponse(ServerOrderListEntity response) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Called on the success path and the error path alike, so the pull
						// indicator never stays spinning.
						orderListView.onRefreshComplete();
						// A rejected ret posts no event, so the list keeps its rows (a -2 ret
						// empties it inside checkRet) and the page advance is undone.
						if (!checkRet(response.ret, OrderListActivity_Cx.this)) {
							Refresh = true;
							if (page > 1) {
								page--;
							}
						} else {
							Refresh = false;
							EventBus.getDefault().post(
									new ServerOrderLoadEvent()
											.setResponse(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Refresh = true;
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						orderListView.onRefreshComplete();
						EventBus.getDefault().post(
								new ServerOrderLoadEvent()
										.setVolleyError(error));
					}
				});
		// Volley can cancel queued requests by this tag. Turning caching off makes every pull go
		// to the server instead of a cached reply.
		rawDataRequest.setTag(TAG);
		rawDataRequest.setShouldCache(false);
		volleyHelper.getAPIRequestQueue().add(rawDataRequest);
	}

	@Override
	protected boolean checkRet(int ret, Context context) {
		boolean result = false;
		Log.i(TAG, "ret:" + ret);
		switch (ret) {
		case 0:
			result = true;
			break;
		case -1:
			break;
		case -2:
			Log.i("sunhome", "the ret is -2");
			listOrder = null;
			adapter.notifyDataSetChanged();
			clearPrefence();
			showLoginDailog(context);
			break;
		default:
			result = true;
		}
		return result;
	}

	/**
	 * 与checkRet(int, Context)相同，ret为-1时提示desc
	 *
	 * @param ret
	 * @param desc
	 * @param context
	 * @return
	 */
	protected boolean checkRet(int ret, String desc, Context context) {
		boolean result = false;
		Log.i(TAG, "ret:" + ret);
		switch (ret) {
		case 0:
			result = true;
			break;
		case -1:
			ToastHelper.showWarnToast(OrderListActivity_Cx.this, desc, 0);
			break;
		case -2:
			Log.i("sunhome", "the ret is -2");
			clearPrefence();
			showLoginDailog(context);
			break;
		default:
			result = true;
		}

		return result;
	}

	@Override
	public void clearPrefence() {
		// Runs on an expired-login ret and hands the whole clearing step to UserInfoUtil.clearAll.
		UserInfoUtil.clearAll(OrderListActivity_Cx.this);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void showLoginDailog(final Context context) {
		Log.i("sunhome", "the  ret is -2  showLoginDailog ");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("登录失效，请登陆后再继续");
		builder.setPositiveButton("登陆",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent it = new Intent(getApplicationContext(),
								LoginWithPasswordActivity.class);
						// Request code 0 makes onActivityResult reload the list when the login
						// screen closes, whatever its result code.
						startActivityForResult(it, 0);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult");

		// Result codes are not checked. Code 0 (login) reloads, 998 (cancel screen) and 999
		// (review screen) remove the returned order id from the list. On 998 the adapter redraws
		// even without data; on 999 it redraws only when data is present.
		if (requestCode == 0) {
			startRequest();
		} else if (requestCode == 998) {
			if (data != null) {
				String order_id = data.getStringExtra("order_id");
				listOrder = changeState(listOrder, order_id, 0);
			}
			adapter.notifyDataSetChanged();
		} else if (requestCode == 999) {
			if (data != null) {
				String order_id = data.getStringExtra("order_id");
				listOrder = changeState(listOrder, order_id, 7);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Builds a new list holding every entry whose order_id differs from id, so [A, B, C] with id B
	 * gives [A, C]. An id that matches nothing, or a null id, gives an unchanged copy. The list
	 * passed in must not be null, and opType does not affect the result.
	 */
	private List<ServerOrderEntity> changeState(List<ServerOrderEntity> list,
			String id, int opType) {
		ArrayList<ServerOrderEntity> newList = new ArrayList<ServerOrderEntity>();
		for (int i = 0; i < list.size(); i++) {
			Log.i(TAG, "list.get(i).order_id:" + list.get(i).order_id);
			if (!list.get(i).order_id.equals(id)) {
				newList.add(list.get(i));
			}
		}
		return newList;
	}

	/**
	 * Gson fills this from the order-list reply: ret is the status code that checkRet reads, and
	 * data holds one page of orders.
	 */
	public class ServerOrderListEntity {
		public int ret;
		public List<ServerOrderEntity> data;
	}

	/**
	 * Reads the activity's listOrder on every call rather than keeping its own copy, so each
	 * change to listOrder must be followed by notifyDataSetChanged.
	 */
	public class ServerOrderAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public ServerOrderAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public class ViewHolder {
			public TextView server_name;
			public TextView order_time;
			public TextView order_req_address;
			public TextView order_id;
			public TextView order_state;
			public Button action;
			// 订单操作区
			public LinearLayout order_operate_ll;
			// 订单操作的下横线
			public View order_operate_view;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row once and caches the child views in its tag, so recycled rows skip the
			// findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_order, null);
				holder = new ViewHolder();
				holder.server_name = (TextView) convertView
						.findViewById(R.id.order_list_item_server_name);
				holder.order_id = (TextView) convertView
						.findViewById(R.id.order_id);
				holder.order_time = (TextView) convertView
						.findViewById(R.id.order_list_item_order_time);
				holder.order_req_address = (TextView) convertView
						.findViewById(R.id.order_list_item_order_address);
				holder.order_state = (TextView) convertView
						.findViewById(R.id.order_state);
				holder.action = (Button) convertView
						.findViewById(R.id.order_list_item_btn);
				holder.order_operate_ll = (LinearLayout) convertView
						.findViewById(R.id.ll_order_operate);
				holder.order_operate_view = (View) convertView
						.findViewById(R.id.view_order_operate);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ServerOrderEntity ety = listOrder.get(position);
			holder.server_name.setText(ety.server_type_name);
			holder.order_time.setText(DateUtil
					.formatEndateToChStrDate(ety.order_time));
			holder.order_req_address.setText(ety.order_req_address);
			holder.order_id.setText("(单号:" + ety.order_id + ")");
			setOrderState(holder, ety.order_state);
			// Both listeners are rebuilt on every bind so they capture this row's order, not the
			// one a recycled view showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent detailIntent = new Intent();
					detailIntent.setClass(OrderListActivity_Cx.this,
							OrderDetailActivity.class);
					detailIntent.putExtra("order_id", ety.order_id);
					startActivity(detailIntent);
				}
			});
			holder.action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// State 1 opens the cancel screen with code 998, and any other state opens the
					// review screen with code 999. setOrderState makes the button's row visible
					// only for states 1, 5 and 6.
					if (ety.order_state == 1) {
						// 取消订单
						Intent intent = new Intent();
						intent.putExtra("order_id", ety.order_id);
						intent.setClass(OrderListActivity_Cx.this,
								CancelOrderActivity.class);
						startActivityForResult(intent, 998);
					} else {
						// 去评论
						Intent intent = new Intent();
						intent.putExtra("order_id", ety.order_id);
						intent.putExtra("type", ety.server_type_name);
						intent.putExtra("address", ety.order_req_address);
						intent.setClass(OrderListActivity_Cx.this,
								SendYelpActivity.class);
						startActivityForResult(intent, 999);
					}
				}
			});
			// The row position is stored on the button, but the click handler uses the captured
			// ety.
			holder.action.setTag(position);

			return convertView;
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
		 * Sets the label from order_state_list for states 0 to 7 and uses the not-consulted text
		 * for 17, then sets colour, button text and visibility case by case. For example, state 5
		 * gives the completed label in red with a visible review button. States 2 to 4 hide the
		 * whole operate row.
		 */
		private void setOrderState(ViewHolder holder, int order_state) {
			// 设置不同的订单状态，改变font color；
			// 已下订单，已接单，已出发，已到达----armyyellow
			// 已完成，已付费----milk red 已评价，未咨询 ---gray
			if (order_state < order_state_list.length) {
				holder.order_state.setText(order_state_list[order_state]);
			} else if (order_state == 17) {
				holder.order_state.setText("未咨询");
			}
			switch (order_state) {
			case 1:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_yellow));
				holder.action.setText("取消订单");
				holder.action.setVisibility(View.VISIBLE);
				holder.order_operate_ll.setVisibility(View.VISIBLE);
				holder.order_operate_view.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_yellow));
				holder.action.setText("取消订单");
				holder.order_operate_ll.setVisibility(View.GONE);
				holder.order_operate_view.setVisibility(View.GONE);
				break;
			case 3:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_yellow));
				holder.action.setText("取消订单");
				holder.order_operate_ll.setVisibility(View.GONE);
				holder.order_operate_view.setVisibility(View.GONE);
				break;
			case 4:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_yellow));
				holder.action.setText("取消订单");
				holder.order_operate_ll.setVisibility(View.GONE);
				holder.order_operate_view.setVisibility(View.GONE);
				break;
			case 5:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_red));
				holder.action.setText("去评论");
				holder.action.setVisibility(View.VISIBLE);
				holder.order_operate_ll.setVisibility(View.VISIBLE);
				holder.order_operate_view.setVisibility(View.VISIBLE);
				break;
			case 6:
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_red));
				holder.action.setText("去评论");
				holder.action.setVisibility(View.VISIBLE);
				holder.order_operate_ll.setVisibility(View.VISIBLE);
				holder.order_operate_view.setVisibility(View.VISIBLE);
				break;
			case 7:
			case 17:
				holder.action.setVisibility(View.GONE);
				holder.order_operate_ll.setVisibility(View.GONE);
				holder.order_operate_view.setVisibility(View.GONE);
				holder.order_state.setTextColor(context.getResources().getColor(
						R.color.order_gray));

				break;
			default:
				break;
			}
		}

		/**
		 * Maps a state to its label with its own switch. Unlike the table, state 0 and any
		 * unlisted state return the "other" label here.
		 */
		public String getOrderState(int order_state) {
			Log.i(TAG, "order_state:" + order_state);
			String state = "";
			switch (order_state) {
			case 1:
				state = "已下单";
				break;
			case 2:
				state = "已接单";
				break;
			case 3:
				state = "已出发";
				break;
			case 4:
				state = "已到达";
				break;
			case 5:
				state = "已完成";
				break;
			case 6:
				state = "已付费";
				break;
			case 7:
				state = "已评价";
				break;
			case 17:
				state = "未咨询";
				break;
			default:
				state = "其他";
				break;
			}
			return state;
		}
	}

	/**
	 * Gson fills this from the cancel reply: a ret status code and a desc message that checkRet
	 * shows when ret is -1.
	 */
	public class OrderOperateResult {
		private int ret;
		private String desc;
	}

	/**
	 * Asks the server to cancel the order with a fixed reason, then removes the order locally once
	 * the ret is accepted. The reason is percent-encoded as UTF-8, a charset every Java platform
	 * must support.
	 */
	private void orderSupCancelRequest(final String orderId) {

		final ProgressDialog progressDialog = ProgressDialog.show(
				OrderListActivity_Cx.this, "", "正在努力加载中");
		String mCancelReason = "";
		try {
			mCancelReason = URLEncoder.encode("无", "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		int customerId = UserInfoUtil
				.getCurUserCustomerId(OrderListActivity_Cx.this);
		String authMark = UserInfoUtil
				.getCurUserAuthMark(OrderListActivity_Cx.this);
		String url = WorldData.GetCancelOrderURL("" + customerId, authMark,
				orderId, mCancelReason);
		Log.i(TAG, "url:" + url);
		GsonRequest<OrderOperateResult> rawDataRequest = new GsonRequest<OrderOperateResult>(
				Request.Method.GET, url, OrderOperateResult.class,
				"cookie-token",
				new Response.Listener<OrderOperateResult>() {

					@Override
					public void onResponse(OrderOperateResult response) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Uses the three-argument checkRet, so a -1 ret shows the server's desc
						// text as a toast.
						if (checkRet(response.ret, response.desc,
								OrderListActivity_Cx.this)) {
							listOrder = changeState(listOrder, orderId, 0);
							adapter.notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// On a network error the list is left untouched and only a toast appears.
						Toast.makeText(OrderListActivity_Cx.this, "网络不给力，请稍后再试",
								Toast.LENGTH_LONG).show();
					}
				});
		rawDataRequest.setTag(TAG);
		rawDataRequest.setShouldCache(false);
		volleyHelper.getAPIRequestQueue().add(rawDataRequest);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both the back row and the back icon close the activity.
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.img_top_back_back:
				finish();
				break;
			default:
				break;
			}

		}
	};

}
