package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

/**
 * act=member_chat: chat with a store.
 * <p>
 * State "kefu": a store's customer service staff {store_id, name, num (their chat id)}.
 * kefu_list answers {kefu_list: [{name, num}]} for store_id, or kefu_list null when the store has
 * none (the app then talks to the seller).
 * State "chat_messages": {from_member_id, to_member_id, read "0"/"1"}; get_msg_count answers the
 * member's unread count. State "rong_tokens": {member_id, token}, one IM token per member.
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
        server.memberOn("member_chat", "get_token_new", r -> {
            String memberId = CartOps.text(r.member(), "member_id");
            JsonObject token = server.find("rong_tokens", "member_id", memberId);
            if (token == null) {
                token = new JsonObject();
                token.addProperty("member_id", memberId);
                token.addProperty("token", UUID.randomUUID().toString());
                server.list("rong_tokens").add(token);
            }
            JsonObject datas = new JsonObject();
            datas.add("token", token.get("token"));
            return datas;
        });
        server.memberOn("member_chat", "get_msg_count", r -> {
            int count = 0;
            for (JsonElement e : server.list("chat_messages")) {
                JsonObject msg = e.getAsJsonObject();
                if (CartOps.text(r.member(), "member_id").equals(CartOps.text(msg, "to_member_id")) && "0".equals(CartOps.text(msg, "read"))) count++;
            }
            return new JsonPrimitive(count);
        });
    }
}
