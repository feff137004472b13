/*
 * Builds the edit dialog for an existing request. It fills the text fields from item, asks the
 * server for work hours for one spinner, and sets up a fixed three-entry payment spinner. The
 * one-element arrays paymentType and workHour are shared: the selection listeners write into them,
 * and UpdateRequestConfirmListener reads them when the user confirms. The date button opens
 * DatePickerClickListener.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_condition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import util.StringCodec;

import retrofit2.Call;

class EditRequestClickListener implements View.OnClickListener {
    final CurrentRequestsCallback callback;
    final api_condition item;

    EditRequestClickListener(CurrentRequestsCallback callback, api_condition item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater layoutInflater = LayoutInflater.from(callback.condition);
        View addOrderListTab = layoutInflater.inflate(R.layout.dialog_showedite_order, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(callback.condition);
        alertDialogBuilder.setView(addOrderListTab);
        // Single-element arrays work as holders that several listeners share by reference. Both
        // start empty, so the confirm step treats an untouched selection as missing.
        String[] paymentType = {""};
        String[] workHour = {""};
        EditText familyInput = (EditText) addOrderListTab.findViewById(R.id.edtxt_tabone_family);
        Button dateButton = (Button) addOrderListTab.findViewById(R.id.edtxt_tabone_date);
        Spinner spinner = (Spinner) addOrderListTab.findViewById(R.id.edtxt_tabone_time);
        EditText mobileInput = ((EditText) addOrderListTab.findViewById(R.id.edtxt_tabone_mobile));
        EditText addressInput = (EditText) addOrderListTab.findViewById(R.id.edtxt_tabone_adres);
        Spinner bankSpinner = ((Spinner) addOrderListTab.findViewById(R.id.spi_tabone_bank));

        // All four fields are decoded in one try, so a failure on one field leaves that field and
        // the ones after it unset while the dialog still opens.
        try {
            addressInput.setText(StringCodec.decode(item.getPa()));
            dateButton.setText(StringCodec.decode(item.getPpd()));
            familyInput.setText(StringCodec.decode(item.getPn()));
            mobileInput.setText(StringCodec.decode(item.getPm()));
        } catch (Exception e) {
            e.printStackTrace();

        }

        Call<Object> call2 = callback.condition.api.getWorkHours();
        // The dialog is shown without waiting for this call, so workHour[0] stays empty until a
        // selection writes into it.
        call2.enqueue(new WorkHourListCallback(this, spinner, workHour));
        // Position 0 is a placeholder heading. Positions 1 and 2 match the stored codes "0" and
        // "1".
        String[] type = {"نوع پرداخت", "واریز به حساب کاربر", "کمک به اشتغال"};
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(callback.condition, android.R.layout.simple_dropdown_item_1line, type);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(dataAdapter);
        try {
            String p = StringCodec.decode(item.getTc());
            int spinnerPosition = 0;
            // Example: a decoded value of "1" selects position 2. Any other value, or a decode
            // failure, leaves the spinner at position 0.
            if (p.equals("0")) {
                spinnerPosition = 1;
            } else if (p.equals("1")) {
                spinnerPosition = 2;
            }
            bankSpinner.setSelection(spinnerPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bankSpinner.setOnItemSelectedListener(new PaymentTypeSelectListener(this, paymentType));
        dateButton.setOnClickListener(new DatePickerClickListener(this, dateButton));
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("ویرایش", new UpdateRequestConfirmListener(this, dateButton, paymentType,
                        addressInput, familyInput, mobileInput, workHour))

                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();
    }
}
