/*
 * Ends the edit save. The progress dialog from SaveEditClickListener is dismissed on every
 * outcome. Success reloads the archive's conditions, while an unsuccessful response is handled
 * like a failure and shows an error toast.
 */
package com.syterio.DoorNarizCustomer;

import android.app.ProgressDialog;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpdateRequestCallback implements Callback<String> {
    final SaveEditClickListener saveEdit;
    final ProgressDialog progress;

    UpdateRequestCallback(SaveEditClickListener saveEditListener, ProgressDialog dialog) {
        saveEdit = saveEditListener;
        progress = dialog;
    }

    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            progress.dismiss();
            saveEdit.editOrder.archive.reloadConditions();
        } else {
            // Passing null as the Throwable works because onFailure never reads it.
            onFailure(call, null);
        }
    }

    public void onFailure(Call<String> call, Throwable t) {
        progress.dismiss();
        Toast.makeText(saveEdit.editOrder.archive, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
    }
}
