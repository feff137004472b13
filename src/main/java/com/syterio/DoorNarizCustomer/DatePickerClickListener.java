package com.syterio.DoorNarizCustomer;

import android.view.View;
import android.widget.Button;

import ir.hamsaa.persiandatepicker.b;

import java.util.Date;

class DatePickerClickListener implements View.OnClickListener {
    final EditRequestClickListener editListener;
    final Button dateButton;

    DatePickerClickListener(EditRequestClickListener edit, Button button) {
        this.editListener = edit;
        this.dateButton = button;
    }

    /**
     * Opens the Persian date picker, seeded from the current Date fields. The picked value reaches
     * dateButton through DatePickListener.
     */
    @Override
    public void onClick(View v) {
        ir.hamsaa.persiandatepicker.f.a pdatum = new ir.hamsaa.persiandatepicker.f.a();
        Date now = new Date();
        pdatum.a(now.getYear(), now.getMonth(), now.getDay());
        b pdat = new b(editListener.callback.condition);
        pdat.a("انتخاب");
        pdat.a(pdatum);
        pdat.b(-1);
        pdat.c(1300);
        pdat.a(-7829368);
        pdat.a(new DatePickListener(dateButton));
        pdat.a();


    }
}
