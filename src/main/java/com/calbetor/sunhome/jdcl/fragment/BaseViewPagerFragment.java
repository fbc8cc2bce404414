package com.calbetor.sunhome.jdcl.fragment;

import android.os.Bundle;

import com.calbetor.sunhome.jdcl.activity.BaseFragment;

/**
 * Base for fragments shown as ViewPager pages. The first time the page is shown to the user,
 * onFirstUserVisible runs; each later time it is shown again, onUserVisible runs. Both only run
 * once onActivityCreated has passed, so subclasses may use the views bound there.
 */
public class BaseViewPagerFragment extends BaseFragment {

    private boolean mFirstVisible = true;
    private boolean mPrepared;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPrepared = true;
        // The pager may mark the page visible before its view exists; that first showing is
        // reported here. A recreated view loads in the subclass's own set-up instead.
        if (mFirstVisible && getUserVisibleHint()) {
            dispatchUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mPrepared) {
            dispatchUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPrepared = false;
    }

    private void dispatchUserVisible() {
        if (mFirstVisible) {
            mFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }
}
