package com.renmevo.lanvivex.projetosnew;

import android.content.Context;
import android.util.TypedValue;

public class HelpUtilities {

    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** A size in bytes as text in the largest unit that keeps it at 1 or more, e.g. "1.5 GB". */
    public static String bytesToHuman(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f %s", value, units[unit]);
    }
}
