/*
 * Hosts a two-tab order screen: a ViewPager holds OrderFragment at index 0 and
 * InsuranceOrderFragment at index 1, and two header rows (view1, view2) act as its tabs. Clicking
 * a header moves the pager, and every page change, whether from a click or a swipe, goes through
 * selectTabView to move the selected state, the blue text colour and the indicator views to the
 * matching tab. The inflated view and the child fragment list are kept in fields, so a second
 * onCreateView reuses both. loadListData, setOrderDone and onActivityResult reach the children by
 * casting fragmentList entries by index, so they depend on the order in which initViewpager adds
 * them.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class OrderFragmentNew extends Fragment {
    /**
     * Taken from the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    ViewPager mViewPager;
    private TextView mTvOrder, mTvHome, mTvPre;
    private View preSelectView;
    private LinearLayout view1, view2;
    private ArrayList<Fragment> fragmentList;
    private View currentView;
    /**
     * Public and true until the first visible hint, so OrderFragment.setRefresh() runs on first
     * display only once through that branch.
     */
    public boolean TAG_FIRST = true;
    /**
     * Records that the fragment was last reported visible, so the hide branch of
     * setUserVisibleHint runs setRefresh only on a visible-to-hidden change and not on repeated
     * hidden hints.
     */
    public boolean TAG_VISIBLE = false;
    private View insurance_view, nomal_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        initialView(inflater, container, savedInstanceState);
        return currentView;
    }


    /**
     * The pager can deliver this hint before onCreateView, which is why fragmentList is
     * null-checked; the static OrderFragment.setRefresh() is called on the first visible hint and
     * again each time the fragment goes from visible to hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (TAG_FIRST) {
                OrderFragment.setRefresh();
                TAG_FIRST = false;
            }

            if (fragmentList != null) {
            }
            TAG_VISIBLE = true;
        } else {
            //如果之前是显示状态 刷新onDetach状态的数据
            if (TAG_VISIBLE) {
                TAG_VISIBLE = false;
                if (fragmentList != null) {
                }
                OrderFragment.setRefresh();
            }
        }
    }

    private void initialView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        if (currentView == null) {
            // Inflated only once per instance; later calls reuse the same view, so initView and
            // initViewpager look up the same widgets again and re-attach listeners and a fresh
            // adapter to them.
            currentView = inflater.inflate(R.layout.orderfragmentnew, container, false);
        }
        ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent != null) {
            parent.removeView(currentView);
        }

        // initView must run first: selectTabView, reached from tab clicks and from the pager
        // listener set in initViewpager, reads preSelectView, mTvPre and the indicator views that
        // initView assigns.
        initView();
        initViewpager();
    }

    public void initView() {
        view1 = (LinearLayout) currentView.findViewById(R.id.ll_nomal_order);
        view2 = (LinearLayout) currentView.findViewById(R.id.ll_insurance_order);
        insurance_view = currentView.findViewById(R.id.insurance_view);
        nomal_view = currentView.findViewById(R.id.nomal_view);

        view1.setOnClickListener(mOnClickListener);
        view2.setOnClickListener(mOnClickListener);

        view1.setTag(0);
        view2.setTag(1);

        mTvHome = (TextView) currentView.findViewById(R.id.text_home);
        mTvOrder = (TextView) currentView.findViewById(R.id.text_order);

        // Tab 0 is paired with mTvOrder and tab 1 with mTvHome, matching the array order used in
        // selectTabView.
        mTvPre = mTvOrder;
        mTvPre.setTextColor(Color.rgb(0, 147, 217));  //设置第一个按钮为蓝色

        preSelectView = view1;
        view1.setSelected(true);
        insurance_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Assigned at construction, so it is already non-null when initView attaches it; the tag set
     * on each header (0 or 1) is both the tab index and the pager page.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTabView((int) v.getTag());
            // If the page really changes, the pager listener calls selectTabView again with the
            // same index, which leaves the same state.
            mViewPager.setCurrentItem((int) v.getTag());
        }
    };

    public void initViewpager() {
        mViewPager = (ViewPager) currentView.findViewById(R.id.pager);
        // Children are created only when the list is null or empty, so a recreated view keeps the
        // same OrderFragment and InsuranceOrderFragment instances.
        if (fragmentList == null || fragmentList.size() == 0) {
            fragmentList = new ArrayList<Fragment>();
            InsuranceOrderFragment fProtectOrder = new InsuranceOrderFragment();
            OrderFragment fOrder = new OrderFragment();

            fragmentList.add(fOrder);
            fragmentList.add(fProtectOrder);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);

        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTabView(position);
            }
        });

    }

    /**
     * index must be 0 or 1, as the two-element arrays below give an out-of-bounds error for
     * anything else; the old selection is cleared before preSelectView is replaced.
     */
    private void selectTabView(int index) {
        preSelectView.setSelected(false);
        View[] views = new View[]{view1, view2};
        preSelectView = views[index];
        preSelectView.setSelected(true);

        // Returns the previous tab text to dark grey (51, 51, 51) before the new tab gets the blue
        // colour.
        mTvPre.setTextColor(Color.rgb(51, 51, 51));

        TextView[] textViews = new TextView[]{mTvOrder, mTvHome};
        mTvPre = textViews[index];
        mTvPre.setTextColor(Color.rgb(0, 147, 217));

        // Index 0 shows nomal_view and hides insurance_view; index 1 does the reverse, so exactly
        // one indicator is visible.
        if (index == 0) {
            insurance_view.setVisibility(View.INVISIBLE);
            nomal_view.setVisibility(View.VISIBLE);
        } else {
            nomal_view.setVisibility(View.INVISIBLE);
            insurance_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads both children and then switches the pager to page 1, the insurance orders; the casts
     * need OrderFragment at 0 and InsuranceOrderFragment at 1.
     */
    public void loadListData() {
        ((OrderFragment) fragmentList.get(0)).loadListData();
        ((InsuranceOrderFragment) fragmentList.get(1)).loadListData();
        mViewPager.setCurrentItem(1);
    }

    /**
     * Only the OrderFragment child at index 0 receives the state change.
     */
    public void setOrderDone(String orderid, int orderState) {
        ((OrderFragment) fragmentList.get(0)).setOrderDone(orderid, orderState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult new ");
        // A null result Intent is ignored; a "sendYelp" success is checked before "cancelOrder",
        // so if both extras say "success" only the first sets state 7.
        if (data != null) {
            String orderState = data.getStringExtra("sendYelp");
            String cancelOrderState = data.getStringExtra("cancelOrder");
            if (orderState != null && orderState.equals("success")) {
                String orderId = data.getStringExtra("order_id");
                setOrderDone(orderId, 7);
            } else if (cancelOrderState != null && cancelOrderState.equals("success")) {
                String orderId = data.getStringExtra("order_id");
                setOrderDone(orderId, 0);//设置订单状态取消
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
