/*
 * Runs a real AppDatabase under Robolectric, on the application context, and covers three areas:
 * the one stored signed-in user, price bands looked up by amount and code, and orders with their
 * sub-orders. Each test writes its own rows through the database's insert and save calls and reads
 * them back through the matching finders, so a test's counts include only its own rows.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import Ralrotec.api_user;

import app.records.Movement;
import app.records.Profile;
import app.records.Shipment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppDatabase over the DBN.db that ships in the app's assets */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());

    /**
     * Gives every user the same mobile, so the replace test can check that a field other than id
     * and name also comes back.
     */
    private static api_user user(String id, String fn) {
        api_user user = new api_user();
        user.setId(id);
        user.setFn(fn);
        user.setM("09120000000");
        return user;
    }

    @Test
    public void theSignedInUserIsKeptAndReplaced() {
        db.saveUserApi(user("a-1", "first"));
        assertEquals("first", db.getUserApi().getFn());
        // A second save replaces the first user rather than adding one, because getUserApi then
        // gives the new id and name.
        db.saveUserApi(user("b-2", "second"));
        assertEquals("b-2", db.getUserApi().getId());
        assertEquals("second", db.getUserApi().getFn());
        assertEquals("09120000000", db.getUserApi().getM());
    }

    @Test
    public void priceBandsIncludeBothEndsAndTheLastMatchWins() {
        // code 7: 0..10 costs 100, 10..20 costs 200 (both hold 10), 21..999 costs 300
        db.insertFi(new Shipment(0, 7, 0, 10, 100, "p1"));
        db.insertFi(new Shipment(0, 7, 10, 20, 200, "p2"));
        db.insertFi(new Shipment(0, 7, 21, 999, 300, "p3"));
        // Code 8 covers the same amounts at price 900, so any 900 answer for code 7 would show the
        // code being ignored.
        db.insertFi(new Shipment(0, 8, 0, 999, 900, "other"));

        assertEquals(100, db.findFi(0, 7));
        assertEquals("p1", db.getPid(9, 7));
        // At 10 both the first and second bands match and 200 comes back, so the later band wins
        // an overlap. At 20 only the second band matches, because both ends count.
        assertEquals(200, db.findFi(10, 7));
        assertEquals("p2", db.getPid(10, 7));
        assertEquals(200, db.findFi(20, 7));
        assertEquals("p3", db.getPid(21, 7));
        assertEquals(300, db.findFi(999, 7));
        // 1000 lies beyond every band for code 7: findFi answers the number -1 and getPid the
        // string "-1".
        assertEquals(-1, db.findFi(1000, 7));
        assertEquals("-1", db.getPid(1000, 7));
        // Only code 7's three bands are listed, not code 8's.
        assertEquals(3, db.getFiList(7).size());
    }

    @Test
    public void ordersKeepTheirOwnSubOrders() {
        int first = db.insertOrder(new Profile(0, "1403/01/01", "8-10", 0, "ok", "", "", "", "", "", "", "", "", "", ""));
        int second = db.insertOrder(new Profile(0, "1403/02/02", "10-12", 0, "ok", "", "", "", "", "", "", "", "", "", ""));
        db.insertSuborder(new Movement(0, first, 1, "metal", 2, "iron", "kg", 500, 5000, "", 10, "pid-1", "pt-1"));
        db.insertSuborder(new Movement(0, second, 1, "paper", 3, "card", "kg", 100, 2000, "", 20, "pid-2", "pt-2"));

        List<Profile> orders = db.getOrderList();
        assertEquals(2, orders.size());
        assertEquals("1403/02/02", orders.get(1).getName());
        List<Movement> lines = db.getSuborderList(second);
        assertEquals(1, lines.size());
        // These asserts pin which constructor argument each accessor returns: getUnit the sixth,
        // getTimestamp the ninth, getVersion the eleventh.
        assertEquals("card", lines.get(0).getUnit());
        assertEquals(2000, lines.get(0).getTimestamp());
        assertEquals(20, lines.get(0).getVersion());

        // Both deletes take the first order's id, so the second order and its one line must
        // survive.
        db.deleteOrder(first);
        db.deleteSuborder(first);
        assertEquals(1, db.getOrderList().size());
        assertEquals(0, db.getSuborderList(first).size());
        assertEquals(1, db.getSuborderList(second).size());
    }
}
