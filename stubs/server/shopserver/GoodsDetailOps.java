package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * act=goods: one goods' detail (goods_detail, goods_body), the open groups of its group buy
 * (get_pintuan_group) and the reviews of a goods or store (goods_evaluate, from state "evaluates",
 * see {@link OrderOps}).
 * <p>
 * State "goods" adds for the detail: goods_jingle, goods_body (HTML), goods_commonid (the goods
 * sharing it are the variants of one product), spec_name {spec id: name}, spec_value {spec id:
 * {value id: text}} (alike on every variant), goods_spec {value id: text} (this variant's),
 * pd_id and pd_goods_price (the group buy of an is_pintuan goods), lower_limit/upper_limit. A goods
 * with xianshi_flag (限时折扣) or group_flag (抢购) true is on promotion at goods_promotion_price
 * until promotion_end_time (Unix seconds; 72 hours after the start when the seed has none).
 * State "stores" adds the seller (member_id, member_name), is_own_shop, store_phone,
 * store_address and the scores store_desccredit, store_servicecredit, store_deliverycredit.
 */
public class GoodsDetailOps {

    public static void register(ShopServer server) {
        long end = HomeOps.now() + 72 * 3600;
        for (JsonElement e : server.list("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if ((flag(goods, "xianshi_flag") || flag(goods, "group_flag")) && text(goods, "promotion_end_time").isEmpty()) {
                goods.addProperty("promotion_end_time", String.valueOf(end));
            }
        }

        server.on("goods", "goods_detail", r -> {
            JsonObject goods = goods(server, r);
            JsonObject member = r.member();
            BrowseOps.record(server, member, goods);
            String goodsId = text(goods, "goods_id");
            List<JsonObject> reviews = reviews(server, goodsId, "", "");
            JsonObject info = goods.deepCopy();
            info.addProperty("goods_jingle", text(goods, "goods_jingle"));
            info.addProperty("goods_subsidyrice", or(text(goods, "goods_subsidyrice"), "0.00"));
            for (String key : new String[]{"spec_name", "spec_value", "goods_spec"}) {
                info.add(key, goods.has(key) ? goods.get(key) : JsonNull.INSTANCE);
            }
            info.add("contractlist", JsonNull.INSTANCE);
            info.addProperty("evaluation_count", String.valueOf(reviews.size()));
            if (flag(goods, "xianshi_flag") || flag(goods, "group_flag")) {
                boolean xianshi = flag(goods, "xianshi_flag");
                info.addProperty("promotion_type", xianshi ? "xianshi" : "groupbuy");
                info.addProperty("title", xianshi ? "限时折扣" : "抢购");
                info.addProperty("promotion_price", text(goods, "goods_promotion_price"));
                info.addProperty("down_price", CartOps.money(CartOps.price(goods).subtract(new BigDecimal(text(goods, "goods_promotion_price")))));
                info.addProperty("lower_limit", or(text(goods, "lower_limit"), "1"));
                info.addProperty("upper_limit", or(text(goods, "upper_limit"), text(goods, "goods_storage")));
                info.addProperty(xianshi ? "xs_time" : "end_time", text(goods, "promotion_end_time"));
            }
            JsonObject datas = new JsonObject();
            datas.add("goods_info", info);
            datas.addProperty("goods_image", or(text(goods, "goods_image_url"), text(goods, "goods_image")));
            boolean favourite = false;
            for (JsonObject fav : FavoritesOps.mine(server, "favorites", member)) {
                favourite |= goodsId.equals(text(fav, "goods_id"));
            }
            datas.addProperty("is_favorate", member != null && favourite);
            datas.addProperty("cart_count", member == null ? 0 : CartOps.memberCarts(server, member).size());
            datas.add("mansong_info", JsonNull.INSTANCE);
            // The variants: which goods has which spec value ids ("10|20").
            JsonArray specList = new JsonArray();
            for (JsonElement e : server.list("goods")) {
                JsonObject variant = e.getAsJsonObject();
                if (!text(goods, "goods_commonid").isEmpty() && text(goods, "goods_commonid").equals(text(variant, "goods_commonid"))) {
                    JsonObject spec = new JsonObject();
                    spec.addProperty("key", String.join("|", variant.getAsJsonObject("goods_spec").keySet()));
                    spec.addProperty("value", text(variant, "goods_id"));
                    specList.add(spec);
                }
            }
            datas.add("spec_list", specList);
            datas.add("store_info", storeInfo(server, text(goods, "store_id")));
            int good = 0;
            for (JsonObject review : reviews) {
                good += HomeOps.number(review, "geval_scores") >= 4 ? 1 : 0;
            }
            JsonObject evaluateInfo = new JsonObject();
            evaluateInfo.addProperty("all", reviews.size());
            evaluateInfo.addProperty("good", good);
            evaluateInfo.addProperty("good_percent", reviews.isEmpty() ? 100 : good * 100 / reviews.size());
            datas.add("goods_evaluate_info", evaluateInfo);
            JsonArray evalList = new JsonArray();
            reviews.stream().limit(3).forEach(evalList::add);
            datas.add("goods_eval_list", reviews.isEmpty() ? JsonNull.INSTANCE : evalList);
            String pdId = text(goods, "pd_id");
            boolean joined = false;
            if ("1".equals(text(goods, "is_pintuan")) && !pdId.isEmpty()) {
                int buyers = 0, success = 0, open = 0;
                for (JsonElement e : server.list("pintuan_groups")) {
                    JsonObject group = e.getAsJsonObject();
                    if (pdId.equals(text(group, "pd_id"))) {
                        int n = HomeOps.number(group, "pintuan_buyers");
                        buyers += n;
                        success += "2".equals(text(group, "pintuan_state")) ? n : 0;
                        open += "1".equals(text(group, "pintuan_state")) ? n : 0;
                        joined |= member != null && text(member, "member_id").equals(text(group, "pintuan_main_buyer_id"));
                    }
                }
                JsonObject pintuan = new JsonObject();
                pintuan.addProperty("pd_id", pdId);
                pintuan.addProperty("goods_id", goodsId);
                pintuan.addProperty("goods_price", text(goods, "goods_price"));
                pintuan.addProperty("pd_goods_price", text(goods, "pd_goods_price"));
                pintuan.addProperty("pintuan_buyers", String.valueOf(buyers));
                pintuan.addProperty("pintuan_success_buyers", String.valueOf(success));
                datas.add("pintuan", pintuan);
                datas.add("pintuaning_count", open == 0 ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(open)));
            }
            datas.addProperty("IsHavePintuanBuy", joined ? "1" : "0");
            JsonArray commend = new JsonArray();
            for (JsonElement e : server.list("goods")) {
                JsonObject other = e.getAsJsonObject();
                if (text(other, "store_id").equals(text(goods, "store_id")) && !text(other, "goods_id").equals(goodsId)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("goods_id", text(other, "goods_id"));
                    row.addProperty("goods_name", text(other, "goods_name"));
                    row.addProperty("goods_image_url", or(text(other, "goods_image_url"), text(other, "goods_image")));
                    row.addProperty("goods_promotion_price", or(text(other, "goods_promotion_price"), text(other, "goods_price")));
                    commend.add(row);
                }
            }
            datas.add("goods_commend_list", commend);
            return datas;
        });
        // The real op answers a bare HTML page, not the JSON envelope, and GoodsActivity shows the
        // text its request fails with: the body goes back as that text.
        server.on("goods", "goods_body", r -> {
            JsonObject goods = goods(server, r);
            throw new Fail(or(text(goods, "goods_body"), text(goods, "goods_name")));
        });
        server.on("goods", "get_pintuan_group", r -> {
            JsonObject datas = new JsonObject();
            datas.add("order_pintuan_list", HomeOps.openGroups(server, r.param("pd_id")));
            return datas;
        });
        server.on("goods", "goods_evaluate", r -> {
            JsonArray rows = new JsonArray();
            reviews(server, r.param("goods_id"), r.param("store_id"), r.param("type")).forEach(rows::add);
            JsonObject datas = new JsonObject();
            datas.add("goods_eval_list", r.page(rows));
            return datas;
        });
    }

    private static JsonObject goods(ShopServer server, Request r) {
        JsonObject goods = server.find("goods", "goods_id", r.param("goods_id"));
        if (goods == null) {
            throw new Fail("商品不存在");
        }
        return goods;
    }

    /**
     * The reviews of the goods (or, without one, of the store), newest first, of the type: "1"
     * good (4-5), "2" middling (2-3), "3" bad (1), "4" with images, "5" with a follow-up, else all.
     */
    static List<JsonObject> reviews(ShopServer server, String goodsId, String storeId, String type) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = server.list("evaluates");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject review = all.get(i).getAsJsonObject();
            int score = HomeOps.number(review, "geval_scores");
            boolean keep = goodsId.isEmpty() ? storeId.equals(text(review, "geval_storeid")) : goodsId.equals(text(review, "geval_goodsid"));
            switch (type) {
                case "1": keep &= score >= 4; break;
                case "2": keep &= score == 2 || score == 3; break;
                case "3": keep &= score == 1; break;
                case "4": keep &= review.has("geval_image") && review.getAsJsonArray("geval_image").size() > 0; break;
                case "5": keep &= !text(review, "geval_content_again").isEmpty(); break;
                default: break;
            }
            if (keep) {
                rows.add(review);
            }
        }
        return rows;
    }

    private static JsonObject storeInfo(ShopServer server, String storeId) {
        JsonObject store = server.find("stores", "store_id", storeId);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"store_id", "store_name", "member_id", "member_name", "store_phone", "store_address", "store_lat", "store_lng"}) {
            info.addProperty(key, text(store, key));
        }
        info.addProperty("is_own_shop", or(text(store, "is_own_shop"), "0"));
        int goodsCount = 0, collect = 0;
        for (JsonElement e : server.list("goods")) {
            goodsCount += storeId.equals(text(e.getAsJsonObject(), "store_id")) ? 1 : 0;
        }
        for (JsonElement e : server.list("favorites_store")) {
            collect += storeId.equals(text(e.getAsJsonObject(), "store_id")) ? 1 : 0;
        }
        info.addProperty("goods_count", String.valueOf(goodsCount));
        info.addProperty("store_collect", String.valueOf(collect));
        JsonObject credit = new JsonObject();
        for (String key : new String[]{"store_desccredit", "store_servicecredit", "store_deliverycredit"}) {
            JsonObject score = new JsonObject();
            score.addProperty("credit", or(text(store, key), "5.0"));
            credit.add(key, score);
        }
        info.add("store_credit", credit);
        return info;
    }

    private static boolean flag(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    private static String or(String value, String fallback) {
        return value.isEmpty() ? fallback : value;
    }

    private static String text(JsonObject o, String field) {
        return CartOps.text(o, field);
    }
}
