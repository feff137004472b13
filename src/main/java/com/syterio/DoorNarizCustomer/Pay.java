/*
 * Shows the signed-in customer's payments as expandable rows: first for the fifteen days ending at
 * the date a new PersianCalendar holds, then for any range picked in a dialog. onCreate opens the
 * session store and API client, then loadPayments sends both ends to customerpays as yyyy/MM/dd
 * strings with ASCII digits, passed through StringCodec.encode. The add button clears expanded and
 * opens showDateRangeDialog, whose start and end buttons route through onClick to Persian date
 * pickers. Both request paths parse the JSON reply into api_pardakht items. Each item becomes a
 * one_pay row in listLayout with a nested seconds_pay detail view, and every row shares the single
 * expanded flag.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_pardakht;

import CalneVo.ClientApi;
import CalneVo.RguestApi;

import app.db.AppDatabase;

import util.DateConverter;
import util.JsonUtil;
import util.StringCodec;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the date-range dialog's start and end buttons can share
 * onClick, which tells them apart by identity against the startButton and endButton fields.
 */
public class Pay extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate before loadPayments runs. Its getUserApi() supplies the customer id for
     * each request, plus the getFn and getLn values used when a payment's getElf decodes to blank.
     */
    AppDatabase userSession;
    /**
     * Reassigned by each new date-range dialog. onClick compares the clicked view against these
     * references, and the positive button reads their text as the range.
     */
    Button startButton, endButton;
    Button addButton;
    /**
     * Holds the payment rows. showDateRangeDialog empties it as soon as the dialog opens, and each
     * row's arrow handler walks all its children to collapse them.
     */
    private LinearLayout listLayout;
    /**
     * Single flag for all rows. It is read when a row is built to set the row's initial panel
     * visibility and arrow image, flipped by arrow clicks, and reset to false by the add button.
     */
    boolean expanded = false;
    /**
     * Set from ClientApi.getClientApi() in onCreate; both request paths call customerpays on it.
     */
    RguestApi api = null;
    List<Pay> Pays = new ArrayList<Pay>();
    /**
     * True for characters that Character.isDigit accepts but that lie outside ASCII, such as the
     * Persian digit ۵. toAsciiDigits uses it to pick which characters to replace.
     */
    private boolean isNonAsciiDigit(char c) {
        // رقمی ولی خارج 0..9
        return Character.isDigit(c) && (c < '0' || c > '9');
    }
    /**
     * Builds the end date from the date fields of a new picker date object and the start date from
     * fifteenDaysBefore applied to the same fields. It then fills listLayout with one row per returned
     * payment.
     */
    private void loadPayments() {

        // The end of the range comes from a new PersianCalendar. Its year, month and day are zero
        // padded into yyyy/MM/dd, so year 1403, month 5, day 3 gives 1403/05/03.
        ir.hamsaa.persiandatepicker.util.PersianCalendar shamsi = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
        int shamsiYear = shamsi.getPersianYear();
        int shamsiMonth = shamsi.getPersianMonth();
        int shamsiDay = shamsi.getPersianDay();
        // String.format uses the default locale, so under a locale with native digits these parts
        // can hold non-ASCII digits. toAsciiDigits converts them before encoding.
        String shamsiYearFormatted = String.format("%04d", shamsiYear);
        String shamsiMonthFormatted = String.format("%02d", shamsiMonth);
        String shamsiDayFormatted = String.format("%02d", shamsiDay);
        String formattedDate = shamsiYearFormatted + "/" + shamsiMonthFormatted + "/" + shamsiDayFormatted;

        // Uses the same year, month and day, so both ends of the range come from one calendar
        // reading.
        String fifteenDaysAgo = fifteenDaysBefore(shamsiYear, shamsiMonth, shamsiDay);
        // Non-cancelable progress dialog. Every exit path dismisses it, either in the callback or
        // in the catch blocks if building or enqueuing the call throws.
        final ProgressDialog dialog = new ProgressDialog(Pay.this);
        dialog.setTitle("درحال بررسی");
        dialog.setMessage("لطفا صبر کنید...");
        dialog.setCancelable(false);
        dialog.show();
        try {
            // The start string is normalized here and encoded on a later line. The end string is
            // normalized and encoded in one step; both are sent in encoded form.
            String st = toAsciiDigits(fifteenDaysAgo);
            String ed = StringCodec.encode(toAsciiDigits(formattedDate));
            String sr = StringCodec.encode(st);
            // Needs userSession to exist, which onCreate ensures by creating it before calling
            // loadPayments.
            String customerId = userSession.getUserApi().getId();
            try {
                // Argument order is customer id, start, end; sr carries the earlier date.
                api.customerpays(customerId, sr, ed).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Non-2xx responses go to the else branch, which reuses onFailure with a
                        // null Throwable to dismiss the dialog and show the connection-error
                        // toast.
                        if (response.isSuccessful()) {
                            // The body's string form is checked with JsonUtil.isJson before Gson
                            // parses it as a list of api_pardakht; a reply that fails the check
                            // shows the error toast instead.
                            String jsonResponse = response.body().toString();
                            if (JsonUtil.isJson(jsonResponse) == true) {

                                Gson gson = new Gson();
                                List<api_pardakht> list = gson.fromJson(jsonResponse, new TypeToken<ArrayList<api_pardakht>>() {
                                }.getType());
                                // Dismissed before the rows are built. The return after the loop
                                // skips the second dismiss below, which runs only when the JSON
                                // check failed or row building threw.
                                dialog.dismiss();
                                try {
                                    // An empty list adds no rows and shows no message, so
                                    // listLayout stays as it was.
                                    for (int i = 0; i < list.size(); i++) {
                                        // Each payment gets a one_pay row. Its lin_frist_vasl
                                        // panel later receives the seconds_pay detail view, and
                                        // its arrow image toggles that panel.
                                        View vx = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                .inflate(R.layout.one_pay, null);
                                        LinearLayout lin = vx.findViewById(R.id.linermani);

                                        ImageView falshi = vx.findViewById(R.id.img_onepay_falsh);
                                        LinearLayout linearLayout = vx.findViewById(R.id.lin_frist_vasl);
                                        TextView txtDate = vx.findViewById(R.id.txt_onepay_date);
                                        TextView txtnopay = vx.findViewById(R.id.txt_onepay_noepay);
                                        TextView txtfi = vx.findViewById(R.id.txt_onepay_fi);
                                        // New rows follow the current expanded value: false hides
                                        // the detail panel and shows shape01, true shows the panel
                                        // with shape02.
                                        if (expanded == false) {
                                            linearLayout.setVisibility(View.GONE);
                                            falshi.setImageResource(R.drawable.shape01);
                                        } else {
                                            linearLayout.setVisibility(View.VISIBLE);
                                            falshi.setImageResource(R.drawable.shape02);

                                        }
                                        // The handler captures this row's falshi and linearLayout.
                                        // The loop inside declares same-named locals that shadow
                                        // them only within the loop body, so the statements after
                                        // the loop act on the clicked row.
                                        falshi.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // When nothing is expanded, every row in listLayout
                                                // gets a 1000 ms fade-out, is hidden and has its
                                                // arrow reset. Then only the clicked row is shown
                                                // again, with a 1000 ms fade-in, and expanded
                                                // becomes true.
                                                if (expanded == false) {
                                                    for (int i = 0; i < listLayout.getChildCount(); i++) {
                                                        View child = listLayout.getChildAt(i);
                                                        LinearLayout linearLayout = child.findViewById(R.id.lin_frist_vasl);

                                                        ImageView falshi = child.findViewById(R.id.img_onepay_falsh);
                                                        falshi.setImageResource(R.drawable.shape01);

                                                        Animation animation = new AlphaAnimation(1.0f, 0.0f);
                                                        animation.setDuration(1000);
                                                        AnimationSet animation2 = new AnimationSet(true);
                                                        animation2.addAnimation(animation);
                                                        linearLayout.setAnimation(animation2);
                                                        linearLayout.setVisibility(View.GONE);
                                                    }
                                                    expanded = true;

                                                    falshi.setImageResource(R.drawable.shape02);

                                                    linearLayout.setVisibility(View.VISIBLE);
                                                    Animation animation = new AlphaAnimation(0.0f, 1.0f);
                                                    animation.setDuration(1000);
                                                    AnimationSet animation2 = new AnimationSet(true);
                                                    animation2.addAnimation(animation);
                                                    linearLayout.setAnimation(animation2);
                                                } else {
                                                    // While expanded is true, a click on any row's arrow
                                                    // takes this branch. It fades out and hides the
                                                    // clicked row's panel, restores shape01 and sets
                                                    // expanded to false.
                                                    expanded = false;
                                                    falshi.setImageResource(R.drawable.shape01);

                                                    Animation animation = new AlphaAnimation(1.0f, 0.0f);
                                                    animation.setDuration(1000);
                                                    AnimationSet animation2 = new AnimationSet(true);
                                                    animation2.addAnimation(animation);
                                                    linearLayout.setAnimation(animation2);
                                                    linearLayout.setVisibility(View.GONE);

                                                }
                                            }
                                        });


                                        // Inflated separately and added into the row's
                                        // lin_frist_vasl panel at the end of the iteration, before
                                        // the row itself joins listLayout.
                                        View v2x = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                .inflate(R.layout.seconds_pay, null);

                                        TextView namebank = v2x.findViewById(R.id.txt_secondpay_namebank);
                                        TextView txtcodepayv = v2x.findViewById(R.id.txt_secondpay_code);
                                        TextView txtcodemoshtari = v2x.findViewById(R.id.txt_secondpay_numbank);
                                        TextView txtnamemoshtario = v2x.findViewById(R.id.txt_secondpay_fn);
                                        TextView namesaheb = v2x.findViewById(R.id.txt_secondpay_namesaheb);
                                        // Every displayed field arrives encoded and goes through
                                        // StringCodec.decode before being set.
                                        txtDate.setText(StringCodec.decode(list.get(i).getPd()));
                                        // The decoded getP text must parse as a long; otherwise
                                        // NumberFormatException ends the loop, keeps the rows
                                        // already added and falls through to the dismiss.
                                        // Locale.US groups the digits, so 1250000 is shown as
                                        // 1,250,000.
                                        long price = Long.parseLong(StringCodec.decode(list.get(i).getP()));
                                        txtfi.setText(NumberFormat.getNumberInstance(Locale.US).format(price));
                                        namebank.setText(StringCodec.decode(list.get(i).getEb()));
                                        txtnopay.setText(StringCodec.decode(list.get(i).getPt()));
                                        txtcodemoshtari.setText(StringCodec.decode(list.get(i).getEn()));
                                        txtcodepayv.setText(StringCodec.decode(list.get(i).getR()));
                                        txtnamemoshtario.setText(StringCodec.decode(list.get(i).getFn()));
                                        // A decoded getElf that is empty or only spaces is
                                        // replaced by the session user's decoded getFn and getLn,
                                        // joined with one space.
                                        String namem = StringCodec.decode(list.get(i).getElf());
                                        if (namem.trim().equals("")) {
                                            namem = StringCodec.decode(userSession.getUserApi().getFn())
                                                    + " " + StringCodec.decode(userSession.getUserApi().getLn());
                                        }
                                        namesaheb.setText(namem);
                                        // The detail view goes into the panel first, then the row
                                        // into listLayout, so the arrow handler's child loop finds
                                        // lin_frist_vasl and img_onepay_falsh in every row.
                                        linearLayout.addView(v2x);
                                        listLayout.addView(vx);
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(Pay.this, "خطا در برقراری ارتباط"
                                        , Toast.LENGTH_SHORT).show();

                            }
                            dialog.dismiss();
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(Pay.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception ep) {
                // Reached when creating or enqueuing the call throws; the dialog is dismissed and
                // no toast is shown.
                dialog.dismiss();
            }

        } catch (Exception e) {
            // Catches failures before the request, such as in encoding or in reading the customer
            // id. The dialog is dismissed and the trace printed.
            dialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * The Persian date 15 days before the given one, through the calendar, so month and year ends
     * are crossed: 1403, 5, 10 gives "1403/04/26" and 1403, 1, 10 gives "1402/12/24".
     */
    public String fifteenDaysBefore(int year, int month, int day) {
        // Delegates with a fixed count of 15. loadPayments converts the result to ASCII digits
        // before encoding it as the start of the range.
        return DateConverter.daysBefore(year, month, day, 15);
    }


    @Override
    protected void attachBaseContext(Context newBase)

    {
        // Every context this activity uses passes through ViewPumpContextWrapper.wrap before the
        // superclass stores it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Returns null and empty input unchanged. Otherwise each non-ASCII digit becomes its ASCII
     * value and every other character, slashes and spaces included, is copied, so ۱۴۰۳/۰۵/۰۳
     * becomes 1403/05/03.
     */
    protected String toAsciiDigits(String input) {
        if (input == null || input.isEmpty()) return input;
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (isNonAsciiDigit(ch)) {
                int v = Character.getNumericValue(ch); // 0..9 برای همه دیجیت‌ها
                // getNumericValue returns a negative number for characters without a numeric
                // value; such characters are dropped rather than copied.
                if (v >= 0) {
                    sb.append(v); // فقط رقم ASCII اضافه می‌کنیم
                }
            } else {
                sb.append(ch); // فاصله و سایر کاراکترها دست‌نخورده
            }
        }
        return sb.toString();
    }

    /**
     * Clears the current rows when the dialog opens, before any range is chosen, so cancelling
     * leaves the list empty. Reuses dialog_archiv_strat with its text view and spinner hidden and
     * wires the start and end buttons to onClick. The positive button sends the picked range to
     * customerpays and rebuilds the rows the same way loadPayments does.
     */
    public void showDateRangeDialog() {
        listLayout.removeAllViews();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_archiv_strat, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        TextView dialogtxt = dialogView.findViewById(R.id.textView);
        dialogtxt.setVisibility(View.GONE);
        // Storing the buttons in fields lets onClick match them by reference and lets the positive
        // handler read their text.
        startButton = dialogView.findViewById(R.id.btn_archiv_startsate);
        endButton = dialogView.findViewById(R.id.btn_archiv_endsate);
        Spinner spinner = dialogView.findViewById(R.id.spi_archiv_dialogcondition);
        endButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        spinner.setVisibility(View.GONE);
        // Non-cancelable, so the dialog closes only through its two buttons.
        builder.setCancelable(false)
                .setPositiveButton("انتخاب", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // If either button's text equals the empty string, a toast asks for both
                        // dates and no request is made.
                        if (!endButton.getText().equals("") && !startButton.getText().equals("")) {
                            final ProgressDialog dialog = new ProgressDialog(Pay.this);
                            dialog.setTitle("درحال بررسی");
                            dialog.setMessage("لطفا صبر کنید...");
                            dialog.setCancelable(false);
                            dialog.show();
                            try {
                                // Button text comes from String.format in onClick, so it is
                                // converted to ASCII digits before encoding. The encoded values
                                // are kept in startDate and endDate.
                                String start = toAsciiDigits(startButton.getText().toString());
                                startDate = StringCodec.encode(start);
                                String end = toAsciiDigits(endButton.getText().toString());
                                endDate = StringCodec.encode(end);
                                try {
                                    String customerId = userSession.getUserApi().getId();
                                    // Arguments are the customer id, then start, then end.
                                    api.customerpays(customerId, startDate, endDate).enqueue(new Callback<Object>() {
                                        @Override
                                        public void onResponse(Call<Object> call, Response<Object> response) {
                                            if (response.isSuccessful()) {
                                                String jsonResponse = response.body().toString();
                                                if (JsonUtil.isJson(jsonResponse) == true) {

                                                    Gson gson = new Gson();
                                                    List<api_pardakht> list = gson.fromJson(jsonResponse,
                                                            new TypeToken<ArrayList<api_pardakht>>() {}.getType());
                                                    // As in loadPayments, the dialog is dismissed before
                                                    // rows are built, and the return after the loop
                                                    // skips the later dismiss.
                                                    dialog.dismiss();
                                                    try {
                                                        // listLayout was emptied when the dialog opened, so
                                                        // these rows replace the earlier ones instead of
                                                        // being appended below them.
                                                        for (int i = 0; i < list.size(); i++) {
                                                            View vx = ((LayoutInflater) getApplicationContext()
                                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                                    .inflate(R.layout.one_pay, null);
                                                            LinearLayout lin = vx.findViewById(R.id.linermani);

                                                            ImageView falshi = vx.findViewById(R.id.img_onepay_falsh);
                                                            LinearLayout linearLayout = vx.findViewById(R.id.lin_frist_vasl);
                                                            TextView txtDate = vx.findViewById(R.id.txt_onepay_date);
                                                            TextView txtnopay = vx.findViewById(R.id.txt_onepay_noepay);
                                                            TextView txtfi = vx.findViewById(R.id.txt_onepay_fi);
                                                            // The add button clears expanded before opening this
                                                            // dialog, so these rows normally start collapsed.
                                                            if (expanded == false) {
                                                                linearLayout.setVisibility(View.GONE);
                                                                falshi.setImageResource(R.drawable.shape01);
                                                            } else {
                                                                linearLayout.setVisibility(View.VISIBLE);
                                                                falshi.setImageResource(R.drawable.shape02);

                                                            }
                                                            // Same toggle as in loadPayments: the shadowed loop
                                                            // locals act on every child, and the captured views
                                                            // act on the clicked row.
                                                            falshi.setOnClickListener(new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    if (expanded == false) {
                                                                        for (int i = 0; i < listLayout.getChildCount(); i++) {
                                                                            View child = listLayout.getChildAt(i);
                                                                            LinearLayout linearLayout = child.findViewById(R.id.lin_frist_vasl);

                                                                            ImageView falshi = child.findViewById(R.id.img_onepay_falsh);
                                                                            falshi.setImageResource(R.drawable.shape01);

                                                                            Animation animation = new AlphaAnimation(1.0f, 0.0f);
                                                                            animation.setDuration(1000);
                                                                            AnimationSet animation2 = new AnimationSet(true);
                                                                            animation2.addAnimation(animation);
                                                                            linearLayout.setAnimation(animation2);
                                                                            linearLayout.setVisibility(View.GONE);
                                                                        }
                                                                        expanded = true;

                                                                        falshi.setImageResource(R.drawable.shape02);

                                                                        linearLayout.setVisibility(View.VISIBLE);
                                                                        Animation animation = new AlphaAnimation(0.0f, 1.0f);
                                                                        animation.setDuration(1000);
                                                                        // The fade-in is attached after the panel is made
                                                                        // visible, so the clicked row appears over 1000 ms.
                                                                        AnimationSet animation2 = new AnimationSet(true);
                                                                        animation2.addAnimation(animation);
                                                                        linearLayout.setAnimation(animation2);
                                                                    } else {
                                                                        expanded = false;
                                                                        falshi.setImageResource(R.drawable.shape01);

                                                                        Animation animation = new AlphaAnimation(1.0f, 0.0f);
                                                                        animation.setDuration(1000);
                                                                        AnimationSet animation2 = new AnimationSet(true);
                                                                        animation2.addAnimation(animation);
                                                                        linearLayout.setAnimation(animation2);
                                                                        linearLayout.setVisibility(View.GONE);

                                                                    }
                                                                }
                                                            });


                                                            // Detail view for this row's lin_frist_vasl panel,
                                                            // filled from the decoded payment fields below.
                                                            View v2x = ((LayoutInflater) getApplicationContext()
                                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                                    .inflate(R.layout.seconds_pay, null);

                                                            TextView namebank = v2x.findViewById(R.id.txt_secondpay_namebank);
                                                            TextView txtcodepayv = v2x.findViewById(R.id.txt_secondpay_code);
                                                            TextView txtcodemoshtari = v2x.findViewById(R.id.txt_secondpay_numbank);
                                                            TextView txtnamemoshtario = v2x.findViewById(R.id.txt_secondpay_fn);
                                                            TextView namesaheb = v2x.findViewById(R.id.txt_secondpay_namesaheb);
                                                            txtDate.setText(StringCodec.decode(list.get(i).getPd()));
                                                            // A decoded value that does not parse as a long
                                                            // throws here, which ends the loop with the rows
                                                            // already added and reaches the dismiss after the
                                                            // catch.
                                                            long price = Long.parseLong(StringCodec.decode(list.get(i).getP()));
                                                            txtfi.setText(NumberFormat.getNumberInstance(Locale.US).format(price));
                                                            namebank.setText(StringCodec.decode(list.get(i).getEb()));
                                                            txtnopay.setText(StringCodec.decode(list.get(i).getPt()));
                                                            txtcodemoshtari.setText(StringCodec.decode(list.get(i).getEn()));
                                                            txtcodepayv.setText(StringCodec.decode(list.get(i).getR()));
                                                            txtnamemoshtario.setText(StringCodec.decode(list.get(i).getFn()));
                                                            String namem = StringCodec.decode(list.get(i).getElf());
                                                            if (namem.trim().equals("")) {
                                                                namem = StringCodec.decode(userSession.getUserApi().getFn())
                                                                        + " " + StringCodec.decode(userSession.getUserApi().getLn());
                                                            }
                                                            namesaheb.setText(namem);
                                                            linearLayout.addView(v2x);
                                                            listLayout.addView(vx);
                                                        }
                                                        return;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    Toast.makeText(Pay.this, "خطا در برقراری ارتباط"
                                                            , Toast.LENGTH_SHORT).show();

                                                }
                                                dialog.dismiss();
                                            } else {
                                                // Unsuccessful responses share onFailure's dismiss
                                                // and connection-error toast.
                                                onFailure(call, null);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Object> call, Throwable t) {
                                            dialog.dismiss();
                                            Toast.makeText(Pay.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                } catch (Exception e) {
                                    // Covers exceptions from reading the customer id or from
                                    // enqueuing; the dialog closes without a message.
                                    dialog.dismiss();
                                }

                            } catch (Exception e) {
                                dialog.dismiss();
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(Pay.this, "لطفا زمان شروع و پایان رو انتخاب کنید"
                                    , Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog; the rows cleared when it opened are not restored.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Last encoded range sent from the date-range dialog. It is written in the positive handler
     * and read only when building that request.
     */
    String startDate = "", endDate = "";

    @Override
    public void onClick(View v) {
        // Each branch builds its own Persian date picker with a minimum year of 1300. The choice
        // is written back to the matching button as zero-padded yyyy/MM/dd.
        if (v == startButton) {
            ir.hamsaa.persiandatepicker.util.PersianCalendar initDate = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
            Date date = new Date();
            initDate.setPersianDate(date.getYear(), date.getMonth(), date.getDay());
            ir.hamsaa.persiandatepicker.PersianDatePickerDialog datePicker = new ir.hamsaa.persiandatepicker.PersianDatePickerDialog(Pay.this);
            datePicker.setPositiveString("انتخاب");
            datePicker.setInitDate(initDate);
            datePicker.setMaxYear(-1);
            datePicker.setMinYear(1300);
            datePicker.setActionTextColor(Color.GRAY);
            datePicker.setListener(new ir.hamsaa.persiandatepicker.Listener() {
                @Override
                public void onDateSelected(ir.hamsaa.persiandatepicker.util.PersianCalendar picked) {
                    int shamsiYear = picked.getPersianYear();
                    int shamsiMonth = picked.getPersianMonth();
                    int shamsiDay = picked.getPersianDay();
                    String shamsiYearFormatted = String.format("%04d", shamsiYear);
                    String shamsiMonthFormatted = String.format("%02d", shamsiMonth);
                    String shamsiDayFormatted = String.format("%02d", shamsiDay);
                    // This text is what showDateRangeDialog checks for emptiness, converts to
                    // ASCII digits and encodes as the start of the range.
                    startButton.setText(shamsiYearFormatted + "/" + shamsiMonthFormatted + "/" + shamsiDayFormatted);
                }

                @Override
                public void onDismissed() {

                }
            });
            datePicker.show();
        }
        // A separate if rather than else-if, but the two buttons are distinct views, so one click
        // runs at most one branch.
        if (v == endButton) {
            ir.hamsaa.persiandatepicker.util.PersianCalendar initDate = new ir.hamsaa.persiandatepicker.util.PersianCalendar();
            Date date = new Date();
            initDate.setPersianDate(date.getYear(), date.getMonth(), date.getDay());
            ir.hamsaa.persiandatepicker.PersianDatePickerDialog datePicker = new ir.hamsaa.persiandatepicker.PersianDatePickerDialog(Pay.this);
            datePicker.setPositiveString("انتخاب");
            datePicker.setInitDate(initDate);
            datePicker.setMaxYear(-1);
            datePicker.setMinYear(1300);
            datePicker.setActionTextColor(Color.GRAY);
            datePicker.setListener(new ir.hamsaa.persiandatepicker.Listener() {
                @Override
                public void onDateSelected(ir.hamsaa.persiandatepicker.util.PersianCalendar picked) {
                    int shamsiYear = picked.getPersianYear();
                    int shamsiMonth = picked.getPersianMonth();
                    int shamsiDay = picked.getPersianDay();
                    String shamsiYearFormatted = String.format("%04d", shamsiYear);
                    String shamsiMonthFormatted = String.format("%02d", shamsiMonth);
                    String shamsiDayFormatted = String.format("%02d", shamsiDay);
                    // Read by the positive handler as the end of the range.
                    endButton.setText(shamsiYearFormatted + "/" + shamsiMonthFormatted + "/" + shamsiDayFormatted);
                }

                @Override
                public void onDismissed() {

                }
            });
            datePicker.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        userSession = new AppDatabase(Pay.this);
        api = ClientApi.getClientApi();
        listLayout = findViewById(R.id.linear_pay_listview);
        addButton = findViewById(R.id.fab_condition_addsefaresh);
        loadPayments();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before the dialog opens, so rows from the new range are built collapsed.
                expanded = false;
                showDateRangeDialog();
            }
        });
    }
}
