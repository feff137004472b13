/*
 * Part of the replacement of the company's server (see StubServer), which can't be had here.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The company's own catalogue: price types, prices by weight band and work hours. Kept plain;
 * every value is encoded on the way out, and rows go out sorted by ptid, then title.
 */
public class Catalogue {
    /** A picture (a 1x1 PNG, Base64) for the seed rows */
    public static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    public static class PriceType {
        public String ptid, title, pos, img = PICTURE;

        public PriceType(String ptid, String title, String pos) {
            this.ptid = ptid;
            this.title = title;
            this.pos = pos;
        }
    }

    public static class Price {
        public String ptid, titlept, pid, title, unit = "کیلو", weightfrom, weightto, price, pos = "1",
                img = PICTURE, explain;

        public Price(String ptid, String titlept, String pid, String title, String weightfrom, String weightto,
                     String price, String explain) {
            this.ptid = ptid;
            this.titlept = titlept;
            this.pid = pid;
            this.title = title;
            this.weightfrom = weightfrom;
            this.weightto = weightto;
            this.price = price;
            this.explain = explain;
        }
    }

    public final List<PriceType> types = new ArrayList<>();
    public final List<Price> prices = new ArrayList<>();
    public final List<String> workHours = new ArrayList<>();

    Catalogue(StubServer server) {
        types.add(new PriceType("1", "فلزات", "1"));
        types.add(new PriceType("2", "کاغذ", "2"));
        prices.add(new Price("1", "فلزات", "p11", "آهن", "0", "50", "5000", "آهن آلات"));
        prices.add(new Price("1", "فلزات", "p12", "آهن", "51", "999999999999", "6000", "آهن آلات"));
        prices.add(new Price("1", "فلزات", "p13", "مس", "0", "999999999999", "-1", "سیم مسی"));
        prices.add(new Price("2", "کاغذ", "p21", "کارتن", "0", "100", "2000", "کارتن خشک"));
        prices.add(new Price("2", "کاغذ", "p22", "کارتن", "101", "999999999999", "2500", "کارتن خشک"));
        prices.add(new Price("2", "کاغذ", "p23", "روزنامه", "0", "999999999999", "0", "روزنامه باطله"));
        workHours.add("8-10");
        workHours.add("10-12");
        workHours.add("14-16");

        server.route("workhours", (form, body) -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (String hours : workHours) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("wh", StubServer.enc(hours));
                rows.add(row);
            }
            return StubServer.GSON.toJson(rows);
        });
        server.route("pricetypes2", (form, body) -> StubServer.encodedJson(types));
        server.route("prices", (form, body) -> StubServer.encodedJson(sorted(null)));
        server.route("prices2", (form, body) -> StubServer.encodedJson(sorted(StubServer.plain(form.get("id")))));
    }

    // the prices of one type (all types for null), by ptid, then title, bands in their order
    private List<Price> sorted(String ptid) {
        List<Price> rows = new ArrayList<>();
        for (Price price : prices) {
            if (ptid == null || ptid.equals(price.ptid)) {
                rows.add(price);
            }
        }
        rows.sort(Comparator.comparing((Price price) -> price.ptid).thenComparing(price -> price.title));
        return rows;
    }
}
