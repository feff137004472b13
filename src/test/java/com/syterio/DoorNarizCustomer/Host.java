/*
 * Builds the test fixture around a stub server: the SERVER field starts it when Host is first used
 * and points the app's URL system properties at it. The customer, request and item helpers seed
 * the server's lists with StringCodec-encoded fields. The sign-in, screen, dialog and date helpers
 * drive the app's screens under Robolectric. Every wait goes through await, which idles the main
 * looper and polls a condition, so work posted to that looper runs before assertions. Data must be
 * seeded before a screen that shows it is opened, and failing always clears the error it sets.
 */
package com.syterio.DoorNarizCustomer;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import CalneVo.ClientRetrofit;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Customers;
import server.Requests;
import server.StubServer;
import util.StringCodec;

/**
 * The app's host in the tests: the server replacement, started once for the test JVM, with the
 * app's settings pointing at it; and a wait for the server's replies, which reach the app on
 * the main looper.
 */
public final class Host {
    /**
     * The URL properties are set only while this field is initialised, on Host's first use.
     */
    public static final StubServer SERVER = start();

    private static StubServer start() {
        try {
            StubServer server = new StubServer(0).start();
            // The properties take their URLs from the started server rather than from fixed
            // values.
            System.setProperty("clientapi.url", server.clientApiUrl());
            System.setProperty("userpanel.url", server.userPanelUrl());
            return server;
        } catch (java.io.IOException e) {
            // The failure becomes unchecked so it can leave the static initialiser; Host then
            // fails to load and every test that touches it errors.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shared by every customer made in the JVM, so each customer gets a distinct mobile number.
     */
    private static int mobiles = 0;

    /** A new customer on the server, as registering with these names leaves one */
    public static Customers.Customer customer(String password, String fn, String ln) {
        Customers.Customer customer = new Customers.Customer();
        customer.id = UUID.randomUUID().toString();
        // Pre-increment makes the first number 09120000001 and the second 09120000002; Locale.ROOT
        // keeps the padded digits ASCII whatever the default locale is.
        customer.m = StringCodec.encode(String.format(Locale.ROOT, "0912%07d", ++mobiles));
        customer.p = StringCodec.encode(password);
        customer.fn = StringCodec.encode(fn);
        customer.ln = StringCodec.encode(ln);
        customer.bd = StringCodec.encode("1360/01/01");
        // The customer goes straight into the server's list, so the app takes no part in making
        // it.
        SERVER.customers.all.add(customer);
        return customer;
    }

    /**
     * Request codes rise across the JVM, starting at 5001.
     */
    private static int codes = 5000;

    /** A request of the customer's on the server, as the company's side holds it, asked for and made on the date */
    public static Requests.Request request(Customers.Customer customer, String status, String date) {
        Requests.Request request = new Requests.Request();
        request.id = UUID.randomUUID().toString();
        request.cid = customer.id;
        request.e = StringCodec.encode(status);
        request.cr = StringCodec.encode(String.valueOf(++codes));
        request.pd = StringCodec.encode(date);
        request.pt = StringCodec.encode("10:30");
        request.pn = StringCodec.encode("علی رضایی");
        // The mobile is copied as it is already encoded, so it is not encoded a second time.
        request.pm = customer.m;
        request.pa = StringCodec.encode("تهران خیابان آزادی");
        request.ppd = StringCodec.encode(date);
        request.ppt = StringCodec.encode("10-12");
        request.tc = StringCodec.encode("0");
        SERVER.requests.all.add(request);
        return request;
    }

    /**
     * An unconfirmed item of the request: the catalogue's band (p1x metals, p2x paper) and title, the
     * weight (-1 unknown) and unit price (-1 negotiable, 0 free)
     */
    public static Requests.Detail item(Requests.Request request, String pid, String pname, long n, long p) {
        Requests.Detail detail = new Requests.Detail();
        detail.id = UUID.randomUUID().toString();
        detail.rid = request.id;
        detail.cid = request.cid;
        // Takes the second character as the band, so "p12" gives "1"; a pid shorter than two
        // characters throws StringIndexOutOfBoundsException.
        detail.ptid = StringCodec.encode(pid.substring(1, 2));
        // Any pid not starting with "p1" gets the second title, not only "p2" ones.
        detail.ptname = StringCodec.encode(pid.startsWith("p1") ? "فلزات" : "کاغذ");
        detail.pid = StringCodec.encode(pid);
        detail.pname = StringCodec.encode(pname);
        detail.u = StringCodec.encode("kg");
        detail.n = StringCodec.encode(String.valueOf(n));
        detail.p = StringCodec.encode(String.valueOf(p));
        // The total is n times p only when both are positive: n=3 and p=2000 give 6000, while n=-1
        // or p=-1 or p=0 give 0.
        detail.pf = StringCodec.encode(String.valueOf(p > 0 && n > 0 ? n * p : 0));
        detail.confirm = StringCodec.encode("0");
        // The request already sits in the server's list, so adding to its details makes the item
        // visible there without adding it again.
        request.details.add(detail);
        return detail;
    }

    /** Signs in on the launcher screen as a customer does and returns the home screen */
    public static Main_one signIn(Customers.Customer customer, String password) {
        // setup() takes the launcher screen through create, start and resume before its fields are
        // filled.
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edtxt_main_mobile)).setText(StringCodec.decode(customer.m));
        ((TextView) login.findViewById(R.id.edtxt_main_pass)).setText(password);
        login.findViewById(R.id.btn_main_login).performClick();
        // The login reply is awaited inside next, which fails unless the screen started is
        // Main_one.
        return next(login, Main_one.class);
    }

