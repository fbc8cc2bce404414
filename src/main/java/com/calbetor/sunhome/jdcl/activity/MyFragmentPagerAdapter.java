/*
 * Feeds a ViewPager fragments from a caller-supplied list held by reference, so the page count and
 * order always follow that list.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter 
{
	ArrayList<Fragment>   mListFragment;
	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment>list) 
	{
		super(fm);
		mListFragment = list;
	}

	@Override
	public Fragment getItem(int arg0) 
	{
		return mListFragment.get(arg0);
	}

	@Override
	public int getCount() 
	{
		return mListFragment.size();
	}
}
