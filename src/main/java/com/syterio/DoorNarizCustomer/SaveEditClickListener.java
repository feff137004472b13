/*
 * Checks and sends the edited request when the dialog's edit button is pressed. It holds the date
 * button, the three text fields and the two one-element arrays that the spinner listeners fill. If
 * every value is present, it encodes each with StringCodec, shows a progress dialog and enqueues
 * the update call, whose reply goes to UpdateRequestCallback. Otherwise it only shows a toast.
 */
package com.syterio.DoorNarizCustomer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import util.StringCodec;

import retrofit2.Call;

class SaveEditClickListener implements DialogInterface.OnClickListener {
    final EditOrderClickListener editOrder;
    final Button dateButton;
    final String[] bankSelection;
    final EditText addressField;
    final EditText familyField;
    final EditText mobileField;
    final String[] timeSelection;

    SaveEditClickListener(EditOrderClickListener editOrderListener, Button button, String[] bankChoice, EditText address, EditText family, EditText mobile, String[] timeChoice) {
        editOrder = editOrderListener;
        dateButton = button;
        bankSelection = bankChoice;
        addressField = address;
        familyField = family;
        mobileField = mobile;
        timeSelection = timeChoice;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Text fields are compared after trim, so whitespace-only input counts as empty. An empty
        // slot in either array means its spinner sits on the placeholder.
        if (!dateButton.getText().toString().trim().equals("") && !bankSelection.equals("") &&
                !addressField.getText().toString().trim().equals("") && !familyField.getText().toString().trim().equals("") &&
                !mobileField.getText().toString().trim().equals("") && !bankSelection[0].equals("") && !timeSelection[0].equals("")) {
            // If encoding throws, the exception is printed and nothing is sent, with no toast
            // either.
            try {
                String pn = StringCodec.encode(familyField.getText().toString());
                String pm = StringCodec.encode(mobileField.getText().toString());
                String pa = StringCodec.encode(addressField.getText().toString());
                // The date is sent exactly as the button shows it: the yyyy/mm/dd text written by
                // DatePickListener, or the decoded getPpd text if no date was picked.
                String ppd = StringCodec.encode(dateButton.getText().toString());
                String ppt = StringCodec.encode(timeSelection[0]);
                String tc = StringCodec.encode(bankSelection[0]);
                ProgressDialog ai;
                ai = new ProgressDialog(editOrder.archive);
                ai.setTitle("درحال بررسی");
                ai.setMessage("لطفا صبر کنید...");
                // Not cancelable. It is dismissed when UpdateRequestCallback gets the reply or the
                // failure.
                ai.setCancelable(false);
                ai.show();
                // Arguments go in this order: the condition's id and cid, then the encoded family,
                // mobile, address, date, time and payment values.
                Call<String> repository = editOrder.archive.api.updaterequestscustomers(editOrder.condition.getId(), editOrder.condition.getCid(), pn, pm, pa, ppd, ppt, tc);
                repository.enqueue(new UpdateRequestCallback(this, ai));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(editOrder.archive, "لطفا تمام فیلد ها را پر کنید ", Toast.LENGTH_SHORT).show();
        }
    }
}
