/*
 * Reply handler for deleting a whole request. A 2xx status reloads Condition's list through
 * confirmListener.deleteListener.callback, while a non-2xx status or a transport failure changes
 * nothing and shows no message.
 */
package com.syterio.DoorNarizCustomer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Refreshes the request list only when the delete call succeeds.
 */
class DeleteAllRequestsCallback implements Callback<String> {
    final DeleteRequestConfirmListener confirmListener;

    DeleteAllRequestsCallback(DeleteRequestConfirmListener confirm) {
        this.confirmListener = confirm;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            confirmListener.deleteListener.callback.condition.reloadList();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }
}
