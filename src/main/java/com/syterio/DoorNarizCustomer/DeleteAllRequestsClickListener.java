/*
 * Asks the user to confirm deleting the whole request held in item before anything is sent. Yes
 * goes to DeleteRequestConfirmListener, which sends the delete call using this listener's item. No
 * only cancels the dialog.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_condition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

class DeleteAllRequestsClickListener implements View.OnClickListener {
    final CurrentRequestsCallback callback;
    final api_condition item;

    DeleteAllRequestsClickListener(CurrentRequestsCallback callback, api_condition item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(callback.condition);
        LayoutInflater layoutInflater = callback.condition.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.titeldialog, null);

        builder.setMessage("حذف درخواست").setTitle("حذف کل درخواست").setCustomTitle(view);
        // This second setMessage replaces the first one, so only the confirmation question is
        // shown. Because cancelable is false, only the two buttons can close the dialog.
        builder.setMessage("آیا مطمئن هستید؟")
                .setCancelable(false)
                .setPositiveButton("بله", new DeleteRequestConfirmListener(this))
                .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        AlertDialog title = builder.create();
        title.setTitle("حذف کل درخواست ");

        title.show();

    }
}
