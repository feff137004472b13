/*
 * Runs the password-reset screen: the user enters mobile, first name, family name and a
 * Persian-calendar birthday. After local checks, the encoded fields are sent with srchcustomer,
 * and the reply of the form "status,mobile" is split and passed to showResetDialog. On "ok" that
 * method asks for a new password and sends it with rstcustomer, closing the activity on success.
 * Progress dialogs block input while each asynchronous call is in flight.
 */
package com.syterio.DoorNarizCustomer;

import CalneVo.RguestApi;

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
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.db.AppDatabase;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.StringCodec;

public class ForgetPass extends AppCompatActivity implements View.OnClickListener {

    Button forgetButton, birthdayButton;
    EditText mobileField, nameField, newPassField, familyField;
    /**
     * Set in onCreate; both request paths assume it is already assigned.
     */
    RguestApi api = null;

    /**
     * Status comes from the first comma-separated part of the search reply, and mobile comes from
     * the second part already trimmed; any status other than exactly "ok" only shows an error
     * toast.
     */
    public void showResetDialog(String status, final String mobile) {
        if (status.equals("ok")) {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
            View mView = layoutInflaterAndroid.inflate(R.layout.pass, null);
            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
            alertDialogBuilderUserInput.setView(mView);
            final EditText passField = mView.findViewById(R.id.pass);
            alertDialogBuilderUserInput
                    .setCancelable(false)
                    .setPositiveButton("تغییر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogBox, int id) {
                            // The trimmed length decides acceptance, so "abc" passes and "  ab "
                            // fails, but the untrimmed text is what gets encoded on the next line.
                            if (passField.getText().toString().trim().length() >= 3) {
                                try {
                                    final String pass = StringCodec.encode(passField.getText().toString());
                                    String mobileCrypt = StringCodec.encode(mobile);

                                    final ProgressDialog pd = new ProgressDialog(ForgetPass.this);
                                    pd.setTitle("درحال بررسی");
                                    pd.setMessage("لطفا صبر کنید...");
                                    pd.setCancelable(false);
                                    pd.show();
                                    // The mobile sent here is the one returned by the server in
                                    // the search reply, not the text field's current value.
                                    api.rstcustomer(mobileCrypt, pass).enqueue(new Callback<String>() {
                                        @Override
                                        public void onResponse(Call<String> call, Response<String> response) {
                                            // Compared as "ok".equals(...) so a null body falls
                                            // into the error branch instead of throwing.
                                            if ("ok".equals(response.body())) {
                                                pd.dismiss();
                                                Toast.makeText(ForgetPass.this, "رمز عبور با موفقیت تغییر یافت", Toast.LENGTH_LONG).show();
                                                // Closing the activity ends the whole flow once the
                                                // password has changed.
                                                ForgetPass.this.finish();
                                            } else {
                                                Toast.makeText(ForgetPass.this, "خطا در تغییر رمز عبور", Toast.LENGTH_LONG).show();
                                                pd.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {
                                            // A network failure only hides the progress dialog;
                                            // the reset dialog is already dismissed, so the user
                                            // must start over.
                                            pd.dismiss();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ForgetPass.this, "رمز عبور باید بیش از 3 کارکتر باشد", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })

                    .setNegativeButton("انصراف",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    dialogBox.cancel();
                                }
                            }
                    );

            // create alert dialog
            AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
            alertDialogAndroid.show();
        } else {
            Toast.makeText(this, "مشخصات وارد شده صحیح نمی باشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wrapping the context lets the ViewPump interceptor installed at application start apply the
     * default font to this screen.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when no network is active, for example in airplane mode, so the search
        // request is never sent.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    @Override
    public void onClick(View v) {
        if (v == birthdayButton) {
            PersianCalendar date = new PersianCalendar();
            // Initial date shown by the picker is 1397/1/13 in the Persian calendar.
            date.setPersianDate(1397, 1, 13);
            PersianDatePickerDialog datePickerDialog = new PersianDatePickerDialog(this);
            datePickerDialog.setPositiveString("انتخاب");
            datePickerDialog.setTodayButton("امروز");
            datePickerDialog.setTodayButtonVisible(true);
            datePickerDialog.setInitDate(date);
            datePickerDialog.setMaxYear(-1);
            datePickerDialog.setMinYear(1300);
            datePickerDialog.setActionTextColor(Color.GRAY);
            datePickerDialog.setListener(new Listener() {
                @Override
                public void onDateSelected(PersianCalendar persianCalendar) {
                    // Zero-padded as yyyy/MM/dd, so year 1397, month 1, day 13 becomes
                    // "1397/01/13". This button text is the birthday value that gets validated and
                    // encoded.
                    birthdayButton.setText(
                            String.format("%04d", persianCalendar.getPersianYear()) + "/" +
                                    String.format("%02d", persianCalendar.getPersianMonth()) + "/" +
                                    String.format("%02d", persianCalendar.getPersianDay()));
                }

                @Override
                public void onDismissed() {

                }
            });
            datePickerDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_pass);
        forgetButton = findViewById(R.id.btn_forget);
        mobileField = findViewById(R.id.txt_forget_mobile);
        nameField = findViewById(R.id.txt_forget_name);
        newPassField = findViewById(R.id.txt_forget_newpass);
        // Hidden because the new password is entered later in the dialog's R.id.pass field, not on
        // this screen.
        newPassField.setVisibility(View.GONE);
        familyField = findViewById(R.id.txt_forget_family);
        birthdayButton = findViewById(R.id.btn_forgetpass_berthday);
        api = CalneVo.ClientApi.getClientApi();
        birthdayButton.setOnClickListener(this);
        new AppDatabase(ForgetPass.this);
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The birthday counts as missing while the button text trims to empty, so the
                // layout's initial text decides whether an unpicked date passes this check.
                if (!mobileField.getText().toString().trim().equals("")
                        && !nameField.getText().toString().trim().equals("")
                        && !familyField.getText().toString().trim().equals("")
                        && !birthdayButton.getText().toString().trim().equals(""))
                    if (!Boolean.valueOf(Pattern.matches("^09[0-9]{9}", mobileField.getText()))) {

                        Toast.makeText(ForgetPass.this, "تلفن همراه صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                    } else {


                        // The connectivity check comes before the progress dialog so that no
                        // dialog is shown when the toast reports no connection.
                        if (isNetworkAvailable()) {


                            final ProgressDialog pd = new ProgressDialog(ForgetPass.this);
                            pd.setTitle("درحال بررسی");
                            pd.setMessage("لطفا صبر کنید...");
                            pd.setCancelable(false);
                            pd.show();

                            try {
                                String name = StringCodec.encode(nameField.getText().toString());
                                String family = StringCodec.encode(familyField.getText().toString());
                                String berthDay = StringCodec.encode(birthdayButton.getText().toString());
                                String mobile = StringCodec.encode(mobileField.getText().toString());

                                // All four fields are encoded with StringCodec before sending; the
                                // reply is a single string handled on the callback.
                                api.srchcustomer(name, family, berthDay, mobile).enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        if (response.isSuccessful()) {
                                            try {
                                                // A reply like "ok,09123456789" gives result "ok"
                                                // and mobile "09123456789". A reply without a comma
                                                // makes parts[1] throw, and a null body throws as
                                                // well. Both are caught below, which reports that
                                                // nothing was found and closes the screen.
                                                String resultFetch = response.body().toString().trim();
                                                String[] parts = resultFetch.split(",");
                                                String result = parts[0];
                                                String mobile = parts[1].trim();
                                                showResetDialog(result, mobile);
                                                // Dismissed after showResetDialog, which only builds
                                                // and shows the next dialog and returns without
                                                // waiting for it.
                                                pd.dismiss();
                                            } catch (Exception x) {
                                                pd.dismiss();
                                                x.printStackTrace();
                                                Toast.makeText(ForgetPass.this, "مورد یافت نشد", Toast.LENGTH_SHORT).show();
                                                ForgetPass.this.finish();
                                            }
                                        } else {
                                            // Non-2xx responses take the same path as network
                                            // errors: the progress dialog is dismissed and no
                                            // message is shown.
                                            onFailure(call, null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {
                                        pd.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(ForgetPass.this, "اتصال اینترنت خود را بررسی کنید ", Toast.LENGTH_SHORT).show();

                        }
                    }
                else
                    Toast.makeText(ForgetPass.this, "تمامی مشخصات خود را وارد کنید ", Toast.LENGTH_SHORT).show();


            }
        });
    }

}
