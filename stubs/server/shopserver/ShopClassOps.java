package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * act=shop_class: the store classes (state "shop_classes": {sc_id, sc_name, sc_sort}) and the
 * stores of one class (state "stores", by their sc_id). index answers {"class_list":[{sc_id,
 * sc_name}]} by sc_sort; get_class_shop (sc_id) answers {"store_list":[{store_id, store_name,
 * store_label, store_lat, store_lng}]}.
 */
public class ShopClassOps {

    public static void register(ShopServer server) {
        server.on("shop_class", "index", r -> {
            List<JsonObject> classes = new ArrayList<>();
            server.list("shop_classes").forEach(e -> classes.add(e.getAsJsonObject()));
            classes.sort(Comparator.comparingInt(o -> Integer.parseInt(CartOps.text(o, "sc_sort").isEmpty() ? "0" : CartOps.text(o, "sc_sort"))));
            JsonArray rows = new JsonArray();
            for (JsonObject o : classes) {
                rows.add(copy(o, "sc_id", "sc_name"));
            }
            JsonObject datas = new JsonObject();
            datas.add("class_list", rows);
            return datas;
        });
        server.on("shop_class", "get_class_shop", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.list("stores")) {
                JsonObject o = e.getAsJsonObject();
                if (CartOps.text(o, "sc_id").equals(r.param("sc_id"))) {
                    rows.add(copy(o, "store_id", "store_name", "store_label", "store_lat", "store_lng"));
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("store_list", rows);
            return datas;
        });
    }

    private static JsonObject copy(JsonObject o, String... fields) {
        JsonObject row = new JsonObject();
        for (String field : fields) {
            row.addProperty(field, CartOps.text(o, field));
        }
        return row;
    }
}
