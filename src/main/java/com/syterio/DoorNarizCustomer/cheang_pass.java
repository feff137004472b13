/*
 * Lets the logged-in customer change their password on the server. onCreate binds the three
 * password fields and two buttons; save runs changePassword and cancel just finishes the activity.
 * changePassword validates the fields locally, encodes both passwords with StringCodec and sends
 * them with the stored user's id through Retrofit. The asynchronous callback then shows either a
 * success dialog that clears local preferences and returns to MainActivity, or an error toast, and
 * it dismisses the progress dialog on each path.
 */
package com.syterio.DoorNarizCustomer;

import CalneVo.ClientApi;
import CalneVo.RguestApi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.db.AppDatabase;

import util.StringCodec;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class cheang_pass extends AppCompatActivity {
    EditText oldPasswordText;
    EditText newPasswordText;
    EditText confirmPasswordText;
    Button cancelButton;
    Button saveButton;
    AppDatabase repository;
    /**
     * Set from ClientApi in onCreate; changePassword depends on it, so that method can only work
     * after onCreate has run.
     */
    RguestApi api = null;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheang_pass);
        oldPasswordText = findViewById(R.id.passold);
        newPasswordText = findViewById(R.id.passnew);
        confirmPasswordText = findViewById(R.id.passnew2);
        cancelButton = findViewById(R.id.btn_cheang_pass_cansel);
        saveButton = findViewById(R.id.btn_cheang_pass_sabt);
        repository=new AppDatabase(this);
        api = ClientApi.getClientApi();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassword();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    private void changePassword(){
        // length() counts the characters in each field, so every field needs at least three. For
        // example, a two-character old password is rejected before any network call.
        if (oldPasswordText.length() < 3 || newPasswordText.length() < 3 || confirmPasswordText.length() < 3) {
            Toast.makeText(this, "تمامی فیلد ها باید بیش از سه کارکتر باشند", Toast.LENGTH_SHORT).show();
        }else {
            // The raw strings are compared, so the confirmation must match the new password
            // exactly, including case and spaces.
            if (newPasswordText.getText().toString().equals(confirmPasswordText.getText().toString())) {
                try {
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setTitle("درحال بررسی");
                    progressDialog.setMessage("لطفا صبر کنید...");
                    // The dialog cannot be cancelled, so the user cannot act again until one of
                    // the callback paths dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    String oldPass = StringCodec.encode(oldPasswordText.getText().toString());
                    String newPass = StringCodec.encode(newPasswordText.getText().toString());
                    // enqueue runs the request in the background and delivers the callback later
                    // on the main thread, so changePassword returns right away.
                    api.updcustomerpwd(repository.getUserApi().getId(),oldPass, newPass).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.isSuccessful()) {
                                // Only the exact body text "ok" counts as success. Any other body
                                // is reported as a wrong password.
                                if (response.body().equals("ok")) {
                                    progressDialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(cheang_pass.this);
                                    builder.setTitle("با موفقیت تغییر یافت");
                                    builder.setMessage("رمز عبور تغییر کرد به صفحه اصلی فرستاده می شوید و باید دوباره لاگین کنید ")
                                            .setCancelable(false)
                                            .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(cheang_pass.this, MainActivity.class);
                                                    // Every entry in the "Data" SharedPreferences file
                                                    // is cleared before MainActivity is started, and
                                                    // this screen then finishes.
                                                    getSharedPreferences("Data", Context.MODE_PRIVATE).edit().clear().apply();
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();

                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(cheang_pass.this, "کلمه عبور صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // HTTP error responses reuse the failure path to get the same
                                // message and dismissal. t is null here, so onFailure must not
                                // read it.
                                onFailure(call, null);
                            }
                        }
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Toast.makeText(cheang_pass.this, " خطا در تغییر کلمه عبور ", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    });
                }catch (Exception e){
                    e.printStackTrace();

                }
            }else
                Toast.makeText(this,"رمز عبور با تکرار رکز عبور خم خوانی ندارد",Toast.LENGTH_SHORT).show();
        }
    }

}
