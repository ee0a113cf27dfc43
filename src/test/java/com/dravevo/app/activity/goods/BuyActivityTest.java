/*
 * Tests the checkout screen under Robolectric against a test shop server. Each test seeds cart
 * lines or a plain goods id, opens checkout the way the app starts it, works its views, and reads
 * the stored order back from the server to see what was sent. `buy` and `submit` wrap opening and
 * submitting the screen. The coupon test wraps the server's own handlers so it can add data to one
 * reply and record a parameter of the next request.
 */
package com.dravevo.app.activity.goods;

import static com.dravevo.app.activity.main.CartFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.choose.AddressActivity;
import com.dravevo.app.activity.choose.AreaActivity;
import com.dravevo.app.activity.mine.AddressAddActivity;
import com.dravevo.app.base.BaseApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;

import shopserver.Handler;

public class BuyActivityTest extends AppTest {

    /**
     * Starting from a bare host activity means the checkout intent is the one the application
     * builds, not one made by hand. The id string is a comma-separated list of "id|quantity"
     * pairs, as the tests build it.
     */
    private BuyActivity buy(String id, String ifCart) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseApplication.get().startGoodsBuy(host, id, ifCart, "", "", "");
        return Robolectric.buildActivity(BuyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * The returned "id" extra is used as the order's pay_sn. It can only be read after the screen
     * has finished and started its next activity; reading it earlier finds no started intent.
     */
    private String submit(BuyActivity buy) {
        buy.findViewById(R.id.balanceTextView).performClick();
        idleUntil(buy::isFinishing);
        return shadowOf(buy).getNextStartedActivity().getStringExtra("id");
    }

    @Test
    public void showsTotalsAndTakesAMessagePerStore() {
        login("test");
        // These are three cart lines: goods 1 twice, and goods 2 and 3 once each; ifCart "1" marks
        // them as cart lines. An adapter count of 2 means they fall into two stores, with goods 1
        // and 2 under the first.
        BuyActivity buy = buy(addCart(server, "1", 2) + "|2," + addCart(server, "2", 1) + "|1," + addCart(server, "3", 1) + "|1", "1");
        RecyclerView stores = buy.findViewById(R.id.mainRecyclerView);
        idleUntil(() -> stores.getAdapter().getItemCount() == 2);
        layout(buy);
        // Freight comes from store 1's seed row, and only the first store is expected to carry it.
        // For example, prices 10.00 for goods 1 and 5.00 for goods 2 with freight 6.00 give 20.00
        // + 5.00 + 6.00, shown as "小计：￥31.00".
        String freight = seed(server, "stores", "store_id", "1", "freight");
        View first = stores.getChildAt(0), second = stores.getChildAt(1);
        assertEquals("运费：￥" + freight, text(first, R.id.logisticsTextView));
        assertEquals("小计：￥" + price(server, "1", 2).add(price(server, "2", 1)).add(new BigDecimal(freight)), text(first, R.id.totalTextView));
        assertEquals("运费：￥0.00", text(second, R.id.logisticsTextView));
        assertEquals("小计：￥" + price(server, "3", 1), text(second, R.id.totalTextView));
        // A message typed into the first store's row must reach the server as that order's
        // order_message.
        type(first, R.id.messageEditText, "请周末送");
        assertEquals("请周末送", seed(server, "orders", "pay_sn", submit(buy), "order_message"));
    }

    @Test
    public void withoutAddressTheUserAddsAndChoosesOne() {
        login("demo");
        BuyActivity buy = buy("1|1", "");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's work run, so the picker intent has been started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(buy).getNextStartedActivity();
        ActivityController<AddressActivity> picker = Robolectric.buildActivity(AddressActivity.class, pick).setup();
        picker.get().findViewById(R.id.addTextView).performClick();
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, shadowOf(picker.get()).getNextStartedActivity()).setup().get();
        type(add, R.id.nameEditText, "李四");
        type(add, R.id.mobileEditText, "13900000000");
        add.findViewById(R.id.areaEditText).performClick();
        Intent areaIntent = shadowOf(add).getNextStartedActivity();
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class, areaIntent).setup().get();
        // The area picker goes down one level per tap on its first row, until it finishes itself.
        // Here the chain ends at 广东省 广州市 天河区, as the address text checked later shows.
        while (!area.isFinishing()) {
            idleUntil(() -> rows(area).getAdapter().getItemCount() > 0);
            layout(area);
            rows(area).getChildAt(0).findViewById(R.id.mainTextView).performClick();
        }
        // Activities built separately do not pass results to each other, so the area result is
        // delivered to the address form by hand.
        shadowOf(add).receiveResult(areaIntent, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        // Saving without a street address must show a toast and must create no address row for
        // member 2.
        add.findViewById(R.id.saveTextView).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("addresses", "member_id", "2"));
        type(add, R.id.addressEditText, "南山路1号");
        add.findViewById(R.id.saveTextView).performClick();
        idleUntil(add::isFinishing);

