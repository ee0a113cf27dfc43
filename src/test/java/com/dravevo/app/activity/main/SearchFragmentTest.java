/*
 * Covers tab 2 of MainActivity: the decoration cases and guides it lists from the server, its
 * budget calculator, opening a case, and the booking panel that both the tab and the case screen
 * carry. tab2 and book are shared with other tests. loaded waits for the case list and lays it out
 * before any row is touched.
 */
package com.dravevo.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.decorate.DetailedActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentTest extends AppTest {

    /** Tab 2 of the app, once it has loaded its cases. */
    public static View tab2(MainActivity main) {
        // The tab click comes first so that the search fragment is among the attached fragments;
        // null is returned if it is not found.
        main.findViewById(R.id.searchTextView).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) return f.getView();
        }
        return null;
    }

    private View loaded(MainActivity main) {
        View tab = tab2(main);
        RecyclerView cases = tab.findViewById(R.id.decorateRecyclerView);
        idleUntil(() -> cases.getAdapter().getItemCount() > 0);
        layout(main);
        return tab;
    }

    /** Fills the booking panel of a screen (tab 2 or a case) and sends it. */
    static void book(View screen, String name, String phone) {
        // vrTextView opens the booking panel, and the date is filled with a fixed text, so only
        // name and phone vary between callers.
        screen.findViewById(R.id.vrTextView).performClick();
        View panel = screen.findViewById(R.id.vrLinearLayout);
        ((TextView) panel.findViewById(R.id.nameEditText)).setText(name);
        ((TextView) panel.findViewById(R.id.phoneEditText)).setText(phone);
        ((TextView) panel.findViewById(R.id.timeTextView)).setText("2025-6-1");
        panel.findViewById(R.id.submitTextView).performClick();
    }

    @Test
    public void tab2ShowsCasesAndGuidesThenACaseIsBooked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = loaded(main);
        List<String> texts = new ArrayList<>();
        MainActivityTest.collect(tab.findViewById(R.id.decorateRecyclerView), texts);
        MainActivityTest.collect(tab.findViewById(R.id.strategyRecyclerView), texts);
        String caseName = null;
        for (JsonElement e : server.list("decorates")) {
            JsonObject c = e.getAsJsonObject();
            // Every case of type "2" must appear, and caseName ends up as the last of them in seed
            // order.
            if (c.get("type").getAsString().equals("2")) {
                assertTrue(texts.contains(c.get("name").getAsString()));
                caseName = c.get("name").getAsString();
            }
        }
        for (JsonElement e : server.list("decorates_strategies")) {
            assertTrue(texts.contains(e.getAsJsonObject().get("title").getAsString()));
        }

        tab.findViewById(R.id.calcTextView).performClick();
        ((TextView) tab.findViewById(R.id.areaEditText)).setText("100");
        tab.findViewById(R.id.allRadioButton).performClick();
        tab.findViewById(R.id.startTextView).performClick();
        float full = Float.parseFloat(server.state().getAsJsonObject("decorates_index").get("hao_full_buget").getAsString());
        // The cast binds to full alone, so the budget is truncated to an int before being
        // multiplied as a float: a budget of 123.7 for area 100 gives "≈￥12300.0".
        assertEquals("≈￥" + (int) full * 100f, ((TextView) tab.findViewById(R.id.moneyTextView)).getText().toString());

        RecyclerView cases = tab.findViewById(R.id.decorateRecyclerView);
        // The last laid-out case row is opened; its name must be caseName, and the intent's id
        // must be the did of that case on the server.
        cases.getChildAt(cases.getChildCount() - 1).findViewById(R.id.mainRelativeLayout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DetailedActivity detail = Robolectric.buildActivity(DetailedActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.nameTextView);
        idleUntil(() -> name.getText().length() > 0);
        assertEquals(caseName, name.getText().toString());
        assertEquals(caseName, server.find("decorates", "did", intent.getStringExtra("id")).get("name").getAsString());

        View screen = detail.getWindow().getDecorView();
        book(screen, "李四", "1390000000");
        // A ten-digit phone is refused with a toast, and the later count of one bespeak shows that
        // nothing was stored for it.
        idleUntil(() -> "请输入正确的手机号码！".equals(ShadowToast.getTextOfLatestToast()));
        book(screen, "李四", "13900000001");
        // The eleven-digit number is accepted, and exactly one bespeak is stored with the typed
        // name and with the phone as contact.
        idleUntil(() -> server.list("bespeaks").size() == 1);
        JsonObject bespeak = server.list("bespeaks").get(0).getAsJsonObject();
        assertEquals("李四", bespeak.get("name").getAsString());
        assertEquals("13900000001", bespeak.get("contact").getAsString());
        // The success toast is checked only once the submit view is enabled again.
        idleUntil(() -> detail.findViewById(R.id.submitTextView).isEnabled());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingTellsAnEmptyOrMalformedMobile() {
        View tab = loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
        book(tab, "张三", "");
        // An empty phone is rejected without waiting, so its toast is already the latest one.
        assertEquals("请输入完整数据...", ShadowToast.getTextOfLatestToast());

        book(tab, "张三", "12345");
        TextView submit = tab.findViewById(R.id.submitTextView);
        // The toast for the malformed number is read only after the submit view is enabled again.
        idleUntil(submit::isEnabled);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.list("bespeaks").size());
        // A refused booking keeps what was typed, for the next try.
        assertEquals("张三", ((TextView) tab.findViewById(R.id.nameEditText)).getText().toString());
    }

    @Test
    public void anEmptyOrMissingBudgetCountsAsZero() {
        // The seeded decorates_index is changed before MainActivity is built, so the tab loads the
        // edited budgets.
        JsonObject index = server.state().getAsJsonObject("decorates_index");
        index.addProperty("hao_half_buget", "");
        index.add("hao_full_buget", JsonNull.INSTANCE);
        View tab = loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
        tab.findViewById(R.id.calcTextView).performClick();
        ((TextView) tab.findViewById(R.id.areaEditText)).setText("100");
        tab.findViewById(R.id.allRadioButton).performClick();
        tab.findViewById(R.id.startTextView).performClick();
        // With the half budget an empty string and the full budget JSON null, an area of 100 still
        // yields ≈￥0.0 rather than an error.
        assertEquals("≈￥0.0", ((TextView) tab.findViewById(R.id.moneyTextView)).getText().toString());
    }
}
