/*
 * Shows life service types for the user's house street as a two-column grid and opens the home
 * service screen for a tapped cell. onCreate sets the layout, builds the grid in initView, then
 * calls requestData, whose reply becomes the adapter's data. The activity itself is the adapter's
 * click listener. A tap stores the choice in the shared order info and passes it on as extras.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.anthony.rvhelper.adapter.MultiItemTypeAdapter;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.LifeAdapter;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWraper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.List;

public class LifeActivityNew extends BaseActivity implements MultiItemTypeAdapter.OnItemClickListener {
    private RecyclerView rvContent;
    private LifeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_service_new);
        inittopview();
        initView();
        requestData();
    }

    private void requestData() {

        String serviceUrl = WorldData.BaseHttp + "/BaseData/queryServiceType?";
        // Same query as the list version: type 2, a single page of up to 9999 entries, for the
        // user's house street.
        serviceUrl += "type=2&pageNum=1&pageSize=9999&serviceStreet=" + UserInfoUtil.getCurUserHouseStreetId(this);
        queryServiceType(serviceUrl);
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        // The bar text is the title extra of the launching intent.
        setTitleText(title);
        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(gridLayoutManager);
    }

    private void queryServiceType(String url) {
        Log(url);
        showLoadingDlg();
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ServiceTypeWraper.SreviceType>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<ServiceTypeWraper.SreviceType> data) {
                closeLoadingDlg();
                // The reply goes to showData without a check for an empty list.
                showData(data);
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

    /**
     * The adapter is created only on the first call. Later calls leave the existing adapter and
     * its data unchanged, so a second reply would not refresh the grid.
     */
    private void showData(List<ServiceTypeWraper.SreviceType> data) {
        if (mAdapter == null) {
            mAdapter = new LifeAdapter(this, R.layout.item_image, data);
            mAdapter.setOnItemClickListener(this);
            rvContent.setAdapter(mAdapter);
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        // The adapter hands back the clicked item itself, so the cast relies on it holding the
        // ServiceTypeWraper.SreviceType entries given in showData.
        ServiceTypeWraper.SreviceType item = (ServiceTypeWraper.SreviceType)o;
        int row_id = item.stype_rowid;
        String title = item.service_content;
        sunHomeApplication.orderInfo.setServiceTypeId(row_id);
        sunHomeApplication.orderInfo.setServiceTypeName(title);
        Intent intent = new Intent();
        intent.putExtra("typeId", row_id);
        intent.putExtra("title", title);
        intent.setClass(this,HomeServiceActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }
}
