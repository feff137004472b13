/*
 * Stand-in for the Persian date picker library's PersianCalendar (ir.hamsaa.persiandatepicker),
 * which no registry reachable here serves: only the members the app calls.
 */
package ir.hamsaa.persiandatepicker.util;

import java.util.GregorianCalendar;

/**
 * A Gregorian calendar that also reads and sets its day in the Persian (Jalali) calendar.
 * Starts at today.
 */
public class PersianCalendar extends GregorianCalendar {

    public void setPersianDate(int year, int month, int day) {
        int days = daysOfPersian(year, month, day);
        int gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            gy += 100 * (--days / 36524);
            days %= 36524;
            if (days >= 365) {
                days++;
            }
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int gd = days + 1;
        int[] monthDays = {31, isLeapYear(gy) ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        while (gm < 12 && gd > monthDays[gm]) {
            gd -= monthDays[gm++];
        }
        set(gy, gm, gd);
    }

    public int getPersianYear() {
        return persian()[0];
    }

    /** 1 to 12 */
    public int getPersianMonth() {
        return persian()[1];
    }

    public int getPersianDay() {
        return persian()[2];
    }

    // Days counted from one epoch for both calendars (the 33-year-cycle arithmetic)
    private static int daysOfPersian(int year, int month, int day) {
        int y = year + 1595;
        return -355668 + 365 * y + (y / 33) * 8 + ((y % 33) + 3) / 4 + day
                + (month < 7 ? (month - 1) * 31 : (month - 7) * 30 + 186);
    }

    private int[] persian() {
        int[] before = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = get(YEAR);
        int gm = get(MONTH) + 1;
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + get(DAY_OF_MONTH) + before[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        if (days < 186) {
            return new int[]{jy, 1 + days / 31, 1 + days % 31};
        }
        return new int[]{jy, 7 + (days - 186) / 30, 1 + (days - 186) % 30};
    }
}
