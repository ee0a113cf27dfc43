package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * act=member_favorites (favourite goods) and act=member_favorites_store (favourite stores).
 * <p>
 * State "favorites": {fav_id, member_id, goods_id, goods_name, goods_image_url, goods_price,
 * fav_time}. The fav_id of a goods favourite is its goods_id, so favorites_del works with the
 * goods id that GoodsActivity sends as well as with the fav_id of a list row.
 * <p>
 * State "favorites_store": {fav_id, member_id, store_id, store_name, store_avatar, fav_time}.
 * <p>
 * A new favourite copies its goods ("goods" by goods_id) or store ("stores" by store_id); the
 * lists answer the goods/store fields from those kinds while the record is there. Times are Unix
 * seconds; lists are newest first.
 */
public class FavoritesOps {

    public static void register(ShopServer server) {
        server.memberOn("member_favorites", "favorites_list", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject fav : mine(server, "favorites", r.member())) {
                JsonObject row = fav.deepCopy();
                JsonObject goods = server.find("goods", "goods_id", text(fav, "goods_id"));
                if (goods != null) {
                    copyGoods(goods, row);
                }
                rows.add(row);
            }
            JsonObject datas = new JsonObject();
            datas.add("favorites_list", r.page(rows));
            return datas;
        });
        server.memberOn("member_favorites", "favorites_add", r -> {
            String goodsId = r.param("goods_id");
            JsonObject goods = server.find("goods", "goods_id", goodsId);
            if (goodsId.isEmpty() || goods == null) {
                throw new Fail("商品不存在");
            }
            if (findMine(server, "favorites", r.member(), "goods_id", goodsId) == null) {
                JsonObject fav = new JsonObject();
                fav.addProperty("fav_id", goodsId);
                fav.addProperty("member_id", text(r.member(), "member_id"));
                fav.addProperty("goods_id", goodsId);
                copyGoods(goods, fav);
                fav.addProperty("fav_time", String.valueOf(System.currentTimeMillis() / 1000));
                server.list("favorites").add(fav);
            }
            return new JsonPrimitive(1);
        });
        server.memberOn("member_favorites", "favorites_del", r -> {
            JsonObject fav = findMine(server, "favorites", r.member(), "fav_id", r.param("fav_id"));
            if (fav == null) {
                throw new Fail("收藏不存在");
            }
            server.list("favorites").remove(fav);
            return new JsonPrimitive(1);
        });

        server.memberOn("member_favorites_store", "favorites_list", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject fav : mine(server, "favorites_store", r.member())) {
                JsonObject row = fav.deepCopy();
                JsonObject store = server.find("stores", "store_id", text(fav, "store_id"));
                if (store != null) {
                    copyStore(store, row);
                }
                rows.add(row);
            }
            JsonObject datas = new JsonObject();
            datas.add("favorites_list", r.page(rows));
            return datas;
        });
        server.memberOn("member_favorites_store", "favorites_add", r -> {
            String storeId = r.param("store_id");
            JsonObject store = server.find("stores", "store_id", storeId);
            if (storeId.isEmpty() || store == null) {
                throw new Fail("店铺不存在");
            }
            if (findMine(server, "favorites_store", r.member(), "store_id", storeId) == null) {
                JsonObject fav = new JsonObject();
                fav.addProperty("fav_id", server.nextId("favorites_store", "fav_id"));
                fav.addProperty("member_id", text(r.member(), "member_id"));
                fav.addProperty("store_id", storeId);
                copyStore(store, fav);
                fav.addProperty("fav_time", String.valueOf(System.currentTimeMillis() / 1000));
                server.list("favorites_store").add(fav);
            }
            return new JsonPrimitive(1);
        });
        server.memberOn("member_favorites_store", "favorites_del", r -> {
            JsonObject fav = findMine(server, "favorites_store", r.member(), "store_id", r.param("store_id"));
            if (fav == null) {
                throw new Fail("收藏不存在");
            }
            server.list("favorites_store").remove(fav);
            return new JsonPrimitive(1);
        });
    }

    /** The member's records of the kind, newest (last added) first. */
    static List<JsonObject> mine(ShopServer server, String kind, JsonObject member) {
        List<JsonObject> rows = new ArrayList<>();
        String memberId = text(member, "member_id");
        JsonArray all = server.list(kind);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (memberId.equals(text(o, "member_id"))) {
                rows.add(o);
            }
        }
        return rows;
    }

    private static JsonObject findMine(ShopServer server, String kind, JsonObject member, String field, String value) {
        for (JsonObject o : mine(server, kind, member)) {
            if (!value.isEmpty() && value.equals(text(o, field))) {
                return o;
            }
        }
        return null;
    }

    private static void copyGoods(JsonObject goods, JsonObject into) {
        into.addProperty("goods_name", text(goods, "goods_name"));
        into.addProperty("goods_price", text(goods, "goods_price"));
        String image = text(goods, "goods_image_url");
        into.addProperty("goods_image_url", image.isEmpty() ? text(goods, "goods_image") : image);
    }

    private static void copyStore(JsonObject store, JsonObject into) {
        into.addProperty("store_name", text(store, "store_name"));
        into.addProperty("store_avatar", text(store, "store_avatar"));
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
