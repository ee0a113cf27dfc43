/*
 * Tests the goods list screen's sorting, filter panel, paging and keyword search against the
 * server's goods table. `open` starts the list with an empty keyword and waits until goods and
 * class chips have loaded. Each check builds the expected names from the seed with `goodsNames`,
 * sorting them where needed, and compares them with the rows read through `shown`. `names` and
 * `goodsNames` are public static so other tests can call them.
 */
package com.dravevo.app.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.store.StoreActivity;
import com.dravevo.app.view.MyRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import shopserver.ShopServer;

public class ListActivityTest extends AppTest {

    @Test
    public void eachSortOrdersTheListAsItsNameSays() {
        ListActivity list = open();
        // Each row holds a control id, the numeric field it sorts by, and a sign. Sorting by sign
        // × value with -1 gives descending order: prices 5 and 30 give keys -5 and -30, so 30
        // comes first.
        Object[][] sorts = {{R.id.screenOrderHighTextView, "goods_price", -1}, {R.id.screenOrderLowTextView, "goods_price", 1},
                {R.id.screenOrderHotTextView, "goods_click", -1}, {R.id.screenSaleTextView, "goods_salenum", -1}};
        for (Object[] sort : sorts) {
            // The price and popularity sorts sit behind the order menu, so it is opened first; the
            // sales sort is its own control.
            if (!sort[1].equals("goods_salenum")) list.findViewById(R.id.screenOrderTextView).performClick();
            list.findViewById((int) sort[0]).performClick();
            List<String> expected = goodsNames(server, g -> true);
            // List.sort is stable, so goods with equal values keep seed order; the screen must
            // order ties the same way.
            expected.sort(Comparator.comparingDouble(name -> (int) sort[2] * number(server.find("goods", "goods_name", name), (String) sort[1])));
            assertEquals(expected, shown(list, expected.size()));
        }
    }

    @Test
    public void filtersNarrowTheListAndResetClearsThem() {
        ListActivity list = open();
        list.findViewById(R.id.screenScreenTextView).performClick();
        ((EditText) list.findViewById(R.id.screenConditionPriceFromEditText)).setText("100");
        ((EditText) list.findViewById(R.id.screenConditionPriceToEditText)).setText("500");
        // Both price bounds are inclusive: 100 to 500.
        confirm(list, g -> number(g, "goods_price") >= 100 && number(g, "goods_price") <= 500);

        // Each filter is checked alone, after a reset.
        reset(list);
        list.findViewById(R.id.screenConditionTypePintuanTextView).performClick();
        confirm(list, g -> number(g, "is_pintuan") == 1);

        reset(list);
        chip(list, R.id.screenConditionClassRecyclerView, 0);
        confirm(list, g -> g.get("gc_id").getAsString().startsWith("1"));

        reset(list);
        // The fourth brand chip and the second style chip combine as AND: brand 6 and style 2.
        chip(list, R.id.screenConditionBrandRecyclerView, 3);
        chip(list, R.id.screenConditionStyleRecyclerView, 1);
        confirm(list, g -> number(g, "brand_id") == 6 && number(g, "goods_style") == 2);

        reset(list);
        list.findViewById(R.id.screenConditionLocationAllTextView).performClick();
        ShadowActivity.IntentForResult area = shadowOf(list).getNextStartedActivityForResult();
        // The area picker's result is delivered by hand. The expected set is every goods whose
        // area_id is not 9.
        shadowOf(list).receiveResult(area.intent, Activity.RESULT_OK, new Intent().putExtra("area_id", "3").putExtra("area_name", "广州市"));
        assertEquals("广州市", ((TextView) list.findViewById(R.id.screenConditionLocationAllTextView)).getText().toString());
        confirm(list, g -> number(g, "area_id") != 9);

        reset(list);
        // Reset restores the "不限" label and the full list.
        assertEquals("不限", ((TextView) list.findViewById(R.id.screenConditionLocationAllTextView)).getText().toString());
        confirm(list, g -> true);
    }

