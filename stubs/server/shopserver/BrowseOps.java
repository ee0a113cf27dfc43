package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * act=member_goodsbrowse: the member's browsing history.
 * <p>
 * State "browse": {member_id, goods_id, goods_name, goods_image_url, goods_promotion_price,
 * browsetime (Unix seconds)}, one per member and goods, the latest view last. Goods detail adds
 * the views through {@link #record}.
 */
public class BrowseOps {

    public static void register(ShopServer server) {
        server.memberOn("member_goodsbrowse", "browse_list", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject o : FavoritesOps.mine(server, "browse", r.member())) {
                rows.add(o.deepCopy());
            }
            JsonObject datas = new JsonObject();
            datas.add("goodsbrowse_list", r.page(rows));
            return datas;
        });
        server.memberOn("member_goodsbrowse", "browse_clearall", r -> {
            for (JsonObject o : FavoritesOps.mine(server, "browse", r.member())) {
                server.list("browse").remove(o);
            }
            return new JsonPrimitive(1);
        });
    }

    /** Records that the member viewed the goods (a "goods" record) now; no-op without a member. */
    static void record(ShopServer server, JsonObject member, JsonObject goods) {
        if (member == null || goods == null) {
            return;
        }
        String goodsId = FavoritesOps.text(goods, "goods_id");
        for (JsonObject o : FavoritesOps.mine(server, "browse", member)) {
            if (goodsId.equals(FavoritesOps.text(o, "goods_id"))) {
                server.list("browse").remove(o);
            }
        }
        String image = FavoritesOps.text(goods, "goods_image_url");
        String price = FavoritesOps.text(goods, "goods_promotion_price");
        JsonObject row = new JsonObject();
        row.addProperty("member_id", FavoritesOps.text(member, "member_id"));
        row.addProperty("goods_id", goodsId);
        row.addProperty("goods_name", FavoritesOps.text(goods, "goods_name"));
        row.addProperty("goods_image_url", image.isEmpty() ? FavoritesOps.text(goods, "goods_image") : image);
        row.addProperty("goods_promotion_price", price.isEmpty() ? FavoritesOps.text(goods, "goods_price") : price);
        row.addProperty("browsetime", String.valueOf(System.currentTimeMillis() / 1000));
        server.list("browse").add(row);
    }
}
