/*
 * Runs when the user confirms deleting a whole request. It sends the delete call with the id and
 * cid of the item held by DeleteAllRequestsClickListener and passes the asynchronous reply to
 * DeleteAllRequestsCallback.
 */
package com.syterio.DoorNarizCustomer;

import android.content.DialogInterface;

import retrofit2.Call;

class DeleteRequestConfirmListener implements DialogInterface.OnClickListener {
    final DeleteAllRequestsClickListener deleteListener;

    DeleteRequestConfirmListener(DeleteAllRequestsClickListener delete) {
        this.deleteListener = delete;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Call<String> call = deleteListener.callback.condition.api.delrequestscustomers
                (deleteListener.item.getId(), deleteListener.item.getCid());
        call.enqueue(new DeleteAllRequestsCallback(this));
    }
}