    @Test
    public void pagesOnScrollUntilThePagesEndAndShowsAMatchedStore() {
        // Adds 22 copies of the first goods, so the table no longer fits one page of 20. Both
        // passes of the loop expect the whole table, so the second page completes it, and a third
        // scroll must add nothing.
        for (int i = 0; i < 22; i++) {
            JsonObject g = server.list("goods").get(0).getAsJsonObject().deepCopy();
            g.addProperty("goods_id", String.valueOf(100 + i));
            g.addProperty("goods_name", "商品" + i);
            server.list("goods").add(g);
        }
        ListActivity list = open();
        MyRecyclerView view = list.findViewById(R.id.mainRecyclerView);
        RecyclerView goods = goods(list);
        assertEquals(20, goods.getAdapter().getItemCount());
        for (int page = 2; page <= 3; page++) {
            scrollToEnd(list, goods);
            // Moves the main looper clock on by two seconds so that any delayed load work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            idleUntil(() -> view.getChildAt(1).getVisibility() == View.GONE);   // the load-more footer
            assertEquals(server.list("goods").size(), goods.getAdapter().getItemCount());
        }

        // "建材" is expected to match store 2, whose card opens StoreActivity with id "2". "台灯" then
        // hides the card and shows exactly one matching goods.
        search(list, "建材");
        View card = list.findViewById(R.id.storeCardView);
        idleUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("建材城旗舰店", ((TextView) list.findViewById(R.id.storeTextView)).getText().toString());
        card.performClick();
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2", store.getStringExtra("id"));
        search(list, "台灯");
        idleUntil(() -> card.getVisibility() == View.GONE);
        assertEquals(goodsNames(server, g -> g.get("goods_name").getAsString().contains("台灯")), shown(list, 1));
    }

    private ListActivity open() {
        // An empty keyword lists every goods. A class grid adapter shows the filter options have
        // loaded.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("keyword", "")).setup().get();
        RecyclerView classes = list.findViewById(R.id.screenConditionClassRecyclerView);
        idleUntil(() -> goods(list).getAdapter().getItemCount() > 0 && classes.getAdapter() != null);
        return list;
    }

    private static RecyclerView goods(Activity list) {
        return ((MyRecyclerView) list.findViewById(R.id.mainRecyclerView)).getRecyclerView();
    }

    private List<String> shown(ListActivity list, int count) {
        // Waiting for the exact count stops a stale list of another size from being compared.
        idleUntil(() -> goods(list).getAdapter().getItemCount() == count);
        layout(list);
        return names(goods(list));
    }

    /** The goods names that a laid out list shows, in their order. */
    public static List<String> names(RecyclerView goods) {
        // Rows are placed by adapter position rather than child order. This needs the attached
        // rows to be exactly positions 0 to n-1.
        String[] names = new String[goods.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            View row = goods.getChildAt(i);
            names[goods.getChildAdapterPosition(row)] = ((TextView) row.findViewById(R.id.nameTextView)).getText().toString();
        }
        return Arrays.asList(names);
    }

    /** The names of the server's goods that pass the test, in seed order. */
    public static List<String> goodsNames(ShopServer server, Predicate<JsonObject> test) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : server.list("goods")) {
            if (test.test(e.getAsJsonObject())) names.add(e.getAsJsonObject().get("goods_name").getAsString());
        }
        return names;
    }

    private void confirm(ListActivity list, Predicate<JsonObject> test) {
        list.findViewById(R.id.screenConfirmTextView).performClick();
        List<String> expected = goodsNames(server, test);
        assertEquals(expected, shown(list, expected.size()));
    }

    /**
     * The class grid gets a new adapter when the reset completes, and that change is used as the
     * signal. The filter control is then tapped again so the panel is open for the next step.
     */
    private void reset(ListActivity list) {
        RecyclerView classes = list.findViewById(R.id.screenConditionClassRecyclerView);
        RecyclerView.Adapter<?> before = classes.getAdapter();
        list.findViewById(R.id.screenResetTextView).performClick();
        idleUntil(() -> classes.getAdapter() != before);
        list.findViewById(R.id.screenScreenTextView).performClick();
    }

    private void chip(ListActivity list, int grid, int index) {
        // Layout first so the grid's child chips exist before one is tapped.
        layout(list);
        ((RecyclerView) list.findViewById(grid)).getChildAt(index).performClick();
    }

    private static void search(ListActivity list, String keyword) {
        EditText box = list.findViewById(R.id.searchEditText);
        box.setText(keyword);
        // Sends the search editor action, as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Fields are stored as JSON strings and parsed as doubles.
     */
    private static double number(JsonObject g, String field) {
        return Double.parseDouble(g.get(field).getAsString());
    }
}
