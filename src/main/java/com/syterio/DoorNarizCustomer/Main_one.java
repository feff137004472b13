/*
 * Runs the customer's home screen. Four tiles open other screens, and a navigation drawer offers
 * more screens plus three server actions: settlement, inviting a friend and checking for a newer
 * app version. The drawer opens from the toolbar icon or from a long right-to-left swipe. The
 * current user comes from AppDatabase through getUserApi, and fields such as the names and picture
 * pass through StringCodec before they are shown or sent. An image picked for the profile returns
 * through onActivityResult, which crops it to a centered square and checks its size.
 * uploadProfilePicture then sends it and stores the updated user only after the server answers
 * "ok".
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_user;

import CalneVo.ClientApi;
import CalneVo.RguestApi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.db.AppDatabase;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;

import util.ActivityInitializer;
import util.StringCodec;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most fields are assigned in onCreate. userSession and apiService are used by every handler and
 * by uploadProfilePicture with no null check, so onCreate must run first.
 */
public class Main_one extends AppCompatActivity {

    RelativeLayout exploreButton;
    RelativeLayout accountButton;
    RelativeLayout newOrderButton;
    RelativeLayout payButton;
    ImageView profileImage;
    /**
     * Holds the last cropped image that passed the size check in onActivityResult and was handed
     * to uploadProfilePicture.
     */
    public Bitmap selectedBitmap = null;
    AppDatabase userSession;
    RguestApi apiService = null;
    /**
     * Arms the two-press exit in onBackPressed and is cleared again by a delayed Runnable.
     */
    boolean backPressedOnce = false;
    DrawerLayout drawerLayout;
    NavigationView navigationView;


