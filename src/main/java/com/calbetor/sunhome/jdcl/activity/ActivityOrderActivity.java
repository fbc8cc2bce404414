/*
 * Shows the signed-in user's activity orders in a pull-to-refresh list that loads from the server
 * one page at a time. onCreate wires the list, its empty view and the adapter, then calls
 * requestData(true) to fetch page 1. Pulling down reloads page 1 and pulling up asks for the next
 * page. mPage is the shared state: it is set before each request, rolled back when a load-more
 * fails, and read by showOrderListView to decide whether to replace or append rows. Tapping a row
 * opens a detail web page, and the adapter's evaluate button opens the evaluation screen.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.Activity;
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
import com.calbetor.sunhome.jdcl.adapter.ActivityOrderListAdapter;
import com.calbetor.sunhome.jdcl.entity.ActivityOrderEntity;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for both pull directions, row taps, taps on the empty view and the adapter's evaluate
 * button, and routes each of them to a reload or to another screen.
 */
public class ActivityOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener, View.OnClickListener,ActivityOrderListAdapter.OnJudgeBtnClickListener {
    private PullToRefreshListView mRefreshListView;
    private ActivityOrderListAdapter mAdapter;
    /**
     * Number of the page last requested; 1 means the list holds only the first page.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_order);
        inittopview();
        setTitleText("活动订单");
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.order_list_view);
        // BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        View emptyView = findViewById(R.id.id_empty_tv);
        // The empty view is the only view registered with onClick, so tapping it reloads page 1.
        emptyView.setOnClickListener(this);
        mRefreshListView.setEmptyView(emptyView);
        // The adapter starts with no data; the first successful response fills it through
        // showOrderListView.
        mAdapter = new ActivityOrderListAdapter(this, null, R.layout.item_activity_order);
        mAdapter.setOnJudgeBtnClickListener(this);
        mRefreshListView.setAdapter(mAdapter);
        requestData(true);
    }

    private void requestData(final boolean isRefresh) {

        // When not logged in, no request is sent and mPage is left unchanged; the refresh spinner
        // is stopped so the list does not stay in its pulling state.
        if (!checkLogined()) {
            mRefreshListView.onRefreshComplete();
            showLoginDailog(this);
        } else {
            showLoadingDlg();
            // A refresh resets to page 1 and a load-more moves to the next page before the request
            // is sent, e.g. mPage 2 becomes 3.
            mPage = isRefresh ? 1 : mPage + 1;


            // 登录成功后:获取客户信息客户信息
            int customerId = UserInfoUtil.getCurUserCustomerId(ActivityOrderActivity.this);
            String authMark = UserInfoUtil.getCurUserAuthMark(this);
            String phoneNumber = UserInfoUtil.getCurUserMobliePhone(this);

            String url = WorldData.GetActivitiesOrderURL(customerId+"",authMark,phoneNumber,mPage);
            ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ActivityOrderEntity>>() {
                @Override
                public void onSuccess(ZHHttpResult result, List<ActivityOrderEntity> data) {
                    closeLoadingDlg();
                    mRefreshListView.onRefreshComplete();
                    showOrderListView(data);
                }

                @Override
                public void onFail(ZHHttpResult result, String msg) {
                    closeLoadingDlg();
                    showErrorToast(""+msg);
                    // A failed load-more undoes the increment so the next pull-up asks for the
                    // same page again, e.g. 3 goes back to 2; a refresh keeps 1.
                    if (!isRefresh) {
                        mPage--;
                    }
                    mRefreshListView.onRefreshComplete();
                }

                @Override
                public void onReloginAsked() {
                    LogUtil.e(TAG, "requestData    onReloginAsked");
                    closeLoadingDlg();
                    // Rolled back for the same reason as in onFail before the login dialog is
                    // shown.
                    if (!isRefresh) {
                        mPage--;
                    }
                    mRefreshListView.onRefreshComplete();
                    showLoginDailog(ActivityOrderActivity.this);
                }
            });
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
        // Adapter positions are taken as one less than the click position, so the list's first row
        // is treated as a leading row that is not an order.
        ActivityOrderEntity activityOrderEntity = mAdapter.getItem(position - 1);
        String url = WorldData.BASE_WEB_URL + "agedservice/modules/admin/activityView/activityInfo.html?";

        // Status "3" (case-insensitive) maps to type=3 and any other status maps to type=2, e.g.
        // status "1" gives "...html?type=2&activityId=<id>".
        url += "type=" + (activityOrderEntity.getStatus().equalsIgnoreCase("3") ? 3 : 2);
        url += "&activityId=" + activityOrderEntity.getActiveId();
        LogUtil.e(TAG, url);
        Intent intent = new Intent();
        intent.setClass(this, ActivityDetailAc.class);
        intent.putExtra("url", url);
        String activeId = activityOrderEntity.getActiveId();
        String orderId = activityOrderEntity.getId();
        String summary = activityOrderEntity.getSummary();

        // The detail screen gets the ids and summary as separate extras, alongside the URL.
        intent.putExtra("activeId",activeId);
        intent.putExtra("orderId",orderId);
        intent.putExtra("summary",summary);

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        requestData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen that returns RESULT_OK causes page 1 to be reloaded; the request code
        // is not checked.
        if (resultCode == Activity.RESULT_OK){
            requestData(true);
        }
    }

    private void showOrderListView(List<ActivityOrderEntity> data) {
        // A null response is treated as an empty page, so the empty and no-more toasts still
        // appear.
        if (data == null) {
            data = new ArrayList<ActivityOrderEntity>();
        }
        if (data.isEmpty()) {
            // The page number picks the message: an empty first page shows "no data", and an empty
            // later page shows "no more data".
            showNomalToast(mPage == 1 ? "暂无数据" : "没有更多数据");
        }
        // mAdapter is already assigned in onCreate before the first request.
        if (mAdapter == null) {
            mAdapter = new ActivityOrderListAdapter(this, data, R.layout.item_activity_order);
            mRefreshListView.setAdapter(mAdapter);
        } else {
            // Page 1 replaces the whole list; later pages are appended to the list the adapter
            // returns and passed back to updateData.
            if (mPage == 1) {
                showNomalToast("刷新成功");
                mAdapter.updateData(data);
            } else {
                List<ActivityOrderEntity> originData = mAdapter.getData();
                if (data != null) {
                    originData.addAll(data);
                }
                mAdapter.updateData(originData);
            }
        }
    }

    /**
     * The evaluate button hands the order's activity id, order id and summary to the evaluation
     * screen.
     */
    @Override
    public void onJudegeClick(ActivityOrderEntity entity) {
        String activeId = entity.getActiveId();
        String orderId = entity.getId();
        String summary = entity.getSummary();
        ActivityEvaluateActivity.showEvaluateActivity(this,activeId,orderId,summary);
    }
}
