/*
 * Shows the current user's used coupons in a pull-to-refresh list, fetched over the network with
 * Volley. onCreateView builds or reuses the view and then calls startRequest, which sends a GET
 * request for the user's id and auth mark. The response's ret code goes through checkRet. On
 * success the list field is replaced and the inner adapter redraws from it. The fragment and its
 * adapter share listCoupon, and every request carries the fragment as its tag so onDestroyView can
 * cancel any request still pending.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.CouponUsedEntity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.text.DecimalFormat;
import java.util.List;

public class CouponUsedFragment extends Fragment {
    private final String TAG = "CouponUsedFragment";
    private VolleyHelper volleyHelper;
    private View currentView;
    private PullToRefreshListView orderListView;
    private CouponAdapter adapter;
    /**
     * Shared with CouponAdapter, which reads it directly. Null means an empty list, because
     * getCount returns 0 for it. It is replaced as a whole on each successful response, never
     * merged.
     */
    private List<CouponUsedEntity> listCoupon;
    private TextView tv_total;
    /**
     * Holds the dialog from the most recent startRequest so that onDestroyView can dismiss it.
     * Each new request overwrites it.
     */
    private ProgressDialog pendingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "OrderFragment onCreateView");
        initialView(inflater, container, savedInstanceState);
        startRequest();
        return currentView;
    }

    /**
     * Inflates and wires the layout only on the first call. Later calls reuse the cached view, so
     * the list keeps its listener across view recreation. The adapter and Volley helper are set
     * again on every call.
     */
    private void initialView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.coupon_used_fragment, container, false);
            orderListView = (PullToRefreshListView) currentView.findViewById(R.id.order_list_view);
            tv_total = (TextView) currentView.findViewById(R.id.tv_total);
            // Pulling down and pulling up both run the same full reload; neither one pages.
            orderListView.setMode(PullToRefreshBase.Mode.BOTH);
            orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    Log.i(TAG, "onPullDownToRefresh");
                    startRequest();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    startRequest();
                }
            });
        }
        // A cached view may still be attached to its old container. Android refuses to add a view
        // that already has a parent, so it is detached before onCreateView returns it.
        ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent != null) {
            parent.removeView(currentView);
        }
        adapter = new CouponAdapter(getActivity());
        orderListView.setAdapter(adapter);
        volleyHelper = VolleyHelper.getInstance(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG,"CouponUnUsedFragment onActivityResult");
    }

    @Override
    public void onDestroyView() {
        // Requests are sent again from onCreateView when the view is recreated.
        if (volleyHelper != null) {
            // This works only because startRequest tags each request with this fragment. Callbacks
            // of cancelled requests are not delivered.
            volleyHelper.getAPIRequestQueue().cancelAll(this);
        }
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        // Cleared so the fragment does not hold a dialog from a destroyed view.
        pendingDialog = null;
        super.onDestroyView();
    }

    private void loadTestData() {
        listCoupon = CouponUsedEntity.buildDumyData();
    }

    /**
     * volleyHelper is set only in initialView. Calling this before the view exists does nothing,
     * where startRequest would fail on the null helper.
     */
    public void loadListData() {
        if (volleyHelper != null) {
            startRequest();
        }
    }

    private void startRequest() {
        final int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
        final String authMark = UserInfoUtil.getCurUserAuthMark(getActivity());
        // The final local, not the field, is what the callbacks dismiss. Each response therefore
        // closes its own dialog even if a later request has replaced pendingDialog.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"","正在努力加载中");
        pendingDialog = progressDialog;
        String url = WorldData.GetUsedCouponsURL(customerId + "", authMark);
        Log.i(TAG, "request used coupons, customerId:" + customerId);
        GsonRequest<CouponListEntity> rawDataRequest = new GsonRequest<CouponListEntity>(Request.Method.GET, url, CouponListEntity.class, "cookie-token", new Response.Listener<CouponListEntity>() {
            @Override
            public void onResponse(CouponListEntity response) {
                Log.i(TAG, "onResponse");
                if (progressDialog != null) if (progressDialog.isShowing()) progressDialog.dismiss();


                // Called before the ret check, so the refresh indicator stops even when the server
                // reports failure.
                orderListView.onRefreshComplete();

                // On -1 the old list stays shown. On -2 checkRet has already emptied it, so
                // nothing more is done here.
                if(checkRet(response.ret,getActivity())) {
                    tv_total.setVisibility(View.VISIBLE);
                    tv_total.setText("总计有已使用政府补贴券" + response.data.size() + "张");
                    listCoupon = response.data;
                    Log.i(TAG, "listCoupon.size:" + listCoupon.size());
                    // Needed because the adapter has no list of its own; it reads listCoupon on
                    // each call.
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse:" + error.toString());
                if (progressDialog != null) if (progressDialog.isShowing()) progressDialog.dismiss();

                // A network error hides the total but leaves the previous rows visible.
                tv_total.setVisibility(View.GONE);
                orderListView.onRefreshComplete();
            }
        });
        rawDataRequest.setTag(this);
        // Caching is disabled so that every pull goes to the network instead of replaying an old
        // response.
        rawDataRequest.setShouldCache(false);
        volleyHelper.getAPIRequestQueue().add(rawDataRequest);
    }


    /**
     * Treats num as hundredths and formats it with exactly two decimals. For example, 2050 gives
     * "20.50" and 5 gives "0.05".
     */
    private String changeToFen(int num){
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        double a = num / 100d;
        Log.i(TAG,"aa:" + df.format(a));
        return df.format(a);
    }
    /**
     * Maps the server's ret code to success. -1 fails with no side effects. -2 empties the list,
     * redraws it, clears the stored user info and shows the login dialog. Every other value,
     * including 0, counts as success.
     */
    protected boolean checkRet(int ret, Context context) {
        Log.i(TAG, "ret:" + ret);
        boolean success = false;
        switch (ret) {
            case -1:
                break;
            case -2:
                Log.i("sunhome", "the ret is -2");
                listCoupon = null;
                adapter.notifyDataSetChanged();
                clearPrefence();
                SunHomeApplication.Instance.showLoginDailog(context);
                break;

            default:
                success = true;
        }
        return success;
    }
    public void clearPrefence() {

        UserInfoUtil.clearAll(getActivity());
    }

    /**
     * An inner class, so it reads the enclosing fragment's listCoupon and uses its changeToFen.
     */
    public class CouponAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public CouponAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listCoupon == null ? 0 : listCoupon.size();
        }

        @Override
        public Object getItem(int position) {
            return listCoupon.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                // Inflated with a null parent, so no layout params come from the list.
                convertView = inflater.inflate(R.layout.listitem_coupon_used, null);
                vh = new ViewHolder();
                vh.coupon_name = (TextView) convertView.findViewById(R.id.couponName);
                vh.useDate  = (TextView) convertView.findViewById(R.id.used_date);
                vh.orderid = (TextView) convertView.findViewById(R.id.order_id);
                vh.coupon_price = (TextView) convertView.findViewById(R.id.coupon_price);
                vh.coupon_order_amount = (TextView) convertView.findViewById(R.id.coupon_order_amount);
                vh.fuhao = (TextView) convertView.findViewById(R.id.fuhao);
                // Caching the holder in the tag lets a recycled row skip the findViewById lookups.
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.coupon_name.setText(listCoupon.get(position).couponName);
            vh.useDate.setText(listCoupon.get(position).useDate);
            vh.orderid.setText("订单号：" + listCoupon.get(position).orderId);
            // With useMode 1, both amounts are shown as hundredths. For example, couponPrice 2000
            // and minimumOrderAmount 10000 show "20.00" and "满100.00使用". Any other mode shows
            // fixed per-use text and hides the fuhao view.
            if (listCoupon.get(position).useMode == 1) {
                vh.coupon_price.setText(changeToFen(listCoupon.get(position).couponPrice) + "");
                vh.coupon_order_amount.setText("满" + changeToFen(listCoupon.get(position).minimumOrderAmount) + "使用");
                vh.fuhao.setVisibility(View.VISIBLE);
            }else {
                vh.coupon_price.setText("按次");
                vh.coupon_order_amount.setText("使用");
                vh.fuhao.setVisibility(View.GONE);
            }


            return convertView;
        }

        public class ViewHolder {
            public TextView coupon_name;
            public TextView useDate;
            public TextView orderid;
            public TextView server_content;
            public TextView coupon_price;//第一种情况$20
            public TextView coupon_order_amount;//第一种情况满$100\第二种情况按次\使用
            public TextView fuhao;
        }
    }

    /**
     * The Gson target for the response: ret is the status code passed to checkRet, and data
     * becomes the new listCoupon.
     */
    public class CouponListEntity  {
        public int ret;
        public List<CouponUsedEntity> data;
    }
}
