/*
 * Part of the replacement of the company's server (see StubServer), which can't be had here.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The payments the company made to its customers: the server's own data, kept in plain text */
public class Payments {
    /** A payment as the app reads it (api_pardakht's keys); pd is yyyy/MM/dd (Persian) */
    public static class Payment {
        public String pd, p, pt, eb, en, r, fn, elf, fb;
    }

    /** Each customer's payments, by the customer's id */
    public final Map<String, List<Payment>> byCustomer = new HashMap<>();

    Payments(StubServer server) {
        server.route("customerpays", (form, body) -> {
            String from = StubServer.plain(form.get("fr"));
            String to = StubServer.plain(form.get("to"));
            List<Payment> rows = new ArrayList<>();
            for (Payment payment : byCustomer.getOrDefault(form.get("id"), new ArrayList<Payment>())) {
                if (StubServer.within(payment.pd, from, to)) {
                    rows.add(payment);
                }
            }
            return StubServer.encodedJson(rows);
        });
    }
}
