/*
 * Shows a paged, pull-to-refresh list of nearby suppliers for one service type, and opens an order
 * screen for the supplier the user taps. onCreate reads typeId and the title from the intent,
 * builds the list, and calls initData. Both pull gestures also call initData, after first
 * adjusting page and isRefresh. querySupplier sends the request, and its callback either replaces
 * the adapter's rows or appends to them, then ends the refresh animation. The gesture listener and
 * the callback share page and isRefresh, so these must be set before initData runs.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.HomeServiceAdapter;
import com.calbetor.sunhome.jdcl.dialog.HomeServiceCategoryPopWindow;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWraper;
import com.calbetor.sunhome.jdcl.entity.VendorProfile;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.List;

public class HomeServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshListView ll_pullview = null;
	private ListView actualListView = null;
	private TextView mChooseServiceType = null;
	private ArrayList<ServiceTypeWraper.SreviceType> mServiceTypeList;
	private HomeServiceCategoryPopWindow mHomeServiceCategoryPopupWindow;
	/**
	 * Service type id from the intent. 0 is the default when the extra is absent, and it makes
	 * initData return without sending any request.
	 */
	private int typeId;
	
	/**
	 * 1-based page number sent as pageNum. The page size is fixed at 10.
	 */
	private int page = 1;
	private HomeServiceAdapter mAdapter;
	/**
	 * True when the next response should replace the list and false when it should be appended.
	 * The pull listener sets it before each load.
	 */
	private boolean isRefresh = true;
	
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_service);
        
        typeId = getIntent().getIntExtra("typeId", 0);

		inittopview();
		setTitleText(getIntent().getStringExtra("title"));
        initView();
        initData();
    }

    private void initView() {
		ll_pullview = (PullToRefreshListView)findViewById(R.id.pull_lv);
		ll_pullview.setBackgroundColor(Color.WHITE);
		// BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
		ll_pullview.setMode(PullToRefreshBase.Mode.BOTH);
		ll_pullview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				isRefresh = true;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				isRefresh = false;
				initData();
			}
		});

		// Starts with no rows. Rows arrive later through updateData in querySupplier.
		mAdapter = new HomeServiceAdapter(this, null, R.layout.item_home_service);
		ll_pullview.setOnItemClickListener(this);
		ll_pullview.setAdapter(mAdapter);
    }

	private void initData() {
		String serviceStreetId = UserInfoUtil.getCurUserHouseStreetId(this);
		int customerId2 = UserInfoUtil.getCurUserCustomerId(this);
		// Location comes from the application's stored longitude and latitude. The street and
		// customer ids come from the current user's profile.
		String url = WorldData.BaseHttp + "/BaseData/qryNearbySupplier?";
		url += "lng="+sunHomeApplication.mLongitude + "&lat="+sunHomeApplication.mLatitude +
			"&typeId=" + typeId + "&pageNum="+page+"&pageSize=10&serviceStreet=" + serviceStreetId+ "&customerId=" + customerId2;
		if (typeId == 0) {
			return;
		}
		showLoadingDlg();
		querySupplier(url);
	}
	/**
	 * 按 page 查询
	 * @param url
	 */
	private void querySupplier(String url) {
		Log.i(TAG, url);
		ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<VendorProfile>>() {

			@Override
			public void onSuccess(ZHHttpResult result, List<VendorProfile> data) {
				closeLoadingDlg();
				if( data==null || data.size() == 0 || data.isEmpty())
				{
					// An empty first page shows a no-data toast, and an empty later page shows a
					// no-more-data toast. Execution continues either way, so the adapter is still
					// updated.
					showNomalToast((page==1)?"暂无数据":"没有更多数据");
				}
				if(mAdapter == null)
				{
					mAdapter = new HomeServiceAdapter(HomeServiceActivity.this, data, R.layout.item_home_service);
					ll_pullview.setAdapter(mAdapter);
				}else{
					if(isRefresh)
					{
						mAdapter.updateData(data);
						ll_pullview.postDelayed(new Runnable() {
							@Override
							public void run() {
								ll_pullview.onRefreshComplete();
							}
						}, 1000);	//刷新缓冲1秒
					}else{
						// Appends the new page to the rows already shown. For example, pages 1 and
						// 2 give up to 20 rows after one pull-up.
						List<VendorProfile> datas = mAdapter.getData();
						if (datas == null) {
							datas = new ArrayList<VendorProfile>();
						}
						if (data != null) {
							datas.addAll(data);
						}
						mAdapter.updateData(datas);
						ll_pullview.postDelayed(new Runnable() {
							@Override
							public void run() {
								ll_pullview.onRefreshComplete();
							}
						}, 1000);	//刷新缓冲1秒
					}
				}
				
			}

			@Override
			public void onFail(ZHHttpResult result, String msg) {
				closeLoadingDlg();
				showErrorToast(msg);
				// Undoes the increment from a failed pull-up so the next pull-up asks for the same
				// page again. For example, if page 3 fails, page returns to 2 and the next pull-up
				// requests 3.
				if (!isRefresh && page > 1) {
					page--;
				}
				ll_pullview.onRefreshComplete();
			}

			@Override
			public void onReloginAsked() {
				closeLoadingDlg();
				ll_pullview.onRefreshComplete();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it=new Intent();
		//pos减去第一行的位置(即头部view算作第一个条目了，所以pos需要-1)
		it.putExtra("data", mAdapter.getItem(position-1));
		it.setClass(this, HomeServiceOrderActivity.class);
		startActivity(it);
	}
}
