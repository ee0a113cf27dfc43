package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * act=member_refund get_refund_list/get_refund_info and act=member_return get_return_list: the
 * member's refunds and returns.
 * <p>
 * State "refunds": one object per request, refunds and returns alike: refund_id, refund_sn,
 * refund_type ("1" 退款, "2" 退货), order_id, order_sn, order_goods_id (the order goods' rec_id),
 * goods_id, goods_name, goods_image_url, goods_num, refund_amount, buyer_id, buyer_name, store_id,
 * store_name, buyer_message, seller_state ("1" 待审核, "2" 同意, "3" 不同意), seller_message,
 * refund_state ("1" 处理中, "2" 待管理员处理, "3" 已完成), admin_message, add_time (Unix seconds).
 * The answers carry seller_state/admin_state as the texts the app shows and add_time as a date.
 */
public class RefundOps {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.of("Asia/Shanghai"));

    public static void register(ShopServer server) {
        server.memberOn("member_refund", "get_refund_list", r -> {
            JsonObject datas = new JsonObject();
            datas.add("refund_list", r.page(list(server, r.member(), "1")));
            return datas;
        });
        server.memberOn("member_return", "get_return_list", r -> {
            JsonObject datas = new JsonObject();
            datas.add("return_list", r.page(list(server, r.member(), "2")));
            return datas;
        });
        server.memberOn("member_refund", "get_refund_info", r -> {
            for (JsonObject refund : memberRefunds(server, r.member())) {
                if (refund.get("refund_id").getAsString().equals(r.param("refund_id"))) {
                    JsonObject datas = new JsonObject();
                    datas.add("refund", answer(refund));
                    return datas;
                }
            }
            throw new Fail("退款记录不存在");
        });
    }

    private static JsonArray list(ShopServer server, JsonObject member, String refundType) {
        JsonArray all = new JsonArray();
        for (JsonObject refund : memberRefunds(server, member)) {
            if (refund.get("refund_type").getAsString().equals(refundType)) {
                all.add(answer(refund));
            }
        }
        return all;
    }

    /** The member's refunds and returns, newest first. */
    private static List<JsonObject> memberRefunds(ShopServer server, JsonObject member) {
        List<JsonObject> refunds = new ArrayList<>();
        for (JsonElement e : server.list("refunds")) {
            JsonObject refund = e.getAsJsonObject();
            if (refund.get("buyer_id").getAsString().equals(member.get("member_id").getAsString())) {
                refunds.add(refund);
            }
        }
        refunds.sort((a, b) -> Long.compare(Long.parseLong(b.get("add_time").getAsString()), Long.parseLong(a.get("add_time").getAsString())));
        return refunds;
    }

    private static JsonObject answer(JsonObject refund) {
        JsonObject copy = refund.deepCopy();
        String sellerState = refund.get("seller_state").getAsString();
        copy.addProperty("seller_state", sellerState.equals("2") ? "同意" : sellerState.equals("3") ? "不同意" : "待处理");
        copy.addProperty("admin_state", refund.get("refund_state").getAsString().equals("3") ? "已完成" : "待处理");
        copy.addProperty("add_time", TIME.format(Instant.ofEpochSecond(Long.parseLong(refund.get("add_time").getAsString()))));
        return copy;
    }
}
