package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * act=member_order (the member's orders), act=member_buy pay/check_pd_pwd and act=member_payment
 * pay_new (paying an order), act=member_evaluate (reviews of a finished order).
 * <p>
 * State "orders": one object per store order; orders paid together share a pay_sn. All values are
 * strings, times are Unix seconds. A new order (buy_step2) is added with exactly these keys:
 * <pre>
 * order_id            nextId("orders", "order_id")
 * order_sn            unique order number
 * pay_sn              the payment it belongs to (one pay_sn for all orders of one checkout)
 * buyer_id            member_id of the buyer
 * buyer_name          member_name of the buyer
 * store_id, store_name
 * add_time            creation time
 * payment_code        "online" until paid, then "predeposit"
 * payment_time        "0" until paid
 * finnshed_time       "0" until received
 * goods_amount        sum of goods_pay_price
 * shipping_fee        freight, "0.00" when free
 * order_amount        goods_amount + shipping_fee (what is to be paid)
 * pd_amount           the part paid from the balance, "0.00" until paid
 * order_state         "10" 待付款, "20" 待发货 (paid), "30" 待收货 (shipped), "40" 已完成, "0" 已取消
 * evaluation_state    "0", "1" once reviewed
 * evaluation_again_state "0", "1" once the follow-up review is written
 * lock_state          "0", "1" while a refund/return of the order is in progress
 * delete_state        "0", "1" once the buyer deleted it (then no op shows it)
 * shipping_code       the waybill number, "" until shipped
 * reciver_name, reciver_phone, reciver_addr   the delivery address
 * order_message       the buyer's message
 * pd_id, pintuan_group (group-buy orders only) the group buy and the group (state "pintuan_groups",
 *                     pintuan_state "1" while the group is open, "2" once formed)
 * extend_order_goods  [ {rec_id (unique over all orders, see nextRecId), goods_id, goods_name,
 *                        goods_image_url, goods_price, goods_num, goods_pay_price (= price * num)} ]
 * </pre>
 * The answers add state_desc (from order_state) to each order.
 * <p>
 * State "evaluates": one review per reviewed order goods (read by goods/goods_evaluate):
 * geval_id, geval_orderid, geval_orderno, geval_ordergoodsid (rec_id), geval_goodsid,
 * geval_goodsname, geval_goodsprice, geval_goodsimage, geval_scores ("1".."5"), geval_content,
 * geval_isanonymous "0", geval_addtime (Unix seconds), geval_addtime_date ("yyyy-MM-dd"),
 * geval_storeid, geval_storename, geval_frommemberid, geval_frommembername, geval_image ([] of
 * addresses), geval_content_again and geval_addtime_again (follow-up review, "" and "0" until
 * written), geval_image_again ([]).
 */
public class OrderOps {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    public static void register(ShopServer server) {
        orderOps(server);
        payOps(server);
        evaluateOps(server);
    }

    // ---- member_order ----

    private static void orderOps(ShopServer server) {
        server.memberOn("member_order", "order_list", r -> groupList(server, r, o -> matchesState(o, r.param("state_type")), false));
        // The group-buy screen's tabs: 待拼团 (state_new) holds the orders whose group has not formed
        // (unpaid, cancelled, or paid while the group is still open), 已成团 (state_success) the rest.
        server.memberOn("member_order", "order_pintuan_list", r -> groupList(server, r, o -> !text(o, "pd_id").isEmpty()
                && (r.param("state_type").equals("state_success") ? !waiting(server, o) : r.param("state_type").equals("state_new") && waiting(server, o)), true));
        server.memberOn("member_order", "order_info", r -> {
            JsonObject order = null;
            for (JsonObject o : memberOrders(server, r.member())) {
                if (r.param("pay_sn").isEmpty() ? o.get("order_id").getAsString().equals(r.param("order_id"))
                        : o.get("pay_sn").getAsString().equals(r.param("pay_sn"))) {
                    order = o;
                    break;
                }
            }
            if (order == null) {
                throw new Fail("订单不存在");
            }
            JsonObject datas = new JsonObject();
            datas.add("order_info", answer(order));
            return datas;
        });
        server.memberOn("member_order", "order_cancel", r -> {
            JsonObject order = order(server, r);
            if (!state(order).equals("10")) {
                throw new Fail("该订单不能取消");
            }
            order.addProperty("order_state", "0");
            return new JsonPrimitive(1);
        });
        server.memberOn("member_order", "order_delete", r -> {
            JsonObject order = order(server, r);
            if (!state(order).equals("0")) {
                throw new Fail("该订单不能删除");
            }
            order.addProperty("delete_state", "1");
            return new JsonPrimitive(1);
        });
        server.memberOn("member_order", "order_receive", r -> {
            JsonObject order = order(server, r);
            if (!state(order).equals("30") || !order.get("lock_state").getAsString().equals("0")) {
                throw new Fail("该订单不能确认收货");
            }
            order.addProperty("order_state", "40");
            order.addProperty("finnshed_time", String.valueOf(now()));
            return new JsonPrimitive(1);
        });
    }

    /** state_type values as MemberOrderModel documents them; "" is every order. */
    private static boolean matchesState(JsonObject order, String stateType) {
        switch (stateType) {
            case "":
                return true;
            case "state_new":
                return state(order).equals("10");
            case "state_pay":
                return state(order).equals("20");
            case "state_send":
                return state(order).equals("30");
            case "state_noeval":
                return state(order).equals("40") && order.get("evaluation_state").getAsString().equals("0");
            case "state_cancel":
                return state(order).equals("0");
            default:
                // state_notakes, state_store_cancel: no such orders here
                return false;
        }
    }

    private static boolean matchesKey(JsonObject order, String key) {
        if (key.isEmpty() || order.get("order_sn").getAsString().contains(key)) {
            return true;
        }
        for (JsonElement goods : order.getAsJsonArray("extend_order_goods")) {
            if (goods.getAsJsonObject().get("goods_name").getAsString().contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** The member's orders that match, grouped by pay_sn, newest order first. */
    private static JsonObject groupList(ShopServer server, Request r, Predicate<JsonObject> match, boolean pintuan) {
        String key = r.param("order_key").trim();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject order : memberOrders(server, r.member())) {
            if (!match.test(order) || !matchesKey(order, key)) {
                continue;
            }
            String paySn = order.get("pay_sn").getAsString();
            JsonObject group = groups.get(paySn);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("pay_sn", paySn);
                group.addProperty("pay_amount", money(payAmount(server, r.member(), paySn)));
                group.add("order_list", new JsonArray());
                groups.put(paySn, group);
            }
            JsonObject answer = answer(order);
            if (pintuan && state(order).equals("20") && waiting(server, order)) {
                answer.addProperty("state_desc", "待拼团");
            }
            group.getAsJsonArray("order_list").add(answer);
        }
        JsonArray all = new JsonArray();
        groups.values().forEach(all::add);
        JsonObject datas = new JsonObject();
        datas.add("order_group_list", r.page(all));
        return datas;
    }

    /** A group-buy order whose group has not formed: unpaid, cancelled, or in a group still open. */
    private static boolean waiting(ShopServer server, JsonObject order) {
        JsonObject group = server.find("pintuan_groups", "pintuan_group", text(order, "pintuan_group"));
        return state(order).equals("10") || state(order).equals("0")
                || state(order).equals("20") && group != null && text(group, "pintuan_state").equals("1");
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    // ---- member_buy pay/check_pd_pwd, member_payment pay_new ----

    private static void payOps(ShopServer server) {
        server.memberOn("member_buy", "pay", r -> {
            String paySn = r.param("pay_sn");
            unpaid(server, r.member(), paySn);
            JsonObject payInfo = new JsonObject();
            payInfo.addProperty("pay_sn", paySn);
            payInfo.addProperty("pay_amount", money(payAmount(server, r.member(), paySn)));
            payInfo.addProperty("member_available_pd", money(balance(r.member())));
            payInfo.addProperty("member_paypwd", paypwd(r.member()).isEmpty() ? "0" : "1");
            JsonObject datas = new JsonObject();
            datas.add("pay_info", payInfo);
            return datas;
        });
        server.memberOn("member_buy", "check_pd_pwd", r -> {
            checkPaypwd(r.member(), r.param("password"));
            return new JsonPrimitive(1);
        });
        server.memberOn("member_payment", "pay_new", r -> {
            String paySn = r.param("pay_sn");
            List<JsonObject> orders = unpaid(server, r.member(), paySn);
            BigDecimal amount = payAmount(server, r.member(), paySn);
            if (r.param("pd_pay").equals("1")) {
                checkPaypwd(r.member(), r.param("password"));
                BigDecimal balance = balance(r.member());
                if (balance.compareTo(amount) < 0) {
                    throw new Fail("余额不足");
                }
                r.member().addProperty("available_predeposit", money(balance.subtract(amount)));
                String time = String.valueOf(now());
                for (JsonObject order : orders) {
                    order.addProperty("order_state", "20");
                    order.addProperty("payment_code", "predeposit");
                    order.addProperty("payment_time", time);
                    order.addProperty("pd_amount", order.get("order_amount").getAsString());
                }
                return new JsonPrimitive(1);
            }
            // An online payment is handed to the payment SDK with what it needs; it is confirmed
            // by the payment service's notification, which nothing sends here: the orders stay unpaid.
            String nonce = Integer.toHexString((paySn + now()).hashCode());
            JsonObject datas = new JsonObject();
            switch (r.param("payment_code")) {
                case "wxpay":
                    datas.addProperty("appid", "wx0000000000000000");
                    datas.addProperty("partnerid", "1000000000");
                    // The prepayid is built from the time and pay_sn here, whereas WeChat Pay
                    // issues it through its unified order call before the app can pay.
                    datas.addProperty("prepayid", "wx" + now() + paySn);
                    datas.addProperty("package", "Sign=WXPay");
                    datas.addProperty("noncestr", nonce);
                    datas.addProperty("timestamp", String.valueOf(now()));
                    // This sign is only the uppercased hex of String.hashCode over pay_sn, nonce
                    // and amount; WeChat Pay signs app payments with MD5 or HMAC-SHA256 over the
                    // sorted parameters and the merchant key.
                    datas.addProperty("sign", Integer.toHexString((paySn + nonce + money(amount)).hashCode()).toUpperCase());
                    return datas;
                case "alipay":
                    // Alipay's app order string carries app_id, method, biz_content and an RSA or
                    // RSA2 signature; this one has only these four fields, and its sign is the hex
                    // of the string's hashCode.
                    String orderString = "out_trade_no=" + paySn + "&total_amount=" + money(amount)
                            + "&subject=" + paySn + "&timestamp=" + now();
                    datas.addProperty("signStr", orderString + "&sign=" + Integer.toHexString(orderString.hashCode()));
                    return datas;
                default:
                    throw new Fail("请选择支付方式");
            }
        });
    }

    /** The member's unpaid orders of the payment; fails when there is none. */
    private static List<JsonObject> unpaid(ShopServer server, JsonObject member, String paySn) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : memberOrders(server, member)) {
            if (order.get("pay_sn").getAsString().equals(paySn) && state(order).equals("10")) {
                orders.add(order);
            }
        }
        if (orders.isEmpty()) {
            throw new Fail("该订单不需要支付");
        }
        return orders;
    }

    private static BigDecimal payAmount(ShopServer server, JsonObject member, String paySn) {
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject order : memberOrders(server, member)) {
            if (order.get("pay_sn").getAsString().equals(paySn) && state(order).equals("10")) {
                amount = amount.add(new BigDecimal(order.get("order_amount").getAsString()));
            }
        }
        return amount;
    }

    private static void checkPaypwd(JsonObject member, String password) {
        if (paypwd(member).isEmpty()) {
            throw new Fail("请先设置支付密码");
        }
        if (!paypwd(member).equals(password)) {
            throw new Fail("支付密码错误");
        }
    }

    private static String paypwd(JsonObject member) {
        return member.has("member_paypwd") ? member.get("member_paypwd").getAsString() : "";
    }

    private static BigDecimal balance(JsonObject member) {
        return new BigDecimal(member.get("available_predeposit").getAsString());
    }

    // ---- member_evaluate ----

    private static void evaluateOps(ShopServer server) {
        // The goods to review: {"store_info":{store_id, store_name}, "order_goods":[goods...]}.
        server.memberOn("member_evaluate", "index", r -> {
            JsonObject order = order(server, r);
            if (!state(order).equals("40") || !order.get("evaluation_state").getAsString().equals("0")) {
                throw new Fail("该订单不能评价");
            }
            return evaluateInfo(server, order, false);
        });
        // The same, each goods with its first review (geval_id, geval_scores, geval_content).
        server.memberOn("member_evaluate", "again", r -> {
            JsonObject order = order(server, r);
            if (!order.get("evaluation_state").getAsString().equals("1")
                    || !order.get("evaluation_again_state").getAsString().equals("0")) {
                throw new Fail("该订单不能追加评价");
            }
            return evaluateInfo(server, order, true);
        });
        // order_id, and per goods goods[rec_id][score] (1-5) and goods[rec_id][comment].
        server.memberOn("member_evaluate", "save", r -> {
            JsonObject order = order(server, r);
            if (!state(order).equals("40") || !order.get("evaluation_state").getAsString().equals("0")) {
                throw new Fail("该订单不能评价");
            }
            JsonArray goodsList = order.getAsJsonArray("extend_order_goods");
            for (JsonElement e : goodsList) {
                String recId = e.getAsJsonObject().get("rec_id").getAsString();
                int score = r.intParam("goods[" + recId + "][score]", 0);
                if (score < 1 || score > 5) {
                    throw new Fail("请选择评分");
                }
                if (r.param("goods[" + recId + "][comment]").trim().isEmpty()) {
                    throw new Fail("请填写评价内容");
                }
            }
            long time = now();
            for (JsonElement e : goodsList) {
                JsonObject goods = e.getAsJsonObject();
                String recId = goods.get("rec_id").getAsString();
                JsonObject geval = new JsonObject();
                geval.addProperty("geval_id", server.nextId("evaluates", "geval_id"));
                geval.addProperty("geval_orderid", order.get("order_id").getAsString());
                geval.addProperty("geval_orderno", order.get("order_sn").getAsString());
                geval.addProperty("geval_ordergoodsid", recId);
                geval.addProperty("geval_goodsid", goods.get("goods_id").getAsString());
                geval.addProperty("geval_goodsname", goods.get("goods_name").getAsString());
                geval.addProperty("geval_goodsprice", goods.get("goods_price").getAsString());
                geval.addProperty("geval_goodsimage", goods.get("goods_image_url").getAsString());
                geval.addProperty("geval_scores", String.valueOf(r.intParam("goods[" + recId + "][score]", 5)));
                geval.addProperty("geval_content", r.param("goods[" + recId + "][comment]").trim());
                geval.addProperty("geval_isanonymous", "0");
                geval.addProperty("geval_addtime", String.valueOf(time));
                geval.addProperty("geval_addtime_date", DateTimeFormatter.ofPattern("yyyy-MM-dd")
                        .format(Instant.ofEpochSecond(time).atZone(ZONE)));
                geval.addProperty("geval_storeid", order.get("store_id").getAsString());
                geval.addProperty("geval_storename", order.get("store_name").getAsString());
                geval.addProperty("geval_frommemberid", r.member().get("member_id").getAsString());
                geval.addProperty("geval_frommembername", r.member().get("member_name").getAsString());
                geval.add("geval_image", new JsonArray());
                geval.addProperty("geval_content_again", "");
                geval.addProperty("geval_addtime_again", "0");
                geval.add("geval_image_again", new JsonArray());
                server.list("evaluates").add(geval);
            }
            order.addProperty("evaluation_state", "1");
            return new JsonPrimitive(1);
        });
        // order_id, and per goods goods[rec_id][comment].
        server.memberOn("member_evaluate", "save_again", r -> {
            JsonObject order = order(server, r);
            if (!order.get("evaluation_state").getAsString().equals("1")
                    || !order.get("evaluation_again_state").getAsString().equals("0")) {
                throw new Fail("该订单不能追加评价");
            }
            List<JsonObject> gevals = new ArrayList<>();
            for (JsonElement e : order.getAsJsonArray("extend_order_goods")) {
                String recId = e.getAsJsonObject().get("rec_id").getAsString();
                if (r.param("goods[" + recId + "][comment]").trim().isEmpty()) {
                    throw new Fail("请填写评价内容");
                }
                JsonObject geval = geval(server, order, recId);
                if (geval != null) {
                    gevals.add(geval);
                }
            }
            String time = String.valueOf(now());
            for (JsonObject geval : gevals) {
                geval.addProperty("geval_content_again", r.param("goods[" + geval.get("geval_ordergoodsid").getAsString() + "][comment]").trim());
                geval.addProperty("geval_addtime_again", time);
            }
            order.addProperty("evaluation_again_state", "1");
            return new JsonPrimitive(1);
        });
    }

    private static JsonObject evaluateInfo(ShopServer server, JsonObject order, boolean withReview) {
        JsonObject storeInfo = new JsonObject();
        storeInfo.addProperty("store_id", order.get("store_id").getAsString());
        storeInfo.addProperty("store_name", order.get("store_name").getAsString());
        JsonArray goodsList = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("extend_order_goods")) {
            JsonObject goods = e.getAsJsonObject().deepCopy();
            if (withReview) {
                JsonObject geval = geval(server, order, goods.get("rec_id").getAsString());
                goods.addProperty("geval_id", geval == null ? "" : geval.get("geval_id").getAsString());
                goods.addProperty("geval_scores", geval == null ? "" : geval.get("geval_scores").getAsString());
                goods.addProperty("geval_content", geval == null ? "" : geval.get("geval_content").getAsString());
            }
            goodsList.add(goods);
        }
        JsonObject datas = new JsonObject();
        datas.add("store_info", storeInfo);
        datas.add("order_goods", goodsList);
        return datas;
    }

    private static JsonObject geval(ShopServer server, JsonObject order, String recId) {
        for (JsonElement e : server.list("evaluates")) {
            JsonObject geval = e.getAsJsonObject();
            if (geval.get("geval_orderid").getAsString().equals(order.get("order_id").getAsString())
                    && geval.get("geval_ordergoodsid").getAsString().equals(recId)) {
                return geval;
            }
        }
        return null;
    }

    // ---- helpers ----

    /** The member's orders that are not deleted, newest first. */
    static List<JsonObject> memberOrders(ShopServer server, JsonObject member) {
        List<JsonObject> orders = new ArrayList<>();
        String memberId = member.get("member_id").getAsString();
        for (JsonElement e : server.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("buyer_id").getAsString().equals(memberId) && order.get("delete_state").getAsString().equals("0")) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> {
            int byTime = Long.compare(Long.parseLong(b.get("add_time").getAsString()), Long.parseLong(a.get("add_time").getAsString()));
            return byTime != 0 ? byTime : Long.compare(Long.parseLong(b.get("order_id").getAsString()), Long.parseLong(a.get("order_id").getAsString()));
        });
        return orders;
    }

    /** The member's order named by the order_id parameter; fails when there is none. */
    private static JsonObject order(ShopServer server, Request r) {
        for (JsonObject order : memberOrders(server, r.member())) {
            if (order.get("order_id").getAsString().equals(r.param("order_id"))) {
                return order;
            }
        }
        throw new Fail("订单不存在");
    }

    /** One more than the largest rec_id of the goods of every order: the rec_id of a new order goods. */
    public static String nextRecId(ShopServer server) {
        long max = 0;
        for (JsonElement e : server.list("orders")) {
            for (JsonElement goods : e.getAsJsonObject().getAsJsonArray("extend_order_goods")) {
                max = Math.max(max, Long.parseLong(goods.getAsJsonObject().get("rec_id").getAsString()));
            }
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject answer(JsonObject order) {
        JsonObject copy = order.deepCopy();
        copy.addProperty("state_desc", stateDesc(state(order)));
        return copy;
    }

    private static String stateDesc(String orderState) {
        switch (orderState) {
            case "0":
                return "已取消";
            case "10":
                return "待付款";
            case "20":
                return "待发货";
            case "30":
                return "待收货";
            case "40":
                return "已完成";
            default:
                return "";
        }
    }

    private static String state(JsonObject order) {
        return order.get("order_state").getAsString();
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
