/*
 * Binds each ServiceType_Cx to a single-text row that shows only its cname. The item list and row
 * layout come from the constructor and are passed to the app's CommonAdapter base.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;

import java.util.List;

public class ItemListAdapter extends CommonAdapter<ServiceType_Cx> {

    public ItemListAdapter(Context context, List<ServiceType_Cx> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, ServiceType_Cx item, int position) {

        TextView nameTv = holder.getView(R.id.id_name_tv);
        nameTv.setText(item.cname);

    }
}
