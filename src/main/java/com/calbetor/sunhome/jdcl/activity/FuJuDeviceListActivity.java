/*
 * Lists the assistive devices for one service type and opens either an order screen or a detail
 * screen for the chosen device. The launching Intent supplies a FuJuDetailIntroduceBean under
 * "data" and an int "type"; initViews reads both, and onCreate requests data only when the bean
 * was found. requestData sends the bean's service type id to the queryAssistiveDevices endpoint.
 * Its callback hands the result to showFuJuDevices, which stores it in mFuJuDeviceBeenList for the
 * click handlers to index.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.FuJuDeviceListAdapter;
import com.calbetor.sunhome.jdcl.entity.FuJuDetailIntroduceBean;
import com.calbetor.sunhome.jdcl.entity.FuJuDeviceBean;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.List;

public class FuJuDeviceListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener, FuJuDeviceListAdapter.OnDetailClickListener {


    private PullToRefreshListView mRefreshListView;
    /**
     * Replaced by each non-empty response; onItemClick and onClickDetail index into it, so it has
     * to match the adapter's rows.
     */
    private List<FuJuDeviceBean> mFuJuDeviceBeenList;
    private FuJuDeviceListAdapter mAdapter;

    private int mPage; // 当前页码
    private FuJuDetailIntroduceBean mFuJuDetailIntroduceBean;
    /**
     * 1 selects the rental title and FuJuZuLinOrderActivity, and 2 selects the repair title and
     * FuJuWeiXiuOrderActivity; a missing extra gives 0, which sets neither.
     */
    private int mType; // 服务种类



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_ju_zu_lin_category1);

        initViews();
        // initViews may have finished the activity with a null bean; requestData would dereference
        // that bean and the unset list view, so the first load is skipped in that case.
        if (mFuJuDetailIntroduceBean != null) {
            requestData();
        }
    }

    private void initViews() {
        mType = getIntent().getIntExtra("type", 0);
        mFuJuDetailIntroduceBean = getIntent().getParcelableExtra("data");
        if (mFuJuDetailIntroduceBean == null) {
            showErrorToast("获取辅具介绍数据失败");
            finish();
        } else {
            inittopview();
            if (mType == 1) {
                setTitleText("租赁产品");
            } else if (mType == 2) {
                setTitleText("维修产品");
            }

            mRefreshListView = (PullToRefreshListView) findViewById(R.id.order_list_view);
            // BOTH enables pull-down and pull-up, which call onPullDownToRefresh and
            // onPullUpToRefresh.
            mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            mRefreshListView.setOnRefreshListener(this);
            mRefreshListView.setOnItemClickListener(this);
        }
    }

    private void startRequest(boolean refresh) {
        // Pull-down resets the page to 1 and pull-up advances it, so page 3 becomes 4; both then
        // call requestData.
        mPage = refresh ? 1 : mPage + 1;
        requestData();
    }

    private void requestData() {
        showLoadingDlg();
        String serviceCode = mFuJuDetailIntroduceBean.getServiceTypeId();
        String url = WorldData.BaseHttp + "/BaseData/queryAssistiveDevices?serviceCode=" + serviceCode;
        // Every callback branch closes the loading dialog and ends the refresh animation, so
        // neither stays on screen after a failure or a relogin request.
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<FuJuDeviceBean>>() {

            @Override
            public void onSuccess(ZHHttpResult result, List<FuJuDeviceBean> data) {
                closeLoadingDlg();
                mRefreshListView.onRefreshComplete();
                showFuJuDevices(data);
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                LogUtil.e(TAG, "" + msg);
                closeLoadingDlg();
                mRefreshListView.onRefreshComplete();
                showErrorToast("" + msg);
            }

            @Override
            public void onReloginAsked() {
                LogUtil.e(TAG, "requestData    onReloginAsked");
                closeLoadingDlg();
                mRefreshListView.onRefreshComplete();
            }
        });

    }



    private void showFuJuDevices(List<FuJuDeviceBean> data) {
        // A null or empty result only shows a toast; the previous list and adapter stay in place.
        if (data == null || data.size() == 0) {
            showErrorToast("没有辅具种类");
            return;
        }

        mFuJuDeviceBeenList = data;
        // The adapter and its detail listener are created once, and later loads hand it the new list.
        if (mAdapter == null) {
            mAdapter = new FuJuDeviceListAdapter(this, data, R.layout.item_fu_ju_device);
            mAdapter.setOnDetailClickListener(this);
        } else {
            mAdapter.updateData(data);
        }
        mRefreshListView.setAdapter(mAdapter);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        startRequest(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        startRequest(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.e(TAG, "onPopupWindowItemClick " + position);
        // The reported position is treated as one past the list index, so a tap reported at
        // position 1 opens element 0.
        int pos = position - 1;
        Intent intent = new Intent();
        if (mType == 1) {
            intent.setClass(FuJuDeviceListActivity.this, FuJuZuLinOrderActivity.class);
        } else if (mType == 2) {
            intent.setClass(FuJuDeviceListActivity.this, FuJuWeiXiuOrderActivity.class);
        }
        // The order screen receives the mode, the chosen device and the introduce bean, with the
        // mode under "type" and the bean under "data", the same keys this activity reads.
        intent.putExtra("type", mType);
        intent.putExtra("device", mFuJuDeviceBeenList.get(pos));
        intent.putExtra("data", mFuJuDetailIntroduceBean);
        startActivity(intent);

    }

    @Override
    public void onClickDetail(int position) {
        // The adapter reports the row index directly, so unlike onItemClick no offset is applied
        // here.
        FuJuDeviceDetailActivity.showFuJuDeviceDetailActivity(FuJuDeviceListActivity.this, mFuJuDeviceBeenList.get(position));
    }
}
