/*
 * Activity that lists a customer's notification records fetched from a remote API and opens a
 * detail dialog for each record. onCreate sets up the views, the API client and the session store,
 * then loadNotifications requests the last 15 days of records. The add button opens
 * showDateRangeDialog, whose two date buttons use onClick's Persian date picker and whose confirm
 * button runs the same request for the chosen range. Both paths parse the reply into Transfer rows
 * appended to addmessage, and each row's info icon fetches RequestDetail items that showDetails
 * displays. showDetails resets and fills the shared summary and countall fields.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import CalneVo.ClientApi;
import CalneVo.RguestApi;

import app.db.AppDatabase;
import app.records.Transfer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import util.DateConverter;
import util.JsonUtil;
import util.StringCodec;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class message extends AppCompatActivity implements View.OnClickListener {

    /**
     * Total of n over confirmed detail rows, reset and recomputed by each showDetails call and
     * shown in its dialog; rows whose n is -1 are left out.
     */
    int countall;

    /**
     * Container with one item_message row per Transfer; both loaders append to it,
     * showDateRangeDialog empties it, and each row's toggle walks all of its children.
     */
    LinearLayout addmessage;

    /**
     * Session store that supplies the customer id sent with every notification request; it is
     * created in onCreate, so it must exist before either loader runs.
     */
    AppDatabase sessionManager;

    /**
     * Date buttons of the range dialog, reassigned each time showDateRangeDialog inflates a new
     * dialog; onClick compares the clicked view to them by identity, so only the latest dialog's
     * buttons match.
     */
    Button btn_starttime, btn_endtime;

    /**
     * Looked up in onCreate, where it gets the listener that opens showDateRangeDialog, and looked
     * up again in showDetails.
     */
    Button btn_addcondition;

    /**
     * Running sum of pf over confirmed rows whose p is positive, reset by each showDetails call
     * and shown with digit grouping in its dialog.
     */
    int summary;

    /**
     * Remote API client, null until onCreate sets it from ClientApi; every request in this class
     * goes through it.
     */
    RguestApi requestApi = null;

    // The Persian date 15 days earlier.
    public String fifteenDaysBefore(int year, int month, int day) {
        return DateConverter.daysBefore(year, month, day, 15);
    }

    // True for digits of other scripts, such as Persian or Arabic-Indic digits.
    private boolean isNonAsciiDigit(char c) {
        return Character.isDigit(c) && (c < '0' || c > '9');
    }

    /**
     * Replaces each non-ASCII digit with its ASCII value and keeps every other character, so
     * "۱۴۰۳/۰۱/۰۵" becomes "1403/01/05". Null or empty input is returned unchanged.
     */
    protected String toAsciiDigits(String str) {
        if (str != null && !str.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (isNonAsciiDigit(c)) {
                    int num = Character.getNumericValue(c); // NumericValue in [0,9]
                    // A negative getNumericValue result means the character has no numeric value,
                    // and such a character is dropped instead of copied.
                    if (num >= 0) {
                        sb.append(num);
                    }
                } else {
                    sb.append(c);
                }
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * active network, getActiveNetworkInfo gives null and the result is false. onCreate uses this
     * to decide whether to load anything.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Loads the records dated from 15 days ago up to today and appends one item_message row
     * per record to addmessage. Today's date is zero-padded as yyyy/MM/dd, the same shape the date
     * picker writes into the buttons.
     */
    private void loadNotifications() {

        ir.hamsaa.persiandatepicker.util.PersianCalendar date = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
        // Padding gives the same yyyy/MM/dd shape as the picker's button text: year 1403, month 1,
        // day 5 become "1403/01/05". String.format without a Locale uses the default locale, which
        // can produce non-ASCII digits, so the values pass through toAsciiDigits before encoding.
        String year = String.format("%04d",date.getPersianYear());
        String month =String.format("%02d",date.getPersianMonth());
        String day = String.format("%02d",date.getPersianDay());
        String newDate = year+"/"+month+"/"+day;

        // The padded strings parse back to plain ints, so "01" becomes 1. The start bound is 15
        // days before today's Persian date.
        String newDate2 = fifteenDaysBefore(Integer.parseInt(year),Integer.parseInt(month),Integer.parseInt(day));

        // The user cannot dismiss this dialog, so each outcome below cancels it: a successful
        // parse, a failure, a non-JSON reply, or an exception while building the call.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("درحال بررسی");
        progressDialog.setMessage("لطفا صبر کنید...");
        progressDialog.setCancelable(false);
        progressDialog.show();


        try{
            final String customerId = sessionManager.getUserApi().getId();
            final String encodedStart = StringCodec.encode(toAsciiDigits(newDate2));
            final String encodedEnd = StringCodec.encode(toAsciiDigits(newDate));
            // Every request value except the customer id goes through StringCodec. The role is the fixed
            // value "0".
            final String role = StringCodec.encode("0");



            // The call is asynchronous. loadNotifications returns at once, and rows are added
            // later in onResponse, which Retrofit on Android runs on the main thread.
            final Call<Object> requestCall1 = requestApi.fndnotifications(customerId, role,  encodedStart, encodedEnd);

            requestCall1.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        // The string form of the converted body is checked with JsonUtil.isJson
                        // and then parsed as a list of Transfer. A successful reply that fails the
                        // check goes to onFailure, the same as an error status.
                        String gson2 = response.body().toString();
                        if (JsonUtil.isJson(gson2)) {
                            Gson gson34 = new Gson();
                            Type type = new TypeToken<ArrayList<Transfer>>() {
                            }.getType();
                            // The progress dialog is dismissed before parsing, so it is gone even
                            // if parsing or row building later throws.
                            progressDialog.cancel();
                            ArrayList<Transfer> transfers = gson34.fromJson(gson2, type);

                            // Each Transfer gets its own inflated row. The listeners capture that
                            // row's views and its transfer, so a click acts on the row it belongs
                            // to.
                            for (final Transfer transfer : transfers) {

                                LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // Inflated with no parent; the view is attached only when addView
                                // runs at the end of the loop body.
                                @SuppressLint("ViewHolder") View view = layoutInflater.inflate(R.layout.item_message, null);

                                final ImageView ic_info, ic_drop;
                                final TextView textView1, txt_big;
                                final LinearLayout lineardetail;

                                ic_drop = view.findViewById(R.id.img_drop);

                                ic_info = view.findViewById(R.id.info);

                                textView1 = view.findViewById(R.id.TextView03);
                                txt_big = view.findViewById(R.id.detailes);

                                lineardetail = view.findViewById(R.id.lin_v);

                                try {
                                    // Hides the info icon when the decoded request id equals this
                                    // constant and shows it otherwise. If decoding throws, the
                                    // icon keeps the visibility set in the layout.
                                    if (StringCodec.decode(transfer.getRequestId()).equals("00000000-0000-0000-0000-000000000000")) {
                                        ic_info.setVisibility(View.GONE);
                                    } else {
                                        ic_info.setVisibility(View.VISIBLE);
                                    }

                                } catch (Exception e) {
                                }

                                ic_info.setOnClickListener(new View.OnClickListener() {
                                    @SuppressLint("RestrictedApi")
                                    @Override
                                    public void onClick(View v) {
                                        // The request id is sent as received from the server,
                                        // still encoded, unlike the decoded copy used for the
                                        // visibility check above.
                                        Call<Object> call2 = requestApi.fndrequestsdetailscustomers(transfer.getRequestId());
                                        call2.enqueue(new retrofit2.Callback<Object>() {
                                            // Network failures, error statuses and non-JSON
                                            // replies of the detail request all end here or nearby
                                            // without any message to the user.
                                            @Override
                                            public void onFailure(Call<Object> call, Throwable t) {

                                            }

                                            @SuppressLint("RestrictedApi")
                                            @Override
                                            public void onResponse(Call<Object> call2, Response<Object> response2) {
                                                if (!response2.isSuccessful()) {
                                                    // An error status is routed to the empty onFailure,
                                                    // so nothing is shown.
                                                    onFailure(call2, null);
                                                    return;
                                                }
                                                String gson2 = response2.body().toString();
                                                if (JsonUtil.isJson(gson2)) {
                                                    Gson gson = new Gson();
                                                    Type type2 = new TypeToken<ArrayList<RequestDetail>>() {
                                                    }.getType();
                                                    List<RequestDetail> details = gson.fromJson(gson2, type2);

                                                    // Each successful reply opens a new dialog, so every
                                                    // tap whose request succeeds adds one more dialog.
                                                    showDetails(details);

                                                }
                                            }
                                        });
                                    }
                                });

                                ic_drop.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                        // Works as an accordion: before this row's panel opens,
                                        // the lin_v panel of every row is collapsed, so at most
                                        // one panel is open, and tapping an open row just closes
                                        // it. This relies on every child of addmessage having a
                                        // lin_v view, as the item_message rows added in this class
                                        // do.
                                        if (lineardetail.getVisibility() == View.GONE) {

                                            for (int i = 0; i < addmessage.getChildCount(); i++) {
                                                View data = addmessage.getChildAt(i);
                                                LinearLayout linselectgondition = data.findViewById(R.id.lin_v);
                                                linselectgondition.setVisibility(View.GONE);
                                            }
                                            lineardetail.setVisibility(View.VISIBLE);
                                        } else {

                                            lineardetail.setVisibility(View.GONE);
                                        }

                                    }
                                });

                                try {
                                    // Mode becomes the row title. Each of the other four fields is
                                    // added to the detail text only when its decoded value is
                                    // nonempty, with its own label and a trailing newline; for
                                    // example, only due date and created being nonempty gives two
                                    // lines.
                                    textView1.setText(StringCodec.decode(transfer.getMode()));
                                    String cnt = "";
                                    if (StringCodec.decode(transfer.getDueDate()).equals("") == false) {
                                        cnt = cnt + "نام راننده :" + StringCodec.decode(transfer.getDueDate()) + "\n";
                                    }
                                    if (StringCodec.decode(transfer.getDescription()).equals("") == false) {
                                        cnt = cnt + "تاریخ :" + StringCodec.decode(transfer.getDescription()) + "\n";
                                    }
                                    if (StringCodec.decode(transfer.getType()).equals("") == false) {
                                        cnt = cnt + "زمان :" + StringCodec.decode(transfer.getType()) + "\n";
                                    }
                                    if (StringCodec.decode(transfer.getCreated()).equals("") == false) {
                                        cnt = cnt + "کدرهگیری :" + StringCodec.decode(transfer.getCreated()) + "\n";
                                    }

                                    // Runs only after all four fields have decoded. If any decode
                                    // throws, the detail text stays as inflated, while the title
                                    // may already be set.
                                    txt_big.setText(cnt);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // addmessage is not cleared here; showDateRangeDialog clears it before
                                // it loads a new range.
                                addmessage.addView(view);

                            }
                        } else {
                            onFailure(call, null);
                        }
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {

                    // On network or conversion failure, an error status or a reply that is not
                    // JSON, the dialog is dismissed and no rows are added.
                    progressDialog.cancel();
                }
            });
        }
        catch (Exception e){
            // Catches exceptions raised while the call is being built, such as from reading the
            // session customer id or encoding.
            progressDialog.cancel();
        }

    }

    /**
     * Builds a dialog with a header card and one sconds_condition row per RequestDetail, and
     * totals the confirmed rows into summary and countall. The header strip, image and action
     * buttons are hidden, so only the totals and the rows show.
     */
    @SuppressLint("RestrictedApi")
    private void showDetails(List<RequestDetail> data) {

        btn_addcondition = findViewById(R.id.fab_condition_addsefaresh);

        // Reset on each call, so each dialog shows totals for its own list only.
        summary = 0;
        countall = 0;


        LayoutInflater layoutInflater = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ViewHolder") View view = layoutInflater.inflate(R.layout.frist_condtion, null);

        final LinearLayout lineaheader;
        final ImageView imageView_flash;
        final LinearLayout linejaveja;
        final LinearLayout linevasl;
        final TextView txt_condition, txt_con, txt_date, txt_fiall, txt_vazn;

        final Button btn_edit , btn_add , btn_dalet , btninfo;

        lineaheader = view.findViewById(R.id.linermani);
        imageView_flash = view.findViewById(R.id.img_fristcondition_falsh);

        linejaveja = view.findViewById(R.id.lin_frist_jabeja);
        linevasl = view.findViewById(R.id.lin_frist_vasl);

        txt_condition = view.findViewById(R.id.txt_firstcondetion_condtion);
        txt_con = view.findViewById(R.id.txt_firstcondetion_codeorder);
        txt_date = view.findViewById(R.id.txt_firstcondetion_date);
        txt_fiall = view.findViewById(R.id.txt_firstcondetion_fitotal);
        txt_vazn = view.findViewById(R.id.txt_firstcondetion_vazntotal);

        btn_edit=view.findViewById(R.id.btn_firstcondition_edit);
        btn_add=view.findViewById(R.id.btn_firstcondition_add);
        btn_dalet=view.findViewById(R.id.btn_firstcondition_delet);
        btninfo=view.findViewById(R.id.btn_firstcondition_info);

        btn_add.setVisibility(View.GONE);
        btn_dalet.setVisibility(View.GONE);

        btn_edit.setVisibility(View.GONE);
        btninfo.setVisibility(View.GONE);

        lineaheader.setVisibility(View.GONE);
        imageView_flash.setVisibility(View.GONE);




        //dialog

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setCancelable(true);
        // The dialog is shown before its rows are built; rows added to linevasl afterwards still
        // appear because the dialog holds that same view. An empty list shows no rows and totals
        // of 0.
        dialog.show();

        for (int d = 0; d < data.size(); d++) {

            LayoutInflater layoutInflater22 = (LayoutInflater) this.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("ViewHolder") View view22 = layoutInflater22.inflate(R.layout.sconds_condition, null);


            final TextView txt_namekala, txt_countvazn, txt_fi, txt_fitotall;

            final Button btn_confirmed;

            txt_namekala = view22.findViewById(R.id.txt_secondcodition_namekala);
            txt_countvazn = view22.findViewById(R.id.txt_secondcodition_vaznkala);
            txt_fi = view22.findViewById(R.id.txt_secondcodition_fi);
            txt_fitotall = view22.findViewById(R.id.txt_secondcodition_fitotal);
            btn_confirmed = view22.findViewById(R.id.btn_secondcodition_show);


            btn_confirmed.setVisibility(View.VISIBLE);

            String namekala = null;
            String check = null;
            int countb = 0, countf = 0, countffeee = 0;
            // Decodes pname, p, n and pf in that order. If a step throws, the values after it keep
            // their defaults of null or 0, so an unparsable n also leaves pf at 0.
            try {
                namekala = StringCodec.decode(data.get(d).pname);
                countb = Integer.parseInt(StringCodec.decode(data.get(d).p));
                countf = Integer.parseInt(StringCodec.decode(data.get(d).n));
                countffeee = Integer.parseInt(StringCodec.decode(data.get(d).pf));
                int unknownWeight = -1;
                // An n of -1 shows a fixed label instead of the number; any other value is shown
                // as decoded.
                if (Integer.parseInt(StringCodec.decode(data.get(d).n)) == unknownWeight) {
                    txt_countvazn.setText("نامعلوم");
                } else {
                    txt_countvazn.setText(StringCodec.decode(data.get(d).n));

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            txt_namekala.setText(namekala);
            try {
                // If confirm fails to decode, check stays null and the row takes the unconfirmed
                // branch.
                check = StringCodec.decode(data.get(d).confirm);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only rows whose confirm is "1" add to the totals; the price text is built the same
            // way in both branches. A negative p and a zero p each put a fixed label in both
            // columns, and a positive p shows p and pf with US grouping, so p 12500 and pf 37500
            // give "12,500" and "37,500".
            if ("1".equals(check)) {
                btn_confirmed.setBackgroundResource(R.drawable.ic_thumb_up_black_24dp);

                if (countb < 0) {
                    txt_fi.setText("توافقی");
                    txt_fitotall.setText("توافقی");
                } else if (countb == 0) {
                    txt_fi.setText("رایگان");
                    txt_fitotall.setText("رایگان");
                } else if (countb > 0) {
                    txt_fi.setText(NumberFormat.getNumberInstance(Locale.US).format(countb));
                    try {
                        int countpf = Integer.parseInt(StringCodec.decode(data.get(d).pf));

                        txt_fitotall.setText(NumberFormat.getNumberInstance(Locale.US).format(countpf));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Adds countffeee, the pf parsed earlier rather than countpf; if that earlier
                    // parse failed, 0 is added.
                    summary = summary + countffeee;

                }
                int unknownWeight = -1;
                // Only an n of -1 is skipped; any other n of a confirmed row is added, even when p
                // is zero or negative. Confirmed rows with n 3 and -1 plus an unconfirmed row with
                // n 2 give countall 3.
                if (countf == unknownWeight) {
                } else {
                    countall = countall + countf;
                }

            } else {
                btn_confirmed.setBackgroundResource(R.drawable.ic_thumb_down_black_24dp);
                if (countb < 0) {
                    txt_fi.setText("توافقی");
                    txt_fitotall.setText("توافقی");
                } else if (countb == 0) {
                    txt_fi.setText("رایگان");
                    txt_fitotall.setText("رایگان");
                } else if (countb > 0) {
                    txt_fi.setText(NumberFormat.getNumberInstance(Locale.US).format(countb));
                    try {
                        int countpf = Integer.parseInt(StringCodec.decode(data.get(d).pf));

                        txt_fitotall.setText(NumberFormat.getNumberInstance(Locale.US).format(countpf));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Unconfirmed rows add nothing to either total.
                    summary = summary + 0;

                }
                int unknownWeight = -1;
                if (countf == unknownWeight) {
                } else {
                    countall = countall + 0;
                }
            }

            linevasl.addView(view22);

        }

        // For a confirmed row with p 1000, pf 3000 and n 3 and an unconfirmed row with p 500, pf
        // 500 and n 1, the totals read "3,000" and "3". countall is shown without grouping.
        String sums = NumberFormat.getNumberInstance(Locale.US).format(summary);
        txt_fiall.setText(sums);
        txt_vazn.setText(String.valueOf(countall));

    }

    /**
     * Both date buttons open the same picker setup. The chosen date is written into that button's
     * own text as zero-padded yyyy/MM/dd, and showDateRangeDialog later reads it back as a request
     * bound.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_starttime) {
            ir.hamsaa.persiandatepicker.util.PersianCalendar dpd = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
            Date date = new Date();
            dpd.setPersianDate(date.getYear(), date.getMonth(), date.getDay());
            ir.hamsaa.persiandatepicker.PersianDatePickerDialog picker = new ir.hamsaa.persiandatepicker.PersianDatePickerDialog(this);
            picker.setPositiveString("انتخاب");
            picker.setInitDate(dpd);
            picker.setMaxYear(-1);
            // Years before 1397 cannot be chosen.
            picker.setMinYear(1397);
            picker.setActionTextColor(Color.GRAY);
            picker.setListener(new ir.hamsaa.persiandatepicker.Listener() {
                @Override
                public void onDismissed() {
                }
                @SuppressLint("RestrictedApi")
                @Override
                public void onDateSelected(ir.hamsaa.persiandatepicker.util.PersianCalendar persianPickerDate) {
                    String year = String.format("%04d",persianPickerDate.getPersianYear());
                    String month = String.format("%02d",persianPickerDate.getPersianMonth());
                    String day =  String.format("%02d",persianPickerDate.getPersianDay());

                    // A selection overwrites the button text, and dismissing the picker leaves the
                    // old text. Formatting uses the default locale, so showDateRangeDialog
                    // converts the digits with toAsciiDigits before sending them.
                    btn_starttime.setText(year+"/"+month+"/"+day);

                }
            });
            picker.show();
        }
        // Uses the same picker setup as the start button. This is a separate if, and a view
        // matches at most one of the two buttons.
        if (v == btn_endtime) {
            ir.hamsaa.persiandatepicker.util.PersianCalendar dpd = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
            Date date = new Date();
            dpd.setPersianDate(date.getYear(), date.getMonth(), date.getDay());
            ir.hamsaa.persiandatepicker.PersianDatePickerDialog picker = new ir.hamsaa.persiandatepicker.PersianDatePickerDialog(this);
            picker.setPositiveString("انتخاب");
            picker.setInitDate(dpd);
            picker.setMaxYear(-1);
            picker.setMinYear(1397);
            picker.setActionTextColor(Color.GRAY);
            picker.setListener(new ir.hamsaa.persiandatepicker.Listener() {
                @Override
                public void onDismissed() {
                }
                @SuppressLint("RestrictedApi")
                @Override
                public void onDateSelected(ir.hamsaa.persiandatepicker.util.PersianCalendar persianPickerDate) {

                    String year = String.format("%04d",persianPickerDate.getPersianYear());
                    String month = String.format("%02d",persianPickerDate.getPersianMonth());
                    String day =  String.format("%02d",persianPickerDate.getPersianDay());

                    btn_endtime.setText(year+"/"+month+"/"+day);
                }
            });
            picker.show();
        }

    }

    @SuppressLint("RestrictedApi")
    public void showDateRangeDialog() {


        // The list is cleared as soon as the dialog opens, so Cancel, or Confirm with a missing
        // date, leaves an empty list.
        addmessage.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("ViewHolder") View view = inflater.inflate(R.layout.dialog_archiv_strat, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);



        final TextView txthead;
        final Spinner spicon;



        txthead = view.findViewById(R.id.textView);

        // Storing the new buttons in the fields lets onClick recognise them; buttons of an earlier
        // dialog no longer match.
        btn_starttime = view.findViewById(R.id.btn_archiv_startsate);
        btn_endtime = view.findViewById(R.id.btn_archiv_endsate);
        spicon = view.findViewById(R.id.spi_archiv_dialogcondition);



        btn_endtime.setOnClickListener(this);
        btn_starttime.setOnClickListener(this);


        txthead.setVisibility(View.GONE);
        spicon.setVisibility(View.GONE);


        // Back and outside taps don't close the dialog, but a press on either button does, even
        // when the date check below fails, and the user then has to open it again.
        builder.setCancelable(false).setPositiveButton("انتخاب", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Both bounds are required. Nothing checks that the start comes before the end.
                if (btn_endtime.getText().equals("") || btn_starttime.getText().equals("")){
                    Toast.makeText(message.this, "لطفا زمان شروع و پایان رو انتخاب کنید", Toast.LENGTH_SHORT).show();
                }else {

                    ProgressDialog progressDialog = new ProgressDialog(message.this);
                    progressDialog.setTitle("درحال بررسی");
                    progressDialog.setMessage("لطفا صبر کنید...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();


                    try {
                        final String customerId = sessionManager.getUserApi().getId();
                        // Reads the button texts, for example "1403/01/05", converts the digits to
                        // ASCII and encodes each, giving bounds of the same shape as in
                        // loadNotifications.
                        final String encodedStart = StringCodec.encode(toAsciiDigits(btn_starttime.getText().toString()));
                        final String encodedEnd = StringCodec.encode(toAsciiDigits(btn_endtime.getText().toString()));
                        final String role = StringCodec.encode("0");



                        final Call<Object> requestCall1 = requestApi.fndnotifications(customerId, role, encodedStart, encodedEnd);

                        // Builds rows exactly as loadNotifications does, so a change to one copy
                        // is not seen by the other.
                        requestCall1.enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(Call<Object> call, final Response<Object> response) {
                                if (response.isSuccessful()) {
                                    final String gson2 = response.body().toString();
                                    if (JsonUtil.isJson(gson2)) {
                                        Gson gson34 = new Gson();
                                        Type type = new TypeToken<ArrayList<Transfer>>() {
                                        }.getType();
                                        progressDialog.cancel();
                                        ArrayList<Transfer> transfers = gson34.fromJson(gson2, type);

                                        for (final Transfer transfer : transfers) {

                                            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            @SuppressLint("ViewHolder") View view = layoutInflater.inflate(R.layout.item_message, null);

                                            final ImageView ic_info, ic_drop;
                                            final TextView textView1, txt_big;
                                            final LinearLayout lineardetail;

                                            ic_drop = view.findViewById(R.id.img_drop);

                                            ic_info = view.findViewById(R.id.info);

                                            textView1 = view.findViewById(R.id.TextView03);
                                            txt_big = view.findViewById(R.id.detailes);

                                            lineardetail = view.findViewById(R.id.lin_v);

                                            try {
                                                if (StringCodec.decode(transfer.getRequestId()).equals("00000000-0000-0000-0000-000000000000")) {
                                                    ic_info.setVisibility(View.GONE);
                                                } else {
                                                    ic_info.setVisibility(View.VISIBLE);
                                                }

                                            } catch (Exception e) {
                                            }

                                            // Same detail lookup as above: the encoded id is sent
                                            // as received, and failed or non-JSON replies show
                                            // nothing.
                                            ic_info.setOnClickListener(new View.OnClickListener() {
                                                @SuppressLint("RestrictedApi")
                                                @Override
                                                public void onClick(View v) {
                                                    Call<Object> call2 = requestApi.fndrequestsdetailscustomers(transfer.getRequestId());
                                                    call2.enqueue(new retrofit2.Callback<Object>() {
                                                        @Override
                                                        public void onFailure(Call<Object> call, Throwable t) {

                                                        }

                                                        @SuppressLint("RestrictedApi")
                                                        @Override
                                                        public void onResponse(Call<Object> call2, Response<Object> response2) {
                                                            if (!response2.isSuccessful()) {
                                                                onFailure(call2, null);
                                                                return;
                                                            }
                                                            String gson2 = response2.body().toString();
                                                            if (JsonUtil.isJson(gson2)) {
                                                                Gson gson = new Gson();
                                                                Type type2 = new TypeToken<ArrayList<RequestDetail>>() {
                                                                }.getType();
                                                                List<RequestDetail> details = gson.fromJson(gson2, type2);


                                                                showDetails(details);

                                                            }
                                                        }
                                                    });
                                                }
                                            });

                                            // Same accordion toggle; since addmessage was cleared
                                            // when the dialog opened, it only reaches rows of this
                                            // range.
                                            ic_drop.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {


                                                    if (lineardetail.getVisibility() == View.GONE) {

                                                        for (int i = 0; i < addmessage.getChildCount(); i++) {
                                                            View data = addmessage.getChildAt(i);
                                                            LinearLayout linselectgondition = data.findViewById(R.id.lin_v);
                                                            linselectgondition.setVisibility(View.GONE);
                                                        }
                                                        lineardetail.setVisibility(View.VISIBLE);
                                                    } else {

                                                        lineardetail.setVisibility(View.GONE);
                                                    }

                                                }
                                            });

                                            try {
                                                textView1.setText(StringCodec.decode(transfer.getMode()));
                                                String cnt = "";
                                                if (StringCodec.decode(transfer.getDueDate()).equals("") == false) {
                                                    cnt = cnt + "نام راننده :" + StringCodec.decode(transfer.getDueDate()) + "\n";
                                                }
                                                if (StringCodec.decode(transfer.getDescription()).equals("") == false) {
                                                    cnt = cnt + "تاریخ :" + StringCodec.decode(transfer.getDescription()) + "\n";
                                                }
                                                if (StringCodec.decode(transfer.getType()).equals("") == false) {
                                                    cnt = cnt + "زمان :" + StringCodec.decode(transfer.getType()) + "\n";
                                                }
                                                if (StringCodec.decode(transfer.getCreated()).equals("") == false) {
                                                    cnt = cnt + "کدرهگیری :" + StringCodec.decode(transfer.getCreated()) + "\n";
                                                }

                                                txt_big.setText(cnt);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                            // Rows go into the list emptied when this dialog
                                            // opened.
                                            addmessage.addView(view);

                                        }
                                    } else {
                                        onFailure(call, null);
                                    }
                                } else {
                                    onFailure(call, null);
                                }
                            }

                            @Override
                            public void onFailure(Call<Object> call, Throwable t) {

                                // Each failure path, including an error status or a reply that is
                                // not JSON, dismisses the progress dialog and adds no rows.
                                progressDialog.cancel();
                            }
                        });
                    } catch (Exception e) {
                        // Reached when building the call throws, for example while reading the
                        // session customer id or encoding a bound.
                        progressDialog.cancel();
                    }
                }
            }
        }).setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Only closes the dialog; the list was already cleared when it opened.
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so that findViewById can find the list and the add button.
        setContentView(R.layout.activity_message);

        addmessage = findViewById(R.id.add);
        btn_addcondition = findViewById(R.id.fab_condition_addsefaresh);

        // Both the client and the session store must be set before loadNotifications, which reads
        // both.
        requestApi = ClientApi.getClientApi();
        sessionManager = new AppDatabase(this);

        // When offline at start, only a toast is shown: the list stays empty, and the add button
        // gets no listener, so it does nothing in this instance.
        if (isNetworkAvailable() == false) {
            Toast.makeText(this, "لطفا اتصال همراه خود را چک کنید", Toast.LENGTH_SHORT).show();

        }else {

            loadNotifications();

            btn_addcondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDateRangeDialog();
                }
            });
        }
    }
}
