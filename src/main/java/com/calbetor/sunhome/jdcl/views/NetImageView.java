/*
 * Compound view holding two text views and an image, whose height is forced to its width times
 * imageAspectRatio. The one-argument constructor inflates netimageview and the XML constructor
 * inflates squareview. Both layouts must contain textview1, textview2 and imageView1, since the
 * same ids are looked up either way. The setters forward text, background color and image resource
 * to those children.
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

public class NetImageView extends LinearLayout {
    TextView mTvTopText = null;
    TextView mTvBottomText = null;
    public ImageView mIvBackground = null;
    /**
     * inflate with this as the root returns this, so view is the NetImageView itself and
     * setBackColor colors the whole view.
     */
    View view = null;
    /**
     * Height divided by width; the default of 1 keeps the view square.
     */
    float imageAspectRatio = 1;


    public NetImageView(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.netimageview,this);
        mTvTopText = (TextView)view.findViewById(R.id.textview1);
        mTvBottomText =(TextView)view.findViewById(R.id.textview2);
        mIvBackground =(ImageView)view.findViewById(R.id.imageView1);
    }

    public NetImageView(Context context, AttributeSet attrs){
        super(context,attrs);
        view = LayoutInflater.from(context).inflate(R.layout.squareview,this);
        mTvTopText = (TextView)view.findViewById(R.id.textview1);
        mTvBottomText =(TextView)view.findViewById(R.id.textview2);
        mIvBackground =(ImageView)view.findViewById(R.id.imageView1);
    }

    /**
     * Takes effect at the next measure pass; no layout is requested here.
     */
    public void setImageAspectRatio(float ratio){
        imageAspectRatio = ratio;
    }

    public void setBackColor(int color){
        view.setBackgroundColor(color);
    }

    public void setTopText(String text){
        mTvTopText.setText(text);
    }

    public void setBottomText(String text){
        mTvBottomText.setText(text);
    }

    public void setBackgroud(int id){
        mIvBackground.setBackgroundResource(id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);


        int width = widthSpecSize;
        // Example: a 300px width spec and ratio 0.5 give height 150. The spec modes are read but
        // unused, so the width is the spec size whatever the mode.
        int height = (int) (width * imageAspectRatio);
        setMeasuredDimension(width, height);

        // Measuring again with exact specs lets LinearLayout measure the children at the forced
        // size; it also sets the measured dimension again.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }
}
