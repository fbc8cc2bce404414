/*
 * Loads four service category lists from one endpoint into four list views and routes a tap on any
 * row to the next screen. The four requests differ only in their pid parameter, 22 to 25. onCreate
 * starts all four through initData. Each request gets its own progress dialog and fills its own
 * backing list, and the matching click listener later reads that list by position. itemClick
 * writes the chosen category into the shared order info on the application object, then opens a
 * sub-menu, a director setup screen or an item list depending on isLeaf and cataType. An empty
 * reply finishes the activity, and a failed request shows a warning dialog whose buttons all
 * finish it.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.ListViewForScrollView;
import com.calbetor.sunhome.jdcl.views.WarningDialog;

import java.util.LinkedList;
import java.util.List;

public class KangfuXunlianActivity_Cx extends BaseActivity {

    private ProgressDialog pdDialog=null;
    private String itemRequestFormat;

    private ListViewForScrollView lvAffairsGuid_1;
    private ListViewForScrollView lvAffairsGuid_2;
    private ListViewForScrollView lvAffairsGuid_3;
    private ListViewForScrollView lvAffairsGuid_4;

    private RequestQueue mQueue;
    private StringRequest stringRequest;


    private String[] itemNames;
    private int[] itemIconIds;
    private int[] itemIds;
    private String title;

    private List<ServiceType_Cx> mListServiceType_1 = new LinkedList<ServiceType_Cx>();
    private List<ServiceType_Cx> mListServiceType_2 = new LinkedList<ServiceType_Cx>();
    private List<ServiceType_Cx> mListServiceType_3 = new LinkedList<ServiceType_Cx>();
    private List<ServiceType_Cx> mListServiceType_4 = new LinkedList<ServiceType_Cx>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kangfu_xunlian);
        title = getIntent().getStringExtra("title");
        itemNames = getIntent().getStringArrayExtra("itemNames");
        itemIconIds = getIntent().getIntArrayExtra("itemIconIds");
        itemRequestFormat = getIntent().getStringExtra("itemRequestFormat");
        itemIds = getIntent().getIntArrayExtra("itemIds");

        inittopview();
        // The title bar shows whatever service type name the shared order info currently holds,
        // not the title extra read above.
        setTitleText(sunHomeApplication.orderInfo.getServiceTypeName());

        lvAffairsGuid_1 = (ListViewForScrollView) findViewById(R.id.lvApplay_1);
        lvAffairsGuid_2 = (ListViewForScrollView) findViewById(R.id.lvApplay_2);
        lvAffairsGuid_3 = (ListViewForScrollView) findViewById(R.id.lvApplay_3);
        lvAffairsGuid_4 = (ListViewForScrollView) findViewById(R.id.lvApplay_4);


        // The current customer id is appended to all four URLs; only pid changes, 22, 23, 24 and
        // 25 for lists one to four.
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String url_1 = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=22&visitChannel=1&customerId=" + customerId;
        // The request is asynchronous, so this list stays empty until its reply arrives. The click
        // listener below indexes the same backing list passed here, which keeps row positions and
        // entries aligned.
        initData(url_1,mListServiceType_1,lvAffairsGuid_1);
        lvAffairsGuid_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position, mListServiceType_1);
            }
        });

        String url_2 = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=23&visitChannel=1&customerId=" + customerId;
        initData(url_2,mListServiceType_2,lvAffairsGuid_2);
        lvAffairsGuid_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position, mListServiceType_2);
            }
        });

        String url_3 = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=24&visitChannel=1&customerId=" + customerId;
        initData(url_3,mListServiceType_3,lvAffairsGuid_3);
        lvAffairsGuid_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position, mListServiceType_3);
            }
        });

        String url_4 = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=25&visitChannel=1&customerId=" + customerId;
        initData(url_4,mListServiceType_4,lvAffairsGuid_4);
        lvAffairsGuid_4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position, mListServiceType_4);
            }
        });
    }

    /**
     * Records the tapped category in the shared order info and opens the next screen. Example: an
     * entry with isLeaf 1 and cataType "1" replaces the stored id with its parsed srvTypeId, opens
     * HealthDirectorSetActivity with that id as typeId, and calls menuLog with the entry's own id.
     * An entry with isLeaf 0 opens PolicyListActivity_Cx whatever its cataType.
     */
    private void itemClick(int position,List<ServiceType_Cx> listServiceType){
        if (listServiceType.get(position)!=null) {
            // Stays -1 when srvTypeId is missing or not a number, because the parse exception is
            // swallowed.
            int iSrvTypeId=-1;
            try {
                iSrvTypeId = Integer.parseInt(listServiceType.get(position).srvTypeId);
            } catch (Exception ee) {
            }
            int myId = listServiceType.get(position).id;
            String myCataType = listServiceType.get(position).cataType;
            int isLeaf = listServiceType.get(position).isLeaf;
            String pid = String.valueOf(myId);
            // -100 matches no case in the switch below, so a leaf entry with an unparsable
            // cataType only updates the order info and opens nothing.
            int iCataType=-100;
            try {
                iCataType = Integer.parseInt(myCataType);
            } catch (Exception ee) {
            }
            // These writes happen before the branch, so the next screen reads the chosen category
            // from the shared order info rather than from intent extras.
            sunHomeApplication.orderInfo.setServiceTypeId(myId);
            sunHomeApplication.orderInfo.setServiceTypeName(listServiceType.get(position).cname);
            sunHomeApplication.orderInfo.setCataType(iCataType);

            if (isLeaf==0) {
                //跳转到子菜单
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), PolicyListActivity_Cx.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                switch (iCataType) {
                    case 1:
                        // Overwrites the category id written above with the service type id, which
                        // is also what the typeId extra carries.
                        sunHomeApplication.orderInfo.setServiceTypeId(iSrvTypeId);
                        intent.putExtra("typeId", iSrvTypeId);
                        intent.setClass(getApplicationContext(), HealthDirectorSetActivity.class);
                        startActivity(intent);
                        // pid is the entry's own id as text, not the service type id set just
                        // above.
                        menuLog(pid);
                        break;
                    case 2:
                    // These types all open the item list, which gets no extras and relies on the
                    // order info set above.
                    case 4:
                    case 7:
                    case 9:
                    case 10:
                        intent.setClass(getApplicationContext(), ItemListActivity_Cx.class);
                        startActivity(intent);
                        break;
                }
            }
        }
    }


    /**
     * Fetches one category list with a GET request decoded into ServiceTypeWrapper. On success it
     * appends the entries to listServiceTypeX and binds them to lvAffairesGuid. Each call shows
     * its own progress dialog that only its own callback dismisses, so onCreate's four calls can
     * stack four dialogs.
     */
    private void initData(String url,List<ServiceType_Cx> listServiceTypeX,ListView lvAffairesGuid){

        final ProgressDialog progressDialog =ProgressDialog.show(this, "","正在努力加载中");
        //创建Google JSONRequest
        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<ServiceTypeWrapper>(
                Request.Method.GET,
                url,
                ServiceTypeWrapper.class,
                "",
                new Response.Listener<ServiceTypeWrapper>(){


                    @Override
                    public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
                        if (progressDialog.isShowing()&&progressDialog!=null) {
                            progressDialog.dismiss();
                        }
                        // An absent or empty list in any one of the four replies finishes the
                        // whole activity, even if the other lists loaded.
                        if (serviceTypeWraper==null||serviceTypeWraper.getData()==null||serviceTypeWraper.getData().size()==0) {
                            Toast.makeText(KangfuXunlianActivity_Cx.this, "暂未提供服务，请下次再试~~", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        // Entries are appended to the list the click listener indexes. The adapter
                        // gets the reply list itself, which holds the same entries in the same
                        // order.
                        List<ServiceType_Cx> listServiceType = serviceTypeWraper.getData();
                        for (int m = 0; m < listServiceType.size(); m++) {
                            listServiceTypeX.add(listServiceType.get(m));
                            if ((m + 1) % 3 == 0&&(m+1)!=listServiceType.size()) {
                            }
                        }
                        PolicyListAdapterX saImageItems = new PolicyListAdapterX(KangfuXunlianActivity_Cx.this, listServiceType);
                        lvAffairesGuid.setAdapter(saImageItems);
                    }
                },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("sunhome", "onResponse" + error);
                if (progressDialog.isShowing()&&progressDialog!=null) {
                    progressDialog.dismiss();
                }
                // The warning dialog and the toast are both shown; closing the dialog ends the
                // activity.
                showWaringDialog(KangfuXunlianActivity_Cx.this);
                Toast.makeText(KangfuXunlianActivity_Cx.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });

        // Add the request to the RequestQueue.
        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }

    /**
     * Every button of the dialog dismisses it and finishes the activity, so after a load error the
     * only way forward is to leave the screen.
     */
    protected void showWaringDialog(Context context) {

        final WarningDialog warningDialog = new WarningDialog(context, "警告", "获取数据错误", "确定", "取消");
        warningDialog.show();
        warningDialog.setClicklistener(new WarningDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                warningDialog.dismiss();
                finish();
            }

            @Override
            public void doCancel() {
                warningDialog.dismiss();
                finish();
            }

            @Override
            public void doOperate() {

                warningDialog.dismiss();
                finish();
            }
        });
    }


    /**
     * Sends the same category query for the tapped entry's id. The reply is used for nothing but a
     * log line on success or failure; the log messages describe it as counting menu clicks.
     */
    public void menuLog(String pid){
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String url = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid="+pid+"&visitChannel=1&customerId=" + customerId;

        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<ServiceTypeWrapper>(
                Request.Method.GET,
                url,
                ServiceTypeWrapper.class,
                "",
                new Response.Listener<ServiceTypeWrapper>(){
                    @Override
                    public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
                        Log.i("logSuccess", "菜单点击次数统计成功！");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("logError", "菜单点击次数统计失败！");
                    }
                });
        // Add the request to the RequestQueue.
        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }


}
