/*
 * Fills a booking form with the first address the API returns and a default time, and lets the
 * user change either. It submits the booking as one GET whose query carries every field. Three
 * sources feed the address, and all end in setCustomerAddress: the initial query,
 * AddAddressActivity when no address exists, and CustomerAddressActivity otherwise. setServiceTime
 * sets mServiceTime and the label together, so the stored time always matches what is shown.
 * submitOrder checks only the address, since a time is set in onCreate.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.tabactivity.OrderListActivity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 生活服务确认预约: books the service list "serviceId" (a service without a schedule) at the chosen
 * address and time, then opens the order list.
 */
public class HomeServiceOrder_SureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the intent and sent as serviceListId.
     */
    private String mServiceId;
    /**
     * Null until an address is loaded or chosen; submitOrder refuses to send while it is null.
     */
    private CustomerAddress mCustomerAddress;
    private Date mServiceTime;

    private TextView mTvCustomerName;
    private TextView mTvCustomerPhone;
    private TextView mTvCustomerAddress;
    private TextView mTvServiceTime;
    private EditText mEtRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_service_order_sure);
        mServiceId = getIntent().getStringExtra("serviceId");
        inittopview();
        setLlBackVisibility(true);
        setTitleText("确认预约");
        ((TextView) findViewById(R.id.tv_order_servic_type)).setText(sunHomeApplication.orderInfo.getServiceTypeName());
        mTvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        mTvCustomerPhone = (TextView) findViewById(R.id.tv_customer_phone);
        mTvCustomerAddress = (TextView) findViewById(R.id.tv_customer_address);
        mTvServiceTime = (TextView) findViewById(R.id.tv_service_time);
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        findViewById(R.id.ll_modify_customer_address).setOnClickListener(this);
        mTvServiceTime.setOnClickListener(this);
        findViewById(R.id.bt_submitOrder).setOnClickListener(this);

        // 默认明天上午9点
        Calendar calendar = Calendar.getInstance();
        // Example: whenever the screen opens, the default time is the next day at 09:00:00. The
        // milliseconds keep their current value, but formatting drops them.
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        setServiceTime(calendar.getTime());
        queryDefaultAddress();
    }

    private void setServiceTime(Date date) {
        mServiceTime = date;
        mTvServiceTime.setText(DateUtil.dateToString(date, "yyyy-MM-dd HH:mm"));
    }

    private void setCustomerAddress(CustomerAddress address) {
        mCustomerAddress = address;
        mTvCustomerName.setText(address.getReceiverName());
        mTvCustomerPhone.setText(address.getPhoneNumber());
        mTvCustomerAddress.setText(address.getDetailAddress());
    }

    private void queryDefaultAddress() {
        String url = WorldData.BaseHttp + "/MyService/qryCustomerArea?authMark=" + UserInfoUtil.getCurUserAuthMark(this)
                + "&customerId=" + UserInfoUtil.getCurUserCustomerId(this);
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<CustomerAddress>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<CustomerAddress> data) {
                // Only the first returned address becomes the default. An empty list shows a
                // prompt and leaves mCustomerAddress null.
                if (data != null && data.size() > 0) {
                    setCustomerAddress(data.get(0));
                } else {
                    mTvCustomerAddress.setText("请添加服务地址");
                }
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                showErrorToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_modify_customer_address:
                // With no address yet, the user adds one (request 120); otherwise the user picks
                // from the list (request 230).
                if (mCustomerAddress == null) {
                    startActivityForResult(new Intent(this, AddAddressActivity.class), 120);
                } else {
                    startActivityForResult(new Intent(this, CustomerAddressActivity.class), 230);
                }
                break;
            case R.id.tv_service_time:
                Calendar start = Calendar.getInstance();
                // The picker shows year through minute and hides seconds. The earliest choice is
                // the moment the picker opens.
                new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {
                        setServiceTime(date);
                    }
                }).setType(new boolean[]{true, true, true, true, true, false}).setTitleText("选择服务时间")
                        .setRangDate(start, null).build().show();
                break;
            case R.id.bt_submitOrder:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. 23 is a pick from CustomerAddressActivity and 25 a save
        // from AddAddressActivity; both must carry the address as the "data" extra.
        if ((resultCode == 23 || resultCode == 25) && data != null && data.getParcelableExtra("data") != null) {
            setCustomerAddress((CustomerAddress) data.getParcelableExtra("data"));
        }
    }

    private void submitOrder() {
        if (mCustomerAddress == null) {
            showErrorToast("请填写地址信息");
            return;
        }
        // Used only to choose comefrom: 6 on a pad, 3 otherwise.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The time is URL-encoded because the formatted value contains a space and colons. The
        // same value is sent as both start and end time.
        String time = Uri.encode(DateUtil.dateToString(mServiceTime, "yyyy-MM-dd HH:mm:ss"));
        // The remark is encoded the same way. request receives null params, so this query is used
        // exactly as built, with no second encoding.
        String url = WorldData.BaseHttp + "/MyService/orderBookingApeal?authMark=" + UserInfoUtil.getCurUserAuthMark(this)
                + "&customerId=" + UserInfoUtil.getCurUserCustomerId(this)
                + "&serviceWay=1&comefrom=" + (Utils.isPad(wm) ? 6 : 3)
                + "&groupId=60&typeId=" + sunHomeApplication.orderInfo.getServiceTypeId()
                + "&detailId=0&custAreaId=" + mCustomerAddress.getId()
                + "&serviceListId=" + mServiceId
                + "&extra_type=0&extra_info=" + Uri.encode(mEtRemark.getText().toString())
                + "&car_start_time=" + time + "&car_end_time=" + time;
        showLoadingDlg();
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<String>() {
            @Override
            public void onSuccess(ZHHttpResult result, String s) {
                closeLoadingDlg();
                showSuccessToast(result.getDesc());
                startActivity(new Intent(getApplicationContext(), OrderListActivity.class));
                finish();
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
            }
        });
    }
}
