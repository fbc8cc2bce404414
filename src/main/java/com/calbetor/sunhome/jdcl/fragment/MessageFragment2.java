/*
 * Shows the signed-in user's system messages in a pull-to-refresh list. It reloads them after the
 * activity is created, on every resume, when the fragment is unhidden and when the user pulls
 * down. Each load shows the refresh header and a loading dialog, requests the list for the user's
 * customer id and authMark through ZHHttpUtil, and hands the entries to showData on success. A
 * failure or a relogin request only closes the dialog and stops the refresh, so the rows already
 * shown stay.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;
import com.calbetor.sunhome.jdcl.adapter.MessageAdapter;
import com.calbetor.sunhome.jdcl.entity.JobInfoData;
import com.calbetor.sunhome.jdcl.entity.MessageEntity;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.List;

public class MessageFragment2 extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView mListView;
    private List<MessageEntity> mData;
    private  MessageAdapter mAdapter;
    public static List<JobInfoData> mJobData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message2, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initCtrls();
        // onResume follows in the lifecycle and calls requestData again, so the first display
        // sends two requests.
        requestData();
    }

    private void initCtrls(){
        inittopview();
        setTitleText("消息提醒");
        findViewById(R.id.ll_back).setVisibility(View.GONE);

        mListView = (PullToRefreshListView) findViewById(R.id.id_lv);
        // Only a pull from the top is enabled, so onRefresh is only ever a full reload.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    private void requestData() {
        // requestData can be entered while a previous request is still pending, since nothing here
        // stops it.
        mListView.setRefreshing();

        showLoadingDlg();

        int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
        String authMark = UserInfoUtil.getCurUserAuthMark(getActivity());

        // For customer 7 the URL ends in "querySysNewInfo?authMark=<mark>&customerId=7".
        String msgurl = WorldData.BaseHttp + "/BaseData/querySysNewInfo?authMark=" + authMark + "&customerId=" + customerId;
        // authMark is a credential; keep it out of the log
        LogUtil.e(TAG, msgurl.replaceAll("authMark=[^&]*", "authMark=***"));

        ZHHttpUtil.getInstance().request(msgurl, null, new ZHHttpCallBack<List<MessageEntity>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<MessageEntity> data) {
                // The refresh header is stopped inside showData, not here.
                closeLoadingDlg();
                showData(data);
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                // The refresh is stopped without touching the adapter, so the earlier list stays
                // on screen.
                mListView.onRefreshComplete();
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                closeLoadingDlg();
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * The first response creates the adapter. Later responses reuse it. Every response ends the
     * pull-to-refresh animation.
     */
    private void showData(List<MessageEntity> data){
        if(mAdapter == null){
            mAdapter = new MessageAdapter(getActivity(),data,R.layout.listitem_message);
            mListView.setAdapter(mAdapter);
            mListView.onRefreshComplete();
        }else{
            mListView.onRefreshComplete();
            mAdapter.updateData(data);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData();
    }

}
