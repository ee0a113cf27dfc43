package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The decoration channel (decorates_* acts; decorates_bespeak is BespeakOps). State: object
 * "decorates_index" (budgets, "round" banner, "guanggao" adverts), "decorates" (cases: did, type
 * 2 case / 3 project / 4 villa, name, designer, pice, style, housetype, acreage, village, time,
 * image, content, panorama_url, images), "decorates_strategies" (guides), "decorates_evaluates",
 * "decorates_favorites", object "decorates_options" (the VIP form's choices), "decorates_plans"
 * (a decoration member's images by member_id), "decorates_vips" (applications) and "buildings"
 * (house records, image "name,name," of upload_building's URLs).
 */
public class DecorateOps {

    private static final String[][] TABS = {{"风格", "style"}, {"户型", "housetype"}, {"面积", "acreage"}, {"小区", "village"}};

    public static void register(ShopServer server) {
        server.on("decorates_admin", "get_decorates_index", r -> {
            JsonObject index = server.state().getAsJsonObject("decorates_index").deepCopy();
            JsonArray cases = new JsonArray();
            for (JsonElement e : server.list("decorates")) {
                if ("2".equals(text(e, "type"))) cases.add(e);
            }
            index.add("decorates", cases);
            index.add("strategy", server.list("decorates_strategies"));
            JsonObject datas = new JsonObject();
            datas.add("decorates_index", index);
            return datas;
        });
        server.on("decorates_admin", "bespeak_more", r -> {
            String phone = r.param("bespeak_phone");
            if (r.param("bespeak_name").trim().isEmpty()) throw new Fail("请输入用户名！");
            if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码！");
            JsonObject bespeak = new JsonObject();
            bespeak.addProperty("bespeak_id", server.nextId("bespeaks", "bespeak_id"));
            bespeak.addProperty("name", r.param("bespeak_name"));
            bespeak.addProperty("contact", phone);
            bespeak.addProperty("member_id", CartOps.text(r.member(), "member_id"));
            bespeak.addProperty("add_time", String.valueOf(HomeOps.now()));
            server.list("bespeaks").add(bespeak);
            return new JsonPrimitive(1);
        });

        server.on("decorates", "decorates_list", r -> {
            JsonArray menus = new JsonArray();
            JsonObject list = new JsonObject();
            list.add("tab_menu", menus);
            for (String[] tab : TABS) {
                Set<String> values = new LinkedHashSet<>();
                for (JsonElement e : server.list("decorates")) {
                    if (text(e, "type").equals(r.param("type"))) values.add(text(e, tab[1]));
                }
                JsonObject menu = new JsonObject();
                menu.addProperty("name", tab[0]);
                JsonArray items = new JsonArray();
                values.forEach(items::add);
                menu.add("menu", items);
                menus.add(menu);
            }
            int n = 0;
            for (JsonElement e : server.list("decorates")) {
                boolean shown = text(e, "type").equals(r.param("type"));
                for (String[] tab : TABS) {
                    String want = r.param(tab[1]);
                    shown &= want.isEmpty() || want.equals(tab[0]) || want.equals(text(e, tab[1]));
                }
                if (shown) list.add(String.valueOf(n++), e);
            }
            JsonObject datas = new JsonObject();
            datas.add("decorates_list", list);
            return datas;
        });
        server.on("decorates", "decorates_info", r -> {
            JsonObject info = found(server, "decorates", "did", r.param("did"), "案例不存在");
            JsonArray images = new JsonArray();
            for (JsonElement e : info.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.add("upload_path", e);
                images.add(image);
            }
            JsonArray infos = new JsonArray();
            infos.add(info);
            JsonObject datas = new JsonObject();
            datas.add("decorates_info", infos);
            datas.add("image_list", images);
            return datas;
        });

        server.on("decorates_strategy", "decorates_strategy_list", r -> {
            JsonObject datas = new JsonObject();
            datas.add("decorates_strategy_list", server.list("decorates_strategies"));
            return datas;
        });
        server.on("decorates_strategy", "decorates_strategy_info", r -> {
            JsonObject strategy = found(server, "decorates_strategies", "id", r.param("id"), "攻略不存在");
            strategy.addProperty("click", String.valueOf(Integer.parseInt(text(strategy, "click")) + 1));
            JsonObject datas = new JsonObject();
            datas.add("decorates_strategy_info", strategy);
            return datas;
        });
        server.memberOn("decorates_evaluate", "decorates_strategy_evaluate_add", r -> {
            found(server, "decorates_strategies", "id", r.param("st_id"), "攻略不存在");
            if (r.param("content").trim().isEmpty()) throw new Fail("请输入内容");
            JsonObject evaluate = record(server, r, "decorates_evaluates", "evaluate_id");
            evaluate.addProperty("st_id", r.param("st_id"));
            evaluate.addProperty("content", r.param("content"));
            return new JsonPrimitive(1);
        });
        server.memberOn("decorates_favorites", "decorate_favorites_add", r -> {
            found(server, "decorates_strategies", "id", r.param("st_id"), "攻略不存在");
            String memberId = CartOps.text(r.member(), "member_id");
            for (JsonElement e : server.list("decorates_favorites")) {
                if (text(e, "member_id").equals(memberId) && text(e, "st_id").equals(r.param("st_id"))) throw new Fail("您已收藏过该攻略");
            }
            record(server, r, "decorates_favorites", "fav_id").addProperty("st_id", r.param("st_id"));
            return new JsonPrimitive("收藏成功");
        });

        server.on("decorates_vip", "get_style_housetype", r -> {
            JsonObject datas = new JsonObject();
            for (Map.Entry<String, JsonElement> option : server.state().getAsJsonObject("decorates_options").entrySet()) {
                JsonObject menu = new JsonObject();
                menu.add("menu", option.getValue());
                datas.add(option.getKey(), menu);
            }
            return datas;
        });
        server.memberOn("decorates_vip", "get_decorates_plan", r -> {
            if (!"1".equals(CartOps.text(r.member(), "is_decorates_vip"))) throw new Fail("您还不是装修会员");
            JsonObject plan = server.find("decorates_plans", "member_id", CartOps.text(r.member(), "member_id"));
            JsonObject datas = new JsonObject();
            for (String kind : new String[]{"xiaoguo", "pingmian", "huxing"}) {
                datas.add(kind, plan == null ? new JsonArray() : plan.get(kind));
            }
            return datas;
        });
        server.memberOn("decorates_vip", "decorates_vip_add", r -> {
            if (r.param("truename").trim().isEmpty() || r.param("contact").trim().isEmpty()) throw new Fail("请输入完整数据");
            JsonObject vip = record(server, r, "decorates_vips", "vip_id");
            for (String field : new String[]{"truename", "quarters", "housing", "louhao", "contact", "style", "decorates", "unit", "budget"}) {
                vip.addProperty(field, r.param(field));
            }
            return new JsonPrimitive(1);
        });

        server.memberOn("decorates_building", "upload_building", r -> {
            Upload file = r.files.get("building_image");
            if (file == null || file.bytes().length == 0) throw new Fail("请选择图片");
            String name = server.saveUpload(file);
            JsonObject datas = new JsonObject();
            datas.addProperty("name", name);
            datas.addProperty("file_name", name);
            return datas;
        });
        server.memberOn("decorates_building", "decorates_building_add", r -> {
            for (String field : new String[]{"name", "quarters", "louhao", "style", "desc"}) {
                if (r.param(field).trim().isEmpty()) throw new Fail("请输入所有内容！");
            }
            for (String image : r.param("image").split(",")) {
                if (!image.isEmpty() && server.upload(image) == null) throw new Fail("图片不存在");
            }
            JsonObject building = record(server, r, "buildings", "id");
            for (String field : new String[]{"name", "quarters", "louhao", "housing", "style", "image", "desc"}) {
                building.addProperty(field, r.param(field));
            }
            return new JsonPrimitive(1);
        });
        server.memberOn("decorates_building", "decorates_building_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.list("buildings")) {
                if (text(e, "member_id").equals(CartOps.text(r.member(), "member_id"))) list.add(shown(e.getAsJsonObject()));
            }
            JsonObject datas = new JsonObject();
            if (list.isEmpty()) datas.addProperty("building_list", "档案为空");
            else datas.add("building_list", list);
            return datas;
        });
        server.memberOn("decorates_building", "get_building_info", r -> {
            JsonObject building = found(server, "buildings", "id", r.param("id"), "档案不存在");
            if (!text(building, "member_id").equals(CartOps.text(r.member(), "member_id"))) throw new Fail("档案不存在");
            JsonObject datas = new JsonObject();
            datas.add("building_info", shown(building));
            return datas;
        });
    }

    /** A house record as the app shows it: its first photo as image, its date and its address. */
    private static JsonObject shown(JsonObject building) {
        JsonObject o = building.deepCopy();
        o.addProperty("image", text(building, "image").split(",")[0]);
        o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(text(building, "add_time")) * 1000)));
        o.addProperty("address", text(building, "quarters") + text(building, "louhao"));
        return o;
    }

    /** A new entry of the kind, with its next id, the member and the time, added to the state. */
    private static JsonObject record(ShopServer server, Request r, String kind, String idField) {
        JsonObject o = new JsonObject();
        o.addProperty(idField, server.nextId(kind, idField));
        o.addProperty("member_id", CartOps.text(r.member(), "member_id"));
        o.addProperty("add_time", String.valueOf(HomeOps.now()));
        server.list(kind).add(o);
        return o;
    }

    private static JsonObject found(ShopServer server, String kind, String field, String value, String error) {
        JsonObject o = server.find(kind, field, value);
        if (o == null) throw new Fail(error);
        return o;
    }

    private static String text(JsonElement e, String field) {
        return CartOps.text(e.getAsJsonObject(), field);
    }
}
