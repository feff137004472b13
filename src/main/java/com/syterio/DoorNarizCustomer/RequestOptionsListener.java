/*
 * Handles one request row's options button by opening a dialog with edit, delete and cancel
 * buttons. It keeps the RequestDetail it was built for and, on each click, looks up that object's
 * current position in the shared lists[0]. The position is stored in index, which
 * EditDialogListener and EditConfirmListener read through this listener.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;
import Ralrotec.api_condition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

class RequestOptionsListener implements View.OnClickListener {
    final RequestListCallback requestListCallback;
    /**
     * Starts as the build-time position and is overwritten on every click, so it is current only
     * while a dialog opened from here is in use.
     */
    int index;
    /**
     * Taken from lists[0] at construction. indexOf compares it using RequestDetail's equals and
     * gives -1 if it is no longer in the list.
     */
    final RequestDetail item;
    final api_condition apiCondition;
    /**
     * The row's views, passed in by RequestListCallback and reachable by the listeners that
     * receive this object.
     */
    final TextView weightView;
    final TextView nameView;
    final TextView totalView;
    final TextView priceView;

    @Override
    public void onClick(View view)
    {
        // Rows above may have been deleted since this row was built.
        index = requestListCallback.lists[0].indexOf(item);
        android.view.LayoutInflater layoutinflater = requestListCallback.conditionListCallback.condition.getLayoutInflater();
        View view1 = layoutinflater.inflate(R.layout.titeldialog, null);
        // The Condition screen is the dialog's Context. The custom title view takes the place of
        // the text title, and the second setMessage call replaces the first.
        AlertDialog.Builder builder = new AlertDialog.Builder(requestListCallback.conditionListCallback.condition);
        builder.setMessage("").setTitle("\u0631\u06cc\u0632 \u062f\u0631\u062e\u0648\u0627\u0633\u062a").setCustomTitle(view1);
        builder.setMessage("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0648 \u062d\u0630\u0641 \u0631\u06cc\u0632 \u062f\u0631 \u062e\u0648\u0627\u0633\u062a \u0647\u0627").setCancelable(false).setPositiveButton("\u0648\u06cc\u0631\u0627\u06cc\u0634", new EditDialogListener(this)).setNegativeButton("\u062d\u0630\u0641", new DeleteItemConfirmListener(this)).setNeutralButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialoginterface, int i)
            {
                dialoginterface.cancel();
            }
        });
        // The positive button opens the edit dialog, the negative one goes to
        // DeleteItemConfirmListener, and the neutral one cancels. Because setCancelable is false,
        // only a button closes the dialog.
        AlertDialog alertdialog = builder.create();
        alertdialog.setTitle("\u062d\u0630\u0641 \u06a9\u0644 \u062f\u0631\u062e\u0648\u0627\u0633\u062a ");
        alertdialog.show();
    }

    RequestOptionsListener(RequestListCallback requestlistcallback, int i, api_condition api_condition1, TextView textview, TextView textview1, TextView textview2, TextView textview3)
    {
        requestListCallback = requestlistcallback;
        index = i;
        item = (RequestDetail) requestlistcallback.lists[0].get(i);
        apiCondition = api_condition1;
        weightView = textview;
        nameView = textview1;
        totalView = textview2;
        priceView = textview3;
    }
}
