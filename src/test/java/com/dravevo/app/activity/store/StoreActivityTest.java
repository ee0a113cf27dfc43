/*
 * Drives the store screens under Robolectric against the shop server that AppTest provides: each
 * test builds an activity with an id extra, waits for its answers with idleUntil, clicks views,
 * and then checks both the text shown and the rows the server holds. Screens reached by a click
 * are not started by themselves; follow reads the intent the current activity fired, checks its
 * target class and builds that activity from the same intent, so the extras the app set carry
 * over. Expected goods orders are worked out from the server's own goods rows by sorted and price,
 * so they follow the fixture data. Some tests swap a server handler with server.on, wrapping the
 * original from server.handler to count calls, change answers or make them fail.
 */
package com.dravevo.app.activity.store;

import static com.dravevo.app.activity.goods.ListActivityTest.goodsNames;
import static com.dravevo.app.activity.goods.ListActivityTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.goods.GoodsActivity;
import com.dravevo.app.activity.main.MainActivityTest;
import com.dravevo.app.activity.mine.FavoritesActivity;
import com.dravevo.app.view.MyRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.jaygoo.widget.RangeSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import shopserver.Fail;
import shopserver.Handler;

public class StoreActivityTest extends AppTest {

    @Test
    public void followFromAGoodsRaisesTheFansAndListsTheStoreInFavourites() {
        login("demo");
        // Goods 7 belongs to store 1, which open("1") reopens further down.
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, new Intent().putExtra("id", "7")).setup().get();
        // Waits for the goods answer to fill the page before the store link is clicked.
        idleUntil(() -> ((TextView) goods.findViewById(R.id.nameTextView)).getText().length() > 0);
        goods.findViewById(R.id.storeTextView).performClick();
        StoreActivity store = follow(goods, StoreActivity.class);
        idleUntil(() -> text(store, R.id.nameTextView).equals("家居生活馆"));
        // The store starts with one fan, so the follow below must show 2 and the unfollow at the
        // end 1 again.
        assertEquals("粉丝数：1", text(store, R.id.numberTextView));
        assertEquals("关注", text(store, R.id.favoritesTextView));

        store.findViewById(R.id.favoritesTextView).performClick();
        idleUntil(() -> text(store, R.id.favoritesTextView).equals("已关注"));
        assertEquals("粉丝数：2", text(store, R.id.numberTextView));
        // Position 0 opens the first pager page, which getChildAt(0) below reads as the
        // followed-stores list.
        FavoritesActivity favourites = Robolectric.buildActivity(FavoritesActivity.class, new Intent().putExtra("position", 0)).setup().get();
        RecyclerView stores = ((MyRecyclerView) ((ViewPager) favourites.findViewById(R.id.mainViewPager)).getChildAt(0)).getRecyclerView();
        idleUntil(() -> stores.getAdapter().getItemCount() == 1);
        // Lays the screen out so the recycler has row views before getChildAt reads them.
        layout(favourites);
        assertEquals("家居生活馆", ((TextView) stores.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());

        // A new store screen must get the followed state back from the server, not from the first
        // activity.
        StoreActivity again = open("1");
        idleUntil(() -> text(again, R.id.favoritesTextView).equals("已关注"));
        assertEquals("粉丝数：2", text(again, R.id.numberTextView));
        again.findViewById(R.id.favoritesTextView).performClick();
        idleUntil(() -> text(again, R.id.favoritesTextView).equals("关注"));
        assertEquals("粉丝数：1", text(again, R.id.numberTextView));
        // After follow and unfollow one favorites_store row is left, matching the single fan shown
        // at first.
        assertEquals(1, server.list("favorites_store").size());
    }

