package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;
import Ralrotec.api_condition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the edit/delete dialog for one detail row. It keeps the row's position, condition and
 * views so the edit and delete handlers, which receive this listener, can reach them.
 */
class RequestActionClickListener implements View.OnClickListener {
    final ConditionListCallback callback;
    final TextView feeView;
    final TextView nameView;
    int position;
    final RequestDetail item;
    final api_condition condition;
    final TextView totalFeeView;
    final TextView weightView;

    RequestActionClickListener(ConditionListCallback callback, int position, api_condition condition, TextView weightView, TextView nameView, TextView totalFeeView, TextView feeView) {
        this.callback = callback;
        this.position = position;
        this.item = (RequestDetail) callback.details[0].get(position);
        this.condition = condition;
        this.weightView = weightView;
        this.nameView = nameView;
        this.totalFeeView = totalFeeView;
        this.feeView = feeView;
    }

    @Override
    public void onClick(View v) {
        // Rows above may have been deleted since this row was built.
        this.position = this.callback.details[0].indexOf(this.item);
        LayoutInflater inflater = this.callback.archiv.getLayoutInflater();
        View titleView = inflater.inflate(R.layout.titeldialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.callback.archiv);
        ((AlertDialog.Builder) ((AlertDialog.Builder) builder.setMessage("").setTitle("ریز درخواست")).setCustomTitle(titleView)).setMessage("ویرایش و حذف ریز در خواست ها").setCancelable(false).setPositiveButton("ویرایش", new EditDetailClickListener(this)).setNegativeButton("حذف", new DeleteDetailClickListener(this)).setNeutralButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setTitle("حذف کل درخواست ");
        dialog.show();
    }
}
