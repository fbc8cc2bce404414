/*
 * Cancels the order named by the "order_id" extra. The button joins the ticked reason checkboxes
 * and the free text into one reason, URL-encodes it, and builds the cancel URL with the user's
 * customer id and auth mark. It then queues a Volley GsonRequest. A ret of 0 returns RESULT_OK
 * with the order id and "cancelOrder"="success" and finishes; any other ret toasts desc, and a
 * network error shows a toast plus a warning dialog.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 取消订单界面
 */
public class CancelOrderActivity extends BaseActivity {

    /**
     * Request code callers can pass to startActivityForResult to receive the RESULT_OK data set on
     * a successful cancel.
     */
    public final static int REQ_CANCEL_ORDER = 998;
    private String order_id;
    private int customerId;
    private String authMark;

    CheckBox checkBox1;
    CheckBox checkBox2;
    CheckBox checkBox3;
    EditText otherEditText;
    Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelorder);
        // Read once here and reused by every click, so a change of user while this screen is open
        // is not picked up.
        order_id = getIntent().getStringExtra("order_id");
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);
        initTopView();

        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkBox3);

        otherEditText = (EditText) findViewById(R.id.other);
        cancelButton = (Button) findViewById(R.id.bt_cancelOrder);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new progress dialog is shown on each click and dismissed in both the response
                // and error listeners.
                final ProgressDialog progressDialog = ProgressDialog.show(CancelOrderActivity.this, "", "正在努力加载中");

                // Starts with a space. Example: boxes 1 and 3 ticked with labels X and Y plus
                // other text Z gives " X。Y。Z". With nothing ticked and no text, the reason is just
                // the space.
                String mCancelReason = " ";
                if (checkBox1.isChecked())
                    mCancelReason = mCancelReason + checkBox1.getText().toString() + "。";
                if (checkBox2.isChecked())
                    mCancelReason = mCancelReason + checkBox2.getText().toString() + "。";
                if (checkBox3.isChecked())
                    mCancelReason = mCancelReason + checkBox3.getText().toString() + "。";
                mCancelReason = mCancelReason + otherEditText.getText().toString();
                Log.i(TAG, "mCancelReason:" + mCancelReason);
                try {
                    // UTF-8 URL encoding turns spaces into "+" and percent-encodes the other
                    // characters so the reason can sit in the query string. If encoding throws,
                    // the raw text is used.
                    mCancelReason = URLEncoder.encode(mCancelReason, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = WorldData.GetCancelOrderURL(Integer.toString(customerId), authMark, order_id, mCancelReason);
                // Method 0 is Volley's GET, so all data travels in the URL built above.
                GsonRequest<OrderOperateResult> customerAddressWrapperQuest = new GsonRequest<>(0, url, OrderOperateResult.class, "", new Response.Listener<OrderOperateResult>() {

                    @Override
                    public void onResponse(OrderOperateResult response) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        Log.i(TAG, "response.ret:" + response.ret);
                        // Only ret 0 counts as success; the caller is told through the result
                        // Intent, not by a toast.
                        if (response.ret == 0) {
                            Intent data = new Intent();
                            data.putExtra("order_id", order_id);
                            data.putExtra("cancelOrder", "success");
                            setResult(RESULT_OK, data);
                            Log.i(TAG, "order_id:" + order_id);
                            finish();
                        } else {
                            Toast.makeText(CancelOrderActivity.this, response.desc, Toast.LENGTH_LONG).show();
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        Log.i(TAG, "onResponse:" + error.toString());
                        ToastHelper.showInfoToast(CancelOrderActivity.this, error.toString(), 0);
                        // The error string is toasted first, then BaseActivity's warning dialog is
                        // shown, and the screen stays open for a retry.
                        showWarningDialog(CancelOrderActivity.this);
                    }
                });
                // Tagging with TAG lets the queue cancel this request by tag.
                customerAddressWrapperQuest.setTag(TAG);
                VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue().add(customerAddressWrapperQuest);

            }
        });

    }

    private void initTopView() {
        inittopview();
        setLlBackVisibility(true);
        mTvTitle = (TextView) findViewById(R.id.tv_top_title);
        mTvTitle.setText("取消订单");
    }

    /**
     * Gson fills the private ret and desc fields from the response JSON. The outer class reads
     * them directly, which works because the class is nested in it.
     */
    public class OrderOperateResult {
        private int ret;
        private String desc;
    }

}
