package com.syterio.DoorNarizCustomer;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import ir.hamsaa.persiandatepicker.b;
import ir.hamsaa.persiandatepicker.f.a;

import java.util.Date;

class DateButtonClickListener implements View.OnClickListener {
    final EditOrderClickListener editOrder;
    final Button dateButton;

    DateButtonClickListener(EditOrderClickListener editOrderListener, Button button) {
        editOrder = editOrderListener;
        dateButton = button;
    }

    /**
     * Opens the date picker seeded from the current Date. DatePickListener writes the result to
     * the button.
     */
    public void onClick(View view) {
        a initDate = new a();
        Date d = new Date();
        // Date.getYear() counts years since 1900 and getMonth() counts from 0. getDay() yields the
        // weekday, with 0 for Sunday, not the day of the month.
        initDate.a(d.getYear(), d.getMonth(), d.getDay());
        b picker = new b(editOrder.archive);
        picker.a("انتخاب");
        picker.a(initDate);
        picker.b(-1);
        picker.c(1300);
        picker.a(Color.GRAY);
        picker.a(new DatePickListener(dateButton));
        picker.a();
    }
}
