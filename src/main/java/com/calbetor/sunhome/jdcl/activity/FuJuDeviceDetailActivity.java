/*
 * Shows one assistive-device record that arrives through an Intent, filling labelled text views
 * and an optional image from the bean's getters. showFuJuDeviceDetailActivity stores the bean
 * under the "data" extra, and onCreate reads it back under the same key before initViews can run.
 * Each text view and the image are made visible only when their value is non-empty. Tapping the
 * image opens a one-photo preview of the same URL.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.FuJuDeviceBean;
import com.calbetor.sunhome.jdcl.utils.ZHGlideUtil;
import com.calbetor.sunhome.jdcl.utils.ZHStringUtil;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class FuJuDeviceDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mIntroduceTv;
    private TextView mTargetTv;
    private TextView mCommentTv;
    private TextView mPriceTv;
    private TextView mTimerangeTv;
    private TextView mDepositTv;
    private ImageView mDeviceIv;

    /**
     * Set once in onCreate from the "data" extra; initViews and onClick both read it, so neither
     * may run while it is null.
     */
    private FuJuDeviceBean mFuJuDeviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_ju_device_detail);

        mFuJuDeviceBean = getIntent().getParcelableExtra("data");
        // A missing extra leaves the bean null, and finishing here skips initViews, which would
        // dereference it when setting the title.
        if (mFuJuDeviceBean == null) {
            showErrorToast("获取辅具设备数据失败");
            finish();
        } else {
            initViews();
        }
    }

    /**
     * Launch helper whose "data" key must match the one onCreate reads.
     */
    public static void showFuJuDeviceDetailActivity(Context context, FuJuDeviceBean data) {
        Intent intent = new Intent(context, FuJuDeviceDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    private void initViews() {
        inittopview();
        setTitleText(mFuJuDeviceBean.getName());

        mIntroduceTv = (TextView) findViewById(R.id.id_introduce_tv);
        mTargetTv = (TextView) findViewById(R.id.id_target_tv);
        mCommentTv = (TextView) findViewById(R.id.id_comment_tv);
        mPriceTv = (TextView) findViewById(R.id.id_price_tv);
        mTimerangeTv = (TextView) findViewById(R.id.id_timerange_tv);
        mDepositTv = (TextView) findViewById(R.id.id_deposit_tv);

        String imgUrl = mFuJuDeviceBean.getImg();

        String introduce = mFuJuDeviceBean.getIntroduce();
        String price = mFuJuDeviceBean.getPrice();
        String comment = mFuJuDeviceBean.getComment();
        String deposit = mFuJuDeviceBean.getDeposit();
        String timerange = mFuJuDeviceBean.getTimerange();
        String target = mFuJuDeviceBean.getTarget();

        // The image view is looked up and given this activity as its click listener only when a
        // URL exists, so without one mDeviceIv stays null and onClick can never receive its id.
        if (!TextUtils.isEmpty(imgUrl)) {
            mDeviceIv = (ImageView) findViewById(R.id.id_device_iv);
            mDeviceIv.setVisibility(View.VISIBLE);
            mDeviceIv.setOnClickListener(this);
            ZHGlideUtil.showImage(this, mDeviceIv, imgUrl, 1);

        }

        // Each of the six text fields follows the same pattern: a non-empty value makes its view
        // visible and adds a Chinese label in front, so a price of 100 is shown as 价格:100. An
        // empty value leaves the view as the layout defines it.
        if (!ZHStringUtil.isEmpty(introduce)) {
            mIntroduceTv.setVisibility(View.VISIBLE);
            mIntroduceTv.setText("简单描述:" + mFuJuDeviceBean.getIntroduce());
        }

        if (!ZHStringUtil.isEmpty(target)) {
            mTargetTv.setVisibility(View.VISIBLE);
            mTargetTv.setText("适用对象:" + mFuJuDeviceBean.getTarget());
        }

        if (!ZHStringUtil.isEmpty(comment)) {
            mCommentTv.setVisibility(View.VISIBLE);
            mCommentTv.setText("详细说明:" + mFuJuDeviceBean.getComment());
        }

        if (!ZHStringUtil.isEmpty(price)) {
            mPriceTv.setVisibility(View.VISIBLE);
            mPriceTv.setText("价格:" + mFuJuDeviceBean.getPrice());
        }

        if (!ZHStringUtil.isEmpty(timerange)) {
            mTimerangeTv.setVisibility(View.VISIBLE);
            mTimerangeTv.setText("周期:" + mFuJuDeviceBean.getTimerange());
        }

        if (!ZHStringUtil.isEmpty(deposit)) {
            mDepositTv.setVisibility(View.VISIBLE);
            mDepositTv.setText("押金:" + mFuJuDeviceBean.getDeposit());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the device image is handled; its preview is built from a one-element list holding
        // getImg(), starts at index 0 and hides the delete button, so the user can view the photo
        // but not remove it.
        int id = v.getId();
        switch (id) {
            case R.id.id_device_iv:
                ArrayList<String> photoUrls = new ArrayList<>();
                photoUrls.add(mFuJuDeviceBean.getImg());
                PhotoPreview.builder()
                        .setCurrentItem(0)
                        .setPhotos(photoUrls)
                        .setShowDeleteButton(false)
                        .start(FuJuDeviceDetailActivity.this);

                break;
            default:
                break;
        }
    }
}
