/*
 * Collects name, mobile, address, date, time and bank choice for the cart built on another screen,
 * and sends them as one order request. onCreate wires the views and starts an async fetch of work
 * hours for the time spinner. It also prefills the user fields from the store, offers saved
 * addresses in a dialog and sets up the bank choice. Submit checks that every field is filled and
 * the network is up. sendOrder then encodes each cart entry and the form into Request and
 * RequestDetail objects and posts them as JSON. An "ok" reply stores a note and shows the returned
 * code; any other reply saves the cart locally as an order with suborders. Both replies empty the
 * shared cart list.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.Request;
import Ralrotec.RequestDetail;
import Ralrotec.api_user;
import Ralrotec.api_workhours;

import CalneVo.RguestApi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.db.AppDatabase;
import app.records.Cell;
import app.records.Contact;
import app.records.Labeled;
import app.records.Movement;
import app.records.Profile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import util.DateConverter;
import util.StringCodec;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab_order_one extends AppCompatActivity implements View.OnClickListener {
    Button addressButton;
    Button submitButton;
    EditText nameEdit;
    EditText familyEdit;
    Button dateButton;
    EditText mobileEdit;
    EditText addressEdit;
    Spinner bankSpinner;
    Spinner timeSpinner;
    RguestApi api=null;
    /**
     * Two spinners use this field: the bank list assigns it in onCreate and the work-hours
     * callback assigns it later. It holds whichever adapter was assigned last.
     */
    public ArrayAdapter<String>adapter;
    /**
     * Stays empty until the bank spinner reports a selection, and the submit check treats empty as
     * missing. Position 0 maps to "0" and position 1 to "1".
     */
    String bankCode="";
    /**
     * Set only from the decoded work-hours list. It stays empty if that request fails or returns
     * nothing, and an empty value blocks submission.
     */
    String selectedTime="";
    /**
     * Becomes true once an address is picked in the saved-address dialog. While it is false,
     * sendOrder stores the typed address as a new entry.
     */
    boolean addressChosen=false;
    /**
     * Assigned the same list object as add_sefaresh.cartItems, so clearing it here also empties
     * that list.
     */
    ArrayList<Cell>details ;
    AppDatabase store;
    TextView timeText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_order_one);
        addressButton=findViewById(R.id.btn_tabone_adres);
        submitButton=findViewById(R.id.btn_tabone_sabt);
        nameEdit=findViewById(R.id.edtxt_tabone_name);
        familyEdit=findViewById(R.id.edtxt_tabone_family);
        dateButton=findViewById(R.id.edtxt_tabone_date);
        timeSpinner=findViewById(R.id.edtxt_tabone_time);
        mobileEdit=findViewById(R.id.edtxt_tabone_mobile);
        addressEdit=findViewById(R.id.edtxt_tabone_adres);
        bankSpinner=findViewById(R.id.spi_tabone_bank);

        api=CalneVo.ClientApi.getClientApi();
        store = new AppDatabase(this);
        timeText=findViewById(R.id.txt_spiner_time);
        final ProgressDialog workHours=new ProgressDialog(this);
        workHours.setTitle("درحال بررسی");
        workHours.setMessage("لطفا صبر کنید...");
        workHours.setCancelable(false);
        workHours.show();
        // The work-hours request is asynchronous, so the rest of onCreate runs before the callback
        // and the time spinner starts with no entries.
        api.getWorkHours().enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if(response.isSuccessful())
                {
                    // The body is reparsed into api_workhours entries. A decode failure shows a
                    // toast and leaves that entry out of the list.
                    String responseString=response.body().toString();
                    Gson gson=new Gson();
                    Type type=new TypeToken<ArrayList<api_workhours>>(){}.getType();
                    List<api_workhours> apiwh=gson.fromJson(responseString,type);
                    // Final so the selection listener can capture it; spinner positions index this
                    // same list.
                    final List<String>workHours=new ArrayList<>();
                    for (api_workhours wh:apiwh
                    ) {
                        try {
                            workHours.add(StringCodec.decode(wh.getWh()));
                        }catch (Exception e)
                        {
                            Toast.makeText(Tab_order_one.this,e.getMessage(),Toast.LENGTH_LONG).show();
                        }

                    }
                    adapter=new ArrayAdapter<String>(Tab_order_one.this,android.R.layout.simple_dropdown_item_1line,workHours);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    timeSpinner.setAdapter(adapter);
                    timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The position maps straight back to the decoded text because the
                            // adapter was built over this list.
                            selectedTime=workHours.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                else
                {
                    Toast.makeText(Tab_order_one.this,response.message(),Toast.LENGTH_LONG).show();
                }

                // Dismissed after both the success and the error-status branches.
                workHours.dismiss();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(Tab_order_one.this,t.getMessage(), Toast.LENGTH_LONG).show();
                workHours.dismiss();
            }
        });
        // Both calls read from the store, so they must follow its creation above.
        fillUserInfo();
        showAddressDialog();
        dateButton.setOnClickListener(this);
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label sits in place of the spinner until it is tapped; a tap hides the
                // label, shows the spinner and opens its dropdown at once.
                timeText.setVisibility(View.GONE);
                timeSpinner.setVisibility(View.VISIBLE);
                timeSpinner.performClick();

            }
        });
        // Two choices; the listener below turns the selected position into bankCode.
        final String[]bank={"واریز به حساب کاربر","کمک به اشتغال"};
        adapter=new ArrayAdapter<>(this,android.R.layout.simple_dropdown_item_1line,bank);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(adapter);
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position==0)
                {
                    bankCode="0";
                }else if (position==1)
                {
                    bankCode="1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // sendOrder reads the cart entries through this alias, and both reply branches clear it.
        details=add_sefaresh.cartItems;
        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Tab_order_two and finishes this screen, so anything typed here is not
                // kept.
                Intent i=new Intent(Tab_order_one.this,Tab_order_two.class);
                startActivity(i);
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any field that is blank after trimming, a missing bank choice or an unselected
                // work hour stops the submit with a toast.
                if (dateButton.getText().toString().trim().equals("")||bankCode.equals("")||addressEdit.getText().toString().trim().equals("")||
                        familyEdit.getText().toString().trim().equals("")||nameEdit.getText().toString().trim().equals("")||
                        mobileEdit.getText().toString().trim().equals("")||bankCode.equals("")||selectedTime.equals(""))
                {
                    Toast.makeText(Tab_order_one.this,"لطفا تمام فیلد ها را پر کنید ",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (isNetworkAvailable())
                    {
                        // Disabled before sending so a second tap cannot submit again. It is
                        // re-enabled only in onFailure or when building the request throws.
                        submitButton.setClickable(false);
                        final ProgressDialog workHours=new ProgressDialog(Tab_order_one.this);
                        workHours.setTitle("درحال بررسی");
                        workHours.setMessage("لطفا صبر کنید...");
                        workHours.setCancelable(false);
                        workHours.show();
                        // sendOrder returns once the request is enqueued; the server reply is
                        // handled later in its callbacks.
                        sendOrder();
                        workHours.dismiss();
                    }else
                    {
                        Toast.makeText(Tab_order_one.this,"لطفا اتصال خود را چک کنید",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Prefills the form from the user returned by getCurrentUser. If a decode throws, the fields
     * after it stay empty and only the stack trace is printed.
     */
    public void fillUserInfo(){
        api_user usersApi=new api_user();
        usersApi=getCurrentUser();
        try {
            nameEdit.setText(StringCodec.decode(usersApi.getFn()));
            familyEdit.setText(StringCodec.decode(usersApi.getLn()));
            mobileEdit.setText(StringCodec.decode(usersApi.getM()));

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Builds the order from the cart and the form, encodes every value with StringCodec, and posts
     * it. The reply callbacks decide whether the cart is cleared after a confirmation or kept
     * locally.
     */
    public void sendOrder(){//ثبت سفارش
        // A typed address, not one picked from the dialog, is saved to the store before sending.
        // It stays saved even if the send fails.
        if (addressChosen==false)
        {
            String s=addressEdit.getText().toString();
            store.insertAddressText(s);
        }
        try {
            //-----تبدیل سفارش به Api
            List<RequestDetail> requestDetailApi=new ArrayList<RequestDetail>();
            // One RequestDetail is built per cart entry. Numeric cart values are turned into text
            // with String.valueOf before encoding.
            for (int i=0;i<details.size();i++)
            {
                RequestDetail request=new RequestDetail();
                request.id=StringCodec.encode("");
                request.rid=StringCodec.encode("");
                request.ptid=StringCodec.encode(details.get(i).getTooltip());
                request.ptname=StringCodec.encode(details.get(i).getLabel());
                request.pid=StringCodec.encode(details.get(i).getIcon());
                request.pname=StringCodec.encode(details.get(i).getCaption());
                request.u=StringCodec.encode("\u06a9\u064a\u0644\u0648");
                request.n=StringCodec.encode( String.valueOf(details.get(i).getHeight()));
                request.p=StringCodec.encode( String.valueOf(details.get(i).getDepth()));
                request.pf=StringCodec.encode( String.valueOf(details.get(i).getCreatedAt()));
                requestDetailApi.add(request);
            }
            Request requestApi=new Request();
            requestApi.id=StringCodec.encode("");
            // cid is set from the stored user's id as is, without passing it through StringCodec
            // like the other values.
            requestApi.cid=getCurrentUser().getId();
            requestApi.cn=StringCodec.encode("");
            requestApi.pd=StringCodec.encode("");
            requestApi.pt=StringCodec.encode("");
            requestApi.pn=StringCodec.encode(nameEdit.getText().toString()+" "+familyEdit.getText().toString());//PersonName
            requestApi.pm=StringCodec.encode(mobileEdit.getText().toString());//PersonMobile
            requestApi.pa=StringCodec.encode(addressEdit.getText().toString());//PersonAddress
            // The picked date can contain Persian or Arabic-Indic digits, so they are mapped to
            // ASCII digits before encoding.
            requestApi.ppd=StringCodec.encode(toLatinDigits(dateButton.getText().toString()));
            requestApi.ppt=StringCodec.encode(selectedTime);
            requestApi.e=StringCodec.encode("0");
            requestApi.tc=StringCodec.encode(bankCode);
            requestApi.rds=requestDetailApi;

            String json="";
            // serializeNulls keeps null fields in the JSON as explicit nulls instead of dropping
            // them.
            GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
            json = gsonBuilder.create().toJson(requestApi);
            Log.d("json",json);
            // Reparsed into a JsonObject because the API method takes a JsonObject body.
            JsonObject customerRequestApi = JsonParser.parseString(json).getAsJsonObject();
            api.sendJsonRequestDetailsCustomer(customerRequestApi).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if(response.isSuccessful())
                    {
                        String responseString=response.body().toString();
                        // The reply is split on commas. Part 0 is "ok" or an error text, part 1 is
                        // shown as a code, and part 2 is decoded and stored as the note's name.
                        String[] replyParts=responseString.split(",");
                        if(replyParts[0].equals("ok"))
                        {
                            try {
                                Contact noteResult=new Contact();
                                // If the reply has fewer than three parts, the index error is
                                // caught below. No note is stored, but the code dialog is still
                                // shown.
                                noteResult.setName(StringCodec.decode(replyParts[2]));
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                                // The note records today's date in the device calendar, formatted
                                // as yyyy/MM/dd.
                                String strDate = sdf.format(Calendar.getInstance().getTime());
                                noteResult.setPhone(strDate);
                                noteResult.setEmail("0");
                                store.insertNote(noteResult);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            // Empties the shared cart list after a confirmed order.
                            details.removeAll(details);
                            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(Tab_order_one.this);
                            View mView = layoutInflaterAndroid.inflate(R.layout.dilog_code, null);
                            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(Tab_order_one.this);
                            alertDialogBuilderUserInput.setView(mView);
                            Button btnTaeed = mView.findViewById(R.id.btn_taeed);
                            TextView txtCode=mView.findViewById(R.id.txt_code);
                            // If there is no second part, the code view keeps its text from the
                            // layout.
                            try { txtCode.setText(replyParts[1]); }catch (Exception e){e.printStackTrace();}
                            alertDialogBuilderUserInput.setCancelable(false);
                            btnTaeed.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        // The dialog cannot be cancelled, so this button is the
                                        // only way out, and it closes the screen.
                                        finish();

                                }
                            });
                            AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                            alertDialogAndroid.show();

                        }
                        else
                        {
                            // Any reply other than "ok" keeps the cart locally. An order row is
                            // inserted, and its returned id links every suborder row written in
                            // the loop.
                            Profile note=new Profile();
                            note.setAddress("خطا در ارسال");
                            int idN=store.insertOrder(note);
                            Movement subNote=new Movement();
                            for (int i=0;i<details.size();i++)
                            {



                                subNote.setOrdinal(idN);
                                subNote.setQuantity( details.get(i).getWidth());
                                subNote.setRank(details.get(i).getRowId());
                                subNote.setMemo(details.get(i).getColor());
                                subNote.setTotal(details.get(i).getDepth());
                                subNote.setUnit(details.get(i).getCaption());
                                subNote.setLabel(details.get(i).getLabel());
                                subNote.setTimestamp(details.get(i).getCreatedAt());
                                subNote.setNote(details.get(i).getHint());
                                subNote.setVersion(details.get(i).getHeight());
                                subNote.setSource(details.get(i).getIcon());
                                subNote.setDestination(details.get(i).getTooltip());
                                store.insertSuborder(subNote);
                            }
                            details.removeAll(details);
                            // Shows the server's first reply part as is, then closes the screen.
                            Toast.makeText(Tab_order_one.this,replyParts[0],Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                    else
                    {
                        // An unsuccessful HTTP status takes the same path as a network failure,
                        // with a null Throwable.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failure enables the button again and says so. The cart is kept.
                    submitButton.setClickable(true);
                    Toast.makeText(Tab_order_one.this,"لطفا اتصال خود را چک کنید",Toast.LENGTH_SHORT).show();
                }
            });

            System.out.println(json);

        }catch (Exception e)
        {
            // Reached if building or encoding the request throws; the button is enabled again so
            // the user can retry.
            submitButton.setClickable(true);
            System.out.println(e.getMessage());
        }
    }
    /**
     * Shows the dialog only when at least one address is stored. Spinner positions are mapped to
     * stored address indexes so that delete targets the right row.
     */
    public void showAddressDialog(){
        List<Labeled> apiNotList=new ArrayList<>();
        apiNotList=store.getAddressList();
        if(!apiNotList.isEmpty())
        {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
            View mView = layoutInflaterAndroid.inflate(R.layout.dialog_addonetab_adress, null);
            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
            alertDialogBuilderUserInput.setView(mView);
            final Spinner spiDilog=mView.findViewById(R.id.spi_onetab_dialog);
            String[] d=new String[apiNotList.size()];
            Map<Integer,Integer> dilogAddressIdDb = new HashMap<>();
            // Spinner position i holds the text of the i-th stored address, and the map holds its
            // index.
            for (int i=0;i<store.getAddressList().size();i++)
            {
                dilogAddressIdDb.put(i,store.getAddressList().get(i).getIndex());
                d[i]=store.getAddressList().get(i).getText();
            }
            ArrayAdapter adapter=new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,d);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiDilog.setAdapter(adapter);
            // Single-element arrays let the anonymous listeners write these values. They stay -1
            // and "" until a selection event fires.
            final int[] addressdilogid = {-1};
            final String[] value = {""};
            spiDilog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    value[0] =spiDilog.getSelectedItem().toString();
                    addressdilogid[0] =dilogAddressIdDb.get(spiDilog.getSelectedItemPosition());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            alertDialogBuilderUserInput
                    .setCancelable(false)
                    .setPositiveButton("انتخاب",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    // Choosing an address fills the field and sets addressChosen,
                                    // so sendOrder does not store it again.
                                    addressEdit.setText(value[0]);
                                    addressChosen=true;
                                }
                            })
                    .setNeutralButton("حذف",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes the stored address for the current selection; the id
                                    // is still -1 if no selection event has fired.
                                    store.deleteAddress(addressdilogid[0]);
                                }
                            })
                    .setNegativeButton("انصراف",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
            alertDialogAndroid.show();
        }
    }
    public api_user getCurrentUser()
    {
        return store.getUserApi();
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and is connected or still connecting.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {

        if (v==dateButton)
        {
            // The picker opens on the current date, converted to the Persian calendar.
            PersianCalendar dateCurrent = new PersianCalendar();
            Date currentDateFa = new Date();
            dateCurrent.setTime(currentDateFa);
            PersianDatePickerDialog datePicker = new PersianDatePickerDialog(this);
            datePicker.setPositiveString("انتخاب");
            datePicker.setInitDate( dateCurrent);
            datePicker.setMaxYear(0);
            datePicker.setMinYear(1398);
            datePicker.setActionTextColor(Color.GRAY);

            datePicker.setListener(new Listener() {
                @Override
                public void onDateSelected(PersianCalendar date) {
                    String year = String.format("%04d", date.getPersianYear());
                    String month = String.format("%02d", date.getPersianMonth());
                    String day = String.format("%02d", date.getPersianDay());
                    DateConverter c=new DateConverter();
                    // The picked Persian date is converted to Gregorian only to compare it with
                    // now; the button still shows the Persian form.
                    c.setDate(date.getPersianYear(),date.getPersianMonth(),date.getPersianDay());
                    String MiladiDate = c.getYear() + "/" + c.getMonth() + "/" + c.getDay();
                    try
                    {
                        Date d1 = new SimpleDateFormat("yyyy/MM/dd").parse(MiladiDate);
                        long n1 = currentDateFa.getTime();
                        long n2 = d1.getTime();
                        // Compares milliseconds. The parsed date is at midnight, so today counts
                        // as past and is refused; only later days are accepted.
                        if(n1 > n2)
                        {
                            Toast.makeText(Tab_order_one.this, "تاریخ وارد شده گذشته است لطفا دوباره تاریخ مورد نظر خود را وارد کنید ",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            dateButton.setText(year + "/" + month + "/" + day);




                        } }
                    catch(ParseException e1)
                    {
                        // Shown when the converted Gregorian text cannot be parsed as yyyy/MM/dd.
                        Toast.makeText(Tab_order_one.this, "خطا در انتخاب تاریخ ", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onDismissed() {

                }
            });

            datePicker.show();
        }
        if(v==addressEdit)
        {
            // Reopens the saved-address dialog when the address field is the clicked view.
            showAddressDialog();
        }
    }
    // True for digits outside the ASCII range, e.g. Persian or Arabic-Indic digits
    private boolean isNonAsciiDigit(char digitChar)
    {
        int charValue = (int) digitChar;
        // ASCII digits 0 to 9 return false, so toLatinDigits copies them unchanged.
        return Character.isDigit(digitChar) && (charValue < '0' || charValue > '9');
    }
    protected String toLatinDigits(String input)
    {
        // Non-ASCII digits are replaced by their numeric value and other characters are copied;
        // null or empty input is returned unchanged. For example, "۱۲/۳" becomes "12/3".
        if (input != null && !input.isEmpty()) {
            StringBuilder result = new StringBuilder();
            for (int index = 0; index < input.length(); ++index) {
                char currentChar = input.charAt(index);
                if (isNonAsciiDigit(currentChar)) {
                    int num = Character.getNumericValue(currentChar);
                    // getNumericValue returns a negative value when a character has no plain
                    // numeric value, and such a character is dropped.
                    if (num >= 0)
                        result.append(num);
                } else
                    result.append(currentChar);
            }
            return result.toString();
        }
        return input;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so that views inflated by this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
