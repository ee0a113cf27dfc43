/*
 * Drives the category tab of a set-up MainActivity from three entry points and checks each against
 * the fake server's goods. The one test waits for the unfiltered goods list. It then narrows that
 * list with the home tile and with the area picker, and finally hands a class pick on to the goods
 * list screen. assertShows rebuilds the expected names from the server seed with the same
 * predicate the tab should apply, so both sides of each comparison come from one source.
 */
package com.dravevo.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.goods.ListActivity;
import com.dravevo.app.activity.goods.ListActivityTest;
import com.dravevo.app.view.MyRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.function.Predicate;

public class CateFragmentTest extends AppTest {

    @Test
    public void homeTypeTilesAreaAndClassPickerReachTheCateTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, HomeFragment.class).getView();
        View cate = fragment(main, CateFragment.class).getView();
        RecyclerView goods = ((MyRecyclerView) cate.findViewById(R.id.mainRecyclerView)).getRecyclerView();
        // The full list must be loaded before any filter is applied; otherwise the later count
        // checks could match a list that is still filling.
        idleUntil(() -> goods.getAdapter().getItemCount() == server.list("goods").size());

        // 拼单 on the home tab opens this tab listing the group-buy goods only.
        home.findViewById(R.id.pindanTextView).performClick();
        // Index 1 of the main pager is the category tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mainViewPager)).getCurrentItem());
        assertShows(main, goods, g -> g.get("is_pintuan").getAsString().equals("1"));

        // The area picker is started on the host, whose result reaches the tab's filter.
        cate.findViewById(R.id.screenConditionLocationAllTextView).performClick();
        // The activity, not the fragment, launches the picker for a result, so the result has to
        // be delivered through the host's shadow.
        ShadowActivity.IntentForResult area = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(area.intent, Activity.RESULT_OK, new Intent().putExtra("area_id", "4").putExtra("area_name", "深圳市"));
        assertEquals("深圳市", ((TextView) cate.findViewById(R.id.screenConditionLocationAllTextView)).getText().toString());
        // Choosing an area only updates the label; the goods list is filtered again once the
        // confirm view is clicked.
        cate.findViewById(R.id.screenConfirmTextView).performClick();
        assertShows(main, goods, g -> g.get("is_pintuan").getAsString().equals("1") && g.get("area_id").getAsString().equals("9"));

        // The class picker's choice opens the goods list of that class.
        cate.findViewById(R.id.popClassTextView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // An empty bid is passed along with gcid 31, and the host then starts the list screen
        // directly rather than for a result.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("gcid", "31").putExtra("bid", ""));
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("31", list.getStringExtra("gcid"));
    }

    /**
     * Waits until the adapter holds as many rows as there are server goods matching test, lays the
     * activity out so rows are bound, then compares names in order, since a matching count alone
     * could still show other goods.
     */
    private void assertShows(MainActivity main, RecyclerView goods, Predicate<JsonObject> test) {
        List<String> expected = ListActivityTest.goodsNames(server, test);
        idleUntil(() -> goods.getAdapter().getItemCount() == expected.size());
        layout(main);
        assertEquals(expected, ListActivityTest.names(goods));
    }

    /**
     * Returns the first attached fragment of the given type; if none is found it throws an
     * AssertionError carrying the class, so a missing tab fails the test at once.
     */
    private static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type);
    }
}
