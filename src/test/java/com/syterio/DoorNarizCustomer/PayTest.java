/*
 * Robolectric tests of the Pay screen. Each test first adds payments to the test server's
 * per-customer list with payment(). It then signs in and reaches Pay through the home screen's pay
 * button with open(), and waits with rows() until the list holds the expected number of rows.
 * Payments must be added before open(), because the list is already expected once the screen
 * opens. The tests then read row texts and expanded details, pick a range in the date dialog, make
 * the customerpays route fail, and check fifteenDaysBefore's date arithmetic directly.
 */
package com.syterio.DoorNarizCustomer;

import static com.syterio.DoorNarizCustomer.Host.text;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import server.Customers;
import server.Payments;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Test
    public void openingListsTheLast15DaysPayments() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        payment(customer, 0, "1250000", "ملت", "");
        payment(customer, 15, "300000", "ملی", "مریم رضایی");
        payment(customer, 16, "700000", "سپه", "");
        // Payments 0 and 15 days old are listed and the one 16 days old is not, so the opening
        // window reaches back 15 days inclusive. The two rows are expected newest first.
        LinearLayout list = rows(open(customer), 2);

        View row = list.getChildAt(0);
        assertEquals(Host.daysAgo(0), text(row, R.id.txt_onepay_date));
        assertEquals("واریز", text(row, R.id.txt_onepay_noepay));
        // The amount string 1250000 is shown grouped in thousands with commas.
        assertEquals("1,250,000", text(row, R.id.txt_onepay_fi));
        // The detail section of a row stays hidden until the row's arrow image is clicked.
        row.findViewById(R.id.img_onepay_falsh).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.lin_frist_vasl).getVisibility());
        assertEquals("ملت", text(row, R.id.txt_secondpay_namebank));
        assertEquals("T" + Host.daysAgo(0), text(row, R.id.txt_secondpay_code));
        assertEquals("IR123456789012345678901234", text(row, R.id.txt_secondpay_numbank));
        assertEquals("علی رضایی", text(row, R.id.txt_secondpay_fn));
        // With elf left empty, the owner line shows the same name as fn. The next assertion shows
        // that a set elf is shown instead.
        assertEquals("علی رضایی", text(row, R.id.txt_secondpay_namesaheb));
        assertEquals("مریم رضایی", text(list.getChildAt(1), R.id.txt_secondpay_namesaheb));
    }

    @Test
    public void theDateRangeDialogListsThePaymentsOfThatRange() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        payment(customer, 0, "1250000", "ملت", "");
        payment(customer, 35, "300000", "ملی", "");
        payment(customer, 45, "700000", "سپه", "");
        Pay screen = open(customer);
        // Only today's payment falls in the opening 15 days, so one row is awaited before the
        // dialog is used.
        rows(screen, 1);

        // The floating button opens the range dialog. A range from 40 to 30 days back holds only
        // the 35-day payment and leaves out the ones 0 and 45 days old.
        screen.findViewById(R.id.fab_condition_addsefaresh).performClick();
        AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
        Host.pickDate(range.findViewById(R.id.btn_archiv_startsate), Host.daysAgo(40));
        Host.pickDate(range.findViewById(R.id.btn_archiv_endsate), Host.daysAgo(30));
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the dialog cleared the list: its one row is the range's
        View row = rows(screen, 1).getChildAt(0);
        assertEquals(Host.daysAgo(35), text(row, R.id.txt_onepay_date));
        assertEquals("300,000", text(row, R.id.txt_onepay_fi));
    }

    @Test
    public void aListTheServerFailsClosesItsProgressDialogAndSaysSo() {
        // The customer is signed in first so that Pay can be built directly. failsAndSays gets the
        // route, the expected message and the action that calls that route: once for the opening
        // list and once for the range list.
        Host.signIn(Host.customer("secret", "علی", "رضایی"), "secret");
        // A one-element array lets the first lambda hand the built activity to the second, since a
        // lambda can't assign a local variable.
        Pay[] screen = new Pay[1];
        Host.failsAndSays("customerpays", "خطا در برقراری ارتباط", () -> screen[0] = Robolectric.buildActivity(Pay.class).setup().get());
        // the date range's list
        Host.failsAndSays("customerpays", "خطا در برقراری ارتباط", () -> {
            screen[0].findViewById(R.id.fab_condition_addsefaresh).performClick();
            AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
            Host.pickDate(range.findViewById(R.id.btn_archiv_startsate), Host.daysAgo(40));
            Host.pickDate(range.findViewById(R.id.btn_archiv_endsate), Host.daysAgo(30));
            Host.press(range, AlertDialog.BUTTON_POSITIVE);
        });
    }

    @Test
    public void theStartIsTheRealPersianDate15DaysBackAcrossMonthAndYearEnds() {
        // Pay is made with new, outside any activity lifecycle, so fifteenDaysBefore is checked as
        // plain arithmetic on year, month and day.
        Pay pay = new Pay();
        // Within one month: day 20 less 15 is day 5.
        assertEquals("1403/05/05", pay.fifteenDaysBefore(1403, 5, 20));
        assertEquals("1403/12/10", pay.fifteenDaysBefore(1403, 12, 25));
        // Across the year end, nine days back from 1403/01/10 reach 1403/01/01. One more reaches
        // 1402/12/29, the last day of a 29-day Esfand, and five more give 1402/12/24.
        assertEquals("1402/12/24", pay.fifteenDaysBefore(1403, 1, 10));
    }

    /** A payment the company made this many days ago, with the tracking code T and its date */
    private static void payment(Customers.Customer customer, int days, String amount, String bank, String owner) {
        Payments.Payment payment = new Payments.Payment();
        payment.pd = Host.daysAgo(days);
        payment.p = amount;
        payment.pt = "واریز";
        payment.eb = bank;
        payment.en = "IR123456789012345678901234";
        payment.r = "T" + payment.pd;
        payment.fn = "علی رضایی";
        // An empty owner makes the row show the fn name instead, as the first test expects.
        payment.elf = owner;
        // The customer's list is made on the first payment and reused after that, so several calls
        // add to the one list kept under this customer id in Host.SERVER's payments.
        List<Payments.Payment> payments = Host.SERVER.payments.byCustomer.get(customer.id);
        if (payments == null) {
            payments = new ArrayList<>();
            Host.SERVER.payments.byCustomer.put(customer.id, payments);
        }
        payments.add(payment);
    }

    private static Pay open(Customers.Customer customer) {
        // Signs in with the password given to Host.customer, clicks the home screen's pay button,
        // and returns the Pay activity that the click started.
        Main_one home = Host.signIn(customer, "secret");
        home.findViewById(R.id.btn_maineone_pay).performClick();
        return Host.next(home, Pay.class);
    }

    private static LinearLayout rows(Pay screen, int count) {
        LinearLayout list = screen.findViewById(R.id.linear_pay_listview);
        // The condition holds only on an exact count, so a list with fewer or extra rows does not
        // satisfy it.
        Host.await(() -> list.getChildCount() == count);
        return list;
    }
}
