package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * TabLayout whose tab titles are given by setTitleList, by position. Tabs that setupWithViewPager
 * rebuilds from the pager adapter get the same titles again.
 */
public class UITabLayout extends TabLayout {

    private String[] mTitles = new String[0];

    public UITabLayout(Context context) {
        super(context);
    }

    public UITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleList(String... titles) {
        mTitles = titles;
        for (int i = 0; i < getTabCount() && i < titles.length; i++) {
            getTabAt(i).setText(titles[i]);
        }
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        if (position < mTitles.length) {
            tab.setText(mTitles[position]);
        }
        super.addTab(tab, position, setSelected);
    }
}
