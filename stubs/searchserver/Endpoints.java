// Stand-in search backend: the endpoints besides IndexSearchV2, each computed from its request and the catalogue.
package searchserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import searchserver.Catalogue.Dest;
import searchserver.Catalogue.Product;
import searchserver.Catalogue.Window;

final class Endpoints {

    private Endpoints() {
    }

    /**
     * SearchRecommendProduct: best sellers of the searched region (poiPairs, else searchKey) from
     * cityId that the page does not show yet ("search"); when the search names no region, or the
     * region has nothing left, best sellers from cityId ("bigdata"). dests: other places to go.
     */
    static JSONObject recommend(Catalogue c, JSONObject req) {
        Integer city = req.getInteger("cityId");
        Set<Integer> shown = new HashSet<>(ints(req.getJSONArray("productIds")));
        Set<Dest> regions = new LinkedHashSet<>();
        JSONArray pairs = req.getJSONArray("poiPairs");
        for (int i = 0; pairs != null && i < pairs.size(); i++) {
            Dest d = c.dests.get(pairs.getJSONObject(i).getInteger("poid"));
            if (d != null) regions.add(c.top(d));
        }
        Dest searched = req.getString("searchKey") == null ? null : c.destIn(req.getString("searchKey"));
        if (searched != null) regions.add(c.top(searched));
        List<Product> picks = pick(c, city, shown, regions, req.getInteger("tab"));
        if (picks.isEmpty() && !regions.isEmpty()) picks = pick(c, city, shown, regions, null);
        boolean bySearch = !regions.isEmpty() && !picks.isEmpty();
        if (!bySearch) picks = pick(c, city, shown, Set.of(), null);
        JSONArray products = new JSONArray();
        for (Product p : picks.subList(0, Math.min(15, picks.size()))) products.add(c.card(p, city));

        Map<Dest, Integer> count = new HashMap<>();
        for (Product p : c.products) {
            if (city != null && !Catalogue.departsFrom(p, Set.of(city))) continue;
            for (int poid : p.dests) count.merge(c.dests.get(poid), 1, Integer::sum);
        }
        List<Dest> dests = new ArrayList<>(count.keySet());
        dests.remove(searched);
        dests.sort(Comparator.comparing((Dest d) -> !regions.contains(c.top(d))).thenComparing(d -> -count.get(d)).thenComparing(d -> d.poid));
        JSONArray names = new JSONArray();
        for (Dest d : dests.subList(0, Math.min(6, dests.size()))) names.add(d.name);

        JSONObject type = new JSONObject();
        type.put("contentType", "text");
        type.put("contentValue", bySearch ? "search" : "bigdata");
        JSONObject out = new JSONObject();
        out.put("recommendProducts", products);
        out.put("dests", names);
        out.put("productRecommendType", type);
        return out;
    }

    private static List<Product> pick(Catalogue c, Integer city, Set<Integer> shown, Set<Dest> regions, Integer tab) {
        List<Product> out = new ArrayList<>();
        for (Product p : c.products) {
            if (shown.contains(p.id) || city != null && !Catalogue.departsFrom(p, Set.of(city))) continue;
            if (tab != null && tab != 126 && tab != p.type && !tab.equals(c.groups.get(p.type)) || c.minPrice(p, null, Catalogue.departureCity(p, city)) == null) continue;
            boolean inRegion = regions.isEmpty();
            for (Dest r : regions) inRegion |= c.inDest(p, r);
            if (inRegion) out.add(p);
        }
        out.sort(Comparator.comparingInt((Product p) -> -p.sales).thenComparingInt(p -> p.id));
        return out;
    }

    /** AlternationSearch: a visa card for an overseas destination, a custom-travel card for any destination. */
    static JSONObject alternation(Catalogue c, JSONObject req, String base) {
        Integer poid = req.getInteger("poid");
        String key = req.getString("searchKey");
        Dest d = poid != null && c.dests.containsKey(poid) ? c.dests.get(poid) : key == null ? null : c.destIn(key);
        JSONObject out = new JSONObject();
        out.put("tab", req.getInteger("tab"));
        JSONObject section = new JSONObject();
        if (d != null && (d.overseas || c.top(d).overseas)) {
            JSONObject visa = new JSONObject();
            visa.put("title", c.top(d).name + "签证");
            visa.put("text", "去" + d.name + "前在线办理" + c.top(d).name + "旅游签证");
            visa.put("imageUrl", base + "/img/visa_" + c.top(d).poid + ".png");
            out.put("visa", visa);
            section.put("pairsA", List.of(pair("visa", 1, null, null)));
        }
        boolean noResult = req.getBooleanValue("isNoResult") || req.getBooleanValue("noResult");
        if (d != null && !noResult) {
            JSONObject dz = new JSONObject();
            dz.put("imageUrl", base + "/img/dz_" + d.poid + ".png");
            out.put("dz", dz);
            section.put("pairsC", List.of(pair("dz", null, 0, 3)));
        }
        out.put("sectionEntry", section);
        return out;
    }

