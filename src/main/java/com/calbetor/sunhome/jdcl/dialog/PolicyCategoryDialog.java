/*
 * Single-choice popup over ArticalTagEntity tags. Each row shows the tag name and a marker view
 * that is visible only for the tag flagged as selected, and the layout's title view is hidden.
 * Clicking a row first moves the selected flag to that tag and refreshes the list, then reports
 * the tag and its position to the inherited item-click listener, then dismisses.
 * updateSeletedPosition can also be called from outside to preselect a tag, but only after
 * initViews has created the adapter.
 */
package com.calbetor.sunhome.jdcl.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.ArticalTagEntity;
import com.calbetor.sunhome.jdcl.utils.ZHScreenUtil;
import com.calbetor.sunhome.jdcl.views.BasePopupWindowForListView;

import java.util.List;

public class PolicyCategoryDialog extends BasePopupWindowForListView<ArticalTagEntity> {

    private ListView mListView;
    private Adapter mAdapter;

    /**
     * This constructor defaults the height to half the screen height, truncated to an int.
     */
    public PolicyCategoryDialog(View contentView, int width,
                                List<ArticalTagEntity> mDatas) {
        super(contentView, width,
                (int) (ZHScreenUtil.getScreenHeight(contentView.getContext()) * 0.5), true, mDatas);
    }

    public PolicyCategoryDialog(View contentView, int width, int height,
                                List<ArticalTagEntity> mDatas) {
        super(contentView, width,
                height, true, mDatas);
    }


    /**
     * Multiplies the height reported by a freshly inflated, unattached item view by count.
     */
    private int getHeight(View contentView, int count){
        Context context = contentView.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_fu_ju_order_stable_address, null);
        int itemH = itemView.getHeight();
        return itemH * count;
    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {

    }

    @Override
    public void initViews() {
        findViewById(R.id.id_title_tv).setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.id_stable_address_lv);
        mAdapter = new Adapter(context, mDatas, R.layout.item_fu_ju_order_stable_address);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initEvents() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs before the listener, so the entity the listener receives already reads as
                // selected.
                updateSeletedPosition(position);
                if (mOnPopupWindowItemClickListener != null) {
                    mOnPopupWindowItemClickListener.onPopupWindowItemClick(PolicyCategoryDialog.this, mDatas.get(position), position);
                }
                dismiss();
            }
        });
    }

    @Override
    public void init() {
    }
    /**
     * Clears the flag on every entity, then sets it at position only when that index is in range.
     * With three tags, position 1 marks just the second one, while -1 or 3 leaves none marked.
     */
    public void updateSeletedPosition(int position){
        for (ArticalTagEntity entity : mDatas){
            entity.setSeleted(false);
        }
        if (position >= 0 && position < mDatas.size()){
            mDatas.get(position).setSeleted(true);
        }
        // Redraws the rows so convert re-reads isSeleted. mAdapter is null until initViews runs,
        // so calling this earlier throws.
        mAdapter.notifyDataSetChanged();
    }


    class Adapter extends CommonAdapter<ArticalTagEntity>{

        public Adapter(Context context, List<ArticalTagEntity> mData, int itemLayoutId) {
            super(context, mData, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, ArticalTagEntity item, int position) {
            TextView nameTv = holder.getView(R.id.id_name_tv);
            nameTv.setText(item.getName());
            View flagView = holder.getView(R.id.id_select_rb);
            // Uses GONE rather than INVISIBLE, so unselected rows do not reserve space for the
            // marker.
            flagView.setVisibility(item.isSeleted() ? View.VISIBLE : View.GONE);
        }
    }


}
