package com.xa.phone.mobleclear.clearui.utils;

import java.util.Locale;

/**
 * Formats byte counts in steps of 1024, for example 2560 as "2.50KB".
 */
public class ByteSizeToStringUnitUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private static int unitIndex(long size) {
        int index = 0;
        double value = size;
        while (value >= 1024 && index < UNITS.length - 1) {
            value /= 1024;
            index++;
        }
        return index;
    }

    /** The number alone, with two decimals, in the unit that byteToUnit gives. */
    public static String byteToNumber(long size) {
        return String.format(Locale.US, "%.2f", size / Math.pow(1024, unitIndex(size)));
    }

    public static String byteToUnit(long size) {
        return UNITS[unitIndex(size)];
    }

    public static String byteToStringUnit(long size) {
        return byteToNumber(size) + byteToUnit(size);
    }
}
