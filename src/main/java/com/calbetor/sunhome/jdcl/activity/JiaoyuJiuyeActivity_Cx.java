/*
 * Shows two grids of service categories loaded from the server and sends a tap on any category to
 * the next screen. onCreate builds one request URL per grid, differing only in pid, and hands each
 * URL, an empty backing list and its grid to initDataY, which fills both the list and the grid's
 * adapter when the response arrives. itemClick reads the same list by grid position, so list order
 * must match adapter order. Before starting the next activity it records the chosen category in
 * the shared sunHomeApplication.orderInfo, and some routes also fire menuLog. Every request
 * carries TAG, so one failed load cancels all of them at once.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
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
import com.calbetor.sunhome.jdcl.views.WarningDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class JiaoyuJiuyeActivity_Cx extends BaseActivity {

    private String title;
    private String[] itemNames;
    private String itemRequestFormat;
    private int[] itemIds;
    private GridView gv_1;
    private GridView gv_2;
    private StringRequest stringRequest;
    private RequestQueue mQueue;
    private ProgressDialog pdDialog=null;
    /**
     * Each progress dialog opened by initDataY is kept here so onDestroy can dismiss any still
     * showing; the two grid loads can be in flight together.
     */
    private List<ProgressDialog> mProgressDialogs=new LinkedList<ProgressDialog>();
    /**
     * Holds the most recent warning dialog so onDestroy can dismiss it.
     */
    private WarningDialog mWarningDialog=null;
    private int[] itemIconIds;
    /**
     * Backing list for gv_1. initDataY appends the fetched categories to it, and itemClick indexes
     * it by grid position.
     */
    private List<ServiceType_Cx> mListServiceType_1=new LinkedList<ServiceType_Cx>();
    /**
     * Backing list for gv_2, filled and read the same way as the first.
     */
    private List<ServiceType_Cx> mListServiceType_2=new LinkedList<ServiceType_Cx>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaoyu_jiuye);

        title = getIntent().getStringExtra("title");
        itemNames = getIntent().getStringArrayExtra("itemNames");
        itemIconIds = getIntent().getIntArrayExtra("itemIconIds");
        itemRequestFormat = getIntent().getStringExtra("itemRequestFormat");
        itemIds = getIntent().getIntArrayExtra("itemIds");

        // 设置标题
        inittopview();
        // The title comes from orderInfo's current service type name rather than from the title
        // extra read above.
        setTitleText(sunHomeApplication.orderInfo.getServiceTypeName());

        gv_1 = (GridView) findViewById(R.id.gvPolicyCases_1);
        gv_2 = (GridView) findViewById(R.id.gvPolicyCases_2);

        // The current user's customer id is sent with both category queries.
        int customerId=UserInfoUtil.getCurUserCustomerId(JiaoyuJiuyeActivity_Cx.this);
        // Both grids use the same endpoint and differ only in pid: 26 here, 27 for the second
        // grid.
        String url_1 = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid="+26+"&visitChannel=1&customerId="+customerId;
        initDataY(url_1,mListServiceType_1,gv_1);
        // The listener reads mListServiceType_1 at click time. Until the response has filled the
        // list, the grid has no items to click.
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position,mListServiceType_1);
            }
        });

        String url_2 = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid="+27+"&visitChannel=1&customerId="+customerId;
        initDataY(url_2,mListServiceType_2,gv_2);
        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position,mListServiceType_2);
            }
        });

    }
    /**
     * Looks up the tapped category and copies its id, name and parsed cataType into orderInfo. It
     * then picks the next screen: isLeaf equal to 0 opens the policy list, and any other value is
     * routed by cataType.
     */
    private void itemClick(int position ,List<ServiceType_Cx> listServiceType){

        if(listServiceType.get(position)!=null){
            // srvTypeId is parsed as an int and falls back to -1 when it is missing or not
            // numeric; only cataType 1 uses it.
            int table = -1;
            try {
                table = Integer.parseInt(listServiceType.get(position).srvTypeId);
            } catch (Exception e) {}
            int myId = listServiceType.get(position).id;
            String myCataType=listServiceType.get(position).cataType;
            int isLeaf=listServiceType.get(position).isLeaf;
            String pid = String.valueOf(myId);
            // -100 marks a cataType that could not be parsed. It matches no case, so such a leaf
            // opens nothing, though orderInfo has already been updated.
            int iCataType=-100;
            try {
                iCataType=Integer.parseInt(myCataType);
            } catch (Exception e) {}

            // orderInfo is written before any navigation so the next activity can read the
            // selection. The stored name is the one initDataY may have split over two lines.
            sunHomeApplication.orderInfo.setServiceTypeId(myId);
            sunHomeApplication.orderInfo.setServiceTypeName(listServiceType.get(position).cname);
            sunHomeApplication.orderInfo.setCataType(iCataType);



            // Only isLeaf equal to 0 goes to PolicyListActivity_Cx; every other value takes the
            // cataType switch.
            if (isLeaf ==0) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), PolicyListActivity_Cx.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent();
                //根据类型进入不同界面
                switch (iCataType) {
                    // Type 1 replaces the stored service type id with the parsed srvTypeId and
                    // also passes it as the typeId extra. For example, srvTypeId "12" stores 12
                    // instead of the category id.
                    case 1:
                        sunHomeApplication.orderInfo.setServiceTypeId(table);
                        intent.putExtra("typeId", table);
                        intent.setClass(getApplicationContext(),
                                HealthDirectorSetActivity.class);
                        startActivity(intent);
                        // Types 1, 5 and 6 report the tap through menuLog; the other types do not.
                        menuLog(pid);
                        break;
                    // Types 2, 4, 7, 9 and 10 all open ItemListActivity_Cx with an intent that
                    // carries no extras.
                    case 2:
                        intent.setClass(getApplicationContext(),
                                ItemListActivity_Cx.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent.setClass(getApplicationContext(),
                                ItemListActivity_Cx.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent.setClass(getApplicationContext(),ItemListOfJobActivity_Cx.class);
                        startActivity(intent);
                        menuLog(pid);
                        break;
                    case 6:
                        intent.setClass(getApplicationContext(),JobApplyRegisterActivity.class);
                        startActivity(intent);
                        menuLog(pid);
                        break;
                    case  7:
                        intent.setClass(getApplicationContext(),ItemListActivity_Cx.class);
                        startActivity(intent);
                        break;
                    case 9:
                        intent.setClass(getApplicationContext(), ItemListActivity_Cx.class);
                        startActivity(intent);
                        break;
                    case 10:
                        intent.setClass(getApplicationContext(),
                                ItemListActivity_Cx.class);
                        startActivity(intent);
                        break;
                    // Any other cataType, including the -100 fallback, starts nothing.
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Shows a progress dialog, then queues a GET whose body Gson parses into ServiceTypeWrapper.
     * On success the entries are appended to listServiceType_Y and a SimpleAdapter built from the
     * whole list is set on gridview. On failure the activity shows a warning, cancels every TAG
     * request and finishes.
     */
    private void initDataY(String url,final List<ServiceType_Cx> listServiceType_Y,final GridView gridview) {
        final Class c = ServiceTypeWrapper.class;
        final ProgressDialog progressDialog = ProgressDialog.show(this, "",
                "正在努力加载中");
        // Recorded so onDestroy can dismiss it if the activity ends before a response arrives.
        mProgressDialogs.add(progressDialog);
        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<>(Request.Method.GET, url, c, "",
                new Response.Listener<ServiceTypeWrapper>() {
                    @Override
                    public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
                        if (progressDialog.isShowing() && progressDialog != null)
                            progressDialog.dismiss();
                        List<ServiceType_Cx> listServiceType = serviceTypeWraper.getData();

                        // Entries are appended rather than replacing earlier ones. onCreate passes
                        // a fresh empty list for each grid, so each grid is filled once.
                        for(int m=0;m<listServiceType.size();m++){
                            listServiceType_Y.add(listServiceType.get(m));
                        }

                        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < listServiceType_Y.size(); i++) {

                            HashMap<String, Object> map = new HashMap<String, Object>();
                            // The icon is looked up from the category id through
                            // BaseActivity.getIconRes, and the text is the category's cname.
                            map.put("ItemImage", BaseActivity.getIconRes(listServiceType_Y.get(i).id));
                            // Two names are split over two lines. The change is written into the
                            // list entry itself, so itemClick later stores the split name in
                            // orderInfo.
                            if (listServiceType_Y.get(i).cname.equals("职业技能培训")) {
                                listServiceType_Y.get(i).cname = "职业技能\n培训";
                            }
                            if (listServiceType_Y.get(i).cname.equals("职业技能竞赛")) {
                                listServiceType_Y.get(i).cname = "职业技能\n竞赛";
                            }
                            map.put("ItemText", listServiceType_Y.get(i).cname);
                            lstImageItem.add(map);
                        }

                        // ItemImage and ItemText map in order to R.id.picture and R.id.title in
                        // item_policy. The map order matches the list order, which itemClick
                        // relies on.
                        SimpleAdapter saImageItems = new SimpleAdapter(JiaoyuJiuyeActivity_Cx.this, lstImageItem,
                                R.layout.item_policy, new String[] { "ItemImage", "ItemText" },
                                new int[] { R.id.picture, R.id.title });
                        gridview.setAdapter(saImageItems);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("sunhome", "onResponse" + error);
                if (progressDialog.isShowing() && progressDialog != null)
                    progressDialog.dismiss();
                // A load failure shows the warning and a toast, then cancels every queued request
                // tagged TAG, including the other grid's load and any menuLog. It then finishes
                // the activity, and onDestroy dismisses the dialogs.
                showWaringDialog(JiaoyuJiuyeActivity_Cx.this);
                Toast.makeText(JiaoyuJiuyeActivity_Cx.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
                VolleyHelper.getInstance(JiaoyuJiuyeActivity_Cx.this).getAPIRequestQueue().cancelAll(TAG);
                finish();
            }
        });
        // The tag lets cancelAll(TAG) drop this request together with the others.
        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }


    /**
     * Builds the error dialog, whose three callbacks all just dismiss it, and saves it in
     * mWarningDialog for onDestroy.
     */
    protected void showWaringDialog(Context context) {
        final WarningDialog warningDialog = new WarningDialog(context, "警告",
                "获取数据错误", "确定", "取消");
        warningDialog.show();
        mWarningDialog = warningDialog;
        warningDialog.setClicklistener(new WarningDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                warningDialog.dismiss();
            }

            @Override
            public void doCancel() {
                warningDialog.dismiss();
            }

            @Override
            public void doOperate() {
                warningDialog.dismiss();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Dismisses every progress dialog still showing, because a response may not have arrived
        // before the activity goes away.
        for (ProgressDialog dialog : mProgressDialogs) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
        if (mWarningDialog != null)
            mWarningDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 点击量统计
     */
    public void menuLog(String pid) {
        // Reuses the category query with the tapped category's id as pid. The parsed response is
        // not used; success and failure are only logged.
        int customerId=UserInfoUtil.getCurUserCustomerId(JiaoyuJiuyeActivity_Cx.this);
        String url = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid="+pid+"&visitChannel=1&customerId="+customerId;
        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<>(Request.Method.GET, url, ServiceTypeWrapper.class, "",
                new Response.Listener<ServiceTypeWrapper>() {
                    @Override
                    public void onResponse(ServiceTypeWrapper listServiceTypeWrapper) {
                        Log.i("logSuccess","菜单点击次数统计成功！");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("logError", "菜单点击次数统计失败！");
            }
        });
        // Tagged like the grid loads, so a failing grid load's cancelAll(TAG) also cancels it.
        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }

}
