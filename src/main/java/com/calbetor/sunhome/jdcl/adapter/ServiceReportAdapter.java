/*
 * Fills each feedback row from a Report. The user's own feedback time and text are always shown.
 * The state picks the status label, its color and whether the service reply block is visible.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.Report;

import java.util.List;

/**********************
 * 服务单反馈详情
 **********************/
public class ServiceReportAdapter extends CommonAdapter<Report> {
    public ServiceReportAdapter(Context context, List<Report> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, Report item, int position) {
        // Only states 0 and 1 are handled. Any other value leaves the reply block's visibility,
        // the status text and the color as the reused row last had them.
        if(item.getState()==0) {
            holder.getView(R.id.ll_service).setVisibility(View.GONE);
            holder.setText(R.id.tv_feedback_state, "未处理");
            ((TextView) holder.getView(R.id.tv_feedback_state)).setTextColor(Color.parseColor("#ED1C22"));
        }else if(item.getState()==1){
            holder.getView(R.id.ll_service).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_feedback_state, "已处理").setText(R.id.tv_service_feedback,item.getService_feedback_content());
            ((TextView) holder.getView(R.id.tv_feedback_state)).setTextColor(Color.parseColor("#23B574"));
        }
        // This runs for every state, after the branch above, so these two fields are filled even
        // for unhandled states.
        holder.setText(R.id.tv_my_feedback_time,item.getMy_feedback_time())
                .setText(R.id.tv_my_feedback,item.getMy_feedback_content());
    }
}