    private static JSONObject pair(String key, Integer value, Integer pageNo, Integer sectionNo) {
        JSONObject p = new JSONObject();
        p.put("key", key);
        p.put("value", value);
        p.put("pageNo", pageNo);
        p.put("sectionNo", sectionNo);
        return p;
    }

    /**
     * GetSceneV2: for the video scenes (456, 467) a video per destination that has one; for any other
     * scene a grid of shortcuts: the destination's product lines from the departure city, or, with
     * no destination, the destinations sold from that city.
     */
    static JSONObject scene(Catalogue c, JSONObject req, String base) {
        int scene = req.getIntValue("sceneId");
        int city = req.getIntValue("departureCityId") == 0 ? 2 : req.getIntValue("departureCityId");
        JSONObject destination = req.getJSONObject("destination");
        String global = destination == null ? null : destination.getString("globalId");
        Dest d = global == null || !global.matches("\\d+") ? null : c.dests.get(Integer.valueOf(global));
        JSONArray nodes = new JSONArray();
        if (scene == 456 || scene == 467) {
            for (Dest v : c.dests.values()) {
                if (!v.video || d != null && !c.isUnder(v.poid, d)) continue;
                JSONObject content = new JSONObject();
                content.put("keyword", v.name);
                content.put("videourl", base + "/video/" + v.poid + ".mp4");
                content.put("imgurl", base + "/img/video_" + v.poid + ".jpg");
                content.put("mainname", v.name + "旅行");
                content.put("subname", "精选" + v.name + "线路");
                nodes.add(node(v.poid, v.name + "视频", v.poid * 10 + 2, 2, List.of(content)));
            }
            return nodes(nodes);
        }
        Set<Integer> from = Set.of(city);
        List<JSONObject> icons = new ArrayList<>();
        if (d != null) {
            for (Map.Entry<Integer, String> t : c.tabs.entrySet()) {
                boolean has = false;
                for (Product p : c.products) has |= p.type == t.getKey() && c.inDest(p, d) && Catalogue.departsFrom(p, from);
                if (has) icons.add(icon(d.name + t.getValue(), base + "/img/icon_" + d.poid + "_" + t.getKey() + ".png",
                        "ctrip://wireless/tour_vacation_search?kwd={kwd}&poid={poid}&searchtype=all&tab=" + t.getKey() + "&scity=" + city));
            }
        } else {
            for (Dest x : c.dests.values()) {
                boolean has = false;
                for (Product p : c.products) has |= x.parent != 0 && c.inDest(p, x) && Catalogue.departsFrom(p, from);
                if (has) icons.add(icon(x.name, base + "/img/icon_" + x.poid + ".png",
                        "ctrip://wireless/tour_vacation_search?kwd=" + x.name + "&poid=" + x.poid + "&searchtype=all&tab=126&scity=" + city));
            }
        }
        if (!icons.isEmpty()) nodes.add(node(d == null ? city : d.poid, (d == null ? c.cityName(city) + "出发" : d.name) + "玩法", scene, 1, icons));
        return nodes(nodes);
    }

    private static JSONObject icon(String name, String img, String jump) {
        JSONObject o = new JSONObject();
        o.put("iconName", name);
        o.put("iconImgUrl", img);
        JSONObject u = new JSONObject();
        u.put("key", "app");
        u.put("value", jump);
        o.put("jumpUrl", List.of(u));
        return o;
    }

    private static JSONObject node(int id, String name, int materialId, int materialType, List<JSONObject> contents) {
        JSONArray infos = new JSONArray();
        for (JSONObject content : contents) {
            JSONObject info = new JSONObject();
            info.put("content", content.toJSONString());
            infos.add(info);
        }
        JSONObject material = new JSONObject();
        material.put("materialId", materialId);
        material.put("materialType", materialType);
        material.put("generalJsonInfoList", infos);
        JSONObject node = new JSONObject();
        node.put("nodeId", id);
        node.put("nodeName", name);
        node.put("materialInfoList", List.of(material));
        return node;
    }

