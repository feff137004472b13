/*
 * Confirm handler for the accept prompt: it closes the prompt and shows a progress dialog on the
 * activity reached through dialogListener.listCallback.condition. When online it enqueues
 * confirmrequestscustomers for the item's id and cid; offline it cancels the progress dialog and
 * shows a toast.
 */
package com.syterio.DoorNarizCustomer;

import android.graphics.Color;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import util.CipherUtil;

import retrofit2.Call;

class ConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {
    final AcceptDialogClickListener dialogListener;

    ConfirmClickListener(AcceptDialogClickListener confirmDialogClickListener1) {
        dialogListener = confirmDialogClickListener1;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.dismissWithAnimation();
        SweetAlertDialog pDialog = new SweetAlertDialog(dialogListener.listCallback.condition, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("لطفا صبر کنید....");
        // Not cancelable, so the dialog stays up until AcceptRequestCallback or the offline
        // branch below cancels it.
        pDialog.setCancelable(false);
        pDialog.show();
        new CipherUtil();
        if (dialogListener.listCallback.condition.isOnline()) {
            Call<String> call = dialogListener.listCallback.condition.api.confirmrequestscustomers(dialogListener.item.getId(), dialogListener.item.getCid());
            // AcceptRequestCallback receives this listener and both dialogs, since the user cannot
            // cancel the progress dialog.
            call.enqueue(new AcceptRequestCallback(ConfirmClickListener.this, pDialog, sDialog));
        } else {
            pDialog.cancel();
            Toast.makeText(dialogListener.listCallback.condition, "اتصال خود را بررسی کنید", Toast.LENGTH_SHORT).show();
        }
    }
}
