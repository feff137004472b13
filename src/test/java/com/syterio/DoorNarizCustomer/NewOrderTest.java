/*
 * Robolectric tests walk a signed-in customer through a new order against Host's in-memory server
 * and the local AppDatabase. The flow runs from Main_one's tile into add_sefaresh, where products
 * from the server's price list go into the static cart add_sefaresh.cartItems. Drafts can be saved
 * and restored there, and the screen refuses to go on below 20 kg unless one weight is unknown.
 * Tab_order_one then fills in and sends the request, shows the tracking code and empties the cart;
 * Tab_order_two saves the order as a draft instead. The helpers newOrder, add, fill and send chain
 * these steps, and select idles the main looper so spinner listeners run before the next step.
 */
package com.syterio.DoorNarizCustomer;

import static com.syterio.DoorNarizCustomer.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.AppDatabase;
import server.Catalogue;
import server.Customers;
import server.Requests;
import util.StringCodec;

/** The new order: add_sefaresh (cart and drafts), Tab_order_one (sending), Tab_order_two (saving) */
@RunWith(RobolectricTestRunner.class)
public class NewOrderTest {
    // the seed catalogue: group 0 فلزات (آهن 0-50 5000 / 51- 6000, مس -1), group 1 کاغذ (روزنامه 0, کارتن)
    private static final int METALS = 0, PAPER = 1, IRON = 0, COPPER = 1, NEWSPAPER = 0;

    @Test
    public void theNewOrderTileLoadsThePriceGroupsAndTheirProducts() {
        add_sefaresh order = newOrder(Host.signIn(customer(), "secret"));
        Spinner groups = order.findViewById(R.id.spi_addsefaresh_Tkala);
        Spinner products = order.findViewById(R.id.spi_addsefaresh_kala);
        // The group spinner lists the groups in seed order. The product spinner starts on the
        // products of group 0.
        assertEquals("فلزات", groups.getItemAtPosition(METALS));
        assertEquals("کاغذ", groups.getItemAtPosition(PAPER));
        assertEquals("آهن", products.getItemAtPosition(IRON));
        assertEquals("مس", products.getItemAtPosition(COPPER));
        select(groups, PAPER);
        // Choosing paper reloads the product spinner with that group's two products.
        assertEquals(2, products.getCount());
        assertEquals("روزنامه", products.getItemAtPosition(NEWSPAPER));
    }

