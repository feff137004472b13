/*
 * Part of the replacement of the company's server (see StubServer), which can't be had here.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/** The customers: registering and signing in. Values are kept encoded, as the app sent them. */
public class Customers {
    /** A customer as the app reads it back (api_user's keys) */
    public static class Customer {
        public String id, fn, ln, bd, m, t, a, c, p, g;
        /** What the company owes the customer and the aid amount, in rial (settlement) */
        public transient long credit, aid;
    }

    /** A friend a customer invited: the customer's id and the friend's mobile */
    public static class Friend {
        public final String id, mobile;

        Friend(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }
    }

    public final List<Customer> all = new ArrayList<>();
    public final List<Friend> friends = new ArrayList<>();
    /** The app's newest version code */
    public int versionCode = 1;
    /** The rules a new customer accepts, as the user panel's page */
    public String rules = "<html><body style=\"font-family:fontbn\"><p>قوانین استفاده از خدمات</p></body></html>";

    Customers(StubServer server) {
        server.route("Admin/RulesApp", (form, body) -> rules);
        server.route("addcustomer", (form, body) -> {
            if (byMobile(StubServer.plain(form.get("m"))) != null) {
                return "DuplicateMobile";
            }
            Customer customer = new Customer();
            customer.id = UUID.randomUUID().toString();
            customer.fn = form.get("fn");
            customer.ln = form.get("ln");
            customer.bd = form.get("bd");
            customer.m = form.get("m");
            customer.t = form.get("t");
            customer.a = form.get("a");
            customer.c = form.get("c");
            customer.p = form.get("p");
            all.add(customer);
            return "ok";
        });
        server.route("fndcustomer", (form, body) -> {
            Customer customer = byMobile(StubServer.plain(form.get("m")));
            if (customer == null || !same(customer.p, form.get("p"))) {
                return "notfound";
            }
            return StubServer.GSON.toJson(customer);
        });
        server.route("srchcustomer", (form, body) -> {
            Customer customer = byMobile(StubServer.plain(form.get("m")));
            if (customer == null || !same(customer.fn, form.get("fn")) || !same(customer.ln, form.get("ln"))
                    || !Objects.equals(digits(customer.bd), digits(form.get("bd")))) {
                return "notfound";
            }
            return "ok," + StubServer.plain(customer.m);
        });
        server.route("rstcustomer", (form, body) -> {
            Customer customer = byMobile(StubServer.plain(form.get("t")));
            if (customer == null) {
                return "notfound";
            }
            customer.p = form.get("p");
            return "ok";
        });
        server.route("updcustomerpwd", (form, body) -> {
            Customer customer = byId(form.get("id"));
            if (customer == null || !same(customer.p, form.get("p"))) {
                return "wrongpassword";
            }
            customer.p = form.get("pwd");
            return "ok";
        });
        server.route("updcustomerpic", (form, body) -> {
            Customer customer = byId(form.get("id"));
            if (customer == null) {
                return "notfound";
            }
            customer.g = form.get("pic");
            return "ok";
        });
        server.route("updcustomer", (form, body) -> {
            Customer customer = byId(form.get("id"));
            if (customer == null) {
                return "notfound";
            }
            customer.fn = form.get("fn");
            customer.ln = form.get("ln");
            customer.bd = form.get("bd");
            customer.m = form.get("m");
            customer.t = form.get("t");
            customer.a = form.get("a");
            customer.c = form.get("c");
            return "ok";
        });
        server.route("friendsadd", (form, body) -> {
            friends.add(new Friend(form.get("id"), StubServer.plain(form.get("m"))));
            return "ok";
        });
        server.route("fndversioncode", (form, body) -> String.valueOf(versionCode));
    }

    public Customer byMobile(String mobile) {
        for (Customer customer : all) {
            if (mobile != null && mobile.equals(StubServer.plain(customer.m))) {
                return customer;
            }
        }
        return null;
    }

    // the two encoded values hold the same text
    private static boolean same(String encoded, String other) {
        return Objects.equals(StubServer.plain(encoded), StubServer.plain(other));
    }

    // the encoded date's text with each digit, Persian or ASCII, as an ASCII digit
    private static String digits(String encoded) {
        StringBuilder text = new StringBuilder(String.valueOf(StubServer.plain(encoded)));
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                text.setCharAt(i, Character.forDigit(Character.digit(text.charAt(i), 10), 10));
            }
        }
        return text.toString();
    }

    public Customer byId(String id) {
        for (Customer customer : all) {
            if (customer.id.equals(id)) {
                return customer;
            }
        }
        return null;
    }
}
