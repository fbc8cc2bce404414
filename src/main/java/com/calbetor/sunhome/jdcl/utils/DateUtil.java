package com.calbetor.sunhome.jdcl.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for display and for the server's "yyyy-MM-dd HH:mm:ss" texts.
 */
public class DateUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    // Server dates come as "yyyy-MM-dd[ HH:mm[:ss]]" or in Gson's English default ("Mar 5, 2016 9:30:00 AM").
    private static final String[] INPUT_PATTERNS = {FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "MMM d, yyyy h:mm:ss a"};
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDateFileName(Date date) {
        return dateToString(date, FULL);
    }

    /**
     * "2016-03-05 09:30:00" → "2016年03月05日 09:30"; a date without a time gives the day only.
     * Text that is no known date is returned as it is.
     */
    public static String formatEndateToChStrDate(String text) {
        Date date = parse(text);
        if (date == null) {
            return text == null ? "" : text;
        }
        boolean hasTime = text.trim().length() > 10;
        return dateToString(date, hasTime ? "yyyy年MM月dd日 HH:mm" : "yyyy年MM月dd日");
    }

    /**
     * The day part "yyyy-MM-dd" of a server date.
     */
    public static String formatDateToDay(String text) {
        Date date = parse(text);
        return date == null ? (text == null ? "" : text) : dateToString(date, "yyyy-MM-dd");
    }

    /**
     * The weekday name of a "yyyy-MM-dd" date, e.g. "星期一"; "" if it does not parse.
     */
    public static String getWeek(String day) {
        Date date = parse(day);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * True when "to" is at most the given number of hours after "from" (both server dates).
     */
    public static boolean judgmentDate(String from, String to, int hours) {
        Date start = parse(from);
        Date end = parse(to);
        if (start == null || end == null) {
            return false;
        }
        long diff = end.getTime() - start.getTime();
        return diff >= 0 && diff <= hours * 3600L * 1000L;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1-based month, as the calendar view counts.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : INPUT_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
