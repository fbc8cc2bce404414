/*
 * Shows the signed-in user's insurance claim orders in a pull-to-refresh list that loads one page
 * at a time. onCreateView builds or reuses the view, registers the fragment on EventBus and calls
 * startRequest for page 1. startRequest sends a Volley GET, checks the server's ret code and posts
 * a ServerOrderLoadEvent; onEventMainThread then replaces or extends listOrder and refreshes
 * ServerOrderAdapter. The static Refresh flag is shared by every instance: a failed load or a
 * setRefresh call sets it, and the next onResume reloads page 1.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.HttpResponseEvent;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.InsuranceActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.entity.InsuranceOrderEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InsuranceOrderFragment extends Fragment {
    private final String TAG = "InsuranceOrderFragment";
    private final int requestCode = 0;
    private PullToRefreshListView orderListView;
    private View currentView;
    private ServerOrderAdapter adapter;
    /**
     * Rows shown by ServerOrderAdapter; null means nothing loaded yet, and the adapter then
     * reports zero rows.
     */
    private List<InsuranceOrderEntity> listOrder;
    private VolleyHelper volleyHelper;
    private ProgressDialog progressDialog;
    /**
     * Page number of the most recent request; pulling up increments it before the request, and
     * failed or empty loads roll it back.
     */
    private int page = 1;

    /**
     * Labels for order states 1 to 8, read by setOrderState at index state - 1.
     */
    public static String order_state_list[] = {"未受理", "受理中", "已受理", "已出发", "已到达", "已完成", "已付费", "已评价"};
    /**
     * Static, so it is shared by all instances; it is true when the list needs reloading because a
     * load failed or setRefresh was called.
     */
    private static Boolean Refresh = false;

    public static void setRefresh() {
        Refresh = true;
    }

    /**
     * Reloads page 1 when an earlier request failed or setRefresh was called, so the list catches
     * up after another screen changes the orders.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        Log.i(TAG,"Refresh:"+Refresh);
        if (Refresh) {
            loadListData();
        }
        super.onResume();
    }

    /**
     * Runs the setup steps in order: the view and adapter must exist before the event subscription
     * and listener, and startRequest needs volleyHelper from initialView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initialView(inflater, container, savedInstanceState);
        initialEvent();
        setListener();
        page = 1;
        startRequest();
        return currentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Unregisters from EventBus and cancels all queued requests tagged with TAG, so no late
     * response is delivered to this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "event unRegister");
        EventBus.getDefault().unregister(this);
        if (volleyHelper != null) {
            volleyHelper.getAPIRequestQueue().cancelAll(TAG);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted ServerOrderLoadEvent; it also stops
     * the pull-to-refresh spinner in every case.
     */
    public void onEventMainThread(ServerOrderLoadEvent event) {
        VolleyError volleyError = event.getVolleyError();
        ServerOrderListEntity response = (ServerOrderListEntity) event.getResponse();
        orderListView.onRefreshComplete();
        if (volleyError == null) {
            // Page 1 replaces the whole list; a later page appends its rows, so the list grows
            // across pull-ups.
            if (this.page > 1) {
                if (response.data != null && response.data.size() != 0) {
                    int count = response.data.size();
                    if (listOrder == null)
                        listOrder = new ArrayList<InsuranceOrderEntity>();
                    for (int i = 0; i < response.data.size(); i++) {
                        listOrder.add(response.data.get(i)); //追加新加载的数据
                    }
                } else {
                    // An empty page means the end of the data; page goes back down, so page 3
                    // returning nothing leaves page at 2 and the next pull-up asks for 3 again.
                    ToastHelper.showWarnToast(getActivity(), "没有更多数据！", 1000);
                    this.page -- ;
                }
            } else
                listOrder = response.data;
            adapter.notifyDataSetChanged();
        } else {
            // On a network error the page number is rolled back so the same page is requested
            // again; page 1 is never decremented below 1.
            if (this.page > 1)
                this.page--;
            ToastHelper.showWarnToast(getActivity(), VolleyHelper.getMessage(volleyError, getActivity()), 0);
        }

    }

    /**
     * The inflated view is kept in currentView across view recreation, so the list and its refresh
     * listener are set up only once.
     */
    private void initialView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.orderfragment, container, false);
            orderListView = (PullToRefreshListView) currentView.findViewById(R.id.order_list_view);
            orderListView.setMode(PullToRefreshBase.Mode.BOTH);
            // Pull-down restarts from page 1; pull-up asks for the next page, and
            // onEventMainThread undoes the increment if that page fails or is empty.
            orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    page = 1;
                    startRequest();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    page++;
                    startRequest();
                }
            });
        }
        // A reused view may still be attached to its old container, and it must be detached before
        // it is returned from onCreateView.
        ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent != null)
            parent.removeView(currentView);
        // A fresh adapter is built on every view creation, while listOrder keeps its rows, so the
        // list shows existing data at once.
        adapter = new ServerOrderAdapter(getActivity());
        orderListView.setAdapter(adapter);
        volleyHelper = VolleyHelper.getInstance(getActivity());
    }

    /**
     * The isRegistered check stops a second registration when onCreateView runs again for the same
     * instance.
     */
    private void initialEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            LogUtil.d(TAG, "EVENT REGISTER OK");
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The item click listener is empty; rows handle clicks themselves through the listener set in
     * getView.
     */
    private void setListener() {
        orderListView.setClickable(true);
        orderListView.setFocusable(true);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
            }
        });
    }

    /**
     * Does nothing until initialView has set volleyHelper, and only reloads when Refresh is set.
     */
    public void loadListData() {
        if (volleyHelper != null) {
            if (Refresh) {
                page = 1;
                startRequest();
            }

        }
    }

    /**
     * Starts loading the current page for the stored customer id and auth mark; results reach
     * onEventMainThread through EventBus rather than directly.
     */
    private void startRequest() {
        final int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
        final String authMark = UserInfoUtil.getCurUserAuthMark(getActivity());
        // A blocking progress dialog is shown for every request and closed in both the success and
        // the error callback.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "正在努力加载中");
        // The status argument asks the server only for orders in states 1 to 6.
        String url = WorldData.GetInsuranceOrderURL(customerId+"", authMark,"1,2,3,4,5,6", this.page);
        Log.i(TAG,"url:"+url);
        GsonRequest<ServerOrderListEntity> rawDataRequest = new GsonRequest<ServerOrderListEntity>(Request.Method.GET,
                url, InsuranceOrderFragment.ServerOrderListEntity.class, "cookie-token",
                new Response.Listener<ServerOrderListEntity>() {

                    @Override
                    public void onResponse(ServerOrderListEntity response) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        // A rejected ret code stops here without posting an event, so the page
                        // rollback and spinner stop done in onEventMainThread are repeated here.
                        if (!checkRet(response.ret, getActivity())) {
                            if (page > 1)
                                page -= 1;
                            // Marking Refresh true makes the next onResume try page 1 again.
                            Refresh = true;
                            orderListView.onRefreshComplete();
                            return;
                        }

                        // The list is up to date, so onResume will not reload until something sets
                        // Refresh again.
                        Refresh = false;
                        EventBus.getDefault().post(
                                new ServerOrderLoadEvent().setResponse(response));
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // The error is also posted as an event so onEventMainThread can roll back the page
                // and show the message.
                Refresh = true;

                EventBus.getDefault().post(
                        new ServerOrderLoadEvent().setVolleyError(error));
            }
        });
        // The tag lets onDestroy cancel every request this fragment queued.
        rawDataRequest.setTag(TAG);
        rawDataRequest.setShouldCache(false);
        volleyHelper.getAPIRequestQueue().add(rawDataRequest);
    }

    /**
     * Returns true for any ret code except -2 and -1. A value of -2 means the login is no longer
     * valid: the shown list is cleared, stored user data is removed and the application shows its
     * login dialog. A value of -1 is rejected without any message.
     */
    protected boolean checkRet(int ret, Context context) {
        Log.i(TAG, "ret:" + ret);
        boolean result = false;
        switch (ret) {
            case -2:
                Log.i("sunhome", "the ret is -2");
                // The list is cleared before the stored user data, so the previous user's orders
                // stop showing at once.
                listOrder = null;
                adapter.notifyDataSetChanged();
                clearPrefence();
                SunHomeApplication.Instance.showLoginDailog(getActivity());
                break;
            case -1:
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Same as the two-argument checkRet, but -1 shows desc as a warning toast, and -2 leaves the
     * current list in place.
     */
    protected boolean checkRet(int ret, String desc, Context context) {
        Log.i(TAG, "ret:" + ret);
        boolean result = false;
        switch (ret) {
            case -2:
                Log.i("sunhome", "the ret is -2");
                clearPrefence();
                SunHomeApplication.Instance.showLoginDailog(getActivity());
                break;
            case -1:
                ToastHelper.showWarnToast(getActivity(), desc, Toast.LENGTH_SHORT);
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Removes all stored data for the current user through UserInfoUtil, which also drops the
     * customer id and auth mark used in the request URL.
     */
    public void clearPrefence() {
        UserInfoUtil.clearAll(getActivity());
    }

    /**
     * Builds a login dialog on this fragment: the positive button opens LoginWithPasswordActivity,
     * and both buttons close the dialog.
     */
    protected void showLoginDailog(Context context) {
        Log.i("sunhome", "the  ret is -2  showLoginDailog ");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("登录失效，请登陆后再继续");

        builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent it = new Intent(getActivity().getApplicationContext(), LoginWithPasswordActivity.class);
                startActivity(it);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * A result carrying an order_id extra removes that order from the shown list; results without
     * data change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String orderId = data.getStringExtra("order_id");
            listOrder = changeState(listOrder, orderId, 7);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list holding every entry whose order_id differs from orderId, in the same
     * order; a null orderId matches nothing, so all entries are kept.
     */
    private List<InsuranceOrderEntity> changeState(List<InsuranceOrderEntity> list, String orderId, int opType) {
        List<InsuranceOrderEntity> newList = new ArrayList<InsuranceOrderEntity>();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).order_id.equals(orderId)) { // 去除指定订单。
                newList.add(list.get(i));
            }
        }
        return newList;
    }


    /**
     * Gson target for the order list response: ret is the server status code checked by checkRet,
     * data holds one page of orders.
     */
    public class ServerOrderListEntity {
        public int ret;
        public List<InsuranceOrderEntity> data;
    }

    public class OrderOperateResult {
        private int ret;
        private String desc;
    }

    /**
     * Event type carrying either a parsed response or a VolleyError from startRequest to
     * onEventMainThread.
     */
    public class ServerOrderLoadEvent extends HttpResponseEvent<ServerOrderListEntity> {
    }

    /**
     * Binds listOrder to rows; getCount and getItem read the fragment's field directly, so
     * replacing listOrder only needs a notifyDataSetChanged call.
     */
    public class ServerOrderAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;

        public ServerOrderAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and have their holder cached in the view tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.listitem_order, null);
                // The address and operation sections are hidden only when a row is created, and
                // recycled rows keep them hidden.
                setOperateInvisable(convertView);
                holder = new ViewHolder();
                holder.server_name = (TextView) convertView
                        .findViewById(R.id.order_list_item_server_name);
                holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
                holder.order_time = (TextView) convertView
                        .findViewById(R.id.order_list_item_order_time);
                holder.order_state = (TextView) convertView
                        .findViewById(R.id.order_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // ety is final because the click listener below captures it; each bind installs a new
            // listener, so a recycled row opens the order it now shows.
            final InsuranceOrderEntity ety = listOrder.get(position);
            holder.server_name.setText(Utils.getInsuranceRiskCode(ety.riskCode));
            holder.order_state.setText(Utils.getInsuranceState(ety.inState));
            // Date and hour are joined with a space before formatting, e.g. a date plus a start
            // hour of 9 becomes the date, then " 9".
            holder.order_time.setText(DateUtil.formatEndateToChStrDate(ety.damageStartDate+" "+ety.damageStartHour));
            holder.order_id.setText("(单号:" + ety.order_id + ")");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), InsuranceActivity.class);
                    // The order id is sent under the key id, the order time under createDate and
                    // the unaccept reason under reason; InsuranceActivity has to read these keys.
                    intent.putExtra("id", ety.order_id);
                    intent.putExtra("custId",ety.custId);
                    intent.putExtra("identifyNo",ety.identifyNo);
                    intent.putExtra("reportorName",ety.reportorName);
                    intent.putExtra("phoneNumber",ety.phoneNumber);
                    intent.putExtra("damageAddress",ety.damageAddress);
                    intent.putExtra("damageName",ety.damageName);
                    intent.putExtra("damageDate",ety.damageDate);
                    intent.putExtra("damageStartHour",ety.damageStartHour);
                    intent.putExtra("riskCode",ety.riskCode);
                    intent.putExtra("subScribeNo",ety.subScribeNo);
                    intent.putExtra("baoanid", ety.baoanid);
                    intent.putExtra("inState",ety.inState);
                    Log.i(TAG,"ety.inState:"+ety.inState);
                    intent.putExtra("sumpaid",ety.sumpaid);
                    intent.putExtra("createDate",ety.order_time);
                    intent.putExtra("trackInfo",ety.trackInfo);
                    intent.putExtra("reason", ety.unacceptReason);
                    intent.putExtra("comeFrom",ety.comeFrom);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        private void setOperateInvisable(View convertView) {
            LinearLayout ll_address = (LinearLayout) convertView.findViewById(R.id.ll_address);
            ll_address.setVisibility(View.GONE);

            View ll_view = convertView.findViewById(R.id.ll_view);
            ll_view.setVisibility(View.GONE);

            View view_order_operate = convertView.findViewById(R.id.view_order_operate);
            view_order_operate.setVisibility(View.GONE);

            LinearLayout ll_order_operate = (LinearLayout) convertView.findViewById(R.id.ll_order_operate);
            ll_order_operate.setVisibility(View.GONE);
        }

        @Override
        public int getCount() {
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

        public class ViewHolder {
            public TextView server_name;
            public TextView order_time;
            public TextView order_state;
            public TextView order_id;
        }

        /**
         * States from 1 up to one less than the table length (1 to 7) take their label from
         * order_state_list at state - 1, so 3 gives the third label; 17 has its own label; any
         * other value leaves the text as it was. The colour is set separately by the switch below.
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
            }
        }

        /**
         * Maps an order state code to its display label; codes other than 1 to 7 and 17 give the
         * catch-all label.
         */
        public String getOrderState(int order_state) {
            Log.i(TAG,"order_state:"+order_state);
            String state="";
            switch (order_state) {
                case 1:
                    state="已下单";
                    break;
                case 2:
                    state="已接单";
                    break;
                case 3:
                    state="已出发";
                    break;
                case 4:
                    state="已到达";
                    break;
                case 5:
                    state="已完成";
                    break;
                case 6:
                    state="已付费";
                    break;
                case 7:
                    state="已评价";
                    break;
                case 17:
                    state="未咨询";
                    break;
                default:
                    state="其他";
                    break;
            }
            return state;
        }
    }
}