    private static JSONObject nodes(JSONArray nodes) {
        JSONObject out = new JSONObject();
        out.put("nodes", nodes);
        return out;
    }

    /** IsMyFavorites: which of the queried products are among the saved ones. */
    static JSONObject favorites(Catalogue c, JSONObject req) {
        JSONArray query = req.getJSONArray("QueryList");
        JSONArray result = new JSONArray();
        for (int i = 0; query != null && i < query.size(); i++) {
            JSONObject q = query.getJSONObject(i);
            for (Product p : c.products) {
                if (p.fav == 0 || p.id != q.getIntValue("ProductId")) continue;
                JSONObject r = new JSONObject();
                r.put("ProductID", String.valueOf(p.id));
                r.put("FavoriteID", p.fav);
                r.put("BizType", q.getString("BizType"));
                result.add(r);
            }
        }
        JSONObject out = new JSONObject();
        out.put("ResultList", result);
        return out;
    }

    /** ProInfo4Static: image (at the asked size), cities, counts and video of each asked product. */
    static JSONObject staticInfo(Catalogue c, JSONObject req, String base) {
        JSONObject img = req.getJSONObject("imageOption");
        int w = img == null || img.getIntValue("width") == 0 ? 400 : img.getIntValue("width");
        int h = img == null || img.getIntValue("height") == 0 ? 400 : img.getIntValue("height");
        JSONObject common = req.getJSONObject("commonRequest");
        boolean wantVideo = common != null && common.getJSONArray("outputSelector") != null && common.getJSONArray("outputSelector").contains("videoUrl");
        JSONArray items = new JSONArray();
        for (Map.Entry<Product, Integer> e : asked(c, req).entrySet()) {
            Product p = e.getKey();
            Integer dept = e.getValue();
            JSONObject it = new JSONObject();
            it.put("proKey", proKey(p, dept));
            it.put("proName", p.name);
            it.put("image", base + "/img/" + p.id + "_" + w + "x" + h + ".jpg");
            it.put("deptCity", cityDto(c.cityName(Catalogue.departureCity(p, dept))));
            it.put("destCity", cityDto(c.firstDest(p).name));
            boolean video = wantVideo && c.firstDest(p).video;
            it.put("hasVideo", video);
            if (video) it.put("videoUrl", base + "/video/" + c.firstDest(p).poid + ".mp4");
            it.put("brandName", c.brands.get(p.brand));
            it.put("vendorName", c.brands.get(p.brand));
            it.put("productType", p.type);
            it.put("diamond", p.level);
            it.put("orderCount", p.sales);
            it.put("travelCount", p.sales * 2);
            items.add(it);
        }
        JSONObject out = new JSONObject();
        out.put("items", items);
        return out;
    }

    /**
     * ProInfo4Dynamic: per asked product the lowest price from its departure city (else saleCity)
     * over the departures the filters allow (beginDate, endDate, month, departureDate), 0 when none,
     * with the schedule and festival of those departures, and score, tags and promotion as asked.
     */
    static JSONObject dynamicInfo(Catalogue c, JSONObject req) {
        Map<String, String> filters = new HashMap<>();
        JSONArray fs = req.getJSONArray("filters");
        for (int i = 0; fs != null && i < fs.size(); i++) filters.put(fs.getJSONObject(i).getString("key"), fs.getJSONObject(i).getString("value"));
        Set<LocalDate> days = new HashSet<>();
        Set<String> months = new HashSet<>();
        for (String s : filters.getOrDefault("departureDate", "").split(",")) if (Catalogue.date(s) != null) days.add(Catalogue.date(s));
        for (String s : filters.getOrDefault("month", "").split(",")) if (Catalogue.monthKey(s) != null) months.add(Catalogue.monthKey(s));
        Window w = new Window(Catalogue.date(filters.get("beginDate")), Catalogue.date(filters.get("endDate")), days, months);
        JSONArray items = new JSONArray();
        for (Map.Entry<Product, Integer> e : asked(c, req).entrySet()) {
            Product p = e.getKey();
            Integer dept = e.getValue();
            Integer price = c.minPrice(p, w, Catalogue.departureCity(p, dept));
            JSONObject it = new JSONObject();
            it.put("proKey", proKey(p, dept));
            it.put("price", price == null ? 0 : price);
            if (req.getBooleanValue("needSchedule")) it.put("schedule", c.schedule(p, w));
            if (req.getBooleanValue("needFestival")) it.put("festival", c.festival(p, w));
            if (req.getBooleanValue("needComment")) {
                it.put("commentScore", p.score);
                it.put("commentCount", p.comments);
            }
            if (req.getBooleanValue("needPromotion") && p.promo > 0) {
                it.put("isActive", true);
                it.put("priceRemark", "立减" + p.promo + "元");
            }
            if (req.getBooleanValue("needTag")) {
                JSONArray tags = new JSONArray();
                for (int i = 0; i < p.tags.size(); i++) {
                    JSONObject t = new JSONObject();
                    t.put("name", p.tags.get(i));
                    t.put("flag", "SERVICE");
                    t.put("typeID", 1);
                    t.put("id", i + 1);
                    tags.add(t);
                }
                it.put("tags", tags);
            }
            it.put("diamond", p.level);
            it.put("isNew", false);
            items.add(it);
        }
        JSONObject out = new JSONObject();
        out.put("items", items);
        return out;
    }

