// Stand-in search backend: the product catalogue (catalogue.json) and the look-ups its endpoints share.
package searchserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Departure dates are kept in the file as day offsets from today, so the catalogue never runs out of
 * dates; the system property "searchserver.today" (yyyy-MM-dd) fixes today for repeatable runs.
 */
final class Catalogue {

    static final class City {
        final int id, saleCityId, priceDelta;
        final String name;
        final double lat, lon;

        City(JSONObject j) {
            id = j.getIntValue("id");
            name = j.getString("name");
            saleCityId = j.containsKey("saleCityId") ? j.getIntValue("saleCityId") : id;
            priceDelta = j.getIntValue("priceDelta");
            lat = j.getDoubleValue("lat");
            lon = j.getDoubleValue("lon");
        }
    }

    static final class Dest {
        final int poid, parent;
        final String name, type;
        final boolean overseas, video, lineTab;
        final List<String> alias;
        final Double lat, lon;
        /** Travel warnings for the place: {message, level}, level 0 the most urgent. */
        final JSONArray warnings;

        Dest(JSONObject j) {
            poid = j.getIntValue("poid");
            parent = j.getIntValue("parent");
            name = j.getString("name");
            type = j.containsKey("type") ? j.getString("type") : "D";
            overseas = j.getBooleanValue("overseas");
            video = j.getBooleanValue("video");
            lineTab = j.getBooleanValue("lineTab");
            alias = strings(j.getJSONArray("alias"));
            lat = j.getDouble("lat");
            lon = j.getDouble("lon");
            warnings = j.containsKey("warnings") ? j.getJSONArray("warnings") : new JSONArray();
        }
    }

    static final class Product {
        final int id, type, days, brand, line, level, comments, sales, promo, fav;
        final String name, bu;
        final double score;
        final boolean onSale, theme;
        final List<Integer> dests, from;
        final List<String> tags, kw, ages;
        final Double lat, lon;
        final LocalDate[] dates;
        final int[] prices;

        Product(JSONObject j, LocalDate today) {
            id = j.getIntValue("id");
            type = j.getIntValue("type");
            days = j.getIntValue("days");
            brand = j.getIntValue("brand");
            line = j.getIntValue("line");
            level = j.getIntValue("level");
            comments = j.getIntValue("comments");
            sales = j.getIntValue("sales");
            promo = j.getIntValue("promo");
            fav = j.getIntValue("fav");
            name = j.getString("name");
            bu = j.getString("bu");
            score = j.getDoubleValue("score");
            onSale = j.getBooleanValue("onSale");
            theme = j.getBooleanValue("theme");
            dests = j.getJSONArray("dests").toJavaList(Integer.class);
            from = j.getJSONArray("from").toJavaList(Integer.class);
            tags = strings(j.getJSONArray("tags"));
            ages = strings(j.getJSONArray("ages"));
            kw = strings(j.getJSONArray("kw"));
            lat = j.getDouble("lat");
            lon = j.getDouble("lon");
            JSONArray d = j.getJSONArray("departs");
            dates = new LocalDate[d.size()];
            prices = new int[d.size()];
            for (int i = 0; i < d.size(); i++) {
                dates[i] = today.plusDays(d.getJSONArray(i).getIntValue(0));
                prices[i] = d.getJSONArray(i).getIntValue(1);
            }
        }
    }

    /** The departure days a request allows: a begin/end range and, if any, chosen days or months. */
    static final class Window {
        final LocalDate begin, end;
        final Set<LocalDate> days;
        final Set<String> months;

        Window(LocalDate begin, LocalDate end, Set<LocalDate> days, Set<String> months) {
            this.begin = begin;
            this.end = end;
            this.days = days;
            this.months = months;
        }

        boolean allows(LocalDate d) {
            if (begin != null && d.isBefore(begin) || end != null && d.isAfter(end)) return false;
            if (days.isEmpty() && months.isEmpty()) return true;
            return days.contains(d) || months.contains(month(d));
        }
    }

