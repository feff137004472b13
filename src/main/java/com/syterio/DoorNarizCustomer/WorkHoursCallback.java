/*
 * Fills the edit dialog's time spinner when the work-hours reply arrives. The JSON list of
 * api_workhours is decoded into strings behind a placeholder entry. The spinner then gets a
 * TimeSpinnerListener over that same list, and the condition's stored getPpt value is preselected.
 * If the reply is unsuccessful or the call fails, the spinner and the time slot stay empty, so the
 * edit cannot be saved.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_workhours;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import util.StringCodec;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WorkHoursCallback implements Callback<Object> {
    final EditOrderClickListener editOrder;
    final Spinner timeSpinner;
    final String[] timeSelection;

    WorkHoursCallback(EditOrderClickListener editOrderListener, Spinner spinner, String[] selection) {
        editOrder = editOrderListener;
        timeSpinner = spinner;
        timeSelection = selection;
    }

    public void onResponse(Call<Object> call, Response<Object> response) {
        if (response.isSuccessful()) {
            String jsonarray = response.body().toString();
            Gson gson = new Gson();
            Type type2 = new TypeToken<ArrayList<api_workhours>>() {
            }.getType();
            List<api_workhours> GetTimeList = gson.fromJson(jsonarray, type2);
            List<String> listtime = new ArrayList<>();
            // The placeholder sits at index 0, which TimeSpinnerListener treats as no choice.
            listtime.add("زمان پیشنهادی");
            String c;
            for (api_workhours item : GetTimeList) {
                // An entry that fails to decode is left out, so the later entries each move up one
                // position.
                try {
                    c = StringCodec.decode(item.getWh());
                    listtime.add(c);
                } catch (Exception s) {
                    s.printStackTrace();
                }
            }
            ArrayAdapter lastTimeAdapter = new ArrayAdapter(editOrder.archive, android.R.layout.simple_dropdown_item_1line, listtime);
            lastTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            timeSpinner.setAdapter(lastTimeAdapter);
            // The listener indexes this same listtime, so the positions it receives line up with
            // these strings.
            timeSpinner.setOnItemSelectedListener(new TimeSpinnerListener(this, listtime));
            try {
                String Timeselect = StringCodec.decode(editOrder.condition.getPpt());
                ArrayAdapter<CharSequence> adapter7 = (ArrayAdapter<CharSequence>) timeSpinner.getAdapter();
                // Finds the stored time by text equality among the decoded hours.
                int spinnerPosition7 = adapter7.getPosition(Timeselect);
                timeSpinner.setSelection(spinnerPosition7);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onFailure(Call<Object> call, Throwable t) {
    }
}
