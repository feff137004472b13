/*
 * Reply handler for editing a request. The ProgressDialog is dismissed on every path. A 2xx status
 * reloads Condition's list, and anything else shows a connection-error toast. The activity is
 * reached through confirmListener.editListener.callback.condition.
 */
package com.syterio.DoorNarizCustomer;

import android.app.ProgressDialog;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EditRequestCallback implements Callback<String> {
    final UpdateRequestConfirmListener confirmListener;
    final ProgressDialog dialog;

    EditRequestCallback(UpdateRequestConfirmListener confirmList, ProgressDialog dia) {
        this.confirmListener = confirmList;
        this.dialog = dia;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The list is refreshed only for a successful response; any other one is handled as a
        // failure.
        if (response.isSuccessful()) {
            dialog.dismiss();
            confirmListener.editListener.callback.condition.reloadList();

        } else {
            // onFailure never reads the Throwable, so null is passed here.
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        dialog.dismiss();
        Toast.makeText(confirmListener.editListener.callback.condition, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
    }
}
