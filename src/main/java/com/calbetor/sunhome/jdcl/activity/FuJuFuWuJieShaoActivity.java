/*
 * Shows the detail page for one assistive-device service chosen on FuJuFuWuActivity, using the
 * type and service code passed in the intent. The type sets the title and later picks which screen
 * the apply button opens. The service code selects which introduction to fetch. The fetched bean
 * fills a process list and a note area, and it is forwarded under "data" to the next screen when
 * the button is pressed.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.FuJuProcessAdapter;
import com.calbetor.sunhome.jdcl.entity.FuJuDetailIntroduceBean;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHStringUtil;
import com.calbetor.sunhome.jdcl.views.ListViewForScrollView;

import java.util.Arrays;
import java.util.List;

public class FuJuFuWuJieShaoActivity extends BaseActivity implements View.OnClickListener {
    private String url;

    private int mType;

    public static final int REQ_FU_JU_INTRODUCE = 1;

    private ListViewForScrollView mProcessLv;
    private TextView commentTv;
    private TextView mHintTv;
    private FuJuProcessAdapter mAdapter;
    /**
     * Code received from FuJuFuWuActivity and appended to the request URL as the serviceCode query
     * value.
     */
    private String serviceCode;
    private FuJuDetailIntroduceBean mFuJuDetailIntroduceBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_ju_fu_wu_jie_shao);

        initViews();

        requestInfo();
    }

    private void initViews() {
        // Defaults to 0 when the extra is missing, which initNavBar rejects by throwing.
        mType = getIntent().getIntExtra(FuJuFuWuActivity.INTENT_TYPE, 0);
        serviceCode = getIntent().getStringExtra("serviceCode");

        initNavBar(mType);

        findViewById(R.id.id_aquire_btn).setOnClickListener(this);
    }

    private void initNavBar(int type) {
        inittopview();

        String titleStr = "";

        if (type == 0) {
            // Type 0 throws a NullPointerException on purpose. Any other value outside 1 to 4 just
            // leaves the title empty.
            throw new NullPointerException("要传 type 过来啊");
        }

        switch (type) {
            case FuJuFuWuActivity.TYPE_ZU_LIN:
                titleStr = "租赁";
                break;
            case FuJuFuWuActivity.TYPE_WEI_XIU:
                titleStr = "维修";
                break;
            case FuJuFuWuActivity.TYPE_DING_ZHI:
                titleStr = "定制、改制";
                break;
            case FuJuFuWuActivity.TYPE_HUI_SHOU:
                titleStr = "回收";
                break;
            default:
                break;
        }

        setTitleText(titleStr);
    }

    private void requestInfo() {
        showLoadingDlg();
        // The service code is appended as-is, so a missing extra yields the text "null" in the
        // query.
        url = WorldData.BaseHttp + "/BaseData/queryAssistiveDevicesIntroduce?serviceCode=" + serviceCode;
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<FuJuDetailIntroduceBean>() {
            @Override
            public void onSuccess(ZHHttpResult httpResult, FuJuDetailIntroduceBean data) {
                closeLoadingDlg();
                showTextInfo(data);
            }

            @Override
            public void onFail(ZHHttpResult httpResult, String msg) {
                closeLoadingDlg();
                showErrorToast("" + msg);
            }

            @Override
            public void onReloginAsked() {
                LogUtil.e(TAG, "requestInfo    onReloginAsked");
                closeLoadingDlg();
                // Unlike the home page, a relogin request here also shows the login dialog.
                showLoginDailog(FuJuFuWuJieShaoActivity.this);
            }
        });
    }

    private void showTextInfo(FuJuDetailIntroduceBean fuJuIntroduceBean) {
        if (fuJuIntroduceBean == null) {
            showErrorToast("介绍信息为空");
        } else {
            mFuJuDetailIntroduceBean = fuJuIntroduceBean;
            // Steps are separated by semicolons. For example, "A;B;" gives [A, B] because
            // String.split drops trailing empty strings, while an empty process string gives one
            // empty item.
            String[] process = fuJuIntroduceBean.getProcess().split(";");
            List<String> list = Arrays.asList(process);

            mProcessLv = (ListViewForScrollView) findViewById(R.id.id_process_lv);
            mAdapter = new FuJuProcessAdapter(this, list, R.layout.item_fu_ju_process);
            mProcessLv.setAdapter(mAdapter);

            mHintTv = (TextView)findViewById(R.id.id_hint_tv);

            if (!ZHStringUtil.isEmpty(fuJuIntroduceBean.getComment())) {
               findViewById(R.id.id_beizhu_ll).setVisibility(View.VISIBLE);
               commentTv = (TextView) findViewById(R.id.id_beizhu_tv);
               commentTv.setText(fuJuIntroduceBean.getComment());
            }

            // Target is written to the same note view after comment, so when both are present the
            // target text wins and the hint changes to "适用对象".
            if (!ZHStringUtil.isEmpty(fuJuIntroduceBean.getTarget())){
                mHintTv.setText("适用对象");
                findViewById(R.id.id_beizhu_ll).setVisibility(View.VISIBLE);
                commentTv = (TextView) findViewById(R.id.id_beizhu_tv);
                commentTv.setText(fuJuIntroduceBean.getTarget());
            }
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();

        // Rental and repair both open the device list, so the type extra set below is what tells
        // them apart.
        switch (mType) {
            case FuJuFuWuActivity.TYPE_ZU_LIN:
                intent.setClass(this, FuJuDeviceListActivity.class);
                break;
            case FuJuFuWuActivity.TYPE_WEI_XIU:
                intent.setClass(this, FuJuDeviceListActivity.class);
                break;
            case FuJuFuWuActivity.TYPE_DING_ZHI:
                intent.setClass(this, FuJuDingZhiOrderActivity.class);
                break;
            case FuJuFuWuActivity.TYPE_HUI_SHOU:
                intent.setClass(this, FuJuHuiShouOrderActivity.class);
                break;
            default:
                break;
        }

        intent.putExtra(FuJuFuWuActivity.INTENT_TYPE, mType);
        // The bean passed on is the one stored by showTextInfo, so it stays null if the request
        // has not succeeded.
        intent.putExtra("data",mFuJuDetailIntroduceBean);

        startActivity(intent);
    }
}
