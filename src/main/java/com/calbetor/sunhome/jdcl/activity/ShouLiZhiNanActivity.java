/*
 * Lists service items for the category id passed in as "pid", using a pull-to-refresh list, a
 * search box and an "All | Category" toggle. requestData builds its query from pid, the search
 * text and, only in Category mode with a chosen tag, that tag's name, and showData puts the result
 * into the adapter. Choosing Category opens a dropdown of article tags. The tags are fetched once
 * by requestTag and cached in mTags, and picking one stores it and reloads the list. Tapping a row
 * opens DetailRichTextActivity for that item.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.ItemListAdapter;
import com.calbetor.sunhome.jdcl.dialog.PolicyCategoryDialog;
import com.calbetor.sunhome.jdcl.entity.ArticalTagEntity;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHEncodeUtil;
import com.calbetor.sunhome.jdcl.views.BasePopupWindowForListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShouLiZhiNanActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

    private EditText mEditText;
    private TextView mAllTv;
    private TextView mCategoryTv;
    private PullToRefreshListView mListView;
    private ItemListAdapter mAdapter;
    private PolicyCategoryDialog mPolicyCategoryDialog;

    /**
     * A null value means the tags have not been fetched yet. Only requestTag's success callback
     * assigns this field.
     */
    private List<ArticalTagEntity> mTags;
    /**
     * Set only by a pick in the category popup, and cleared when the "All" tab is pressed.
     */
    private ArticalTagEntity mSeletedTag;
    //当前切换状态 全部 | 标签类型
    private int mCurMode;
    //数据集合
    private List<ServiceType_Cx> mData;
    //动态获取
    private int screenHeight;
    /**
     * Read from the launching intent. When the extra is missing it defaults to -1, and onCreate
     * then throws.
     */
    private int mPid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_li_zhi_nan);
        mPid = getIntent().getIntExtra("pid", -1); //界面启动参数
        // The check runs before any view is set up, so a launch without a valid pid fails
        // immediately with IllegalArgumentException.
        if (mPid < 0) {
            throw new IllegalArgumentException("pid 有错，请检查");
        }
        // initView must run first, because requestData reads mEditText and mListView.
        initView();
        requestData();
    }

    private void initView() {
        inittopview();
        //界面启动参数标题取代title
        String title = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)) {
            setTitleText("政策");
        }else {
            setTitleText(title);
        }
        //根据布局获取控件
        mEditText = (EditText) findViewById(R.id.id_search_et);
        mAllTv = (TextView) findViewById(R.id.id_all_tv);
        mCategoryTv = (TextView) findViewById(R.id.id_category_tv);
        mListView = (PullToRefreshListView) findViewById(R.id.id_ptr_lv);
        // Refresh is only triggered by pulling down from the top of the list.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setEmptyView(findViewById(R.id.id_empty_tv));

        //控件设置监听
        mAllTv.setOnClickListener(this);
        mCategoryTv.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // After the listeners are set, initView calls changeTextViewState(mAllTv, mCategoryTv, 1).
        // mCurMode starts at 0, so that call applies the "All" highlight and sets the mode to 1.
        findViewById(R.id.id_search_tv).setOnClickListener(this);
        //初始化中间筛选  全部 | 类型 标签条件
        changeTextViewState(mAllTv, mCategoryTv, 1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        screenHeight = this.getWindow().getDecorView().getHeight();
    }

    private void requestData() {
        //模拟下拉刷新
        mListView.setRefreshing();
        //1.显示等待框
        showLoadingDlg();
        //2.拼接请求接口
        String url = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass";
        // The search text is sent even when empty. A pull-to-refresh therefore queries with an
        // empty searchKey, while the search button refuses empty text.
        String searchKey = mEditText.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("pid", "" + mPid);
        //对接口keywords单独处理
        if (mCurMode == 2 && mSeletedTag != null) {
            // keywords is added only in Category mode with a chosen tag. In All mode no keywords
            // parameter is sent.
            String tagName = mSeletedTag.getName();
            //对中文编码处理
            tagName = ZHEncodeUtil.string2UTF8(tagName);
            params.put("keywords", tagName);
        }
        //对接口searchKey单独处理
        searchKey = ZHEncodeUtil.string2UTF8(searchKey);
        // searchKey is passed through the same string2UTF8 conversion as the tag name before it is
        // added.
        params.put("searchKey", searchKey);

        //接口请求
        ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<List<ServiceType_Cx>>() {
            // showData also calls onRefreshComplete, so the pull-to-refresh header is reset on
            // every path: success, failure and relogin.
            @Override
            public void onSuccess(ZHHttpResult result, List<ServiceType_Cx> data) {
                //1.关闭等待框
                closeLoadingDlg();
                //2.显示数据
                showData(data);
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                //1.关闭等待框
                closeLoadingDlg();
                //重置下拉刷新控件状态
                mListView.onRefreshComplete();
                //2.显示提示信息
                showErrorToast(msg);
            }

            // Relogin ends the refresh and closes the dialog, but shows no message.
            @Override
            public void onReloginAsked() {
                //1.关闭等待框
                closeLoadingDlg();
                //重置下拉刷新控件状态
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Passes null params because the tag type is fixed in the query string. A successful result is
     * cached and then shown through showCategoryDialog, which now takes its non-fetch branch.
     */
    private void requestTag() {
        //1.显示等待框
        showLoadingDlg();
        //2.拼接请求接口
        String url = WorldData.BaseHttp + "/BaseData/queryBasePublicData?type=articleTag";

        //接口请求
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ArticalTagEntity>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<ArticalTagEntity> data) {
                //1.关闭等待框
                closeLoadingDlg();
                //组织数据
                mTags = data;
                //2.显示数据
                showCategoryDialog();
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                //1.关闭等待框
                closeLoadingDlg();
                //2.显示提示信息
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                //1.关闭等待框
                closeLoadingDlg();
            }
        });
    }

    /**
     * The first call creates the adapter, and later calls replace its contents through updateData.
     * mData is then re-read from the adapter, so it reflects what the list shows.
     */
    private void showData(List<ServiceType_Cx> data) {
        //2.显示数据
        if (mAdapter == null) {
            mAdapter = new ItemListAdapter(this, data, R.layout.item_shou_li_zhi_nan);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.updateData(data);
        }
        mData = mAdapter.getData();
        //重置下拉刷新控件状态
        mListView.onRefreshComplete();
    }

    /**
     * Mode 2 opens the category dialog on every call, even when it is already selected. Colours
     * and mCurMode change only when the mode differs. Example: pressing Category twice swaps the
     * colours once and opens the dropdown both times.
     */
    private void changeTextViewState(TextView toSelectedTv, TextView toUnSelectedTv, int mode) {
        if (mode == 2) {
            showCategoryDialog();
        }
        if (mode != mCurMode) {
            toSelectedTv.setTextColor(getResources().getColor(R.color.white));
            toSelectedTv.setBackgroundColor(getResources().getColor(R.color.dodgerblue));
            toUnSelectedTv.setTextColor(getResources().getColor(R.color.black));
            toUnSelectedTv.setBackgroundColor(getResources().getColor(R.color.white));
            mCurMode = mode;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // requestData calls setRefreshing again on the list that is already refreshing, then
        // reloads with the current mode, tag and search text.
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header as row 0, so data item n arrives as position
        // n + 1, and the offset maps it back to the adapter index.
        ServiceType_Cx item = mAdapter.getItem(position - 1);
        DetailRichTextActivity.showRichText(this, item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_search_tv:
                String condition = mEditText.getText().toString();
                // Search only runs with non-empty text. Otherwise a toast asks for a condition and
                // no request is made.
                if (!TextUtils.isEmpty(condition)) {
                    requestData();
                } else {
                    showErrorToast("请输入搜索条件");
                }
                break;
            case R.id.id_all_tv:
                changeTextViewState(mAllTv, mCategoryTv, 1);
                // mTags is assigned only in requestTag's success path, which builds the dialog
                // straight away. So a non-empty mTags implies mPolicyCategoryDialog exists here.
                if (mTags != null && mTags.size() > 0) {
                    //清除已选标签
                    mSeletedTag = null;
                    mPolicyCategoryDialog.updateSeletedPosition(-1);
                }
                //请求服务
                requestData();
                break;
            case R.id.id_category_tv:
                // The dropdown is opened inside changeTextViewState, because mode 2 always calls
                // showCategoryDialog.
                changeTextViewState(mCategoryTv, mAllTv, 2);
                break;
        }
    }

    /**
     * On the first call this starts a tag fetch and returns. Once tags are cached, the popup is
     * built once, with mCategoryTv's width, and reused for every later showing.
     */
    private void showCategoryDialog() {
        if (mTags == null) {
            requestTag();
        } else {
            if (mPolicyCategoryDialog == null) {
                View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_policy_catogery, null);
                mPolicyCategoryDialog = new PolicyCategoryDialog(contentView, mCategoryTv.getWidth(), mTags);
                mPolicyCategoryDialog.setOnPopupWindowItemClickListener(new BasePopupWindowForListView.OnPopupWindowItemClickListener<ArticalTagEntity>() {
                    @Override
                    public void onPopupWindowItemClick(BasePopupWindowForListView popupWindow, ArticalTagEntity item, int position) {
                        // The mode is 2 while the popup is open, so this reload includes the
                        // chosen tag as keywords.
                        mSeletedTag = item;
                        requestData();
                    }
                });
                mPolicyCategoryDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Closing the popup without any tag chosen switches the highlight back to
                        // "All" and sets the mode to 1. It does not trigger a reload.
                        if (mSeletedTag == null) {
                            changeTextViewState(mAllTv, mCategoryTv, 1);
                        }
                    }
                });
            }
            //按压本身控件mCategoryTv向下滑动
            mPolicyCategoryDialog.showAsDropDown(mCategoryTv);
        }
    }

}
