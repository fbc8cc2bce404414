/*
 * Measures the grid as if it could be as tall as it likes, so every row is laid out instead of a
 * scrolling window.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the full height of its rows, for use inside a ScrollView.
 */
public class UIGridViewForScrollVIew extends GridView {

    public UIGridViewForScrollVIew(Context context) {
        super(context);
    }

    public UIGridViewForScrollVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIGridViewForScrollVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
