/*
 * Validates and sends an edited request detail when the edit dialog's positive button is pressed.
 * A weight is required unless the checkbox is checked, and archiv.st_notkala must not be empty;
 * each failed check shows its own toast. When both pass, it encodes the selection held on archiv
 * and works out the count, unit price and total. It then sends updaterequestsdetailscustomers and
 * hands the encoded values to EditDetailCallback, which updates the local detail on success.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import util.StringCodec;

class EditDetailConfirmListener implements DialogInterface.OnClickListener {
    final EditDetailClickListener editDetailClickListener;
    final EditText weightEdit;
    final CheckBox checkBox;

    EditDetailConfirmListener(EditDetailClickListener editDetailClickListener, EditText weightEdit, CheckBox checkBox) {
        this.editDetailClickListener = editDetailClickListener;
        this.weightEdit = weightEdit;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isValid = true;
        try {
            // Because of trim, text made only of whitespace counts as no weight.
            if (!this.weightEdit.getText().toString().trim().equals("") || this.checkBox.isChecked()) {
                isValid = true;
            } else {
                Toast.makeText(this.editDetailClickListener.requestActionClickListener.callback.archiv, "وزن تقریبی وارد نشده است", Toast.LENGTH_SHORT).show();
                isValid = false;
            }
            // Checked even after a failed weight check, so both toasts can show. A null
            // st_notkala throws into the catch, and isValid keeps the result of the weight
            // check.
            if (this.editDetailClickListener.requestActionClickListener.callback.archiv.st_notkala.equals("")) {
                Toast.makeText(this.editDetailClickListener.requestActionClickListener.callback.archiv, "نام طبقه بندی الزاما باید وارد شود ", Toast.LENGTH_SHORT).show();
                isValid = false;
            }
        } catch (Exception e) {
            e.getMessage();
        }

        if (isValid) {
            try {
                // The item and type codes and both names come from the current selection stored on
                // archiv, not from the dialog's own views.
                String encodedItemCode = StringCodec.encode(this.editDetailClickListener.requestActionClickListener.callback.archiv.st_id_notkala);
                String encodedTypeCode = StringCodec.encode(this.editDetailClickListener.requestActionClickListener.callback.archiv.rad_notkala);
                String encodedItemName = StringCodec.encode(this.editDetailClickListener.requestActionClickListener.callback.archiv.st_notkala);
                String encodedTypeName = StringCodec.encode(this.editDetailClickListener.requestActionClickListener.callback.archiv.st_kala);

                int count;
                long unitPrice;
                long totalPrice;

                // -1 marks a detail without a weight
                if (this.checkBox.isChecked()) {
                    // With count and unitPrice both -1, the total rule below gives 0.
                    count = -1;
                    unitPrice = -1;
                } else {
                    // Text that is not an int throws. The catch below then skips the call and says
                    // so.
                    count = Integer.parseInt(this.weightEdit.getText().toString());
                    // The unit price comes from archiv.dataStore.findFi, called with the entered
                    // count and archiv.id_notkala.
                    unitPrice = this.editDetailClickListener.requestActionClickListener.callback.archiv.dataStore.findFi(count, this.editDetailClickListener.requestActionClickListener.callback.archiv.id_notkala);
                }

                // Only a positive unit price is multiplied: count 20 at 15000 gives 300000, while
                // -1 or any unit price of 0 or below gives 0. unitPrice is a long, so count is
                // widened and the product is computed in long arithmetic.
                totalPrice = unitPrice > 0 ? count * unitPrice : 0;

                String encodedUnitPrice = StringCodec.encode(String.valueOf(unitPrice));
                String encodedTotalPrice = StringCodec.encode(String.valueOf(totalPrice));
                String encodedCount = StringCodec.encode(String.valueOf(count));
                String pid = ((RequestDetail) this.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailClickListener.requestActionClickListener.position)).pid;
                // rowId, rid and user are read here so EditDetailCallback can write them back onto
                // the detail unchanged.
                String rowId = ((RequestDetail) this.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailClickListener.requestActionClickListener.position)).getId();
                String rid = ((RequestDetail) this.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailClickListener.requestActionClickListener.position)).getRid();
                String user = ((RequestDetail) this.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailClickListener.requestActionClickListener.position)).getU();

                // The detail's id and u are sent as stored, and the edited values are sent
                // encoded. The order is type code, type name, item code, item name, u, count, unit
                // price and total.
                this.editDetailClickListener.requestActionClickListener.callback.archiv.api.updaterequestsdetailscustomers(((RequestDetail) this.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailClickListener.requestActionClickListener.position)).id, this.editDetailClickListener.requestActionClickListener.condition.getId(), this.editDetailClickListener.requestActionClickListener.condition.getCid(), encodedTypeCode, encodedTypeName, encodedItemCode, encodedItemName, ((RequestDetail) this.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailClickListener.requestActionClickListener.position)).u, encodedCount, encodedUnitPrice, encodedTotalPrice).enqueue(new EditDetailCallback(this, encodedItemCode, encodedTypeCode, encodedUnitPrice, encodedCount, encodedTotalPrice, encodedItemName, encodedTypeName, rowId, rid, user));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.editDetailClickListener.requestActionClickListener.callback.archiv, "خطا در انجام عملیات", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