    @Test
    public void itemsShowTheirBandsPriceAndLineTotalAndCanBeRemoved() {
        add_sefaresh order = newOrder(Host.signIn(customer(), "secret"));
        add(order, METALS, IRON, "30");
        add(order, METALS, COPPER, null);
        add(order, PAPER, NEWSPAPER, "10");
        // 30 kg falls in iron's 0 to 50 band at 5000, and 30 × 5000 gives 150,000.
        assertEquals("30 5,000 150,000", row(order, 0));
        // Copper is priced -1 in the seed and its weight is unknown, so price and total both show
        // the agreed-price text.
        assertEquals("نامعلوم توافقی توافقی", row(order, 1));
        // Newspaper costs 0, so price and total show the free text while the weight stays 10.
        assertEquals("10 رایگان رایگان", row(order, 2));

        rows(order).getChildAt(0).findViewById(R.id.btn_lin_delet).performClick();
        // Removing a row asks for confirmation first. After that the rows shift up and the copper
        // row becomes row 0.
        Host.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, rows(order).getChildCount());
        assertEquals("نامعلوم توافقی توافقی", row(order, 0));
    }

    @Test
    public void theOpenBandHasNoUpperEnd() {
        add_sefaresh order = newOrder(Host.signIn(customer(), "secret"));
        add(order, METALS, IRON, "100000");
        // 100000 kg is above 50, so it takes the open band at 6000, and the total is 600,000,000.
        assertEquals("100000 6,000 600,000,000", row(order, 0));
        // line totals past the int range: a changed row and a new one
        add(order, METALS, IRON, "1000000");
        // Product 1 of paper is کارتن at 2500, and 1000000 × 2500 gives 2,500,000,000. Both this
        // total and 6,000,000,000 exceed the int limit of 2,147,483,647.
        add(order, PAPER, 1, "1000000");
        assertEquals("1000000 6,000 6,000,000,000", row(order, 0));
        assertEquals("1000000 2,500 2,500,000,000", row(order, 1));
        // getCreatedAt holds each cart item's line total as a long, so the value survives the int
        // overflow.
        assertEquals(6000000000L, add_sefaresh.cartItems.get(0).getCreatedAt());
        assertEquals(2500000000L, add_sefaresh.cartItems.get(1).getCreatedAt());
    }

    @Test
    public void aTitleWithSpacesAroundItKeepsItsBandsInOneProduct() {
        // The first title has a trailing space, while the last argument is the bare name.
        Catalogue.Price low = new Catalogue.Price("1", "فلزات", "p14", "سرب ", "0", "50", "3000", "سرب");
        Catalogue.Price high = new Catalogue.Price("1", "فلزات", "p15", "سرب ", "51", "999999999999", "3500", "سرب");
        Host.SERVER.catalogue.prices.add(low);
        Host.SERVER.catalogue.prices.add(high);
        // Both bands are taken off the shared server catalogue even if the assertion fails, so
        // later tests see only the seed prices.
        try {
            add_sefaresh order = newOrder(Host.signIn(customer(), "secret"));
            // Iron, copper and one lead entry make 3, so the two bands with the padded title
            // became one product.
            assertEquals(3, ((Spinner) order.findViewById(R.id.spi_addsefaresh_kala)).getCount());
        } finally {
            Host.SERVER.catalogue.prices.remove(low);
            Host.SERVER.catalogue.prices.remove(high);
        }
    }

    @Test
    public void aPriceListTheServerFailsClosesItsProgressDialogAndSaysSo() {
        Main_one home = Host.signIn(customer(), "secret");
        // With the prices call failing, the test expects the progress dialog to close and the
        // connection-error toast, even though the screen still opens.
        Host.failsAndSays("prices", "خطا در برقراری ارتباط", () -> {
            home.findViewById(R.id.btn_maineone_newordr).performClick();
            Host.next(home, add_sefaresh.class);
        });
    }

    @Test
    public void aSavedDraftIsChosenAgainAndSendsItsLineTotals() {
        Customers.Customer customer = customer();
        Main_one home = Host.signIn(customer, "secret");
        add_sefaresh order = newOrder(home);
        add(order, METALS, IRON, "30");
        order.findViewById(R.id.btn_addsefaresh_sabtsql).performClick();
        // The name "ab" is refused and the screen stays open.
        name(ShadowAlertDialog.getLatestAlertDialog(), "ab");
        assertFalse(order.isFinishing());
        order.findViewById(R.id.btn_addsefaresh_sabtsql).performClick();
        name(ShadowAlertDialog.getLatestAlertDialog(), "آهن خانه");
        assertTrue(order.isFinishing());

        order = newOrder(home);
        // A new order opens the drafts dialog when a draft exists, with the saved name selected.
        AlertDialog drafts = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("آهن خانه", ((Spinner) drafts.findViewById(R.id.spi_addsefaresh_dialog)).getSelectedItem());
        Host.press(drafts, AlertDialog.BUTTON_POSITIVE);
        assertEquals("30 5,000 150,000", row(order, 0));
        order.findViewById(R.id.btn_addsefaresh_sabt).performClick();
        Requests.Request sent = send(Host.next(order, Tab_order_one.class), customer);
        // pf carries the line total of 30 × 5000 as a decoded string.
        assertEquals("150000", StringCodec.decode(sent.details.get(0).pf));
    }

    @Test
    public void aDraftCanBeDeleted() {
        Main_one home = Host.signIn(customer(), "secret");
        add_sefaresh order = newOrder(home);
        add(order, METALS, IRON, "30");
        order.findViewById(R.id.btn_addsefaresh_sabtsql).performClick();
        name(ShadowAlertDialog.getLatestAlertDialog(), "آهن خانه");

        newOrder(home);
        // The neutral button deletes the selected draft.
        Host.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        order = newOrder(home);
        // With no draft left, the button for loading drafts is hidden.
        assertEquals(View.GONE, order.findViewById(R.id.btn_addsefaresh_smovqat).getVisibility());
    }

    @Test
    public void continuingWithTwentyKilosOpensTheOrderForm() {
        Main_one home = Host.signIn(customer(), "secret");
        add_sefaresh order = newOrder(home);
        add(order, METALS, IRON, "12");
        // 12 kg plus 8 kg reaches exactly the 20 kg minimum, so the form opens.
        add(order, PAPER, NEWSPAPER, "8");
        order.findViewById(R.id.btn_addsefaresh_sabt).performClick();
        Host.next(order, Tab_order_one.class);
    }

    @Test
    public void lessThanTwentyKilosIsRefusedUnlessAWeightIsUnknown() {
        add_sefaresh order = newOrder(Host.signIn(customer(), "secret"));
        // 19 kg is below the minimum, so the order is refused with a toast and no activity starts.
        add(order, METALS, IRON, "19");
        order.findViewById(R.id.btn_addsefaresh_sabt).performClick();
        assertEquals("حداقل وزن کل فاکتور باید بیش از 20 کیلو گرم باشد", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());

        // Adding an item of unknown weight lifts the minimum, so the same 19 kg now goes on.
        add(order, METALS, COPPER, null);
        order.findViewById(R.id.btn_addsefaresh_sabt).performClick();
        Host.next(order, Tab_order_one.class);
    }

    @Test
    public void theOrderFormSendsTheCartAndShowsTheTrackingCode() {
        Customers.Customer customer = customer();
        add_sefaresh order = newOrder(Host.signIn(customer, "secret"));
        add(order, METALS, IRON, "30");
        add(order, METALS, COPPER, null);
        order.findViewById(R.id.btn_addsefaresh_sabt).performClick();
        Tab_order_one form = Host.next(order, Tab_order_one.class);
        assertEquals("علی", text(form, R.id.edtxt_tabone_name));
        assertEquals("رضایی", text(form, R.id.edtxt_tabone_family));
        // The form takes its name, family and decoded mobile from the signed-in customer.
        assertEquals(StringCodec.decode(customer.m), text(form, R.id.edtxt_tabone_mobile));

        Requests.Request sent = send(form, customer);
        assertEquals("0", StringCodec.decode(sent.e));
        assertEquals("علی رضایی", StringCodec.decode(sent.pn));
        assertEquals("تهران خیابان آزادی", StringCodec.decode(sent.pa));
        assertEquals("10-12", StringCodec.decode(sent.ppt));
        assertEquals("1", StringCodec.decode(sent.tc));
        // daysAgo(-1) is tomorrow, the date that fill picks.
        assertEquals(Host.daysAgo(-1), StringCodec.decode(sent.ppd));
        assertEquals(2, sent.details.size());
        assertEquals("p11", StringCodec.decode(sent.details.get(0).pid));
        // The unknown-weight copper is sent with n set to -1.
        assertEquals("-1", StringCodec.decode(sent.details.get(1).n));

        AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(StringCodec.decode(sent.cr), ((TextView) code.findViewById(R.id.txt_code)).getText().toString());
        // A successful send empties the static cart.
        assertEquals(0, add_sefaresh.cartItems.size());
        // The code is also written into tbl_not, whose id contains the tracking code.
        try (Cursor note = new AppDatabase(form).getReadableDatabase().rawQuery("SELECT id FROM tbl_not", null)) {
            assertTrue(note.moveToFirst());
            assertTrue(note.getString(0).contains(StringCodec.decode(sent.cr)));
        }
        code.findViewById(R.id.btn_taeed).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void anOrderTheServerRefusesIsKeptAsADraft() {
        Customers.Customer customer = customer();
        add_sefaresh order = newOrder(Host.signIn(customer, "secret"));
        add(order, METALS, IRON, "30");
        order.findViewById(R.id.btn_addsefaresh_sabt).performClick();
        Tab_order_one form = Host.next(order, Tab_order_one.class);
        // Removing the customer from the server makes the send fail with NotFoundCustomer.
        Host.SERVER.customers.all.remove(customer);
        fill(form);
        form.findViewById(R.id.btn_tabone_sabt).performClick();
        Host.await(form::isFinishing);
        assertEquals("NotFoundCustomer", ShadowToast.getTextOfLatestToast());
        AppDatabase store = new AppDatabase(form);
        // The refused order is kept as a local order whose address field reads "خطا در ارسال". Its
        // sub-order keeps the 30 kg in version.
        assertEquals("خطا در ارسال", store.getOrderList().get(0).getAddress());
        assertEquals(30, store.getSuborderList(store.getOrderList().get(0).getIndex()).get(0).getVersion());
    }

    @Test
    public void theDatePickerOpensAtTodayAndAPastDateTodayIncludedIsRefused() {
        Tab_order_one form = orderForm(Host.signIn(customer(), "secret"));
        form.findViewById(R.id.edtxt_tabone_date).performClick();
        ViewGroup wheels = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The dialog's three NumberPickers are year, month and day, formatted as yyyy/MM/dd to
        // compare with today.
        assertEquals(Host.daysAgo(0), String.format("%04d/%02d/%02d", ((NumberPicker) wheels.getChildAt(0)).getValue(),
                ((NumberPicker) wheels.getChildAt(1)).getValue(), ((NumberPicker) wheels.getChildAt(2)).getValue()));
        Host.pickDate(form.findViewById(R.id.edtxt_tabone_date), Host.daysAgo(0));
        assertEquals("تاریخ وارد شده گذشته است لطفا دوباره تاریخ مورد نظر خود را وارد کنید ", ShadowToast.getTextOfLatestToast());
        // A refused date leaves the field empty.
        assertEquals("", text(form, R.id.edtxt_tabone_date));
        Host.pickDate(form.findViewById(R.id.edtxt_tabone_date), Host.daysAgo(-1));
        assertEquals(Host.daysAgo(-1), text(form, R.id.edtxt_tabone_date));
    }

    @Test
    public void anOrderTheServerFailsCanBeSentAgainAndSaysSo() {
        Tab_order_one form = orderForm(Host.signIn(customer(), "secret"));
        fill(form);
        // Both a 500 reply and status 0 must end with the connection toast and the send button
        // clickable again.
        for (int status : new int[] {500, 0}) {
            Host.failing("addrequestsdetailscustomers", status, () -> {
                form.findViewById(R.id.btn_tabone_sabt).performClick();
                Host.await(() -> "لطفا اتصال خود را چک کنید".equals(ShadowToast.getTextOfLatestToast()));
            });
            assertTrue(form.findViewById(R.id.btn_tabone_sabt).isClickable());
            // The toasts are reset so the next round's wait cannot pass on this round's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void aSavedAddressIsPickedOrDeleted() {
        Main_one home = Host.signIn(customer(), "secret");
        // A saved address makes the order form offer it in a dialog when it opens.
        new AppDatabase(home).insertAddressText("تهران خیابان آزادی");
        Tab_order_one form = orderForm(home);
        Host.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("تهران خیابان آزادی", text(form, R.id.edtxt_tabone_adres));

        form = orderForm(home);
        // The neutral button deletes the saved address instead of picking it.
        Host.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(new AppDatabase(home).getAddressList().isEmpty());
    }

    @Test
    public void theSecondTabSavesTheOrderAmongTheDrafts() {
        Customers.Customer customer = customer();
        Main_one home = Host.signIn(customer, "secret");
        Tab_order_one form = orderForm(home);
        // btn_tabone_adres leads to Tab_order_two.
        form.findViewById(R.id.btn_tabone_adres).performClick();
        Tab_order_two second = Host.next(form, Tab_order_two.class);
        Host.pickDate(second.findViewById(R.id.edtxt_tabtwo_date), Host.daysAgo(-1));
        select(second.findViewById(R.id.edtxt_tabtwo_time), 1);
        second.findViewById(R.id.btn_tabtwo_sabt).performClick();
        assertEquals("با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        // Saving returns to Main_one and empties the cart.
        Host.next(second, Main_one.class);
        assertEquals(0, add_sefaresh.cartItems.size());

        add_sefaresh order = newOrder(home);
        AlertDialog drafts = ShadowAlertDialog.getLatestAlertDialog();
        // The order saved from the second tab becomes a draft named "در حال بررسی".
        assertEquals("در حال بررسی", ((Spinner) drafts.findViewById(R.id.spi_addsefaresh_dialog)).getSelectedItem());
        Host.press(drafts, AlertDialog.BUTTON_POSITIVE);
        order.findViewById(R.id.btn_addsefaresh_sabt).performClick();
        Requests.Request sent = send(Host.next(order, Tab_order_one.class), customer);
        assertEquals("p11", StringCodec.decode(sent.details.get(0).pid));
        // The saved payment type is sent again as ptid "1".
        assertEquals("1", StringCodec.decode(sent.details.get(0).ptid));
    }

    @Test
    public void theSecondTabAsksForATimeAndTakesThePaymentType() {
        Tab_order_one form = orderForm(Host.signIn(customer(), "secret"));
        form.findViewById(R.id.btn_tabone_adres).performClick();
        Tab_order_two second = Host.next(form, Tab_order_two.class);
        Host.pickDate(second.findViewById(R.id.edtxt_tabtwo_date), Host.daysAgo(-1));
        second.findViewById(R.id.btn_tabtwo_sabt).performClick();
        // With no time chosen, saving is refused with a toast and the tab stays open.
        assertEquals("لطفا تمام فیلد ها را پر کنید ", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());

        select(second.findViewById(R.id.edtxt_tabtwo_time), 1);
        select(second.findViewById(R.id.spi_tabtwo_bank), 1);
        second.findViewById(R.id.btn_tabtwo_sabt).performClick();
        // Choosing the second payment type means the bank-card reminder toast is never shown.
        assertFalse(ShadowToast.showedToast("لطفا در قسمت بانک کارت و یا حساب خود را اضافه کنید"));
        assertEquals("با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
    }

    private static Customers.Customer customer() {
        return Host.customer("secret", "علی", "رضایی");
    }

    // taps the new-order tile; the price groups are loaded
    private static add_sefaresh newOrder(Main_one home) {
        home.findViewById(R.id.btn_maineone_newordr).performClick();
        add_sefaresh order = Host.next(home, add_sefaresh.class);
        // productName stays empty until the price groups load, so waiting on it means the spinners
        // are filled.
        Host.await(() -> !order.productName.equals(""));
        return order;
    }

    // a new order of 30 kg of iron, continued to the order form
    private static Tab_order_one orderForm(Main_one home) {
        add_sefaresh order = newOrder(home);
        add(order, METALS, IRON, "30");
        order.findViewById(R.id.btn_addsefaresh_sabt).performClick();
        return Host.next(order, Tab_order_one.class);
    }

    // adds the product with the weight (null: unknown weight)
    private static void add(add_sefaresh order, int group, int product, String weight) {
        select(order.findViewById(R.id.spi_addsefaresh_Tkala), group);
        select(order.findViewById(R.id.spi_addsefaresh_kala), product);
        // A null weight ticks R.id.ck, which marks the weight as unknown, instead of typing a
        // number.
        if (weight == null) {
            order.findViewById(R.id.ck).performClick();
        } else {
            ((EditText) order.findViewById(R.id.edtxt_addsefaresh_vazn)).setText(weight);
        }
        order.findViewById(R.id.btn_addsefaresh_add).performClick();
    }

    private static LinearLayout rows(add_sefaresh order) {
        return order.findViewById(R.id.lin_addsefaresh_Showkala);
    }

    // a cart row's weight, price and line total
    private static String row(add_sefaresh order, int index) {
        View row = rows(order).getChildAt(index);
        // Weight, price and total are joined with single spaces, so one string holds the whole
        // row.
        return ((TextView) row.findViewById(R.id.txt_linear_vazn)).getText() + " "
                + ((TextView) row.findViewById(R.id.txt_linear_fi)).getText() + " "
                + ((TextView) row.findViewById(R.id.txt_linear_fitotal)).getText();
    }

    private static void name(AlertDialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.edittext)).setText(name);
        // The positive button saves the draft under the typed name, or refuses it.
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    // fills the order form: address, tomorrow, the second work hours, the second payment type
    private static void fill(Tab_order_one form) {
        Spinner hours = form.findViewById(R.id.edtxt_tabone_time);
        // The work-hours spinner gets its adapter after a load, so the test waits for it before
        // selecting.
        Host.await(() -> hours.getAdapter() != null);
        ((EditText) form.findViewById(R.id.edtxt_tabone_adres)).setText("تهران خیابان آزادی");
        Host.pickDate(form.findViewById(R.id.edtxt_tabone_date), Host.daysAgo(-1));
        // txt_spiner_time is tapped before the hours are selected.
        form.findViewById(R.id.txt_spiner_time).performClick();
        select(hours, 1);
        select(form.findViewById(R.id.spi_tabone_bank), 1);
    }

    // fills and sends the order form; the request the server stored
    private static Requests.Request send(Tab_order_one form, Customers.Customer customer) {
        fill(form);
        form.findViewById(R.id.btn_tabone_sabt).performClick();
        // A one-element array lets the lambda store the request it finds. The loop keeps the last
        // request with this customer's cid.
        Requests.Request[] sent = new Requests.Request[1];
        Host.await(() -> {
            for (Requests.Request request : Host.SERVER.requests.all) {
                if (request.cid.equals(customer.id)) {
                    sent[0] = request;
                }
            }
            // Waiting for the cart to empty as well means the form has finished handling the
            // reply.
            return sent[0] != null && add_sefaresh.cartItems.isEmpty();
        });
        return sent[0];
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The main looper is idled so the spinner's selection listener has run before the next
        // step reads the views it updates.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
