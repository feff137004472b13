/*
 * Part of the replacement of the company's server (see StubServer), which can't be had here.
 */
package server;

import java.util.ArrayList;
import java.util.List;

/** Settlement: what the company owes each customer, and the customers' checkout requests */
public class Money {
    public static class Checkout {
        public final String customerId, amount, tracking;
        /** Until the company pays it, a new request is refused */
        public boolean pending = true;

        Checkout(String customerId, String amount, String tracking) {
            this.customerId = customerId;
            this.amount = amount;
            this.tracking = tracking;
        }
    }

    public final List<Checkout> checkouts = new ArrayList<>();

    Money(StubServer server) {
        server.route("fndcheckouts", (form, body) -> {
            Customers.Customer customer = server.customers.byId(form.get("id"));
            return customer == null ? "notfound" : customer.credit + "," + customer.aid;
        });
        server.route("checkoutsadd", (form, body) -> {
            for (Checkout checkout : checkouts) {
                if (checkout.pending && checkout.customerId.equals(form.get("id"))) {
                    return "Duplicate";
                }
            }
            Checkout checkout = new Checkout(form.get("id"), StubServer.plain(form.get("p")),
                    String.valueOf(5000 + checkouts.size() + 1));
            checkouts.add(checkout);
            return "ok," + checkout.tracking;
        });
    }
}
