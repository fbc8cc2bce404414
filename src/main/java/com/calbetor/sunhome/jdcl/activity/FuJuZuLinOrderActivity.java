/*
 * Builds a rental order for one assistive device. The device is taken from the "device" intent
 * extra, and the first fixed point is fetched and shown. The user picks lease start and end dates
 * within the coming year, and each pick passes through isTimeValid. That check rejects times
 * before now and keeps the start before the end, against whichever date is already set.
 * isParamsValid here only requires both dates, and submitOrder then sends destination, device id
 * and both dates as millisecond timestamps. Tapping the device row opens its detail screen.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.FuJuDeviceBean;
import com.calbetor.sunhome.jdcl.entity.StableAddressBean;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.ZHGlideUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 辅具租赁
 */
public class FuJuZuLinOrderActivity extends FuJuFuWuOrderBaseActivity implements View.OnClickListener {

    /**
     * Null until requestStableAddressList succeeds. Only the first entry is shown and used as the
     * destination.
     */
    private List<StableAddressBean> mStableAddressBeanList;
    private TextView mStartTimeTv,mEndTimeTv;
    /**
     * Both dates are set only after passing isTimeValid. While either is null, isParamsValid
     * blocks the submit.
     */
    private Date mStartDate;//租赁开始日期
    private Date mEndDate;//租赁结束日期
    private FuJuDeviceBean mFuJuDeviceBean;

    @Override
    public int getContentLayoutId() {
        return R.layout.content_fuju_zulin_order;
    }

    @Override
    protected void onSubmitBtnClicked() {
        if(isParamsValid()){
            queryAssistiveCount();
        }
    }

    @Override
    protected void submitOrder() {
        super.submitOrder();
        // There is no upload step, so the parameters are sent as soon as the base step returns.
        submitOrder(initSubmitOrderParams());
     }

    /**
     * Requires a loaded address list and both dates to be non-null. The lease times are
     * Date.getTime() milliseconds written as decimal strings, and "destination" is left out when
     * the list is empty.
     */
    private Map<String,String> initSubmitOrderParams(){
        Map<String,String> params = new HashMap<>();
        //目的地址
        if(!mStableAddressBeanList.isEmpty()){
            StableAddressBean stableAddressBean = mStableAddressBeanList.get(0);
            params.put("destination",""+stableAddressBean.getId());
        }
        params.put("extraType",""+ mFuJuDeviceBean.getId());

        params.put("leaseStartTime",""+mStartDate.getTime());
        params.put("leaseEndTime",""+mEndDate.getTime());

        return params;
    }

