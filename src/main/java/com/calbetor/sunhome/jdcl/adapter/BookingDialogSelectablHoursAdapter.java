/*
 * Lists the service time slots of a booking dialog, marking each as bookable, chosen or full from
 * its remaining count, and lets one bookable slot be chosen at a time. The choice is tracked
 * twice: mSelectedBean sets each row's state when it is bound, and tv_last_selected lets a click
 * clear the earlier chosen view without rebinding. Each choice is reported to an
 * OnScheduleSelectedListener.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.anthony.rvhelper.adapter.CommonAdapter;
import com.anthony.rvhelper.base.ViewHolder;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.BookingInfoEntity;

import java.util.List;

public class BookingDialogSelectablHoursAdapter extends CommonAdapter<BookingInfoEntity.ServiceScheduleBean.SupSrvDetailBean> {


    public BookingDialogSelectablHoursAdapter(Context context, int layoutId, List<BookingInfoEntity.ServiceScheduleBean.SupSrvDetailBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BookingInfoEntity.ServiceScheduleBean.SupSrvDetailBean supSrvDetailBean, final int position) {
        holder.setText(R.id.tv_srv_time, supSrvDetailBean.getSrvTime());

        final TextView tv_selectable_status = holder.getView(R.id.tv_selectable_status);

        // A slot with a remaining count of zero or less shows 约满, is disabled and ignores clicks.
        final boolean bookable = supSrvDetailBean.getRemainNum() > 0;

        // The chosen slot is kept by its bean, so a recycled view shows its own row's state.
        final boolean selected = supSrvDetailBean == mSelectedBean;
        tv_selectable_status.setSelected(selected);
        if (selected) {
            tv_last_selected = tv_selectable_status;
        } else if (tv_last_selected == tv_selectable_status) {
            tv_last_selected = null;
        }

        tv_selectable_status.setEnabled(bookable);

        if (bookable) {
            if (selected) {
                tv_selectable_status.setText("已选择");
            } else {
                tv_selectable_status.setText("预约");
            }
        } else {
            tv_selectable_status.setText("约满");
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookable) {
                    // The earlier view still shows the chosen slot, because binding drops the
                    // reference once that view moves to another row, so resetting it here is
                    // correct.
                    if (tv_last_selected != null) {
                        tv_last_selected.setSelected(false);
                        tv_last_selected.setText("预约");
                    }
                    tv_selectable_status.setText("已选择");
                    tv_selectable_status.setSelected(true);
                    tv_last_selected = tv_selectable_status;
                    // Compared by reference at bind time, so a list built from new bean objects
                    // starts with nothing chosen.
                    mSelectedBean = supSrvDetailBean;
                    if (mOnScheduleSelectedListener != null) {
                        mOnScheduleSelectedListener.onScheduleSelected(supSrvDetailBean);
                    }
                }
            }
        });
    }

    public interface OnScheduleSelectedListener {
        void onScheduleSelected(BookingInfoEntity.ServiceScheduleBean.SupSrvDetailBean supSrvDetailBean);
    }

    /**
     * Holds the view that shows the chosen slot, not a position.
     */
    private TextView tv_last_selected;
    private BookingInfoEntity.ServiceScheduleBean.SupSrvDetailBean mSelectedBean;

    private OnScheduleSelectedListener mOnScheduleSelectedListener;

    public void setOnScheduleSelectedListener(OnScheduleSelectedListener onScheduleSelectedListener) {
        mOnScheduleSelectedListener = onScheduleSelectedListener;
    }
}