    final LocalDate today;
    final List<Product> products = new ArrayList<>();
    final Map<Integer, City> cities = new LinkedHashMap<>();
    final Map<Integer, Dest> dests = new LinkedHashMap<>();
    final Map<Integer, String> tabs = new LinkedHashMap<>();
    /** The page a tab opens instead of the native list (a CRN or H5 URL), for the tabs that have one. */
    final Map<Integer, String> tabUrls = new LinkedHashMap<>();
    /** The group (a top tab of its own type) each grouped tab is listed under. */
    final Map<Integer, Integer> groups = new LinkedHashMap<>();
    final Map<Integer, String> brands = new LinkedHashMap<>();
    final Map<Integer, String> lines = new LinkedHashMap<>();
    final JSONArray festivals;
    /** The member level of each user id: {uid, vip (the level code), super}. */
    final Map<String, JSONObject> members = new LinkedHashMap<>();

    Catalogue() throws IOException {
        String t = System.getProperty("searchserver.today");
        today = t == null || t.isEmpty() ? LocalDate.now() : LocalDate.parse(t);
        JSONObject root;
        try (InputStream in = Catalogue.class.getResourceAsStream("/searchserver/catalogue.json")) {
            if (in == null) throw new IOException("searchserver/catalogue.json is not on the class path");
            root = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Object o : root.getJSONArray("tabs")) tabs.put(((JSONObject) o).getIntValue("type"), ((JSONObject) o).getString("name"));
        for (Object o : root.getJSONArray("tabs")) if (((JSONObject) o).containsKey("url")) tabUrls.put(((JSONObject) o).getIntValue("type"), ((JSONObject) o).getString("url"));
        for (Object o : root.getJSONArray("tabs")) if (((JSONObject) o).containsKey("group")) groups.put(((JSONObject) o).getIntValue("type"), ((JSONObject) o).getIntValue("group"));
        for (Object o : root.getJSONArray("cities")) { City c = new City((JSONObject) o); cities.put(c.id, c); }
        for (Object o : root.getJSONArray("dests")) { Dest d = new Dest((JSONObject) o); dests.put(d.poid, d); }
        for (Map.Entry<String, Object> e : root.getJSONObject("brands").entrySet()) brands.put(Integer.valueOf(e.getKey()), (String) e.getValue());
        for (Map.Entry<String, Object> e : root.getJSONObject("lines").entrySet()) lines.put(Integer.valueOf(e.getKey()), (String) e.getValue());
        for (Object o : root.getJSONArray("products")) products.add(new Product((JSONObject) o, today));
        festivals = root.getJSONArray("festivals");
        for (Object o : root.getJSONArray("members")) members.put(((JSONObject) o).getString("uid"), (JSONObject) o);
    }

    static List<String> strings(JSONArray a) {
        return a == null ? new ArrayList<>() : a.toJavaList(String.class);
    }

    static String month(LocalDate d) {
        return String.format("%d-%02d", d.getYear(), d.getMonthValue());
    }

    /** "2026-12-18", "2026-12-8", "20261218" → the date; anything else → null. */
    static LocalDate date(String s) {
        String[] p = s != null && s.trim().matches("\\d{4}-\\d{1,2}-\\d{1,2}") ? s.trim().split("-") : null;
        if (p != null) return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        String n = s == null ? "" : s.replaceAll("[^0-9]", "");
        return n.length() == 8 ? LocalDate.of(Integer.parseInt(n.substring(0, 4)), Integer.parseInt(n.substring(4, 6)), Integer.parseInt(n.substring(6))) : null;
    }

    /** "2026-12", "202612" → "2026-12"; anything else → null. */
    static String monthKey(String s) {
        String n = s == null ? "" : s.replaceAll("[^0-9]", "");
        return n.length() == 6 ? n.substring(0, 4) + "-" + n.substring(4) : null;
    }

    boolean isUnder(int poid, Dest d) {
        for (Dest x = dests.get(poid); x != null; x = x.parent == 0 ? null : dests.get(x.parent)) {
            if (x == d) return true;
        }
        return false;
    }

    boolean inDest(Product p, Dest d) {
        for (int poid : p.dests) if (isUnder(poid, d)) return true;
        return false;
    }

    Dest top(Dest d) {
        while (d.parent != 0 && dests.containsKey(d.parent)) d = dests.get(d.parent);
        return d;
    }