    /**
     * Returns the memory a bitmap occupies, choosing the most exact API the running platform
     * offers. From KITKAT it uses getAllocationByteCount, which can exceed the pixel data when the
     * buffer is reused. From HONEYCOMB_MR1 it uses getByteCount. Otherwise it computes rowBytes
     * times height, so a 100-row bitmap with 400 bytes per row gives 40000.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static int getBitmapByteCount(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
    /**
     * Puts the stored first and last name, each passed through StringCodec.decode and joined by a
     * space, into the drawer header's name field. navigationView must already be assigned before
     * this runs.
     */
    private void showUserName() {
        // The header is made once and filled again on each return (the profile may have changed)
        View headerLayout = navigationView.getHeaderCount() > 0 ? navigationView.getHeaderView(0)
                : navigationView.inflateHeaderView(R.layout.header_drawermenu);
        TextView userNameTextView = headerLayout.findViewById(R.id.txtnameprofile);
        api_user user = userSession.getUserApi();
        // If decoding fails, the exception is only printed and the header keeps whatever text it
        // had before.
        try {
            userNameTextView.setText(StringCodec.decode(user.getFn()) + " " + StringCodec.decode(user.getLn()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Encodes the bitmap as JPEG and then as Base64, stores that through StringCodec.encode in the
     * user's G field, and sends it with the user id. A non-cancelable progress dialog blocks the
     * screen until a response or failure dismisses it. The local profile is replaced only on an
     * "ok" body.
     */
    public void uploadProfilePicture(final Bitmap bitmap){
        final ProgressDialog pDialog = new ProgressDialog(Main_one.this);
        pDialog.setTitle("درحال بررسی");
        pDialog.setMessage("لطفا صبر کنید...");
        pDialog.setCancelable(false);
        pDialog.show();
        final api_user user = userSession.getUserApi();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the full JPEG quality, so the payload size depends mostly on the crop
        // made in onActivityResult.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();         //ابجکت بایت آرایه
        String profileImageByteArray = Base64.encodeToString(imageBytes, Base64.DEFAULT);    //بایت آرایه به رشته
        try {
            // If encoding throws, G keeps its previous value, and the call below still sends
            // whatever G currently holds.
            user.setG(StringCodec.encode(profileImageByteArray));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        apiService.updcustomerpic(user.getId(),user.getG()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // Only an exact "ok" body shows the new picture and persists the modified
                    // user. Any other body leaves the stored user unchanged but is still shown
                    // verbatim in the toast below.
                    if(response.body().equals("ok")){
                        profileImage.setImageBitmap(bitmap);
                        userSession.replaceUserApi(user);
                    }
                    pDialog.dismiss();
                    Toast.makeText(Main_one.this, response.body(), Toast.LENGTH_LONG).show();
                } else {
                    // A non-2xx response reuses the failure path with a null Throwable, which only
                    // dismisses the dialog and shows the generic connection error.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                pDialog.dismiss();
                Toast.makeText(Main_one.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Refreshes the header name each time the activity comes back from being stopped, since
     * another screen may have changed the stored user.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        showUserName();
    }

    /**
     * Wraps the base context with ViewPump so that views inflated by this activity pass through
     * ViewPump's inflation interceptors.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }
    /**
     * touchDownX and touchUpX are the X positions of the last ACTION_DOWN and ACTION_UP. They are
     * compared on ACTION_UP to detect a swipe.
     */
    float touchUpX ;
    float touchDownX;
    /**
     * Watches every touch before the views see it. It records X on down and, on up, opens the
     * drawer when the finger moved more than 385 pixels leftward. For example, down at 900 and up
     * at 400 gives 500, which opens it. The event is still passed to super.dispatchTouchEvent, so
     * the tiles and other views keep receiving it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                touchDownX=ev.getX();
                ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                touchUpX=ev.getX();
                ev.getY();
                // a long right-to-left swipe opens the drawer
                if((touchDownX-touchUpX)>385)
                    if(!ev.isButtonPressed(R.id.btn_maineone_explor))
                            if(!ev.isButtonPressed(R.id.btn_maineone_hesab))
                                    if(!ev.isButtonPressed(R.id.btn_maineone_newordr))
                                            if(!ev.isButtonPressed(R.id.btn_maineone_pay))
                                                drawerLayout.openDrawer(GravityCompat.START);
                break;
            default:
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Returns true only when an active network exists and is connected or connecting.
     * getActiveNetworkInfo returns null with no network, and that case yields false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
    /**
     * Request code 1 is handled as a contact pick, and every other request code is handled as an
     * image pick. Both act only when the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // Querying the picked contact's URI with a null projection returns all of its
                // columns, including _ID and HAS_PHONE_NUMBER read below.
                Cursor cursor = getContentResolver().query(
                        uri,
                        null,
                        null,
                        null,
                        null
                );

                if (cursor.moveToFirst()) {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // HAS_PHONE_NUMBER arrives as a string and is parsed. Only the value 1 leads
                    // to the phone lookup.
                    int hasPhoneNumber = Integer.valueOf(cursor.getString(cursor.getColumnIndex(
                            ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                    if(hasPhoneNumber == 1){
                        // Looks up all phone rows whose CONTACT_ID equals the picked contact's id.
                        // Each number is shown in its own toast, so a contact with two numbers
                        // produces two toasts.
                        cursor = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = ?",
                                new String[]{id},
                                null
                        );

                        while (cursor.moveToNext()) {
                            String number = cursor.getString(cursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER
                            ));

                            Toast.makeText(this, "Number=" + number, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
        else {
            if (resultCode == RESULT_OK) {
                try {
                    // Any other request code treats the returned data URI as an image and decodes
                    // it fully into memory.
                    final Uri imageUri = data.getData();
                    final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                    final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    // decodeStream returns null when the content is not a decodable image, and
                    // then nothing is uploaded.
                    if (selectedImage == null) {
                        Toast.makeText(this, "بارگذاری ممکن نیست ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    int height = selectedImage.getHeight();
                    int width = selectedImage.getWidth();
                    // crop a centered square of the shorter side
                    int newWidth = height > width ? width : height;
                    // The square side is the shorter dimension, and the offset centers it on the
                    // longer one. For 800 wide by 600 high, the side is 600, x=(800-600)/2=100 and
                    // y=0. For 600 wide by 800 high, newHeight=800-200=600, x=0 and y=100.
                    int newHeight = height > width ? height - (height - width) : height;
                    int x = width - height > 0 ? (width - height) / 2 : 0;
                    int y = height - width > 0 ? (height - width) / 2 : 0;
                    Bitmap cropImg = Bitmap.createBitmap(selectedImage, x, y, newWidth, newHeight);
                    // The crop's in-memory byte count from getBitmapByteCount is compared with the
                    // fixed limit 20971520. Anything above it is rejected with a toast and not
                    // uploaded.
                    if ((getBitmapByteCount(cropImg)) > 20971520) {
                        Toast.makeText(this, "حجم تصویر ارسالی زیاد است تصویر باید کمتر از یک مگابایت باشد", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedBitmap = cropImg;
                        uploadProfilePicture(selectedBitmap);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "بارگذاری ممکن نیست ", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * The first press only closes the drawer and arms backPressedOnce. A second press within 2000
     * ms performs the normal back action. After that delay the flag resets, so a later press
     * starts over.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        drawerLayout.closeDrawer(GravityCompat.START);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                backPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Wires the layout, session, API client, tiles and drawer. navigationView is looked up before
     * showUserName, because that method reads the header from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_one);
        userSession = new AppDatabase(this);
        exploreButton = findViewById(R.id.btn_maineone_explor);
        accountButton = findViewById(R.id.btn_maineone_hesab);
        newOrderButton = findViewById(R.id.btn_maineone_newordr);
        payButton = findViewById(R.id.btn_maineone_pay);
        // apiService comes from ClientApi here, and it is fetched again in the update menu action
        // before its call.
        apiService = ClientApi.getClientApi();
        new ActivityInitializer(this);
        navigationView=findViewById(R.id.naigation_view);
        showUserName();
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent payIntent = new Intent(Main_one.this, Pay.class);
                startActivity(payIntent);
            }});
        newOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new order can be started only with a network connection. Otherwise a toast
                // asks the user to check the internet.
                if (isNetworkAvailable()) {
                    Intent addOrderIntent = new Intent(Main_one.this, add_sefaresh.class);
                    startActivity(addOrderIntent);
                } else {
                    Toast.makeText(Main_one.this, "اتصال اینترنت خود را بررسی کنید ", Toast.LENGTH_SHORT).show();
                }
            }});
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent jalraBexIntent = new Intent(Main_one.this, Cart_Bank.class);
                startActivity(jalraBexIntent);
            }});
        exploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent conditionIntent = new Intent(Main_one.this, Condition.class);
                startActivity(conditionIntent);
            }
        });


        try {
            StringCodec.decode(userSession.getUserApi().getFn());
            StringCodec.decode(userSession.getUserApi().getLn());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The stored picture is G passed through StringCodec.decode and then Base64-decoded. If
        // either step throws, the array stays empty and decodeByteArray returns null.
        byte[]imageAsBytes=new byte[0];
        try {
            imageAsBytes = Base64.decode(StringCodec.decode(userSession.getUserApi().getG()), Base64.DEFAULT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Bitmap bitmapp= BitmapFactory.decodeByteArray(imageAsBytes,0,imageAsBytes.length);
        // A null bitmap, from no stored picture or undecodable data, falls back to the rsz_land
        // drawable.
        if(bitmapp==null){
            bitmapp = BitmapFactory.decodeResource(getResources(), R.drawable.rsz_land);
        }
        drawerLayout=findViewById(R.id.derawer);
        // The toggle is registered as a drawer listener and synced further down, so its state
        // matches whether the drawer is open.
        ActionBarDrawerToggle drawerToggle=new ActionBarDrawerToggle(this,drawerLayout,R.string.open,R.string.close);
        Toolbar tb=findViewById(R.id.toolbar_mainactivity);
        ImageView imageView=findViewById(R.id.menu_Toolbar);
        drawerLayout.addDrawerListener(drawerToggle);
        // Each drawer item either starts another screen or runs a server action. Every branch
        // falls through to the same return.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Intent nextIntent;
                switch (item.getItemId()){
                    case R.id.menu_enter:
                        nextIntent=new Intent(Main_one.this, Add_User.class);
                        startActivity(nextIntent);
                        // Add_User.mode is a static field set after startActivity. The new
                        // activity's onCreate runs later on the main thread, so it already sees
                        // "a".
                        Add_User.mode="a";
                        break;
                    case R.id.menu_darkhast:
                        nextIntent=new Intent(Main_one.this, Archiv.class);
                        startActivity(nextIntent);
                        break;
                    case R.id.menu_pass:
                        nextIntent=new Intent(Main_one.this, cheang_pass.class);
                        startActivity(nextIntent);
                        break;
                    case R.id.menu_filist:
                        nextIntent=new Intent(Main_one.this, PriceType.class);
                        startActivity(nextIntent);
                        break;
                    // Settlement first asks the server for the user's balances, sending the id and
                    // StringCodec.encode("0"). The request is made only with a network connection,
                    // and the reply feeds a confirmation dialog.
                    case R.id.menu_tasvie:
                        if (isNetworkAvailable()) {
                            try {
                                String settlementString = StringCodec.encode("0");
                                apiService.fndcheckouts(userSession.getUserApi().getId(), settlementString).enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        if (response.isSuccessful()) {
                                            // The body is expected as two comma-separated
                                            // integers, credit then employment aid. For example,
                                            // "1500000,20000" is formatted with US grouping as
                                            // "1,500,000" and "20,000" in the message. A body with
                                            // fewer parts or non-numeric text throws here inside
                                            // the callback.
                                            final String[] amounts = response.body().split(",");
                                            long credit = Long.parseLong(amounts[0]);
                                            String creditText = NumberFormat.getNumberInstance(Locale.US).format(credit);
                                            long employmentAid = Long.parseLong(amounts[1]);
                                            final String employmentAidText = NumberFormat.getNumberInstance(Locale.US).format(employmentAid);
                                            String msg = " مبلغ بستانکاری: " + creditText + " ریال \n";
                                            // The message already ends in "\n", and the platform
                                            // line separator adds a second break, leaving a blank
                                            // line between the two amounts.
                                            msg += System.getProperty("line.separator");
                                            msg += " کمک به اشتغال: " + employmentAidText + " ریال ";
                                            final TextView tv_pardakht = new TextView(Main_one.this);
                                            tv_pardakht.setText(msg);
                                            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/b_zar.ttf");
                                            tv_pardakht.setTypeface(font);
                                            AlertDialog.Builder adb = new AlertDialog.Builder(Main_one.this);
                                            adb.setTitle("درخواست تسویه حساب");
                                            adb.setView(tv_pardakht).setCancelable(false).setPositiveButton("ارسال درخواست تسویه حساب", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    String ids;
                                                    String settlementString;
                                                    try {
                                                        // A settlement request is sent only when the credit
                                                        // text is neither "0" nor empty. Otherwise a toast
                                                        // says the user must be in credit.
                                                        if (amounts[0].equals("0") || amounts[0].equals("")) {
                                                            Toast.makeText(Main_one.this, "برای ارسال درخواست به شرکت باید شما بستانکار باشید", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            ids = StringCodec.encode("0");
                                                            settlementString = StringCodec.encode(amounts[0]);
                                                            // The request sends the user id,
                                                            // StringCodec.encode("0") as ids and the encoded raw
                                                            // credit string from the first reply.
                                                            apiService.checkoutsadd(userSession.getUserApi().getId(),ids, settlementString).enqueue(new Callback<String>() {
                                                                @Override
                                                                public void onResponse(Call<String> call, Response<String> response) {
                                                                    String reply = String.valueOf(response.body());
                                                                    reply = reply.trim();
                                                                    // The reply is trimmed and split on commas.
                                                                    // "ok,<code>" shows the code from the second part as
                                                                    // a tracking number, "Duplicate" says a request is
                                                                    // already being processed, and anything else shows
                                                                    // the connection error. A null body becomes the text
                                                                    // "null" and lands in that last case.
                                                                    String replyParts[] = reply.split(",");
                                                                    if (replyParts[0].equals("ok")) {
                                                                        Toast.makeText(Main_one.this, "پیام شما با موفقیت ارسال گردید \n کدرهگیری: " + replyParts[1], Toast.LENGTH_SHORT).show();
                                                                    } else if (replyParts[0].equals("Duplicate")) {
                                                                        Toast.makeText(Main_one.this, "مشتری گرامی درخواست تسویه حساب شما در حال بررسی می باشد لطفا دو روز کاری منتظر بمانید و در صورت نیاز مجددادرخواست تسویه حساب را ارسال نمایید", Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        Toast.makeText(Main_one.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(Call<String> call, Throwable t) {

                                                                }
                                                            });
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }).setNeutralButton("بستن", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });

                                            AlertDialog dialog = adb.create();
                                            dialog.show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {

                                    }
                                });
                            } catch (Exception ex) {
                                Toast.makeText(Main_one.this, "خطا در ارتباط....", Toast.LENGTH_SHORT).show();
                            }
                        } else Toast.makeText(Main_one.this, "اینترنت خود را بررسی کنید ", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.menu_messag:
                        nextIntent=new Intent(Main_one.this, message.class);
                        startActivity(nextIntent);
                        break;
                    case R.id.menu_aboutus:
                        nextIntent=new Intent(Main_one.this, Conecte.class);
                        startActivity(nextIntent);
                        break;
                    case R.id.menu_buy:
                        nextIntent=new Intent(Main_one.this, Buy.class);
                        startActivity(nextIntent);
                        break;
                    // Clears every value in the private "Data" preferences, then starts
                    // MainActivity and finishes this activity so back does not return here.
                    case R.id.menu_add:
                        nextIntent=new Intent(Main_one.this, MainActivity.class);
                        SharedPreferences sh = getSharedPreferences("Data", Context.MODE_PRIVATE);
                        sh.edit().clear().apply();
                        startActivity(nextIntent);
                        finish();
                        break;
                    case R.id.menu_contacwe:
                        // Builds the invite dialog from the send_frind layout. The spinner and
                        // phone field are captured as finals so the positive button's listener can
                        // read them when it is clicked.
                        View viewAlert = LayoutInflater.from(Main_one.this).inflate(R.layout.send_frind,null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main_one.this);
                        builder.setView(viewAlert);
                        final Spinner spn=(Spinner)viewAlert.findViewById(R.id.spi_addsefaresh_dialog);
                        final EditText phoneNum=(EditText)viewAlert.findViewById(R.id.edt_num_frind);
                        builder.setCancelable(true)
                                .setPositiveButton("ارسال", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Pattern.matches requires the whole input to match: "09"
                                        // followed by exactly nine digits. So "09123456789"
                                        // passes, while "9123456789" and "091234567890" fail.
                                        Boolean smsNumber = Pattern.matches("^09[0-9]{9}", phoneNum.getText());
                                        if (smsNumber) {
                                            if(isNetworkAvailable()){
                                                try {
                                                    // The number is sent through StringCodec.encode.
                                                    // Only an "ok" reply opens the SMS composer
                                                    // addressed to the unencoded number with the invite
                                                    // text prefilled.
                                                    String nn=StringCodec.encode(phoneNum.getText().toString());
                                                    apiService.friendsadd(userSession.getUserApi().getId(),nn).enqueue(new Callback<String>() {
                                                        @Override
                                                        public void onResponse(Call<String> call, Response<String> response) {
                                                            String reply = String.valueOf(response.body());
                                                            if (reply.equals("ok")) {
                                                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                                                intent.setData(Uri.parse("sms:"+phoneNum.getText().toString()));
                                                                intent.putExtra("sms_body", "https://cafebazaar.ir/app/com.syterio.DoorNarizCustomerCustomer");
                                                                startActivity(intent);
                                                            }
                                                        }
                                                        @Override
                                                        public void onFailure(Call<String> call, Throwable t) {
                                                        }
                                                    });
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                            else Toast.makeText(Main_one.this, "اینترنت خود را بررسی کنید ", Toast.LENGTH_SHORT).show();

                                        }else{
                                            Toast.makeText(Main_one.this, "شماره همراه وارد شده صحیح نیست ", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alertDialogAndroid = builder.create();
                        alertDialogAndroid.show();
                        Toast.makeText(Main_one.this, "دعوت به دوستان", Toast.LENGTH_SHORT).show();
                        break;
                    // Compares this package's versionCode with the integer the server returns for
                    // an encoded "0". Only a strictly larger server value offers the download
                    // dialog; an equal or smaller value shows a toast that the app is current.
                    // Parse errors and failed calls are caught and show nothing.
                    case R.id.menu_update:
                        apiService = ClientApi.getClientApi();
                        PackageManager pm = getPackageManager();
                        try {
                            final PackageInfo pInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
                            String vertionServer = StringCodec.encode("0");
                            apiService.fndversioncode(vertionServer).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    String backinf =  String.valueOf(response.body());
                                    if(response.isSuccessful()){
                                        try {
                                            if ((Integer.valueOf(response.body()))>pInfo.versionCode){
                                                new SweetAlertDialog(Main_one.this, SweetAlertDialog.WARNING_TYPE)
                                                        .setTitleText("بروز رسانی")
                                                        .setContentText("نسخه جدید نرم افزار دور نریز در دسترس است")
                                                        .setConfirmText("دریافت")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismissWithAnimation();
                                                                Intent openUrl=new Intent();
                                                                openUrl.setAction(Intent.ACTION_VIEW);
                                                                openUrl.addCategory(Intent.CATEGORY_BROWSABLE);
                                                                // The confirm action opens the download address as a
                                                                // browsable ACTION_VIEW intent, so the system
                                                                // chooses the app that handles it.
                                                                openUrl.setData(Uri.parse("http://www.vendor.example/File/Download?u=/Apps/Client.apk"));
                                                                startActivity(openUrl);
                                                            }
                                                        })
                                                        .setCancelButton("انصراف", new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismissWithAnimation();
                                                            }
                                                        })
                                                        .show();
                                            }else
                                                Toast.makeText(Main_one.this, "نسخه برنامه شما آخرین ورژن است", Toast.LENGTH_LONG).show();
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                }
                            });
                        }
                        catch(Exception ex){
                        }

                        break;

                }
                // Returning false for every item tells NavigationView not to show the tapped item
                // as selected.
                return false;
            }
        });
        // syncState runs after the toggle is registered so its indicator matches the drawer's
        // current open or closed state.
        drawerToggle.syncState();
        // The toolbar's menu image opens the drawer from the start edge, the same as the long
        // swipe handled in dispatchTouchEvent.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

    }
}
