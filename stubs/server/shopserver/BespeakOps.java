package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * act=decorates_bespeak: bookings (a VR showroom visit, a decoration design).
 * <p>
 * State "bespeaks": {bespeak_id, member_id ("" without a login), add_time (Unix seconds) and every
 * parameter sent: name, contact, type, time, ...}. name, contact and time must not be empty, and
 * contact must be a mobile number (11 digits from 1).
 */
public class BespeakOps {

    public static void register(ShopServer server) {
        server.on("decorates_bespeak", "decorates_bespeak_add", r -> {
            if (r.param("name").trim().isEmpty() || r.param("contact").trim().isEmpty() || r.param("time").trim().isEmpty()) {
                throw new Fail("请输入完整数据");
            }
            if (!r.param("contact").matches("1\\d{10}")) {
                throw new Fail("请输入正确的手机号码！");
            }
            JsonObject bespeak = new JsonObject();
            bespeak.addProperty("bespeak_id", server.nextId("bespeaks", "bespeak_id"));
            for (Map.Entry<String, String> param : r.params.entrySet()) {
                if (!param.getKey().equals("act") && !param.getKey().equals("op") && !param.getKey().equals("key")) {
                    bespeak.addProperty(param.getKey(), param.getValue());
                }
            }
            bespeak.addProperty("member_id", CartOps.text(r.member(), "member_id"));
            bespeak.addProperty("add_time", String.valueOf(HomeOps.now()));
            server.list("bespeaks").add(bespeak);
            return new JsonPrimitive(1);
        });
    }
}
