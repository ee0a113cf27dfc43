package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The group-buy lists: goods/get_pintuan_group_new (the open groups, of one pd_id when given) and
 * pintuan/pintuan_list (the group-buy goods, is_pintuan "1", paged; pintuan_success_buyers counts
 * the buyers of the goods' groups in state "pintuan_groups").
 */
public class PintuanOps {

    public static void register(ShopServer server) {
        server.on("goods", "get_pintuan_group_new", r -> {
            JsonObject datas = new JsonObject();
            datas.add("order_pintuan_list", HomeOps.openGroups(server, r.param("pd_id")));
            return datas;
        });
        server.on("pintuan", "pintuan_list", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if (!"1".equals(HomeOps.text(goods, "is_pintuan"))) {
                    continue;
                }
                int buyers = 0;
                for (JsonElement g : server.list("pintuan_groups")) {
                    if (HomeOps.text(goods, "goods_id").equals(HomeOps.text(g.getAsJsonObject(), "goods_id"))) {
                        buyers += HomeOps.number(g.getAsJsonObject(), "pintuan_buyers");
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("goods_id", HomeOps.text(goods, "goods_id"));
                row.addProperty("pintuan_name", HomeOps.text(goods, "goods_name"));
                row.addProperty("pintuan_image", HomeOps.image(goods));
                row.addProperty("pintuan_success_buyers", String.valueOf(buyers));
                rows.add(row);
            }
            JsonObject datas = new JsonObject();
            datas.add("pintuan_list", r.page(rows));
            return datas;
        });
    }
}
