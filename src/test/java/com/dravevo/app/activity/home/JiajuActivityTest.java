/*
 * Robolectric tests of the furniture channel. They cover the home screen with its banner and class
 * tiles, the small page that lists store-1 goods of one class, and the big page with room tabs,
 * kind tabs and price-band rows. Each test changes the in-memory server's lists or overrides an
 * endpoint with server.on before it opens a screen. It then idles until views fill and compares
 * them with what goodsOf and the class data predict. The last two tests make calls fail, to check
 * that a stale answer is ignored and that retries stop once the screens are destroyed.
 */
package com.dravevo.app.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.main.MainActivityTest;
import com.dravevo.app.activity.store.GoodsListActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.Fail;
import shopserver.StoreGoodsOps;

public class JiajuActivityTest extends AppTest {

    /**
     * The home screen counts as loaded once the fifth tile shows a class name.
     */
    private JiajuActivity channel() {
        JiajuActivity jiaju = Robolectric.buildActivity(JiajuActivity.class).setup().get();
        idleUntil(() -> ((TextView) jiaju.findViewById(R.id.icon5TextView)).getText().length() > 0);
        return jiaju;
    }

    /** The names of the store-1 goods of the class. */
    private List<String> goodsOf(String gcId) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : server.list("goods")) {
            JsonObject goods = e.getAsJsonObject();
            // Goods without a gc_id are skipped, and only goods whose store_id is "1" count.
            if (goods.has("gc_id") && goods.get("gc_id").getAsString().equals(gcId) && goods.get("store_id").getAsString().equals("1")) {
                names.add(goods.get("goods_name").getAsString());
            }
        }
        return names;
    }

    @Test
    public void smallPageShowsOnePageOfTheChosenClassAndMoreOpensThatClass() {
        JiajuActivity jiaju = channel();
        String name = ((TextView) jiaju.findViewById(R.id.icon4TextView)).getText().toString();
        String gcId = server.find("furniture_classes", "gc_name", name).get("gc_id").getAsString();
        // Five copies give the class at least six goods, more than the four the small page shows,
        // so the page size shows up.
        for (int i = 0; i < 5; i++) {
            JsonObject goods = server.find("goods", "gc_id", gcId).deepCopy();
            goods.addProperty("goods_id", "90" + i);
            goods.addProperty("goods_name", name + i);
            server.list("goods").add(goods);
        }
        jiaju.findViewById(R.id.icon4LinearLayout).performClick();
        JiajuSmallActivity small = Robolectric.buildActivity(JiajuSmallActivity.class, shadowOf(jiaju).getNextStartedActivity()).setup().get();
        RecyclerView list = small.findViewById(R.id.mainRecyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        layout(small);
        assertEquals(name, ((TextView) small.findViewById(R.id.cateTextView)).getText().toString());
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        MainActivityTest.collect(list, shown);
        // Price texts start with "￥" and are dropped, leaving only goods names.
        shown.removeIf(t -> t.startsWith("￥"));
        assertEquals(4, shown.size());
        // The failure message lists the shown names and the class's store-1 goods.
        assertTrue(shown + " of " + goodsOf(gcId), goodsOf(gcId).containsAll(shown));

        small.findViewById(R.id.moreTextView).performClick();
        Intent more = shadowOf(small).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), more.getComponent().getClassName());
        // The "more" link passes the class id under the extra "gcid".
        assertEquals(gcId, more.getStringExtra("gcid"));
    }

    @Test
    public void bigPageFromTheAdvertShowsRoomTabsAndSwitchesRooms() {
        JiajuActivity jiaju = channel();
        JsonObject adv = server.list("furniture_adverts").get(0).getAsJsonObject();
        // The click is repeated until it hits a listener and starts a screen, since performClick
        // returns true only when a listener ran.
        idleUntil(() -> jiaju.findViewById(R.id.bannerImageView).performClick() && shadowOf(jiaju).peekNextStartedActivity() != null);
        Intent intent = shadowOf(jiaju).getNextStartedActivity();
        // An advert opens the big page with content "1" and the advert's gc_id as "id".
        assertEquals("1", intent.getStringExtra("content"));
        assertEquals(adv.get("gc_id").getAsString(), intent.getStringExtra("id"));
        JiajuBigActivity big = Robolectric.buildActivity(JiajuBigActivity.class, intent).setup().get();
        TabLayout rooms = big.findViewById(R.id.gcTabLayout);
        TabLayout kinds = big.findViewById(R.id.gcChildTabLayout);
        RecyclerView rows = big.findViewById(R.id.mainRecyclerView);
        idleUntil(() -> rooms.getTabCount() > 1);
        assertEquals(View.VISIBLE, rooms.getVisibility());

        // The room's record is found by the text of room tab 1.
        JsonObject room = server.find("furniture_classes", "gc_name", rooms.getTabAt(1).getText().toString());
        rooms.getTabAt(1).select();
        List<String> children = new ArrayList<>();
        // Kinds of the room are the classes whose gc_parent_id equals the room's gc_id;
        // JsonElement equality compares the values.
        for (JsonElement e : server.list("furniture_classes")) {
            if (e.getAsJsonObject().get("gc_parent_id").equals(room.get("gc_id"))) children.add(e.getAsJsonObject().get("gc_name").getAsString());
        }
        idleUntil(() -> kinds.getTabCount() == children.size() && kinds.getTabAt(0).getText().toString().equals(children.get(0)));
        // The big page shows one row per price band of the chosen room.
        assertEquals(room.getAsJsonArray("price_list").size(), rows.getAdapter().getItemCount());
        // Rows bind asynchronously, so each pass lays out again and re-reads every text until all
        // goods of the first kind appear.
        idleUntil(() -> {
            layout(big);
            List<String> texts = new ArrayList<>();
            MainActivityTest.collect(rows, texts);
            return texts.containsAll(goodsOf(server.find("furniture_classes", "gc_name", children.get(0)).get("gc_id").getAsString()));
        });
    }

    @Test
    public void bannerImagesAndTilesWaitForAllSixClasses() {
        // Only three classes come back, each with an empty image, fewer than the six the screen
        // waits for.
        server.on("bundling", "get_furniture_recommendclass", r -> {
            JsonArray rows = new JsonArray();
            for (String id : new String[]{"101", "102", "103"}) {
                JsonObject row = new JsonObject();
                row.addProperty("gc_id", id);
                row.add("gc_name", server.find("furniture_classes", "gc_id", id).get("gc_name"));
                row.addProperty("image", "");
                rows.add(row);
            }
            JsonObject datas = new JsonObject();
            datas.add("recommendclass_list", rows);
            return datas;
        });
        JiajuActivity jiaju = Robolectric.buildActivity(JiajuActivity.class).setup().get();
        View big = jiaju.findViewById(R.id.bigImageView);
        // Waits until tile 2 has a name and the big image has a listener before clicking.
        idleUntil(() -> ((TextView) jiaju.findViewById(R.id.icon2TextView)).getText().length() > 0 && big.hasOnClickListeners());
        big.performClick();
        jiaju.findViewById(R.id.icon4LinearLayout).performClick();
        // getNextStartedActivity takes the last started intent, so null here means neither the big
        // image nor tile 4 started a screen.
        assertNull(shadowOf(jiaju).getNextStartedActivity());
        jiaju.findViewById(R.id.icon2LinearLayout).performClick();
        // Tile 2 opens class "103", the third of the three returned ids.
        assertEquals("103", shadowOf(jiaju).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aBoardOrRoomWithoutKindsShowsItsOwnPriceBands() {
        // A copy of class 103 becomes a new room "104" named 书房 with one price band from 0 to 99.
        JsonObject study = server.find("furniture_classes", "gc_id", "103").deepCopy();
        study.addProperty("gc_id", "104");
        study.addProperty("gc_name", "书房");
        study.add("price_list", JsonParser.parseString("[{\"from\": \"0\", \"to\": \"99\"}]"));
        server.list("furniture_classes").add(study);
        JiajuBigActivity big = Robolectric.buildActivity(JiajuBigActivity.class, new Intent().putExtra("content", "1").putExtra("id", "104")).setup().get();
        TabLayout rooms = big.findViewById(R.id.gcTabLayout);
        TabLayout kinds = big.findViewById(R.id.gcChildTabLayout);
        RecyclerView rows = big.findViewById(R.id.mainRecyclerView);
        // The adapter may be null at first; one row means room 104 shows its own single band.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(0, kinds.getTabCount());

        rooms.getTabAt(1).select();
        // Room tab 1 has two kinds and two price rows.
        idleUntil(() -> kinds.getTabCount() == 2 && rows.getAdapter().getItemCount() == 2);
        // The 书房 tab is found by its text, since its position among the tabs is not fixed here.
        for (int i = 0; i < rooms.getTabCount(); i++) {
            if ("书房".equals(rooms.getTabAt(i).getText().toString())) rooms.getTabAt(i).select();
        }
        idleUntil(() -> kinds.getTabCount() == 0 && rows.getAdapter().getItemCount() == 1);
        layout(big);
        List<String> texts = new ArrayList<>();
        MainActivityTest.collect(rows, texts);
        // A row without kinds shows the room name followed by its band, as "书房（￥0 - ￥99）".
        assertTrue(texts.toString(), texts.contains("书房（￥0 - ￥99）"));
    }

    @Test
    public void smallPageIgnoresEmptySlotsAndALateAnswerOfAnotherClass() {
        // Every store_goods call fails at first, so the page's opening load ends with the failure
        // toast.
        server.on("store", "store_goods", r -> {
            throw new Fail("服务器忙");
        });
        // Two slots are given as comma-separated ids and keywords, with slot position 0 chosen.
        Intent intent = new Intent().putExtra("id", "201,202").putExtra("keyword", "灯饰,床品").putExtra("content", "a,b").putExtra("position", 0);
        JiajuSmallActivity small = Robolectric.buildActivity(JiajuSmallActivity.class, intent).setup().get();
        idleUntil(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // Registering StoreGoodsOps on the server makes later store_goods calls answer.
        StoreGoodsOps.register(server);
        // Tile 2 and then tile 1 are clicked back to back; the page must still end on 床品 and class
        // 202.
        small.findViewById(R.id.icon2LinearLayout).performClick();
        small.findViewById(R.id.icon1LinearLayout).performClick();
        RecyclerView list = small.findViewById(R.id.mainRecyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // Extra clock time lets any later answer arrive before the rows are checked.
        advance(3);
        layout(small);
        List<String> shown = new ArrayList<>();
        MainActivityTest.collect(list, shown);
        shown.removeIf(t -> t.startsWith("￥"));
        assertEquals("床品", ((TextView) small.findViewById(R.id.cateTextView)).getText().toString());
        // Shown names must equal class 202's store-1 goods exactly and in server order.
        assertEquals(goodsOf("202"), shown);
    }

    @Test
    public void retriesStopWhenTheFurnitureScreensAreGone() {
        AtomicInteger classes = new AtomicInteger();
        AtomicInteger styles = new AtomicInteger();
        // Both endpoints count their calls and always fail, so each screen would keep retrying
        // while open.
        server.on("bundling", "get_furniture_recommendclass", r -> {
            classes.incrementAndGet();
            throw new Fail("服务器忙");
        });
        server.on("goods_style", "get_RecommendGoods_Style", r -> {
            styles.incrementAndGet();
            throw new Fail("服务器忙");
        });
        ActivityController<JiajuActivity> jiaju = Robolectric.buildActivity(JiajuActivity.class).setup();
        // JiajuBakActivity also calls one of these endpoints; both screens are destroyed below.
        ActivityController<JiajuBakActivity> bak = Robolectric.buildActivity(JiajuBakActivity.class).setup();
        idleUntil(() -> classes.get() > 0 && styles.get() > 0);
        settle();
        jiaju.pause().stop().destroy();
        bak.pause().stop().destroy();
        // The sum is taken after settle, so only calls made after destruction would change it.
        int before = classes.get() + styles.get();
        advance(10);
        assertEquals(before, classes.get() + styles.get());
    }
}
