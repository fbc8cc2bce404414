/*
 * Pages through the user's orders in states 0 and 7 into a pull-to-refresh list whose rows open
 * OrderDetailActivity. The page field is shared by both pull directions and both response
 * handlers. Pull-down resets it to 1, pull-up increments it before the request, and the handlers
 * step it back when a later page fails or comes back empty. Page 1 replaces the list; later pages
 * append to it.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.ServerOrderEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单：已取消和已评价的订单（状态 0,7），分页，点击查看详情。
 */
public class HistoryOrderActivity extends BaseActivity {
    private PullToRefreshListView orderListView;
    private final List<ServerOrderEntity> listOrder = new ArrayList<>();
    private HistoryAdapter adapter;
    /**
     * The 1-based number of the last requested page; startRequest reads it to build the URL.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lipeichaxun);
        inittopview();
        setTitleText("历史订单");
        orderListView = (PullToRefreshListView) findViewById(R.id.order_list_view);
        // BOTH enables pull-down refresh as well as pull-up load-more.
        orderListView.setMode(PullToRefreshBase.Mode.BOTH);
        orderListView.setEmptyView(findViewById(R.id.id_empty_tv));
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
        adapter = new HistoryAdapter();
        orderListView.setAdapter(adapter);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryOrderActivity.this, OrderDetailActivity.class);
                // PullToRefreshListView puts a header row before the data, so position 1 is
                // listOrder's first entry.
                intent.putExtra("order_id", listOrder.get(position - 1).order_id);
                startActivity(intent);
            }
        });
        startRequest();
    }

    private void startRequest() {
        showLoadingDlg();
        // The customer id becomes a string by concatenation, and "0,7" selects the two order
        // states.
        String url = WorldData.GetOrderURL(UserInfoUtil.getCurUserCustomerId(this) + "",
                UserInfoUtil.getCurUserAuthMark(this), "0,7", page);
        // Uses the cookie constructor, so the given string is sent as the Cookie header.
        GsonRequest<OrderListActivity_Cx.ServerOrderListEntity> request = new GsonRequest<>(Request.Method.GET, url,
                OrderListActivity_Cx.ServerOrderListEntity.class, "cookie-token",
                new Response.Listener<OrderListActivity_Cx.ServerOrderListEntity>() {
                    @Override
                    public void onResponse(OrderListActivity_Cx.ServerOrderListEntity response) {
                        closeLoadingDlg();
                        // The pull indicator is stopped on every outcome, success or error.
                        orderListView.onRefreshComplete();
                        if (!checkRet(response.ret, HistoryOrderActivity.this)) {
                            // A rejected ret rolls back a later page, so the next pull-up asks for
                            // the same page again. Page 1 stays at 1.
                            if (page > 1) page--;
                            return;
                        }
                        // Example: after two full pages, pull-up sets page to 3. If that reply is
                        // empty, the toast shows and page returns to 2, so the list keeps its rows
                        // and the next pull-up retries page 3. An empty page 1 just clears the
                        // list and shows the empty view.
                        if (page == 1) {
                            listOrder.clear();
                        } else if (response.data == null || response.data.isEmpty()) {
                            ToastHelper.showWarnToast(HistoryOrderActivity.this, "没有更多数据！", 1000);
                            page--;
                        }
                        if (response.data != null) listOrder.addAll(response.data);
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoadingDlg();
                orderListView.onRefreshComplete();
                // A network error rolls back the page the same way as a rejected reply.
                if (page > 1) page--;
                ToastHelper.showWarnToast(HistoryOrderActivity.this, VolleyHelper.getMessage(error, HistoryOrderActivity.this), 0);
            }
        });
        // Tagged with TAG so the request can be cancelled by that tag on the queue.
        request.setTag(TAG);
        // Each page is fetched fresh, bypassing Volley's cache.
        request.setShouldCache(false);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(request);
    }

    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listOrder.size();
        }

        @Override
        public Object getItem(int position) {
            return listOrder.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(HistoryOrderActivity.this).inflate(R.layout.listitem_order, null);
                // The operate bar is hidden once at inflation, and recycled views keep it hidden.
                view.findViewById(R.id.ll_order_operate).setVisibility(View.GONE);
            }
            ServerOrderEntity ety = listOrder.get(position);
            ((TextView) view.findViewById(R.id.order_list_item_server_name)).setText(ety.server_type_name);
            ((TextView) view.findViewById(R.id.order_id)).setText("(单号:" + ety.order_id + ")");
            ((TextView) view.findViewById(R.id.order_list_item_order_time)).setText(DateUtil.formatEndateToChStrDate(ety.order_time));
            ((TextView) view.findViewById(R.id.order_list_item_order_address)).setText(ety.order_req_address);
            TextView state = (TextView) view.findViewById(R.id.order_state);
            // The state text is looked up using order_state as an index into the shared state-name
            // array. Every row uses the same grey colour.
            state.setText(OrderListActivity_Cx.order_state_list[ety.order_state]);
            state.setTextColor(getResources().getColor(R.color.order_gray));
            return view;
        }
    }
}
