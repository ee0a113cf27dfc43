/*
 * Exercises the distribution features of the "me" page against the test server: the invite code,
 * the distribution page with its two invitee lists, withdrawals and their records, the distributor
 * application and the store application. Helpers log a member in, open a screen by clicking, and
 * read rows from laid-out lists. The last two tests script server failures through server.on and
 * check two things: that a failed load-more hides its footer, and that failing requests stop once
 * their screens are destroyed.
 */
package com.dravevo.app.activity.mine;

import static com.dravevo.app.activity.main.CartFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.choose.AreaActivity;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.view.MyRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import shopserver.Fail;

public class DistributionTest extends AppTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * This is set by mine(), so any open(main, …) call must come after it.
     */
    private MainActivity main;

    /** The "me" tab of the member, loaded up to its assets. */
    private View mine(String member) {
        login(member);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mineTextView).performClick();
        idleUntil(() -> BaseApplication.get().getMemberAssetBean() != null);
        // The apply-distributor entry is returned because its visibility shows the member's
        // status: GONE for "test" and VISIBLE for "demo".
        return main.findViewById(R.id.applyDistributionTextView);
    }

    /** The screen the view starts when clicked (clicked again until the "me" page knows the distributor). */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Activity from, int id) throws Exception {
        // peekNextStartedActivity does not consume the intent, so the loop stops after the first
        // click that starts a screen, and the next line takes that intent.
        idleUntil(() -> {
            from.findViewById(id).performClick();
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The cast is unchecked: the caller's declared type must match the started class, or a
        // ClassCastException occurs at the assignment.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static String row(RecyclerView list, int position, int id) {
        // getChildAt indexes the laid-out children, not adapter positions, so this works only for
        // rows currently on screen.
        return text(list.getChildAt(position), id);
    }

    @Test
    public void withdrawsFromTheDistributionPageAndSeesTheRecord() throws Exception {
        assertEquals(View.GONE, mine("test").getVisibility());
        // The invite screen shows "1", the member id of "test".
        assertEquals("1", text(open(main, R.id.inviteTextView), R.id.codeTextView));
        DistributionActivity page = open(main, R.id.applyZxdTextView);
        idleUntil(() -> text(page, R.id.takeTextView).equals("可提现(500.00)"));
        ViewGroup pager = page.findViewById(R.id.mainViewPager);
        // The pager's first child holds the second-level invitee list and its second child holds
        // the consumer list; the test reads both.
        RecyclerView two = rows(pager.getChildAt(0)), consumers = rows(pager.getChildAt(1));
        idleUntil(() -> {
            // Layout runs inside the wait because rows become list children only after a layout
            // pass.
            layout(page);
            return two.getChildCount() == 1 && consumers.getChildCount() == 1;
        });
        // The fields are joined with "|" so that a single assertion checks the whole row.
        assertEquals("lisi|1|2|返￥35.50", row(two, 0, R.id.nameTextView) + "|" + row(two, 0, R.id.numberTextView) + "|" + row(two, 0, R.id.orderTextView) + "|" + row(two, 0, R.id.moneyTextView));
        assertEquals("wangwu|1|返￥8.00", row(consumers, 0, R.id.nameTextView) + "|" + row(consumers, 0, R.id.orderTextView) + "|" + row(consumers, 0, R.id.moneyTextView));

        page.findViewById(R.id.takeTextView).performClick();
        type(page, R.id.takeMoneyEditText, "120");
        page.findViewById(R.id.confirmTextView).performClick();
        // Withdrawing 120 from 500.00 leaves 380.00, both on screen and in the member's
        // available_predeposit read back through seed.
        idleUntil(() -> text(page, R.id.takeTextView).equals("可提现(380.00)"));
        assertEquals("380.00", seed(server, "members", "member_id", "1", "available_predeposit"));

        DistributionRecordActivity records = open(page, R.id.recordTextView);
        idleUntil(() -> {
            layout(records);
            return rows(records).getChildCount() == 1;
        });
        assertEquals("￥120.00", row(rows(records), 0, R.id.moneyTextView));
        assertEquals("待审核", row(rows(records), 0, R.id.stateTextView));
    }

    @Test
    public void withdrawalNeedsAnAmountWithinTheBalance() {
        login("test");
        // The page is built directly, without the "me" page, after login.
        DistributionActivity page = Robolectric.buildActivity(DistributionActivity.class).setup().get();
        idleUntil(() -> text(page, R.id.takeTextView).equals("可提现(500.00)"));
        View confirm = page.findViewById(R.id.confirmTextView);
        type(page, R.id.takeMoneyEditText, "");
        confirm.performClick();
        // The empty amount is refused at once, with no idling.
        assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
        type(page, R.id.takeMoneyEditText, "500.01");
        confirm.performClick();
        // 500.01 exceeds the 500.00 balance by one cent. The button becoming enabled again marks
        // the end of the request, and only then is the toast checked.
        idleUntil(confirm::isEnabled);
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        // The refused withdrawal changes neither the balance nor the pd_cash rows.
        assertEquals("500.00", seed(server, "members", "member_id", "1", "available_predeposit"));
        assertEquals(0, server.list("pd_cash").size());

        // Take-all fills in the whole balance, so 500.00 becomes 0.00 and the pd_cash row holds
        // 500.00.
        page.findViewById(R.id.takeAllTextView).performClick();
        confirm.performClick();
        idleUntil(() -> text(page, R.id.takeTextView).equals("可提现(0.00)"));
        assertEquals("500.00", server.list("pd_cash").get(0).getAsJsonObject().get("pdc_amount").getAsString());
    }

    @Test
    public void distributorApplicationIsOfferedStoredAndShownPending() throws Exception {
        assertEquals(View.VISIBLE, mine("demo").getVisibility());
        // For a member who is not a distributor, this entry shows a dialog instead of starting a
        // screen.
        main.findViewById(R.id.applyZxdTextView).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ApplyDistributionActivity apply = open(main, R.id.applyDistributionTextView);
        View save = apply.findViewById(R.id.saveTextView);
        // Save is enabled only once the screen has loaded the application state.
        idleUntil(save::isEnabled);
        save.performClick();
        assertEquals("请输入完整的内容！", ShadowToast.getTextOfLatestToast());
        int[] fields = {R.id.nameEditText, R.id.idCardEditText, R.id.alipayEditText, R.id.bankCodeEditText, R.id.bankNameEditText};
        // Fields holding only a space produce no application row and leave the tips hidden.
        for (int field : fields) type(apply, field, " ");
        save.performClick();
        idleUntil(save::isEnabled);
        assertEquals(View.GONE, apply.findViewById(R.id.tipsLinearLayout).getVisibility());
        assertNull(server.find("inviter_applies", "member_id", "2"));

        for (int field : fields) type(apply, field, "李明");
        save.performClick();
        idleUntil(() -> apply.findViewById(R.id.tipsLinearLayout).getVisibility() == View.VISIBLE);
        // The stored row carries is_distributor "2", and the tips appear on the screen.
        assertEquals("2", server.find("inviter_applies", "member_id", "2").get("is_distributor").getAsString());
        // A fresh screen reloads the stored application: it shows the pending label and the saved
        // values, with the name field disabled.
        ApplyDistributionActivity again = Robolectric.buildActivity(ApplyDistributionActivity.class).setup().get();
        idleUntil(() -> text(again, R.id.saveTextView).equals("审核中，请耐心等候"));
        assertEquals("李明", text(again, R.id.bankNameEditText));
        assertFalse(again.findViewById(R.id.nameEditText).isEnabled());
    }

    @Test
    public void storeApplicationNeedsEveryFieldAreaAndLicence() throws Exception {
        mine("demo");
        ApplyStoreActivity apply = open(main, R.id.applyStoreTextView);
        View save = apply.findViewById(R.id.saveTextView);
        idleUntil(save::isEnabled);
        int[] fields = {R.id.nameEditText, R.id.contactEditText, R.id.addressEditText, R.id.idCardEditText, R.id.alipayEditText,
                R.id.bankNameEditText, R.id.bankCodeEditText, R.id.phoneEditText, R.id.classEditText, R.id.emailEditText, R.id.descEditText};
        // All eleven text fields are filled, but the area and the licence are still missing, so
        // save is refused.
        for (int field : fields) type(apply, field, "demo店");
        save.performClick();
        assertEquals("请输入完整内容！", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.areaEditText).performClick();
        Intent area = shadowOf(apply).getNextStartedActivity();
        assertEquals(AreaActivity.class.getName(), area.getComponent().getClassName());
        // The result answers the AreaActivity start as if a district had been chosen, carrying the
        // three extras the screen reads.
        shadowOf(apply).receiveResult(area, Activity.RESULT_OK, new Intent().putExtra("area_id", "7").putExtra("area_name", "东城区").putExtra("area_info", "北京 北京市 东城区"));
        save.performClick();
        assertEquals("请上传营业执照或者身份证！", ShadowToast.getTextOfLatestToast());

        ImageView photo = apply.findViewById(R.id.zeroImageView);
        // The initial drawable is kept so that the wait below notices when the picked image is
        // shown.
        Drawable empty = photo.getDrawable();
        photo.performClick();
        File licence = temp.newFile("licence.png");
        // A real 8×8 PNG is written so that the picked file can be decoded and uploaded.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", licence);
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        idleUntil(() -> photo.getDrawable() != empty);
        save.performClick();
        idleUntil(apply::isFinishing);
        // The join-in row holds the area text from the chooser and a licence name that
        // server.upload can resolve.
        JsonObject joinin = server.find("store_joinins", "member_id", "2");
        assertEquals("北京 北京市 东城区", joinin.get("area_info").getAsString());
        assertNotNull(server.upload(joinin.get("business_licence_number_elc").getAsString()));

        ApplyStoreActivity again = Robolectric.buildActivity(ApplyStoreActivity.class).setup().get();
        idleUntil(() -> text(again, R.id.saveTextView).equals("审核中，请耐心等候"));
        assertEquals("demo店", text(again, R.id.nameEditText));
        ImageView shown = again.findViewById(R.id.zeroImageView);
        idleUntil(() -> shown.getDrawable() != null);               // Glide clears the view, then shows the licence it fetched
        // With joinin_state set to "40" on the row, a fresh screen shows the merchant label
        // instead of the pending one.
        joinin.addProperty("joinin_state", "40");
        ApplyStoreActivity open = Robolectric.buildActivity(ApplyStoreActivity.class).setup().get();
        idleUntil(() -> text(open, R.id.saveTextView).equals("您已成为商家"));
    }

    @Test
    public void failedListLoadsShowTheFailureAndHideTheLoadMoreFooter() {
        login("test");
        // The loop adds 19 copies of member 3 with ids "300" to "3018" ("30" + i for i = 0..18),
        // enough that the first list has more to load.
        for (int i = 0; i < 19; i++) {
            JsonObject invitee = server.find("members", "member_id", "3").deepCopy();
            invitee.addProperty("member_id", "30" + i);
            server.list("members").add(invitee);
        }
        // Failing invitetwo makes the second page report failure, while the first page loads 20
        // rows.
        server.on("member_invite", "invitetwo", r -> {
            throw new Fail("加载失败");
        });
        DistributionActivity page = Robolectric.buildActivity(DistributionActivity.class).setup().get();
        ViewGroup pager = page.findViewById(R.id.mainViewPager);
        MyRecyclerView two = pager.getChildAt(0).findViewById(R.id.mainRecyclerView), consumers = pager.getChildAt(1).findViewById(R.id.mainRecyclerView);
        idleUntil(() -> consumers.isFailure() && two.getRecyclerView().getAdapter().getItemCount() == 20);
        // Once the first page has loaded, its next request fails.
        server.on("member_invite", "inviteone", r -> {
            throw new Fail("加载更多失败");
        });
        scrollToEnd(page, two.getRecyclerView());
        // Child 1 of the MyRecyclerView is the load-more footer, shown after scrolling to the end.
        assertEquals(View.VISIBLE, two.getChildAt(1).getVisibility());
        // Three seconds of delayed main-looper work run before the failure toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> "加载更多失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the footer is hidden again.
        assertEquals(View.GONE, two.getChildAt(1).getVisibility());
    }

    @Test
    public void failedRequestsAreNotRetriedOnceTheScreensAreGone() throws Exception {
        login("demo");
        AtomicInteger calls = new AtomicInteger();
        // Both operations fail and are counted, one for each screen built below.
        for (String[] op : new String[][]{{"member_invite", "get_cash_list"}, {"apply_inviter", "apply_check"}}) {
            server.on(op[0], op[1], r -> {
                calls.incrementAndGet();
                throw new Fail("网络错误");
            });
        }
        ActivityController<DistributionRecordActivity> records = Robolectric.buildActivity(DistributionRecordActivity.class).setup();
        ActivityController<ApplyDistributionActivity> apply = Robolectric.buildActivity(ApplyDistributionActivity.class).setup();
        // The wait ends at two calls in total once the error toast is showing.
        idleUntil(() -> calls.get() >= 2 && "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        records.pause().stop().destroy();
        apply.pause().stop().destroy();
        // The count is taken after both screens are destroyed; moving time on must add no calls.
        int before = calls.get();
        advance(10);
        assertEquals(before, calls.get());
    }
}
