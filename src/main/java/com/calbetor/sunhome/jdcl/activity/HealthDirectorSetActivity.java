/*
 * Shows the nearby service suppliers for the service type passed in the launching intent, and
 * sends the user on to book or schedule with the chosen one. onCreate builds the views and, when a
 * type id is present, initData requests the supplier list; showData then fills the list adapter,
 * which calls back into onItemClick, onClickCallPhone, onClickChatOnLine and onClickShowDetail.
 * The mShowProfessor intent flag switches the row layout, the list order and the next screen.
 * Picking a new address in CustomerLocationActivity comes back through onActivityResult and
 * reloads the list around that location. onItemClick writes the chosen supplier into the
 * application-wide orderInfo before starting the next screen.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.HealthDirectorSetAdapter;
import com.calbetor.sunhome.jdcl.entity.ChatInfoEntity;
import com.calbetor.sunhome.jdcl.entity.VendorProfile;
import com.calbetor.sunhome.jdcl.map.CustomerLocationActivity;
import com.calbetor.sunhome.jdcl.map.VendorLocationActivity;
import com.calbetor.sunhome.jdcl.utils.Constants;
import com.calbetor.sunhome.jdcl.utils.IntentHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for adapter row clicks (both professor-style and plain rows) and for the
 * pull-to-refresh gesture on the list.
 */
public class HealthDirectorSetActivity extends BaseActivity implements HealthDirectorSetAdapter.OnProfessorItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, HealthDirectorSetAdapter.OnNormalItemClickListener {

    private PullToRefreshListView ll_pullview = null;
    private ListView actualListView = null;

    private HealthDirectorSetAdapter mAdapter = null;

    private TextView mTvTopAddress = null;
    private LinearLayout mLlTopTitle = null;
    private LinearLayout mLlMap = null;
    private ImageView mIvMap = null;
    /**
     * Read once from the "showProfessor" extra; it decides the row layout, whether rows are
     * grouped by online state, and whether a tap leads to HealthTimeLineActivity or
     * BookingActivity.
     */
    private boolean mShowProfessor;

