/*
 * Exercises the home tab of MainActivity against the fake server: what its lists show after
 * loading, where its tiles, pop menu and goods rows lead, how failed loads are toasted and
 * retried, and whether auto-scrolling and retry timers stop once the screens are destroyed. home()
 * is the common entry: it blocks until the four home lists have rows, then lays out so child views
 * exist for clicks and text collection. Tests that install failing handlers with server.on count
 * the calls, to show that retries neither multiply nor outlive their page.
 */
package com.dravevo.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.choose.CateActivity;
import com.dravevo.app.activity.goods.GoodsActivity;
import com.dravevo.app.activity.home.JiajuActivity;
import com.dravevo.app.activity.home.JiajuBigActivity;
import com.dravevo.app.base.BaseApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.Fail;
import shopserver.HomeOps;

public class HomeFragmentTest extends AppTest {

    /**
     * Reads the item count of the RecyclerView with the given id and treats a list without an
     * adapter as empty, so it can be polled before the fragment has bound it.
     */
    private static int count(View view, int id) {
        RecyclerView list = view.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Gathers the text of every TextView under view in pre-order, walked by
     * MainActivityTest.collect.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        MainActivityTest.collect(view, texts);
        return texts;
    }

    private View home(MainActivity activity) {
        View home = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get().getView();
        // All four lists are required because the test reads the liked goods, group buys, sale
        // goods and shop circles from one snapshot.
        idleUntil(() -> count(home, R.id.mainRecyclerView) > 0 && count(home, R.id.pintuanListRecyclerView) > 0 && count(home, R.id.reSalse1RecyclerView) > 0 && count(home, R.id.shopCircleRecyclerView) > 0);
        layout(activity);
        return home;
    }

    @Test
    public void homeShowsTheSeedAndLeadsIntoTheFurnitureChannelAndBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View home = home(activity);
        List<String> texts = texts(home);
        // The banner's first child is taken as its pager, and one page is expected per seeded
        // advert.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.mainBanner)).getChildAt(0);
        assertEquals(server.list("adverts").size(), banner.getAdapter().getCount());
        int salse = 0;
        String firstLiked = null;
        for (JsonElement e : server.list("goods")) {
            JsonObject goods = e.getAsJsonObject();
            // Every seeded goods with a goods_subsidyrice field counts towards the sale lists,
            // which are split across two RecyclerViews, so the sum of both is compared.
            salse += goods.has("goods_subsidyrice") ? 1 : 0;
            if ("1".equals(goods.get("guess_like").getAsString())) {
                assertTrue(texts.contains(goods.get("goods_name").getAsString()));
                // firstLiked keeps the first guess_like goods in seed order, which is the one the
                // first row of the liked list must open.
                if (firstLiked == null) firstLiked = goods.get("goods_id").getAsString();
            }
        }
        assertEquals(salse, count(home, R.id.reSalseRecyclerView) + count(home, R.id.reSalse1RecyclerView));
        for (JsonElement e : server.list("pintuan_groups")) assertTrue(texts.contains(e.getAsJsonObject().get("buyer_name").getAsString() + "发起了拼单"));
        for (JsonElement e : server.list("shop_circles")) {
            // A circle's name appears exactly when its is_hot is "1": hot circles must show and
            // the others must not.
            assertEquals("1".equals(e.getAsJsonObject().get("is_hot").getAsString()), texts.contains(e.getAsJsonObject().get("circle_name").getAsString()));
        }

        ((RecyclerView) home.findViewById(R.id.mainRecyclerView)).getChildAt(0).findViewById(R.id.mainRelativeLayout).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(firstLiked, goods.getStringExtra("id"));

