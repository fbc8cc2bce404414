package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Field that shows a value and is edited elsewhere: it takes no focus, so a tap goes straight to
 * its click listener.
 */
public class UIEditText extends EditText {

    public UIEditText(Context context) {
        super(context);
        setFocusable(false);
    }

    public UIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    public UIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
    }
}
