/*
 * Shows one customer question with its replies and lets a logged-in user post an answer. onCreate
 * reads the question id from the launching intent, builds a pull-to-refresh list with a header for
 * the question fields, and starts requestData. The first entity the server returns fills the
 * header, the reply adapter and the answer button, and is kept for later use. Pull-down reruns the
 * same request. The answer button, after a login check, opens a reused dialog whose submit
 * callback posts the reply using the entity kept from the last successful fetch.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.QuestionDetailAdapter;
import com.calbetor.sunhome.jdcl.dialog.AnswerQuestionDialog;
import com.calbetor.sunhome.jdcl.entity.QuestionDetailEntity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHEncodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答详情
 */
public class QuestionDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, AnswerQuestionDialog.OnAnswerSubmitListener {


    /**
     * Extra key for the question id: showDetail writes it as an int and onCreate reads it back
     * with -1 as the default.
     */
    public static final String INTENT_DATA = "data";
    /**
     * Request code passed to startActivityForResult, so the launching activity's onActivityResult
     * receives it when this screen finishes.
     */
    public static final int REQ_QUESTION_DETAIL = 1;
    /**
     * Built once in initView; every later showData writes into the same header views.
     */
    private HeaderViewHolder mHeaderViewHolder;
    private PullToRefreshListView mRefreshView;
    /**
     * Stays null until a fetch returns state 1, which is why showData checks for null before
     * hiding it.
     */
    private Button mAnswerBtn;

    /**
     * header view holder
     */
    class HeaderViewHolder {
        public View headerView;
        TextView mQuestionTitleTv;
        TextView mQuestionStatusTv;
        TextView mQuestionContentTv;
        TextView mCustomerNameTv;
        TextView mTimeTv;


        /**
         * Looks up the five header text views once, so repeated refreshes only call setText.
         */
        public HeaderViewHolder(View headerView) {
            this.headerView = headerView;
            mQuestionTitleTv = (TextView) headerView.findViewById(R.id.id_question_title_tv);
            mQuestionStatusTv = (TextView) headerView.findViewById(R.id.id_question_status_tv);
            mQuestionContentTv = (TextView) headerView.findViewById(R.id.id_question_content_tv);
            mCustomerNameTv = (TextView) headerView.findViewById(R.id.id_name_tv);
            mTimeTv = (TextView) headerView.findViewById(R.id.id_time_tv);
        }
    }

    /**
     * Holds -1 when the launching intent had no id.
     */
    private int mQuestionId;
    /**
     * Null until the first data arrives; after that the same adapter is updated instead of
     * replaced.
     */
    private QuestionDetailAdapter mAdatper;


    /**
     * show question detail page
     */
    public static void showDetail(Activity activity, int questionId) {
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        intent.putExtra(INTENT_DATA, questionId);
        activity.startActivityForResult(intent, REQ_QUESTION_DETAIL);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_question_detail);

