/*
 * GridView with scroll bars disabled in every constructor that stops drag movement before it
 * reaches the grid.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class FixedGridview extends GridView{
    public FixedGridview(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    public FixedGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    public FixedGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true for ACTION_MOVE reports the event as handled without passing it to the
        // GridView or its children, so dragging never scrolls the grid. Down, up and cancel still
        // go through normal dispatch, so taps keep reaching the items.
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            return true;
        }else{
            return super.dispatchTouchEvent(event);
        }
    }
}
