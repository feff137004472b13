/*
 * Fetches a price list from the remote API, regroups its rows into three local tables and builds a
 * nested, expandable view of them plus a spinner of the top-level groups. onCreate creates the API
 * client and AppDatabase, then calls loadPrices. Its asynchronous callback clears the database,
 * walks the rows in order inserting Device, Batch and Shipment records, and then calls showItems.
 * showItems reads those records back: each Device becomes a row, its arrow lists Batch titles, and
 * a Batch arrow lists that batch's weight ranges and prices. The tables are linked by two counters
 * kept during the loop, so what is shown depends on the order of the rows.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_Price;

import CalneVo.RguestApi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import util.StringCodec;

import app.records.Batch;
import app.records.Device;
import app.records.Shipment;

import app.db.AppDatabase;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity whose working state lives in store and in the views found in onCreate; its two public
 * fields are rewritten whenever the spinner selection changes.
 */
public class ListFi_buy extends AppCompatActivity
{
    /**
     * Name of the type currently chosen in typeSpinner, copied from the adapter's item text.
     */
    public String selectedTitle;
    /**
     * Serial of the chosen Device, looked up through idMap from the spinner position rather than
     * taken from the position itself.
     */
    public int selectedId;
    /**
     * Created in onCreate. loadPrices writes through it and showItems and its click handlers read
     * back from it, so it must exist before the first network callback arrives.
     */
    AppDatabase store;
    LinearLayout container;
    Spinner typeSpinner;
    /**
     * Stays null until onCreate assigns the shared client, which must happen before loadPrices
     * calls getPrices.
     */
    RguestApi api = null;

