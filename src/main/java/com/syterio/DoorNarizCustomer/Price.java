/*
 * Shows the price entries for the id passed in by the launching intent, grouped into sections in a
 * RecyclerView. onCreate reads the id and name extras, shows the name as the title, encodes the id
 * with StringCodec and calls loadPrices. loadPrices fetches getPrices2, decodes each api_Price
 * into a Person and groups the Persons into Order objects by title. showGroups then hands the
 * groups to a new PriceAdapter.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_Price;

import CalneVo.ClientApi;
import CalneVo.RguestApi;

import adapters.PriceAdapter;

import app.db.AppDatabase;

import app.records.Order;
import app.records.Person;

import util.StringCodec;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Price extends AppCompatActivity {

    Gson gson = new Gson();
    TextView titleView;

    RecyclerView recyclerView;
    PriceAdapter adapter;
    RguestApi api = null;

    /**
     * Shows a non-cancelable progress dialog and dismisses it on each callback path. Those paths
     * are: after grouping, on an unsuccessful response with its message, or on failure with the
     * exception message.
     */
    private void loadPrices(String id) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("درحال بررسی");
        dialog.setMessage("لطفا صبر کنید...");
        dialog.setCancelable(false);
        dialog.show();
        api.getPrices2(id).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    String jsonResponse = response.body().toString();
                    Type type = new TypeToken<ArrayList<api_Price>>() {
                    }.getType();
                    // The string form of the body is parsed straight into an api_Price list using
                    // the shared Gson instance.
                    List<api_Price> list = gson.fromJson(jsonResponse, type);
                    List<Order> Orders = new ArrayList<Order>();
                    try {
                        for (api_Price a : list) {
                            // Every field from the reply is decoded; the fifth and sixth
                            // constructor arguments are always empty strings.
                            Person p = new Person(
                                    StringCodec.decode(a.getTitlePt()),
                                    StringCodec.decode(a.getUnit()),
                                    StringCodec.decode(a.getTitle()),
                                    StringCodec.decode(a.getWeightFrom()),
                                    "",
                                    "",
                                    StringCodec.decode(a.getPriceFinal()),
                                    StringCodec.decode(a.getPos()),
                                    StringCodec.decode(a.getImg()),
                                    StringCodec.decode(a.getEx())


                            );
                            boolean addd = false;
                            // An item joins each existing Order whose getCountry() equals its
                            // getTitle() ignoring case, so titles Gold and gold share one group.
                            // When no group matches, a new Order is started from the item's title,
                            // suffix and nickname with a one-item list.
                            for (Order o : Orders) {
                                if (o.getCountry().equalsIgnoreCase(p.getTitle())) {
                                    o.getItems().add(p);
                                    // A group whose city is null or "" takes the item's suffix;
                                    // province is filled from the nickname in the same way.
                                    if (o.getCity() == null || o.getCity() == "") {
                                        o.setCity(p.getSuffix());
                                    }
                                    if (o.getProvince() == null || o.getProvince() == "") {
                                        o.setProvince(p.getNickname());
                                    }
                                    addd = true;
                                }
                            }
                            if (addd == false) {
                                List<Person> Persons = new ArrayList<Person>();
                                Persons.add(p);
                                Orders.add(new Order(
                                        p.getTitle(),
                                        p.getSuffix(),
                                        p.getNickname(),
                                        Persons
                                ));
                            }
                        }


                    } catch (Exception e) {
                        // An exception while decoding or grouping shows its message, but the
                        // groups built so far are still shown below.
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                    // Called after the dismiss, so a new adapter with this reply's groups replaces
                    // any earlier one.
                    showGroups(Orders);

                } else {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * A new PriceAdapter is created for each load; the RecyclerView's layout manager was already
     * set in onCreate.
     */
    private void showGroups(List<Order> Orders) {
        adapter = new PriceAdapter(this, Orders);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price);
        List<Person> products = new ArrayList<Person>();
        api = ClientApi.getClientApi();
        new AppDatabase(Price.this);
        recyclerView = findViewById(R.id.recyPrice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The launching intent must carry extras. The id is sent to loadPrices and the name
        // becomes the title.
        String id = getIntent().getExtras().getString("id");
        String name = getIntent().getExtras().getString("name");
        titleView = findViewById(R.id.TitlePrice);
        titleView.setText(name);
        // If encoding throws, the id is sent to getPrices2 unencoded.
        try {
            id = StringCodec.encode(id);
        } catch (Exception ee) {
        }
        loadPrices(id);
    }
}
