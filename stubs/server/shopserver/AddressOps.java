package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * act=member_address (the member's delivery addresses) and act=area (the region tree).
 * <p>
 * State "addresses": {address_id, member_id, true_name, mob_phone, city_id, area_id, area_info,
 * address, is_default ("1"/"0", at most one "1" per member)}.
 * <p>
 * State "areas": {area_id, area_name, area_parent_id ("0" for a province), area_deep (1 province,
 * 2 city, 3 district)}.
 */
public class AddressOps {

    private static final String[] FIELDS = {"true_name", "mob_phone", "city_id", "area_id", "area_info", "address"};

    public static void register(ShopServer server) {
        server.memberOn("member_address", "address_list", r -> {
            JsonArray rows = new JsonArray();
            JsonArray others = new JsonArray();
            for (JsonElement e : server.list("addresses")) {
                JsonObject o = e.getAsJsonObject();
                if (FavoritesOps.text(o, "member_id").equals(FavoritesOps.text(r.member(), "member_id"))) {
                    ("1".equals(FavoritesOps.text(o, "is_default")) ? rows : others).add(o.deepCopy());
                }
            }
            rows.addAll(others);
            JsonObject datas = new JsonObject();
            datas.add("address_list", rows);
            return datas;
        });
        server.memberOn("member_address", "address_add", r -> {
            check(r);
            JsonObject address = new JsonObject();
            String id = server.nextId("addresses", "address_id");
            address.addProperty("address_id", id);
            address.addProperty("member_id", FavoritesOps.text(r.member(), "member_id"));
            fill(server, r, address);
            server.list("addresses").add(address);
            JsonObject datas = new JsonObject();
            datas.addProperty("address_id", id);
            return datas;
        });
        server.memberOn("member_address", "address_edit", r -> {
            JsonObject address = mine(server, r);
            check(r);
            fill(server, r, address);
            return new JsonPrimitive(1);
        });
        server.memberOn("member_address", "address_del", r -> {
            server.list("addresses").remove(mine(server, r));
            return new JsonPrimitive(1);
        });

        server.on("area", "area_list", r -> {
            String parent = r.param("area_id").isEmpty() ? "0" : r.param("area_id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.list("areas")) {
                JsonObject o = e.getAsJsonObject();
                if (parent.equals(FavoritesOps.text(o, "area_parent_id"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("area_id", FavoritesOps.text(o, "area_id"));
                    row.addProperty("area_name", FavoritesOps.text(o, "area_name"));
                    rows.add(row);
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("area_list", rows);
            return datas;
        });
    }

    /** The member's address named by address_id. */
    private static JsonObject mine(ShopServer server, Request r) {
        JsonObject address = server.find("addresses", "address_id", r.param("address_id"));
        if (address == null || !FavoritesOps.text(address, "member_id").equals(FavoritesOps.text(r.member(), "member_id"))) {
            throw new Fail("地址不存在");
        }
        return address;
    }

    private static void check(Request r) {
        if (r.param("true_name").isEmpty() || r.param("mob_phone").isEmpty() || r.param("area_id").isEmpty()
                || r.param("area_info").isEmpty() || r.param("address").isEmpty()) {
            throw new Fail("请填写完整的地址信息");
        }
    }

    /** Sets the fields from the request; a default address clears the member's other default. */
    private static void fill(ShopServer server, Request r, JsonObject address) {
        for (String field : FIELDS) {
            address.addProperty(field, r.param(field));
        }
        boolean isDefault = "1".equals(r.param("is_default"));
        if (isDefault) {
            for (JsonElement e : server.list("addresses")) {
                JsonObject o = e.getAsJsonObject();
                if (o != address && FavoritesOps.text(o, "member_id").equals(FavoritesOps.text(address, "member_id"))) {
                    o.addProperty("is_default", "0");
                }
            }
        }
        address.addProperty("is_default", isDefault ? "1" : "0");
    }
}
