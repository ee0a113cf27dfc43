/*
 * Checks customer chat built on RongIM: opening conversations from a goods page, the message list,
 * the support entry and the unread dots. start logs a member in, builds the main screen and waits
 * until the server has issued that member a chat token, which every chat step after it needs.
 * follow resolves the started intent through the manifest and builds either the chat screen or the
 * list screen. messages reads the stored private conversation with a target, so tests can count
 * what an action sent.
 */
package com.dravevo.app.activity.rong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.goods.GoodsActivity;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.activity.mine.SettingActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.rong.GoodsTopMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ChatTest extends AppTest {

    private MainActivity main;

    /** The app's start for a logged-in member, waited on until the me page has got its chat token. */
    private MainActivity start(String member) {
        login(member);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String id = server.find("members", "member_name", member).get("member_id").getAsString();
        // Chat steps depend on this token, so the main screen is only returned once the server has
        // one for the member.
        idleUntil(() -> server.find("rong_tokens", "member_id", id) != null);
        return main;
    }

    private GoodsActivity goods(String goodsId) {
        BaseApplication.get().startGoods(main, goodsId);
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView name = goods.findViewById(R.id.nameTextView);
        idleUntil(() -> name.getText().length() > 0);
        return goods;
    }

    /** Opens the screen the started intent resolves to through the manifest, as the system does. */
    private static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The package manager resolves the intent through the manifest, as the system would.
        String name = from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // Any screen other than the chat screen is built as the list screen.
        Class<? extends Activity> type = name.equals(ChatActivity.class.getName()) ? ChatActivity.class : ListActivity.class;
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.mainToolbar)).getTitle().toString();
    }

    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects views whose text contains the given text, anywhere in the
        // window.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static List<Message> messages(String targetId) {
        return RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, targetId);
    }

    @Test
    public void choosingAServicePersonOpensTheirConversationWithTheGoodsCard() {
        start("test");
        GoodsActivity goods = goods("1");
        goods.findViewById(R.id.customerTextView).performClick();
        RecyclerView staff = goods.findViewById(R.id.keFuRecyclerView);
        idleUntil(() -> staff.getVisibility() == View.VISIBLE);
        // Laying out makes the recycler bind its rows so getChildAt can reach them.
        layout(goods);
        TextView second = staff.getChildAt(1).findViewById(R.id.mainTextView);
        assertEquals("客服小林", second.getText().toString());
        second.performClick();
        Activity chat = follow(goods);
        assertTrue(chat instanceof ChatActivity);
        assertEquals("客服小林", title(chat));
        // Opening a conversation from a goods page sends exactly one goods card, for goods 1 with
        // sender id 1.
        assertEquals(1, messages("kf_1_2").size());
        assertEquals("1", ((GoodsTopMessage) messages("kf_1_2").get(0).getContent()).getGoodsId());
        assertEquals("1", messages("kf_1_2").get(0).getSenderUserId());

        assertTrue(shows(chat, "简约台灯"));
        ((ViewGroup) chat.findViewById(android.R.id.list)).getChildAt(0).performClick();
        assertEquals(GoodsActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        ((EditText) chat.findViewById(android.R.id.edit)).setText("有货吗");
        chat.findViewById(android.R.id.button1).performClick();
        // Two clicks add only one message, because the total is the goods card plus one text.
        chat.findViewById(android.R.id.button1).performClick();
        assertTrue(shows(chat, "有货吗"));
        assertEquals(2, messages("kf_1_2").size());
    }

    @Test
    public void theMessageListListsAConversationAndOpensIt() {
        start("test");
        GoodsActivity goods = goods("3");
        goods.findViewById(R.id.customerTextView).performClick();
        // Waits until the goods page has started the chat, so the conversation exists before the
        // list is opened.
        idleUntil(() -> shadowOf(goods).peekNextStartedActivity() != null);
        String seller = server.find("stores", "store_id", "2").get("member_name").getAsString();
        main.findViewById(R.id.popMessageTextView).performClick();
        Activity list = follow(main);
        assertTrue(shows(list, seller));
        // The list previews the last message, a goods card, as "[商品]" followed by the goods name.
        assertTrue(shows(list, "[商品]" + goods.<TextView>findViewById(R.id.nameTextView).getText()));
        ((ViewGroup) list.findViewById(android.R.id.list)).getChildAt(0).performClick();
        assertEquals(seller, title(follow(list)));
    }

    @Test
    public void aSellerWithoutStaffGetsTheGoodsCardOncePerGoods() {
        start("test");
        String seller = server.find("stores", "store_id", "2").get("member_id").getAsString();
        // Goods 3 twice and then goods 4, both from store 2, which has no staff list, so each
        // opens the seller's own conversation.
        for (String goodsId : new String[]{"3", "3", "4"}) {
            GoodsActivity goods = goods(goodsId);
            goods.findViewById(R.id.customerTextView).performClick();
            idleUntil(() -> shadowOf(goods).peekNextStartedActivity() != null);
            assertEquals(server.find("stores", "store_id", "2").get("member_name").getAsString(), title(follow(goods)));
        }
        // Repeating goods 3 adds no second card, so only two cards are sent, in the order 3 then
        // 4.
        assertEquals(2, messages(seller).size());
        assertEquals("3", ((GoodsTopMessage) messages(seller).get(0).getContent()).getGoodsId());
        assertEquals("4", ((GoodsTopMessage) messages(seller).get(1).getContent()).getGoodsId());
    }

    @Test
    public void supportAndMessageEntriesOpenTheirScreensAndTheLoginWithoutOne() {
        // With no member logged in, the message entry opens the login screen instead of the list.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        guest.findViewById(R.id.popMessageTextView).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        start("test").findViewById(R.id.popMessageTextView).performClick();
        Activity list = follow(main);
        assertTrue(list instanceof ListActivity);
        assertEquals("消息列表", title(list));
        main.findViewById(R.id.settingImageView).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.connectRelativeLayout).performClick();
        // The settings contact entry opens the conversation titled "官方客服".
        assertEquals("官方客服", title(follow(setting)));
    }

    @Test
    public void unreadMessagesShowTheDotsOnTheScreensThatSubscribe() {
        start("demo");
        // The demo member has no unread messages, so no dot is shown.
        assertFalse(BaseApplication.get().isMessage());
        assertEquals(View.GONE, goods("1").findViewById(R.id.dotTextView).getVisibility());

        start("test");
        idleUntil(BaseApplication.get()::isMessage);
        int dots = 0;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // Fragments whose view has not been created are skipped.
            View dot = page.getView() == null ? null : page.getView().findViewById(R.id.dotTextView);
            if (dot != null && dot.getVisibility() == View.VISIBLE) dots++;
        }
        // Three of the main screen's pages show a dot once unread messages exist.
        assertEquals(3, dots);
        assertEquals(View.VISIBLE, goods("1").findViewById(R.id.dotTextView).getVisibility());
    }
}
