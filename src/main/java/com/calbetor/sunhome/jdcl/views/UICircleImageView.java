/*
 * Clips each draw of the image to a circle centred in the view, with a radius of half its smaller
 * side.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its bounds, as for avatars.
 */
public class UICircleImageView extends ImageView {

    /**
     * Reused and reset on every draw, so no Path is allocated per frame.
     */
    private final Path mClipPath = new Path();

    public UICircleImageView(Context context) {
        super(context);
    }

    public UICircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UICircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mClipPath.reset();
        // A 200 by 100 view gets centre (100, 50) and radius 50.
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn after onDraw.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
