/*
 * Drives a photo-picking grid in which each path is drawn as a square image with a delete button,
 * and one extra trailing cell shows an add placeholder while there are fewer than MAX_COUNT paths.
 * getCount and getItem together create that extra cell, convert draws each cell, and delete clicks
 * report their position to an OnImageDeleteListener.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.utils.Utils;
import com.calbetor.sunhome.jdcl.utils.ZHDensityUtil;
import com.calbetor.sunhome.jdcl.utils.ZHScreenUtil;

import java.util.List;

public class AddPhotoAdapter extends CommonAdapter<String> {

    /**
     * Defaults to 9 and can be changed by setMAX_COUNT; getCount and getItem read it on every
     * call.
     */
    private int MAX_COUNT = 9;
    private final int NUM_COLUM = 4;

    private final int MARGIN = 20;

    private RelativeLayout.LayoutParams mLayoutParams;

    public AddPhotoAdapter(Context context, List<String> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
        calWH();
    }

    public void setMAX_COUNT(int MAX_COUNT) {
        this.MAX_COUNT = MAX_COUNT;
    }

    private void calWH() {

        int screenW = ZHScreenUtil.getScreenWidth(mContext);
        // Example: on a screen 1080px wide where 20dp converts to 60px, totalWidth is 1080 - 180 =
        // 900, and each cell is 900 / 4 = 225px square.
        int totalWidth = screenW - ZHDensityUtil.dip2px(mContext, MARGIN) * 3;//屏幕宽度减去3个图片边距
        int width = totalWidth / NUM_COLUM;
        mLayoutParams = new RelativeLayout.LayoutParams(width, width);

    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // With 3 paths and MAX_COUNT 9 this returns 4, the last being the add cell; with 9 paths
        // it returns 9 and no add cell appears.
        return count < MAX_COUNT ? count + 1 : count;
    }


    @Override
    public String getItem(int position) {

        String res = null;

        // Returns null for the trailing add cell, which exists only while the data list is below
        // MAX_COUNT.
        if (getData() != null && getData().size() < MAX_COUNT && position == getCount() - 1) {
            res = null;
        } else {
            res = super.getItem(position);
        }

        return res;
    }

    @Override
    public void convert(ViewHolder helper, final String item, final int position) {
        ImageView imageView = helper.getView(R.id.id_iv);
        imageView.setLayoutParams(mLayoutParams);

        ImageView delBtn = helper.getView(R.id.id_del_btn);

        if (!Utils.isEmpty(item)) {
            showImage(imageView, item);
            delBtn.setVisibility(View.VISIBLE);
        } else {
            showImage(imageView, R.drawable.add_picture);
            delBtn.setVisibility(View.GONE);
        }

        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageDeleteListener != null) {
                    mOnImageDeleteListener.onImageDelete(position);
                }
            }
        });
    }

    public interface OnImageDeleteListener {
        void onImageDelete(int position);
    }

    private OnImageDeleteListener mOnImageDeleteListener;

    public void setOnImageDeleteListener(OnImageDeleteListener onImageDeleteListener) {
        mOnImageDeleteListener = onImageDeleteListener;
    }
}