        // A missing extra yields -1, so the screen shows an error and closes; an id that really is
        // -1 takes the same path.
        mQuestionId = getIntent().getIntExtra(INTENT_DATA, -1);
        if (mQuestionId == -1) {
            showErrorToast("获取问题内容失败");
            finish();
        } else {

            // Must run before requestData, which uses mRefreshView and the header holder that
            // initView sets up.
            initView();


            /**
             *  request data
             */
            requestData();
        }


    }


    private void initView() {
        inittopview();
        setTitleText("问题详情");

        mRefreshView = (PullToRefreshListView) findViewById(R.id.id_answer_lv);
        // Only pull-down refresh is enabled; there is no pull-up paging.
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        /**
         * set refresh listener
         */
        mRefreshView.setOnRefreshListener(this);

        ListView listview = mRefreshView.getRefreshableView();


        View header = LayoutInflater.from(this).inflate(R.layout.header_question_detail, null);
        mHeaderViewHolder = new HeaderViewHolder(header);
        // The header is added here, before showReplyList sets the adapter, because older ListView
        // versions reject addHeaderView after setAdapter.
        listview.addHeaderView(mHeaderViewHolder.headerView);

    }


    /**
     * 请求数据
     */
    private void requestData() {
        mRefreshView.setRefreshing();
        showLoadingDlg();

        String url =
                WorldData.BaseHttp + "/MyService/qryCustMsgDetail?fk_cust_msg_id=" + mQuestionId;
        // Each of the three callbacks ends the refresh indicator and closes the loading dialog, so
        // neither is left showing whatever the outcome.
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<QuestionDetailEntity>>() {

            @Override
            public void onSuccess(ZHHttpResult result, List<QuestionDetailEntity> data) {
                mRefreshView.onRefreshComplete();
                closeLoadingDlg();

                if (data != null && data.size() > 0) {
                    // Only the first element is used. It is stored because onSubmit reads its id,
                    // consumer id and name for the reply.
                    mQuestionDetailEntity = data.get(0);
                    showData(mQuestionDetailEntity);
                } else {
                    // An empty or null list leaves the header, replies and stored entity from any
                    // earlier fetch unchanged.
                    showSuccessToast("暂无数据");
                }
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                mRefreshView.onRefreshComplete();
                closeLoadingDlg();
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                // On a relogin request this screen only clears the indicators; unlike onSubmit, it
                // does not prompt for login.
                mRefreshView.onRefreshComplete();
                closeLoadingDlg();

            }
        });


    }

    /**
     * show data to view
     */
    private void showData(QuestionDetailEntity questionDetailEntity) {
        mHeaderViewHolder.mQuestionTitleTv.setText(questionDetailEntity.getMsg_title());
        mHeaderViewHolder.mQuestionStatusTv.setText(questionDetailEntity.getMsgState());
        mHeaderViewHolder.mQuestionContentTv.setText(questionDetailEntity.getMsg_text());
        mHeaderViewHolder.mCustomerNameTv.setText(questionDetailEntity.getConsumer_name());
        mHeaderViewHolder.mTimeTv.setText(questionDetailEntity.getCreate_date());

        // The reply list is passed on as-is, including when it is empty or null.
        List<QuestionDetailEntity.ReListBean> replyList = questionDetailEntity.getReList();
        showReplyList(replyList);

        // Only state 1 makes the answer button visible. A later refresh that returns another
        // state hides it again.
        if (questionDetailEntity.getMsg_state() == 1) {
            // The button is looked up each time state 1 is seen; the listener is set again, which
            // replaces the earlier one.
            mAnswerBtn = (Button) findViewById(R.id.id_answer_btn);
            mAnswerBtn.setVisibility(View.VISIBLE);
            mAnswerBtn.setOnClickListener(this);
        } else if (mAnswerBtn != null) {
            mAnswerBtn.setVisibility(View.GONE);
        }

    }


    /**
     * show question reply list
     */
    private void showReplyList(List<QuestionDetailEntity.ReListBean> replyList) {
        // The first call creates the adapter and attaches it; later calls hand the new list to
        // updateData, so the list view keeps the same adapter across refreshes.
        if (mAdatper == null) {
            mAdatper = new QuestionDetailAdapter(this, replyList, R.layout.item_question_detail);
            // PullToRefreshListView forwards this to its inner ListView, where the header added in
            // initView sits above the reply rows.
            mRefreshView.setAdapter(mAdatper);
        } else {
            mAdatper.updateData(replyList);
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        /**
         * refresh data
         */

        requestData();
    }

    /**
     * Set only by a fetch that returns at least one entity, so it is null until then.
     */
    private QuestionDetailEntity mQuestionDetailEntity;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            /**
             * process answer
             */
            case R.id.id_answer_btn:
                // If not logged in, the login prompt is shown instead; a return with result code
                // 101 later opens the answer dialog from onActivityResult.
                if (!checkLogined()) {
                    showLoginDailog(this);
                } else {
                    showAnswerDialog();
                }
                break;
        }
    }

    /**
     * show answer dalog
     */
    private void showAnswerDialog() {
        // The dialog and its submit listener are created on the first click only and reused
        // afterwards.
        if (mAnswerQuestionDialog == null) {
            View parentView = findViewById(R.id.id_parent_view);
            mAnswerQuestionDialog = new AnswerQuestionDialog(QuestionDetailActivity.this, parentView);
            mAnswerQuestionDialog.setOnAnswerSubmitListener(QuestionDetailActivity.this);
        }
        mAnswerQuestionDialog.show();
    }


    private AnswerQuestionDialog mAnswerQuestionDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // back from login
        if (resultCode == 101) {
            showAnswerDialog();
        }
    }


    @Override
    public void onSubmit(AnswerQuestionDialog dialog, String answer) {
        // Login is checked again at submit time, not only when the answer button is clicked.
        if (!checkLogined()) {
            showLoginDailog(this);
        } else {
            showLoadingDlg();

            String url = WorldData.BaseHttp + "/MyService/replyCustMsg";

            Map<String, String> params = new HashMap<>();
            // Numeric ids become strings by appending an empty string; both names and the answer
            // text go through string2UTF8 before sending.
            params.put("fk_cust_msg_id", mQuestionDetailEntity.getId() + "");
            params.put("replyer_id", UserInfoUtil.getCurUserCustomerId(QuestionDetailActivity.this) + "");
            params.put("replyer_name",  ZHEncodeUtil.string2UTF8(UserInfoUtil.getCurUserName(QuestionDetailActivity.this)));
            params.put("be_replyed_id", mQuestionDetailEntity.getFk_consumer_id() + "");
            params.put("be_replyed_name", ZHEncodeUtil.string2UTF8(mQuestionDetailEntity.getConsumer_name()));
            params.put("reply_content", ZHEncodeUtil.string2UTF8(answer));

            ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<Void>() {
                @Override
                public void onSuccess(ZHHttpResult result, Void data) {
                    closeLoadingDlg();
                    showSuccessToast(result.getDesc());
                    // The dialog is closed only on success; on failure or relogin it stays open.
                    dialog.dismiss();

                }

                @Override
                public void onFail(ZHHttpResult result, String msg) {
                    closeLoadingDlg();
                    showErrorToast(msg);
                }

                @Override
                public void onReloginAsked() {
                    closeLoadingDlg();
                    // Here a relogin request does show the login prompt, after the loading dialog
                    // is closed.
                    showLoginDailog(QuestionDetailActivity.this);
                }
            });
        }
    }
}
