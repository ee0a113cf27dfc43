/*
 * Robolectric test of paging on the group-buy screen. It first adds 25 copies of a group-buy goods
 * to the in-memory server, then opens the screen and expects a first page of 20 rows. Each of two
 * scrolls to the end must show the list footer. After three seconds of clock time and the footer
 * hiding, the row count must equal every group-buy goods. The second scroll therefore must add
 * nothing.
 */
package com.dravevo.app.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.view.MyRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class PintuanActivityTest extends AppTest {

    @Test
    public void loadMoreAddsTheNextPageAndStopsAtTheLast() {
        // Copies get ids "800" to "8024" and keep is_pintuan "1", so the group-buy goods surely
        // fill more than one 20-row page.
        for (int i = 0; i < 25; i++) {
            JsonObject goods = server.find("goods", "is_pintuan", "1").deepCopy();
            goods.addProperty("goods_id", "80" + i);
            server.list("goods").add(goods);
        }
        int all = 0;
        // The expected total counts seeded and copied goods alike; getAsString assumes every goods
        // record carries is_pintuan.
        for (JsonElement e : server.list("goods")) all += "1".equals(e.getAsJsonObject().get("is_pintuan").getAsString()) ? 1 : 0;
        PintuanActivity activity = Robolectric.buildActivity(PintuanActivity.class).setup().get();
        MyRecyclerView list = activity.findViewById(R.id.mainRecyclerView);
        idleUntil(() -> list.getRecyclerView().getAdapter().getItemCount() > 0);
        assertEquals(20, list.getRecyclerView().getAdapter().getItemCount());
        // Both passes expect the same total: the first load brings in the remaining rows, and a
        // load past the last page must leave the count unchanged.
        for (int expected : new int[]{all, all}) {
            scrollToEnd(activity, list.getRecyclerView());
            // Child 1 of MyRecyclerView is the load-more footer that the comment below refers to.
            assertEquals(View.VISIBLE, list.getChildAt(1).getVisibility());
            // Moves the main looper's clock three seconds so delayed posts of the load-more can
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The footer shown for the load-more hides when its answer has arrived.
            idleUntil(() -> list.getChildAt(1).getVisibility() == View.GONE);
            assertEquals(expected, list.getRecyclerView().getAdapter().getItemCount());
        }
    }
}
