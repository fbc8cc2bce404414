/*
 * Shows the user's profile menu. Each row tap either asks the user to log in or sends a server
 * query whose reply decides which screen opens next. Login state lives in uiserCID.
 * setUserInformation rebuilds it from UserInfoUtil on create, on resume, after logout and after
 * every returned activity result, and isLogined reads it. Before each query the handlers re-read
 * customerId and authMark, append them to a WorldData.BaseHttp URL and queue a Volley request. A
 * server "ret" of -2 means the login has expired and the user is asked to log in again; parse and
 * network failures end in the warning dialog.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.entity.CustomerAddressWrapper;
import com.calbetor.sunhome.jdcl.fragment.MoreSettingFragment;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.WarningDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivityCx extends BaseActivity {
    private final String TAG = "MyProfileActivityCx";
    /**
     * Request code for the login screen opened from the expired-login dialog. onActivityResult
     * does not branch on it, so every code leads to the same header refresh.
     */
    private final int LOG_ID = 0x65;

    private RequestQueue mQueue;

    /**
     * Replaced wholesale by the list from the latest qryCustomerArea reply; its size picks between
     * the address list screen and the add-address screen.
     */
    List<CustomerAddress> mListCustomerAddress = new ArrayList<CustomerAddress>();

    private TextView moreSetting;
    private TextView loginTxt;
    private View normalFrame;
    private LinearLayout login,logout;
    private MoreSettingFragment moreSettingFragment;
    /**
     * The empty string means signed out; otherwise it holds the decimal customer id, e.g. "42".
     * setUserInformation fills it and the -2 handlers blank it.
     */
    private String uiserCID;
    private LinearLayout mLlServiceAddress;
    private LinearLayout mllScore;
    /**
     * customerId and authMark are re-read from UserInfoUtil just before each request, so a login
     * finished on another screen is picked up.
     */
    int customerId ;
    String authMark ;
    LinearLayout mFeedBack = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initialListener attaches listeners to the views initView
        // looks up; in the other order those fields would still be null.
        setContentView(R.layout.myprofilefragment);
        initView();
        initialListener();
    }

    private void initialListener() {
        LinearLayout ly = (LinearLayout)findViewById(R.id.layout_more_setting);
        ly.setClickable(true);
        ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreSetting();
            }
        });

        // When signed in, the server is asked whether the session still holds before the profile
        // detail opens. When signed out, the password login opens with request code 1, so
        // onActivityResult refreshes the header on return.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isLogined()){
                    checkUserLoginInfo();

                }else{
                    Intent it = new Intent(MyProfileActivityCx.this,LoginWithPasswordActivity.class);
                    startActivityForResult(it,1);
                }
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while signed out does nothing. After the stored user data is cleared,
                // setUserInformation rereads the store and redraws the header and the logout row.
                if(isLogined()){

                    logout();
                    UserInfoUtil.clearAll(MyProfileActivityCx.this);
                    setUserInformation();
                }
            }
        });

        mLlServiceAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerId = UserInfoUtil.getCurUserCustomerId(MyProfileActivityCx.this);
                authMark = UserInfoUtil.getCurUserAuthMark(MyProfileActivityCx.this);
                // Service-area query; isHavingAddress uses the reply to choose between listing
                // addresses and adding the first one.
                String url = WorldData.BaseHttp
                        + "/MyService/qryCustomerArea?authMark="
                        + authMark
                        + "&customerId=" + customerId;
                Log.i("sunhome", "the url is " + url);
                isHavingAddress(url);
            }
        });

        mllScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerId = UserInfoUtil.getCurUserCustomerId(MyProfileActivityCx.this);
                authMark = UserInfoUtil.getCurUserAuthMark(MyProfileActivityCx.this);
                // Customer-info query; its data object supplies the credit totals that MyScore
                // shows.
                String url = WorldData.BaseHttp + "/MyService/qryCustomerInfoById?authMark="+ authMark
                        + "&customerId=" + customerId;
                Log.i("sunhome", "the url is " + url);
                getScore(url);
            }
        });

        mFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLogin();
            }
        });
    }

    /**
     * Asks the server whether the stored session is still valid. ret -2 prompts a login, resets
     * the header text and blanks uiserCID, so isLogined turns false. Any other ret, -1 included,
     * opens MyProfileActivity. A reply with no integer "ret" throws JSONException and shows the
     * warning dialog, as does any Volley error.
     */
    private void checkUserLoginInfo(){
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);
        String url = WorldData.BaseHttp + "/MyService/qryCustomerInfoDisabledById?customerId=" + customerId
                + "&authMark=" + authMark;

        // The queue is fetched from VolleyHelper again on every call; the field is simply
        // overwritten each time.
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int ret = response.getInt("ret");
                            Log.i("sunhome", "the response is " + response);
                            if (-2 == ret) {
                                showLoginDialog();
                                loginTxt.setText("立即登陆");
                                uiserCID = "";
                            } else {
                                Intent it = new Intent(MyProfileActivityCx.this, MyProfileActivity.class);
                                startActivityForResult(it, 1);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showWarningDialog(MyProfileActivityCx.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("sunhome", "login" + error.getMessage(), error);
                showWarningDialog(MyProfileActivityCx.this);

            }
        });

        mQueue.add(jsonObjectRequest);
    }

    /**
     * Reads the cached string, not UserInfoUtil. It reflects state as of the last
     * setUserInformation call or -2 reply.
     */
    private Boolean isLogined(){
        return !Utils.isEmpty(uiserCID);
    }

    protected void logout(){}

    private void showMoreSetting() {
        Intent intent = new Intent(this, MoreSettingActivity.class);
        startActivityForResult(intent, 1);
    }
    /**
     * Gate for the feedback row: a stored customer id of exactly 0 prompts a login, and any other
     * value opens MoreRequestActivity.
     */
    private void checkLogin()
    {
        int customerid= UserInfoUtil.getCurUserCustomerId(this);
        if (customerid==0)
        {
            showLoginDialog();
        }
        else
        {
            Intent it =  new Intent(this, MoreRequestActivity.class);
            startActivity(it);
        }
    }

    /**
     * Not-logged-in prompt. Its login button uses startActivity, so no result comes back; onResume
     * refreshes the header instead.
     */
    protected void showLoginDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("未登陆，请登陆后再继续");
        builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent it = new Intent(MyProfileActivityCx.this,LoginWithPasswordActivity.class);
                startActivity(it);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Loads the user's credits and hands them to MyScore. On success data.usercredits and
     * data.usedcredits are read as strings, e.g. "120" and "30". They are passed as the "nowScore"
     * and "usedScore" extras that MyScore reads. A missing data object or field throws
     * JSONException and shows the warning dialog. ret -2 is handled as in checkUserLoginInfo.
     */
    private void getScore(String url) {
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int ret = response.getInt("ret");
                            Log.i("sunhome", "the response is " + response);
                            if (-2 == ret) {
                                showLoginDialog();
                                loginTxt.setText("立即登陆");
                                uiserCID = "";
                            } else {
                                JSONObject jsonobject = response.getJSONObject("data");
                                String userdcredits = jsonobject.getString("usercredits");
                                String usedcredits = jsonobject.getString("usedcredits");

                                Intent it = new Intent(MyProfileActivityCx.this, MyScore.class);
                                it.putExtra("nowScore",userdcredits);
                                it.putExtra("usedScore",usedcredits);
                                startActivityForResult(it, 1);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showWarningDialog(MyProfileActivityCx.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("sunhome", "login" + error.getMessage(), error);
                showWarningDialog(MyProfileActivityCx.this);
            }
        });

        mQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the service address list; the next screen is chosen later in the success callback,
     * not by the returned boolean. The progress dialog is shown before the request is queued and
     * is dismissed on both the success and error paths. A successful reply goes through checkRet,
     * so ret -1 or -2 stops there and any other ret navigates.
     */
    protected boolean isHavingAddress(String url){
        Class<CustomerAddressWrapper> clazz = CustomerAddressWrapper.class;
        final ProgressDialog progressDialog = ProgressDialog.show(this, "","正在努力加载中");

        GsonRequest<CustomerAddressWrapper> customerAddressWrapperQuest = new GsonRequest<CustomerAddressWrapper>(
                Request.Method.GET, url, clazz,"",
                new Response.Listener<CustomerAddressWrapper>() {
                    @Override
                    public void onResponse(CustomerAddressWrapper customerAddressWrapper) {
                        // Checked first, so a dialog that is no longer showing is left alone.
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Log.i("sunhome", "onResponse");
                        Log.i("sunhome", "ret:" + customerAddressWrapper.getRet());
                        Log.i("sunhome", "desc:" + customerAddressWrapper.getDesc());

                        int ret = customerAddressWrapper.getRet();
                        if(checkRet(ret,MyProfileActivityCx.this)){
                            mListCustomerAddress = customerAddressWrapper.getData();
                            Log.i("sunhome","the size is " + mListCustomerAddress.size());

                            // An empty list, e.g. size 0 for an account with no addresses, opens
                            // AddAddressActivity instead of the list.
                            if(mListCustomerAddress.size() > 0){
                                Intent itent =  new Intent(MyProfileActivityCx.this,CustomerAddressActivity.class);
                                // Sets an action string on the explicit intent; the component
                                // class still decides which screen opens.
                                itent.setAction("com.zte.sunhome.fragment.MyProfileFragment");

                                startActivity(itent);
                            }else{
                                Intent itent = new Intent(MyProfileActivityCx.this,AddAddressActivity.class);
                                startActivity(itent);
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("sunhome", "onResponse" + arg0);
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Toast.makeText(MyProfileActivityCx.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
                showWarningDialog(MyProfileActivityCx.this);
            }
        });

        // The TAG tag lets Volley's cancelAll(TAG) drop this request.
        customerAddressWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue().add(customerAddressWrapperQuest);
        return false;
    }

    /**
     * Maps a server ret to continue or stop. -1 stops silently; -2 stops after clearCookie and the
     * expired-login dialog; any other value, e.g. 0 or 1, returns true.
     */
    @Override
    protected boolean checkRet(int ret,Context context){
        boolean b = true;
        switch(ret){
            case -1:
                b = false;
                break;
            case -2:
                b = false;
                Log.i("sunhome","the ret is -2");
                clearCookie();
                showLoginDailog(context);
                break;
        }
        return b;
    }


    @Override
    public void showWarningDialog(Context context) {
        final WarningDialog warningDialog = new WarningDialog(context,"警告","当前网络不给力，请稍后再试","确定","取消");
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

    @Override
    protected void showLoginDailog(final Context context) {
        Log.i("sunhome","the  ret is -2  showLoginDailog " );
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("登录失效，请登陆后再继续");
        builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent it = new Intent(MyProfileActivityCx.this,LoginWithPasswordActivity.class);
                startActivityForResult(it,LOG_ID);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Looks up every view the listeners use, then draws the header from the stored user through
     * setUserInformation.
     */
    private void initView(){
        inittopview();
        super.setTitleText("我的信息");
        super.setLlBackVisibility(true);

        moreSetting = (TextView)findViewById(R.id.pro_more_setting);
        loginTxt =(TextView)findViewById(R.id.login_txt);
        normalFrame = findViewById(R.id.my_profile_normal);
        mFeedBack = (LinearLayout)findViewById(R.id.ll_feedback);

        login = (LinearLayout)findViewById(R.id.ll_login);
        logout = (LinearLayout)findViewById(R.id.layout_log_out);
        mLlServiceAddress = (LinearLayout) findViewById(R.id.ll_service_address);
        mllScore = (LinearLayout)findViewById(R.id.ll_score);
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);
        setUserInformation();

    }

    private void setUserInformation(){
        int id = UserInfoUtil.getCurUserCustomerId(this);
        // A stored id of 0 or below becomes "", meaning signed out; id 42 becomes "42". The
        // leading ""+ turns either branch of the conditional into a String.
        uiserCID =""+ ((id <= 0)?"":id);

        if (Utils.isEmpty(uiserCID))
        {
            loginTxt.setText("立即登陆");
            logout.setVisibility(View.GONE);
        }
        else
        {
            Log.i("sunhome","login customename");
            loginTxt.setText(UserInfoUtil.getCurUserName(this));
            logout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("sunhome","check1111111.");
        setUserInformation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also refreshes on resume, which covers logins made through screens started without a
        // result, such as the one from showLoginDialog.
        setUserInformation();
    }
}
