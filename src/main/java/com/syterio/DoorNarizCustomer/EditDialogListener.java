/*
 * Opens the edit dialog for one request row, prefilled from that row's RequestDetail. The checkbox
 * and the weight field are linked so that a checked box blocks typing. The row's decoded n either
 * checks the box or fills the field, and the decoded ptname and pname go with both spinners and
 * the progress bar to the Condition screen's loadPrices. The confirm button passes the same weight
 * field and checkbox to EditConfirmListener, which checks the input and sends the update.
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

class EditDialogListener
    implements DialogInterface.OnClickListener
{

    final RequestOptionsListener requestOptionsListener;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The Condition screen is the Context both for inflating the layout and for the builder.
        View view = LayoutInflater.from(requestOptionsListener.requestListCallback.conditionListCallback.condition).inflate(R.layout.dialog_addsefsresh, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requestOptionsListener.requestListCallback.conditionListCallback.condition);
        builder.setView(view);
        LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.lin_addsefaresh_Showkala);
        Button button = (Button)view.findViewById(R.id.btn_addsefaresh_add);
        final EditText edtxt_addsefaresh_des = (EditText)view.findViewById(R.id.edtxt_addsefaresh_des);
        final EditText weight = (EditText)view.findViewById(R.id.edtxt_addsefaresh_vazn);
        weight.setSelection(weight.getText().length());
        Spinner spinner1 = (Spinner)view.findViewById(R.id.spi_addsefaresh_kala);
        Spinner spinner2 = (Spinner)view.findViewById(R.id.spi_addsefaresh_Tkala);
        final CheckBox ckb = (CheckBox)view.findViewById(R.id.ck);
        final ProgressBar progbar = (ProgressBar)view.findViewById(R.id.prog_addsefares_);
        // Keeps the weight field enabled exactly when the box is unchecked. EditConfirmListener
        // reads these same two views when the dialog is confirmed.
        ckb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view1)
            {
                EditText edittext = weight;
                boolean flag;
                if(ckb.isChecked())
                    flag = false;
                else
                    flag = true;
                edittext.setEnabled(flag);
            }
        });
        try
        {
            // The row is found through requestOptionsListener.index in the shared lists[0], the
            // position refreshed when the options button was clicked.
            String s = StringCodec.decode(((RequestDetail)requestOptionsListener.requestListCallback.lists[0].get(requestOptionsListener.index)).ptname);
            String s1 = StringCodec.decode(((RequestDetail)requestOptionsListener.requestListCallback.lists[0].get(requestOptionsListener.index)).pname);
            // -1 stands for an unknown weight
            if(Long.parseLong(StringCodec.decode(((RequestDetail)requestOptionsListener.requestListCallback.lists[0].get(requestOptionsListener.index)).n)) == -1L)
            {
                ckb.setChecked(true);
                weight.setEnabled(false);
            } else
            {
                weight.setText(StringCodec.decode(((RequestDetail)requestOptionsListener.requestListCallback.lists[0].get(requestOptionsListener.index)).n));
            }
            // This runs only if all the decoding and parsing above succeed. A value of n that
            // fails to parse skips it and leaves the field empty and the box unchecked.
            requestOptionsListener.requestListCallback.conditionListCallback.condition.loadPrices(spinner2, spinner1, progbar, s, s1, true);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // only a button closes it. The positive button reads the weight field and checkbox as they
        // stand at the moment it is pressed.
        builder.setCancelable(false).setPositiveButton("\u0648\u06cc\u0631\u0627\u06cc\u0634", new EditConfirmListener(this, weight, ckb)).setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialoginterface, int k)
            {
                dialoginterface.cancel();
            }
        });
        AlertDialog alertdialog = builder.create();
        alertdialog.show();
    }

    EditDialogListener(RequestOptionsListener requestoptionslistener)
    {
        requestOptionsListener = requestoptionslistener;
    }
}
