/*
 * Checks the edit dialog and sends the updated details for the request. It reads the text fields
 * and the date button directly, and it reads the work hour and payment codes from the shared
 * holders that the selection listeners fill. Each value is encoded with StringCodec, a blocking
 * progress dialog is shown, and the update call goes out with item's id and cid.
 * EditRequestCallback receives the reply.
 */
package com.syterio.DoorNarizCustomer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import util.StringCodec;

import retrofit2.Call;

class UpdateRequestConfirmListener implements DialogInterface.OnClickListener {
    final EditRequestClickListener editListener;
    final Button dateButton;
    final String[] paymentType;
    final EditText addressInput;
    final EditText familyInput;
    final EditText mobileInput;
    final String[] workHour;

    UpdateRequestConfirmListener(EditRequestClickListener edit, Button date, String[] type,
                                 EditText addressInput, EditText familyInput, EditText mobileInput, String[] work) {
        this.editListener = edit;
        this.dateButton = date;
        this.paymentType = type;
        this.addressInput = addressInput;
        this.familyInput = familyInput;
        this.mobileInput = mobileInput;
        this.workHour = work;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A blank field, or a holder left empty because its spinner sits on the placeholder at
        // position 0, shows a toast instead of sending.
        if (dateButton.getText().toString().trim().equals("") || paymentType.equals("") ||
                addressInput.getText().toString().trim().equals("") || familyInput.getText().toString().trim().equals("") ||
                mobileInput.getText().toString().trim().equals("") || paymentType[0].equals("") || workHour[0].equals("")) {
            Toast.makeText(editListener.callback.condition, "لطفا تمام فیلد ها را پر کنید ", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The text is encoded untrimmed, even though the blank checks above used trimmed
                // text.
                String tfamilyt = StringCodec.encode(familyInput.getText().toString());
                String tmobilet = StringCodec.encode(mobileInput.getText().toString());
                String taddrest = StringCodec.encode(addressInput.getText().toString());
                String tpdatet = StringCodec.encode(dateButton.getText().toString());
                String tppt = StringCodec.encode(workHour[0]);
                String top = StringCodec.encode(paymentType[0]);
                // The progress dialog can't be cancelled. EditRequestCallback is what dismisses
                // it.
                ProgressDialog pdialog = new ProgressDialog(editListener.callback.condition);
                pdialog.setTitle("درحال بررسی");
                pdialog.setMessage("لطفا صبر کنید...");
                pdialog.setCancelable(false);
                pdialog.show();
                // id and cid come from the item the edit dialog was opened for.
                Call<String> call = editListener.callback.condition.api.updaterequestscustomers(editListener.item.getId(), editListener.item.getCid(), tfamilyt, tmobilet, taddrest, tpdatet, tppt, top);
                call.enqueue(new EditRequestCallback(this, pdialog));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
