/*
 * Opens the dialog for adding one item to an existing request. It links the no-weight checkbox to
 * the weight field, asks condition to fill the two spinners through loadPrices, and attaches
 * AddRequestClickListener to the add button. lists and item are kept so that listener can check
 * lists[0] for duplicates and send item's id and cid.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_condition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import java.util.List;

class ShowAddDialogListener implements View.OnClickListener {
    final CurrentRequestsCallback callback;
    /**
     * Raw array of List. Only lists[0] is read, and AddRequestClickListener casts its entries to
     * RequestDetail.
     */
    final List[] lists;
    final api_condition item;

    ShowAddDialogListener(CurrentRequestsCallback callback, List[] lists, api_condition item) {
        this.callback = callback;
        this.lists = lists;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater layoutInflater = LayoutInflater.from(callback.condition);
        View addOrderListTab = layoutInflater.inflate(R.layout.dialog_addsefsresh, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(callback.condition);
        alertDialogBuilder.setView(addOrderListTab);
        LinearLayout showKala = (LinearLayout) addOrderListTab.findViewById(R.id.lin_addsefaresh_Showkala);
        Button addkala = (Button) addOrderListTab.findViewById(R.id.btn_addsefaresh_add);
        EditText des = (EditText) addOrderListTab.findViewById(R.id.edtxt_addsefaresh_des);
        EditText vaznInput = (EditText) addOrderListTab.findViewById(R.id.edtxt_addsefaresh_vazn);
        // Moves the cursor to the end of any text already in the weight field.
        vaznInput.setSelection(vaznInput.getText().length());
        Spinner kala = (Spinner) addOrderListTab.findViewById(R.id.spi_addsefaresh_kala);
        Spinner tkala = (Spinner) addOrderListTab.findViewById(R.id.spi_addsefaresh_Tkala);
        CheckBox ck = (CheckBox) addOrderListTab.findViewById(R.id.ck);
        // Ticking the box disables the weight field, and AddRequestClickListener then sends -1 for
        // weight and price instead of reading the field.
        ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck.isChecked()) {
                    vaznInput.setEnabled(false);
                } else {
                    vaznInput.setEnabled(true);
                }

            }
        });

        ProgressBar progressbar = (ProgressBar) addOrderListTab.findViewById(R.id.prog_addsefares_);
        // The add button later reads selectedSpinnerText, selectedItemText and the other values
        // from condition, not from these spinners.
        callback.condition.loadPrices(tkala, kala, progressbar, "", "", false);
        // Back presses and taps outside can't dismiss the dialog; only the two buttons close it.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("افزودن", new AddRequestClickListener(this, vaznInput, ck))
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();
    }
}
