/*
 * Compound view with two text fields for a vendor name and address, inflated from pop_window by
 * both constructors and filled through the two setters. When measured, it takes exactly the sizes
 * the parent's specs offer in both directions, whatever size the children would prefer.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;

public class PopView extends LinearLayout{

    View view = null;
    TextView mTvVendorName = null;
    TextView mTvVendorAddress = null;

    public PopView(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.pop_window, this);
        mTvVendorName = (TextView) view.findViewById(R.id.tv_map_vendor_name);
        mTvVendorAddress = (TextView) view.findViewById(R.id.tv_map_vendor_address);
    }

    public PopView(Context context, AttributeSet attrs){
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.pop_window, this);
        mTvVendorName = (TextView) view.findViewById(R.id.tv_map_vendor_name);
        mTvVendorAddress = (TextView) view.findViewById(R.id.tv_map_vendor_address);
    }

    public void setVendorName(String name){
        mTvVendorName.setText(name);
    }

    public void setVendorAddress(String address){
        mTvVendorAddress.setText(address);
    }

    /**
     * Example: specs of AT_MOST 400 by AT_MOST 800 yield a 400x800 view, because only the sizes
     * are used and both become EXACTLY before LinearLayout lays out the children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);


        int width = widthSpecSize;
        int height = heightSpecSize;
        // Set here and then again by super.onMeasure with the same exact values.
        setMeasuredDimension(width, height);

        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }
}
