/*
 * Robolectric tests drive the customer's messages screen and the polling notification service
 * against the in-memory server that Host provides. Each test seeds messages or requests for a
 * fresh customer through Host.SERVER, signs in, reaches the screen with open(), and then checks
 * the rows in the R.id.add list. The date-range dialog, the request-details dialog and the server
 * failures are checked the same way. The service tests depend on Host.signIn having started
 * exampleservice, which startedService() then creates and starts. The polling tests sleep the real
 * thread because the service's poll delay runs on the clock.
 */
package com.syterio.DoorNarizCustomer;

import static com.syterio.DoorNarizCustomer.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Customers;
import server.Notifications;
import server.Requests;
import util.StringCodec;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Test
    public void theMessagesOfTheLast15DaysAreListedAndARowOpensAndClosesOnTap() {
        // Every test makes its own customer, so the message list Host.SERVER keeps for that id
        // begins empty.
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Notifications.Message driver = new Notifications.Message("راننده در راه است", Host.daysAgo(0));
        driver.dn = "حسن";
        driver.pt = "10:30";
        driver.cr = "1001";
        // Messages are added to the server's live list for this customer, so the screen later
        // reads them from there.
        List<Notifications.Message> messages = Host.SERVER.notifications.of(customer.id);
        messages.add(driver);
        messages.add(new Notifications.Message("خوش آمدید", Host.daysAgo(15)));
        // Fifteen days ago is still inside the default window and sixteen is not, so only the
        // first two of these three messages become rows.
        messages.add(new Notifications.Message("قدیمی", Host.daysAgo(16)));

        LinearLayout rows = open(customer).findViewById(R.id.add);
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("راننده در راه است", text(row, R.id.TextView03));
        // Each detail field is written as "label :value" followed by a newline and in a fixed
        // order. A message with no dn, pt or cr set shows only its date line, as row 1 does.
        assertEquals("نام راننده :حسن\nتاریخ :" + Host.daysAgo(0) + "\nزمان :10:30\nکدرهگیری :1001\n", text(row, R.id.detailes));
        assertEquals("تاریخ :" + Host.daysAgo(15) + "\n", text(rows.getChildAt(1), R.id.detailes));
        // The first tap on img_drop shows lin_v and the second hides it again, so one icon toggles
        // the panel.
        row.findViewById(R.id.img_drop).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.lin_v).getVisibility());
        row.findViewById(R.id.img_drop).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.lin_v).getVisibility());
    }

    @Test
    public void theRangeDialogListsTheMessagesOfTheChosenDays() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        List<Notifications.Message> messages = Host.SERVER.notifications.of(customer.id);
        messages.add(new Notifications.Message("چهل روز پیش", Host.daysAgo(40)));
        messages.add(new Notifications.Message("سی روز پیش", Host.daysAgo(30)));
        // The messages sit at 40, 30 and 1 days ago, and only yesterday's falls inside the default
        // fifteen days.
        messages.add(new Notifications.Message("دیروز", Host.daysAgo(1)));

        message screen = open(customer);
        LinearLayout rows = screen.findViewById(R.id.add);
        AlertDialog range = openRange(screen);
        Host.pickDate(range.findViewById(R.id.btn_archiv_startsate), Host.daysAgo(35));
        Host.pickDate(range.findViewById(R.id.btn_archiv_endsate), Host.daysAgo(25));
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The range list arrives from the server after the dialog closes, so the test waits for
        // rows before counting.
        Host.await(() -> rows.getChildCount() > 0);
        // The range from 35 to 25 days ago holds only the 30-day message. Both the 40-day message
        // and yesterday's message are left out.
        assertEquals(1, rows.getChildCount());
        assertEquals("سی روز پیش", text(rows.getChildAt(0), R.id.TextView03));
    }

    @Test
    public void aRequestsMessageShowsItsItemsWithTheConfirmedOnesInTheTotalsAndOneWithoutHasNoIcon() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = Host.request(customer, "1", Host.daysAgo(1));
        // Only this item is confirmed, and confirm holds the encoded form of "1".
        Host.item(request, "p11", "آهن", 3, 1000).confirm = StringCodec.encode("1");
        Host.item(request, "p13", "مس", 2, 500);
        // an item the server holds no confirm flag for counts as not confirmed
        Host.item(request, "p21", "کارتن", 4, 200).confirm = null;
        Notifications.Message linked = new Notifications.Message("درخواست شما هماهنگ شد", Host.daysAgo(1));
        linked.rid = request.id;
        List<Notifications.Message> messages = Host.SERVER.notifications.of(customer.id);
        messages.add(linked);
        messages.add(new Notifications.Message("خوش آمدید", Host.daysAgo(1)));

        LinearLayout rows = open(customer).findViewById(R.id.add);
        // Row 1 is a message with no rid, and it gets no info icon.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.info).getVisibility());
        View info = rows.getChildAt(0).findViewById(R.id.info);
        assertEquals(View.VISIBLE, info.getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        info.performClick();
        // The details are fetched from the server, so the test waits until a dialog newer than the
        // one captured before the tap appears.
        Host.await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog details = ShadowDialog.getLatestDialog();
        // All three items appear as rows. The totals count only the confirmed p11: 3 × 1000 gives
        // 3,000, and its weight gives 3.
        assertEquals(3, ((LinearLayout) details.findViewById(R.id.lin_frist_vasl)).getChildCount());
        assertEquals("3,000", ((TextView) details.findViewById(R.id.txt_firstcondetion_fitotal)).getText().toString());
        assertEquals("3", ((TextView) details.findViewById(R.id.txt_firstcondetion_vazntotal)).getText().toString());
    }

    @Test
    public void aListTheServerFailsLetsGoOfItsProgressDialog() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        // Inside this block fndnotifications answers 500, which covers the list the screen loads
        // on opening and the range list as well.
        Host.failing("fndnotifications", 500, () -> {
            // open waits for the list's progress dialog to close
            AlertDialog range = openRange(open(customer));
            Host.pickDate(range.findViewById(R.id.btn_archiv_startsate), Host.daysAgo(35));
            Host.pickDate(range.findViewById(R.id.btn_archiv_endsate), Host.daysAgo(25));
            Host.press(range, AlertDialog.BUTTON_POSITIVE);
            Dialog loading = ShadowDialog.getLatestDialog();
            // The range list fails too, and its progress dialog must still close, or this wait
            // never ends.
            Host.await(() -> !loading.isShowing());
        });
    }

    @Test
    public void aMessagesItemsTheServerFailsOpenNothingInBothLists() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Notifications.Message linked = new Notifications.Message("درخواست شما هماهنگ شد", Host.daysAgo(1));
        linked.rid = Host.request(customer, "1", Host.daysAgo(1)).id;
        Host.SERVER.notifications.of(customer.id).add(linked);

        // The message is linked through rid to a real request, so its row shows the info icon.
        message screen = open(customer);
        LinearLayout rows = screen.findViewById(R.id.add);
        // Failing items are checked once on the first list and again after the range list, because
        // the rows come from two separate loads.
        failingItems(rows);
        AlertDialog range = openRange(screen);
        Host.pickDate(range.findViewById(R.id.btn_archiv_startsate), Host.daysAgo(5));
        Host.pickDate(range.findViewById(R.id.btn_archiv_endsate), Host.daysAgo(0));
        Host.press(range, AlertDialog.BUTTON_POSITIVE);
        Host.await(() -> rows.getChildCount() > 0);
        failingItems(rows);
    }

    /** Taps the first row's info icon while the server fails its items: no dialog opens */
    private static void failingItems(LinearLayout rows) {
        Dialog before = ShadowDialog.getLatestDialog();
        Host.failing("fndrequestsdetailscustomers", 500, () -> {
            rows.getChildAt(0).findViewById(R.id.info).performClick();
            Host.awaitReplies();
        });
        // The same latest dialog means the failed details request opened no dialog at all.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewMessageBecomesANotificationWhoseTapOpensTheMessages() throws Exception {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Host.SERVER.notifications.of(customer.id).add(new Notifications.Message("راننده در راه است", Host.daysAgo(0)));
        // Signing in opens Main_one, and Main_one starts exampleservice. startedService picks up
        // that start intent.
        Host.signIn(customer, "secret");
        startedService();
        NotificationManager manager = notifications();
        // The service posts its notification from a poll, so the test waits for the manager to
        // hold one.
        Host.await(() -> shadowOf(manager).size() > 0);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's channel must exist in the manager, or newer Android versions would
        // not show it.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("راننده در راه است", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent starts an activity. That intent is then used to build the
        // messages screen, so the tap is followed all the way to the list.
        notification.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        message screen = Robolectric.buildActivity(message.class, tapped).setup().get();
        LinearLayout rows = screen.findViewById(R.id.add);
        Host.await(() -> rows.getChildCount() > 0);
        assertEquals("راننده در راه است", text(rows.getChildAt(0), R.id.TextView03));
    }

    @Test
    public void fifteenDaysBackIsTheRealPersianDate() {
        // Month 4 has 31 days, so 1402/5/15 minus 15 days lands on 1402/04/31.
        assertEquals("1402/04/31", new message().fifteenDaysBefore(1402, 5, 15));
        // Going back from 1402/1/10 takes 9 days to 1/1 and 6 more into month 12 of 1401, which
        // has 29 days. That gives 12/24.
        assertEquals("1401/12/24", new message().fifteenDaysBefore(1402, 1, 10));
    }

    @Test
    public void aRangeWithoutBothDatesListsNothing() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Host.SERVER.notifications.of(customer.id).add(new Notifications.Message("دیروز", Host.daysAgo(1)));

        message screen = open(customer);
        AlertDialog range = openRange(screen);
        Host.pickDate(range.findViewById(R.id.btn_archiv_startsate), Host.daysAgo(5));
        // Only the start date is picked, so the positive button refuses the range with a toast and
        // loads no list.
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("لطفا زمان شروع و پایان رو انتخاب کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.add)).getChildCount());
    }

    @Test
    public void eachMessageIsNotifiedOnceAndAServiceStartedAgainKeepsPolling() throws Exception {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        List<Notifications.Message> messages = Host.SERVER.notifications.of(customer.id);
        messages.add(new Notifications.Message("اول", Host.daysAgo(0)));
        messages.add(new Notifications.Message("دوم", Host.daysAgo(0)));
        Host.signIn(customer, "secret");
        ServiceController<exampleservice> service = startedService();
        NotificationManager manager = notifications();
        // The first poll leaves exactly one notification, the one for the first message.
        Host.await(() -> shadowOf(manager).size() == 1);
        // Main_one created again (as after an order) starts the running service again
        Robolectric.buildActivity(Main_one.class).setup();
        // The second start reaches the already created service with startId 2, as Android delivers
        // a repeated startService.
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        // the next poll is ten seconds after the first
        Thread.sleep(5000);
        // After the next poll there are two notifications in message order, so no message was
        // posted twice.
        Host.await(() -> shadowOf(manager).size() == 2);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals("اول", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("دوم", shown.get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aStoppedServicePollsNoMore() throws Exception {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Host.SERVER.notifications.of(customer.id).add(new Notifications.Message("راننده در راه است", Host.daysAgo(0)));
        Host.signIn(customer, "secret");
        // The service is destroyed right after its first start and before its first poll runs.
        startedService().destroy();
        // its first poll would have been a second after it was created
        Thread.sleep(3000);
        // Any tasks still queued on the main looper run first, so a late poll would show up in the
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications()).size());
    }

    /** The messages screen reached from the home screen's drawer, its list loaded */
    private static message open(Customers.Customer customer) {
        // The Main_one returned by signIn owns the drawer whose menu item leads to the messages
        // screen.
        Main_one home = Host.signIn(customer, "secret");
        ((NavigationView) home.findViewById(R.id.naigation_view)).getMenu().performIdentifierAction(R.id.menu_messag, 0);
        message screen = Host.next(home, message.class);
        // The progress dialog is the latest dialog right after the screen starts. Waiting for it
        // to close means the first list has loaded.
        Dialog loading = ShadowDialog.getLatestDialog();
        Host.await(() -> !loading.isShowing());
        return screen;
    }

    /** The service Main_one started, created and started as Android does */
    private static ServiceController<exampleservice> startedService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(exampleservice.class.getName(), started.getComponent().getClassName());
        // create and then startCommand with startId 1 copy a first start. The controller is
        // returned so tests can start the service again or destroy it.
        return Robolectric.buildService(exampleservice.class, started).create().startCommand(0, 1);
    }

    private static NotificationManager notifications() {
        Application app = RuntimeEnvironment.getApplication();
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static AlertDialog openRange(message screen) {
        // The floating button opens the date-range dialog, which becomes the latest AlertDialog.
        screen.findViewById(R.id.fab_condition_addsefaresh).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
