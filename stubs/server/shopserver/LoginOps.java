package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** act=login: log in and register. */
public class LoginOps {

    public static void register(ShopServer server) {
        server.on("login", "index", r -> {
            JsonObject member = server.find("members", "member_name", r.param("username"));
            if (member == null || !member.get("member_passwd").getAsString().equals(r.param("password"))) {
                throw new Fail("用户名或密码错误");
            }
            return loggedIn(server, member);
        });
        server.on("login", "register", r -> {
            String username = r.param("username");
            String password = r.param("password");
            String email = r.param("email");
            if (username.isEmpty() || password.isEmpty() || r.param("password_confirm").isEmpty() || email.isEmpty()) {
                throw new Fail("请填写完整信息");
            }
            if (!password.equals(r.param("password_confirm"))) {
                throw new Fail("两次密码输入不一致");
            }
            if (server.find("members", "member_name", username) != null) {
                throw new Fail("用户名已存在");
            }
            JsonObject member = new JsonObject();
            member.addProperty("member_id", server.nextId("members", "member_id"));
            member.addProperty("member_name", username);
            member.addProperty("member_passwd", password);
            member.addProperty("member_truename", "");
            member.addProperty("member_email", email);
            member.addProperty("member_mobile", "");
            member.addProperty("member_mobile_bind", "0");
            member.addProperty("member_avatar", server.pic("avatar.png"));
            member.addProperty("member_points", "0");
            member.addProperty("available_predeposit", "0.00");
            member.addProperty("member_paypwd", "");
            member.addProperty("member_exppoints", "0");
            member.addProperty("level_name", "V0");
            server.list("members").add(member);
            return loggedIn(server, member);
        });
    }

    private static JsonElement loggedIn(ShopServer server, JsonObject member) {
        JsonObject datas = new JsonObject();
        datas.addProperty("username", member.get("member_name").getAsString());
        datas.addProperty("userid", member.get("member_id").getAsString());
        datas.addProperty("key", server.login(member));
        return datas;
    }
}