    /**
     * Holds whatever list the adapter last reported; showAddressInMap passes it to the map screen.
     */
    private ArrayList<VendorProfile> mListVendorProfile = new ArrayList<>();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_director_set);
        mShowProfessor = getIntent().getBooleanExtra("showProfessor", false);
        initView();

        // getTypeId falls back to 0 when the extra is absent, and in that case no request is made
        // and the list stays empty.
        if (getTypeId() != 0){
            initData(getUrl());
        }
    }

    private String getUrl() {

        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String houseStreetId = UserInfoUtil.getCurUserHouseStreetId(this);

        String url = WorldData.BaseHttp + "/BaseData/qryNearbySupplier?";
        // The coordinates come from the application object, not from an address chosen on this
        // screen; pageSize=9999 fetches everything in one page, which is why pull-up loading does
        // nothing.
        url += "lng=" + sunHomeApplication.mLongitude + "&lat=" + sunHomeApplication.mLatitude + "&typeId=" + getTypeId() + "&pageNum=1&pageSize=9999&serviceStreet=" + houseStreetId + "&customerId=" + customerId;
        return url;
    }

    private void initData(String url) {


        // Shows the pull-to-refresh header during programmatic loads too; every callback branch
        // below calls onRefreshComplete so the header never stays stuck.
        ll_pullview.setRefreshing();

        Log(url);
        showLoadingDlg();
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<VendorProfile>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<VendorProfile> data) {
                closeLoadingDlg();
                ll_pullview.onRefreshComplete();
                // Both a null and an empty result only show a toast and leave the list as it was.
                if (data == null || data.size() == 0) {
                    showErrorToast("暂无数据");
                    return;
                }
                // Outside professor mode a single result skips the list: this screen closes and
                // onItemClick opens booking for that one supplier right away.
                if (!mShowProfessor && data.size() == 1) {
                    finish();
                    onItemClick(data.get(0), 0);
                    return;
                }
                showData(data);
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
                ll_pullview.onRefreshComplete();
            }

            @Override
            public void onReloginAsked() {
                closeLoadingDlg();
                ll_pullview.onRefreshComplete();
            }
        });
    }


    private void showData(List<VendorProfile> listVendorProfile) {
        // Moves online suppliers ahead of offline ones while keeping the server order within each
        // group, e.g. [A offline, B online, C offline] becomes [B, A, C].
        if (mShowProfessor) {
            // 特招的需要按状态再分类
            List<VendorProfile> tempOnlineVendorProfileList = new ArrayList<>();
            List<VendorProfile> tempUnderlineVendorProfileList = new ArrayList<>();

            for (VendorProfile vendorProfile : listVendorProfile) {
                if (vendorProfile.getIsOnline()) {
                    tempOnlineVendorProfileList.add(vendorProfile);
                } else {
                    tempUnderlineVendorProfileList.add(vendorProfile);
                }
            }
            // The list is rebuilt in place, so the reordered order is the same list object the
            // adapter is given below.
            listVendorProfile.clear();
            listVendorProfile.addAll(tempOnlineVendorProfileList);
            listVendorProfile.addAll(tempUnderlineVendorProfileList);
        }

        // The adapter is built on the first load only, with the layout fixed by mShowProfessor;
        // later loads just swap its data.
        if (mAdapter == null) {
            if (mShowProfessor) {
                mAdapter = new HealthDirectorSetAdapter(this, listVendorProfile, R.layout.item_professor);
                mAdapter.setShowProfessor(mShowProfessor);
                mAdapter.setOnProfessorItemClickListener(this);
            } else {
                mAdapter = new HealthDirectorSetAdapter(this, listVendorProfile, R.layout.item_location);
            }
            actualListView.setAdapter(mAdapter);
            // The plain item-click listener is attached in both modes, while the professor
            // listener (phone, chat, detail) is attached only in professor mode.
            mAdapter.setOnNormalItemClickListener(this);
        } else {
            mAdapter.updateData(listVendorProfile);
        }

        // Assumes getData returns an ArrayList, as required by putParcelableArrayList in
        // showAddressInMap.
        mListVendorProfile = (ArrayList<VendorProfile>) mAdapter.getData();
        ll_pullview.onRefreshComplete();
    }

    private void initTopView() {
        inittopview();
        setLlBackVisibility(true);
        setTitleText(sunHomeApplication.orderInfo.getServiceTypeName());
    }

    private void initView() {
        initTopView();

        ll_pullview = (PullToRefreshListView) findViewById(R.id.pull_ref_recommend_list);
        ll_pullview.setBackgroundColor(Color.WHITE);
        // Only pull-down is enabled, so onPullDownToRefresh is the gesture that reloads.
        ll_pullview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ll_pullview.setOnRefreshListener(this);

        actualListView = ll_pullview.getRefreshableView();
        registerForContextMenu(actualListView);


        mTvTopAddress = (TextView) findViewById(R.id.tv_top_address);
        mLlTopTitle = (LinearLayout) findViewById(R.id.ll_top_title);
        mLlMap = (LinearLayout) findViewById(R.id.ll_map);
        mIvMap = (ImageView) findViewById(R.id.img_map);

        mLlTopTitle.setVisibility(View.VISIBLE);
        mLlMap.setVisibility(View.VISIBLE);
        // Starts with the street stored on the application; onActivityResult replaces it after the
        // user picks another address.
        mTvTopAddress.setText(sunHomeApplication.mStreet);

        mTvTopAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("sunhome", "mTvTopAddress");
                showAddressList();
            }
        });

        setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("sunhome", "mLitoptitle");
                showAddressList();
            }
        });

        // The map icon is hidden here, so its click handler runs only if the icon is made visible
        // later.
        mIvMap.setVisibility(View.GONE);
        mIvMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressInMap();
            }
        });

    }

    protected void showAddressInMap() {
        Bundle bundle = new Bundle();
        // The map screen receives the current supplier list under "vendoraddress".
        bundle.putParcelableArrayList("vendoraddress", mListVendorProfile);
        Intent it = new Intent(this, VendorLocationActivity.class);
        it.setAction("com.calbetor.sunhome.jdcl.map.HealthDirectorSetActivity");
        it.putExtras(bundle);
        // Request code 52; the address list uses 51, but onActivityResult looks only at the result
        // code.
        startActivityForResult(it, 52);
    }

    protected void showAddressList() {
        Intent it = new Intent(this, CustomerLocationActivity.class);
        startActivityForResult(it, 51);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, so only a Constants.clientAddress result reloads; every
        // other result is ignored.
        switch (resultCode) {
            case Constants.clientAddress:
                mListVendorProfile.clear();
                double latitude = data.getExtras().getDouble("latitude");
                double longitude = data.getExtras().getDouble("longitude");
                // Keeps the text before the first dash, e.g. "Main Street-Block 3" shows as "Main
                // Street"; without a dash the whole string is kept.
                String address = data.getExtras().getString("address").split("-")[0];
                mTvTopAddress.setText(address);
                int customerId = UserInfoUtil.getCurUserCustomerId(this);
                String houseStreetId = UserInfoUtil.getCurUserHouseStreetId(this);
                String url = WorldData.BaseHttp + "/BaseData/qryNearbySupplier?";
                url += "lng=" + longitude + "&lat=" + latitude + "&typeId=" + getTypeId()
                        + "&pageNum=1&pageSize=9999&serviceStreet=" + houseStreetId + "&customerId=" + customerId;
                Log.i("sunhome", "the onactivity url is " + url);
                // Same query as getUrl but centred on the picked coordinates instead of the
                // application's stored ones.
                initData(url);
                break;
        }
    }

    public int getPid() {
        return getIntent().getIntExtra("pid", 0);
    }

    /**
     * 获取服务Id
     *
     * @return
     */
    public int getTypeId() {
        // 0 means no service type was passed; onCreate then skips loading.
        return getIntent().getIntExtra("typeId", 0);
    }

    private void queryChatAccountBySupId(VendorProfile vendorProfile) {
        showLoadingDlg();
        // Looks up the chat account linked to the supplier's id.
        String url = WorldData.BaseHttp + "/MyRegistion/queryChatAccountBySupId?supId=" + vendorProfile.id;
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ChatInfoEntity>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<ChatInfoEntity> data) {
                closeLoadingDlg();
                // Only the first returned account is used; an empty result closes the dialog and
                // does nothing else.
                if (data != null && data.size() > 0) {
                    ChatInfoEntity chatInfoEntity = data.get(0);
                    CCPAppManager.startChattingAction(HealthDirectorSetActivity.this, chatInfoEntity.getCustId(), chatInfoEntity.getCustName());
                }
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
    public void onClickCallPhone(VendorProfile item, int position) {
        IntentHelper.startCallIntent(this, item.getLink_phone());
    }

    @Override
    public void onClickChatOnLine(VendorProfile item, int position) {
        queryChatAccountBySupId(item);
    }

    @Override
    public void onClickShowDetail(VendorProfile item, int position) {
        // 点击头像展示详情
        Intent intent = new Intent(this, ProfessorDetailActivity.class);
        intent.putExtra("data", item);
        startActivity(intent);
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Rebuilds the URL from the application coordinates, so a refresh after choosing another
        // address queries around the stored location again.
        initData(getUrl());
    }

    /**
     * Left empty because the list is configured for pull-from-start only.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(VendorProfile item, int position) {
        // Copies the supplier into the shared orderInfo so later booking screens can read it
        // without the intent.
        sunHomeApplication.orderInfo.setVendorAddress(item.getAddress());
        sunHomeApplication.orderInfo.setVendorId(item.getId());
        // Latitude, longitude, service id and rating arrive as strings; Double.parseDouble and
        // Integer.parseInt throw NumberFormatException on non-numeric values.
        sunHomeApplication.orderInfo.setVendorLat(Double.parseDouble(item.getSupplier_lat()));
        sunHomeApplication.orderInfo.setVendorLng(Double.parseDouble(item.getSupplier_long()));
        sunHomeApplication.orderInfo.setVendorName(item.getSupplier_name());
        sunHomeApplication.orderInfo.setVendorServiceDesc(item.getServiceContent());
        sunHomeApplication.orderInfo.setVendorServiceListId(Integer.parseInt(item.getServiceId()));
        sunHomeApplication.orderInfo.setIsSchedule(item.getIs_schedule());
        // intValue drops any fraction, e.g. 49.9 becomes 49.
        sunHomeApplication.orderInfo.setNoSehedulingSingleprice(item.getSingle_price().intValue());
        sunHomeApplication.orderInfo.setGoodbad(Double.parseDouble(item.getGoodbad()));
        Intent intent = new Intent();
        intent.putExtra("data", item);
        intent.putExtra("pid", getPid());
        // supId is sent as a string, while serviceId keeps the type returned by getServiceId.
        intent.putExtra("supId", item.getId() + "");
        intent.putExtra("serviceId", item.getServiceId());
        intent.putExtra("typeId", getTypeId());
        intent.putExtra("goodbad", item.getGoodbad());
        // Professor mode goes to scheduling (HealthTimeLineActivity); otherwise straight to
        // BookingActivity.
        if (mShowProfessor) {
            intent.setClass(this, HealthTimeLineActivity.class);
        } else {
            intent.setClass(this, BookingActivity.class);
        }
        startActivity(intent);
    }
}
