/*
 * Asks for confirmation before deleting the whole request held in condition. A yes hands off to
 * DeleteConfirmListener, which reaches archive and condition back through this listener to send
 * the delete call; a no just cancels the dialog.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_condition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

class DeleteAllClickListener implements View.OnClickListener {
    final Archiv archive;
    final api_condition condition;

    DeleteAllClickListener(Archiv archiv, api_condition apiCondition) {
        archive = archiv;
        condition = apiCondition;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(archive);
        LayoutInflater inflater = archive.getLayoutInflater();
        // The inflated titeldialog layout replaces the text title via setCustomTitle, and this
        // first message is overwritten by the second setMessage below.
        View dialogLayout = inflater.inflate(R.layout.titeldialog, null);
        builder.setMessage("حذف درخواست")
                .setTitle("حذف کل درخواست")
                .setCustomTitle(dialogLayout);
        builder.setMessage("آیا مطمئن هستید؟")
                .setCancelable(false)
                .setPositiveButton("بله", new DeleteConfirmListener(this))
                .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("حذف کل درخواست ");
        alert.show();
    }
}
