/*
 * Collects a delivery date, a time slot and a payment choice for the cart, then saves them as an
 * order with one sub-row per cart item. onCreate fills the name, family, mobile and address views
 * from the user stored in AppDatabase. It also wires two spinners whose listeners record
 * selectedTime and selectedBankIndex, and hooks dateButton to onClick, which opens a Persian date
 * picker and writes the picked date into the button's text. The save handler reads these three
 * pieces of state and builds a Profile from customer, account and timestamp values. It inserts the
 * Profile, inserts a Movement for each entry of the cart list shared with add_sefaresh, then
 * clears that list and moves to Main_one.
 */
package com.syterio.DoorNarizCustomer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.db.AppDatabase;
import app.records.AccountInfo;
import app.records.Cell;
import app.records.Member;
import app.records.Movement;
import app.records.Profile;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Tab_order_two extends AppCompatActivity implements View.OnClickListener {
    Button newAddressButton;
    Spinner timeSpinner;
    Spinner bankSpinner;
    Button saveButton;
    Button dateButton;
    TextView nameText;
    TextView familyText;
    TextView mobileText;
    TextView addressText;
    AppDatabase repository;
    public ArrayAdapter<String> adapter;
    Member customer;
    Profile order;
    /**
     * Once onCreate runs, this is the same list object as add_sefaresh.cartItems, so clearing it
     * after a save also empties the cart held there.
     */
    private ArrayList<Cell> cartItems;
    /**
     * Stays empty until a real time slot is chosen, and the save check rejects an empty value.
     */
    String selectedTime = "";
    /**
     * Holds -1 while the first bank entry is shown, otherwise the spinner position minus one, and
     * is passed to getHesab when saving.
     */
    int selectedBankIndex = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes views inflated by this activity pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public void onClick(View v) {

        // Only dateButton is set to use this listener, in onCreate, so this is the only branch
        // that does anything.
        if (v == dateButton) {

            PersianCalendar date = new PersianCalendar();
            date.setPersianDate(1397, 1, 13);

            PersianDatePickerDialog datePicker = new PersianDatePickerDialog(Tab_order_two.this);
            datePicker.setPositiveString("انتخاب");
            datePicker.setTodayButton("امروز");
            datePicker.setTodayButtonVisible(true);
            // The picker opens on the fixed calendar date set above, not on today; the today
            // button lets the user jump to the current date.
            datePicker.setInitDate(date);
            datePicker.setMaxYear(-1);
            datePicker.setMinYear(1300);
            datePicker.setActionTextColor(Color.GRAY);

            datePicker.setListener(new Listener() {
                @Override
                public void onDismissed() {
                }

                @Override
                public void onDateSelected(PersianCalendar date) {
                    // Year, month and day are joined with "/" and not zero-padded. This text is
                    // what the save check tests for being blank and what is stored in the order.
                    dateButton.setText(date.getPersianYear() + "/" + date.getPersianMonth() + "/" + date.getPersianDay());

                }
            });
            datePicker.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_order_two);

        newAddressButton = findViewById(R.id.btn_tabtwo_adresnew);
        saveButton = findViewById(R.id.btn_tabtwo_sabt);
        nameText = findViewById(R.id.txt_tabtwo_name);
        familyText = findViewById(R.id.txt_tabtwo_family);
        dateButton = findViewById(R.id.edtxt_tabtwo_date);
        timeSpinner = findViewById(R.id.edtxt_tabtwo_time);
        mobileText = findViewById(R.id.txt_tabtwo_mobile);
        addressText = findViewById(R.id.txt_tabtwo_adres);
        bankSpinner = findViewById(R.id.spi_tabtwo_bank);
        repository=new AppDatabase(this);


        final String[] times = {"زمان" , "از 9 تا 12" , "از 13 تا 16"
                , "از17 تا 21" };
        // The adapter field is reassigned for the bank spinner further down, so after onCreate it
        // refers to the bank adapter, while the time spinner keeps its own reference.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, times);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(adapter);

        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // The prompt entry stores "", so the save check treats it as missing.
                selectedTime = position == 0 ? "" : times[position];
                if (position == 0) {
                    // While the first entry is shown, the spinner's displayed view, child 0, is
                    // recoloured with colorTextSpiner.
                    int white = getResources().getColor(R.color.colorTextSpiner);
                    ((TextView) parent.getChildAt(0))
                            .setTextColor(white);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        dateButton.setOnClickListener(this);
        final String[] banks = {"نوع پرداخت", "واریز به حساب کاربر"
                , "کمک به اشتغال"};

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, banks);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(adapter);


        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // The prompt entry gives -1, the real choices 0 and 1.
                selectedBankIndex = position - 1;
                if (position == 0) {
                    int white = getResources().getColor(R.color.colorTextSpiner);
                    ((TextView) parent.getChildAt(0))
                            .setTextColor(white);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        customer=new Member();
        // The Member built on the previous line is replaced by the stored user. All four text
        // views and the order built at save time read from this object.
        customer=repository.getUser();
        nameText.setText(customer.getName());
        addressText.setText(customer.getAddress());
        familyText.setText(customer.getFamily());
        mobileText.setText(customer.getMobile());
        customer.getId();
        cartItems=add_sefaresh.cartItems;
        newAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after starting Tab_order_one removes this screen from the back stack,
                // so pressing back there does not return here.
                Intent myIntent1=new Intent(Tab_order_two.this, Tab_order_one.class);
                Tab_order_two.this.startActivity(myIntent1);
                Tab_order_two.this.finish();
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving goes ahead only when the date text is not blank after trimming and a time
                // slot other than the first entry has been chosen.
                if(dateButton.getText().toString().trim().equals("")||selectedTime.equals("")  ){
                    Toast.makeText(Tab_order_two.this,"لطفا تمام فیلد ها را پر کنید ",Toast.LENGTH_SHORT).show();
                }else {
                    if(selectedBankIndex==-1){
                        Toast.makeText(Tab_order_two.this,"لطفا در قسمت بانک کارت و یا حساب خود را اضافه کنید",Toast.LENGTH_SHORT).show();

                    }
                    order=new Profile();
                    AccountInfo account=new AccountInfo();
                    // The account is looked up by selectedBankIndex. Its bank name, account type
                    // and account number go into the order below.
                    account=repository.getHesab(selectedBankIndex);
                    // Each format call uses its own new Date: the first gives an eight-digit
                    // year-month-day string stored through setName, the second a six-digit
                    // hour-minute-second string stored through setCode.
                    SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyyMMdd");
                    SimpleDateFormat simpleDateFormat1 =  new SimpleDateFormat("HHmmss");
                    String strDt = simpleDate.format(new Date());
                    String strDt1 = simpleDateFormat1.format(new Date());
                    // The Profile setters are not filled by name: the customer's address goes to
                    // status, add_sefaresh.orderStatus to address, the date text to street, the
                    // family name to email, the mobile to website and the time slot to town. Code
                    // reading orders back has to follow this same mapping.
                    order.setStatus(customer.getAddress());
                    order.setAddress(add_sefaresh.orderStatus);
                    order.setStreet(dateButton.getText().toString());
                    order.setName(strDt);
                    order.setEmail(customer.getFamily());
                    order.setCount(customer.getId());
                    order.setWebsite(customer.getMobile());
                    order.setRegion(account.getBankName());
                    order.setPhone(customer.getName());
                    order.setDistrict(account.getAccountType());
                    order.setFax(account.getAccountNumber());
                    order.setTown(selectedTime);
                    order.setCode(strDt1);

                    // The id returned by insertOrder links each Movement row to this order through
                    // setOrdinal.
                    int orderID = repository.insertOrder(order);
                    // A single Movement instance has all its fields overwritten for each cart item
                    // before insertSuborder is called. An empty cart saves the order with no
                    // sub-rows.
                    Movement movement=new Movement();
                    for (int i = 0 ; i< cartItems.size(); i++) {
                        movement.setOrdinal(orderID);
                       movement. setQuantity(cartItems.get(i).getWidth());
                        movement.setRank(cartItems.get(i).getRowId());
                        movement.setMemo(cartItems.get(i).getColor());
                        movement.setTotal(cartItems.get(i).getDepth());
                        movement.setUnit(cartItems.get(i).getCaption());
                        movement.setLabel(cartItems.get(i).getLabel());
                        movement.setTimestamp(cartItems.get(i).getCreatedAt());
                        movement.setNote(cartItems.get(i).getHint());
                        movement.setVersion(cartItems.get(i).getHeight());
                        movement.setSource(cartItems.get(i).getIcon());
                        movement.setDestination(cartItems.get(i).getTooltip());
                        repository.insertSuborder(movement);
                    }
                    // Calling removeAll with the list itself empties it.
                    cartItems.removeAll(cartItems);
                    Toast.makeText(Tab_order_two.this,"با موفقیت ثبت شد",Toast.LENGTH_SHORT).show();
                    // Main_one is started and this screen is finished, so the back stack no longer
                    // holds the order form.
                    Intent myIntent=new Intent(Tab_order_two.this, Main_one.class);
                    Tab_order_two.this.startActivity(myIntent);
                    Tab_order_two.this.finish();
                }
            }
        });

    }


}
