package com.melrerel.iticket1;

/**
 * The date of an event on the catalogue cards and in the date list: day, month name and year in
 * the language held by MainActivity.globalLanguage, without the time.
 */
public class FrontHumanDate {

    // "2019-03-07 18:30:00" gives "07 martie, 2019" (ro), "07 марта, 2019" (ru) or
    // "March 07, 2019" (en).
    public static String returnDate(String date) {
        return HumanDate.returnDate(date, false);
    }
}
