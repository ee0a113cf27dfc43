/*
 * Starts the app as the launcher would and checks the home goods list and the bottom tab bar.
 * collect is the shared text walker that other tests in this package reuse to compare screen text
 * with the server seed.
 */
package com.dravevo.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseShared;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    @Test
    public void startsFromManifestShowsHomeGoodsAndSwitchesTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // The launch intent is resolved from the package manager, so this fails if the manifest
        // does not name MainActivity as the launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dravevo.app");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        RecyclerView goods = activity.findViewById(R.id.mainRecyclerView);
        idleUntil(() -> goods.getAdapter().getItemCount() > 0);
        // Rows exist only after layout, so collect would find no text without it.
        layout(activity);
        List<String> texts = new ArrayList<>();
        collect(goods, texts);
        boolean shown = false;
        for (JsonElement element : server.list("goods")) {
            if ("1".equals(element.getAsJsonObject().get("guess_like").getAsString())) {
                shown |= texts.contains(element.getAsJsonObject().get("goods_name").getAsString());
            }
        }
        // Only one liked goods needs to be visible, because only the rows laid out in the window
        // are present.
        assertTrue("a goods you may like from the server is shown: " + texts, shown);

        ViewPager pager = activity.findViewById(R.id.mainViewPager);
        int[] tabs = {R.id.homeTextView, R.id.cateTextView, R.id.searchTextView, R.id.cartTextView, R.id.mineTextView};
        // Tabs are clicked from the last to the first so that every click moves the pager away
        // from its current page; starting with home while on page 0 would pass without any switch.
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
    }

    /**
     * Appends the text of each TextView under view in depth-first pre-order and recurses into
     * ViewGroup children; views of other kinds add nothing.
     */
    public static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
