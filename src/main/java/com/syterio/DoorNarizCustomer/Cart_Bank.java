/*
 * Lets a customer register and edit bank accounts and shows the accounts already saved for them.
 * onCreate binds the form, fills the bank spinner and calls loadBanks, which fetches the
 * customer's accounts and puts them in the list. The save button checks the form and encodes each
 * field with StringCodec. It then sends either a create call (customerbank) or an update call
 * (updcustomerbank), chosen by editMode, and reloads the list when the server replies with
 * success. Every request uses the user id stored in AppDatabase; the save and cancel handlers both
 * reset editMode to false and clear the form.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_bank;

import CalneVo.ClientApi;
import CalneVo.RguestApi;

import app.jalrabex.JalraBexAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.db.AppDatabase;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.JsonUtil;
import util.StringCodec;

public class Cart_Bank extends AppCompatActivity {
    public ArrayAdapter<String> bankAdapter;
    public ArrayAdapter<String> accountTypeAdapter;
    public Spinner bankSpinner;
    EditText bankNameInput;
    EditText accountNumberInput;
    EditText accountOwnerInput;
    CheckBox defaultCheckBox;
    RecyclerView cartRecyclerView;
    JalraBexAdapter cartAdapter;
    RecyclerView.LayoutManager layoutManager;
    Button saveButton;
    Button cancelButton;
    /**
     * Form values captured when save is clicked; ownerName is overwritten with its encoded form
     * before sending and set back to "" afterwards.
     */
    String bankName = "";
    String ownerName = "";
    /**
     * Record id sent with both the create and the update call; it is public, so code outside the
     * activity can set it before a save.
     */
    public String bankRecordId = "";
    /**
     * When true, save sends an update instead of a create; both handlers put it back to false.
     */
    public boolean editMode = false;
    /**
     * Stays null until onCreate assigns it, so loadBanks and the click handlers work only after
     * that point.
     */
    RguestApi apiService = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Fetches the current user's saved accounts and replaces the RecyclerView adapter with a new
     * JalraBexAdapter built from them.
     */
    public void loadBanks() {
        // The dialog cannot be cancelled, so it blocks the screen until one of the two callbacks
        // dismisses it.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("درحال بررسی");
        progress.setMessage("لطفا صبر کنید...");
        progress.setCancelable(false);
        progress.show();

        AppDatabase db = new AppDatabase(this);
        // The customer id comes from the locally stored user, not from anything typed on this
        // screen.
        String username = db.getUserApi().getId();

        Call<Object> call = apiService.customerbanks(username);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // A response without success shows nothing; the list stays as it was and only the
                // dialog closes.
                if (response.isSuccessful()) {
                    // The body is typed as Object, so its string form is checked with JsonUtil and
                    // then parsed as a list of api_bank.
                    String jsonResponse = response.body().toString();
                    if (JsonUtil.isValidJson(jsonResponse)) {
                        List<api_bank> dynamicList = new Gson().fromJson(jsonResponse, new TypeToken<ArrayList<api_bank>>() {}.getType());
                        // A new adapter is created on each load, so a reload after a save replaces
                        // the whole list.
                        cartAdapter = new JalraBexAdapter(dynamicList, Cart_Bank.this);
                        cartAdapter.notifyDataSetChanged();
                        cartRecyclerView.setAdapter(cartAdapter);
                    } else {
                        Toast.makeText(Cart_Bank.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                    }
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // The "error3" tag marks a failure in this list request; the save calls use
                // "error1" and "error2".
                Toast.makeText(Cart_Bank.this, "error3 : " + t.getMessage(), Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart__bank);
        bankNameInput = findViewById(R.id.edtxt_jalrabex_namebank);
        cartRecyclerView = findViewById(R.id.rec_jalraBex_showCart);
        saveButton = findViewById(R.id.btn_JalraBex_sabt);
        bankSpinner = findViewById(R.id.spi_jalrabex_nambank);
        accountNumberInput = findViewById(R.id.edtxt_jalrabex_numhesab);
        accountOwnerInput = findViewById(R.id.edtxt_jalrabex_namesahed);
        // Position 0 holds a heading entry, not a bank; setSelection(0) elsewhere returns the
        // spinner to it.
        List<String> bankList = new ArrayList();
        bankList.add("نام بانک");
        bankList.add("ملی");
        bankList.add("ملت");
        bankList.add("صادرات");
        bankList.add("تجارت");
        bankList.add("مسکن");
        bankList.add("سپه");
        bankList.add("انصار");
        bankList.add("اقتصاد نوین ");
        bankList.add("دی");
        bankList.add("بانک شهر ");
        bankList.add("سرمایه");
        bankList.add("مهراقتصاد");
        bankList.add("ملل");
        bankList.add("کارافرین  ");
        bankList.add("ایران زمین");
        bankList.add(" سینا ");
        bankList.add("انصار");
        bankList.add("پارسیان");
        bankList.add("پاسارگاد");
        bankList.add("قوامین");
        defaultCheckBox = findViewById(R.id.cb_jalrabex_def);
        cancelButton = findViewById(R.id.btn_JalraBex_cancel);
        // Must run before loadBanks, which uses apiService straight away.
        this.apiService = ClientApi.getClientApi();
        this.bankAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, bankList);
        this.bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.bankSpinner.setAdapter(this.bankAdapter);
        // Row changes do not resize the RecyclerView itself, so layout can skip measuring it again
        // when the data changes.
        this.cartRecyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.cartRecyclerView.setLayoutManager(this.layoutManager);
        // The list request starts as soon as the screen is built, while the form is still empty.
        loadBanks();
        // Account-type labels, with a heading entry at position 0 like the bank list.
        String[] types = {"نوع حساب", "کارت", "حساب"};
        this.accountTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, types);
        this.accountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank name is read from the text field, not from the spinner selection.
                bankName = bankNameInput.getText().toString();
                ownerName = accountOwnerInput.getText().toString();

                // The account number must be exactly 24 characters after trimming, without the
                // "IR" prefix. For example, "IR" plus 24 digits is 26 characters and is rejected.
                // The bank name must be non-empty and the owner name non-blank.
                if (!bankName.equals("") && !accountNumberInput.getText().toString().trim().equals("")
                        && accountNumberInput.getText().toString().trim().length() == 24
                        && !ownerName.trim().equals("") && !accountOwnerInput.getText().toString().trim().equals("")) {

                    // Creates a new record when not editing; the else branch sends the same fields
                    // as an update.
                    if (!editMode) {
                        AppDatabase db = new AppDatabase(Cart_Bank.this);
                        String defaultFlag = "";

                        // The default choice is sent as the encoded string "true" or "false", and
                        // a long toast confirms it.
                        if (defaultCheckBox.isChecked()) {
                            defaultFlag = "true";
                            String toastMessage = "این حساب به عنوان پیش فرض انتخاب شد";
                            Toast.makeText(Cart_Bank.this, toastMessage, Toast.LENGTH_LONG).show();
                        } else {
                            defaultFlag = "false";
                        }
                        try {
                            // Field values are encoded before being sent to the server
                            String ibanVal = "IR" + accountNumberInput.getText().toString();
                            String iban = StringCodec.encode(ibanVal);
                            ownerName = StringCodec.encode(ownerName);
                            // Arguments in order: user id, record id, encoded number, encoded bank
                            // name, encoded default flag, and the owner name encoded above.
                            Call<String> call1 = apiService.customerbank(db.getUserApi().getId(), bankRecordId, iban, StringCodec.encode(bankName), StringCodec.encode(defaultFlag), ownerName);
                            call1.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    // Only a successful reply shows the toast and reloads the
                                    // list; an unsuccessful reply gives no feedback.
                                    if (response.isSuccessful()) {
                                        Toast.makeText(Cart_Bank.this, "با موفقیت ثبت گردید", Toast.LENGTH_SHORT).show();
                                        loadBanks();
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    Toast.makeText(Cart_Bank.this, "error1 : " + t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (Exception e) {
                            // If encoding throws, no request is sent, but the form is still
                            // cleared below.
                            e.printStackTrace();
                        }
                    } else {
                        // Resets the button label when leaving edit mode; the update itself
                        // mirrors the create path.
                        saveButton.setText("ثبت جدید");
                        AppDatabase db = new AppDatabase(Cart_Bank.this);
                        String defaultFlag = "";

                        if (defaultCheckBox.isChecked()) {
                            defaultFlag = "true";
                            String toastMessage = "این حساب به عنوان پیش فرض انتخاب شد";
                            Toast.makeText(Cart_Bank.this, toastMessage, Toast.LENGTH_LONG).show();
                        } else {
                            defaultFlag = "false";
                        }
                        try {
                            String ibanVal = "IR" + accountNumberInput.getText().toString();
                            String iban = StringCodec.encode(ibanVal);
                            ownerName = StringCodec.encode(ownerName);
                            // Same arguments as the create call, sent to the update endpoint
                            // instead.
                            Call<String> call = apiService.updcustomerbank(db.getUserApi().getId(), bankRecordId, iban, StringCodec.encode(bankName), StringCodec.encode(defaultFlag), ownerName);
                            call.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    if (response.isSuccessful()) {
                                        Toast.makeText(Cart_Bank.this, "با موفقیت ویرایش گردید", Toast.LENGTH_SHORT).show();
                                        loadBanks();
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    Toast.makeText(Cart_Bank.this, "error2 : " + t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // This reset runs right after the call is queued, not when the server answers.
                    // The request already holds the encoded values, so clearing the form here does
                    // not change what is sent.
                    editMode = false;
                    accountNumberInput.getText().clear();
                    bankNameInput.getText().clear();
                    defaultCheckBox.setChecked(false);
                    ownerName = "";
                    accountOwnerInput.getText().clear();
                    bankSpinner.setSelection(0);
                    defaultCheckBox.setChecked(false);
                } else {
                    String toastMessage;
                    // The length message takes priority. An empty number has length 0, so it gets
                    // the 24-digit message even when other fields are also empty.
                    if (accountNumberInput.getText().toString().trim().length() != 24) {
                        toastMessage = "شماره شبا باید 24 رقم باشد نیازی به نوشتن ir نیست ";
                    } else {
                        toastMessage = "لطفا تمامی فیلد ها را با دقت پر کنید ";
                    }
                    Toast.makeText(Cart_Bank.this, toastMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });


        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode, cancel leaves edit mode and clears the form but keeps the screen
                // open; otherwise it closes the activity.
                if (editMode) {
                    editMode = false;
                    defaultCheckBox.setChecked(false);
                    // Restores the button labels used outside edit mode.
                    cancelButton.setText("برگشت");
                    saveButton.setText("ثبت جدید");
                    accountNumberInput.getText().clear();
                    bankNameInput.getText().clear();
                    accountOwnerInput.getText().clear();
                    bankSpinner.setSelection(0);
                } else {
                    finish();
                }
            }
        });

    }
}