        home.findViewById(R.id.ownTextView).performClick();
        // The channel screen is built from the intent MainActivity started, so it receives what
        // the tile put into it.
        JiajuActivity jiaju = Robolectric.buildActivity(JiajuActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView tile = jiaju.findViewById(R.id.icon1TextView);
        idleUntil(() -> tile.getText().length() > 0);
        // The first tile's label is matched back to a furniture class by name, giving the room
        // whose gc_id the click must pass on.
        JsonObject room = server.find("furniture_classes", "gc_name", tile.getText().toString());
        jiaju.findViewById(R.id.icon1LinearLayout).performClick();
        Intent bigIntent = shadowOf(jiaju).getNextStartedActivity();
        assertEquals(room.get("gc_id").getAsString(), bigIntent.getStringExtra("id"));
        JiajuBigActivity big = Robolectric.buildActivity(JiajuBigActivity.class, bigIntent).setup().get();
        // The first class under the room, its goods of store 1 sorted into the room's price bands.
        JsonObject first = null;
        for (JsonElement e : server.list("furniture_classes")) {
            // Keeps only the first class whose gc_parent_id equals the room's gc_id; later
            // children are ignored.
            if (first == null && e.getAsJsonObject().get("gc_parent_id").equals(room.get("gc_id"))) first = e.getAsJsonObject();
        }
        List<String> names = new ArrayList<>();
        for (JsonElement e : server.list("goods")) {
            if (first.get("gc_id").equals(e.getAsJsonObject().get("gc_id"))) names.add(e.getAsJsonObject().get("goods_name").getAsString());
        }
        // Guards against an empty seed, which would make containsAll trivially true.
        assertTrue(!names.isEmpty());
        idleUntil(() -> {
            layout(big);
            // Layout is repeated inside the poll because the goods arrive asynchronously and rows
            // are only created on layout.
            return texts(big.getWindow().getDecorView()).containsAll(names);
        });
        JsonObject band = room.getAsJsonArray("price_list").get(0).getAsJsonObject();
        // The heading joins the class name with the first price band in full-width parentheses and
        // the form ￥from - ￥to.
        assertTrue(texts(big.getWindow().getDecorView()).contains(first.get("gc_name").getAsString() + "（￥" + band.get("from").getAsString() + " - ￥" + band.get("to").getAsString() + "）"));

        jiaju.findViewById(R.id.mineTextView).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(jiaju).getNextStartedActivity().getComponent().getClassName());
        // The channel's own mine entry finishes the channel and starts MainActivity.
        assertTrue(jiaju.isFinishing());
        // Pausing and resuming the existing MainActivity stands for returning to it, and it must
        // then be on page 4, the page the mine tab selects.
        controller.pause().resume();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.mainViewPager)).getCurrentItem());
    }

    @Test
    public void typeTilesFilterTheCategoryTabAndThePopMenuDoesWhatItNames() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(activity);
        ViewPager pager = activity.findViewById(R.id.mainViewPager);
        int[] tiles = {R.id.miaoshaTextView, R.id.pindanTextView, R.id.qianggouTextView, R.id.yufuTextView};
        int[] chips = {R.id.screenConditionTypeGroupbuyTextView, R.id.screenConditionTypePintuanTextView, R.id.screenConditionTypeXianshiTextView, R.id.screenConditionTypeYufuTextView};
        int white = BaseApplication.get().getColors(R.color.white);
        // Each tile is clicked from page 0, so the switch to page 1 is caused by that tile alone.
        for (int i = 0; i < tiles.length; i++) {
            pager.setCurrentItem(0, false);
            home.findViewById(tiles[i]).performClick();
            assertEquals(1, pager.getCurrentItem());
            for (int j = 0; j < chips.length; j++) {
                // Only chip i, the one paired with tile i, may be drawn in white; the other three
                // must not.
                assertEquals("tile " + i + " chip " + j, i == j, ((TextView) activity.findViewById(chips[j])).getCurrentTextColor() == white);
            }
        }

        int[] entries = {R.id.popCartTextView, R.id.popMineTextView, R.id.popHomeTextView};
        // The pager page each pop menu entry must reach, paired by index with entries.
        int[] pages = {3, 4, 0};
        View pop = home.findViewById(R.id.popLinearLayout);
        for (int i = 0; i < entries.length; i++) {
            // The menu button shows the pop panel again on each round, since every entry hides it.
            home.findViewById(R.id.menuImageView).performClick();
            assertEquals(View.VISIBLE, pop.getVisibility());
            home.findViewById(entries[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(View.GONE, pop.getVisibility());
        }
        home.findViewById(R.id.popClassTextView).performClick();
        ShadowActivity.IntentForResult cate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CateActivity.class.getName(), cate.intent.getComponent().getClassName());
        // The class picker is started for a result with request code 2000.
        assertEquals(2000, cate.requestCode);
        home.findViewById(R.id.popMessageTextView).performClick();
        // With nobody logged in, the message entry leads to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsItsToastAndIsRetried() {
        // Only the liked-goods call fails, and its Fail message is expected as the toast.
        server.on("index", "guess_your_like_not", r -> {
            throw new Fail("服务器忙");
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView liked = activity.findViewById(R.id.mainRecyclerView);
        assertEquals(0, liked.getAdapter().getItemCount());
        // Registering the HomeOps handlers again lets the next attempt succeed, and the
        // three-second idle gives the scheduled retry time to run.
        HomeOps.register(server);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> liked.getAdapter().getItemCount() > 0);
    }

    @Test
    public void autoScrollingRunsOneChainPerListAndEndsWithThePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View home = home(controller.get());
        // The fragment itself is needed so that scrollShopCircle can be called directly.
        HomeFragment fragment = (HomeFragment) controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        int[] ids = {R.id.shopCircleRecyclerView, R.id.reSalseRecyclerView};
        int[] scrolls = new int[2];
        for (int i = 0; i < ids.length; i++) {
            int list = i;
            ((RecyclerView) home.findViewById(ids[i])).setLayoutManager(new LinearLayoutManager(controller.get(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
                    scrolls[list]++;
                }
            });
        }
        // Starting the circle scroll a second time must not add a second chain, so after 3.5
        // seconds exactly one step is counted for that list.
        fragment.scrollShopCircle(0);   // as a second load of the circles does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, scrolls[0]);

        controller.pause().stop().destroy();
        // The counters are reset after destroy, so any step counted during the following
        // advance(10) comes from a chain that outlived the page.
        scrolls[0] = scrolls[1] = 0;
        advance(10);
        assertEquals(0, scrolls[0] + scrolls[1]);
    }

    @Test
    public void retriesStopWhenHomeAndItsListsAreGone() {
        // Each pair names a server module and operation; all three fail, so their screens keep
        // retrying.
        String[][] ops = {{"index", "index"}, {"goods", "get_pintuan_group_new"}, {"index", "re_salse_all"}};
        AtomicInteger[] calls = new AtomicInteger[ops.length];
        for (int i = 0; i < ops.length; i++) {
            AtomicInteger count = calls[i] = new AtomicInteger();
            server.on(ops[i][0], ops[i][1], r -> {
                count.incrementAndGet();
                throw new Fail("服务器忙");
            });
        }
        List<ActivityController<?>> screens = List.of(Robolectric.buildActivity(MainActivity.class).setup(),
                Robolectric.buildActivity(PintuanActivity.class).setup(), Robolectric.buildActivity(SalseActivity.class).setup());
        idleUntil(() -> calls[0].get() > 0 && calls[1].get() > 0 && calls[2].get() > 0);
        settle();
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // The call total is taken after destroy, and advance(10) must add nothing to it, so no
        // retry from any of the three screens survives destruction.
        int before = calls[0].get() + calls[1].get() + calls[2].get();
        advance(10);
        assertEquals(before, calls[0].get() + calls[1].get() + calls[2].get());
    }
}
