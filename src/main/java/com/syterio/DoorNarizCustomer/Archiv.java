/*
 * Shows the customer's requests for a date range as cards, and lets pending requests get new items
 * priced from a price table that is rebuilt locally. onCreate creates the service and the store,
 * then calls loadDefaultArchive. The filter dialog and reloadConditions query the same archive
 * endpoint with the range and status kept in fields. Every response ends in showConditions, which
 * rebuilds every card. Adding an item calls getprices, which rewrites the store from the price
 * list and fills two chained spinners; their listeners leave the choice in fields that the add
 * dialog reads. Values sent or received pass through StringCodec.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;
import Ralrotec.api_Price;
import Ralrotec.api_condition;

import CalneVo.ClientApi;
import CalneVo.RguestApi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.db.AppDatabase;
import app.records.Batch;
import app.records.Device;
import app.records.Shipment;

import util.DateConverter;
import util.JsonUtil;
import util.StringCodec;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the click listener for the two date buttons of the filter dialog. onClick
 * tells them apart by comparing the view with the mstartdate and menddate fields, which each new
 * filter dialog overwrites.
 */
public class Archiv extends AppCompatActivity implements View.OnClickListener {
    /**
     * Parent of the request cards. showConditions and reloadConditions empty it before refilling
     * it, and each card is inserted at its list index.
     */
    private LinearLayout listContainer;
    /**
     * Created in onCreate. getprices rebuilds it from the price list, and the spinners and the
     * weight-based price lookup read from it. It also supplies the user id sent with every archive
     * request.
     */
    AppDatabase dataStore;
    /**
     * Adapter for the status spinner, replaced each time the filter dialog opens.
     */
    public ArrayAdapter<String> dropdownAdapter;
    Button mstartdate;
    Button menddate;
    Spinner spicondition;
    String stcondtion;
    Button btnFilter;
    /**
     * Child position for the next card. It is set to the loop index, which always equals the
     * container's child count, because every loop iteration adds exactly one card to an emptied
     * container.
     */
    int insertIndex = 0;

    /**
     * Status code kept in plain text: "0" to "5" for a chosen status, "-1" for all. It is encoded
     * only when a request is built. It outlives the filter dialog, so reloadConditions reuses it.
     */
    String statusFilter = "-1";
    /**
     * Service whose methods return Retrofit Calls. It is null until onCreate assigns it, so every
     * network method here needs onCreate to have run first.
     */
    RguestApi api = null;

    /**
     * Running totals of one card. showConditions resets them to zero before each card and
     * bindDetail seeds them from its parameters. They are fields, so only one card's totals are
     * held at a time.
     */
    long total_fi = 0;
    long total_wazn = 0;
    /**
     * A single expanded-or-collapsed flag shared by every card. Tapping any card's arrow flips it,
     * and cards built later start in whatever state it holds. reloadConditions and the filter
     * button set it back to false.
     */
    boolean falsh = false;

    /**
     * Written by the two price spinners' listeners and read by the add-item dialog. id_notkala is
     * the chosen item's Batch sequence, st_id_notkala its code, rad_notkala the type's Ptid, and
     * st_notkala its title. id_kala and st_kala are the chosen type's serial and name.
     */
    public int id_notkala = 0;
    public int id_kala = 0;
    String st_id_notkala = "";
    String rad_notkala = "";
    public String st_notkala = "";
    public String st_kala = "";

    /**
     * A one-element array so that both the touch listener and the selection listener in
     * setupSpinner can change it. It is true only between a finger lift on the type spinner and
     * the next selection callback.
     */
    final Boolean[] isfirstselect = {false};
    /**
     * After loadDefaultArchive or the filter dialog, these hold the encoded forms of the range.
     * reloadConditions therefore sends them without encoding them again.
     */
    String startdate = "";
    String enddate = "";
    /**
     * Text size applied to the card fields in showConditions. It is 0 until onCreate sets it to
     * 12; setTextSize(float) reads it as scale-independent pixels.
     */
    float bodysize = 0;

    /**
     * Fills the item spinner S2 with the items stored under type id. Three parallel arrays and a
     * position-to-sequence map are built from the same list, so a selected position turns straight
     * into the Batch sequence, the code and the type's Ptid without another lookup.
     * getKalaList(id) is called again at every size check and element access.
     */
    private void setupSpinner1(int id, Spinner S2, String Kal, Boolean isFirst) {
        final String[] titles = new String[dataStore.getKalaList(id).size()];
        final String[] codedkala = new String[dataStore.getKalaList(id).size()];
        final String[] pti = new String[dataStore.getKalaList(id).size()];

        // Keys are spinner positions 0..n-1; values are the Batch sequence at that position. The
        // map is raw, so the values come back as Object and are cast when read.
        final HashMap hashMapsaerchid = new HashMap<Integer, Integer>();

        for (int i = 0; i < dataStore.getKalaList(id).size(); i++) {
            hashMapsaerchid.put(i, ((Batch) dataStore.getKalaList(id).get(i)).getSequence());
            codedkala[i] = ((Batch) dataStore.getKalaList(id).get(i)).getCode();
            // Every position gets the same value, the Ptid of type id. rad_notkala therefore
            // depends on the type, not on which item is picked.
            pti[i] = dataStore.getPtid(id);
            titles[i] = ((Batch) dataStore.getKalaList(id).get(i)).getTitle();
        }


        ArrayAdapter<String> myAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, titles);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        S2.setAdapter(myAdapter);


