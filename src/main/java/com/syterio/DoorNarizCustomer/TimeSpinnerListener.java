/*
 * Writes the chosen work hour from the spinner's list into the shared time array that
 * SaveEditClickListener checks.
 */
package com.syterio.DoorNarizCustomer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

class TimeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final WorkHoursCallback workHours;
    final List times;

    TimeSpinnerListener(WorkHoursCallback workHoursCallback, List timeList) {
        workHours = workHoursCallback;
        times = timeList;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder added by WorkHoursCallback, so it empties the slot
        // instead, which makes the save check fail, and recolours the shown text.
        workHours.timeSelection[0] = (String) times.get(position);
        int g = position;
        if (g == 0) {
            workHours.timeSelection[0] = "";
            int color = workHours.editOrder.archive.getResources().getColor(R.color.colorTextSpiner);
            ((TextView) parent.getChildAt(0)).setTextColor(color);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }
}
