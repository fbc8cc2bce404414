/*
 * Turns each map in the list into one centred TextView that shows its "monthWeekDay" value. A cell
 * is styled once, when it is created, and gets its text on every bind, so a recycled cell keeps
 * its style and takes the new label.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Header cells of the week grid. Each cell shows the "monthWeekDay" text of its map, e.g.
 * "05月17日\r\n星期日"; the first map labels the time column.
 */
public class DayTitleAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to this list show up once the view is
     * refreshed.
     */
    private List<Map<String, Object>> mList;

    public DayTitleAdapter(Context context, List<Map<String, Object>> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast only works because every recycled view handed back here was made below as a
        // TextView.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(12);
            tv.setTextColor(Color.DKGRAY);
            // Converts 6 dp to pixels. At density 2.0 this gives 12 px above and below; the int
            // cast truncates, so density 1.5 gives 9.
            int pad = (int) (6 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(0, pad, 0, pad);
        }
        // A missing key or a null value shows empty text instead of "null". Setting the text on
        // every call also clears a recycled cell's old label.
        Object text = mList.get(position).get("monthWeekDay");
        tv.setText(text == null ? "" : text.toString());
        return tv;
    }
}
