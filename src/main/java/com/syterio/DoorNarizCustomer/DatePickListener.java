package com.syterio.DoorNarizCustomer;

import android.widget.Button;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * Writes the picked date to the date button of the edit dialog that opened the picker: Archiv's
 * (DateButtonClickListener) or Condition's (DatePickerClickListener).
 */
class DatePickListener implements Listener {
    final Button dateButton;

    DatePickListener(Button dateButton) {
        this.dateButton = dateButton;
    }

    public void onDismissed() {
    }

    // Writes the picked date to the button as yyyy/mm/dd
    public void onDateSelected(PersianCalendar date) {
        // Zero-padding keeps fixed widths, so values 987, 7 and 9 give "0987/07/09".
        String h = String.format("%04d", date.getPersianYear());
        String m = String.format("%02d", date.getPersianMonth());
        String d = String.format("%02d", date.getPersianDay());
        dateButton.setText(h + "/" + m + "/" + d);
    }
}
