/*
 * On confirmation, sends the delete call for the condition's getId and getCid through the
 * archive's api. The reply goes to DeleteRequestCallback, which reads back through this listener.
 */
package com.syterio.DoorNarizCustomer;

import android.content.DialogInterface;

import retrofit2.Call;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteAllClickListener deleteAll;

    DeleteConfirmListener(DeleteAllClickListener deleteAllListener) {
        deleteAll = deleteAllListener;
    }

    public void onClick(DialogInterface dialog, int id) {
        Call<String> repositories = deleteAll.archive.api.delrequestscustomers(deleteAll.condition.getId(), deleteAll.condition.getCid());
        repositories.enqueue(new DeleteRequestCallback(this));
    }
}
