package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The store pages: store/store_info, store_intro, store_promotion, store_goods_class,
 * store_goods_rank, and member_voucher/voucher_freeex (claim a store voucher).
 * <p>
 * State "stores" adds store_time (Unix seconds), store_zy, store_brand_introduce, mb_title_img and
 * mb_sliders [{img_url, link, type}]. The fan count is the number of "favorites_store" records of
 * the store, its reviews those of "evaluates" (geval_storeid).
 * State "store_goods_classes": {stc_id, stc_name, stc_parent_id ("0" at the top), store_id}.
 * State "voucher_templates": {voucher_t_id, voucher_t_title, voucher_t_store_id, voucher_t_price,
 * voucher_t_limit, voucher_t_eachlimit (claims per member, 0 no limit), voucher_t_total,
 * voucher_t_giveout, voucher_t_end_date (Unix seconds)}; a claim adds to "vouchers" {voucher_id,
 * voucher_t_id, voucher_owner_id, voucher_store_id, store_id, store_name, voucher_price,
 * voucher_limit, voucher_state "1", voucher_end_date, voucher_end_date_text}.
 */
public class StoreOps {

    private static final String[] CREDITS = {"store_desccredit", "store_servicecredit", "store_deliverycredit"};

    public static void register(ShopServer server) {
        server.on("store", "store_info", r -> {
            JsonObject store = store(server, r);
            String storeId = text(store, "store_id");
            JsonObject info = new JsonObject();
            for (String key : new String[]{"store_id", "store_name", "member_id", "store_avatar", "mb_title_img", "store_address", "store_lat", "store_lng"}) {
                info.addProperty(key, text(store, key));
            }
            info.addProperty("store_credit_text", "描述" + credit(store, CREDITS[0]) + " 服务" + credit(store, CREDITS[1]) + " 物流" + credit(store, CREDITS[2]));
            info.addProperty("store_evaluate_all", String.valueOf(count(server, "evaluates", "geval_storeid", storeId)));
            info.addProperty("store_collect", count(server, "favorites_store", "store_id", storeId));
            info.addProperty("is_favorate", followed(server, r.member(), storeId));
            info.add("mb_sliders", store.has("mb_sliders") ? store.get("mb_sliders") : new JsonArray());
            JsonArray rec = new JsonArray();
            for (JsonObject goods : goods(server, storeId)) {
                if (text(goods, "goods_commend").equals("1")) {
                    rec.add(row(goods));
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("store_info", info);
            datas.add("rec_goods_list", rec);
            return datas;
        });

        server.on("store", "store_intro", r -> {
            JsonObject store = store(server, r);
            String storeId = text(store, "store_id");
            JsonObject info = new JsonObject();
            for (String key : new String[]{"store_id", "store_name", "store_avatar", "store_zy", "store_address", "store_phone", "store_brand_introduce"}) {
                info.addProperty(key, text(store, key));
            }
            info.addProperty("sc_name", text(server.find("shop_classes", "sc_id", text(store, "sc_id")), "sc_name"));
            info.addProperty("store_collect", String.valueOf(count(server, "favorites_store", "store_id", storeId)));
            info.addProperty("is_favorate", followed(server, r.member(), storeId));
            JsonObject credit = new JsonObject();
            for (String key : CREDITS) {
                double sum = 0;
                int n = 0;
                for (JsonElement e : server.list("stores")) {
                    if (!text(e.getAsJsonObject(), key).isEmpty()) {
                        sum += Double.parseDouble(credit(e.getAsJsonObject(), key));
                        n++;
                    }
                }
                double mine = Double.parseDouble(credit(store, key)), diff = n == 0 ? 0 : (mine - sum / n) / (sum / n) * 100;
                JsonObject score = new JsonObject();
                score.addProperty("credit", credit(store, key));
                score.addProperty("percent_text", Math.abs(diff) < 0.05 ? "持平" : String.format("%s%.1f%%", diff > 0 ? "高于" : "低于", Math.abs(diff)));
                credit.add(key, score);
            }
            info.add("store_credit", credit);
            info.addProperty("store_time_text", date(text(store, "store_time")));
            int orders = 0;
            for (JsonElement e : server.list("orders")) {
                orders += storeId.equals(text(e.getAsJsonObject(), "store_id")) && !text(e.getAsJsonObject(), "order_state").equals("0") ? 1 : 0;
            }
            info.addProperty("order_count", String.valueOf(orders));
            JsonObject datas = new JsonObject();
            datas.add("store_info", info);
            return datas;
        });

        server.on("store", "store_promotion", r -> {
            String storeId = text(store(server, r), "store_id");
            JsonObject promotion = new JsonObject();
            JsonArray youhui = new JsonArray();
            for (JsonElement e : server.list("voucher_templates")) {
                JsonObject t = e.getAsJsonObject();
                if (storeId.equals(text(t, "voucher_t_store_id")) && HomeOps.number(t, "voucher_t_end_date") > HomeOps.now()) {
                    youhui.add(t.deepCopy());
                }
            }
            promotion.add("youhui", youhui);
            String[][] kinds = {{"pindan", "is_pintuan", "pintuan_price", "pd_goods_price"}, {"xianshi", "xianshi_flag", "xianshi_price", "goods_promotion_price"},
                    {"groupbuy", "group_flag", "groupbuy_price", "goods_promotion_price"}, {"yufukuan", "is_book", "book_down_payment", "book_down_payment"}};
            for (String[] kind : kinds) {
                JsonArray rows = new JsonArray();
                for (JsonObject goods : goods(server, storeId)) {
                    String flag = text(goods, kind[1]);
                    if (flag.equals("1") || flag.equals("true")) {
                        JsonObject row = row(goods);
                        row.addProperty("goods_image", HomeOps.image(goods));
                        row.addProperty("groupbuy_image", HomeOps.image(goods));
                        row.addProperty("store_id", storeId);
                        row.addProperty(kind[2], text(goods, kind[3]));
                        rows.add(row);
                    }
                }
                promotion.add(kind[0], rows);
            }
            JsonObject datas = new JsonObject();
            datas.add("promotion", promotion);
            return datas;
        });

        server.on("store", "store_goods_class", r -> {
            String storeId = text(store(server, r), "store_id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.list("store_goods_classes")) {
                JsonObject c = e.getAsJsonObject();
                if (storeId.equals(text(c, "store_id"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", text(c, "stc_id"));
                    row.addProperty("name", text(c, "stc_name"));
                    row.addProperty("pid", text(c, "stc_parent_id"));
                    row.addProperty("level", text(c, "stc_parent_id").equals("0") ? "1" : "2");
                    rows.add(row);
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("store_goods_class", rows);
            return datas;
        });

        // ordertype "collectdesc" ranks by the goods' favourites, any other by goods_salenum.
        server.on("store", "store_goods_rank", r -> {
            List<JsonObject> rows = goods(server, text(store(server, r), "store_id"));
            boolean collect = r.param("ordertype").equals("collectdesc");
            rows.sort(Comparator.comparingInt((JsonObject g) -> collect ? count(server, "favorites", "goods_id", text(g, "goods_id")) : HomeOps.number(g, "goods_salenum")).reversed());
            JsonArray list = new JsonArray();
            rows.stream().limit(r.intParam("num", 10)).forEach(g -> list.add(row(g)));
            JsonObject datas = new JsonObject();
            datas.add("goods_list", list);
            return datas;
        });

        server.memberOn("member_voucher", "voucher_freeex", r -> {
            JsonObject t = server.find("voucher_templates", "voucher_t_id", r.param("tid"));
            if (t == null) {
                throw new Fail("代金券不存在");
            }
            if (HomeOps.number(t, "voucher_t_end_date") <= HomeOps.now()) {
                throw new Fail("代金券已过期");
            }
            if (HomeOps.number(t, "voucher_t_giveout") >= HomeOps.number(t, "voucher_t_total")) {
                throw new Fail("代金券已领完");
            }
            String memberId = text(r.member(), "member_id");
            int mine = 0;
            for (JsonElement e : server.list("vouchers")) {
                JsonObject v = e.getAsJsonObject();
                mine += memberId.equals(text(v, "voucher_owner_id")) && text(t, "voucher_t_id").equals(text(v, "voucher_t_id")) ? 1 : 0;
            }
            int each = HomeOps.number(t, "voucher_t_eachlimit");
            if (each > 0 && mine >= each) {
                throw new Fail("您已领取过该代金券");
            }
            JsonObject store = server.find("stores", "store_id", text(t, "voucher_t_store_id"));
            JsonObject v = new JsonObject();
            v.addProperty("voucher_id", server.nextId("vouchers", "voucher_id"));
            v.addProperty("voucher_t_id", text(t, "voucher_t_id"));
            v.addProperty("voucher_owner_id", memberId);
            v.addProperty("voucher_store_id", text(t, "voucher_t_store_id"));
            v.addProperty("store_id", text(t, "voucher_t_store_id"));
            v.addProperty("store_name", text(store, "store_name"));
            v.addProperty("voucher_price", text(t, "voucher_t_price"));
            v.addProperty("voucher_limit", text(t, "voucher_t_limit"));
            v.addProperty("voucher_state", "1");
            v.addProperty("voucher_end_date", text(t, "voucher_t_end_date"));
            v.addProperty("voucher_end_date_text", date(text(t, "voucher_t_end_date")));
            server.list("vouchers").add(v);
            t.addProperty("voucher_t_giveout", String.valueOf(HomeOps.number(t, "voucher_t_giveout") + 1));
            return new JsonPrimitive(1);
        });
    }

    private static JsonObject store(ShopServer server, Request r) {
        JsonObject store = server.find("stores", "store_id", r.param("store_id"));
        if (store == null) {
            throw new Fail("店铺不存在");
        }
        return store;
    }

    /** The store's goods in state order. */
    private static List<JsonObject> goods(ShopServer server, String storeId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.list("goods")) {
            if (storeId.equals(text(e.getAsJsonObject(), "store_id"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** A goods row as GoodsBean reads it. */
    private static JsonObject row(JsonObject goods) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"goods_id", "goods_name", "goods_price"}) {
            row.addProperty(key, text(goods, key));
        }
        row.addProperty("goods_image_url", HomeOps.image(goods));
        row.addProperty("goods_salenum", String.valueOf(HomeOps.number(goods, "goods_salenum")));
        return row;
    }

    private static boolean followed(ShopServer server, JsonObject member, String storeId) {
        return member != null && FavoritesOps.mine(server, "favorites_store", member).stream().anyMatch(f -> storeId.equals(text(f, "store_id")));
    }

    private static int count(ShopServer server, String kind, String field, String value) {
        int n = 0;
        for (JsonElement e : server.list(kind)) {
            n += value.equals(text(e.getAsJsonObject(), field)) ? 1 : 0;
        }
        return n;
    }

    private static String credit(JsonObject store, String key) {
        return text(store, key).isEmpty() ? "5.0" : text(store, key);
    }

    private static String date(String seconds) {
        return seconds.isEmpty() ? "" : DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.of("Asia/Shanghai")).format(Instant.ofEpochSecond(Long.parseLong(seconds)));
    }

    private static String text(JsonObject o, String field) {
        return HomeOps.text(o, field);
    }
}
