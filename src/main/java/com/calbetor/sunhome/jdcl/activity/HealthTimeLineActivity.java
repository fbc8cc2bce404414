/*
 * Shows a vendor's service page: onCreate builds the title bar, the pull-to-refresh list and the
 * contact rows, then initData picks the vendor and service ids from the launching intent or, if
 * the intent lacks them, from the shared sunHomeApplication.orderInfo. From those ids it queues
 * Volley requests on the shared VolleyHelper queue. Vendor details fill the title, phone and
 * address. When orderInfo's isSchedule flag is 1 it fetches the schedule summary, otherwise an
 * HTML description for the header WebView. Both branches also fetch the review list. The schedule
 * and review callbacks both pass dataList and yelpList to the same adapter, so the list shows both
 * once the later one arrives. initView must run before initData because initData and every
 * callback use the adapter and views it creates.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.adapter.HealthStatusExpandAdapter;
import com.calbetor.sunhome.jdcl.entity.HealthTimeLineEntity;
import com.calbetor.sunhome.jdcl.entity.UserYelpEntity;
import com.calbetor.sunhome.jdcl.entity.VendorDetail;
import com.calbetor.sunhome.jdcl.entity.VendorDetailWrapper;
import com.calbetor.sunhome.jdcl.entity.VendorSchedulingSummary;
import com.calbetor.sunhome.jdcl.entity.VendorSchedulingSummaryWrapper;
import com.calbetor.sunhome.jdcl.map.VendorLocationActivity;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家服务详情与排班界面
 */
public class HealthTimeLineActivity extends BaseActivity {
    /**
     * Pull-to-refresh wrapper around the real ListView; each list-updating callback calls
     * onRefreshComplete on it.
     */
    private PullToRefreshListView ll_pullview = null;
    private ListView actualListView = null;
    private HealthStatusExpandAdapter adapter = null;
    private TextView mTvServicePhone = null;
    private TextView mTvServiceAddress = null;
    /**
     * Schedule rows shown by the adapter; getVendorScheduling clears and refills this same list
     * object.
     */
    private List<HealthTimeLineEntity> dataList = new ArrayList<HealthTimeLineEntity>();
    /**
     * Reviews shown by the adapter; getYelpList replaces this reference, so it is passed to the
     * adapter again through setList.
     */
    private List<UserYelpEntity>yelpList = new ArrayList<UserYelpEntity>();

