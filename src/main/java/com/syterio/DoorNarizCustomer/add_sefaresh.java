/*
 * An order-entry screen where the user builds a cart of weighed products, keeps it as a named
 * draft in the local database, and then moves on to the next order screen. On start it downloads a
 * price list and rebuilds the local group, product and price-tier tables from it, then fills the
 * group spinner; choosing a group fills the product spinner. The add button looks up a unit price
 * for the entered weight and selected product and adds or replaces a cart line. The lines live in
 * the static cartItems list, and refreshItems redraws them. editIndex records which saved draft,
 * if any, is being edited, and that choice decides whether saving inserts a new draft or rewrites
 * an existing one.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_Price;

import CalneVo.ClientApi;
import CalneVo.RguestApi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.db.AppDatabase;
import app.records.Batch;
import app.records.Cell;
import app.records.Device;
import app.records.Movement;
import app.records.Profile;
import app.records.Shipment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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

/**
 * Holds the spinner selections as fields, so the add button always reads whatever loadGroups and
 * loadProducts last stored there.
 */
public class add_sefaresh  extends AppCompatActivity {


    /**
     * Assigned in onCreate before fetchPrices runs, because fetchPrices calls it right away.
     */
    RguestApi api = null;
    EditText weightInput;
    Spinner productSpinner, groupSpinner;
    CheckBox approxWeightCheck;
    Button addButton, saveSqlButton, saveButton, savedOrdersButton, cancelButton;
    EditText descriptionInput;
    LinearLayout itemsLayout ;
    /**
     * Static, so one list is shared by every instance and outlives this activity after finish().
     * onCreate replaces it with a new empty list on each start.
     */
    public static ArrayList<Cell> cartItems;
    /**
     * Static and set only when the order is sent on, just before the activity finishes.
     */
    public static String orderStatus = "";
    AppDatabase orderStore ;
    /**
     * -1 means the cart is a new order. Any other value is the database index of the saved draft
     * loaded from the saved-orders dialog, and saveOrder and the send button both branch on it.
     */
    int editIndex = -1 ;
    /**
     * Holds the selected product's sequence number as stored by fetchPrices, not its spinner
     * position. The add button passes it to the price lookup and also uses it to find duplicate
     * cart lines.
     */
    public int productId = 0 ;
    public int groupId = 0 ;
    /**
     * Set from the product spinner, then overwritten by the add button with the code the database
     * returns for the entered weight.
     */
    String productCode = "" ;
    String groupCode = "" ;
    public String productName = "" ;
    public String groupName = "";
    /**
     * A one-element array, so the anonymous listeners in loadGroups can both set and clear it. It
     * is true only between a finger lift on the group spinner and the next group selection.
     */
    final Boolean[] touched = {false};

