/*
 * Builds the home screen: a pull-to-refresh scroll view holding a cycling poster banner, a grid of
 * service categories and a grid of policy news. Once the activity exists, initCtrls binds the
 * views, initEvents wires the two grid click handlers, and requestData fires three network
 * requests whose callbacks fill the banner and both grids. The overridden closeLoadingDlg counts
 * completions in mRequestCount, so the spinner and refresh indicator stop only after all three
 * requests have reported back. Category taps record the choice in the application's orderInfo,
 * which onStart and onResume clear. Each tap then opens a screen chosen by the category's id, leaf
 * flag and catalogue type.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import cn.androiddevelop.cycleviewpager.lib.CycleViewPager.ImageCycleViewListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.stevenhu.android.phone.bean.ADInfo;
import com.stevenhu.android.phone.utils.ViewFactory;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.BanshiZhinanActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.BaoxianServiceActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;
import com.calbetor.sunhome.jdcl.activity.DetailRichTextActivity;
import com.calbetor.sunhome.jdcl.activity.FuJuFuWuActivity;
import com.calbetor.sunhome.jdcl.activity.HealthDirectorSetActivity;
import com.calbetor.sunhome.jdcl.activity.ImageAdapter_Cx;
import com.calbetor.sunhome.jdcl.activity.ItemListActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.JiaoyuJiuyeActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.JiuYeTongDaoActivity;
import com.calbetor.sunhome.jdcl.activity.KangFuHuYangActivity;
import com.calbetor.sunhome.jdcl.activity.KangfuXunlianActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.LifeActivity;
import com.calbetor.sunhome.jdcl.activity.MoreRequestActivity;
import com.calbetor.sunhome.jdcl.activity.MyProfileActivityCx;
import com.calbetor.sunhome.jdcl.activity.PolicyGridActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.SheHuiRongHeActivity;
import com.calbetor.sunhome.jdcl.activity.ShouLiZhiNanActivity;
import com.calbetor.sunhome.jdcl.activity.WenTiHuoDongActivity;
import com.calbetor.sunhome.jdcl.activity.ZiXunJieHuoActivity;
import com.calbetor.sunhome.jdcl.activity.ZixunServiceActivity_Cx;
import com.calbetor.sunhome.jdcl.adapter.HomePolicyNewsAdapter;
import com.calbetor.sunhome.jdcl.entity.HaibaoMessage;
import com.calbetor.sunhome.jdcl.entity.HomeDynamicInfoWrapper;
import com.calbetor.sunhome.jdcl.entity.HomeDynamicInfoWrapper.HomeDynamicInfoEntity;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.tabactivity.ChuangYiTianDiActivity;
import com.calbetor.sunhome.jdcl.tabactivity.ShengHuoFuWuActivity;
import com.calbetor.sunhome.jdcl.tabactivity.WenTiYuLeActivity;
import com.calbetor.sunhome.jdcl.tabactivity.XuanChuanZiLiaoActivity;
import com.calbetor.sunhome.jdcl.utils.IntentHelper;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.NetworkHelper;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.UIGridViewForScrollVIew;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 首页
 */
public class HomeFragment extends BaseFragment implements OnRefreshListener<ScrollView>, ImageCycleViewListener {

    /**
     * Grid of top service categories; showTop gives it a new adapter on each response, and its
     * click handler reads mListServiceType by position.
     */
    private UIGridViewForScrollVIew gridview;

    private PullToRefreshScrollView mPullToRefreshScrollView;
    private CycleViewPager mCycleViewPager;
    /**
     * Posters from the last non-empty banner response; onImageClick indexes it by the clicked
     * position.
     */
    private List<HaibaoMessage> mHaibaoMessageList;

