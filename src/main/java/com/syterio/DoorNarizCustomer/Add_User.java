/*
 * Runs a customer form screen that either registers a new customer or edits the customer already
 * held in the local AppDatabase, depending on the static mode string read in onCreate. In
 * registration mode the submit handler validates the fields, encodes each value with StringCodec
 * and sends them through api.addcustomer, then opens MainActivity on any successful HTTP response.
 * In edit mode onCreate fills the fields from the stored user, and submit sends the changed values
 * through api.updcustomer and writes userData back to the store when the server answers ok.
 * Tapping the profile image in edit mode can view the stored picture or pick a new one. A picked
 * image returns through onActivityResult, is cropped to a square and goes to uploadPicture, which
 * updates the server and then the stored user. The birthday button opens a Persian date picker
 * through onClick, and its text is converted to ASCII digits by toAsciiDigits before it is encoded
 * and sent.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_user;

import CalneVo.ClientApi;
import CalneVo.RguestApi;

import app.db.AppDatabase;

import util.StringCodec;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener only for the birthday button; the submit button and
 * profile image get their own anonymous listeners inside onCreate.
 */
public class Add_User extends AppCompatActivity implements View.OnClickListener {

    EditText nameEdit, familyEdit, mobileEdit, companyEdit, addressEdit, passwordEdit, confirmPasswordEdit, phoneEdit;
    Button submitButton,birthdayButton;
    ImageView pictureView, profileImage;

    /**
     * Shared across both submit paths: registration fills it with plain field values, while edit
     * mode fills it with StringCodec-encoded values and then persists it with replaceUserApi on
     * success.
     */
    api_user userData = new api_user();
    /**
     * Static, so whatever code opens this screen sets it beforehand; onCreate reads it once to
     * choose between the registration form and the edit form.
     */
    public static String mode = "";
    /**
     * Holds the last cropped picture from onActivityResult; the registration submit encodes it as
     * the picture when it is non-null.
     */
    public Bitmap pendingBitmap = null;
    /**
     * Both are created in onCreate, so uploadPicture and the submit handlers depend on onCreate
     * having run first.
     */
    AppDatabase userStore;
    RguestApi api = null;

    /**
     * Character.isDigit also accepts digits from other scripts such as Persian or Arabic-Indic, so
     * excluding the range '0' to '9' leaves only the non-ASCII ones.
     */
    private boolean isNonAsciiDigit(final char c) {
        return Character.isDigit(c) && (c < '0' || c > '9');
    }

