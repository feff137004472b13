/*
 * Drives the app's account screens under Robolectric against the server object held in
 * Host.SERVER. Each test starts from the login screen or from a home screen reached through
 * Host.signIn. It then clicks views by id, answers dialogs through Host.press, and checks the
 * toast, the activity Host.next returns, or the customer record the server now holds. The server
 * keeps every customer field StringCodec-encoded, so tests encode what they plant and decode what
 * they compare. Host.failing wraps the steps that must meet a status-500 reply from one named
 * endpoint, after which the tests check that progress dialogs closed and the stored data did not
 * change.
 */
package com.syterio.DoorNarizCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.db.AppDatabase;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Customers;
import util.StringCodec;

/** The account: register, forgotten and changed password, profile, picture and the drawer's other entries */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Static and raised before each registration, so numbers such as 09350000001 and 09350000002
     * never repeat within one run.
     */
    private static int mobiles = 0;

    // a customer as registering in the app leaves one (company and phone empty, address "000")
    private static Customers.Customer registered(String password) {
        Customers.Customer customer = Host.customer(password, "علی", "رضایی");
        // The server stores fields encoded, so even the empty company and phone are planted
        // through encode.
        customer.c = StringCodec.encode("");
        customer.t = StringCodec.encode("");
        customer.a = StringCodec.encode("000");
        return customer;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Runs the drawer item's action directly, with no need to open the drawer.
     */
    private static void drawer(Main_one home, int item) {
        ((NavigationView) home.findViewById(R.id.naigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    // all the text a view shows
    private static String shown(View view) {
        // EditText and Button extend TextView and are read here too. A group adds each child on
        // its own line, and any other view adds nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shown(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return text.toString();
    }

    // the dialog the screen shows now (not a progress dialog)
    private static AlertDialog awaitDialog() {
        // ProgressDialog extends AlertDialog, so without this exclusion the wait could stop at the
        // progress dialog shown during a request.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void awaitToast(String part) {
        // Matched by containment, so a toast carrying extra text, such as a tracking code, still
        // counts.
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part));
    }

    private static Add_User registerForm() {
        // setup runs the activity through create, start and resume before the register link is
        // clicked.
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.txt_main_register).performClick();
        ActivityRules rules = Host.next(login, ActivityRules.class);
        // The rules page is checked through the HTML last loaded into its WebView, which must hold
        // both expected strings, one being the font name.
        String shown = shadowOf((android.webkit.WebView) rules.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains("قوانین") && shown.contains("Tahoma"));
        rules.findViewById(R.id.btn_accept_rules).performClick();
        return Host.next(rules, Add_User.class);
    }

    private static void fill(Add_User form, String name, String mobile, String password, String repeat) {
        // The family name is always the one registered() gives, so the forgotten-password form can
        // match these customers by name.
        type(form, R.id.edtxt_adduser_name, name);
        type(form, R.id.edtxt_adduser_family, "رضایی");
        type(form, R.id.edtxt_adduser_mobile, mobile);
        type(form, R.id.edtxt_adduser_pass, password);
        type(form, R.id.edtxt_adduser_pass1, repeat);
    }

    @Test
    public void aNewCustomerRegistersAndSignsIn() {
        String mobile = String.format("0935%07d", ++mobiles);
        Add_User form = registerForm();
        fill(form, "مریم", mobile, "pass1", "pass1");
        form.findViewById(R.id.edtxt_berthday_date).performClick();
        // Pressing positive accepts the picker's preset date, which the next line expects to be
        // 1360/01/01.
        Host.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("1360/01/01", ((TextView) form.findViewById(R.id.edtxt_berthday_date)).getText().toString());
        form.findViewById(R.id.btn_adduser_sabt).performClick();
        awaitToast("با موفقیت ثبت شد");
        Host.next(form, MainActivity.class);

        // The same mobile registered again with another password must be refused. Signing in later
        // with the first password shows that the first record was kept.
        Add_User again = registerForm();
        fill(again, "مریم", mobile, "pass2", "pass2");
        type(again, R.id.edtxt_berthday_date, "1360/01/01");
        again.findViewById(R.id.btn_adduser_sabt).performClick();
        awaitToast("با این مشخصات یک کاربر ذخیره شده است");
        Host.next(again, MainActivity.class);
        Main_one home = Host.signIn(Host.SERVER.customers.byMobile(mobile), "pass1");
        TextView name = ((NavigationView) home.findViewById(R.id.naigation_view)).getHeaderView(0).findViewById(R.id.txtnameprofile);
        assertEquals("مریم رضایی", name.getText().toString());
    }

    @Test
    public void theRegisterFormRefusesWhatItsChecksDoNotPass() {
        // mode is static, so it is set before the activity is built; the form is launched
        // directly, skipping the rules screen.
        Add_User.mode = "";
        Add_User form = Robolectric.buildActivity(Add_User.class).setup().get();
        // Counted first, so the end can show that none of the cases reached the server.
        int customers = Host.SERVER.customers.all.size();
        type(form, R.id.edtxt_berthday_date, "1360/01/01");
        // Each row breaks one rule: empty name, unequal repeat, Latin name, and a mobile of ten
        // digits instead of eleven.
        String[][] cases = {
                // name, mobile, password, repeat -> the toast
                {"", "09350000000", "a1b", "a1b", "لطفل تمامی فیلد ها را پر کنید"},
                {"مریم", "09350000000", "a1b", "a1c", "کلمه عبور با تکرار کلمه عبور یکسان نیست"},
                {"Maryam", "09350000000", "a1b", "a1b", "تمامی قسمت ها باید به صورت فارسی تایپ شود"},
                {"مریم", "0935000000", "a1b", "a1b", "متاسفانه شماره همراه صحیح نیست"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3]);
            form.findViewById(R.id.btn_adduser_sabt).performClick();
            // Compared right after the click with no wait, so each refusal must come before any
            // request is made.
            assertEquals(c[4], ShadowToast.getTextOfLatestToast().trim());
        }
        assertEquals(customers, Host.SERVER.customers.all.size());
    }

    private static ForgetPass forgetForm(Customers.Customer customer, String birthday) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.txt_main_forget).performClick();
        ForgetPass forget = Host.next(login, ForgetPass.class);
        type(forget, R.id.txt_forget_name, "علی");
        type(forget, R.id.txt_forget_family, "رضایی");
        // Host.pickDate sets the birthday through the date button, as a user would.
        Host.pickDate(forget.findViewById(R.id.btn_forgetpass_berthday), birthday);
        // The form takes the mobile as plain text, so it is decoded from the stored value.
        type(forget, R.id.txt_forget_mobile, StringCodec.decode(customer.m));
        forget.findViewById(R.id.btn_forget).performClick();
        return forget;
    }

    @Test
    public void aForgottenPasswordIsReplaced() {
        Customers.Customer customer = registered("old1");
        ForgetPass forget = forgetForm(customer, "1360/01/01");
        // A match on name, family, birthday and mobile opens the new-password dialog. awaitDialog
        // skips the progress dialog shown while searching.
        AlertDialog reset = awaitDialog();
        ((EditText) reset.findViewById(R.id.pass)).setText("new1");
        Host.press(reset, AlertDialog.BUTTON_POSITIVE);
        awaitToast("رمز عبور با موفقیت تغییر یافت");
        assertTrue(forget.isFinishing());
        // Signing in with the new password shows that the server stored it.
        Host.signIn(customer, "new1");
    }

    @Test
    public void forgetPassSaysWhenNothingMatchesAndWantsThreeCharacters() {
        Customers.Customer customer = registered("old1");
        // A birthday one year off the one that matches elsewhere, so the search finds nothing and
        // the screen closes.
        ForgetPass wrongBirthday = forgetForm(customer, "1361/01/01");
        awaitToast("مورد یافت نشد");
        assertTrue(wrongBirthday.isFinishing());

        forgetForm(customer, "1360/01/01");
        AlertDialog reset = awaitDialog();
        ((EditText) reset.findViewById(R.id.pass)).setText("ab");
        Host.press(reset, AlertDialog.BUTTON_POSITIVE);
        // A two-character password is refused at once, and the stored password stays old1.
        assertEquals("رمز عبور باید بیش از 3 کارکتر باشد", ShadowToast.getTextOfLatestToast());
        assertEquals("old1", StringCodec.decode(customer.p));
    }

    @Test
    public void forgetPassRequestsTheServerFailsCloseTheirProgressDialogs() {
        Customers.Customer customer = registered("old1");
        // The search endpoint answers 500, and the test waits until the latest dialog, the
        // search's progress dialog, is no longer showing.
        Host.failing("srchcustomer", 500, () -> {
            forgetForm(customer, "1360/01/01");
            Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        forgetForm(customer, "1360/01/01");
        AlertDialog reset = awaitDialog();
        ((EditText) reset.findViewById(R.id.pass)).setText("new1");
        Host.failing("rstcustomer", 500, () -> {
            Host.press(reset, AlertDialog.BUTTON_POSITIVE);
            awaitToast("خطا در تغییر رمز عبور");
        });
        // After the failed reset the progress dialog is closed and the stored password is
        // unchanged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("old1", StringCodec.decode(customer.p));
    }

    @Test
    @Config(qualifiers = "fa")
    public void aBirthdayPickedInPersianDigitsFindsTheCustomerWhoseProfileStoredAsciiDigits() {
        Customers.Customer customer = registered("old1");
        ForgetPass forget = forgetForm(customer, "1360/01/01");
        // Under the fa qualifier the button shows Persian digits, yet the reset dialog still
        // opens, so the search matched the ASCII-digit birthday on record.
        assertEquals("۱۳۶۰/۰۱/۰۱", ((TextView) forget.findViewById(R.id.btn_forgetpass_berthday)).getText().toString());
        assertNotNull(awaitDialog().findViewById(R.id.pass));
    }

    @Test
    public void aChangedPasswordSignsOutAndOnlyTheNewOneSignsIn() {
        Customers.Customer customer = registered("old1");
        Main_one home = Host.signIn(customer, "old1");
        drawer(home, R.id.menu_pass);
        cheang_pass change = Host.next(home, cheang_pass.class);
        // A wrong old password is refused before anything changes.
        type(change, R.id.passold, "bad1");
        type(change, R.id.passnew, "new1");
        type(change, R.id.passnew2, "new1");
        change.findViewById(R.id.btn_cheang_pass_sabt).performClick();
        awaitToast("کلمه عبور صحیح نمی باشد");

        type(change, R.id.passold, "old1");
        // a change that the server fails, or that the network loses, closes its progress dialog and says so
        Host.failsAndSays("updcustomerpwd", " خطا در تغییر کلمه عبور ", () -> change.findViewById(R.id.btn_cheang_pass_sabt).performClick());
        change.findViewById(R.id.btn_cheang_pass_sabt).performClick();
        // The success dialog's positive button signs out to MainActivity, which must stay open.
        Host.press(awaitDialog(), AlertDialog.BUTTON_POSITIVE);
        MainActivity login = Host.next(change, MainActivity.class);
        assertFalse(login.isFinishing());

        type(login, R.id.edtxt_main_mobile, StringCodec.decode(customer.m));
        type(login, R.id.edtxt_main_pass, "old1");
        login.findViewById(R.id.btn_main_login).performClick();
        // After the change the old password no longer signs in, and the new one does.
        awaitToast("تلفن همراه یا کلمه عبور صحیح نمی باشد");
        Host.signIn(customer, "new1");
    }

    @Test
    @Config(qualifiers = "fa")
    public void aBirthdayPickedInPersianDigitsIsRegisteredInAsciiDigits() {
        // Locale.ROOT keeps the mobile's digits ASCII under the fa qualifier; the default format
        // could write Persian digits there.
        String mobile = String.format(Locale.ROOT, "0935%07d", ++mobiles);
        Add_User form = registerForm();
        fill(form, "مریم", mobile, "pass1", "pass1");
        form.findViewById(R.id.edtxt_berthday_date).performClick();
        Host.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        form.findViewById(R.id.btn_adduser_sabt).performClick();
        awaitToast("با موفقیت ثبت شد");
        // The server record holds ASCII digits although the picker showed Persian ones.
        assertEquals("1360/01/01", StringCodec.decode(Host.SERVER.customers.byMobile(mobile).bd));
    }

    @Test
    public void anEditedProfileIsStoredAndNamedInTheDrawer() {
        Customers.Customer customer = registered("pw1");
        Main_one home = Host.signIn(customer, "pw1");
        drawer(home, R.id.menu_enter);
        Add_User edit = Host.next(home, Add_User.class);
        // The edit form opens prefilled from the signed-in customer.
        assertEquals("علی", ((TextView) edit.findViewById(R.id.edtxt_adduser_name)).getText().toString());
        assertEquals(StringCodec.decode(customer.m), ((TextView) edit.findViewById(R.id.edtxt_adduser_mobile)).getText().toString());

        type(edit, R.id.edtxt_adduser_name, "حسن");
        type(edit, R.id.edtxt_adduser_adres2, "تهران");
        edit.findViewById(R.id.btn_adduser_sabt).performClick();
        // Waits for the form to finish. Then the new name must be in both the server record and
        // the local AppDatabase copy.
        Host.await(edit::isFinishing);
        assertEquals("حسن", StringCodec.decode(customer.fn));
        assertEquals("حسن", StringCodec.decode(new AppDatabase(edit).getUserApi().getFn()));

        // The drawer header must show the new name once home goes through onRestart.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(home);
        TextView name = ((NavigationView) home.findViewById(R.id.naigation_view)).getHeaderView(0).findViewById(R.id.txtnameprofile);
        assertEquals("حسن رضایی", name.getText().toString());
    }

    @Test
    public void aPickedPictureIsCroppedSquareStoredAndShown() throws Exception {
        Customers.Customer customer = registered("pw1");
        Main_one home = Host.signIn(customer, "pw1");
        drawer(home, R.id.menu_enter);
        Add_User edit = Host.next(home, Add_User.class);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 by 20 PNG is not square, so the 20 by 20 result checked below shows it was cropped
        // to the shorter side.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // an upload that the server fails closes its progress dialog and says so
        Host.failing("updcustomerpic", 500, () -> {
            pickPicture(edit, Uri.parse("content://media/picture/1"), png.toByteArray());
            awaitToast("خطا در بارگذاری تصویر");
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed upload leaves the server with no picture.
        assertNull(customer.g);

        pickPicture(edit, Uri.parse("content://media/picture/1"), png.toByteArray());
        awaitToast("تصویر بارگزاری شد");
        assertNotNull(customer.g);
        // The local copy of the user holds the same picture data as the server record.
        assertEquals(customer.g, new AppDatabase(edit).getUserApi().getG());
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.civ)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(20, shown.getHeight());

        edit.findViewById(R.id.civ).performClick();
        // The picture dialog's positive button opens the large view, while pickPicture uses its
        // neutral button to reach the gallery.
        Host.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        ImageView large = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_dialog);
        assertEquals(20, ((BitmapDrawable) large.getDrawable()).getBitmap().getWidth());
    }

    // picks the file in the gallery that the picture's "change" button opens
    private static void pickPicture(Add_User edit, Uri file, byte[] bytes) {
        edit.findViewById(R.id.civ).performClick();
        Host.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        // The pick is the next activity started for a result, and its action must be ACTION_PICK.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Registering the bytes under the URI lets the activity's content resolver read the PNG
        // when the result arrives.
        shadowOf(edit.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(bytes));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
    }

    @Test
    public void aSettlementRequestIsSentOnceWhilePending() {
        Customers.Customer customer = registered("pw1");
        // The dialog must show both amounts with thousands separators, so 1250000 appears as
        // "1,250,000".
        customer.credit = 1250000;
        customer.aid = 30000;
        Main_one home = Host.signIn(customer, "pw1");
        drawer(home, R.id.menu_tasvie);
        AlertDialog dialog = awaitDialog();
        String shown = shown(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("1,250,000") && shown.contains("30,000"));
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
        awaitToast("کدرهگیری");
        // The newest checkout carries the customer id and the amount without separators, and the
        // toast includes its tracking code.
        server.Money.Checkout checkout = Host.SERVER.money.checkouts.get(Host.SERVER.money.checkouts.size() - 1);
        assertEquals(customer.id, checkout.customerId);
        assertEquals("1250000", checkout.amount);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(checkout.tracking));

        // A second request while the first is pending gets a different toast.
        drawer(home, R.id.menu_tasvie);
        Host.press(awaitDialog(), AlertDialog.BUTTON_POSITIVE);
        awaitToast("در حال بررسی می باشد");
    }

    @Test
    public void noCreditIsRefusedByTheAppItself() {
        Customers.Customer nothingOwed = registered("pw1");
        Main_one other = Host.signIn(nothingOwed, "pw1");
        // This customer has no credit, so the refusal comes from the app and the checkout count
        // stays the same.
        int checkouts = Host.SERVER.money.checkouts.size();
        drawer(other, R.id.menu_tasvie);
        Host.press(awaitDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("برای ارسال درخواست به شرکت باید شما بستانکار باشید", ShadowToast.getTextOfLatestToast());
        assertEquals(checkouts, Host.SERVER.money.checkouts.size());
    }

    @Test
    public void aFriendIsInvitedByAGoodMobileOnly() {
        Customers.Customer customer = registered("pw1");
        Main_one home = Host.signIn(customer, "pw1");
        int friends = Host.SERVER.customers.friends.size();
        drawer(home, R.id.menu_contacwe);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_num_frind)).setText("0912123");
        // "0912123" has only seven digits, so it is refused and no friend is recorded.
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("شماره همراه وارد شده صحیح نیست ", ShadowToast.getTextOfLatestToast());
        assertEquals(friends, Host.SERVER.customers.friends.size());

        drawer(home, R.id.menu_contacwe);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_num_frind)).setText("09121234567");
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent[] sms = new Intent[1];
        // The one-element array lets the lambda hand back the intent it polls for.
        Host.await(() -> (sms[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals("sms:09121234567", sms[0].getDataString());
        assertNotNull(sms[0].getStringExtra("sms_body"));
        // The new friend is the first entry added after the count taken above.
        server.Customers.Friend friend = Host.SERVER.customers.friends.get(friends);
        assertEquals(customer.id, friend.id);
        assertEquals("09121234567", friend.mobile);
    }

    @Test
    public void theVersionCheckOffersANewerVersionOnly() {
        Main_one home = Host.signIn(registered("pw1"), "pw1");
        drawer(home, R.id.menu_update);
        awaitToast("نسخه برنامه شما آخرین ورژن است");

        // With the server's versionCode at 1 the app is told it is up to date, and at 2 it offers
        // the update in a SweetAlertDialog. The finally block restores 1 even if the wait fails,
        // so later tests see the usual value.
        Host.SERVER.customers.versionCode = 2;
        try {
            drawer(home, R.id.menu_update);
            Host.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        } finally {
            Host.SERVER.customers.versionCode = 1;
        }
    }

    @Test
    public void theDrawersRequestsTheServerFailsLeaveTheHomeScreenRunning() {
        Customers.Customer customer = registered("pw1");
        // Credit is set so the settlement actually reaches the failing endpoint instead of being
        // refused locally.
        customer.credit = 1250000;
        Main_one home = Host.signIn(customer, "pw1");
        Host.failing("checkoutsadd", 500, () -> {
            drawer(home, R.id.menu_tasvie);
            Host.press(awaitDialog(), AlertDialog.BUTTON_POSITIVE);
            awaitToast("خطا در برقراری ارتباط");
        });
        Host.failing("friendsadd", 500, () -> {
            drawer(home, R.id.menu_contacwe);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.edt_num_frind)).setText("09121234567");
            Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
            Host.awaitReplies();
        });
        // A failed invite must not start the SMS activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        Host.failing("fndversioncode", 500, () -> {
            drawer(home, R.id.menu_update);
            Host.awaitReplies();
        });
        // None of the three failures may finish the home screen.
        assertFalse(home.isFinishing());
    }


    @Test
    public void theContactScreenOpensEachWayToReachTheCompany() {
        Main_one home = Host.signIn(registered("pw1"), "pw1");
        // The buy entry only has to open Buy.
        drawer(home, R.id.menu_buy);
        Host.next(home, Buy.class);
        drawer(home, R.id.menu_aboutus);
        Conecte contact = Host.next(home, Conecte.class);
        int[] rows = {R.id.lin_tel, R.id.lin_in, R.id.lin_tell, R.id.lin_email, R.id.lin_map, R.id.lin_website};
        // Matched by index with the rows above. The null entry, for e-mail, expects a chooser
        // instead of a data URI prefix.
        String[] opens = {"http://www.telegram.me/", "http://instagram.com/_u/", "tel:", null, "https://www.google.com/maps/", "http://www.company.example/"};
        for (int i = 0; i < rows.length; i++) {
            contact.findViewById(rows[i]).performClick();
            Intent started = shadowOf(contact).getNextStartedActivity();
            if (opens[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
            } else {
                assertTrue(started.getDataString(), started.getDataString().startsWith(opens[i]));
            }
        }
        // Each row starts exactly one activity and nothing is left over.
        assertNull(shadowOf(contact).getNextStartedActivity());
    }
}
