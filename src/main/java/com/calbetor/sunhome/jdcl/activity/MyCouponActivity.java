/*
 * Shows the current user's government subsidy coupons in a pull-to-refresh list and switches
 * between the unused and the used set. onCreate wires the tabs and the list, then fetches the
 * unused set. Each tab click or pull calls startRequestUnused or startRequestUsed, which read
 * fresh credentials, show a loading dialog and queue a Volley GET tagged with TAG. A successful
 * reply replaces listCoupon, fills the total line and sets lastIsUsed, which CouponAdapter reads
 * to pick the row section. onDestroy cancels requests still queued under that tag.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.calbetor.sunhome.jdcl.fragment.CouponUsedFragment.CouponListEntity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing the user's subsidy coupons. The left tab shows unused coupons and the right tab
 * shows used ones. Both tabs share one list view and adapter; isUsed picks which request runs and
 * lastIsUsed how rows are drawn.
 */
public class MyCouponActivity extends BaseActivity implements View.OnClickListener
	{
	    LinearLayout mLlBack;

	    ViewPager mViewPager;
	     
	    RelativeLayout ll_designer_top;
	    private TextView tv_top_left;
	    private TextView tv_top_right;
	    
	    private TextView mTitle;
	    ImageView mIvBack;
	    
	    /**
	     * Read again from UserInfoUtil before every request, so a login change between requests is
	     * picked up.
	     */
	    private int           customerId;
		private String        authMark;

		private LinearLayout  view1;
		private LinearLayout  view2;
		private TextView      mTvOrder;
		private TextView      mTvHome;
		private View          preSelectView;
		
		private View          nomal_view;
		private View          insurance_view;
		
		private TextView      mTvPre;
		
		private ArrayList<Fragment> fragmentList;
		
		private final String TAG = "MyCouponActivity";
		
		private PullToRefreshListView orderListView;
		CouponAdapter adapter;
		/**
		 * Null until the first successful reply, and the adapter reports zero rows while it is
		 * null. Each reply replaces the whole list, so a pull up reloads the same set instead of
		 * appending to it.
		 */
		private List<CouponUsedEntity> listCoupon;
		
		private VolleyHelper volleyHelper;
		
		private TextView tv_total;

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_mycoupon);
			initTopView();

			ll_designer_top = (RelativeLayout) this.findViewById(R.id.rl_top);

            tv_top_left = (TextView) this.findViewById(R.id.tv_top_left);
            tv_top_right = (TextView) this.findViewById(R.id.tv_top_right);
            
            // The left tab starts out highlighted. This matches the initial false of isUsed and
            // the unused request issued at the end of onCreate.
            Drawable drawable = getResources().getDrawable(R.drawable.top_border_left_checked);
            tv_top_left.setBackgroundDrawable(drawable);
            tv_top_left.setTextColor(0xffffffff);
            
            tv_top_left.setOnClickListener(this);
            tv_top_right.setOnClickListener(this);
            
            orderListView = (PullToRefreshListView) findViewById(R.id.order_list_view);
            tv_total = (TextView)findViewById(R.id.tv_total);
            //设置下拉刷新模式为双向
            orderListView.setMode(PullToRefreshBase.Mode.BOTH);
            // 添加刷新事件监听器
            orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    //下拉刷新
                    Log.i(TAG, "onPullDownToRefresh");
                    // Both pull directions choose the request from isUsed, the tab last clicked,
                    // so any pull reloads the full list of that tab.
                    if (isUsed == true) {
                        startRequestUsed();
                    } else {
                        startRequestUnused();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    //上拉加载
                    if (isUsed == true) {
                        startRequestUsed();
                    } else {
                        startRequestUnused();
                    }
                }
            });
            
            //获取usercustomerid和authMark
            customerId	= UserInfoUtil.getCurUserCustomerId(this);
            authMark = UserInfoUtil.getCurUserAuthMark(this);

            // The adapter reads listCoupon and lastIsUsed directly from the enclosing activity, so
            // no list is passed to it.
            adapter = new CouponAdapter(this);
            orderListView.setAdapter(adapter);

            // volleyHelper must be set before the request below, because both request methods
            // queue through it.
            volleyHelper = VolleyHelper.getInstance(this);
            startRequestUnused();
		}

		/**
		 * Fetches the unused coupons. The success and error listeners both close the loading
		 * dialog and call onRefreshComplete, so the pull indicator stops either way. When checkRet
		 * rejects a reply, listCoupon, the total text and lastIsUsed keep their previous values.
		 */
		private void startRequestUnused() {
			customerId = UserInfoUtil.getCurUserCustomerId(this);
			authMark = UserInfoUtil.getCurUserAuthMark(this);
			showLoadingDlg();
			String url = WorldData.GetUnusedCouponsURL(customerId+"", authMark);
			Log.i(TAG, "url:"+url);
			GsonRequest<CouponListEntity> rawDataRequest =
					new GsonRequest<CouponListEntity>(Request.Method.GET, url,
							CouponListEntity.class, "cookie-token",
							new Response.Listener<CouponListEntity>() {
								@Override
								public void onResponse(CouponListEntity response) {
                                    Log.i(TAG, "onResponse");
									closeLoadingDlg();
                                    orderListView.onRefreshComplete();
                                    if (checkRet(response.ret, MyCouponActivity.this)) {
                                        listCoupon = response.data;
                                        tv_total.setVisibility(View.VISIBLE);
                                        // The total adds up unUsedNum over all entries instead of
                                        // counting entries. For example, entries holding 3 and 2
                                        // give a total of 5.
                                        int total = 0;
                                        for (int i = 0;i<listCoupon.size();i++)
                                        {
                                            total += listCoupon.get(i).unUsedNum;
                                        }
                                        tv_total.setText("总计有未使用政府补贴券"+total+"张");
                                        Log.i(TAG, "listCoupon.size:"+listCoupon.size());
                                        adapter.notifyDataSetChanged();
                                        // The change still reaches the rows, because
                                        // notifyDataSetChanged only schedules a redraw on this
                                        // same thread.
                                        lastIsUsed = false;
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.i(TAG, "onErrorResponse:"+error.toString());
                                    closeLoadingDlg();
                                    // On error the total line is hidden, but the previous rows
                                    // stay on screen.
                                    tv_total.setVisibility(View.GONE);
                                    orderListView.onRefreshComplete();
                                }
                            }
                    );
            // The tag lets onDestroy cancel this request through cancelAll(TAG). With caching off,
            // every pull goes to the server.
            rawDataRequest.setTag(TAG);
            rawDataRequest.setShouldCache(false);
            volleyHelper.getAPIRequestQueue().add(rawDataRequest);
        }

		/**
		 * Follows the same flow as startRequestUnused for used coupons. Here the total is the
		 * number of entries in the reply, so 4 entries show 4.
		 */
		private void startRequestUsed() {
            customerId = UserInfoUtil.getCurUserCustomerId(this);
            authMark = UserInfoUtil.getCurUserAuthMark(this);
            showLoadingDlg();
			String url = WorldData.GetUsedCouponsURL(customerId+"", authMark);
			Log.i(TAG, "url:"+url);
			GsonRequest<CouponListEntity> rawDataRequest =
					new GsonRequest<CouponListEntity>(Request.Method.GET, url,
                            CouponListEntity.class, "cookie-token",
                            new Response.Listener<CouponListEntity>() {
                                @Override
                                public void onResponse(CouponListEntity response) {
                                    Log.i(TAG, "onResponse");
                                    closeLoadingDlg();
                                    orderListView.onRefreshComplete();
                                    if (checkRet(response.ret, MyCouponActivity.this)) {
                                        tv_total.setVisibility(View.VISIBLE);
                                        tv_total.setText("总计有已使用政府补贴券"+response.data.size()+"张");
                                        listCoupon = response.data;
                                        Log.i(TAG, "listCoupon.size:"+listCoupon.size());
                                        // lastIsUsed switches only when this reply succeeds, so
                                        // rows move to the used section together with the new
                                        // data.
                                        lastIsUsed = true;
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.i(TAG, "onErrorResponse:"+error.toString());
                                    closeLoadingDlg();
                                    tv_total.setVisibility(View.GONE);
                                    orderListView.onRefreshComplete();
                                }
                            }
                    );
            rawDataRequest.setTag(TAG);
            rawDataRequest.setShouldCache(false);
            volleyHelper.getAPIRequestQueue().add(rawDataRequest);
        }

        private void initTopView()
		{
			mTitle = (TextView) this.findViewById(R.id.tv_top_title);
			mTitle.setText("政府补贴券");

			// The back container and its icon both finish the activity.
			mLlBack = (LinearLayout) this.findViewById(R.id.ll_back);
			mLlBack.setOnClickListener(mOnClickListener);
			mIvBack = (ImageView) this.findViewById(R.id.img_top_back_back);
			mIvBack.setOnClickListener(mOnClickListener);
		}
		
		private View.OnClickListener mOnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.ll_back:
						finish();
						break;
					case R.id.img_top_back_back:
						finish();
						break;
					case R.id.ll_nomal_order:
						selectTabView((Integer) v.getTag());
						mViewPager.setCurrentItem((Integer) v.getTag());
						break;
					case R.id.ll_insurance_order:
						selectTabView((Integer) v.getTag());
						mViewPager.setCurrentItem((Integer) v.getTag());
						break;
				}
			}
		};


		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			Log.i(TAG, "onActivityResult");
		}
		
		private void selectTabView(int arg0)
		{
			preSelectView.setSelected(false);
			View[] ac = {view1, view2};
			preSelectView = ac[arg0];
			preSelectView.setSelected(true);
			
			mTvPre.setTextColor(0xff333333);
			TextView[] tv = {mTvOrder, mTvHome};
			mTvPre = tv[arg0];
			mTvPre.setTextColor(0xff0093d9);
			
			if (0 == arg0)
			{
				insurance_view.setVisibility(View.INVISIBLE);
				nomal_view.setVisibility(View.VISIBLE);
			}
			else
			{
				nomal_view.setVisibility(View.INVISIBLE);
				insurance_view.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * The loading dialog is closed before super.onDestroy. Requests tagged TAG are then
		 * cancelled, so their listeners do not run against this finished screen.
		 */
		@Override
		protected void onDestroy()
		{
			closeLoadingDlg();
			super.onDestroy();
			volleyHelper.getAPIRequestQueue().cancelAll(TAG);
			SunHomeApplication.Instance.cancelDialog();
		}

       /**
        * isUsed tracks the tab last clicked and picks the request run by pulls. lastIsUsed tracks
        * which set listCoupon holds and picks the row section.
        */
       private Boolean isUsed = false;
       private Boolean lastIsUsed = false;

	    @Override
	    public void onClick(View view) {
	        // isUsed changes before the new response arrives; rows keep the layout given by
	        // lastIsUsed until the new list is shown.
	        Resources res =getResources();
	        Drawable drawable_left_checked = res.getDrawable(R.drawable.top_border_left_checked);
	        Drawable drawable_left_nomal = res.getDrawable(R.drawable.top_border_left);
	        Drawable drawable_right_checked = res.getDrawable(R.drawable.top_border_right_checked);
	        Drawable drawable_right_nomal = res.getDrawable(R.drawable.top_border_right);

	        // Each click restyles both tabs, sets isUsed and reloads, even when the tapped tab is
	        // already selected.
	        switch (view.getId()) {
	            case R.id.tv_top_left:
	                tv_top_left.setBackgroundDrawable(drawable_left_checked);
	                tv_top_right.setBackgroundDrawable(drawable_right_nomal);
	                tv_top_left.setTextColor(0xffffffff);
	                tv_top_right.setTextColor(0xff000000);
	                isUsed = false;
	                startRequestUnused();
	                break;
	            case R.id.tv_top_right:
	                tv_top_left.setBackgroundDrawable(drawable_left_nomal);
	                tv_top_right.setBackgroundDrawable(drawable_right_checked);
	                tv_top_left.setTextColor(0xff000000);
	                tv_top_right.setTextColor(0xffffffff);
	                isUsed = true;
	                startRequestUsed();
	                break;
	        }
	    }

	    /**
	     * Adapter over the activity's listCoupon. Every row uses one layout, and lastIsUsed decides
	     * whether the used or the unused section is visible.
	     */
	    public class CouponAdapter extends BaseAdapter {

	        /**
	         * Caches the child views of one inflated row, so a recycled row skips the findViewById
	         * lookups.
	         */
	        public class ViewHolder {
	            public TextView coupon_name;
	            public TextView tv_index;
	            public TextView coupon_price;
	            public TextView coupon_order_amount;
	            public TextView fuhao;
	            public TextView useDate;
	            public TextView orderid;

	            public LinearLayout ll_used;
	            public LinearLayout ll_unused;
	            public TextView server_content;
	        }

	        private Context context;
	        private LayoutInflater inflater;

	        public CouponAdapter(Context context) {
	            this.context = context;
	            inflater = LayoutInflater.from(context);
	        }

	        @Override
	        public int getCount() {
	            // Returns zero until the first reply sets listCoupon.
	            return listCoupon == null? 0 : listCoupon.size();
	        }

	        @Override
	        public Object getItem(int i) {
	            return listCoupon.get(i);
	        }

	        @Override
	        public long getItemId(int i) {
	            return i;
	        }

	        @Override
	        public View getView(final int position, View convertView, ViewGroup viewGroup) {
	            Log.i(TAG, "isUsed:" + String.valueOf(isUsed));
	            Log.i(TAG, "lastIsUsed:" + String.valueOf(lastIsUsed));
	            ViewHolder viewHolder;
	            if (convertView == null) {
	                convertView = inflater.inflate(R.layout.listitem_coupon, null);
	                viewHolder = new ViewHolder();
	                viewHolder.coupon_name = (TextView) convertView.findViewById(R.id.couponName);
	                viewHolder.useDate = (TextView) convertView.findViewById(R.id.used_date);
	                viewHolder.orderid = (TextView) convertView.findViewById(R.id.order_id);

	                viewHolder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
	                viewHolder.ll_used = (LinearLayout) convertView.findViewById(R.id.ll_used);
	                viewHolder.ll_unused = (LinearLayout) convertView.findViewById(R.id.ll_unused);
	                convertView.setTag(viewHolder);
	            } else {
	                viewHolder = (ViewHolder) convertView.getTag();
	            }

	                // Both sections are set to visible or gone on every call. A recycled row may
	                // still show the section used by the other set.
	                if (lastIsUsed) {
	                    viewHolder.ll_unused.setVisibility(View.GONE);
	                    viewHolder.ll_used.setVisibility(View.VISIBLE);
	                    viewHolder.coupon_name.setText(listCoupon.get(position).couponName);
	                    viewHolder.useDate.setText(listCoupon.get(position).useDate);
	                    viewHolder.orderid.setText("订单号："+listCoupon.get(position).orderId);
	                } else {
	                    viewHolder.ll_used.setVisibility(View.GONE);
	                    viewHolder.ll_unused.setVisibility(View.VISIBLE);
	                    viewHolder.coupon_name.setText(listCoupon.get(position).couponName);
	                    viewHolder.tv_index.setText("当前数量："+listCoupon.get(position).unUsedNum);
	                }
	            return convertView;
	        }

	        private String changeToFen(int number) {
	            DecimalFormat df = new DecimalFormat("0.00");
	            Log.i(TAG, "aa:" + df.format(number / 100.0));
	            return df.format(number / 100.0);
	        }
	    }
}