    @Override
    public void initCtrls() {
        super.initCtrls();
        mFuJuDeviceBean = getIntent().getParcelableExtra("device");
        if(mFuJuDeviceBean == null){
            showErrorToast("尚未选择维修的辅具类别,请选择");
            finish();
        }else{
            mStartTimeTv = (TextView) findViewById(R.id.id_start_time_tv);
            mEndTimeTv = (TextView) findViewById(R.id.id_end_time_tv);
            // These placeholders stay until a valid date is picked and replaces them.
            mStartTimeTv.setText("点击选择起始日期");
            mEndTimeTv.setText("点击选择结束日期");

            mStartTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 means the start date. Any other value, here 2, is treated as the end
                    // date.
                    showTimerPicker(1);
                }
            });
            mEndTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimerPicker(2);
                }
            });

            showSelectedDevice(mFuJuDeviceBean);
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        requestStableAddressList();
    }

    @Override
    protected int initRequestCount() {
        return 1;
    }

    @Override
    protected boolean isParamsValid() {
        // The start date is checked first, so only one toast appears when both dates are missing.
        boolean b = false;
        if(mStartDate == null){
            showErrorToast("请选择租赁起始日期");
        }else if(mEndDate == null){
            showErrorToast("请选择租赁结束日期");
        }else{
            b = true;
        }
        return b;
    }

    /**
     * 获取固定维修点
     */
    protected void requestStableAddressList(){
        ZHHttpUtil.getInstance().request(getStableAddressRequestUrl(), null, new ZHHttpCallBack<List<StableAddressBean>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<StableAddressBean> data) {
                closeLoadingDlg();
                // An empty result is treated as a failure and closes the screen, since the order
                // needs a destination.
                if(data != null && !data.isEmpty()){
                    mStableAddressBeanList = data;
                    StableAddressBean defaultStableAddress = data.get(0);
                    showStableAddress(defaultStableAddress);
                }else{

                    showErrorToast("获取固定维修点失败");
                    finish();
                }
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlgImmediately();
                finish();
                showErrorToast("" +msg);
            }

            @Override
            public void onReloginAsked() {
                LogUtil.e(TAG, "requestStableAddressList    onReloginAsked");
                closeLoadingDlgImmediately();
                // The activity stays open behind the login dialog instead of finishing.
                showLoginDailog(FuJuZuLinOrderActivity.this);
            }
        });
    }

    private void showStableAddress(StableAddressBean stableAddressBean){
        LinearLayout layout = (LinearLayout) findViewById(R.id.id_stable_address_ll);
        // The arrow is hidden, so the fixed point is shown without any way to choose another.
        findViewById(R.id.id_right_arrow).setVisibility(View.GONE);
        //维修点名称
        TextView addressNameTv = (TextView) findViewById(R.id.id_address_name_tv);

        //维修点地址
        TextView addressDetailTv = (TextView) findViewById(R.id.id_address_detail_tv);

        //工作时间
        TextView addressWorkTv = (TextView) findViewById(R.id.id_work_time_tv);
        addressNameTv.setText(stableAddressBean.getName());
        addressDetailTv.setText(stableAddressBean.getAddress());
        addressWorkTv.setText("工作时间：" +stableAddressBean.getWork_time());
    }

    private void showSelectedDevice(FuJuDeviceBean deviceBean){
        // Unlike the repair screen, this one makes the device row clickable. onClick then opens
        // the device's detail screen.
        findViewById(R.id.id_device_ll).setOnClickListener(this);
        findViewById(R.id.id_details_tv).setVisibility(View.GONE);
        //辅具图标
        ImageView mDeviceIconIv = (ImageView) findViewById(R.id.id_icon_iv);
        //辅具名称
        TextView mDeviceNameTv = (TextView) findViewById(R.id.id_name_tv);
        //辅具描述
        TextView mDeviceDescTv = (TextView) findViewById(R.id.id_desc_tv);
        //辅具价格
        TextView mDevicePriceTv = (TextView) findViewById(R.id.id_price_tv);

        ZHGlideUtil.showImage(this,mDeviceIconIv,deviceBean.getImg());
        mDeviceNameTv.setText(deviceBean.getName());
        mDeviceDescTv.setText(deviceBean.getIntroduce());
        mDevicePriceTv.setText(deviceBean.getPrice());
    }

    private void showTimerPicker(final int pickType){
        //时间选择器
        Calendar startCal = Calendar.getInstance();
        // The selectable range runs from now to the same moment one year later.
        Calendar endCal = Calendar.getInstance();
        endCal.add(Calendar.YEAR,1);

        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                //判断时间是否有效
                if(isTimeValid(date,pickType == 1)){
                    String dateStr = DateUtil.dateToString(date,"yyyy-MM-dd");
                    if(pickType == 1){
                        mStartDate = date;
                        mStartTimeTv.setText(dateStr);
                    }else{
                        mEndDate = date;
                        mEndTimeTv.setText(dateStr);
                    }
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setTitleText(pickType == 1 ? "选择开始时间":"选择结束时间")
                .setRangDate(startCal, endCal)
                .setContentSize(18).build();
        pvTime.show();
    }

    private boolean isTimeValid(Date date, boolean isStartTime){
        boolean b = false;
        Date curDate = Calendar.getInstance().getTime();
        // Any time earlier than the current instant is rejected before the start and end are
        // compared.
        if(curDate.after( date)){
            showErrorToast("选择的时间须在今天之后");
        }else{
            //判断开始/结束时间是否有效
            if(isStartTime){

                // With no end chosen yet, any start passes. Because after() is strict, a start
                // equal to the end fails.
                b = mEndDate == null ?  true : mEndDate.after(date);
                if(!b){
                    showErrorToast("开始时间要在结束时间之前");
                }
            }else{

                // The same rule applies in reverse. The end must be strictly later than an already
                // chosen start.
                b = mStartDate == null ?  true : mStartDate.before(date);
                if(!b){
                    showErrorToast("结束时间要在开始时间之后");
                }
            }
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the device row is handled. Clicks from any other view are ignored.
        switch (id){
            case R.id.id_device_ll:
                FuJuDeviceDetailActivity.showFuJuDeviceDetailActivity(this,mFuJuDeviceBean);
                break;
        }
    }
}