    /**
     * Fills the product spinner with the products of one group. Three parallel arrays and a map
     * are indexed by spinner position, so a selection can be turned back into the product's
     * sequence, its code and its group code. getKalaList is called again for each size and element
     * access.
     */
    private void loadProducts(final int groupId) {
        final String[] spinnerDataa = new String[orderStore.getKalaList(groupId).size()];
        final String[] arrayPid = new String[orderStore.getKalaList(groupId).size()];
        final String[] arrayPtid = new String[orderStore.getKalaList(groupId).size()];
        final HashMap<Integer, Integer> membersHashMap = new HashMap<>();
        for (int i = 0; i < orderStore.getKalaList(groupId).size(); i++) {
            membersHashMap.put(i, orderStore.getKalaList(groupId).get(i).getSequence());
            arrayPid[i]=orderStore.getKalaList(groupId).get(i).getCode();
            // Every entry gets the same value, because it depends only on the group and not on the
            // row.
            arrayPtid[i]=orderStore.getPtid(groupId);
            spinnerDataa[i] = orderStore.getKalaList(groupId).get(i).getTitle();
        }
        ArrayAdapter<String> adapterr = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, spinnerDataa);
        adapterr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Añadimos el contenido al spinner
        productSpinner.setAdapter(adapterr);

        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long key) {

                productName = productSpinner.getSelectedItem().toString();
                // Turns the spinner position back into the stored sequence number. Position 2, for
                // example, gives whatever getSequence returned for the third list entry.
                productId = membersHashMap.get((int) productSpinner.getSelectedItemPosition());
                productCode=arrayPid[productSpinner.getSelectedItemPosition()];
                groupCode=arrayPtid[productSpinner.getSelectedItemPosition()];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Downloads the price list and rebuilds the local tables from it. The progress dialog cannot
     * be cancelled and is dismissed once the list is stored, or when the request fails.
     */
    private void fetchPrices() {


        final ProgressDialog pd = new ProgressDialog(add_sefaresh.this);
        pd.setTitle("درحال بررسی");
        pd.setMessage("لطفا صبر کنید...");
        pd.setCancelable(false);
        pd.show();

        // enqueue runs the request off the main thread and delivers onResponse or onFailure back
        // on it. Because of this, fetchPrices returns before any table has been rebuilt.
        Call<Object> call = api.getPrices();
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if(response.isSuccessful())
                {
                    // The already-converted body is turned back into a string, and Gson parses
                    // that string into a list of price rows.
                    String body = response.body().toString();

                    List<api_Price> prices = new Gson().fromJson(body, new TypeToken<ArrayList<api_Price>>(){}.getType());


                    // The old tables are emptied before the rebuild, so the spinners only ever
                    // show the latest download. The loop below expects rows ordered by group and,
                    // inside a group, with the rows of one product next to each other.
                    orderStore.clearData();
                    String ptidd="";
                    boolean first=true;
                    String title="";
                    // i_count becomes the product sequence and j_count the group serial. Both
                    // start at 0 and only go up. For rows (A,x),(A,x),(A,y),(B,z) the result is
                    // groups A=0 and B=1, products x=0, y=1 and z=2, and four price tiers: two for
                    // x and one each for y and z.
                    int i_count=0,j_count=0;
                    for (int i=0;i<prices.size();i++)
                    {

                        try
                        {
                            // The first row always opens group 0 and product 0 without comparing
                            // anything, because ptidd and title are still empty at that point.
                            if (first) {
                                Device tkala = new Device();
                                ptidd = StringCodec.decode(prices.get(i).getPtid());
                                String pid= StringCodec.decode(prices.get(i).getPid());
                                tkala.setTag(ptidd);
                                tkala.setName(StringCodec.decode(prices.get(i).getTitlePt()));
                                tkala.setSerial(j_count);
                                orderStore.insertTkala(tkala);



                                Batch kala = new Batch();
                                kala.setStatus(j_count);
                                kala.setSequence(i_count);
                                kala.setTitle(StringCodec.decode(prices.get(i).getTitle()));
                                title=StringCodec.decode(prices.get(i).getTitle());
                                kala.setCode(pid);
                                orderStore.insertKala(kala);


                                Shipment fi = new Shipment();
                                // This value is outside the int range, so Integer.parseInt would
                                // throw on it. It is stored as 999999999 instead, which keeps the
                                // open-ended upper weight inside an int.
                                if (StringCodec.decode(prices.get(i).getWeightTo()).equals("999999999999")) {
                                    // Each price tier stores the weight range in level and slot,
                                    // the final price in timestamp, the owning product sequence in
                                    // rank, and the row's pid in label.
                                    fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                    fi.setSlot(999999999);
                                    fi.setTimestamp(Long.parseLong(StringCodec.decode(prices.get(i).getPriceFinal())));
                                    fi.setRank(i_count);
                                    fi.setLabel(pid);
                                    orderStore.insertFi(fi);
                                } else {
                                    fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                    fi.setSlot(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightTo())));
                                    fi.setTimestamp(Long.parseLong(StringCodec.decode(prices.get(i).getPriceFinal())));
                                    fi.setRank(i_count);
                                    fi.setLabel(pid);
                                    orderStore.insertFi(fi);
                                }

                                first=false;

                            }
                            else {
                                // A row with the same decoded ptid stays in the current group. Any
                                // other ptid starts a new group in the else branch.
                                if (StringCodec.decode(prices.get(i).getPtid()).equals(ptidd)) {

                                    String item = StringCodec.decode(prices.get(i).getTitle());
                                    String pid= StringCodec.decode(prices.get(i).getPid());
                                    // Titles are compared after trimming, so spaces around a title
                                    // do not split one product into two. Only a match with the
                                    // directly preceding product adds a tier to it. The same title
                                    // appearing again later creates a new product.
                                    if (title.trim().equals(item.trim()))
                                    {
                                        Shipment fi = new Shipment();
                                        if (StringCodec.decode(prices.get(i).getWeightTo()).equals("999999999999")) {
                                            fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                            fi.setSlot(999999999);
                                            fi.setTimestamp(Long.parseLong(StringCodec.decode(prices.get(i).getPriceFinal())));
                                            fi.setRank(i_count);
                                            fi.setLabel(pid);
                                            orderStore.insertFi(fi);
                                        } else {
                                            fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                            fi.setSlot(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightTo())));
                                            fi.setTimestamp(Long.parseLong(StringCodec.decode(prices.get(i).getPriceFinal())));
                                            fi.setRank(i_count);
                                            fi.setLabel(pid);
                                            orderStore.insertFi(fi);
                                        }

                                    }

                                    else {
                                        // A new title inside the same group gets the next sequence
                                        // number but keeps the current group serial in its status.
                                        i_count++;
                                        Batch kala = new Batch();
                                        kala.setStatus(j_count);
                                        kala.setSequence(i_count);
                                        kala.setTitle(StringCodec.decode(prices.get(i).getTitle()));
                                        title=StringCodec.decode(prices.get(i).getTitle());
                                        kala.setCode(pid);
                                        orderStore.insertKala(kala);


                                        Shipment fi = new Shipment();
                                        if (StringCodec.decode(prices.get(i).getWeightTo()).equals("999999999999")) {
                                            fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                            fi.setSlot(999999999);
                                            fi.setTimestamp(Long.parseLong(StringCodec.decode(prices.get(i).getPriceFinal())));
                                            fi.setRank(i_count);
                                            fi.setLabel(pid);
                                            orderStore.insertFi(fi);
                                        } else {
                                            fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                            fi.setSlot(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightTo())));
                                            fi.setTimestamp(Long.parseLong(StringCodec.decode(prices.get(i).getPriceFinal())));
                                            fi.setRank(i_count);
                                            fi.setLabel(pid);
                                            orderStore.insertFi(fi);
                                        }
                                    }

                                }
                                else {
                                    // A new group raises both counters, because its first row is
                                    // also the first row of a new product.
                                    i_count++;
                                    j_count++;
                                    Device tkala = new Device();
                                    ptidd = StringCodec.decode(prices.get(i).getPtid());
                                    String pid= StringCodec.decode(prices.get(i).getPid());
                                    tkala.setTag(ptidd);
                                    tkala.setName(StringCodec.decode(prices.get(i).getTitlePt()));
                                    tkala.setSerial(j_count);
                                    orderStore.insertTkala(tkala);

                                    Batch kala = new Batch();
                                    kala.setStatus(j_count);
                                    kala.setSequence(i_count);
                                    kala.setTitle(StringCodec.decode(prices.get(i).getTitle()));
                                    title=StringCodec.decode(prices.get(i).getTitle());
                                    kala.setCode(pid);
                                    orderStore.insertKala(kala);


                                    Shipment fi = new Shipment();

                                        // Same tier layout as the other branches, written here
                                        // with a conditional instead of an if/else.
                                        fi.setLevel(Integer.parseInt(StringCodec.decode(prices.get(i).getWeightFrom())));
                                        // an open-ended weight range is stored with the same cap as in the other branches
                                        fi.setSlot(StringCodec.decode(prices.get(i).getWeightTo()).equals("999999999999")
                                                ? 999999999
                                                : Integer.parseInt(StringCodec.decode(prices.get(i).getWeightTo())));
                                        fi.setTimestamp(Long.parseLong(StringCodec.decode(prices.get(i).getPriceFinal())));
                                        fi.setRank(i_count);
                                        fi.setLabel(pid);  ;
                                        orderStore.insertFi(fi);

                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            // A row whose fields fail to decode or parse is logged, and the loop
                            // goes on with the next row. Anything already inserted for that row
                            // stays in the tables.
                            ex.printStackTrace();
                        }

                    }

                    // The dialog is dismissed only after every row has been processed. loadGroups
                    // then reads the rebuilt group table and fills the spinners, which is why it
                    // is called here and not in onCreate.
                    pd.dismiss();
                    loadGroups();
                } else {
                    // An unsuccessful HTTP status reuses the failure path. The null throwable is
                    // never read there.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On failure the tables are left as they were before the call.
                pd.dismiss();
                Toast.makeText(add_sefaresh.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * If there are no saved drafts, this only hides the saved-orders button. Otherwise it shows
     * the button and a non-cancellable dialog for choosing a draft, which can then be loaded into
     * the cart or deleted. onCreate calls it once, so the dialog appears at start whenever drafts
     * exist.
     */
    public void showSavedOrdersDialog() {
        if (orderStore.getOrderList().isEmpty()) {
            savedOrdersButton.setVisibility(View.GONE);
        } else {
            savedOrdersButton.setVisibility(View.VISIBLE);
            LayoutInflater inflaterr = LayoutInflater.from(this);
            View vieww = inflaterr.inflate(R.layout.spinerdialog_forsabtmovqat, null);
            final Spinner spinner = vieww.findViewById(R.id.spi_addsefaresh_dialog);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setView(vieww);
            final String[] spinnerData = new String[orderStore.getOrderList().size()];
            final HashMap<Integer, Integer> membersHashMap = new HashMap<>();
            for (int i = 0; i < orderStore.getOrderList().size(); i++) {
                // Maps spinner position to the draft's database index. The spinner shows each
                // draft's address text, which is the name typed in saveOrder.
                membersHashMap.put(i, orderStore.getOrderList().get(i).getIndex());
                spinnerData[i] = orderStore.getOrderList().get(i).getAddress();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_dropdown_item_1line, spinnerData);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //Añadimos el contenido al spinner
            spinner.setAdapter(adapter);
            // Starts at -1, the same marker editIndex uses for no draft. It is replaced with a
            // real index as soon as the spinner reports its first selection.
            final int[] idKalaName = {-1};
            final String[] kalaName1 = {""};
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long key) {

                    kalaName1[0] = spinner.getSelectedItem().toString();
                    idKalaName[0] = membersHashMap.get((int) spinner.getSelectedItemPosition());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            dialog.setCancelable(false)
                    .setPositiveButton("انتخاب", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (idKalaName[0] != -1) {
                               List<Movement> suborders = orderStore.getSuborderList(idKalaName[0]);
                                // Empties the shared cart in place, so the draft's lines replace
                                // the current cart instead of being added to it.
                                cartItems.removeAll(cartItems);


                                for(int i=0;i<suborders.size();i++) {
                                    // The reverse of the field mapping in saveOrder. memo→color,
                                    // total→depth (unit price), quantity→width (product id),
                                    // unit→caption (product name), rank→rowId (group id),
                                    // label→label (group name), timestamp→createdAt (line total),
                                    // version→height (weight), source→icon, destination→tooltip.
                                    // The unit is always set to kg.
                                    Cell data = new Cell();
                                    data.setColor(suborders.get(i).getMemo());
                                    data.setDepth(suborders.get(i).getTotal());
                                    data.setWidth(suborders.get(i).getQuantity());
                                    data.setCaption(suborders.get(i).getUnit());
                                    data.setRowId(suborders.get(i).getRank());
                                    data.setLabel(suborders.get(i).getLabel());
                                    data.setCreatedAt(suborders.get(i).getTimestamp());
                                    data.setHint("kg");
                                    data.setHeight(suborders.get(i).getVersion());
                                    data.setIcon(suborders.get(i).getSource());
                                    data.setTooltip(suborders.get(i).getDestination());


                                  cartItems.add(data);

                                }
                                // From here on, saving rewrites this draft and sending it on
                                // deletes it.
                                editIndex=idKalaName[0];

                                refreshItems();

                            } else {
                                Toast.makeText(add_sefaresh.this, "خطا", Toast.LENGTH_SHORT).show();
                            }
                        }

                    })
                    .setNeutralButton("حذف", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes both the header and its lines for the selected index. The
                            // cart already on screen is not touched.
                            orderStore.deleteOrder(idKalaName[0]);
                            orderStore.deleteSuborder(idKalaName[0]);
                            Toast.makeText(add_sefaresh.this, "حذف", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                            dialog.cancel();
                        }
                    });

            AlertDialog alert = dialog.create();
            alert.show();
        }

    }

    /**
     * Rebuilds every cart row from cartItems, then clears the input fields. Callers call it after
     * each change to the list. A row's delete button refers to the list position that row had at
     * build time, and deleting redraws everything, so the buttons always match the list.
     */
    public void refreshItems() {

        // Add a linear for each item
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Old rows are removed first, or each redraw would add a second copy of every line.
        itemsLayout.removeAllViews();
        for (int i = 0; i < cartItems.size(); i++) {
            View itemLayout = inflater.inflate(R.layout.linear_add_kala, null);
            TextView txt_kala_name = itemLayout.findViewById(R.id.txt_linear_Tkala);
            TextView txt_kala = itemLayout.findViewById(R.id.txt_linear_kala);
            final Button btn_edit = itemLayout.findViewById(R.id.btn_lin_edt);
            // The edit button is always hidden, so its click handler below never runs from this
            // screen.
            btn_edit.setVisibility(View.GONE);
            Button btn_delete = itemLayout.findViewById(R.id.btn_lin_delet);
            TextView txt_vazn = itemLayout.findViewById(R.id.txt_linear_vazn);
            TextView txt_fi = itemLayout.findViewById(R.id.txt_linear_fi);
            TextView txt_fi_total = itemLayout.findViewById(R.id.txt_linear_fitotal);

            txt_fi.setTextSize(12);
            txt_fi_total.setTextSize(12);
            txt_vazn.setTextSize(12);
            txt_kala.setTextSize(12);
            txt_kala_name.setTextSize(12);

            // The loop variable is copied into an effectively final local so the click handlers
            // can capture it.
            final int rowIndex = i;

            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(add_sefaresh.this);
                    builder.setTitle("حذف فایل");
                    builder.setMessage("آیا مطمئن هستید؟");
                    builder.setCancelable(false)
                            .setPositiveButton("بلی", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removing one element shifts the later positions. The
                                    // immediate redraw gives every row a fresh rowIndex.
                                    cartItems.remove(rowIndex);
                                    refreshItems();
                                }

                            })
                            .setNeutralButton("انصراف", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemLayout.setBackgroundColor(0xffb3b4bf);
                    groupSpinner.setSelection(cartItems.get(rowIndex).getRowId());
                    String selectedKala = cartItems.get(rowIndex).getCaption();
                    int spinnerPosition = ((ArrayAdapter) productSpinner.getAdapter()).getPosition(selectedKala);
                    productSpinner.setSelection(spinnerPosition);
                    // A weight of -1 marks an approximate line, so the weight field is disabled
                    // and the approximate box is checked.
                    if (cartItems.get(rowIndex).getHeight() == -1) {
                        weightInput.setEnabled(false);
                        approxWeightCheck.setChecked(true);
                    } else {
                        String vaznGetText = String.valueOf(cartItems.get(rowIndex).getHeight());
                        weightInput.setText(vaznGetText);
                        weightInput.setSelection(weightInput.getText().length());
                    }
                }
            });

            // -1 is the approximate-weight marker, shown as a fixed text. Any other weight is
            // shown as its number.
            txt_vazn.setText(cartItems.get(i).getHeight() == -1 ? "نامعلوم" : String.format("%s", cartItems.get(i).getHeight()));
            String fi;
            // The unit price decides what the row shows. -1 and 0 each show a fixed text in both
            // price cells. Any other value is formatted with US digit grouping, and the total is
            // computed from it.
            if (cartItems.get(i).getDepth() == -1) {
                fi = "توافقی";
                txt_fi.setText(fi);
            } else if (cartItems.get(i).getDepth() == 0) {
                fi = "رایگان";
                txt_fi.setText(fi);
            } else {
                NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
                long fii = cartItems.get(i).getDepth();
                txt_fi.setText(formatter.format(fii));
                // The product is done in long so large lines do not overflow int. A unit price of
                // 12500 at weight 30 gives 375,000.
                long j1 = (long) cartItems.get(i).getDepth() * cartItems.get(i).getHeight();
                fi = formatter.format(j1);
            }

            // For the two marker prices, the total cell repeats the same text as the unit-price
            // cell.
            txt_fi_total.setText(fi);
            txt_kala.setText(cartItems.get(i).getCaption());
            txt_kala_name.setText(cartItems.get(i).getLabel());

            // Add the linear to the LinearLayout
            itemsLayout.addView(itemLayout);
        }
        // Resets the inputs for the next entry. setSelection(0) can fire the group listener, but
        // touched stays false, so the product dropdown does not open by itself.
        groupSpinner.setSelection(0);
        weightInput.setText("");
        descriptionInput.setText("");
        weightInput.setEnabled(true);
        approxWeightCheck.setChecked(false);
        weightInput.requestFocus();


    }

    /**
     * Fills the group spinner from the group table, mapping each position to the group's stored
     * serial. Each selection reloads the product spinner for that group. Assigning the adapter
     * also leads to a first selection, which fills the product spinner without any user action.
     */
    public void loadGroups() {
        final String[] spinnerData = new String[orderStore.getTkalaList().size()];
        final HashMap<Integer, Integer> membersHashMap = new HashMap<>();
        for (int i = 0; i < orderStore.getTkalaList().size(); i++) {
            // The serial matches the status value fetchPrices wrote on that group's products, and
            // this is the value passed to loadProducts.
            membersHashMap.put(i, orderStore.getTkalaList().get(i).getSerial());
            spinnerData[i] = orderStore.getTkalaList().get(i).getName();
        }
        ArrayAdapter<String> adapterr = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, spinnerData);
        adapterr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Añadimos el contenido al spinner
        groupSpinner.setAdapter(adapterr);
        // Marks a selection as made by the user. Only a finger lift sets the flag.
        groupSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touched[0] = true;
                }
                // Returning false lets the spinner handle the touch as usual, so the dropdown
                // still opens.
                return false;
            }
        });
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long key) {


                groupName = groupSpinner.getSelectedItem().toString();
                groupId = membersHashMap.get((int) groupSpinner.getSelectedItemPosition());
                // The product list is rebuilt on every group selection, including programmatic
                // ones, so it always belongs to the group shown.
                loadProducts(groupId);
                if (touched[0]) {
                    touched[0] = false;
                    // Only after a user-made choice does this open the product dropdown, so the
                    // user can pick a product right away. The flag is cleared first, so
                    // programmatic selections later do not repeat this.
                    productSpinner.performClick();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * With no draft loaded, this asks for a name and inserts a new header plus one line per cart
     * item. With a draft loaded, it replaces that draft's lines and keeps its header. Both paths
     * finish the activity after saving.
     */
    protected void saveOrder() {
        if (editIndex == -1) {
            LayoutInflater inflaterr = LayoutInflater.from(this);
            View vieww = inflaterr.inflate(R.layout.inputdialog_getnamecondition, null);
            final EditText userInput = vieww.findViewById(R.id.edittext);
            ;
            android.app.AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setView(vieww);
            dialog.setCancelable(false)
                    .setPositiveButton("انتخاب", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Names shorter than three characters are refused with a toast. The
                            // dialog closes and nothing is saved.
                            if(userInput.getText().length()>=3) {
                                Profile head = new Profile();
                                head.setAddress(userInput.getText().toString());
                                // The index returned for the new header is written into every
                                // line's ordinal, and that is how showSavedOrdersDialog later
                                // finds the lines through getSuborderList.
                                int id_head = orderStore.insertOrder(head);
                                Movement section = new Movement();

                                // One Movement object is filled again and passed to insertSuborder
                                // for each cart item, in list order.
                                for (int j = 0; j < cartItems.size(); j++) {
                                    section.setOrdinal(id_head);
                                    section.setQuantity(cartItems.get(j).getWidth());
                                    section.setRank(cartItems.get(j).getRowId());
                                    section.setMemo(cartItems.get(j).getColor());
                                    section.setTotal(cartItems.get(j).getDepth());
                                    section.setUnit(cartItems.get(j).getCaption());
                                    section.setLabel(cartItems.get(j).getLabel());
                                    section.setTimestamp(cartItems.get(j).getCreatedAt());
                                    section.setNote(cartItems.get(j).getHint());
                                    section.setVersion(cartItems.get(j).getHeight());
                                    section.setSource(cartItems.get(j).getIcon());
                                    section.setDestination(cartItems.get(j).getTooltip());


                                    orderStore.insertSuborder(section);
                                }

                                // The activity closes only after every line has been written.
                                finish();
                                Toast.makeText(add_sefaresh.this, "با موفقیت ثبت شد بعد از هر بار ورود می توانید ان را ویرایش کنید به به شرکت ارسال کنید ", Toast.LENGTH_LONG).show();
                            }
                            else
                                Toast.makeText(add_sefaresh.this, "ثبت انجام نشد تعدا کارکتر باید بیش از سه باشد ", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertt = dialog.create();
            alertt.show();
        } else {
            // All old lines of the draft are deleted before the current cart is written under the
            // same index, so removed or replaced items do not remain. The header and its name stay
            // as they were.
            orderStore.deleteSuborder(editIndex);
            Movement section = new Movement();

            for (int j = 0; j < cartItems.size(); j++) {
                section.setOrdinal(editIndex);
                section.setQuantity(cartItems.get(j).getWidth());
                section.setRank(cartItems.get(j).getRowId());
                section.setMemo(cartItems.get(j).getColor());
                section.setTotal(cartItems.get(j).getDepth());
                section.setUnit(cartItems.get(j).getCaption());
                section.setLabel(cartItems.get(j).getLabel());
                section.setTimestamp(cartItems.get(j).getCreatedAt());
                section.setNote(cartItems.get(j).getHint());
                section.setVersion(cartItems.get(j).getHeight());
                section.setSource(cartItems.get(j).getIcon());
                section.setDestination(cartItems.get(j).getTooltip());
                orderStore.insertSuborder(section);
            }
            finish();
            Toast.makeText(add_sefaresh.this, "با موفقیت بروز گردید بعد از هر بار ورود می توانید ان را ویرایش کنید و به شرکت ارسال کنید ", Toast.LENGTH_LONG).show();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sefaresh);
        // Writes to the static field, which drops any cart left over from an earlier instance.
        this.cartItems = new ArrayList<>();
        itemsLayout = findViewById(R.id.lin_addsefaresh_Showkala);
        itemsLayout.removeAllViews();
        addButton = findViewById(R.id.btn_addsefaresh_add);
        saveSqlButton = findViewById(R.id.btn_addsefaresh_sabtsql);
        saveButton = findViewById(R.id.btn_addsefaresh_sabt);
        savedOrdersButton = findViewById(R.id.btn_addsefaresh_smovqat);
        cancelButton = findViewById(R.id.btn_addsefaresh_cancel);
        descriptionInput = findViewById(R.id.edtxt_addsefaresh_des);
        weightInput = findViewById(R.id.edtxt_addsefaresh_vazn);
        // Puts the cursor after any text already in the weight field.
        weightInput.setSelection(weightInput.getText().length());
        productSpinner = findViewById(R.id.spi_addsefaresh_kala);
        groupSpinner = findViewById(R.id.spi_addsefaresh_Tkala);
        approxWeightCheck = findViewById(R.id.ck);

        api = ClientApi.getClientApi();
        orderStore = new AppDatabase(add_sefaresh.this);


        // Starts the download and returns at once. The spinners stay empty until the response
        // arrives, while the two calls below run immediately.
        fetchPrices();
        // Runs before the price list arrives, so a draft can be chosen while the download is still
        // in progress.
        showSavedOrdersDialog();

        // Called with the cart still empty: it clears the row area and resets the input fields.
        refreshItems();

        // true while a numeric weight is needed. Checking the approximate box sets it to false.
        final boolean[] validWeights = {true};


        approxWeightCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the box clears and locks the weight field. Unchecking unlocks the field
                // without putting any text back.
                if (approxWeightCheck.isChecked()) {
                    weightInput.setText("");
                    validWeights[0] = false;
                    weightInput.setEnabled(false);

                } else {
                    validWeights[0] = true;
                    weightInput.setEnabled(true);
                }
            }
        });
        savedOrdersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSavedOrdersDialog();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again from the checkbox on every click, so the flag cannot fall out of step
                // with the box.
                validWeights[0] = !approxWeightCheck.isChecked();


                // An empty weight is only refused when a real weight is needed. Approximate lines
                // go through with no text at all.
                if (weightInput.getText().toString().trim().equals("") && validWeights[0]) {
                    Toast.makeText(add_sefaresh.this, "وزن تقریبی وارد نشده است", Toast.LENGTH_SHORT).show();
                } else {

                    int vaznGet,fi_get;
                    if(validWeights[0]) {
                        vaznGet = Integer.parseInt(weightInput.getText().toString());
                        // The unit price and product code both depend on the weight as well as the
                        // product, and are taken from the price tiers built in fetchPrices.
                        fi_get = orderStore.findFi(vaznGet, productId);
                        productCode=orderStore.getPid(vaznGet, productId);
                    }
                    else
                    {
                        // -1 marks both the weight and the unit price as unknown. refreshItems
                        // shows this line with fixed texts instead of numbers.
                        vaznGet=-1;
                        fi_get=-1;
                    }
                    boolean update = false;
                    LayoutInflater inflaterr = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // A cart line with the same productId is overwritten in place, not duplicated,
                    // and each match gets a fresh Cell. Adding 40 kg of a product that is already
                    // in the cart at 25 kg leaves one line at 40 kg.
                    for (int i = 0; i < cartItems.size(); i++) {
                        if (productId == cartItems.get(i).getWidth()) {
                            Toast.makeText(add_sefaresh.this, "بروزرسانی", Toast.LENGTH_SHORT).show();
                            update = true;
                            Cell data =new Cell();
                            data.setColor(descriptionInput.getText().toString());
                            data.setDepth(fi_get);
                            data.setWidth(productId);
                            data.setCaption(productName);
                            data.setRowId(groupId);
                            data.setLabel(groupName);
                            // A negative price gives a line total of 0. Otherwise the total is
                            // weight times price in long: 25 kg at 40,000 gives 1,000,000.
                            data.setCreatedAt(fi_get<0 ? 0 : (long) vaznGet * fi_get);
                            data.setHint("kg");
                            data.setHeight(vaznGet);
                            data.setIcon(productCode);
                            data.setTooltip(groupCode);

                            cartItems.set(i,data);
                             refreshItems();

                        }

                    }
                    // No existing line matched, so a new one is appended, but only if a product
                    // name has been chosen.
                    if (!update) {

                        if (productName.equals("")) {
                            // Shown while the product spinner has never reported a selection, for
                            // example before the price list has loaded.
                            Toast.makeText(add_sefaresh.this, "نام طبقه بندی الزاما باید وارد شود ", Toast.LENGTH_SHORT).show();
                        } else {
                            Cell data = new Cell();
                            data.setColor(descriptionInput.getText().toString());
                            data.setDepth(fi_get);
                            data.setWidth(productId);
                            data.setCaption(productName);
                            data.setRowId(groupId);
                            data.setLabel(groupName);
                            data.setCreatedAt(fi_get < 0 ? 0 : (long) vaznGet * fi_get);
                            data.setHint("kg");
                            data.setHeight(vaznGet);
                            data.setIcon(productCode);
                            data.setTooltip(groupCode);

                            cartItems.add(data);
                        }
                        refreshItems();
                    }


                }
            }
        });

        saveSqlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drafts are only saved when the cart has at least one line.
                if (cartItems.size() == 0) {
                    Toast.makeText(add_sefaresh.this, "لیست خالی است", Toast.LENGTH_SHORT).show();
                } else {
                 saveOrder();

                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cartItems.size() == 0) {
                    Toast.makeText(add_sefaresh.this, "لیست خالی است", Toast.LENGTH_SHORT).show();
                } else {
                    // Only known weights are added to x. A line with weight -1 just sets
                    // nullWeight.
                    int x = 0;
                    boolean nullWeight = false;
                    for (int j = 0; j < cartItems.size(); j++) {
                        if (cartItems.get(j).getHeight() == -1) {
                            nullWeight = true;
                        } else {
                            x = x + cartItems.get(j).getHeight();
                        }
                    }
                    // The minimum of 20 applies only when every weight is known. Weights 8 and 10
                    // give 18 and are refused, but adding any approximate line skips the check.
                    if (x < 20 && nullWeight != true)
                        Toast.makeText(add_sefaresh.this, "حداقل وزن کل فاکتور باید بیش از 20 کیلو گرم باشد", Toast.LENGTH_SHORT).show();
                    else {
                        Intent intent = null;

                        // Both branches open the same next screen. When a draft was loaded, it is
                        // deleted first, header and lines, because the cart is now being sent on.
                        if(editIndex==-1)
                        {
                            intent = new Intent(add_sefaresh.this, Tab_order_one.class);

                        }
                        else
                        {
                            orderStore.deleteOrder(editIndex);
                            orderStore.deleteSuborder(editIndex);
                             intent = new Intent(add_sefaresh.this, Tab_order_one.class);
                        }
                        // cartItems is static and is not cleared here, so the cart's contents are
                        // still in place after this activity finishes.
                        startActivity(intent);
                           orderStatus="در حال بررسی";
                          finish();
                    }
                }
            }
        });

    }
}
