// Stand-in search backend: IndexSearchV2 (list, count and price-calendar modes) over the catalogue.
package searchserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import searchserver.Catalogue.Dest;
import searchserver.Catalogue.Product;
import searchserver.Catalogue.Window;

/** One search: the request's constraints, kept so each filter's counts can leave its own out. */
final class IndexSearch {

    private static final AtomicInteger TRACE = new AtomicInteger();
    private static final int[][] PRICE_RANGES = {{0, 2000}, {2000, 4000}, {4000, 8000}, {8000, 0}};
    private static final String ALL_DATES = "*dates";

    private final Catalogue c;
    private final JSONObject f;
    private final Map<String, Set<String>> sel = new HashMap<>();
    /** The client's variables: TAB_GROUP=B asks for tab groups, CORRECT_SOURCE_SEARCH for the keyword as typed. */
    private final Map<String, String> asked = new HashMap<>();
    private final Integer startCity;
    private final Set<Integer> cities = new LinkedHashSet<>();
    private final Window window, anyDay;
    private final Integer minPrice, maxPrice;
    private final boolean grouped;
    private Dest dest;
    private String title, correctedFrom;

    private IndexSearch(Catalogue c, JSONObject req) {
        this.c = c;
        JSONObject filtered = req.getJSONObject("filtered");
        f = filtered == null ? new JSONObject() : filtered;
        JSONArray items = f.getJSONArray("items");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i);
            String v = it.getString("value");
            if (it.getString("key") == null || v == null || v.isEmpty()) continue;
            sel.computeIfAbsent(it.getString("key"), k -> new LinkedHashSet<>()).addAll(Arrays.asList(v.split(",")));
        }
        startCity = f.getInteger("startCity") != null ? f.getInteger("startCity") : f.getInteger("saleCity");
        for (String s : sel.getOrDefault("SaleDepartureStat", Set.of())) cities.add(Integer.valueOf(s.trim()));
        if (cities.isEmpty() && startCity != null) cities.add(startCity);
        Set<LocalDate> days = new HashSet<>();
        Set<String> months = new HashSet<>();
        for (String s : sel.getOrDefault("DepartureDate", Set.of())) if (Catalogue.date(s) != null) days.add(Catalogue.date(s));
        for (String s : sel.getOrDefault("Month", Set.of())) if (Catalogue.monthKey(s) != null) months.add(Catalogue.monthKey(s));
        LocalDate begin = Catalogue.date(f.getString("beginDate")), end = Catalogue.date(f.getString("endDate"));
        window = new Window(begin, end, days, months);
        anyDay = new Window(begin, end, Set.of(), Set.of());
        minPrice = f.getInteger("minPrice");
        maxPrice = f.getInteger("maxPrice") == null || f.getIntValue("maxPrice") == 0 ? null : f.getInteger("maxPrice");
        JSONArray cv = req.getJSONObject("client") == null ? null : req.getJSONObject("client").getJSONArray("variables");
        for (int i = 0; cv != null && i < cv.size(); i++) asked.put(cv.getJSONObject(i).getString("key"), cv.getJSONObject(i).getString("value"));
        grouped = "B".equals(asked.get("TAB_GROUP"));
    }

    static JSONObject search(Catalogue c, JSONObject req) {
        return new IndexSearch(c, req).run(req);
    }

    private JSONObject run(JSONObject req) {
        List<Product> cand = candidates(req.getJSONObject("poiType"));
        String tab = f.getString("tab");
        List<Product> base = new ArrayList<>(), list = new ArrayList<>();
        Map<Product, Integer> price = new HashMap<>();
        for (Product p : cand) {
            Integer pr = price(p, null);
            if (pr == null) continue;
            base.add(p);
            price.put(p, pr);
            if (inTab(p, tab)) list.add(p);
        }
        JSONObject rt = req.getJSONObject("returnType");
        JSONObject out = new JSONObject();
        out.put("total", list.size());
        if (rt != null && "count".equalsIgnoreCase(rt.getString("type"))) return out;

        sort(list, price, req);
        int size = f.getIntValue("pageSize") > 0 ? f.getIntValue("pageSize") : 15;
        int from = Math.max(f.getIntValue("pageIndex") - 1, 0) * size;
        JSONArray products = new JSONArray();
        for (Product p : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
            JSONObject card = c.card(p, cityFor(p));
            card.put("schedule", c.schedule(p, window));
            card.put("festival", c.festival(p, window));
            distances(p, card, req);
            products.add(card);
        }
        out.put("products", products);
        out.put("tabs", tabs(base, tab));
        List<String> wanted = rt == null || rt.getString("filters") == null ? List.of() : new ArrayList<>(Arrays.asList(rt.getString("filters").split(",")));
        if (wanted.contains("AOD")) wanted.addAll(List.of("NewDestinationNavIDs", "ProductDistrict"));
        JSONArray filters = new JSONArray();
        for (String type : wanted) {
            JSONObject filter = "MinPriceCalendar".equals(type) ? calendar(cand, tab) : "ProductScenic".equals(type) ? scenic(cand, tab) : facet(type, cand, tab);
            if (filter != null) filters.add(filter);
        }
        out.put("filters", filters);
        out.put("prefers", prefers(cand, tab, true));
        out.put("prefersV2", prefers(cand, tab, false));
        out.put("server", server(base, list.size(), req.getJSONObject("client")));
        lineTab(base, filters, out.getJSONObject("server").getJSONArray("variables"));
        return out;
    }

    /**
     * Line tab version B (the play list), when the client asks for the line tab (TAB_TYPE=LINETAB) or,
     * unless it disables it, for a place in the line-tab trial: a PLAY filter of the place's product
     * lines (FILTERED by ProductLine) and top tabs (TAB), and FLOOR_TOTAL, the number of lines.
     */
    private void lineTab(List<Product> base, JSONArray filters, JSONArray vars) {
        if (dest == null || !"LINETAB".equals(asked.get("TAB_TYPE")) && (!dest.lineTab || asked.containsKey("DISABLE_LINE_TAB_VERSION"))) return;
        Map<Integer, Integer> lines = new TreeMap<>(), types = new LinkedHashMap<>();
        for (Product p : base) if (p.line != 0) lines.merge(p.line, 1, Integer::sum);
        for (Integer t : c.tabs.keySet()) for (Product p : base) if (t != 126 && t != 128 && topTab(t) && inTab(p, t + "")) types.merge(t, 1, Integer::sum);
        JSONArray items = new JSONArray();
        for (Map.Entry<Integer, Integer> l : lines.entrySet()) {
            JSONObject by = new JSONObject().fluentPut("type", "ProductLine").fluentPut("value", l.getKey() + "");
            items.add(new JSONObject().fluentPut("type", "FILTERED").fluentPut("flag", l.getKey() + "").fluentPut("name", c.lines.get(l.getKey()))
                    .fluentPut("count", l.getValue()).fluentPut("items", List.of(by)));
        }
        for (Map.Entry<Integer, Integer> t : types.entrySet()) {
            items.add(new JSONObject().fluentPut("type", "TAB").fluentPut("value", t.getKey() + "").fluentPut("flag", t.getKey() + "")
                    .fluentPut("name", c.tabs.get(t.getKey())).fluentPut("count", t.getValue()).fluentPut("url", c.tabUrls.getOrDefault(t.getKey(), "")));
        }
        filters.add(new JSONObject().fluentPut("type", "PLAY").fluentPut("name", "玩法").fluentPut("items", items));
        var(vars, "LINE_TAB_VERSION", "B");
        var(vars, "FLOOR_TOTAL", String.valueOf(lines.size()));
    }

    /** The products the poid, the keyword (a destination and/or words of a product) or a product id names. */
    private List<Product> candidates(JSONObject poi) {
        JSONArray ids = f.getJSONArray("productIds");
        List<Product> out = new ArrayList<>();
        if (poi == null && ids != null && !ids.isEmpty()) {
            Set<String> wanted = new HashSet<>();
            for (int i = 0; i < ids.size(); i++) wanted.add(ids.getJSONObject(i).getString("value"));
            title = String.join(",", wanted);
            for (Product p : c.products) if (wanted.contains(String.valueOf(p.id))) out.add(p);
            return out;
        }
        String kwd = poi == null || poi.getString("keyword") == null ? "" : poi.getString("keyword").trim();
        String rest = "";
        if (poi != null && poi.getInteger("poid") != null && c.dests.containsKey(poi.getInteger("poid"))) {
            dest = c.dests.get(poi.getInteger("poid"));
            rest = kwd.contains(dest.name) ? Catalogue.rest(kwd, dest) : "";
        } else if (!kwd.isEmpty() && !"旅游".equals(kwd)) {
            dest = c.destIn(kwd);
            rest = dest == null ? kwd : Catalogue.rest(kwd, dest);
            if (dest != null && rest.isEmpty() && !kwd.contains(dest.name)) {
                // "仍然搜索": the keyword as typed, not the place it was corrected to
                if ("true".equals(asked.get("CORRECT_SOURCE_SEARCH"))) {
                    dest = null;
                    rest = kwd;
                } else {
                    correctedFrom = kwd;
                }
            }
        }
        title = dest != null ? dest.name + rest : kwd;
        for (Product p : c.products) {
            if ((dest == null || c.inDest(p, dest)) && (rest.isEmpty() || Catalogue.textMatches(p, rest))) out.add(p);
        }
        return out;
    }

    /** The lowest price in the window if the product passes every constraint but `skip`, else null. */
    private Integer price(Product p, String skip) {
        if (!"SaleDepartureStat".equals(skip) && !cities.isEmpty() && !Catalogue.departsFrom(p, cities)) return null;
        if (!"TravelDays".equals(skip) && !allows("TravelDays", p.days)) return null;
        if (!"ProviderBrand".equals(skip) && !allows("ProviderBrand", p.brand)) return null;
        if (!"ProductLine".equals(skip) && !allows("ProductLine", p.line)) return null;
        if (!"ProductLevel".equals(skip) && !allows("ProductLevel", p.level)) return null;
        if (!"HotelLevel".equals(skip) && !allows("HotelLevel", p.level)) return null;
        if (!"YouXueAge".equals(skip) && sel.containsKey("YouXueAge") && java.util.Collections.disjoint(sel.get("YouXueAge"), p.ages)) return null;
        if (!"ProductScenic".equals(skip) && !allows("ProductScenic", p.line)) return null;
        if (!"OnSale".equals(skip) && sel.containsKey("OnSale") && !p.onSale) return null;
        if (!"Promotion".equals(skip) && sel.containsKey("Promotion") && p.promo <= 0) return null;
        for (String k : new String[]{"NewDestinationNavIDs", "ProductDistrict"}) if (!k.equals(skip) && sel.containsKey(k) && !inAny(p, sel.get(k))) return null;
        Window w = ALL_DATES.equals(skip) ? null : "DepartureDate".equals(skip) || "Month".equals(skip) ? anyDay : window;
        Integer min = c.minPrice(p, w, cityFor(p));
        if (min == null || "PriceRange".equals(skip) || ALL_DATES.equals(skip)) return min;
        if (minPrice != null && min < minPrice || maxPrice != null && min > maxPrice) return null;
        Set<String> ranges = sel.getOrDefault("PriceRange", Set.of());
        if (ranges.isEmpty()) return min;
        for (String r : ranges) if (inRange(min, r)) return min;
        return null;
    }

    /** The departure city a product is shown and priced from: startCity, else a chosen city it departs from. */
    private int cityFor(Product p) {
        if (startCity != null && (cities.isEmpty() || cities.contains(startCity))) return Catalogue.departureCity(p, startCity);
        for (int id : cities) if (p.from.contains(id)) return id;
        return Catalogue.departureCity(p, startCity);
    }

    private boolean allows(String key, int value) {
        Set<String> s = sel.get(key);
        return s == null || s.contains(String.valueOf(value));
    }

    /** "2000-4000", or "8000-" with no upper bound. */
    private static boolean inRange(int price, String range) {
        String[] a = range.split("-", -1);
        int lo = a[0].trim().isEmpty() ? 0 : Integer.parseInt(a[0].trim());
        int hi = a.length < 2 || a[1].trim().isEmpty() ? 0 : Integer.parseInt(a[1].trim());
        return price >= lo && (hi == 0 || price < hi);
    }

    /** "A126" is every tab, "T126" the theme products (tab 128), a group id its tabs' products, any other value a product type. */
    private boolean inTab(Product p, String tab) {
        if (tab == null || tab.isEmpty() || "A126".equals(tab) || "126".equals(tab)) return true;
        if ("T126".equals(tab) || "128".equals(tab)) return p.theme;
        return tab.equals(String.valueOf(p.type)) || tab.equals(String.valueOf(c.groups.get(p.type)));
    }

    /** With TAB_GROUP=B the groups and the tabs no group holds, else every tab but the groups. */
    private boolean topTab(int type) {
        return grouped ? !c.groups.containsKey(type) : !c.groups.containsValue(type);
    }

    private void sort(List<Product> list, Map<Product, Integer> price, JSONObject req) {
        Comparator<Product> byId = Comparator.comparingInt(p -> p.id);
        Comparator<Product> order;
        switch (f.getIntValue("sort")) {
            case 2: order = Comparator.comparingInt((Product p) -> -p.sales); break;
            case 4: order = Comparator.comparingDouble((Product p) -> -p.score).thenComparingInt(p -> -p.comments); break;
            case 5: order = Comparator.comparingInt(price::get); break;
            case 6: order = Comparator.comparingInt((Product p) -> -price.get(p)); break;
            case 30: order = Comparator.comparingDouble(p -> orMax(scenicKm(p))); break;
            case 31: order = Comparator.comparingDouble(p -> orMax(myKm(p, req) != null ? myKm(p, req) : scenicKm(p))); break;
            default: order = Comparator.comparingDouble((Product p) -> -p.score * Math.log(p.sales + 2));
        }
        list.sort(order.thenComparing(byId));
    }

    private static double orMax(Double d) {
        return d == null ? Double.MAX_VALUE : d;
    }

    private Double scenicKm(Product p) {
        Dest d = dest != null && dest.lat != null ? dest : c.firstDest(p);
        return p.lat == null || d == null || d.lat == null ? null : Catalogue.km(p.lat, p.lon, d.lat, d.lon);
    }

    /** Distance from the user: filtered latitude/longitude, else the client's LOCATION variable. */
    private Double myKm(Product p, JSONObject req) {
        String at = f.getString("latitude") != null && f.getString("longitude") != null ? f.getString("latitude") + "," + f.getString("longitude") : null;
        JSONObject client = req.getJSONObject("client");
        JSONArray vars = client == null ? null : client.getJSONArray("variables");
        for (int i = 0; at == null && vars != null && i < vars.size(); i++) {
            if ("LOCATION".equals(vars.getJSONObject(i).getString("key"))) at = vars.getJSONObject(i).getString("value");
        }
        if (p.lat == null || at == null || at.split(",").length != 2) return null;
        return Catalogue.km(p.lat, p.lon, Double.parseDouble(at.split(",")[0]), Double.parseDouble(at.split(",")[1]));
    }

    private void distances(Product p, JSONObject card, JSONObject req) {
        Double s = scenicKm(p), me = myKm(p, req);
        Dest d = dest != null && dest.lat != null ? dest : c.firstDest(p);
        if (s != null) card.put("hotelScenicDistance", String.format("距%s%.1fkm", d.name, s));
        if (me != null) card.put("positionHotelDistance", String.format("距您%.1fkm", me));
    }

    private JSONArray tabs(List<Product> base, String asked) {
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, String> t : c.tabs.entrySet()) {
            boolean theme = t.getKey() == 128;
            String type = theme ? "T126" : String.valueOf(t.getKey());
            int n = 0;
            for (Product p : base) if (inTab(p, type)) n++;
            if (theme ? !"T126".equals(asked) : n == 0 && t.getKey() != 126 && !type.equals(asked)) continue;
            if (!grouped && c.groups.containsValue(t.getKey())) continue;
            JSONObject o = new JSONObject();
            o.put("type", type);
            if (grouped && c.groups.containsKey(t.getKey())) o.put("group", c.groups.get(t.getKey()));
            o.put("name", t.getValue());
            o.put("count", n);
            o.put("url", c.tabUrls.getOrDefault(t.getKey(), ""));
            out.add(o);
        }
        return out;
    }

    /** A filter the client asked for: its items counted with the other selections applied. */
    private JSONObject facet(String type, List<Product> cand, String tab) {
        Function<Product, List<String[]>> keys;
        switch (type) {
            case "TravelDays": keys = p -> one(p.days + "", p.days + "天", p.days); break;
            case "SaleDepartureStat": keys = p -> {
                List<String[]> l = new ArrayList<>();
                for (int id : p.from) l.add(new String[]{id + "", c.cityName(id), "-1"});
                return l;
            }; break;
            case "ProviderBrand": keys = p -> one(p.brand + "", c.brands.get(p.brand), -1); break;
            case "ProductLine": keys = p -> p.line == 0 ? List.of() : one(p.line + "", c.lines.get(p.line), -1); break;
            case "ProductLevel": keys = p -> p.level == 0 ? List.of() : one(p.level + "", p.level + "钻", -p.level); break;
            case "OnSale": keys = p -> p.onSale ? one("1", "限时特卖", 0) : List.of(); break;
            case "Promotion": keys = p -> p.promo > 0 ? one("1", "优惠立减", 0) : List.of(); break;
            case "PriceRange": keys = p -> {
                int pr = price(p, type);
                for (int[] r : PRICE_RANGES) {
                    if (pr >= r[0] && (r[1] == 0 || pr < r[1])) {
                        String name = r[0] == 0 ? "¥" + r[1] + "以下" : r[1] == 0 ? "¥" + r[0] + "以上" : "¥" + r[0] + "-" + r[1];
                        return one(r[0] + "-" + (r[1] == 0 ? "" : r[1] + ""), name, r[0]);
                    }
                }
                return List.of();
            }; break;
            case "Month": keys = p -> {
                List<String[]> l = new ArrayList<>();
                for (LocalDate d : p.dates) {
                    if (!d.isBefore(c.today) && anyDay.allows(d)) l.add(new String[]{Catalogue.month(d), d.getMonthValue() + "月", d.getYear() * 100 + d.getMonthValue() + ""});
                }
                return l;
            }; break;
            case "DepartureDate": keys = p -> {
                List<String[]> l = new ArrayList<>();
                for (LocalDate d : p.dates) {
                    if (!d.isBefore(c.today) && anyDay.allows(d)) l.add(new String[]{d.toString(), d.getMonthValue() + "月" + d.getDayOfMonth() + "日", d.toEpochDay() + ""});
                }
                return l;
            }; break;
            case "NewDestinationNavIDs": keys = p -> dests(p, true); break;
            case "YouXueAge": keys = p -> {
                List<String[]> l = new ArrayList<>();
                for (String a : p.ages) l.add(new String[]{a, a + "岁", a.split("-")[0]});
                return l;
            }; break;
            case "HotelLevel": keys = p -> p.level == 0 ? List.of() : one(p.level + "", p.level + "星级", -p.level); break;
            case "ProductScenic": keys = p -> p.line == 0 ? List.of() : List.<String[]>of(new String[]{p.line + "", c.lines.get(p.line), "-1", c.firstDest(p).name}); break;
            case "ProductDistrict": keys = p -> dests(p, false); break;
            default: return null;
        }
        Map<String, String[]> named = new HashMap<>();
        Map<String, Integer> count = new HashMap<>();
        int n = 0;
        for (Product p : cand) {
            if (!inTab(p, tab) || price(p, type) == null) continue;
            n++;
            Set<String> seen = new HashSet<>();
            for (String[] k : keys.apply(p)) {
                if (k[1] == null || !seen.add(k[0])) continue;
                named.put(k[0], k);
                count.merge(k[0], 1, Integer::sum);
            }
        }
        List<String[]> order = new ArrayList<>(named.values());
        order.sort(Comparator.comparingLong((String[] k) -> "-1".equals(k[2]) ? -count.get(k[0]) : Long.parseLong(k[2])).thenComparing(k -> k[0]));
        if ("DepartureDate".equals(type) && order.size() > 8) order = order.subList(0, 8);
        if (order.isEmpty()) return null;
        JSONArray items = new JSONArray();
        for (String[] k : order) {
            JSONObject it = new JSONObject();
            it.put("type", k[0]);
            it.put("name", k[1]);
            it.put("count", count.get(k[0]));
            it.put("percent", (float) count.get(k[0]) / n);
            if (k.length > 3) it.put("value", k[3]);
            items.add(it);
        }
        JSONObject out = new JSONObject();
        out.put("type", type);
        out.put("name", FILTER_NAMES.getOrDefault(type, type));
        out.put("items", items);
        return out;
    }

    /** Way points: the top destinations of a product, or its own destinations with their top one as value. */
    private List<String[]> dests(Product p, boolean top) {
        List<String[]> l = new ArrayList<>();
        for (int poid : p.dests) {
            Dest d = top ? c.top(c.dests.get(poid)) : c.dests.get(poid);
            l.add(new String[]{d.poid + "", d.name, "-1", c.top(d).poid + ""});
        }
        return l;
    }

    /** Scenic spots (the lines) grouped by destination, each group led by an entry that stands for all of it. */
    private JSONObject scenic(List<Product> cand, String tab) {
        JSONObject out = facet("ProductScenic", cand, tab);
        if (out == null) return null;
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (Object o : out.getJSONArray("items")) {
            groups.computeIfAbsent((String) ((JSONObject) o).remove("value"), k -> new JSONArray()).add(o);
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
            List<String> types = new ArrayList<>();
            for (Object o : g.getValue()) types.add(((JSONObject) o).getString("type"));
            g.getValue().add(0, new JSONObject().fluentPut("type", String.join(",", types)).fluentPut("name", "全部"));
            items.add(new JSONObject().fluentPut("type", g.getKey()).fluentPut("name", g.getKey()).fluentPut("items", g.getValue()));
        }
        out.put("items", items);
        out.put("name", "景点");
        return out;
    }

    private boolean inAny(Product p, Set<String> poids) {
        for (String s : poids) if (c.dests.containsKey(Integer.valueOf(s.trim())) && c.inDest(p, c.dests.get(Integer.valueOf(s.trim())))) return true;
        return false;
    }

    /**
     * Quick filter chips: on the bar a drop-down for level and price, then the on-sale and promotion
     * toggles (selected when the request holds them) and the products' words as new searches.
     */
    private JSONArray prefers(List<Product> cand, String tab, boolean bar) {
        JSONArray out = new JSONArray();
        if (bar) out.add(prefer("钻级/价格", "PriceRange", null, "quick", false));
        for (String type : new String[]{"OnSale", "Promotion"}) out.add(prefer(FILTER_NAMES.get(type), type, "1", null, sel.containsKey(type)));
        Set<String> words = new LinkedHashSet<>();
        for (Product p : cand) if (inTab(p, tab) && price(p, null) != null) words.addAll(p.kw);
        for (String w : words) if (out.size() < 6 && !title.contains(w)) out.add(prefer(w, null, null, null, false));
        return out;
    }

    private static JSONObject prefer(String name, String type, String value, String preferType, boolean selected) {
        JSONObject o = new JSONObject();
        o.put("name", name);
        o.put("type", type);
        o.put("values", value == null ? List.of() : List.of(value));
        o.put("selected", selected);
        o.put("preferType", preferType);
        o.put("isSearch", type == null);
        if ("quick".equals(preferType)) o.put("dropdown", List.of("ProductLevel", "PriceRange"));
        return o;
    }

    private static List<String[]> one(String type, String name, long order) {
        List<String[]> l = new ArrayList<>();
        l.add(new String[]{type, name, order + ""});
        return l;
    }

    private static final Map<String, String> FILTER_NAMES = Map.of("TravelDays", "行程天数", "SaleDepartureStat", "出发城市",
            "ProviderBrand", "供应商", "ProductLine", "游玩线路", "ProductLevel", "产品等级", "OnSale", "限时特卖",
            "Promotion", "优惠立减", "PriceRange", "价格", "Month", "出发日期", "DepartureDate", "出发时间");

    /** The lowest price per departure day of the products that pass every non-date constraint. */
    private JSONObject calendar(List<Product> cand, String tab) {
        TreeMap<LocalDate, Integer> low = new TreeMap<>();
        for (Product p : cand) {
            if (!inTab(p, tab) || price(p, ALL_DATES) == null) continue;
            int city = cityFor(p);
            for (int i = 0; i < p.dates.length; i++) {
                Integer pr = c.minPrice(p, new Window(p.dates[i], p.dates[i], Set.of(), Set.of()), city);
                if (pr != null) low.merge(p.dates[i], pr, Math::min);
            }
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<LocalDate, Integer> e : low.entrySet()) {
            JSONObject it = new JSONObject();
            it.put("type", e.getKey().toString());
            it.put("name", e.getKey().getMonthValue() + "月" + e.getKey().getDayOfMonth() + "日");
            it.put("value", String.valueOf(e.getValue()));
            items.add(it);
        }
        JSONObject out = new JSONObject();
        out.put("type", "MinPriceCalendar");
        out.put("name", "低价日历");
        out.put("items", items);
        return out;
    }

    private JSONObject server(List<Product> base, int total, JSONObject client) {
        JSONObject poi = new JSONObject();
        if (dest != null) {
            poi.put("poid", String.valueOf(dest.poid));
            poi.put("type", dest.type);
        }
        poi.put("keyword", title);
        JSONArray vars = new JSONArray();
        var(vars, "TRACE_ID", "stub-" + TRACE.incrementAndGet());
        if (c.cityName(startCity) != null) var(vars, "CURRENT-CITY-NAME", c.cityName(startCity));
        int groups = 0;
        for (Product p : base) if (p.type == 1048576) groups++;
        var(vars, "PRIVATE_GROUP_COUNT", String.valueOf(groups));
        var(vars, "PREFERSV2_POSITION", "3");
        if (correctedFrom != null) {
            JSONObject w = new JSONObject();
            w.put("source", correctedFrom);
            w.put("target", dest.name);
            var(vars, "CORRECT_WORD", w.toJSONString());
        }
        if (dest != null && total >= 1 && total <= 15) {
            JSONArray suggests = new JSONArray();
            for (Dest d : c.dests.values()) {
                if (d != dest && d.parent != 0 && c.top(d) == c.top(dest) && !c.isUnder(d.poid, dest)) {
                    JSONObject s = new JSONObject();
                    s.put("poid", d.poid);
                    s.put("type", d.type);
                    s.put("name", d.name);
                    s.put("value", d.name);
                    suggests.add(s);
                }
            }
            if (!suggests.isEmpty()) {
                JSONObject r = new JSONObject();
                r.put("suggests", suggests);
                var(vars, "RECOMMENDATION", r.toJSONString());
            }
        }
        // a province or country: the places in it that its products go to, each a search of its own
        JSONArray places = new JSONArray();
        for (Dest d : c.dests.values()) {
            if (dest == null || d.parent != dest.poid) continue;
            for (Product p : base) if (c.inDest(p, d)) {
                places.add(new JSONObject().fluentPut("id", d.poid).fluentPut("name", d.name));
                break;
            }
        }
        if (!places.isEmpty()) var(vars, "RECOMMEND_DESTINATION", places.toJSONString());
        // the warnings of the place searched and of the places it lies in; the signed-in user's member level
        JSONArray warnings = new JSONArray();
        for (Dest d = dest; d != null; d = d.parent == 0 ? null : c.dests.get(d.parent)) warnings.addAll(d.warnings);
        if (!warnings.isEmpty()) {
            var(vars, "RISK_WARNING", warnings.toJSONString());
            int urgent = Integer.MAX_VALUE;
            for (int i = 0; i < warnings.size(); i++) urgent = Math.min(urgent, warnings.getJSONObject(i).getIntValue("level"));
            var(vars, "URGENCY_LEVEL", String.valueOf(urgent));
        }
        JSONObject member = client == null ? null : c.members.get(client.getString("uid"));
        if (member != null) {
            var(vars, "VIP_LEVEL", member.getString("vip"));
            var(vars, "IS_SUPER_USER", member.getBooleanValue("super") ? "1" : "0");
        }
        JSONObject server = new JSONObject();
        server.put("poiPath", new JSONArray(List.of(poi)));
        server.put("variables", vars);
        return server;
    }

    private static void var(JSONArray vars, String key, String value) {
        JSONObject v = new JSONObject();
        v.put("key", key);
        v.put("value", value);
        vars.add(v);
    }
}
