/*
 * Fetches price types from the remote API when the screen opens and shows them in a two-column
 * grid. onCreate sets up the grid and the API client, then calls loadPriceTypes. loadPriceTypes
 * enqueues the request behind a progress dialog the user cannot cancel. The response callback
 * decodes each entry with StringCodec into a PriceTypeRecord, adds it to the priceTypes field, and
 * only then passes the list to showPriceTypes, which attaches an adapter.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_PriceType;

import CalneVo.RguestApi;

import adapters.PriceTypeAdapter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.AppDatabase;
import records.PriceTypeRecord;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import util.StringCodec;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceType extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Filled only by the response callback, so it stays empty until a successful reply arrives.
     */
    List<PriceTypeRecord> priceTypes;
    Gson gson=new Gson();
    RguestApi api=null;
    PriceTypeAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricetype);
        priceTypes=new ArrayList<>();
        api= CalneVo.ClientApi.getClientApi();
        AppDatabase store=new AppDatabase(this);
        recyclerView=findViewById(R.id.recyPriceTypes);
        // The grid shows two price types per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        loadPriceTypes();

    }
    private void loadPriceTypes()
    {
        final ProgressDialog loadPriceType=new ProgressDialog(this);
        loadPriceType.setTitle("درحال بررسی");
        loadPriceType.setMessage("لطفا صبر کنید...");
        loadPriceType.setCancelable(false);
        loadPriceType.show();
        api.getPriceTypes2().enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if(response.isSuccessful())
                {
                    // The call is typed as Object, so the body is turned back into text and
                    // reparsed as a list of api_PriceType using the TypeToken below.
                    String responseString=response.body().toString();
                    Type type=new TypeToken<ArrayList<api_PriceType>>(){}.getType();
                    List<api_PriceType> apiAPItype=gson.fromJson(responseString,type);
                    for (api_PriceType priceTypeApi:apiAPItype
                         ) {
                        // Each field is decoded on its own; if any one throws, the whole entry is
                        // skipped and logged, and the loop goes on with the next.
                        try{
                            PriceTypeRecord priceTypeDB=new PriceTypeRecord(
                                    StringCodec.decode(priceTypeApi.getPtid()),
                                    StringCodec.decode(priceTypeApi.getTitle()),
                                    StringCodec.decode(priceTypeApi.getPos()),
                                    StringCodec.decode(priceTypeApi.getImg())
                            );
                            priceTypes.add(priceTypeDB);
                        }catch (Exception e)
                        {
                            Log.e("Encrypt",e.getMessage());
                        }
                    }
                    // The dialog cannot be cancelled by the user, so it is dismissed on every
                    // outcome path.
                    loadPriceType.dismiss();
                    showPriceTypes(priceTypes);
                }
                else
                {
                    // An unsuccessful status only closes the dialog; no message is shown and the
                    // grid gets no adapter.
                    loadPriceType.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                loadPriceType.dismiss();
                // A network failure shows the throwable's message after the dialog closes.
                Toast.makeText(getApplicationContext(),t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }
    private void showPriceTypes(List<PriceTypeRecord> priceTypes)
    {
        // A new adapter is built on each call, over the list that was passed in.
        adapter=new PriceTypeAdapter( this,priceTypes);
        recyclerView.setAdapter(adapter);

    }
}
