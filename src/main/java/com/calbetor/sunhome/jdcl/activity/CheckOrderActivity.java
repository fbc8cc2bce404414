/*
 * Runs the order confirmation screen: it shows the vendor, service type and chosen time slots held
 * in the shared sunHomeApplication.orderInfo and selectCells, prices the order from a coupon
 * query, and fills in the receiver address. onCreate copies the ids and builds the views. initView
 * may start querySrvTypeByPid, whose answer adds at most one extra form (doctor, deaf-accompany or
 * car), each kept in its own holder. Every onResume runs initCoupon, which on success calls
 * initData and then getDefaultAddress; it also runs checkAidsApply, whose status gates the submit
 * button. sumitOrder validates whichever holder exists, builds one GET URL with all parameters and
 * opens OrderListActivity on success.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHVolleyParamUtil;
import com.calbetor.sunhome.jdcl.adapter.CheckOrderTimeAdapter;
import com.calbetor.sunhome.jdcl.entity.AidsAdpatEntity;
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.entity.CustomerAddressWrapper;
import com.calbetor.sunhome.jdcl.entity.DeafAccompanyHospitalEntity;
import com.calbetor.sunhome.jdcl.entity.base.BaseResponse;
import com.calbetor.sunhome.jdcl.entity.base.BaseStringResponse;
import com.calbetor.sunhome.jdcl.fragment.HomeFragment;
import com.calbetor.sunhome.jdcl.tabactivity.OrderListActivity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.NetworkHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHEncodeUtil;
import com.calbetor.sunhome.jdcl.views.ListViewForScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State set by one asynchronous callback and read by later ones: ids copied from orderInfo, the
 * coupon grant ids for the current slots, the aid application status and whichever extra-form
 * holder querySrvTypeByPid created.
 */
public class CheckOrderActivity extends BaseActivity {
    /**
     * Built by initData and reused as is by the refresh button, so a refresh re-runs the same
     * address query.
     */
    String addressurl;
    ListViewForScrollView timeList;
    TextView mTvCustomerPhone = null;
    TextView mTvCustomerAddress = null;
    TextView mTvCustomerName = null;

    /**
     * Copied from sunHomeApplication.orderInfo in onCreate and copied again for result codes 101
     * and 102; typeId goes into the submit URL.
     */
    int supId;
    int typeId;
    int serviceListId;// 服务列表id
    int detailId;// 排班详情id
    /**
     * sumitOrder reloads this from orderInfo's receiver address id before building its URL, so
     * that id is the one sent.
     */
    int custAreaId;
    
    Button mBtSubmitOrder;
    protected int orderId;
    /**
     * Assigned in initCoupon and sumitOrder; addCustomerArea and checkAidsApply use it without
     * assigning it, so they rely on initCoupon having run first.
     */
    private RequestQueue mQueue;

    TextView mTvOrderVendorName = null;
    TextView mTvOrderVendorAddress = null;
    TextView mTvOrderDate = null;
    TextView mTvOrderWeek = null;
    TextView mTvOrderTime = null;
    TextView mTvOrderPrice = null;
    TextView mTvServiceType = null;
    LinearLayout mLlModifyAddress = null;
    List<CustomerAddress> mListCustomerAddress = new ArrayList<>();
    Button mBtAddAddress = null;

    /**
     * Same list object as sunHomeApplication.selectCells; each map's "id" is joined into the
     * arrangeId and detailId parameters, and the first map's "startTime" supplies the date used by
     * the car form.
     */
    List<Map<String, Object>> selectCells;//预约的时间段
    /**
     * Maps service type names to drawable ids; filled once in onCreate.
     */
    Map<String,Integer> mIconMap = new HashMap<>();
    /**
     * Application status read by the submit click: "1" lets the order go through, "-1" is set when
     * the query returns no record, and any other value blocks it. The starting "0" therefore
     * blocks submission until checkAidsApply replaces it.
     */
    String AidsApply = "0";
    /**
     * Number of selected slots a coupon does not cover. It is reset to 0 on every resume; for
     * example, 3 slots and 2 returned coupons give 1.
     */
    int couponflag = 0;
    /**
     * Coupon grant ids from the latest coupon response, joined into the couponGrantId parameter by
     * sumitOrder.
     */
    List<String> couponGrantIdList = new ArrayList<>();
	/**
	 * Each form holder stays null unless querySrvTypeByPid chose that form; sumitOrder validates
	 * and sends only the non-null ones.
	 */
	private DeafAccompanyHolder mDeafAccompanyHolder;
	private YuYueDoctorHolder mYuYueDoctorHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without a network the screen shows a toast and closes before any layout or order data is
        // set up.
        if(!NetworkHelper.isConnected(this)) {
            showErrorToast("请检查网络");
            finish();
        }else {
            setContentView(R.layout.activity_checkorder);
            mIconMap.put("培训服务",R.drawable.order_icon7);
            mIconMap.put("其他",R.drawable.order_icon8);
            mIconMap.put("就业服务",R.drawable.order_icon6);
            mIconMap.put("爬楼机租用",R.drawable.order_icon5);
            mIconMap.put("健康咨询",R.drawable.order_icon4);
            mIconMap.put("法律咨询",R.drawable.order_icon3);
            mIconMap.put("心理咨询",R.drawable.order_icon2);
            mIconMap.put("康复养护",R.drawable.order_icon1);
            mIconMap.put("保险咨询",R.drawable.order_icon8);
            mIconMap.put("精神咨询",R.drawable.order_icon8);


            // The ids must be copied before initView, because the request and layout code that
            // follows reads them and selectCells.
            supId = sunHomeApplication.orderInfo.getVendorId();
            typeId = sunHomeApplication.orderInfo.getServiceTypeId();
            serviceListId = sunHomeApplication.orderInfo.getVendorServiceListId();
            detailId = sunHomeApplication.orderInfo.getVendorSchedulingId();
            // Keeps a reference to the application's list, not a copy, so changes made elsewhere
            // to that list show up here.
            selectCells = sunHomeApplication.selectCells;
            initView();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so a stale count from an earlier resume cannot survive if the coupon request
        // fails.
        couponflag = 0;
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String authMark = UserInfoUtil.getCurUserAuthMark(this);
        // When HomeActivity_Cx.isQuery is set, only the single scheduling id is sent as arrangeId;
        // otherwise the ids of all selected slots are sent.
        if(HomeActivity_Cx.isQuery){
           String couponurl = WorldData.BaseHttp+"/MyService/qryCouponsByCustIdAndSrvId?";
            couponurl+="authMark="+authMark+"&customerId="+customerId+"&serviceId="+
                    serviceListId+"&arrangeId="+
                    detailId;
            Log.i("sunhome", "the couponurl is " + couponurl);
            couponGrantIdList.clear();
            initCoupon(couponurl);
        }else{
            String detailIds = "";
            // Joins the slot ids with commas and no trailing separator; slots with ids 11, 12 and
            // 13 give "11,12,13".
            for(int i=0;i<selectCells.size();i++) {
                if(i==0){
                    detailIds +=selectCells.get(i).get("id");
                }else {
                    detailIds +="," + selectCells.get(i).get("id");
                }
            }

           String couponurl = WorldData.BaseHttp+"/MyService/qryCouponsByCustIdAndSrvId?";
            couponurl+="authMark="+authMark+"&customerId="+customerId+"&serviceId="+
                    serviceListId+"&arrangeId="+
                    detailIds;
            Log.i("sunhome", "the couponurl is " + couponurl);
            // Cleared just before the request so that the list holds only the ids from this
            // response.
            couponGrantIdList.clear();
            initCoupon(couponurl);
        }
        // Runs after initCoupon because initCoupon assigns mQueue, which checkAidsApply uses.
        checkAidsApply();
    }

