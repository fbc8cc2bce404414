/*
 * Shows the child categories of pid in a list and reacts to taps on them. A tap on the item with
 * id 42 opens ShengHuoFuWuActivity. A tap on any other item sends a Volley GET for that item's own
 * children and opens the first returned entry in DetailRichTextActivity. mAdapter is created by
 * the first showServiceType_Cx call and reused after that, and the click listener reads the tapped
 * item from it.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.adapter.HomeServiceSubActivityAdapter;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.tabactivity.ShengHuoFuWuActivity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.List;

public class WenTiHuoDongActivity extends HomeServiceBaseActivity {

    private HomeServiceSubActivityAdapter mAdapter;

    @Override
    protected void setupNavBar() {
        setTitleText("文体活动");
    }

    @Override
    protected void initView(int pid) {
        super.initView(pid);
        getParItemTitleTv().setVisibility(View.GONE);
        // The tag 100 is passed through, but showServiceType_Cx in this class never reads its tag
        // argument.
        qryCDPFCateclass(pid, 100);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current data; rows exist only after
                // showServiceType_Cx has set mAdapter on the list.
                ServiceType_Cx item = mAdapter.getData().get(position);
                if (item.id == 42) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(),
                            ShengHuoFuWuActivity.class);
                    startActivity(intent);
                } else {
                    int customerId = UserInfoUtil.getCurUserCustomerId(WenTiHuoDongActivity.this);
                    // For item.id 7 and customerId 15 this gives BaseHttp +
                    // "/Supplier/qryCDPFCateclass?pid=7&visitChannel=1&customerId=15".
                    String url = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=" + item.id + "&visitChannel=1&customerId="
                            + customerId;
                    initData(url);
                }
            }
        });
    }

    @Override
    protected void showServiceType_Cx(List<ServiceType_Cx> data, int tag) {
        // The first result creates and attaches the adapter; later results go through updateData,
        // so the click listener keeps reading the data now on screen.
        if (mAdapter == null) {
            mAdapter = new HomeServiceSubActivityAdapter(this, data, R.layout.item_affairs_guid);
            getListView().setAdapter(mAdapter);
        } else {
            mAdapter.updateData(data);
        }
    }

    /**
     * Fetches the sub-entries at url, parsed as ServiceTypeWrapper, and uses only the first entry
     * to open a detail page; a loading dialog covers the request until either callback runs.
     */
    private void initData(String url) {
        Log.i(TAG, "url:" + url);
        showLoadingDlg();
        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<ServiceTypeWrapper>(
                Request.Method.GET, url, ServiceTypeWrapper.class, "",
                new Response.Listener<ServiceTypeWrapper>() {
                    @Override
                    public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
                        // The dialog is closed before the empty check, so an empty result does not
                        // leave it on screen.
                        closeLoadingDlg();
                        // An empty list ends the request silently, with no screen opened and no
                        // message shown.
                        if (serviceTypeWraper.getData().isEmpty()) {
                            return;
                        }
                        ServiceType_Cx item = serviceTypeWraper.getData().get(0);
                        Intent intent = new Intent();
                        intent.setClass(WenTiHuoDongActivity.this.getApplicationContext(),
                                DetailRichTextActivity.class);
                        // The detail screen gets the entry's id, name and content; the image and
                        // link extras are empty strings, and news_type is fixed at 3.
                        intent.putExtra("id", item.id);
                        intent.putExtra("outurl", "");
                        intent.putExtra("imgUrl", "");
                        intent.putExtra("standardPicUrl", "");
                        intent.putExtra("news_type", 3);
                        intent.putExtra("highPicUrl", "");
                        intent.putExtra("title", item.cname);
                        intent.putExtra("detail", item.content);
                        startActivity(intent);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("sunhome", "onResponse" + arg0);
                // A failed request closes the dialog, then shows both a warning dialog and a long
                // toast.
                closeLoadingDlg();
                showWaringDialog(WenTiHuoDongActivity.this, "获取数据错误");
                Toast.makeText(WenTiHuoDongActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });

        // Tagging with TAG lets the Volley queue cancel this request through cancelAll(TAG).
        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }
}