    /**
     * Wrapping the base context lets ViewPump intercept view inflation for every layout this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Starts the request and returns at once. All storing and the call to showItems happen later
     * in the Retrofit callback, so nothing in onCreate can rely on the database being filled when
     * this returns.
     */
    private void loadPrices()
    {
        // The dialog cannot be cancelled and is dismissed once a successful response has been
        // stored, or when the request fails.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("درحال بررسی");
        pd.setMessage("لطفا صبر کنید...");
        pd.setCancelable(false);
        pd.show();

        api.getPrices().enqueue(new Callback<Object>()
        {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response)
            {
                // Only a successful HTTP status is parsed; any other status goes through the same
                // path as a network failure.
                if (response.isSuccessful())
                {
                    // The body is typed as Object, so it is turned back into text and parsed again
                    // by Gson into the price model list.
                    String dataJson = response.body().toString();
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds api_Price objects instead of plain maps.
                    List<Ralrotec.api_Price> prices = gson.fromJson(dataJson, new TypeToken<ArrayList<Ralrotec.api_Price>>()
                    {

                    }.getType());

                    // Stored data is wiped first, so each successful load replaces the previous
                    // lists rather than adding to them.
                    store.clearData();
                    // The loop assumes rows arrive grouped: consecutive rows with the same ptid
                    // form one Device, and within it consecutive rows with the same title form one
                    // Batch. rtidTkala numbers Devices and rtidBatch numbers Batches across the
                    // whole list; both start at zero.
                    boolean first = true;
                    int rtidBatch = 0, rtidTkala = 0;
                    String titleBatch = "";
                    String ptidTkala = "";
                    String pidKala = "";

                    // Trace for rows (A,X), (A,X), (A,Y), (B,Z) as (ptid,title). Row 0 creates
                    // Device A serial 0, Batch X sequence 0, and a Shipment with rank 0. Row 1
                    // adds only a Shipment with rank 0. Row 2 creates Batch Y sequence 1 with a
                    // Shipment of rank 1. Row 3 creates Device B serial 1 and Batch Z sequence 2
                    // with a Shipment of rank 2. An empty list inserts nothing.
                    for (int i = 0; i < prices.size(); i++)
                    {
                        // A row that fails to decode or parse is only logged and the loop moves
                        // on. Records already inserted for that row stay in the database.
                        try
                        {
                            // The opening row creates the first Device and Batch without advancing
                            // either counter, so both get number 0. If this row throws before
                            // first is cleared, the next row is again handled as the opening row.
                            if (first == true)
                            {
                                Device tkala = new Device();


                                // ptidTkala and pidKala are kept for the following rows: ptid
                                // decides grouping, and pid is copied onto every Batch and
                                // Shipment of this Device.
                                ptidTkala = StringCodec.decode((prices.get(i).getPtid()));
                                pidKala = StringCodec.decode((prices.get(i).getPid()));

                                tkala.setTag(ptidTkala);
                                tkala.setName(StringCodec.decode((prices.get(i).getTitlePt())));
                                // The Device's serial is the current rtidTkala, which later rows
                                // also store as their Batch status.
                                tkala.setSerial(rtidTkala);
                                store.insertTkala(tkala);


                                // A Batch carries its parent Device number as status and its own
                                // number as sequence. That sequence is the key showItems later
                                // uses to fetch its shipments.
                                Batch kala = new Batch();
                                kala.setStatus(rtidTkala);
                                kala.setSequence(rtidBatch);
                                kala.setTitle(StringCodec.decode((prices.get(i).getTitle())));
                                titleBatch = StringCodec.decode((prices.get(i).getTitle()));
                                kala.setCode(pidKala);
                                store.insertKala(kala);

                                // Each Shipment stores weightFrom as level, weightTo as slot and
                                // priceFinal as timestamp. Its rank is the sequence of the Batch
                                // it belongs to.
                                Shipment fi = new Shipment();
                                // "999999999999" marks an open-ended weight range
                                if (StringCodec.decode(prices.get(i).getWeightTo()).equals("999999999999"))
                                {
                                    fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                    // The open-ended marker is too large for an int, so the range
                                    // end is stored as 999999999, the value showItems tests for.
                                    fi.setSlot(999999999);
                                    fi.setTimestamp(Integer.parseInt(StringCodec.decode(prices.get(i).getPriceFinal())));
                                    fi.setRank(rtidBatch);
                                    fi.setLabel(pidKala);
                                    store.insertFi(fi);
                                } else
                                {
                                    fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                    fi.setSlot(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightTo())));
                                    fi.setTimestamp(Integer.parseInt(StringCodec.decode(prices.get(i).getPriceFinal())));
                                    fi.setRank(rtidBatch);
                                    fi.setLabel(pidKala);
                                    store.insertFi(fi);
                                }


                                // Cleared only after all inserts for this row succeed.
                                first = false;

                            } else
                            {
                                // A row with the same ptid stays under the current Device.
                                if (StringCodec.decode(prices.get(i).getPtid()).equals(ptidTkala))
                                {

                                    Shipment fi = new Shipment();

                                    // A matching title adds one more weight range to the current
                                    // Batch. A title that was used earlier but not in the previous
                                    // row starts a new Batch.
                                    if (titleBatch.equals(StringCodec.decode(prices.get(i).getTitle())))
                                    {

                                        if (StringCodec.decode(prices.get(i).getWeightTo()).equals("999999999999"))
                                        {
                                            fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                            fi.setSlot(999999999);
                                            fi.setTimestamp(Integer.parseInt(StringCodec.decode(prices.get(i).getPriceFinal())));
                                            fi.setRank(rtidBatch);
                                            fi.setLabel(pidKala);
                                            store.insertFi(fi);
                                        } else
                                        {
                                            fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                            fi.setSlot(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightTo())));
                                            fi.setTimestamp(Integer.parseInt(StringCodec.decode(prices.get(i).getPriceFinal())));

                                            fi.setRank(rtidBatch);
                                            fi.setLabel(pidKala);
                                            store.insertFi(fi);
                                        }
                                    } else
                                    {

                                        // A new title under the same Device advances only the
                                        // Batch counter, so the new Batch keeps the same status as
                                        // its siblings.
                                        rtidBatch = rtidBatch + 1;
                                        Batch kala = new Batch();
                                        kala.setStatus(rtidTkala);
                                        kala.setSequence(rtidBatch);
                                        kala.setTitle(StringCodec.decode((prices.get(i).getTitle())));
                                        titleBatch = StringCodec.decode((prices.get(i).getTitle()));
                                        kala.setCode(pidKala);
                                        store.insertKala(kala);

                                        if (StringCodec.decode(prices.get(i).getWeightTo()).equals("999999999999"))
                                        {
                                            fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                            fi.setSlot(999999999);
                                            fi.setTimestamp(Integer.parseInt(StringCodec.decode(prices.get(i).getPriceFinal())));

                                            fi.setRank(rtidBatch);
                                            fi.setLabel(pidKala);
                                            store.insertFi(fi);
                                        } else
                                        {
                                            fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                            fi.setSlot(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightTo())));
                                            fi.setTimestamp(Integer.parseInt(StringCodec.decode(prices.get(i).getPriceFinal())));

                                            fi.setRank(rtidBatch);
                                            fi.setLabel(pidKala);
                                            store.insertFi(fi);
                                        }
                                    }

                                } else
                                {
                                    // A new ptid advances both counters before inserting, so a new
                                    // Device always starts a new Batch as well.
                                    rtidBatch = rtidBatch + 1;
                                    rtidTkala = rtidTkala + 1;

                                    Device tkala = new Device();


                                    // These replace the remembered group keys, so later rows are
                                    // compared against this Device and Batch.
                                    ptidTkala = StringCodec.decode((prices.get(i).getPtid()));
                                    pidKala = StringCodec.decode((prices.get(i).getPid()));

                                    tkala.setTag(ptidTkala);
                                    tkala.setName(StringCodec.decode((prices.get(i).getTitlePt())));
                                    tkala.setSerial(rtidTkala);
                                    store.insertTkala(tkala);

                                    Batch kala = new Batch();
                                    kala.setStatus(rtidTkala);
                                    kala.setSequence(rtidBatch);
                                    kala.setTitle(StringCodec.decode((prices.get(i).getTitle())));
                                    titleBatch = StringCodec.decode((prices.get(i).getTitle()));
                                    kala.setCode(pidKala);
                                    store.insertKala(kala);


                                    Shipment fi = new Shipment();

                                    // The weight and price fields are parsed with
                                    // Integer.parseInt, so they must be plain decimal text within
                                    // int range; an open-ended range gets the same cap as in the
                                    // other branches.
                                    fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                    fi.setSlot(StringCodec.decode(prices.get(i).getWeightTo()).equals("999999999999")
                                            ? 999999999
                                            : Integer.parseInt(StringCodec.decode(prices.get(i).getWeightTo())));
                                    fi.setTimestamp(Integer.parseInt(StringCodec.decode(prices.get(i).getPriceFinal())));
                                    fi.setRank(rtidBatch);
                                    fi.setLabel(pidKala);

                                    store.insertFi(fi);
                                }
                            }
                        } catch (Exception ex)
                        {
                            // Failures are only printed; the user gets no message for a skipped
                            // row.
                            ex.printStackTrace();
                        }
                    }

                    // The dialog is closed after every row has been processed, and showItems then
                    // builds the views from the freshly stored data.
                    pd.dismiss();
                    showItems();
                } else
                {
                    // onFailure never reads t, so passing null here only dismisses the dialog and
                    // shows the error toast.
                    onFailure(call, null);
                }
            }

            // Called by Retrofit for network errors and directly from onResponse for non-success
            // statuses. Nothing is stored in either case, and the list from the previous clearData
            // or load stays as it was.
            @Override
            public void onFailure(Call<Object> call, Throwable t)
            {
                pd.dismiss();
                // Uses ListFi_buy.this because a bare this here would be the callback object.
                Toast.makeText(ListFi_buy.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * The order matters: the layout must be set before findViewById, and api and store must be
     * assigned before loadPrices, because the callback writes to store and later fills container
     * and typeSpinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_fi_buy);
        List<app.records.Batch> kala = new ArrayList<>();
        container = findViewById(R.id.lin_addsefaresh_Showkala);
        Button btn_add = findViewById(R.id.btn_addsefaresh_add);
        EditText edtxt_des = findViewById(R.id.edtxt_addsefaresh_des);
        EditText edtxt_vazn = findViewById(R.id.edtxt_addsefaresh_vazn);

        Spinner spi_kala = findViewById(R.id.spi_addsefaresh_kala);
        typeSpinner = findViewById(R.id.spi_addsefaresh_Tkala);


        // Only container and typeSpinner are kept in fields; the other views looked up above are
        // held in locals only.
        api = CalneVo.ClientApi.getClientApi();
        store = new AppDatabase(this);
        loadPrices();


    }

    /**
     * Builds one row per stored Device in container and fills typeSpinner with the same names. It
     * appends without clearing container first, so each call adds another full set of rows.
     */
    public void showItems()
    {
        // type holds spinner labels and idMap maps each spinner position to its Device serial.
        // Both are filled in the same loop, so index i in each refers to the same Device.
        final String[] type = new String[store.getTkalaList().size()];
        final HashMap<Integer, Integer> idMap = new HashMap<>();

        // One open/closed flag per Device row, shared by that row's click listener through the
        // final array.
        final boolean[] expanded = new boolean[store.getTkalaList().size()];
        for (int i = 0; i < expanded.length; ++i)
        {
            expanded[i] = false;
        }


        for (int i = 0; i < store.getTkalaList().size(); i++)
        {

            // Each row layout holds the title text, an arrow image and an inner LinearLayout that
            // receives the Batch rows when the row is expanded.
            View typeRow = LayoutInflater.from(this).inflate(R.layout.fi, null);

            TextView fi_condtion = typeRow.findViewById(R.id.txt_fi_condtion);
            LinearLayout lin_addfi2 = typeRow.findViewById(R.id.lin_addfi2);
            ImageView flash = typeRow.findViewById(R.id.img_fi_falsh);

            fi_condtion.setText(store.getTkalaList().get(i).getName());
            type[i] = store.getTkalaList().get(i).getName();
            idMap.put(i, store.getTkalaList().get(i).getSerial());
            container.addView(typeRow);

            // Copied to a final local so the listener captures this row's index rather than the
            // changing loop variable.
            final int pos = i;

            flash.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A second click on an open row clears its Batch rows and marks it closed.
                    if (expanded[pos])
                    {
                        lin_addfi2.removeAllViews();
                        expanded[pos] = false;
                    } else if (!expanded[pos])
                    {

                        // Before opening, the Batch rows under every Device row are cleared, so at
                        // most one row shows its content on screen.
                        int curSize = container.getChildCount();
                        for (int i = 0; i < curSize; ++i)
                        {
                            View row = container.getChildAt(i);
                            LinearLayout lin_addfi2 = row.findViewById(R.id.lin_addfi2);
                            lin_addfi2.removeAllViews();
                        }

                        // Batches are fetched by the row's position, pos, not by the Device serial
                        // kept in idMap.
                        final List<app.records.Batch> kala = store.getKalaList(pos);

                        lin_addfi2.removeAllViews();
                        // Fresh per opening, so every Batch starts closed each time its Device row
                        // is expanded.
                        final boolean[] expandedKalas = new boolean[kala.size()];
                        for (int i = 0; i < expandedKalas.length; ++i)
                        {
                            expandedKalas[i] = false;
                        }

                        expanded[pos] = true;

                        // One inflated row per Batch, each with its own arrow and an empty inner
                        // layout for the weight ranges.
                        for (int k = 0; k < kala.size(); k++)
                        {

                            View batchRow = LayoutInflater.from(ListFi_buy.this).inflate(R.layout.fi2, null);

                            TextView txt_condtion2 = batchRow.findViewById(R.id.txt_fi_condtion);
                            ImageView img_falsh2 = batchRow.findViewById(R.id.img_fi_falsh);
                            LinearLayout lin_seconds_titr = batchRow.findViewById(R.id.lin_seconds_titr);


                            txt_condtion2.setText(kala.get(k).getTitle());
                            lin_addfi2.addView(batchRow);

                            // Final copy so each Batch listener knows which entry of kala and
                            // expandedKalas it controls.
                            final int kalaPos = k;

                            img_falsh2.setOnClickListener(new View.OnClickListener()
                            {

                                @Override
                                public void onClick(View v)
                                {
                                    // Opening a Batch first clears the range rows of every Batch
                                    // in this Device, then lists this one's shipments.
                                    if (!expandedKalas[kalaPos])
                                    {
                                        int curSize = lin_addfi2.getChildCount();
                                        for (int i = 0; i < curSize; ++i)
                                        {
                                            View row = lin_addfi2.getChildAt(i);
                                            LinearLayout lin_seconds_titr = row.findViewById(R.id.lin_seconds_titr);
                                            lin_seconds_titr.removeAllViews();
                                        }

                                        expandedKalas[kalaPos] = true;

                                        // Passes the Batch's sequence, the same number loadPrices
                                        // stored as each matching Shipment's rank.
                                        List<Shipment> shipment_list = store.getFiList(kala.get(kalaPos).getSequence());

                                        lin_seconds_titr.removeAllViews();
                                        for (int j = 0; j < shipment_list.size(); j++)
                                        {
                                            View rangeRow = LayoutInflater.from(ListFi_buy.this).inflate(R.layout.fi3, null);

                                            TextView as = rangeRow.findViewById(R.id.as);
                                            TextView ta = rangeRow.findViewById(R.id.ta);
                                            TextView fi = rangeRow.findViewById(R.id.fi);


                                            // Level holds the range start in the unit shown in the
                                            // label.
                                            as.setText(" کیلو " + String.format("%s", shipment_list.get(j).getLevel()));

                                            // -1 and 0 in timestamp get fixed labels instead of a
                                            // number; any other value is shown as a formatted
                                            // price.
                                            if (shipment_list.get(j).getTimestamp() == -1)
                                                fi.setText(String.format("توافقی"));
                                            else if (shipment_list.get(j).getTimestamp() == 0)
                                                fi.setText(String.format("رایگان"));
                                            else
                                            {
                                                // Turning the int into text and parsing it back
                                                // gives the same value. The US number format then
                                                // groups digits, so 1500000 is shown as 1,500,000.
                                                int value = Integer.parseInt(String.valueOf(shipment_list.get(j).getTimestamp()));
                                                String formatted = NumberFormat.getNumberInstance(Locale.US).format(value);
                                                fi.setText("ریال " + formatted);
                                            }

                                            // 999999999 is the cap loadPrices stores for an
                                            // open-ended range, so it gets a fixed label instead
                                            // of a number.
                                            if (shipment_list.get(j).getSlot() == 999999999)
                                                ta.setText(String.format("بی نهایت"));
                                            else
                                                ta.setText(" کیلو " + String.format("%s", shipment_list.get(j).getSlot()));

                                            lin_seconds_titr.addView(rangeRow);
                                        }
                                    } else if (expandedKalas[kalaPos])
                                    {
                                        expandedKalas[kalaPos] = false;
                                        lin_seconds_titr.removeAllViews();
                                    }


                                }
                            });

                        }

                    }


                }
            });
        }

        // The adapter is built from type after the loop, so the spinner lists the Device names in
        // the same order as the rows.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, type);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // لینک دادن آداپتر به اسپینر
        typeSpinner.setAdapter(dataAdapter);
        // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown as
        // usual.
        typeSpinner.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
        // Android normally reports the first item as selected once the adapter is set, so the two
        // public fields get a value even if the user never opens the spinner; with no Devices they
        // stay unset.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                selectedTitle = typeSpinner.getSelectedItem().toString();
                // Unboxing the map value requires an entry for every position, which holds because
                // idMap and type are filled in the same loop.
                selectedId = idMap.get(typeSpinner.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> p)
            {
            }
        });
    }

}
