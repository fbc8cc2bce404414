/*
 * Shows each candidate booking day as month and day text; for example, month 3 and day 7 render as
 * 3月7日, taken straight from the Calendar's fields with no other per-row state.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;

import com.haibin.calendarview.Calendar;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;

import java.util.List;

public class BookingDialogSelectableDaysAdapter extends CommonAdapter<Calendar> {



    public BookingDialogSelectableDaysAdapter(Context context, List<Calendar> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, Calendar item, int position) {

        String time = String.format("%d月%d日",item.getMonth(),item.getDay());
        holder.setText(R.id.tv_text, time);
    }

}
