/*
 * Robolectric tests of signing in. Host.signIn is expected to reach Main_one with the customer's
 * name in the drawer header. A wrong password must keep MainActivity open. A stored sign-in makes
 * MainActivity forward straight to Main_one until the drawer's menu_add item leads back to a
 * MainActivity that stays open.
 */
package com.syterio.DoorNarizCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Customers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void signingInLandsOnTheHomeScreenWithTheCustomersName() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Main_one home = Host.signIn(customer, "secret");
        NavigationView drawer = home.findViewById(R.id.naigation_view);
        // The name sits in the navigation drawer's first header view, first and last name joined
        // by a space.
        TextView name = drawer.getHeaderView(0).findViewById(R.id.txtnameprofile);
        assertEquals("علی رضایی", name.getText().toString());
    }

    @Test
    public void aRefusedSignInStays() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edtxt_main_mobile)).setText(util.StringCodec.decode(customer.m));
        ((TextView) login.findViewById(R.id.edtxt_main_pass)).setText("wrong");
        login.findViewById(R.id.btn_main_login).performClick();
        // The refusal is awaited as a toast. Only then are the open screen and the lack of a
        // started activity checked.
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aStoredSignInSkipsTheSignInScreenUntilSignOut() {
        Customers.Customer customer = Host.customer("secret", "علی", "رضایی");
        Main_one home = Host.signIn(customer, "secret");

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a stored sign-in, a new MainActivity finishes during setup and starts Main_one.
        assertTrue(again.isFinishing());
        Host.next(again, Main_one.class);

        NavigationView drawer = home.findViewById(R.id.naigation_view);
        // menu_add leads back to a MainActivity that doesn't finish, so the stored sign-in no
        // longer applies.
        drawer.getMenu().performIdentifierAction(R.id.menu_add, 0);
        assertFalse(Host.next(home, MainActivity.class).isFinishing());
    }
}
