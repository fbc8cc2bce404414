/*
 * Shows a list of StableAddressBean items in a popup that spans the screen width and half the
 * screen height, with each row showing the item's name. initViews binds the list view and its
 * adapter to mDatas. initEvents then hooks row clicks on that same list view, so it must run after
 * initViews. A click passes the clicked bean to the registered OnStableAddressSeletectListener, if
 * one is set, and then closes the popup either way.
 */
package com.calbetor.sunhome.jdcl.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.StableAddressBean;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.ZHScreenUtil;
import com.calbetor.sunhome.jdcl.views.BasePopupWindowForListView;

import java.util.List;

public class FuJuOrderStableAddressPopWindow extends BasePopupWindowForListView<StableAddressBean> {

    private ListView mListView;

    private OnStableAddressSeletectListener mOnStableAddressSeletectListener;

    public FuJuOrderStableAddressPopWindow(View contentView,List<StableAddressBean> mDatas) {
        // The height is half the screen height truncated to an int, so a 1921 px screen gives 960.
        // The true argument makes the window focusable.
        super(contentView, ZHScreenUtil.getScreenWidth(contentView.getContext()), (int) (ZHScreenUtil.getScreenHeight(contentView.getContext()) * 0.5), true, mDatas);
        setAnimationStyle(R.style.anim_popup_dir);
    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {

    }

    @Override
    public void initViews() {
        mListView = (ListView) findViewById(R.id.id_stable_address_lv);
        // Logs the item count; mDatas must be non-null here or size() throws.
        LogUtil.e(TAG, "popwindow 中的数据 " + mDatas.size());
        mListView.setAdapter(new CommonAdapter<StableAddressBean>(context,mDatas,R.layout.item_fu_ju_order_stable_address) {
            @Override
            public void convert(ViewHolder holder, StableAddressBean item, int position) {
                TextView nameTv = holder.getView(R.id.id_name_tv);
                nameTv.setText(item.getName());
            }
        });
    }

    @Override
    public void initEvents() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnStableAddressSeletectListener != null){
                    // The position indexes mDatas directly, which matches the row clicked because
                    // the adapter was built over the same list.
                    mOnStableAddressSeletectListener.onStableAddressSelected(FuJuOrderStableAddressPopWindow.this,mDatas.get(position));
                }
                // Dismisses even when no listener is set, so any row click closes the window.
                dismiss();
            }
        });
    }

    @Override
    public void init() {
        setFocusable(true);
    }


    /**
     * Only one listener is held. A later call replaces the earlier one, and passing null stops the
     * callbacks.
     */
    public void setOnStableAddressSeletectListener(OnStableAddressSeletectListener onStableAddressSeletectListener) {
        mOnStableAddressSeletectListener = onStableAddressSeletectListener;
    }


    /**
     * The callback receives the popup itself along with the chosen bean, so one handler can serve
     * several popups.
     */
    public interface OnStableAddressSeletectListener{
        void onStableAddressSelected(FuJuOrderStableAddressPopWindow popWindow,StableAddressBean bean);
    }

}
