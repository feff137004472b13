/*
 * Turns the payment spinner's position into the code stored in the shared paymentType holder,
 * which UpdateRequestConfirmListener checks and sends.
 */
package com.syterio.DoorNarizCustomer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class PaymentTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final EditRequestClickListener editListener;
    final String[] paymentType;

    PaymentTypeSelectListener(EditRequestClickListener edit, String[] type) {
        this.editListener = edit;
        this.paymentType = type;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Position 1 gives "0" and position 2 gives "1". The placeholder at 0 clears the value, so
        // the confirm step rejects the form, and recolours the shown text.
        if (position == 1) {
            paymentType[0] = "0";

        } else if (position == 2) {
            paymentType[0] = "1";
        } else if (position == 0) {
            paymentType[0] = "";
            int color = editListener.callback.condition.getResources().getColor(R.color.colorTextSpiner);
            ((TextView) parent.getChildAt(0)).setTextColor(color);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
