package com.melrerel.iticket1;

import android.text.TextUtils;

/**
 * Turns a "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" string into a display string in the language
 * held by MainActivity.globalLanguage, with the month names of HumanDateClock.
 */
public class HumanDate {

    // "2019-03-07 18:30:00" gives "07 martie, 2019, 18:30" (ro), "07 марта, 2019, 18:30" (ru) or
    // "March 07, 2019, 18:30" (en); "1990-3-5" gives "05 martie, 1990".
    public static String returnDate(String date) {
        return returnDate(date, true);
    }

    /**
     * Month and day may come without a leading zero (Profil's date picker). The time, when the
     * string has one, is added as HH:mm only if withTime is set. A language other than "ru",
     * "ro" or "en", or a string that is not a date, gives "".
     */
    static String returnDate(String date, boolean withTime) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String formatted = "";
        try {
            String[] parts = date.trim().split(" ");
            String[] ymd = parts[0].split("-");
            int month = Integer.parseInt(ymd[1]) - 1;
            String day = ymd[2].length() == 1 ? "0" + ymd[2] : ymd[2];
            if (MainActivity.globalLanguage.equals("ru")) {
                formatted = day + " " + HumanDateClock.calendRu[month] + ", " + ymd[0];
            }
            if (MainActivity.globalLanguage.equals("ro")) {
                formatted = day + " " + HumanDateClock.calendRo[month] + ", " + ymd[0];
            }
            if (MainActivity.globalLanguage.equals("en")) {
                formatted = HumanDateClock.calendEn[month] + " " + day + ", " + ymd[0];
            }
            if (withTime && !formatted.equals("") && parts.length > 1 && parts[1].length() >= 5) {
                formatted += ", " + parts[1].substring(0, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            formatted = "";
        }
        return formatted;
    }
}
