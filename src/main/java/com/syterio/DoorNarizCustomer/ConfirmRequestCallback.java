/*
 * Handles the reply to the confirm request sent by ConfirmDialogClickListener, and every outcome
 * cancels the progress alert. A successful HTTP response whose body equals "ok" turns the earlier
 * warning alert into a success alert and asks archiv to reload its conditions. Any other body, a
 * non-successful status or a transport failure shows the same error toast instead.
 */
package com.syterio.DoorNarizCustomer;

import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ConfirmRequestCallback implements Callback<String> {
    final ConfirmDialogClickListener confirmDialogClickListener;
    final SweetAlertDialog progressDialog;
    final SweetAlertDialog alertDialog;

    ConfirmRequestCallback(ConfirmDialogClickListener confirmDialogClickListener, SweetAlertDialog progressDialog, SweetAlertDialog alertDialog) {
        this.confirmDialogClickListener = confirmDialogClickListener;
        this.progressDialog = progressDialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.cancel();
        Toast.makeText(this.confirmDialogClickListener.confirmRequestListener.archiv, "خطا در تایید ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            // Any body other than exactly "ok" counts as a failed confirmation, even with a
            // successful status.
            if (response.body().equals("ok")) {
                progressDialog.cancel();
                // Clearing the confirm listener means a tap on the reused alert no longer runs
                // ConfirmDialogClickListener and sends the confirm a second time.
                this.alertDialog
                        .setTitleText("تایید شد!")
                        .setContentText("درخواست شما با موفقیت تایید شد")
                        .setConfirmText("بستن")
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                this.confirmDialogClickListener.confirmRequestListener.archiv.reloadConditions();
            } else {
                progressDialog.cancel();
                Toast.makeText(this.confirmDialogClickListener.confirmRequestListener.archiv, "خطا در تایید ", Toast.LENGTH_SHORT).show();
            }

        } else {
            // A non-2xx status is routed to the failure path with a null throwable, which
            // onFailure never reads.
            onFailure(call, null);
        }
    }
}
