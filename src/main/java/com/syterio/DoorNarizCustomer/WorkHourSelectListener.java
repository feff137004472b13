/*
 * Copies the selected work hour string from hours into the holder shared with the edit dialog, so
 * the confirm step can send it.
 */
package com.syterio.DoorNarizCustomer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

class WorkHourSelectListener implements AdapterView.OnItemSelectedListener {
    final WorkHourListCallback callback;
    final List hours;
    WorkHourSelectListener(WorkHourListCallback callback, List hours) {
        this.callback = callback;
        this.hours = hours;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        callback.workHour[0] = (String) hours.get(position);
        // Position 0 counts as a placeholder. The holder is cleared, which makes
        // UpdateRequestConfirmListener reject the form, and the shown text is recoloured.
        if (position == 0) {
            callback.workHour[0] = "";

            int color = callback.editListener.callback.condition.getResources().getColor(R.color.colorTextSpiner);
            ((TextView) parent.getChildAt(0)).setTextColor(color);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
