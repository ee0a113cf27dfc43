/*
 * Robolectric tests of the lottery flow. It runs from the mine tab of the main screen to the
 * circle list, the nine-cell draw grid, the member's winnings with the claim button, and the prize
 * detail web page. The tests change the server's lottery lists to set up draw counts, winnings and
 * failures, then check toasts, row texts and records. The follow helper builds whichever screen
 * was last started, and row finds a bound list row by its text. The runUntil helper moves the
 * clock in 100 ms steps for the draw's timers.
 */
package com.dravevo.app.activity.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.view.MyRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import shopserver.Fail;

public class LotteryTest extends AppTest {

    @Test
    public void drawsWinsClaimsAndShowsThePrize() {
        login("test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mineTextView).performClick();
        main.findViewById(R.id.lotteryTextView).performClick();
        // The lottery list screen is built from the intent the mine tab started.
        Activity lottery = follow(main);
        idleUntil(() -> row(lottery, "天河建材城") != null);
        // The seeded member has two draws left at this circle.
        assertEquals("剩余抽奖次数：2 次", text(row(lottery, "天河建材城"), R.id.numberTextView));
        row(lottery, "天河建材城").performClick();
        Activity draw = follow(lottery);
        GridView grid = draw.findViewById(R.id.lottery_gv);
        // The draw grid is ready once its adapter holds all nine cells.
        idleUntil(() -> grid.getCount() == 9);
        layout(draw);
        assertEquals("智能电饭煲", text(grid.getChildAt(0), R.id.nameTextView));
        // Clicks cell 4 with position 4 and id 4 to start a draw.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        TextView left = draw.findViewById(R.id.lottery_msg_bottom);
        // The remaining-draw label drops from 2 to 1 once the draw is counted.
        idleUntil(() -> left.getText().toString().equals("您还有 1 次抽奖机会"));
        // The result toast comes only after the draw's timers run, so the clock must move rather
        // than just idle.
        runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("恭喜您"));
        // The member's newest winning record is the one this draw created.
        JsonObject win = winning("1");
        String prize = server.find("lottery_prizes", "prize_id", win.get("prize_id").getAsString()).get("prize_name").getAsString();
        assertEquals("恭喜您，获得奖品:" + prize, ShadowToast.getTextOfLatestToast());
        assertEquals("1", win.get("circle_id").getAsString());
        // The server's draw count for member 1 falls from 2 to 1.
        assertEquals(1, server.find("lottery_draws", "member_id", "1").get("draws").getAsInt());

        draw.findViewById(R.id.mylottery_iv).performClick();
        Activity mine = follow(draw);
        idleUntil(() -> row(mine, prize) != null);
        assertEquals("领取奖品", text(row(mine, prize), R.id.awardsTextView));
        row(mine, prize).findViewById(R.id.awardsTextView).performClick();
        idleUntil(() -> "已领取".equals(text(row(mine, prize), R.id.awardsTextView)));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // win is the same object held in the server list, so it shows the server's update to
        // is_awards.
        assertEquals("1", win.get("is_awards").getAsString());

        row(mine, prize).performClick();
        Activity detail = follow(mine);
        WebView web = detail.findViewById(R.id.lottery_details);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The URL is decoded first because the prize name appears in it encoded.
        assertTrue(Uri.decode(shadowOf(web).getLastLoadedUrl()).contains(prize));
    }

