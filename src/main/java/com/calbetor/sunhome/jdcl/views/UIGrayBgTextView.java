/*
 * Replaces the background with a rounded light gray shape and sets density-scaled padding in each
 * constructor, after the superclass has applied XML attributes, so any background or padding from
 * XML is overridden.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text on a light gray rounded background, as for titles in a list.
 */
public class UIGrayBgTextView extends TextView {

    public UIGrayBgTextView(Context context) {
        super(context);
        init();
    }

    public UIGrayBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UIGrayBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F0F0F0"));
        bg.setCornerRadius(4 * density);
        setBackground(bg);
        // At density 2 the padding is 16 px left and right and 8 px top and bottom, and the corner
        // radius is 8 px.
        int padH = (int) (8 * density);
        int padV = (int) (4 * density);
        setPadding(padH, padV, padH, padV);
    }

    public void setTextStr(String text) {
        setText(text);
    }
}
