/*
 * Stand-in for the Persian date picker library's Listener (ir.hamsaa.persiandatepicker), which no
 * registry reachable here serves.
 */
package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public interface Listener {
    void onDateSelected(PersianCalendar persianCalendar);

    void onDismissed();
}
