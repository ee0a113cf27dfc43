/*
 * Robolectric tests of the cart tab and checkout. Carts are seeded for buyer "1", the member
 * "test", and the cart is opened from MainActivity. The cart is then bought through BuyActivity
 * and paid from the balance in PayActivity, after which orders, carts and balance are checked. A
 * second test changes a quantity and deletes a row, then checks the server's carts and the total
 * text. The public static helpers read seed data, compute prices and find views under an Activity
 * or a View; other tests call them as well.
 */
package com.dravevo.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.goods.BuyActivity;
import com.dravevo.app.activity.order.PayActivity;
import com.dravevo.app.view.MyRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

import shopserver.ShopServer;

public class CartFragmentTest extends AppTest {

    private MainActivity main;

    /** Puts goods in the cart of the member "test"; returns the cart_id. */
    public static String addCart(ShopServer server, String goodsId, int num) {
        JsonObject cart = new JsonObject();
        // The new cart_id comes from the server's next id for the carts list.
        cart.addProperty("cart_id", server.nextId("carts", "cart_id"));
        cart.addProperty("buyer_id", "1");
        cart.addProperty("goods_id", goodsId);
        // The quantity is stored as a string, like the other fields of the record.
        cart.addProperty("goods_num", String.valueOf(num));
        server.list("carts").add(cart);
        return cart.get("cart_id").getAsString();
    }

    public static String seed(ShopServer server, String kind, String idField, String id, String field) {
        // server.find gives null when no record matches, as the removal check relies on, so seed
        // then throws.
        return server.find(kind, idField, id).get(field).getAsString();
    }

    public static BigDecimal price(ShopServer server, String goodsId, int num) {
        // BigDecimal keeps the price's scale: "12.50" times 2 gives 25.00.
        return new BigDecimal(seed(server, "goods", "goods_id", goodsId, "goods_price")).multiply(BigDecimal.valueOf(num));
    }

    /** The view with the id in a screen (an Activity) or a view. */
    private static View find(Object root, int id) {
        // Any root other than an Activity must be a View, or the cast fails.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    public static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    public static void type(Object root, int id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    public static RecyclerView rows(Object root) {
        return ((MyRecyclerView) find(root, R.id.mainRecyclerView)).getRecyclerView();
    }

    /**
     * The activity is kept in the field so tests can read the screens it starts.
     */
    private View openCart() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cartTextView).performClick();
        // The cart tab's content is looked up after the tab is clicked.
        return main.findViewById(R.id.cartLinearLayout);
    }

    @Test
    public void buysTheCartAndPaysFromBalance() {
        login("test");
        addCart(server, "1", 1);
        addCart(server, "4", 2);
        View cart = openCart();
        idleUntil(() -> rows(cart).getAdapter().getItemCount() == 2);

        // The click is repeated until the button starts a screen, since it may do nothing before
        // the cart has loaded.
        idleUntil(() -> cart.findViewById(R.id.balanceTextView).performClick() && shadowOf(main).peekNextStartedActivity() != null);
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The total text sits in the same bar as the submit button, so it is found through the
        // button's parent.
        View bar = (View) buy.findViewById(R.id.balanceTextView).getParent();
        idleUntil(() -> text(bar, R.id.moneyTextView).endsWith("元"));
        // The expected total is goods 1 once, plus goods 4 twice, plus store 1's freight.
        BigDecimal total = price(server, "1", 1).add(price(server, "4", 2)).add(new BigDecimal(seed(server, "stores", "store_id", "1", "freight")));
        // doubleValue drops trailing zeros, so a total of 123.50 would read as "123.5".
        assertEquals("合计金额：￥" + total.doubleValue() + " 元", text(bar, R.id.moneyTextView));
        assertEquals("收货人：张三", text(buy, R.id.addressNameTextView));
        layout(buy);
        View submit = buy.findViewById(R.id.balanceTextView);
        int[] at = new int[2];
        submit.getLocationInWindow(at);
        // The button's bottom edge must lie inside the window's decor view.
        assertTrue("submit is on screen", at[1] + submit.getHeight() <= buy.getWindow().getDecorView().getHeight());

        submit.performClick();
        idleUntil(buy::isFinishing);
        // Buying the cart removes all of its records from the server.
        assertEquals(0, server.list("carts").size());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(buy).getNextStartedActivity()).setup().get();
        idleUntil(() -> !text(pay, R.id.amountTextView).equals("需付款：￥0.00"));   // the pay info has arrived
        type(pay, R.id.passwordEditText, "123456");
        pay.findViewById(R.id.payTextView).performClick();
        idleUntil(pay::isFinishing);
        // The pay screen's "id" extra is the pay_sn; every order with that pay_sn must reach state
        // "20".
        String paySn = pay.getIntent().getStringExtra("id");
        server.list("orders").forEach(e -> {
            if (e.getAsJsonObject().get("pay_sn").getAsString().equals(paySn)) assertEquals("20", e.getAsJsonObject().get("order_state").getAsString());
        });
        // The expected balance is 500.00 minus the total, compared as a string, so the scale must
        // match too.
        assertEquals(new BigDecimal("500.00").subtract(total).toPlainString(), seed(server, "members", "member_id", "1", "available_predeposit"));
    }

    @Test
    public void quantityChangeAndRemovalChangeCartAndTotal() {
        login("test");
        String first = addCart(server, "1", 1);
        String second = addCart(server, "2", 1);
        View cart = openCart();
        RecyclerView rows = rows(cart);
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        layout(main);
        rows.getChildAt(0).findViewById(R.id.plusTextView).performClick();
        // setScale(2) gives two decimals, so a sum of 25.0 reads "25.00" as the total text does.
        String two = "合计：￥" + price(server, "1", 2).add(price(server, "2", 1)).setScale(2);
        idleUntil(() -> text(cart, R.id.totalTextView).equals(two));
        assertEquals("2", seed(server, "carts", "cart_id", first, "goods_num"));
        rows.getChildAt(0).findViewById(R.id.minusTextView).performClick();
        // Minus takes the first cart back from 2 to 1 on the server.
        idleUntil(() -> seed(server, "carts", "cart_id", first, "goods_num").equals("1"));

        // Row 1's delete removes the second cart, leaving one row and no server record for it.
        rows.getChildAt(1).findViewById(R.id.deleteTextView).performClick();
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertNull(server.find("carts", "cart_id", second));
        String one = "合计：￥" + price(server, "1", 1).setScale(2);
        idleUntil(() -> text(cart, R.id.totalTextView).equals(one));
    }
}
