package com.calbetor.sunhome.jdcl.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * ListView adapter over a list of T and one row layout. Subclasses fill a row in convert. The list
 * is kept by reference, so getData returns the caller's own list.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public List<T> getData() {
        return mDatas;
    }

    /**
     * Replaces the list and redraws the rows.
     */
    public void updateData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    protected void showImage(ImageView imageView, String url) {
        Glide.with(mContext).load(url).into(imageView);
    }

    protected void showImage(ImageView imageView, int resId) {
        // Drops a pending load from the row's earlier item, which would otherwise land later.
        Glide.clear(imageView);
        imageView.setImageResource(resId);
    }
}
