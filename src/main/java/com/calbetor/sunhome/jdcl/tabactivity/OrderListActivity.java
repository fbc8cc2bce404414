/*
 * Shows the signed-in customer's service orders in a pull-to-refresh list with two tabs: one for
 * orders in states 1 to 6 and one for states 0 and 7. startRequest sends a paged GET through
 * Volley, and the response or error is wrapped in a ServerOrderLoadEvent and handed to
 * onEventMainThread. That method either replaces listOrder or appends to it, then notifies the
 * inner adapter. The adapter reads listOrder directly, so the list shown always follows the
 * activity's current page and tab state. Tapping a row opens an order detail screen, and the row
 * button opens either cancel or review; a successful cancel reloads the first page of the
 * active-orders tab.
 */
package com.calbetor.sunhome.jdcl.tabactivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.HttpResponseEvent;
import com.calbetor.sunhome.jdcl.activity.CancelOrderActivity;
import com.calbetor.sunhome.jdcl.activity.FuJuOrderDetailActivity1;
import com.calbetor.sunhome.jdcl.activity.OrderDetailActivity;
import com.calbetor.sunhome.jdcl.activity.OrderListActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.SendYelpActivity;
import com.calbetor.sunhome.jdcl.entity.ServerOrderEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends TabBaseActivity implements View.OnClickListener {
    ServerOrderAdapter adapter;
    PullToRefreshListView order_list_view;
    /**
     * Shared by the activity and the adapter. It is null until the first successful load, and may
     * become null again when a first page returns no data array.
     */
    private List<ServerOrderEntity> listOrder;
    int customerId;
    private String authMark;
    private VolleyHelper volleyHelper;
    private int ziqiangbuxi_id = 32;
    private int canjirenjie_id = 131;
    private int id = ziqiangbuxi_id;
    /**
     * One-based page number sent with every request. A pull-down, a tab switch or a cancel result
     * sets it back to 1, and a pull-up increases it. Failed or empty later pages step it back down
     * so the same page is requested again next time.
     */
    private int page = 1;
    /**
     * Selects which state filter the pull gestures send: "0,7" when true and "1,2,3,4,5,6" when
     * false. It changes only on tab clicks and on a cancel result.
     */
    private Boolean isHistroy = false;

    TextView tv_ziqiang;
    TextView tv_canjirenjie;
    /**
     * Static, so the value is shared by every instance of this activity. It is set to true after a
     * rejected or failed load and to false after an accepted one.
     */
    private static Boolean Refresh = false;
    // 订单状态名称，下标即状态值（0~7）
    public static String[] order_state_list = {"已取消", "已下单", "已接单", "已出发", "已到达", "已完成", "已付费", "已评价"};
    /**
     * Builds the screen and wires both tabs and both pull directions to startRequest, then loads
     * the first page of active orders.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist_tab);
        inittopview();
        setTitleText("预约订单");
        tv_ziqiang = (TextView) findViewById(R.id.tv_ziqiang);
        tv_canjirenjie = (TextView) findViewById(R.id.tv_canjirenjie);

        order_list_view = (PullToRefreshListView) findViewById(R.id.order_list_view);
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);

        // BOTH enables pull-down and pull-up on the list; the listener below handles each
        // direction separately.
        order_list_view.setMode(PullToRefreshBase.Mode.BOTH);
        order_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                Log.i(TAG, "onPullDownToRefresh");
                // Pulling down always reloads from page 1 with the filter of the current tab. The
                // result then replaces the list instead of being appended to it.
                page=1;
                if(isHistroy){
                    startRequest("0,7");
                }else{
                    startRequest("1,2,3,4,5,6");
                }


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is increased before the request is sent; if that page turns out empty
                // or fails, the response handlers undo the increase.
                page++;
                if(isHistroy){
                    startRequest("0,7");
                }else{
                    startRequest("1,2,3,4,5,6");
                }


            }
        });
        // The adapter is set before any data arrives, and getCount returns 0 while listOrder is
        // null, so the list starts out empty without errors.
        adapter = new ServerOrderAdapter(mContext);
        order_list_view.setAdapter(adapter);
        tv_ziqiang.setOnClickListener(this);
        tv_canjirenjie.setOnClickListener(this);
        volleyHelper = VolleyHelper.getInstance(this);

        startRequest("1,2,3,4,5,6");

    }
    /**
     * Takes a comma-separated list of order states and sends it together with the current page.
     * The page field must already hold the intended value before this is called.
     */
    private void startRequest(String orderState) {
        // The customer id and auth mark are read again on every call, so each request uses the
        // currently stored user even if it changed after onCreate.
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);
        showLoadingDlg();
        String url = WorldData.GetOrderURL(customerId + "", authMark, orderState, page);
        Log.i(TAG, "url:" + url);

        GsonRequest<OrderListActivity_Cx.ServerOrderListEntity> rawDataRequest =
                new GsonRequest<OrderListActivity_Cx.ServerOrderListEntity>(
                        Request.Method.GET,
                        url,
                        OrderListActivity_Cx.ServerOrderListEntity.class,
                        "cookie-token",
                        new Response.Listener<OrderListActivity_Cx.ServerOrderListEntity>() {
                            @Override
                            public void onResponse(OrderListActivity_Cx.ServerOrderListEntity response) {
                                closeLoadingDlg();
                                // Both the success and error listeners end the refresh on the
                                // list, so the pull header is released whatever the outcome.
                                order_list_view.onRefreshComplete();
                                // When checkRet rejects the response, the event handler is not
                                // called. The page step-back is therefore done here, so a rejected
                                // page 3 leaves page at 2.
                                if (!checkRet(response.ret, OrderListActivity.this)){
                                    Refresh = true;
                                    if(page>1){
                                        page--;
                                    }
                                }
                                else {
                                    Refresh = false;
                                    Log.i(TAG, "GsonRequest");
                                    ServerOrderLoadEvent serverOrderLoadEvent = new ServerOrderLoadEvent();
                                    serverOrderLoadEvent.setResponse(response);
                                    onEventMainThread(serverOrderLoadEvent);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // No page step-back happens here because onEventMainThread does it
                                // for errors; decrementing in both places would skip back two
                                // pages.
                                Refresh = true;
                                closeLoadingDlg();
                                order_list_view.onRefreshComplete();
                                ServerOrderLoadEvent serverOrderLoadEvent = new ServerOrderLoadEvent();
                                serverOrderLoadEvent.setVolleyError(error);
                                onEventMainThread(serverOrderLoadEvent);
                            }
                        });
        // The activity tag lets the queue cancel all of this screen's requests together through
        // Volley's cancelAll.
        rawDataRequest.setTag(TAG);
        // Volley's cache is bypassed, so every pull reaches the server instead of replaying an
        // earlier response.
        rawDataRequest.setShouldCache(false);
        volleyHelper.getAPIRequestQueue().add(rawDataRequest);
    }
    /**
     * A typed holder that carries either the parsed order list or a Volley error from startRequest
     * into onEventMainThread.
     */
    public class ServerOrderLoadEvent extends HttpResponseEvent<OrderListActivity_Cx.ServerOrderListEntity> {
    }

    /**
     * Merges a loaded page into listOrder, or reports an error. It is called directly from the
     * Volley listeners, which Volley runs on the main thread, so the adapter is updated on the UI
     * thread.
     */
    public void onEventMainThread(ServerOrderLoadEvent event) {
        Log.i(TAG, "onEventMainThread");
        VolleyError error = event.getVolleyError();
        OrderListActivity_Cx.ServerOrderListEntity response = event.getResponse();

        if (error == null) {
            // A page greater than 1 means a pull-up, so new rows are appended. Page 1 replaces the
            // whole list.
            if (page > 1) {
                if (response.data == null || response.data.size() == 0) {
                    // 已经获取所有数据
                    ToastHelper.showWarnToast(this, "没有更多数据！", 1000);
                    // Example: page was 3 and the server returned no rows. The page goes back to
                    // 2, so the next pull-up asks for page 3 again instead of 4.
                    page--;
                } else {
                    // The list may still be null if the first page came back without a data array;
                    // it is created here so appending cannot fail.
                    if (listOrder == null) {
                        listOrder = new ArrayList<ServerOrderEntity>();
                    }
                    for (int i = 0; i < response.data.size(); i++) {
                        listOrder.add(response.data.get(i));
                    }
                }
            } else {
                Log.i(TAG, "response.data:" + (response.data == null ? 0 : response.data.size()));
                // The list takes the response's list object itself, so for page 1 the adapter
                // shows exactly what the server returned, including nothing when data is null.
                listOrder = response.data;


            }
            adapter.notifyDataSetChanged();
        } else {
            // On a network or parse error, a pull-up page is stepped back the same way as an empty
            // page. A failed page 1 stays at 1.
            if (page > 1) {
                page--;
            }
            ToastHelper.showWarnToast(this, VolleyHelper.getMessage(error, this), 0);
        }
    }




    /**
     * Refreshes the rows from the current listOrder after the base class runs its own setData.
     */
    @Override
    protected void setData() {
        super.setData();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 998, the cancel screen, reacts here. After a successful cancel, the
        // active-orders tab is reloaded from page 1, since the cancelled order has left that
        // filter.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 998: //取消订单返回
                    isHistroy = false;
                    page = 1;
                    startRequest("1,2,3,4,5,6");
                    break;
            }
        }

    }

    /**
     * Handles the two tab headers. Each branch swaps the highlight background and text colours,
     * sets isHistroy, resets the page to 1 and loads that tab's states.
     */
    @Override
    public void onClick(View v) {
        Resources res = getResources();
        Drawable drawable_left_checked = res.getDrawable(R.drawable.top_border_left_checked);
        Drawable drawable_left = res.getDrawable(R.drawable.top_border_left);
        Drawable drawable_right_checked = res.getDrawable(R.drawable.top_border_right_checked);
        Drawable drawable_right = res.getDrawable(R.drawable.top_border_right);
        switch (v.getId()) {

            // Left tab: orders in states 1 to 6, which order_state_list names from placed through
            // paid.
            case R.id.tv_ziqiang:

                tv_ziqiang.setBackgroundDrawable(drawable_left_checked);
                tv_canjirenjie.setBackgroundDrawable(null);
                tv_ziqiang.setTextColor(Color.WHITE);
                tv_canjirenjie.setTextColor(Color.BLACK);
                isHistroy = false;
                page = 1;
                startRequest("1,2,3,4,5,6");
                break;
            // Right tab: states 0 and 7, the cancelled and reviewed orders in order_state_list.
            case R.id.tv_canjirenjie:

                tv_ziqiang.setBackgroundDrawable(null);
                tv_canjirenjie.setBackgroundDrawable(drawable_right_checked);
                tv_ziqiang.setTextColor(Color.BLACK);
                tv_canjirenjie.setTextColor(Color.WHITE);
                isHistroy = true;
                page = 1;
                startRequest("0,7");
                break;
            default:
                break;
        }
    }

    /**
     * An inner adapter with no copy of the data. Every method reads the enclosing activity's
     * listOrder, so replacing or extending that list followed by notifyDataSetChanged is enough to
     * update the view.
     */
    class ServerOrderAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public ServerOrderAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Holds the child views of one row so that a recycled row does not repeat its findViewById
         * lookups.
         */
        public class ViewHolder {
            public TextView server_name;
            public TextView order_time;
            public TextView order_req_address;
            public Button action;
            public TextView order_state;
            public TextView order_id;
            public LinearLayout order_operate_ll;

        }

        /**
         * Binds one order to a row, reusing a recycled view when one is given. Both click
         * listeners are set again on every bind because a recycled row may have shown a different
         * order before.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when there is nothing to recycle; its holder is stored in
            // the view's tag for later reuse.
            if (view == null) {
                view = inflater.inflate(R.layout.listitem_order, null);
                holder = new ViewHolder();
                holder.server_name = (TextView) view.findViewById(R.id.order_list_item_server_name);
                holder.order_id = (TextView) view.findViewById(R.id.order_id);
                holder.order_time = (TextView) view.findViewById(R.id.order_list_item_order_time);
                holder.order_req_address = (TextView) view.findViewById(R.id.order_list_item_order_address);
                holder.order_state = (TextView) view.findViewById(R.id.order_state);
                holder.action = (Button) view.findViewById(R.id.order_list_item_btn);
                holder.order_operate_ll = (LinearLayout) view.findViewById(R.id.ll_order_operate);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Captured as final so the click listeners below act on this position's order even
            // after the row is later rebound.
            final ServerOrderEntity ety = listOrder.get(position);
            holder.server_name.setText(ety.supName);
            holder.order_time.setText(DateUtil.formatEndateToChStrDate(ety.order_time));
            holder.order_req_address.setText(ety.order_req_address);
            holder.order_id.setText("(单号:"+ety.order_id+")");
            setOrderState(holder, ety.order_state);
            //点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailIntent = new Intent();
                    // Orders whose workOrderType is 9 open FuJuOrderDetailActivity1; every other
                    // type opens OrderDetailActivity. Both receive only the order id.
                    if (ety.workOrderType == 9) {
                        detailIntent.setClass(OrderListActivity.this, FuJuOrderDetailActivity1.class);
                    } else {
                        detailIntent.setClass(OrderListActivity.this, OrderDetailActivity.class);
                    }
                    detailIntent.putExtra("order_id", ety.order_id);
                    startActivity(detailIntent);
                }
            });

            //底部按钮事件
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State 1 means the order is placed but not yet accepted, so the button
                    // cancels through request code 998. Any other state opens the review screen
                    // with code 999, passing the service type name and address as well as the id.
                    if (ety.order_state == 1) {//取消订单
                        Intent intent = new Intent();
                        intent.putExtra("order_id", ety.order_id);
                        intent.setClass(OrderListActivity.this, CancelOrderActivity.class);
                        OrderListActivity.this.startActivityForResult(intent, 998);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("order_id", ety.order_id);
                        intent.putExtra("type", ety.server_type_name);
                        intent.putExtra("address", ety.order_req_address);
                        intent.setClass(OrderListActivity.this, SendYelpActivity.class);
                        OrderListActivity.this.startActivityForResult(intent, 999);
                    }

                }
            });
            // The row's position is stored on the button's tag.
            holder.action.setTag(position);

            return view;
        }

        /**
         * Returns 0 while listOrder is null, which covers the time before the first load and a
         * first page that had no data array.
         */
        @Override
        public int getCount() {
            if (listOrder == null) {
                Log.i(TAG, "listOrder == null");
                return 0;
            } else {
                Log.i(TAG, "listOrder.size():" + listOrder.size());
                return listOrder.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return listOrder.get(position);
        }

        /**
         * The position doubles as the id, so ids are not stable across reloads that reorder or
         * replace the list.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Sets a row's state label, its colour and the button's text and visibility from the
         * numeric order state.
         */
        private void setOrderState(ViewHolder holder, int order_state) {
            // States 0 to 7 take their label straight from order_state_list by index, for example
            // 5 gives "已完成". State 17 is not in the array and gets its own label.
            if (order_state < order_state_list.length)
                holder.order_state.setText(order_state_list[order_state]);
            else if (order_state == 17){
                holder.order_state.setText("未咨询");
            }

            // Grey marks finished states with no action (0, 7, 17); yellow marks states 1 to 4,
            // where the button reads cancel; red marks states 5 and 6, where the button reads
            // review.
            switch (order_state) {

                case 0:
                case 7:
                    //已取消，已评价
                    holder.action.setVisibility(View.GONE);
                    holder.order_operate_ll.setVisibility(View.GONE);
                    //set text color
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_gray));
                    break;
                //未咨询
                case 17:
                    holder.action.setVisibility(View.GONE);
                    holder.order_operate_ll.setVisibility(View.GONE);
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_gray));
                    break;
                // Only state 1 shows both the button and the operation bar together with the
                // cancel text.
                case 1:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_yellow));
                    holder.action.setText("取消订单");
                    holder.action.setVisibility(View.VISIBLE);
                    holder.order_operate_ll.setVisibility(View.VISIBLE);
                    break;
                // States 2 to 4 set the cancel text but hide the operation bar, and leave the
                // button's visibility as it was.
                case 2:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_yellow));
                    holder.action.setText("取消订单");
                    holder.order_operate_ll.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_yellow));
                    holder.action.setText("取消订单");
                    holder.order_operate_ll.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_yellow));
                    holder.action.setText("取消订单");
                    holder.order_operate_ll.setVisibility(View.GONE);
                    break;
                // States 5 and 6 show the button as a review action. Tapping it takes the
                // non-cancel path in getView and opens the review screen.
                case 5:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_red));
                    holder.action.setText("去评论");
                    holder.action.setVisibility(View.VISIBLE);
                    holder.order_operate_ll.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_red));
                    holder.action.setText("去评论");
                    holder.action.setVisibility(View.VISIBLE);
                    holder.order_operate_ll.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns the Chinese label for a state by switch instead of through order_state_list.
         * With no case for 0, a cancelled order (0) gets "其他", while setOrderState shows "已取消" for
         * the same value.
         */
        public String getOrderState(int order_state) {
            Log.i(TAG, "order_state:" + order_state);
            String state = "";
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
    }
}
