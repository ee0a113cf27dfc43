package com.dravevo.app.activity.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dravevo.app.R;
import com.dravevo.app.activity.order.OrderTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

public class RefundActivityTest extends OrderTest {

    @Test
    public void listsRefundsAndReturnsAndOpensOnesDetail() {
        mine().findViewById(R.id.waitReturnRelativeLayout).performClick();
        RefundActivity activity = next(main);
        for (int tab = 0; tab < 2; tab++) {
            tab(activity, tab);
            String type = String.valueOf(tab + 1), shown = "";
            idleUntil(() -> !rows(activity, R.id.snTextView).isEmpty());
            for (View row : rows(activity, R.id.snTextView)) shown += text(row.findViewById(R.id.snTextView));
            String expected = "";
            for (JsonElement e : server.list("refunds")) {
                if (is(e.getAsJsonObject(), "buyer_id", "1") && is(e.getAsJsonObject(), "refund_type", type)) expected += "退款编号：" + e.getAsJsonObject().get("refund_sn").getAsString() + "|";
            }
            assertEquals(expected, shown);
        }

        View row = rows(activity, R.id.snTextView).get(0);
        JsonObject refund = server.find("refunds", "refund_sn", text(row.findViewById(R.id.snTextView)).replaceAll("\\D", ""));
        row.performClick();
        RefundDetailedActivity detail = next(activity);
        idleUntil(() -> text(detail.findViewById(R.id.snTextView)).contains(refund.get("refund_sn").getAsString()));
        String shown = text(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains(refund.get("goods_name").getAsString()) && shown.contains("申请理由：" + refund.get("buyer_message").getAsString())
                && shown.contains(refund.get("refund_amount").getAsString()));
    }
}
