/*
 * Shows the child categories of one parent category in a two-column grid, and routes a tapped
 * category according to the display mode passed in the intent. onCreate reads the title and type,
 * sets up the grid, then fetches the children for the intent's pid; the first successful response
 * builds the adapter. onItemClick sends booking-mode taps to a consulting setup screen.
 * Entertainment-mode taps go to a services tab, a policy list, or a rich-text detail that
 * proceedWenTiClick loads. Before these entertainment and booking screens open, the chosen
 * category is written into the application-wide orderInfo.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthony.rvhelper.adapter.MultiItemTypeAdapter;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.adapter.HomeServiceAdapterNew;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.tabactivity.ShengHuoFuWuActivity;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.List;

//用于生活服务二级界面
public class HomeServiceNewAc extends BaseActivity implements MultiItemTypeAdapter.OnItemClickListener{

    public static final int           SHOW_TYPE_LIFE        = 1;//二级目录为正常模式 直接显示列表
    public static final int           SHOW_TYPE_BOOKING     = 2;//二级目录为预约模式 点击后跳转到预约详情界面
    public static final int           SHOW_TYPE_ENTERTEIMENT = 3;//二级目录为家庭娱乐模式 点击后先判断套餐 然后在显示三级目录
    /**
     * Read from the type extra, with 0 as the default. Only SHOW_TYPE_BOOKING and
     * SHOW_TYPE_ENTERTEIMENT make taps do anything, so with SHOW_TYPE_LIFE or 0 the items do
     * nothing when tapped.
     */
    private             int           mType;//三级目录显示类型

    public static final String INTENT_EXTRA_PID   = "pid";
    private RecyclerView    rvContent;
    private HomeServiceAdapterNew mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_service_new);
        inittopview();
        initView();
        qryCDPFCateclass(getPid());
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        mType = getIntent().getIntExtra("type",0);
        setTitleText(title);
        // Only entertainment mode gets the top-right image, which opens ActivityOrderActivity.
        if(mType == SHOW_TYPE_ENTERTEIMENT){
            setRightImg(R.drawable.ic_fu_ju_order);
            setLlRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToActivity(ActivityOrderActivity.class);
                }
            });
        }
        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        // Two columns with vertical scrolling, so items fill the grid row by row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvContent.setLayoutManager(gridLayoutManager);
    }

    protected int getPid(){
        // Same rule as the base class: a missing extra yields -1 and throws, so callers must pass
        // a non-negative pid.
        int pid = getIntent().getIntExtra(INTENT_EXTRA_PID, -1);
        if(pid < 0){
            throw new IllegalArgumentException("pid 有错，请检查");
        }
        return pid;
    }

    protected void qryCDPFCateclass(int pid){
        String url = WorldData.BaseHttp +"/Supplier/qryCDPFCateclass?pid="+pid;
        Log.e("zwb",url);
        showLoadingDlg();

        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<List<ServiceType_Cx>>() {

            @Override
            public void onSuccess(ZHHttpResult result, List<ServiceType_Cx> data) {
                closeLoadingDlg();
                showServiceType_Cx(data);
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
    private void showServiceType_Cx(List<ServiceType_Cx> data){

        // The adapter is created only on the first success. A later response that arrives while
        // the adapter exists is not shown.
        if(mAdapter == null ){
            mAdapter = new HomeServiceAdapterNew(HomeServiceNewAc.this, R.layout.item_image, data);
            mAdapter.setOnItemClickListener(this);
            rvContent.setAdapter(mAdapter);
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        // Items that are not ServiceType_Cx are ignored.
        if(o instanceof ServiceType_Cx) {
            ServiceType_Cx item = (ServiceType_Cx) o;
            switch (mType){
                case SHOW_TYPE_BOOKING:
                    startZixunActivity(item);
                    break;
                case SHOW_TYPE_ENTERTEIMENT:
                    // Category id 42 skips orderInfo and opens ShengHuoFuWuActivity directly.
                    if(item.id == 42){
                        Intent intent=new Intent();
                        intent.setClass(getApplicationContext(), ShengHuoFuWuActivity.class);
                        startActivity(intent);
                    }else {
                        String myCataType = item.cataType;
                        // cataType is text. Integer.parseInt throws NumberFormatException if it is
                        // null or not a whole number, and that happens before orderInfo is
                        // touched.
                        int iCataType = Integer.parseInt(myCataType);
                        sunHomeApplication.orderInfo.setServiceTypeId(item.id);
                        sunHomeApplication.orderInfo.setServiceTypeName(item.cname);
                        sunHomeApplication.orderInfo.setCataType(iCataType);

                        // isLeaf 0 opens the policy list. Any other value fetches the category's
                        // children with visitChannel=1 and the current customer id, and shows the
                        // first child as a detail page.
                        if(item.isLeaf == 0) {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), PolicyListActivity_Cx.class);
                            startActivity(intent);
                        }else{
                            int customerId2 = UserInfoUtil.getCurUserCustomerId(this);
                            String url =  WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=" + item.id+"&visitChannel=1&customerId="+customerId2;
                            proceedWenTiClick(url);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        return false;
    }

    private void startZixunActivity(ServiceType_Cx item){
        // A null or empty srvTypeId only shows an error toast; nothing is stored or opened.
        if(TextUtils.isEmpty(item.srvTypeId)){
            ToastHelper.showErrorToast(this, "服务id 有错", 1);
        }else {
            int serviceTypeIdInt = Integer.parseInt(item.srvTypeId);
            sunHomeApplication.orderInfo.setServiceTypeId(serviceTypeIdInt);
            sunHomeApplication.orderInfo.setServiceTypeName(item.cname);
            Intent intent=new Intent();

            //在二级分类中 多加一个类来自哪里的表示
            intent.putExtra(INTENT_EXTRA_PID, item.id);
            // typeId carries the parsed srvTypeId, which is separate from the category id sent as
            // pid.
            intent.putExtra("typeId", serviceTypeIdInt);

            // Only categories 12 and 93 add the showProfessor flag.
            if ((item.id == 12) || (item.id == 93)) {
                intent.putExtra("showProfessor", true);
            }
            intent.setClass(this, HealthDirectorSetActivity.class);
            startActivity(intent);
            //记录菜单日志
            Utils.menuLog(this, item.id+"", TAG);
        }
    }

    private void proceedWenTiClick(String url){
        LogUtil.e(TAG, url);
        showLoadingDlg();
        // GET request that Gson parses into ServiceTypeWrapper. It is sent through VolleyHelper's
        // API queue instead of ZHHttpUtil.
        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<ServiceTypeWrapper>(Request.Method.GET,
                url, ServiceTypeWrapper.class, "", new Response.Listener<ServiceTypeWrapper>() {
            @Override
            public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
                closeLoadingDlg();
                List<ServiceType_Cx> listServiceType = serviceTypeWraper.getData();
                if(listServiceType != null && listServiceType.size()>0 )
                {

                    // Only the first returned entry is used. Its id, pid, outurl, name and content
                    // fill the detail intent.
                    ServiceType_Cx item = listServiceType.get(0);

                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), DetailRichTextActivity.class);
                    intent.putExtra("id", item.id);
                    intent.putExtra("pid", item.pid);
                    intent.putExtra("outurl", item.outurl);
                    // On this path the image URLs are left empty and news_type is fixed at 3.
                    intent.putExtra("imgUrl", "");
                    intent.putExtra("standardPicUrl", "");

                    intent.putExtra("news_type", 3);
                    intent.putExtra("highPicUrl", "");

                    intent.putExtra("title",item.cname);
                    intent.putExtra("detail", item.content);
                    startActivity(intent);

                }else{
                    showErrorToast("暂无数据");
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("sunhome","onResponse"+arg0);
                closeLoadingDlg();
                // A failure closes the loading dialog, then shows both a warning dialog and a long
                // toast.
                showWaringDialog(HomeServiceNewAc.this,"获取数据错误");
                Toast.makeText(HomeServiceNewAc.this, "网络不给力，请稍后再试",Toast.LENGTH_LONG).show();
            }
        });
        // Tagging the request with TAG lets cancelAll(TAG) on this queue drop it.
        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }
}
