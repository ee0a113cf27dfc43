/*
 * Covers offline payment to a store: StoreActivity lists classes on the left and shops on the
 * right, a chosen shop opens ConfirmActivity, and confirming an amount with a receipt image adds a
 * goods row and continues into BuyActivity. The second test fails the store-list operations on the
 * server and counts calls. It checks that each failure shows one toast, that failures are retried
 * as the existing comment describes, and that nothing is retried after both screens are destroyed.
 */
package com.dravevo.app.activity.offline;

import static com.dravevo.app.activity.main.CartFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.goods.BuyActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import shopserver.Fail;

public class ConfirmActivityTest extends AppTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void paysAStoreChosenByClassWithAmountAndReceipt() throws Exception {
        login("test");
        // This is the StoreActivity of this package, not the store screen of the goods pages.
        StoreActivity stores = Robolectric.buildActivity(StoreActivity.class).setup().get();
        RecyclerView classes = stores.findViewById(R.id.leftRecyclerView);
        RecyclerView shops = stores.findViewById(R.id.rightRecyclerView);
        idleUntil(() -> shops.getAdapter().getItemCount() > 0);
        layout(stores);
        // Choosing the second class reloads the shop list; the wait is until its first shop has
        // the expected name.
        classes.getChildAt(1).findViewById(R.id.mainRelativeLayout).performClick();
        idleUntil(() -> {
            layout(stores);
            return text(shops.getChildAt(0), R.id.mainTextView).equals("建材城旗舰店");
        });
        shops.getChildAt(1).findViewById(R.id.mainLinearLayout).performClick();
        // Clicking the second shop starts ConfirmActivity, built from that intent.
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, shadowOf(stores).getNextStartedActivity()).setup().get();

        // The goods count is taken first, so the new row can be found at this index afterwards.
        int goodsCount = server.list("goods").size();
        type(confirm, R.id.moneyEditText, "25");
        confirm.findViewById(R.id.confirmTextView).performClick();
        // Without an image the confirm is refused at once, and no goods row is added.
        assertEquals("最少上传一张图片！", ShadowToast.getTextOfLatestToast());
        assertEquals(goodsCount, server.list("goods").size());

        confirm.findViewById(R.id.zeroImageView).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        File receipt = temp.newFile("receipt.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", receipt);
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));
        View button = confirm.findViewById(R.id.confirmTextView);
        // The button is clicked only after it becomes enabled again following the image pick.
        idleUntil(button::isEnabled);
        button.performClick();
        idleUntil(confirm::isFinishing);

        // The new goods row stores the amount 25 as "25.00", and its image can be resolved by
        // server.upload.
        JsonObject goods = server.list("goods").get(goodsCount).getAsJsonObject();
        assertEquals("25.00", goods.get("goods_price").getAsString());
        assertNotNull(server.upload(goods.get("image_all").getAsString()));
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        View bar = (View) buy.findViewById(R.id.balanceTextView).getParent();
        // The total in BuyActivity is awaited until it ends with "元", and it is shown as 25.0
        // rather than 25.00.
        idleUntil(() -> text(bar, R.id.moneyTextView).endsWith("元"));
        assertEquals("合计金额：￥25.0 元", text(bar, R.id.moneyTextView));
    }

    @Test
    public void failedStoreListsRetryOneAtATimeAndStopWithTheScreen() {
        AtomicInteger calls = new AtomicInteger();
        server.on("shop_class", "get_class_shop", r -> {
            calls.incrementAndGet();
            throw new Fail("网络不可用");
        });
        ActivityController<StoreActivity> stores = Robolectric.buildActivity(StoreActivity.class).setup();
        // The first failure comes from the list loaded at start.
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        layout(stores.get());
        ((RecyclerView) stores.get().findViewById(R.id.leftRecyclerView)).getChildAt(1).findViewById(R.id.mainRelativeLayout).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        // The two failures so far are retried once, in the class chosen last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        settle();
        // Three calls in total: the start, the chosen class, and one retry.
        assertEquals(3, calls.get());

        server.on("shop_class", "index", r -> {
            calls.incrementAndGet();
            throw new Fail("网络不可用");
        });
        // With index failing as well, the new screen's first request fails, making the fourth call
        // and the fourth toast.
        ActivityController<StoreActivity> classes = Robolectric.buildActivity(StoreActivity.class).setup();
        idleUntil(() -> ShadowToast.shownToastCount() == 4);
        stores.pause().stop().destroy();
        classes.pause().stop().destroy();
        // After both screens are destroyed, moving time on must not bring any further call.
        advance(10);
        assertEquals(4, calls.get());
    }
}
