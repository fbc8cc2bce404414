/*
 * Renders booked time ranges from maps whose startTime and endTime values hold a date part and a
 * time part separated by a space.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.utils.DateUtil;

import java.util.List;
import java.util.Map;

public class CheckOrderTimeAdapter extends CommonAdapter<Map<String, Object>> {
    public CheckOrderTimeAdapter(Context context, List<Map<String, Object>> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, Map<String, Object> item, int position) {
        TextView tv_date = holder.getView(R.id.tv_order_date);
        TextView tv_time = holder.getView(R.id.tv_order_week);
        TextView tv_week = holder.getView(R.id.tv_order_time);
        // Both startTime and endTime must be Strings that contain a space: index 0 is the date and
        // index 1 the time. The range start-end goes to tv_time, and the weekday from
        // DateUtil.getWeek on the start date goes to tv_week.
        tv_date.setText(((String) item.get("startTime")).split(" ")[0]);
        tv_time.setText(((String) item.get("startTime")).split(" ")[1]+"-"+((String) item.get("endTime")).split(" ")[1]);
        tv_week.setText(DateUtil.getWeek(((String) item.get("startTime")).split(" ")[0]));

    }
}
