/*
 * Applies a successful delete of one request detail to the open detail panel. It subtracts the
 * deleted detail's decoded n and pf values from the totals shown in weightTotalView and
 * feeTotalView, then removes the detail from details[0]. If the list is now empty it asks archiv
 * to reload its conditions. Otherwise it writes the new totals back and removes the matching row
 * view from linDetail. A failed call or a non-successful status changes nothing.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import util.StringCodec;

import java.text.NumberFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteDetailCallback implements Callback<String> {
    final DeleteDetailClickListener deleteDetailClickListener;

    DeleteDetailCallback(DeleteDetailClickListener deleteDetailClickListener) {
        this.deleteDetailClickListener = deleteDetailClickListener;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            // Fallback values, used if a parse below throws before they are overwritten: the
            // weight keeps archiv.total_wazn and the price stays 0.
            long newTotalWeight = this.deleteDetailClickListener.requestActionClickListener.callback.archiv.total_wazn;
            long newTotalPrice = 0;
            try {
                long currentTotalWeight = Long.parseLong(this.deleteDetailClickListener.requestActionClickListener.callback.weightTotalView.getText().toString());
                long selectedDetailWeight = Long.parseLong(StringCodec.decode(((RequestDetail) this.deleteDetailClickListener.requestActionClickListener.callback.details[0].get(this.deleteDetailClickListener.requestActionClickListener.position)).n));
                // An unknown weight (-1) was never added to the total
                newTotalWeight = currentTotalWeight - Math.max(selectedDetailWeight, 0);

                // Drop the thousands separators of the displayed price
                String currentPriceStr = this.deleteDetailClickListener.requestActionClickListener.callback.feeTotalView.getText().toString();
                // Example: "1,250,000" splits into "1", "250" and "000", which join back to
                // "1250000" for Long.parseLong.
                String[] priceParts = currentPriceStr.split(",");
                String joinedPrice = "";
                for (String part : priceParts) {
                    joinedPrice = joinedPrice + part;
                }
                long currentTotalPrice = Long.parseLong(joinedPrice);

                long selectedDetailPrice = Long.parseLong(StringCodec.decode(((RequestDetail) this.deleteDetailClickListener.requestActionClickListener.callback.details[0].get(this.deleteDetailClickListener.requestActionClickListener.position)).pf));
                // If the price parse throws, the weight computed above is kept but the price stays
                // 0, and that 0 is written to feeTotalView below.
                newTotalPrice = currentTotalPrice - selectedDetailPrice;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The detail is removed from the list even when the totals could not be computed.
            this.deleteDetailClickListener.requestActionClickListener.callback.details[0].remove(this.deleteDetailClickListener.requestActionClickListener.position);
            // An empty list means no rows remain, so the whole condition list is reloaded instead
            // of updating this panel's totals and rows.
            if (this.deleteDetailClickListener.requestActionClickListener.callback.details[0].size() <= 0) {
                ConditionListCallback conditionListCallback = this.deleteDetailClickListener.requestActionClickListener.callback;
                conditionListCallback.archiv.reloadConditions();
                return;
            }

            this.deleteDetailClickListener.requestActionClickListener.callback.weightTotalView.setText(String.valueOf(newTotalWeight));
            // The US number format restores the comma separators that the next delete or edit
            // strips again before parsing.
            String formattedPrice = NumberFormat.getNumberInstance(Locale.US).format(newTotalPrice);
            this.deleteDetailClickListener.requestActionClickListener.callback.feeTotalView.setText(formattedPrice);
            // Row index in linDetail must equal the list position, since both removals use
            // it.
            this.deleteDetailClickListener.requestActionClickListener.callback.linDetail.removeViewAt(this.deleteDetailClickListener.requestActionClickListener.position);
        }
    }
}
