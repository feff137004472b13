package com.syterio.DoorNarizCustomer;

import android.app.ProgressDialog;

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
        // The progress dialog is dismissed and the list refreshed together, and only for a
        // successful response.
        if (response.isSuccessful()) {
            dialog.dismiss();
            confirmListener.editListener.callback.condition.reloadList();

        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }
}
