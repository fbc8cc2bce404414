/*
 * Builds a home-service order form with a title bar, rows for choosing time, address and extra
 * requests, and a submit button. onCreate sets the layout, wires the views and sends a GET request
 * for nearby suppliers. That request only logs each supplier name and shows a warning dialog on
 * error. The time row opens a date-time picker that writes into mTvTime. The address and
 * more-requests rows start other activities, and onActivityResult reads their results by result
 * code. Submit only closes the screen.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.VendorProfile;
import com.calbetor.sunhome.jdcl.entity.VendorProfileWrapper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.List;

public class BiddingInfoActivity extends  BaseActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biddingserviceinfo);
        initTopView();
        initView();
        // Runs after the views are wired, so the error callback can show a dialog over a ready
        // layout.
        test();
    }

    final String TAG = "BiddingInfoActivity";
    RequestQueue mQueue;

    void test() {
        // Builds the query from WorldData.BaseHttp with fixed lng, lat and typeId values, plus the
        // current user's street id and customer id read through UserInfoUtil.
        String url = WorldData.BaseHttp+"/BaseData/qryNearbySupplier?lng=121.597649&lat=31.204105&typeId=79&serviceStreet="+
                UserInfoUtil.getCurUserHouseStreetId(this)+"&customerId="+UserInfoUtil.getCurUserCustomerId(this);

        // Volley runs this GsonRequest, which parses the response into VendorProfileWrapper and
        // passes it to the listener below on success or the error listener on failure.
        GsonRequest<VendorProfileWrapper> vendorProfileWrapperQuest = new GsonRequest<VendorProfileWrapper>(
                Request.Method.GET,
                url,
                VendorProfileWrapper.class,
                "",
                new Response.Listener<VendorProfileWrapper>() {
                    @Override
                    public void onResponse(VendorProfileWrapper vendorProfileTypeWraper) {
                        Log.i("sunhome","onResponse");

                        Log.i("sunhome","ret:"+vendorProfileTypeWraper.getRet());
                        Log.i("sunhome","desc:"+vendorProfileTypeWraper.getDesc());

                        List<VendorProfile> listVendorProfile = vendorProfileTypeWraper.getData();
                        // Supplier names are only written to the log; nothing on screen is filled
                        // from this response.
                        for (VendorProfile vendorProfile:listVendorProfile) {
                            Log.i("sunhome","Name:"+vendorProfile.getSupplier_name());
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("sunhome","onResponse"+error);
                        // On any Volley error, the failure is logged and a warning dialog is shown
                        // on this activity.
                        showWarningDialog(BiddingInfoActivity.this);
                    }
                });

        // Tagging with TAG lets Volley's RequestQueue.cancelAll(TAG) cancel this request.
        vendorProfileWrapperQuest.setTag(TAG);
        // Adds the request to the API queue kept by VolleyHelper, created with the application
        // context so the queue does not hold this activity.
        VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue().add(vendorProfileWrapperQuest);

    }

    TextView mTvTitle;
    LinearLayout mLlChoiceTime;
    LinearLayout mLlChoiceAddress;
    LinearLayout mLlChoiceMore;
    TextView mTvChoiceTime;
    TextView mTvChoiceAddress;
    TextView mTvChoiceMore;
    Button mBtSubmitOrder;
    TextView mTvTime;
    TextView mTVAddress;


    private void initView() {
        mBtSubmitOrder = (Button) findViewById(R.id.bt_submitOrder);
        mBtSubmitOrder.setOnClickListener(mOnClickListener);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTVAddress = (TextView) findViewById(R.id.tv_homeAddress);
        mLlChoiceTime = (LinearLayout) findViewById(R.id.ll_choiceTime);
        mLlChoiceTime.setOnClickListener(mOnClickListener);
        mLlChoiceAddress = (LinearLayout) findViewById(R.id.ll_choiceAddress);
        mLlChoiceAddress.setOnClickListener(mOnClickListener);
        mLlChoiceMore = (LinearLayout) findViewById(R.id.ll_choiceMore);
        mLlChoiceMore.setOnClickListener(mOnClickListener);

    }

    private void initTopView() {
        inittopview();
        setTitleText("居家类服务");
        setLlBackVisibility(true);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_choiceTime: {
                    showDialog();
                    break;
                }
                case R.id.ll_choiceAddress: {
                    Intent it = new Intent(BiddingInfoActivity.this, AddAddressActivity.class);
                    // Both rows use request code 100. onActivityResult tells their results apart
                    // only by result code.
                    startActivityForResult(it, 100);
                    break;
                }
                case R.id.ll_choiceMore: {
                    Intent it = new Intent(BiddingInfoActivity.this, MoreRequestActivity.class);
                    startActivityForResult(it, 100);
                    break;
                }
                case R.id.bt_submitOrder:
                    // Submit only closes the activity; no order data is sent here.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    public void showDialog() {
        // Opens the picker at the current time. The chosen milliseconds are shown in a long toast
        // and written into mTvTime.
        DateTimePickerDialog dialog = new DateTimePickerDialog(BiddingInfoActivity.this, System.currentTimeMillis());
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
            public void OnDateTimeSet(AlertDialog dialog, long date) {
                Toast.makeText(BiddingInfoActivity.this, "您选择的日期是" + getStringDate(date), Toast.LENGTH_LONG).show();
                mTvTime.setText(getStringDate(date));
            }
        });
        dialog.show();
    }

    /**
     * Formats epoch milliseconds in the default time zone; the Long is accepted because
     * DateFormat.format takes a Number as milliseconds. For example, 0 gives "1970-01-01 00:00:00"
     * when the default zone is UTC. A new formatter is made on each call, so no SimpleDateFormat
     * instance is shared.
     */
    public static String getStringDate(Long date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(date);
        return dateString;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode. 120 carries the address and 220 carries extra
        // requests; any other code is ignored. super is called after the branch in every case.
        switch (resultCode) {
            case 120:
                String community = data.getExtras().getString("community");
                String detail = data.getExtras().getString("detail");
                // Community and detail are joined with no separator between them.
                mTVAddress.setText(community + detail);
                break;
            case 220:
                mRequest = data.getExtras().getString("request");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the extra-request text from the 220 result; the code shown only stores it.
     */
    String mRequest;
}
