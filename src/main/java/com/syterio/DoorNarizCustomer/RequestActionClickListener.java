/*
 * Click handler for one detail row's button. It finds the row's current index in the shared
 * details list and shows a dialog that cannot be dismissed by back or outside touch. The dialog
 * offers edit, delete and dismiss. Edit and delete go to EditDetailClickListener and
 * DeleteDetailClickListener, which receive this listener and with it the item, position, condition
 * and row views.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;
import Ralrotec.api_condition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class RequestActionClickListener implements View.OnClickListener {
    final ConditionListCallback callback;
    final TextView feeView;
    final TextView nameView;
    /**
     * Not final: onClick overwrites it with the item's current index before the dialog opens.
     */
    int position;
    final RequestDetail item;
    final api_condition condition;
    final TextView totalFeeView;
    final TextView weightView;

    RequestActionClickListener(ConditionListCallback callback, int i, api_condition api_condition, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.callback = callback;
        this.position = i;
        // The item is captured by reference at construction, so later lookups find this object
        // even after the list shifts.
        this.item = (RequestDetail) callback.details[0].get(i);
        this.condition = api_condition;
        this.weightView = textView;
        this.nameView = textView2;
        this.totalFeeView = textView3;
        this.feeView = textView4;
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
