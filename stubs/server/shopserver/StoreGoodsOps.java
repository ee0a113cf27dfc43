package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * store/store_goods: a store's goods, filtered by every parameter the store and 居家 screens send
 * and sorted by key ("2" goods_price, "3" goods_salenum, "5" goods_click; otherwise state order)
 * and order ("1" ascending, "2" descending), paged by curpage/page.
 * <p>
 * State "goods" (shared): store_id, goods_name (keyword), gc_id/gc_id_1/gc_id_2/gc_id_3 (gc_id
 * matches any), goods_stcids (comma list of in-store classes, stc_id), brand_id, area_id (the area
 * or one above it), goods_style, goods_level (absent is "0"), group_flag (groupbuy), xianshi_flag
 * (xianshi), is_pintuan (pintuan), goods_price (price_from/price_to, inclusive).
 */
public class StoreGoodsOps {

    public static void register(ShopServer server) {
        server.on("store", "store_goods", r -> {
            if (r.param("store_id").isEmpty() || server.find("stores", "store_id", r.param("store_id")) == null) {
                throw new Fail("店铺不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if (matches(goods, r)) {
                    JsonObject row = goods.deepCopy();
                    row.addProperty("goods_image_url", HomeOps.image(goods));
                    rows.add(row);
                }
            }
            String field = r.param("key").equals("2") ? "goods_price" : r.param("key").equals("3") ? "goods_salenum" : r.param("key").equals("5") ? "goods_click" : null;
            if (field != null) {
                Comparator<JsonObject> by = Comparator.comparingDouble(g -> price(HomeOps.text(g, field)));
                rows.sort(r.param("order").equals("1") ? by : by.reversed());
            }
            JsonArray all = new JsonArray();
            rows.forEach(all::add);
            JsonObject datas = new JsonObject();
            datas.add("goods_list", r.page(all));
            return datas;
        });
    }

    private static boolean matches(JsonObject g, Request r) {
        String gcId = r.param("gc_id");
        return is(g, "store_id", r.param("store_id"))
                && HomeOps.text(g, "goods_name").contains(r.param("keyword"))
                && (gcId.isEmpty() || Arrays.asList(HomeOps.text(g, "gc_id"), HomeOps.text(g, "gc_id_1"), HomeOps.text(g, "gc_id_2"), HomeOps.text(g, "gc_id_3")).contains(gcId))
                && (r.param("stc_id").isEmpty() || Arrays.asList(HomeOps.text(g, "goods_stcids").split(",")).contains(r.param("stc_id")))
                && is(g, "brand_id", r.param("brand_id"))
                && (r.param("area_id").isEmpty() || ClassOps.under(r.server(), "areas", "area_id", "area_parent_id", HomeOps.text(g, "area_id"), r.param("area_id")))
                && is(g, "goods_style", r.param("goods_style"))
                && (r.param("goods_level").isEmpty() || r.param("goods_level").equals(HomeOps.number(g, "goods_level") + ""))
                && (!r.param("groupbuy").equals("1") || HomeOps.text(g, "group_flag").equals("true"))
                && (!r.param("xianshi").equals("1") || HomeOps.text(g, "xianshi_flag").equals("true"))
                && (!r.param("pintuan").equals("1") || HomeOps.text(g, "is_pintuan").equals("1"))
                && (r.param("price_from").isEmpty() || price(HomeOps.text(g, "goods_price")) >= price(r.param("price_from")))
                && (r.param("price_to").isEmpty() || price(HomeOps.text(g, "goods_price")) <= price(r.param("price_to")));
    }

    /** Whether the field equals the value; an empty value does not filter. */
    private static boolean is(JsonObject g, String field, String value) {
        return value.isEmpty() || value.equals(HomeOps.text(g, field));
    }

    private static double price(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
