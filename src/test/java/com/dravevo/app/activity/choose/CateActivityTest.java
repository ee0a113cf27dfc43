/*
 * Checks the goods-class picker both as opened from the goods list and on its own. The first test
 * starts the picker from ListActivity for a result, compares its rows with the class tree held by
 * the server, and picks a child class. It then hands the result back to the list by hand and
 * expects the list to show only that class's goods. The second test makes every child-class
 * request fail and then empties the class table, checking what the picker shows in each case. The
 * tree helper builds the expected row order from the server data.
 */
package com.dravevo.app.activity.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.goods.ListActivity;
import com.dravevo.app.activity.goods.ListActivityTest;
import com.dravevo.app.view.MyRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.Fail;

public class CateActivityTest extends AppTest {

    @Test
    public void pickerShowsTheClassTreeAndItsChoiceListsThatClass() {
        // An empty keyword loads unfiltered goods; waiting for items means the class filter later
        // replaces a loaded list rather than racing the first load.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("keyword", "")).setup().get();
        RecyclerView goods = ((MyRecyclerView) list.findViewById(R.id.mainRecyclerView)).getRecyclerView();
        idleUntil(() -> goods.getAdapter().getItemCount() > 0);
        list.findViewById(R.id.popClassTextView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(2000, pick.requestCode);
        CateActivity cate = Robolectric.buildActivity(CateActivity.class, pick.intent).setup().get();
        RecyclerView rows = ((MyRecyclerView) cate.findViewById(R.id.mainRecyclerView)).getRecyclerView();
        // The expected tree lists each top class followed by its children, each child prefixed
        // with one space. The loop below builds the same shape from each row's name and its grid
        // cells, so equality checks both order and nesting.
        List<String> tree = tree("0", "");
        idleUntil(() -> {
            layout(cate);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < rows.getChildCount(); i++) {
                shown.add(text(rows.getChildAt(i).findViewById(R.id.nameTextView)));
                RecyclerView grid = rows.getChildAt(i).findViewById(R.id.mainRecyclerView);
                for (int j = 0; j < grid.getChildCount(); j++) shown.add(" " + text(grid.getChildAt(j)));
            }
            return shown.equals(tree);
        });

        // A child class comes back as "gcid", and the list shows the goods of that class.
        View childView = ((RecyclerView) rows.getChildAt(1).findViewById(R.id.mainRecyclerView)).getChildAt(0);
        String child = server.find("goods_classes", "gc_name", text(childView)).get("gc_id").getAsString();
        childView.performClick();
        assertTrue(cate.isFinishing());
        Intent result = shadowOf(cate).getResultIntent();
        assertEquals(child, result.getStringExtra("gcid"));
        // The list and picker are built separately, so the picker's result is delivered to the
        // list by hand, with the picker's intent and its own result code.
        shadowOf(list).receiveResult(pick.intent, shadowOf(cate).getResultCode(), result);
        // The expected names come from the server's goods filtered to the picked class id, so the
        // comparison follows the seeded data.
        List<String> expected = ListActivityTest.goodsNames(server, g -> g.get("gc_id").getAsString().equals(child));
        idleUntil(() -> goods.getAdapter().getItemCount() == expected.size());
        layout(list);
        assertEquals(expected, ListActivityTest.names(goods));
    }

    /** The server's classes under parent, each followed by its children. */
    private List<String> tree(String parent, String indent) {
        List<String> tree = new ArrayList<>();
        // Only calls with an empty indent recurse, so the tree stops at two levels. Example: top
        // classes A and B, with A having children a1 and a2, give "A", " a1", " a2", "B"; any
        // grandchildren are never listed.
        for (JsonElement e : server.list("goods_classes")) {
            if (e.getAsJsonObject().get("gc_parent_id").getAsString().equals(parent)) {
                tree.add(indent + e.getAsJsonObject().get("gc_name").getAsString());
                if (indent.isEmpty()) tree.addAll(tree(e.getAsJsonObject().get("gc_id").getAsString(), " "));
            }
        }
        return tree;
    }

    /**
     * The cast assumes the view is a TextView and throws ClassCastException for anything else.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theClassesShowWhenTheirChildrenFailAndNoClassesShowTheEmptyList() {
        AtomicInteger calls = new AtomicInteger();
        // Every child-class request throws, and each one is counted, so the wait below knows how
        // many were made.
        server.on("goods_class", "get_child_all", r -> {
            calls.incrementAndGet();
            throw new Fail("服务器忙");
        });
        CateActivity cate = Robolectric.buildActivity(CateActivity.class).setup().get();
        MyRecyclerView view = cate.findViewById(R.id.mainRecyclerView);
        List<String> tops = tree("0", "");
        // Dropping the space-prefixed entries leaves only the top classes, one child request being
        // expected per top class.
        tops.removeIf(t -> t.startsWith(" "));
        idleUntil(() -> calls.get() == tops.size());
        // Idling 300 ms more lets later looper work run, so a delayed switch away from the list
        // would be seen by the visibility check.
        long end = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(View.VISIBLE, view.getRecyclerView().getVisibility());
        assertEquals(tops.size(), view.getRecyclerView().getAdapter().getItemCount());

        // Replacing the class table with an empty array makes the next picker load no classes, so
        // its empty layout shows the placeholder text.
        server.state().add("goods_classes", new JsonArray());
        MyRecyclerView empty = Robolectric.buildActivity(CateActivity.class).setup().get().findViewById(R.id.mainRecyclerView);
        idleUntil(() -> "敬请期待...".equals(text(empty.findViewById(R.id.mainLinearLayout))));
    }
}