    /**
     * 加载优惠券信息
     * @param url
     */
    private void initCoupon(String url) {
        // Loads the coupons that apply to this service and these slots, sets the price line, and
        // then continues the screen setup through initData.
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    // A missing "ret", "desc" or "data" key throws JSONException, which is caught
                    // below and shown as the warning dialog.
                    int ret = response.getInt("ret");
                    String desc= response.getString("desc");
                    Log.i("sunhome","the initCoupon response is "+response);
                    Log.i("sunhome","the ret is "+ret);
                    // checkRet comes from the base activity; only when it accepts ret are the
                    // price, the coupon list and the address loaded.
                    if(checkRet(ret,CheckOrderActivity.this)){
                        // The response's desc carries the fee in hundredths, and changeFee turns
                        // it into a two-decimal amount.
                        String payPrice = changeFee(desc);
                        JSONArray jsonarray =  response.getJSONArray("data");
                        if(jsonarray!=null&&jsonarray.length()>=1) {
                            for(int i=0;i<jsonarray.length();i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                couponGrantIdList.add(jsonobject.getString("couponGrantId"));
                            }
                            // Slots minus coupons gives the number of slots paid in full; the
                            // price text then adds a note that a subsidy coupon was used.
                            couponflag = selectCells.size()-jsonarray.length();
                            mTvOrderPrice.setText("应付金额  ￥" + payPrice+"(已使用政府补贴券)");
                        }else {
                            couponflag = selectCells.size();
                            mTvOrderPrice.setText("应付金额  ￥" + payPrice);
                        }
                        // initData, and the address query inside it, runs only from this success
                        // path, so a failed coupon request leaves vendor and address fields empty.
                        initData();

                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.i("sunhome", "login" + e.getMessage());
                    showWarningDialog(CheckOrderActivity.this);
                }
            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.i("sunhome", "login" + error.getMessage(), error);
                showWarningDialog(CheckOrderActivity.this);
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    private void initView() {
        // initTopView has to run first because it assigns mBtSubmitOrder, whose text is changed
        // further down when isSchedule is 0.
        initTopView();

        ImageView ivServiceType = (ImageView) findViewById(R.id.iv_order_service_type);

        String s = sunHomeApplication.orderInfo.getServiceTypeName();
        LogUtil.i("sunhome","the servicetype is "+s);
        LogUtil.i("sunhome","the id is "+sunHomeApplication.orderInfo.getServiceTypeId());

        // The "pid" extra defaults to -1 when absent; the icon comes from the base class
        // getIconRes.
        int pid = getIntent().getIntExtra("pid",-1);
        ivServiceType.setBackgroundResource(getIconRes(pid));
        
        mTvCustomerPhone = (TextView) findViewById(R.id.tv_customer_phone);
        mTvCustomerAddress = (TextView)findViewById(R.id.tv_customer_address);
        mTvCustomerName = (TextView)findViewById(R.id.tv_customer_name);
        mTvOrderVendorName = (TextView) findViewById(R.id.tv_order_vendor_name);
        mTvOrderVendorAddress = (TextView)findViewById(R.id.tv_order_vendor_address);
        mTvOrderDate = (TextView)findViewById(R.id.tv_order_date);
        mTvOrderWeek = (TextView)findViewById(R.id.tv_order_week);
        mTvOrderTime = (TextView)findViewById(R.id.tv_order_time);
        mTvOrderPrice = (TextView)findViewById(R.id.tv_order_price);
        mTvServiceType = (TextView)findViewById(R.id.tv_order_servic_type);
        timeList = (ListViewForScrollView) findViewById(R.id.time_list);

        requestSpecialServiceYuYue();

        // An isSchedule of 0 hides date, week, time and price and changes the button text to
        // "confirm".
        if(sunHomeApplication.orderInfo.getIsSchedule()==0){
            mTvOrderDate.setVisibility(View.GONE);
            mTvOrderWeek.setVisibility(View.GONE);
            mTvOrderTime.setVisibility(View.GONE);
            mTvOrderPrice.setVisibility(View.GONE);
            mBtSubmitOrder.setText("确认");
        }
        mBtAddAddress = (Button) findViewById(R.id.bt_add_address);
        mBtAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itent = new Intent(CheckOrderActivity.this, AddAddressActivity.class);
                // The request codes 120 and 230 are not checked later: onActivityResult switches
                // only on resultCode.
                startActivityForResult(itent, 120);
            }
        });
        mLlModifyAddress = (LinearLayout) findViewById(R.id.ll_modify_customer_address);
        mLlModifyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itent = new Intent(CheckOrderActivity.this, CustomerAddressActivity.class);
                startActivityForResult(itent, 230);
            }
        });
    }

    private void requestSpecialServiceYuYue() {
		int pid = getIntent().getIntExtra("pid",-1);
		// Only a positive pid starts the type query, so the default of -1 shows no extra form.
		if(pid>0){
			querySrvTypeByPid(pid);
		}
	}

    /**
     * Shows the doctor-appointment block and records the clinic choice in a new YuYueDoctorHolder
     * that sumitOrder checks later.
     */
    private void initYuYueDoctorView() {
    	findViewById(R.id.id_yuyue_doctor).setVisibility(View.VISIBLE);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.id_rg);
		EditText extraInfoEt = (EditText) findViewById(R.id.id_extra_et);
		mYuYueDoctorHolder = new YuYueDoctorHolder();
		mYuYueDoctorHolder.radioGroup = radioGroup;
		mYuYueDoctorHolder.extraInfoEt = extraInfoEt;
		
		// menZhenType stays 0 until the user picks a button, and sumitOrder rejects 0; the
		// id_common_rb button gives 1 and any other button gives 2.
		mYuYueDoctorHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				if(checkedId == R.id.id_common_rb){
					mYuYueDoctorHolder.menZhenType = 1;
				}else{
					mYuYueDoctorHolder.menZhenType = 2;
				}
				LogUtil.e(TAG,"menZhenType = "+mYuYueDoctorHolder.menZhenType);
			}
		});
	}
    
    
    /**
     * Shows the deaf-accompany block; the hospital TextView opens a picker whose choice is stored
     * as hospitalEntity.
     */
    private void initDeafAccompany() {
    	findViewById(R.id.id_deaf_accompany_ll).setVisibility(View.VISIBLE);
    	mDeafAccompanyHolder = new DeafAccompanyHolder();
    	mDeafAccompanyHolder.mHosipitalTv = (TextView) findViewById(R.id.id_select_hosipital_tv);
    	mDeafAccompanyHolder.mSymptomEt = (EditText) findViewById(R.id.id_deaf_symptom_et);

    	mDeafAccompanyHolder.mHosipitalTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loads the hospital list lazily: the first tap fetches it and opens the picker,
				// and later taps reuse the cached list.
				if(mDeafAccompanyHospitalList == null) {
					queryHospitalInfo();
				}else {
					showSelectHospitalDialog();
				}
			}
		});
    }
    
    private void queryHospitalInfo() {
		String url = WorldData.BaseHttp + "/MyService/queryHospitalInfo"; 
		ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<DeafAccompanyHospitalEntity>>() {

			@Override
			public void onSuccess(ZHHttpResult result, List<DeafAccompanyHospitalEntity> data) {
				// On null data the list stays null, so the next tap asks the server again.
				if(data == null){
					showErrorToast("获取医院失败");
				}else {
					mDeafAccompanyHospitalList = data;
					showSelectHospitalDialog();
				}
			}

			@Override
			public void onFail(ZHHttpResult result, String msg) {
				showErrorToast(msg);
			}
		});
	}
    
    /**
     * Cached hospital list; also the source the picker's selected index is read back from.
     */
    private List<DeafAccompanyHospitalEntity> mDeafAccompanyHospitalList;
    
    private void showSelectHospitalDialog() {
    	OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// options1 indexes the same list that was passed to setPicker, and the entity's
				// toString is what the TextView shows.
				DeafAccompanyHospitalEntity hospitalItem = mDeafAccompanyHospitalList.get(options1);
				mDeafAccompanyHolder.hospitalEntity = hospitalItem;
				LogUtil.e(TAG,mDeafAccompanyHolder.hospitalEntity.toString());
				mDeafAccompanyHolder.mHosipitalTv.setText(hospitalItem.toString());
			}
		}).setTitleText("请选择就医医院").build();
		pickerView.setPicker(mDeafAccompanyHospitalList);
		pickerView.show();
    }
    
    
    private YuYueYangGuangBaShiHolder mYuYueYangGuangBaShiHolder;
    /**
     * Shows the car-booking block and wires its inputs into a new YuYueYangGuangBaShiHolder whose
     * fields sumitOrder validates one by one.
     */
    private void initYuYueYangGuangBaShi() {
    	findViewById(R.id.id_yangguang_bashi_ll).setVisibility(View.VISIBLE);
    	RadioGroup radioGroup = (RadioGroup) findViewById(R.id.id_palouji_rg);
    	EditText car_reasonEt = (EditText) findViewById(R.id.id_car_reason_et);
    	EditText car_destinationEt = (EditText) findViewById(R.id.id_car_destination_et);
    	TextView car_start_timeTv = (TextView) findViewById(R.id.id_car_start_time_tv);
    	TextView car_end_timeTv = (TextView) findViewById(R.id.id_car_end_time_tv);
    	EditText car_wait_locEt = (EditText) findViewById(R.id.id_car_wait_loc_et);

    	mYuYueYangGuangBaShiHolder = new YuYueYangGuangBaShiHolder();
    	mYuYueYangGuangBaShiHolder.radioGroup = radioGroup;
    	mYuYueYangGuangBaShiHolder.car_reasonEt = car_reasonEt;
    	mYuYueYangGuangBaShiHolder.car_destinationEt = car_destinationEt;
    	mYuYueYangGuangBaShiHolder.car_start_timeTv = car_start_timeTv;
    	mYuYueYangGuangBaShiHolder.car_end_timeTv = car_end_timeTv;
    	mYuYueYangGuangBaShiHolder.car_wait_locEt = car_wait_locEt;

		// palouji stays 0 until a button is chosen; id_need_rb gives 1 and any other button gives
		// 2, and sumitOrder sends the value as extra_type.
		mYuYueYangGuangBaShiHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				if(checkedId == R.id.id_need_rb){
					mYuYueYangGuangBaShiHolder.palouji = 1;
				}else{
					mYuYueYangGuangBaShiHolder.palouji = 2;
				}
				LogUtil.e(TAG,"palouji = "+mYuYueYangGuangBaShiHolder.palouji);
			}
		});

		// The argument 1 marks the start time and 2 the return time, and it picks which holder
		// field and TextView the chosen time goes into.
		mYuYueYangGuangBaShiHolder.car_start_timeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimerPicker(1);
			}
		});

    	mYuYueYangGuangBaShiHolder.car_end_timeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimerPicker(2);
			}
		});
	}

	private void showTimerPicker(final int i) {
		// The displayed date is the text before the first space of the first slot's startTime
		// followed by two spaces; the picked time is then added as HH:mm:ss. selectCells must not
		// be empty.
		String seletctedDateStr = (String) selectCells.get(0).get("startTime");
		seletctedDateStr = seletctedDateStr.split(" ")[0]+"  ";

		final String finalSeletctedDateStr = seletctedDateStr;
		// Limits the picker to today from 05:00:00 to 19:00:00, the same window that
		// isYuYueYangGuangBaShiTimeValid enforces.
		final Calendar calStart = Calendar.getInstance();
		calStart.set(Calendar.HOUR_OF_DAY,5);
		calStart.set(Calendar.MINUTE,0);
		calStart.set(Calendar.SECOND,0);

		final Calendar calEnd = Calendar.getInstance();
		calEnd.set(Calendar.HOUR_OF_DAY,19);
		calEnd.set(Calendar.MINUTE,0);
		calEnd.set(Calendar.SECOND,0);

		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {


				// An invalid pick is dropped after the toast, so the earlier start or end time and
				// its text stay in place.
				if(isYuYueYangGuangBaShiTimeValid(date,i == 1)){
					String dateStr = DateUtil.dateToString(date,"HH:mm:ss");
					if(i == 1){
						mYuYueYangGuangBaShiHolder.startDate = date;
						mYuYueYangGuangBaShiHolder.car_start_timeTv.setText(finalSeletctedDateStr+dateStr);

					}else{
						mYuYueYangGuangBaShiHolder.endDate = date;
						mYuYueYangGuangBaShiHolder.car_end_timeTv.setText(finalSeletctedDateStr+dateStr);
					}
					LogUtil.e(TAG," time is "+mYuYueYangGuangBaShiHolder.car_start_timeTv.getText().toString());


				}
			}
		}).setType(new boolean[]{false, false, false, true, true, false})
				.setTitleText(i==1?"选择开始时间":"选择回程时间")
				.setRangDate(calStart,calEnd)
				//年月日时分秒 的显示与否，不设置则默认全部显示
				.setContentSize(18)
				.build();
		pvTime.show();
	}

	/**
	 * Accepts hours 5 through 19, with 19 allowed only at minute 0: 19:00 passes, while 19:05 and
	 * 04:59 fail. It also checks the order against the time already chosen for the other end.
	 * Every failure shows a toast and returns false.
	 */
	private boolean isYuYueYangGuangBaShiTimeValid(Date date,boolean isStartTime) {
		boolean timevalid = false;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		if(hour<5||hour>19){
			showErrorToast("预约时间是早上5点到下午19点，请重新选择");
		}else{
			if(hour == 19&&minute>0){
				showErrorToast("预约时间是早上5点到下午19点，请重新选择");
			}else{

				if(isStartTime){
					if(mYuYueYangGuangBaShiHolder.endDate!=null){
						// The start must be strictly before a chosen end: with an end of 09:00, a
						// start of 09:00 is rejected.
						if(!date.before(mYuYueYangGuangBaShiHolder.endDate)){
							showErrorToast("出发时间必须在回程时间之前，请检查");
							return timevalid;
						}
					}			
				}else{
					if(mYuYueYangGuangBaShiHolder.startDate!=null){
						// The end only must not be before the start, so an end equal to the start
						// is accepted.
						if(date.before(mYuYueYangGuangBaShiHolder.startDate)){
							showErrorToast("回程时间必须在出发时间之后，请检查");
							return timevalid;
						}
					}			
				}
				
				timevalid = true;	
			}
		}

		return timevalid;
	}

	/**
	 * Asks which extra form the service with this pid needs. The loading dialog opened here is
	 * closed in both the success and the error callbacks.
	 */
	private void querySrvTypeByPid(int id) {
		showLoadingDlg();
		String url = WorldData.BaseHttp +"/MyService/querySrvTypeByPid?pid="+id;
		LogUtil.e(TAG,url);
		GsonRequest<BaseStringResponse> gsonRequest = new GsonRequest<>(url,BaseStringResponse.class,null, new Response.Listener<BaseStringResponse>() {
			@Override
			public void onResponse(BaseStringResponse baseStringResponse) {
				closeLoadingDlg();
				if(baseStringResponse.isSuccess()){
					LogUtil.e(TAG,baseStringResponse.getDesc());
					if(baseStringResponse.hasData()){
						String data = baseStringResponse.getData();
						// The type comes from the response data as an integer. Any value above 2
						// shows the extra container; 3, 4 and 5 each set up one form, and other
						// values show no form.
						int type = Integer.parseInt(data);
						if(type>2){
							findViewById(R.id.id_extra_ll).setVisibility(View.VISIBLE);
						}
						if(type == 3){
							initYuYueDoctorView();
						}else if(type == 4){
							initYuYueYangGuangBaShi();
						}else if(type == 5){
							initDeafAccompany();
						}
					}else{
						LogUtil.e(TAG,"querySrvTypeByPid   无数据");
					}
				}else{
					LogUtil.e(TAG,baseStringResponse.getDesc());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				LogUtil.e(TAG,"querySrvTypeByPid   "+volleyError.getMessage());
				closeLoadingDlg();
			}
		});
		VolleyHelper.getInstance(this).addToAPIRequestQueue(gsonRequest);
	}


    /**
     * Fills the vendor and service texts from orderInfo, builds addressurl, and starts the address
     * query.
     */
    private void initData() {
        Log.i("sunhome","initData");
        mTvOrderVendorName.setText(sunHomeApplication.orderInfo.getVendorName());
        mTvOrderVendorAddress.setText(sunHomeApplication.orderInfo.getVendorAddress());
        String  date = " "+sunHomeApplication.orderInfo.getDate();
        Log.i("sunhome","the data is "+ date);
        // For scheduled orders the single time row is hidden and the selected slots are listed
        // through CheckOrderTimeAdapter instead.
        if(sunHomeApplication.orderInfo.getIsSchedule()==1){
            ((LinearLayout)findViewById(R.id.ll_time)).setVisibility(View.GONE);//没有时间了、
            timeList.setVisibility(View.VISIBLE);
            CheckOrderTimeAdapter adapter = new CheckOrderTimeAdapter(this,selectCells,R.layout.listitem_ordertime);
            timeList.setAdapter(adapter);

        }
        mTvServiceType.setText(sunHomeApplication.orderInfo.getServiceTypeName());

        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String authMark = UserInfoUtil.getCurUserAuthMark(this);
        addressurl = WorldData.BaseHttp+"/MyService/qryCustomerArea?authMark="+authMark+"&customerId="+customerId;

        Log.i("sunhome", "the url is " + addressurl);
        getDefaultAddress(addressurl);

    }

    private void getDefaultAddress(String url){
        final Class wrapperClass = CustomerAddressWrapper.class;
        final ProgressDialog progressDialog = ProgressDialog.show(this,"","正在努力加载中");
        GsonRequest<CustomerAddressWrapper> customerAddressWrapperQuest = new GsonRequest<CustomerAddressWrapper>(Request.Method.GET,url,wrapperClass,"",
                new Response.Listener<CustomerAddressWrapper>()
                {

                    @Override
                    public void onResponse(CustomerAddressWrapper customerAddressWrapper)
                    {
                        // Both callbacks close the progress dialog before handling the result, so
                        // it never stays open after a reply.
                        if(progressDialog.isShowing()&&progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        Log.i("sunhome","onResponse");
                        Log.i("sunhome","ret:"+customerAddressWrapper.getRet());
                        Log.i("sunhome","desc:"+customerAddressWrapper.getDesc());
                        int ret = customerAddressWrapper.getRet();
                        {
                            if(checkRet(ret,CheckOrderActivity.this)){
                                mListCustomerAddress = customerAddressWrapper.getData();
                                Log.i("sunhome","the size is "+mListCustomerAddress.size());
                                // A non-empty list makes the submit button and the modify-address
                                // row visible; an empty list leads to addCustomerArea.
                                if(mListCustomerAddress.size()>0) {
                                    Log.i("sunhomme","the address is "+mListCustomerAddress.get(0).getDetailAddress());
                                    mBtSubmitOrder.setVisibility(View.VISIBLE);
                                    mLlModifyAddress.setVisibility(View.VISIBLE);
                                    // A receiver address already in orderInfo, for example one
                                    // picked on the address screen, is kept and only shown again.
                                    if(sunHomeApplication.orderInfo.getReceiverAddress()!=null&&
                                            !sunHomeApplication.orderInfo.getReceiverAddress().equals("")){
                                        mTvCustomerName.setText(sunHomeApplication.orderInfo.getReceiverName());
                                        mTvCustomerPhone.setText(sunHomeApplication.orderInfo.getReceiverPhone());
                                        mTvCustomerAddress.setText(sunHomeApplication.orderInfo.getReceiverAddress());
                                    }else{
                                        // Otherwise the first address becomes the receiver. Its
                                        // id, name, phone, address and coordinates are written
                                        // into orderInfo, where sumitOrder reads the id and
                                        // address.
                                        sunHomeApplication.orderInfo.setReceiverAddressId(
                                                mListCustomerAddress.get(0).getId());
                                        sunHomeApplication.orderInfo.setReceiverName(
                                                mListCustomerAddress.get(0).getReceiverName());
                                        sunHomeApplication.orderInfo.setReceiverPhone(
                                                mListCustomerAddress.get(0).getPhoneNumber());
                                        sunHomeApplication.orderInfo.setReceiverAddress(
                                                mListCustomerAddress.get(0).getDetailAddress());
                                        sunHomeApplication.orderInfo.setReceiverLat(
                                                mListCustomerAddress.get(0).getLat());
                                        sunHomeApplication.orderInfo.setReceiverLng(
                                                mListCustomerAddress.get(0).getLng());
                                        mTvCustomerName.setText(sunHomeApplication.orderInfo.getReceiverName());
                                        mTvCustomerPhone.setText(sunHomeApplication.orderInfo.getReceiverPhone());
                                        mTvCustomerAddress.setText(sunHomeApplication.orderInfo.getReceiverAddress());
                                    }

                                } else {
                                    // A customer with no saved address gets one built from the
                                    // profile; that request then resumes the screen, so this query
                                    // runs again.
                                    addCustomerArea();
                                }
                            }

                        }

                    }
                }
                ,new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError arg0)
            {
                Log.i("sunhome","onResponse"+arg0);
                if(progressDialog.isShowing()&&progressDialog!=null){
                    progressDialog.dismiss();
                }
                Toast.makeText(CheckOrderActivity.this,"网络不给力，请稍后再试",Toast.LENGTH_LONG).show();
                // A failed address query shows both a toast and the base class warning dialog.
                showWarningDialog(CheckOrderActivity.this);

            }
        }
        );
        // Tagged with the activity TAG, so it can be found by tag in the shared queue.
        customerAddressWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue().add(customerAddressWrapperQuest);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserInfoUtil.getCurUserCustomerId(this);
        UserInfoUtil.getCurUserAuthMark(this);

        Log.i("orderdebug","the resultCode  " + resultCode);
        // The branches depend on the result code set by the returning screen, whatever request
        // code started it.
        switch (resultCode){
            case 23:

                Log.i("orderdebug","the resultCode"+" 23");
                // Result 23 only redisplays the receiver already stored in orderInfo.
                mTvCustomerName.setText(sunHomeApplication.orderInfo.getReceiverName());
                mTvCustomerPhone.setText(sunHomeApplication.orderInfo.getReceiverPhone());
                mTvCustomerAddress.setText(sunHomeApplication.orderInfo.getReceiverAddress());

                break;
            case 25:
                mBtAddAddress.setVisibility(View.GONE);
                mLlModifyAddress.setVisibility(View.VISIBLE);
                mBtSubmitOrder.setVisibility(View.VISIBLE);
                // Result 25 expects extras with custAreaId, community, detail, name and phone; the
                // address shown is community and detail joined without a separator.
                custAreaId = data.getExtras().getInt("custAreaId");
                String community = data.getExtras().getString("community");
                String detail = data.getExtras().getString("detail");
                String name = data.getExtras().getString("name");
                String phone = data.getExtras().getString("phone");
                mTvCustomerName.setText(name);
                mTvCustomerPhone.setText(phone);
                mTvCustomerAddress.setText(community + detail);
                break;
            case 101:
                Log.i("sunhome","the resultCode" + " 101");
                // Results 101 and 102 do the same thing: copy the ids from orderInfo again and
                // rerun initData, which also reloads the address.
                supId = sunHomeApplication.orderInfo.getVendorId();
                typeId = sunHomeApplication.orderInfo.getServiceTypeId();
                serviceListId = sunHomeApplication.orderInfo.getVendorServiceListId();
                detailId = sunHomeApplication.orderInfo.getVendorSchedulingId();
                Log.i("sunhome","cccccc");
                initData();
                break;
            case 102:
                Log.i("sunhome","the resultCode"+" 102");
                supId = sunHomeApplication.orderInfo.getVendorId();
                typeId = sunHomeApplication.orderInfo.getServiceTypeId();
                serviceListId = sunHomeApplication.orderInfo.getVendorServiceListId();
                detailId = sunHomeApplication.orderInfo.getVendorSchedulingId();
                Log.i("sunhome","dddddd");
                initData();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets up the title bar, the refresh controls and the submit button, all sharing
     * mOnClickListener.
     */
    private void initTopView() {
        inittopview();
        setLlBackVisibility(true);
        setTitleText("确定订单");
        setTitleClickListener(mOnClickListener);

        findViewById(R.id.ll_refresh).setOnClickListener(mOnClickListener);
        TextView textRefresh = (TextView)findViewById(R.id.tv_refresh);
        textRefresh.setText("刷新");
        textRefresh.setOnClickListener(mOnClickListener);

        mBtSubmitOrder = (Button)findViewById(R.id.bt_submitOrder);
        mBtSubmitOrder.setOnClickListener(mOnClickListener);
    }
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.bt_submitOrder:
                    // When HomeFragment.isQuery is false, only an AidsApply of "1" gets through.
                    // "-1" asks the user to apply first, and any other value, including the
                    // starting "0", reports a pending application; both return without submitting.
                    if(!HomeFragment.isQuery&&!AidsApply.equals("1")) {
                        if (AidsApply.equals("-1")) {
                            Toast.makeText(CheckOrderActivity.this, "请申请爬楼机资格后再行预约。", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Toast.makeText(CheckOrderActivity.this, "亲，您已提交申请，请到我的事务中查询爬楼机资格申请进度。", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    LogUtil.e(TAG,"点击了提交按钮");
                    sumitOrder();
                    break;
                // Refresh reruns only the address query; it does not reload coupons or aid status.
                case R.id.tv_refresh:
                    Log.i("sunhome", "the url is " + addressurl);
                    getDefaultAddress(addressurl);
                    break;
            }
        }
    };

    /**
     * Creates a service address from the profile's name, phone and contact address with
     * coordinates 0,0. On success it calls onResume, which reloads coupons and addresses and so
     * shows the new address.
     */
    private void addCustomerArea(){
        String mCustomerNameUTF8 = "";
        String mAddressUTF8 = "";
        try {
            String address = UserInfoUtil.getCurUserContactAddress(this);
            // If encoding throws, both values stay empty strings and the request is still sent.
            mCustomerNameUTF8 = URLEncoder.encode(UserInfoUtil.getCurUserName(this), "UTF-8");
            mAddressUTF8 = URLEncoder.encode(address, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String authMark = UserInfoUtil.getCurUserAuthMark(this);

        String url = WorldData.BaseHttp+
                "/MyService/addCustomerArea?authMark=";
        url +=
                authMark+"&customerId="+
                        customerId+
                        "&customerName="
                        +mCustomerNameUTF8
                        +"&phoneNumber="
                        +UserInfoUtil.getCurUserMobliePhone(this)
                        +"&detailAddress="
                        +mAddressUTF8
                        +"&lng=0"
                        +"&lat=0";
        // Removes every space from the whole URL. URLEncoder has already turned spaces in the name
        // and address into '+', so this touches only the raw parts such as the phone number.
        url = url.replace(" ","");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    int ret = response.getInt("ret");
                    // A ret of -1 hands the server's desc to checkRet; other codes use the plain
                    // overload. Either way a rejected ret stops before the reload.
                    if(ret==-1) {
                        String desc = response.getString("desc");
                        if (!checkRet(ret, CheckOrderActivity.this,desc)) {
                            return;
                        }
                    }else{
                        if (!checkRet(ret, CheckOrderActivity.this)) {
                            return;
                        }
                    }
                    onResume();

                } catch (JSONException e)
                {
                    e.printStackTrace();
                    showWarningDialog(CheckOrderActivity.this);

                }
            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("sunhome", "login" + error.getMessage(), error);
                showWarningDialog(CheckOrderActivity.this);

            }
        });
        mQueue.add(jsonObjectRequest);
    }
    /**
     * Asks for the first page of up to 10 aid applications for the current customer and stores the
     * status that the submit click checks.
     */
    private void checkAidsApply() {

        String mCustomerNameUTF8 = "";
        try {
            mCustomerNameUTF8 = URLEncoder.encode(UserInfoUtil.getCurUserName(this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String authMark = UserInfoUtil.getCurUserAuthMark(this);
        String url = WorldData.BaseHttp+
                "/MyService/queryAidsApply?authMark=";
        url+=authMark+"&customerId="+customerId+"&customerName="+mCustomerNameUTF8+"&pageSize=10&pageNum=1";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    int ret = response.getInt("ret");
                    // Only a ret of 0 changes AidsApply; other codes leave the earlier value.
                    if(ret==0){
                        JSONArray data = (JSONArray) response.get("data");
                        if(data!=null&&data.length()>0) {
                            JSONObject aids = (JSONObject) data.get(0);
                            // Only the first record's applyStatus counts.
                            AidsApply = aids.getString("applyStatus");
                        }
                        else {
                            AidsApply = "-1";
                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    showWarningDialog(CheckOrderActivity.this);
                }
            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("sunhome", "login" + error.getMessage(), error);
                showWarningDialog(CheckOrderActivity.this);

            }
        });
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Builds the booking URL from the slot ids, the receiver address, any extra form and the
     * coupons, then sends it. Each validation failure shows a toast and returns before the button
     * is disabled, so the user can correct the input and tap again.
     */
    private void sumitOrder() {

        // An empty receiver address stops the order; getDefaultAddress normally fills one in from
        // the first saved address.
        if(sunHomeApplication.orderInfo.getReceiverAddress().equals("")){
            Toast.makeText(this,"为保证及时服务，服务地址不可以为空。",Toast.LENGTH_LONG).show();
            return;
        }
        custAreaId = sunHomeApplication.orderInfo.getReceiverAddressId();
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String authMark = UserInfoUtil.getCurUserAuthMark(this);
        String url = WorldData.BaseHttp+
                "/MyService/orderBookingApeal?";
        // groupId is always 60. As in onResume, isQuery chooses between the single detailId and
        // the comma-joined slot ids.
        if(HomeActivity_Cx.isQuery) {
            url += "authMark=" + authMark + "&customerId=" + customerId + "&groupId=" + 60 +
                    "&typeId=" + typeId + "&detailId=" + detailId
                    + "&custAreaId=" + custAreaId + "&serviceListId=" + sunHomeApplication.orderInfo.getVendorServiceListId();
        }
        else {
            String detailIds = "";
            for(int i=0;i<selectCells.size();i++) {
                if(i==0){
                    detailIds +=selectCells.get(i).get("id");
                }else {
                    detailIds +="," + selectCells.get(i).get("id");
                }
            }

            url += "authMark=" + authMark + "&customerId=" + customerId + "&groupId=" + 60 +
                    "&typeId=" + typeId + "&detailId=" + detailIds
                    + "&custAreaId=" + custAreaId + "&serviceListId=" + sunHomeApplication.orderInfo.getVendorServiceListId();

        }
        
        // The doctor form needs both a clinic type and a non-empty description; free text is
        // passed through ZHEncodeUtil.string2UTF8 before it goes into the URL.
        if(mYuYueDoctorHolder!=null){
        	if(mYuYueDoctorHolder.menZhenType == 0){
        		showErrorToast("请选择预约门诊类型");
        		return;
        	}
        	String extraInfo = mYuYueDoctorHolder.extraInfoEt.getText().toString();
        	if(TextUtils.isEmpty(extraInfo)){
        		showErrorToast("请输入症状描述");
        		return;
        	}
        	int extra_type = mYuYueDoctorHolder.menZhenType;
        	url += "&extra_type="+extra_type+"&extra_info="+ZHEncodeUtil.string2UTF8(extraInfo);
        }
        
        if(mDeafAccompanyHolder!=null){
        	if(mDeafAccompanyHolder.hospitalEntity == null){
        		showErrorToast("请选择就医医院");
        		return;
        	}
        	String extraInfo = mDeafAccompanyHolder.mSymptomEt.getText().toString();
        	// For the deaf-accompany form, extra_type carries the hospital's id and the symptom
        	// text may be empty.
        	int extra_type = mDeafAccompanyHolder.hospitalEntity.getId();
        	url += "&extra_type="+extra_type+"&extra_info="+ZHEncodeUtil.string2UTF8(extraInfo);
        }
        
        
        if(mYuYueYangGuangBaShiHolder!=null){

        	// The car form is checked in a fixed order (stair-lift choice, reason, destination,
        	// start, end, waiting place), and only the first missing item is reported.
        	int needPaLouJi = mYuYueYangGuangBaShiHolder.palouji;
        	String carReason = mYuYueYangGuangBaShiHolder.car_reasonEt.getText().toString();
        	String car_destination = mYuYueYangGuangBaShiHolder.car_destinationEt.getText().toString();
        	String car_wait_loc = mYuYueYangGuangBaShiHolder.car_wait_locEt.getText().toString();
        	if(needPaLouJi == 0){
        		showErrorToast("请选择是否需要爬楼机");
        		return;
        	}
        	if(TextUtils.isEmpty(carReason)){        		
        		showErrorToast("请输入用车事由");
        		return;        		
        	}
        	
        	if(TextUtils.isEmpty(car_destination)){        		
        		showErrorToast("请输入用车目的地");
        		return;        		
        	}
        	
        	if(mYuYueYangGuangBaShiHolder.startDate == null){
        		showErrorToast("请选如何用车开始时间");
        		return;
        	}
        	
        	if(mYuYueYangGuangBaShiHolder.endDate == null){
        		showErrorToast("请输入用车回程时间");
        		return;
        	}
        	
        	if(TextUtils.isEmpty(car_wait_loc)){        		
        		showErrorToast("请输入用车等待地点");
        		return;        		
        	}
			// Uses the same date prefix as showTimerPicker, so the times sent match the text the
			// user saw: the slot's date, two spaces, then HH:mm:ss.
			Map<String, Object> selectedTimeItem = selectCells.get(0);
			String seletctedDateStr = (String) selectedTimeItem.get("startTime");
			seletctedDateStr = seletctedDateStr.split(" ")[0]+"  ";

        	String car_start_time = seletctedDateStr + DateUtil.dateToString(mYuYueYangGuangBaShiHolder.startDate,"HH:mm:ss");
        	String car_end_time = seletctedDateStr + DateUtil.dateToString(mYuYueYangGuangBaShiHolder.endDate,"HH:mm:ss");
        	
        	
        	// Here extra_type carries palouji (1 or 2). The time strings are added unencoded,
        	// including their spaces, ahead of the space transform below.
        	url += "&car_reason="+ZHEncodeUtil.string2UTF8(carReason)+"&car_destination="+ZHEncodeUtil.string2UTF8(car_destination)+"&car_start_time="
        						+car_start_time+"&car_end_time="+car_end_time
        						+"&car_wait_loc="+ZHEncodeUtil.string2UTF8(car_wait_loc)+"&extra_type="+needPaLouJi;        	
        }

        
        
        // Adds all coupon grant ids as one comma-separated couponGrantId value, in response order.
        if(couponGrantIdList!=null&&couponGrantIdList.size()>0) {
            url += "&couponGrantId=";
            for (int i = 0; i < couponGrantIdList.size(); i++) {
                if (i == 0) {
                    url += couponGrantIdList.get(0);
                } else {
                    url += "," + couponGrantIdList.get(i);
                }
            }
        }
        String comefrom;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // comefrom is "6" when Utils.isPad reports a tablet and "3" otherwise.
        if(Utils.isPad(wm)) {
            comefrom = "6";
        }else {
            comefrom = "3";
        }
        url+="&serviceWay="+sunHomeApplication.orderInfo.getQueryType()+"&comefrom="+comefrom;
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        // The button stays unclickable while the request is in flight and both callbacks enable it
        // again, which blocks a double submit.
        mBtSubmitOrder.setClickable(false);
        
        // The finished URL goes through ZHVolleyParamUtil.transformToNoSpaceString before it is
        // sent.
        url =  ZHVolleyParamUtil.transformToNoSpaceString(url);
        LogUtil.e(TAG,"转换后的 url "+url);
        GsonRequest<BaseResponse> jsonObjectRequest = new GsonRequest
                        <>(Request.Method.GET, url, BaseResponse.class, "cookie-token",
                                new Response.Listener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                mBtSubmitOrder.setClickable(true);
                // A failed booking only shows the server's desc; the user stays on this screen and
                // can retry.
                if (response.isSuccess()) {
                    Log.i("sunhome","the orderId is "+orderId);
                    showOrderSucceed(response);
                } else {
                    showErrorToast(response.getDesc());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("sunhome", "login" + error.getMessage(), error);
                showWarningDialog(CheckOrderActivity.this);
                mBtSubmitOrder.setClickable(true);
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Both branches open OrderListActivity and finish this screen. A desc with the partial-success
     * phrase waits for the user to confirm a dialog first; any other desc shows as a toast and
     * leaves at once.
     */
    private void showOrderSucceed(BaseResponse response) {
        if(response.getDesc().contains("预约部分成功")){
            AlertDialog.Builder ab	= new AlertDialog.Builder(this);
            String dialog = response.getDesc();
            ab.setMessage(dialog);
            ab.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {

                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent orderIntent = new Intent();
                    orderIntent.setClass(getApplicationContext(), OrderListActivity.class);
                    startActivity(orderIntent);
                    dialog.dismiss();
                    finish();
                }
            });
            Dialog dlg = ab.create();
            dlg.show();
        }else{
            Toast.makeText(this, response.getDesc(), Toast.LENGTH_LONG).show();
            Intent orderIntent = new Intent();
            orderIntent.setClass(getApplicationContext(), OrderListActivity.class);
            startActivity(orderIntent);
            finish();
        }
    }

    /**
     * Tells the user how many slots, taken from couponflag, must be paid in full, and calls
     * sumitOrder again if they confirm.
     */
    public void alerDialog() {
        AlertDialog.Builder ab	= new AlertDialog.Builder(this);
        String dialog = "尊敬的用户，您的优惠券已经使用完，其中"+couponflag+"次需要自费，是否预约？";
        ab.setMessage(dialog);
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {

            public void onClick(DialogInterface dialog, int whichButton)
            {
                sumitOrder();
            }
        });
        ab.setNegativeButton("取消",
                new  DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.dismiss();
                    }

                }
        );

        Dialog dlg = ab.create();
        dlg.show();
    }
    /**
     * Reads the amount in hundredths and formats it with two decimals: "1250" gives "12.50", and
     * "5" gives "0.05" because of the leading "#0" pattern. Non-numeric input makes parseDouble
     * throw.
     */
    public String changeFee(String FEE) {

        Double fee = Double.parseDouble(FEE);
        fee = fee / 100;
        String parten = "#0.00";
        DecimalFormat decimal = new DecimalFormat(parten);
        return decimal.format(fee);
    }
    /**
     * Plain holder with one public orderId field.
     */
    public class DataEntity{
        public int orderId;
    }
    /**
     * Plain holder pairing a ret code with a list of AidsAdpatEntity.
     */
    public class AidsAdpatListEntity{
        public int ret;
        public List<AidsAdpatEntity> data;
    }
    
    /**
     * Views and chosen hospital for the deaf-accompany form; a null hospitalEntity means no choice
     * yet and blocks submission.
     */
    private class DeafAccompanyHolder{    	
    	TextView mHosipitalTv;
    	EditText mSymptomEt;
    	DeafAccompanyHospitalEntity hospitalEntity;
    }
    
    private class YuYueDoctorHolder{    	
    	RadioGroup radioGroup;
    	EditText extraInfoEt;
    	/**
    	 * 0 until a radio button is chosen; afterwards 1 or 2, sent as extra_type.
    	 */
    	int menZhenType;
    }
    
    private class YuYueYangGuangBaShiHolder{    	
    	RadioGroup radioGroup;
    	/**
    	 * 0 until a radio button is chosen; afterwards 1 or 2, sent as extra_type.
    	 */
    	int palouji;
    	
    	EditText car_reasonEt;
    	EditText car_destinationEt;
    	
    	TextView car_start_timeTv;
    	TextView car_end_timeTv;
    	EditText car_wait_locEt;
    	
    	/**
    	 * Picked times that passed isYuYueYangGuangBaShiTimeValid; null until chosen, and each is
    	 * checked against the other when set.
    	 */
    	Date startDate;
    	Date endDate;
    }
    
    
}
