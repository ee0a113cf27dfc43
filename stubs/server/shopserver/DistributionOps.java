package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Distribution and merchant applications. apply_inviter: apply_check answers the member's entry of
 * "inviter_applies" with is_distributor "0" (none), "2" (pending) or "1" (approved); apply_post adds
 * one, pending. member_invite: inviteone lists the members whose inviter_id is the member, invitetwo
 * the members invited by those ({"list"} of member_name, invite_man: how many they invited,
 * invite_num and invite_amount: the count and sum of their "invite_rebates" to the member);
 * get_cash_list ({"cash_list"}) the member's withdrawals "pd_cash". member_index:
 * get_available_predeposit, and pd_cash_add (pdc_amount) which records a withdrawal and takes it off
 * available_predeposit, refused beyond it. apply_seller: upload_pic keeps the licence photo (field
 * business_licence_number_elc, answers {"file_name", "name"}), apply_post adds the member's entry of
 * "store_joinins" (joinin_state "10" pending, "40" open), apply_check answers the member's entries.
 */
public class DistributionOps {

    private static final String[] INVITER_FIELDS = {"member_truename", "id_card", "alipay", "bank_code", "bank_name"};
    private static final String[] SELLER_FIELDS = {"store_name", "contacts_name", "area_info", "company_address_detail", "id_card", "alipay",
            "bank_name", "bank_code", "contacts_phone", "store_bind_class_applay", "contacts_email", "shop_introduction"};

    public static void register(ShopServer server) {
        server.memberOn("apply_inviter", "apply_check", r -> {
            JsonObject apply = server.find("inviter_applies", "member_id", id(r));
            JsonObject datas = apply == null ? new JsonObject() : apply.deepCopy();
            if (apply == null) datas.addProperty("is_distributor", "0");
            return datas;
        });
        server.memberOn("apply_inviter", "apply_post", r -> {
            if (server.find("inviter_applies", "member_id", id(r)) != null) throw new Fail("您已提交过申请");
            JsonObject apply = filled(r, INVITER_FIELDS);
            apply.addProperty("is_distributor", "2");
            server.list("inviter_applies").add(apply);
            return new JsonPrimitive(1);
        });
        server.memberOn("member_invite", "inviteone", r -> invitees(server, r, false));
        server.memberOn("member_invite", "invitetwo", r -> invitees(server, r, true));
        server.memberOn("member_invite", "get_cash_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.list("pd_cash")) {
                if (id(r).equals(CartOps.text(e.getAsJsonObject(), "pdc_member_id"))) list.add(e);
            }
            JsonArray newest = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
            JsonObject datas = new JsonObject();
            datas.add("cash_list", newest);
            return datas;
        });
        server.memberOn("member_index", "get_available_predeposit", r -> {
            JsonObject datas = new JsonObject();
            datas.addProperty("available_predeposit", CartOps.text(r.member(), "available_predeposit"));
            return datas;
        });
        server.memberOn("member_index", "pd_cash_add", r -> {
            BigDecimal amount, balance = new BigDecimal(CartOps.text(r.member(), "available_predeposit"));
            try {
                amount = new BigDecimal(r.param("pdc_amount").trim());
            } catch (NumberFormatException e) {
                throw new Fail("请输入正确的金额");
            }
            if (amount.signum() <= 0) throw new Fail("请输入正确的金额");
            if (amount.compareTo(balance) > 0) throw new Fail("可提现金额不足");
            r.member().addProperty("available_predeposit", CartOps.money(balance.subtract(amount)));
            JsonObject cash = new JsonObject();
            String pdcId = server.nextId("pd_cash", "pdc_id");
            Date now = new Date();
            cash.addProperty("pdc_id", pdcId);
            cash.addProperty("pdc_sn", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + String.format("%06d", Integer.parseInt(pdcId)));
            cash.addProperty("pdc_member_id", id(r));
            cash.addProperty("pdc_amount", CartOps.money(amount));
            cash.addProperty("pdc_add_time_text", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(now));
            cash.addProperty("pdc_payment_state", "0");
            cash.addProperty("pdc_payment_state_text", "待审核");
            server.list("pd_cash").add(cash);
            return new JsonPrimitive(1);
        });
        server.memberOn("apply_seller", "upload_pic", r -> {
            Upload file = r.files.get("business_licence_number_elc");
            if (file == null || file.bytes().length == 0) throw new Fail("请选择图片");
            JsonObject datas = new JsonObject();
            datas.addProperty("file_name", server.saveUpload(file));
            datas.addProperty("name", datas.get("file_name").getAsString());
            return datas;
        });
        server.memberOn("apply_seller", "apply_post", r -> {
            if (server.find("store_joinins", "member_id", id(r)) != null) throw new Fail("您已提交过申请");
            JsonObject joinin = filled(r, SELLER_FIELDS);
            if (server.upload(r.param("business_licence_number_elc")) == null) throw new Fail("请上传营业执照或者身份证！");
            joinin.addProperty("business_licence_number_elc", r.param("business_licence_number_elc"));
            joinin.addProperty("member_name", CartOps.text(r.member(), "member_name"));
            joinin.addProperty("joinin_state", "10");
            server.list("store_joinins").add(joinin);
            return new JsonPrimitive(1);
        });
        server.memberOn("apply_seller", "apply_check", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : server.list("store_joinins")) {
                if (id(r).equals(CartOps.text(e.getAsJsonObject(), "member_id"))) mine.add(e);
            }
            return mine;
        });
    }

    private static String id(Request r) {
        return r.member().get("member_id").getAsString();
    }

    /** The member's new entry with the fields, each required. */
    private static JsonObject filled(Request r, String[] fields) {
        JsonObject o = new JsonObject();
        o.addProperty("member_id", id(r));
        for (String field : fields) {
            if (r.param(field).trim().isEmpty()) throw new Fail("请输入完整的内容！");
            o.addProperty(field, r.param(field).trim());
        }
        return o;
    }

    /** The members invited by the member (or, two levels down, by those) with their rebates to the member. */
    private static JsonObject invitees(ShopServer server, Request r, boolean second) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.list("members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject inviter = server.find("members", "member_id", CartOps.text(m, "inviter_id"));
            String by = second ? (inviter == null ? "" : CartOps.text(inviter, "inviter_id")) : CartOps.text(m, "inviter_id");
            if (!by.equals(id(r))) continue;
            int invited = 0, orders = 0;
            BigDecimal amount = BigDecimal.ZERO;
            for (JsonElement o : server.list("members")) {
                if (m.get("member_id").getAsString().equals(CartOps.text(o.getAsJsonObject(), "inviter_id"))) invited++;
            }
            for (JsonElement o : server.list("invite_rebates")) {
                JsonObject rebate = o.getAsJsonObject();
                if (id(r).equals(CartOps.text(rebate, "inviter_id")) && m.get("member_id").getAsString().equals(CartOps.text(rebate, "member_id"))) {
                    orders++;
                    amount = amount.add(new BigDecimal(CartOps.text(rebate, "amount")));
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("member_name", m.get("member_name").getAsString());
            row.addProperty("invite_man", String.valueOf(invited));
            row.addProperty("invite_num", String.valueOf(orders));
            row.addProperty("invite_amount", CartOps.money(amount));
            list.add(row);
        }
        JsonObject datas = new JsonObject();
        datas.add("list", r.page(list));
        return datas;
    }
}
