package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import android.content.DialogInterface;

/**
 * After confirmation, asks the server to delete the detail at options.position.
 * DeleteResponseCallback updates the views on success.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final RequestOptionsListener options;

    DeleteConfirmListener(RequestOptionsListener options) {
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RequestListCallback requestList = options.requestList;
        requestList.callback.owner.api.delrequestsdetailscustomers(((RequestDetail) requestList.details[0]
                .get(options.position)).id, options.item.getRequestId(), options.item.getCustomerId())
                .enqueue(new DeleteResponseCallback(this));
    }
}
