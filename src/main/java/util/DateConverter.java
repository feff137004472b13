/*
 * An instance wraps one PersianCalendar: setDate fills it from a Persian year, month and day, and
 * the getters read it back through the standard Calendar fields, which give the Gregorian day.
 * daysBefore is static and independent of any instance: it steps a fresh calendar back and formats
 * the Persian result.
 */
package util;

import java.util.Calendar;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * Takes a day in the Persian calendar and gives the same day in the Gregorian calendar, or the
 * Persian day a number of days earlier.
 */
public class DateConverter {
    private final PersianCalendar calendar = new PersianCalendar();

    // month 1-12
    public void setDate(int year, int month, int day) {
        calendar.setPersianDate(year, month, day);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** 1 to 12 */
    public int getMonth() {
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; January's 0 becomes 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** The Persian date (yyyy/MM/dd) that many days before the given one, across month and year ends */
    public static String daysBefore(int year, int month, int day, int days) {
        PersianCalendar date = new PersianCalendar();
        date.setPersianDate(year, month, day);
        // A negative amount on DAY_OF_MONTH lets the calendar carry the change into earlier months
        // and years.
        date.add(Calendar.DAY_OF_MONTH, -days);
        // Zero padding keeps a fixed width: year 1403, month 2, day 5 becomes "1403/02/05".
        return String.format("%04d", date.getPersianYear()) + "/" + String.format("%02d", date.getPersianMonth()) + "/"
                + String.format("%02d", date.getPersianDay());
    }
}
