package com.dravevo.app.activity.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.activity.main.MineFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Reads the order and refund lists as shown, and the seed member's orders on the server.
 */
public abstract class OrderTest extends AppTest {

    /**
     * Set by mine(). Screens opened from the me page are started from it.
     */
    protected MainActivity main;

    /** The "me" tab of MainActivity (kept as main), with the seed member logged in. */
    protected View mine() {
        login("test");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mineTextView).performClick();
        // The me page is a fragment, so its view is taken from the fragment manager once the tab
        // has been clicked.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) return fragment.getView();
        }
        throw new AssertionError("no me tab");
    }

    /** The screen that the activity started last, set up. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The cast to T is unchecked, so a wrong expected type only fails at the caller's
            // assignment.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The list rows (holding a view of that id) on the page that the pager shows. */
    protected List<View> rows(Activity activity, int id) {
        // Lay out first so child positions and the pager's scroll offset are current.
        layout(activity);
        ViewPager pager = activity.findViewById(R.id.mainViewPager);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children too; only the one whose left edge
            // equals the scroll offset is on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) find(pager.getChildAt(i), id, rows);
        }
        return rows;
    }

    private static void find(View view, int id, List<View> rows) {
        // A row is a mainLinearLayout holding the id. One that also holds payTextView is the pay
        // bar beside cards and is skipped. A match stops descent, so nested rows are not counted
        // twice.
        if (view.getId() == R.id.mainLinearLayout && view.findViewById(id) != null && view.findViewById(R.id.payTextView) == null) rows.add(view);
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, rows);
    }

    /** The order cards, one per store order. */
    protected List<View> cards(Activity activity) {
        return rows(activity, R.id.operaTextView);
    }

    protected void tab(Activity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.mainViewPager)).setCurrentItem(tab, false);
    }

    /** The shown texts of a view and its children, each followed by "|". */
    public static String text(View view) {
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(text(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** The card of the order (by its amount) showing that state, or null. */
    protected View card(Activity activity, JsonObject order, String state) {
        for (View card : cards(activity)) {
            // The state must sit between separators, so "|待收货|" does not match a card labelled
            // 待收货（退货/款中）. The amount identifies the order, so amounts must differ among shown
            // cards.
            if (text(card).contains("￥" + order.get("order_amount").getAsString() + "（") && text(card).contains("|" + state + "|")) return card;
        }
        return null;
    }

    /** The action button of that card. */
    protected TextView opera(Activity activity, JsonObject order, String state) {
        // Throws NullPointerException when no such card is shown.
        return card(activity, order, state).findViewById(R.id.operaTextView);
    }

    /** The seed member's orders that match, not deleted. */
    protected List<JsonObject> orders(Predicate<JsonObject> match) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : server.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            // Only buyer 1's orders that are not deleted.
            if (is(o, "buyer_id", "1") && is(o, "delete_state", "0") && match.test(o)) orders.add(o);
        }
        return orders;
    }

    protected List<JsonObject> inState(String state) {
        return orders(o -> is(o, "order_state", state));
    }

    protected static boolean is(JsonObject object, String field, String value) {
        // Compares string forms, so a field stored as a number still matches its text. A missing
        // field throws.
        return object.get(field).getAsString().equals(value);
    }
}
