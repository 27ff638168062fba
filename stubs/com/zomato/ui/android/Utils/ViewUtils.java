// Stand-in for the maker's library class com.zomato.ui.android.Utils.ViewUtils.
package com.zomato.ui.android.Utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class ViewUtils {
    public static void setRippleBackground(View v, int color, Context c) {
        int ripple = Color.argb(64, 0, 0, 0);
        v.setBackground(new RippleDrawable(ColorStateList.valueOf(ripple), new ColorDrawable(color), null));
    }

    public static String capitalize(String s, char[] delimiters) {
        if (s == null) return null;
        char[] out = s.toCharArray();
        boolean next = true;
        for (int i = 0; i < out.length; i++) {
            if (next) out[i] = Character.toUpperCase(out[i]);
            next = false;
            for (char d : delimiters) if (out[i] == d) next = true;
        }
        return new String(out);
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /** The English name of day (Calendar.DAY_OF_WEEK): "Monday" when full, else "Mon". */
    public static String getDayName(boolean full, int day) {
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.ENGLISH);
        return (full ? symbols.getWeekdays() : symbols.getShortWeekdays())[day];
    }
}
