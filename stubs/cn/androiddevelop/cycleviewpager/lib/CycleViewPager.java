// Stand-in for cycleviewpager's CycleViewPager: a framework Fragment paging poster images, turning them on a timer and reporting taps.
package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.stevenhu.android.phone.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends Fragment {

    public interface ImageCycleViewListener {
        /** position indexes the poster list given to setData. */
        void onImageClick(ADInfo info, int position, View imageView);
    }

    private final Handler mHandler = new Handler();
    private ViewPager mPager;
    private LinearLayout mIndicator;
    private List<ImageView> mViews = new ArrayList<>();
    private List<ADInfo> mInfos = new ArrayList<>();
    private boolean mCycle, mWheel, mDragging, mIndicatorCenter;
    private int mTime = 5000;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mPager != null && mViews.size() > 1 && !mDragging) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mViews.size(), true);
            }
            if (mWheel) {
                mHandler.postDelayed(this, mTime);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        mPager = new ViewPager(getActivity());
        root.addView(mPager, new FrameLayout.LayoutParams(-1, -1));
        mIndicator = new LinearLayout(getActivity());
        int pad = dp(6);
        mIndicator.setPadding(pad, pad, pad, pad);
        root.addView(mIndicator, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(infoIndex(position));
            }

            /** In cycle mode the padding pages at both ends jump to the real page they copy. */
            @Override
            public void onPageScrollStateChanged(int state) {
                mDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                int current = mPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE && mCycle && mViews.size() > 2) {
                    if (current == 0) {
                        mPager.setCurrentItem(mViews.size() - 2, false);
                    } else if (current == mViews.size() - 1) {
                        mPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        if (!mViews.isEmpty()) {
            bind();
        }
        setWheel(mWheel);
        return root;
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mTurn);
        mPager = null;
        super.onDestroyView();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    /** With cycling the views are [last, 1st ... last, 1st] around the posters; call before setData. */
    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    public boolean isCycle() {
        return mCycle;
    }

    public void setData(List<ImageView> views, List<ADInfo> list, final ImageCycleViewListener listener) {
        mViews = views;
        mInfos = list;
        for (int i = 0; i < views.size(); i++) {
            final int index = infoIndex(i);
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(mInfos.get(index), index, v);
                    }
                }
            });
        }
        if (mPager != null) {
            bind();
        }
    }

    private int infoIndex(int page) {
        int n = mInfos.size();
        return mCycle && n > 0 ? (page - 1 + n) % n : page;
    }

    private void bind() {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = mViews.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mIndicator.removeAllViews();
        mIndicator.setGravity(mIndicatorCenter ? Gravity.CENTER : Gravity.RIGHT);
        for (int i = 0; i < mInfos.size(); i++) {
            View dot = new View(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = dp(4);
            mIndicator.addView(dot, lp);
        }
        int first = mCycle && mViews.size() > 2 ? 1 : 0;
        mPager.setCurrentItem(first, false);
        showIndicator(infoIndex(first));
    }

    private void showIndicator(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    /** Turns to the next page every setTime milliseconds while on. */
    public void setWheel(boolean wheel) {
        mWheel = wheel;
        mHandler.removeCallbacks(mTurn);
        if (wheel) {
            mHandler.postDelayed(mTurn, mTime);
        }
    }

    public void setTime(int time) {
        mTime = time;
    }

    public void setIndicatorCenter() {
        mIndicatorCenter = true;
        if (mIndicator != null) {
            mIndicator.setGravity(Gravity.CENTER);
        }
    }
}
