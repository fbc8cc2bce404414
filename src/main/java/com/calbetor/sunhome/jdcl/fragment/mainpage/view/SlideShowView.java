/*
 * Builds the banner in code, with a ViewPager filling the frame and a row of dots anchored
 * bottom-centre over it. setImageUrls creates one dot per image and a fresh adapter, setUrlList
 * supplies the tap targets, and startPlay begins a self-repeating timer that advances the pager.
 * Page changes, whether from swiping or the timer, recolour the dots through the page listener.
 * The timer is removed when the view leaves its window, so startPlay must be called again to
 * resume paging.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that pages through images, turning to the next one every few seconds, with a dot per
 * image. A tap reports the position and the url at that position of the url list ("" if none).
 */
public class SlideShowView extends FrameLayout {

    /**
     * The delay between automatic page turns, and also the first delay after startPlay.
     */
    private static final long INTERVAL_MS = 4000;

    private final ViewPager mViewPager;
    private final LinearLayout mDotLayout;
    /**
     * Starts empty so the adapter and the timer see a length of zero before setImageUrls runs.
     */
    private String[] mImageUrls = new String[0];
    /**
     * Never null, because setUrlList swaps null for an empty list, so the click handler can call
     * size safely.
     */
    private List<String> mUrlList = new ArrayList<String>();
    private OnClickItem mOnClickItem;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            // With zero or one image there is nothing to advance. For example, at page 2 of 3, (2
            // + 1) % 3 wraps back to page 0.
            if (mImageUrls.length > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageUrls.length);
            }
            // Rescheduling itself makes the paging repeat until removeCallbacks runs.
            postDelayed(this, INTERVAL_MS);
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDotLayout = new LinearLayout(context);
        LayoutParams dotLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotLp.bottomMargin = dp(8);
        addView(mDotLayout, dotLp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setImageUrls(String[] imageUrls) {
        mImageUrls = imageUrls;
        mDotLayout.removeAllViews();
        // Each dot gets its own GradientDrawable, so selectDot can recolour one dot without
        // touching the others.
        for (int i = 0; i < imageUrls.length; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mDotLayout.addView(dot, lp);
        }
        mViewPager.setAdapter(new ImagePagerAdapter());
        // The first dot is lit here directly rather than waiting for a page change to report it.
        selectDot(0);
    }

    public void setUrlList(List<String> urlList) {
        mUrlList = urlList == null ? new ArrayList<String>() : urlList;
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        mOnClickItem = onClickItem;
    }

    /**
     * Starts (or restarts) the automatic paging.
     */
    public void startPlay() {
        // Removing first keeps only one copy of the runnable queued; two copies would turn pages
        // twice as often.
        removeCallbacks(mNextPage);
        postDelayed(mNextPage, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    private void selectDot(int position) {
        // Only the dot at position is opaque white and the rest are half-transparent. The cast
        // relies on setImageUrls having given every dot a GradientDrawable.
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            ((GradientDrawable) mDotLayout.getChildAt(i).getBackground())
                    .setColor(i == position ? Color.WHITE : 0x80FFFFFF);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(mImageUrls[position]).into(imageView);
            // The handler reads mUrlList at tap time, so a later setUrlList also applies to pages
            // already created.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickItem != null) {
                        String url = position < mUrlList.size() ? mUrlList.get(position) : "";
                        mOnClickItem.onclick(v, position, url);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }

    public interface OnClickItem {
        void onclick(View v, int position, String url);
    }
}
