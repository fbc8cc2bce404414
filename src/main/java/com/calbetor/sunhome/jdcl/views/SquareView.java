/*
 * Inflates its layout into itself from either constructor, keeps the three child views, and lets
 * the setters push text, colour and a drawable straight into them. onMeasure ignores the parent's
 * height request and sizes the cell exactly from the offered width.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;

/**
 * Grid cell with top text, a picture and bottom text on a coloured background. Its height is its
 * width times imageAspectRatio (1, a square, by default).
 */
public class SquareView extends LinearLayout {
    private TextView mTvTopText;
    private TextView mTvBottomText;
    private ImageView mIvBackground;
    /**
     * Inflating with this as the parent returns this layout itself, so setBackColor colours the
     * whole cell.
     */
    private View view;
    private float imageAspectRatio = 1;

    public SquareView(Context context) {
        super(context);
        init(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // squareview holds textview1, imageView1 and textview2.
        view = LayoutInflater.from(context).inflate(R.layout.squareview, this);
        mTvTopText = (TextView) view.findViewById(R.id.textview1);
        mTvBottomText = (TextView) view.findViewById(R.id.textview2);
        mIvBackground = (ImageView) view.findViewById(R.id.imageView1);
    }

    /**
     * Height-to-width ratio, applied at the next measure pass.
     */
    public void setImageAspectRatio(float ratio) {
        imageAspectRatio = ratio;
    }

    public void setBackColor(int color) {
        view.setBackgroundColor(color);
    }

    public void setTopText(String text) {
        mTvTopText.setText(text);
    }

    public void setBottomText(String text) {
        mTvBottomText.setText(text);
    }

    public void setBackgroud(int id) {
        // Sets the resource as the ImageView's background, not as its image content.
        mIvBackground.setBackgroundResource(id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: width 300 with ratio 1.5 gives height 450; ratio 0.333 gives 99.9, truncated to
        // 99. An offered width of 0 makes the height 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * imageAspectRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
