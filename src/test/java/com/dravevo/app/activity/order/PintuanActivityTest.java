/*
 * Checks the group-buy order screen, whose first tab holds orders whose group has not formed
 * (unpaid, waiting for the group, cancelled) and whose second tab holds formed ones (to ship, to
 * receive, done). One test acts on cards in each tab and confirms the two tabs together hold every
 * group-buy order of the member. The other holds the list reply until the user has swiped to the
 * other tab, to make sure a late reply lands on the tab that asked for it.
 */
package com.dravevo.app.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dravevo.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import shopserver.Handler;

public class PintuanActivityTest extends OrderTest {

    @Test
    public void tabsSplitGroupBuyOrdersByTheirGroupAndActOnThem() {
        mine().findViewById(R.id.pindanTextView).performClick();
        PintuanActivity activity = next(main);
        idleUntil(() -> !cards(activity).isEmpty());
        List<View> waiting = cards(activity);
        for (View card : waiting) assertTrue(text(card), text(card).matches(".*\\|(待付款|待拼团|已取消)\\|.*"));
        // A paid group-buy order whose group has pintuan_state 1 is shown as waiting for the
        // group.
        JsonObject grouping = orders(o -> o.has("pd_id") && is(o, "order_state", "20")
                && is(server.find("pintuan_groups", "pintuan_group", o.get("pintuan_group").getAsString()), "pintuan_state", "1")).get(0);
        assertEquals("邀请好友", opera(activity, grouping, "待拼团").getText().toString());
        opera(activity, grouping, "待拼团").performClick();

        JsonObject unpaid = orders(o -> o.has("pd_id") && is(o, "order_state", "10")).get(0);
        ((View) card(activity, unpaid, "待付款").getParent().getParent()).findViewById(R.id.payTextView).performClick();
        // The payment screen receives the order's pay_sn as its id extra.
        assertEquals(unpaid.get("pay_sn").getAsString(), ((PayActivity) next(activity)).getIntent().getStringExtra("id"));
        opera(activity, unpaid, "待付款").performClick();
        idleUntil(() -> card(activity, unpaid, "已取消") != null);
        opera(activity, unpaid, "已取消").performClick();
        // waiting was read before the cancel and delete, so one card fewer means the deleted order
        // has gone.
        idleUntil(() -> cards(activity).size() == waiting.size() - 1);
        assertTrue(is(unpaid, "order_state", "0") && is(unpaid, "delete_state", "1"));

        tab(activity, 1);
        idleUntil(() -> !cards(activity).isEmpty());
        for (View formed : cards(activity)) assertTrue(text(formed), text(formed).matches(".*\\|(待发货|待收货|已完成)\\|.*"));
        // Every undeleted group-buy order appears in exactly one of the two tabs.
        assertEquals(orders(o -> o.has("pd_id")).size(), waiting.size() - 1 + cards(activity).size());
        JsonObject shipped = orders(o -> o.has("pd_id") && is(o, "order_state", "30")).get(0);
        opera(activity, shipped, "待收货").performClick();
        idleUntil(() -> card(activity, shipped, "已完成") != null);
        assertTrue(is(shipped, "order_state", "40"));
    }

    @Test
    public void aTabKeepsItsOrdersWhenTheUserSwipesAwayWhileTheyLoad() {
        login("test");
        // The future completes on its own after ten seconds, so a handler waiting on it cannot
        // block forever.
        CompletableFuture<Void> swiped = new CompletableFuture<Void>().completeOnTimeout(null, 10, TimeUnit.SECONDS);
        // The original handler is kept so the wrapper can still return the real list.
        Handler list = server.handler("member_order", "order_pintuan_list");
        server.on("member_order", "order_pintuan_list", r -> {
            // Each list reply waits here until the pager has moved to the second tab.
            swiped.join();
            return list.handle(r);
        });
        PintuanActivity activity = Robolectric.buildActivity(PintuanActivity.class).setup().get();
        tab(activity, 1);
        // Released only after the swipe, so the first tab's reply arrives while the second tab is
        // shown.
        swiped.complete(null);
        idleUntil(() -> !cards(activity).isEmpty());
        // The second tab must show only formed orders, never the first tab's late reply.
        for (View formed : cards(activity)) assertTrue(text(formed), text(formed).matches(".*\\|(待发货|待收货|已完成)\\|.*"));
        tab(activity, 0);
        idleUntil(() -> !cards(activity).isEmpty());
        for (View card : cards(activity)) assertTrue(text(card), text(card).matches(".*\\|(待付款|待拼团|已取消)\\|.*"));
    }
}
