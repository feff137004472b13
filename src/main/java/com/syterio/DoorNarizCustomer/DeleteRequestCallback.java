/*
 * Handles the reply to the delete call: a successful response reloads the archive's conditions, so
 * the request leaves the list. An unsuccessful response or a failure changes nothing and shows
 * nothing.
 */
package com.syterio.DoorNarizCustomer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteRequestCallback implements Callback<String> {
    final DeleteConfirmListener deleteConfirm;

    DeleteRequestCallback(DeleteConfirmListener confirmListener) {
        deleteConfirm = confirmListener;
    }

    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            deleteConfirm.deleteAll.archive.reloadConditions();
        }
    }

    public void onFailure(Call<String> call, Throwable t) {
    }
}
