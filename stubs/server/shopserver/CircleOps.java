package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * act=shop_circle: shop circles (business districts), their notices and their stores.
 * <p>
 * State "shop_circles": {circle_id, circle_name, circle_desc (the notice's title), circle_notice
 * (its HTML text), circle_img, is_hot, circle_status ("1" open), circle_sort, circle_time (Unix
 * seconds of the notice)}. Open circles are listed by circle_sort; the home page shows the hot ones.
 * Each open circle with a circle_desc is one notice of the marquee (desc_list), newest first.
 * <p>
 * State "stores" (shared): a store belongs to the circle of its circle_id.
 */
public class CircleOps {

    public static void register(ShopServer server) {
        server.on("shop_circle", "index", r -> {
            JsonArray classList = new JsonArray();
            for (JsonObject circle : openCircles(server)) {
                if ("1".equals(HomeOps.text(circle, "is_hot"))) {
                    classList.add(circle.deepCopy());
                }
            }
            List<JsonObject> notices = new ArrayList<>(openCircles(server));
            notices.removeIf(c -> HomeOps.text(c, "circle_desc").isEmpty());
            notices.sort((a, b) -> Long.compare(time(b), time(a)));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            JsonArray descList = new JsonArray();
            for (JsonObject circle : notices) {
                JsonObject desc = new JsonObject();
                desc.addProperty("circle_id", HomeOps.text(circle, "circle_id"));
                desc.addProperty("desc", HomeOps.text(circle, "circle_desc"));
                desc.addProperty("date", format.format(new Date(time(circle) * 1000)));
                descList.add(desc);
            }
            JsonObject datas = new JsonObject();
            datas.add("class_list", classList);
            datas.add("desc_list", descList);
            return datas;
        });
        server.on("shop_circle", "get_all_shop_circle", r -> {
            JsonArray rows = new JsonArray();
            openCircles(server).forEach(c -> rows.add(c.deepCopy()));
            JsonObject datas = new JsonObject();
            datas.add("circle_list", rows);
            return datas;
        });
        server.on("shop_circle", "get_circle_shop", r -> {
            circle(server, r.param("circle_id"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.list("stores")) {
                JsonObject store = e.getAsJsonObject();
                if (!HomeOps.text(store, "circle_id").equals(r.param("circle_id"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("store_id", HomeOps.text(store, "store_id"));
                row.addProperty("store_name", HomeOps.text(store, "store_name"));
                String label = HomeOps.text(store, "store_label");
                row.addProperty("store_label", label.isEmpty() ? HomeOps.text(store, "store_avatar") : label);
                row.addProperty("store_lat", HomeOps.text(store, "store_lat"));
                row.addProperty("store_lng", HomeOps.text(store, "store_lng"));
                rows.add(row);
            }
            JsonObject datas = new JsonObject();
            datas.add("store_list", rows);
            return datas;
        });
        server.on("shop_circle", "get_shop_circle_detail", r -> {
            JsonObject datas = new JsonObject();
            datas.add("store_circle_info", circle(server, r.param("circle_id")).deepCopy());
            return datas;
        });
    }

    /** The open circle with the id, or the error "商圈不存在". */
    private static JsonObject circle(ShopServer server, String circleId) {
        JsonObject circle = server.find("shop_circles", "circle_id", circleId);
        if (circleId.isEmpty() || circle == null || !"1".equals(HomeOps.text(circle, "circle_status"))) {
            throw new Fail("商圈不存在");
        }
        return circle;
    }

    /** The open circles by circle_sort. */
    private static List<JsonObject> openCircles(ShopServer server) {
        List<JsonObject> circles = new ArrayList<>();
        for (JsonElement e : server.list("shop_circles")) {
            JsonObject circle = e.getAsJsonObject();
            if ("1".equals(HomeOps.text(circle, "circle_status"))) {
                circles.add(circle);
            }
        }
        circles.sort((a, b) -> Integer.compare(HomeOps.number(a, "circle_sort"), HomeOps.number(b, "circle_sort")));
        return circles;
    }

    private static long time(JsonObject circle) {
        try {
            return Long.parseLong(HomeOps.text(circle, "circle_time"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
