/*
 * Opens a Persian-calendar date picker when the edit dialog's date button is tapped. The picker's
 * listener is given that same button, whose text UpdateRequestConfirmListener later reads as the
 * date.
 */
package com.syterio.DoorNarizCustomer;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.Date;

class DatePickerClickListener implements View.OnClickListener {
    final EditRequestClickListener editListener;
    final Button dateButton;

    DatePickerClickListener(EditRequestClickListener edit, Button button) {
        this.editListener = edit;
        this.dateButton = button;
    }

    @Override
    public void onClick(View v) {
        PersianCalendar pdatum = new PersianCalendar();
        Date now = new Date();
        pdatum.setPersianDate(now.getYear(), now.getMonth(), now.getDay());
        // The picker uses condition, reached through the edit listener's callback, as its context.
        PersianDatePickerDialog pdat = new PersianDatePickerDialog(editListener.callback.condition);
        pdat.setPositiveString("انتخاب");
        pdat.setInitDate(pdatum);
        pdat.setMaxYear(-1);
        // The picker's year range has a lower bound of 1300, and setMaxYear is given -1.
        pdat.setMinYear(1300);
        pdat.setActionTextColor(Color.GRAY);
        pdat.setListener(new DatePickListener(dateButton));
        pdat.show();


    }
}
