/*
 * Handles the confirm button of the warning alert that ConfirmRequestListener shows. It closes
 * that alert and shows a blocking progress alert. When archiv reports a network, it sends
 * confirmrequestscustomers for the condition at the listener's position and hands both alerts to
 * ConfirmRequestCallback. Without a network it cancels the progress alert and shows a toast
 * instead.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_condition;

import android.graphics.Color;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import util.NetworkHelper;

class ConfirmDialogClickListener implements SweetAlertDialog.OnSweetClickListener {
    final ConfirmRequestListener confirmRequestListener;

    ConfirmDialogClickListener(ConfirmRequestListener confirmRequestListener) {
        this.confirmRequestListener = confirmRequestListener;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        // Non-cancelable, so the user cannot close it. ConfirmRequestCallback cancels it, or the
        // check below when there is no network.
        SweetAlertDialog newProgressDialog = new SweetAlertDialog(this.confirmRequestListener.archiv, SweetAlertDialog.PROGRESS_TYPE);
        newProgressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        newProgressDialog.setTitleText("لطفا صبر کنید....");
        newProgressDialog.setCancelable(false);
        newProgressDialog.show();
        new NetworkHelper();
        // The progress alert is already showing here, so each branch must end with it cancelled:
        // the callback does this after a reply, and the else branch does it at once.
        if (this.confirmRequestListener.archiv.isNetworkAvailable()) {
            // The id and cid both come from the same list entry. The dismissed warning alert is
            // passed on so the callback can reuse it as the success alert.
            this.confirmRequestListener.archiv.api.confirmrequestscustomers(((api_condition) this.confirmRequestListener.conditions.get(this.confirmRequestListener.position)).getId(), ((api_condition) confirmRequestListener.conditions.get(confirmRequestListener.position)).getCid()).enqueue(new ConfirmRequestCallback(this, newProgressDialog, sweetAlertDialog));
        } else {
            newProgressDialog.cancel();
            Toast.makeText(this.confirmRequestListener.archiv, "اتصال خود را بررسی کنید", Toast.LENGTH_SHORT).show();
        }


    }
}
