/*
 * Handles a tap on a bank row's delete icon by showing a confirmation dialog that cannot be
 * dismissed by tapping outside it or by pressing back. The positive button passes this listener to
 * DeleteConfirmListener, which later reads its adapter and position to find the record; the
 * neutral button only cancels the dialog.
 */
package app.jalrabex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final JalraBexAdapter adapter;
    /**
     * Row index fixed when the row was bound; the confirm step looks the record up in the
     * adapter's list by this index.
     */
    final int position;

    DeleteClickListener(JalraBexAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.jalraBex);
        builder.setTitle("حذف کارت بانکی");
        String message = "آیا مطمئن به حذف هستید؟";
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("حذف", new DeleteConfirmListener(this))
                .setNeutralButton("انصراف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
