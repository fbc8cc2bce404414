/*
 * Job-application registration screen for the logged-in customer. On creation it sends three
 * independent Volley requests: the customer profile, the disability profile and the list of salary
 * options. Their responses fill the read-only fields and the salary picker array, in whatever
 * order they arrive. The work-status and salary rows open list dialogs that write the chosen text
 * into their fields. Submit checks the stored customer id: zero asks the user to log in, otherwise
 * the form is turned into codes, URL-encoded and sent as a GET query string behind a cancelable
 * spinner. onActivityResult reloads both profiles with the current credentials.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobApplyRegisterActivity extends BaseActivity {
	private Button btnSubmit;
	LinearLayout ll_ExpectSalary;
	LinearLayout ll_WorkStatus;
	private RequestQueue mQueue;
	/**
	 * Set only by getMoneyStep's response or error callback, so it stays null until one of them
	 * has run; it holds either the server's option names or the R.array.salaries fallback.
	 */
	String[] moneyStep;
	JsonObjectRequest objRequest; 
	
	/**
	 * Both profile URLs are rebuilt in onCreate and onActivityResult from the stored authMark and
	 * customerId, so they always use the current credentials.
	 */
	String disabledUrl ="";
	String url = "";	
	TextView tv_name = null;
	TextView tv_IdentifyNo = null;
	EditText tv_Phone = null;
	TextView tv_HujiAddress = null;
    TextView tv_Address = null;
	TextView tv_Type = null;
	TextView tv_Cate = null;	
	TextView tv_WorkStatus = null;
	TextView tv_ExpectSalary = null;
	EditText tv_ZiWoMiaoShu = null;
	
	/**
	 * Keeps the last salary-option list from the server; it is assigned before the ret check, so
	 * it may hold data from a failed response.
	 */
	private List<ServiceType_Cx> mListServiceType = null;
	/**
	 * A new dialog is built on each submit; its cancel listener stops the request held in
	 * stringRequest.
	 */
	private ProgressDialog pdDialog = null;
	/**
	 * Kept as a field so the progress dialog's cancel listener can reach the request in flight;
	 * each submit replaces it.
	 */
	private StringRequest stringRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_apply_register);					

		
		inittopview();
		setTitleText("求职登记");
		initview();

        String authMark = UserInfoUtil.getCurUserAuthMark(this);
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        
        url = WorldData.BaseHttp +"/MyService/qryCustomerInfoById?";
        url = url +"authMark="+authMark+"&customerId="+customerId;
		// Each profile request writes a different set of fields, so the two can finish in either
		// order.
		initUserInfo(url);
		disabledUrl = WorldData.BaseHttp +"/MyService/qryCustomerInfoDisabledById?";
		disabledUrl = disabledUrl +"authMark="+authMark+"&customerId="+(customerId);
		Log.i("sunhome","the url is "+WorldData.BaseHttp +"/MyService/qryCustomerInfoDisabledById?customerId="+customerId);
		initDiabledInfo(disabledUrl);
		// Loads the salary options in the background; the salary dialog shows whatever moneyStep
		// holds at the moment it is tapped.
		getMoneyStep();
	}	
	
	//初始化界面控件
	private void initview(){
		tv_name = (TextView) findViewById(R.id.etReportorName);
		tv_IdentifyNo= (TextView) findViewById(R.id.etIdentifyNo);		
		tv_Phone = (EditText)findViewById(R.id.etPhone);
		tv_HujiAddress= (TextView) findViewById(R.id.etHujiAddress);
		tv_Cate = (TextView) findViewById(R.id.etCate);
		tv_Address = (TextView) findViewById(R.id.etAddress);
		tv_Type = (TextView) findViewById(R.id.etType);
		tv_WorkStatus = (TextView) findViewById(R.id.etWorkStatus);
		tv_ExpectSalary = (TextView) findViewById(R.id.etExpectSalary);
		tv_ZiWoMiaoShu = (EditText) findViewById(R.id.etZiWoMiaoShu);
		ll_WorkStatus = (LinearLayout) findViewById(R.id.ll_WorkStatus);
		ll_ExpectSalary = (LinearLayout) findViewById(R.id.ll_ExpectSalary);		
		
		//设置按钮事件
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				checkLogin();				
			}
		});
		
		// The chosen string goes into tv_ExpectSalary unchanged; on submit it is URL-encoded and
		// sent as expectSalary.
		ll_ExpectSalary.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Dialog dialog = new AlertDialog.Builder(
						JobApplyRegisterActivity.this)
						.setIcon(R.drawable.ic_launcher)
						.setTitle("期望薪水")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
						.setItems(moneyStep,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										tv_ExpectSalary.setText(moneyStep[which]);
									}
								})				
						.create();
				dialog.show();								
			}
		});
		
		// The chosen label is later compared with entries 0 and 1 of R.array.states to turn it
		// into a numeric work-status code.
		ll_WorkStatus.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Dialog dialog = new AlertDialog.Builder(
						JobApplyRegisterActivity.this)
						.setIcon(R.drawable.ic_launcher)
						.setTitle("工作状态")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
						.setItems(R.array.states,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										tv_WorkStatus.setText(getResources()
												.getStringArray(R.array.states)[which]);
									}
								})
						.create();
				dialog.show();
			}
		});
		

	}
	//检查是否登录
	private void checkLogin(){
		int customerid = UserInfoUtil.getCurUserCustomerId(JobApplyRegisterActivity.this);  
		// A customer id of 0 is read as "no user logged in", so nothing is sent and the login
		// prompt opens.
		if(customerid == 0){
			showLoginDialog();
		}
		else
		{
			baoxianbaoanByJianjie();
		}
	
	}	
	//下载用户信息
	private void initUserInfo(String url)
	{
		// Uses the shared API queue from VolleyHelper, the same queue the disability and salary
		// requests use.
		mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,null
				
				, new Response.Listener<JSONObject>() {
			    @Override
			    public void onResponse(JSONObject response) {

			    	try {
			    		int ret =response.getInt("ret");
                        Log(response);

			    		// Fields are filled only when myCheckRet accepts the code; on -1 or -2 the
			    		// fields keep their current text.
			    		if(myCheckRet(ret,JobApplyRegisterActivity.this)){	    			
			    			JSONObject jsonobject = response.getJSONObject("data");

							tv_name.setText(jsonobject.getString("consumerName"));	//客户姓名						
							tv_Phone.setText(jsonobject.getString("mobilePhone1"));	//联系方式
			    			tv_Address.setText(jsonobject.getString("contactAddress"));	//联系地址
			    		}
			    		
					} catch (JSONException e) {
						// A missing key throws at that getString; fields set before it keep their
						// new values, and the warning dialog is shown.
						e.printStackTrace();
						showWarningDialog(JobApplyRegisterActivity.this);
					}		    		
			    }
			}, new Response.ErrorListener() {
			    @Override
			    public void onErrorResponse(VolleyError error) {
			        Log.e("sunhome", "login" + error.getMessage(), error);
			        showWarningDialog(JobApplyRegisterActivity.this);
			    }
			});
		
		mQueue.add(jsonObjectRequest);

	}
	
	/**
	 * Returns false only for -1 and for -2, which also clears stored login data and opens the
	 * app-wide login dialog. Every other code counts as success; for example, 0 and 5 both return
	 * true.
	 */
	protected boolean myCheckRet(int ret, Context context) {
		boolean hasConnection = false;
		Log.i(TAG, "ret:" + ret);
		switch (ret) {
			case -1:
				break;
			case -2:
				// -2：用户未登录，清除登录信息并弹出登录对话框
				Log.i("sunhome","the ret is -2");
				clearPrefence();
				SunHomeApplication.Instance.showLoginDailog(context);
				break;
			default:
				hasConnection = true;
				break;
		}
		return hasConnection;
	}
		
		
	/**
	 * Reads the form, maps and encodes it into the submitJobApply query string, shows a spinner
	 * and sends the request; it runs only after checkLogin finds a non-zero customer id.
	 */
	private void baoxianbaoanByJianjie()
	{		
		
		String workStatus = tv_WorkStatus.getText().toString().trim();
		String expectSalary = tv_ExpectSalary.getText().toString().trim();
		String phoneNum = tv_Phone.getText().toString().trim();
		String desc = tv_ZiWoMiaoShu.getText().toString().trim();
		
        String urlString = WorldData.BaseHttp+"/MyService/submitJobApply";
        String authMark = UserInfoUtil.getCurUserAuthMark(this);
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String workStatusUtf8="";
        String expectSalaryUtf8 = "";
        String descUtf8="";
        try {
        	// Maps the status text to a code: states[0] gives "1", states[1] gives "2", and any
        	// other text, including an empty field, gives "3".
        	if(getResources().getStringArray(R.array.states)[0].equals(workStatus))
        		workStatusUtf8 = "1";
        	else if(getResources().getStringArray(R.array.states)[1].equals(workStatus))
        		workStatusUtf8 = "2";
        	else
        		workStatusUtf8 = "3";
			// The salary and description can contain non-ASCII text and are spliced into the URL,
			// so they are percent-encoded as UTF-8.
			expectSalaryUtf8 = URLEncoder.encode(expectSalary, "UTF-8");
	    	descUtf8 = URLEncoder.encode(desc, "UTF-8");
		} catch (Exception e) {
			
		}


		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        String comefrom;
        // The source code depends on the device class reported by Utils.isPad: "6" for a pad, "3"
        // otherwise.
        if(Utils.isPad(wm)) {
            comefrom = "6";
        } else {
            comefrom = "3";
        }

		// comefrom is joined into the format pattern before formatting, and cata_type is fixed at
		// 6. For example, customerId 42 becomes "customerId=42" through %d.
		String cmdString = String.format("%s?authMark=%s&customerId=%d&comefrom="+comefrom+"&cata_type=6&contact_phone=%s&expectSalary=%s&workStatus=%s&desc=%s", urlString,
				authMark, customerId,phoneNum,expectSalaryUtf8,workStatusUtf8, descUtf8);
		
		Log(urlString);

		pdDialog = new ProgressDialog(this);
		pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdDialog.setMessage("正在努力提交中");
		pdDialog.setProgress(100);
		pdDialog.setIndeterminate(false);
		pdDialog.setCancelable(true);
		// Cancelling with the back key cancels the Volley request, so its response and error
		// callbacks are not delivered afterwards.
		pdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stringRequest.cancel();
			}
		});
		pdDialog.show();

		// No method is given, so the request is sent as GET with the whole form in the query
		// string.
		stringRequest = new StringRequest(cmdString, new Response.Listener<String>() {
	        @Override
	        public void onResponse(String response) {
	            Log.d("hb", "response:"+response);
				if (pdDialog.isShowing() && pdDialog != null) {
					pdDialog.dismiss();
				}
				try {
					JSONObject obj = new JSONObject(response);
					// "desc" is read before "ret", so a reply without "desc" goes to the catch
					// block even when ret is 0.
					String desc = obj.getString("desc");
					int ret =obj.getInt("ret");
					// ret 0 shows the server's "data" text and closes the screen 1500 ms later.
					// ret -1 shows "desc" as a success toast. Any other code shows "desc" as an
					// error.
					if(ret == 0)
					{
						ToastHelper.showSuccessToast(JobApplyRegisterActivity.this, obj.getString("data"), 1);
						finishWithDelay(1500);
					}
					else if(ret == -1)
					{
						ToastHelper.showSuccessToast(JobApplyRegisterActivity.this, desc, 1);
					}else{
						ToastHelper.showErrorToast(JobApplyRegisterActivity.this, desc, 0);
					}
				}catch(Exception e)
				{
					Toast.makeText(JobApplyRegisterActivity.this, "求职登记失败，请重登录或检查网络", Toast.LENGTH_LONG).show();
				}
	        }
	    }, new Response.ErrorListener() {
	        @Override
	        public void onErrorResponse(VolleyError error) {
	            Log.e("hb", error.getMessage(), error);
				// The network-error toast appears only if the spinner was still up; if the user
				// already cancelled it, the failure is only logged.
				if (pdDialog.isShowing() && pdDialog != null) {
					pdDialog.dismiss();
					Toast.makeText(JobApplyRegisterActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
				}
	        }
	    });
		
		// This local queue hides the field of the same name, but both come from the same
		// VolleyHelper instance.
		RequestQueue mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
		mQueue.add(stringRequest);
		
	}
	
	
	//下载残疾人基本信息
	private void initDiabledInfo(String disabledUrl)
	{		
		
		mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(disabledUrl,null, new Response.Listener<JSONObject>() {
			    @Override
			    public void onResponse(JSONObject response) {

			    	try {
			    		int ret =response.getInt("ret");

			    		Log.i("sunhome","the response111 is "+response);

			    		// On an accepted code, fills the ID number, household address, disability
			    		// class and household class fields from the "data" object.
			    		if(myCheckRet(ret,JobApplyRegisterActivity.this)){	    			
			    			JSONObject jsonobject = response.getJSONObject("data");
			    			tv_IdentifyNo.setText(jsonobject.getString("idNumber"));
							tv_HujiAddress.setText(jsonobject.getString("houseaddress"));
							tv_Type.setText(jsonobject.getString("disclass"));
			    			tv_Cate.setText(jsonobject.getString("houseclass"));		    			

			    		}
					} catch (JSONException e) {
						e.printStackTrace();
						showWarningDialog(JobApplyRegisterActivity.this);
					}		    		
			    }
			}, new Response.ErrorListener() {
			    @Override
			    public void onErrorResponse(VolleyError error) {
			        Log.e("sunhome", "login" + error.getMessage(), error);
			        showWarningDialog(JobApplyRegisterActivity.this);
			    }
			});
		
			mQueue.add(jsonObjectRequest);
	}

	/**
	 * Asks the user to log in; "登陆" opens LoginWithPasswordActivity with a plain startActivity,
	 * and both buttons close the dialog.
	 */
	protected void showLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("未登陆，请登陆后再继续");
		builder.setPositiveButton("登陆", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent it = new Intent(JobApplyRegisterActivity.this, LoginWithPasswordActivity.class);
				startActivity(it);
				dialog.dismiss();

			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SunHomeApplication.Instance.cancelDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


        // Reads the credentials again so that both profile requests use whatever login is stored
        // now.
        String authMark = UserInfoUtil.getCurUserAuthMark(this);
        int customerId = UserInfoUtil.getCurUserCustomerId(this);

        url = WorldData.BaseHttp +"/MyService/qryCustomerInfoById?";
        url = url +"authMark="+authMark+"&customerId="+customerId;
		initUserInfo(url);
		disabledUrl = WorldData.BaseHttp +"/MyService/qryCustomerInfoDisabledById?";
		disabledUrl = disabledUrl +"authMark="+authMark+"&customerId="+(customerId);
		initDiabledInfo(disabledUrl);

	}
	
	public void getMoneyStep()
	{	
		// The base-data category is named by this Chinese label, so it is URL-encoded before it
		// goes into the query.
		String type = "期望薪水";
		
		try {
			type = URLEncoder.encode(type, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String authMark = UserInfoUtil.getCurUserAuthMark(JobApplyRegisterActivity.this);
		int customerId = UserInfoUtil.getCurUserCustomerId(JobApplyRegisterActivity.this);
		String url = WorldData.BaseHttp+"/MyService/queryBaseDate?authMark="+authMark+"&customerId="+customerId+"&type="+type;
		GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<ServiceTypeWrapper>(
				Request.Method.GET, url, ServiceTypeWrapper.class,"",
				new Response.Listener<ServiceTypeWrapper>() {
					@Override
					public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
						int ret=serviceTypeWraper.getRet();
						mListServiceType=serviceTypeWraper.getData();
						// On ret 0 the options are the entries' names in server order; three
						// entries give a three-item picker. Any other ret, or a network error,
						// falls back to R.array.salaries.
						if(ret ==0)
						{
							String[] step = new String[mListServiceType.size()];
							for(int i=0;i<mListServiceType.size();i++)
							{
								step[i] =mListServiceType.get(i).name;
								Log.i("sunhome","name:"+step[i]);
							}
							moneyStep=step;
						}else{
							moneyStep = getResources().getStringArray(R.array.salaries);
						}					           
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("sunhome", "onResponse" + error);	
						moneyStep = getResources().getStringArray(R.array.salaries);
					}
				});

		// The tag lets this request be cancelled through the queue by TAG.
		serviceTypeWrapperQuest.setTag(TAG);// 设置tag
		VolleyHelper.getInstance(JobApplyRegisterActivity.this)
				.getAPIRequestQueue().add(serviceTypeWrapperQuest);

	}
	


}