    List<VendorSchedulingSummary> listVendorSchedulingSummary = new ArrayList<VendorSchedulingSummary>();
    /**
     * Dates of the accepted schedule rows, in the same order as dataList, stored into orderInfo
     * after each schedule response.
     */
    List<String> mListSchduling = new ArrayList<String>();
    private WebView mWvRichText = null;
    private View headView = null;
    /**
     * Number of schedule rows accepted from the last response, used to cap the list and to detect
     * an empty schedule.
     */
    int mSchedulingNum = 0;
    private Button mJudgeBtn;
    /**
     * Stays null until getVendorDetail's callback receives data; the address click handler returns
     * early while it is null.
     */
    private VendorDetail mVendorDetail;// 商家详细数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_time_line_new);
        // Order matters: initData reads the adapter and the views that initView creates.
        initTopView();
        initView();
        initData();
    }

    /**
     * 功能描述: 初始化数据
     */
    private void initData() {

        String url = WorldData.BaseHttp + "/BaseData/qrySupServiceSummary?";
        String urlSuplly = WorldData.BaseHttp + "/BaseData/qrySupply?";

        //首先尝试由intent来获取商家ID
        int supID = getIntent().getIntExtra("supId", -1);
        int serviceId = getIntent().getIntExtra("serviceId", -1);
        int typeId = getIntent().getIntExtra("typeId", -1);
        // A missing extra reads as -1. The intent branch below needs supId and serviceId to be
        // non-negative, while the typeId test also accepts the -1 default, so a missing typeId is
        // stored as -1.
        int srvId = getIntent()
                .getIntExtra("srvId",-1);
        //如果intent没有对应值，则尝试取订单信息
        if (supID >= 0 && serviceId >= 0 && typeId >= -1) {
            // 存储商家部分信息
            sunHomeApplication.orderInfo.setVendorId(supID);
            // The intent values are written into orderInfo, so the schedule rows built later and a
            // later launch without extras read the same vendor and type.
            sunHomeApplication.orderInfo.setServiceTypeId(typeId);
            sunHomeApplication.orderInfo.setVendorServiceListId(srvId);
            // For example serviceId 12 and supId 5 give
            // "...qrySupServiceSummary?serviceId=12&supId=5&groupId=60&pageNum=1&pageSize=10".
            url += "serviceId=" + serviceId + "&supId=" + supID
                    + "&groupId=60&pageNum=1&pageSize=10";
        } else {
            // In the fallback branch serviceId holds the stored vendor service list id, which is
            // why this query uses the serviceListId parameter instead of serviceId and supId.
            supID = sunHomeApplication.orderInfo.getVendorId();
            serviceId = sunHomeApplication.orderInfo.getVendorServiceListId();
            typeId = sunHomeApplication.orderInfo.getServiceTypeId();
            // Only this branch passes an id to the adapter; the intent branch leaves the adapter's
            // supId unset.
            adapter.setSupId(serviceId);
            url += "serviceListId=" + serviceId + "&groupId=60&pageNum=1&pageSize=10";
        }
        urlSuplly +="supId="+supID;
        getVendorDetail(urlSuplly);// 获取商家详细信息
        // The same isSchedule flag decides in initView whether the WebView header is attached, so
        // the rich text is only visible in the non-schedule case.
        if (sunHomeApplication.orderInfo.getIsSchedule() == 1) {
            LogUtil.e(TAG, url);
            getVendorScheduling(url);// 获取商家排班信息
        } else {
            url = WorldData.BaseHttp + "/BaseData/qryServiceDesc?";
            url += "serviceListId=" + serviceId;
            loadRichText(url);
        }
        // Reviews are requested in both branches with serviceId: the intent's serviceId in the
        // first branch, the stored service list id in the fallback.
        getYelpList(serviceId);
    }

    /**
     * 功能描述: 获取富文本
     */

    private void loadRichText(String url) {

        // This request uses the shared VolleyHelper queue, like the other requests.
        RequestQueue queue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        StringRequest stringRequest = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("sunhome", "the response is " + response);
                        // These settings run per response and switch off the wide viewport and
                        // overview mode that initView turned on, so the HTML is laid out in a
                        // single column at the view's width.
                        mWvRichText.getSettings().setLayoutAlgorithm(
                                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        mWvRichText.getSettings().setUseWideViewPort(false);
                        mWvRichText.getSettings().setLoadWithOverviewMode(false);
                        // A null base URL means the HTML body is rendered as it arrives, with no
                        // page origin for relative links.
                        mWvRichText.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("sunhome", "login" + error.getMessage(), error);
                        showWarningDialog(HealthTimeLineActivity.this);
                    }
                }
        );
        queue.add(stringRequest);
    }

    /**
     * 功能描述: 获取Yelp列表
     *
     * @参数
     * @返回值 void
     */
    private void getYelpList(int id){
        // Asks for page 1 with a page size of 999999, so the whole review list comes back in one
        // page.
        String url = WorldData.GetVendorYelps(Integer.toString(id),1,999999);
        Log.i("sunhome", "the getYelpList url is " + url);
        GsonRequest<VendorYelpsActivity.UserYelpEntityList> rawDataRequest
                = new GsonRequest<VendorYelpsActivity.UserYelpEntityList>(0, url,
                VendorYelpsActivity.UserYelpEntityList.class, "cookie-token", new Response.Listener<VendorYelpsActivity.UserYelpEntityList>() {
            @Override
            public void onResponse(VendorYelpsActivity.UserYelpEntityList wraper) {
                Log.i("sunhome", "the getYelpList end i");
                // Ends the loading wait begun at the end of this method; the error path ends it as
                // well.
                HealthTimeLineActivity.super.endLoadingWait();
                // 解析数据
                yelpList = wraper.userYelpList;
                Log.i(TAG,"yelpList.size:"+yelpList.size());
                adapter.setList(dataList,yelpList);
                adapter.notifyDataSetChanged();
                ll_pullview.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HealthTimeLineActivity.super.endLoadingWait();
                // 数据请求过程中出错了！
                Log.i("sunhome", "the getYelpList end error");
                showWarningDialog(HealthTimeLineActivity.this);
            }

        });
        rawDataRequest.setTag(TAG);
        rawDataRequest.setShouldCache(false);
        VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue().add(rawDataRequest);
        // Volley delivers responses on the main thread after this method returns, so the wait is
        // always started before either callback can end it.
        super.startLoadingWait();
    }



    /**
     * 功能描述:获取商家排班信息
     *
     * @参数 url
     * @返回值 void
     */
    private void getVendorScheduling(String url) {
        // The counter and both lists are reset first so that a repeated call does not append to
        // the previous rows.
        mSchedulingNum = 0;
        dataList.clear();
        mListSchduling.clear();
        Class<VendorSchedulingSummaryWrapper> clazz = VendorSchedulingSummaryWrapper.class;

        // Blocking progress dialog; both the success and the error callback dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "正在努力加载中");
        GsonRequest<VendorSchedulingSummaryWrapper> vendorSchedulingSummaryWrapperQuest = new GsonRequest<VendorSchedulingSummaryWrapper>
                (0, url, clazz, "",
                        new Response.Listener<VendorSchedulingSummaryWrapper>() {

                            @Override
                            public void onResponse(VendorSchedulingSummaryWrapper vendorSchedulingSummarylWraper) {
                                if (progressDialog.isShowing() && progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                if (vendorSchedulingSummarylWraper == null) {
                                    ToastHelper.showErrorToast(HealthTimeLineActivity.this, "请求失败", Toast.LENGTH_SHORT);
                                } else if (vendorSchedulingSummarylWraper.getRet() != -1) {
                                    listVendorSchedulingSummary = vendorSchedulingSummarylWraper.getData();
                                    // Each schedule entry becomes a row whose supplier and type
                                    // ids come from orderInfo, not from the response.
                                    for (VendorSchedulingSummary vendor : listVendorSchedulingSummary) {
                                        HealthTimeLineEntity hte = new HealthTimeLineEntity();
                                        hte.setRemain(vendor.getRemainNum());
                                        hte.setMaxPrice(vendor.getMaxPrice());
                                        hte.setMinPrice(vendor.getMinPrice());
                                        hte.setSupId(sunHomeApplication.orderInfo.getVendorId());
                                        hte.setTime(vendor.getDate());
                                        hte.setTypeId(sunHomeApplication.orderInfo.getServiceTypeId());
                                        hte.setServiceListId(vendor.getServiceListId());
                                        Log.i(TAG,"getServiceListId:"+vendor.getServiceListId());
                                        dataList.add(hte);
                                        mListSchduling.add(vendor.getDate());
                                        mSchedulingNum++;
                                        // The loop stops once the counter passes 6, so at most 7
                                        // rows are kept: with 10 entries, the 7th add makes the
                                        // count 7 and the loop breaks.
                                        if (mSchedulingNum > 6) {
                                            break;
                                        }
                                    }

                                    // The empty-schedule toast still lets the code continue, so
                                    // orderInfo receives an empty schedule list.
                                    if (mSchedulingNum == 0) {
                                        Toast.makeText(HealthTimeLineActivity.this, "排班信息为空，请联系商家下单", Toast.LENGTH_LONG).show();
                                    }
                                    //将信息保存化类OrderInfo中
                                    sunHomeApplication.orderInfo.setSchedule(mListSchduling);
                                    // The reviews may not have arrived yet; getYelpList's callback
                                    // calls setList again with both lists.
                                    adapter.setList(dataList,yelpList);
                                    adapter.notifyDataSetChanged();
                                    ll_pullview.onRefreshComplete();
                                }
                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Log.i("sunhome", "onResponse1" + arg0.getMessage());
                        if (progressDialog.isShowing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // A network failure shows both a toast and the base warning dialog.
                        Toast.makeText(HealthTimeLineActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
                        showWarningDialog(HealthTimeLineActivity.this);
                    }

                });
        vendorSchedulingSummaryWrapperQuest.setTag(TAG);

        VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue()
                .add(vendorSchedulingSummaryWrapperQuest);
    }

    /**
     * 功能描述:获取商家详情
     *
     * @参数 url
     * @返回值 void
     */
    private void getVendorDetail(String url) {
        Log(url);
        Class<VendorDetailWrapper> clazz = VendorDetailWrapper.class;
        GsonRequest<VendorDetailWrapper> vendorDetailWrapperQuest = new GsonRequest<VendorDetailWrapper>
                (0, url, clazz, "",
                        new Response.Listener<VendorDetailWrapper>() {

                            @Override
                            public void onResponse(VendorDetailWrapper vendorDetailWraper) {
                                if (vendorDetailWraper == null) {
                                    showErrorToast("获取数据失败");
                                } else {
                                    // The wrapper can carry null data, in which case the title
                                    // keeps the vendor name from orderInfo and the rows show the
                                    // fallback texts.
                                    mVendorDetail = vendorDetailWraper.getData();
                                    if (mVendorDetail != null) {
                                        setTitleText(mVendorDetail.getSupplierName());
                                    }
                                    // Uses the same fallback number as initView and the dial
                                    // handler.
                                    mTvServicePhone.setText(mVendorDetail == null ? "55500000" : mVendorDetail.getLinkPhone());
                                    mTvServiceAddress.setText(mVendorDetail == null ? "" : mVendorDetail.getAddress());
                                }
                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Log.i("sunhome", "onResponse" + arg0);
                        showWarningDialog(HealthTimeLineActivity.this);
                    }
                });
        vendorDetailWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue().add(vendorDetailWrapperQuest);
    }

    /**
     * toptitle
     */
    private void initTopView() {
        inittopview();
        setLlBackVisibility(true);
        // Starts with the vendor name stored in orderInfo; getVendorDetail's callback replaces it
        // with the supplier name.
        String supName = sunHomeApplication.orderInfo.getVendorName();
        setTitleText(supName);
    }


    /**
     * 功能描述: 初始化界面
     *
     * @参数
     * @返回值 void
     */
    private void initView() {
        ll_pullview = (PullToRefreshListView) findViewById(R.id.expandlist);
        mJudgeBtn = (Button) findViewById(R.id.btnUserJudge);
        // 设置到适配器中
        adapter = new HealthStatusExpandAdapter(this,dataList,yelpList);
        ll_pullview.setVisibility(View.VISIBLE);
        ll_pullview.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView = ll_pullview.getRefreshableView();
        registerForContextMenu(actualListView);
        headView = getLayoutInflater().inflate(R.layout.view_webview, null);
        mWvRichText = (WebView) headView.findViewById(R.id.wv_service_richtext1);
        // The header is only added in non-schedule mode, and it is added before setAdapter further
        // down, which ListView requires on older platform versions.
        if (sunHomeApplication.orderInfo.getIsSchedule() != 1) {
            actualListView.addHeaderView(headView);// 如果不是日程安排表，则把他作为listView的頭
            mWvRichText.setVisibility(View.VISIBLE);
            mJudgeBtn.setVisibility(View.VISIBLE);

            // A scale of 0 leaves the initial zoom to the WebView; loadRichText later changes the
            // viewport and overview settings.
            mWvRichText.setInitialScale(0);
            mWvRichText.getSettings().setBuiltInZoomControls(true);// 显示缩放按钮
            mWvRichText.getSettings().setSupportZoom(true);// 支持缩放
            mWvRichText.getSettings().setUseWideViewPort(true); // 任意比例缩放
            mWvRichText.getSettings().setLoadWithOverviewMode(true);
            mJudgeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("sunhome", "going to the checkorderactivity");
                    Intent it = new Intent();
                    // Forwards this screen's pid extra (0 if absent) to the order check screen.
                    it.putExtra("pid",getIntent().getIntExtra("pid",0));
                    it.setClass(getApplicationContext(), CheckOrderActivity.class);
                    startActivity(it);
                }
            });
        }

        mTvServicePhone = (TextView) findViewById(R.id.tv_service_phone);
        // With the onCreate order, mVendorDetail is still null here, so the fallback texts show
        // until the detail response arrives.
        mTvServicePhone.setText(mVendorDetail == null ? "55500000" : mVendorDetail.getLinkPhone());

        mTvServiceAddress = (TextView) findViewById(R.id.tv_service_address);
        mTvServiceAddress.setText(mVendorDetail == null ? "" : mVendorDetail.getAddress());
        findViewById(R.id.ll_vendoraddress).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 商家详情尚未加载时不处理
                        if (mVendorDetail == null) {
                            return;
                        }
                        double lat = mVendorDetail.getSupplier_lat();
                        double lng = mVendorDetail.getSupplier_long();
                        // A latitude of exactly 0 counts as no known location, and then nothing
                        // opens.
                        if (lat != 0) {
                            Intent it = new Intent(HealthTimeLineActivity.this, VendorLocationActivity.class);
                            it.putExtra("latitude", lat);
                            it.putExtra("longitude", lng);
                            it.setAction("com.calbetor.sunhome.jdcl.map.HealthTimeLineActivity");
                            startActivity(it);
                        }
                    }
                });
        // 拨打商家电话
        findViewById(R.id.llVendorPhone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number is read from the displayed text, so it follows whatever
                        // detail has loaded; ACTION_DIAL only opens the dialer and places no call.
                        String number = mTvServicePhone.getText().toString();
                        if (ZHStringUtil.isEmpty(number)) {
                            number = "55500000";
                        }
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + number));
                        startActivity(intent);
                    }
                });
        actualListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ll_pullview.onRefreshComplete();
    }

    public int getPid() {
        // Same pid extra that the judge button forwards, defaulting to 0.
        return getIntent().getIntExtra("pid", 0);
    }
}
