/*
 * Fills the work-hour spinner once the work-hour request succeeds, then preselects the hour saved
 * on the request being edited. The reply is turned into api_workhours objects and their decoded
 * hour strings. Those strings go both to an ArrayAdapter, built on the edit listener's callback
 * context, and to a WorkHourSelectListener, so a spinner position indexes the same list. Selecting
 * the saved hour, decoded from editListener.item.getPpt(), has to come after setAdapter, because
 * it looks the text up in the adapter just installed. A reply that is not successful, and a
 * transport failure, leave the spinner untouched.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_workhours;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import util.StringCodec;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the work-hour spinner and preselects the hour already saved on the request.
 */
class WorkHourListCallback implements Callback<Object> {
    final EditRequestClickListener editListener;
    final Spinner spinner;
    /**
     * Stored on the callback, which is itself handed to WorkHourSelectListener as its first
     * argument.
     */
    final String[] workHour;

    WorkHourListCallback(EditRequestClickListener edit, Spinner spin, String[] hours) {
        this.editListener = edit;
        this.spinner = spin;
        this.workHour = hours;
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        if (response.isSuccessful()) {
            // The body arrives as a generic Object. Its string form is parsed back into a list of
            // api_workhours.
            String json = response.body().toString();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic ArrayList<api_workhours> type, so
            // Gson builds api_workhours objects rather than generic maps.
            List<api_workhours> list = gson.fromJson(json, new TypeToken<ArrayList<api_workhours>>() {
            }.getType());
            List<String> Hours;
            Hours = new ArrayList<>();
            // The placeholder must stay at index 0, because WorkHourSelectListener treats position
            // 0 as no choice.
            Hours.add("زمان پیشنهادی");
            for (api_workhours wh : list) {
                // An entry that fails to decode is skipped, so later hours move up one position.
                try {
                    Hours.add(StringCodec.decode(wh.getWh()));
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(editListener.callback.condition, android.R.layout.simple_dropdown_item_1line, Hours);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
            // The listener gets the very list the adapter shows, placeholder included, so
            // positions line up one to one.
            spinner.setOnItemSelectedListener(new WorkHourSelectListener(this, Hours));
            // If ppt lacks StringCodec's leading mark, decode throws IllegalArgumentException, the
            // catch skips the selection, and the spinner keeps the adapter's default selection.
            try {
                String p = StringCodec.decode(editListener.item.getPpt());
                // getPosition matches with equals, so only an entry whose decoded text equals the
                // saved hour exactly is found.
                ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();
                // getPosition gives -1 when the saved hour is not among the entries.
                int spinnerPosition = myAdap.getPosition(p);
                spinner.setSelection(spinnerPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {

    }
}
