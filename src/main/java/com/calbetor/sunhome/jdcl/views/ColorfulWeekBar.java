/*
 * Week header bar for the calendarview library; it adds nothing to WeekBar.
 */
package com.calbetor.sunhome.jdcl.views;

import android.content.Context;

import com.haibin.calendarview.WeekBar;

public class ColorfulWeekBar extends WeekBar {

    public ColorfulWeekBar(Context context) {
        super(context);
    }
}