    /**
     * Category names that showTop collects from each entry's cname; it is cleared whenever
     * initData or requestDynamicInfo sends a request.
     */
    private List<String> mTopTitles = new ArrayList<>();
    private ImageAdapter_Cx mImageAdapter;
    /**
     * Categories behind the top grid, replaced on each successful response and null until the
     * first one arrives; the grid click handler looks up the tapped entry here.
     */
    private List<ServiceType_Cx> mListServiceType = null;
    private View mRootView;
    SunHomeApplication sunHomeApplication;

    /**
     * Completions counted in the current batch of requests; closeLoadingDlg increments it and acts
     * only at exactly 3, and onRefresh resets it to 0 before firing the next batch.
     */
    private int mRequestCount;
    private HomePolicyNewsAdapter mHomePolicyNewsAdapter;
    /**
     * Latest news list handed to the policy grid; the policy click handler reads the tapped entry
     * from it by position.
     */
    private List<HomeDynamicInfoEntity> mHomePolicyEntities;
    /**
     * Static flag set by the category click handler: false when the tapped category id is 5, true
     * for any other id.
     */
    public static boolean isQuery = false;
    private UIGridViewForScrollVIew mPolicyGridView;


    /**
     * Creates the fragment with the given message stored in its arguments under the key "hello".
     */
    public static HomeFragment newInstance(String message) {
        HomeFragment homefragment = new HomeFragment();

        Bundle bundle = new Bundle();
        bundle.putString("hello", message);
        homefragment.setArguments(bundle);
        return homefragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for its shared orderInfo, which the lifecycle methods clear and the category click
        // handler fills.
        sunHomeApplication = (SunHomeApplication) getActivity().getApplication();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears any order selection left in the application's orderInfo whenever the screen
        // becomes visible, so an earlier choice is not carried into the next tap.
        sunHomeApplication.orderInfo.clearPrefence();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared again on resume, which also covers coming back from a screen opened by a tap.
        sunHomeApplication.orderInfo.clearPrefence();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout only on the first call and returns the cached view afterwards, so
        // the same view tree is reused when the fragment's view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.homefragment, container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initCtrls must bind the views before initEvents attaches listeners to
        // them and before requestData touches the refresh view.
        initCtrls();
        initEvents();
        requestData();
    }

    /**
     * 绑定与url无关的控件, 主要用于绑定只需要执行一次的操作
     */
    private void initCtrls() {
        inittopview();
        setTitleText("首页");
        // The back control is hidden on this page.
        findViewById(R.id.ll_back).setVisibility(View.GONE);
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.id_ptr_sv);
        // The banner is a separate fragment, looked up through the activity's fragment manager by
        // its id rather than found as a view in this layout.
        mCycleViewPager = (CycleViewPager) getActivity()
                .getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        gridview = (UIGridViewForScrollVIew) findViewById(R.id.gvCases);
        mPolicyGridView = (UIGridViewForScrollVIew) findViewById(R.id.gvPolicy);

