/*
 * Handles the reply to the asynchronous delete request. On a successful HTTP response (a 2xx
 * status) it shows a short toast and calls the host screen's loadBanks to rebuild the list. Any
 * other response, and any network failure, does nothing.
 */
package app.jalrabex;

import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteResponseCallback implements Callback<String> {
    final DeleteConfirmListener confirmListener;

    DeleteResponseCallback(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {

            Toast.makeText(confirmListener.clickListener.adapter.jalraBex, "با موفقیت حذف گردید", Toast.LENGTH_SHORT).show();
            confirmListener.clickListener.adapter.jalraBex.loadBanks();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }
}
