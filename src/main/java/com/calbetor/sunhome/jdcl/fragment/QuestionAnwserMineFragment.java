/*
 * Shows a paged list of the current customer's messages from the qryCustMsg service in a
 * pull-to-refresh list, with two header texts acting as tabs. requestData sends the customer id,
 * mPage and a page size of 15, and the callback hands the list to showData, which builds the
 * adapter on first use, replaces its data when mPage is 1 and appends to it otherwise. mPage is
 * reset to 1 on tab changes, on each onUserVisible and on pull-down, and advanced on pull-up.
 * Requests need a logged-in user; otherwise, or when the server asks for a new login, a login
 * dialog is shown instead.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.activity.QuestionDetailActivity;
import com.calbetor.sunhome.jdcl.adapter.QuestionListAdapter;
import com.calbetor.sunhome.jdcl.entity.QuestionEntity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionAnwserMineFragment extends BaseViewPagerFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Sent as pageSize on every request.
     */
    private final int PAGE_SIZE = 15;
    /**
     * Page sent as pageNum; starts at 1, and showData uses it to choose between replacing and
     * appending the list.
     */
    private int mPage = 1;

    private List<QuestionEntity> mMyQuestions;
    private List<QuestionEntity> mMyAnwsers;

    private TextView mMyQuestionTv;
    private TextView mMyAnswerTv;
    private PullToRefreshListView mListView;

    /**
     * Compared with the tab position in changeTextViewState; it is not assigned in this class, so
     * it keeps its default 0.
     */
    private int mCurMode;

    private QuestionListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_answer, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        intiViews();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Reloads from page 1 each time the page becomes visible.
        mPage = 1;
        requestData(1);

    }

    private void intiViews() {
        mMyQuestionTv = (TextView) findViewById(R.id.id_my_question_tv);
        mMyAnswerTv = (TextView) findViewById(R.id.id_my_answer_tv);
        mListView = (PullToRefreshListView) findViewById(R.id.id_ptr_lv);
        mListView.setEmptyView(findViewById(R.id.id_empty_tv));
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mMyQuestionTv.setOnClickListener(this);
        mMyAnswerTv.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);

        // Loads the first page as soon as the views exist, in addition to the reload done by
        // onUserVisible.
        requestData(1);

    }

    /**
     * Resets paging before the content is shown, so a later showData replaces the list instead of
     * appending to it.
     */
    private void changeTab(int position) {
        mPage = 1;
        changeTextViewState(position);
        changeContent(position);
    }

    private void changeTextViewState(int position) {
        TextView toSelectedTv;
        TextView toUnSelectedTv;
        // Position 1 highlights the question text and position 2 the answer text, matching the
        // values passed from onClick.
        if (position == 1) {
            toSelectedTv = mMyQuestionTv;
            toUnSelectedTv = mMyAnswerTv;
        } else {
            toSelectedTv = mMyAnswerTv;
            toUnSelectedTv = mMyQuestionTv;
        }
        // With mCurMode at 0, the recolouring runs for both positions 1 and 2.
        if (position != mCurMode) {
            toSelectedTv.setTextColor(getResources().getColor(R.color.white));
            toSelectedTv.setBackgroundColor(getResources().getColor(R.color.dodgerblue));
            toUnSelectedTv.setTextColor(getResources().getColor(R.color.black));
            toUnSelectedTv.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Uses the cached list for the tab when it is non-null and otherwise requests data;
     * mMyQuestions and mMyAnwsers are not assigned in this class, so each tab change ends in
     * requestData.
     */
    private void changeContent(int position) {

        if (position == 1) {
            if (mMyQuestions == null) {
                requestData(position);

            } else {
                showData(mMyQuestions);
            }
        } else {
            if (mMyAnwsers == null) {
                requestData(position);
            } else {
                showData(mMyAnwsers);
            }
        }
    }

    /**
     * The position argument does not affect the request; the page comes from mPage, so callers set
     * mPage before calling.
     */
    private void requestData(int position) {

        if (!checkLogined()) {
            showLoginDailog();
        } else {
            String url = WorldData.BaseHttp + "/MyService/qryCustMsg";

            Map<String, String> params = new HashMap<>();
            // Customer id and paging values are sent as strings by prefixing them with an empty
            // string.
            params.put("fk_consumer_id", "" + UserInfoUtil.getCurUserCustomerId(getActivity()));
            params.put("pageNum", "" + mPage);
            params.put("pageSize", "" + PAGE_SIZE);

            ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<List<QuestionEntity>>() {
                @Override
                public void onSuccess(ZHHttpResult result, List<QuestionEntity> data) {

                    closeLoadingDlg();
                    showData(data);
                    mListView.onRefreshComplete();

                }

                @Override
                public void onFail(ZHHttpResult result, String msg) {

                    // Undoes the increment made by onPullUpToRefresh, so a failed page is retried
                    // next time: mPage 2 becomes 3 on pull-up, and a failure returns it to 2.
                    if (mPage > 1) {
                        mPage--;
                    }
                    closeLoadingDlg();
                    mListView.onRefreshComplete();
                    showErrorToast(msg);

                }

                @Override
                public void onReloginAsked() {
                    closeLoadingDlg();
                    mListView.onRefreshComplete();
                    showLoginDailog();

                }
            });
        }
    }

    /**
     * A null response is treated as an empty list, so the toasts and adapter update below still
     * run.
     */
    private void showData(List<QuestionEntity> data) {
        if (data == null) {
            data = new ArrayList<QuestionEntity>();
        }
        // An empty result shows one toast on page 1 and a different one on later pages; the
        // adapter is still updated afterwards, so an empty page 1 clears the list.
        if (data.size() == 0) {
            if (mPage == 1) {
                showSuccessToast("暂无数据");
            } else {
                showSuccessToast("没有更多数据");
            }

        }

        // The first result creates the adapter; after that, page 1 replaces the data and later
        // pages append to it.
        if (mAdapter == null) {
            mAdapter = new QuestionListAdapter(getActivity(), data, R.layout.item_question, true);
            mAdapter.setShowStatus(true);
            mListView.setAdapter(mAdapter);
        } else if (mPage == 1) {
            mAdapter.updateData(data);
        } else {
            // Appends in place to the list the adapter returns and then passes that same list back
            // to updateData.
            List<QuestionEntity> originData = mAdapter.getData();
            originData.addAll(data);
            mAdapter.updateData(originData);
        }
    }

    @Override
    protected void onLoginSueecced() {
        super.onLoginSueecced();

    }

    @Override
    protected void onLoginFailed() {
        super.onLoginFailed();
        mListView.onRefreshComplete();
        showErrorToast("需要登录哦");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_my_question_tv:
                changeTab(1);
                break;

            case R.id.id_my_answer_tv:
                changeTab(2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because the pull-to-refresh list counts its header row, so list position 1
        // maps to adapter item 0.
        QuestionEntity questionEntity = mAdapter.getItem(position - 1);
        QuestionDetailActivity.showDetail(getActivity(), questionEntity.getId());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 1;
        requestData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances the page before requesting; the request sends this new mPage, and onFail steps
        // it back on failure.
        mPage++;
        requestData(1);
    }
}
