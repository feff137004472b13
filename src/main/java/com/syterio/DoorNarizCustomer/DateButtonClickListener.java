/*
 * Opens a Persian date picker from the edit dialog's date button. A DatePickListener writes the
 * picked date back onto that same button, where SaveEditClickListener reads it on save.
 */
package com.syterio.DoorNarizCustomer;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.Date;

class DateButtonClickListener implements View.OnClickListener {
    final EditOrderClickListener editOrder;
    final Button dateButton;

    DateButtonClickListener(EditOrderClickListener editOrderListener, Button button) {
        editOrder = editOrderListener;
        dateButton = button;
    }

    public void onClick(View view) {
        PersianCalendar initDate = new PersianCalendar();
        Date d = new Date();
        initDate.setPersianDate(d.getYear(), d.getMonth(), d.getDay());
        PersianDatePickerDialog picker = new PersianDatePickerDialog(editOrder.archive);
        picker.setPositiveString("انتخاب");
        picker.setInitDate(initDate);
        picker.setMaxYear(-1);
        // Years before 1300 cannot be chosen in the picker.
        picker.setMinYear(1300);
        picker.setActionTextColor(Color.GRAY);
        // Each click gets its own DatePickListener bound to this dialog's button, so the date
        // lands on the dialog that opened the picker.
        picker.setListener(new DatePickListener(dateButton));
        picker.show();
    }
}
