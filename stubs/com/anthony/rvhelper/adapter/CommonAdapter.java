// Stand-in for rvhelper's CommonAdapter: a single-layout MultiItemTypeAdapter bound by convert().
package com.anthony.rvhelper.adapter;

import android.content.Context;

import com.anthony.rvhelper.base.ItemViewDelegate;
import com.anthony.rvhelper.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                CommonAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    /** Shows the given list in place of the current one. */
    public void updateData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }
}
