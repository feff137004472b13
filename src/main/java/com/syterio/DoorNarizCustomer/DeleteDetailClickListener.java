/*
 * Positive button handler of the delete confirmation. It sends delrequestsdetailscustomers with
 * the id of the detail at the shared position in details[0], plus the id and cid of the condition
 * that owns it. DeleteDetailCallback updates the panel when the reply arrives.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import android.content.DialogInterface;

class DeleteDetailClickListener implements DialogInterface.OnClickListener {
    final RequestActionClickListener requestActionClickListener;

    DeleteDetailClickListener(RequestActionClickListener requestActionClickListener) {
        this.requestActionClickListener = requestActionClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RequestActionClickListener requestActionClickListener = this.requestActionClickListener;
        ConditionListCallback conditionListCallback = requestActionClickListener.callback;
        conditionListCallback.archiv.api.delrequestsdetailscustomers(((RequestDetail) conditionListCallback.details[0].get(requestActionClickListener.position)).id, this.requestActionClickListener.condition.getId(), this.requestActionClickListener.condition.getCid()).enqueue(new DeleteDetailCallback(this));
    }
}
