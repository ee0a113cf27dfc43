package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * act=bundling: the 居家 (furniture) channel; and goods_style/get_RecommendGoods_Style.
 * <p>
 * State "furniture_classes": {gc_id, gc_name, gc_parent_id ("0" for a top class), image, gc_sort,
 * and on a top class jiaju_type ("1" big, "2" small furniture) and price_list [{from, to}]}.
 * State "bundling_adverts": {adv_id, position (the type the screens ask for), img, type, link}.
 * State "furniture_adverts": {img, type, link, gc_id}, in the order the screens place them.
 * State "goods_styles": {style_id, style_name, style_image, recommend ("1")}.
 * State "goods" (shared): the recommended goods have goods_commend "1"; gc_id is their class.
 */
public class BundlingOps {

    public static void register(ShopServer server) {
        server.on("bundling", "get_adv_list", r -> {
            JsonObject list = new JsonObject();
            for (JsonElement e : server.list("bundling_adverts")) {
                JsonObject adv = e.getAsJsonObject();
                if (r.param("type").isEmpty() || r.param("type").equals(HomeOps.text(adv, "position"))) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"img", "type", "link"}) item.addProperty(key, HomeOps.text(adv, key));
                    list.add(HomeOps.text(adv, "adv_id"), item);
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("adv_list", list);
            return datas;
        });
        server.on("bundling", "GetRecommendGoods", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.list("goods")) {
                JsonObject goods = e.getAsJsonObject();
                JsonObject top = top(server, HomeOps.text(goods, "gc_id"));
                if ("1".equals(HomeOps.text(goods, "goods_commend")) && (r.param("gc_jiaju_type").isEmpty() || r.param("gc_jiaju_type").equals(HomeOps.text(top, "jiaju_type")))) {
                    JsonObject row = goods.deepCopy();
                    row.addProperty("goods_image_url", HomeOps.image(goods));
                    rows.add(row);
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("goods_list", rows);
            return datas;
        });
        server.on("bundling", "get_furniture_recommendclass", r -> {
            List<JsonObject> tops = children(server, "0");
            tops.sort((a, b) -> HomeOps.text(a, "jiaju_type").compareTo(HomeOps.text(b, "jiaju_type")));
            JsonObject datas = new JsonObject();
            datas.add("recommendclass_list", rows(tops));
            return datas;
        });
        server.on("bundling", "get_dajiaju_config", r -> {
            JsonObject top = top(server, r.param("gc_parent_id"));
            if (top == null) {
                throw new Fail("分类不存在");
            }
            List<JsonObject> tabs = children(server, r.param("gc_parent"));
            tabs.removeIf(c -> !HomeOps.text(top(server, HomeOps.text(c, "gc_id")), "jiaju_type").equals(HomeOps.text(top, "jiaju_type")));
            JsonObject datas = new JsonObject();
            datas.add("gc_list", rows(tabs));
            datas.add("gc_child_list", rows(children(server, r.param("gc_parent_id"))));
            datas.add("price_list", top.has("price_list") ? top.get("price_list").deepCopy() : new JsonArray());
            return datas;
        });
        server.on("bundling", "get_furniture_advlist", r -> {
            JsonObject datas = new JsonObject();
            datas.add("furniture_adv", server.list("furniture_adverts").deepCopy());
            return datas;
        });
        server.on("goods_style", "get_RecommendGoods_Style", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.list("goods_styles")) {
                if ("1".equals(HomeOps.text(e.getAsJsonObject(), "recommend"))) rows.add(e.deepCopy());
            }
            JsonObject datas = new JsonObject();
            datas.add("goods_style_list", rows);
            return datas;
        });
    }

    /** The top furniture class of the class, or null when there is no such class. */
    private static JsonObject top(ShopServer server, String gcId) {
        JsonObject c = server.find("furniture_classes", "gc_id", gcId);
        while (c != null && !"0".equals(HomeOps.text(c, "gc_parent_id"))) {
            c = server.find("furniture_classes", "gc_id", HomeOps.text(c, "gc_parent_id"));
        }
        return c;
    }

    /** The classes under the parent, by gc_sort. */
    private static List<JsonObject> children(ShopServer server, String parentId) {
        List<JsonObject> list = new ArrayList<>();
        server.list("furniture_classes").forEach(e -> {
            if (HomeOps.text(e.getAsJsonObject(), "gc_parent_id").equals(parentId)) list.add(e.getAsJsonObject());
        });
        list.sort((a, b) -> Integer.compare(HomeOps.number(a, "gc_sort"), HomeOps.number(b, "gc_sort")));
        return list;
    }

    private static JsonArray rows(List<JsonObject> classes) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : classes) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"gc_id", "gc_name", "image"}) row.addProperty(key, HomeOps.text(c, key));
            rows.add(row);
        }
        return rows;
    }
}
