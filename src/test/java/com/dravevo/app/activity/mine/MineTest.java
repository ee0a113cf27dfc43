/*
 * Checks the "me" tab of MainActivity and the screens it opens: favorites, footprints, vouchers,
 * red packets, settings and invite. Each test compares screen content with the test server's rows
 * for the seed member "test", whose member id is "1". Helpers find the tab's fragment view, take
 * started intents and check their target classes, pick the ViewPager page that is showing, and
 * wait for lists to reach an expected size before searching their rows by text.
 */
package com.dravevo.app.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.BrowserActivity;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.goods.GoodsActivity;
import com.dravevo.app.activity.goods.ListActivity;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.activity.main.MineFragment;
import com.dravevo.app.activity.store.StoreActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.view.MyRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MineTest extends AppTest {

    /**
     * This is set by mine() and is the screen whose started intents go() reads.
     */
    private MainActivity main;

    /** The "me" tab of a new start, once its member (and, logged in, the assets) have loaded. */
    private View mine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mineTextView).performClick();
        // A logged-out member has no assets to wait for.
        if (BaseApplication.get().isLogin()) idleUntil(() -> BaseApplication.get().getMemberAssetBean() != null);
        // The tab's view comes from the MineFragment in the fragment manager; without one, the
        // test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) return f.getView();
        throw new AssertionError("no me tab");
    }

    /** Clicks the view and answers the screen that it started (of the class expected). */
    private Intent go(Activity from, View view, Class<? extends Activity> expected) {
        view.performClick();
        // The intent is consumed so that the next click is checked on its own; its class name must
        // be the expected one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T open(Activity from, View view, Class<T> expected) {
        return Robolectric.buildActivity(expected, go(from, view, expected)).setup().get();
    }

    private static String text(JsonElement row, String field) {
        return row.getAsJsonObject().get(field).getAsString();
    }

    /** The list of tab i of the screen, once it shows n rows. */
    private RecyclerView page(Activity activity, int i, int n) {
        ViewPager pager = activity.findViewById(R.id.mainViewPager);
        // The pager switches without smooth scrolling so that it lands on the page at once.
        pager.setCurrentItem(i, false);
        layout(activity);
        for (int c = 0; c < pager.getChildCount(); c++) {
            // ViewPager children are not in page order, so the page shown is the child whose left
            // edge equals scrollX. For example, with 1080-pixel pages, tab 1 gives scrollX 1080
            // and matches the child laid out at left 1080.
            if (pager.getChildAt(c).getLeft() == pager.getScrollX()) return list(activity, pager.getChildAt(c), n);
        }
        throw new AssertionError("no page " + i);
    }

    private RecyclerView list(Activity activity, View view, int n) {
        // The argument may be the MyRecyclerView itself or a page that holds one under
        // mainRecyclerView.
        RecyclerView list = (view instanceof MyRecyclerView ? (MyRecyclerView) view : (MyRecyclerView) view.findViewById(R.id.mainRecyclerView)).getRecyclerView();
        // The wait is for the adapter count, and the layout after it turns rows into children for
        // row() and getChildAt.
        idleUntil(() -> list.getAdapter().getItemCount() == n);
        layout(activity);
        return list;
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches text that contains the given string, ignoring case. The
            // first laid-out row with a match wins, and rows off screen are never searched.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** The rows of the kind owned by the seed member "test" (id 1), with the field's value if given. */
    private List<JsonElement> mineOf(String kind, String owner, String field, String value) {
        List<JsonElement> rows = new ArrayList<>();
        // Only rows whose owner column is "1" are kept; a null field skips the value filter.
        for (JsonElement e : server.list(kind)) if (text(e, owner).equals("1") && (field == null || text(e, field).equals(value))) rows.add(e);
        return rows;
    }

    @Test
    public void meTabShowsTheMemberAndOpensTheFavouritedGoods() {
        login("test");
        View mine = mine();
        assertEquals("test", ((TextView) mine.findViewById(R.id.nicknameTextView)).getText().toString());
        List<JsonElement> favorites = mineOf("favorites", "member_id", null, null);
        assertEquals("商品：" + favorites.size(), ((TextView) mine.findViewById(R.id.goodsTextView)).getText().toString());
        // The tab loads the member twice (at start and on resume); the later load sets the state again.
        idleUntil(() -> BaseApplication.get().getMemberBean().isMobielState());
        // The asset voucher count equals the number of "test" vouchers in state "1".
        assertEquals(String.valueOf(mineOf("vouchers", "voucher_owner_id", "voucher_state", "1").size()), BaseApplication.get().getMemberAssetBean().getVoucher());

        FavoritesActivity activity = open(main, mine.findViewById(R.id.goodsTextView), FavoritesActivity.class);
        // Favorited goods are on tab 1 of the favorites screen.
        RecyclerView list = page(activity, 1, favorites.size());
        JsonObject goods = server.find("goods", "goods_id", text(favorites.get(0), "goods_id"));
        View row = row(list, text(goods, "goods_name"));
        assertEquals("￥" + text(goods, "goods_price"), ((TextView) row.findViewById(R.id.moneyTextView)).getText().toString());
        // Clicking a row starts GoodsActivity with the goods id as the "id" extra.
        assertEquals(text(goods, "goods_id"), go(activity, row, GoodsActivity.class).getStringExtra("id"));
        row.findViewById(R.id.deleteTextView).performClick();
        // Delete removes one row from the list and one favorite from the server.
        idleUntil(() -> list.getAdapter().getItemCount() == favorites.size() - 1);
        assertEquals(favorites.size() - 1, mineOf("favorites", "member_id", null, null).size());
    }

    @Test
    public void entriesOpenTheLoginWhenLoggedOut() {
        View mine = mine();
        // Each click's intent is consumed separately, so every one of the three entries must
        // itself start LoginActivity.
        for (int id : new int[]{R.id.goodsTextView, R.id.voucherTextView, R.id.voucherMoneyTextView}) {
            go(main, mine.findViewById(id), LoginActivity.class);
        }
    }

    @Test
    public void viewedGoodsAreFootprintsNewestFirstThatOpenAndClearAll() {
        login("test");
        View mine = mine();
        BaseApplication.get().startGoods(main, "3");
        // Building the goods screen records a browse row; the wait is until the last row is goods
        // "3".
        Robolectric.buildActivity(GoodsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idleUntil(() -> text(server.list("browse").get(server.list("browse").size() - 1), "goods_id").equals("3"));
        FootprintActivity activity = open(main, mine.findViewById(R.id.footerTextView), FootprintActivity.class);
        RecyclerView list = list(activity, activity.findViewById(R.id.mainRecyclerView), mineOf("browse", "member_id", null, null).size());
        // The first row is goods "3", which was viewed last, so the list is newest first.
        assertEquals("3", go(activity, list.getChildAt(0), GoodsActivity.class).getStringExtra("id"));
        activity.findViewById(R.id.clearTextView).performClick();
        // Clearing empties both the list and the member's browse rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, mineOf("browse", "member_id", null, null).size());
    }

    @Test
    public void vouchersAndRedPacketsAreListedByStateAndOpenWhatTheyName() {
        login("test");
        View mine = mine();
        VoucherActivity vouchers = open(main, mine.findViewById(R.id.voucherTextView), VoucherActivity.class);
        RedPacketActivity packets = open(main, mine.findViewById(R.id.voucherMoneyTextView), RedPacketActivity.class);
        // Tab 0 lists state "1" and tab 1 lists state "2", on both the voucher and red-packet
        // screens.
        for (int tab = 0; tab < 2; tab++) {
            List<JsonElement> rows = mineOf("vouchers", "voucher_owner_id", "voucher_state", String.valueOf(tab + 1));
            RecyclerView list = page(vouchers, tab, rows.size());
            for (JsonElement v : rows) {
                // Each voucher row, found by its store name, opens StoreActivity with that
                // store_id.
                assertEquals(text(v, "store_id"), go(vouchers, row(list, text(v, "store_name")), StoreActivity.class).getStringExtra("id"));
            }
            rows = mineOf("redpackets", "rpacket_owner_id", "rpacket_state", String.valueOf(tab + 1));
            list = page(packets, tab, rows.size());
            // Each red-packet row, found by its rpacket_gc text, opens ListActivity.
            for (JsonElement p : rows) go(packets, row(list, text(p, "rpacket_gc")), ListActivity.class);
        }
    }

    @Test
    public void settingsOpenTheAgreementsAndTheInviteShowsTheMemberId() {
        login("test");
        View mine = mine();
        SettingActivity setting = open(main, mine.findViewById(R.id.settingImageView), SettingActivity.class);
        for (int id : new int[]{R.id.contractRelativeLayout, R.id.privacyRelativeLayout}) {
            Intent intent = go(setting, setting.findViewById(id), BrowserActivity.class);
            BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
            // The WebView loads exactly the url passed in the intent.
            assertEquals(intent.getStringExtra("url"), shadowOf((WebView) browser.findViewById(R.id.mainWebView)).getLastLoadedUrl());
        }
        // With a member logged in, startCheckLogin starts the invite screen itself.
        BaseApplication.get().startCheckLogin(main, InviteActivity.class);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(server.find("members", "member_name", "test").get("member_id").getAsString(), ((TextView) invite.findViewById(R.id.codeTextView)).getText().toString());
    }
}