    /** The asked products, each with its departure city: its proKey's deptCity, else saleCity. */
    private static Map<Product, Integer> asked(Catalogue c, JSONObject req) {
        Map<Product, Integer> out = new LinkedHashMap<>();
        JSONArray keys = req.getJSONArray("proKeyQuery");
        for (int i = 0; keys != null && i < keys.size(); i++) {
            JSONObject k = keys.getJSONObject(i);
            Product p = c.product(k.getIntValue("id"));
            if (p != null) out.put(p, k.getIntValue("deptCity") != 0 ? k.getInteger("deptCity") : req.getInteger("saleCity"));
        }
        return out;
    }

    private static JSONObject proKey(Product p, Integer dept) {
        JSONObject k = new JSONObject();
        k.put("id", p.id);
        k.put("buType", p.bu);
        k.put("deptCity", dept);
        return k;
    }

    private static JSONObject cityDto(String name) {
        JSONObject o = new JSONObject();
        o.put("cityName", name);
        return o;
    }

    /** AdvancedSearchCalendar (empty body): the festivals of the next six months, then those months. */
    static JSONObject calendar(Catalogue c) {
        LocalDate end = c.today.withDayOfMonth(1).plusMonths(6);
        List<JSONObject> festivals = new ArrayList<>();
        for (Object o : c.festivals) {
            JSONObject f = (JSONObject) o;
            for (int y = c.today.getYear(); y <= end.getYear(); y++) {
                LocalDate d = LocalDate.parse(y + "-" + f.getString("date"));
                if (!d.isBefore(c.today) && d.isBefore(end)) festivals.add(chip(f.getString("name"), d.toString(), "DepartureDate"));
            }
        }
        festivals.sort(Comparator.comparing(o -> o.getString("value")));
        JSONArray items = new JSONArray();
        items.addAll(festivals);
        for (int i = 0; i < 6; i++) {
            LocalDate m = c.today.plusMonths(i);
            items.add(chip(m.getMonthValue() + "月", Catalogue.month(m), "Month"));
        }
        JSONObject out = new JSONObject();
        out.put("items", items);
        return out;
    }

    private static JSONObject chip(String text, String value, String filterItem) {
        JSONObject o = new JSONObject();
        o.put("text", text);
        o.put("value", value);
        o.put("filterItem", filterItem);
        return o;
    }

    /** LocationCity: the name of a departure city and the sale city that serves it. */
    static JSONObject locationCity(Catalogue c, JSONObject req) {
        JSONObject out = new JSONObject();
        int id = req.getIntValue("departureCityId");
        out.put("departureCityId", id);
        Catalogue.City city = c.cities.get(id);
        if (city != null) {
            out.put("departureCityName", city.name);
            out.put("saleCityId", city.saleCityId);
        }
        return out;
    }

    private static List<Integer> ints(JSONArray a) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) out.add(a.getIntValue(i));
        return out;
    }

    static JSONObject parse(String body) {
        JSONObject o = body == null || body.isBlank() ? null : JSON.parseObject(body);
        return o == null ? new JSONObject() : o;
    }
}
