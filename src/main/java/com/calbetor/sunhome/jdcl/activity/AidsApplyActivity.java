/*
 * Lists the current user's assistive-device fitting applications one page at a time and opens a
 * detail screen for a tapped row. onCreate reads the customer id and auth mark. startRequest then
 * builds the query URL from those values and the page number, sends it through the shared Volley
 * queue, and passes a successful payload to setAidsData. setAidsData replaces listOrder on the
 * first page and appends to it on later pages, then refreshes AidsApplyAdapter. The adapter draws
 * the rows and forwards a tapped row's fields, plus the incoming "index" extra, to
 * ApplyDetailActivity.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.AidsApplyEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.ArrayList;
import java.util.List;

/**
 * 待查的几种申请单  辅具适配申请之类
 */
public class AidsApplyActivity extends MyAffairsBaseActivity {
    /**
     * Created in initAdapter and bound to orderListView. setAidsData calls notifyDataSetChanged on
     * it, so it must exist before the first response arrives.
     */
    AidsApplyAdapter aidsApplyAdapter;
    //订单列表
    protected List <AidsApplyEntity> listOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values must be read before startRequest, because initUrl puts them in the query
        // string.
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);
        startRequest();
        setTitleText("辅具适配申请单");
    }
    @Override
    protected void initUrl(){
        // Page size is fixed at 15, so page n covers rows 15*(n-1)+1 to 15*n. For example, page 3
        // asks the server for rows 31 to 45.
        url = WorldData.BaseHttp + "/MyService/queryAidsAdpatApply?authMark=" + authMark +
                "&customerId=" + customerId + "&pageSize=15&pageNum=" + page ;
    }
    @Override
    protected void startRequest(){
        initUrl();

        // Both the success listener and the error listener dismiss this dialog, so every finished
        // request closes it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "正在努力加载中");
        // the url carries the auth mark, so only the page is logged
        Log.i(TAG,"request pageNum:" + page);
        GsonRequest<AidsApplyListEntity> rawDataRequest = new GsonRequest <AidsApplyListEntity>(Request.Method.GET, url, AidsApplyListEntity.class,
                "cookie-token",new Response.Listener <AidsApplyListEntity>() {
            @Override
            public void onResponse(AidsApplyListEntity response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // When ret is rejected, page is stepped back by one if it is above 1, so the next
                // load asks for the same page again instead of skipping it. Page 1 is never
                // lowered.
                if (!checkRet(response.ret, AidsApplyActivity.this))
                {
                    if (page > 1)
                        page--;
                    return;
                }else {
                    setAidsData(response.data);
                }

            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Same rollback as the rejected-ret path: a failed request for page 2 leaves page
                // at 1.
                if (page > 1)
                    page--;
                Log.i(TAG, "error:" + error.getMessage());
                ToastHelper.showWarnToast(AidsApplyActivity.this, VolleyHelper.getMessage(error
                        ,AidsApplyActivity.this), Toast.LENGTH_SHORT);
            }
        });
        // Tagging with TAG groups this screen's requests in the queue. Caching is off, so every
        // page is fetched fresh.
        rawDataRequest.setTag(TAG);
        rawDataRequest.setShouldCache(false);
        volleyHelper.getAPIRequestQueue().add(rawDataRequest);
    }

    /**
     * Gson target for the response body: ret is the status code checked by checkRet, and data
     * holds the rows of one page.
     */
    public class AidsApplyListEntity{
        public int ret;
        public List<AidsApplyEntity> data;
    }
    /**
     * Merges one page into listOrder. Above page 1, a null or empty page means the end was
     * reached, so a warning is shown and page steps back. Otherwise the rows are appended: 15
     * existing rows plus a 15-row page 2 give 30. On page 1 the list is replaced outright, even by
     * null, which empties the view.
     */
    private void setAidsData(List<AidsApplyEntity> data) {
        if(page > 1){
            if(data == null||data.size() == 0){
                ToastHelper.showWarnToast(AidsApplyActivity.this,"没有更多数据！",1000);
                page--;
            }else{
                int size = data.size();
                if (listOrder == null) {
                    listOrder = new ArrayList<AidsApplyEntity>();
                }
                for(int i = 0;i<data.size();i++){
                    listOrder.add(data.get(i));
                }
            }
        }else{
            listOrder = data;
        }
        aidsApplyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initAdapter(){
        aidsApplyAdapter = new AidsApplyAdapter(this);
        orderListView.setAdapter(aidsApplyAdapter);
    }

    public class AidsApplyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public AidsApplyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A newly inflated row hides its address and operation blocks once and caches its four
            // TextViews in a ViewHolder tag. A recycled row reuses that tag, so the hiding step is
            // not repeated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_order, null);
                setOperateInvisable(convertView);
                holder = new ViewHolder();
                holder.server_name = (TextView) convertView.findViewById(R.id.order_list_item_server_name);
                holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
                holder.order_time = (TextView) convertView.findViewById(R.id.order_list_item_order_time);
                holder.order_state = (TextView) convertView.findViewById(R.id.order_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AidsApplyEntity ety = listOrder.get(position);

            holder.server_name.setText(Utils.getAidsApplyName(ety.catid));
            holder.order_state.setText(Utils.getAidsApplyState(ety.op_type)) ;
            holder.order_time.setText(ety.createTime);
            holder.order_id.setText("(单号:" + ety.id + ")");
            // The listener is replaced on every bind, so it always captures the entity now shown
            // in this row, not the one the recycled view held before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(AidsApplyActivity.this,ApplyDetailActivity.class);
                    // Dates are converted with DateUtil, and catid and op_type are sent as display
                    // text rather than raw codes, so the detail screen can show them as received.
                    intent.putExtra("index", getIndex());
                    intent.putExtra("id",ety.id);
                    intent.putExtra("time",DateUtil.formatEndateToChStrDate(ety.createTime));
                    intent.putExtra("allotmentTime",DateUtil.formatEndateToChStrDate(ety.allotmentTime));
                    intent.putExtra("catid",Utils.getAidsApplyName(ety.catid));
                    intent.putExtra("state",Utils.getAidsApplyState(ety.op_type));
                    intent.putExtra("userName",ety.userName);
                    intent.putExtra("userPhone",ety.user_phone);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Reads the "index" extra this list was started with (0 if absent) and passes it on, so
         * ApplyDetailActivity picks the matching layout branch.
         */
        protected int getIndex(){
            return getIntent().getIntExtra("index", 0);
        }

        private void setOperateInvisable(View convertView)
        {
            LinearLayout ll_address = (LinearLayout) convertView.findViewById(R.id.ll_address);
            ll_address.setVisibility(View.GONE);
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
            public TextView order_id;
            public TextView order_time;
            public TextView order_state;
        }

        /**
         * Colors the state TextView by status code 1 to 7: yellow for 1 and 4, black for 2, red
         * for 3, order red for 5 and 6, and gray for 7. Any other code keeps the current color.
         */
        private void setOrderState(ViewHolder holder, int order_state) {
            if (order_state < order_state_list.length) {
                holder.order_state.setText(order_state_list[order_state - 1]);
            }
            switch (order_state) {
                case 1://待指派
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_yellow));
                    break;
                case 2://待受理
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.black));
                    break;
                case 3://服务中
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.red));
                    break;
                case 4:
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_yellow));
                    //待评价
                    break;
                case 5://客户取消
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_red));
                    break;
                case 6://系统取消
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_red));
                    break;
                case 7://已完成
                    holder.order_state.setTextColor(context.getResources().getColor(R.color.order_gray));
                    break;
            }
        }
    }
}
