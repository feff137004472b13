/*
 * Drives the bank-account screen Cart_Bank, opened from the home screen's account button after
 * sign-in, against accounts the tests put in Host.SERVER.banks. Numbers are stored and listed with
 * an IR prefix, while the form takes the 24 characters without it. RecyclerView binds rows only
 * during layout, so every row read goes through layout, which measures the list at a fixed size
 * before a view holder is looked up. rows first waits until the server's reply has given the
 * adapter the expected count.
 */
package com.syterio.DoorNarizCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import server.Banks;
import server.Customers;
import util.StringCodec;

@RunWith(RobolectricTestRunner.class)
public class BankAccountsTest {
    /**
     * 24 digits, the length the form requires; stored and listed as IR followed by these.
     */
    private static final String NUMBER = "123456789012345678901234";

    @Test
    public void theListShowsEachAccountWithTheDefaultInRed() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        // The first account is the default, so only its owner name is red.
        account(customer, "ملی", "علی رضایی", true);
        account(customer, "ملت", "مریم رضایی", false);
        Cart_Bank screen = open(customer);
        RecyclerView list = rows(screen, 2);

        assertEquals("IR" + NUMBER, text(list, 0, R.id.txt_jalrabex_numhesab));
        assertEquals("ملی", text(list, 0, R.id.txt_jalrabex_nambank));
        assertEquals("علی رضایی", text(list, 0, R.id.txt_jalrabex_namesahed));
        assertEquals(Color.RED, color(list, 0, R.id.txt_jalrabex_namesahed));
        assertEquals("مریم رضایی", text(list, 1, R.id.txt_jalrabex_namesahed));
        assertNotEquals(Color.RED, color(list, 1, R.id.txt_jalrabex_namesahed));
    }

    @Test
    public void aNewAccountIsStoredAndListed() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Cart_Bank screen = open(customer);
        fill(screen, "سپه", NUMBER, "علی رضایی");
        screen.findViewById(R.id.btn_JalraBex_sabt).performClick();

        // Waits for the reply listing the new account before the server's copy is read.
        RecyclerView list = rows(screen, 1);
        Banks.Account stored = accounts(customer).get(0);
        assertEquals("IR" + NUMBER, StringCodec.decode(stored.n));
        // A new account from the form is stored with def "false".
        assertEquals("false", StringCodec.decode(stored.def));
        assertEquals("سپه", text(list, 0, R.id.txt_jalrabex_nambank).trim());
        assertEquals("علی رضایی", text(list, 0, R.id.txt_jalrabex_namesahed));
    }

    @Test
    public void thePencilEditsThatAccountAndCancelLeavesEditMode() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        account(customer, "ملی", "علی رضایی", true);
        Banks.Account edited = account(customer, "ملت", "مریم رضایی", false);
        Cart_Bank screen = open(customer);
        RecyclerView list = rows(screen, 2);

        view(list, 1, R.id.img_itemJalrabex_edit).performClick();
        assertEquals("ملت", input(screen, R.id.edtxt_jalrabex_namebank));
        // The number field gets the stored number without its leading IR.
        assertEquals(NUMBER, input(screen, R.id.edtxt_jalrabex_numhesab));
        assertEquals("مریم رضایی", input(screen, R.id.edtxt_jalrabex_namesahed));
        ((TextView) screen.findViewById(R.id.edtxt_jalrabex_namesahed)).setText("مریم احمدی");
        screen.findViewById(R.id.btn_JalraBex_sabt).performClick();

        // The edit changes the fields of the same server account rather than adding one, so the
        // count stays 2.
        Host.await(() -> list.getAdapter().getItemCount() == 2 && "مریم احمدی".equals(text(list, 1, R.id.txt_jalrabex_namesahed)));
        assertEquals(2, accounts(customer).size());
        assertEquals("ملت", StringCodec.decode(edited.bn));
        assertEquals("مریم احمدی", StringCodec.decode(edited.fl));

        // Cancel after a second pencil tap leaves edit mode, keeps the screen open and empties the
        // form.
        view(list, 1, R.id.img_itemJalrabex_edit).performClick();
        screen.findViewById(R.id.btn_JalraBex_cancel).performClick();
        assertFalse(screen.editMode);
        assertFalse(screen.isFinishing());
        assertEquals("", input(screen, R.id.edtxt_jalrabex_numhesab));
    }

    @Test
    public void thePencilOpensAnAccountHeldUnderAShorterNumber() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        // A 16-character number with no IR prefix must still open in edit mode.
        account(customer, "ملی", "علی رضایی", true).n = StringCodec.encode("6037991234567890");
        Cart_Bank screen = open(customer);
        view(rows(screen, 1), 0, R.id.img_itemJalrabex_edit).performClick();
        assertTrue(screen.editMode);
        assertEquals("علی رضایی", input(screen, R.id.edtxt_jalrabex_namesahed));
    }

    @Test
    public void theBinAsksFirstThenDeletes() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        account(customer, "ملی", "علی رضایی", true);
        account(customer, "ملت", "مریم رضایی", false);
        Cart_Bank screen = open(customer);
        RecyclerView list = rows(screen, 2);

        // The bin only asks; the account count is unchanged until the dialog's positive button is
        // pressed.
        view(list, 0, R.id.img_itemJalrabex_delete).performClick();
        assertEquals(2, accounts(customer).size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waits until the list is down to one row. list is still the same RecyclerView, so its row
        // 0 is now the other account.
        rows(screen, 1);
        assertEquals(1, accounts(customer).size());
        assertEquals("مریم رضایی", text(list, 0, R.id.txt_jalrabex_namesahed));
    }

    @Test
    public void theFormIsRefusedWithoutABankAnOwnerOrA24CharacterNumber() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Cart_Bank screen = open(customer);
        // Each case lists bank, number, owner and the expected toast. The first leaves the bank
        // blank; the second drops one digit, leaving 23.
        String[][] refused = {
                {"", NUMBER, "علی رضایی", "لطفا تمامی فیلد ها را با دقت پر کنید "},
                {"سپه", NUMBER.substring(1), "علی رضایی", "شماره شبا باید 24 رقم باشد نیازی به نوشتن ir نیست "},
        };
        for (String[] form : refused) {
            fill(screen, form[0], form[1], form[2]);
            screen.findViewById(R.id.btn_JalraBex_sabt).performClick();
            assertEquals(form[3], ShadowToast.getTextOfLatestToast());
            // a save clears the form; a refusal leaves it as it was
            assertEquals(form[1], input(screen, R.id.edtxt_jalrabex_numhesab));
        }
    }

    private static Banks.Account account(Customers.Customer customer, String bank, String owner, boolean isDefault) {
        Banks.Account account = new Banks.Account();
        // A random bid keeps each account distinct, and id ties the account to its customer.
        account.bid = UUID.randomUUID().toString();
        account.id = customer.id;
        account.n = StringCodec.encode("IR" + NUMBER);
        account.bn = StringCodec.encode(bank);
        account.fl = StringCodec.encode(owner);
        account.def = StringCodec.encode(String.valueOf(isDefault));
        Host.SERVER.banks.all.add(account);
        return account;
    }

    /**
     * The server's accounts whose id matches the customer's, in stored order.
     */
    private static List<Banks.Account> accounts(Customers.Customer customer) {
        List<Banks.Account> accounts = new ArrayList<>();
        for (Banks.Account account : Host.SERVER.banks.all) {
            if (account.id.equals(customer.id)) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    private static Cart_Bank open(Customers.Customer customer) {
        Main_one home = Host.signIn(customer, "secret");
        home.findViewById(R.id.btn_maineone_hesab).performClick();
        return Host.next(home, Cart_Bank.class);
    }

    private static void fill(Cart_Bank screen, String bank, String number, String owner) {
        ((TextView) screen.findViewById(R.id.edtxt_jalrabex_namebank)).setText(bank);
        ((TextView) screen.findViewById(R.id.edtxt_jalrabex_numhesab)).setText(number);
        ((TextView) screen.findViewById(R.id.edtxt_jalrabex_namesahed)).setText(owner);
    }

    /** The account list once the server's reply has filled it with this many rows, laid out */
    private static RecyclerView rows(Cart_Bank screen, int count) {
        RecyclerView list = screen.findViewById(R.id.rec_jalraBex_showCart);
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layout(list);
        return list;
    }

    // the list as a frame lays it out: the rows bound to the adapter it now has
    private static void layout(RecyclerView list) {
        // Exact measure specs fix the size whatever the list's layout params are, so the rows
        // under test get bound within 1000 by 2000.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    private static View view(RecyclerView list, int row, int id) {
        // Laid out again so that a holder exists for the row after any adapter change.
        layout(list);
        // findViewHolderForAdapterPosition finds only laid-out rows, hence the layout just before.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) view(list, row, id)).getText().toString();
    }

    private static int color(RecyclerView list, int row, int id) {
        return ((TextView) view(list, row, id)).getCurrentTextColor();
    }

    private static String input(Cart_Bank screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
