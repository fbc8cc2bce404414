/*
 * Converts a decimal string from 0 to 99999 into Chinese numerals. It walks the digits from the
 * highest place and appends each nonzero digit with its place unit. Input that does not parse or
 * is out of range comes back unchanged.
 */
package com.calbetor.sunhome.jdcl.utils;

/**
 * Writes a number given in digits with Chinese numerals, e.g. "7" → "七", "25" → "二十五".
 */
public class StringUtils {
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千", "万"};

    public static String toChinese(String number) {
        int value;
        try {
            value = Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return number;
        }
        // UNITS stops at 万, so five digits is the most it can name; negatives and larger values
        // are returned as given.
        if (value < 0 || value > 99999) {
            return number;
        }
        if (value == 0) {
            return "零";
        }
        String digits = String.valueOf(value);
        StringBuilder sb = new StringBuilder();
        boolean pendingZero = false;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            // Zeros are held back: one 零 is written before the next nonzero digit, and only if
            // something came before it. So 1005 gives 一千零五, and 1000 gives 一千 because the trailing
            // zeros never flush.
            if (d == 0) {
                pendingZero = sb.length() > 0;
                continue;
            }
            if (pendingZero) {
                sb.append('零');
                pendingZero = false;
            }
            // 10-19 read "十", "十一" ... rather than "一十".
            if (!(d == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(DIGITS.charAt(d));
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
