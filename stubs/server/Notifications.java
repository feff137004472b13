/*
 * Part of the replacement of the company's server (see StubServer), which can't be had here.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The company's messages to its customers (the app only reads them): kept plain per customer,
 * every value encoded on the way out. newnotifications answers each message once, the oldest
 * not yet answered, one an ask: the app notifies the first message of a reply.
 */
public class Notifications {
    /** The request id of a message that belongs to no request */
    public static final String NO_REQUEST = "00000000-0000-0000-0000-000000000000";

    /** A message: its text, the driver's name, date (yyyy/MM/dd), time, tracking code and request */
    public static class Message {
        public String m, dn = "", pd, pt = "", cr = "", rid = NO_REQUEST;
        public transient boolean notified;

        public Message(String m, String pd) {
            this.m = m;
            this.pd = pd;
        }
    }

    private final Map<String, List<Message>> messages = new HashMap<>();

    Notifications(StubServer server) {
        server.route("fndnotifications", (form, body) -> {
            String from = StubServer.plain(form.get("fr"));
            String to = StubServer.plain(form.get("to"));
            List<Message> rows = new ArrayList<>();
            for (Message message : of(form.get("id"))) {
                if (StubServer.within(message.pd, from, to)) {
                    rows.add(message);
                }
            }
            return StubServer.encodedJson(rows);
        });
        server.route("newnotifications", (form, body) -> {
            List<Message> rows = new ArrayList<>();
            for (Message message : of(form.get("id"))) {
                if (!message.notified) {
                    message.notified = true;
                    rows.add(message);
                    break;
                }
            }
            return StubServer.encodedJson(rows);
        });
    }

    /** The messages of the customer with this id */
    public List<Message> of(String customerId) {
        return messages.computeIfAbsent(customerId, id -> new ArrayList<>());
    }
}
