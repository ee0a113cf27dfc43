/*
 * Answers the member index and my_asset requests from the server's in-memory lists. Index walks
 * the buyer's orders once, skipping any with delete_state "1", and counts unpaid ("10"), shipped
 * ("30"), finished-but-unreviewed ("40" with evaluation_state "0") and locked orders. Both
 * handlers use count to tally favourites, vouchers and red packets whose owner field matches the
 * member and, when a state field is given, whose state is "1".
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * act=member_index index (the "me" page: member_info with the member's order, return and favourite
 * counts) and my_asset (balance, points, unused vouchers "vouchers" and red packets "redpackets").
 */
public class MemberIndexOps {

    public static void register(ShopServer server) {
        server.memberOn("member_index", "index", r -> {
            JsonObject m = r.member();
            String id = m.get("member_id").getAsString();
            int nopay = 0, noreceipt = 0, noeval = 0, lock = 0;
            for (JsonElement e : server.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!id.equals(o.get("buyer_id").getAsString()) || "1".equals(o.get("delete_state").getAsString())) continue;
                String state = o.get("order_state").getAsString();
                if (state.equals("10")) nopay++;
                if (state.equals("30")) noreceipt++;
                if (state.equals("40") && "0".equals(o.get("evaluation_state").getAsString())) noeval++;
                if ("1".equals(o.get("lock_state").getAsString())) lock++;
            }
            JsonObject info = new JsonObject();
            info.addProperty("member_id", id);
            info.addProperty("user_name", m.get("member_name").getAsString());
            info.addProperty("avatar", m.get("member_avatar").getAsString());
            info.addProperty("rank", str(m, "rank", "0"));
            info.addProperty("is_decorates_vip", str(m, "is_decorates_vip", "0"));
            info.addProperty("favorites_goods", String.valueOf(count(server, "favorites", "member_id", id, null, null)));
            info.addProperty("favorites_store", String.valueOf(count(server, "favorites_store", "member_id", id, null, null)));
            info.addProperty("order_nopay_count", String.valueOf(nopay));
            info.addProperty("order_noreceipt_count", String.valueOf(noreceipt));
            info.addProperty("order_noeval_count", String.valueOf(noeval));
            info.addProperty("return", String.valueOf(lock));
            JsonObject datas = new JsonObject();
            datas.add("member_info", info);
            return datas;
        });
        server.memberOn("member_index", "my_asset", r -> {
            String id = r.member().get("member_id").getAsString();
            JsonObject datas = new JsonObject();
            datas.addProperty("available_predeposit", r.member().get("available_predeposit").getAsString());
            datas.addProperty("point", r.member().get("member_points").getAsString());
            datas.addProperty("voucher", String.valueOf(count(server, "vouchers", "voucher_owner_id", id, "voucher_state", "1")));
            datas.addProperty("redpacket", String.valueOf(count(server, "redpackets", "rpacket_owner_id", id, "rpacket_state", "1")));
            return datas;
        });
    }

    private static String str(JsonObject o, String field, String def) {
        return o.has(field) ? o.get(field).getAsString() : def;
    }

    /** Entries of kind whose owner field is id (and, with a state field, whose state is state). */
    private static int count(ShopServer server, String kind, String owner, String id, String field, String state) {
        int n = 0;
        for (JsonElement e : server.list(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(str(o, owner, "")) && (field == null || state.equals(str(o, field, "")))) n++;
        }
        return n;
    }
}
