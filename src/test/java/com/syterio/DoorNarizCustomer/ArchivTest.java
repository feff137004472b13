/*
 * Drives the archive screen (Archiv) the way a signed-in customer reaches it, through the home
 * screen's drawer. It runs against the server replacement in Host, whose requests, items and
 * accounts each test sets up before opening. The helpers at the bottom find a request's card by
 * matching its shown code against the decoded cr. They also open the filter and item dialogs, and
 * wait through Host.await for work the screen finishes on the main looper, so most assertions
 * follow a wait rather than the click itself. The tests cover the fifteen-day default window, card
 * order, the filter, item add, edit and delete on status "0" cards, accepting status "3" requests,
 * the driver info dialog, and progress dialogs closing when an endpoint fails.
 */
package com.syterio.DoorNarizCustomer;

import static com.syterio.DoorNarizCustomer.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Catalogue;
import server.Customers;
import server.Requests;
import util.StringCodec;

@RunWith(RobolectricTestRunner.class)
public class ArchivTest {
    @Test
    public void openingListsTheRequestsOfEveryStatusFromFifteenDaysAgo() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        // Three requests at 0, 15 and 16 days back. The window reaches exactly fifteen days, so
        // the status "5" one from 16 days back is left off and only two cards are listed.
        Requests.Request today = Host.request(customer, "0", Host.daysAgo(0));
        Requests.Request first = Host.request(customer, "2", Host.daysAgo(15));
        Host.request(customer, "5", Host.daysAgo(16));
        Archiv archiv = open(customer);
        assertEquals("درحال بررسی", text(card(archiv, today), R.id.txt_firstcondetion_condtion));
        assertEquals("رد شده", text(card(archiv, first), R.id.txt_firstcondetion_condtion));
        // The date line joins the request's date and the 10:30 time that every Host request
        // carries unless pt is set.
        assertEquals(Host.daysAgo(15) + "\n10:30", text(card(archiv, first), R.id.txt_firstcondetion_date));
        assertEquals(2, ((LinearLayout) archiv.findViewById(R.id.linear_listview)).getChildCount());
    }

    @Test
    public void theCardsShowTheLatestPickUpFirst() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request early = Host.request(customer, "2", Host.daysAgo(3));
        Requests.Request late = Host.request(customer, "2", Host.daysAgo(1));
        // early and afternoon share a date, and afternoon's pt is moved to 14:00, so the hour
        // decides between them. The order is late (1 day back), then afternoon, then early.
        Requests.Request afternoon = Host.request(customer, "2", Host.daysAgo(3));
        afternoon.pt = StringCodec.encode("14:00");
        LinearLayout list = open(customer).findViewById(R.id.linear_listview);
        String shown = "";
        // Each card's shown code is collected in list order, so one assertion checks the whole
        // order.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown += text(list.getChildAt(i), R.id.txt_firstcondetion_codeorder) + " ";
        }
        assertEquals(StringCodec.decode(late.cr) + " " + StringCodec.decode(afternoon.cr) + " " + StringCodec.decode(early.cr) + " ", shown);
    }

    @Test
    public void theFilterShowsTheRequestsOfItsRangeAndStatus() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        // Only this request is both status "3" and inside 1400/02/01 to 1400/02/31. The status "1"
        // one fails the status and the 1400/03/01 one fails the range, so one card remains.
        Requests.Request wanted = Host.request(customer, "3", "1400/02/10");
        Host.request(customer, "1", "1400/02/10");
        Host.request(customer, "3", "1400/03/01");
        Archiv archiv = open(customer);
        // Spinner position 3 selects status "3", as the label asserted next shows.
        filter(archiv, 3, "1400/02/01", "1400/02/31");
        assertEquals("تایید راننده", text(card(archiv, wanted), R.id.txt_firstcondetion_condtion));
        assertEquals(1, ((LinearLayout) archiv.findViewById(R.id.linear_listview)).getChildCount());
    }

    @Test
    public void theFilterNeedsBothDatesAndItsLastEntryTakesEveryStatus() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Host.request(customer, "1", "1400/02/10");
        Host.request(customer, "4", "1400/02/11");
        Archiv archiv = open(customer);
        // With no end date picked the filter is not applied, and the toast asks for both a start
        // and an end.
        filter(archiv, 6, "1400/02/01", null);
        Host.await(() -> "لطفا زمان شروع و پایان رو انتخاب کنید".equals(ShadowToast.getTextOfLatestToast()));
        // Position 6, the spinner's last entry, lets both status "1" and status "4" through, so
        // two cards show once the reply is in.
        filter(archiv, 6, "1400/02/01", "1400/02/31");
        LinearLayout list = archiv.findViewById(R.id.linear_listview);
        Host.await(() -> list.getChildCount() == 2);
    }

    @Test
    public void fifteenDaysBackIsARealPersianDateAcrossMonthAndYearEnds() {
        Archiv archiv = new Archiv();
        // toDateString gives the date fifteen days before the given year, month and day. From
        // 1402/01/10, nine days reach 1402/01/01 and six more cross into month 12 of 1401, which
        // has 29 days, ending at 1401/12/24.
        assertEquals("1401/12/24", archiv.toDateString(1402, 1, 10));
        // From 1402/07/05, four days reach 1402/07/01, one more reaches 1402/06/31 and the last
        // ten reach 1402/06/21.
        assertEquals("1402/06/21", archiv.toDateString(1402, 7, 5));
    }

    @Test
    public void aStatusZeroCardsItemRowsDeleteAndEditTheirOwnItems() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = Host.request(customer, "0", Host.daysAgo(1));
        // Rows in order: p23 with weight -1 and price 0, p11 at 10 kg and 5000, p13 with both -1.
        // Only p11's 10 kg counts towards the weight total.
        Host.item(request, "p23", "روزنامه", -1, 0);
        Host.item(request, "p11", "آهن", 10, 5000);
        Host.item(request, "p13", "مس", -1, -1);
        Archiv archiv = open(customer);
        View card = card(archiv, request);
        // A status "0" card fetches its rows on open, without its toggle being tapped.
        Host.await(() -> rows(card).getChildCount() == 3);
        assertEquals("10", text(card, R.id.txt_firstcondetion_vazntotal));

        // an item of unknown weight is in neither total: one goes, the other gets a weight
        itemDialog(card, 0, AlertDialog.BUTTON_NEGATIVE);
        Host.await(() -> rows(card).getChildCount() == 2);
        assertEquals("10", text(card, R.id.txt_firstcondetion_vazntotal));
        // the rows below moved up, and each still acts on its own item
        itemDialog(card, 0, AlertDialog.BUTTON_NEGATIVE);
        Host.await(() -> rows(card).getChildCount() == 1);
        // After two deletes at row 0 the server's details hold only p13, and the single row left
        // names the same item.
        assertEquals("مس", StringCodec.decode(request.details.get(0).pname));
        assertEquals("مس", text(rows(card).getChildAt(0), R.id.txt_secondcodition_namekala));
        // With p11 gone the price total falls to 0, because p13's -1 price is not added.
        assertEquals("0", text(card, R.id.txt_firstcondetion_fitotal));

        // Editing p13: clicking ck clears the unknown-weight box so the weight field takes 5. The
        // 5 then becomes both the item's n and the weight total.
        AlertDialog edit = itemDialog(card, 0, AlertDialog.BUTTON_POSITIVE);
        edit.findViewById(R.id.ck).performClick();
        ((EditText) edit.findViewById(R.id.edtxt_addsefaresh_vazn)).setText("5");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> "5".equals(StringCodec.decode(request.details.get(0).n)));
        Host.await(() -> "5".equals(text(card, R.id.txt_firstcondetion_vazntotal)));
    }

    @Test
    public void anItemIsAddedToAStatusZeroCardWithItsWeightsBandUnlessItIsAlreadyThere() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = Host.request(customer, "0", Host.daysAgo(1));
        Host.item(request, "p11", "آهن", 10, 5000);
        Archiv archiv = open(customer);
        View first = card(archiv, request);
        Host.await(() -> rows(first).getChildCount() == 1);

        // p11 at 20 kg is already on the request, so the add is refused with the already-entered
        // message and nothing is stored.
        fill(opened(first.findViewById(R.id.btn_firstcondition_add)), 0, 0, "20").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("این کالا قبلا وارد شده است"));
        // 55 kg is in the item's next band, whose pid it goes out with
        fill(opened(first.findViewById(R.id.btn_firstcondition_add)), 0, 0, "55").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> request.details.size() == 2);
        // The new detail goes to the end of details, at index 1, with the band's pid p12 and its
        // price 6000.
        assertEquals("p12", StringCodec.decode(request.details.get(1).pid));
        assertEquals("6000", StringCodec.decode(request.details.get(1).p));
        // The card is looked up anew rather than through first, since the list may have been
        // rebuilt after the add.
        Host.await(() -> rows(card(archiv, request)).getChildCount() == 2);

        // once the item is edited into another one, it may be added again
        View card = card(archiv, request);
        AlertDialog edit = itemDialog(card, 0, AlertDialog.BUTTON_POSITIVE);
        // Type position 0, item position 1 is the item whose pname the next assertion checks, so
        // row 0 stops being p11.
        fill(edit, 0, 1, "30").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> "باموفقیت ویرایش شد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("مس", StringCodec.decode(request.details.get(0).pname));
        fill(opened(card.findViewById(R.id.btn_firstcondition_add)), 0, 0, "20").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> request.details.size() == 3);
        // The re-added p11 at 20 kg gets pf 20 × 5000 = 100000, at the first band's price.
        assertEquals("p11", StringCodec.decode(request.details.get(2).pid));
        assertEquals("100000", StringCodec.decode(request.details.get(2).pf));
    }

    @Test
    public void aStatusZeroRequestIsEditedAndDeletedAfterConfirming() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = Host.request(customer, "0", Host.daysAgo(1));
        Host.item(request, "p11", "آهن", 10, 5000);
        Archiv archiv = open(customer);
        LinearLayout list = archiv.findViewById(R.id.linear_listview);
        View before = card(archiv, request);
        AlertDialog edit = opened(before.findViewById(R.id.btn_firstcondition_edit));
        Spinner time = edit.findViewById(R.id.edtxt_tabone_time);
        // The time spinner starts on the request's own 10-12, and position 3 is stored as 14-16.
        Host.await(() -> "10-12".equals(time.getSelectedItem()));
        time.setSelection(3);
        ((EditText) edit.findViewById(R.id.edtxt_tabone_adres)).setText("شیراز خیابان زند");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving the edit rebuilds the list, so the wait is for one card that is not the old view.
        Host.await(() -> list.getChildCount() == 1 && list.getChildAt(0) != before);
        assertEquals("شیراز خیابان زند", StringCodec.decode(request.pa));
        assertEquals("14-16", StringCodec.decode(request.ppt));

        // Delete only asks at first; the dialog's positive button removes the request from the
        // server and its card from the list.
        card(archiv, request).findViewById(R.id.btn_firstcondition_delet).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> !Host.SERVER.requests.all.contains(request) && list.getChildCount() == 0);
    }

    @Test
    public void anArchiveCardShowsItsItemsAndADriverConfirmedRequestIsAccepted() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = Host.request(customer, "3", Host.daysAgo(2));
        // Only p11 has confirm set to "1"; p21 stays unconfirmed.
        Host.item(request, "p11", "آهن", 10, 5000).confirm = StringCodec.encode("1");
        Host.item(request, "p21", "کارتن", 20, 2000);
        Archiv archiv = open(customer);
        View card = card(archiv, request);
        // In the archive a non-"0" card fetches its rows when its toggle is tapped, so the rows
        // are awaited after the tap.
        card.findViewById(R.id.img_fristcondition_falsh).performClick();
        Host.await(() -> rows(card).getChildCount() == 2);
        assertEquals(R.drawable.ic_thumb_up_black_24dp, icon(rows(card).getChildAt(0)));
        assertEquals(R.drawable.ic_thumb_down_black_24dp, icon(rows(card).getChildAt(1)));
        // The totals count only the confirmed item: 10 kg and 10 × 5000 = 50,000. p21's 20 kg at
        // 2000 is left out.
        assertEquals("10", text(card, R.id.txt_firstcondetion_vazntotal));
        assertEquals("50,000", text(card, R.id.txt_firstcondetion_fitotal));

        // Accept asks through a SweetAlert dialog. Its confirm button sends the request, which
        // then holds e "5" and shows the matching label once the card is found again.
        card.findViewById(R.id.btn_acsept).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Host.await(() -> "5".equals(StringCodec.decode(request.e)));
        Host.await(() -> "تایید مشتری".equals(text(card(archiv, request), R.id.txt_firstcondetion_condtion)));
    }

    @Test
    public void anArchiveCardTotalsItsItemsOnceHoweverOftenItIsOpened() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        // A status "1" card with p11 at 10 kg and p13 unknown. The right totals are 10 and 50,000
        // on every opening, never added onto those of an earlier opening.
        Requests.Request request = Host.request(customer, "1", Host.daysAgo(2));
        Host.item(request, "p11", "آهن", 10, 5000);
        Host.item(request, "p13", "مس", -1, -1);
        Archiv archiv = open(customer);
        View card = card(archiv, request);
        View toggle = card.findViewById(R.id.img_fristcondition_falsh);
        // Two open-close rounds. Each ends with a second tap, so the next round opens the card
        // afresh.
        for (int opening = 0; opening < 2; opening++) {
            toggle.performClick();
            Host.await(() -> rows(card).getChildCount() == 2 && "50,000".equals(text(card, R.id.txt_firstcondetion_fitotal)));
            assertEquals("10", text(card, R.id.txt_firstcondetion_vazntotal));
            toggle.performClick();
        }
    }

    @Test
    public void aCoordinatedRequestsInfoShowsTheDriverAndDialsHim() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = Host.request(customer, "1", Host.daysAgo(2));
        // Driver name, mobile, agreed date and time, picture and a four-part plate are set on the
        // server's request before the screen reads it.
        request.dn = StringCodec.encode("رضا کریمی");
        request.dm = StringCodec.encode("09127654321");
        request.apd = StringCodec.encode("1405/01/20");
        request.apt = StringCodec.encode("14-16");
        request.picture = Catalogue.PICTURE;
        request.plate = new String[]{"12", "ب", "345", "67"};
        Archiv archiv = open(customer);
        AlertDialog info = opened(card(archiv, request).findViewById(R.id.btn_firstcondition_info));
        // The name and address come from the customer Host made. The suggested date and time are
        // the request's own date and the default 10-12.
        assertEquals("نام درخواست کننده :  علی رضایی", text(info, R.id.txtnamecustomer));
        assertEquals("آدرس :  تهران خیابان آزادی", text(info, R.id.txtadresscustomer));
        assertEquals("نام راننده :  رضا کریمی", text(info, R.id.txtnamedriver));
        assertEquals("موبایل راننده :  09127654321", text(info, R.id.txtmobiledriver));
        assertEquals("تاریخ پیشنهادی :  " + Host.daysAgo(2), text(info, R.id.txtdatepishnehad));
        assertEquals("زمان پیشنهادی :  10-12", text(info, R.id.txttimepishnehad));
        assertEquals("تاریخ هماهنگ :  1405/01/20", text(info, R.id.txtdatehmahang));
        assertEquals("زمان هماهنگ :  14-16", text(info, R.id.txttimehmahang));
        // The plate is awaited through its letter part before its number parts are compared.
        Host.await(() -> "ب".equals(text(info, R.id.txt_p_harf)));
        // The left, three-digit and right parts hold the plate array's first, third and fourth
        // entries.
        assertEquals("12 345 67", text(info, R.id.txt_p_left) + " " + text(info, R.id.txt_p_3num) + " " + text(info, R.id.txt_p_rigt));

        ImageView picture = info.findViewById(R.id.imgdriver);
        // The picture arrives after the dialog opens. Once it has a drawable and a click listener,
        // tapping it opens the image in its own dialog.
        Host.await(() -> picture.getDrawable() != null && picture.hasOnClickListeners());
        picture.performClick();
        assertNotNull(((ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_dialog)).getDrawable());

        info.findViewById(R.id.btncall).performClick();
        // The call button starts an ACTION_DIAL intent with the driver's mobile as a tel: URI,
        // which Robolectric records instead of launching.
        Intent dial = shadowOf(archiv).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09127654321", dial.getDataString());
    }

    @Test
    public void theArchiveItsFilterAndItsReloadCloseTheirProgressDialogWhenTheServerFails() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = Host.request(customer, "3", Host.daysAgo(2));
        // One sign-in, so that the same home screen opens the archive twice.
        Main_one home = Host.signIn(customer, "secret");
        // While the list endpoint answers 500, open must still see the loading dialog close, or
        // its wait never ends.
        Host.failing("archiverequestscustomers", 500, () -> open(home));
        // A second open, with the server answering normally, gives a card to accept.
        Archiv archiv = open(home);
        View card = card(archiv, request);
        Host.failing("archiverequestscustomers", 500, () -> {
            filter(archiv, 6, "1400/02/01", "1400/02/31");
            // The filter's progress dialog must close despite the 500 reply.
            Host.await(() -> !Host.progress().isShowing());
            // an accepted request reloads the list
            Dialog filtered = Host.progress();
            card.findViewById(R.id.btn_acsept).performClick();
            ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            // Accepting goes through, but the list reload after it hits the failing endpoint. A
            // new progress dialog must appear and then close.
            Host.await(() -> Host.progress() != filtered && !Host.progress().isShowing());
        });
    }

    @Test
    public void aCardWhoseItemsTheServerFailsStaysEmpty() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        // The status "0" card fetches its items on open and the status "1" card on its toggle, so
        // both fetch paths run while the items endpoint fails.
        Requests.Request open = Host.request(customer, "0", Host.daysAgo(1));
        Host.item(open, "p11", "آهن", 10, 5000);
        Requests.Request archived = Host.request(customer, "1", Host.daysAgo(2));
        Host.item(archived, "p11", "آهن", 10, 5000);
        Host.failing("fndrequestsdetailscustomers", 500, () -> {
            Archiv archiv = open(customer);
            // awaitReplies lets the failing replies arrive before the row counts are read.
            Host.awaitReplies();
            card(archiv, archived).findViewById(R.id.img_fristcondition_falsh).performClick();
            Host.awaitReplies();
            // Neither card shows a row after the failure.
            assertEquals(0, rows(card(archiv, open)).getChildCount());
            assertEquals(0, rows(card(archiv, archived)).getChildCount());
        });
    }

    @Test
    public void aStatusZeroCardsPricesOrEditTheServerFailsCloseTheirProgressDialogsAndSaySo() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = Host.request(customer, "0", Host.daysAgo(1));
        Host.item(request, "p11", "آهن", 10, 5000);
        View card = card(open(customer), request);
        // Opening the add dialog fetches prices. With that endpoint failing, its progress dialog
        // must close with the connection-error message.
        Host.failsAndSays("prices", "خطا در برقراری ارتباط", () -> opened(card.findViewById(R.id.btn_firstcondition_add)));
        Host.failsAndSays("updaterequestscustomers", "خطا در برقراری ارتباط", () -> {
            AlertDialog edit = opened(card.findViewById(R.id.btn_firstcondition_edit));
            // The form is sent only once its time spinner holds the request's 10-12, so the update
            // call is the one that fails.
            Host.await(() -> "10-12".equals(((Spinner) edit.findViewById(R.id.edtxt_tabone_time)).getSelectedItem()));
            edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
    }

    @Test
    public void aWeightPastAWholeNumbersRangeIsNotSentAndSaysSo() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = Host.request(customer, "0", Host.daysAgo(1));
        Host.item(request, "p11", "آهن", 10, 5000);
        View card = card(open(customer), request);
        Host.await(() -> rows(card).getChildCount() == 1);
        // the weight field takes digits alone: a weight past the int range is what fails to read
        fill(itemDialog(card, 0, AlertDialog.BUTTON_POSITIVE), 0, 0, "3000000000").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> "خطا در انجام عملیات".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // The same weight through the add dialog. 3,000,000,000 is past Integer.MAX_VALUE
        // (2,147,483,647), so this path also stops with the error message.
        fill(opened(card.findViewById(R.id.btn_firstcondition_add)), 0, 1, "3000000000").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> "خطا در انجام عملیات".equals(ShadowToast.getTextOfLatestToast()));
        // The edit left p11's n at 10 and the add stored nothing, so only one detail remains.
        assertEquals("10", StringCodec.decode(request.details.get(0).n));
        assertEquals(1, request.details.size());
    }

    @Test
    public void acceptingARequestTheServerOrTheNetworkFailsClosesItsProgressDialogAndSaysSo() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = Host.request(customer, "3", Host.daysAgo(2));
        Archiv archiv = open(customer);
        View card = card(archiv, request);
        // Status 500 and status 0 both give the accept-failure message, and the progress dialog
        // closes each time.
        for (int status : new int[] {500, 0}) {
            Host.failing("confirmrequestscustomers", status, () -> accept(card, "خطا در تایید "));
        }
        // With no active network info the accept gives the check-your-connection message instead.
        shadowOf((ConnectivityManager) archiv.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        accept(card, "اتصال خود را بررسی کنید");
        // None of the three attempts moved e from "3".
        assertEquals("3", StringCodec.decode(request.e));
    }

    // signs in and opens the archive from the home screen's drawer, as a customer does
    private static Archiv open(Customers.Customer customer) {
        return open(Host.signIn(customer, "secret"));
    }

    private static Archiv open(Main_one home) {
        ((NavigationView) home.findViewById(R.id.naigation_view)).getMenu().performIdentifierAction(R.id.menu_darkhast, 0);
        Archiv archiv = Host.next(home, Archiv.class);
        // The latest dialog right after the start is the list's loading dialog. Its closing means
        // the first reply was handled, whether it succeeded or failed.
        Dialog loading = ShadowDialog.getLatestDialog();
        Host.await(() -> !loading.isShowing());
        return archiv;
    }

    // the filter dialog with a status position and the dates picked (none for null)
    private static void filter(Archiv archiv, int status, String from, String to) {
        AlertDialog filter = opened(archiv.findViewById(R.id.fab_condition_addsefaresh));
        ((Spinner) filter.findViewById(R.id.spi_archiv_dialogcondition)).setSelection(status);
        // A null date is left unpicked, so the screen's check for a missing date can be reached.
        if (from != null) {
            Host.pickDate(filter.findViewById(R.id.btn_archiv_startsate), from);
        }
        if (to != null) {
            Host.pickDate(filter.findViewById(R.id.btn_archiv_endsate), to);
        }
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    // opens an item row's options and takes edit (positive) or delete (negative)
    private static AlertDialog itemDialog(View card, int row, int which) {
        rows(card).getChildAt(row).findViewById(R.id.btn_secondcodition_show).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        Host.await(() -> true); // a dialog button's listener runs on the main looper
        // After edit, the latest alert dialog is the item form the caller goes on to fill.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog opened(View button) {
        // Returns whichever AlertDialog opened last, so it is only meaningful for buttons that
        // open one.
        button.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // fills the item form (of the add button or an item's edit) once the prices are in
    private static AlertDialog fill(AlertDialog form, int type, int item, String weight) {
        ProgressBar loading = form.findViewById(R.id.prog_addsefares_);
        // The progress bar turns GONE once the prices are in; setting spinner positions before
        // then would find the spinners unfilled.
        Host.await(() -> loading.getVisibility() == View.GONE);
        ((Spinner) form.findViewById(R.id.spi_addsefaresh_Tkala)).setSelection(type);
        ((Spinner) form.findViewById(R.id.spi_addsefaresh_kala)).setSelection(item);
        ((EditText) form.findViewById(R.id.edtxt_addsefaresh_vazn)).setText(weight);
        return form;
    }

    private static View card(Archiv archiv, Requests.Request request) {
        LinearLayout list = archiv.findViewById(R.id.linear_listview);
        // A one-element array lets the lambda hand the match back.
        View[] card = new View[1];
        Host.await(() -> {
            // Cards are matched by their shown code against the decoded cr. The search repeats
            // until a card appears, so it also waits out a reload.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), R.id.txt_firstcondetion_codeorder).equals(StringCodec.decode(request.cr))) {
                    card[0] = list.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        return card[0];
    }

    // accepts the card's request, and waits for the message and for the progress dialog to close
    private static void accept(View card, String message) {
        card.findViewById(R.id.btn_acsept).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Host.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        // Taken after the toast, so this is the accept's own progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        Host.await(() -> !progress.isShowing());
        // The toast is cleared so the next call's wait cannot match this message.
        ShadowToast.reset();
    }



    private static LinearLayout rows(View card) {
        return card.findViewById(R.id.lin_frist_vasl);
    }

    private static int icon(View row) {
        // The drawable resource id of the row's confirmation icon, either thumb up or thumb down.
        return shadowOf(((ImageView) row.findViewById(R.id.txt_secondcodition_con)).getDrawable()).getCreatedFromResId();
    }
}
