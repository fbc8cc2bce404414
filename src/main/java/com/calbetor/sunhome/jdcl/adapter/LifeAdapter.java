/*
 * Binds each ServiceTypeWraper.SreviceType to an image-only row, loading its icon value into the
 * iv view through ZHGlideUtil.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.anthony.rvhelper.adapter.CommonAdapter;
import com.anthony.rvhelper.base.ViewHolder;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWraper;
import com.calbetor.sunhome.jdcl.utils.ZHGlideUtil;

import java.util.List;

public class LifeAdapter extends CommonAdapter<ServiceTypeWraper.SreviceType> {


    public LifeAdapter(Context context, int layoutId, List<ServiceTypeWraper.SreviceType> datas) {
        super(context, layoutId, datas);
    }

    /**
     * The parameter is named after the wrapper but holds one SreviceType element. Binding works
     * like HomeServiceAdapterNew, except that icon is read instead of thumb.
     */
    @Override
    protected void convert(ViewHolder holder, ServiceTypeWraper.SreviceType serviceTypeWraper, int position) {
        ImageView imageView = holder.getView(R.id.iv);
        ZHGlideUtil.showImage(mContext,imageView,serviceTypeWraper.icon,2);
    }
}
