package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import util.StringCodec;

import java.text.NumberFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * On success, removes one request detail. The quantity and price views drop by that detail's n and
 * pf; if the list becomes empty, the whole list is reloaded instead.
 */
class DeleteResponseCallback implements Callback<String> {
    final DeleteConfirmListener confirm;

    DeleteResponseCallback(DeleteConfirmListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            RequestOptionsListener options = confirm.options;
            RequestListCallback requestList = options.requestList;
            // Fallbacks: if parsing fails, the quantity view shows the owner's s1h and the price
            // view shows 0.
            long newQuantity = requestList.callback.owner.s1h;
            long newPrice = 0;
            try {
                long oldQuantity = Long.parseLong(requestList.quantityView.getText().toString());
                long oldTotalValue = Long.parseLong(StringCodec
                        .decode(((RequestDetail) requestList.details[0]
                                .get(confirm.options.position)).n));
                newQuantity = oldQuantity - oldTotalValue;
                // Drops the US grouping commas: "1,250,000" becomes 1250000. Minus a pf of 250000,
                // that shows "1,000,000".
                String[] priceParts = requestList.priceView.getText().toString().split(",");
                String priceText = "";
                for (String part : priceParts) {
                    priceText = priceText + part;
                }
                long oldTotalPrice = Long.parseLong(priceText);
                long oldUnitPrice = Long.parseLong(StringCodec
                        .decode(((RequestDetail) requestList.details[0]
                                .get(confirm.options.position)).pf));
                newPrice = oldTotalPrice - oldUnitPrice;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Removed before the size check, so deleting the last detail triggers the reload.
            confirm.options.requestList.details[0].remove(confirm.options.position);
            if (confirm.options.requestList.details[0].size() <= 0) {
                confirm.options.requestList.callback.owner.reloadList();
                return;
            }
            confirm.options.requestList.quantityView.setText(String.valueOf(newQuantity));
            confirm.options.requestList.priceView.setText(NumberFormat.getNumberInstance(Locale.US).format(newPrice));
            // Assumes the container's children are in the same order as details[0], as the same
            // position is used for both.
            confirm.options.requestList.container.removeViewAt(confirm.options.position);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {}
}
