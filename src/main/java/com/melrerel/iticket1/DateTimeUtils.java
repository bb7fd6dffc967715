package com.melrerel.iticket1;

import java.util.Date;

/**
 * Day counting for the date checks of the cards and the date list.
 */
public class DateTimeUtils {

    /**
     * Whole days from startDate to endDate as a string. A started day counts as one, so two
     * seconds give "1"; the result is negative when endDate is before startDate.
     */
    public String printDifference(Date startDate, Date endDate) {
        long different = endDate.getTime() - startDate.getTime();
        long days = (long) Math.ceil(different / (double) (24 * 60 * 60 * 1000));
        return "" + days;
    }
}
