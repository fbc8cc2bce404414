/*
 * Builds an AlertDialog with a DatePicker above a 24-hour TimePicker inside a ScrollView. Both
 * pickers are filled from the start millis in the default time zone. The positive button reads
 * both pickers back into a fresh Calendar and passes the result to the listener if one is set. The
 * negative button only dismisses.
 */
package com.calbetor.sunhome.jdcl.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a date and a time of day, starting from the given moment. "确定" hands the chosen moment, in
 * epoch milliseconds with seconds cleared, to the OnDateTimeSetListener.
 */
public class DateTimePickerDialog extends AlertDialog {

    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private OnDateTimeSetListener mOnDateTimeSetListener;

    public interface OnDateTimeSetListener {
        void OnDateTimeSet(AlertDialog dialog, long date);
    }

    public DateTimePickerDialog(Context context, long date) {
        super(context);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);

        mDatePicker = new DatePicker(context);
        // Calendar months are zero-based like DatePicker's, so the month needs no adjustment; no
        // change listener is attached.
        mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(true);
        // setCurrentHour takes 0 to 23, which fits the 24-hour view set just above.
        mTimePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(c.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mDatePicker);
        layout.addView(mTimePicker);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        // The ScrollView keeps both pickers reachable when the dialog is shorter than their
        // combined height.
        setView(scrollView);

        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mOnDateTimeSetListener != null) {
                    mOnDateTimeSetListener.OnDateTimeSet(DateTimePickerDialog.this, getDateTime());
                }
            }
        });
        // With a null listener the button still closes the dialog, because AlertDialog buttons
        // dismiss on tap.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        mOnDateTimeSetListener = listener;
    }

    private long getDateTime() {
        // Picker focus is cleared first so a value still being typed is taken.
        mDatePicker.clearFocus();
        mTimePicker.clearFocus();
        Calendar c = Calendar.getInstance();
        // clear zeroes every field first, so seconds and milliseconds are 0 rather than taken from
        // the current time. Picking 14:05 gives exactly 14:05:00.000 on the chosen day.
        c.clear();
        c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
        // The fields are read in the default time zone, the same one used to fill the pickers.
        return c.getTimeInMillis();
    }
}
