/*
 * Checks the refund screens: the list splits the seed member's refunds into two tabs by
 * refund_type, and a row opens a detail screen filled from the server. Further tests wrap or
 * replace the detail handler to show an agreed refund as finished and to check that a failing
 * detail stops retrying once its screen is destroyed.
 */
package com.dravevo.app.activity.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dravevo.app.R;
import com.dravevo.app.activity.order.OrderTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import shopserver.Fail;
import shopserver.Handler;

public class RefundActivityTest extends OrderTest {

    @Test
    public void listsRefundsAndReturnsAndOpensOnesDetail() {
        mine().findViewById(R.id.waitReturnRelativeLayout).performClick();
        RefundActivity activity = next(main);
        for (int tab = 0; tab < 2; tab++) {
            tab(activity, tab);
            // Tab 0 lists refund_type 1 and tab 1 refund_type 2.
            String type = String.valueOf(tab + 1), shown = "";
            idleUntil(() -> !rows(activity, R.id.snTextView).isEmpty());
            // text() ends each number with "|", so shown joins the rows in list order.
            for (View row : rows(activity, R.id.snTextView)) shown += text(row.findViewById(R.id.snTextView));
            String expected = "";
            for (JsonElement e : server.list("refunds")) {
                // Builds the same joined text from the server in its order, so both the set and
                // the order of refunds must match.
                if (is(e.getAsJsonObject(), "buyer_id", "1") && is(e.getAsJsonObject(), "refund_type", type)) expected += "退款编号：" + e.getAsJsonObject().get("refund_sn").getAsString() + "|";
            }
            assertEquals(expected, shown);
        }

        View row = rows(activity, R.id.snTextView).get(0);
        // Removing every non-digit strips the label and the trailing "|", leaving the refund
        // number.
        JsonObject refund = server.find("refunds", "refund_sn", text(row.findViewById(R.id.snTextView)).replaceAll("\\D", ""));
        row.performClick();
        RefundDetailedActivity detail = next(activity);
        idleUntil(() -> text(detail.findViewById(R.id.snTextView)).contains(refund.get("refund_sn").getAsString()));
        String shown = text(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains(refund.get("goods_name").getAsString()) && shown.contains("申请理由：" + refund.get("buyer_message").getAsString())
                && shown.contains(refund.get("refund_amount").getAsString()));
    }

    @Test
    public void aRefundTheAdminAgreedToShowsItsFinishStageDone() {
        login("test");
        Handler info = server.handler("member_refund", "get_refund_info");
        server.on("member_refund", "get_refund_info", r -> {
            JsonObject datas = info.handle(r).getAsJsonObject();
            // Keeps the real reply but marks the refund as agreed by the admin.
            datas.getAsJsonObject("refund").addProperty("admin_state", "同意");
            return datas;
        });
        RefundDetailedActivity detail = Robolectric.buildActivity(RefundDetailedActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // An agreed refund shows "已退款" and its finish stage "已完成".
        idleUntil(() -> text(detail.findViewById(R.id.stateTextView)).equals("已退款|"));
        assertEquals("已完成|", text(detail.findViewById(R.id.finishReasonTextView)));
    }

    @Test
    public void aFailedDetailIsRetriedOnlyWhileItsScreenIsOpen() {
        login("test");
        AtomicInteger calls = new AtomicInteger();
        server.on("member_refund", "get_refund_info", r -> {
            calls.incrementAndGet();
            // Every call fails with this message, which the screen shows as a toast.
            throw new Fail("服务器忙");
        });
        ActivityController<RefundDetailedActivity> detail = Robolectric.buildActivity(RefundDetailedActivity.class, new Intent().putExtra("id", "1")).setup();
        idleUntil(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));
        // The screen is paused, stopped and destroyed before the clock is advanced.
        detail.pause().stop().destroy();
        advance(10);
        // Only the first call reached the server, so no retry ran after the screen closed.
        assertEquals(1, calls.get());
    }
}
