/*
 * Part of the replacement of the company's server (see StubServer), which can't be had here.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Pick-up requests and their items. What the app sends is kept as sent (encoded); what the
 * company's side sets (status after 0, driver, coordinated date and time, item confirm flags)
 * is the server's own data.
 */
public class Requests {
    /** The statuses that count as open (currentrequestscustomers): all but 5, customer confirmed */
    public static final List<String> OPEN = Arrays.asList("0", "1", "2", "3", "4");

    public static class Detail {
        public String id, rid, cid, ptid, ptname, pid, pname, u, n, p, pf, confirm = StubServer.enc("0");
    }

    public static class Request {
        public String id, cid, cn, pd, pt, pn, pm, pa, ppd, ppt, e, tc, cr, apd, apt, dm, dn;
        /** The driver's picture, Base64, and plate: four plain parts */
        public transient String picture;
        public transient String[] plate;
        public final transient List<Detail> details = new ArrayList<>();
    }

    public final List<Request> all = new ArrayList<>();
    private int trackingCodes = 1000;

    Requests(StubServer server) {
        server.route("addrequestsdetailscustomers", (form, body) -> {
            JsonObject sent = StubServer.GSON.fromJson(body, JsonObject.class);
            if (server.customers.byId(text(sent, "cid")) == null) {
                return "NotFoundCustomer";
            }
            Request request = new Request();
            request.id = UUID.randomUUID().toString();
            request.cid = text(sent, "cid");
            for (String key : new String[]{"cn", "pn", "pm", "pa", "ppd", "ppt", "e", "tc"}) {
                set(request, key, text(sent, key));
            }
            String tracking = String.valueOf(++trackingCodes);
            request.cr = StubServer.enc(tracking);
            PersianCalendar now = new PersianCalendar();
            request.pd = StubServer.enc(String.format("%04d/%02d/%02d", now.getPersianYear(), now.getPersianMonth(), now.getPersianDay()));
            request.pt = StubServer.enc(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
            for (JsonElement row : sent.getAsJsonArray("rds")) {
                Detail detail = new Detail();
                for (String key : new String[]{"ptid", "ptname", "pid", "pname", "u", "n", "p", "pf"}) {
                    set(detail, key, text(row.getAsJsonObject(), key));
                }
                add(request, detail);
            }
            all.add(request);
            return "ok," + tracking + "," + StubServer.enc("درخواست شما با کد رهگیری " + tracking + " ثبت شد");
        });
        server.route("currentrequestscustomers", (form, body) -> {
            List<Request> rows = new ArrayList<>();
            for (Request request : all) {
                if (request.cid.equals(form.get("cid")) && OPEN.contains(StubServer.plain(request.e))) {
                    rows.add(request);
                }
            }
            return StubServer.GSON.toJson(rows);
        });
        server.route("archiverequestscustomers", (form, body) -> {
            String from = StubServer.plain(form.get("pdf"));
            String to = StubServer.plain(form.get("pdt"));
            String status = StubServer.plain(form.get("e"));
            List<Request> rows = new ArrayList<>();
            for (Request request : all) {
                if (request.cid.equals(form.get("cid")) && StubServer.within(StubServer.plain(request.pd), from, to)
                        && ("-1".equals(status) || status.equals(StubServer.plain(request.e)))) {
                    rows.add(request);
                }
            }
            return StubServer.GSON.toJson(rows);
        });
        server.route("fndrequestsdetailscustomers", (form, body) -> {
            // a message hands on its rid still encoded
            Request request = byId(form.get("rid"));
            if (request == null) {
                request = byId(StubServer.plain(form.get("rid")));
            }
            return StubServer.GSON.toJson(request == null ? new ArrayList<Detail>() : request.details);
        });
        server.route("addrequestsdetailscustomersone", (form, body) -> {
            Request request = byId(form.get("rid"));
            if (request == null) {
                return "NotFound";
            }
            Detail detail = new Detail();
            fill(detail, form);
            add(request, detail);
            return "ok";
        });
        server.route("updaterequestscustomers", (form, body) -> {
            Request request = byId(form.get("id"));
            if (request == null) {
                return "NotFound";
            }
            for (String key : new String[]{"pn", "pm", "pa", "ppd", "ppt", "tc"}) {
                set(request, key, form.get(key));
            }
            return "ok";
        });
        server.route("delrequestscustomers", (form, body) -> all.remove(byId(form.get("id"))) ? "ok" : "NotFound");
        server.route("updaterequestsdetailscustomers", (form, body) -> {
            Detail detail = detail(form);
            if (detail == null) {
                return "NotFound";
            }
            fill(detail, form);
            return "ok";
        });
        server.route("delrequestsdetailscustomers", (form, body) -> {
            Detail detail = detail(form);
            return detail != null && byId(detail.rid).details.remove(detail) ? "ok" : "NotFound";
        });
        server.route("confirmrequestscustomers", (form, body) -> {
            Request request = byId(form.get("id"));
            if (request == null || !"3".equals(StubServer.plain(request.e))) {
                return "NotFound";
            }
            request.e = StubServer.enc("5");
            return "ok";
        });
        server.route("getrequestscustomerspicdriver", (form, body) -> {
            Request request = byId(form.get("id"));
            return StubServer.GSON.toJson(request == null || request.picture == null ? "" : StubServer.enc(request.picture));
        });
        server.route("getrequestscustomersplatedriver", (form, body) -> {
            Request request = byId(form.get("id"));
            if (request == null || request.plate == null) {
                return "NotFound";
            }
            String[] parts = new String[request.plate.length];
            for (int i = 0; i < parts.length; i++) {
                parts[i] = StubServer.enc(request.plate[i]);
            }
            return String.join(",", parts);
        });
    }

    public Request byId(String id) {
        for (Request request : all) {
            if (request.id.equals(id)) {
                return request;
            }
        }
        return null;
    }

    private Detail detail(Map<String, String> form) {
        Request request = byId(form.get("rid"));
        if (request != null) {
            for (Detail detail : request.details) {
                if (detail.id.equals(form.get("id"))) {
                    return detail;
                }
            }
        }
        return null;
    }

    private static void add(Request request, Detail detail) {
        detail.id = UUID.randomUUID().toString();
        detail.rid = request.id;
        detail.cid = request.cid;
        request.details.add(detail);
    }

    private static void fill(Detail detail, Map<String, String> form) {
        for (String key : new String[]{"ptid", "ptname", "pid", "pname", "u", "n", "p", "pf"}) {
            set(detail, key, form.get(key));
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    // one of the public fields, by its key
    private static void set(Object row, String key, String value) {
        try {
            row.getClass().getField(key).set(row, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(key, e);
        }
    }
}
