/*
 * Drives the price screens in Robolectric against the test server's catalogue. priceTypes() signs
 * a new customer in, opens the drawer's price-list item and waits for the two type cards. The
 * tests then follow a card into Price and check its product cards and weight bands, make the
 * prices2 and prices routes fail, and walk ListFi_buy's type spinner and its expandable type and
 * product rows. lines() flattens a view tree's texts into one string joined by '|', so a whole
 * band list is compared in one assertion.
 */
package com.syterio.DoorNarizCustomer;

import static com.syterio.DoorNarizCustomer.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The price lists: PriceType -> Price from the drawer, and ListFi_buy */
@RunWith(RobolectricTestRunner.class)
public class PriceListTest {
    @Test
    public void theDrawersPriceListShowsThePriceTypesTwoToARow() {
        PriceType types = priceTypes();
        RecyclerView grid = types.findViewById(R.id.recyPriceTypes);
        // The grid lays out two type cards per row.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("فلزات", text(grid.getChildAt(0), R.id.txt_itemPriceType_title));
        assertEquals("کاغذ", text(grid.getChildAt(1), R.id.txt_itemPriceType_title));
        // Clicking the second card starts Price with that type's id and title as the id and name
        // extras.
        grid.getChildAt(1).performClick();
        Intent price = shadowOf(types).getNextStartedActivity();
        assertEquals(Price.class.getName(), price.getComponent().getClassName());
        assertEquals("2", price.getStringExtra("id"));
        assertEquals("کاغذ", price.getStringExtra("name"));
    }

    @Test
    public void aPriceTypeShowsItsProductsWithTheirBands() {
        PriceType types = priceTypes();
        ((RecyclerView) types.findViewById(R.id.recyPriceTypes)).getChildAt(0).performClick();
        Price prices = Host.next(types, Price.class);
        RecyclerView cards = prices.findViewById(R.id.recyPrice);
        // The three price rows of the first type become two cards, because the two iron bands
        // share one card.
        Host.await(() -> cards.getChildCount() == 2);
        assertEquals("فلزات", text(prices.getWindow().getDecorView(), R.id.TitlePrice));
        View iron = cards.getChildAt(0);
        assertEquals("آهن", text(iron, R.id.txt_itemPrice_title));
        assertEquals("آهن آلات", text(iron, R.id.txt_itemPrice_explain));
        // Each band reads from its lower weight, with the price grouped by commas. The upper
        // weights are not printed.
        assertEquals("از 0 کیلو: 5,000 ریال|از 51 کیلو: 6,000 ریال", lines(iron.findViewById(R.id.lin_itemPrice_bands)));
        // The card's picture is decoded to a bitmap one pixel wide.
        assertEquals(1, ((BitmapDrawable) ((ImageView) iron.findViewById(R.id.img_itemPrice)).getDrawable()).getBitmap().getWidth());
        assertEquals("مس", text(cards.getChildAt(1), R.id.txt_itemPrice_title));
        // Copper has a single band, shown with a word in place of an amount.
        assertEquals("از 0 کیلو: توافقی", lines(cards.getChildAt(1).findViewById(R.id.lin_itemPrice_bands)));
    }

    @Test
    public void aPriceTypeTheServerFailsClosesItsProgressDialogAndSaysSo() {
        PriceType types = priceTypes();
        // prices2 answers with status 500 while the card is clicked. The toast is awaited inside
        // the action, so the failure has been handled before the dialog check below.
        Host.failing("prices2", 500, () -> {
            ((RecyclerView) types.findViewById(R.id.recyPriceTypes)).getChildAt(0).performClick();
            Host.next(types, Price.class);
            Host.await(() -> ShadowToast.shownToastCount() > 0);
        });
        // After the failure, the most recent dialog, the progress dialog, must no longer be
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listFiBuyTheServerFailsClosesItsProgressDialogAndSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListFi_buy.class);
        Host.failsAndSays("prices", "خطا در برقراری ارتباط", () -> Robolectric.buildActivity(ListFi_buy.class, intent).setup());
    }

    @Test
    public void listFiBuyShowsThePriceTreeAndItsTypes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListFi_buy.class);
        ListFi_buy list = Robolectric.buildActivity(ListFi_buy.class, intent).setup().get();
        LinearLayout types = list.findViewById(R.id.lin_addsefaresh_Showkala);
        Host.await(() -> types.getChildCount() == 2);
        Spinner typeSpinner = list.findViewById(R.id.spi_addsefaresh_Tkala);
        assertEquals("کاغذ", typeSpinner.getItemAtPosition(1));
        typeSpinner.setSelection(1);
        // Idling the main looper lets the spinner's selection listener run before selectedId is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // selectedId is 1, the chosen position, while that type's id is 2.
        assertEquals(1, list.selectedId);

        View paper = types.getChildAt(1);
        // The type's arrow opens its product list. Each product's own arrow then opens its bands.
        paper.findViewById(R.id.img_fi_falsh).performClick();
        LinearLayout products = paper.findViewById(R.id.lin_addfi2);
        // Products come in the title order the server sends, not in the order they were seeded.
        assertEquals("روزنامه", text(products.getChildAt(0), R.id.txt_fi_condtion));
        assertEquals("کارتن", text(products.getChildAt(1), R.id.txt_fi_condtion));
        products.getChildAt(0).findViewById(R.id.img_fi_falsh).performClick();
        // One band from 0 with an open upper end shows a word for that end and, with price 0, a
        // word in place of an amount.
        assertEquals(" کیلو 0|بی نهایت|رایگان", lines(products.getChildAt(0).findViewById(R.id.lin_seconds_titr)));
        products.getChildAt(1).findViewById(R.id.img_fi_falsh).performClick();
        // Two bands: 0 to 100 at 2,000, and 101 with an open end at 2,500.
        assertEquals(" کیلو 0| کیلو 100|ریال 2,000| کیلو 101|بی نهایت|ریال 2,500",
                lines(products.getChildAt(1).findViewById(R.id.lin_seconds_titr)));
    }

    // signs a new customer in and opens the drawer's price list; its types are shown
    private static PriceType priceTypes() {
        Main_one home = Host.signIn(Host.customer("secret", "علی", "رضایی"), "secret");
        ((NavigationView) home.findViewById(R.id.naigation_view)).getMenu().performIdentifierAction(R.id.menu_filist, 0);
        PriceType types = Host.next(home, PriceType.class);
        RecyclerView grid = types.findViewById(R.id.recyPriceTypes);
        Host.await(() -> grid.getChildCount() == 2);
        return types;
    }

    // the texts under the view, in order, joined by |
    private static String lines(View view) {
        // A TextView ends the recursion. Anything else is taken as a ViewGroup, and its children
        // are read in order.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            String line = lines(((ViewGroup) view).getChildAt(i));
            // Empty texts are skipped, so separators come only between non-empty texts: children
            // reading a, empty and b give a|b.
            if (!line.isEmpty()) {
                lines.append(lines.length() == 0 ? "" : "|").append(line);
            }
        }
        return lines.toString();
    }
}
