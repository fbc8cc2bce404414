// Stand-in for haibin calendarview's CalendarView: a month grid that reports day taps and month changes.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout implements View.OnClickListener {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final int SELECTED_COLOR = 0xFF3F9FE0;

    private final Calendar mToday;
    private Calendar mSelected;
    private int mYear, mMonth;
    private final List<Calendar> mSchemes = new ArrayList<>();
    private final TextView[] mCells = new TextView[42];
    private OnDateSelectedListener mDateListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelected = mToday;
        mYear = mToday.getYear();
        mMonth = mToday.getMonth();
        addView(new WeekBar(context));
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, pad, 0, pad);
                cell.setOnClickListener(this);
                row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
                mCells[r * 7 + c] = cell;
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        showMonth();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    /** Lays the shown month out in weeks starting on Sunday, marking today, the scheme days and the selection. */
    private void showMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mCells.length; i++) {
            TextView cell = mCells[i];
            int d = i - offset + 1;
            if (d < 1 || d > days) {
                cell.setText(null);
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setEnabled(false);
                continue;
            }
            Calendar cal = day(mYear, mMonth, d);
            int scheme = mSchemes.indexOf(cal);
            cell.setTag(cal);
            cell.setEnabled(true);
            cell.setText(String.valueOf(d));
            if (cal.equals(mSelected)) {
                cell.setBackgroundColor(SELECTED_COLOR);
                cell.setTextColor(Color.WHITE);
            } else if (scheme >= 0) {
                cell.setBackgroundColor(mSchemes.get(scheme).getSchemeColor());
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setTextColor(cal.equals(mToday) ? Color.RED : Color.DKGRAY);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Calendar cal = (Calendar) v.getTag();
        if (cal != null) {
            mSelected = cal;
            showMonth();
            if (mDateListener != null) {
                mDateListener.onDateSelected(cal, true);
            }
        }
    }

    /** Shows another month; the selection moves to today in the current month, else to the 1st. */
    private void moveTo(int year, int month) {
        mYear = year;
        mMonth = month;
        mSelected = (year == mToday.getYear() && month == mToday.getMonth()) ? mToday : day(year, month, 1);
        showMonth();
        if (mDateListener != null) {
            mDateListener.onDateSelected(mSelected, false);
        }
        if (mMonthListener != null) {
            mMonthListener.onMonthChange(year, month);
        }
    }

    /**
     * smoothScroll is ignored in this stub. The month changes at once, whereas the library
     * animates the page scroll when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        moveTo(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1);
    }

    /**
     * smoothScroll is ignored here as well, so the move is never animated.
     */
    public void scrollToNext(boolean smoothScroll) {
        moveTo(mMonth == 12 ? mYear + 1 : mYear, mMonth == 12 ? 1 : mMonth + 1);
    }

    /**
     * smoothScroll is ignored, so the jump back to today's month is never animated.
     */
    public void scrollToCurrent(boolean smoothScroll) {
        moveTo(mToday.getYear(), mToday.getMonth());
    }

    /** Replaces the marked days. */
    public void setSchemeDate(List<Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) {
            mSchemes.addAll(schemes);
        }
        showMonth();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mDateListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }
}
