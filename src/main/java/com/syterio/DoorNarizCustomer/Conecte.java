/*
 * Contact screen that turns six rows of activity_conecte into shortcuts to other apps. onCreate
 * binds each row and gives it a listener that builds an intent and starts it: a web page, a map
 * link, a mail chooser, the dialer with a fixed number, Instagram with a web fallback, and
 * Telegram through telegramIntent. ViewPump wraps the base context before any of this runs.
 */
package com.syterio.DoorNarizCustomer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Conecte extends AppCompatActivity {
    /**
     * Bound in onCreate; lin_site is looked up by the id lin_website, the others by ids matching
     * their own names.
     */
    LinearLayout lin_tel;
    LinearLayout lin_in;
    LinearLayout lin_tell;
    LinearLayout lin_email;
    LinearLayout lin_map;
    LinearLayout lin_site;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by ViewPumpContextWrapper.wrap becomes the activity's base. It has to
        // be set here, before onCreate uses any resources.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conecte);

        lin_tel = (LinearLayout) findViewById(R.id.lin_tel);
        lin_in = (LinearLayout) findViewById(R.id.lin_in);
        lin_tell = (LinearLayout) findViewById(R.id.lin_tell);
        lin_email = (LinearLayout) findViewById(R.id.lin_email);
        lin_map = (LinearLayout) findViewById(R.id.lin_map);
        lin_site = (LinearLayout) findViewById(R.id.lin_website);

        lin_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.company.example/"));
                startActivity(intent);
            }
        });
        lin_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW
                        , Uri.parse("https://www.google.com/maps/place/Example+Company/@35.0000000,51.0000000,19z?hl=fa"));
                startActivity(intent);
            }
        });
        lin_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that accept mail, and
                // EXTRA_EMAIL must be an array of addresses even for one recipient.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "ارتباط با ما");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                // If no activity can be started, the ActivityNotFoundException is caught and a
                // short toast is shown instead of the activity crashing.
                try {
                    startActivity(Intent.createChooser(intent, "ارسال ایمیل..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(Conecte.this, "نرم افزار ارسال ایمیل روی سیستم شما نصب نمی باشد", Toast.LENGTH_SHORT).show();
                }
            }
        });
        lin_tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pna = "02155550100";
                // ACTION_DIAL only fills the number into the dialer, so no call permission is
                // needed and the user still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + pna));
                startActivity(intent);
            }
        });
        lin_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://instagram.com/_u/example_company");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // Pinning the package sends the _u link straight to the Instagram app; when that
                // app is missing, startActivity throws ActivityNotFoundException and the catch
                // opens the profile URL without the _u segment, unpinned.
                likeIng.setPackage("com.instagram.android");
                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_company")));
                }
            }
        });
        lin_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is used only for package lookups inside telegramIntent;
                // the returned intent is started from this activity.
                Intent telegram = telegramIntent(getApplicationContext());
                Conecte.this.startActivity(telegram);
            }
        });
    }

    // Opens the channel in an installed Telegram client, otherwise in the browser
    private Intent telegramIntent(Context c) {
        try {
            c.getPackageManager().getPackageInfo("org.telegram.messenger", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=ExampleCompany"));
        } catch (final Exception e1) {
            try {
                c.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
                return new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=ExampleCompany"));
            } catch (final Exception e2) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/ExampleCompany"));
            }
        }
    }
}
