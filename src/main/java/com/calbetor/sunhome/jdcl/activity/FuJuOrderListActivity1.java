/*
 * Shows the signed-in customer's orders as a paged list that can be pulled down to reload and
 * pulled up to load more. requestData builds the order URL for the current page. showOrderListView
 * then either replaces the adapter's rows for page 1 or appends later pages, with mPage as the
 * shared page counter. Row buttons route by order state to a confirm-receipt request or to the
 * evaluation screen, a row tap opens the order details, and the cancel button opens the cancel
 * screen. Returning from evaluation, from cancellation or from a successful login reloads page 1.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.FuJuOrderListAdapter;
import com.calbetor.sunhome.jdcl.entity.ServerOrderEntity;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 辅具订单列表
 */
public class FuJuOrderListActivity1 extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, FuJuOrderListAdapter.OnCancelBtnClickListener, FuJuOrderListAdapter.OnSubmitBtnClickListener, View.OnClickListener {

    private PullToRefreshListView mRefreshListView;
    private FuJuOrderListAdapter mAdapter;
    /**
     * Page last requested: 1 after a refresh, raised by each load-more and lowered again if that
     * load fails.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_ju_zu_lin_category1);
        inittopview();
        setTitleText("辅具订单");

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.order_list_view);
        // Mode BOTH enables pull down to reload and pull up for the next page, and both end in
        // requestData.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        View emptyView = findViewById(R.id.id_empty_tv);
        // Tapping the empty view reloads page 1 through onClick.
        emptyView.setOnClickListener(this);
        mRefreshListView.setEmptyView(emptyView);
        mAdapter = new FuJuOrderListAdapter(this, null, R.layout.item_fu_ju_order1);
        mAdapter.setOnCancelBtnClickListener(this);
        mAdapter.setOnSubmitBtnClickListener(this);
        mRefreshListView.setAdapter(mAdapter);

        requestData(true);
    }

    private void requestData(final boolean isRefresh) {
        // Without a login no request is made, but the refresh indicator is still completed here so
        // it does not stay in its refreshing state.
        if (!checkLogined()) {
            mRefreshListView.onRefreshComplete();
            showLoginDailog(this);
        } else {
            showLoadingDlg();

            // A refresh resets to page 1, and loading more advances first. After pages 1 and 2, a
            // pull up asks for page 3. A failed load-more steps the counter back.
            mPage = isRefresh ? 1 : (mPage + 1);

            int customerId = UserInfoUtil.getCurUserCustomerId(this);
            String authMark = UserInfoUtil.getCurUserAuthMark(this);

            // The status list and the type parameter are passed to the server exactly as given,
            // together with the page number.
            String url = WorldData.GetOrderURL(customerId + "", authMark, "0,1,2,3,4,5,6,7,18", mPage);
            url = url + "&type=9";

            ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ServerOrderEntity>>() {
                @Override
                public void onSuccess(ZHHttpResult result, List<ServerOrderEntity> data) {
                    closeLoadingDlg();
                    // The pull indicator is stopped on success, failure and relogin.
                    mRefreshListView.onRefreshComplete();
                    showOrderListView(data);
                }

                @Override
                public void onFail(ZHHttpResult result, String msg) {
                    closeLoadingDlg();
                    showErrorToast("" + msg);
                    if (!isRefresh) {
                        mPage--;
                    }
                    mRefreshListView.onRefreshComplete();
                }

                @Override
                public void onReloginAsked() {
                    LogUtil.e(TAG, "requestData    onReloginAsked");

                    closeLoadingDlg();
                    mRefreshListView.onRefreshComplete();
                    showLoginDailog(FuJuOrderListActivity1.this);
                }
            });
        }

    }

    /**
     * 确认
     */
    private void submitOrder(ServerOrderEntity serverOrderEntity) {
        // Posts the order id to confirmGoods; on success it shows the server's description and
        // fetches page 1 again.
        showLoadingDlg();

        String url = WorldData.BaseHttp + "/MyService/confirmGoods";

        Map<String, String> params = new HashMap<>();
        params.put("orderId", serverOrderEntity.getOrder_id());

        ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<String>() {
            @Override
            public void onSuccess(ZHHttpResult result, String data) {
                LogUtil.e(TAG, "确认 返回结果");
                LogUtil.e(TAG, "ret = " + result.getRet());
                LogUtil.e(TAG, "desc = " + result.getDesc());
                LogUtil.e(TAG, " data= " + result.getData().toString());

                closeLoadingDlg();
                showSuccessToast("确认结果:" + result.getDesc());
                requestData(true);
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                LogUtil.e(TAG, "submitOrder    onReloginAsked");

                closeLoadingDlg();
                showLoginDailog(FuJuOrderListActivity1.this);
            }
        });
    }

    private void showOrderListView(List<ServerOrderEntity> data) {
        // Empty data on page 1 shows a no-data toast and then falls through, so the adapter is
        // given the empty result. On a later page it shows a no-more-data toast and returns, which
        // leaves the loaded rows in place and mPage at the empty page.
        if (data == null || data.isEmpty()) {
            showNomalToast(mPage == 1 ? "暂无数据" : "没有更多数据");
            if (mPage != 1) {
                return;
            }
        }

        if (mAdapter == null) {
            mAdapter = new FuJuOrderListAdapter(this, data, R.layout.item_fu_ju_order1);
            mRefreshListView.setAdapter(mAdapter);
        } else {
            if (mPage == 1) {
                showNomalToast("刷新成功");

                mAdapter.updateData(data);
            } else {
                // Later pages are appended in place to the adapter's own list, which is then
                // handed back, so a page of 10 rows followed by a page of 5 leaves 15 rows.
                List<ServerOrderEntity> originData = mAdapter.getData();
                if (originData == null) {
                    mAdapter.updateData(data);
                    return;
                }
                originData.addAll(data);
                mAdapter.updateData(originData);
            }
        }

    }

    /**
     * Indexes the adapter's current data directly, so callers must pass a data index rather than a
     * list view position.
     */
    private ServerOrderEntity getItem(int position) {
        return mAdapter == null ? null : mAdapter.getData().get(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Reloads whatever the evaluation screen returned, because the result code is not
            // checked here.
            case FuJuOrderEvaluationActivity1.REQ_FU_JU_EVALUATION:
                requestData(true);
                break;
            case REQ_LOGIN:
                // Only result code 101 from the login screen counts as a login; any other result
                // closes this list.
                if (resultCode == 101) {
                    requestData(true);
                } else {
                    showErrorToast("此操作需要登陆");
                    finish();
                }
                break;
            // 998 is the request code that onCancelClicked uses when it opens the cancel screen.
            case 998:

                requestData(true);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        requestData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        requestData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, FuJuOrderDetailActivity1.class);
        // The click position is shifted down by one before the data is indexed, while the row
        // buttons' positions are used unchanged.
        intent.putExtra("order_id", getItem(position - 1).getOrder_id());
        startActivity(intent);
    }

    @Override
    public void onCancelClicked(int position) {
        Intent intent = new Intent();
        String order_id = getItem(position).getOrder_id();
        intent.putExtra("order_id", order_id);
        intent.setClass(this, CancelOrderActivity.class);
        startActivityForResult(intent, 998);

    }

    @Override
    public void onSubmitBtnClicked(TextView textView, int position, int state) {
        // Button state 1 confirms receipt and state 2 opens the evaluation screen; any other state
        // does nothing.
        switch (state) {
            case 1:
                submitOrder(getItem(position));
                break;
            case 2:
                FuJuOrderEvaluationActivity1.showFuJuOrderEvaluationActivity(this, getItem(position));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_empty_tv:
                requestData(true);
                break;
        }
    }
}
