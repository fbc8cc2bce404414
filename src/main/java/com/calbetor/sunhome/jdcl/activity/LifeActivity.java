/*
 * Lists life service types for the user's house street and opens the home service screen for a
 * tapped row. initView, reached through the base activity, sets the list divider and click
 * handler, then starts the query. A non-empty reply is copied into serviceTypeList and turned into
 * serviceTypeMap rows. The click handler reads those rows back by position to get the row id and
 * title for the next screen.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWraper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeActivity extends HomeServiceBaseActivity{

    private ArrayList<ServiceTypeWraper.SreviceType> serviceTypeList = new ArrayList<>();
    List<Map<String, Object>> serviceTypeMap = new ArrayList<Map<String, Object>>();
    private SimpleAdapter serviceAdapter = null;

    @Override
    protected void setupNavBar() {
        setTitleText("生活");
    }

    @Override
    protected void initView(int pid) {
        super.initView(pid);

        // The ColorDrawable has alpha FF, so the divider is opaque; its height is given in pixels.
        getListView().setDivider(new ColorDrawable(0xFFD4D5D6));

        getListView().setDividerHeight(2);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is stored in the map as a boxed integer, so the cast unboxes it.
                // Positions match because setServiceType builds the map in the same order as the
                // reply.
                int stype_rowid = (int)serviceTypeMap.get(position).get("stype_rowid");
                String title = (String) serviceTypeMap.get(position).get("title");
                startHomeServiceActivity(stype_rowid, title);
            }
        });
        String serviceUrl = WorldData.BaseHttp + "/BaseData/queryServiceType?";
        // type=2 selects this service group and pageSize 9999 asks for the entries in a single
        // page. The user's house street id is sent as serviceStreet.
        serviceUrl += "type=2&pageNum=1&pageSize=9999&serviceStreet=" + UserInfoUtil.getCurUserHouseStreetId(this);
        queryServiceType(serviceUrl);

    }

    /**
     * Stores the choice in the shared order info and also passes it to HomeServiceActivity as
     * typeId and title extras.
     */
    private void startHomeServiceActivity(int serviceTypeId, String serviceTypeName){
        sunHomeApplication.orderInfo.setServiceTypeId(serviceTypeId);
        sunHomeApplication.orderInfo.setServiceTypeName(serviceTypeName);
        Intent intent = new Intent();
        intent.putExtra("typeId", serviceTypeId);
        intent.putExtra("title", serviceTypeName);
        intent.setClass(this,HomeServiceActivity.class);
        startActivity(intent);
    }
    private void queryServiceType(String url){
        Log(url);
        showLoadingDlg();
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ServiceTypeWraper.SreviceType>>() {
            @Override
            public void onSuccess(ZHHttpResult result, List<ServiceTypeWraper.SreviceType> data) {
                closeLoadingDlg();
                // An empty or missing reply only shows a toast and leaves any rows already shown
                // in place.
                if (data == null || data.size() == 0){
                    showNomalToast("暂无数据");
                }else{
                    showData(data);
                }
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
            }

            // When the utility asks for a new login, only the loading dialog is closed here.
            @Override
            public void onReloginAsked() {
                closeLoadingDlg();
            }
        });

    }

    /**
     * Rebuilds both the entity list and the map rows from scratch and sets a new adapter on each
     * call.
     */
    private void showData(List<ServiceTypeWraper.SreviceType> sreviceTypeList){
        serviceTypeList.clear();
        for (ServiceTypeWraper.SreviceType sreviceType: sreviceTypeList) {
            serviceTypeList.add(sreviceType);
        }
        setServiceType(sreviceTypeList);
        serviceAdapter = new SimpleAdapter(this,serviceTypeMap,R.layout.item_policy,new String[]{"picture","title"},new int[]{R.id.picture,R.id.title});
        getListView().setAdapter(serviceAdapter);
    }

    private void setServiceType(List<ServiceTypeWraper.SreviceType> sreviceTypeList){
        serviceTypeMap.clear();
        for (int i=0;i<sreviceTypeList.size();i++){
            Map<String, Object> map = new HashMap<String, Object>();
            // The icon is the drawable named home_ plus the row id, so stype_rowid 12 looks up
            // home_12, and getIdentifier returns 0 when no such drawable exists. SimpleAdapter
            // binds a non-Integer value through its string form, which parses back to the resource
            // id.
            map.put("picture",(long) getResources().getIdentifier("home_" + sreviceTypeList.get(i).stype_rowid, "drawable", getPackageName()));
            map.put("title",sreviceTypeList.get(i).service_content);
            map.put("stype_rowid", sreviceTypeList.get(i).stype_rowid);
            serviceTypeMap.add(map);
        }
    }

}
