/*
 * Builds the profile tab: it inflates the layout, shows either a login prompt or the current
 * user's name based on the stored customer id, and wires each row to an activity. Login state is
 * cached in uiserCID. setUserInformation refreshes it when the view is created, on resume and
 * whenever a started activity returns, and the click handlers read it through isLogined. Network
 * calls go through the shared Volley API queue and are tagged with the fragment, so onDestroyView
 * can cancel them. Their ret codes pass through checkRet, which on -2 clears the cookie and offers
 * a new login.
 */
package com.calbetor.sunhome.jdcl.fragment;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.activity.AddAddressActivity;
import com.calbetor.sunhome.jdcl.activity.CustomerAddressActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.MoreRequestActivity;
import com.calbetor.sunhome.jdcl.activity.MoreSettingActivity;
import com.calbetor.sunhome.jdcl.activity.MyProfileActivity;
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.entity.CustomerAddressWrapper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.WarningDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileFragment extends Fragment {
	private final String TAG = MyProfileFragment.class.getSimpleName();
	/**
	 * Request code used when relaunching login after an expired session; other launches use 1, and
	 * onActivityResult treats every code the same.
	 */
	private final int LOG_ID = 101;
	private MoreSettingFragment moreSettingFragment;
	private TextView moreSetting, loginTxt,tv_jifen,tv_jifen_used;
	private LinearLayout login,logout;
	private LinearLayout mLlMyInfo;
	/**
	 * Customer id as text, empty when logged out; only setUserInformation writes it.
	 */
	private String uiserCID;

	private View normalFrame;

	private LinearLayout mLlServiceAddress;
	/**
	 * Starts empty and is replaced by the server's list each time the address lookup succeeds.
	 */
	List<CustomerAddress> mListCustomerAddress = new ArrayList<CustomerAddress>();
	LinearLayout mFeedBack = null;

	private View rootView;

	/**
	 * Holds the last customer-info URL built by initUserInfo; the address click builds its own
	 * local URL instead.
	 */
	String url = "";

	private RequestQueue mQueue;

	public MyProfileFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initialView must run first, because initialListener attaches handlers to the views it
		// looks up.
		initialView(inflater, container, savedInstanceState);
		initialListener();
		return rootView;
	}

	private void initialView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.myprofilefragment, container, false);
		moreSetting = (TextView)rootView.findViewById(R.id.pro_more_setting);
		loginTxt = (TextView)rootView.findViewById(R.id.login_txt);
		normalFrame = rootView.findViewById(R.id.my_profile_normal);

		mLlMyInfo=(LinearLayout)rootView.findViewById(R.id.ll_myinfo);
		mFeedBack = (LinearLayout) rootView.findViewById(R.id.ll_feedback);
		login = (LinearLayout)rootView.findViewById(R.id.ll_login);
		logout = (LinearLayout)rootView.findViewById(R.id.layout_log_out);
		mLlServiceAddress=(LinearLayout)rootView.findViewById(R.id.ll_service_address);

		// Runs after the lookups, since it writes to loginTxt and logout.
		setUserInformation();

		initUserInfo();
	}

	private void initUserInfo() {
		// The id and auth mark are concatenated into the query as they are, and the request is
		// sent whether or not a user is stored.
		int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
		String authMark = UserInfoUtil.getCurUserAuthMark(getActivity());
		url = WorldData.BaseHttp + "/MyService/qryCustomerInfoById?";
		url += "authMark=" + authMark + "&customerId=" + customerId;

		mQueue = VolleyHelper.getInstance(getActivity().getApplicationContext()).getAPIRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				url,
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							int ret = response.getInt("ret");
							Log.i("sunhome", "the response is " + response);

							// Passing through checkRet means a ret of -2 here also clears the
							// cookie and shows the expired-login dialog.
							if(checkRet(ret,getActivity())) {
								response.getJSONObject("data");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("sunhome", "login" + error.getMessage(), error);
			}
		});
		// Lets cancelAll(this) in onDestroyView drop this request if the view goes away first.
		jsonObjectRequest.setTag(this);
		mQueue.add(jsonObjectRequest);
	}

	private void initialListener() {
		// The whole row is made clickable, so a tap anywhere in it opens the settings screen.
		LinearLayout ly = (LinearLayout)rootView.findViewById(R.id.layout_more_setting);
		ly.setClickable(true);
		ly.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMoreSetting();
			}
		});

		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header row and the my-info row route the same way. Request code 1 makes
				// onActivityResult refresh the header once the profile or login screen returns.
				if (isLogined()) {
					Intent it = new Intent(getActivity(), MyProfileActivity.class);
					startActivityForResult(it, 1);
				} else {
					Intent it = new Intent(getActivity(), LoginWithPasswordActivity.class);
					startActivityForResult(it, 1);
				}
			}
		});
		
		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored user data is cleared before setUserInformation re-reads the store, so the
				// header reflects the cleared state.
				if (isLogined()) {
					logout();
					UserInfoUtil.clearAll(getActivity());

					setUserInformation();
				}
			}
		});


		mLlServiceAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The area query is sent regardless of login state; an expired or missing session
				// comes back as ret -2 and leads into the login dialog.
				int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
				String authMark = UserInfoUtil.getCurUserAuthMark(getActivity());


				String url = WorldData.BaseHttp + "/MyService/qryCustomerArea?"
						+ "authMark=" + authMark + "&customerId=" + customerId;

				Log.i("sunhome", "the url is " + url);

				isHavingAddress(url);
			}
		});

		mLlMyInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isLogined()) {
					Intent it = new Intent(getActivity(), MyProfileActivity.class);
					startActivityForResult(it, 1);
				} else {
					Intent it = new Intent(getActivity(), LoginWithPasswordActivity.class);
					startActivityForResult(it, 1);
				}
			}
		});


		mFeedBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkLogin();
			}
		});
	}
	
	private void checkLogin(){
		int customerid = UserInfoUtil.getCurUserCustomerId(getActivity());
		// Reads the store directly rather than uiserCID and treats only 0 as logged out, while
		// setUserInformation treats any id of 0 or less as logged out.
		if (customerid == 0) {
			showLoginDialog();
		}else{
			Intent it = new Intent(getActivity(), MoreRequestActivity.class);
			startActivity(it);
		}
	}
	
	/**
	 * Login is started with plain startActivity, so no result comes back here; the header updates
	 * in onResume instead.
	 */
	protected void showLoginDialog() {
		new AlertDialog.Builder(getActivity()).setTitle("未登陆，请登陆后再继续")  
				.setPositiveButton("登陆", new DialogInterface.OnClickListener() {   

					public void onClick(DialogInterface dialog, int whichButton) {   
						Intent it = new Intent(getActivity(), LoginWithPasswordActivity.class);
						startActivity(it);
						dialog.dismiss();   
					}   
				}) .setNegativeButton("取消", new DialogInterface.OnClickListener() {   
  
					public void onClick(DialogInterface dialog, int whichButton) {   
						dialog.dismiss();   
					}   
				}).show();   
	}

	/**
	 * Always returns false, because the real outcome arrives asynchronously. For example, a reply
	 * with two addresses opens CustomerAddressActivity, and an empty list opens
	 * AddAddressActivity.
	 */
	protected boolean isHavingAddress(String url) {

		// Shown before the request is queued and dismissed in both listeners, so it closes on
		// success and on failure.
		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "正在努力加载中");

		GsonRequest<CustomerAddressWrapper> customerAddressWrapperQuest = new GsonRequest<CustomerAddressWrapper>
				(Request.Method.GET, url, CustomerAddressWrapper.class,
						"", new Response.Listener<CustomerAddressWrapper>() {


					@Override
					public void onResponse(CustomerAddressWrapper customerAddressWrapper) {

						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}

						Log.i("sunhome", "onResponse");

						Log.i("sunhome", "ret:" + customerAddressWrapper.getRet());
						Log.i("sunhome", "desc:" + customerAddressWrapper.getDesc());

						int ret = customerAddressWrapper.getRet();

						// On ret -1 nothing further happens after the dialog is dismissed; on -2
						// checkRet has already offered a new login.
						if (checkRet(ret, getActivity())) {
							mListCustomerAddress = customerAddressWrapper.getData();
							Log.i("sunhome", "the size is " + mListCustomerAddress.size());
							if (mListCustomerAddress.size() > 0) {

								Intent itent = new Intent(getActivity(), CustomerAddressActivity.class);
								itent.setAction("com.zte.sunhome.fragment.MyProfileFragment");
								startActivity(itent);
							} else {

								Intent itent9 = new Intent(getActivity(), AddAddressActivity.class);
								startActivity(itent9);
							}

						}


					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("sunhome","onResponse" + error);
				if (progressDialog.isShowing() && progressDialog != null) {
					progressDialog.dismiss();
				}

				// A network failure shows both a toast and a warning dialog.
				Toast.makeText(getActivity(), "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
				showWarningDialog(getActivity());
			}
		});

		// The tag lets every request from this fragment be cancelled together through
		// RequestQueue.cancelAll(this).
		customerAddressWrapperQuest.setTag(this);

		VolleyHelper.getInstance(getActivity().getApplicationContext()).getAPIRequestQueue().add(customerAddressWrapperQuest);
		return false;
	}


	// -2: login expired, -1: failure; anything else counts as success
	protected boolean checkRet(int ret,Context context) {

		// Stays false for -2 and -1. For example, ret -2 clears the cookie, shows the login dialog
		// and returns false, while ret 0 returns true.
		boolean checkRes = false;

		switch (ret) {

		case -2:

			Log.i("sunhome", "the ret is -2");
			// The cookie is cleared before the dialog appears, so the stored session is already
			// gone even if the user cancels.
			clearCookie();

			showLoginDailog(context);
			break;
		case -1:

			break;
		default:
			checkRes = true;
			break;

		}

		return checkRes;
	}

	public void clearCookie() {

		Log.i("sunhome", "clearCookie1`");
		UserInfoUtil.clearCookie(getActivity());

		Log.i("hb", "going to jpush setAlias");
	}

	public void showWarningDialog(Context context) {
		// Every button of this dialog only dismisses it; none of them retries the request.
		final WarningDialog warningDialog = new WarningDialog(context, "警告", "当前网络不给力，请稍后再试", "确定", "取消");
		warningDialog.show();


		warningDialog.setClicklistener(new WarningDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				warningDialog.dismiss();

			}

			@Override
			public void doCancel() {
				warningDialog.dismiss();
			}

			@Override
			public void doOperate() {
				warningDialog.dismiss();
			}
		});
	}

	protected void showLoginDailog(Context context) {
		Log.i("sunhome", "the  ret is -2  showLoginDailog ");
		// The dialog is built on the passed context, but the fragment's own startActivityForResult
		// is used, so the login result returns to this fragment's onActivityResult.
		new AlertDialog.Builder(context).setTitle("登录失效，请登陆后再继续")
				.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent it = new Intent(getActivity(), LoginWithPasswordActivity.class);
						startActivityForResult(it, LOG_ID);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}

	protected void logout() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request and result code, including a cancelled login, leads to a header refresh.
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("sunhome", "check1111111.");
		setUserInformation();
	}

	private void setUserInformation() {
		int id = UserInfoUtil.getCurUserCustomerId(getActivity());
		// For example, id 42 becomes "42" and counts as logged in, while 0 or -1 become "" and
		// count as logged out.
		uiserCID = id <= 0 ? "" : "" + id;

		if(Utils.isEmpty(uiserCID)) {
			loginTxt.setText("立即登陆");
			logout.setVisibility(View.GONE);
		} else  {
			Log.i("sunhome", "login customename");
			loginTxt.setText(UserInfoUtil.getCurUserName(getActivity()));
			logout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reflects the last setUserInformation call, not the live store, so it can lag until the next
	 * refresh.
	 */
	private Boolean isLogined() {
		return !Utils.isEmpty(uiserCID);
	}
	
	private void showMoreSetting() {
		Intent intent = new Intent(getActivity(), MoreSettingActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Covers returns from activities started with plain startActivity, which never reach
		// onActivityResult.
		setUserInformation();
	}

	@Override
	public void onDestroyView() {
		// Cancels every request tagged with this fragment while getActivity is still available, so
		// their listeners do not run after the view is gone.
		VolleyHelper.getInstance(getActivity().getApplicationContext()).getAPIRequestQueue().cancelAll(this);
		super.onDestroyView();
	}
}
