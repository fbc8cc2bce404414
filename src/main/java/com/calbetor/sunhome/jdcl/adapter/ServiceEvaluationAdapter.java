/*
 * Binds each service-evaluation entry to a list row, showing the consumer's name and four scores
 * (on time, skill, attitude, dress), each after a fixed Chinese label.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.widget.TextView;

import com.anthony.rvhelper.adapter.CommonAdapter;
import com.anthony.rvhelper.base.ViewHolder;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.BookingInfoEntity;

import java.util.List;

/**
 * 服务单评价
 */
public class ServiceEvaluationAdapter extends CommonAdapter<BookingInfoEntity.ServiceEvaluateBean> {

    /**
     * The base class takes the layout id before the data list, so the arguments are passed in a
     * different order than they arrive here.
     */
    public ServiceEvaluationAdapter(Context context, List<BookingInfoEntity.ServiceEvaluateBean> mData, int itemLayoutId) {
        super(context, itemLayoutId, mData);
    }

    @Override
    protected void convert(ViewHolder holder, BookingInfoEntity.ServiceEvaluateBean item, int position) {
        TextView tv_consumerName = holder.getView(R.id.tv_consumerName);
        TextView tv_on_time = holder.getView(R.id.tv_on_time);
        TextView tv_skill_total = holder.getView(R.id.tv_skill_total);
        TextView tv_attitude_total = holder.getView(R.id.tv_attitude_total);
        TextView tv_ress_total = holder.getView(R.id.tv_ress_total);
        // Each value is joined by string concatenation, so a null value from a getter shows up as
        // the text "null" rather than as a blank.
        tv_consumerName.setText("姓名： "+item.getConsumerName());
        tv_on_time.setText("准点： "+item.getOn_time_total());
        tv_skill_total.setText("技能： "+item.getSkill_total());
        tv_attitude_total.setText("态度： "+item.getAttitude_total());
        tv_ress_total.setText("着装： "+item.getRess_total());

    }
}
