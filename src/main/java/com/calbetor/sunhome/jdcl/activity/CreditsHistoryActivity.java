/*
 * Lists the current user's credit records in a pull-to-refresh list. onResume reloads on every
 * return to the screen when the user is logged in, and otherwise shows the login dialog;
 * cancelling it shows a toast and finishes the screen after one second. requestData shows a
 * loading dialog and fetches records by customer id, and both the success and failure paths close
 * that dialog and end the refresh animation. Pulling down repeats the same request, while pulling
 * up only ends the animation after three seconds.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.CreditsHistoryAdapter;
import com.calbetor.sunhome.jdcl.entity.CreditDetailEntity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreditsHistoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView mListView;
    private CreditsHistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_points_activity);

        initNavBar();
        initCtrls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkLogined()) {
            requestData();
        } else {
            showLoginDailog(this);
        }
    }

    private void initNavBar() {
        inittopview();
        setTitleText("历史积分记录");
    }

    private void initCtrls() {
        mListView = (PullToRefreshListView) findViewById(R.id.id_lv);
        TextView emtpyTv = (TextView) findViewById(R.id.id_empty_tv);
        // The empty view is shown in place of the list whenever the adapter has no rows.
        mListView.setEmptyView(emtpyTv);

        // Only pulling from the top is enabled, so onPullDownToRefresh is the refresh path the
        // user reaches.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(this);
    }

    private void requestData() {
        showLoadingDlg();
        int custId = UserInfoUtil.getCurUserCustomerId(this);
        // The customer id of the logged-in user is passed as a query parameter.
        String url = WorldData.BaseHttp + "/MyService/queryCreditsDetails?customerId=" + custId;
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<CreditDetailEntity>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<CreditDetailEntity> data) {
                closeLoadingDlg();

                showData(data);
                // Both callbacks must call onRefreshComplete, or the pull header would stay in its
                // refreshing state after a pull-down.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();

                showErrorToast(msg);
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onUserCancelLoginBtnClicked() {
        super.onUserCancelLoginBtnClicked();

        showErrorToast("您尚未登录，无法查询");
        // The one-second delay keeps the screen up while the error toast appears, then closes it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * Reverses the list in place, so server order [a, b, c] is shown as [c, b, a]; null data skips
     * the reverse and goes to the adapter as is. The adapter is created on the first load and
     * updated on later loads.
     */
    private void showData(List<CreditDetailEntity> data) {
        if (data != null)
            Collections.reverse(data);

        if (mAdapter == null) {
            mAdapter = new CreditsHistoryAdapter(this, data, R.layout.item_points);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.updateData(data);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No data is fetched on pull-up; the animation is simply cleared after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 3000);
    }

    /**
     * Builds 20 entries, each "测试 " followed by a random double in the range 0 to 100.
     */
    public List<String> getDefaultData() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            data.add("测试 " + Math.random() * 100);
        }
        return data;
    }
}
