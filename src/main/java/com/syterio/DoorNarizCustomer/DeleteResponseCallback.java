/*
 * Handles the server's reply to deleting one entry of a request. On success it removes the entry
 * at the chosen index and updates the shown quantity and price total, or it reloads the whole
 * Condition list when no entries remain. A failed call changes nothing.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import util.StringCodec;

import java.text.NumberFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteResponseCallback implements Callback<String> {
    final DeleteItemConfirmListener confirm;

    DeleteResponseCallback(DeleteItemConfirmListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            RequestOptionsListener options = confirm.options;
            RequestListCallback requestList = options.requestListCallback;
            // If parsing fails, newQuantity falls back to the running total s1h and newPrice falls
            // back to 0.
            long newQuantity = requestList.conditionListCallback.condition.s1h;
            long newPrice = 0;
            try {
                // Example: a shown quantity of 13 and an n of 3 give 10.
                long oldQuantity = Long.parseLong(requestList.quantityView.getText().toString());
                long removedQuantity = Long.parseLong(StringCodec
                        .decode(((RequestDetail) requestList.lists[0]
                                .get(confirm.options.index)).n));
                // An unknown weight (-1) was never in the quantity.
                newQuantity = oldQuantity - Math.max(removedQuantity, 0);
                // Removes the grouping commas before parsing. For example, 7,000 becomes 7000, and
                // with a pf of 2000 the new total is 5000, shown as 5,000.
                String[] priceParts = requestList.totalPriceView.getText().toString().split(",");
                String priceText = "";
                for (String part : priceParts) {
                    priceText = priceText + part;
                }
                long oldTotalPrice = Long.parseLong(priceText);
                long removedPrice = Long.parseLong(StringCodec
                        .decode(((RequestDetail) requestList.lists[0]
                                .get(confirm.options.index)).pf));
                newPrice = oldTotalPrice - removedPrice;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The entry is removed only after its n and pf have been read at this index. When the
            // list becomes empty, the screen reloads and the views below are left untouched.
            confirm.options.requestListCallback.lists[0].remove(confirm.options.index);
            if (confirm.options.requestListCallback.lists[0].size() <= 0) {
                confirm.options.requestListCallback.conditionListCallback.condition.reloadList();
                return;
            }
            confirm.options.requestListCallback.quantityView.setText(String.valueOf(newQuantity));
            confirm.options.requestListCallback.totalPriceView.setText(NumberFormat.getNumberInstance(Locale.US).format(newPrice));
            // Assumes the container's children are in the same order as lists[0], as the same
            // position is used for both.
            confirm.options.requestListCallback.container.removeViewAt(confirm.options.index);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {}
}
