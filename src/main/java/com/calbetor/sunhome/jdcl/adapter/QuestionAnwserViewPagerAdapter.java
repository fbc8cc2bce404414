/*
 * Serves the given fragments to a pager by position, with the page count equal to the list size.
 * The list is kept as passed, not copied.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over the question and answer tab fragments, in list order.
 */
public class QuestionAnwserViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public QuestionAnwserViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
