package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * act=member_chat: chat with a store.
 * <p>
 * State "kefu": a store's customer service staff {store_id, name, num (their chat id)}.
 * kefu_list answers {kefu_list: [{name, num}]} for store_id, or kefu_list null when the store has
 * none (the app then talks to the seller).
 */
public class ChatOps {

    public static void register(ShopServer server) {
        server.memberOn("member_chat", "kefu_list", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.list("kefu")) {
                JsonObject kefu = e.getAsJsonObject();
                if (r.param("store_id").equals(CartOps.text(kefu, "store_id"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", CartOps.text(kefu, "name"));
                    row.addProperty("num", CartOps.text(kefu, "num"));
                    rows.add(row);
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("kefu_list", rows.isEmpty() ? JsonNull.INSTANCE : rows);
            return datas;
        });
    }
}
