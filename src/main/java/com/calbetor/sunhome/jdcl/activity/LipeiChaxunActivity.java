/*
 * Shows the signed-in customer's insurance claim orders in a pull-to-refresh list, one page per
 * request. startRequest sends a GET for the current page and dismisses its own progress dialog;
 * accepted replies and network errors are posted on EventBus as a ServerOrderLoadEvent.
 * onEventMainThread then replaces or extends listOrder, which ServerOrderAdapter reads directly to
 * build rows. The page counter is raised or reset before each request and rolled back when a later
 * page fails or comes back empty. Each row's button opens InsuranceActivity with that order's
 * fields as extras.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.HttpResponseEvent;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.InsuranceOrderEntity;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LipeiChaxunActivity extends BaseActivity{
    private final String TAG = "LipeiChaxunActivity";

    /**
     * Labels indexed by state code minus one; only setOrderState reads it, so codes 1 to 7 pick
     * the first seven entries.
     */
    public static String order_state_list[] = {"未受理","受理中","已受理","已出发","已到达","已完成","已付费","已评价",};

    private PullToRefreshListView orderListView;
    private ServerOrderAdapter adapter;
    /**
     * Shared with the adapter, which treats null as an empty list; replaced on page 1 and appended
     * to on later pages.
     */
    private List<InsuranceOrderEntity> listOrder;

    private VolleyHelper volleyHelper;

    private JsonObjectRequest objRequest;
    private StringRequest stringRequest;


    private String authMark;
    private int customerId;
    private ProgressDialog progressDialog;
    private ProgressDialog pdDialog = null;
    /**
     * Static, so the value is shared by every instance; set true after a failed or rejected load
     * so that loadListData knows to retry.
     */
    private static Boolean Refresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lipeichaxun);
        inittopview();
        initialEvent();
        setTitleText("理赔查询");
        orderListView = (PullToRefreshListView) findViewById(R.id.order_list_view);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        orderListView.setMode(PullToRefreshBase.Mode.BOTH);

        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //下拉刷新
                page = 1;
                startRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //上拉加载,上拉动作
                page ++;
                startRequest();
            }
        });
        // The adapter must exist before the first reply arrives, because onEventMainThread and
        // checkRet call notifyDataSetChanged on it.
        adapter = new ServerOrderAdapter(this);

        orderListView.setAdapter(adapter);
        volleyHelper = VolleyHelper.getInstance(this);
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);
        // First load uses page 1, the field's initial value.
        startRequest();
    }

    /**
     * Subscribes this activity so onEventMainThread receives load events; the isRegistered check
     * keeps a repeat call from registering twice.
     */
    private void initialEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            LogUtil.d(TAG, "EVENT REGISTER OK");
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Carries either a parsed reply or a VolleyError from startRequest's callbacks to
     * onEventMainThread.
     */
    public class ServerOrderLoadEvent extends HttpResponseEvent<ServerOrderListEntity> {
    }

    /**
     * Gson target for the list reply: a result code and one page of orders.
     */
    public class ServerOrderListEntity {
        public int ret;
        public List<InsuranceOrderEntity> data;
    }


    /**
     * Runs on the main thread for every posted load event. Example: page 3 returns an empty list,
     * so a "no more data" toast is shown and page drops back to 2, so the next pull-up asks for
     * page 3 again.
     */
    public void onEventMainThread(ServerOrderLoadEvent event) {
        VolleyError error = event.getVolleyError();
        ServerOrderListEntity response = event.getResponse();
        // Stops the pull spinner in every case, success or error.
        orderListView.onRefreshComplete();
        if (error == null) {
            if (page > 1){
                if (response.data == null || response.data.size() == 0) {
                    ToastHelper.showWarnToast(this, "没有更多数据！",1000);
                    page --;
                }else{
                    if (listOrder == null) {
                        listOrder = new ArrayList<>();
                    }
                    int size = response.data.size();
                    for(int i=0; i<response.data.size();i++ ){
                        listOrder.add(response.data.get(i));
                    }
                }
            }else{
                // Page 1 replaces the whole list, dropping previously appended pages;
                // response.data may be null, which the adapter shows as no rows.
                listOrder = response.data;
            }
            adapter.notifyDataSetChanged();
        } else {
            // A failed later page is undone so the next pull-up retries the same page number; page
            // 1 stays as it is.
            if (page > 1) {
                page--;
            }
            ToastHelper.showWarnToast(this, VolleyHelper.getMessage(error, this),0);
        }
    }

    public class OrderOperateResult {
        private int ret;
        private String desc;
    }


    /**
     * Reissues the current page only when the last attempt failed or was rejected.
     */
    public void loadListData() {
        if (volleyHelper != null) {
            if(Refresh) {
                startRequest();
            }
        }
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone,
     * building a new formatter on each call.
     */
    public static String getStringDate(Long date){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * Current page number; pull-down sets it to 1, pull-up increments it before requesting.
     */
    private int page = 1;
    private void startRequest() {
        // Credentials are read again on every request so a login made after onCreate is picked up.
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "正在努力加载中");
        // The state filter "1,2,3,4,5,6" is fixed; only customer, auth mark and page vary between
        // requests.
        String url = WorldData.GetInsuranceOrderURL(customerId + "",authMark,"1,2,3,4,5,6",page);
        Log.i("LipeiChaxunActivity","url:"+url);
        GsonRequest<ServerOrderListEntity> rawDataRequest = new GsonRequest<>(Request.Method.GET,
                url, ServerOrderListEntity.class,"cookie-token",
                new Response.Listener<ServerOrderListEntity>() {
                    @Override
                    public void onResponse(ServerOrderListEntity response) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A rejected result code posts no event, so the page rollback and
                        // onRefreshComplete happen here instead of in onEventMainThread.
                        if (!checkRet(response.ret, LipeiChaxunActivity.this)) {
                            if(page>1){
                                page --;
                            }
                            Refresh = true;
                            orderListView.onRefreshComplete();
                        }else {
                            // Only accepted replies reach the list; clearing Refresh stops
                            // loadListData from retrying.
                            Refresh = false;
                            EventBus.getDefault().post(new ServerOrderLoadEvent().setResponse(response));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Network errors go through the event so onEventMainThread can roll back the page
                // and show the error toast.
                Refresh = true;
                EventBus.getDefault().post(new ServerOrderLoadEvent().setVolleyError(error));
            }
        });
        // The tag lets pending requests from this screen be found by TAG in the queue.
        rawDataRequest.setTag(TAG);
        // Caching is off so each pull fetches fresh data from the server.
        rawDataRequest.setShouldCache(false);
        volleyHelper.getAPIRequestQueue().add(rawDataRequest);
    }

    @Override
    protected boolean checkRet(int ret, Context context){
        boolean result=false;
        Log.i("LipeiChaxunActivity","ret:"+ret);
        switch (ret) {
            case -1:
                break;
            case -2:
                Log.i("sunhome","the ret is -2");
                listOrder = null;
                adapter.notifyDataSetChanged();
                clearPrefence();
                SunHomeApplication.Instance.showLoginDailog(LipeiChaxunActivity.this);
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Same result-code rules, but -1 shows the server's desc in a toast and -2 leaves the current
     * list in place.
     */
    protected boolean checkRet(int ret, String desc, Context context){
        boolean result=false;
        Log.i("LipeiChaxunActivity","ret:"+ret);
        switch (ret) {
            case -1:
                ToastHelper.showWarnToast(LipeiChaxunActivity.this, desc, 0);
                break;
            case -2:
                Log.i("sunhome","the ret is -2");
                clearPrefence();
                SunHomeApplication.Instance.showLoginDailog(LipeiChaxunActivity.this);
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    @Override
    protected void showLoginDailog(Context context){
        Log.i("sunhome","the  ret is -2  showLoginDailog ");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("登录失效，请登陆后再继续");

        builder.setPositiveButton("登陆", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                Intent it = new Intent(getApplicationContext(), LoginWithPasswordActivity.class);
                it.setClassName(getApplicationContext(), "com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity");
                startActivity(it);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        startRequest();
    }

    /**
     * Returns a new list holding every order whose order_id differs from orderId; all matching
     * entries are removed and the input list is left as it was.
     */
    private List<InsuranceOrderEntity> changeState(List<InsuranceOrderEntity> list, String orderId, int opType) {

        ArrayList<InsuranceOrderEntity> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).order_id.equals(orderId)) {
                newList.add(list.get(i));
            }
        }
        return newList;
    }

    /**
     * Renders listOrder rows; it holds no data of its own, so callers must call
     * notifyDataSetChanged after changing listOrder.
     */
    public class ServerOrderAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        public ServerOrderAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Null-safe so the list can be drawn before the first reply or after a -2 result
            // clears it.
            return listOrder == null ? 0 : listOrder.size();
        }

        @Override
        public Object getItem(int position) {
            return listOrder.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private void setOperateInvisable( View convertView){
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {

                // Inflating with a null parent means the item layout's own layout parameters from
                // its root are not applied.
                convertView = inflater.inflate(R.layout.listitem_order, null);
                setOperateInvisable(convertView);
                holder = new ViewHolder();
                holder.server_name = (TextView) convertView.findViewById(R.id.order_list_item_server_name);
                holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
                holder.order_time = (TextView) convertView.findViewById(R.id.order_list_item_order_time);
                holder.order_state = (TextView) convertView.findViewById(R.id.order_state);
                holder.order_req_address = (TextView) convertView.findViewById(R.id.order_list_item_order_address);
                holder.action = (Button) convertView.findViewById(R.id.order_list_item_btn);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            final InsuranceOrderEntity ety = listOrder.get(position);
            holder.server_name.setText(Utils.getInsuranceRiskCode(ety.riskCode));
            holder.order_state.setText(Utils.getInsuranceState(ety.inState));
            // Fixed opaque color (ARGB, alpha FF) for every state in this list, unlike
            // setOrderState's per-state colors.
            holder.order_state.setTextColor(0xFF0093D9);
            holder.action.setText("查看详情");
            holder.order_time.setText(ety.damageDate);
            holder.order_id.setText("(单号:"+ety.order_id+")");
            holder.order_req_address.setText(ety.damageAddress);
            // A new listener is set on every bind so a recycled row opens the order now at its
            // position, captured through the final ety.
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(LipeiChaxunActivity.this, InsuranceActivity.class);
                    intent.putExtra("id", ety.order_id);
                    intent.putExtra("custId",ety.custId);
                    intent.putExtra("identifyNo",ety.identifyNo);
                    intent.putExtra("reportorName",ety.reportorName);
                    intent.putExtra("phoneNumber",ety.phoneNumber);
                    intent.putExtra("damageAddress",ety.damageAddress);
                    intent.putExtra("damageName",ety.damageName);
                    intent.putExtra("damageDate",ety.damageDate);
                    intent.putExtra("damageStartDate",ety.damageStartDate);
                    intent.putExtra("damageStartHour",ety.damageStartHour);
                    intent.putExtra("riskCode",ety.riskCode);
                    intent.putExtra("subScribeNo",ety.subScribeNo);
                    intent.putExtra("baoanid",ety.baoanid);
                    intent.putExtra("inState",ety.inState);
                    Log.i("LipeiChaxunActivity","ety.inState:"+ety.inState);
                    intent.putExtra("sumpaid",ety.sumpaid);
                    // The detail screen receives the order's order_time under the key "createDate"
                    // and unacceptReason under "reason"; other keys match field names.
                    intent.putExtra("createDate",ety.order_time);
                    intent.putExtra("trackInfo",ety.trackInfo);
                    intent.putExtra("reason", ety.unacceptReason);
                    intent.putExtra("comeFrom",ety.comeFrom);
                    LipeiChaxunActivity.this.startActivity(intent);
                }
            });


            return convertView;
        }


        /**
         * Sets label and color from a state code. Example: code 3 passes the bound check (3 < 8),
         * shows entry index 2, and is colored red; code 17 fails the bound check and gets its own
         * label and gray.
         */
        private void setOrderState(ViewHolder holder, int order_state) {
            if (order_state < order_state_list.length) {
                holder.order_state.setText(order_state_list[order_state - 1]);
            } else if (order_state == 17) {
                holder.order_state.setText("未咨询");
            }

            switch (order_state) {
                case 1:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_yellow));
                    break;

                case 2:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.black));
                    break;

                case 3:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.red));
                    break;

                case 4:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_yellow));
                    break;

                case 5:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_red));
                    break;

                case 6:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_red));

                    break;

                case 7:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_gray));
                    break;

                case 17:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_gray));
                    break;

                default:
                    break;
            }
        }


        /**
         * Maps state codes 1 to 7 and 17 to labels; any other code gives the catch-all label.
         */
        public String getOrderState(int order_state) {
            String state;
            Log.i("LipeiChaxunActivity","order_state:"+order_state);
            switch (order_state) {
                case 1:
                    state = "已下单";
                    break;

                case 2:
                    state = "已接单";
                    break;

                case 3:
                    state = "已出发";
                    break;

                case 4:
                    state = "已到达";
                    break;

                case 5:
                    state = "已完成";
                    break;

                case 6:
                    state = "已付费";
                    break;

                case 7:
                    state = "已评价";
                    break;

                case 17:
                    state = "未咨询";
                    break;

                default:
                    state = "其他";
                    break;
            }

            return state;
        }


        /**
         * Child views of one row, found once at inflation and stored as the row's tag.
         */
        public class ViewHolder {
            public TextView server_name;
            public TextView order_id;
            public TextView order_time;
            public TextView order_state;
            public TextView order_req_address;
            public Button action;
        }

    }
}
