package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * act=goods_class: the class picker's tree.
 * <p>
 * State "goods_classes": {gc_id, gc_name, gc_parent_id ("0" for a top class), gc_sort}. A goods
 * belongs to the class of its gc_id and to that class's ancestors.
 */
public class ClassOps {

    public static void register(ShopServer server) {
        server.on("goods_class", "index", r -> classList(children(server, "0")));
        server.on("goods_class", "get_child_all", r -> classList(children(server, r.param("gc_id"))));
    }

    /** The classes under parentId, by gc_sort. */
    static List<JsonObject> children(ShopServer server, String parentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.list("goods_classes")) {
            if (HomeOps.text(e.getAsJsonObject(), "gc_parent_id").equals(parentId)) rows.add(e.getAsJsonObject());
        }
        rows.sort((a, b) -> Integer.compare(HomeOps.number(a, "gc_sort"), HomeOps.number(b, "gc_sort")));
        return rows;
    }

    /** True when id is child or one of its parents in the tree of kind (the classes, the areas). */
    static boolean under(ShopServer server, String kind, String idField, String parentField, String child, String id) {
        while (!child.isEmpty()) {
            if (child.equals(id)) return true;
            child = HomeOps.text(server.find(kind, idField, child), parentField);
        }
        return false;
    }

    private static JsonObject classList(List<JsonObject> classes) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : classes) {
            JsonObject row = new JsonObject();
            row.addProperty("gc_id", HomeOps.text(c, "gc_id"));
            row.addProperty("gc_name", HomeOps.text(c, "gc_name"));
            rows.add(row);
        }
        JsonObject datas = new JsonObject();
        datas.add("class_list", rows);
        return datas;
    }
}
