/*
 * Shows one supplier's bookable service and lets the user place a booking. On create it requests
 * the supply info for the intent's "supId" and "typeId" extras. The reply fills the header, marks
 * the scheduled days green on the calendar and hands the data to the three tab fragments. The
 * booking button opens a BookingDateDialog with the chosen scheduled day moved to the front of the
 * schedule list. Address picks come back through onActivityResult into that dialog, and onSubmit
 * sends the dialog's order URL and shows the reply in it.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.dialog.BookingDateDialog;
import com.calbetor.sunhome.jdcl.entity.BookingInfoEntity;
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.fragment.booking.BookingRuleFragment;
import com.calbetor.sunhome.jdcl.fragment.booking.ServiceEvaluationFragment;
import com.calbetor.sunhome.jdcl.fragment.booking.SupplierInfoFragment;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHGlideUtil;
import com.calbetor.sunhome.jdcl.views.UITabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 立即预约页面启动页，并显示预约信息
 */
public class BookingActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnDateSelectedListener, CalendarView.OnMonthChangeListener, BookingDateDialog.OnOrderSubmitListener {
    Toolbar mToolbar;
    private ImageView iv_calendar_expand;
    private TextView tv_date;
    private UITabLayout tablayout;
    private ViewPager vp_tab;
    private LinearLayout ll_calendar;
    private ArrayList<Fragment> mChildFragmentList;
    private CalendarView mCalendarView;
    private TextView tv_title;
    private BookingInfoEntity mBookingInfoEntity;
    // 可预约（有排班）的日期
    private LinkedList<Calendar> mSelectableCalendarList = new LinkedList<>();
    /**
     * Static, so it is shared by every instance of this screen. onDateSelected sets it on a click
     * of a scheduled day and clears it on a non-click selection, and onDestroy clears it too.
     */
    public static Calendar mSelectedCalendar;
    /**
     * Created lazily on the first booking click. onSubmit's success callback destroys it and sets
     * it to null, so the next click builds a new one with fresh booking info and today's date.
     */
    private BookingDateDialog mBookingDialog;
    private EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_new);
        initView();
    }

    private void initView() {
        //找到控件
        mToolbar = (Toolbar) findViewById(R.id.id_tool_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_calendar_expand = (ImageView) findViewById(R.id.iv_calendar_expand);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        tablayout = (UITabLayout) findViewById(R.id.tablayout);
        vp_tab = (ViewPager) findViewById(R.id.vp_tab);
        et_phone = (EditText) findViewById(R.id.et_phone);
        //关联actionBar
        setSupportActionBar(mToolbar);
        //去除默认Title显示
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        /**
         * 页面下方TabLayout
         */
        SupplierInfoFragment supplierInfoFragment = new SupplierInfoFragment();
        BookingRuleFragment bookingRuleFragment = new BookingRuleFragment();
        ServiceEvaluationFragment serviceEvaluationFragment = new ServiceEvaluationFragment();
        mChildFragmentList = new ArrayList<>();
        mChildFragmentList.add(supplierInfoFragment);
        mChildFragmentList.add(bookingRuleFragment);
        mChildFragmentList.add(serviceEvaluationFragment);
        // With three pages, a limit of 2 keeps every page attached at once, whichever tab is
        // showing.
        vp_tab.setOffscreenPageLimit(2);
        //设置viewpager的适配器
        vp_tab.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mChildFragmentList));
        tablayout.setupWithViewPager(vp_tab);
        // Titles must follow mChildFragmentList's order (0 supplier, 1 rules, 2 evaluation), the
        // same indices showServiceData casts when handing out data.
        tablayout.setTitleList("商家介绍", "预约规则", "服务评价");
        /**
         * 设置监听
         */
        findViewById(R.id.iv_back).setOnClickListener(BookingActivity.this);
        findViewById(R.id.iv_last_month).setOnClickListener(BookingActivity.this);
        findViewById(R.id.iv_next_month).setOnClickListener(BookingActivity.this);
        tv_date.setOnClickListener(BookingActivity.this);
        findViewById(R.id.ll_cal_switch).setOnClickListener(BookingActivity.this);
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        findViewById(R.id.btn_booking).setOnClickListener(BookingActivity.this);
        /**
         * 初始化当前电话
         */
        String phoneStr = UserInfoUtil.getCurUserMobliePhone(this);
        et_phone.setText(phoneStr);
        showCurrentDayText();
        requestData();
    }


    /**
     * 默认进入显示当天的日期
     */
    private void showCurrentDayText() {
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
        int day = mCalendarView.getCurDay();
        String date = String.format("%d年%d月%d日", year, month, day);
        tv_date.setText(date);
    }

    /**
     * Expanding state rotates the arrow 0→180 degrees, collapsed state rotates it -180→0.
     * setFillAfter keeps the final angle after the 100 ms run, so the arrow stays flipped.
     */
    private void changeCalStatusIv(boolean isExpand) {
        float fromDegrss = isExpand ? 0f : -180f;
        float toDegrss = isExpand ? 180f : 0f;
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrss, toDegrss, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //保持动画执行完成后的状态
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(100);
        iv_calendar_expand.startAnimation(rotateAnimation);
    }

    /**
     * Full calendar container height, captured on the first toggle and used as the target when
     * expanding again. A value of 0 means it has not been captured yet.
     */
    private int ll_calendar_height;

    /**
     * 改变日历的显示
     *
     * @param isExpand ：当前是否为展开状态
     */
    private void changeCalendarViewVisibility(final boolean isExpand) {
        ViewGroup.LayoutParams layoutParams = ll_calendar.getLayoutParams();
        // onClick treats a non-zero height as expanded, so the first toggle is always a collapse.
        // That lets this read record the expanded height before the animation drives it to 0.
        if (ll_calendar_height == 0) {
            //第一次获得布局高度，赋值
            ll_calendar_height = layoutParams.height;
        }
        int height = layoutParams.height;
        ValueAnimator valueAnimator;
        // Example: with a captured height of 900, collapsing animates 900→0 over 500 ms and the
        // next click animates 0→900. Each frame writes the value into the layout params and
        // requests a layout.
        if (isExpand) {
            //收缩
            valueAnimator = ValueAnimator.ofInt(height, 0);
        } else {
            //展开
            valueAnimator = ValueAnimator.ofInt(0, ll_calendar_height);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams1 = ll_calendar.getLayoutParams();
                layoutParams1.height = h;
                ll_calendar.requestLayout();
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    /**
     * Mutates each passed Calendar in place, setting the common_green scheme colour and empty
     * scheme text. These are the same objects held in mSelectableCalendarList, and all of them are
     * handed to the view in one setSchemeDate call.
     */
    private void showSelectableDays(List<Calendar> calendarList) {
        List<Calendar> schemes = new ArrayList<>();
        int color = getResources().getColor(R.color.common_green);
        for (Calendar calendar : calendarList) {
            calendar.setSchemeColor(color);
            //如果单独标记颜色、则会使用这个颜色
            calendar.setScheme("");
            schemes.add(calendar);
        }
        mCalendarView.setSchemeDate(schemes);
    }

    /**
     * The booking info, today's date and the submit listener are set only when the dialog is first
     * created. The selected day, the reordered schedule list and the address callback are set on
     * every call.
     */
    private void showBookingDialog(Calendar calendar) {
        //标识当天
        Calendar curDay = new Calendar();
        curDay.setYear(mCalendarView.getCurYear());
        curDay.setMonth(mCalendarView.getCurMonth());
        curDay.setDay(mCalendarView.getCurDay());

        if (mBookingDialog == null) {
            mBookingDialog = new BookingDateDialog(this);
            mBookingDialog.setBookingInfoEntity(mBookingInfoEntity);
            mBookingDialog.setCurDayCalendar(curDay);
            mBookingDialog.setOnOrderSubmitListener(this);
        }
        mBookingDialog.setSelectedCalendar(calendar);
        //把当前选中的放在第一个
        mSelectableCalendarList.addFirst(calendar);
        //去除后面的那个重复的Calendar
        mSelectableCalendarList.removeLastOccurrence(calendar);
        mBookingDialog.setSelectabeCalendarList(mSelectableCalendarList);
        //设置替换地址点击回调
        mBookingDialog.setOnReplaceAddressBtnClick(new BookingDateDialog.OnReplaceAddressBtnClick() {
            @Override
            public void onReplaceAddressBtnClick(boolean addOrReplace) {
                //addOrReplace = true -->增加地址，false --> 替换地址
                if (addOrReplace) {
                    Intent itent = new Intent(BookingActivity.this, AddAddressActivity.class);
                    // The request codes 120 and 230 are not checked in onActivityResult, which
                    // matches on result codes only.
                    startActivityForResult(itent, 120);
                } else {
                    Intent itent = new Intent(BookingActivity.this, CustomerAddressActivity.class);
                    startActivityForResult(itent, 230);
                }
            }
        });
        mBookingDialog.show();
        // The address is set after show(), using the first entry of cust_address as the default.
        // With a null or empty list, no address is set.
        List<CustomerAddress> customerAddressList = mBookingInfoEntity.getCust_address();
        //设置客户地址(JSON解析出来的)，第一个默认为客户默认地址
        if (customerAddressList != null && customerAddressList.size() > 0) {
            mBookingDialog.setCustomerAddress(customerAddressList.get(0));
        }
    }

    /**
     * A missing "typeId" is sent as serviceId 0, and a missing "supId" is put in the map as null.
     * A null entity on success gives a toast and keeps the screen open. A failure toasts the
     * message.
     */
    private void requestData() {
        showWaitDialog();
        String url = WorldData.BaseHttp + "/BaseData/querySupplyInfo";
        Intent intent = getIntent();
        String supId = intent.getStringExtra("supId");
        int serviceId = intent.getIntExtra("typeId", 0);
        int custId = UserInfoUtil.getCurUserCustomerId(this);
        Map<String, String> params = new HashMap<>();
        params.put("supId", supId);
        params.put("serviceId", serviceId + "");
        params.put("customerId", custId + "");
        ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<BookingInfoEntity>() {
            @Override
            public void onSuccess(ZHHttpResult zhHttpResult, BookingInfoEntity bookingInfoEntity) {
                hideWaitDialog();
                if (bookingInfoEntity != null) {
                    showServiceData(bookingInfoEntity);
                } else {
                    showSuccessToast("暂无数据");
                }
            }

            @Override
            public void onFail(ZHHttpResult zhHttpResult, String msg) {
                hideWaitDialog();
                showErrorToast("" + msg);
            }
        });
    }

    private void showServiceData(BookingInfoEntity data) {
        // Stored before the null check, so the null branch also clears any earlier booking info
        // before finishing.
        mBookingInfoEntity = data;
        if (data == null) {
            showErrorToast("获取数据失败");
            finish();
        } else {
            tv_title.setText(data.getService_name());
            //设置联系人相关
            ImageView iv_service = (ImageView) findViewById(R.id.iv_service);
            TextView tv_service = (TextView) findViewById(R.id.tv_service);
            ZHGlideUtil.showImage(this, iv_service, data.getHead_pic());
            tv_service.setText(data.getLink_name());
            //把数据处理、并显示到日历上
            mSelectableCalendarList = transferSchedule(data.getService_schedule());
            showSelectableDays(mSelectableCalendarList);
            //给下面的三个界面设置数据
            SupplierInfoFragment supplierInfoFragment = (SupplierInfoFragment) mChildFragmentList.get(0);
            supplierInfoFragment.setBookingInfoEntity(data);
            BookingRuleFragment bookingRuleFragment = (BookingRuleFragment) mChildFragmentList.get(1);
            bookingRuleFragment.setServiceRule(data.getYuyue_desc());
            ServiceEvaluationFragment serviceEvaluationFragment = (ServiceEvaluationFragment) mChildFragmentList.get(2);
            serviceEvaluationFragment.setEvaluateBeanList(this, data.getService_evaluate());
        }
    }

    /**
     * 把list<ServiceScheduleBean> --> LinkedList<Calendar>
     *
     * @param scheduleBeans
     * @return
     */
    private LinkedList<Calendar> transferSchedule(List<BookingInfoEntity.ServiceScheduleBean> scheduleBeans) {
        // The schedule list must be non-null, and its order is kept. An empty schedule gives an
        // empty list, which makes the booking button show the no-schedule toast.
        LinkedList<Calendar> calendarList = new LinkedList<>();
        for (BookingInfoEntity.ServiceScheduleBean serviceScheduleBean : scheduleBeans) {
            Calendar calendar = serviceScheduleBean.transfer2Calendar();
            calendarList.add(calendar);
        }
        return calendarList;
    }

    @Override
    public void onMonthChange(int year, int month) {
        int curYear = DateUtil.getCurrentYear();
        int curMonth = DateUtil.getCurrentMonth();
        String monthStr;
        if (year == curYear && month == curMonth) {
            //显示当前的日期
            int curDate = mCalendarView.getCurDay();
            monthStr = String.format("%d年%d月%d日", year, month, curDate);
        } else {
            monthStr = String.format("%d年%d月", year, month);
        }
        tv_date.setText(monthStr);
    }

    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        //有些日期是不可选择的
        boolean hasSchedule = false;
        for (Calendar selectableCalendar : mSelectableCalendarList) {
            if (selectableCalendar.equals(calendar)) {
                hasSchedule = true;
                break;
            }
        }
        if (isClick) {
            if (hasSchedule) {
                mSelectedCalendar = calendar;
            } else {
                showErrorToast("当天无排班");
            }
        } else {
            mSelectedCalendar = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches only result codes 23 and 25, whatever the request code. For those it reads the
        // CustomerAddress from the "data" extra into the existing dialog, so data and
        // mBookingDialog must both be non-null there.
        if (resultCode == 23 || resultCode == 25) {
            CustomerAddress customerAddress = data.getParcelableExtra("data");
            mBookingDialog.setCustomerAddress(customerAddress);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_last_month:
                mCalendarView.scrollToPre(true);
                break;
            case R.id.iv_next_month:
                mCalendarView.scrollToNext(true);
                break;
            case R.id.tv_date:
                mCalendarView.scrollToCurrent(true);
                break;
            case R.id.ll_cal_switch:
                // A height of 0 means collapsed.
                boolean isExpand = ll_calendar.getLayoutParams().height == 0 ? false : true;
                changeCalStatusIv(isExpand);
                changeCalendarViewVisibility(isExpand);
                break;
            case R.id.btn_booking:
                // At least one scheduled day is required. The calendar view's own selection is
                // passed when it is scheduled, otherwise the head of mSelectableCalendarList.
                if (mSelectableCalendarList == null || mSelectableCalendarList.size() == 0) {
                    showErrorToast("没有可选排班");
                } else {
                    Calendar selected = mCalendarView.getSelectedCalendar();
                    // contains uses Calendar.equals, like onDateSelected's scan, so an unscheduled
                    // selection falls back to the list head. After an earlier booking, that head
                    // is the day last booked, because showBookingDialog moves it to the front.
                    showBookingDialog(mSelectableCalendarList.contains(selected) ? selected : mSelectableCalendarList.getFirst());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static selection so it does not outlive this screen.
        mSelectedCalendar = null;
    }

    @Override
    public void onSubmit(String url) {
        showWaitDialog();
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<String>() {
            @Override
            public void onSuccess(ZHHttpResult zhHttpResult, String s) {
                hideWaitDialog();
                if (zhHttpResult != null) {
                    if (zhHttpResult.isSuccess()) {
                        mBookingDialog.showReult(zhHttpResult);
                    } else {
                        mBookingDialog.showReult(zhHttpResult);
                        showErrorToast(zhHttpResult.getDesc());
                    }
                } else {
                    showErrorToast("未知错误");
                }
                mBookingDialog.onDestroy();
                mBookingDialog = null;
            }

            @Override
            public void onFail(ZHHttpResult zhHttpResult, String error) {
                mBookingDialog.showReult(zhHttpResult);
                hideWaitDialog();
                showErrorToast(error);
            }
        });
    }
}
