/*
 * Builds and shows the dialog for editing one request, fills its fields from the condition and
 * wires the helpers that fill and track the rest. Two one-element arrays carry the chosen payment
 * code and work hour. BankSpinnerListener and TimeSpinnerListener write slot 0, and
 * SaveEditClickListener reads both when the edit button is pressed. The time spinner gets its
 * items only when WorkHoursCallback answers, so that part of the dialog can fill in after it is
 * shown.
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

class EditOrderClickListener implements View.OnClickListener {
    final Archiv archive;
    final api_condition condition;

    EditOrderClickListener(Archiv archiv, api_condition apiCondition) {
        archive = archiv;
        condition = apiCondition;
    }

    public void onClick(View view) {
        LayoutInflater inflater = LayoutInflater.from(archive);
        View subView = inflater.inflate(R.layout.dialog_showedite_order, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(archive);
        dialogBuilder.setView(subView);
        // Arrays rather than plain strings, so the listener classes can change the value
        // SaveEditClickListener sees. Both start empty, which fails the save check until a choice
        // is made.
        final String[] PayMethodArray = {""};
        final String[] WhOfDayArray = {""};
        final EditText PnText = (EditText) subView.findViewById(R.id.edtxt_tabone_family);
        final Button btnppd = (Button) subView.findViewById(R.id.edtxt_tabone_date);
        final Spinner spi_edtxt_tabone_time = (Spinner) subView.findViewById(R.id.edtxt_tabone_time);
        final EditText txt_edtxt_tabone_mobile = (EditText) subView.findViewById(R.id.edtxt_tabone_mobile);
        final EditText txt_edtxt_tabone_adres = (EditText) subView.findViewById(R.id.edtxt_tabone_adres);
        final Spinner spi_edtxt_tabone_bank = (Spinner) subView.findViewById(R.id.spi_tabone_bank);
        // All four fields share one try, so a decode failure is printed and leaves the remaining
        // fields of this block unfilled.
        try {
            txt_edtxt_tabone_adres.setText(StringCodec.decode(condition.getPa()));
            btnppd.setText(StringCodec.decode(condition.getPpd()));
            PnText.setText(StringCodec.decode(condition.getPn()));
            txt_edtxt_tabone_mobile.setText(StringCodec.decode(condition.getPm()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asynchronous: the time spinner gets its items and the stored time preselected only
        // inside WorkHoursCallback.
        Call<Object> repositories1 = archive.api.getWorkHours();
        repositories1.enqueue(new WorkHoursCallback(this, spi_edtxt_tabone_time, WhOfDayArray));
        // Index 0 is a placeholder, and indices 1 and 2 stand for the payment codes "0" and "1",
        // matching BankSpinnerListener.
        String[] choicePaymentArray = {"نوع پرداخت", "واریز به حساب کاربر", "کمک به اشتغال"};
        ArrayAdapter bankAdapter = new ArrayAdapter(archive, android.R.layout.simple_dropdown_item_1line, choicePaymentArray);
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spi_edtxt_tabone_bank.setAdapter(bankAdapter);
        try {
            String bank = StringCodec.decode(condition.getTc());
            ArrayAdapter bank1 = (ArrayAdapter) (spi_edtxt_tabone_bank.getAdapter());
            // Example: a stored getTc of "1" selects position 2. Any other value, including an
            // empty one, selects the placeholder.
            if (bank.equals("0")) {
                spi_edtxt_tabone_bank.setSelection(1);
            } else if (bank.equals("1")) {
                spi_edtxt_tabone_bank.setSelection(2);
            } else {
                spi_edtxt_tabone_bank.setSelection(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // PayMethodArray is written only through this listener; setSelection above does not fill
        // it by itself.
        spi_edtxt_tabone_bank.setOnItemSelectedListener(new BankSpinnerListener(this, PayMethodArray));
        btnppd.setOnClickListener(new DateButtonClickListener(this, btnppd));
        // Cancelling just closes the dialog. The edit button passes every field view and both
        // arrays to SaveEditClickListener, which checks and sends them.
        dialogBuilder.setCancelable(false).setPositiveButton("ویرایش", new SaveEditClickListener(this, btnppd, PayMethodArray, txt_edtxt_tabone_adres, PnText, txt_edtxt_tabone_mobile, WhOfDayArray)).setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog mylertDialog = dialogBuilder.create();
        mylertDialog.show();
    }
}
