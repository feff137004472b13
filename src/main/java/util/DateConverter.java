package util;

import java.util.Calendar;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * Takes a day in the Persian calendar and gives the same day in the Gregorian calendar.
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
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
