package com.syterio.DoorNarizCustomer;

import ir.hamsaa.persiandatepicker.a;

class DatePickListener implements a {
    final DateButtonClickListener dateButtonListener;

    DatePickListener(DateButtonClickListener listener) {
        dateButtonListener = listener;
    }

    public void a() {
    }

    // Writes the picked date to the button as yyyy/mm/dd
    public void a(ir.hamsaa.persiandatepicker.f.a date) {
        // Zero-padding keeps fixed widths, so values 987, 7 and 9 give "0987/07/09".
        String h = String.format("%04d", date.h());
        String m = String.format("%02d", date.d());
        String d = String.format("%02d", date.b());
        dateButtonListener.dateButton.setText(h + "/" + m + "/" + d);
    }
}
