package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * act=member_cart: the member's shopping cart.
 * <p>
 * State "carts": one object per cart line {cart_id, buyer_id (member_id), goods_id, goods_num}; a
 * goods appears at most once per member. The goods' name, price, image and store are read from
 * state "goods" when answering, so a line always shows the goods as it is now.
 * <p>
 * cart_list answers {"cart_list":[{"store_id","store_name","goods":[{"cart_id","goods_id",
 * "goods_name","goods_image_url","goods_price","goods_num","goods_total"}]}],"sum":"0.00"}, stores
 * in the order their first line was added, sum = every line's goods_price * goods_num.
 */
public class CartOps {

    public static void register(ShopServer server) {
        server.memberOn("member_cart", "cart_list", r -> {
            Map<String, JsonObject> stores = new LinkedHashMap<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject cart : memberCarts(server, r.member())) {
                JsonObject goods = server.find("goods", "goods_id", text(cart, "goods_id"));
                if (goods == null) {
                    continue;
                }
                String storeId = text(goods, "store_id");
                JsonObject store = stores.get(storeId);
                if (store == null) {
                    store = new JsonObject();
                    store.addProperty("store_id", storeId);
                    store.addProperty("store_name", text(goods, "store_name"));
                    store.add("goods", new JsonArray());
                    stores.put(storeId, store);
                }
                BigDecimal total = price(goods).multiply(new BigDecimal(text(cart, "goods_num")));
                JsonObject line = new JsonObject();
                line.addProperty("cart_id", text(cart, "cart_id"));
                line.addProperty("goods_id", text(goods, "goods_id"));
                line.addProperty("goods_name", text(goods, "goods_name"));
                line.addProperty("goods_image_url", text(goods, "goods_image_url"));
                line.addProperty("goods_price", money(price(goods)));
                line.addProperty("goods_num", text(cart, "goods_num"));
                line.addProperty("goods_total", money(total));
                store.getAsJsonArray("goods").add(line);
                sum = sum.add(total);
            }
            JsonArray list = new JsonArray();
            stores.values().forEach(list::add);
            JsonObject datas = new JsonObject();
            datas.add("cart_list", list);
            datas.addProperty("sum", money(sum));
            return datas;
        });
        server.memberOn("member_cart", "cart_add", r -> {
            JsonObject goods = server.find("goods", "goods_id", r.param("goods_id"));
            if (goods == null) {
                throw new Fail("商品不存在");
            }
            int quantity = quantity(r);
            JsonObject cart = null;
            for (JsonObject o : memberCarts(server, r.member())) {
                if (text(o, "goods_id").equals(r.param("goods_id"))) {
                    cart = o;
                }
            }
            int num = quantity + (cart == null ? 0 : Integer.parseInt(text(cart, "goods_num")));
            checkStorage(goods, num);
            if (cart == null) {
                cart = new JsonObject();
                cart.addProperty("cart_id", server.nextId("carts", "cart_id"));
                cart.addProperty("buyer_id", text(r.member(), "member_id"));
                cart.addProperty("goods_id", text(goods, "goods_id"));
                server.list("carts").add(cart);
            }
            cart.addProperty("goods_num", String.valueOf(num));
            return new JsonPrimitive(1);
        });
        server.memberOn("member_cart", "cart_edit_quantity", r -> {
            JsonObject cart = memberCart(server, r.member(), r.param("cart_id"));
            if (cart == null) {
                throw new Fail("购物车商品不存在");
            }
            JsonObject goods = server.find("goods", "goods_id", text(cart, "goods_id"));
            if (goods == null) {
                throw new Fail("商品不存在");
            }
            int quantity = quantity(r);
            checkStorage(goods, quantity);
            cart.addProperty("goods_num", String.valueOf(quantity));
            JsonObject datas = new JsonObject();
            datas.addProperty("quantity", String.valueOf(quantity));
            datas.addProperty("goods_price", money(price(goods)));
            datas.addProperty("total_price", money(price(goods).multiply(BigDecimal.valueOf(quantity))));
            return datas;
        });
        server.memberOn("member_cart", "cart_del", r -> {
            // cart_id may name several lines: "119,115".
            for (String id : r.param("cart_id").split(",")) {
                JsonObject cart = memberCart(server, r.member(), id.trim());
                if (cart != null) {
                    server.list("carts").remove(cart);
                }
            }
            return new JsonPrimitive(1);
        });
    }

    /** The member's cart lines, in the order they were added. */
    static List<JsonObject> memberCarts(ShopServer server, JsonObject member) {
        List<JsonObject> carts = new ArrayList<>();
        for (JsonElement e : server.list("carts")) {
            JsonObject cart = e.getAsJsonObject();
            if (text(cart, "buyer_id").equals(text(member, "member_id"))) {
                carts.add(cart);
            }
        }
        return carts;
    }

    /** The member's cart line with the id, or null. */
    static JsonObject memberCart(ShopServer server, JsonObject member, String cartId) {
        for (JsonObject cart : memberCarts(server, member)) {
            if (text(cart, "cart_id").equals(cartId)) {
                return cart;
            }
        }
        return null;
    }

    /** The quantity parameter; fails when it is not a positive number. */
    private static int quantity(Request r) {
        int quantity = r.intParam("quantity", 0);
        if (quantity < 1) {
            throw new Fail("购买数量不正确");
        }
        return quantity;
    }

    private static void checkStorage(JsonObject goods, int num) {
        String storage = text(goods, "goods_storage");
        if (!storage.isEmpty() && num > Integer.parseInt(storage)) {
            throw new Fail("库存不足");
        }
    }

    static BigDecimal price(JsonObject goods) {
        String price = text(goods, "goods_price");
        return price.isEmpty() ? BigDecimal.ZERO : new BigDecimal(price);
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
