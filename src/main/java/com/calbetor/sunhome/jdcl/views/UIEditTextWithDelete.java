/*
 * Recomputes whether the right drawable is the clear icon at three points: after construction, on
 * every text change and on every focus change. The touch handler treats a release over that icon's
 * area as a clear request and passes every other event to EditText.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its end, shown while it has focus and holds text. Tapping the
 * icon empties the field.
 */
public class UIEditTextWithDelete extends EditText {

    private Drawable mDeleteIcon;

    public UIEditTextWithDelete(Context context) {
        super(context);
        init();
    }

    public UIEditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UIEditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDeleteIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon side is 20 dp in pixels; density 3 gives 60 px.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws with the bounds as set.
        mDeleteIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDeleteIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateDeleteIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // Only the right slot (index 2) changes; drawables the layout set at left, top and bottom
        // are passed back unchanged.
        setCompoundDrawables(d[0], d[1], show ? mDeleteIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: width 500, right padding 30 and a 60 px icon make any release at x 410 or more
        // clear the field; presses and moves still reach EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mDeleteIcon.getBounds().width()) {
            // The text change this causes hides the icon again through the watcher.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
