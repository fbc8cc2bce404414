/*
 * Shows one vendor's booking page, built from a VendorProfile that the launching intent must
 * supply under the "data" extra. onCreate reads the profile before initView, because nearly every
 * step of view setup dereferences it. initView fills the header with the avatar and name, prefills
 * the phone field, and sets up a three-page tab pager whose fragments get their text from profile
 * fields. The booking button passes only the profile's serviceId on to
 * HomeServiceOrder_SureActivity.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.VendorProfile;
import com.calbetor.sunhome.jdcl.fragment.LifeServiceEvaluationlFragment;
import com.calbetor.sunhome.jdcl.fragment.booking.BookingRuleFragment;
import com.calbetor.sunhome.jdcl.fragment.booking.SupplierInfoFragment;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.ZHGlideUtil;
import com.calbetor.sunhome.jdcl.views.UITabLayout;

import java.util.ArrayList;

public class HomeServiceOrderActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "HomeServiceOrderActivity";
    private VendorProfile mVendorProfile;
    private ImageView iv_back_life;
    private ImageView iv_service_life;
    private TextView tv_service_life;
    private TextView tv_title_life;
    private Toolbar id_tool_bar_life;
    private UITabLayout tablayout_life;
    private ViewPager vp_tab_life;
    private EditText et_phone_life;
    private Button btn_booking_life;
    private ArrayList<Fragment> mChildFragmentLists;


    private String phoneStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeorder_check);
        // getParcelableExtra returns null when the extra is absent, and initView would then fail
        // on its first profile access, so every caller must put a VendorProfile here.
        mVendorProfile = getIntent().getParcelableExtra("data");
        initView();
    }

    private void initView() {
        id_tool_bar_life = (Toolbar) findViewById(R.id.id_tool_bar_life);//初始化ToolBar控件
        iv_back_life = (ImageView) findViewById(R.id.iv_back_life);//返回
        iv_service_life = (ImageView) findViewById(R.id.iv_service_life);//服务商头像
        if (HomeServiceOrderActivity.this != null) {
            // A non-empty headPic URL is loaded through ImageLoader; an empty or null one falls
            // back to ZHGlideUtil with the launcher icon.
            if (!TextUtils.isEmpty(mVendorProfile.getHeadPic())) {
                ImageLoader.getInstance().displayImage(mVendorProfile.getHeadPic(), iv_service_life);
            } else {
                ZHGlideUtil.showImageWithHolder(HomeServiceOrderActivity.this, iv_service_life, R.drawable.ic_launcher, R.drawable.ic_launcher);
            }
        }
        tv_service_life = (TextView) findViewById(R.id.tv_service_life);
        tv_service_life.setText(mVendorProfile.getSupplier_name());
        tv_title_life = (TextView) findViewById(R.id.tv_title_life);// 服务商名字或者标题
        tv_title_life.setText(mVendorProfile.getSupplier_name());
        tablayout_life = (UITabLayout) findViewById(R.id.tablayout_life);//tablayout
        vp_tab_life = (ViewPager) findViewById(R.id.vp_tab_life);//Vp容器
        et_phone_life = (EditText) findViewById(R.id.et_phone_life);//预约电话号码
        // The phone field starts with the stored mobile number of the current user, and the user
        // can edit it.
        phoneStr = UserInfoUtil.getCurUserMobliePhone(this);
        et_phone_life.setText(phoneStr);
        btn_booking_life = (Button) findViewById(R.id.btn_booking_life);//立即预约的按钮

        iv_back_life.setOnClickListener(this);//返回的点击事件
        btn_booking_life.setOnClickListener(this);//立即预约点击事件
        /**把ToolBar当作ActionBar给设置进来*/
        setSupportActionBar(id_tool_bar_life);
        // With the toolbar installed as the action bar, the up arrow, home icon, title and logo
        // are all turned off, so the toolbar shows only its own child views, such as
        // tv_title_life.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        /**不显示图标*/
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        /**设置toolbar显示的标题为空*/
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        /**初始化子Fragment三个并给其设置值*/
        SupplierInfoFragment supplierInfoFragment = new SupplierInfoFragment();
        // Each fragment receives its text through an arguments Bundle under its own key: "desc"
        // here, then "yuyue" and "good" below.
        Bundle b = new Bundle();
        b.putString("desc", mVendorProfile.service_desc);
        supplierInfoFragment.setArguments(b);


        BookingRuleFragment bookingRuleFragment = new BookingRuleFragment();
        Bundle b1 = new Bundle();
        b1.putString("yuyue", mVendorProfile.YUYUE_DESC);
        bookingRuleFragment.setArguments(b1);

        LifeServiceEvaluationlFragment serviceEvaluationFragment = new LifeServiceEvaluationlFragment();
        Bundle b2 = new Bundle();
        b2.putString("good", mVendorProfile.goodbad);
        serviceEvaluationFragment.setArguments(b2);


        // The order of this list sets the page order, so it has to match the order of the titles
        // passed to setTitleList.
        mChildFragmentLists = new ArrayList<Fragment>();
        mChildFragmentLists.add(supplierInfoFragment);
        mChildFragmentLists.add(bookingRuleFragment);
        mChildFragmentLists.add(serviceEvaluationFragment);

        /**关联Vp用的TabAdapter/
         管理3个子Fragment和Vp滑动用的*/
        vp_tab_life.setOffscreenPageLimit(2);
        // With three pages, the offscreen limit of 2 set above keeps all three fragments attached
        // whichever page is showing, so swiping does not rebuild their views.
        vp_tab_life.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mChildFragmentLists));
        //tab的设置
        tablayout_life.setupWithViewPager(vp_tab_life);

        /**设置便签的数据*/
        tablayout_life.setTitleList("商家介绍", "预约规则", "服务评价");
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the booking button are registered, so any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_back_life:
                finish();
                break;
            case R.id.btn_booking_life:/**跳转详情页点击事件*/
                Intent it = new Intent();
                it.setClass(this, HomeServiceOrder_SureActivity.class);
                // Only serviceId travels to the confirmation page; the phone number typed into
                // et_phone_life is not read here.
                it.putExtra("serviceId", mVendorProfile.serviceId);//把serviceId传到下一个页面
                Log.e("serviceID", mVendorProfile.serviceId);
                startActivity(it);
                break;
        }
    }
}
