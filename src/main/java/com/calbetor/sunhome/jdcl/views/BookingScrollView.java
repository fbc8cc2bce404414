/*
 * ScrollView that listens to its own touch events: it records where a press starts and, on each
 * move, compares the current position with that start point. onTouch always returns false, so the
 * ScrollView's normal scrolling still handles every event.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class BookingScrollView extends ScrollView implements View.OnTouchListener{
    /**
     * Only ACTION_DOWN updates these, so move comparisons are against the press point, not the
     * previous move.
     */
    private float mLastX, mLastY;

    public BookingScrollView(Context context) {
        this(context, null);
    }

    public BookingScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                if(curY > mLastY){ //scroll to top

                }
                break;
        }
        return false;
    }
}
