/*
 * Activity that shows the stored user's current requests as expandable cards and loads a price
 * list into a pair of linked spinners. On each resume with a network present, the card list is
 * emptied and fetched again, and CurrentRequestsCallback handles the reply. loadPrices replaces
 * the stored rows with the server's rows, grouped into Devices, Batches and Shipments, and then
 * calls bindSpinners. bindSpinners fills the group spinner, and each group choice refills the item
 * spinner through populateSpinner. Card binding keeps running quantity and price totals in s1h and
 * s2h, and it shares the expand state in expanded with ExpandToggleListener.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;
import Ralrotec.api_Price;
import Ralrotec.api_condition;

import CalneVo.ClientApi;
import CalneVo.RguestApi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.db.AppDatabase;
import app.records.Batch;
import app.records.Device;
import app.records.Shipment;

import util.StringCodec;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Condition extends Activity {

    /**
     * Expand state that a card takes when it is bound: false binds it collapsed. Both toggle
     * handlers set it to the result of the last toggle, and reloadList resets it to false.
     */
    boolean expanded = false;

    /**
     * Retrofit service from ClientApi, set in onCreate; it is null until then, so no request
     * method may run before onCreate.
     */
    RguestApi api = null;

    /**
     * Local store, created in onCreate; loadPrices clears and refills it, and both spinner binders
     * read from it.
     */
    AppDatabase dataStore;
    /**
     * Sequence of the Batch chosen in the item spinner; only populateSpinner's listener writes it.
     */
    public int selectedId = 0;
    /**
     * Serial of the group chosen in the first spinner; it is also the id passed to getKalaList to
     * fill the second spinner.
     */
    public int selectedIndex = 0;
    /**
     * Code and label of the chosen item, written together with selectedId.
     */
    String selectedCode = "";
    String selectedLabel = "";
    /**
     * Display text of the current item-spinner and group-spinner selections, in that order.
     */
    public String selectedSpinnerText = "";
    public String selectedItemText = "";
    /**
     * Set when a touch on the group spinner ends and cleared by that spinner's selection listener
     * after it opens the item dropdown.
     */
    final Boolean[] touchedFlag = {false};
    /**
     * Running quantity (s1h) and price (s2h) totals. bindConditionCard seeds them from its
     * arguments and adds the bound request, and DeleteResponseCallback falls back to s1h.
     */
    long s1h = 0;
    long s2h = 0;
    Button fabAdd;


    /**
     * Fills the item spinner with the batches of group id, using parallel arrays indexed by
     * spinner position: titles shown, codes and labels. Every label holds the same getPtid(id)
     * value. itemsIndex maps a position to the batch sequence so the listener can store
     * selectedId. When kalaExits is true, the spinner is preselected to the entry whose title
     * equals spin2.
     */
    private void populateSpinner(final int id, final Spinner spinnerNestedItem, final String spin2, final Boolean kalaExits) {
        String[] items;
        String[] codes;
        String[] labels;
        final HashMap<Integer, Integer> itemsIndex = new HashMap<Integer, Integer>();
        items = new String[dataStore.getKalaList(id).size()];
        codes = new String[dataStore.getKalaList(id).size()];
        labels = new String[dataStore.getKalaList(id).size()];
        for (int i = 0; i < dataStore.getKalaList(id).size(); i++) {
            // Adapter position i matches index i of all three arrays and key i of itemsIndex.
            itemsIndex.put(i, dataStore.getKalaList(id).get(i).getSequence());
            codes[i] = dataStore.getKalaList(id).get(i).getCode();
            labels[i] = dataStore.getPtid(id);
            items[i] = dataStore.getKalaList(id).get(i).getTitle();
        }
        ArrayAdapter<String> adapterCat2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, items);
        adapterCat2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNestedItem.setAdapter(adapterCat2);
        spinnerNestedItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSpinnerText = spinnerNestedItem.getSelectedItem().toString();
                selectedId = itemsIndex.get(spinnerNestedItem.getSelectedItemPosition());
                selectedCode = codes[spinnerNestedItem.getSelectedItemPosition()];
                selectedLabel = labels[spinnerNestedItem.getSelectedItemPosition()];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (kalaExits) {
            // getPosition compares titles with equals and returns -1 when spin2 is not among them.
            spinnerNestedItem.setSelection(((ArrayAdapter<String>) spinnerNestedItem.getAdapter()).getPosition(spin2));//Optional to set the selected item.
        }

    }

    /**
     * Fetches the full price list, rebuilds the store from it and then binds both spinners. A
     * non-cancellable dialog covers the screen until the call ends. A transport failure or an
     * unsuccessful status only dismisses the dialog and shows a toast, and in that case proInfo
     * stays visible and the store is left as it was.
     */
    final void loadPrices(final Spinner spItem, final Spinner spItemTree, final ProgressBar proInfo, final String spin1, final String spin2, final Boolean kalaExits) {


        final ProgressDialog barDialog = new ProgressDialog(Condition.this);
        barDialog.setTitle("درحال بررسی");
        barDialog.setMessage("لطفا صبر کنید...");
        barDialog.setCancelable(false);
        barDialog.setIndeterminate(true);
        barDialog.show();

        api.getPrices().enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {


                    String jsonResponse = response.body().toString();
                    Gson gson = new Gson();

                    List<api_Price> lst = gson.fromJson(jsonResponse, new TypeToken<ArrayList<api_Price>>() {
                    }.getType());
                    String curptid = "";
                    // Stored rows are dropped only after a successful response has arrived, so a
                    // failed call keeps the earlier data.
                    dataStore.clearData();
                    String curitemTitle = "";
                    // Rows are grouped by runs. Consecutive rows with the same ptid share one
                    // Device, consecutive rows with the same title inside that run share one
                    // Batch, and each row adds one Shipment. curitemLabel numbers Devices and id
                    // numbers Batches, both from 0. Example: rows (A,X), (A,X), (A,Y), (B,Z) give
                    // Device A serial 0 with Batch X sequence 0 and Batch Y sequence 1, then
                    // Device B serial 1 with Batch Z sequence 2 and status 1. Their Shipments get
                    // ranks 0, 0, 1 and 2. A ptid that reappears after another run starts a new
                    // Device.
                    boolean first = true;
                    int curitemLabel = 0;
                    int id = 0;
                    for (int i = 0; i < lst.size(); i++) {

                        // Each row is parsed in its own try, so a bad row is logged and skipped,
                        // but whatever was already inserted for it stays stored. If the first row
                        // fails before first is cleared, the next row is treated as the first
                        // again.
                        try {
                            if (first) {
                                Device tkala = new Device();
                                curptid = StringCodec.decode(lst.get(i).getPtid());
                                String itemCode = StringCodec.decode(lst.get(i).getPid());
                                tkala.setTag(curptid);
                                tkala.setName(StringCodec.decode(lst.get(i).getTitlePt()));
                                // The Device serial and the Batch status both carry the group
                                // number, which is what links each Batch to its Device.
                                tkala.setSerial(curitemLabel);
                                dataStore.insertTkala(tkala);

                                Batch kala = new Batch();
                                kala.setStatus(curitemLabel);
                                kala.setSequence(id);
                                kala.setTitle(StringCodec.decode(lst.get(i).getTitle()));
                                curitemTitle = StringCodec.decode(lst.get(i).getTitle());
                                kala.setCode(itemCode);
                                dataStore.insertKala(kala);

                                Shipment fi = new Shipment();

                                // The text 999999999999 is beyond int range (max 2147483647), so
                                // it cannot go through Integer.parseInt and is stored as 999999999
                                // instead. Any other upper bound must fit in an int, or the row is
                                // skipped.
                                if (StringCodec.decode(lst.get(i).getWeightTo()).equals("999999999999")) {
                                    fi.setLevel(
                                            Integer.parseInt(StringCodec.decode(lst.get(i).getWeightFrom())));
                                    fi.setSlot(999999999);
                                    // The final price is stored as a long in the timestamp field.
                                    // Rank ties the Shipment to the current Batch sequence, and
                                    // label ties it to the row's pid.
                                    fi.setTimestamp(Long.parseLong(StringCodec.decode(lst.get(i).getPriceFinal())));
                                    fi.setRank(id);
                                    fi.setLabel(itemCode);
                                    dataStore.insertFi(fi);
                                } else {
                                    fi.setLevel(

                                            Integer.parseInt(StringCodec.decode(lst.get(i).getWeightFrom())));
                                    fi.setSlot(Integer.parseInt(StringCodec.decode(lst.get(i).getWeightTo())));
                                    fi.setTimestamp(Long.parseLong(StringCodec.decode(lst.get(i).getPriceFinal())));
                                    fi.setRank(id);
                                    fi.setLabel(itemCode);
                                    dataStore.insertFi(fi);
                                }
                                first = false;


                            } else {
                                String newptid = StringCodec.decode(lst.get(i).getPtid());
                                // Only the stored ptid is trimmed, so a decoded ptid with
                                // surrounding spaces never matches and starts a new group.
                                if (newptid.equals(curptid.trim())) {
                                    String itemCode = StringCodec.decode(lst.get(i).getPid());
                                    // Same group and same title: the row only adds another
                                    // Shipment to the current Batch, and id stays unchanged.
                                    if (curitemTitle.equals(StringCodec.decode(lst.get(i).getTitle()))) {
                                        Shipment fi = new Shipment();

                                        if (StringCodec.decode(lst.get(i).getWeightTo()).equals("999999999999")) {
                                            fi.setLevel(Integer.parseInt(StringCodec.decode(lst.get(i).getWeightFrom())));
                                            fi.setSlot(999999999);
                                            fi.setTimestamp(Long.parseLong(StringCodec.decode(lst.get(i).getPriceFinal())));
                                            fi.setRank(id);
                                            fi.setLabel(itemCode);
                                            dataStore.insertFi(fi);
                                        } else {
                                            fi.setLevel(Integer.parseInt(StringCodec.decode(lst.get(i).getWeightFrom())));
                                            fi.setSlot(Integer.parseInt(StringCodec.decode(lst.get(i).getWeightTo())));
                                            fi.setTimestamp(Long.parseLong(StringCodec.decode(lst.get(i).getPriceFinal())));
                                            fi.setRank(id);
                                            fi.setLabel(itemCode);
                                            dataStore.insertFi(fi);
                                        }


                                    } else {
                                        // New title within the same group: a new Batch with the
                                        // next sequence, still under the current Device.
                                        id = id + 1;
                                        Batch kala = new Batch();
                                        kala.setStatus(curitemLabel);
                                        kala.setSequence(id);
                                        kala.setTitle(StringCodec.decode(lst.get(i).getTitle()));
                                        curitemTitle = StringCodec.decode(lst.get(i).getTitle());
                                        kala.setCode(itemCode);
                                        dataStore.insertKala(kala);

                                        Shipment fi = new Shipment();

                                        if (StringCodec.decode(lst.get(i).getWeightTo()).equals("999999999999")) {
                                            fi.setLevel(Integer.parseInt(StringCodec.decode(
                                                            lst.get(i).getWeightFrom())));
                                            fi.setSlot(999999999);
                                            fi.setTimestamp(Long.parseLong(
                                                    StringCodec.decode(lst.get(i).getPriceFinal())));
                                            fi.setRank(id);
                                            fi.setLabel(itemCode);
                                            dataStore.insertFi(fi);
                                        } else {
                                            fi.setLevel(
                                                    Integer.parseInt(StringCodec.decode(
                                                            lst.get(i).getWeightFrom())));
                                            fi.setSlot(Integer.parseInt(StringCodec.decode(lst.get(i).getWeightTo())));
                                            fi.setTimestamp(Long.parseLong(StringCodec.decode(lst.get(i).getPriceFinal())));
                                            fi.setRank(id);
                                            fi.setLabel(itemCode);
                                            dataStore.insertFi(fi);
                                        }

                                    }
                                } else {
                                    // New ptid: both counters advance, and a new Device, its first
                                    // Batch and the row's Shipment are stored.
                                    id = id + 1;
                                    curitemLabel = curitemLabel + 1;
                                    Device tkala = new Device();
                                    curptid = StringCodec.decode(lst.get(i).getPtid());
                                    String itemCode = StringCodec.decode(lst.get(i).getPid());
                                    tkala.setTag(curptid);
                                    tkala.setName(StringCodec.decode(lst.get(i).getTitlePt()));
                                    tkala.setSerial(curitemLabel);
                                    dataStore.insertTkala(tkala);

                                    Batch kala = new Batch();

                                    kala.setStatus(curitemLabel);
                                    kala.setSequence(id);
                                    kala.setTitle(StringCodec.decode(lst.get(i).getTitle()));
                                    curitemTitle = StringCodec.decode(lst.get(i).getTitle());
                                    kala.setCode(itemCode);
                                    dataStore.insertKala(kala);

                                    Shipment fi = new Shipment();

                                    fi.setLevel(Integer.parseInt(StringCodec.decode(lst.get(i).getWeightFrom())));
                                    if (StringCodec.decode(lst.get(i).getWeightTo()).equals("999999999999")) {
                                        fi.setSlot(999999999);
                                    } else {
                                        fi.setSlot(Integer.parseInt(StringCodec.decode(lst.get(i).getWeightTo())));
                                    }
                                    fi.setTimestamp(Long.parseLong(StringCodec.decode(lst.get(i).getPriceFinal())));
                                    fi.setRank(id);
                                    fi.setLabel(itemCode);
                                    dataStore.insertFi(fi);

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Also reached when the list is empty; bindSpinners then reads whatever was
                    // stored.
                    barDialog.dismiss();
                    proInfo.setVisibility(View.GONE);
                    bindSpinners(spItem, spItemTree, spin1, spin2, kalaExits);
                } else {
                    // Sends an unsuccessful status to the same dismiss-and-toast path, passing a
                    // null throwable that the handler does not read.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                barDialog.dismiss();
                Toast.makeText(Condition.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Holds the request cards; reloadList empties it before fetching again.
     */
    LinearLayout listLayout;

    /**
     * Fills one request card from item and request, wires its expand toggle and advances the
     * running totals. s1 and s2 are the totals before this request, and the card's total fields
     * show them after it is added. Example: s1 10, s2 5000, n 3, p 1500 and pf 2000 give s1h 13
     * and s2h 7000, shown as 13 and 7,000.
     */
    public void bindConditionCard(api_condition item, RequestDetail request, View newView,
                                  TextView textView_order, TextView textView_goods, TextView textView_price,
                                  TextView textView_primprice, long s1, long s2) {
        s2h = s2;
        s1h = s1;
        LinearLayout firstcontaner = newView.findViewById(R.id.linermani);

        ImageView imgshape = newView.findViewById(R.id.img_fristcondition_falsh);

        LinearLayout subcontaner = newView.findViewById(R.id.lin_frist_jabeja);
        LinearLayout contaner2 = newView.findViewById(R.id.lin_frist_vasl);
        TextView condetion = newView.findViewById(R.id.txt_firstcondetion_condtion);
        TextView codeorder = newView.findViewById(R.id.txt_firstcondetion_codeorder);
        TextView date = newView.findViewById(R.id.txt_firstcondetion_date);
        TextView fitotal = newView.findViewById(R.id.txt_firstcondetion_fitotal);
        TextView vazntotal = newView.findViewById(R.id.txt_firstcondetion_vazntotal);
        Button edit_btn = newView.findViewById(R.id.btn_firstcondition_edit);
        Button add_btn = newView.findViewById(R.id.btn_firstcondition_add);
        Button delet_btn = newView.findViewById(R.id.btn_firstcondition_delet);
        Button info_btn = newView.findViewById(R.id.btn_firstcondition_info);


        // A new card starts open or closed to match the last toggle recorded in expanded.
        if (!expanded) {
            subcontaner.setVisibility(View.GONE);
            imgshape.setImageResource(R.drawable.shape01);

        } else {
            subcontaner.setVisibility(View.VISIBLE);
            imgshape.setImageResource(R.drawable.shape02);
        }

        imgshape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container's own visibility decides the direction, so each card toggles on
                // its own, while expanded only records the last action.
                if (subcontaner.getVisibility() != View.VISIBLE) {
                    expanded = true;


                    imgshape.setImageResource(R.drawable.shape02);
                    subcontaner.setVisibility(View.VISIBLE);
                    AlphaAnimation fade_in = new AlphaAnimation(0.0f, 1.0f);
                    fade_in.setDuration(1000);

                    AnimationSet animation = new AnimationSet(true);
                    animation.addAnimation(fade_in);
                    subcontaner.setAnimation(animation);

                } else {

                    expanded = false;
                    imgshape.setImageResource(R.drawable.shape01);

                    AlphaAnimation fade_out = new AlphaAnimation(1.0f, 0.0f);
                    fade_out.setDuration(1000);

                    AnimationSet animation = new AnimationSet(true);
                    animation.addAnimation(fade_out);
                    subcontaner.setAnimation(animation);

                    subcontaner.setVisibility(View.GONE);
                }

            }
        });


        // Defaults used when parsing fails. The try stops at the first failure, so later fields
        // keep these values: a bad n leaves the title null and both prices 0, which then shows the
        // zero-price text.
        int quantity = 0;
        long primprice = 0;
        long price = 0;
        String titleg = null;
        try {
            // An n of -1 shows a fixed text, and 0 is added to the quantity total.
            if (StringCodec.decode(request.n).equals("-1")) {
                textView_order.setText("نامعلوم");
            } else {
                quantity = Integer.parseInt(StringCodec.decode(request.n));
                textView_order.setText(StringCodec.decode(request.n));
            }

            titleg = StringCodec.decode(request.pname);
            primprice = Long.parseLong(StringCodec.decode(request.p));
            price = Long.parseLong(StringCodec.decode(request.pf));
        } catch (Exception e) {
            e.printStackTrace();
        }


        textView_goods.setText(titleg);


        // The sign of p chooses the price texts: a negative value and zero each put a fixed word
        // in both fields, and only a positive value adds pf to the price total.
        if (primprice < 0) {
            String prim = "توافقی";
            textView_primprice.setText(prim);
            textView_price.setText(prim);
        } else if (primprice == 0) {
            String zero = "رایگان";

            textView_primprice.setText(zero);
            textView_price.setText(zero);

        } else if (primprice > 0) {
            // Numbers are shown with US grouping, so 7000 becomes 7,000.
            textView_primprice.setText(NumberFormat.getNumberInstance(Locale.US).
                    format(primprice));
            try {

                // pf is parsed again on its own; if that fails, textView_price keeps its previous
                // text.
                long totalpricef = Long.parseLong(StringCodec.decode(request.pf));
                textView_price.setText(NumberFormat.getNumberInstance(Locale.US).
                        format(totalpricef));
            } catch (Exception e) {
                e.printStackTrace();
            }
            s2h = s2h + price;

        }

        // Added for every request whatever the price branch; it is 0 when n is -1 or fails to
        // parse.
        s1h = s1h + quantity;


        try {

            // The status code picks the status text and the action buttons to show: 0 shows edit,
            // delete and add, 1 shows info, and 2 to 4 only set text. Any other code leaves the
            // text unchanged, and this method never hides a button.
            String status = StringCodec.decode(item.getE());

            String cond = "";
            if (status.equals("0")) {
                cond = "درحال بررسی";
                condetion.setText(cond);
                edit_btn.setVisibility(View.VISIBLE);
                delet_btn.setVisibility(View.VISIBLE);

                add_btn.setVisibility(View.VISIBLE);
            } else if (status.equals("1")) {
                cond = "هماهنگ شده";
                condetion.setText(cond);
                info_btn.setVisibility(View.VISIBLE);
            } else if (status.equals("2")) {
                cond = "رد شده";
                condetion.setText(cond);
            } else if (status.equals("3")) {
                cond = "تایید راننده";
                condetion.setText(cond);
            } else if (status.equals("4")) {
                cond = "عدم تایید راننده";
                condetion.setText(cond);
            }

            codeorder.setText(StringCodec.decode(item.getCr()));
            String d = "";
            String c = "";
            d = StringCodec.decode(item.getPt());
            c = StringCodec.decode(item.getPd());
            // Shows pd above pt on two lines.
            date.setText(c + "\n" + d);

            // The totals shown already include this request.
            fitotal.setText(NumberFormat.getNumberInstance(Locale.US).
                    format(s2h));
            vazntotal.setText(String.format("%s", s1h));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the group spinner from the stored Devices and chains it to the item spinner. Each
     * selection looks up that Device's serial and refills spItemTree through populateSpinner,
     * passing spin2 and kalaExits on. When kalaExits is true, spin1 picks the starting group by
     * title.
     */
    public void bindSpinners(Spinner spItem, Spinner spItemTree, String spin1, String spin2, Boolean kalaExits) {
        String[] items;
        HashMap<Integer, Integer> itemsIndex = new HashMap<Integer, Integer>();
        items = new String[dataStore.getTkalaList().size()];


        for (int i = 0; i < dataStore.getTkalaList().size(); i++) {
            itemsIndex.put(i, dataStore.getTkalaList().get(i).getSerial());
            items[i] = dataStore.getTkalaList().get(i).getName();
        }

        ArrayAdapter<String> adapterCat = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, items);
        adapterCat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spItem.setAdapter(adapterCat);


        if (kalaExits) {
            spItem.setSelection(((ArrayAdapter<String>) spItem.getAdapter()).getPosition(spin1));//Optional to set the selected item.
        }


        // Records that a finger lifted on the group spinner; returning false leaves the event to
        // the spinner so it still opens normally.
        spItem.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchedFlag[0] = true;
                }
                return false;
            }
        });
        spItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                selectedItemText = spItem.getSelectedItem().toString();
                // The serial, not the position, is passed on; loadPrices gave that group's Batches
                // the same number as their status.
                selectedIndex = itemsIndex.get(spItem.getSelectedItemPosition());

                populateSpinner(selectedIndex, spItemTree, spin2, kalaExits);
                // Only a selection that followed a touch opens the item dropdown, so selections
                // made in code leave it closed.
                if (touchedFlag[0]) {
                    // reset the flag
                    touchedFlag[0] = false;
                    // Simulate a click to make the spinner drop down
                    spItemTree.performClick();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


    }


    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network it returns false. getActiveNetworkInfo needs the network-state permission.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Wraps the base context with ViewPump so views inflated here pass through its interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Sets up the store, the API client, the list container and the add button; the first load
     * starts in onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition);


        fabAdd = (Button) findViewById(R.id.fab_condition_addsefaresh);


        // dataStore and api must be set before onResume, because reloadList uses both.
        dataStore = new AppDatabase(this);
        api = ClientApi.getClientApi();
        dataStore.getOrderList();
        listLayout = findViewById(R.id.linear_listview);


        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent add_sefaresh = new Intent(Condition.this, add_sefaresh.class);
                startActivity(add_sefaresh);

            }
        });


    }


    /**
     * Empties the card list, resets expanded so new cards start collapsed, and fetches again.
     * DeleteResponseCallback also calls this when its list becomes empty.
     */
    public void reloadList() {
        listLayout.removeAllViews();

        expanded = false;
        loadCustomerRequests();

    }

    @Override
    protected void onResume() {
        // When offline, the cards already shown stay on screen and only a toast appears.
        if (isOnline()) {
            reloadList();
        } else {
            Toast.makeText(Condition.this, "ارتباط اینترنت خود را چک کنید ", Toast.LENGTH_SHORT).show();
        }

        super.onResume();

    }

    /**
     * Fetches requests for the stored user's id behind a non-cancellable dialog; this method never
     * dismisses that dialog.
     */
    public void loadCustomerRequests() {
        final ProgressDialog barDialog = new ProgressDialog(Condition.this);
        barDialog.setTitle("درحال بررسی");
        barDialog.setMessage("لطفا صبر کنید...");
        barDialog.setCancelable(false);

        barDialog.show();
        // The dialog and this Activity are handed to CurrentRequestsCallback with the request.
        api.currentrequestscustomers(dataStore.getUserApi().getId())
                .enqueue(new CurrentRequestsCallback(this, barDialog));
    }
}
