/*
 * Checks the edit dialog's input, works out the unit price and total, and sends the edited row to
 * the server. The row is the RequestDetail at options.index in the shared lists[0].
 * RequestOptionsListener refreshes that index just before the dialogs open. The request and its
 * UpdateItemCallback receive the same encoded strings, so the callback can store exactly what was
 * sent.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import util.StringCodec;

/**
 * Built by EditDialogListener with the dialog's weight field and checkbox. Everything else is read
 * from the Condition screen at click time, through the chain of listeners that created it.
 */
class EditConfirmListener implements DialogInterface.OnClickListener {
    final EditDialogListener editDialogListener;
    final EditText weightInput;
    final CheckBox checkBox;

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // Condition is reached through RequestOptionsListener, RequestListCallback and
        // CurrentRequestsCallback, and also serves as the Context for the toasts.
        RequestOptionsListener options = editDialogListener.requestOptionsListener;
        Condition condition = options.requestListCallback.conditionListCallback.condition;
        boolean bool = true;
        try {
            // The input fails when the weight is blank after trimming and the box is unchecked, so
            // a checked box allows a blank weight. The second check can only lower the flag, so
            // both toasts can show for the same click.
            if (weightInput.getText().toString().trim().equals("") && !checkBox.isChecked()) {
                Toast.makeText(condition,
                        "\u0648\u0632\u0646 \u062a\u0642\u0631\u06cc\u0628\u06cc \u0648\u0627\u0631\u062f \u0646\u0634\u062f\u0647 \u0627\u0633\u062a",
                        Toast.LENGTH_SHORT).show();
                bool = false;
            } else {
                bool = true;
            }
            if (condition.selectedSpinnerText.equals("")) {
                Toast.makeText(condition,
                        "\u0646\u0627\u0645 \u0637\u0628\u0642\u0647 \u0628\u0646\u062f\u06cc \u0627\u0644\u0632\u0627\u0645\u0627 \u0628\u0627\u06cc\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u062f ",
                        Toast.LENGTH_SHORT).show();
                bool = false;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        if (bool) {
            try {
                // All four selections come from fields on Condition that the dialog's spinners and
                // loadPrices work with, and are encoded as they stand.
                String encodedCode = StringCodec.encode(condition.selectedCode);
                String encodedLabel = StringCodec.encode(condition.selectedLabel);
                String encodedSpinnerText = StringCodec.encode(condition.selectedSpinnerText);
                String encodedItemText = StringCodec.encode(condition.selectedItemText);
                boolean checked = checkBox.isChecked();
                // unitPrice starts at -1, so a checked box sends -1 as both price and weight.
                int unitPrice = -1;
                int weight;
                // A checked box means the weight is unknown
                if (checked) {
                    weight = -1;
                } else {
                    // A weight that is not a whole number throws here, the outer catch logs it,
                    // and no request is sent.
                    weight = Integer.parseInt(weightInput.getText().toString());
                    unitPrice = condition.dataStore.findFi(weight, condition.selectedId);
                }
                // A price of zero or below gives a total of 0. For example, unitPrice 1500 and
                // weight 4 give 6000, while a checked box gives unitPrice -1, weight -1 and total
                // 0.
                int total = unitPrice <= 0 ? 0 : unitPrice * weight;
                // Every value is encoded before sending, in the same form RequestDetail stores it,
                // so UpdateItemCallback can write these strings back unchanged.
                String encodedPrice = StringCodec.encode(String.valueOf(unitPrice));
                String encodedTotal = StringCodec.encode(String.valueOf(total));
                String encodedWeight = StringCodec.encode(String.valueOf(weight));
                // id, rid and u are read from the same row so that UpdateItemCallback can rebuild
                // it.
                String id = ((RequestDetail) options.requestListCallback.lists[0].get(options.index)).getId();
                String rid = ((RequestDetail) options.requestListCallback.lists[0].get(options.index)).getRid();
                String u = ((RequestDetail) options.requestListCallback.lists[0].get(options.index)).getU();
                // The call runs asynchronously; the callback gets this listener plus every encoded
                // value sent.
                condition.api.updaterequestsdetailscustomers(((RequestDetail) options.requestListCallback.lists[0].get(options.index)).id,
                        options.apiCondition.getId(), options.apiCondition.getCid(), encodedLabel, encodedItemText,
                        encodedCode, encodedSpinnerText,
                        ((RequestDetail) options.requestListCallback.lists[0].get(options.index)).u, encodedWeight, encodedPrice, encodedTotal)
                        .enqueue(new UpdateItemCallback(this, encodedCode, encodedLabel, encodedPrice, encodedWeight, encodedTotal,
                                encodedSpinnerText, encodedItemText, id, rid, u));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    EditConfirmListener(EditDialogListener editdialoglistener, EditText edittext, CheckBox checkbox)
    {
        editDialogListener = editdialoglistener;
        weightInput = edittext;
        checkBox = checkbox;
    }
}
