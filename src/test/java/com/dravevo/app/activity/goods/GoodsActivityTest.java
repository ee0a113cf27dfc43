/*
 * Tests the goods detail screen: the shown fields and web body, adding to the cart and opening the
 * cart tab, switching goods by spec, the quantity field, favourites, and login gating. `open`
 * launches a goods through the application's startGoods from one MainActivity per test and waits
 * for the detail to bind. Results are checked against the server's goods, carts, browse and
 * favorites tables.
 */
package com.dravevo.app.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.main.CartFragment;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.base.BaseApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class GoodsActivityTest extends AppTest {

    /**
     * Created on the first `open` and reused, so every goods opened in one test shares this host.
     */
    private MainActivity main;

    /** Opens the goods from the app's main screen, as a tap on a goods does, and waits for its detail. */
    private GoodsActivity open(String goodsId) {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseApplication.get().startGoods(main, goodsId);
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView name = goods.findViewById(R.id.nameTextView);
        // A non-empty name is the sign that the detail reply has been bound to the views.
        idleUntil(() -> name.getText().length() > 0);
        layout(goods);
        return goods;
    }

    private String name(String goodsId) {
        return server.find("goods", "goods_id", goodsId).get("goods_name").getAsString();
    }

    /**
     * Walks the view tree depth-first and collects the text of every TextView in it. This lets a
     * goods name be found anywhere on the cart page without knowing that page's layout.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    @Test
    public void addsTheGoodsToTheCartThatTheCartTabShows() {
        login("test");
        GoodsActivity goods = open("1");
        assertEquals(name("1"), ((TextView) goods.findViewById(R.id.nameTextView)).getText().toString());
        assertEquals("￥" + server.find("goods", "goods_id", "1").get("goods_price").getAsString(),
                ((TextView) goods.findViewById(R.id.moneyTextView)).getText().toString());
        String body = server.find("goods", "goods_id", "1").get("goods_body").getAsString();
        // The body reaches the WebView through loadDataWithBaseURL, so the shadow's last such call
        // must contain the seeded HTML.
        idleUntil(() -> shadowOf((WebView) goods.findViewById(R.id.detailedWebView)).getLastLoadDataWithBaseURL().data.contains(body));
        // The first tap only opens the choose panel. The second tap commits, and should add one
        // cart line for goods 1 with quantity 1.
        goods.findViewById(R.id.addCartTextView).performClick();
        assertEquals(View.VISIBLE, goods.findViewById(R.id.chooseRelativeLayout).getVisibility());
        goods.findViewById(R.id.addCartTextView).performClick();
        idleUntil(() -> server.list("carts").size() == 1);
        JsonObject line = server.list("carts").get(0).getAsJsonObject();
        assertEquals("1", line.get("goods_id").getAsString());
        assertEquals("1", line.get("goods_num").getAsString());

        // The cart button starts MainActivity on pager page 3, the cart tab. The cart page is
        // found by fragment type.
        goods.findViewById(R.id.popCartTextView).performClick();
        MainActivity cart = Robolectric.buildActivity(MainActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
        assertEquals(3, ((ViewPager) cart.findViewById(R.id.mainViewPager)).getCurrentItem());
        View page = null;
        for (Fragment f : cart.getSupportFragmentManager().getFragments()) if (f instanceof CartFragment) page = f.getView();
        // Copied into a final local so the lambda can use it.
        View cartPage = page;
        idleUntil(() -> {
            layout(cart);
            return texts(cartPage, new ArrayList<>()).contains(name("1"));
        });
    }

    @Test
    public void choosingASpecSwitchesToThatGoodsAndBuysItInTheChosenQuantity() {
        login("test");
        GoodsActivity goods = open("1");
        goods.findViewById(R.id.specRelativeLayout).performClick();
        layout(goods);
        RecyclerView values = goods.findViewById(R.id.chooseValueOneRecyclerView);
        // Goods 1 has two values in its first spec row. The second one shows goods 2's spec value
        // under key "11", so tapping it should switch the screen to goods 2.
        assertEquals(2, values.getAdapter().getItemCount());
        TextView other = values.getChildAt(1).findViewById(R.id.mainTextView);
        assertEquals(server.find("goods", "goods_id", "2").getAsJsonObject("goods_spec").get("11").getAsString(), other.getText().toString());
        other.performClick();
        TextView name = goods.findViewById(R.id.nameTextView);
        idleUntil(() -> name.getText().toString().equals(name("2")));
        // The switch records a browse footprint, so the newest browse row must be for goods 2.
        JsonObject seen = server.list("browse").get(server.list("browse").size() - 1).getAsJsonObject();
        assertEquals("2", seen.get("goods_id").getAsString());

        // One tap on plus from 1 gives quantity 2, so the buy intent's id is "2|2". ifcart is
        // empty because the purchase does not come from the cart.
        goods.findViewById(R.id.chooseAddTextView).performClick();
        goods.findViewById(R.id.buyTextView).performClick();
        Intent buy = shadowOf(goods).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("2|2", buy.getStringExtra("id"));
        assertEquals("", buy.getStringExtra("ifcart"));
    }

    @Test
    public void aThirdSpecRowSwitchesOnlyItsOwnSpecAndAnEmptyQuantityStepsToOne() {
        login("test");
        // Both goods get three spec rows. They share colour 10 and size 20 and differ only in
        // material (30 against 31), so tapping the second material must land on goods 2 without
        // the other rows changing it.
        for (String id : new String[]{"1", "2"}) {
            JsonObject goods = server.find("goods", "goods_id", id);
            goods.add("spec_name", JsonParser.parseString("{\"1\": \"颜色\", \"2\": \"尺寸\", \"3\": \"材质\"}"));
            goods.add("spec_value", JsonParser.parseString("{\"1\": {\"10\": \"白色\", \"11\": \"灰色\"}, \"2\": {\"20\": \"大\", \"21\": \"小\"}, \"3\": {\"30\": \"木\", \"31\": \"铁\"}}"));
            goods.add("goods_spec", JsonParser.parseString("{\"20\": \"大\", \"10\": \"白色\", " + (id.equals("1") ? "\"30\": \"木\"}" : "\"31\": \"铁\"}")));
        }
        GoodsActivity goods = open("1");
        goods.findViewById(R.id.specRelativeLayout).performClick();
        layout(goods);
        RecyclerView materials = goods.findViewById(R.id.chooseValueThrRecyclerView);
        materials.getChildAt(1).findViewById(R.id.mainTextView).performClick();
        TextView name = goods.findViewById(R.id.nameTextView);
        idleUntil(() -> name.getText().toString().equals(name("2")));

        EditText number = goods.findViewById(R.id.chooseNumberEditText);
        // An empty quantity followed by a plus tap must give "1".
        number.setText("");
        goods.findViewById(R.id.chooseAddTextView).performClick();
        assertEquals("1", number.getText().toString());
    }

    @Test
    public void favouriteTogglesTheMembersFavourite() {
        login("test");
        // The seed already has goods 1 in favourites, so the icon starts in its pressed state. The
        // first tap removes the row, and the second adds it back for member 1.
        assertNotNull(server.find("favorites", "goods_id", "1"));
        GoodsActivity goods = open("1");
        ImageView favourite = goods.findViewById(R.id.favoritesImageView);
        assertEquals(R.drawable.ic_favorite_press, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        favourite.performClick();
        idleUntil(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_primary);
        assertNull(server.find("favorites", "goods_id", "1"));
        favourite.performClick();
        idleUntil(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_press);
        assertEquals("1", server.find("favorites", "goods_id", "1").get("member_id").getAsString());
    }

    @Test
    public void withoutALoginCartFavouriteAndVrOpenTheLogin() {
        // With no login, each of the four controls must start LoginActivity. The choose panel must
        // stay hidden, no cart line may be added, and the browse count must stay the same.
        int footprints = server.list("browse").size();
        GoodsActivity goods = open("1");
        for (int id : new int[]{R.id.addCartTextView, R.id.buyTextView, R.id.favoritesImageView, R.id.vrTextView}) {
            goods.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(View.GONE, goods.findViewById(R.id.chooseRelativeLayout).getVisibility());
        assertEquals(0, server.list("carts").size());
        assertEquals(footprints, server.list("browse").size());
    }
}
