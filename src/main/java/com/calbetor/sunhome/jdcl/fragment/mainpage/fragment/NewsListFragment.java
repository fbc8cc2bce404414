/*
 * A home page list fragment that loads news items through a presenter, lays them out in a 12-span
 * grid and routes each tapped item to a detail page, a keyword reload or another screen. initData
 * attaches the presenter and asks for page 1 with the keyword "助残". The presenter answers through
 * loadSuccess or showError; both close the wait dialog, and loadSuccess passes the page to
 * onDataReceived, which replaces the list for the initial page or appends otherwise. mRequestIndex
 * holds the page last requested so the answer can be classified. initView also posts
 * showRedPacketDialog after 1200 ms on mHandler; tapping its image checks login, fetches credits
 * over HTTP, then asks for a redirect url and opens it.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.anthony.rvhelper.adapter.MultiItemTypeAdapter;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.activity.BaseActivity;
import com.calbetor.sunhome.jdcl.activity.FuJuFuWuActivity;
import com.calbetor.sunhome.jdcl.activity.HomeServiceNewAc;
import com.calbetor.sunhome.jdcl.activity.JiuYeTongDaoActivity;
import com.calbetor.sunhome.jdcl.activity.KangFuHuYangActivity;
import com.calbetor.sunhome.jdcl.activity.LifeActivityNew;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.ShouLiZhiNanActivity;
import com.calbetor.sunhome.jdcl.entity.CreditEntity;
import com.calbetor.sunhome.jdcl.entity.NewsInfoWrapper;
import com.calbetor.sunhome.jdcl.entity.NewsItem;
import com.calbetor.sunhome.jdcl.exception.ApiException;
import com.calbetor.sunhome.jdcl.fragment.HomeFragment;
import com.calbetor.sunhome.jdcl.fragment.mainpage.adapter.NewsMultiAdapter;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.BaseRecyclerListFragment;
import com.calbetor.sunhome.jdcl.fragment.mainpage.base.view.ICommonNewsView;
import com.calbetor.sunhome.jdcl.fragment.mainpage.common.RxObserver;
import com.calbetor.sunhome.jdcl.fragment.mainpage.dialog.WaitDialog;
import com.calbetor.sunhome.jdcl.fragment.mainpage.helper.NewsRetrofitHelper;
import com.calbetor.sunhome.jdcl.fragment.mainpage.presenter.CommonNewsPresenterImpl;
import com.calbetor.sunhome.jdcl.router.Router;
import com.calbetor.sunhome.jdcl.utils.IntentHelper;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.LogUtils;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class NewsListFragment extends BaseRecyclerListFragment implements ICommonNewsView {

    /**
     * Created and attached in initData and released in onDestroy; initial loads, loadData and
     * docType 3 clicks all request through it, so it must exist before any of them run.
     */
    CommonNewsPresenterImpl mCommonNewsPresenter;
    /**
     * Page index of the latest request. onDataReceived compares it with getInitPageIndex() to
     * choose between replacing and appending. Keyword loads set it back to 1.
     */
    int mRequestIndex=1;
    /**
     * Holds the dialog returned by the latest startLoading; hideLoading dismisses it when it is
     * set.
     */
    WaitDialog waitDialog;
    /**
     * Built in onCreate on the main thread, so posted runnables run there; onDestroyView clears
     * everything still pending on it.
     */
    private Handler mHandler;
    /**
     * Credits parsed from the queryCredits response and handed to openDuiBa.
     */
    private int mCredits;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session start for this page; it pairs with the onPause call below.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Stores str in the arguments under the key "hello" before returning the new fragment.
     */
    public static NewsListFragment newInstance(String str) {
        NewsListFragment newsListFragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hello",str);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // 12 spans per row: topics 4 a row, channels 3 a row, every other row the whole width.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),12);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the item at position from the adapter's own data, so every entry must be a
                // NewsItem. Example: docType 1 gets 3 of 12 spans, docType 3 gets 4, and every
                // other value gets all 12.
                int type = ((NewsItem) mRecyclerAdapter.getDatas().get(position)).getDocType();
                return type == 1 ? 3 : type == 3 ? 4 : 12;
            }
        });
        return manager;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected MultiItemTypeAdapter getAdapter() {
        // The span lookup above and the click listener below both read this adapter's data list.
        return new NewsMultiAdapter(mContext);
    }

    @Override
    protected MultiItemTypeAdapter.OnItemClickListener getItemListener() {
        // Typed to NewsItem, matching the cast in the span lookup.
        return new MultiItemTypeAdapter.OnItemClickListener<NewsItem>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, NewsItem item, int position) {
                // Shared by the cases below that put extras on it; 康复 and 就业 build their own
                // intents instead.
                Intent it = new Intent();
                // Checks run in order: a first url ending in ".json" does nothing, and an http(s)
                // url opens the detail page. Anything else is dispatched by docType, then by
                // title. getUrl() may be null, but when present it must hold at least one entry.
                if (item == null || (item.getUrl() != null && item.getUrl().get(0).endsWith(".json"))) {

                } else if (item.getUrl() != null && (item.getUrl().get(0).startsWith("http") || item.getUrl().get(0).startsWith("https"))) {
                    MobclickAgent.onEvent(getActivity(),"news");
                    // Only the first url in the list is opened, with the item title as the page
                    // title.
                    Router.showDetail(getActivity(), item.getTitle(), item.getUrl().get(0), null, null, null);
                }else{
                   String title = item.getTitle();
                   int type = item.getDocType();
                    Log.i("zl","title is "+title);
                    Log.i("zl","type is "+type);
                    // A docType 3 item acts as a topic: its title becomes the search keyword and
                    // the list reloads with 1 as the page. mRequestIndex is set to 1 for
                    // onDataReceived to compare against, and the return skips the title switch.
                    if(type==3) {
                        MobclickAgent.onEvent(getActivity(), title + "3");
                        Log.i("zl", "click " + title);
                        mKeyword = title;
                        startLoading();
                        mCommonNewsPresenter.loadCommonNews(1, mPageSize, mKeyword);
                        mRequestIndex = 1;
                        return;
                    }
                    // A null title is mapped to "" because switching on a null String throws
                    // NullPointerException; "" reaches default. Example: a docType 1 item titled
                    // 辅具 opens FuJuFuWuActivity, while the same title with another docType does
                    // nothing.
                    switch (title == null ? "" : title) {
                        case "banner":
                            //电话
                            IntentHelper.startDialIntent(getActivity(), "55501234");
                            break;
                        case "预约":
                            // Sets the shared static HomeFragment.isQuery; 辅具 sets it false,
                            // banner and 生活 leave it alone, and the other opening cases set it
                            // true.
                            HomeFragment.isQuery = true;
                            MobclickAgent.onEvent(getActivity(),"order1");
                            // The flag and the analytics event are recorded before this check, so
                            // they happen even when the user is sent to log in instead.
                            if (!checkLogined()) {
                                showLoginDailog();
                                return;
                            }
                            // pid 1 with type 2 goes to HomeServiceNewAc; 文娱 opens the same
                            // activity with pid 18 and type 3.
                            it.putExtra("pid",1);
                            it.putExtra("type",2);
                            it.setClass(getActivity().getApplicationContext(), HomeServiceNewAc.class);
                            it.putExtra("title", "预约服务");
                            startActivity(it);
                            break;
                        case "辅具":
                            if (type == 1) {
                                HomeFragment.isQuery = false;
                                MobclickAgent.onEvent(getActivity(),"assistent1");
                                it.putExtra("pid",5);
                                it.setClass(getActivity().getApplicationContext(), FuJuFuWuActivity.class);
                                startActivity(it);
                            }
                            break;
                        case "生活":
                            // Login is checked first here, and no analytics event is sent.
                            if (!checkLogined()) {
                                showLoginDailog();
                                return;
                            }
                            LogUtil.i("zl","userinfo uid:"+ UserInfoUtil.getCurUserCustomerId(getActivity()));
                            it.putExtra("pid",188);
                            it.putExtra("type",1);
                            it.setClass(getActivity().getApplicationContext(), LifeActivityNew.class);
                            it.putExtra("title", "生活");
                            startActivity(it);
                            break;
                        case "政策":
                            HomeFragment.isQuery = true;
                            MobclickAgent.onEvent(getActivity(),"policy1");
                            it.putExtra("pid",14);
                            it.setClass(getActivity().getApplicationContext(), ShouLiZhiNanActivity.class);
                            startActivity(it);
                            break;
                        case "文娱":
                            HomeFragment.isQuery = true;
                            MobclickAgent.onEvent(getActivity(),"civilization1");
                            it.putExtra("pid",18);
                            it.putExtra("type", 3);
                            it.setClass(getActivity().getApplicationContext(), HomeServiceNewAc.class);
                            it.putExtra("title", "文体活动");
                            startActivity(it);
                            break;
                        case "康复":
                            if (type == 1) {
                                HomeFragment.isQuery = true;
                                MobclickAgent.onEvent(getActivity(),"recover1");
                                Log.i("zl", "HomeFragment initEvents 康复养护");
                                Intent it1 = new Intent();
                                it1.putExtra("pid",16);
                                it1.setClass(getActivity().getApplicationContext(), KangFuHuYangActivity.class);
                                startActivity(it1);
                            }
                            break;
                        case "就业":
                            HomeFragment.isQuery = true;
                            MobclickAgent.onEvent(getActivity(),"employment1");
                            Log.i("zl", "HomeFragment initEvents 就业通道");
                            Intent it2 = new Intent();
                            it2.putExtra("pid",17);
                            it2.setClass(getActivity().getApplicationContext(), JiuYeTongDaoActivity.class);
                            startActivity(it2);
                            break;
                        case "项目":
                            HomeFragment.isQuery = true;
                            MobclickAgent.onEvent(getActivity(),"project1");
                            it.putExtra("pid",20);
                            it.putExtra("pid",20);
                            it.setClass(getActivity(), ShouLiZhiNanActivity.class);
                            it.putExtra("title", "更多");
                            startActivity(it);
                            break;
                        // 助残 and any title not listed fall through and do nothing.
                        case "助残":
                        default:
                            break;
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, NewsItem item, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        };
    }

    /**
     * 开启兑吧
     * @param uid
     * @param credits
     */
    private void openDuiBa(String uid, int credits) {
        Log.i("zl","NewsListFragment openDuiba uid is "+uid+" credits is "+credits);
        // Requests a redirect url for uid and credits. Results are switched to the main thread
        // because onNext opens the detail page. A null or empty url is ignored, and errors are
        // only logged.
        NewsRetrofitHelper.getInstance().openDuiBa(uid,credits)
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        Log.i("zl","the dbredirect url is err"+ex.getDisplayMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(String dbredirect) {
                        if (dbredirect != null && !dbredirect.isEmpty()){
                            Log.i("zl","the dbredirect url is "+dbredirect);
                            Router.showDetail(getActivity(), "兑吧", dbredirect, null, null, null);
                        }
                    }
                });

    }

    @Override
    protected String getRequestUrl(int index) {
        return "raw://news_list_data";
    }

    @Override
    protected int getLayoutId() {
        Log.i("zl","NewsListFragment getLayoutId");
        return R.layout.prj_fragment_pull_list;
    }

    protected int parsePageCount(NewsInfoWrapper jsonInfo) {
        // Integer.parseInt throws NumberFormatException when page_count is not a whole number;
        // onDataReceived calls this only after checking that page_info is non-null.
        return Integer.parseInt(jsonInfo.page_info.page_count);
    }

    @Override
    public void onDestroyView() {
        // removeCallbacksAndMessages(null) clears every pending runnable on mHandler, so the
        // delayed red packet dialog cannot fire after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter field is set only in initData, so that must have run before the fragment
        // is destroyed.
        mCommonNewsPresenter.destroy();
    }

    @Override
    public void loadSuccess(NewsInfoWrapper<NewsItem> newsInfoWrappers) {

        // Closes the wait dialog and the base list's loading state before the page is merged in.
        hideLoading();
        finishLoading();

        // The wrapper is classified by mRequestIndex, the page last requested, not by anything in
        // the response.
        onDataReceived(mRequestIndex,newsInfoWrappers);

    }

    /**
     * @param requestIndex
     * @param newsInfoWrapper
     */
    protected void onDataReceived(int requestIndex, NewsInfoWrapper<NewsItem> newsInfoWrapper) {
        boolean isRefresh;
        List<NewsItem> data = new ArrayList<>();
        // Only a response for the initial page index counts as a refresh; every other index is
        // treated as load-more.
        if (requestIndex == getInitPageIndex()) {
            isRefresh = true;
        } else {
            isRefresh = false;
        }
        Log.i("zl","isRefresh:"+isRefresh);
        if (isRefresh) {
            //下拉刷新的数据
            if (newsInfoWrapper.page_info != null) {
                // The page count is updated only on refresh and only when page_info is present;
                // otherwise the old mPageCount stays.
                mPageCount = parsePageCount(newsInfoWrapper);
            }

            mCurrentPageIndex = getInitPageIndex();
            // Clearing before the add below makes a refresh replace the list rather than grow it.
            mRecyclerAdapter.clearData();
        } else {
            //上拉加载更多
            mCurrentPageIndex++;
        }
        // Keeps an item if at least one of title, url or date is non-null. Example: a page of 10
        // with 2 items missing all three adds 8 rows. datas must be non-null.
        for (int i=0;i<newsInfoWrapper.datas.size();i++){
            if((newsInfoWrapper.datas.get(i).getTitle()!=null)||(newsInfoWrapper.datas.get(i).getUrl()!=null)||(newsInfoWrapper.datas.get(i).getDate()!=null)) {
                data.add(newsInfoWrapper.datas.get(i));
            }
        }
        Log.i("zl", "mCurrentPageIndex is:" + mCurrentPageIndex);
        // notifyDataSetChanged redraws the whole list, covering both the cleared refresh and the
        // appended page.
        mRecyclerAdapter.addDataAll(data);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void startLoading() {
        // Keeps whatever showDialog() returns so hideLoading can close it later.
        waitDialog = showDialog();
    }

    @Override
    public void hideLoading() {
        Log.i("zl","hideLoading");
        // Does nothing if no dialog was ever shown; the field is not cleared after dismissing.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void showError(String errorMsg,int errorCode) {
        // Follows the same order as loadSuccess, closing the dialog and the loading state, then
        // lets the base class handle the failed page.
        hideLoading();
        finishLoading();
        onErrorDataReceived();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        Log.i("zl","111111");
        inittopview();
        setTitleText("首页");
        // The back control is hidden because this fragment is the home page, titled "首页".
        findViewById(R.id.ll_back).setVisibility(View.GONE);
        mRecyclerAdapter.setOnViewPagerItemClickListener(new MultiItemTypeAdapter.OnViewPagerItemClickListener() {
            @Override
            public void onViewpagerItemClick(String url) {
                Log.i("zl","NewsListFragmentList initView url:"+url);
                // An http url opens the detail page, while a tel url dials the fixed number
                // 55501234 instead of the number in the url. Any other url is ignored.
                if (url.startsWith("http") || url.startsWith("https")) {
                    Router.showDetail(getActivity(), "有奖需求调查", url, null, null, null);
                }else if(url.startsWith("tel")){
                    IntentHelper.startDialIntent(getActivity(), "55501234");
                }
            }
        });

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showRedPacketDialog();
            }
        };
        // Shows the red packet dialog 1.2 seconds later, using the mHandler set up in onCreate.
        mHandler.postDelayed(runnable,1200);
    }

    @Override
    public void initData() {
        Log.i("zl","000000");
        super.initData();
        LogUtils.i("zl","NewsListFragment will call  mCommonNewsPresenter.loadCommonNews");
        Log.i("zl","NewsList sethasactionbar trues");
        // The dialog appears before the first request. attachView(this) comes before
        // loadCommonNews, so the presenter has a view to answer to.
        startLoading();
        mCommonNewsPresenter = new CommonNewsPresenterImpl();
        mCommonNewsPresenter.attachView(this);
        // Starting keyword for the list; a docType 3 click replaces it with that item's title.
        mKeyword = "助残";
        mCommonNewsPresenter.loadCommonNews(1,mPageSize,mKeyword);
        mRequestIndex=1;
    }
    /**
     * Number of items asked for in every request.
     */
    private int mPageSize = 10;

    @Override
    protected void loadData(int requestPageIndex, String keyword) {
        super.loadData(requestPageIndex, keyword);
        // Records the page before requesting it, so onDataReceived can classify the response when
        // it arrives.
        mRequestIndex=requestPageIndex;
        mCommonNewsPresenter.loadCommonNews(mRequestIndex, mPageSize, keyword);
    }

    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("zl","NewsListFragment onCreate 0000");
        super.onCreate(savedInstanceState);
        // Must exist before initView posts the delayed dialog and before onDestroyView clears it.
        mHandler = new Handler();
        Log.i("zl","NewsListFragment onCreate 11111");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.i("zl","fffff");

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i("zl","eeeee item title:"+item.getTitle()+"item id;"+item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    public void showRedPacketDialog(){
        Log.i("zl","NewsListFragment showRedPacketDialog ");
        // Builds a dialog from ad_layout that is 210 wide, is not closed by a touch outside it,
        // and is closed by its close view.
        NiceDialog.init()
                .setLayoutId(R.layout.ad_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.iv_ad, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If not logged in, this opens the login screen and keeps the
                                // dialog open. If logged in, it starts the credits query and
                                // closes the dialog at once, without waiting for the answer.
                                if(!checkLogined()){
                                    openLogin();
                                }else {
                                    //兑吧接口
                                    queryCreditsAndLogin();
                                    dialog.dismiss();
                                }
                            }
                        });

                    }
                })
                .setWidth(210)
                .setOutCancel(false)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getFragmentManager(), "Dialog");
    }

    /**
     * 兑吧接口
     */
    private void queryCreditsAndLogin() {
        int custId = UserInfoUtil.getCurUserCustomerId(getActivity());
        // With a customer id of 0 no request is made and nothing happens.
        if (custId != 0){
            // The customer id is sent as the query parameter to queryCredits on
            // WorldData.BaseHttp.
            String url = WorldData.BaseHttp+"/MyService/queryCredits?"+"customerId="+custId;
            ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<CreditEntity>() {
                @Override
                public void onSuccess(ZHHttpResult result, CreditEntity data) {
                    if (data != null) {
                        String credits = data.getCredits();
                        // Integer.valueOf throws NumberFormatException if credits is null or not a
                        // whole number. The customer id is read again when calling openDuiBa.
                        mCredits = Integer.valueOf(credits);
                        openDuiBa(""+UserInfoUtil.getCurUserCustomerId(getActivity()), mCredits);
                    }


                }

                @Override
                public void onFail(ZHHttpResult result, String msg) {
                    // On failure, the server message is shown in a toast, with 2000 passed as its
                    // duration.
                    ToastHelper.showToast(getActivity(), msg, 2000);
                }
            });

        }

    }

    private void openLogin() {
        Intent it = new Intent();
        it.setClass(getActivity(), LoginWithPasswordActivity.class);
        // BaseActivity.REQ_LOGIN is the request code the login result comes back under.
        startActivityForResult(it, BaseActivity.REQ_LOGIN);
    }

    @Override
    protected void onLoginSueecced() {
        // Keeps the base login handling and adds only a log line.
        super.onLoginSueecced();
        Log.i("zl","NewsListFragment onLoginSueecced");
    }
}
