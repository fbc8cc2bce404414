/*
 * Lists the child categories of pid and starts a booking flow for the tapped one. A tap on any
 * item except id 2110 parses the item's srvTypeId and stores it, with the item's name, in the
 * shared order info. It then opens HealthDirectorSetActivity and logs the click through
 * Utils.menuLog. Each new result replaces mAdapter, and the click listener reads the tapped item
 * from it.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.HomeServiceSubActivityAdapter;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.Utils;

import java.util.List;

public class ZixunServiceActivity_Cx extends HomeServiceBaseActivity {

    private HomeServiceSubActivityAdapter mAdapter;

    @Override
    protected void setupNavBar() {
        setTitleText("预约服务");
    }

    @Override
    protected void initView(int pid) {
        super.initView(pid);
        getParItemTitleTv().setVisibility(View.GONE);
        // The listener is attached before the query is sent; it reads mAdapter when a tap arrives,
        // not when it is set.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceType_Cx item = mAdapter.getData().get(position);
                // Taps on the item with id 2110 do nothing.
                if (item.id != 2110) {
                    startZixunActivity(item);
                }
            }
        });
        qryCDPFCateclass(pid, 100);
    }

    @Override
    protected void showServiceType_Cx(List<ServiceType_Cx> data, int tag) {
        // Each result builds a fresh adapter, so the list and mAdapter always hold the latest
        // data.
        mAdapter = new HomeServiceSubActivityAdapter(this, data, R.layout.item_policy);
        getListView().setAdapter(mAdapter);
    }

    private void startZixunActivity(ServiceType_Cx item) {
        // A null or empty srvTypeId stops here with an error toast, and orderInfo is left as it
        // was.
        if (TextUtils.isEmpty(item.srvTypeId)) {
            ToastHelper.showErrorToast(this, "服务id 有错", Toast.LENGTH_LONG);
        } else {
            // A non-numeric value such as "12a" makes Integer.parseInt throw
            // NumberFormatException, which this method does not catch.
            int serviceTypeIdInt = Integer.parseInt(item.srvTypeId);
            sunHomeApplication.orderInfo.setServiceTypeId(serviceTypeIdInt);
            sunHomeApplication.orderInfo.setServiceTypeName(item.cname);
            Intent intent = new Intent();
            // pid carries the category id and typeId the parsed service type; these are two
            // different numbers.
            intent.putExtra("pid", item.id);
            intent.putExtra("typeId", serviceTypeIdInt);
            // 打开专家页面前先设置一个判断值
            if (item.id == 12 || item.id == 93) {
                intent.putExtra("showProfessor", true);
            }
            intent.setClass(this, HealthDirectorSetActivity.class);
            startActivity(intent);
            // 统计默认服务的点击量
            Utils.menuLog(this, item.id + "", TAG);
        }
    }
}
