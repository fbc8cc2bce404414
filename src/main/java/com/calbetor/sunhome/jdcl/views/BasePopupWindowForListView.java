package com.calbetor.sunhome.jdcl.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * PopupWindow over a content view that lists mDatas. The constructor runs the subclass steps in
 * order: beforeInitWeNeedSomeParams (with the extra constructor arguments), initViews, initEvents,
 * init. A tap outside closes it.
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {

    protected String TAG = getClass().getSimpleName();
    protected View mContentView;
    protected Context context;
    protected List<T> mDatas;
    protected OnPopupWindowItemClickListener<T> mOnPopupWindowItemClickListener;

    public interface OnPopupWindowItemClickListener<T> {
        void onPopupWindowItemClick(BasePopupWindowForListView popupWindow, T item, int position);
    }

    public BasePopupWindowForListView(View contentView, int width, int height, boolean focusable,
                                      List<T> mDatas, Object... params) {
        super(contentView, width, height, focusable);
        this.mContentView = contentView;
        this.context = contentView.getContext();
        this.mDatas = mDatas;
        // A background is what lets an outside tap dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);
        setOutsideTouchable(true);
        beforeInitWeNeedSomeParams(params);
        initViews();
        initEvents();
        init();
    }

    protected abstract void beforeInitWeNeedSomeParams(Object... params);

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void setOnPopupWindowItemClickListener(OnPopupWindowItemClickListener<T> listener) {
        mOnPopupWindowItemClickListener = listener;
    }
}
