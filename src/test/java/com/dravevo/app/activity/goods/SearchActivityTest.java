/*
 * Robolectric tests of the search screen. A keyword entered and confirmed with the toolbar image
 * closes search and starts the goods list with that keyword. The list must show the server goods
 * whose names contain the keyword, and its first row must open the goods detail with that goods'
 * id. The keyword then heads the search history, and a hot key starts a new search with its own
 * text. A second test makes the hot-key and filter calls fail and checks that each was called
 * once, so nothing retries after both screens are destroyed.
 */
package com.dravevo.app.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.view.MyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.Fail;

public class SearchActivityTest extends AppTest {

    @Test
    public void keywordListsItsGoodsLandsInHistoryAndOpensAGoods() {
        login("test");
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.searchEditText)).setText("瓷砖");
        search.findViewById(R.id.toolbarImageView).performClick();
        assertTrue(search.isFinishing());
        // The list screen is built from the very intent that search started, so its keyword extra
        // is the one typed.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView goods = ((MyRecyclerView) list.findViewById(R.id.mainRecyclerView)).getRecyclerView();
        // Expected names come from the server data, limited to goods whose name contains the
        // keyword.
        List<String> expected = ListActivityTest.goodsNames(server, g -> g.get("goods_name").getAsString().contains("瓷砖"));
        idleUntil(() -> goods.getAdapter().getItemCount() == expected.size());
        // Lays the screen out so the adapter's rows exist as children before they are read or
        // clicked.
        layout(list);
        assertEquals(expected, ListActivityTest.names(goods));
        goods.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail's "id" extra must be the goods_id of the goods named by the first expected
        // row.
        assertEquals(server.find("goods", "goods_name", expected.get(0)).get("goods_id").getAsString(), detail.getStringExtra("id"));

        // The search is the member's newest history entry; a hot key searches too.
        SearchActivity again = open();
        RecyclerView history = again.findViewById(R.id.historyRecyclerView);
        idleUntil(() -> history.getAdapter().getItemCount() > 0);
        layout(again);
        // History child 0 is the newest entry, so it must hold the keyword searched just before.
        assertEquals("瓷砖", ((TextView) history.getChildAt(0)).getText().toString());
        RecyclerView keys = again.findViewById(R.id.keyRecyclerView);
        // Child 1 is the second hot key; the started intent must carry that key's text as
        // "keyword".
        keys.getChildAt(1).performClick();
        assertEquals(((TextView) keys.getChildAt(1)).getText().toString(), shadowOf(again).getNextStartedActivity().getStringExtra("keyword"));
    }

    @Test
    public void failedLoadsAreRetriedOnlyWhileTheSearchAndListScreensAreOpen() {
        // The counters record how many times each failing endpoint was reached.
        AtomicInteger keys = new AtomicInteger(), filters = new AtomicInteger();
        server.on("index", "search_key_list", r -> {
            keys.incrementAndGet();
            throw new Fail("服务器忙");
        });
        server.on("goods", "goods_filter", r -> {
            filters.incrementAndGet();
            throw new Fail("服务器忙");
        });
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        // The list screen is opened with an empty keyword so that it still issues its filter
        // request.
        ActivityController<ListActivity> list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("keyword", "")).setup();
        // Waits until the failure toast has shown and the filter call has run once before the
        // screens are torn down.
        idleUntil(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()) && filters.get() == 1);
        search.pause().stop().destroy();
        list.pause().stop().destroy();
        // Moves the clock on by 10; a retry still scheduled by a destroyed screen would raise a
        // counter.
        advance(10);
        assertEquals(1, keys.get());
        assertEquals(1, filters.get());
    }

    private SearchActivity open() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView keys = search.findViewById(R.id.keyRecyclerView);
        // A search screen counts as ready once its hot-key list holds as many rows as the server's
        // search_keys.
        idleUntil(() -> keys.getAdapter().getItemCount() == server.list("search_keys").size());
        return search;
    }
}
