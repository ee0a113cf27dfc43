package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * act=member_buy buy_step1 (the order confirmation) and buy_step2 (the orders themselves); pay and
 * check_pd_pwd are in {@link OrderOps}.
 * <p>
 * Both take cart_id: with ifcart "1" it is "cart_id|quantity,..." (lines of the member's cart),
 * otherwise "goods_id|quantity" (buy now). Lines are grouped by the goods' store (key store_id);
 * a store's freight is the "freight" of its entry in state "stores" ("0.00" when it has none).
 * Red packets and store vouchers are not offered (rpt_info "", no store_voucher_info).
 * <p>
 * buy_step1 answers {store_cart_list: {store_id: {store_id, store_name, store_goods_total,
 * goods_list: [{cart_id, goods_id, goods_name, goods_image_url, goods_price, goods_num,
 * goods_total, goods_subsidyrice, is_book, book_down_payment, book_final_payment}]}},
 * address_info (the chosen address_id, else the default address, else [] when the member has
 * none), address_api {offpay_hash, offpay_hash_batch, content: {store_id: freight}},
 * store_final_total_list {store_id: goods total + freight}, order_amount, rpt_info, rpt_list,
 * vat_hash}.
 * <p>
 * buy_step2 adds one order per store to state "orders" (the shape OrderOps documents), order_state
 * "10", all sharing a new pay_sn; with ifcart "1" it takes those lines out of the cart. It answers
 * {pay_sn, payment_code "online"}.
 */
public class BuyOps {

    public static void register(ShopServer server) {
        server.memberOn("member_buy", "buy_step1", r -> {
            Map<String, List<Line>> stores = stores(lines(server, r));
            JsonObject storeCartList = new JsonObject();
            JsonObject freights = new JsonObject();
            JsonObject totals = new JsonObject();
            BigDecimal orderAmount = BigDecimal.ZERO;
            for (Map.Entry<String, List<Line>> entry : stores.entrySet()) {
                String storeId = entry.getKey();
                JsonArray goodsList = new JsonArray();
                BigDecimal goodsTotal = BigDecimal.ZERO;
                for (Line line : entry.getValue()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("cart_id", line.cartId);
                    row.addProperty("goods_id", CartOps.text(line.goods, "goods_id"));
                    row.addProperty("goods_name", CartOps.text(line.goods, "goods_name"));
                    row.addProperty("goods_image_url", CartOps.text(line.goods, "goods_image_url"));
                    row.addProperty("goods_price", CartOps.money(CartOps.price(line.goods)));
                    row.addProperty("goods_num", String.valueOf(line.num));
                    row.addProperty("goods_total", CartOps.money(line.total()));
                    row.addProperty("goods_subsidyrice", orZero(line.goods, "goods_subsidyrice"));
                    row.addProperty("is_book", CartOps.text(line.goods, "is_book").equals("1") ? "1" : "0");
                    row.addProperty("book_down_payment", orZero(line.goods, "book_down_payment"));
                    row.addProperty("book_final_payment", orZero(line.goods, "book_final_payment"));
                    goodsList.add(row);
                    goodsTotal = goodsTotal.add(line.total());
                }
                BigDecimal freight = freight(server, storeId);
                JsonObject store = new JsonObject();
                store.addProperty("store_id", storeId);
                store.addProperty("store_name", CartOps.text(entry.getValue().get(0).goods, "store_name"));
                store.addProperty("store_goods_total", CartOps.money(goodsTotal));
                store.add("goods_list", goodsList);
                storeCartList.add(storeId, store);
                freights.addProperty(storeId, CartOps.money(freight));
                totals.addProperty(storeId, CartOps.money(goodsTotal.add(freight)));
                orderAmount = orderAmount.add(goodsTotal).add(freight);
            }
            JsonObject address = address(server, r.member(), r.param("address_id"));
            JsonObject addressApi = new JsonObject();
            addressApi.addProperty("offpay_hash", "");
            addressApi.addProperty("offpay_hash_batch", "");
            addressApi.add("content", freights);
            JsonObject datas = new JsonObject();
            datas.add("store_cart_list", storeCartList);
            datas.add("address_info", address == null ? new JsonArray() : address.deepCopy());
            datas.add("address_api", addressApi);
            datas.add("store_final_total_list", totals);
            datas.addProperty("order_amount", CartOps.money(orderAmount));
            datas.addProperty("rpt_info", "");
            datas.add("rpt_list", new JsonArray());
            datas.addProperty("vat_hash", "");
            return datas;
        });
        server.memberOn("member_buy", "buy_step2", r -> {
            List<Line> lines = lines(server, r);
            JsonObject address = server.find("addresses", "address_id", r.param("address_id"));
            if (address == null || !CartOps.text(address, "member_id").equals(CartOps.text(r.member(), "member_id"))) {
                throw new Fail("请选择收货地址");
            }
            // pay_message is "store_id|message," per store.
            Map<String, String> messages = new HashMap<>();
            for (String part : r.param("pay_message").split(",")) {
                int bar = part.indexOf('|');
                if (bar > 0) {
                    messages.put(part.substring(0, bar), part.substring(bar + 1));
                }
            }
            String paySn = nextPaySn(server);
            String now = String.valueOf(System.currentTimeMillis() / 1000L);
            for (Map.Entry<String, List<Line>> entry : stores(lines).entrySet()) {
                String storeId = entry.getKey();
                String orderId = server.nextId("orders", "order_id");
                long recId = Long.parseLong(OrderOps.nextRecId(server));
                JsonArray orderGoods = new JsonArray();
                BigDecimal goodsAmount = BigDecimal.ZERO;
                for (Line line : entry.getValue()) {
                    JsonObject goods = new JsonObject();
                    goods.addProperty("rec_id", String.valueOf(recId++));
                    goods.addProperty("goods_id", CartOps.text(line.goods, "goods_id"));
                    goods.addProperty("goods_name", CartOps.text(line.goods, "goods_name"));
                    goods.addProperty("goods_image_url", CartOps.text(line.goods, "goods_image_url"));
                    goods.addProperty("goods_price", CartOps.money(CartOps.price(line.goods)));
                    goods.addProperty("goods_num", String.valueOf(line.num));
                    goods.addProperty("goods_pay_price", CartOps.money(line.total()));
                    orderGoods.add(goods);
                    goodsAmount = goodsAmount.add(line.total());
                }
                BigDecimal freight = freight(server, storeId);
                JsonObject order = new JsonObject();
                order.addProperty("order_id", orderId);
                order.addProperty("order_sn", String.valueOf(1000000000000000L + Long.parseLong(orderId)));
                order.addProperty("pay_sn", paySn);
                order.addProperty("buyer_id", CartOps.text(r.member(), "member_id"));
                order.addProperty("buyer_name", CartOps.text(r.member(), "member_name"));
                order.addProperty("store_id", storeId);
                order.addProperty("store_name", CartOps.text(entry.getValue().get(0).goods, "store_name"));
                order.addProperty("add_time", now);
                order.addProperty("payment_code", "online");
                order.addProperty("payment_time", "0");
                order.addProperty("finnshed_time", "0");
                order.addProperty("goods_amount", CartOps.money(goodsAmount));
                order.addProperty("shipping_fee", CartOps.money(freight));
                order.addProperty("order_amount", CartOps.money(goodsAmount.add(freight)));
                order.addProperty("pd_amount", "0.00");
                order.addProperty("order_state", "10");
                order.addProperty("evaluation_state", "0");
                order.addProperty("evaluation_again_state", "0");
                order.addProperty("lock_state", "0");
                order.addProperty("delete_state", "0");
                order.addProperty("shipping_code", "");
                order.addProperty("reciver_name", CartOps.text(address, "true_name"));
                order.addProperty("reciver_phone", CartOps.text(address, "mob_phone"));
                order.addProperty("reciver_addr", CartOps.text(address, "area_info") + " " + CartOps.text(address, "address"));
                order.addProperty("order_message", messages.getOrDefault(storeId, ""));
                order.add("extend_order_goods", orderGoods);
                server.list("orders").add(order);
            }
            if (r.param("ifcart").equals("1")) {
                for (Line line : lines) {
                    server.list("carts").remove(CartOps.memberCart(server, r.member(), line.cartId));
                }
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("pay_sn", paySn);
            datas.addProperty("payment_code", "online");
            return datas;
        });
    }

    /** One goods line of a checkout. */
    private static class Line {
        String cartId = "";
        JsonObject goods;
        int num;

        BigDecimal total() {
            return CartOps.price(goods).multiply(BigDecimal.valueOf(num));
        }
    }

    /** The lines named by cart_id (see the class comment); fails when one does not resolve. */
    private static List<Line> lines(ShopServer server, Request r) {
        boolean ifCart = r.param("ifcart").equals("1");
        List<Line> lines = new ArrayList<>();
        for (String part : r.param("cart_id").split(",")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            String[] fields = part.trim().split("\\|");
            Line line = new Line();
            int num = 0;
            try {
                num = fields.length > 1 ? Integer.parseInt(fields[1].trim()) : 0;
            } catch (NumberFormatException ignored) {
                // not a number: the cart's quantity or a failure below
            }
            if (ifCart) {
                JsonObject cart = CartOps.memberCart(server, r.member(), fields[0].trim());
                if (cart == null) {
                    throw new Fail("购物车商品不存在");
                }
                line.cartId = CartOps.text(cart, "cart_id");
                line.goods = server.find("goods", "goods_id", CartOps.text(cart, "goods_id"));
                if (num < 1) {
                    num = Integer.parseInt(CartOps.text(cart, "goods_num"));
                }
            } else {
                line.goods = server.find("goods", "goods_id", fields[0].trim());
            }
            if (line.goods == null) {
                throw new Fail("商品不存在");
            }
            if (num < 1) {
                throw new Fail("购买数量不正确");
            }
            line.num = num;
            lines.add(line);
        }
        if (lines.isEmpty()) {
            throw new Fail("请选择商品");
        }
        return lines;
    }

    /** The lines by their goods' store_id, stores in the order of their first line. */
    private static Map<String, List<Line>> stores(List<Line> lines) {
        Map<String, List<Line>> stores = new LinkedHashMap<>();
        for (Line line : lines) {
            stores.computeIfAbsent(CartOps.text(line.goods, "store_id"), k -> new ArrayList<>()).add(line);
        }
        return stores;
    }

    private static BigDecimal freight(ShopServer server, String storeId) {
        String freight = CartOps.text(server.find("stores", "store_id", storeId), "freight");
        return freight.isEmpty() ? BigDecimal.ZERO : new BigDecimal(freight);
    }

    /** The member's address with the id, else the default one, else the first one, else null. */
    private static JsonObject address(ShopServer server, JsonObject member, String addressId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : server.list("addresses")) {
            JsonObject o = e.getAsJsonObject();
            if (CartOps.text(o, "member_id").equals(CartOps.text(member, "member_id"))) {
                mine.add(o);
            }
        }
        for (JsonObject o : mine) {
            if (!addressId.isEmpty() && CartOps.text(o, "address_id").equals(addressId)) {
                return o;
            }
        }
        for (JsonObject o : mine) {
            if (CartOps.text(o, "is_default").equals("1")) {
                return o;
            }
        }
        return mine.isEmpty() ? null : mine.get(0);
    }

    /** One more than the largest numeric pay_sn of the orders (at least 2000000000000001). */
    private static String nextPaySn(ShopServer server) {
        long max = 2000000000000000L;
        for (JsonElement e : server.list("orders")) {
            try {
                max = Math.max(max, Long.parseLong(CartOps.text(e.getAsJsonObject(), "pay_sn")));
            } catch (NumberFormatException ignored) {
                // not numeric
            }
        }
        return String.valueOf(max + 1);
    }

    private static String orZero(JsonObject goods, String field) {
        String value = CartOps.text(goods, field);
        return value.isEmpty() ? "0.00" : value;
    }
}
