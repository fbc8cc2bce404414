/*
 * Binds each ServiceType_Cx to a row that shows only an image, loading the entry's thumb value
 * into the iv view through ZHGlideUtil; no title or click handling is set here.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.anthony.rvhelper.adapter.CommonAdapter;
import com.anthony.rvhelper.base.ViewHolder;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.ZHGlideUtil;

import java.util.List;

public class HomeServiceAdapterNew extends CommonAdapter<ServiceType_Cx> {


    /**
     * The rvhelper CommonAdapter takes the layout id before the item list, the reverse of the
     * app's own base adapter used by the other adapters.
     */
    public HomeServiceAdapterNew(Context context, int layoutId, List<ServiceType_Cx> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ServiceType_Cx serviceTypeWraper, int position) {
        ImageView imageView = holder.getView(R.id.iv);
        ZHGlideUtil.showImage(mContext,imageView,serviceTypeWraper.thumb,2);
    }
}
