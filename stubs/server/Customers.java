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
    }

    public final List<Customer> all = new ArrayList<>();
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
            if (customer == null || !Objects.equals(StubServer.plain(customer.p), StubServer.plain(form.get("p")))) {
                return "notfound";
            }
            return StubServer.GSON.toJson(customer);
        });
    }

    public Customer byMobile(String mobile) {
        for (Customer customer : all) {
            if (mobile != null && mobile.equals(StubServer.plain(customer.m))) {
                return customer;
            }
        }
        return null;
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
