/*
 * Checks the "Data" preferences first; when key "m" is present, it opens Main_one and finishes
 * without building the screen. Otherwise it wires three taps. Sign-in sends the encoded mobile and
 * password, and when the reply parses as an api_user it saves that user in AppDatabase, stores the
 * mobile under "m" and opens Main_one. Forgot-password opens ForgetPass, and register fetches the
 * rules text and opens ActivityRules with it in the "rules" extra.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_user;

import CalneVo.ClientApi;
import CalneVo.RguestApi;
import CalneVo.UserPanelApi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.db.AppDatabase;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.StringCodec;

/**
 * Sign-in screen and the app's launcher. A sign-in kept in the "Data" preferences goes straight
 * to Main_one; Main_one's sign-out and cheang_pass clear it.
 */
public class MainActivity extends AppCompatActivity {
    EditText mobileEdit, passwordEdit;
    Button loginButton;
    TextView forgetText, registerText;
    /**
     * Assigned in onCreate only after the stored sign-in check, so it stays null when the activity
     * finishes at once.
     */
    RguestApi api = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so its installed interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences data = getSharedPreferences("Data", Context.MODE_PRIVATE);
        // Only the presence of "m" is checked, not its value or the saved user record.
        if (data.getString("m", null) != null) {
            startActivity(new Intent(MainActivity.this, Main_one.class));
            finish();
            // return keeps onCreate from setting the layout and listeners on an activity that is
            // already finishing.
            return;
        }
        setContentView(R.layout.activity_main);
        mobileEdit = findViewById(R.id.edtxt_main_mobile);
        passwordEdit = findViewById(R.id.edtxt_main_pass);
        loginButton = findViewById(R.id.btn_main_login);
        forgetText = findViewById(R.id.txt_main_forget);
        registerText = findViewById(R.id.txt_main_register);
        api = ClientApi.getClientApi();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile is captured at tap time, so the value later stored under "m" is the
                // one that was sent.
                final String mobile = mobileEdit.getText().toString();
                final ProgressDialog progress = new ProgressDialog(MainActivity.this);
                progress.setTitle("درحال بررسی");
                progress.setMessage("لطفا صبر کنید...");
                // The dialog is not cancelable, so the user cannot start a second sign-in until
                // the reply or the failure dismisses it.
                progress.setCancelable(false);
                progress.show();
                // Both values are encoded with StringCodec before sending, while the raw mobile is
                // the value that gets stored.
                api.fndcustomer(StringCodec.encode(mobile), StringCodec.encode(passwordEdit.getText().toString()))
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                progress.dismiss();
                                try {
                                    // A refusal is a word, not the customer's JSON, and fails here.
                                    api_user user = new Gson().fromJson(response.body(), api_user.class);
                                    // The user is saved before "m" is written. If saving throws,
                                    // "m" stays unset and the next launch shows this screen again.
                                    new AppDatabase(MainActivity.this).saveUserApi(user);
                                    data.edit().putString("m", mobile).apply();
                                    startActivity(new Intent(MainActivity.this, Main_one.class));
                                    // finish removes this screen, so Back from Main_one does not
                                    // return to sign-in.
                                    finish();
                                } catch (Exception e) {
                                    // Any exception in the block, whether from parsing, saving or
                                    // starting Main_one, ends here with this same
                                    // wrong-credentials message.
                                    Toast.makeText(MainActivity.this, "تلفن همراه یا کلمه عبور صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                progress.dismiss();
                                Toast.makeText(MainActivity.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ForgetPass.class));
            }
        });

        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPanelApi.getRulesApi().rulesapp(StringCodec.encode("0")).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Intent intent = new Intent(MainActivity.this, ActivityRules.class);
                        // The body is forwarded without a status check; Retrofit gives null here
                        // for a non-2xx reply.
                        intent.putExtra("rules", response.body());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Toast.makeText(MainActivity.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
