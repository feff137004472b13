/*
 * Applies an edited request detail to the screen without a reload. On a 2xx reply whose body is
 * "ok", it works out the row's quantity and total sums without the item's old values. It then
 * writes the sent values into the item in lists[0] at options.index and redraws the card through
 * condition.bindConditionCard. Everything it touches comes from
 * editConfirmListener.editDialogListener.requestOptionsListener and that listener's
 * RequestListCallback, which hold the list, the index, the card views and the Condition.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import android.widget.Toast;

import util.StringCodec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the edit request. It holds the values already encoded with StringCodec
 * that were sent to the server, so the matching RequestDetail can be updated locally without
 * reloading the list.
 */
class UpdateItemCallback implements Callback<String> {
    final EditConfirmListener editConfirmListener;
    final String code;
    final String label;
    final String price;
    final String weight;
    final String total;
    final String spinnerText;
    final String itemText;
    final String id;
    final String rid;
    /**
     * The ten values are assigned in constructor order, and each one goes to a RequestDetail
     * setter in onResponse.
     */
    final String u;

    @Override
    public void onResponse(Call<String> call, Response<String> response)
    {
        // A non-2xx status shows no toast and leaves the item and the card as they were.
        if (response.isSuccessful()) {
            Condition condition;
            String message;
            // Only the exact body "ok" counts as success. Any other body shows the error toast and
            // leaves the item unchanged.
            if (response.body().equals("ok")) {
                RequestOptionsListener options = editConfirmListener.editDialogListener.requestOptionsListener;
                RequestListCallback requestListCallback = options.requestListCallback;
                // quantity starts as condition.s1h and totalPrice as 0. These starting values are
                // the ones passed on if any parse below throws.
                long quantity = requestListCallback.conditionListCallback.condition.s1h;
                long totalPrice = 0L;
                // The old n and pf are read here, before the setters below overwrite them.
                // Example: the quantity view shows 120 and the old n decodes to 20, so quantity is
                // 100. The total view shows "1,250,000" and the old pf is 250000, so totalPrice is
                // 1000000.
                try {
                    // Take the old values of this item out of the displayed sums (an unknown weight, -1,
                    // was never in them)
                    quantity = Long.parseLong(requestListCallback.quantityView.getText().toString())
                            - Math.max(Long.parseLong(StringCodec.decode(((RequestDetail) requestListCallback.lists[0].get(options.index)).n)), 0);
                    // Splitting on commas and joining the parts strips the grouping separators;
                    // any other non-digit makes parseLong throw.
                    String[] parts = requestListCallback.totalPriceView.getText().toString().split(",");
                    String digits = "";
                    for (String part : parts) {
                        digits += part;
                    }
                    long currentTotal = Long.parseLong(digits);
                    // If the old pf, or the total parsed just above, fails to parse, quantity has
                    // already been updated but totalPrice stays 0.
                    totalPrice = Long.parseLong(StringCodec.decode(((RequestDetail) requestListCallback.lists[0].get(options.index)).pf));
                    totalPrice = currentTotal - totalPrice;
                } catch (Exception e) {
                    // After a parse failure the setters and the redraw still run, using the
                    // starting values of quantity and totalPrice.
                    e.printStackTrace();
                }
                ((RequestDetail) requestListCallback.lists[0].get(options.index)).setId(code);
                ((RequestDetail) requestListCallback.lists[0].get(options.index)).setPtid(label);
                ((RequestDetail) requestListCallback.lists[0].get(options.index)).setP(price);
                ((RequestDetail) requestListCallback.lists[0].get(options.index)).setN(weight);
                ((RequestDetail) requestListCallback.lists[0].get(options.index)).setPf(total);
                ((RequestDetail) requestListCallback.lists[0].get(options.index)).setPname(spinnerText);
                ((RequestDetail) requestListCallback.lists[0].get(options.index)).setPtname(itemText);
                ((RequestDetail) requestListCallback.lists[0].get(options.index)).setId(id);
                ((RequestDetail) requestListCallback.lists[0].get(options.index)).setRid(rid);
                ((RequestDetail) requestListCallback.lists[0].get(options.index)).setU(u);
                condition = requestListCallback.conditionListCallback.condition;
                // The card is redrawn with the item's new values and with sums that already
                // exclude its old ones. The card views come from options and from the row's
                // RequestListCallback.
                condition.bindConditionCard(options.apiCondition, (RequestDetail) requestListCallback.lists[0].get(options.index),
                        requestListCallback.rootView, options.weightView, options.nameView, options.totalView, options.priceView,
                        quantity, totalPrice);
                message = "\u0628\u0627\u0645\u0648\u0641\u0642\u06cc\u062a \u0648\u06cc\u0631\u0627\u06cc\u0634 \u0634\u062f";
            } else {
                // Only the Condition used as the toast context is looked up here.
                condition = editConfirmListener.editDialogListener.requestOptionsListener.requestListCallback.conditionListCallback.condition;
                message = "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a";
            }
            // A toast duration of 0 is Toast.LENGTH_SHORT. The Condition instance serves as the
            // Context.
            Toast.makeText(condition, message, 0).show();
        }
    }

    /**
     * Network failures are ignored: no toast is shown and the displayed item keeps its old values.
     */
    @Override
    public void onFailure(Call<String> call, Throwable throwable)
    {
    }

    /**
     * The arguments are stored as given and copied straight into RequestDetail fields, so callers
     * must pass them in the encoded form.
     */
    UpdateItemCallback(EditConfirmListener editconfirmlistener, String s, String s1, String s2, String s3, String s4,
            String s5, String s6, String s7, String s8, String s9)
    {
        // Nothing is checked; a null argument is stored and later handed to its setter unchanged.
        editConfirmListener = editconfirmlistener;
        code = s;
        label = s1;
        price = s2;
        weight = s3;
        total = s4;
        spinnerText = s5;
        itemText = s6;
        id = s7;
        rid = s8;
        u = s9;
    }
}