        mPullToRefreshScrollView.setOnRefreshListener(this);
        // Only pulling down from the top triggers onRefresh.
        mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
        mCycleViewPager.setWheel(true);
        mCycleViewPager.setTime(2000);
        mCycleViewPager.setIndicatorCenter();
    }

    private void requestData() {
        // With no connection only an error toast is shown; no request is sent, so mRequestCount is
        // left unchanged.
        if (NetworkHelper.isNotConnected(getActivity())) {
            showErrorToast("网络连接失败，请检查");
        } else {
            // Shows the refresh indicator; it and the loading dialog are dismissed by
            // closeLoadingDlg once all three requests below have completed.
            mPullToRefreshScrollView.setRefreshing();
            showLoadingDlg();
            requestHaiBao();
            // Parent id 0 fetches the top grid's categories; the bottom request calls the same
            // endpoint with a different parent id.
            initData(0);
            requestDynamicInfo(2109);
        }
    }

    /**
     * 请求海报
     */
    private void requestHaiBao() {
        // Each of the three callbacks below calls closeLoadingDlg once, so this request adds
        // exactly one completion to mRequestCount whatever its outcome.
        showLoadingDlg();
        String url = WorldData.BaseHttp + "/BaseData/qryAppHaiBaoList";
        // No parameters are passed; the callback's type makes the response parse into a list of
        // posters.
        ZHHttpUtil.getInstance().request(
                url,
                null,
                new ZHHttpCallBack<List<HaibaoMessage>>() {

                    @Override
                    public void onSuccess(ZHHttpResult result,
                                          List<HaibaoMessage> data) {
                        closeLoadingDlg();
                        showHaiBaoResult(data);
                    }

                    @Override
                    public void onFail(ZHHttpResult result, String msg) {
                        // The failure message is logged and shown in a toast, and the banner keeps
                        // whatever it displayed before.
                        LogUtil.e(TAG, "" + msg);
                        closeLoadingDlg();
                        showErrorToast("" + msg);
                    }

                    @Override
                    public void onReloginAsked() {
                        // A relogin request is only logged here, but it still counts as a
                        // completion.
                        LogUtil.e(TAG, "requestHaiBao    onReloginAsked");
                        closeLoadingDlg();
                    }
                });
    }

    /**
     * 初始化项目业务
     */
    public void initData(int id) {
        showLoadingDlg();
        // The current user's customer id is sent with the request, so the categories returned can
        // differ per user.
        int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
        // Example: with id 0 and customer id 7 the query pid=0&visitChannel=1&customerId=7 is
        // appended to the endpoint path.
        String url = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=" + id + "&visitChannel=1&customerId=" + customerId;
        mTopTitles.clear();
        LogUtil.e(TAG, "initData : " + url);
        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<
                ServiceTypeWrapper>(
                Request.Method.GET, url, ServiceTypeWrapper.class, "",
                new Response.Listener<ServiceTypeWrapper>() {

                    @Override
                    public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
                        // Counted before branching, so success, empty data and a reported failure
                        // each close out this request once.
                        closeLoadingDlg();
                        // Three outcomes: success with data fills the top grid, success without
                        // data shows a fixed error toast, and a reported failure shows the
                        // server's own description.
                        if (serviceTypeWraper.isSucceess()) {
                            if (serviceTypeWraper.hasData()) {
                                showTop(serviceTypeWraper);
                            } else {
                                serviceTypeWraper.getDesc();
                                ToastHelper.showErrorToast(getActivity(), "获取数据失败", Toast.LENGTH_SHORT);
                            }

                        } else {
                            String desc = serviceTypeWraper.getDesc();
                            ToastHelper.showErrorToast(getActivity(), desc, Toast.LENGTH_SHORT);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse errors also count one completion and ask the user to pull down
                // to refresh.
                closeLoadingDlg();
                showErrorToast("数据异常，请下拉刷新");
            }
        });

        // The tag lets onDestroy cancel this request through cancelAll(TAG).
        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(getActivity()).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }

    /**
     * Calls the same category endpoint with the same query shape as initData, but parses the reply
     * as news entries for the bottom grid.
     */
    private void requestDynamicInfo(int id) {
        int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
        String url = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=" + id + "&visitChannel=1&customerId=" + customerId;
        mTopTitles.clear();
        GsonRequest<HomeDynamicInfoWrapper> serviceTypeWrapperQuest = new GsonRequest<
                HomeDynamicInfoWrapper>(
                Request.Method.GET, url, HomeDynamicInfoWrapper.class, "",
                new Response.Listener<HomeDynamicInfoWrapper>() {

                    @Override
                    public void onResponse(HomeDynamicInfoWrapper dynamicInfoWrapper) {
                        // Unlike initData, closeLoadingDlg runs here after the outcome is handled;
                        // each branch still reaches it once.
                        if (dynamicInfoWrapper.isSuccess()) {
                            if (dynamicInfoWrapper.hasData()) {
                                showBottom(dynamicInfoWrapper);
                            } else {
                                String desc = dynamicInfoWrapper.getDesc();
                                // Concatenating with an empty string turns a null description into
                                // the text "null" before it reaches the toast.
                                ToastHelper.showErrorToast(getActivity(), ""+desc, Toast.LENGTH_SHORT);
                            }
                        } else {
                            String desc = dynamicInfoWrapper.getDesc();
                            ToastHelper.showErrorToast(getActivity(), desc, Toast.LENGTH_SHORT);
                        }
                        closeLoadingDlg();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("sunhome", "onResponse" + error);
                closeLoadingDlg();
                showErrorToast("数据异常，请下拉刷新");
            }
        });

        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(getActivity()).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }

    /**
     * Creates the adapter on the first response and reuses it afterwards through updateData, so
     * later refreshes keep the same adapter on the grid.
     */
    protected void showBottom(HomeDynamicInfoWrapper dynamicInfoWrapper) {
        hideErrorView();
        List<HomeDynamicInfoEntity> dynamicInfoEntities = dynamicInfoWrapper.getData();
        // Stored so the policy click handler resolves positions against the list that was last
        // handed to the grid.
        mHomePolicyEntities = dynamicInfoEntities;
        if (mHomePolicyNewsAdapter == null) {
            mHomePolicyNewsAdapter = new HomePolicyNewsAdapter(getActivity(), dynamicInfoEntities, R.layout.item_home_policy);
            mPolicyGridView.setAdapter(mHomePolicyNewsAdapter);
        } else {
            mHomePolicyNewsAdapter.updateData(dynamicInfoEntities);
        }
    }

    /**
     * 更新顶部布局
     *
     * @param serviceTypeWraper
     */
    protected void showTop(ServiceTypeWrapper serviceTypeWraper) {
        // Hides the error label, if it is showing, before the new categories are displayed.
        hideErrorView();
        mListServiceType = serviceTypeWraper.getData();
        // Names are appended; the list starts out empty because clearing mTopTitles happened when
        // the request was sent.
        for (int i = 0; i < mListServiceType.size(); i++) {
            mTopTitles.add(mListServiceType.get(i).cname);
        }
        // A fresh adapter is built on every response, whereas showBottom updates its existing one.
        mImageAdapter = new ImageAdapter_Cx(getActivity(), mListServiceType);
        gridview.setAdapter(mImageAdapter);
    }

    /**
     * Shows the error label with msg and a tap-to-retry handler; if the label is already visible,
     * its text is kept and its click handler is removed instead.
     */
    private void showErrorView(String msg) {
        final TextView errorTv = (TextView) findViewById(R.id.id_error_tv);
        if (errorTv.getVisibility() == View.VISIBLE) {
            errorTv.setOnClickListener(null);
        } else {
            errorTv.setText(msg);
            errorTv.setVisibility(View.VISIBLE);
            errorTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the label puts the pull-to-refresh view back into its refreshing
                    // state.
                    mPullToRefreshScrollView.setRefreshing();
                }
            });
        }
    }

    /**
     * Hides the error label only when it is visible; showTop, showBottom and showHaiBaoResult call
     * this first.
     */
    private void hideErrorView() {
        TextView errorTv = (TextView) findViewById(R.id.id_error_tv);
        if (errorTv.getVisibility() == View.VISIBLE) {
            errorTv.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定与url无关的控件, 主要用于绑定只需要执行一次的操作
     */
    private void initEvents() {
        // Category taps read the tapped entry from mListServiceType, so they depend on showTop
        // having filled it.
        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Stays -1 when srvTypeId is missing or not a number; only the cataType 1 route
                // below uses it.
                int iSrvTypeId = -1;
                try {
                    iSrvTypeId = Integer.parseInt(mListServiceType.get(position).srvTypeId);

                } catch (Exception ex) {
                }
                // The category id chooses the route in the switch below; cataType and isLeaf
                // matter only for ids that match no case.
                final int myId = mListServiceType.get(position).id;
                String myCataType = mListServiceType.get(position).cataType;
                int isLeaf = mListServiceType.get(position).isLeaf;
                // Stays -100 when cataType cannot be parsed; that value matches no inner case, so
                // such a leaf category opens nothing.
                int iCataType = -100;
                try {
                    iCataType = Integer.parseInt(myCataType);
                } catch (Exception ex) {
                }
                // The choice is recorded before any screen is started, so the opened screen can
                // read it from orderInfo.
                sunHomeApplication.orderInfo.setServiceTypeId(myId);
                sunHomeApplication.orderInfo.setServiceTypeName(mListServiceType.get(position).cname);
                sunHomeApplication.orderInfo.setCataType(iCataType);
                if (myId != 5) {
                    isQuery = true;
                } else {
                    isQuery = false;
                }
                // Cases 2 to 5 use this intent; case 1 replaces it, and the later cases build
                // their own.
                Intent it = new Intent();
                switch (myId) {
                    case 1:
                        // Login is required for this category and for Id_MyAffairs; without it a
                        // login dialog is shown and no screen is started.
                        if (!checkLogined()) {
                            showLoginDailog();
                            break;
                        }
                        it = new Intent();
                        it.putExtra("pid", myId);
                        it.setClass(getActivity().getApplicationContext(), ZixunServiceActivity_Cx.class);
                        startActivity(it);
                        break;
                    case 2:
                        it.setClass(getActivity().getApplicationContext(), BanshiZhinanActivity_Cx.class);
                        startActivity(it);
                        break;
                    case 3:
                        it.setClass(getActivity().getApplicationContext(), KangfuXunlianActivity_Cx.class);
                        startActivity(it);
                        break;
                    case 4:
                        it.setClass(getActivity().getApplicationContext(), JiaoyuJiuyeActivity_Cx.class);
                        startActivity(it);
                        break;
                    case 5:
                        it.putExtra("pid", myId);
                        it.setClass(getActivity().getApplicationContext(), FuJuFuWuActivity.class);
                        startActivity(it);
                        break;
                    // From here on each case builds a fresh intent; some pass the category id as
                    // the "pid" extra and others pass no extras.
                    case 6: {
                        Intent it1 = new Intent();
                        it1.setClass(getActivity().getApplicationContext(), XuanChuanZiLiaoActivity.class);
                        startActivity(it1);
                    }
                    break;
                    case 7: {
                        Intent it1 = new Intent();
                        it1.setClass(getActivity().getApplicationContext(), ChuangYiTianDiActivity.class);
                        startActivity(it1);
                    }
                    break;
                    case 8: {
                        Intent it1 = new Intent();
                        it1.setClass(getActivity().getApplicationContext(), WenTiYuLeActivity.class);
                        startActivity(it1);
                    }
                    break;
                    case 10: {
                        Intent it1 = new Intent();
                        it1.setClass(getActivity().getApplicationContext(), ShengHuoFuWuActivity.class);
                        startActivity(it1);
                    }
                    break;
                    case 14: {
                        Intent it1 = new Intent();
                        it1.putExtra("pid", myId);
                        it1.setClass(getActivity().getApplicationContext(), ShouLiZhiNanActivity.class);
                        startActivity(it1);
                    }
                    break;
                    case 15: {
                        Intent it1 = new Intent();
                        it1.setClass(getActivity().getApplicationContext(), ZiXunJieHuoActivity.class);
                        startActivity(it1);
                    }
                    break;
                    case 16: {
                        Intent it1 = new Intent();
                        it1.putExtra("pid", myId);
                        it1.setClass(getActivity().getApplicationContext(), KangFuHuYangActivity.class);
                        startActivity(it1);
                    }
                    break;

                    case 17: {
                        Intent it1 = new Intent();
                        it1.putExtra("pid", myId);
                        it1.setClass(getActivity().getApplicationContext(), JiuYeTongDaoActivity.class);
                        startActivity(it1);
                    }
                    break;
                    case 18: {
                        Intent it1 = new Intent();
                        it1.putExtra("pid", myId);
                        it1.setClass(getActivity().getApplicationContext(), WenTiHuoDongActivity.class);
                        startActivity(it1);
                    }
                    break;
                    case 19: {
                        Intent it1 = new Intent();
                        it1.setClass(getActivity().getApplicationContext(), SheHuiRongHeActivity.class);
                        startActivity(it1);
                    }
                    break;
                    // Opens the same screen as id 14, but it also sets the title extra.
                    case 20: {
                        Intent it1 = new Intent();
                        it1.putExtra("pid", myId);
                        it1.putExtra("pid", myId);
                        it1.setClass(getActivity(), ShouLiZhiNanActivity.class);
                        it1.putExtra("title", "更多");
                        startActivity(it1);
                    }
                    break;
                    // The WorldData ids are used as case labels, so they must be compile-time
                    // constants that differ from every literal id in this switch.
                    case WorldData.Id_MessageBoard: {
                        Intent it1 = new Intent();
                        it1.setClass(getActivity().getApplicationContext(), MoreRequestActivity.class);
                        startActivity(it1);
                    }
                    break;
                    case WorldData.Id_MyAffairs: // 我的事宜
                        if (!checkLogined()) {
                            showLoginDailog();
                            break;
                        }

                        Intent myAffairsIntent = new Intent();
                        myAffairsIntent.putExtra("pid", myId);
                        myAffairsIntent.setClass(getActivity().getApplicationContext(), LifeActivity.class);
                        startActivity(myAffairsIntent);
                        break;

                    case WorldData.Id_PersonalInfo:
                        Intent myProfIntent = new Intent();
                        myProfIntent.setClass(getActivity().getApplicationContext(), MyProfileActivityCx.class);
                        startActivity(myProfIntent);
                        break;
                    case 145:
                        Intent baoxianIntent = new Intent();
                        baoxianIntent.setClass(getActivity().getApplicationContext(), BaoxianServiceActivity_Cx.class);
                        startActivity(baoxianIntent);
                        break;
                    // Ids without a case of their own: a non-leaf category (isLeaf 0) opens the
                    // policy grid, and a leaf category is routed by its numeric cataType.
                    default:
                        if (isLeaf == 0) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity().getApplicationContext(), PolicyGridActivity_Cx.class);
                            startActivity(intent);
                            break;
                        }
                        Intent intent = new Intent();
                        // Example: a leaf with cataType "1" and srvTypeId "42" overwrites the
                        // stored service type id with 42 and opens HealthDirectorSetActivity with
                        // typeId 42. A cataType of 2, 4, 7, 9 or 10 opens the item list, and any
                        // other value opens nothing.
                        switch (iCataType) {
                            case 1:
                                sunHomeApplication.orderInfo.setServiceTypeId(iSrvTypeId);
                                intent.putExtra("typeId", iSrvTypeId);
                                intent.setClass(getActivity().getApplicationContext(), HealthDirectorSetActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                intent.setClass(getActivity().getApplicationContext(), ItemListActivity_Cx.class);
                                startActivity(intent);
                                break;
                            case 5:
                                break;
                            case 3:
                                break;
                            case 4:
                                intent.setClass(getActivity().getApplicationContext(), ItemListActivity_Cx.class);
                                startActivity(intent);
                                break;
                            case 7:
                                intent.setClass(getActivity().getApplicationContext(), ItemListActivity_Cx.class);
                                startActivity(intent);
                                break;
                            case 9:
                                intent.setClass(getActivity().getApplicationContext(), ItemListActivity_Cx.class);
                                startActivity(intent);
                                break;
                            case 10:
                                intent.setClass(getActivity().getApplicationContext(), ItemListActivity_Cx.class);
                                startActivity(intent);
                                break;
                            case 6:
                                break;
                            case 0:
                            case 8:
                            default:
                                break;
                        }
                        break;
                }
            }
        });
        // News taps open a rich-text detail screen for the entry, passing its id, name and
        // external URL and leaving the detail and image extras empty.
        mPolicyGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on mHomePolicyEntities lining up with the grid's rows; showBottom stores
                // here the same list it hands to the adapter.
                HomeDynamicInfoEntity item = mHomePolicyEntities.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity().getApplicationContext(), DetailRichTextActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("showImgUrl", false);
                intent.putExtra("title", item.getCname());
                intent.putExtra("detail", "");
                intent.putExtra("outurl", item.getOuturl());
                intent.putExtra("imgUrl", "");
                intent.putExtra("standardPicUrl", "");
                intent.putExtra("highPicUrl", "");
                startActivity(intent);
            }
        });
    }


    /**
     * 显示海报
     *
     * @param data
     */
    private void showHaiBaoResult(List<HaibaoMessage> data) {
        hideErrorView();
        // A null or empty list only shows a toast; the previous banner and poster list stay as
        // they were.
        if (data == null || data.size() == 0) {
            showErrorToast("海报数据为空");
            return;
        }
        mHaibaoMessageList = data;
        List<ADInfo> adList = new ArrayList<>();
        List<ImageView> imgViews = new ArrayList<>();
        //第一张
        if (data.size() > 1) {
            ImageView firstIv = ViewFactory.getImageView(getActivity(), data.get(data.size() - 1).getImgURL());
            imgViews.add(firstIv);
        }
        for (HaibaoMessage haibao : data) {
            ADInfo info = new ADInfo();
            info.setUrl(haibao.getImgURL());
            // The content text is the fixed prefix followed by the poster's description.
            info.setContent("图片-->" + haibao.getMgsDesc());
            adList.add(info);
            ImageView imgView = ViewFactory.getImageView(getActivity(), haibao.getImgURL());
            imgViews.add(imgView);
        }
        //最后一张
        if (data.size() > 1) {
            ImageView lastIv = ViewFactory.getImageView(getActivity(), data.get(0).getImgURL());
            imgViews.add(lastIv);
        }
        // Cycling is turned on only for two or more posters; a single poster gets one view and no
        // extra copies.
        mCycleViewPager.setCycle(mHaibaoMessageList.size() > 1);
        mCycleViewPager.setData(imgViews, adList, this);

    }

    @Override
    public void closeLoadingDlg() {
        // Example: after a pull, the three requests finish in any order and take the count through
        // 1, 2 and 3; only the third call stops the refresh indicator and closes the dialog. The
        // first batch relies on the field starting at 0, and any extra completion before the next
        // reset goes past 3 and does nothing.
        mRequestCount += 1;
        if (mRequestCount == 3) {
            mPullToRefreshScrollView.onRefreshComplete();
            super.closeLoadingDlg();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Reset first, so that the three completions of this batch reach exactly 3 in
        // closeLoadingDlg.
        mRequestCount = 0;
        initData(0);
        requestHaiBao();
        requestDynamicInfo(2109);
    }

    @Override
    public void onImageClick(ADInfo info, int postion, View imageView) {
        if (mCycleViewPager.isCycle()) {
        }
        HaibaoMessage message = mHaibaoMessageList.get(postion);
        // Every banner tap opens the dialer with the same fixed number, whichever poster was
        // tapped.
        IntentHelper.startDialIntent(getActivity(), "55501234");
    }

    @Override
    public void onDestroy() {
        // Cancels the queued Volley requests tagged with TAG, including those from initData and
        // requestDynamicInfo, before the fragment is destroyed.
        VolleyHelper.getInstance(getActivity()).getAPIRequestQueue().cancelAll(TAG);
        super.onDestroy();
    }
}
