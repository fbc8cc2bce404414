// Stand-in for handmark PullToRefresh's PullToRefreshBase: a pull-to-refresh frame around a refreshable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes exist here. The library's Mode also has DISABLED, PULL_FROM_END and
     * MANUAL_REFRESH_ONLY, so a pull from the end alone cannot be set up with this stub.
     */
    public enum Mode {
        /** Only a pull down at the top refreshes. */
        PULL_FROM_START,
        /** A pull down at the top and a pull up at the end both refresh. */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    final T mRefreshableView;
    final FrameLayout mWrapper;
    private final TextView mHeader, mFooter;
    private final int mTouchSlop, mTrigger;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private boolean mRefreshing, mDragging, mFromStart;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (56 * getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        // The XML attributes reach the inner view too (dividers, scrollbars); the frame keeps these.
        mRefreshableView.setPadding(0, 0, 0, 0);
        mRefreshableView.setBackground(null);
        mRefreshableView.setVisibility(VISIBLE);
        mWrapper = new FrameLayout(context);
        mWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(-1, -1));
        mHeader = indicator(context);
        mFooter = indicator(context);
        super.addView(mHeader, -1, new LayoutParams(-1, 0));
        super.addView(mWrapper, -1, new LayoutParams(-1, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(-1, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * The header and footer are plain grey text rows with no image or progress animation, unlike
     * the library's loading layouts.
     */
    private static TextView indicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        return tv;
    }

    /** Children given in XML (the content of a PullToRefreshScrollView) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
        mListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
        mListener = null;
    }

    /** Shows the refreshing header and calls the listener as a pull down would, unless already refreshing. */
    public final void setRefreshing() {
        if (!mRefreshing) {
            refresh(true);
        }
    }

    /**
     * Both indicators collapse at once to height 0. In the library the header or footer scrolls
     * back smoothly.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        showIndicator(mHeader, 0, null);
        showIndicator(mFooter, 0, null);
    }

    private void refresh(boolean fromStart) {
        mRefreshing = true;
        showIndicator(fromStart ? mHeader : mFooter, mTrigger, fromStart ? "正在刷新..." : "正在加载...");
        if (mListener != null) {
            mListener.onRefresh(this);
        } else if (mListener2 != null) {
            if (fromStart) {
                mListener2.onPullDownToRefresh(this);
            } else {
                mListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void showIndicator(TextView indicator, int height, String text) {
        indicator.setText(text);
        indicator.getLayoutParams().height = height;
        indicator.requestLayout();
    }

    /** Starts a drag once the finger has moved past the slop toward a pull the mode allows at the current edge. */
    private boolean checkDrag(float y) {
        float dy = y - mDownY;
        if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
            mDragging = true;
            mFromStart = true;
        } else if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
            mDragging = true;
            mFromStart = false;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return mDragging || checkDrag(ev.getY());
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        int pulled = (int) (Math.abs(ev.getY() - mDownY) / FRICTION);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || checkDrag(ev.getY())) {
                    String hint = pulled >= mTrigger ? "松开刷新" : (mFromStart ? "下拉刷新" : "上拉加载更多");
                    showIndicator(mFromStart ? mHeader : mFooter, pulled, hint);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mTrigger) {
                        refresh(mFromStart);
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