    /** The destination whose name or alias the keyword contains (longest first), or null. */
    Dest destIn(String kwd) {
        Dest best = null;
        int len = 0;
        for (Dest d : dests.values()) {
            for (String n : names(d)) {
                if (kwd.toLowerCase().contains(n.toLowerCase()) && n.length() > len) { best = d; len = n.length(); }
            }
        }
        return best;
    }

    /** The keyword less the destination name or alias it contains. */
    static String rest(String kwd, Dest d) {
        String k = kwd;
        for (String n : names(d)) k = k.replaceAll("(?i)" + java.util.regex.Pattern.quote(n), "");
        return k.trim();
    }

    static List<String> names(Dest d) {
        List<String> n = new ArrayList<>(d.alias);
        n.add(0, d.name);
        return n;
    }

    static boolean textMatches(Product p, String text) {
        if (p.name.contains(text)) return true;
        for (String k : p.kw) if (k.contains(text) || text.contains(k)) return true;
        for (String k : p.tags) if (k.equals(text)) return true;
        return false;
    }

    /** A product with no departure cities (local tours, hotels) departs from any city. */
    static boolean departsFrom(Product p, Collection<Integer> cities) {
        if (p.from.isEmpty()) return true;
        for (Integer c : cities) if (p.from.contains(c)) return true;
        return false;
    }

    /** The departure city shown for a product: the asked city when it departs from there. */
    static int departureCity(Product p, Integer asked) {
        if (asked != null && (p.from.isEmpty() || p.from.contains(asked))) return asked;
        return p.from.isEmpty() ? (asked == null ? 2 : asked) : p.from.get(0);
    }

    /** The lowest price of a departure the window allows, from the given city; null when none. */
    Integer minPrice(Product p, Window w, int city) {
        int delta = p.from.isEmpty() || !cities.containsKey(city) ? 0 : cities.get(city).priceDelta;
        Integer min = null;
        for (int i = 0; i < p.dates.length; i++) {
            if (p.dates[i].isBefore(today) || w != null && !w.allows(p.dates[i])) continue;
            if (min == null || p.prices[i] + delta < min) min = p.prices[i] + delta;
        }
        return min;
    }

    /** "12/18、12/25出发": at most three departures the window allows. */
    String schedule(Product p, Window w) {
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (LocalDate d : p.dates) {
            if (d.isBefore(today) || w != null && !w.allows(d) || n == 3) continue;
            b.append(n++ == 0 ? "" : "、").append(d.getMonthValue()).append('/').append(d.getDayOfMonth());
        }
        return n == 0 ? "" : b.append("出发").toString();
    }

    /** The name of a festival that starts a departure week the window allows, or "". */
    String festival(Product p, Window w) {
        for (LocalDate d : p.dates) {
            if (d.isBefore(today) || w != null && !w.allows(d)) continue;
            for (Object o : festivals) {
                JSONObject f = (JSONObject) o;
                LocalDate fd = LocalDate.parse(d.getYear() + "-" + f.getString("date"));
                if (!d.isBefore(fd) && d.isBefore(fd.plusDays(7))) return f.getString("name");
            }
        }
        return "";
    }

    String cityName(Integer id) {
        City c = id == null ? null : cities.get(id);
        return c == null ? null : c.name;
    }

    Product product(int id) {
        for (Product p : products) if (p.id == id) return p;
        return null;
    }

    Dest firstDest(Product p) {
        return dests.get(p.dests.get(0));
    }

    /** A product as the search list shows it. */
    JSONObject card(Product p, Integer city) {
        JSONObject o = new JSONObject();
        o.put("id", p.id);
        o.put("name", p.name);
        o.put("type", p.type);
        o.put("typeName", tabs.get(p.type));
        o.put("buType", p.bu);
        o.put("departureCityId", departureCity(p, city));
        o.put("departureCityIds", p.from);
        o.put("brandName", brands.get(p.brand));
        o.put("providerName", brands.get(p.brand));
        o.put("saleMode", p.type == 512 ? "G" : "S");
        o.put("level", p.level);
        o.put("commentScore", p.score);
        o.put("commentCount", p.comments);
        o.put("saleCount", p.sales);
        return o;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lon2 - lon1) * r / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }
}
