// Stand-in for rvhelper's ItemViewDelegate: one item type of a MultiItemTypeAdapter (its layout, which items, how to bind).
package com.anthony.rvhelper.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
