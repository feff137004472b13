package com.syterio.DoorNarizCustomer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Customers;
import server.StubServer;
import util.StringCodec;

/**
 * The app's host in the tests: the server replacement, started once for the test JVM, with the
 * app's settings pointing at it; and a wait for the server's replies, which reach the app on
 * the main looper.
 */
public final class Host {
    public static final StubServer SERVER = start();

    private static StubServer start() {
        try {
            StubServer server = new StubServer(0).start();
            System.setProperty("clientapi.url", server.clientApiUrl());
            System.setProperty("userpanel.url", server.userPanelUrl());
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int mobiles = 0;

    /** A new customer on the server, as registering with these names leaves one */
    public static Customers.Customer customer(String password, String fn, String ln) {
        Customers.Customer customer = new Customers.Customer();
        customer.id = UUID.randomUUID().toString();
        customer.m = StringCodec.encode(String.format(Locale.ROOT, "0912%07d", ++mobiles));
        customer.p = StringCodec.encode(password);
        customer.fn = StringCodec.encode(fn);
        customer.ln = StringCodec.encode(ln);
        customer.bd = StringCodec.encode("1360/01/01");
        SERVER.customers.all.add(customer);
        return customer;
    }

    /** Signs in on the launcher screen as a customer does and returns the home screen */
    public static Main_one signIn(Customers.Customer customer, String password) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edtxt_main_mobile)).setText(StringCodec.decode(customer.m));
        ((TextView) login.findViewById(R.id.edtxt_main_pass)).setText(password);
        login.findViewById(R.id.btn_main_login).performClick();
        return next(login, Main_one.class);
    }

    /** The screen that the given one started, started as Android would start it */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!screen.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Presses a dialog's button; the click reaches its listener through the main looper */
    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Persian date (yyyy/MM/dd) that many days before today */
    public static String daysAgo(int days) {
        PersianCalendar date = new PersianCalendar();
        date.add(Calendar.DAY_OF_MONTH, -days);
        return String.format("%04d/%02d/%02d", date.getPersianYear(), date.getPersianMonth(), date.getPersianDay());
    }

    /** Taps a date button and picks the date (yyyy/MM/dd) on the year, month and day wheels it opens */
    public static void pickDate(View button, String date) {
        button.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) shadowOf(picker).getView();
        String[] parts = date.split("/");
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            wheel.setValue(Integer.parseInt(parts[i]));
            // a turned wheel tells its listener, as the year and month wheels have one
            if (shadowOf(wheel).getOnValueChangeListener() != null) {
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
            }
        }
        press(picker, AlertDialog.BUTTON_POSITIVE);
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Host() {
    }
}
