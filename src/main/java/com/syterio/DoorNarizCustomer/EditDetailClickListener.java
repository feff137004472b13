/*
 * Positive button handler for the edit choice of a detail. It inflates the dialog_addsefsresh
 * layout, prefills it from the RequestDetail at the shared position and shows it as a
 * non-cancelable dialog. A stored n of -1 starts the dialog with the checkbox checked and the
 * weight field disabled. archiv.getprices is asked to fill the two spinners. The edit button hands
 * the weight field and the checkbox to EditDetailConfirmListener, which reads them only when
 * pressed.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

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

import util.StringCodec;

class EditDetailClickListener implements DialogInterface.OnClickListener {
    final RequestActionClickListener requestActionClickListener;

    EditDetailClickListener(RequestActionClickListener requestActionClickListener) {
        this.requestActionClickListener = requestActionClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        View editView = LayoutInflater.from(this.requestActionClickListener.callback.archiv).inflate(R.layout.dialog_addsefsresh, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requestActionClickListener.callback.archiv);
        builder.setView(editView);
        LinearLayout categoryLayout = (LinearLayout) editView.findViewById(R.id.lin_addsefaresh_Showkala);
        Button editConfirmButton = (Button) editView.findViewById(R.id.btn_addsefaresh_add);
        EditText descEdit = (EditText) editView.findViewById(R.id.edtxt_addsefaresh_des);
        // final so that the anonymous checkbox listener below can capture it.
        final EditText weightEdit = (EditText) editView.findViewById(R.id.edtxt_addsefaresh_vazn);
        weightEdit.setSelection(weightEdit.getText().length());
        Spinner categorySpinner = (Spinner) editView.findViewById(R.id.spi_addsefaresh_kala);
        Spinner categoryTypeSpinner = (Spinner) editView.findViewById(R.id.spi_addsefaresh_Tkala);
        final CheckBox checkBox = (CheckBox) editView.findViewById(R.id.ck);
        ProgressBar progressBar = (ProgressBar) editView.findViewById(R.id.prog_addsefares_);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is only disabled, not cleared. Text typed before checking the box
                // stays, but EditDetailConfirmListener uses -1 whenever the box is checked.
                if (checkBox.isChecked()) {
                    weightEdit.setEnabled(false);
                } else {
                    weightEdit.setEnabled(true);
                }
            }
        });

        // A decode or parse error stops the prefill where it happens, which also skips getprices,
        // and only prints the stack trace. The dialog is still built and shown.
        try {

            // Stored names are decoded before being passed to getprices as ptName and pName.
            String ptName = StringCodec.decode(((RequestDetail) this.requestActionClickListener.callback.details[0].get(this.requestActionClickListener.position)).ptname);
            String pName = StringCodec.decode(((RequestDetail) this.requestActionClickListener.callback.details[0].get(this.requestActionClickListener.position)).pname);
            // A weight of -1 means no weight was given
            if (Long.parseLong(StringCodec.decode(((RequestDetail) this.requestActionClickListener.callback.details[0].get(this.requestActionClickListener.position)).n)) == -1) {
                checkBox.setChecked(true);
                weightEdit.setEnabled(false);
            } else {
                weightEdit.setText(StringCodec.decode(((RequestDetail) this.requestActionClickListener.callback.details[0].get(this.requestActionClickListener.position)).n));
            }
            this.requestActionClickListener.callback.archiv.getprices(categoryTypeSpinner, categorySpinner, progressBar, ptName, pName, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With setCancelable(false) the dialog closes only through its two buttons, and the
        // negative one cancels without sending any request.
        builder.setCancelable(false)
                .setPositiveButton("ویرایش", new EditDetailConfirmListener(this, weightEdit, checkBox))
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
}
