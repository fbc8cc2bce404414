/*
 * Shows one job's details and submits the current user's application for it. The job arrives
 * either as a parcelable extra or, when opened from a push, is fetched by id; both paths end in
 * initData, which fills the text views and defaults the phone field to the user's own number. The
 * submit button first checks that a customer id exists, then sends a GET request built from the
 * stored auth mark, customer id, job id, a device-origin code and the encoded phone. The job
 * field, the progress dialog and the pending request are shared between these steps, so initView
 * must run before any data is shown.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.calbetor.sunhome.jdcl.entity.JobDetailWraper;
import com.calbetor.sunhome.jdcl.entity.JobInfoData;
import com.calbetor.sunhome.jdcl.fragment.OrderFragment;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class JobDetailAndApplyActivity extends BaseActivity {

    private int jobListPosition = 0;

    //from msg
    private boolean isFromMsg = false;


    private TextView tvCoperation;
    private TextView tvJobName;
    private TextView tvJobNature;
    private TextView tvDisability_1;
    private TextView tvDisability_2;
    private TextView tvDisability_3;
    private TextView tvEduLevel;
    private TextView tvSalary;
    private TextView tvAge;
    private TextView tvBenefits;
    private TextView tvAddress;
    private TextView tvJobMark;
    private Button btnSubmit;
    private EditText etPhone;

    JsonObjectRequest objRequest;
    /**
     * Kept as a field so the progress dialog's cancel listener can cancel the submission that is
     * in flight.
     */
    private StringRequest stringRequest;
	/**
	 * A new dialog is created for each submission; both the response and error listeners dismiss
	 * it.
	 */
	private ProgressDialog pdDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_job_detail_and_apply);

        inittopview();
        setTitleText("岗位信息详情");

        initView();

        //数据是从推送 消息列表 分岗位列表进来的
        //isfromPush 表示从推送进来的
        //isFromMsg 表示从消息列表进来的
        //从推送进来 ，传进来的值只有id ,通过id 获取岗位详情
        //从消息列表进来，传进来的值直接就是当前的岗位对象

        boolean isFromPush = getIntent().getBooleanExtra("isFromPush",false);
        // Push messages carry only the job id, so the views stay empty until requestData's
        // response calls initData.
        if(isFromPush){

            String id = getIntent().getStringExtra("id");
            requestData(id);

        }else {

            boolean isFromMsg = getIntent().getBooleanExtra("isFromMsg",false);
            if(isFromMsg){

                // Both branches read the same "data" extra, so the message-list and job-list
                // entries behave the same way.
                job = getIntent().getParcelableExtra("data");

            }else {

                job = getIntent().getParcelableExtra("data");
            }


            // initData reads fields of the job directly, so it needs a non-null parcelable under
            // "data".
            initData(job);
            
        }
        
        // Every tap goes through checkLogin, which decides between the login dialog and the actual
        // submission.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLogin();
            }
        });
    }
    
    /**
     * Set either from the intent or from the fetch response, and read by the submit method for the
     * job id it sends.
     */
    JobInfoData job;

    //请求数据 ， 初始化视图
    private void requestData(String id) {

        // The id is appended to the query string as received, without encoding.
        String url = WorldData.BaseHttp + "/BaseData/queryJobInfoByID?id="+id;

        Class c = JobDetailWraper.class;

        // Dismissed by whichever listener runs first, so the dialog stays up for the whole fetch.
        final ProgressDialog progressDialog = ProgressDialog.show(JobDetailAndApplyActivity.this, "", "正在努力加载中");

        GsonRequest<JobDetailWraper> serviceTypeWrapperQuest = new GsonRequest<JobDetailWraper>(Request.Method.GET, url, c, "",
                new Response.Listener<JobDetailWraper>() {
                    @Override
                    public void onResponse(JobDetailWraper serviceTypeWraper) {

                        if (progressDialog.isShowing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // A response without data leaves job null, so later submit taps return
                        // without sending anything.
                        if (serviceTypeWraper.data == null) {
                            Toast.makeText(JobDetailAndApplyActivity.this, "数据错误", Toast.LENGTH_LONG).show();
                        } else {

                            job = serviceTypeWraper.data ;
                            initData(job);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }

                Toast.makeText(JobDetailAndApplyActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });

        // The tag lets callers cancel this request through the queue, together with any other
        // requests that share the tag.
        serviceTypeWrapperQuest.setTag("MessageList");

        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }


    /**
     * Must run before initData, because initData writes into these fields.
     */
    private void initView() {

        tvCoperation = (TextView) findViewById(R.id.coperation);
        tvJobName = (TextView) findViewById(R.id.jobName);
        tvJobNature = (TextView) findViewById(R.id.jobNature);
        tvDisability_1 = (TextView) findViewById(R.id.disablityType_1);
        tvDisability_2 = (TextView) findViewById(R.id.disablityType_2);
        tvDisability_3 = (TextView) findViewById(R.id.disablityType_3);
        tvEduLevel = (TextView) findViewById(R.id.eduLevel);
        tvSalary = (TextView) findViewById(R.id.salary);
        tvAge = (TextView) findViewById(R.id.age);
        tvBenefits = (TextView) findViewById(R.id.benefits);
        tvAddress = (TextView) findViewById(R.id.address);
        tvJobMark = (TextView) findViewById(R.id.jobMark);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
    }


    //初始化控件数据
    private void initData(JobInfoData data) {

        tvCoperation.setText(data.company);

        tvJobName.setText(data.name);

        tvJobNature.setText(data.nature);

        tvDisability_1.setText(data.disability_type1);
        tvDisability_2.setText(data.disability_type2);
        tvDisability_3.setText(data.disability_type3);

        tvEduLevel.setText(data.eduLevel);

        tvSalary.setText(data.salary);

        tvAge.setText(data.age);

        tvBenefits.setText(data.fringe_benefits);

        tvAddress.setText(data.address);

        tvJobMark.setText(data.mark);


        //默认是当前登录用户的电话
        etPhone = (EditText) findViewById(R.id.etPhone);

        etPhone.setText(UserInfoUtil.getCurUserMobliePhone(this));

    }


    /**
     * Formats a millisecond timestamp in the device's default time zone; for example 0 in UTC
     * gives "1970-01-01 00:00:00".
     */
    public static String getStringDate(Long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(date);
        return dateString;
    }


    /**
     * 点击提交岗位申请
     */
    private void baoxianbaoanByJianjie() {

        String urlString = WorldData.BaseHttp + "/MyService/submitJobApply";
        // The auth mark and customer id come from the stored login; customer id 0 is never sent,
        // because checkLogin stops that case first.
        String authMark = UserInfoUtil.getCurUserAuthMark(this);
        int customerId = UserInfoUtil.getCurUserCustomerId(this);

        // From a push the job is known only once its fetch succeeds; until then nothing is sent.
        if (job == null) {
            return;
        }
        int id = job.id;
        String customerPhone = etPhone.getText().toString().trim();

        String comefrom;

        // The origin code sent to the server is "6" when Utils.isPad reports a tablet and "3"
        // otherwise.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        if (Utils.isPad(wm)) {

            comefrom = "6";
        } else {
            comefrom = "3";
        }


        // The phone is trimmed first, so input made only of spaces also counts as empty and no
        // request is sent.
        if (customerPhone.length() == 0) {

            Toast.makeText(this, "请输入手机号码，谢谢！", Toast.LENGTH_LONG).show();

        } else {


            Log.i(TAG, "customerPhone:" + customerPhone);

            try {
                // Encoding keeps characters such as '+' or spaces from breaking the query string;
                // if it fails, the unencoded text is sent.
                customerPhone = URLEncoder.encode(customerPhone, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            Log.i(TAG, "customerPhone:" + customerPhone);


            // comefrom is concatenated into the format itself, so the placeholders take, in order,
            // the url, auth mark, customer id, job id and phone; for customer 12 and job 34 the
            // query reads
            // authMark=…&customerId=12&content_id=34&comefrom=3&cata_type=5&contact_phone=….
            String cmdString = String.format("%s?authMark=%s&customerId=%d&content_id=%d&comefrom=" + comefrom + "&cata_type=5&contact_phone=%s",
                    urlString, authMark, customerId, id, customerPhone);

            // 请求地址含登录凭证，日志中只输出接口地址
            Log.i("hb", "cmdString:" + urlString);


            pdDialog = new ProgressDialog(this);
            pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pdDialog.setMessage("正在努力提交中");
            pdDialog.setProgress(100);
            pdDialog.setIndeterminate(false);
            // Cancelable, so a back press triggers the listener below and cancels the request;
            // Volley then delivers neither callback.
            pdDialog.setCancelable(true);

            pdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                    stringRequest.cancel();

                }
            });
            pdDialog.show();

            // A StringRequest built with only a URL uses GET, so every parameter travels in the
            // query string.
            stringRequest = new StringRequest(cmdString,

                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            Log.d("hb", "response:" + response);

                            if (pdDialog.isShowing() && pdDialog != null) {

                                pdDialog.dismiss();
                            }

                            try {
                                // A body that is not JSON, or that lacks "ret" or "desc", throws
                                // here and ends in the generic failure toast below.
                                JSONObject obj = new JSONObject(response);

                                final String message = obj.getString("ret");

                                final String desc = obj.getString("desc");

                                // "0" means success; "-2" means the server rejected the login, so
                                // the user is sent to log in; any other code shows the server's
                                // desc text.
                                if (message.equalsIgnoreCase("0")) {


                                    Toast.makeText(JobDetailAndApplyActivity.this, "申请成功", Toast.LENGTH_LONG).show();

                                    // Flags the order list for a refresh, then closes this screen
                                    // 1500 ms later instead of at once.
                                    OrderFragment.setRefresh();
                                    finishWithDelay(1500);

                                }else if(message.equalsIgnoreCase("-2")){

                                    showLoginDialog();

                                } else {

                                    Toast.makeText(JobDetailAndApplyActivity.this, desc, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {

                                Toast.makeText(JobDetailAndApplyActivity.this, "申请失败，请重登录或检查网络",
                                        Toast.LENGTH_LONG).show();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("hb", error.getMessage(), error);

                    // The toast appears only while the dialog is still showing, so it follows
                    // dialog state rather than every error.
                    if (pdDialog.isShowing() && pdDialog != null) {

                        pdDialog.dismiss();

                        Toast.makeText(JobDetailAndApplyActivity.this, "网络不给力，请稍后再试",
                                Toast.LENGTH_LONG).show();

                    }
                }
            });

            // The queue comes from the application context, so it does not depend on this
            // activity's context.
            RequestQueue mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();

            mQueue.add(stringRequest);

        }

    }


    private void checkLogin() {

        // A customer id of 0 is treated as not logged in.
        int customerid = UserInfoUtil.getCurUserCustomerId(this);

        if (customerid == 0) {


            // 用户未登录
            showLoginDialog();

        } else {


            baoxianbaoanByJianjie();
        }

    }


    /**
     * 显示登录对话框
     */
    protected void showLoginDialog() {

        // Also reached from the submit response when the server returns "-2", not only from
        // checkLogin.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("未登陆，请登陆后再继续");

        builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // Opens the login screen on top of this one; after logging in, the user returns
                // here and can tap submit again.
                Intent it = new Intent(JobDetailAndApplyActivity.this, LoginWithPasswordActivity.class);
                JobDetailAndApplyActivity.this.startActivity(it);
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
}
