/*
 * Drives the order list screens from the "me" page of the main screen and checks what they show
 * against the seed member's orders on the in-process server. Each test reaches the list through
 * mine(), builds the started screen with next(), and waits with idleUntil for asynchronous loads
 * before asserting. Cards are matched by order amount and shown state text, so a state change
 * shows up as the old card going away and a new one appearing. The order objects taken from the
 * server are checked again after an action, so the tests rely on the server updating those same
 * objects in place.
 */
package com.dravevo.app.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OrderActivityTest extends OrderTest {

    @Test
    public void unpaidEntryOfMePageCancelsAnOrder() {
        mine().findViewById(R.id.waitPaymentRelativeLayout).performClick();
        // next(main) builds whatever screen the main activity started last, here the order list
        // opened by the unpaid entry.
        OrderActivity activity = next(main);
        JsonObject order = inState("10").get(0);
        idleUntil(() -> card(activity, order, "待付款") != null);
        // On an unpaid card the action button is the cancel, as the "删除订单" check on the cancelled
        // card proves.
        opera(activity, order, "待付款").performClick();
        // inState re-reads the server, so after the cancel the expected count is already one
        // lower; both conditions must hold before the list counts as reloaded.
        idleUntil(() -> cards(activity).size() == inState("10").size() && card(activity, order, "待付款") == null);
        // The cancelled order has left the unpaid tab, so the first tab, which lists all orders,
        // is shown to find it.
        tab(activity, 0);
        idleUntil(() -> card(activity, order, "已取消") != null);
        assertEquals("删除订单", opera(activity, order, "已取消").getText().toString());
    }

    @Test
    public void eachPositionOpensTheTabOfItsState() {
        View mine = mine();
        // A 0 marks a position with no entry on the me page; that tab is opened by passing its
        // index straight to startOrder.
        int[] entries = {R.id.orderRelativeLayout, R.id.waitPaymentRelativeLayout, 0, R.id.waitReceiptRelativeLayout, R.id.waitEvaluateRelativeLayout};
        String[] tabs = {"全部", "待付款", "待发货", "待收货", "待评价"};
        // Lists of expected orders in the same order as the tabs; the last tab holds finished
        // orders not yet reviewed.
        List<List<JsonObject>> states = List.of(orders(o -> true), inState("10"), inState("20"), inState("30"), orders(o -> is(o, "order_state", "40") && is(o, "evaluation_state", "0")));
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] == 0) BaseApplication.get().startOrder(main, i);
            else mine.findViewById(entries[i]).performClick();
            OrderActivity activity = next(main);
            idleUntil(() -> !cards(activity).isEmpty());
            ViewPager pager = activity.findViewById(R.id.mainViewPager);
            // The pager must open on the page whose title matches the entry, for example index 3
            // opens "待收货".
            assertEquals(tabs[i], pager.getAdapter().getPageTitle(pager.getCurrentItem()));
            // The tab name is the assertion message, so a failing count names its tab.
            assertEquals(tabs[i], states.get(i).size(), cards(activity).size());
        }
    }

    @Test
    public void eachStateOffersItsAction() {
        mine().findViewById(R.id.orderRelativeLayout).performClick();
        OrderActivity activity = next(main);
        int all = orders(o -> true).size();
        // Waiting for the full count, not just any card, makes sure every order's card is present
        // before each one is looked up.
        idleUntil(() -> cards(activity).size() == all);
        // Each row holds order_state, lock_state, the shown state label and the expected button
        // text; a locked shipped order shows a different label and offers logistics instead of
        // receipt.
        String[][] actions = {{"0", "0", "已取消", "删除订单"}, {"10", "0", "待付款", "取消订单"}, {"20", "0", "待发货", "订单详细"},
                {"30", "0", "待收货", "确认收货"}, {"30", "1", "待收货（退货/款中）", "查看物流"}, {"40", "0", "已完成", "订单评价"}};
        for (String[] action : actions) {
            // get(0) takes the first matching seed order and throws if the seed holds none of that
            // combination.
            JsonObject order = orders(o -> is(o, "order_state", action[0]) && is(o, "lock_state", action[1])).get(0);
            assertEquals(action[3], opera(activity, order, action[2]).getText().toString());
        }

        JsonObject paid = inState("20").get(0);
        opera(activity, paid, "待发货").performClick();
        DetailedActivity detail = next(activity);
        // The goods list fills last, so once it has text the rest of the detail page is loaded.
        idleUntil(() -> text(detail.findViewById(R.id.goodsLinearLayout)).length() > 0);
        String shown = text(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|待发货|") && shown.contains(paid.get("order_sn").getAsString()) && shown.contains("订单金额：￥" + paid.get("order_amount").getAsString())
                && shown.contains(paid.getAsJsonArray("extend_order_goods").get(0).getAsJsonObject().get("goods_name").getAsString()));

        JsonObject locked = orders(o -> is(o, "order_state", "30") && is(o, "lock_state", "1")).get(0);
        opera(activity, locked, "待收货（退货/款中）").performClick();
        LogisticsActivity logistics = next(activity);
        // The logistics screen loads the logistics URL with the order's shipping_code appended.
        assertEquals(BaseConstant.URL_LOGISTICS + locked.get("shipping_code").getAsString(), shadowOf((WebView) logistics.findViewById(R.id.mainWebView)).getLastLoadedUrl());

        JsonObject shipped = orders(o -> is(o, "order_state", "30") && is(o, "lock_state", "0")).get(0);
        opera(activity, shipped, "待收货").performClick();
        // Confirming receipt moves the order to state 40, where its card shows "已完成" and offers
        // the review.
        idleUntil(() -> card(activity, shipped, "已完成") != null);
        assertTrue(is(shipped, "order_state", "40") && opera(activity, shipped, "已完成").getText().toString().equals("订单评价"));
        JsonObject cancelled = inState("0").get(0);
        opera(activity, cancelled, "已取消").performClick();
        // all was counted before the delete, so one card fewer shows the deleted order has left
        // the list.
        idleUntil(() -> cards(activity).size() == all - 1);
        assertTrue(is(cancelled, "delete_state", "1"));
    }

    @Test
    public void reviewNeedsTextThenTakesAFollowUp() {
        mine().findViewById(R.id.waitEvaluateRelativeLayout).performClick();
        // The controller is built here instead of through next() so the list can be paused,
        // stopped and later restarted like a screen that was covered.
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        OrderActivity activity = controller.get();
        JsonObject order = orders(o -> is(o, "order_state", "40") && is(o, "evaluation_state", "0")).get(0);
        idleUntil(() -> card(activity, order, "已完成") != null);
        opera(activity, order, "已完成").performClick();
        controller.pause().stop();
        EvaluateActivity evaluate = next(activity);
        ViewGroup goods = evaluate.findViewById(R.id.goodsLinearLayout);
        // before is the server's review count ahead of the submit, so only the new reviews are
        // counted later.
        int count = order.getAsJsonArray("extend_order_goods").size(), before = server.list("evaluates").size();
        idleUntil(() -> goods.getChildCount() == count);
        // Submitting with no text is refused with a toast and nothing is sent.
        evaluate.findViewById(R.id.submitTextView).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < count; i++) {
            ((RatingBar) goods.getChildAt(i).findViewById(R.id.scoreRatingBar)).setRating(3);
            ((TextView) goods.getChildAt(i).findViewById(R.id.contentEditText)).setText("结实耐用" + i);
        }
        evaluate.findViewById(R.id.submitTextView).performClick();
        idleUntil(evaluate::isFinishing);
        // One review is stored per goods, and the first new one belongs to goods 0, whose content
        // ends in 0.
        assertEquals(before + count, server.list("evaluates").size());
        JsonObject review = server.list("evaluates").get(before).getAsJsonObject();
        assertTrue(is(review, "geval_scores", "3") && is(review, "geval_content", "结实耐用0") && is(review, "geval_orderid", order.get("order_id").getAsString()));

        // Back on the list (reloaded on return), the reviewed order offers the follow-up review.
        controller.restart().resume();
        // Restarting reloads the list; the reviewed order leaves the tab of orders awaiting a
        // review.
        idleUntil(() -> card(activity, order, "已完成") == null);
        tab(activity, 0);
        idleUntil(() -> card(activity, order, "已完成") != null);
        // On the first tab the same order's button now opens the follow-up screen.
        opera(activity, order, "已完成").performClick();
        EvaluateAgainActivity again = next(activity);
        ViewGroup reviewed = again.findViewById(R.id.goodsLinearLayout);
        idleUntil(() -> reviewed.getChildCount() == count);
        assertTrue(text(reviewed).contains("初次评价：结实耐用0"));
        again.findViewById(R.id.submitTextView).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < count; i++) ((TextView) reviewed.getChildAt(i).findViewById(R.id.contentEditText)).setText("用了一个月还好");
        again.findViewById(R.id.submitTextView).performClick();
        idleUntil(again::isFinishing);
        assertTrue(is(review, "geval_content_again", "用了一个月还好") && is(order, "evaluation_again_state", "1"));

        // The goods' reviews show the follow-up under 追评.
        com.dravevo.app.activity.goods.EvaluateActivity reviews = Robolectric.buildActivity(com.dravevo.app.activity.goods.EvaluateActivity.class,
                new Intent().putExtra("id", review.get("geval_goodsid").getAsString())).setup().get();
        // Clicks the additionTextView entry before the reviews are read.
        reviews.findViewById(R.id.additionTextView).performClick();
        idleUntil(() -> {
            // layout runs on each poll because the recycler binds its rows only when laid out.
            layout(reviews);
            return text(reviews.findViewById(R.id.mainRecyclerView)).contains("|结实耐用0|追评：用了一个月还好|");
        });
    }
}
