package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * act=member_account (mobile binding, login/pay password and mobile changes by SMS code),
 * act=seccode (code keys) and act=member_feedback.
 * <p>
 * An SMS is the device's and carrier's job: a code that would be sent is kept in the state
 * ("auth_codes": member, purpose, mobile, code, verified) and written on the console for the
 * tester. Purposes: "bind" (bind_mobile), "password", "paypwd", "mobile" (modify_mobile).
 */
public class AccountOps {

    private static final String ACT = "member_account";

    public static void register(ShopServer server) {
        server.memberOn(ACT, "get_mobile_info", r -> {
            JsonObject datas = new JsonObject();
            datas.addProperty("state", isBound(r.member()));
            datas.addProperty("mobile", r.member().get("member_mobile").getAsString());
            return datas;
        });
        server.memberOn(ACT, "get_paypwd_info", r -> {
            JsonObject datas = new JsonObject();
            datas.addProperty("state", !paypwd(r.member()).isEmpty());
            return datas;
        });
        server.memberOn(ACT, "check_paypwd", r -> {
            if (paypwd(r.member()).isEmpty()) {
                throw new Fail("请先设置支付密码");
            }
            if (!paypwd(r.member()).equals(r.param("password"))) {
                throw new Fail("支付密码错误");
            }
            return ok();
        });

        // Binding: step 1 sends a code to the new mobile, step 2 binds it with that code. A member
        // whose mobile is bound may bind another only after modify_mobile_step3 has checked the old one.
        server.memberOn(ACT, "bind_mobile_step1", r -> {
            String mobile = r.param("mobile").trim();
            if (!mobile.matches("1\\d{10}")) {
                throw new Fail("请输入正确的手机号");
            }
            JsonObject other = server.find("members", "member_mobile", mobile);
            if (other != null && isBound(other) && other != r.member()) {
                throw new Fail("该手机号已被绑定");
            }
            if (isBound(r.member())) {
                JsonObject old = code(server, r.member(), "mobile");
                if (old == null || !old.get("verified").getAsBoolean()) {
                    throw new Fail("请先验证原手机号");
                }
            }
            send(server, r.member(), "bind", mobile);
            return ok();
        });
        server.memberOn(ACT, "bind_mobile_step2", r -> {
            JsonObject code = check(server, r, "bind");
            r.member().addProperty("member_mobile", code.get("mobile").getAsString());
            r.member().addProperty("member_mobile_bind", "1");
            remove(server, r.member(), "bind");
            remove(server, r.member(), "mobile");
            return ok();
        });

        passwordSteps(server, "modify_password", "password", "member_passwd");
        passwordSteps(server, "modify_paypwd", "paypwd", "member_paypwd");

        // Changing the mobile: step 2 sends a code to the bound mobile (with a code key issued by
        // seccode/makecodekey), step 3 checks it; the new mobile is then bound through bind_mobile_*.
        server.memberOn(ACT, "modify_mobile_step2", r -> {
            useCodekey(server, r.param("codekey"));
            send(server, r.member(), "mobile", boundMobile(r.member()));
            return ok();
        });
        server.memberOn(ACT, "modify_mobile_step3", r -> {
            check(server, r, "mobile").addProperty("verified", true);
            return ok();
        });

        server.on("seccode", "makecodekey", r -> {
            JsonObject key = new JsonObject();
            key.addProperty("codekey", UUID.randomUUID().toString().replace("-", ""));
            server.list("codekeys").add(key);
            JsonObject datas = new JsonObject();
            datas.addProperty("codekey", key.get("codekey").getAsString());
            return datas;
        });

        server.memberOn("member_feedback", "feedback_add", r -> {
            String text = r.param("feedback").trim();
            if (text.isEmpty()) {
                throw new Fail("请填写反馈内容");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedback_id", server.nextId("feedbacks", "feedback_id"));
            feedback.addProperty("member_id", r.member().get("member_id").getAsString());
            feedback.addProperty("member_name", r.member().get("member_name").getAsString());
            feedback.addProperty("content", text);
            feedback.addProperty("ftime", String.valueOf(Instant.now().getEpochSecond()));
            server.list("feedbacks").add(feedback);
            return ok();
        });
    }

    /**
     * step2 sends a code to the bound mobile, step3 checks it, step4 tells whether step3 passed,
     * step5 sets the new password (password and password1 must match) after a passed step3.
     */
    private static void passwordSteps(ShopServer server, String prefix, String purpose, String field) {
        server.memberOn(ACT, prefix + "_step2", r -> {
            send(server, r.member(), purpose, boundMobile(r.member()));
            return ok();
        });
        server.memberOn(ACT, prefix + "_step3", r -> {
            check(server, r, purpose).addProperty("verified", true);
            return ok();
        });
        server.memberOn(ACT, prefix + "_step4", r -> {
            verified(server, r.member(), purpose);
            return ok();
        });
        server.memberOn(ACT, prefix + "_step5", r -> {
            verified(server, r.member(), purpose);
            String password = r.param("password");
            if (password.isEmpty()) {
                throw new Fail("请输入新密码");
            }
            if (!password.equals(r.param("password1"))) {
                throw new Fail("两次密码输入不一致");
            }
            r.member().addProperty(field, password);
            remove(server, r.member(), purpose);
            return ok();
        });
    }

    private static JsonElement ok() {
        return new JsonPrimitive(1);
    }

    private static boolean isBound(JsonObject member) {
        return "1".equals(member.get("member_mobile_bind").getAsString())
                && !member.get("member_mobile").getAsString().isEmpty();
    }

    private static String paypwd(JsonObject member) {
        return member.has("member_paypwd") ? member.get("member_paypwd").getAsString() : "";
    }

    private static String boundMobile(JsonObject member) {
        if (!isBound(member)) {
            throw new Fail("请先绑定手机号");
        }
        return member.get("member_mobile").getAsString();
    }

    /** Makes a new 6-digit code for the member and purpose, keeps it and "sends" it (console). */
    private static void send(ShopServer server, JsonObject member, String purpose, String mobile) {
        remove(server, member, purpose);
        JsonObject code = new JsonObject();
        code.addProperty("member_id", member.get("member_id").getAsString());
        code.addProperty("purpose", purpose);
        code.addProperty("mobile", mobile);
        code.addProperty("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        code.addProperty("verified", false);
        server.list("auth_codes").add(code);
        System.out.println("[SMS] to " + mobile + " (" + member.get("member_name").getAsString() + ", "
                + purpose + "): 验证码 " + code.get("code").getAsString());
    }

    /** The kept code of the member for the purpose, or null. */
    private static JsonObject code(ShopServer server, JsonObject member, String purpose) {
        for (JsonElement e : server.list("auth_codes")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("member_id").getAsString().equals(member.get("member_id").getAsString())
                    && o.get("purpose").getAsString().equals(purpose)) {
                return o;
            }
        }
        return null;
    }

    /** The kept code if the request's auth_code equals it. */
    private static JsonObject check(ShopServer server, Request r, String purpose) {
        JsonObject code = code(server, r.member(), purpose);
        if (code == null || !code.get("code").getAsString().equals(r.param("auth_code").trim())) {
            throw new Fail("验证码错误");
        }
        return code;
    }

    private static void verified(ShopServer server, JsonObject member, String purpose) {
        JsonObject code = code(server, member, purpose);
        if (code == null || !code.get("verified").getAsBoolean()) {
            throw new Fail("请先验证手机验证码");
        }
    }

    private static void remove(ShopServer server, JsonObject member, String purpose) {
        JsonObject code = code(server, member, purpose);
        if (code != null) {
            server.list("auth_codes").remove(code);
        }
    }

    /** A code key issued by seccode/makecodekey, used once. */
    private static void useCodekey(ShopServer server, String codekey) {
        JsonArray keys = server.list("codekeys");
        JsonObject key = server.find("codekeys", "codekey", codekey);
        if (codekey.isEmpty() || key == null) {
            throw new Fail("参数错误");
        }
        keys.remove(key);
    }
}
