/*
 * Applies a successful edit of one request detail after the server replies. When the body is "ok",
 * it computes totals without the detail's old values and copies the new values onto the
 * RequestDetail at the shared position. It then calls archiv.bindDetail with that detail, the
 * row's views and the reduced totals. Any other body only shows an error toast, and a failed call
 * or a non-successful status does nothing.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import util.StringCodec;

import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EditDetailCallback implements Callback<String> {
    final EditDetailConfirmListener editDetailConfirmListener;
    /**
     * itemCode through typeName are the StringCodec-encoded values sent with the update. rowId,
     * rid and user are copied unchanged from the detail before the edit.
     */
    final String itemCode;
    final String typeCode;
    final String unitPrice;
    final String count;
    final String totalPrice;
    final String itemName;
    final String typeName;
    final String rowId;
    final String rid;
    final String user;

    EditDetailCallback(EditDetailConfirmListener editDetailConfirmListener, String itemCode, String typeCode, String unitPrice, String count, String totalPrice, String itemName, String typeName, String rowId, String rid, String user) {
        this.editDetailConfirmListener = editDetailConfirmListener;
        this.itemCode = itemCode;
        this.typeCode = typeCode;
        this.unitPrice = unitPrice;
        this.count = count;
        this.totalPrice = totalPrice;
        this.itemName = itemName;
        this.typeName = typeName;
        this.rowId = rowId;
        this.rid = rid;
        this.user = user;
    }

    /**
     * A transport failure shows nothing and leaves the stored detail and the totals unchanged.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A non-2xx status skips all the work below, including the toast.
        if (response.isSuccessful()) {
            Archiv archiv;
            String message;
            if (response.body().equals("ok")) {
                // Totals without the edited detail's old weight and price
                long newTotalWeight = this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.archiv.total_wazn;
                // If a parse below throws, the weight stays archiv.total_wazn and the price stays
                // 0, and bindDetail receives those values.
                long newTotalPrice = 0;
                try {
                    // The old values must be read before the setters below overwrite the same
                    // RequestDetail. Reversing the order would subtract the new values instead of
                    // the old ones.
                    long currentTotalWeight = Long.parseLong(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.weightTotalView.getText().toString());
                    long selectedDetailWeight = Long.parseLong(StringCodec.decode(((RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position)).n));
                    // An unknown weight (-1) was never added to the total
                    newTotalWeight = currentTotalWeight - Math.max(selectedDetailWeight, 0);

                    String currentPriceStr = this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.feeTotalView.getText().toString();
                    // Strips the separators that the US number format writes, for example
                    // "3,400,000" becomes "3400000".
                    String[] priceParts = currentPriceStr.split(",");
                    String joinedPrice = "";
                    for (String part : priceParts) {
                        joinedPrice = joinedPrice + part;
                    }
                    long currentTotalPrice = Long.parseLong(joinedPrice);

                    long selectedDetailPrice = Long.parseLong(StringCodec.decode(((RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position)).pf));
                    // Example: 3400000 shown minus 400000 for this detail leaves 3000000.
                    // bindDetail receives this total without the old detail.
                    newTotalPrice = currentTotalPrice - selectedDetailPrice;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position)).pid = this.itemCode;
                ((RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position)).setPtid(this.typeCode);
                ((RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position)).setP(this.unitPrice);
                ((RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position)).setN(this.count);
                ((RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position)).setPf(this.totalPrice);
                ((RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position)).setPname(this.itemName);
                ((RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position)).setPtname(this.typeName);
                ((RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position)).setId(this.rowId);
                ((RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position)).setRid(this.rid);
                ((RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position)).setU(this.user);

                // The detail in details[0] now holds the new values set just above, and bindDetail
                // gets that same object.
                Archiv archiveScreen = this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.archiv;
                // rowView comes from ConditionListCallback. weightView, nameView, totalFeeView and
                // feeView come from the RequestActionClickListener that opened this edit.
                archiveScreen.bindDetail(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.condition, (RequestDetail) this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.details[0].get(this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.position), this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.rowView, this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.weightView, this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.nameView, this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.totalFeeView, this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.feeView, newTotalWeight, newTotalPrice);

                // Both branches set archiv and message so that one toast call below reports either
                // outcome.
                archiv = this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.archiv;
                message = "باموفقیت ویرایش شد";
            } else {
                archiv = this.editDetailConfirmListener.editDetailClickListener.requestActionClickListener.callback.archiv;
                message = "خطا در انجام عملیات";
            }
            Toast.makeText(archiv, message, Toast.LENGTH_SHORT).show();
        }
    }
}
