/*
 * Handles the server's reply to the add-item request sent by AddRequestClickListener. On a
 * successful HTTP response it goes back through the listener chain and has condition reload its
 * list.
 */
package com.syterio.DoorNarizCustomer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AddRequestCallback implements Callback<String> {
    final AddRequestClickListener clickListener;

    AddRequestCallback(AddRequestClickListener click) {
        this.clickListener = click;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            clickListener.showListener.callback.condition.reloadList();

        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }
}
