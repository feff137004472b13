/*
 * Runs when the delete dialog is confirmed: reads the record id of the row at the stored position
 * from the adapter's list and queues an asynchronous delete call whose result goes to
 * DeleteResponseCallback.
 */
package app.jalrabex;

import CalneVo.RguestApi;
import CalneVo.ClientApi;

import android.content.DialogInterface;

import retrofit2.Call;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RguestApi clientApi = ClientApi.getClientApi();
        // The list is indexed at confirm time, so the position must still be inside the list or
        // get throws.
        Call<String> caller = clientApi.delcustomerbank(clickListener.adapter.bankList.get(clickListener.position).getBid());
        caller.enqueue(new DeleteResponseCallback(this));
    }
}