    // Replaces non-ASCII digits (e.g. Persian digits) with their ASCII values
    protected String toAsciiDigits(final String textToCheck) {
        // Null and empty input come back unchanged; otherwise each non-ASCII digit is replaced by
        // its numeric value and every other character is copied, so "۱۳۶۰/۰۱/۰۱" becomes
        // "1360/01/01".
        String result = textToCheck;
        if (result != null && !result.isEmpty()) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < result.length(); i++) {
                final char ch = result.charAt(i);
                if (isNonAsciiDigit(ch)) {
                    final int digit = Character.getNumericValue(ch);
                    // getNumericValue returns a negative number when a character has no usable
                    // value, and such a digit is dropped rather than appended.
                    if (digit >= 0) {
                        sb.append(digit);
                    }
                } else {
                    sb.append(ch);
                }
            }
            result = sb.toString();
        }

        return result;
    }

    /**
     * Uploads a new profile picture for the stored user and, only after the server answers ok,
     * shows it and saves it locally; the progress dialog is non-cancelable and is dismissed on
     * every response path.
     */
    public void uploadPicture(Bitmap bm) {
        final ProgressDialog progress=new ProgressDialog(this);
        progress.setTitle("درحال بررسی");
        progress.setMessage("لطفا صبر کنید...");
        progress.setCancelable(false);
        progress.show();
        // Works on the user read from the store, not on userData, so the id sent and the record
        // saved afterwards are the stored ones.
        final api_user user = userStore.getUserApi();
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        // The bitmap is JPEG-compressed at quality 100, turned into Base64 text, and that text is
        // then passed through StringCodec before it is sent.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
        String picture = android.util.Base64.encodeToString(bytearrayoutputstream.toByteArray(), android.util.Base64.DEFAULT);
        try {
            // If encoding throws, the exception is only printed and the user keeps its previous
            // picture value, which is then what the request sends.
            user.setG(StringCodec.encode(picture));
        } catch (Exception e) {
            e.printStackTrace();
        }

        api.updcustomerpic(user.getId(), user.getG()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // The body must be exactly "ok"; any other successful reply leaves the image
                    // view and the stored user unchanged and shows an upload error.
                    if (response.body().equals("ok")) {
                        profileImage.setImageBitmap(bm);
                        // The local store is replaced only after the server confirms, so the
                        // device and the server keep the same picture.
                        userStore.replaceUserApi(user);
                        progress.dismiss();
                        Toast.makeText(Add_User.this, "تصویر بارگزاری شد", Toast.LENGTH_SHORT).show();
                    } else {
                        progress.dismiss();
                        Toast.makeText(Add_User.this, "خطا در بارگذاری تصویر", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A non-2xx HTTP status is passed to onFailure with a null Throwable, so it
                    // shares the same dismiss and error toast as a network failure.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(Add_User.this, "خطا در بارگذاری تصویر", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Wrapping the base context with ViewPump lets its interceptors process the views this
     * activity inflates; it has to happen here, before any view is created.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Returns false when there is no active network at all, and true while the active network is
     * connected or still connecting, so a link that is coming up already counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Add_User.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Request code 1 is treated as a contact pick; every other request code, including the 100
     * used by the image picker in onCreate, is treated as an image pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                ContentResolver cr = getContentResolver();
                Cursor cur = cr.query(contactData, null, null, null, null);
                if (cur.moveToFirst()) {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    // HAS_PHONE_NUMBER comes back as a string, so it is parsed and compared with 1
                    // before the phone table is queried for this contact's id.
                    if (Integer.valueOf(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))) == 1) {
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        while (phones.moveToNext()) {
                            phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                    }
                }
            }
        } else {
            // A result other than RESULT_OK, such as a cancelled picker, does nothing, so
            // pendingBitmap and the profile image stay as they were.
            if (resultCode == RESULT_OK) {
                try {
                    final Uri imageUri = data.getData();
                    final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                    final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    // BitmapFactory returns null for data it cannot decode, and that case shows an
                    // error and stops before any cropping.
                    if (selectedImage == null) {
                        Toast.makeText(Add_User.this, "بارگذاری ممکن نیست ", Toast.LENGTH_LONG).show();
                        return;
                    }

                    int width = selectedImage.getWidth();
                    int height = selectedImage.getHeight();

                    // Crop to a centered square
                    int newWidth = (height > width) ? width : height;
                    // The square side is the shorter edge and the longer edge is trimmed equally
                    // on both sides: for 800x600, side is 600, cropW is (800-600)/2 = 100 and
                    // cropH is (600-800)/2 = -100, which is clamped to 0; for 600x800 the offsets
                    // swap to 0 and 100.
                    int newHeight = (height > width) ? height - (height - width) : height;
                    int cropW = (width - height) / 2;
                    cropW = (cropW < 0) ? 0 : cropW;
                    int cropH = (height - width) / 2;
                    cropH = (cropH < 0) ? 0 : cropH;
                    Bitmap cropImg = Bitmap.createBitmap(selectedImage, cropW, cropH, newWidth, newHeight);

                    // The cropped bitmap is accepted only when Main_one.getBitmapByteCount reports
                    // 20971520 or less; larger crops get a size toast and are neither stored nor
                    // uploaded.
                    if (Main_one.getBitmapByteCount(cropImg) <= 20971520) {

                        // Keeping the crop in pendingBitmap as well as uploading it lets a later
                        // registration submit use the same image.
                        pendingBitmap = cropImg;
                        uploadPicture(cropImg);
                    } else {
                        Toast.makeText(Add_User.this, "حجم تصویر ارسالی زیاد است تصویر باید کمتر از یک مگابایت باشد", Toast.LENGTH_SHORT).show();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(Add_User.this, "بارگذاری ممکن نیست ", Toast.LENGTH_LONG).show();
                }
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__user);
        nameEdit = (EditText) findViewById(R.id.edtxt_adduser_name);
        familyEdit = (EditText) findViewById(R.id.edtxt_adduser_family);
        mobileEdit = (EditText) findViewById(R.id.edtxt_adduser_mobile);
        companyEdit = (EditText) findViewById(R.id.edtxt_adduser_company);
        addressEdit = (EditText) findViewById(R.id.edtxt_adduser_adres2);
        passwordEdit = (EditText) findViewById(R.id.edtxt_adduser_pass);
        confirmPasswordEdit = (EditText) findViewById(R.id.edtxt_adduser_pass1);
        submitButton = (Button) findViewById(R.id.btn_adduser_sabt);
        pictureView = (ImageView) findViewById(R.id.img_add_pic);
        profileImage = (ImageView) findViewById(R.id.civ);
        birthdayButton=(Button)findViewById(R.id.edtxt_berthday_date);
        phoneEdit=(EditText)findViewById(R.id.edtxt_adduser_tell);
        // The store and API client must exist before the mode branch below, because edit mode
        // reads the stored user right away.
        userStore = new AppDatabase(this);
        api = ClientApi.getClientApi();

        birthdayButton.setOnClickListener(this);


        // When mode is the empty literal, the screen clears every field, hides the picture control
        // and shows the confirm-password field for a new registration.
        if (mode == "") {
            pictureView.setVisibility(View.GONE);
            passwordEdit.setText("");
            companyEdit.setText("");
            mobileEdit.setText("");
            familyEdit.setText("");
            nameEdit.setText("");
            phoneEdit.setText("");
            addressEdit.setText("");
            birthdayButton.setText("");
            confirmPasswordEdit.setVisibility(View.VISIBLE);

//            submit button on click listener
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Name, family, birthday, mobile, password and confirmation must all be
                    // non-blank after trimming; company and landline phone may be left empty.
                    if (!nameEdit.getText().toString().trim().equals("") && !familyEdit.getText().toString().trim().equals("")
                            && !birthdayButton.getText().toString().trim().equals("") && !mobileEdit.getText().toString().trim().equals("")
                            && !passwordEdit.getText().toString().trim().equals("") && !confirmPasswordEdit.getText().toString().trim().equals("")) {

                        // Pattern.matches needs the whole text to match: exactly 11 ASCII digits
                        // starting with 09, so "09123456789" passes but "9123456789" or a number
                        // typed in Persian digits fails.
                        Boolean phone = Pattern.matches("^09[0-9]{9}", mobileEdit.getText());
                        // Allows only characters in the range from ا to ی plus space and آ; the
                        // star also accepts empty text, which is how an empty company field
                        // passes.
                        Boolean name = Pattern.matches("[ا-ی آ]*", nameEdit.getText());
                        Boolean family = Pattern.matches("[ا-ی آ]*", familyEdit.getText());
                        Boolean company = Pattern.matches("[ا-ی آ]*", companyEdit.getText());

                        // Password and confirmation are compared untrimmed, so a trailing space in
                        // only one of them counts as a mismatch.
                        if (passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {

                            if (name && family && company) {
                                if (phone) {
                                    final ProgressDialog progress = new ProgressDialog(Add_User.this);
                                    progress.setTitle("درحال بررسی");
                                    progress.setMessage("لطفا صبر کنید...");
                                    progress.setCancelable(false);

                                    // userData receives the plain, unencoded values here, while
                                    // the request below is built from separately encoded copies of
                                    // the same fields.
                                    userData.setFn(nameEdit.getText().toString());
                                    userData.setM(mobileEdit.getText().toString());
                                    userData.setLn(familyEdit.getText().toString());
                                    userData.setC(companyEdit.getText().toString());
                                    userData.setP(passwordEdit.getText().toString());
                                    userData.setT(phoneEdit.getText().toString());
                                    // The date picker writes its text with String.format, which
                                    // follows the default locale and may produce non-ASCII digits,
                                    // so the text is normalized before it is stored and encoded.
                                    String birthdayText=toAsciiDigits(birthdayButton.getText().toString());
                                    userData.setBd(birthdayText);

                                    // With no picked picture, a bundled drawable is PNG-compressed
                                    // and encoded instead, so userData always ends up with a
                                    // picture value unless encoding throws.
                                    if (pendingBitmap != null) {
                                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                        pendingBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                        String pic = android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT);
                                        try {
                                            userData.setG(StringCodec.encode(pic));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                        Bitmap pendingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.land);
                                        pendingBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                        String pic = android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT);
                                        try {
                                            userData.setG(StringCodec.encode(pic));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Any exception while encoding fields reaches the outer catch,
                                    // which shows a connection-error toast and dismisses the
                                    // progress dialog.
                                    try {
                                        String fn = StringCodec.encode(nameEdit.getText().toString());
                                        String ln = StringCodec.encode(familyEdit.getText().toString());
                                        String bld = StringCodec.encode(birthdayText);
                                        String m = StringCodec.encode(mobileEdit.getText().toString());
                                        String t = StringCodec.encode(phoneEdit.getText().toString());
                                        // Registration always sends the fixed text "000" for the
                                        // address, because this form does not read the address
                                        // field.
                                        String a = StringCodec.encode("000");
                                        String c = StringCodec.encode(companyEdit.getText().toString());
                                        String p = StringCodec.encode(passwordEdit.getText().toString());

                                        // The network check happens before the call is queued;
                                        // without a network only a toast is shown and nothing is
                                        // sent.
                                        if (isNetworkAvailable()) {
                                            api.addcustomer(fn, ln, bld, m, t, a, c, p
                                            ).enqueue(new Callback<String>() {
                                                @Override
                                                public void onResponse(Call<String> call, Response<String> response) {
                                                    if (response.isSuccessful()) {
                                                        String addUserAns = response.body().toString();
                                                        // Only "ok" and "DuplicateMobile" have their own
                                                        // toasts, but every successful HTTP response,
                                                        // whatever its body, moves on to MainActivity and
                                                        // finishes this screen.
                                                        if (addUserAns.equals("ok")) {
                                                            Toast.makeText(Add_User.this, "با موفقیت ثبت شد ", Toast.LENGTH_SHORT).show();
                                                        } else if (addUserAns.equals("DuplicateMobile")) {
                                                            Toast.makeText(Add_User.this, "با این مشخصات یک کاربر ذخیره شده است ", Toast.LENGTH_SHORT).show();
                                                        }
                                                        Intent mainMenuIntent = new Intent(Add_User.this, MainActivity.class);
                                                        startActivity(mainMenuIntent);
                                                        finish();
                                                        progress.dismiss();
                                                    } else {
                                                        progress.dismiss();
                                                        Toast.makeText(Add_User.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<String> call, Throwable t) {
                                                    Toast.makeText(Add_User.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                                                    progress.dismiss();
                                                }
                                            });
                                        } else {
                                            Toast.makeText(Add_User.this, "اتصال اینترنت خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                                            progress.dismiss();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(Add_User.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                                        progress.dismiss();
                                    }
                                } else {
                                    Toast.makeText(getBaseContext(), "متاسفانه شماره همراه صحیح نیست", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(Add_User.this, "تمامی قسمت ها باید به صورت فارسی تایپ شود ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Add_User.this, "کلمه عبور با تکرار کلمه عبور یکسان نیست", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Add_User.this, "لطفل تمامی فیلد ها را پر کنید ", Toast.LENGTH_SHORT).show();
                    }
                }

            });

        } else {
            // Edit mode hides both password fields and shows the address and picture controls; the
            // stored password is copied unchanged on submit.
            pictureView.setVisibility(View.VISIBLE);
            passwordEdit.setVisibility(View.GONE);
            addressEdit.setVisibility(View.VISIBLE);
            confirmPasswordEdit.setVisibility(View.GONE);
            // Starts as an empty array so that a decoding failure falls through to
            // decodeByteArray, which then gives null, and the profile image keeps its layout
            // default.
            byte[] pro = new byte[0];

            try {
                pro = android.util.Base64.decode(StringCodec.decode(userStore.getUserApi().getG()), android.util.Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(pro, 0, pro.length);

            if (bitmap != null) {
                profileImage.setImageBitmap(bitmap);
            }

            // The tap dialog offers two actions: view, which decodes the stored picture again into
            // a second dialog, and change, which starts an image picker with request code 100
            // handled in onActivityResult.
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(Add_User.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View myView = inflater.inflate(R.layout.titeldialog, null);
                    TextView textView = (TextView) myView.findViewById(R.id.titel);
                    textView.setText("تصویر");
                    alert.setTitle("تصویر").setCustomTitle(myView);
                    alert.setMessage("حجم فایل ارسالی باید کمتر از یک مگ باشد")
                            .setCancelable(true).setPositiveButton("مشاهده", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LayoutInflater inflater = LayoutInflater.from(Add_User.this);
                            View dialogImg = inflater.inflate(R.layout.dialog_img, null);
                            AlertDialog.Builder adb = new AlertDialog.Builder(Add_User.this);
                            adb.setView(dialogImg);
                            ImageView imageView = (ImageView) dialogImg.findViewById(R.id.img_dialog);
                            byte[] pro = new byte[0];
                            try {
                                // The picture is read from the store each time the view dialog
                                // opens, so it reflects an upload made earlier in the same
                                // session.
                                pro = android.util.Base64.decode(StringCodec.decode(userStore.getUserApi().getG()), android.util.Base64.DEFAULT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Bitmap bitmap = BitmapFactory.decodeByteArray(pro, 0, pro.length);
                            imageView.setImageBitmap(bitmap);
                            adb.setCancelable(false).setNegativeButton("بستن", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = adb.create();
                            alertDialog.show();
                        }
                    }).setNeutralButton("تغییر", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, 100);
                        }
                    });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }
            });

            api_user apiUser = new api_user();

            // The fields are filled by decoding each stored value with StringCodec; if one decode
            // throws, the catch skips the rest, and any field set after that point stays as the
            // layout left it.
            apiUser = userStore.getUserApi();
            try {
                companyEdit.setText(StringCodec.decode(apiUser.getC()));
                mobileEdit.setText(StringCodec.decode(apiUser.getM()));
                familyEdit.setText(StringCodec.decode(apiUser.getLn()));
                nameEdit.setText(StringCodec.decode(apiUser.getFn()));
                phoneEdit.setText(StringCodec.decode(apiUser.getT()));
                addressEdit.setText(StringCodec.decode(apiUser.getA()));
                birthdayButton.setText(StringCodec.decode(apiUser.getBd()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Edit mode checks only name, family, birthday and mobile for blanks, because
                    // the password fields are hidden here.
                    if (!nameEdit.getText().toString().trim().equals("") && !familyEdit.getText().toString().trim().equals("")
                            && !birthdayButton.getText().toString().trim().equals("") && !mobileEdit.getText().toString().trim().equals("")) {

                        Boolean phone = Pattern.matches("^09[0-9]{9}", mobileEdit.getText());
                        Boolean name = Pattern.matches("[ا-ی آ]*", nameEdit.getText());
                        Boolean family = Pattern.matches("[ا-ی آ]*", familyEdit.getText());
                        Boolean company = Pattern.matches("[ا-ی آ]*", companyEdit.getText());
                        // Address gets the same Persian-letters check as the other text fields,
                        // and empty text passes because of the star.
                        Boolean address = Pattern.matches("[ا-ی آ]*", addressEdit.getText());

                        if (address && company && family && name) {
                            if (phone) {
                                final ProgressDialog progress = new ProgressDialog(Add_User.this);
                                progress.setTitle("درحال بررسی");
                                progress.setMessage("لطفا صبر کنید...");
                                progress.setCancelable(false);
                                progress.show();
                                try {
                                    // The stored password, picture and id are copied as they are
                                    // from the store, so the record saved after success keeps them
                                    // while every other field takes the new encoded values.
                                    String pass = userStore.getUserApi().getP();
                                    userData.setFn(StringCodec.encode(nameEdit.getText().toString()));
                                    userData.setM(StringCodec.encode(mobileEdit.getText().toString()));
                                    userData.setLn(StringCodec.encode(familyEdit.getText().toString()));
                                    userData.setC(StringCodec.encode(companyEdit.getText().toString()));
                                    userData.setP(pass);
                                    userData.setT(StringCodec.encode(phoneEdit.getText().toString()));
                                    String birthdayText=toAsciiDigits(birthdayButton.getText().toString());

                                    userData.setBd(StringCodec.encode(birthdayText));
                                    userData.setA(StringCodec.encode(addressEdit.getText().toString()));
                                    userData.setG(userStore.getUserApi().getG());
                                    userData.setId(userStore.getUserApi().getId());

                                    if (isNetworkAvailable()) {
                                        // The update request sends the id and the encoded name,
                                        // family, birthday, mobile, phone, address and company;
                                        // password and picture are not part of this call.
                                        api.updcustomer(userStore.getUserApi().getId(), userData.getFn(), userData.getLn(), userData.getBd(), userData.getM(),
                                                userData.getT(), userData.getA(), userData.getC()).enqueue(new Callback<String>() {
                                            @Override
                                            public void onResponse(Call<String> call, Response<String> response) {
                                                if (response.isSuccessful()) {
                                                    String addUser = response.body();
                                                    if (addUser.equals("ok")) {
                                                        // userData is written to the local store only on an
                                                        // ok reply, so a failed update leaves the stored
                                                        // user untouched.
                                                        userStore.replaceUserApi(userData);
                                                        Toast.makeText(Add_User.this, "با موفقیت تغییر گردید", Toast.LENGTH_SHORT).show();
                                                        progress.dismiss();
                                                        finish();
                                                    } else {
                                                        // A successful HTTP reply with any body other than
                                                        // "ok" is reported as an edit error and keeps the
                                                        // screen open.
                                                        Toast.makeText(Add_User.this, "خطا در ویرایش", Toast.LENGTH_SHORT).show();
                                                        progress.dismiss();
                                                    }
                                                } else {
                                                    Toast.makeText(Add_User.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                                                    progress.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<String> call, Throwable t) {
                                                Toast.makeText(Add_User.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                                                progress.dismiss();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(Add_User.this, "اتصال خود را اینترنت خود را بررسی کنید ", Toast.LENGTH_SHORT).show();
                                        progress.dismiss();
                                    }
                                } catch (Exception e) {
                                    progress.dismiss();
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(Add_User.this, "شماره همراه صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Add_User.this, "تمامی قسمت ها باید به صورت فارسی تایپ شود", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Add_User.this, "لطفل تمامی فیلد ها را پر کنید ", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Registered only on the birthday button, so the identity check is the single case handled
     * here.
     */
    @Override
    public void onClick(View view) {
        if (view == birthdayButton) {
            final PersianCalendar _defaultDate = new PersianCalendar();
            // The picker opens at Persian date 1360/1/1, and its year range is set through
            // setMinYear and setMaxYear before it is shown.
            _defaultDate.setPersianDate(1360, 1, 1);
            PersianDatePickerDialog _datePicker = new PersianDatePickerDialog(this);
            _datePicker.setPositiveString("انتخاب");
            _datePicker.setInitDate(_defaultDate);
            _datePicker.setMaxYear(-1);
            _datePicker.setMinYear(1300);
            _datePicker.setActionTextColor(Color.GRAY);
            _datePicker.setListener(new Listener() {
                @Override
                public void onDismissed() {

                }

                @Override
                public void onDateSelected(PersianCalendar persianCalendar) {
                    // The year is padded to four digits and month and day to two, so year 1365,
                    // month 3, day 7 gives "1365/03/07" on the button, which toAsciiDigits later
                    // normalizes on submit.
                    String dateYear = String.format("%04d", persianCalendar.getPersianYear());
                    String dateMounth = String.format("%02d", persianCalendar.getPersianMonth());
                    String dateday = String.format("%02d", persianCalendar.getPersianDay());
                    birthdayButton.setText(dateYear + "/" + dateMounth + "/" + dateday);
                }
            });
            _datePicker.show();
        }
    }
}
