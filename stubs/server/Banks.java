/*
 * Part of the replacement of the company's server (see StubServer), which can't be had here.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The customers' bank accounts for payouts. Values are kept encoded, as the app sent them. */
public class Banks {
    /** An account as the app reads it back (api_bank's keys); id is the customer's */
    public static class Account {
        public String bid, id, n, bn, def, fl;
    }

    public final List<Account> all = new ArrayList<>();

    Banks(StubServer server) {
        server.route("customerbanks", (form, body) -> {
            List<Account> rows = new ArrayList<>();
            for (Account account : all) {
                if (account.id.equals(form.get("id"))) {
                    rows.add(account);
                }
            }
            return StubServer.GSON.toJson(rows);
        });
        // a new account gets its bid here: the bid the app sends with it is not one yet
        server.route("customerbank", (form, body) -> {
            Account account = new Account();
            account.bid = UUID.randomUUID().toString();
            account.id = form.get("id");
            all.add(account);
            return fill(account, form);
        });
        server.route("updcustomerbank", (form, body) -> {
            Account account = byBid(form.get("bid"));
            return account == null ? "NotFound" : fill(account, form);
        });
        server.route("delcustomerbank", (form, body) -> {
            Account account = byBid(form.get("bid"));
            if (account == null) {
                return "NotFound";
            }
            all.remove(account);
            return "ok";
        });
    }

    // one default account per customer: a new default clears the others
    private String fill(Account account, Map<String, String> form) {
        account.n = form.get("n");
        account.bn = form.get("bn");
        account.def = form.get("def");
        account.fl = form.get("fl");
        if ("true".equals(StubServer.plain(account.def))) {
            for (Account other : all) {
                if (other != account && other.id.equals(account.id)) {
                    other.def = StubServer.enc("false");
                }
            }
        }
        return "ok";
    }

    public Account byBid(String bid) {
        for (Account account : all) {
            if (account.bid.equals(bid)) {
                return account;
            }
        }
        return null;
    }
}
