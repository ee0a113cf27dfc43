package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * act=index: the home page (adverts, guess-you-like goods, open group buys, wholesale goods) and
 * the search screen's keys.
 * <p>
 * State "adverts": {adv_id, image, type ("goods", "url", "keyword", ...), data (the goods id, url or
 * keyword)}, in banner order.
 * <p>
 * State "goods" (shared): guess-you-like goods are those with guess_like "1"; wholesale goods are
 * those with a goods_subsidyrice (the wholesale reduction).
 * <p>
 * State "pintuan_groups": {pintuan_group, pd_id, goods_id, pintuan_main_buyer_id, buyer_name,
 * pintuan_buyers (number), pintuan_state ("1" open), pintuan_end_time (Unix seconds)}. A seeded group
 * without an end time gets one pintuan_hours after the server starts, so it is open in any run.
 * <p>
 * State "search_keys": {keyword, sort} (the hot keys); "search_history": {member_id, keyword,
 * search_time}, added by {@link #recordSearch}.
 */
public class HomeOps {

    public static void register(ShopServer server) {
        long start = now();
        for (JsonElement e : server.list("pintuan_groups")) {
            JsonObject group = e.getAsJsonObject();
            if (text(group, "pintuan_end_time").isEmpty()) {
                long hours = Long.parseLong(text(group, "pintuan_hours").isEmpty() ? "24" : text(group, "pintuan_hours"));
                group.addProperty("pintuan_end_time", String.valueOf(start + hours * 3600));
            }
        }

        server.on("index", "index", r -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : server.list("adverts")) {
                JsonObject adv = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("image", text(adv, "image"));
                item.addProperty("type", text(adv, "type"));
                item.addProperty("data", text(adv, "data"));
                items.add(item);
            }
            JsonObject advList = new JsonObject();
            advList.add("item", items);
            JsonObject block = new JsonObject();
            block.add("adv_list", advList);
            JsonArray datas = new JsonArray();
            datas.add(block);
            return datas;
        });
        server.on("index", "guess_your_like_not", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if ("1".equals(text(goods, "guess_like"))) {
                    rows.add(homeGoods(goods));
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("good_list", rows);
            return datas;
        });
        server.on("index", "get_pintuan_group", r -> pintuanGroups(server, ""));
        server.on("index", "re_salse", r -> {
            // Two carousels: the wholesale goods alternate between them.
            JsonArray first = new JsonArray();
            JsonArray second = new JsonArray();
            List<JsonObject> all = salseGoods(server);
            for (int i = 0; i < all.size(); i++) {
                (i % 2 == 0 ? first : second).add(all.get(i));
            }
            JsonArray groups = new JsonArray();
            groups.add(first);
            groups.add(second);
            JsonObject datas = new JsonObject();
            datas.add("goods_array", groups);
            return datas;
        });
        server.on("index", "re_salse_all", r -> {
            JsonArray rows = new JsonArray();
            salseGoods(server).forEach(rows::add);
            JsonObject datas = new JsonObject();
            datas.add("goods_array", rows);
            return datas;
        });
        server.on("index", "search_key_list", r -> {
            List<JsonObject> keys = new ArrayList<>();
            server.list("search_keys").forEach(e -> keys.add(e.getAsJsonObject()));
            keys.sort((a, b) -> Integer.compare(number(a, "sort"), number(b, "sort")));
            JsonArray list = new JsonArray();
            keys.forEach(k -> list.add(text(k, "keyword")));
            // The member's own searches, newest first, each keyword once.
            JsonArray history = new JsonArray();
            if (r.member() != null) {
                JsonArray all = server.list("search_history");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject o = all.get(i).getAsJsonObject();
                    String keyword = text(o, "keyword");
                    if (text(o, "member_id").equals(text(r.member(), "member_id")) && !history.contains(o.get("keyword"))) {
                        history.add(keyword);
                    }
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("list", list);
            datas.add("his_list", history);
            return datas;
        });
    }

    /** {order_pintuan_list: the open groups (of the group buy pdId, or all when "")}. */
    static JsonObject pintuanGroups(ShopServer server, String pdId) {
        JsonArray rows = new JsonArray();
        long now = now();
        for (JsonElement e : server.list("pintuan_groups")) {
            JsonObject group = e.getAsJsonObject();
            long left = Long.parseLong(text(group, "pintuan_end_time")) - now;
            if (!"1".equals(text(group, "pintuan_state")) || left <= 0 || !pdId.isEmpty() && !pdId.equals(text(group, "pd_id"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("pintuan_group", text(group, "pintuan_group"));
            row.addProperty("pd_id", text(group, "pd_id"));
            row.addProperty("goods_id", text(group, "goods_id"));
            row.addProperty("pintuan_main_buyer_id", text(group, "pintuan_main_buyer_id"));
            row.addProperty("buyer_name", text(group, "buyer_name"));
            row.addProperty("pintuan_buyers", number(group, "pintuan_buyers"));
            row.addProperty("pintuan_state", text(group, "pintuan_state"));
            row.addProperty("pintuan_down_time", String.valueOf(left));
            row.addProperty("pintuan_down_time_val", left);
            row.addProperty("pintuan_image", image(server.find("goods", "goods_id", text(group, "goods_id"))));
            rows.add(row);
        }
        JsonObject datas = new JsonObject();
        datas.add("order_pintuan_list", rows);
        return datas;
    }

    /** Adds the keyword to the member's search history (for the goods search); no-op without a member or keyword. */
    static void recordSearch(ShopServer server, JsonObject member, String keyword) {
        if (member == null || keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("member_id", text(member, "member_id"));
        o.addProperty("keyword", keyword.trim());
        o.addProperty("search_time", String.valueOf(now()));
        server.list("search_history").add(o);
    }

    /** A goods row of the home list (HomeBean.GoodsBean). */
    private static JsonObject homeGoods(JsonObject goods) {
        JsonObject row = new JsonObject();
        row.addProperty("goods_id", text(goods, "goods_id"));
        row.addProperty("goods_name", text(goods, "goods_name"));
        String promotion = text(goods, "goods_promotion_price");
        row.addProperty("goods_promotion_price", promotion.isEmpty() ? text(goods, "goods_price") : promotion);
        row.addProperty("goods_image", image(goods));
        row.addProperty("goods_salenum", or(text(goods, "goods_salenum"), "0"));
        row.addProperty("goods_attr_class", or(text(goods, "goods_attr_class"), "0"));
        row.addProperty("is_book", or(text(goods, "is_book"), "0"));
        row.addProperty("is_pintuan", or(text(goods, "is_pintuan"), "0"));
        row.addProperty("group_flag", goods.has("group_flag") && goods.get("group_flag").getAsBoolean());
        row.addProperty("xianshi_flag", goods.has("xianshi_flag") && goods.get("xianshi_flag").getAsBoolean());
        return row;
    }

    /** The wholesale goods (those with a goods_subsidyrice) as GoodsSalseBean rows, in goods order. */
    private static List<JsonObject> salseGoods(ShopServer server) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.list("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (text(goods, "goods_subsidyrice").isEmpty()) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("goods_id", text(goods, "goods_id"));
            row.addProperty("goods_name", text(goods, "goods_name"));
            row.addProperty("goods_price", text(goods, "goods_price"));
            row.addProperty("goods_subsidyrice", text(goods, "goods_subsidyrice"));
            row.addProperty("goods_image_url", image(goods));
            rows.add(row);
        }
        return rows;
    }

    private static String image(JsonObject goods) {
        return or(text(goods, "goods_image_url"), text(goods, "goods_image"));
    }

    private static String or(String value, String fallback) {
        return value.isEmpty() ? fallback : value;
    }

    static int number(JsonObject o, String field) {
        try {
            return Integer.parseInt(text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
