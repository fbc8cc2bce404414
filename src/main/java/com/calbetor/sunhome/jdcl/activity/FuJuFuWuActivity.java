/*
 * Shows the assistive-device service home page: a poster carousel on top, two HTML introduction
 * panels, and five entries that open follow-up screens. On create and on each pull-to-refresh, two
 * network requests run side by side: posters and introduction text. Both share one loading dialog.
 * The overridden closeLoadingDlg counts finished requests and only closes the dialog and the
 * refresh indicator once both have reported back. The introduction bean from the second request
 * supplies the service codes that the four service entries pass to FuJuFuWuJieShaoActivity.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.stevenhu.android.phone.bean.ADInfo;
import com.stevenhu.android.phone.utils.ViewFactory;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.FuJuIntroduceBean;
import com.calbetor.sunhome.jdcl.entity.HaibaoMessage;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHCompoundDrawableUtils;
import com.calbetor.sunhome.jdcl.views.ProWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuJuFuWuActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>,View.OnClickListener,CycleViewPager.ImageCycleViewListener {
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * Number of requests in the current load round that have reached closeLoadingDlg; it starts at
     * 0 for onCreate and is reset to 0 by onRefresh.
     */
    private int mRequestCount;
    /**
     * Set only in showTextInfo; onClick reads the per-service codes from it.
     */
    private FuJuIntroduceBean mFuJuIntroduceBean;
    private CycleViewPager mCycleViewPager;
    /**
     * Service types sent as the INTENT_TYPE extra; FuJuFuWuJieShaoActivity treats 0 as missing, so
     * valid types start at 1.
     */
    public static final int TYPE_ZU_LIN = 1,//租赁
            TYPE_WEI_XIU = 2,//维修
            TYPE_DING_ZHI = 3,//定制
            TYPE_HUI_SHOU = 4;//回收
    public static final String INTENT_TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fu_ju_fu_wu);

        initViews();

        // requestHaiBao opens the shared loading dialog, and requestInfo relies on that instead of
        // opening its own.
        requestHaiBao();

        requestInfo();
    }

    private void initViews() {

        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.id_ptr_sv);
        TextView zulinTv = (TextView) findViewById(R.id.id_zulin_tv);
        TextView weixiuTv = (TextView) findViewById(R.id.id_weixiu_tv);
        TextView dingzhiTv = (TextView) findViewById(R.id.id_dingzhi_tv);
        TextView huishouTv = (TextView) findViewById(R.id.id_huishou_tv);
        TextView qijuTv = (TextView) findViewById(R.id.id_qiju_tv);

        ZHCompoundDrawableUtils.changeCompoundDrawableSize(this,zulinTv,1,25);
        ZHCompoundDrawableUtils.changeCompoundDrawableSize(this,weixiuTv,1,25);
        ZHCompoundDrawableUtils.changeCompoundDrawableSize(this,dingzhiTv,1,25);
        ZHCompoundDrawableUtils.changeCompoundDrawableSize(this,huishouTv,1,25);
        ZHCompoundDrawableUtils.changeCompoundDrawableSize(this,qijuTv,1,25);

        inittopview();

        setTitleText("辅具服务");

        setRightImg(R.drawable.ic_fu_ju_order);
        setLlRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(FuJuOrderListActivity1.class);
            }
        });
        // Only pulling down from the top triggers onRefresh.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshScrollView.setOnRefreshListener(this);

        // The carousel is a fragment declared in the layout, so it can only be found after
        // setContentView.
        mCycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        mCycleViewPager.setWheel(true);
        mCycleViewPager.setTime(2000);
        mCycleViewPager.setIndicatorCenter();

        zulinTv.setOnClickListener(this);
        weixiuTv.setOnClickListener(this);
        dingzhiTv.setOnClickListener(this);
        huishouTv.setOnClickListener(this);
        qijuTv.setOnClickListener(this);
    }

    private void requestHaiBao() {
        // One dialog covers both requests; closeLoadingDlg keeps it open until the second request
        // finishes.
        showLoadingDlg();

        String url = WorldData.BaseHttp + "/BaseData/qryAppHaiBaoList";
        Map<String, String> params = new HashMap<>();
        params.put("imgOrder", "2");
        ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<List<HaibaoMessage>>() {
            @Override
            public void onSuccess(ZHHttpResult httpResult, List<HaibaoMessage> data) {
                // Every callback path (success, fail, relogin) calls closeLoadingDlg exactly once,
                // which is what lets the counter reach 2.
                closeLoadingDlg();
                showHaiBaoResult(data);
            }

            @Override
            public void onFail(ZHHttpResult httpResult, String msg) {
                LogUtil.e(TAG, "" + msg);
                closeLoadingDlg();
                showErrorToast("" + msg);
            }

            @Override
            public void onReloginAsked() {
                LogUtil.e(TAG, "requestHaiBao    onReloginAsked");
                closeLoadingDlg();
            }
        });
    }

    private void requestInfo() {

        String url = WorldData.BaseHttp + "/BaseData/queryAssistiveDevicesIntroduce";
        // No parameters and no showLoadingDlg here, because the dialog opened by requestHaiBao is
        // shared.
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<FuJuIntroduceBean>() {
            @Override
            public void onSuccess(ZHHttpResult httpResult, FuJuIntroduceBean data) {
                closeLoadingDlg();
                showTextInfo(data);
            }

            @Override
            public void onFail(ZHHttpResult httpResult, String msg) {

                closeLoadingDlg();
                LogUtil.e(TAG, "" + msg);
                showErrorToast("" + msg);
            }

            @Override
            public void onReloginAsked() {
                LogUtil.e(TAG, "requestInfo    onReloginAsked");
                closeLoadingDlg();
            }
        });
    }

    private void showHaiBaoResult(List<HaibaoMessage> haibaoMessage) {

        // A null or empty list only shows a toast; the carousel keeps whatever it showed before.
        if (haibaoMessage == null || haibaoMessage.size() == 0) {
            showErrorToast("海报数据为空");
        } else {
            List<ADInfo> adList = new ArrayList<ADInfo>();
            List<ImageView> imgViews = new ArrayList<>();

            // For cycling, the last image is prepended and the first image appended
            if (haibaoMessage.size() > 1) {
                ImageView imageView = ViewFactory.getImageView(this, haibaoMessage.get(haibaoMessage.size() - 1).getImgURL());
                imgViews.add(imageView);
            }

            for (HaibaoMessage haibao : haibaoMessage) {
                ADInfo adInfo = new ADInfo();
                adInfo.setUrl(haibao.getImgURL());
                adInfo.setContent("图片-->" + haibao.getMgsDesc());
                adList.add(adInfo);
                ImageView imageView = ViewFactory.getImageView(this, haibao.getImgURL());
                imgViews.add(imageView);
            }

            // With posters A, B, C, the views become C, A, B, C, A while adList stays A, B, C, so
            // the padding views exist only for wrap-around.
            if (haibaoMessage.size() > 1) {
                ImageView imageView = ViewFactory.getImageView(this, haibaoMessage.get(0).getImgURL());
                imgViews.add(imageView);
            }
            // A single poster gets no padding views and cycling is turned off.
            mCycleViewPager.setCycle(haibaoMessage.size() > 1 );
            mCycleViewPager.setData(imgViews, adList, this);

        }
    }

    private void showTextInfo(FuJuIntroduceBean fuJuIntroduceBean) {
        if (fuJuIntroduceBean == null) {
            showErrorToast("介绍信息为空");
        } else {
            // The content and tab areas become visible only once the introduction has arrived.
            findViewById(R.id.id_content_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.id_tab_ll).setVisibility(View.VISIBLE);

            mFuJuIntroduceBean = fuJuIntroduceBean;

            ProWebView introduceWb = (ProWebView) findViewById(R.id.id_introduce_wb);
            ProWebView targeteWb = (ProWebView) findViewById(R.id.id_target_wb);

            introduceWb.showHtml(fuJuIntroduceBean.getIntroduce());
            targeteWb.showHtml(fuJuIntroduceBean.getTarget());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_zulin_tv:
                // Each service code comes from the stored introduction bean and is forwarded
                // together with the matching type.
                goToFuJu(TYPE_ZU_LIN,mFuJuIntroduceBean.getLease());
                break;
            case R.id.id_weixiu_tv:
                goToFuJu(TYPE_WEI_XIU,mFuJuIntroduceBean.getMaintenance());
                break;
            case R.id.id_dingzhi_tv:
                goToFuJu(TYPE_DING_ZHI,mFuJuIntroduceBean.getCustom());
                break;
            case R.id.id_huishou_tv:
                goToFuJu(TYPE_HUI_SHOU,mFuJuIntroduceBean.getRecycling());
                break;
            case R.id.id_qiju_tv:
                // This entry opens a separate web screen and carries no type or service code.
                goToActivity(FuJuWebActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * The extras are read back by FuJuFuWuJieShaoActivity.initViews under the same keys; type must
     * be one of the non-zero TYPE_ constants.
     */
    private void goToFuJu(int type,String serviceCode) {
        Intent intent = new Intent(this, FuJuFuWuJieShaoActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra("serviceCode", serviceCode);
        startActivity(intent);
    }

    // Only closes the dialog once both requests have finished
    @Override
    public void closeLoadingDlg() {
        // The first call in a round only counts. The second closes the dialog and ends the
        // pull-to-refresh animation. Any later calls do nothing until onRefresh resets the
        // counter.
        mRequestCount++;
        if (mRequestCount == 2) {
            super.closeLoadingDlg();
            mPullToRefreshScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onImageClick(ADInfo info, int postion, View imageView) {
        // The content logged here is the "图片-->" plus description text built in showHaiBaoResult.
        LogUtil.e(TAG,info.getContent());
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

        // Without this reset the counter would already be 2 from the last round, then pass 2 and
        // never equal it again, leaving the dialog and refresh indicator open.
        mRequestCount = 0;

        requestHaiBao();

        requestInfo();
    }
}