    @Test
    public void noDrawsLeftIsRefusedAndNothingIsWon() {
        login("test");
        Activity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        idleUntil(() -> row(lottery, "南山卫浴广场") != null);
        // This circle has no draws left, so the click is refused on the spot and no screen starts.
        row(lottery, "南山卫浴广场").performClick();
        assertEquals("抽奖次数为0次，无法进行抽奖！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lottery).getNextStartedActivity());

        row(lottery, "天河建材城").performClick();
        Activity draw = follow(lottery);
        GridView grid = draw.findViewById(R.id.lottery_gv);
        idleUntil(() -> grid.getCount() == 9);
        layout(draw);
        // The server's count is set to 0 after the grid loaded, so the screen still believes two
        // draws remain and the server must refuse.
        server.find("lottery_draws", "member_id", "1").addProperty("draws", 0);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        idleUntil(() -> "您的抽奖次数已用完".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused draw records no winning.
        assertNull(winning("1"));
        // The label keeps the count shown before the refused draw.
        assertEquals("您还有 2 次抽奖机会", ((TextView) draw.findViewById(R.id.lottery_msg_bottom)).getText().toString());
    }

    @Test
    public void aSecondClaimIsRefusedWithTheServersMessage() {
        login("test");
        JsonObject win = new JsonObject();
        // An unclaimed winning of prize 4 at circle 2 for member 1 is added before the list opens.
        for (String[] kv : new String[][]{{"winning_id", "9"}, {"member_id", "1"}, {"circle_id", "2"}, {"prize_id", "4"}, {"winning_time", "2024-05-02 09:00"}, {"is_awards", "0"}}) {
            win.addProperty(kv[0], kv[1]);
        }
        server.list("lottery_winnings").add(win);
        Activity mine = Robolectric.buildActivity(MyLotteryActivity.class).setup().get();
        idleUntil(() -> row(mine, "智能马桶盖") != null);
        assertEquals("领取奖品", text(row(mine, "智能马桶盖"), R.id.awardsTextView));
        // The record is marked claimed on the server only after the row shows it unclaimed, so the
        // claim meets the server's refusal.
        win.addProperty("is_awards", "1");
        row(mine, "智能马桶盖").findViewById(R.id.awardsTextView).performClick();
        idleUntil(() -> "已领取".equals(text(row(mine, "智能马桶盖"), R.id.awardsTextView)));
        // The row turns to claimed and the toast carries the server's own message.
        assertEquals("该奖品已领取", ShadowToast.getTextOfLatestToast());
        row(mine, "智能马桶盖").findViewById(R.id.awardsTextView).performClick();
        // A second click on a claimed row is refused by the screen with its own message.
        assertEquals("已领取过该奖品！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrFailedListsEndTheirLoading() {
        login("test");
        ActivityController<LotteryActivity> controller = Robolectric.buildActivity(LotteryActivity.class).setup();
        idleUntil(() -> row(controller.get(), "天河建材城") != null);
        // The circle list is overridden to come back empty, and pause then resume makes the screen
        // load again.
        server.on("lottery", "get_shop_circle_list", r -> JsonParser.parseString("{\"circle_list\":[]}"));
        controller.pause().resume();
        idleUntil(() -> "敬请期待...".equals(shown(controller.get())));
        server.on("lottery", "winning_record", r -> JsonParser.parseString("{\"winning_record_list\":[]}"));
        Activity mine = Robolectric.buildActivity(MyLotteryActivity.class).setup().get();
        idleUntil(() -> "敬请期待...".equals(shown(mine)));
        // A failing winnings call shows the failure message in the list's place.
        server.on("lottery", "winning_record", r -> {
            throw new Fail("加载失败");
        });
        Activity failed = Robolectric.buildActivity(MyLotteryActivity.class).setup().get();
        idleUntil(() -> "加载失败".equals(shown(failed)));
    }

    /** The text that the list shows in place of rows (loading, empty or failed), or null. */
    private static String shown(Activity activity) {
        // Child 4 of MyRecyclerView is the text shown instead of rows.
        View text = ((MyRecyclerView) activity.findViewById(R.id.mainRecyclerView)).getChildAt(4);
        return text.getVisibility() == View.VISIBLE ? ((TextView) text).getText().toString() : null;
    }

    private Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            // The target class comes from the intent's component name, and ClassNotFoundException
            // turns into a test failure.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The bound list row that shows the text, or null. */
    private View row(Activity activity, String shown) {
        // Laying out first binds the adapter's rows so the search can reach them.
        layout(activity);
        // A row is a view whose parent is the RecyclerView and which holds a TextView with exactly
        // the given text.
        return find(activity.findViewById(R.id.mainRecyclerView), v -> v.getParent() instanceof RecyclerView && find(v, t -> t instanceof TextView && ((TextView) t).getText().toString().equals(shown)) != null);
    }

    /**
     * Searches depth first, testing a view before its children, and returns the first match, which
     * may be the view itself.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(View row, int id) {
        // A null row gives null, so callers can wait on a row that is not bound yet.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The last matching record wins, so the newest winning of the member is returned; null if
     * there is none.
     */
    private JsonObject winning(String memberId) {
        JsonObject last = null;
        for (JsonElement e : server.list("lottery_winnings")) {
            if (e.getAsJsonObject().get("member_id").getAsString().equals(memberId)) last = e.getAsJsonObject();
        }
        return last;
    }

    /** Lets the draw's timers run (the clock moves) until the condition holds, at most 20 s of it. */
    private static void runUntil(BooleanSupplier condition) {
        // At most 200 steps of 100 ms give the 20 s limit; it returns quietly if the condition
        // never holds, leaving the caller's assertions to fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
