// Stand-in for bigkoo pickerview's TimePickerView: wheels for the chosen date / time fields, the date goes to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String title = "";
        private Calendar start, end;
        private int contentSize = 18;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Either end may be null for no limit. */
        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setContentSize(int sp) {
            this.contentSize = sp;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String LABELS = "年月日时分秒";

    private final OnTimeSelectListener mListener;
    private final Calendar mStart, mEnd, mInit;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private int mFinest;

    private TimePickerView(Builder b) {
        super(b.context, b.title, "取消", "确定", true, 0xFFD5D5D5);
        mListener = b.listener;
        mStart = b.start;
        mEnd = b.end;
        mInit = clamp(Calendar.getInstance());
        int minYear = mStart != null ? mStart.get(Calendar.YEAR) : 1900;
        int maxYear = Math.max(minYear, mEnd != null ? mEnd.get(Calendar.YEAR) : 2100);
        // Only the year wheel follows setRangDate here. The library also narrows the month, day
        // and finer wheels at the boundary dates. This stub instead lets any value be picked and
        // clamps the submitted date into the range in onSubmit.
        int[][] ranges = {{minYear, maxYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) {
                continue;
            }
            mFinest = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setValue(mInit.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            // NumberPicker.setTextSize exists only from API 29, so below that the content size set
            // on the builder is ignored.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentSize,
                        context.getResources().getDisplayMetrics()));
            }
            if (i < 2) {
                wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        updateDays();
                    }
                });
            }
            mWheels[i] = wheel;
            wheels.addView(wheel);
            TextView label = new TextView(context);
            label.setText(String.valueOf(LABELS.charAt(i)));
            wheels.addView(label);
        }
        updateDays();
    }

    private int value(int i, int def) {
        return mWheels[i] != null ? mWheels[i].getValue() : def;
    }

    /** The day wheel follows the length of the chosen month. */
    private void updateDays() {
        if (mWheels[2] != null) {
            Calendar c = (Calendar) mInit.clone();
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.YEAR, value(0, c.get(Calendar.YEAR)));
            c.set(Calendar.MONTH, value(1, c.get(Calendar.MONTH) + 1) - 1);
            mWheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    private Calendar clamp(Calendar c) {
        if (mStart != null && c.before(mStart)) {
            return (Calendar) mStart.clone();
        } else if (mEnd != null && c.after(mEnd)) {
            return (Calendar) mEnd.clone();
        }
        return c;
    }

    /** Fields without a wheel keep the starting value (now, within the range); those finer than the finest wheel are zeroed. */
    @Override
    protected void onSubmit(View v) {
        Calendar c = (Calendar) mInit.clone();
        c.set(Calendar.MILLISECOND, 0);
        int day = value(2, c.get(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, value(0, c.get(Calendar.YEAR)));
        c.set(Calendar.MONTH, value(1, c.get(Calendar.MONTH) + 1) - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < 6; i++) {
            c.set(FIELDS[i], value(i, i > mFinest ? 0 : c.get(FIELDS[i])));
        }
        if (mListener != null) {
            mListener.onTimeSelect(clamp(c).getTime(), v);
        }
    }
}
