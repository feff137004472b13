/*
 * Handles the reply to an accept request sent after confirmation. Success turns the confirm dialog
 * into a success message and reloads Condition's list, while each error path only cancels the
 * progress dialog and shows a toast. The activity is reached through
 * clickListener.dialogListener.listCallback.condition.
 */
package com.syterio.DoorNarizCustomer;

import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the confirm request. Every path cancels the progress dialog first. Only a
 * successful response whose body is exactly "ok" counts as confirmed. Any other body, a non-2xx
 * status and a transport failure all show the same error toast.
 */
class AcceptRequestCallback implements Callback<String> {
    final ConfirmClickListener clickListener;
    final SweetAlertDialog progressDialog;
    /**
     * Only the success path changes confirmDialog; the error paths leave it untouched.
     */
    final SweetAlertDialog confirmDialog;

    AcceptRequestCallback(ConfirmClickListener confirmClickListener1, SweetAlertDialog sweetAlertDialog, SweetAlertDialog sweetAlertDialog2) {
        clickListener = confirmClickListener1;
        progressDialog = sweetAlertDialog;
        confirmDialog = sweetAlertDialog2;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // The Throwable is not read, so the toast is the same whatever the cause was.
        progressDialog.cancel();
        Toast.makeText(clickListener.dialogListener.listCallback.condition, "خطا در تایید ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            String receivedMsg = response.body();
            // The comparison is exact and case-sensitive, so a body of "OK", or "ok" with a
            // trailing newline, is treated as an error.
            if (receivedMsg.equals("ok")) {
                progressDialog.cancel();
                confirmDialog.setTitleText("تایید شد!");
                confirmDialog.setContentText("درخواست شما با موفقیت تایید شد");
                confirmDialog.setConfirmText("بستن");
                // With the listener cleared, pressing the button no longer sends the confirm
                // request again.
                confirmDialog.setConfirmClickListener(null);
                // The dialog switches to the success type in place instead of being closed and
                // replaced.
                confirmDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                // Reloading the list lets the row show its new status.
                clickListener.dialogListener.listCallback.condition.reloadList();
            } else {
                progressDialog.cancel();
                Toast.makeText(clickListener.dialogListener.listCallback.condition, "خطا در تایید ", Toast.LENGTH_SHORT).show();
            }
        } else {
            progressDialog.cancel();
            Toast.makeText(clickListener.dialogListener.listCallback.condition, "خطا در تایید ", Toast.LENGTH_SHORT).show();
        }
    }
}
