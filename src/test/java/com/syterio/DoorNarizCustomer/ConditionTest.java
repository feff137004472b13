/*
 * Drives the current-requests screen Condition against requests put on Host's server, checking
 * what each card shows and what its buttons do. open signs in, taps the explore tile and waits for
 * the list's loading dialog to close. Cards are then read by index from listLayout, latest pick-up
 * first. Totals are checked as the rows' weight and price sums, which leave out an unknown weight
 * (-1) and a negotiable price. Item dialogs are driven through their two spinners, waiting on the
 * screen's selectedItemText and selectedSpinnerText, so a pick counts only once the screen has
 * taken it.
 */
package com.syterio.DoorNarizCustomer;

import static com.syterio.DoorNarizCustomer.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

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

/**
 * Current requests (Condition), reached from the start: sign in, the home screen's explore tile.
 * The requests are the company's: a test puts them on the server replacement as it holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionTest {
    /** An open request of the customer's, asked for on 1403/05/12 */
    private static Requests.Request request(Customers.Customer customer, String status) {
        // All share this date; a test that needs another order sets pt or calls Host.request with
        // its own date.
        return Host.request(customer, status, "1403/05/12");
    }

    private static Requests.Detail iron(Requests.Request request, long n) {
        // p11 at 5000 a kg, so 20 kg totals 100,000; 60 kg moves into the next band at 6000.
        return Host.item(request, "p11", "آهن", n, 5000);
    }

    private static Requests.Detail carton(Requests.Request request, long n) {
        // p22 at 2500 a kg, so 150 kg totals 375,000.
        return Host.item(request, "p22", "کارتن", n, 2500);
    }

    /** Signs in, taps the explore tile and waits until the cards and their items are shown */
    private static Condition open(Customers.Customer customer) {
        Main_one home = Host.signIn(customer, "secret");
        home.findViewById(R.id.btn_maineone_explor).performClick();
        Condition screen = Host.next(home, Condition.class);
        // The latest dialog right after the start is the list's loading dialog. Its closing means
        // the requests and items were handled, or their failure was.
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static View card(Condition screen, int i) {
        // Card i is listLayout's i-th child. Callers fetch it again after a reload, which may
        // replace it.
        return screen.listLayout.getChildAt(i);
    }

    private static ViewGroup rows(View card) {
        return card.findViewById(R.id.lin_frist_vasl);
    }

    /** Whether the list shows one card with this many item rows (it is rebuilt on a reload) */
    private static boolean oneCardWith(Condition screen, int rows) {
        // True only with exactly one card, so it also waits for a reload to finish rebuilding the
        // list.
        return screen.listLayout.getChildCount() == 1 && rows(card(screen, 0)).getChildCount() == rows;
    }

    private static String row(View card, int i) {
        View row = rows(card).getChildAt(i);
        // Name, weight, unit price and line price, space-joined as the row shows them, with
        // thousands commas.
        return text(row, R.id.txt_secondcodition_namekala) + " " + text(row, R.id.txt_secondcodition_vaznkala) + " "
                + text(row, R.id.txt_secondcodition_fi) + " " + text(row, R.id.txt_secondcodition_fitotal);
    }

    private static String totals(View card) {
        // Weight total, then price total: 170 and 475,000 for 20 kg of p11 and 150 kg of p22.
        return text(card, R.id.txt_firstcondetion_vazntotal) + " " + text(card, R.id.txt_firstcondetion_fitotal);
    }

    private static boolean shown(View card, int id) {
        return card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The add or edit dialog of an item, once its spinners are filled from the prices */
    private static AlertDialog itemDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The kala spinner gets its adapter once the prices reply fills it.
        Host.await(() -> ((Spinner) dialog.findViewById(R.id.spi_addsefaresh_kala)).getAdapter() != null);
        return dialog;
    }

    /** Adds an item of this type, title and weight to the first card through its add dialog */
    private static void addItem(Condition screen, String type, String title, String weight) {
        card(screen, 0).findViewById(R.id.btn_firstcondition_add).performClick();
        AlertDialog add = itemDialog();
        // Type first, then title, then weight; the positive button sends the add.
        choose(screen, add, type, title);
        ((TextView) add.findViewById(R.id.edtxt_addsefaresh_vazn)).setText(weight);
        Host.press(add, AlertDialog.BUTTON_POSITIVE);
    }

    /** Picks a product type and title in the item dialog, as a finger does */
    private static void choose(Condition screen, Dialog dialog, String type, String title) {
        Spinner types = dialog.findViewById(R.id.spi_addsefaresh_Tkala);
        // Selects the position the text holds in the adapter.
        types.setSelection(((ArrayAdapter<String>) types.getAdapter()).getPosition(type));
        // The title spinner is set only after the screen reports the type, and then the title is
        // awaited the same way.
        Host.await(() -> type.equals(screen.selectedItemText));
        Spinner titles = dialog.findViewById(R.id.spi_addsefaresh_kala);
        titles.setSelection(((ArrayAdapter<String>) titles.getAdapter()).getPosition(title));
        Host.await(() -> title.equals(screen.selectedSpinnerText));
    }

    /** Taps a row's options button and picks edit (positive) or delete (negative) */
    private static void rowOption(View card, int i, int button) {
        rows(card).getChildAt(i).findViewById(R.id.btn_secondcodition_show).performClick();
        // Positive opens the item form; negative deletes the row's item.
        Host.press(ShadowAlertDialog.getLatestAlertDialog(), button);
    }

    private static boolean opened(Condition screen, int i) {
        // lin_frist_jabeja is the card's opening part, visible only while the card is open.
        return shown(card(screen, i), R.id.lin_frist_jabeja);
    }

    private static String plain(String encoded) {
        return StringCodec.decode(encoded);
    }

    @Test
    public void theListShowsTheCustomersOpenRequestsOneCardEach() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request mine = request(customer, "0");
        iron(mine, 20);
        carton(mine, 150);
        // A status "5" request and another customer's status "0" request are both left out, so the
        // list holds the one card of this customer's open request.
        request(customer, "5");
        request(Host.customer("secret", "رضا", "احمدی"), "0");

        Condition screen = open(customer);
        assertEquals(1, screen.listLayout.getChildCount());
        View card = card(screen, 0);
        assertEquals("درحال بررسی", text(card, R.id.txt_firstcondetion_condtion));
        assertEquals(plain(mine.cr), text(card, R.id.txt_firstcondetion_codeorder));
        assertEquals("1403/05/12\n10:30", text(card, R.id.txt_firstcondetion_date));
        // 170 = 20 + 150 kg, and 475,000 = 20 × 5,000 + 150 × 2,500.
        assertEquals("170 475,000", totals(card));
    }

    @Test
    public void aCardOpensOnItsItemsWhoseTotalsAddUp() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = request(customer, "0");
        iron(request, 20);
        // p13 has weight and price -1, and p23 has price 0 at 10 kg.
        Host.item(request, "p13", "مس", -1, -1);
        Host.item(request, "p23", "روزنامه", 10, 0);
        carton(request, 150);

        View card = card(open(customer), 0);
        // Cards start closed, and the toggle opens them.
        assertFalse(shown(card, R.id.lin_frist_jabeja));
        card.findViewById(R.id.img_fristcondition_falsh).performClick();
        assertTrue(shown(card, R.id.lin_frist_jabeja));
        assertEquals("آهن 20 5,000 100,000", row(card, 0));
        // A weight or price of -1 shows as the unknown and negotiable texts, and a price of 0 as
        // the free text.
        assertEquals("مس نامعلوم توافقی توافقی", row(card, 1));
        assertEquals("روزنامه 10 رایگان رایگان", row(card, 2));
        assertEquals("کارتن 150 2,500 375,000", row(card, 3));
        // 180 = 20 + 10 + 150, leaving out p13's -1. The price total is 100,000 + 375,000; the 0
        // and -1 prices add nothing.
        assertEquals("180 475,000", totals(card));
    }

    @Test
    public void anItemAddedToANewRequestIsStoredAtItsBandsPriceAndShown() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = request(customer, "0");
        iron(request, 20);
        Condition screen = open(customer);

        // The type and title are picked by their texts, with carton at 150 kg.
        addItem(screen, "کاغذ", "کارتن", "150");

        Host.await(() -> oneCardWith(screen, 2));
        Requests.Detail added = request.details.get(1);
        // The new detail lands at index 1 with ptid "2", pid p22, price 2500 and pf 150 × 2500 =
        // 375000.
        assertEquals("2 کاغذ p22 کارتن 150 2500 375000", plain(added.ptid) + " " + plain(added.ptname) + " "
                + plain(added.pid) + " " + plain(added.pname) + " " + plain(added.n) + " " + plain(added.p) + " " + plain(added.pf));
        assertEquals("کارتن 150 2,500 375,000", row(card(screen, 0), 1));
        // After the add the totals are 20 + 150 kg and 100,000 + 375,000.
        assertEquals("170 475,000", totals(card(screen, 0)));
    }

    @Test
    public void anEditedItemIsStoredAndItsRowAndTheTotalsShowIt() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = request(customer, "0");
        Requests.Detail edited = iron(request, 20);
        carton(request, 150);
        Condition screen = open(customer);
        View card = card(screen, 0);

        rowOption(card, 0, AlertDialog.BUTTON_POSITIVE);
        AlertDialog edit = itemDialog();
        // The form is filled from the row's item: its title is selected and the weight field holds
        // 20.
        Host.await(() -> "آهن".equals(screen.selectedSpinnerText));
        TextView weight = edit.findViewById(R.id.edtxt_addsefaresh_vazn);
        assertEquals("20", weight.getText().toString());
        // 60 kg is past p11's first band, so the stored price becomes 6000 and pf 60 × 6000 =
        // 360000, while pid stays p11.
        weight.setText("60");
        Host.press(edit, AlertDialog.BUTTON_POSITIVE);

        Host.await(() -> "60".equals(plain(edited.n)));
        assertEquals("p11 آهن 6000 360000", plain(edited.pid) + " " + plain(edited.pname) + " " + plain(edited.p) + " " + plain(edited.pf));
        Host.await(() -> "آهن 60 6,000 360,000".equals(row(card, 0)));
        // 210 = 60 + 150, and 735,000 = 360,000 + 375,000.
        assertEquals("210 735,000", totals(card));
    }

    // a row whose index moved on still deletes its own item
    @Test
    public void aDeletedItemLeavesTheRowAndTheTotalsAndTheLastOneReloads() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = request(customer, "0");
        iron(request, 20);
        carton(request, 150);
        Condition screen = open(customer);
        View card = card(screen, 0);

        // Deleting row 0 leaves carton as the only row, now at index 0, and as details[0] on the
        // server.
        rowOption(card, 0, AlertDialog.BUTTON_NEGATIVE);
        Host.await(() -> rows(card).getChildCount() == 1);
        assertEquals("کارتن 150 2,500 375,000", row(card, 0));
        assertEquals("150 375,000", totals(card));
        assertEquals("کارتن", plain(request.details.get(0).pname));

        // Deleting the last item empties details and the card is rebuilt with no rows, so the wait
        // is for a different card object.
        rowOption(card, 0, AlertDialog.BUTTON_NEGATIVE);
        Host.await(() -> request.details.isEmpty() && oneCardWith(screen, 0) && card(screen, 0) != card);
    }

    @Test
    public void aNewRequestIsEditedFromItsOwnValues() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = request(customer, "0");
        Condition screen = open(customer);

        card(screen, 0).findViewById(R.id.btn_firstcondition_edit).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner hours = edit.findViewById(R.id.edtxt_tabone_time);
        // The form is filled from the request once its time spinner shows the request's 10-12.
        Host.await(() -> "10-12".equals(hours.getSelectedItem()));
        // Name, mobile, address and date, as the customer and request hold them.
        assertEquals("علی رضایی " + plain(customer.m) + " تهران خیابان آزادی 1403/05/12", text(edit.getWindow().getDecorView(), R.id.edtxt_tabone_family) + " "
                + text(edit.getWindow().getDecorView(), R.id.edtxt_tabone_mobile) + " "
                + text(edit.getWindow().getDecorView(), R.id.edtxt_tabone_adres) + " "
                + text(edit.getWindow().getDecorView(), R.id.edtxt_tabone_date));
        // The bank spinner starts at position 1 for this request.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spi_tabone_bank)).getSelectedItemPosition());
        ((TextView) edit.findViewById(R.id.edtxt_tabone_adres)).setText("شیراز");
        hours.setSelection(3);
        ((Spinner) edit.findViewById(R.id.spi_tabone_bank)).setSelection(2);
        // Lets the spinner selections be handled before the form is sent.
        Host.await(() -> true);
        Host.press(edit, AlertDialog.BUTTON_POSITIVE);

        Host.await(() -> "شیراز".equals(plain(request.pa)));
        // Bank position 2 is stored as tc "1", and time position 3 as ppt 14-16.
        assertEquals("14-16 1 علی رضایی 1403/05/12", plain(request.ppt) + " " + plain(request.tc) + " "
                + plain(request.pn) + " " + plain(request.ppd));
    }

    @Test
    public void aNewRequestDeletedAfterConfirmingLeavesTheList() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = request(customer, "0");
        Condition screen = open(customer);

        card(screen, 0).findViewById(R.id.btn_firstcondition_delet).performClick();
        // The delete button alone only asks; the request is still on the server.
        assertTrue(Host.SERVER.requests.all.contains(request));
        Host.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // After the positive button the request is removed, the list is emptied and the progress
        // dialog is closed.
        Host.await(() -> !Host.SERVER.requests.all.contains(request) && screen.listLayout.getChildCount() == 0
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDriverConfirmedRequestAcceptedAfterTheWarningBecomesCustomerConfirmed() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = request(customer, "3");
        Condition screen = open(customer);

        card(screen, 0).findViewById(R.id.btn_acsept).performClick();
        // The first tap only warns; e stays "3" until the SweetAlert confirm button is pressed.
        assertEquals("3", plain(request.e));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The accepted request, now at "5", leaves the current list.
        Host.await(() -> "5".equals(plain(request.e)) && screen.listLayout.getChildCount() == 0);
    }

    // the coordinated date has its own line
    @Test
    public void aCoordinatedRequestShowsItsDriverAndDialsHim() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = request(customer, "1");
        request.dn = StringCodec.encode("حسن");
        request.dm = StringCodec.encode("09351234567");
        request.apd = StringCodec.encode("1403/05/13");
        request.apt = StringCodec.encode("11:00");
        // Catalogue.PICTURE becomes the driver picture that the info dialog fetches.
        request.picture = Catalogue.PICTURE;
        request.plate = new String[]{"12", "ب", "345", "67"};
        Condition screen = open(customer);

        card(screen, 0).findViewById(R.id.btn_firstcondition_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        // The dialog is read once the picture and the plate's right part have arrived.
        Host.await(() -> ((ImageView) info.findViewById(R.id.imgdriver)).getDrawable() != null
                && !text(info.getWindow().getDecorView(), R.id.txt_p_rigt).isEmpty());
        View v = info.getWindow().getDecorView();
        assertEquals("نام درخواست کننده :  علی رضایی", text(v, R.id.txtnamecustomer));
        assertEquals("آدرس :  تهران خیابان آزادی", text(v, R.id.txtadresscustomer));
        assertEquals("نام راننده :  حسن", text(v, R.id.txtnamedriver));
        assertEquals("موبایل راننده :  09351234567", text(v, R.id.txtmobiledriver));
        assertEquals("تاریخ پیشنهادی :  1403/05/12", text(v, R.id.txtdatepishnehad));
        assertEquals("زمان پیشنهادی :  10-12", text(v, R.id.txttimepishnehad));
        assertEquals("تاریخ هماهنگ :  1403/05/13", text(v, R.id.txtdatehmahang));
        assertEquals("زمان هماهنگ :  11:00", text(v, R.id.txttimehmahang));
        // The four plate parts read in the array's order, joined by spaces.
        assertEquals("12 ب 345 67", text(v, R.id.txt_p_left) + " " + text(v, R.id.txt_p_harf) + " "
                + text(v, R.id.txt_p_3num) + " " + text(v, R.id.txt_p_rigt));

        info.findViewById(R.id.btncall).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09351234567", dial.getDataString());

        // a picture that the server fails leaves the rest shown
        Host.failing("getrequestscustomerspicdriver", 500, () -> {
            card(screen, 0).findViewById(R.id.btn_firstcondition_info).performClick();
            // awaitReplies lets the failing picture reply arrive; the dialog opened again must
            // still show the plate.
            Host.awaitReplies();
        });
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("12 ب 345 67", text(again, R.id.txt_p_left) + " " + text(again, R.id.txt_p_harf) + " "
                + text(again, R.id.txt_p_3num) + " " + text(again, R.id.txt_p_rigt));
    }

    @Test
    public void theAddButtonOpensANewOrder() {
        Condition screen = open(Host.customer("secret", "علی", "رضایی"));
        // The floating add button starts add_sefaresh, which Robolectric records as the next
        // started activity.
        screen.findViewById(R.id.fab_condition_addsefaresh).performClick();
        assertEquals(add_sefaresh.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    // a status's label and buttons, and what it lets a row's options do
    @Test
    public void eachStatusShowsItsLabelAndOnlyItsButtons() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        // One request per status 0 to 4, all on one date; card i is asserted to be status i.
        for (String status : new String[]{"0", "1", "2", "3", "4"}) {
            iron(request(customer, status), 20);
        }
        Condition screen = open(customer);
        String[] labels = {"درحال بررسی", "هماهنگ شده", "رد شده", "تایید راننده", "عدم تایید راننده"};
        // Buttons by status: 0 shows edit, add and delete; 1 shows info; 3 shows accept; 2 and 4
        // show none.
        String[] buttons = {"edit add delete", "info", "", "accept", ""};
        for (int i = 0; i < 5; i++) {
            View card = card(screen, i);
            Host.await(() -> rows(card).getChildCount() == 1);
            String shown = (shown(card, R.id.btn_firstcondition_edit) ? " edit" : "")
                    + (shown(card, R.id.btn_firstcondition_add) ? " add" : "")
                    + (shown(card, R.id.btn_firstcondition_delet) ? " delete" : "")
                    + (shown(card, R.id.btn_firstcondition_info) ? " info" : "")
                    + (shown(card, R.id.lin_acsept) ? " accept" : "");
            assertEquals(labels[i] + " " + buttons[i], text(card, R.id.txt_firstcondetion_condtion) + " " + shown.trim());
            View options = rows(card).getChildAt(0).findViewById(R.id.btn_secondcodition_show);
            // A row's options button is invisible only for status "1" and disabled only for status
            // "3".
            assertEquals(i == 1 ? View.INVISIBLE : View.VISIBLE, options.getVisibility());
            assertEquals(i != 3, options.isEnabled());
        }
    }

    // for status 3 each item shows its confirmation, and only confirmed ones count
    @Test
    public void aDriverConfirmedRequestCountsOnlyItsConfirmedItems() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = request(customer, "3");
        // Only iron is confirmed; carton is not.
        iron(request, 20).confirm = StringCodec.encode("1");
        carton(request, 150);
        View card = card(open(customer), 0);

        // In status 3 the options button's background is the thumb: up for a confirmed item, down
        // otherwise.
        assertEquals(R.drawable.ic_thumb_up_black_24dp, shadowOf(rows(card).getChildAt(0)
                .findViewById(R.id.btn_secondcodition_show).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_thumb_down_black_24dp, shadowOf(rows(card).getChildAt(1)
                .findViewById(R.id.btn_secondcodition_show).getBackground()).getCreatedFromResId());
        // An unconfirmed row still shows its own figures.
        assertEquals("کارتن 150 2,500 375,000", row(card, 1));
        // The totals hold only the confirmed 20 kg and 100,000.
        assertEquals("20 100,000", totals(card));
    }

    // the add dialog: an item already in the request is refused; an unknown weight is negotiable
    @Test
    public void addingRefusesAnItemAlreadyThereAndTakesAnUnknownWeightAsNegotiable() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = request(customer, "0");
        iron(request, 20);
        Condition screen = open(customer);

        // p11 is already on the request, so the add is refused and details stay at one.
        addItem(screen, "فلزات", "آهن", "60");
        assertEquals("این کالا قبلا وارد شده است باید از طریق منو کشویی در صورت لزوم ان را ویرایش کنید ",
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, request.details.size());

        card(screen, 0).findViewById(R.id.btn_firstcondition_add).performClick();
        AlertDialog unknown = itemDialog();
        choose(screen, unknown, "کاغذ", "کارتن");
        // Clicking ck marks the weight unknown and disables the weight field.
        unknown.findViewById(R.id.ck).performClick();
        assertFalse(unknown.findViewById(R.id.edtxt_addsefaresh_vazn).isEnabled());
        Host.press(unknown, AlertDialog.BUTTON_POSITIVE);
        Host.await(() -> oneCardWith(screen, 2));
        Requests.Detail added = request.details.get(1);
        // Stored as n -1, p -1 and pf 0.
        assertEquals("-1 -1 0", plain(added.n) + " " + plain(added.p) + " " + plain(added.pf));
        assertEquals("کارتن نامعلوم توافقی توافقی", row(card(screen, 0), 1));
        // The negotiable item changes neither total.
        assertEquals("20 100,000", totals(card(screen, 0)));
    }

    // an unknown weight is left out of the weight total when its item is deleted or edited;
    // a row edits its own item after a row above it went
    @Test
    public void theTotalsFollowDeletesAndEditsOfItemsOfUnknownWeight() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request request = request(customer, "0");
        iron(request, 20);
        Host.item(request, "p13", "مس", -1, -1);
        // paper has an unknown weight and price 0, and is kept to check its n after the edit.
        Requests.Detail paper = Host.item(request, "p23", "روزنامه", -1, 0);
        Condition screen = open(customer);
        View card = card(screen, 0);

        // Deleting row 1, p13 with weight -1, leaves the totals at iron's 20 and 100,000.
        rowOption(card, 1, AlertDialog.BUTTON_NEGATIVE);
        Host.await(() -> rows(card).getChildCount() == 2);
        assertEquals("20 100,000", totals(card));

        // Row 1 now holds paper, moved up from row 2, and its edit opens on paper.
        rowOption(card, 1, AlertDialog.BUTTON_POSITIVE);
        AlertDialog edit = itemDialog();
        Host.await(() -> "روزنامه".equals(screen.selectedSpinnerText));
        CheckBox unknown = edit.findViewById(R.id.ck);
        // An unknown weight opens with ck checked; unchecking it lets 10 be typed.
        assertTrue(unknown.isChecked());
        unknown.performClick();
        ((TextView) edit.findViewById(R.id.edtxt_addsefaresh_vazn)).setText("10");
        Host.press(edit, AlertDialog.BUTTON_POSITIVE);
        Host.await(() -> "10".equals(plain(paper.n)));
        Host.await(() -> "روزنامه 10 رایگان رایگان".equals(row(card, 1)));
        // 30 = 20 + 10, and paper's 0 price leaves the price total at 100,000.
        assertEquals("30 100,000", totals(card));
    }

    // a later date, or a later hour on the same date, comes first
    @Test
    public void theCardsShowTheLatestPickUpFirst() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Requests.Request early = request(customer, "0");
        // late is on 1403/11/02. afternoon shares early's date, with pt 14:00 against the default
        // 10:30.
        Requests.Request late = Host.request(customer, "0", "1403/11/02");
        Requests.Request afternoon = request(customer, "0");
        afternoon.pt = StringCodec.encode("14:00");

        Condition screen = open(customer);
        assertEquals(plain(late.cr) + " " + plain(afternoon.cr) + " " + plain(early.cr),
                text(card(screen, 0), R.id.txt_firstcondetion_codeorder) + " " + text(card(screen, 1), R.id.txt_firstcondetion_codeorder)
                        + " " + text(card(screen, 2), R.id.txt_firstcondetion_codeorder));
    }

    // also after an item of a card was edited
    @Test
    public void eachCardOpensAndClosesOnItsOwn() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        iron(request(customer, "0"), 20);
        iron(request(customer, "0"), 20);
        Condition screen = open(customer);
        Host.await(() -> rows(card(screen, 0)).getChildCount() == 1 && rows(card(screen, 1)).getChildCount() == 1);
        // The first card's item is edited first, so the check below also holds after that card's
        // row was rebuilt.
        rowOption(card(screen, 0), 0, AlertDialog.BUTTON_POSITIVE);
        AlertDialog edit = itemDialog();
        Host.await(() -> "آهن".equals(screen.selectedSpinnerText));
        ((TextView) edit.findViewById(R.id.edtxt_addsefaresh_vazn)).setText("60");
        Host.press(edit, AlertDialog.BUTTON_POSITIVE);
        Host.await(() -> "آهن 60 6,000 360,000".equals(row(card(screen, 0), 0)));

        // Both cards start closed, and the taps go to card 1, 0, 1, 0; each tap flips only its own
        // card.
        String[] after = {"closed opened", "opened opened", "opened closed", "closed closed"};
        int[] taps = {1, 0, 1, 0};
        for (int i = 0; i < 4; i++) {
            card(screen, taps[i]).findViewById(R.id.img_fristcondition_falsh).performClick();
            assertEquals(after[i], (opened(screen, 0) ? "opened " : "closed ") + (opened(screen, 1) ? "opened" : "closed"));
        }
    }

    @Test
    public void requestsTheServerFailsCloseTheListsProgressDialog() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        request(customer, "0");
        // With the requests endpoint failing, open must still see the loading dialog close.
        Host.failing("currentrequestscustomers", 500, () -> open(customer));
    }

    @Test
    public void itemsTheServerFailsCloseTheListsProgressDialog() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        iron(request(customer, "0"), 20);
        // The same for the items endpoint: a status "0" request's items are fetched on open, so
        // the failure comes while the list loads.
        Host.failing("fndrequestsdetailscustomers", 500, () -> open(customer));
    }

    @Test
    public void aCardsPricesOrEditTheServerFailsCloseTheirProgressDialogsAndSaySo() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        request(customer, "0");
        Condition screen = open(customer);
        // The add dialog's prices call fails and must give the connection message.
        Host.failsAndSays("prices", "خطا در برقراری ارتباط", () -> card(screen, 0).findViewById(R.id.btn_firstcondition_add).performClick());
        Host.failsAndSays("updaterequestscustomers", "خطا در برقراری ارتباط", () -> {
            card(screen, 0).findViewById(R.id.btn_firstcondition_edit).performClick();
            AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
            // The edit is sent once filled, so the update call is the one that fails.
            Host.await(() -> "10-12".equals(((Spinner) edit.findViewById(R.id.edtxt_tabone_time)).getSelectedItem()));
            Host.press(edit, AlertDialog.BUTTON_POSITIVE);
        });
    }
}
