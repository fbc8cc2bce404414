/*
 * Runs an insurance claim report form: the fields are pre-filled from the stored user profile, and
 * the time field starts at the current moment. Choosing the accident policy calls getTreeInfo. It
 * walks a category tree from root pid "0" into the node named 意外险 and then opens a multi-choice
 * dialog, and the ticked names fill the reason field. The submit button goes through checkLogin,
 * which either offers a login or calls baoxianbaoanByJianjie to send the form as a URL-encoded GET
 * over the shared Volley queue. A second path, baoxianBaoan, posts similar fields as a JSON body
 * to a fixed address. The fields reason, showFlags and yiwaixian carry the dialog's data between
 * the network callback, onCreateDialog and the dialog's buttons.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonObject;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.fragment.OrderFragment;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.DateTimePickerDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoxianBaoanActivity extends BaseActivity {

	private static final String TAG = "BaoxianBaoanActivity";
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog; the home-policy listener
	 * passes the literal 1, which is the same dialog.
	 */
	private static final int DIALOG = 1;
	private EditText etIdentifyNo;
	private EditText etReportorName;
	private EditText etPhone;
	private EditText etAddress;
	private EditText etReason;
	private TextView tvDateTime;
	private RadioButton rbHomeSecure;
	private RadioButton rbExpSecure;
	private Button btnSubmit;
	/**
	 * Kept as a field so the progress dialog's cancel listener can reach the request that was
	 * created after that listener.
	 */
	JsonObjectRequest objRequest;
	private ProgressDialog pdDialog = null;
	private List<ServiceType_Cx> mListServiceName = null;
	/**
	 * reason and showFlags are parallel arrays of equal length, both replaced just before
	 * showDialog so that onCreateDialog reads a matching pair.
	 */
	public String[] reason;
	public boolean[] showFlags;
	private StringRequest stringRequest;
	/**
	 * Comma-joined names of the ticked reasons, rewritten on every tick and copied into etReason
	 * only when OK is pressed; being static, it is shared across instances of this activity.
	 */
	private static String yiwaixian;
	private LinearLayout ll_booknum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoxian_baoan);

		inittopview();
		setTitleText("保险报案");
		initView();

		// Both submit paths split this text on a space into date and time, so the field must
		// always hold the "yyyy-MM-dd HH:mm:ss" form.
		tvDateTime.setText(getStringDate(System.currentTimeMillis()));
		tvDateTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTimeDialog();
			}
		});
		
		// For the accident policy the reason can only come from the dialog, so the field is
		// cleared and locked, and every click fetches the tree again from the root.
		rbExpSecure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etReason.setText("");
				etReason.setEnabled(false);
				getTreeInfo("0");
			}
		});
		// For the home policy the reason is typed freely; removeDialog drops the cached dialog so
		// that the next showDialog rebuilds it through onCreateDialog.
		rbHomeSecure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etReason.setText("");
				etReason.setEnabled(true);
				removeDialog(1);
			}
		});
		// Tapping the reason row reopens the category selection, but only while the accident
		// policy is checked.
		ll_booknum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(rbExpSecure.isChecked()){
					etReason.setText("");
					etReason.setEnabled(false);
					getTreeInfo("0");
				}
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkLogin();
			}
		});
	}

	/**
	 * Must run before the listeners in onCreate are attached, because they and the pre-fill below
	 * dereference these fields.
	 */
	private void initView() {
		etIdentifyNo = (EditText)findViewById(R.id.etIdentifyNo);
		etReportorName = (EditText)findViewById(R.id.etReportorName);
		etPhone = (EditText)findViewById(R.id.etPhone);
		etAddress = (EditText)findViewById(R.id.etAddress);
		etReason = (EditText)findViewById(R.id.etReason);
		tvDateTime = (TextView)findViewById(R.id.tvDateTime);
		rbHomeSecure = (RadioButton)findViewById(R.id.rbHomeSecure);
		rbExpSecure = (RadioButton)findViewById(R.id.rbExpSecure);
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		ll_booknum = (LinearLayout)findViewById(R.id.ll_booknum);


		//输入框预加载用户身份证号、用户姓名、用户移动电话号码。输入框都可编辑，编辑完成后点提交。
		String identifyNo = UserInfoUtil.getCurUserCardId(this);
		String reportorName = UserInfoUtil.getCurUserName(this);
		String phone = UserInfoUtil.getCurUserMobliePhone(this);

		etIdentifyNo.setText(identifyNo);
		etReportorName.setText(reportorName);
		etPhone.setText(phone);
	}
	
	/**
	 * The picker opens at the current time; the listener rejects any later moment.
	 */
	public void showTimeDialog(){
		DateTimePickerDialog dialog = new DateTimePickerDialog(BaoxianBaoanActivity.this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener()
        {
         @Override
         public void OnDateTimeSet(AlertDialog dialog,long date)
         {
        	 // A moment ten minutes ahead fails this test, so the user sees a warning and the
        	 // field is set to now rather than to the picked value.
        	 if(date <= System.currentTimeMillis()){
        		 Toast.makeText(BaoxianBaoanActivity.this, "您选择的日期是" + getStringDate(date), Toast.LENGTH_LONG).show();
        	 } else {
        		 Toast.makeText(BaoxianBaoanActivity.this, "您选择的日期在当前日期之后，请重新选择！", Toast.LENGTH_LONG).show();
        		 date = System.currentTimeMillis();
        	 }
          tvDateTime.setText(getStringDate(date));
         }
        });
		dialog.show();
	}
	/**
	 * Builds a new formatter on each call with the default locale and time zone and gives a
	 * 24-hour time with seconds; the long from callers is boxed into the Long parameter.
	 */
	public static String getStringDate(Long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString;
	}
	@SuppressWarnings({ "static-access", "deprecation" })
	private void baoxianBaoan(){

		//输入框的数据由上至下为：身份证、申请人、申请人联系电话、出险地址、出险时间、具体出险原因
		String strDateTime = tvDateTime.getText().toString();
		// Index 1 exists only if the text contains a space, which getStringDate guarantees for
		// values it produced.
		String strDate = strDateTime.split(" ")[0];
		String strTime = strDateTime.split(" ")[1];
		String url = "http://203.0.113.10:8080/message/DataInterface";
		
		JsonObject joData1 = new JsonObject();
		joData1.addProperty("RequestType", "00");
		joData1.addProperty("IdentifyNo", etIdentifyNo.getText().toString());
		joData1.addProperty("ReportorName", etReportorName.getText().toString());
		joData1.addProperty("PhoneNumber", etPhone.getText().toString());
		joData1.addProperty("DamageAddress", etAddress.getText().toString());
		joData1.addProperty("DamageName", etReason.getText().toString());
		joData1.addProperty("DamageStartDate", strDate);
		joData1.addProperty("DamageStartHour", strTime);
		joData1.addProperty("AppointTime", getStringDate(System.currentTimeMillis()));
		// "03" marks the home policy and "27" is sent whenever the home radio is not checked.
		joData1.addProperty("riskCode", rbHomeSecure.isChecked() ? "03" : "27");
		joData1.addProperty("subScribeNo", "201506240008");
		joData1.addProperty("baoanid", "12");


		// The Gson tree is rebuilt as an org.json object because Volley's JsonObjectRequest takes
		// that type as its body.
		JSONObject jo = null;
		try {
			jo = new JSONObject(joData1.toString());
			Log.i("hb", "jo:" + jo.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// The dialog is cancellable; cancelling it cancels the in-flight request, and Volley then
		// delivers neither the response nor the error callback.
		pdDialog = new ProgressDialog(this);
		pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdDialog.setMessage("正在努力提交中");
		pdDialog.setProgress(100);
		pdDialog.setIndeterminate(false);
		pdDialog.setCancelable(true);
		pdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				objRequest.cancel();
			}
		});
		pdDialog.show();
		// With a non-null body, this constructor of JsonObjectRequest sends a POST.
		objRequest = new JsonObjectRequest(
				url,jo,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						System.out.println("----------:" + obj);
						Log.i("hb", "baoxian response:" + obj.toString());
						if(pdDialog.isShowing()  && (pdDialog != null)) pdDialog.dismiss();

						try {
							// Success means a "message" value equal to "success" in any case; a
							// missing key throws JSONException, which the catch below reports as a
							// failure.
							if (obj.getString("message").equalsIgnoreCase("success")) {
								Toast.makeText(BaoxianBaoanActivity.this, "提交成功", Toast.LENGTH_LONG).show();
								Thread.currentThread().sleep(1500);
								OrderFragment.setRefresh();
								BaoxianBaoanActivity.this.finish();
							} else {
								Toast.makeText(BaoxianBaoanActivity.this, "提交失败，请检查数据填写是否正确", Toast.LENGTH_LONG).show();
							}
						}catch (Exception e){
							Toast.makeText(BaoxianBaoanActivity.this, "提交失败，请检查数据填写是否正确", Toast.LENGTH_LONG).show();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("hb", error.getMessage(), error);
						// The network toast appears only while the progress dialog is still
						// showing.
						if(pdDialog.isShowing()  && (pdDialog != null)) {
							pdDialog.dismiss();
							Toast.makeText(BaoxianBaoanActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
						}
					}
				}
		);
		RequestQueue mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
		mQueue.add(objRequest);
	}

	/**
	 * Sends the claim as query parameters to the service under WorldData.BaseHttp, after checking
	 * that every typed field is filled.
	 */
	private void baoxianbaoanByJianjie(){
		
		final String identifyNo = etIdentifyNo.getText().toString().trim();
		final String reportorName = etReportorName.getText().toString().trim();
		final String phoneNum = etPhone.getText().toString().trim();
		final String address = etAddress.getText().toString().trim();
		final String reason = etReason.getText().toString().trim();
		
		// Each of the five fields is trimmed first, so input made only of spaces counts as empty;
		// the time field is not checked because it always holds a value.
		if(identifyNo.length() == 0 || reportorName.length() == 0 || phoneNum.length() == 0
				|| address.length() == 0 || reason.length() == 0){
			
			Toast.makeText(BaoxianBaoanActivity.this, "请提供完整信息", Toast.LENGTH_LONG).show();
			
			return;//防止继续请求
		}
		
		String strDateTime = tvDateTime.getText().toString();
		String strDate = strDateTime.split(" ")[0];
		String strTime = strDateTime.split(" ")[1];
		final String riskCode = rbHomeSecure.isChecked()?"03":"27";
		//识别请求来自pad，还是手机(3为手机、6为pad)
		String urlString = WorldData.BaseHttp + "/MyService/submitInsurance";
		String authMark = UserInfoUtil.getCurUserAuthMark(BaoxianBaoanActivity.this);
	    int customerId = UserInfoUtil.getCurUserCustomerId(BaoxianBaoanActivity.this);
	    WindowManager wm = (WindowManager) BaoxianBaoanActivity.this.getSystemService(Context.WINDOW_SERVICE);
	    String comefrom;
	    boolean isPad = Utils.isPad(wm);
	    if(isPad)	comefrom = "6";
	    else		comefrom = "3";
	    // Defaults stay empty if encoding throws; UTF-8 is always supported in Java, so every
	    // value is normally encoded.
	    String identifyNo_utf8 = "";
		String reportorName_utf8 = "";
		String address_utf8 = "";
		String reason_utf8 = "";
		String strDate_utf8 = "";
		String strTime_utf8 = "";
		String riskCode_utf8 = "";
		String comefrom_utf8 = "";
		String phoneNum_utf8 = "";
		try {//特殊字符处理
			identifyNo_utf8 = URLEncoder.encode(identifyNo, "UTF-8");
			reportorName_utf8 = URLEncoder.encode(reportorName, "UTF-8");
			address_utf8 = URLEncoder.encode(address, "UTF-8");
			reason_utf8 = URLEncoder.encode(reason, "UTF-8");
			strDate_utf8 = URLEncoder.encode(strDate, "UTF-8");
			strTime_utf8 = URLEncoder.encode(strTime, "UTF-8");
			riskCode_utf8 = URLEncoder.encode(riskCode, "UTF-8");
			comefrom_utf8 = URLEncoder.encode(comefrom, "UTF-8");
			phoneNum_utf8 = URLEncoder.encode(phoneNum, "UTF-8");
		} catch (Exception e) {
		}

	    // Encoding turns spaces into '+' and escapes separators, so an address such as "Room 1&2"
	    // goes out as "Room+1%262" and cannot split into an extra parameter; customerId is written
	    // with %d.
	    String cmdString = String.format("%s?authMark=%s&customerId=%d&" +
				"identifyNo=%s&reportorName=%s&phoneNumber=%s&" +
				"damageAddress=%s&damageName=%s&damageStartDate=%s&damageStartHour=%s&" +
				"riskCode=%s&comefrom=%s",
                    urlString, authMark, customerId,
                    identifyNo_utf8, reportorName_utf8, phoneNum_utf8,
                    address_utf8, reason_utf8, strDate_utf8, strTime_utf8,
                    riskCode_utf8, comefrom_utf8);
		// Only the base URL is logged, not the query that carries the personal fields.
		Log.i("hb","cmdString:"+urlString);

		pdDialog = new ProgressDialog(this);
		pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdDialog.setMessage("正在努力提交中");
		pdDialog.setProgress(100);
		pdDialog.setIndeterminate(false);
		pdDialog.setCancelable(true);
		pdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				stringRequest.cancel();
			}
		});
		pdDialog.show();
		// This constructor of StringRequest, with no method argument, issues a GET.
		stringRequest = new StringRequest(cmdString,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("hb", "response:"+response);
						if(pdDialog.isShowing()  && (pdDialog != null)) pdDialog.dismiss();
						try {
	                       // The reply must be JSON with "ret" and "desc". "0" shows desc and
	                       // closes the screen, "-1" shows the server's desc, and any other code
	                       // shows a generic failure. Non-JSON text or a missing key lands in the
	                       // catch.
	                       JSONObject obj = new JSONObject(response);
	                       String message = obj.getString("desc");
	                       String ret = obj.getString("ret");
	                       if(ret.equals("0")){
	                    	   Toast.makeText(BaoxianBaoanActivity.this, message, Toast.LENGTH_LONG).show();
	                    	   
	                    	   // The calling thread waits 1.5 s before the order list is flagged
	                    	   // for refresh and the screen finishes.
	                    	   Thread.currentThread().sleep(1500);
	                           
	                           OrderFragment.setRefresh();
							   BaoxianBaoanActivity.this.finish();
	                       }else if (ret.equals("-1")){
        				   Toast.makeText(BaoxianBaoanActivity.this, message, Toast.LENGTH_LONG).show();
	                       }
	                       else{
	                    	   Toast.makeText(BaoxianBaoanActivity.this, "保险提交失败，请重登录或检查网络", Toast.LENGTH_LONG).show();
	                       }
						}catch (Exception e){
							Toast.makeText(BaoxianBaoanActivity.this, "保险提交失败，请重登录或检查网络", Toast.LENGTH_LONG).show();
						}
						
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("hb", error.getMessage(), error);
						if(pdDialog.isShowing()  && (pdDialog != null)) {
							pdDialog.dismiss();
							Toast.makeText(BaoxianBaoanActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
						}
					}
				}
		);
		VolleyHelper.getInstance(BaoxianBaoanActivity.this).getAPIRequestQueue().add(stringRequest);
	}

	/**
	 * A stored customer id of 0 is treated as not logged in.
	 */
	private void checkLogin(){
		int customerid = UserInfoUtil.getCurUserCustomerId(BaoxianBaoanActivity.this);
		if(customerid == 0)
		{
			showLoginDialog();
		}
		else{
			baoxianbaoanByJianjie();
		}
	}

	/**
	 * The login button only starts the password login screen; the claim is not resent afterwards,
	 * so the user must tap submit again.
	 */
	protected void showLoginDialog() {  
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        
        builder.setTitle("未登陆，请登陆后再继续");  
  
        builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {  
  
            public void onClick(DialogInterface dialog, int whichButton) {  
  
            	Intent it = new Intent(BaoxianBaoanActivity.this, LoginWithPasswordActivity.class);
				startActivity(it);
                dialog.dismiss(); 
            }  
        });  
          
        //点击事件为取消按钮  
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
  
            public void onClick(DialogInterface dialog, int whichButton) {  
  
              dialog.dismiss();  
            }  
        });  
          
        AlertDialog dialog = builder.create();  
        dialog.show();  
    }  
	
	/**
	 * Called by showDialog the first time an id is shown. flags is the same array object as
	 * showFlags, so ticks change the shared state directly. An unknown id returns null.
	 */
	protected Dialog onCreateDialog(int id) {  
		Dialog dialog = null;
		final String[] m = reason;
		final boolean[] flags = showFlags;
		switch (id) {  
		case DIALOG:  
			AlertDialog.Builder builder = new AlertDialog.Builder(this);  
			builder.setTitle("出险原因选择");  
			builder.setMultiChoiceItems(m, flags, new DialogInterface.OnMultiChoiceClickListener() {
	            @Override  
	            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
	                // The joined text is rebuilt from scratch on each tick. With items A, B and C
	                // and ticks on A and C, the loop builds "A,C," and the trailing comma is cut,
	                // giving "A,C"; with nothing ticked the result is "".
	                flags[which] = isChecked;
	                String result = "";
	            	for (int i = 0; i < flags.length; i++) {
	    				if(flags[i]){
	    					result += m[i] + ",";
	    				}
	    			}
	            	if("".equals(result) || result == null){
	            		yiwaixian = "";
	            	}else{
	            		yiwaixian = result.substring(0, result.length() - 1);
	            	}
	            }  
	        });

	        builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
	            @Override  
	            public void onClick(DialogInterface dialog, int which) {  
	            	// Only OK copies the selection into the field; dismissing the dialog another
	            	// way leaves the reason unchanged.
	            	etReason.setText(yiwaixian);
	            }  
	        });
			
			dialog = builder.create();  
			break;
	
		default:  
			break;  
		}  
		return dialog;  
	
	} 
	
	/**
	 * 下载出险原因的树信息
	 * @param pid
	 */
	public void getTreeInfo(String pid){

		// Requests one level of the tree: the children of pid, with dataType fixed at 11.
		String url = WorldData.BaseHttp + "/Supplier/qryCommonTreeData";
		url += "?pid="+pid;
		url += "&dataType=11";
		Log.i("url", url);
		GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest =
				new GsonRequest<ServiceTypeWrapper>(
						Request.Method.GET,
						url, ServiceTypeWrapper.class, "",
						new Response.Listener<ServiceTypeWrapper>() {
							@Override
							public void onResponse(ServiceTypeWrapper serviceTypeWraper) {

								mListServiceName = serviceTypeWraper.getData();

								//查询pid=0这层时，取名为”意外险“节点的id作为pid再查询下一层树节点的数据
								//没有找到该节点就代表查询结束，可以直接弹窗选择了
								String nowId = "";
								// Both arrays are sized to this level's entry count, and names are
								// stored at the same index as their entry.
								int chooseNum = mListServiceName.size();
								String[] reasons = new String[chooseNum];
								boolean[] flags = new boolean[chooseNum];

								// At the root level the loop stops at the first entry with preId
								// "0" named 意外险 and keeps its id. Entries at a child level have a
								// different preId and fill the arrays instead.
								for (int i=0;i<chooseNum;i++){
									if("0".equals(mListServiceName.get(i).preId)){
										if("意外险".equals(mListServiceName.get(i).name)){//意外险的id
											nowId = String.valueOf(mListServiceName.get(i).id);
											break;
										}
									}else{//弹框需要的数据
										reasons[i] = mListServiceName.get(i).name;
										flags[i] = false;
									}
								}
								// Each matched level costs one more request before the dialog
								// appears. If nothing matches, nowId stays empty and the collected
								// names are shown.
								if("".equals(nowId)){//说明已经进入弹窗环节
									reason = reasons;
									showFlags = flags;
									showDialog(DIALOG);
								}else {
									getTreeInfo(nowId);
								}
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A failed lookup is only logged, so the user gets no dialog and the
						// reason field stays locked and empty.
						Log.i(TAG,"查询出险原因失败！");
					}
				});
		// The tag lets the queue cancel all of this screen's tree requests together through
		// cancelAll.
		serviceTypeWrapperQuest.setTag("BaoxianBaoanActivity");
		VolleyHelper.getInstance(BaoxianBaoanActivity.this ).getAPIRequestQueue().add(serviceTypeWrapperQuest);
	}
}
