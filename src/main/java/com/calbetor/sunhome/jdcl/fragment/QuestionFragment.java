/*
 * Lists published questions from the qryCustMsg service in a pull-to-refresh list, filtered by
 * optional search text and an optional category chosen from a drop-down. requestData builds the
 * query from the page number, the current search text and mSelectedTag, and showData merges the
 * result into mData and the adapter: page 1 replaces the list and later pages append. Search,
 * category choice, pull-down and onUserVisible all restart from page 1, while pull-up asks for the
 * next page. The category list is fetched on first use by requestTag, which then reopens the
 * drop-down.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.activity.QuestionDetailActivity;
import com.calbetor.sunhome.jdcl.adapter.QuestionListAdapter;
import com.calbetor.sunhome.jdcl.dialog.PolicyCategoryDialog;
import com.calbetor.sunhome.jdcl.entity.ArticalTagEntity;
import com.calbetor.sunhome.jdcl.entity.QuestionEntity;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHEncodeUtil;
import com.calbetor.sunhome.jdcl.utils.ZHScreenUtil;
import com.calbetor.sunhome.jdcl.views.BasePopupWindowForListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionFragment extends BaseViewPagerFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, BasePopupWindowForListView.OnPopupWindowItemClickListener<ArticalTagEntity> {

    private EditText mSearchEt;
    private ImageView mTypeIv;
    private PullToRefreshListView mListView;

    /**
     * Sent as pageSize with every question request.
     */
    private final int PAGE_SIZE = 15;
    /**
     * Current page; the success path in showData reads it to decide between replacing and
     * appending, so it must be updated before requestData is called.
     */
    private int mPage = 1;

    /**
     * The list currently shown by the adapter; later pages are appended to it.
     */
    private List<QuestionEntity> mData;

    private QuestionListAdapter mAdapter;
    private List<ArticalTagEntity> mTags;
    private PolicyCategoryDialog mPolicyCategoryDialog;
    /**
     * Last category picked from the drop-down; once set it is sent on every later request,
     * including paging and search.
     */
    private ArticalTagEntity mSelectedTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        intiViews();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // Restarts from page 1 each time the page becomes visible, so the list is replaced rather
        // than extended.
        mPage = 1;
        requestData(1);

    }

    private void initEvnents() {
        findViewById(R.id.id_type_iv).setOnClickListener(this);
        findViewById(R.id.id_search_tv).setOnClickListener(this);
        findViewById(R.id.id_solve_type_iv).setOnClickListener(this);
    }

    private void intiViews() {
        mSearchEt = (EditText) findViewById(R.id.id_search_et);
        mTypeIv = (ImageView) findViewById(R.id.id_type_iv);
        mListView = (PullToRefreshListView) findViewById(R.id.id_ptr_lv);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(findViewById(R.id.id_empty_tv));
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        initEvnents();
        // Requests page 1 on creation because mPage starts at 1.
        requestData(mPage);
    }

    /**
     * page is sent as pageNum. The title filter is added only for non-empty search text, after
     * conversion by ZHEncodeUtil.string2UTF8, and a chosen category is sent as msg_type the same way.
     */
    private void requestData(final int page) {
        String url = WorldData.BaseHttp + "/MyService/qryCustMsg";

        Map<String, String> params = new HashMap<>();
        params.put("msg_state", "1");
        params.put("pageNum", page + "");
        params.put("pageSize", PAGE_SIZE + "");
        String searchStr = mSearchEt.getText().toString();

        // The search text is read at request time, so paging and pull-to-refresh keep the text
        // currently in the box as a filter.
        if (!TextUtils.isEmpty(searchStr)) {
           searchStr = ZHEncodeUtil.string2UTF8(searchStr);
            params.put("msg_title", searchStr);
        }
        if (mSelectedTag != null) {
            params.put("msg_type", ZHEncodeUtil.string2UTF8(mSelectedTag.getName()));
        }

        ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<List<QuestionEntity>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<QuestionEntity> data) {

                closeLoadingDlg();
                showData(data);
                mListView.onRefreshComplete();

            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                mListView.onRefreshComplete();
                // Steps mPage back only when this request is still the latest page: if a page 3
                // request fails after a pull-down has reset mPage to 1, page 3 is not equal to 1
                // and mPage stays 1.
                if (page > 1 && page == mPage) {
                    mPage--;
                }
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
     * A null response becomes an empty list; an empty result shows one toast on page 1 and another
     * on later pages, and the adapter is still updated, so an empty page 1 clears the list.
     */
    private void showData(List<QuestionEntity> data) {
        if (data == null) {
            data = new ArrayList<QuestionEntity>();
        }
        if (data.size() == 0) {
            if (mPage == 1) {
                showSuccessToast("暂无数据");
            } else {
                showSuccessToast("没有更多数据");
            }

        }
        if (mAdapter == null) {
            mAdapter = new QuestionListAdapter(getActivity(), data, R.layout.item_question);
            mListView.setAdapter(mAdapter);
            // mData holds the same list handed to the adapter, so the append branch extends what
            // is on screen.
            mData = data;
        } else if (mPage == 1) {
            mAdapter.updateData(data);
            mData = data;
        } else {
            // Appends the new page to mData and passes the combined list to the adapter.
            mData.addAll(data);
            mAdapter.updateData(mData);
        }
    }

    private void requestTag() {
        showLoadingDlg();
        // The category type is part of the URL, so no parameter map is passed.
        String url = WorldData.BaseHttp + "/BaseData/queryBasePublicData?type=WDLB";
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ArticalTagEntity>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<ArticalTagEntity> data) {
                closeLoadingDlg();
                // Caches the tags and calls showCategoryDialog again, which now takes the non-null
                // branch and builds the drop-down.
                mTags = data;
                showCategoryDialog();
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                closeLoadingDlg();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 1 and replaces the list.
        mPage = 1;
        requestData(mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the next page; if the request fails, onFail steps mPage back so the
        // same page is retried.
        mPage++;
        requestData(mPage);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            //搜索
            case R.id.id_search_tv:
                mPage = 1;
                requestData(1);
                break;
            //问题分类
            case R.id.id_type_iv:
                showCategoryDialog();
                break;
        }
    }

    private void showCategoryDialog() {
        LogUtil.e(TAG, "showCategoryDialog ");
        // The first open only triggers the tag request; the drop-down appears once requestTag
        // succeeds and calls back here.
        if (mTags == null) {
            requestTag();
        } else {
            // The drop-down is built once, sized from mTags as it was at that moment, and reused
            // afterwards.
            if (mPolicyCategoryDialog == null) {
                LogUtil.e(TAG, "showCategoryDialog mPolicyCategoryDialog == null");
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_policy_catogery, null);
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fu_ju_order_stable_address, null);
                //条目的高度
                itemView.measure(0, 0);
                // measure(0, 0) passes an UNSPECIFIED spec in both directions, so the measured
                // height is the row's natural height.
                int itemH = itemView.getMeasuredHeight();
                // Width is 40% of the screen width and height is one row per tag: with 5 tags and
                // rows 60 px high, the drop-down is 300 px high.
                mPolicyCategoryDialog = new PolicyCategoryDialog(contentView, (int) ((ZHScreenUtil.getScreenWidth(getActivity())) * 0.4), mTags.size() * itemH, mTags);
                mPolicyCategoryDialog.setOnPopupWindowItemClickListener(this);
            }
            LogUtil.e(TAG, "showCategoryDialog showAsDropDown ");
            mPolicyCategoryDialog.showAsDropDown(mTypeIv);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because the pull-to-refresh list counts its header row, so list position 1
        // maps to adapter item 0.
        QuestionDetailActivity.showDetail(getActivity(), mAdapter.getItem(position - 1).getId());
    }

    @Override
    public void onPopupWindowItemClick(BasePopupWindowForListView popupWindow, ArticalTagEntity item, int position) {
        // Stores the chosen category and reloads from page 1, so the filtered results replace the
        // current list.
        mSelectedTag = item;
        mPage = 1;
        requestData(mPage);
    }
}
