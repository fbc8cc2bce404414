/*
 * Collects feedback text and sends it to /MyService/addSuggest as a GET query with the current
 * user's authMark and customerId. The text is URL-encoded; the other values are not. The top-bar
 * ll_sumit is the submit trigger. Its clickable state, and that of bt_ok, is turned off while a
 * request is in flight and turned back on by the response handlers and by onResume. sumit()
 * repeats the handler's checks and URL building but sets no activity result.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈Activity
 * 
 */
public class MoreRequestActivity extends BaseActivity{
    EditText mEtRequest=null;
    Button mBtRequest=null;
    private  RequestQueue mQueue;
    private TextView tv_top_title;
    private LinearLayout ll_back,ll_sumit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_request);
		initview();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Makes both triggers clickable again when the screen returns to the foreground, in case a
		// request left them disabled.
		mBtRequest.setClickable(true);
		ll_sumit.setClickable(true);
	}

	private void initview() {
	    ll_back=(LinearLayout) findViewById(R.id.ll_back);
	    ll_sumit=(LinearLayout) findViewById(R.id.ll_sumit);
	    ll_sumit.setVisibility(View.VISIBLE);
	    tv_top_title=(TextView) findViewById(R.id.tv_top_title);
	    tv_top_title.setText("意见反馈");
	    mEtRequest=(EditText) findViewById(R.id.et_feedback);
		mBtRequest=(Button) findViewById(R.id.bt_ok);
	    ll_sumit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strrequest=mEtRequest.getText().toString();
                Intent data=new Intent();
				data.putExtra("request", strrequest);
				// The result carries the typed text and is set before the empty check, so an empty
				// submission still leaves RESULT_OK for the caller if the screen is later closed.
				setResult(RESULT_OK, data);
				if(strrequest.equalsIgnoreCase("")){
					Toast.makeText(MoreRequestActivity.this, "意见为空，请重新输入", Toast.LENGTH_LONG).show();
				}else{
					// If encoding failed, contentUTF8 would stay "", so an empty "desc" would be
					// sent; UTF-8 is always available, so this does not happen in practice.
					String contentUTF8="";
					try {
						contentUTF8=URLEncoder.encode(strrequest,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
    			    String authMark = UserInfoUtil.getCurUserAuthMark(MoreRequestActivity.this);
    			    int customerId=UserInfoUtil.getCurUserCustomerId(MoreRequestActivity.this);
                	String url=WorldData.BaseHttp+"/MyService/addSuggest?";
                	// authMark is inserted as returned, without encoding; only the feedback text
                	// is encoded.
                	url+="authMark="+authMark+"&customerId="+customerId+"&desc="+contentUTF8;
    				feedback(url);
				}
			}
		});
	    ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	  /**
	   * Follows the same path as the ll_sumit handler but does not set an activity result before
	   * sending.
	   */
	  public void sumit(){
		    String strrequest=mEtRequest.getText().toString();
			if(strrequest.equalsIgnoreCase("")){
				Toast.makeText(MoreRequestActivity.this, "意见为空，请重新输入", Toast.LENGTH_LONG).show();
			}else{
				String contentUTF8="";
				try {
					contentUTF8=URLEncoder.encode(strrequest,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			    String authMark = UserInfoUtil.getCurUserAuthMark(MoreRequestActivity.this);
			      int customerId=UserInfoUtil.getCurUserCustomerId(MoreRequestActivity.this);
               	String url=WorldData.BaseHttp+"/MyService/addSuggest?";
               	url+="authMark="+authMark+"&customerId="+customerId+"&desc="+contentUTF8;
				feedback(url);
			}
	  }
	   protected void feedback(String url) {
		    	
		    	// Disabling both triggers before queueing stops repeated taps from sending the
		    	// same suggestion more than once while the request is pending.
		    	mBtRequest.setClickable(false);
		    	ll_sumit.setClickable(false);
		        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
		        
		        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
		        		url,null,
		        		new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								// ll_sumit is re-enabled as soon as any reply arrives. mBtRequest
								// is re-enabled only on success or on a JSON error, and the
								// network-error path re-enables only ll_sumit.
								ll_sumit.setClickable(true);
								try {
								    Log.i("sunhome", "response:"+response);
									int ret = response.getInt("ret");
									
									// A ret of -1 hands the server's "desc" to checkRet. If
									// checkRet returns false, the method returns early and the
									// screen stays open with ll_sumit usable.
									if(ret == -1){
										String desc = response.getString("desc");
										if(!checkRet(ret, MoreRequestActivity.this, desc))
											return;
									}else{
										//判断返回值
						            	if(!checkRet(ret,MoreRequestActivity.this)){				            		
						            		return;
						            	}
									}
		            		        Toast.makeText(MoreRequestActivity.this,"意见已上传" ,Toast.LENGTH_SHORT).show();
		            		        mBtRequest.setClickable(true);
		            		        // On success the activity closes, and the caller receives the
		            		        // RESULT_OK already set by the ll_sumit handler.
		            		        finish();
							  	
                                  	} catch (JSONException e) {
                                  		mBtRequest.setClickable(true);
										e.printStackTrace();
										showWarningDialog(MoreRequestActivity.this);
									}
									}
						      }, new Response.ErrorListener() {
		    					@Override
		    					public void onErrorResponse(VolleyError error) {
		    						ll_sumit.setClickable(true);
		    						Log.e("sunhome", "login" + error.getMessage(), error);
		    						showWarningDialog(MoreRequestActivity.this);
		    					}
		    				});
		                    

		    	mQueue.add(jsonObjectRequest);
		    }

	/**
	 * Both context-menu overrides only delegate to BaseActivity and add no behaviour.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

}
