package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * act=member_voucher voucher_list and act=member_redpacket redpacket_list: the member's store
 * vouchers and platform red packets, every state (the screens split them into tabs), newest first.
 * <p>
 * State "vouchers": {voucher_id, voucher_t_id, voucher_title, voucher_owner_id, voucher_store_id,
 * store_id, store_name, voucher_price, voucher_limit, voucher_state ("1" unused, "2" used, "3"
 * expired), voucher_end_date (Unix seconds)}; a claimed voucher is appended with these keys.
 * <p>
 * State "redpackets": {rpacket_id, rpacket_t_id, rpacket_title, rpacket_gc (the goods it is for),
 * rpacket_owner_id, rpacket_price, rpacket_limit, rpacket_state (as voucher_state),
 * rpacket_end_date (Unix seconds)}.
 * <p>
 * The answers add the end date as text (voucher_end_date_text, rpacket_end_date_text).
 */
public class VoucherOps {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.of("Asia/Shanghai"));

    public static void register(ShopServer server) {
        server.memberOn("member_voucher", "voucher_list", r -> list(r, "vouchers", "voucher_", "voucher_list"));
        server.memberOn("member_redpacket", "redpacket_list", r -> list(r, "redpackets", "rpacket_", "redpacket_list"));
    }

    private static JsonObject list(Request r, String kind, String prefix, String key) {
        String id = FavoritesOps.text(r.member(), "member_id");
        JsonArray all = r.server().list(kind), rows = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = all.get(i).getAsJsonObject().deepCopy();
            if (id.equals(FavoritesOps.text(row, prefix + "owner_id"))) {
                JsonElement end = row.get(prefix + "end_date");
                row.addProperty(prefix + "end_date_text", end == null ? "" : DAY.format(Instant.ofEpochSecond(end.getAsLong())));
                rows.add(row);
            }
        }
        JsonObject datas = new JsonObject();
        datas.add(key, r.page(rows));
        return datas;
    }
}
