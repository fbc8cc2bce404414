/*
 * Binds each dynamic-info entity to a row by loading its image URL into the icon through the base
 * adapter's showImage and putting its name into the UIGrayBgTextView title.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.HomeDynamicInfoWrapper;
import com.calbetor.sunhome.jdcl.views.UIGrayBgTextView;

import java.util.List;

public class HomePolicyNewsAdapter extends CommonAdapter<HomeDynamicInfoWrapper.HomeDynamicInfoEntity> {

    /**
     * itemLayoutId must contain id_icon_iv and id_title_tv, which convert looks up for every row.
     */
    public HomePolicyNewsAdapter(Context context, List<HomeDynamicInfoWrapper.HomeDynamicInfoEntity> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, HomeDynamicInfoWrapper.HomeDynamicInfoEntity item, int position) {
        ImageView iconView = holder.getView(R.id.id_icon_iv);
        UIGrayBgTextView titleTv = holder.getView(R.id.id_title_tv);

        String icon = item.getImg_url();
        showImage(iconView, icon);

        String title = item.getCname();
        titleTv.setTextStr(title);
    }
}