    /** The screen that the given one started, started as Android would start it */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; getNextStartedActivity
        // hands each started intent out once, so the intent could not be fetched again.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Class names are compared, so a wrong screen fails with the name of the one actually
        // started.
        if (!screen.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        // The screen is built from the captured intent, so it receives the extras that the
        // previous screen put there.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Presses a dialog's button; the click reaches its listener through the main looper */
    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling here makes the listener's effects visible when press returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Persian date (yyyy/MM/dd) that many days before today */
    public static String daysAgo(int days) {
        PersianCalendar date = new PersianCalendar();
        // With days 0 the date is today's.
        date.add(Calendar.DAY_OF_MONTH, -days);
        return String.format("%04d/%02d/%02d", date.getPersianYear(), date.getPersianMonth(), date.getPersianDay());
    }

    /** Taps a date button and picks the date (yyyy/MM/dd) on the year, month and day wheels it opens */
    public static void pickDate(View button, String date) {
        button.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The year, month and day wheels are taken as the first three children of the dialog's
        // view, in the same order as the split parts.
        ViewGroup wheels = (ViewGroup) shadowOf(picker).getView();
        String[] parts = date.split("/");
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            // The previous value is kept to pass to the listener along with the new one.
            int old = wheel.getValue();
            wheel.setValue(Integer.parseInt(parts[i]));
            // a turned wheel tells its listener, as the year and month wheels have one
            if (shadowOf(wheel).getOnValueChangeListener() != null) {
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
            }
        }
        press(picker, AlertDialog.BUTTON_POSITIVE);
    }

    /** The text that the TextView with this id shows */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the steps while the server fails the path with the status (0: drops the connection) */
    public static void failing(String path, int status, Runnable steps) {
        // One status per path: a nested call on the same path replaces the status, and its finally
        // removes the failure for the outer call too.
        SERVER.failing.put(path, status);
        try {
            steps.run();
        } finally {
            // Cleared even when the steps throw or an assertion fails, so later steps see a
            // working server.
            SERVER.failing.remove(path);
        }
    }

    /**
     * Runs the steps with the path failing on the server (500), then on the network (0): each time
     * the app is to say the message and close the progress dialog that it showed last
     */
    public static void failsAndSays(String path, String message, Runnable steps) {
        // The steps run twice, once per status, so they must be repeatable from the screen they
        // start on.
        for (int status : new int[] {500, 0}) {
            failing(path, status, () -> {
                steps.run();
                // The toast is awaited inside failing, so the failure is still in place while the
                // reply comes back.
                await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            });
            assertFalse(progress().isShowing());
            // Reset so the next round waits for a new toast instead of matching the previous one.
            ShadowToast.reset();
        }
    }

    /** The progress dialog shown last */
    public static Dialog progress() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The loop has no end condition: it scans from the newest dialog, and if no ProgressDialog
        // was ever shown the index reaches -1 and get throws.
        for (int i = shown.size() - 1; ; i--) {
            if (shown.get(i) instanceof ProgressDialog) {
                return shown.get(i);
            }
        }
    }

    /** Waits until the app has no call to the server left and has handled their replies */
    public static void awaitReplies() {
        // The running plus queued counts of this client's dispatcher reaching zero means it has no
        // call in flight.
        OkHttpClient client = (OkHttpClient) ClientRetrofit.getClient(null).callFactory();
        await(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        // A condition that always holds still gets one idle pass, so callbacks posted by the last
        // finished calls run before this returns.
        await(() -> true);
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time; the looper is idled before each check, so even a
        // condition that already holds gets one idle pass.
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
                // The short sleep gives network threads time to post their replies before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The private constructor leaves only the static members to use.
     */
    private Host() {
    }
}
