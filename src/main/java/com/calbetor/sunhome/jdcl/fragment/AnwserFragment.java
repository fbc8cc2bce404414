/*
 * Hosts a question list with pull-to-refresh at both ends and three filter controls. The layout is
 * inflated in onCreateView, but views are looked up and wired in onActivityCreated, after which
 * the first page is requested. mPage tracks the page: pull-down, becoming visible again and a new
 * search condition reset it to 1, while pull-up increments it. requestData only posts a delayed
 * task that ends the refresh animation, and nothing in this fragment gives the adapter data.
 * Tapping the search text launches InputActivity, whose result becomes the displayed condition.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;
import com.calbetor.sunhome.jdcl.activity.InputActivity;
import com.calbetor.sunhome.jdcl.adapter.QuestionListAdapter;
import com.calbetor.sunhome.jdcl.utils.LogUtil;

/**
 * App-问答列表信息页面
 */

public class AnwserFragment extends BaseFragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {


    private QuestionListAdapter mAdapter;
    private PullToRefreshListView mListView;
    /**
     * Request code matched in onActivityResult to recognise results coming back from
     * InputActivity.
     */
    private final int REQ_INPUT = 1;
    private TextView mConditionTv;
    /**
     * 1-based page number; each pull-up raises it by one, e.g. three pulls after a fresh load
     * reach page 4.
     */
    private int mPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.fragment_question, container, false);


        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found here rather than in onCreateView; initEvnents must run after intiViews
        // or mConditionTv is still null when its listener is set.
        intiViews(); // 针对查询 条件部分的UI
        initEvnents();

        requestData(mPage);// 加载首页数据
    }

    /**
     * 初始化所有的UI控件的监听事件
     */
    private void initEvnents() {
        // 类型
        findViewById(R.id.id_type_iv).setOnClickListener(this);
        // 搜索
        mConditionTv.setOnClickListener(this);
        // 是否回答
        findViewById(R.id.id_solve_type_iv).setOnClickListener(this);

    }

    /**
     * 针对查询 条件部分的UI
     */
    private void intiViews() {
        mConditionTv = (TextView) findViewById(R.id.id_search_tv);
        mListView = (PullToRefreshListView) findViewById(R.id.id_ptr_lv);

        // Mode BOTH enables pull-down and pull-up, delivered to onPullDownToRefresh and
        // onPullUpToRefresh through the listener set below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(findViewById(R.id.id_empty_tv)); // 显示空

        mListView.setOnRefreshListener(this);
        // The adapter is built with null data and is not given items anywhere in this fragment.
        mAdapter = new QuestionListAdapter(getActivity(), null, R.layout.item_question);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e(TAG, "onHiddenChanged " + hidden);
        // This callback fires on show and hide transitions, not on first creation, so the initial
        // load comes from onActivityCreated.
        if (!hidden) {// 可见且从网络获取数据
            LogUtil.e(TAG, "可见，并且加载数据 ");
            mPage = 1;
            requestData(1);
        }
    }

    /**
     * 加载数据
     *
     * @param page 页码
     */
    private void requestData(int page) {
        // 模拟网络请求数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 2000);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 1;
        requestData(mPage);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage++;
        requestData(mPage);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.id_search_tv: // 搜索
                showSuccessToast("点击了搜索");
                Intent intent = new Intent(getActivity(), InputActivity.class);
                startActivityForResult(intent, REQ_INPUT);

                break;
            case R.id.id_type_iv: // 类型
                showSuccessToast("点击了类型");
                break;
            case R.id.id_solve_type_iv: // 是否回答
                showSuccessToast("点击了回答是否完成");
                break;
        }
    }

    /**
     * 处理只关心返回在一种情况  是否获取数据
     *
     * @param requestCode - 请求码
     * @param resultCode  - 响应码
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; on RESULT_OK, data is expected to be non-null and to
        // carry a "data" string extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_INPUT: // 搜索条件
                    String conditionStr = data.getStringExtra("data");
                    LogUtil.e(TAG, "收到了 条件 " + conditionStr);
                    mConditionTv.setText(conditionStr);
                    mPage = 1;
                    requestData(mPage);
                    break;

                default:
                    break;
            }
        }
    }
}
