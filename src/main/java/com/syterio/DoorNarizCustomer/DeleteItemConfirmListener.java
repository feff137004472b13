/*
 * Sends the delete call for one request detail when the dialog button it is attached to is
 * pressed; the which argument is not read.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import android.content.DialogInterface;

/**
 * After confirmation, asks the server to delete the detail at options.index.
 * DeleteResponseCallback updates the views on success.
 */
class DeleteItemConfirmListener implements DialogInterface.OnClickListener {
    final RequestOptionsListener options;

    DeleteItemConfirmListener(RequestOptionsListener options) {
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RequestListCallback requestList = options.requestListCallback;
        // The detail id is read from lists[0] at options.index at tap time, together with the
        // parent's id and getCid, so that entry must still be at that index.
        requestList.conditionListCallback.condition.api.delrequestsdetailscustomers(((RequestDetail) requestList.lists[0]
                .get(options.index)).id, options.apiCondition.getId(), options.apiCondition.getCid())
                .enqueue(new DeleteResponseCallback(this));
    }
}
