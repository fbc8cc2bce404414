/*
 * Popup listing service types, with each row showing the entry's service_content in the
 * stable-address item layout. initViews attaches the adapter over mDatas. initEvents relies on the
 * list view assigned there and forwards each row click, with the entry and its position, to the
 * inherited item-click listener. A click does not dismiss the popup, so the listener decides
 * whether to close it.
 */
package com.calbetor.sunhome.jdcl.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWraper;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.views.BasePopupWindowForListView;

import java.util.List;

public class HomeServiceCategoryPopWindow extends BasePopupWindowForListView<ServiceTypeWraper.SreviceType> {

    private ListView mListView;

    /**
     * Width and height are pixel sizes chosen by the caller; the window is always created
     * focusable.
     */
    public HomeServiceCategoryPopWindow(View contentView, int width, int height,List<ServiceTypeWraper.SreviceType> mDatas) {
        super(contentView, width, height, true, mDatas);
    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {

    }

    @Override
    public void initViews() {
        mListView = (ListView) findViewById(R.id.lv_choose_service_type);
        LogUtil.e(TAG, "popwindow 中的数据 " + mDatas.size());
        mListView.setAdapter(new CommonAdapter<ServiceTypeWraper.SreviceType>(context,mDatas,R.layout.item_fu_ju_order_stable_address) {
            @Override
            public void convert(ViewHolder holder, ServiceTypeWraper.SreviceType item, int position) {
                TextView nameTv = holder.getView(R.id.id_name_tv);
                nameTv.setText(item.service_content);
            }
        });
    }

    @Override
    public void initEvents() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnPopupWindowItemClickListener != null){
                    // The position is passed along too, so callers can act on index-keyed state
                    // without searching the list.
                    mOnPopupWindowItemClickListener.onPopupWindowItemClick(HomeServiceCategoryPopWindow.this,mDatas.get(position),position);
                }
            }
        });
    }

    @Override
    public void init() {
        // Sets the height to WRAP_CONTENT, so from this point the popup sizes to its content
        // rather than to the height passed to the constructor.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