        // Copies the chosen row into the shared fields on each selection, including the first
        // selection Android reports after the adapter is set. The fields therefore follow the list
        // currently shown rather than a previous type.
        S2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                st_notkala = S2.getSelectedItem().toString();
                // The cast unboxes the Integer stored for this position. Every position from 0 to
                // n-1 was put into the map above, so the lookup finds a value.
                id_notkala = (int) hashMapsaerchid.get(S2.getSelectedItemPosition());
                st_id_notkala = codedkala[S2.getSelectedItemPosition()];
                rad_notkala = pti[S2.getSelectedItemPosition()];
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });


        // Preselects the item titled Kal. ArrayAdapter.getPosition returns -1 when no title
        // matches. The add dialog passes false, so nothing is preselected there.
        if (isFirst) {
            S2.setSelection(((ArrayAdapter<String>) S2.getAdapter()).getPosition(Kal));
        }

    }

    /**
     * Downloads the price list, rebuilds the local type, item and price tables from it, and then
     * fills the two spinners. PR is hidden only on a successful response; an error status or a
     * failure closes the progress dialog with a message.
     */
    final void getprices(Spinner S1, Spinner S2, ProgressBar PR, String Kal, String NotKal, Boolean isFirst) {
        // The dialog is not cancelable, so the user waits until onResponse or onFailure dismisses
        // it. PR is a separate indicator inside the caller's dialog and is hidden only on success.
        ProgressDialog progressDialog = new ProgressDialog(Archiv.this);
        progressDialog.setTitle("درحال بررسی");
        progressDialog.setMessage("لطفا صبر کنید...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // The request runs asynchronously. With Retrofit on Android both callbacks run on the main
        // thread, so they touch views and the store directly.
        api.getPrices()
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(Archiv.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (response.isSuccessful()) {

                            // The body was deserialized as a plain Object. Its toString() text is
                            // parsed again with Gson into a typed list of api_Price.
                            String roo = response.body().toString();

                            Gson gson = new Gson();
                            java.lang.reflect.Type listType = new TypeToken<ArrayList<api_Price>>() {
                            }.getType();
                            List<api_Price> D_prices = gson.fromJson(roo, listType);

                            // Called once, before the first insert. Every type, item and price row
                            // written afterwards comes from this response.
                            dataStore.clearData();


                            // Loop state. idkala and title_kala hold the current type id and item
                            // title. index_kala counts types and becomes Device serial and Batch
                            // status. sequance_kala counts items and becomes Batch sequence and
                            // Shipment rank.
                            String idkala = "";

                            int index_kala = 0;
                            int sequance_kala = 0;
                            boolean isfirst = true;
                            String title_kala = "";

                            // rows arrive grouped by product type, then by product title
                            for (int i = 0; i < D_prices.size(); i++) {
                                // Worked example: rows (type A, item t1), (A, t1), (A, t2), (B,
                                // t3) give Devices A serial 0 and B serial 1; Batches t1 sequence
                                // 0 status 0, t2 sequence 1 status 0, and t3 sequence 2 status 1;
                                // and Shipments ranked 0, 0, 1 and 2. Each row is compared only
                                // with the previous one, so a type or title that comes back later
                                // starts a new group.
                                try {

                                    // The first row always opens a type, an item and a price row
                                    // while both counters are still 0.
                                    if (isfirst) {
                                        Device device = new Device();
                                        idkala = StringCodec.decode(D_prices.get(i).getPtid());

                                        // An item's code is the Pid of that item's first row.
                                        // Later rows of the same item keep their own Pid only as
                                        // the Shipment label.
                                        String idprice = StringCodec.decode(D_prices.get(i).getPid());

                                        device.setTag(idkala);
                                        device.setName(StringCodec.decode(D_prices.get(i).getTitlePt()));
                                        device.setSerial(index_kala);
                                        dataStore.insertTkala(device);

                                        Batch batch = new Batch();

                                        batch.setStatus(index_kala);
                                        batch.setSequence(sequance_kala);
                                        batch.setTitle(StringCodec.decode(D_prices.get(i).getTitle()));
                                        title_kala = StringCodec.decode(D_prices.get(i).getTitle());
                                        batch.setCode(idprice);
                                        dataStore.insertKala(batch);


                                        Shipment shipment = new Shipment();

                                        // The text 999999999999 is larger than Integer.MAX_VALUE
                                        // (2147483647) and would make Integer.parseInt throw, so
                                        // it is stored as 999999999. Any other WeightTo is parsed,
                                        // and one that is not an int throws into the catch below.
                                        // Level takes WeightFrom, and the timestamp field takes
                                        // PriceFinal parsed as a long.
                                        if (StringCodec.decode(D_prices.get(i).getWeightTo()).equals("999999999999")) {
                                            shipment.setLevel(Integer.parseInt(StringCodec.decode(D_prices.get(i).getWeightFrom())));
                                            shipment.setSlot(999999999);

                                            shipment.setTimestamp(Long.parseLong(StringCodec.decode(D_prices.get(i).getPriceFinal())));

                                            shipment.setRank(sequance_kala);
                                            shipment.setLabel(idprice);
                                            dataStore.insertFi(shipment);
                                        } else {
                                            shipment.setLevel(Integer.parseInt(StringCodec.decode(D_prices.get(i).getWeightFrom())));
                                            shipment.setSlot(Integer.parseInt(StringCodec.decode(D_prices.get(i).getWeightTo())));

                                            shipment.setTimestamp(Long.parseLong(StringCodec.decode(D_prices.get(i).getPriceFinal())));

                                            shipment.setRank(sequance_kala);
                                            shipment.setLabel(idprice);
                                            dataStore.insertFi(shipment);
                                        }


                                        // Reached only if every step above succeeded. If a parse
                                        // threw, isfirst stays true and the next row is handled as
                                        // a first row again, with the same index and sequence.
                                        isfirst = false;
                                    } else {


                                        // Only the stored type id is trimmed before the compare. A
                                        // row belongs to the current type when its decoded Ptid
                                        // equals that trimmed value.
                                        if (StringCodec.decode(D_prices.get(i).getPtid()).equals(idkala.trim())) {
                                            String idprice = StringCodec.decode(D_prices.get(i).getPid());

                                            // Same title as the previous row: only one more price
                                            // row is added for the current item, under the same
                                            // sequence.
                                            if (title_kala.equals(StringCodec.decode(D_prices.get(i).getTitle()))) {
                                                Shipment shipment = new Shipment();
                                                if (StringCodec.decode(D_prices.get(i).getWeightTo()).equals("999999999999")) {
                                                    shipment.setLevel(Integer.parseInt(StringCodec.decode(D_prices.get(i).getWeightFrom())));
                                                    shipment.setSlot(999999999);

                                                    shipment.setTimestamp(Long.parseLong(StringCodec.decode(D_prices.get(i).getPriceFinal())));

                                                    shipment.setRank(sequance_kala);
                                                    shipment.setLabel(idprice);
                                                    dataStore.insertFi(shipment);
                                                } else {
                                                    shipment.setLevel(Integer.parseInt(StringCodec.decode(D_prices.get(i).getWeightFrom())));
                                                    shipment.setSlot(Integer.parseInt(StringCodec.decode(D_prices.get(i).getWeightTo())));

                                                    shipment.setTimestamp(Long.parseLong(StringCodec.decode(D_prices.get(i).getPriceFinal())));

                                                    shipment.setRank(sequance_kala);
                                                    shipment.setLabel(idprice);
                                                    dataStore.insertFi(shipment);
                                                }

                                            } else {
                                                // New title within the same type. The sequence
                                                // advances so the new Batch and its price rows get a
                                                // fresh number, while the status keeps the type's
                                                // index.
                                                sequance_kala++;

                                                Batch batch = new Batch();

                                                batch.setStatus(index_kala);
                                                batch.setSequence(sequance_kala);
                                                batch.setTitle(StringCodec.decode(D_prices.get(i).getTitle()));
                                                title_kala = StringCodec.decode(D_prices.get(i).getTitle());
                                                batch.setCode(idprice);
                                                dataStore.insertKala(batch);


                                                Shipment shipment = new Shipment();
                                                if (StringCodec.decode(D_prices.get(i).getWeightTo()).equals("999999999999")) {
                                                    shipment.setLevel(Integer.parseInt(StringCodec.decode(D_prices.get(i).getWeightFrom())));
                                                    shipment.setSlot(999999999);

                                                    shipment.setTimestamp(Long.parseLong(StringCodec.decode(D_prices.get(i).getPriceFinal())));

                                                    shipment.setRank(sequance_kala);
                                                    shipment.setLabel(idprice);
                                                    dataStore.insertFi(shipment);
                                                } else {
                                                    shipment.setLevel(Integer.parseInt(StringCodec.decode(D_prices.get(i).getWeightFrom())));
                                                    shipment.setSlot(Integer.parseInt(StringCodec.decode(D_prices.get(i).getWeightTo())));

                                                    shipment.setTimestamp(Long.parseLong(StringCodec.decode(D_prices.get(i).getPriceFinal())));

                                                    shipment.setRank(sequance_kala);
                                                    shipment.setLabel(idprice);
                                                    dataStore.insertFi(shipment);
                                                }

                                            }
                                        } else {
                                            // A different type advances both counters. The
                                            // sequence therefore stays unique across all types
                                            // instead of restarting for each type.
                                            sequance_kala++;
                                            index_kala++;

                                            Device device = new Device();
                                            idkala = StringCodec.decode(D_prices.get(i).getPtid());

                                            String idprice = StringCodec.decode(D_prices.get(i).getPid());

                                            device.setTag(idkala);
                                            device.setName(StringCodec.decode(D_prices.get(i).getTitlePt()));
                                            device.setSerial(index_kala);
                                            dataStore.insertTkala(device);


                                            Batch batch = new Batch();

                                            batch.setStatus(index_kala);
                                            batch.setSequence(sequance_kala);
                                            batch.setTitle(StringCodec.decode(D_prices.get(i).getTitle()));
                                            title_kala = StringCodec.decode(D_prices.get(i).getTitle());
                                            batch.setCode(idprice);
                                            dataStore.insertKala(batch);


                                            Shipment shipment = new Shipment();
                                            shipment.setLevel(Integer.parseInt(StringCodec.decode(D_prices.get(i).getWeightFrom())));
                                            // Same WeightTo rule as in the other branches, written
                                            // as one expression.
                                            shipment.setSlot(StringCodec.decode(D_prices.get(i).getWeightTo()).equals("999999999999")
                                                    ? 999999999
                                                    : Integer.parseInt(StringCodec.decode(D_prices.get(i).getWeightTo())));

                                            shipment.setTimestamp(Long.parseLong(StringCodec.decode(D_prices.get(i).getPriceFinal())));

                                            shipment.setRank(sequance_kala);
                                            shipment.setLabel(idprice);
                                            dataStore.insertFi(shipment);
                                        }


                                    }

                                } catch (Exception e) {
                                    // A failing row is only logged. Rows already inserted for it
                                    // stay in the store, and the loop continues with the next row.
                                    e.printStackTrace();
                                }

                            }


                            // Runs after the loop even when some rows failed, so the spinners are
                            // built from whatever was stored.
                            progressDialog.dismiss();
                            PR.setVisibility(View.GONE);
                            setupSpinner(S1, S2, Kal, NotKal, isFirst);
                        } else {
                            // An error status reuses onFailure with a null Throwable. That
                            // dismisses the dialog and shows the connection toast, while PR stays
                            // visible.
                            onFailure(call, null);
                        }

                    }
                });
    }

    /**
     * True for Unicode decimal digits outside '0'..'9', such as the Extended Arabic-Indic digits
     * used in Persian text. ASCII digits and non-digits give false.
     */
    private boolean isNonAsciiDigit(char c) {
        return Character.isDigit(c) &&
                ((int) c < (int) '0' || (int) c > (int) '9');
    }

    /**
     * Loads the archive on start with every status ("-1") and a range that ends today and starts
     * 15 days earlier (toDateString). Both dates are converted to ASCII digits and
     * encoded before they are sent.
     */
    private void loadDefaultArchive() {
        // String.format follows the default locale, so these padded parts may hold non-ASCII
        // digits. Integer.parseInt accepts any Unicode decimal digit, and toAsciiDigits normalizes
        // both dates before they are encoded.
        ir.hamsaa.persiandatepicker.util.PersianCalendar today = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
        String year = String.format("%04d", today.getPersianYear());
        String month = String.format("%02d", today.getPersianMonth());
        String day = String.format("%02d", today.getPersianDay());
        // default range: from 15 days ago up to today
        enddate = year + "/" + month + "/" + day;
        startdate = toDateString(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
        ProgressDialog progressDialog = new ProgressDialog(Archiv.this);
        progressDialog.setTitle("درحال بررسی");
        progressDialog.setMessage("لطفا صبر کنید...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            // Digits are made ASCII first and encoded second. The encoded text is what the server
            // receives, and it is not converted again later.
            startdate = toAsciiDigits(startdate);
            // The inner assignment stores the ASCII form in enddate. The outer assignment replaces
            // it with the encoded form, so enddate ends up encoded like startdate.
            enddate = StringCodec.encode(enddate = toAsciiDigits(enddate));
            startdate = StringCodec.encode(startdate);
            // "-1" requests every status. statusFilter is not touched here and keeps its default
            // "-1".
            String conditionotherfilter = StringCodec.encode("-1");
            try {
                // The user id comes from the local store. If getUserApi or building the call
                // throws, the inner catch closes the dialog and no request is sent.
                String key = dataStore.getUserApi().getId();
                api.archiverequestscustomers(key, startdate, enddate, conditionotherfilter)
                        .enqueue(new Callback<Object>() {
                            @Override
                            public void onFailure(Call<Object> call, Throwable t) {
                                // A network failure only closes the dialog. On this first load no
                                // cards have been added yet, so the list stays empty.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onResponse(Call<Object> call, Response<Object> response) {
                                if (response.isSuccessful()) {
                                    String responsedata = response.body().toString();

                                    // A body that is not valid JSON is skipped without a message.
                                    // The dialog still closes and the container is left as it was.
                                    boolean isJson = JsonUtil.isValidJson(responsedata);

                                    if (isJson) {

                                        Gson gson = new Gson();
                                        java.lang.reflect.Type listType = new TypeToken<ArrayList<api_condition>>() {
                                        }.getType();
                                        List<api_condition> D_condtion_fagher = gson.fromJson(responsedata, listType);

                                        // The priority is built by joining the pieces of the date
                                        // split on "/" and of the time split on ":", one-digit
                                        // pieces with a leading zero. Any parse failure is
                                        // caught for that item alone and leaves its priority
                                        // unchanged, so one bad row never stops the list.
                                        for (api_condition item : D_condtion_fagher) {
                                            try {
                                                String st_time = StringCodec.decode(item.getPd());
                                                String[] firs = st_time.split("/");
                                                String ter = "";
                                                for (String po : firs) {
                                                    ter = ter + (po.length() == 1 ? "0" : "") + po;
                                                }

                                                st_time = StringCodec.decode(item.getPt());


                                                String[] sec = st_time.split(":");

                                                for (String po : sec) {
                                                    ter = ter + (po.length() == 1 ? "0" : "") + po;
                                                }
                                                // Worked example: a date of 1402/1/5 and a time of
                                                // 9:30 give 14020105, then 140201050930, which is
                                                // parsed as that long. A piece that already has two
                                                // digits, such as 12, is used unchanged.
                                                item.setPriority(Long.parseLong(ter));


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // api_condition.PRIORITY_ORDER decides the order. A row
                                        // whose priority could not be built keeps the priority its
                                        // object already held.
                                        Collections.sort(
                                                D_condtion_fagher,
                                                api_condition.PRIORITY_ORDER);

                                        // Runs inside the callback on the main thread and replaces
                                        // every card.
                                        showConditions(D_condtion_fagher);
                                    }
                                    progressDialog.dismiss();
                                } else {
                                    onFailure(call, null);
                                }
                            }
                        });
            } catch (Exception ex) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * True only when there is an active network that is connected or connecting; false when there
     * is no active network. ConnectivityManager is read on each call.
     */
    final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Opens a dialog with start and end date buttons and a status spinner. The date buttons are
     * kept in fields so onClick can recognize them and the positive button can read their text. On
     * confirm, both dates are made ASCII and encoded into startdate and enddate, the status is
     * encoded from statusFilter, and the archive is requested.
     */
    private void showFilterDialog() {
        View alertLayout = LayoutInflater.from(Archiv.this).inflate(R.layout.dialog_archiv_strat, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(Archiv.this);
        alert.setView(alertLayout);


        mstartdate = alertLayout.findViewById(R.id.btn_archiv_startsate);
        menddate = alertLayout.findViewById(R.id.btn_archiv_endsate);
        spicondition = alertLayout.findViewById(R.id.spi_archiv_dialogcondition);


        // Positions 0 to 5 are sent as status codes 0 to 5, the same codes that showConditions
        // turns into labels. Reordering this array therefore changes what is requested.
        final String[] ins = {"در حال بررسی", "هماهنگ شد", "رد شد", "تایید راننده", "عدم تایید راننده", "تایید مشتری", "همه"};
        dropdownAdapter = new ArrayAdapter<String>(Archiv.this, android.R.layout.simple_dropdown_item_1line, ins);
        dropdownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spicondition.setAdapter(dropdownAdapter);


        spicondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // the last entry means "all", sent to the server as -1
                if (arg2 == 6) {
                    stcondtion = ins[arg2];
                    statusFilter = String.valueOf(-1);
                } else {
                    stcondtion = ins[arg2];
                    statusFilter = String.valueOf(arg2);
                }


            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Both buttons use the activity as listener. The fields were reassigned just above, so
        // onClick compares against this dialog's buttons.
        menddate.setOnClickListener(this);
        mstartdate.setOnClickListener(this);


        // Not cancelable, so the dialog closes only through one of its two buttons. AlertDialog
        // dismisses itself after either button's handler returns.
        alert.setCancelable(false)
                .setPositiveButton("انتخاب", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (!menddate.getText().equals("")) {
                            if (!mstartdate.getText().equals("")) {

                                ProgressDialog progressDialog = new ProgressDialog(Archiv.this);
                                progressDialog.setTitle("درحال بررسی");
                                progressDialog.setMessage("لطفا صبر کنید...");
                                progressDialog.setCancelable(false);

                                progressDialog.show();
                                try {

                                    // The button text is the yyyy/MM/dd string written by
                                    // onClick's date listener. toAsciiDigits turns any non-ASCII
                                    // digits in it into ASCII before encoding.
                                    String numdate = toAsciiDigits(mstartdate.getText().toString());

                                    // startdate and enddate are overwritten with encoded values
                                    // before the request is made. A later reloadConditions uses
                                    // this range even if this request fails.
                                    startdate = StringCodec.encode(numdate);
                                    String enddate1 = menddate.getText().toString();
                                    String numdate1 = toAsciiDigits(enddate1);

                                    enddate = StringCodec.encode(numdate1);

                                    // The status stays in statusFilter after the dialog closes,
                                    // so later reloads use the same filter.
                                    String conditionotherfilter = StringCodec.encode(statusFilter);

                                    try {
                                        api.archiverequestscustomers(dataStore.getUserApi().getId(), startdate, enddate, conditionotherfilter)
                                                .enqueue(new Callback<Object>() {
                                                    @Override
                                                    public void onFailure(Call<Object> call, Throwable t) {
                                                        progressDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onResponse(Call<Object> call, Response<Object> response) {
                                                        if (response.isSuccessful()) {
                                                            String responsedata = response.body().toString();

                                                            boolean isJson = JsonUtil.isValidJson(responsedata);


                                                            if (isJson) {

                                                                Gson gson = new Gson();
                                                                java.lang.reflect.Type listType = new TypeToken<ArrayList<api_condition>>() {
                                                                }.getType();
                                                                List<api_condition> D_condtion_fagher = gson.fromJson(responsedata, listType);

                                                                // Rows are shown in the order the server sent them.
                                                                // Unlike the first load and reloadConditions, no
                                                                // priority is built and no sort is done here.
                                                                showConditions(D_condtion_fagher);
                                                            }
                                                            progressDialog.dismiss();
                                                        } else {
                                                            // An error status dismisses the dialog through
                                                            // onFailure, with no message shown.
                                                            onFailure(call, null);
                                                        }
                                                    }

                                                });
                                    } catch (Exception ex) {
                                        progressDialog.dismiss();
                                    }


                                } catch (Exception e) {
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            } else {


                                // Shown when the start text equals the empty string. Nothing is
                                // sent, and the fields keep their previous range.
                                Toast.makeText(Archiv.this, "لطفا زمان شروع و پایان رو انتخاب کنید", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Archiv.this, "لطفا زمان شروع و پایان رو انتخاب کنید", Toast.LENGTH_SHORT).show();

                        }


                    }
                }).setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The spinner listener writes statusFilter on every selection. A status chosen
                // before cancelling therefore stays in effect for the next reloadConditions.
                dialog.cancel();
            }
        });
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Opens a Persian date picker for whichever date button was tapped and writes the picked date
     * back into that button as zero-padded yyyy/MM/dd, for example 1402/01/05. Both branches build
     * the picker the same way and differ only in the target button. Views other than the two
     * buttons are ignored.
     */
    @Override
    public void onClick(View v) {

        if (v == mstartdate) {
            ir.hamsaa.persiandatepicker.util.PersianCalendar date = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
            Date age = new Date();

            date.setPersianDate(age.getYear(), age.getMonth(), age.getDay());

            ir.hamsaa.persiandatepicker.PersianDatePickerDialog picker = new ir.hamsaa.persiandatepicker.PersianDatePickerDialog(this);

            picker.setPositiveString("انتخاب");
            picker.setInitDate(date);

            picker.setMaxYear(-1);
            picker.setMinYear(1300);
            picker.setActionTextColor(Color.GRAY);


            picker.setListener(new ir.hamsaa.persiandatepicker.Listener() {
                @Override
                public void onDismissed() {

                }

                @Override
                public void onDateSelected(ir.hamsaa.persiandatepicker.util.PersianCalendar date) {
                    String year = String.format("%04d", date.getPersianYear());
                    String month = String.format("%02d", date.getPersianMonth());
                    String day = String.format("%02d", date.getPersianDay());

                    // year is a String, so the '/' chars are appended as text and are not added as
                    // numbers.
                    mstartdate.setText(year + '/' + month + '/' + day);
                }
            });

            picker.show();


        }
        if (v == menddate) {

            ir.hamsaa.persiandatepicker.util.PersianCalendar date = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
            Date age = new Date();
            date.setPersianDate(age.getYear(), age.getMonth(), age.getDay());

            ir.hamsaa.persiandatepicker.PersianDatePickerDialog picker = new ir.hamsaa.persiandatepicker.PersianDatePickerDialog(this);

            picker.setPositiveString("انتخاب");
            picker.setInitDate(date);

            picker.setMaxYear(-1);
            picker.setMinYear(1300);
            picker.setActionTextColor(Color.GRAY);


            picker.setListener(new ir.hamsaa.persiandatepicker.Listener() {
                @Override
                public void onDismissed() {

                }

                @Override
                public void onDateSelected(ir.hamsaa.persiandatepicker.util.PersianCalendar date) {
                    String year = String.format("%04d", date.getPersianYear());
                    String month = String.format("%02d", date.getPersianMonth());
                    String day = String.format("%02d", date.getPersianDay());

                    menddate.setText(year + '/' + month + '/' + day);
                }

            });
            picker.show();

        }
    }

    /**
     * Returns null and the empty string unchanged. Otherwise each non-ASCII decimal digit becomes
     * its ASCII value, and all other characters, including '/', are copied. Persian digits
     * spelling 1402/01/10 become the ASCII text 1402/01/10, and ASCII input comes back unchanged.
     */
    protected String toAsciiDigits(String string) {
        if (string != null && !string.isEmpty()) {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < string.length(); i++) {
                char c = string.charAt(i);
                if (isNonAsciiDigit(c)) {
                    int value = Character.getNumericValue(c);
                    // getNumericValue is between 0 and 9 for any decimal digit, so the appended
                    // int is always a single character.
                    if (value >= 0) {
                        sb.append(value);
                    }
                } else {
                    sb.append(c);
                }
            }
            string = sb.toString();
        }
        return string;
    }

    // the Persian date 15 days earlier
    public String toDateString(int year, int mounth, int day) {
        // Worked example: 1402/01/10 gives "1401/12/24", across the month and the year.
        int day_number = 15;
        // The count 15 and the numeric date go to DateConverter.daysBefore. The returned text
        // still passes through toAsciiDigits in the caller.
        String strnum = DateConverter.daysBefore(year, mounth, day, day_number);

        return strnum;
    }

    // fills one item row and the card's running totals from a request detail
    public void bindDetail(api_condition condition, RequestDetail detail, View addView, TextView txtnumkala,
                           TextView txtnamkala, TextView txt_fi_final, TextView txt_fi, long wazn, long fi) {
        // Seeds the totals from fi and wazn, then adds this detail. Every row adds its count; only
        // rows with a positive price add their final price. With fi 5000, wazn 3, n 2, p 1000 and
        // pf 2000, the card shows 7,000 and 5. Header, status buttons and arrow are set again on
        // each call, so the last call decides what the header shows.
        total_fi = fi;
        total_wazn = wazn;
        LinearLayout linerscorle_two = addView.findViewById(R.id.linermani);
        ImageView imgfakher = addView.findViewById(R.id.img_fristcondition_falsh);
        final LinearLayout line_jabja = addView.findViewById(R.id.lin_frist_jabeja);
        LinearLayout line_vasl = addView.findViewById(R.id.lin_frist_vasl);
        TextView firstcondetion_condtion = addView.findViewById(R.id.txt_firstcondetion_condtion);
        TextView firstcondetion_code_order = addView.findViewById(R.id.txt_firstcondetion_codeorder);
        TextView txt_firstcondetion_date = addView.findViewById(R.id.txt_firstcondetion_date);
        TextView txt_firstcondetion_fitotal = addView.findViewById(R.id.txt_firstcondetion_fitotal);
        TextView txt_firstcondetion_vazntotal = addView.findViewById(R.id.txt_firstcondetion_vazntotal);
        Button btn_firstcondition_edit = addView.findViewById(R.id.btn_firstcondition_edit);
        Button btn_firstcondition_add = addView.findViewById(R.id.btn_firstcondition_add);
        Button btn_firstcondition_delet = addView.findViewById(R.id.btn_firstcondition_delet);
        Button btn_firstcondition_info = addView.findViewById(R.id.btn_firstcondition_info);

        // The card starts collapsed or expanded according to the shared falsh flag.
        if (!falsh) {
            line_jabja.setVisibility(View.GONE);
            imgfakher.setImageResource(R.drawable.shape01);
        } else {
            line_jabja.setVisibility(View.VISIBLE);
            imgfakher.setImageResource(R.drawable.shape02);
        }

        // The listener flips the shared flag, so tapping one card also changes the state that
        // cards built later start in. Each fade lasts 1000 ms.
        imgfakher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!falsh) {
                    falsh = true;
                    imgfakher.setImageResource(R.drawable.shape02);

                    line_jabja.setVisibility(View.VISIBLE);

                    AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                    alpha.setDuration(1000);
                    AnimationSet animation = new AnimationSet(true);
                    animation.addAnimation(alpha);
                    line_jabja.setAnimation(animation);

                } else {
                    falsh = false;
                    imgfakher.setImageResource(R.drawable.shape01);

                    AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
                    alpha.setDuration(1000);
                    AnimationSet animation = new AnimationSet(true);
                    animation.addAnimation(alpha);
                    line_jabja.setAnimation(animation);

                    line_jabja.setVisibility(View.GONE);
                }

            }
        });

        String namkla = null;
        long price = 0;
        int number = 0;
        long priceFinal;
        try {
            // A count of "-1" is shown with the unknown label and adds 0 to the weight total.
            if (StringCodec.decode(detail.n).equals("-1")) {
                txtnumkala.setText("نامعلوم");
                number = 0;
            } else {
                number = Integer.parseInt(StringCodec.decode(detail.n));
                txtnumkala.setText(StringCodec.decode(detail.n));
            }
            namkla = StringCodec.decode(detail.pname);
            // If any decode or parse here throws, priceFinal becomes 0 while price and number keep
            // what was set before the failure. A row that fails at p therefore shows the
            // zero-price label.
            price = Long.parseLong(StringCodec.decode(detail.p));
            priceFinal = Long.parseLong(StringCodec.decode(detail.pf));
        } catch (Exception e) {
            e.printStackTrace();
            priceFinal = 0;
        }
        txtnamkala.setText(namkla);

        // A price below zero and a price of zero get fixed labels in both price views. Only a
        // positive price is formatted, with US grouping, so 1250000 shows as 1,250,000.
        if (price < 0) {
            txt_fi.setText("توافقی");
            txt_fi_final.setText("توافقی");
        } else if (price == 0) {
            txt_fi.setText("رایگان");
            txt_fi_final.setText("رایگان");
        } else if (price > 0) {
            txt_fi.setText(NumberFormat.getNumberInstance(Locale.US).format(price));

            try {
                // pf is decoded and parsed again for display. If that fails, the final-price view
                // keeps its old text, but the priceFinal parsed above is still added to the total.
                long rowTotal = Long.parseLong(StringCodec.decode(detail.pf));
                txt_fi_final.setText(NumberFormat.getNumberInstance(Locale.US).format(rowTotal));
            } catch (Exception e) {
                e.printStackTrace();
            }

            total_fi = total_fi + priceFinal;
        }
        // Added for every row, including rows with a zero or negative price.
        total_wazn = total_wazn + number;

        try {
            // Status codes 0 to 4 get labels. Code 0 also shows the edit, delete and add buttons,
            // and code 1 shows the info button. Any other code leaves the label as the layout set
            // it.
            String stcondtion2 = StringCodec.decode(condition.getE());

            if (stcondtion2.equals("0")) {
                firstcondetion_condtion.setText("درحال بررسی");
                btn_firstcondition_edit.setVisibility(View.VISIBLE);
                btn_firstcondition_delet.setVisibility(View.VISIBLE);
                btn_firstcondition_add.setVisibility(View.VISIBLE);
            } else if (stcondtion2.equals("1")) {
                firstcondetion_condtion.setText("هماهنگ شده");
                btn_firstcondition_info.setVisibility(View.VISIBLE);
            } else if (stcondtion2.equals("2")) {
                firstcondetion_condtion.setText("رد شده");
            } else if (stcondtion2.equals("3")) {
                firstcondetion_condtion.setText("تایید راننده");
            } else if (stcondtion2.equals("4")) {
                firstcondetion_condtion.setText("عدم تایید راننده");
            }

            firstcondetion_code_order.setText(StringCodec.decode(condition.getCr()));
            String strcondtion2 = StringCodec.decode(condition.getPt());
            txt_firstcondetion_date.setText(StringCodec.decode(condition.getPd()) + "\n" + strcondtion2);
            // The header shows the totals after this row has been added.
            long fi_final = total_fi;
            txt_firstcondetion_fitotal.setText(NumberFormat.getNumberInstance(Locale.US).format(fi_final));
            txt_firstcondetion_vazntotal.setText(String.format("%s", total_wazn));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the type spinner S1 from the stored Devices and chains it to the item spinner: each
     * type selection rebuilds S2 through setupSpinner1 for that type's serial. getprices calls
     * this once its tables are written.
     */
    public void setupSpinner(Spinner S1, Spinner S2, String Kal, String NotKal, Boolean isFirst) {
        final String[] ti = new String[dataStore.getTkalaList().size()];
        // Maps positions to Device serials. getprices gave each type's Batches that same number as
        // status, and setupSpinner1 passes it to getKalaList.
        final HashMap hashMapPositintoKala = new HashMap<Integer, Integer>();

        for (int i = 0; i < dataStore.getTkalaList().size(); i++) {
            hashMapPositintoKala.put(i, ((Device) dataStore.getTkalaList().get(i)).getSerial());
            ti[i] = ((Device) dataStore.getTkalaList().get(i)).getName();
        }

        ArrayAdapter<String> myAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ti);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        S1.setAdapter(myAdapter);

        // With isFirst true, the type named Kal is preselected. The add dialog passes false, so
        // the spinner's own default selection is kept.
        if (isFirst) {
            S1.setSelection(((ArrayAdapter<String>) S1.getAdapter()).getPosition(Kal));
        }

        // a touch marks a real user choice, so the item spinner is opened right after
        S1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP sets the flag. Returning false lets the spinner handle the touch
                // as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isfirstselect[0] = true;
                }
                return false;
            }
        });

        S1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                st_kala = S1.getSelectedItem().toString();
                id_kala = (int) hashMapPositintoKala.get(S1.getSelectedItemPosition());
                // The item spinner gets NotKal to preselect, and the same isFirst applies at both
                // levels.
                setupSpinner1(id_kala, S2, NotKal, isFirst);
                // The flag is cleared before S2 is opened. Selections made by code, such as the
                // one after setAdapter, therefore do not pop the item list open.
                if (isfirstselect[0]) {
                    isfirstselect[0] = false;
                    S2.performClick();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
    }

    /**
     * Rebuilds every card from the list. Rows with status 0 get the editable layout, which fetches
     * its item details and offers add, edit, delete and info. All other rows get the archive
     * layout, with an expand listener, an accept row for status 3 and info for status 1. A status
     * that cannot be decoded is treated as empty and gets the archive layout.
     */
    public void showConditions(List<api_condition> D_condtion_termnal_old) {

        insertIndex = 0;
        listContainer.removeAllViews();


        for (int op = 0; op < D_condtion_termnal_old.size(); op++) {
            insertIndex = op;
            String status;
            try {
                status = StringCodec.decode(D_condtion_termnal_old.get(op).getE());
            } catch (Exception e) {
                e.printStackTrace();
                status = "";
            }
            if (status.equals("0")) {
                final String stCr = D_condtion_termnal_old.get(op).getId();
                // Totals restart at zero for each card before it is built.
                total_fi = 0;
                total_wazn = 0;
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View addView = inflater.inflate(R.layout.frist_condtion, null);

                final LinearLayout linerscorle_two = addView.findViewById(R.id.linermani);
                ImageView imgfakher = addView.findViewById(R.id.img_fristcondition_falsh);
                final LinearLayout line_jabja = addView.findViewById(R.id.lin_frist_jabeja);
                final LinearLayout line_vasl = addView.findViewById(R.id.lin_frist_vasl);
                TextView firstcondetion_condtion = addView.findViewById(R.id.txt_firstcondetion_condtion);
                TextView firstcondetion_code_order = addView.findViewById(R.id.txt_firstcondetion_codeorder);
                TextView txt_firstcondetion_date = addView.findViewById(R.id.txt_firstcondetion_date);
                TextView txt_firstcondetion_fitotal = addView.findViewById(R.id.txt_firstcondetion_fitotal);
                TextView txt_firstcondetion_vazntotal = addView.findViewById(R.id.txt_firstcondetion_vazntotal);
                Button btn_firstcondition_edit = addView.findViewById(R.id.btn_firstcondition_edit);
                Button btn_firstcondition_add = addView.findViewById(R.id.btn_firstcondition_add);

                Button btn_firstcondition_delet = addView.findViewById(R.id.btn_firstcondition_delet);
                Button btn_firstcondition_info = addView.findViewById(R.id.btn_firstcondition_info);


                // Uses the size set in onCreate. That assignment runs before the first request, so
                // every card gets the same size.
                firstcondetion_code_order.setTextSize(bodysize);
                firstcondetion_condtion.setTextSize(bodysize);
                txt_firstcondetion_date.setTextSize(bodysize);
                txt_firstcondetion_fitotal.setTextSize(bodysize);
                txt_firstcondetion_vazntotal.setTextSize(bodysize);
                TextView txtkinmoney = addView.findViewById(R.id.txtkinmoney);

                if (falsh == false) {
                    line_jabja.setVisibility(View.GONE);
                    imgfakher.setImageResource(R.drawable.shape01);
                } else {
                    line_jabja.setVisibility(View.VISIBLE);
                    imgfakher.setImageResource(R.drawable.shape02);
                }

                // Same shared-flag toggle as in bindDetail, with the same 1000 ms fades.
                imgfakher.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!falsh) {
                            falsh = true;
                            imgfakher.setImageResource(R.drawable.shape02);


                            line_jabja.setVisibility(View.VISIBLE);

                            AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                            alpha.setDuration(1000);
                            AnimationSet animation = new AnimationSet(true);
                            animation.addAnimation(alpha);
                            line_jabja.setAnimation(animation);

                        } else {
                            falsh = false;
                            imgfakher.setImageResource(R.drawable.shape01);


                            AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
                            alpha.setDuration(1000);
                            AnimationSet animation = new AnimationSet(true);
                            animation.addAnimation(alpha);
                            line_jabja.setAnimation(animation);


                            line_jabja.setVisibility(View.GONE);


                        }

                    }
                });

                // A one-element array, so ConditionListCallback can replace the list. It stays
                // the empty list until the detail fetch returns successfully.
                final List[] mylis = {new ArrayList<RequestDetail>()};
                // Kept in a final local so the anonymous listeners below still hold this row after
                // op moves on.
                final api_condition condition = D_condtion_termnal_old.get(op);


                // The detail fetch starts before the card is added to the container.
                // ConditionListCallback receives the card's views, the list, the row index and
                // mylis, to use when the response arrives.
                api.fndrequestsdetailscustomers(condition.getId())
                        .enqueue(new ConditionListCallback(Archiv.this, D_condtion_termnal_old, op, mylis,
                                txt_firstcondetion_vazntotal, txt_firstcondetion_fitotal, addView, line_vasl));


                try {
                    String stcondtion2 = StringCodec.decode(condition.getE());

                    if (stcondtion2.equals("0")) {
                        firstcondetion_condtion.setText("درحال بررسی");
                        btn_firstcondition_edit.setVisibility(View.VISIBLE);
                        btn_firstcondition_delet.setVisibility(View.VISIBLE);
                        btn_firstcondition_add.setVisibility(View.VISIBLE);
                    } else if (stcondtion2.equals("1")) {
                        firstcondetion_condtion.setText("هماهنگ شده");
                        btn_firstcondition_info.setVisibility(View.VISIBLE);
                    } else if (stcondtion2.equals("2")) {
                        firstcondetion_condtion.setText("رد شده");
                    } else if (stcondtion2.equals("3")) {
                        firstcondetion_condtion.setText("تایید راننده");
                    } else if (stcondtion2.equals("4")) {
                        firstcondetion_condtion.setText("عدم تایید راننده");
                    }

                    firstcondetion_code_order.setText(StringCodec.decode(condition.getCr()));
                    String strcondtion2 = StringCodec.decode(condition.getPt());

                    String st_time = StringCodec.decode(condition.getPd());

                    txt_firstcondetion_date.setText(st_time + '\n' + strcondtion2);
                    // A decoded Tc of "0" selects the first payment label, and any other value the
                    // second. A decode failure skips this and leaves the label unset.
                    String number = StringCodec.decode(condition.getTc());

                    if (number.equals("0")) {
                        txtkinmoney.setText("واریز به حساب کاربر");
                    } else {
                        txtkinmoney.setText("کمک به اشتغال");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Inserted at its list position, which equals the current child count.
                listContainer.addView(addView, insertIndex);


                // Each tap builds a new dialog and downloads the price list again, so the spinners
                // and the local tables follow the latest response.
                btn_firstcondition_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        View alertLayout = LayoutInflater.from(Archiv.this).inflate(R.layout.dialog_addsefsresh, null);
                        AlertDialog.Builder alert = new AlertDialog.Builder(Archiv.this);
                        alert.setView(alertLayout);


                        LinearLayout line = alertLayout.findViewById(R.id.lin_addsefaresh_Showkala);
                        Button btnadd = alertLayout.findViewById(R.id.btn_addsefaresh_add);
                        final EditText edtdes = alertLayout.findViewById(R.id.edtxt_addsefaresh_des);
                        final EditText edtvazn = alertLayout.findViewById(R.id.edtxt_addsefaresh_vazn);
                        edtvazn.setSelection(edtvazn.getText().length());
                        Spinner spiKala = alertLayout.findViewById(R.id.spi_addsefaresh_kala);
                        Spinner spiTkala = alertLayout.findViewById(R.id.spi_addsefaresh_Tkala);
                        CheckBox checkBoxk = alertLayout.findViewById(R.id.ck);

                        checkBoxk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // When checked, no weight is needed: the field is disabled and the
                                // weight is later sent as -1.
                                if (checkBoxk.isChecked()) {
                                    edtvazn.setEnabled(false);
                                } else {
                                    edtvazn.setEnabled(true);
                                }


                            }
                        });

                        ProgressBar progressBar = alertLayout.findViewById(R.id.prog_addsefares_);

                        // Empty Kal and NotKal with isFirst false, so nothing is preselected. The
                        // selection fields keep their values from an earlier dialog until the new
                        // spinners report a selection.
                        getprices(spiTkala, spiKala, progressBar, "", "", false);


                        alert.setCancelable(false)
                                .setPositiveButton("افزودن", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        try {

                                            long fi_final;
                                            long fi;
                                            String st_describecion = "kg";
                                            int wazn;
                                            // The checks run in order: first a weight unless the
                                            // box is checked, then an item title. Each failed
                                            // check only shows a toast, and the dialog closes
                                            // anyway.
                                            if (edtvazn.getText().toString().trim().equals("") && !checkBoxk.isChecked()) {
                                                Toast.makeText(Archiv.this, "وزن تقریبی وارد نشده است", Toast.LENGTH_SHORT).show();
                                            } else {


                                                // st_notkala starts empty and is filled only by the
                                                // item spinner's listener, so this catches the case
                                                // where no item has been selected yet.
                                                if (st_notkala.equals("")) {

                                                    Toast.makeText(Archiv.this, "نام طبقه بندی الزاما باید وارد شود ", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // The type Ptid, item title and type name are sent
                                                    // encoded, and the unit text is always kg.
                                                    String idtyp = StringCodec.encode(rad_notkala);
                                                    String title = StringCodec.encode(st_notkala);
                                                    String txttyp = StringCodec.encode(st_kala);
                                                    String sndmove = StringCodec.encode(st_describecion);


                                                    if (checkBoxk.isChecked()) {
                                                        // the price is agreed later
                                                        wazn = -1;
                                                        fi = -1;
                                                    } else {
                                                        // the price is looked up by weight
                                                        wazn = Integer.parseInt(edtvazn.getText().toString());
                                                        // findFi and getPid receive the weight and the
                                                        // selected item's sequence. st_id_notkala is
                                                        // replaced by getPid's result. In the checked case
                                                        // it keeps the code the item spinner stored.
                                                        fi = dataStore.findFi(wazn, id_notkala);
                                                        st_id_notkala = dataStore.getPid(wazn, id_notkala);
                                                    }
                                                    String txt_id = StringCodec.encode(st_id_notkala);


                                                    // fi is a long, so wazn * fi is computed in long: 12
                                                    // * 5000 gives 60000. A fi of 0 or -1 gives a final
                                                    // price of 0, while the unit price is still sent as
                                                    // it is.
                                                    fi_final = fi > 0 ? wazn * fi : 0;

                                                    String newwazn = StringCodec.encode(String.valueOf(wazn));
                                                    String newfi = StringCodec.encode(String.valueOf((fi)));
                                                    String newfinal_fi = StringCodec.encode(String.valueOf((fi_final)));
                                                    StringCodec.encode("kg");
                                                    boolean alreadyAdded = false;

                                                    // Duplicates are checked against mylis, which the
                                                    // detail callback fills. Until that callback
                                                    // succeeds the list is empty, and nothing counts as
                                                    // already added.
                                                    for (int ip = 0; ip < mylis[0].size(); ip++) {
                                                        String pid = StringCodec.decode(((RequestDetail) mylis[0].get(ip)).pid);

                                                        // Compared with the Pid chosen above. The same item
                                                        // at another weight is a duplicate only when getPid
                                                        // returns the same value.
                                                        if (st_id_notkala.equals(pid)) {
                                                            alreadyAdded = true;
                                                        }

                                                    }


                                                    // A weight that is not a number throws in parseInt
                                                    // above. The outer catch then says so and
                                                    // nothing is sent.
                                                    if (!alreadyAdded) {
                                                        // On success the whole list is reloaded so the card
                                                        // shows the new row. A failure or an error status is
                                                        // silent.
                                                        api.addrequestsdetailscustomersone(condition.getId(),
                                                                condition.getCid(), idtyp,
                                                                txttyp, txt_id, title, sndmove,
                                                                newwazn, newfi, newfinal_fi)
                                                                .enqueue(new Callback<String>() {
                                                                    @Override
                                                                    public void onFailure(Call<String> call, Throwable t) {


                                                                    }

                                                                    @Override
                                                                    public void onResponse(Call<String> call, Response<String> response) {
                                                                        if (response.isSuccessful()) {
                                                                            reloadConditions();
                                                                        }
                                                                    }
                                                                });
                                                    } else {
                                                        Toast.makeText(Archiv.this, "این کالا قبلا وارد شده است باید از طریق منو کشویی در صورت لزوم ان را ویرایش کنید ", Toast.LENGTH_LONG).show();
                                                    }

                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(Archiv.this, "خطا در انجام عملیات", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dialog = alert.create();
                        dialog.show();

                    }
                });

                // Delete and edit are handled by their own listener classes, each given this
                // activity and this row's condition.
                btn_firstcondition_delet.setOnClickListener(new DeleteAllClickListener(Archiv.this, condition));

                btn_firstcondition_edit.setOnClickListener(new EditOrderClickListener(Archiv.this, condition));

                // Builds a read-only dialog from the row's decoded fields, plus two requests for
                // the driver's picture and plate. The dialog is shown at once, and the picture and
                // plate fill in when their responses arrive.
                btn_firstcondition_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        View alertLayout = LayoutInflater.from(Archiv.this).inflate(R.layout.dialoginfo, null);
                        AlertDialog.Builder alert = new AlertDialog.Builder(Archiv.this);
                        alert.setView(alertLayout);

                        final Spinner spi_choose = alertLayout.findViewById(R.id.spi_addsefaresh_dialog);


                        final TextView txtnamedriver = alertLayout.findViewById(R.id.txtnamedriver);
                        final TextView txt_dialoginfo_vorudpar_order = alertLayout.findViewById(R.id.txttimehmahang);
                        final TextView txt_dialoginfo_recivpar_order = alertLayout.findViewById(R.id.txtdatepishnehad);
                        final TextView txt_dialoginfo_endreq = alertLayout.findViewById(R.id.txttimepishnehad);
                        final TextView txtanmehamahang = alertLayout.findViewById(R.id.txtdatehmahang);
                        final TextView txtmobiledriver = alertLayout.findViewById(R.id.txtmobiledriver);
                        final TextView txtnamecustomer = alertLayout.findViewById(R.id.txtnamecustomer);
                        final TextView txtadresscustomer = alertLayout.findViewById(R.id.txtadresscustomer);
                        ImageButton btncall = alertLayout.findViewById(R.id.btncall);
                        TextView txt_p_left = alertLayout.findViewById(R.id.txt_p_left);
                        TextView txt_p_harf = alertLayout.findViewById(R.id.txt_p_harf);
                        TextView txt_p_3num = alertLayout.findViewById(R.id.txt_p_3num);
                        TextView txt_p_rigt = alertLayout.findViewById(R.id.txt_p_rigt);
                        ProgressBar progplate = alertLayout.findViewById(R.id.pro_p);


                        final ImageView imgdriver = alertLayout.findViewById(R.id.imgdriver);


                        try {

                            // If any decode here throws, the empty catch below skips the remaining
                            // labels and both requests, but the dialog still opens.
                            final String xg = StringCodec.decode(condition.getPn());
                            String xabhn = StringCodec.decode(condition.getPa());
                            final String xtelf_d = StringCodec.decode(condition.getDm());
                            String xnamed = StringCodec.decode(condition.getDn());
                            String xdate_past = StringCodec.decode(condition.getPpd());
                            String xtime_past = StringCodec.decode(condition.getPpt());

                            String xtime_movid = StringCodec.decode(condition.getApt());
                            String xdate_movid = StringCodec.decode(condition.getApd());


                            txtadresscustomer.setText("آدرس :  " + xabhn);
                            txtnamecustomer.setText("نام درخواست کننده :  " + xg);
                            txtmobiledriver.setText("موبایل راننده :  " + xtelf_d);
                            txtnamedriver.setText("نام راننده :  " + xnamed);
                            txt_dialoginfo_endreq.setText("زمان پیشنهادی :  " + xtime_past);
                            txt_dialoginfo_recivpar_order.setText("تاریخ پیشنهادی :  " + xdate_past);

                            txt_dialoginfo_vorudpar_order.setText("زمان هماهنگ :  " + xtime_movid);
                            txtanmehamahang.setText("تاریخ هماهنگ :  " + xdate_movid);


                            // ACTION_DIAL only opens the dialer with the number filled in; it does
                            // not place the call.
                            btncall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    callIntent.setData(Uri.parse("tel:" + xtelf_d));
                                    startActivity(callIntent);
                                }
                            });


                            api.getrequestscustomerspicdriver(condition.getId(),
                                    condition.getCid())
                                    .enqueue(new Callback<Object>() {
                                        @Override
                                        public void onFailure(Call<Object> call, Throwable t) {
                                        }

                                        @Override
                                        public void onResponse(Call<Object> call, Response<Object> response) {
                                            if (response.isSuccessful()) {
                                                String responsedata = response.body().toString();
                                                byte[] decodedString = new byte[0];

                                                try {
                                                    // The body text goes through StringCodec.decode and
                                                    // then through Base64 with DEFAULT flags. If either
                                                    // step throws, the byte array stays empty.
                                                    decodedString = Base64.decode(StringCodec.decode(responsedata), 0);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // BitmapFactory.decodeByteArray returns null for
                                                // bytes it cannot decode. The image view then shows
                                                // no bitmap.
                                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                                                imgdriver.setImageBitmap(decodedByte);
                                            }
                                        }
                                    });


                            api.getrequestscustomersplatedriver(condition.getId(),
                                    condition.getCid())
                                    .enqueue(new Callback<String>() {
                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {
                                        }

                                        @Override
                                        public void onResponse(Call<String> call, Response<String> response) {
                                            if (response.isSuccessful()) {


                                                try {
                                                    String responsedat_plate = response.body().toString();

                                                    // The body is split on commas, and its first four
                                                    // parts fill the four plate views. Fewer than four
                                                    // parts throw during indexing, the catch swallows
                                                    // it, and the progress bar stays visible.
                                                    String[] responseArray = responsedat_plate.split(",");


                                                    String st_p_2 = StringCodec.decode(responseArray[0]);

                                                    txt_p_left.setText(st_p_2);
                                                    txt_p_harf.setText(StringCodec.decode(responseArray[1]));
                                                    txt_p_3num.setText(StringCodec.decode(responseArray[2]));
                                                    txt_p_rigt.setText(StringCodec.decode(responseArray[3]));

                                                    progplate.setVisibility(View.GONE);

                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }


                                            }
                                        }
                                    });


                        } catch (Exception ex) {
                        }


                        // The positive button does nothing else; AlertDialog dismisses itself
                        // after the handler returns.
                        alert.setCancelable(false)
                                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                });
                        AlertDialog dialog = alert.create();
                        dialog.show();


                    }
                });
            } else {
                // Any status other than "0", including one that could not be decoded, builds the
                // archive card. No detail request is made here, and the totals are reset as for
                // pending cards.
                total_fi = 0;
                total_wazn = 0;


                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View addView = inflater.inflate(R.layout.first_condition_archiv, null);

                final LinearLayout linerscorle_two = addView.findViewById(R.id.linermani);
                ImageView imgfakher = addView.findViewById(R.id.img_fristcondition_falsh);
                final LinearLayout line_jabja = addView.findViewById(R.id.lin_frist_jabeja);
                final LinearLayout line_vasl = addView.findViewById(R.id.lin_frist_vasl);
                TextView firstcondetion_condtion = addView.findViewById(R.id.txt_firstcondetion_condtion);
                TextView firstcondetion_code_order = addView.findViewById(R.id.txt_firstcondetion_codeorder);
                TextView txt_firstcondetion_date = addView.findViewById(R.id.txt_firstcondetion_date);
                TextView txt_firstcondetion_fitotal = addView.findViewById(R.id.txt_firstcondetion_fitotal);
                TextView txt_firstcondetion_vazntotal = addView.findViewById(R.id.txt_firstcondetion_vazntotal);
                Button btn_firstcondition_edit = addView.findViewById(R.id.btn_firstcondition_edit);
                Button btn_firstcondition_add = addView.findViewById(R.id.btn_firstcondition_add);

                Button btn_firstcondition_delet = addView.findViewById(R.id.btn_firstcondition_delet);
                Button btn_firstcondition_info = addView.findViewById(R.id.btn_firstcondition_info);
                TextView txtkinmoney = addView.findViewById(R.id.txtkinmoney);
                Button btn_acsept = addView.findViewById(R.id.btn_acsept);
                LinearLayout linacsept = addView.findViewById(R.id.lin_acsept);


                firstcondetion_code_order.setTextSize(bodysize);
                firstcondetion_condtion.setTextSize(bodysize);
                txt_firstcondetion_date.setTextSize(bodysize);
                txt_firstcondetion_fitotal.setTextSize(bodysize);
                txt_firstcondetion_vazntotal.setTextSize(bodysize);

                if (falsh == false) {
                    line_jabja.setVisibility(View.GONE);
                    imgfakher.setImageResource(R.drawable.shape01);
                } else {
                    line_jabja.setVisibility(View.VISIBLE);
                    imgfakher.setImageResource(R.drawable.shape02);
                }

                try {

                    firstcondetion_code_order.setText(StringCodec.decode(D_condtion_termnal_old.get(op).getCr()));
                    String strcondtion2 = StringCodec.decode(D_condtion_termnal_old.get(op).getPt());

                    String st_time = StringCodec.decode(D_condtion_termnal_old.get(op).getPd());

                    txt_firstcondetion_date.setText(st_time + '\n' + strcondtion2);
                    String number = StringCodec.decode(D_condtion_termnal_old.get(op).getTc());

                    if (number.equals("0")) {
                        txtkinmoney.setText("واریز به حساب کاربر");
                    } else {
                        txtkinmoney.setText("کمک به اشتغال");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A final copy of op, because the listeners below capture the index and op changes
                // on every iteration.
                final int index = op;

                // Expanding this card is left to DetailToggleListener, which gets the list, the
                // index, and the card's detail, accept and total views.
                imgfakher.setOnClickListener(new DetailToggleListener(Archiv.this, imgfakher, line_jabja, D_condtion_termnal_old, index,
                        line_vasl, linacsept, txt_firstcondetion_fitotal, txt_firstcondetion_vazntotal));


                try {
                    // Status 3 shows the accept row, and only this layout has a label for status
                    // 5. Status 1 shows the info button, as in the pending card.
                    String stcondtion2 = StringCodec.decode(D_condtion_termnal_old.get(op).getE());

                    if (stcondtion2.equals("0")) {
                        firstcondetion_condtion.setText("درحال بررسی");
                    } else if (stcondtion2.equals("1")) {
                        firstcondetion_condtion.setText("هماهنگ شده");
                        btn_firstcondition_info.setVisibility(View.VISIBLE);
                    } else if (stcondtion2.equals("2")) {
                        firstcondetion_condtion.setText("رد شده");
                    } else if (stcondtion2.equals("3")) {
                        firstcondetion_condtion.setText("تایید راننده");
                        linacsept.setVisibility(View.VISIBLE);
                    } else if (stcondtion2.equals("4")) {
                        firstcondetion_condtion.setText("عدم تایید راننده");
                    } else if (stcondtion2.equals("5")) {
                        firstcondetion_condtion.setText("تایید مشتری");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                listContainer.addView(addView, insertIndex);

                // The accept button's listener gets the list and the index rather than the row
                // object.
                btn_acsept.setOnClickListener(new ConfirmRequestListener(Archiv.this, D_condtion_termnal_old, index));

                // The same info dialog as for pending cards, reading the row by index. Here the
                // driver picture also becomes tappable to show it in a larger dialog.
                btn_firstcondition_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        View alertLayout = LayoutInflater.from(Archiv.this).inflate(R.layout.dialoginfo, null);
                        AlertDialog.Builder alert = new AlertDialog.Builder(Archiv.this);
                        alert.setView(alertLayout);

                        final Spinner spi_choose = alertLayout.findViewById(R.id.spi_addsefaresh_dialog);


                        final TextView txtnamedriver = alertLayout.findViewById(R.id.txtnamedriver);
                        final TextView txt_dialoginfo_vorudpar_order = alertLayout.findViewById(R.id.txttimehmahang);
                        final TextView txt_dialoginfo_recivpar_order = alertLayout.findViewById(R.id.txtdatepishnehad);
                        final TextView txt_dialoginfo_endreq = alertLayout.findViewById(R.id.txttimepishnehad);
                        final TextView txtanmehamahang = alertLayout.findViewById(R.id.txtdatehmahang);
                        final TextView txtmobiledriver = alertLayout.findViewById(R.id.txtmobiledriver);
                        final TextView txtnamecustomer = alertLayout.findViewById(R.id.txtnamecustomer);
                        final TextView txtadresscustomer = alertLayout.findViewById(R.id.txtadresscustomer);
                        ImageButton btncall = alertLayout.findViewById(R.id.btncall);
                        TextView txt_p_left = alertLayout.findViewById(R.id.txt_p_left);
                        TextView txt_p_harf = alertLayout.findViewById(R.id.txt_p_harf);
                        TextView txt_p_3num = alertLayout.findViewById(R.id.txt_p_3num);
                        TextView txt_p_rigt = alertLayout.findViewById(R.id.txt_p_rigt);
                        ProgressBar progplate = alertLayout.findViewById(R.id.pro_p);


                        final ImageView imgdriver = alertLayout.findViewById(R.id.imgdriver);


                        try {

                            final String xg = StringCodec.decode(D_condtion_termnal_old.get(index).getPn());
                            String xabhn = StringCodec.decode(D_condtion_termnal_old.get(index).getPa());
                            final String xtelf_d = StringCodec.decode(D_condtion_termnal_old.get(index).getDm());
                            String xnamed = StringCodec.decode(D_condtion_termnal_old.get(index).getDn());
                            String xdate_past = StringCodec.decode(D_condtion_termnal_old.get(index).getPpd());
                            String xtime_past = StringCodec.decode(D_condtion_termnal_old.get(index).getPpt());

                            String xtime_movid = StringCodec.decode(D_condtion_termnal_old.get(index).getApt());
                            String xdate_movid = StringCodec.decode(D_condtion_termnal_old.get(index).getApd());


                            txtadresscustomer.setText("آدرس :  " + xabhn);
                            txtnamecustomer.setText("نام درخواست کننده :  " + xg);
                            txtmobiledriver.setText("موبایل راننده :  " + xtelf_d);
                            txtnamedriver.setText("نام راننده :  " + xnamed);
                            txt_dialoginfo_endreq.setText("زمان پیشنهادی :  " + xtime_past);
                            txt_dialoginfo_recivpar_order.setText("تاریخ پیشنهادی :  " + xdate_past);

                            txt_dialoginfo_vorudpar_order.setText("زمان هماهنگ :  " + xtime_movid);
                            txtanmehamahang.setText("تاریخ هماهنگ :  " + xdate_movid);


                            btncall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    callIntent.setData(Uri.parse("tel:" + xtelf_d));
                                    startActivity(callIntent);
                                }
                            });


                            api.getrequestscustomerspicdriver(D_condtion_termnal_old.get(index).getId(),
                                    D_condtion_termnal_old.get(index).getCid())
                                    .enqueue(new Callback<Object>() {
                                        @Override
                                        public void onFailure(Call<Object> call, Throwable t) {
                                        }

                                        @Override
                                        public void onResponse(Call<Object> call, Response<Object> response) {
                                            if (response.isSuccessful()) {

                                                String responsedata = response.body().toString();
                                                byte[] decodedString = new byte[0];


                                                try {
                                                    decodedString = Base64.decode(StringCodec.decode(responsedata), 0);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                final Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                                                imgdriver.setImageBitmap(decodedByte);

                                                // Attached only after a successful picture response.
                                                // decodedByte is final so the click listener can
                                                // show the same bitmap.
                                                imgdriver.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        View alertLayout = LayoutInflater.from(Archiv.this).inflate(R.layout.dialog_img, null);
                                                        AlertDialog.Builder alert = new AlertDialog.Builder(Archiv.this);
                                                        alert.setView(alertLayout);
                                                        final ImageView img = alertLayout.findViewById(R.id.img_dialog);
                                                        img.setImageBitmap(decodedByte);

                                                        alert.setCancelable(false)
                                                                .setNegativeButton("بستن", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                                        dialog.cancel();
                                                                    }
                                                                });
                                                        AlertDialog dialog = alert.create();
                                                        dialog.show();
                                                    }
                                                });

                                            }
                                        }
                                    });


                            // Plate text is split on commas into the four plate views, with the
                            // same swallowed exception as in the pending card's dialog.
                            api.getrequestscustomersplatedriver(D_condtion_termnal_old.get(index).getId(),
                                    D_condtion_termnal_old.get(index).getCid())
                                    .enqueue(new Callback<String>() {
                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {
                                        }

                                        @Override
                                        public void onResponse(Call<String> call, Response<String> response) {
                                            if (response.isSuccessful()) {


                                                try {
                                                    String responsedat_plate = response.body().toString();

                                                    String[] responseArray = responsedat_plate.split(",");


                                                    String st_p_2 = StringCodec.decode(responseArray[0]);

                                                    txt_p_left.setText(st_p_2);
                                                    txt_p_harf.setText(StringCodec.decode(responseArray[1]));
                                                    txt_p_3num.setText(StringCodec.decode(responseArray[2]));
                                                    txt_p_rigt.setText(StringCodec.decode(responseArray[3]));

                                                    progplate.setVisibility(View.GONE);

                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }


                                            }
                                        }
                                    });


                        } catch (Exception ex) {
                        }


                        alert.setCancelable(false)
                                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                });
                        AlertDialog dialog = alert.create();
                        dialog.show();


                    }
                });


            }
        }
    }

    /**
     * Wraps the base context with ViewPump before the activity uses it, so views this activity
     * inflates pass through ViewPump's inflation wrapping.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Reloads the archive with the stored range and status. startdate and enddate are sent as
     * stored, already encoded by loadDefaultArchive or the filter dialog, so one of those must
     * have run first. The cards are cleared at once, so the list is empty until the response
     * arrives.
     */
    public void reloadConditions() {
        listContainer.removeAllViews();
        // Reset before any card is rebuilt, so every rebuilt card starts collapsed.
        falsh = false;
        ProgressDialog progressDialog = new ProgressDialog(Archiv.this);
        progressDialog.setTitle("درحال بررسی");
        progressDialog.setMessage("لطفا صبر کنید...");
        progressDialog.setCancelable(false);

        progressDialog.show();
        try {

            // The status filter is encoded here because statusFilter is kept in plain form.
            String conditionotherfilter = StringCodec.encode(statusFilter);
            api.archiverequestscustomers(dataStore.getUserApi().getId(), startdate, enddate, conditionotherfilter)
                    .enqueue(new Callback<Object>() {
                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            if (response.isSuccessful()) {
                                String responsedata = response.body().toString();

                                boolean isJson = JsonUtil.isValidJson(responsedata);

                                if (isJson) {

                                    Gson gson = new Gson();
                                    java.lang.reflect.Type listType = new TypeToken<ArrayList<api_condition>>() {
                                    }.getType();
                                    List<api_condition> D_condtion_fagher = gson.fromJson(responsedata, listType);

                                    // Same priority rule as the loop in loadDefaultArchive, so a
                                    // reload orders rows the same way as the first load.
                                    for (api_condition item : D_condtion_fagher) {
                                        try {
                                            String st_time = StringCodec.decode(item.getPd());
                                            String[] firs = st_time.split("/");
                                            String ter = "";
                                            for (String po : firs) {
                                                ter = ter + (po.length() == 1 ? "0" : "") + po;
                                            }

                                            st_time = StringCodec.decode(item.getPt());


                                            String[] sec = st_time.split(":");

                                            for (String po : sec) {
                                                ter = ter + (po.length() == 1 ? "0" : "") + po;
                                            }
                                            item.setPriority(Long.parseLong(ter));


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Collections.sort(
                                            D_condtion_fagher,
                                            api_condition.PRIORITY_ORDER);

                                    showConditions(D_condtion_fagher);
                                }
                                // The dialog closes even when the body is not JSON. The list then
                                // stays empty, because it was cleared before the request.
                                progressDialog.dismiss();
                            } else {
                                // An error status only closes the dialog, and the cleared list
                                // stays empty.
                                onFailure(call, null);
                            }
                        }
                    });
        } catch (Exception ex) {
            progressDialog.dismiss();
        }
    }

    /**
     * api and dataStore must be assigned before loadDefaultArchive, which uses both. listContainer
     * must be set before any response can reach showConditions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archiv);


        // Set before the first request, so every card built later gets this size.
        bodysize = (float) 12.0;

        api = ClientApi.getClientApi();
        dataStore = new AppDatabase(this);

        listContainer = findViewById(R.id.linear_listview);
        btnFilter = findViewById(R.id.fab_condition_addsefaresh);

        // Starts the first archive request before the filter button has a listener. The response
        // is handled later on the main thread.
        loadDefaultArchive();

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards built after a filter start collapsed.
                falsh = false;
                showFilterDialog();
            }
        });
    }
}
