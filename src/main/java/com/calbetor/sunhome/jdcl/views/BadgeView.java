/*
 * A TextView drawn as a red rounded badge, which on construction takes the target's place in the
 * layout. The target and the badge go into a new FrameLayout with the badge pinned top-end. That
 * FrameLayout then takes the target's index and layout params in the old parent. The badge starts
 * GONE; show and hide switch its visibility, and its count is set through the inherited setText.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red count badge on the top right corner of a target view. The target is wrapped, in its place,
 * in a FrameLayout that also holds the badge. The badge starts hidden; show and hide toggle it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        // A 9dp corner radius on an 18dp minimum size makes a one-digit badge round; longer text
        // stretches it into a pill.
        bg.setCornerRadius(9 * density);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        int pad = (int) (4 * density);
        setPadding(pad, 0, pad, 0);
        setVisibility(View.GONE);
        attachTo(target);
    }

    private void attachTo(View target) {
        // The target must already sit in a ViewGroup; the cast and indexOfChild rely on that.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        // The index and params are read before removal so the container fills the same slot. The
        // target must be removed before it joins the FrameLayout, since a view can have only one
        // parent.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        // Inside the container the target fills the space, and the container itself sizes by the
        // target's old params.
        container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        parent.addView(container, index, lp);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
