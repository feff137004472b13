package com.syterio.DoorNarizCustomer;

import ir.hamsaa.persiandatepicker.a;

class DatePickListener implements a {
    final DatePickerClickListener dateClickListener;

    DatePickListener(DatePickerClickListener date) {
        this.dateClickListener = date;
    }

    /**
     * Writes the picked date to the button as a four-digit year and two-digit month and day. For
     * example, 999, 3, 7 becomes "0999/03/07".
     */
    @Override
    public void a(ir.hamsaa.persiandatepicker.f.a pdatum) {
        String year = String.format("%04d", pdatum.h());
        String month = String.format("%02d", pdatum.d());
        String day = String.format("%02d", pdatum.b());
        String d = year + "/" + month + "/" + day;
        dateClickListener.dateButton.setText(d);
    }

    @Override
    public void a() {

    }
}
