/*
 * Runs a three-page booking dialog. The user picks a day and a time slot, then confirms the order
 * with a contact address, then sees the server's reply. The pages are inflated in onCreate and
 * wrapped by holders that keep their own views and choices. They are switched with setCurrentItem
 * from the back and action buttons and from showReult. Callers set the booking entity and
 * calendars before show(), supply the address through setCustomerAddress once the dialog has been
 * created, and pass the outcome of the submitted URL back to showReult.
 */
package com.calbetor.sunhome.jdcl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.adapter.BookingDialogSelectablHoursAdapter;
import com.calbetor.sunhome.jdcl.adapter.BookingDialogSelectableDaysAdapter;
import com.calbetor.sunhome.jdcl.entity.BookingInfoEntity;
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.StringUtils;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新建预约dialog
 */
public class BookingDateDialog extends Dialog implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Holders for pages 0, 1 and 2. They are created in onCreate and nulled by onDestroy, and most
     * methods here read them without checking.
     */
    private DateHolder mDateHolder;
    private ConfirmHolder mConfirmHolder;
    private SucceedHolder mSucceedHolder;

    private PagerAdapter mPagerAdapter;
    private List<View> mContentViews;
    /**
     * Holds the three page views in the fixed order date, confirm, result. onClick, onPageSelected
     * and showReult all rely on those indices.
     */
    private NoScrollViewPager vp_content;

    private RelativeLayout rl_top_view;
    private TextView tv_title;

    private OnReplaceAddressBtnClick mOnReplaceAddressBtnClick;

    public void setOnReplaceAddressBtnClick(OnReplaceAddressBtnClick onReplaceAddressBtnClick) {
        mOnReplaceAddressBtnClick = onReplaceAddressBtnClick;
    }

    /**
     * Fired by the replace-address text on the confirm page. isFirstSet is true while no address
     * has been set on that page yet.
     */
    public interface OnReplaceAddressBtnClick{
        void onReplaceAddressBtnClick(boolean isFirstSet);
    }

    /**
     * Receives the order URL built by getRequestUrl when the confirm page's action button is
     * pressed with an address present.
     */
    public interface OnOrderSubmitListener{
        void onSubmit(String url);
    }

    /**
     * Used for the adapters, toasts, user-info lookups and the window service.
     */
    private Activity mContext;

    private Button btn_action;

    private BookingInfoEntity mBookingInfoEntity;
    /**
     * Today's date. It is only displayed on page 0 and never compared.
     */
    private Calendar mCurDayCalendar;
    /**
     * The day whose schedule is shown and booked. It is replaced when the spinner picks a day, and
     * it is used to look up the schedule for the confirm page and the URL.
     */
    private Calendar mSelectedCalendar;
    /**
     * Days offered by the spinner. A null or empty list leaves the spinner without an adapter.
     */
    private List<Calendar> mSelectabeCalendarList;


    private OnOrderSubmitListener mOnOrderSubmitListener;

    public void setOnOrderSubmitListener(OnOrderSubmitListener onOrderSubmitListener) {
        mOnOrderSubmitListener = onOrderSubmitListener;
    }

    public BookingDateDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        // The cast means the context must be an Activity; any other context throws
        // ClassCastException here.
        mContext = (Activity) context;
    }

    /**
     * Supplies the service name, address, phone and the per-day schedules that getServiceSchedule
     * searches. It is read on show, confirm and submit.
     */
    public void setBookingInfoEntity(BookingInfoEntity bookingInfoEntity) {
        mBookingInfoEntity = bookingInfoEntity;
    }

    public void setCurDayCalendar(Calendar curDayCalendar) {
        mCurDayCalendar = curDayCalendar;
    }

    public void setSelectedCalendar(Calendar selectedCalendar) {
        mSelectedCalendar = selectedCalendar;
    }

    public void setSelectabeCalendarList(List<Calendar> selectabeCalendarList) {
        mSelectabeCalendarList = selectabeCalendarList;
    }

    /**
     * Forwarded only once the confirm page exists, so a call before the first show() is dropped
     * and the address must be set again afterwards.
     */
    public void setCustomerAddress(CustomerAddress customerAddress) {
       if(mConfirmHolder!=null){
           mConfirmHolder.setCustomerAddress(customerAddress);
       }
    }

    /**
     * Releases the page holders. Call it only once the dialog will not be shown or used again,
     * since most methods here read them.
     */
    public void onDestroy() {
        mDateHolder = null;
        mConfirmHolder = null;
        mSucceedHolder = null;
    }

    /**
     * Scopes view lookups to one page view instead of the dialog window. This matters because the
     * confirm and result layouts both use the ids tv_booking_address and tv_booking_time.
     */
    private static class BaseHolder {
        private View mContentView;

        public BaseHolder(View contentView) {
            mContentView = contentView;
        }

        protected View findViewById(int id) {
            return mContentView.findViewById(id);
        }
    }

    //选择预约日期和时间段
    private static final class DateHolder extends BaseHolder implements BookingDialogSelectablHoursAdapter.OnScheduleSelectedListener {

        private TextView tv_cur_time;//当前时间
        private Spinner spinner_selectable_day;//选择日期
        private TextView tv_sel_date;//选择日期文本
        private RecyclerView rv_selectable_hours;//选择时间
        private BookingDialogSelectablHoursAdapter adapter_hours;
        private BookingDialogSelectableDaysAdapter adapter_days;

        /**
         * The chosen time slot; null means none is chosen. It gates the move from page 0 to page 1
         * and later supplies the price, slot id and time text. It is cleared when the spinner
         * switches to a different day.
         */
        private BookingInfoEntity.ServiceScheduleBean.SupSrvDetailBean mSrvDetailBean;

        public DateHolder(View contentView) {
            super(contentView);
            tv_cur_time = (TextView) findViewById(R.id.tv_cur_time);
            spinner_selectable_day = (Spinner) findViewById(R.id.spinner_date);
            tv_sel_date = (TextView) findViewById(R.id.tv_sel_date);
            rv_selectable_hours = (RecyclerView) findViewById(R.id.rv_selectable_hours);
            // Slots are listed vertically; the adapter itself is attached later by
            // refreshSelectableHours.
            rv_selectable_hours.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        }

        @Override
        public void onScheduleSelected(BookingInfoEntity.ServiceScheduleBean.SupSrvDetailBean supSrvDetailBean) {
            // Called by the hours adapter, which gets this holder as its listener when
            // refreshSelectableHours first creates it.
            mSrvDetailBean = supSrvDetailBean;
        }

        /**
         * month is 1-based, as the haibin Calendar gives it, and is shifted to 0-based for
         * java.util.Calendar. DAY_OF_WEEK is remapped so Monday gives 1 and Sunday gives 7:
         * Sunday 1→0→7, Monday 2→1, whatever day the locale starts its week on.
         */
        public static String getWeekdayChinese(int year, int month, int day) {
            // getInstance starts from the current moment. Only year, month and day are
            // overwritten, which is enough for DAY_OF_WEEK.
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.set(java.util.Calendar.YEAR, year);
            calendar.set(java.util.Calendar.MONTH, month - 1);
            calendar.set(java.util.Calendar.DAY_OF_MONTH, day);

            // 获得当前日期是一个星期的第几天
            int weekDay = calendar.get(java.util.Calendar.DAY_OF_WEEK);
            weekDay = weekDay - 1;
            if (weekDay == 0) {
                weekDay = 7;
            }

            // The weekday number is passed as a one-digit string, for example 3 becomes "3".
            // Callers place the returned text after 星期.
            return StringUtils.toChinese("" + weekDay);
        }

        /**
         * Writes month, day and weekday without the year, using the 1-based month as given. For
         * example, month 3 and day 8 give 3月8日 星期 followed by the converted weekday.
         */
        public void refreshSelectDayText(Calendar calendar, TextView textView) {
            int year = calendar.getYear();
            int month = calendar.getMonth();
            int day = calendar.getDay();
            String weekStr = getWeekdayChinese(year, month, day);

            String curTimeStr = String.format("%d月%d日 星期%s", month, day, weekStr);
            textView.setText(curTimeStr);
        }
    }


    private static final class ConfirmHolder extends BaseHolder {

        private TextView tv_booking_name;//预约项目
        private TextView tv_price;//价格
        private TextView tv_booking_address;//预约地址
        private TextView tv_booking_time;//预约时间
        private EditText et_remark;//备注

        private TextView tv_contact_person;//联系人
        private TextView tv_contact_phone;//联系电话
        private TextView tv_contact_address;//联系地址
        private TextView tv_replace_address;//更换地址

        /**
         * Null until setCustomerAddress runs. Submit is refused while it is null, and the
         * replace-address callback reports that state as a first-time set.
         */
        private CustomerAddress mCustomerAddress;

        public ConfirmHolder(View contentView) {
            super(contentView);
            tv_booking_name = (TextView) findViewById(R.id.tv_booking_name);
            tv_price = (TextView) findViewById(R.id.tv_booking_price);
            tv_booking_address = (TextView) findViewById(R.id.tv_booking_address);
            tv_booking_time = (TextView) findViewById(R.id.tv_booking_time);
            et_remark = (EditText) findViewById(R.id.et_remark);

            tv_contact_person = (TextView) findViewById(R.id.tv_contact_person);
            tv_contact_phone = (TextView) findViewById(R.id.tv_contact_phone);
            tv_contact_address = (TextView) findViewById(R.id.tv_contact_address);
            tv_replace_address = (TextView) findViewById(R.id.tv_replace_address);
        }

        /**
         * customerAddress must not be null, since its getters are called right away. The link text
         * is reset to 更换地址 on each call.
         */
        public void setCustomerAddress(CustomerAddress customerAddress) {
            mCustomerAddress = customerAddress;
            tv_replace_address.setText("更换地址");
            tv_contact_person.setText("联系人：" + customerAddress.getReceiverName());
            tv_contact_phone.setText("电话：" + customerAddress.getPhoneNumber());
            tv_contact_address.setText("联系地址：" + customerAddress.getDetailAddress());
        }

        public CustomerAddress getCustomerAddress() {
            return mCustomerAddress;
        }
    }

    /**
     * Result page. It is filled only by showReult, just before the pager moves to it.
     */
    private static class SucceedHolder extends BaseHolder {

        private ImageView iv_status;
        private TextView tv_status;
        private TextView tv_booking_address;// 预约地址
        private TextView tv_phone;//预约电话
        private TextView tv_customer_name;//预约用户名
        private TextView tv_booking_remark;// 备注
        private TextView tv_booking_time;// 预约时间

        private CustomerAddress mCustomerAddress;
        private BookingInfoEntity.ServiceScheduleBean.SupSrvDetailBean mSupSrvDetailBean;
        private ZHHttpResult mResult;

        public SucceedHolder(View contentView) {
            super(contentView);
            iv_status = (ImageView) findViewById(R.id.iv_status);
            tv_status = (TextView) findViewById(R.id.tv_status);
            tv_booking_address = (TextView) findViewById(R.id.tv_booking_address);
            tv_phone = (TextView) findViewById(R.id.tv_phone);
            tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
            tv_booking_remark = (TextView) findViewById(R.id.tv_booking_remark);
            tv_booking_time = (TextView) findViewById(R.id.tv_booking_time);
        }

        public void setPhone(String phone){
            tv_phone.setText(phone);
        }

        public void setRemark(String remark){
            tv_booking_remark.setText(remark);
        }

        public void setName(String name){
            tv_customer_name.setText(name);
        }


        /**
         * A null address keeps the previously shown text but still clears the stored reference.
         */
        public void setCustomerAddress(CustomerAddress customerAddress) {
            mCustomerAddress = customerAddress;
            if (customerAddress != null) {
                tv_booking_address.setText("" + customerAddress.getDetailAddress());
            }
        }

        public void setSupSrvDetailBean(BookingInfoEntity.ServiceScheduleBean.SupSrvDetailBean supSrvDetailBean) {
            mSupSrvDetailBean = supSrvDetailBean;
            if (supSrvDetailBean != null) {
                // The "" prefix turns a null srvTime into the text null instead of throwing.
                tv_booking_time.setText("" + supSrvDetailBean.getSrvTime());
            }
        }

        /**
         * result must not be null. isSuccess picks the succeed or failed icon, and getDesc goes
         * through the same "" prefix.
         */
        public void setResult(ZHHttpResult result) {
            mResult = result;

            String desc = "" + result.getDesc();
            tv_status.setText(desc);
            if (result.isSuccess()) {
                iv_status.setImageResource(R.drawable.ic_booking_succeed);
            } else {
                iv_status.setImageResource(R.drawable.ic_booking_failed);
            }

        }

    }


    /**
     * Fills the result page from state gathered on the earlier pages: address and remark from the
     * confirm page, slot from the date page, phone from the booking entity. It expects an address,
     * a slot and a booking entity to be set, and then moves the pager one page on, from confirm to
     * result.
     */
    public void showReult(ZHHttpResult result) {
        mSucceedHolder.setCustomerAddress(mConfirmHolder.mCustomerAddress);
        mSucceedHolder.setSupSrvDetailBean(mDateHolder.mSrvDetailBean);
        mSucceedHolder.setPhone(mBookingInfoEntity.getLink_phone());
        mSucceedHolder.setRemark(mConfirmHolder.et_remark.getText().toString());
        // The displayed name is the address's receiver name in lower case.
        mSucceedHolder.setName(mConfirmHolder.getCustomerAddress().getReceiverName().toLowerCase());
        mSucceedHolder.setResult(result);

        vp_content.setCurrentItem(vp_content.getCurrentItem() + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the header, the pager and the action button shared by all three
        // pages.
        setContentView(R.layout.dialog_booking_order);

        rl_top_view = (RelativeLayout) findViewById(R.id.rl_top_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);
        btn_action = (Button) findViewById(R.id.btn_action);

        // Page views are inflated without a parent because the pager adapter adds them to the
        // pager itself.
        View dateView = getLayoutInflater().inflate(R.layout.dialog_booking_date, null);
        View confirmView = getLayoutInflater().inflate(R.layout.dialog_booking_confirm, null);
        View succeedView = getLayoutInflater().inflate(R.layout.dialog_booking_succeed, null);

        mDateHolder = new DateHolder(dateView);
        mConfirmHolder = new ConfirmHolder(confirmView);
        // Passing true when no address is set yet lets the callback tell a first choice from a
        // replacement.
        mConfirmHolder.tv_replace_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnReplaceAddressBtnClick!=null){
                    mOnReplaceAddressBtnClick.onReplaceAddressBtnClick(mConfirmHolder.getCustomerAddress() == null);
                }

            }
        });
        mSucceedHolder = new SucceedHolder(succeedView);

        // The add order defines the page indices: 0 date, 1 confirm, 2 result.
        mContentViews = new ArrayList<>();
        mContentViews.add(dateView);
        mContentViews.add(confirmView);
        mContentViews.add(succeedView);

        mPagerAdapter = new PagerAdapter(mContentViews);

        vp_content.setAdapter(mPagerAdapter);

        // Back and action clicks both go to onClick, which switches on the view id and the current
        // page.
        findViewById(R.id.iv_back).setOnClickListener(this);
        vp_content.addOnPageChangeListener(this);
        btn_action.setOnClickListener(this);
    }

    /**
     * super.show() creates the page holders through onCreate on first display, so initDateView has to
     * run after it. Every later show() refreshes page 0 again from the current fields.
     */
    @Override
    public void show() {
        super.show();

        initDateView();
    }

    /**
     * Refreshes page 0 from the dialog fields. Each call builds a new day adapter and listener,
     * and the hours list is refreshed only when a schedule matches the selected day.
     */
    private void initDateView() {
        //当前时间
        if (mCurDayCalendar != null) {
            int year = mCurDayCalendar.getYear();
            int month = mCurDayCalendar.getMonth();
            int day = mCurDayCalendar.getDay();
            String weekStr = DateHolder.getWeekdayChinese(year, month, day);
            Log.e("curr", weekStr);
            // Shows today as 今天是, then year年, month月, day日 and 星期 with the weekday, using the
            // calendar's 1-based month.
            String curTimeStr = String.format("今天是%d年%d月%d日 星期%s", year, month, day, weekStr);
            mDateHolder.tv_cur_time.setText(curTimeStr);
        }

        //已选日期
        if (mSelectedCalendar != null) {
            mDateHolder.refreshSelectDayText(mSelectedCalendar, mDateHolder.tv_sel_date);
        }

        //可选日期列表
        if (mSelectabeCalendarList != null && mSelectabeCalendarList.size() > 0) {
            mDateHolder.adapter_days = new BookingDialogSelectableDaysAdapter(mContext, mSelectabeCalendarList, R.layout.item_text);
            mDateHolder.spinner_selectable_day.setAdapter(mDateHolder.adapter_days);
            mDateHolder.spinner_selectable_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list given to the adapter, so it maps straight to
                    // a day.
                    Calendar selectedDay = mSelectabeCalendarList.get(position);
                    // A different day invalidates the slot chosen for the old day, so the user
                    // must pick again. Reselecting the same day keeps the slot.
                    if (!selectedDay.equals(mSelectedCalendar)) {
                        mDateHolder.mSrvDetailBean = null;
                    }
                    mSelectedCalendar = selectedDay;
                    mDateHolder.refreshSelectDayText(mSelectedCalendar, mDateHolder.tv_sel_date);
                    BookingInfoEntity.ServiceScheduleBean selectedSchedule = getServiceSchedule(mSelectedCalendar);
                    // A day without a schedule gets an empty list, which replaces the slots shown
                    // for the previous day.
                    refreshSelectableHours(selectedSchedule != null
                            ? selectedSchedule.getSupSrvDetail()
                            : new ArrayList<BookingInfoEntity.ServiceScheduleBean.SupSrvDetailBean>());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        //更新时间表
        BookingInfoEntity.ServiceScheduleBean serviceScheduleBean = getServiceSchedule(mSelectedCalendar);
        if (serviceScheduleBean != null) {
            refreshSelectableHours(serviceScheduleBean.getSupSrvDetail());
        }
    }

    /**
     * Fills page 1 from the booking entity, the chosen slot and the selected day. onClick calls it
     * each time it moves to this page, so the page reflects the latest choices.
     */
    private void initConfirmView() {
        if (mBookingInfoEntity != null) {
            mConfirmHolder.tv_booking_name.setText(mBookingInfoEntity.getService_name());
            mConfirmHolder.tv_booking_address.setText("服务预约地点：" + mBookingInfoEntity.getAddress());
        }

        if (mDateHolder != null && mDateHolder.mSrvDetailBean != null) {
            // The price is shown as ¥ followed by the slot's price value.
            mConfirmHolder.tv_price.setText("¥ " + mDateHolder.mSrvDetailBean.getPrice());
        }

        if (mSelectedCalendar != null) {
            int month = mSelectedCalendar.getMonth();
            int day = mSelectedCalendar.getDay();
            // Only month and day with a trailing space, for example 3月8日 ; the slot time is not
            // added here.
            String curTimeStr = String.format("%d月%d日 ", month, day);
            mConfirmHolder.tv_booking_time.setText(curTimeStr);
        }
    }

    /**
     * The hours adapter is created once and refreshed on later calls. The selection listener is
     * attached only at creation.
     */
    private void refreshSelectableHours(List<BookingInfoEntity.ServiceScheduleBean.SupSrvDetailBean> supSrvDetailBeanList) {
        if (mDateHolder.adapter_hours == null) {
            mDateHolder.adapter_hours = new BookingDialogSelectablHoursAdapter(mContext, R.layout.item_booking_dialog_selectable_hours, supSrvDetailBeanList);
            mDateHolder.rv_selectable_hours.setAdapter(mDateHolder.adapter_hours);
            mDateHolder.adapter_hours.setOnScheduleSelectedListener(mDateHolder);
        } else {
            mDateHolder.adapter_hours.updateData(supSrvDetailBeanList);
        }
    }

    //获取指定日期对应的服务时间表
    private BookingInfoEntity.ServiceScheduleBean getServiceSchedule(Calendar calendar) {
        // Linear search that returns the first schedule whose converted calendar equals the given
        // one. It returns null when no booking entity is set or nothing matches.
        if (mBookingInfoEntity != null) {
            List<BookingInfoEntity.ServiceScheduleBean> serviceScheduleBeanList = mBookingInfoEntity.getService_schedule();
            for (BookingInfoEntity.ServiceScheduleBean bean : serviceScheduleBeanList) {
                Calendar tranCal = bean.transfer2Calendar();
                if (tranCal.equals(calendar)) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The page index decides what both buttons do.
        int curPos = vp_content.getCurrentItem();

        switch (v.getId()) {
            case R.id.iv_back:
                // Back on the first page closes the dialog. On other pages it steps one page back
                // without clearing any choices.
                if (curPos == 0) {
                    dismiss();
                } else {
                    vp_content.setCurrentItem(curPos - 1);
                }
                break;
            case R.id.btn_action:
                if (curPos == 0) {
                    // A slot must be chosen before leaving page 0.
                    if (mDateHolder != null && mDateHolder.mSrvDetailBean != null) {
                        vp_content.setCurrentItem(curPos + 1);
                        initConfirmView();
                    } else {
                        ToastHelper.showErrorToast(mContext, "请选择时间段", 0);
                    }
                } else if (curPos == 1) {
                    // With no submit listener set, pressing submit does nothing.
                    if (mOnOrderSubmitListener != null) {
                        if (mConfirmHolder.getCustomerAddress() == null) {
                            ToastHelper.showErrorToast(mContext, "请填写地址信息", 0);
                        } else {
                            // getRequestUrl relies on the address checked just above and on the
                            // slot checked when leaving page 0.
                            String url = getRequestUrl();
                            mOnOrderSubmitListener.onSubmit(url);
                        }
                    }
                } else {
                    // On the result page the button, labelled 返回, closes the dialog.
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Sets header visibility, title and button label per page. The result page hides the
        // header and clears the title.
        switch (position) {
            case 0:
                rl_top_view.setVisibility(View.VISIBLE);
                tv_title.setText("报名预约时间");
                btn_action.setText("下一步");
                break;
            case 1:
                rl_top_view.setVisibility(View.VISIBLE);
                tv_title.setText("确认订单");
                btn_action.setText("提交订单");
                break;
            case 2:
                rl_top_view.setVisibility(View.GONE);
                tv_title.setText("");
                btn_action.setText("返回");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves a fixed list of prebuilt views instead of creating them, so each page keeps its state
     * while it is off screen.
     */
    private static class PagerAdapter extends android.support.v4.view.PagerAdapter {

        private List<View> mViews;

        public PagerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return mViews == null ? 0 : mViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached, so instantiateItem can add the same instance again later.
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so an identity comparison is
            // enough.
            return view == object;
        }
    }

    /**
     * Builds the order URL from the session, the chosen address and slot, and the selected day's
     * schedule. It needs an address, a slot and a schedule for mSelectedCalendar, and it
     * dereferences each without checks.
     */
    public String getRequestUrl() {
        String authMark = UserInfoUtil.getCurUserAuthMark(mContext);
        int customerId = UserInfoUtil.getCurUserCustomerId(mContext);
        String typeId = "0";
        int custAreaId = mConfirmHolder.getCustomerAddress().getId();
        long detailIds = mDateHolder.mSrvDetailBean.getId();
        BookingInfoEntity.ServiceScheduleBean serviceScheduleBean = getServiceSchedule(mSelectedCalendar);
        String date = serviceScheduleBean.getDate();
        String startTime ;
        String endTime ;

        String srvTime = mDateHolder.mSrvDetailBean.getSrvTime();

        // The slot text is split on the full-width tilde ～ and each part gets :00 seconds. For
        // srvTime 09:00～11:00 and schedule date D, start is D 09:00:00 and end is D 11:00:00.
        if(srvTime.contains("～")){
            startTime =date+" " +srvTime.split("～")[0] +":00";
            endTime =date+" " +srvTime.split("～")[1] +":00";
        }else {
            // Without the separator, both times fall back to the current moment as formatted by
            // DateUtil.formatDateFileName.
            startTime = DateUtil.formatDateFileName(new Date());
            endTime = DateUtil.formatDateFileName(new Date());
        }

        int serviceListId = serviceScheduleBean.getServiceListId();

        // 6-平板 3-手机
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // isPad's result is compared as text, so false maps to 3 and true maps to 6.
        int comefrom = String.valueOf(Utils.isPad(wm)).equals("false") ? 3 : 6;

        String url = WorldData.BaseHttp + "/MyService/orderBookingApeal?";
        // serviceWay, groupId and typeId are fixed values. The rest come from the user session,
        // the chosen address and slot, and the day's schedule.
        url += "authMark=" + authMark
                + "&customerId=" + customerId
                + "&serviceWay=1"
                + "&comefrom=" + comefrom
                + "&groupId=60"
                + "&typeId=" + typeId
                + "&detailId=" + detailIds
                + "&custAreaId=" + custAreaId
                + "&serviceListId=" + serviceListId;
        // 备注为用户输入，需编码后再拼入参数
        String extraInfo = Uri.encode(mConfirmHolder.et_remark.getText().toString());
        url += "&extra_type=" + 0 + "&extra_info=" + extraInfo;
        // All car_ fields are sent, and only the start and end times are filled.
        url += "&car_reason=&car_destination=&car_start_time="+startTime +"&car_end_time=" + endTime + "&car_wait_loc=" ;
        return url;
    }
}
