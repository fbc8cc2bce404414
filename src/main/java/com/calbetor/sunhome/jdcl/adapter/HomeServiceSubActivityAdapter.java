/*
 * Binds ServiceType_Cx entries to rows that show an icon and a title, using the app's own
 * CommonAdapter base, which calls convert for each row with a recycled ViewHolder.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.BaseActivity;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;

import java.util.List;

public class HomeServiceSubActivityAdapter extends CommonAdapter<ServiceType_Cx> {

    public HomeServiceSubActivityAdapter(Context context, List<ServiceType_Cx> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, ServiceType_Cx item, int position) {
        ImageView iconView = holder.getView(R.id.picture);
        TextView titleTv = holder.getView(R.id.title);

        // The pid check runs first, so an entry with pid 33 gets the newspaper drawable even if
        // its id is 54. Any other id is mapped through BaseActivity.getIconRes.
        if (item.pid == 33) {
            iconView.setBackgroundResource(R.drawable.newspaper);
        } else if (item.id == 54) {
            iconView.setBackgroundResource(R.drawable.id_new_54_jiaoyu_jiuye);
        } else {
            iconView.setBackgroundResource(BaseActivity.getIconRes(item.id));
        }
        titleTv.setText(item.cname);
    }

}
