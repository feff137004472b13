/*
 * Records the payment choice from the edit dialog's bank spinner into a one-element array.
 * SaveEditClickListener shares that array and reads its slot 0 when the edit is saved.
 */
package com.syterio.DoorNarizCustomer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class BankSpinnerListener implements AdapterView.OnItemSelectedListener {
    final EditOrderClickListener editOrder;
    final String[] bankSelection;

    BankSpinnerListener(EditOrderClickListener editOrderListener, String[] selection) {
        editOrder = editOrderListener;
        bankSelection = selection;
    }

    /**
     * Position 1 maps to "0" and position 2 to "1", the same codes EditOrderClickListener reads
     * from getTc to preselect. Position 0 is the placeholder, so the slot is emptied, which fails
     * the save check, and the shown text is recoloured.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int g = position;
        if (g == 1) {
            bankSelection[0] = "0";
        } else if (g == 2) {
            bankSelection[0] = "1";
        } else if (g == 0) {
            bankSelection[0] = "";
            int color = editOrder.archive.getResources().getColor(R.color.colorTextSpiner);
            ((TextView) parent.getChildAt(0)).setTextColor(color);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }
}