        // Pausing and resuming the picker is expected to reload its list, which should then hold
        // the one new address.
        picker.pause().resume();
        idleUntil(() -> rows(picker.get()).getAdapter().getItemCount() == 1);
        layout(picker.get());
        rows(picker.get()).getChildAt(0).findViewById(R.id.mainLinearLayout).performClick();
        // Tapping the row sets the picker's result, which is then handed to checkout by hand.
        shadowOf(buy).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        idleUntil(() -> text(buy, R.id.addressAreaTextView).equals("收货地址：广东省 广州市 天河区 南山路1号"));
        assertEquals("李四", seed(server, "orders", "pay_sn", submit(buy), "reciver_name"));
    }

    @Test
    public void aCouponShownUncheckedAfterAnAddressChangeIsNotSent() {
        login("test");
        // The original handlers are kept so each wrapper can delegate to them. The step-one
        // wrapper adds one coupon (id 7, value 10) and sets rpt_info to "1". The step-two wrapper
        // records the rpt parameter before passing the request on.
        Handler step1 = server.handler("member_buy", "buy_step1"), step2 = server.handler("member_buy", "buy_step2");
        server.on("member_buy", "buy_step1", r -> {
            JsonObject datas = step1.handle(r).getAsJsonObject();
            datas.addProperty("rpt_info", "1");
            datas.add("rpt_list", JsonParser.parseString("{\"7\": {\"rpacket_id\": \"7\", \"rpacket_price\": \"10\", \"rpacket_end_date\": \"1900000000\"}}"));
            return datas;
        });
        AtomicReference<String> rpt = new AtomicReference<>();
        server.on("member_buy", "buy_step2", r -> {
            rpt.set(r.param("rpt"));
            return step2.handle(r);
        });
        BuyActivity buy = buy("1|1", "");
        RecyclerView stores = buy.findViewById(R.id.mainRecyclerView), coupons = buy.findViewById(R.id.redPacketRecyclerView);
        idleUntil(() -> coupons.getAdapter().getItemCount() == 1);
        layout(buy);
        // Tapping the store row's coupon text opens the coupon list. Tapping the coupon then marks
        // it "已使用".
        stores.getChildAt(0).findViewById(R.id.redPacketTextView).performClick();
        layout(buy);
        coupons.getChildAt(0).findViewById(R.id.mainRelativeLayout).performClick();
        layout(buy);
        assertEquals("已使用", text(coupons.getChildAt(0), R.id.useTextView));
        // Choosing address "1" reloads the screen, and the coupon row returns to "使用". The submit
        // that follows must send an empty rpt, so a coupon picked before the reload is not used.
        buy.findViewById(R.id.addressRelativeLayout).performClick();
        shadowOf(buy).receiveResult(shadowOf(buy).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("id", "1"));
        // Layout runs inside the condition because the row is only rebound after the new data
        // arrives.
        idleUntil(() -> {
            layout(buy);
            return text(coupons.getChildAt(0), R.id.useTextView).equals("使用");
        });
        submit(buy);
        assertEquals("", rpt.get());
    }
}