    @Test
    public void sortKeysAndTheScreenedClassAndPricesChangeTheGoodsListed() {
        StoreActivity store = open("1");
        RecyclerView list = ((MyRecyclerView) store.findViewById(R.id.goodsRecyclerView)).getRecyclerView();
        // Only store 1's goods; the same test is reused to build every expected order below.
        Predicate<JsonObject> mine = g -> g.get("store_id").getAsString().equals("1");
        // Before any sort the list keeps the server's own order, and store 1 has 10 goods.
        assertEquals(goodsNames(server, mine), shown(store, list, 10));
        // The price and hot orders sit in a menu opened by the order view, so sortBy makes both
        // clicks.
        sortBy(store, R.id.screenOrderLowTextView);
        assertEquals(sorted(mine, "goods_price", false), shown(store, list, 10));
        sortBy(store, R.id.screenOrderHighTextView);
        assertEquals(sorted(mine, "goods_price", true), shown(store, list, 10));
        sortBy(store, R.id.screenOrderHotTextView);
        assertEquals(sorted(mine, "goods_click", true), shown(store, list, 10));
        // Sales is its own tab, not a menu entry, so it is clicked directly.
        store.findViewById(R.id.screenSaleTextView).performClick();
        assertEquals(sorted(mine, "goods_salenum", true), shown(store, list, 10));

        store.findViewById(R.id.screenScreenTextView).performClick();
        // The intent is kept because receiveResult must be given the same request to match it to
        // the store's pending call.
        Intent request = shadowOf(store).getNextStartedActivity();
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, request).setup().get();
        RecyclerView classes = screen.findViewById(R.id.mainRecyclerView);
        // Three top-level classes; layout is needed so row 2 and its nested child list have views.
        idleUntil(() -> classes.getAdapter().getItemCount() == 3);
        layout(screen);
        assertEquals("家具", ((TextView) classes.getChildAt(2).findViewById(R.id.nameTextView)).getText().toString());
        RecyclerView children = classes.getChildAt(2).findViewById(R.id.mainRecyclerView);
        assertEquals("客厅家具", ((TextView) children.getChildAt(0).findViewById(R.id.mainTextView)).getText().toString());
        children.getChildAt(0).findViewById(R.id.mainTextView).performClick();
        ((RangeSeekBar) screen.findViewById(R.id.mainRangeSeekBar)).setValue(500, 3500);
        screen.findViewById(R.id.confirmTextView).performClick();
        // "4" is the id of the child class clicked above, sent back as gc_id.
        assertEquals("4", shadowOf(screen).getResultIntent().getStringExtra("gc_id"));
        shadowOf(store).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // goods_stcids is split on commas and compared item by item, so "2,4" matches while "14"
        // does not. The result is in sales order because sales was the last order chosen.
        List<String> expected = sorted(mine.and(g -> Arrays.asList(g.get("goods_stcids").getAsString().split(",")).contains("4"))
                .and(g -> price(g, "goods_price") >= 500 && price(g, "goods_price") <= 3500), "goods_salenum", true);
        // Pins the fixture's result so the filter cannot pass by matching nothing.
        assertEquals(Arrays.asList("实木茶几", "布艺沙发"), expected);
        assertEquals(expected, shown(store, list, 2));
    }

    @Test
    public void aVoucherIsClaimedOnceAndTheSecondClaimIsRefused() {
        // The test member claims the vouchers, and the server rows checked below record that
        // member as owner.
        login("test");
        StoreActivity store = open("1");
        ((ViewPager) store.findViewById(R.id.mainViewPager)).setCurrentItem(2);
        RecyclerView vouchers = store.findViewById(R.id.voucherRecyclerView);
        // Taken before the claim: the new voucher row is then read at index held, and the final
        // count must be held + 1.
        int held = server.list("vouchers").size();
        // Two templates are listed: row 0 is claimed twice, and row 1 is used for the used-up
        // case.
        idleUntil(() -> vouchers.getAdapter().getItemCount() == 2);
        layout(store);
        vouchers.getChildAt(0).performClick();
        idleUntil(() -> "领取成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject claimed = server.list("vouchers").get(held).getAsJsonObject();
        assertEquals("1", claimed.get("voucher_t_id").getAsString());
        assertEquals("1", claimed.get("voucher_owner_id").getAsString());
        assertEquals("1", claimed.get("voucher_state").getAsString());
        // The claimed voucher carries its template's id, state and end date.
        assertEquals("2031-01-01", claimed.get("voucher_end_date_text").getAsString());

        // A second tap on the same voucher is refused and adds no row.
        vouchers.getChildAt(0).performClick();
        idleUntil(() -> "您已领取过该代金券".equals(ShadowToast.getTextOfLatestToast()));
        // Template 2's given-out count is raised to 50 on the server, which then answers that the
        // voucher is all given out.
        server.find("voucher_templates", "voucher_t_id", "2").addProperty("voucher_t_giveout", "50");
        vouchers.getChildAt(1).performClick();
        idleUntil(() -> "代金券已领完".equals(ShadowToast.getTextOfLatestToast()));
        // Only the first claim stored a voucher.
        assertEquals(held + 1, server.list("vouchers").size());
    }

    @Test
    public void introAndReviewsShowTheStoresDetails() {
        StoreActivity store = open("1");
        store.findViewById(R.id.detailedTextView).performClick();
        InfoActivity info = follow(store, InfoActivity.class);
        idleUntil(() -> text(info, R.id.nameTextView).equals("家居生活馆"));
        assertEquals("家居", text(info, R.id.scNameTextView));
        // The fan count and its label are on two lines of the same view.
        assertEquals("1\n粉丝数", text(info, R.id.numberTextView));
        assertEquals("020-88880001", text(info, R.id.phoneTextView));
        assertEquals("2020-01-01", text(info, R.id.startTimeTextView));
        assertEquals("与同行业高于0.7%", text(info, R.id.creditDescPerTextView));

        store.findViewById(R.id.evaluateTextView).performClick();
        EvaluateActivity reviews = follow(store, EvaluateActivity.class);
        RecyclerView rows = ((MyRecyclerView) reviews.findViewById(R.id.mainRecyclerView)).getRecyclerView();
        // Three reviews in all; the bad tab narrows them to one.
        idleUntil(() -> rows.getAdapter().getItemCount() == 3);
        reviews.findViewById(R.id.badTextView).performClick();
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        layout(reviews);
        List<String> texts = new ArrayList<>();
        MainActivityTest.collect(rows, texts);
        assertTrue(texts.contains("收到时灯罩有裂痕"));
    }

    @Test
    public void aReviewTabChosenBeforeTheFirstAnswerListsOnlyItsReviews() throws InterruptedException {
        // Keeps the original handler so the wrapper can count calls and still return real answers.
        Handler reviews = server.handler("goods", "goods_evaluate");
        AtomicInteger calls = new AtomicInteger();
        server.on("goods", "goods_evaluate", r -> {
            calls.incrementAndGet();
            return reviews.handle(r);
        });
        EvaluateActivity activity;
        // Holding the server's state lock while the activity is built keeps the first reviews
        // answer from being served until setup is done.
        synchronized (server.state()) {   // the server answers the first request only after the setup
            activity = Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra("id", "1")).setup().get();
        }
        while (calls.get() == 0) Thread.sleep(10);
        Thread.sleep(300);   // its answer is queued, not yet handled, when the tab is chosen
        activity.findViewById(R.id.badTextView).performClick();
        RecyclerView rows = ((MyRecyclerView) activity.findViewById(R.id.mainRecyclerView)).getRecyclerView();
        // Waits for both requests, the first for all reviews and the second for the bad tab, and
        // then for a single row. A late first answer that replaced the list would leave three rows
        // and time out here.
        idleUntil(() -> calls.get() == 2 && rows.getAdapter().getItemCount() == 1);
        layout(activity);
        List<String> texts = new ArrayList<>();
        MainActivityTest.collect(rows, texts);
        assertTrue(texts.contains("收到时灯罩有裂痕"));
    }

    @Test
    public void unfollowingAStoreWithoutAFanCountLetsTheNextTapFollowAgain() {
        login("test");
        Handler intro = server.handler("store", "store_intro");
        // Every intro answer gets a null store_collect, so the screen never has a fan count from
        // store_intro.
        server.on("store", "store_intro", r -> {
            JsonObject datas = intro.handle(r).getAsJsonObject();
            datas.getAsJsonObject("store_info").add("store_collect", JsonNull.INSTANCE);
            return datas;
        });
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // The test member already follows store 1, so the label starts on the followed text.
        idleUntil(() -> text(info, R.id.favoritesTextView).equals("已关注"));
        info.findViewById(R.id.favoritesTextView).performClick();
        idleUntil(() -> text(info, R.id.favoritesTextView).equals("关注"));
        // With no count the number view shows only the newline and label.
        assertEquals("\n粉丝数", text(info, R.id.numberTextView));
        // The unfollow removed the only favorites_store row.
        assertEquals(0, server.list("favorites_store").size());
        info.findViewById(R.id.favoritesTextView).performClick();
        idleUntil(() -> text(info, R.id.favoritesTextView).equals("已关注"));
        // The intro answer still has no count, so the 1 shown here does not come from store_intro.
        assertEquals("1\n粉丝数", text(info, R.id.numberTextView));
        assertEquals(1, server.list("favorites_store").size());
    }

    @Test
    public void failedStoreAndClassLoadsStopRetryingWithTheirScreens() throws InterruptedException {
        AtomicInteger calls = new AtomicInteger();
        // Both the store's info and its class list fail on every call, and each call is counted.
        for (String op : new String[]{"store_info", "store_goods_class"}) {
            server.on("store", op, r -> {
                calls.incrementAndGet();
                throw new Fail("网络不可用");
            });
        }
        ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("id", "1")).setup();
        ActivityController<ScreenActivity> screen = Robolectric.buildActivity(ScreenActivity.class, new Intent().putExtra("id", "1")).setup();
        // One toast for each failed load: the store screen's info and the screen activity's class
        // list.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        store.pause().stop().destroy();
        screen.pause().stop().destroy();
        // Moves the clock on after both screens are gone, giving any scheduled retry time to run.
        advance(10);
        // Still two calls: each load was tried once and never again.
        assertEquals(2, calls.get());
    }

    @Test
    public void theFixedCategoryViewListsTheClassAndAGoodsOpens() {
        // The category name set on the application is what the list shows in its search field.
        com.dravevo.app.base.BaseApplication.get().setCateName("灯具");
        Intent intent = new Intent().putExtra("id", "1").putExtra("gcid", "201").putExtra("keyword", "").putExtra("style", "")
                .putExtra("level", "").putExtra("price_from", "").putExtra("price_to", "").putExtra("hide", "1");
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        RecyclerView goods = ((MyRecyclerView) list.findViewById(R.id.mainRecyclerView)).getRecyclerView();
        assertEquals("灯具", text(list, R.id.searchEditText));
        List<String> expected = goodsNames(server, g -> g.get("store_id").getAsString().equals("1") && g.get("gc_id").getAsString().equals("201"));
        // Store 1 has two goods in class 201; the second row opens goods 14.
        assertEquals(expected, shown(list, goods, 2));
        goods.getChildAt(1).performClick();
        assertEquals("14", shadowOf(list).getNextStartedActivity().getStringExtra("id"));

        list.findViewById(R.id.screenConditionLocationAllTextView).performClick();
        // Gives the list the answer an area picker would return: area 4.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("area_id", "4").putExtra("area_name", "深圳市"));
        list.findViewById(R.id.screenConfirmTextView).performClick();
        List<String> texts = new ArrayList<>();
        // collect adds to the list, so it is cleared on each poll to avoid counting text from
        // older layouts.
        idleUntil(() -> {
            texts.clear();
            MainActivityTest.collect(list.findViewById(R.id.mainRecyclerView), texts);
            return texts.contains("敬请期待...");
        });
        // The area holds no goods, so the adapter is empty and the placeholder row is shown
        // instead.
        assertEquals(0, goods.getAdapter().getItemCount());
    }

    private StoreActivity open(String id) {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("id", id)).setup().get();
        // A non-empty store name means the store info answer has been applied.
        idleUntil(() -> !text(store, R.id.nameTextView).isEmpty());
        return store;
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails fast if the click started another screen, rather than building the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void sortBy(StoreActivity store, int option) {
        store.findViewById(R.id.screenOrderTextView).performClick();
        store.findViewById(option).performClick();
    }

    private List<String> shown(Activity activity, RecyclerView list, int count) {
        // Waits for the exact row count, so a list still holding the previous order or filter is
        // not read. Layout then creates the row views that names reads.
        idleUntil(() -> list.getAdapter().getItemCount() == count);
        layout(activity);
        return names(list);
    }

    private List<String> sorted(Predicate<JsonObject> test, String field, boolean descending) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.list("goods")) if (test.test(e.getAsJsonObject())) rows.add(e.getAsJsonObject());
        // Compares the field as a number, not as text: "1200.00" sorts above "999.00" here, while
        // a string comparison would put it below.
        Comparator<JsonObject> by = Comparator.comparingDouble(g -> price(g, field));
        // List.sort is stable and reversed only flips the comparison, so goods with equal values
        // keep the server's order both ways.
        rows.sort(descending ? by.reversed() : by);
        List<String> names = new ArrayList<>();
        rows.forEach(g -> names.add(g.get("goods_name").getAsString()));
        return names;
    }

    private static double price(JsonObject g, String field) {
        // The server keeps numeric fields as strings; a missing field gives null from get and
        // fails here.
        return Double.parseDouble(g.get(field).getAsString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
