package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * act=goods: the goods search list and its filter choices.
 * <p>
 * goods_list filters the shared "goods" by keyword (in goods_name), gc_id (the class or one under
 * it), brand_id, area_id (the area or one above it), goods_style, the type flags groupbuy
 * (group_flag), xianshi (xianshi_flag), pintuan (is_pintuan) and is_book, and price_from/price_to
 * (goods_price); it sorts by key 1 goods_salenum, 2 goods_click, 3 goods_price with order 1 rising
 * and 2 falling, and pages. A store whose store_name holds the keyword comes as "store". A keyword
 * joins the search history of the app's member.
 * <p>
 * State "brands": {brand_id, brand_name, brand_recommend ("1" shown in the filter panel),
 * brand_sort}; "goods_styles": {style_id, style_name, style_image, style_sort}.
 */
public class GoodsListOps {

    public static void register(ShopServer server) {
        server.on("goods", "goods_list", r -> {
            String keyword = r.param("keyword").trim();
            HomeOps.recordSearch(server, server.deviceMember(), keyword);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : server.list("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (text(g, "goods_name").toLowerCase().contains(keyword.toLowerCase())
                        && (r.param("gc_id").isEmpty() || ClassOps.under(server, "goods_classes", "gc_id", "gc_parent_id", text(g, "gc_id"), r.param("gc_id")))
                        && (r.param("area_id").isEmpty() || ClassOps.under(server, "areas", "area_id", "area_parent_id", text(g, "area_id"), r.param("area_id")))
                        && is(r, "brand_id", text(g, "brand_id")) && is(r, "goods_style", text(g, "goods_style"))
                        && flag(r, "groupbuy", g, "group_flag") && flag(r, "xianshi", g, "xianshi_flag")
                        && flag(r, "pintuan", g, "is_pintuan") && flag(r, "is_book", g, "is_book")
                        && price(g) >= bound(r, "price_from", 0) && price(g) <= bound(r, "price_to", Double.MAX_VALUE)) {
                    found.add(g);
                }
            }
            String field = switch (r.param("key")) {
                case "1" -> "goods_salenum";
                case "2" -> "goods_click";
                case "3" -> "goods_price";
                default -> "";
            };
            if (!field.isEmpty()) {
                Comparator<JsonObject> by = Comparator.comparingDouble(g -> number(g, field));
                found.sort("1".equals(r.param("order")) ? by : by.reversed());
            }
            JsonArray all = new JsonArray();
            found.forEach(g -> all.add(g.deepCopy()));
            JsonObject datas = new JsonObject();
            datas.add("goods_list", r.page(all));
            datas.add("store", new JsonArray());
            for (JsonElement e : server.list("stores")) {
                JsonObject s = e.getAsJsonObject();
                if (!keyword.isEmpty() && text(s, "store_name").contains(keyword)) {
                    JsonObject store = new JsonObject();
                    for (String k : new String[]{"store_id", "store_name", "store_avatar", "mb_title_img"}) store.addProperty(k, text(s, k));
                    datas.add("store", store);
                    break;
                }
            }
            return datas;
        });
        server.on("goods", "goods_filter", r -> {
            JsonObject datas = new JsonObject();
            datas.add("gc_ids", choices(ClassOps.children(server, "0"), "gc_id", "gc_name"));
            List<JsonObject> brands = sorted(server, "brands", "brand_sort");
            brands.removeIf(b -> !"1".equals(text(b, "brand_recommend")));
            datas.add("brand_ids", choices(brands, "brand_id", "brand_name"));
            datas.add("style_ids", choices(sorted(server, "goods_styles", "style_sort"), "style_id", "style_name"));
            return datas;
        });
        server.on("goods", "goods_brand_filter", r -> {
            JsonObject datas = new JsonObject();
            datas.add("brand_list", choices(sorted(server, "brands", "brand_sort"), "brand_id", "brand_name"));
            return datas;
        });
    }

    private static boolean is(Request r, String param, String value) {
        return r.param(param).isEmpty() || r.param(param).equals(value);
    }

    /** A type filter: with param "1" only goods whose field is "1" or true. */
    private static boolean flag(Request r, String param, JsonObject g, String field) {
        return !"1".equals(r.param(param)) || "1".equals(text(g, field)) || "true".equals(text(g, field));
    }

    private static double price(JsonObject g) {
        return number(g, "goods_price");
    }

    private static double bound(Request r, String param, double def) {
        try {
            return Double.parseDouble(r.param(param).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double number(JsonObject o, String field) {
        try {
            return Double.parseDouble(text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> sorted(ShopServer server, String kind, String sortField) {
        List<JsonObject> rows = new ArrayList<>();
        server.list(kind).forEach(e -> rows.add(e.getAsJsonObject()));
        rows.sort(Comparator.comparingInt(o -> HomeOps.number(o, sortField)));
        return rows;
    }

    /** The filter panel's {name, value} choices. */
    private static JsonArray choices(List<JsonObject> rows, String idField, String nameField) {
        JsonArray list = new JsonArray();
        for (JsonObject o : rows) {
            JsonObject c = new JsonObject();
            c.addProperty("name", text(o, nameField));
            c.addProperty("value", text(o, idField));
            list.add(c);
        }
        return list;
    }

    private static String text(JsonObject o, String field) {
        return HomeOps.text(o, field);
    }
}
