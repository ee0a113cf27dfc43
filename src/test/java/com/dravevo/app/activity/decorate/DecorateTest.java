/*
 * Covers the decoration screens: the area a member reaches from the me page, case filtering,
 * strategy guides with comments and favourites, house records with an uploaded photo, the VIP
 * application form, villa filters, case bookings, and retry shutdown. Most tests start from
 * MainActivity after a login and use the next helper to build the screen the previous click
 * started, so each step works on the real intent and its extras. Assertions read both the views
 * and the server's stored lists, and some tests replace server operations with stubs that fail or
 * record their parameters.
 */
package com.dravevo.app.activity.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.BrowserActivity;
import com.dravevo.app.activity.base.PhotoActivity;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.activity.main.MainActivityTest;
import com.dravevo.app.activity.main.SearchFragmentTest;
import com.dravevo.app.activity.mine.ProfileActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.bean.MemberBean;
import com.dravevo.app.view.MyRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import shopserver.Fail;

public class DecorateTest extends AppTest {

    /**
     * Each test gets a fresh folder for the PNG photos it writes, which JUnit removes afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The screen that the activity started last, built as Android would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class name is compared before building, so a click that opens the wrong screen fails
        // with a clear mismatch rather than later on a missing view.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        layout(activity);
        return activity;
    }

    /** The app as the member would start it, its me page loaded. */
    private MainActivity start(String member) {
        login(member);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the application's member bean to belong to this member means the profile
        // load has finished, so me-page buttons act for that member.
        idleUntil(() -> BaseApplication.get().getMemberBean() != null && BaseApplication.get().getMemberBean().getUserName().equals(member));
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String field(JsonObject o, String name) {
        return o.get(name).getAsString();
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void decorationMemberSeesThePlanOthersAreOfferedTheVipForm() {
        MainActivity main = start("demo");
        SearchFragmentTest.tab2(main).findViewById(R.id.vipTextView).performClick();
        DecorateActivity area = next(main, DecorateActivity.class);
        TabLayout tabs = area.findViewById(R.id.mainTabLayout);
        // Member demo sees four tabs starting with the plan tab; its plan is the server record
        // with member_id 2.
        assertEquals(4, tabs.getTabCount());
        assertEquals("方案", tabs.getTabAt(0).getText().toString());
        JsonObject plan = server.find("decorates_plans", "member_id", "2");
        RecyclerView xiaoguo = area.findViewById(R.id.xiaoguoRecyclerView);
        // The adapter is set only after the plan loads, so waiting for it avoids counting an empty
        // list.
        idleUntil(() -> xiaoguo.getAdapter() != null);
        layout(area);
        assertEquals(plan.getAsJsonArray("xiaoguo").size(), xiaoguo.getAdapter().getItemCount());
        JsonObject image = plan.getAsJsonArray("huxing").get(0).getAsJsonObject();
        RecyclerView huxing = area.findViewById(R.id.huXingRecyclerView);
        assertEquals(field(image, "name"), text(huxing.getChildAt(0), R.id.mainTextView));
        huxing.getChildAt(0).performClick();
        PhotoActivity photo = next(area, PhotoActivity.class);
        // The floor-plan image's upload path is passed as the content extra and its name becomes
        // the photo screen's toolbar title.
        assertEquals(field(image, "upload_path"), photo.getIntent().getStringExtra("content"));
        assertEquals(field(image, "name"), ((Toolbar) photo.findViewById(R.id.mainToolbar)).getTitle().toString());

        // Member test gets the VIP form instead of the plan area from the same button.
        main = start("test");
        SearchFragmentTest.tab2(main).findViewById(R.id.vipTextView).performClick();
        VipActivity vip = next(main, VipActivity.class);
        Spinner building = vip.findViewById(R.id.buildingSpinner);
        // The wait for the building spinner's adapter means the options have loaded, so each
        // spinner holds its first entry when the form is sent.
        idleUntil(() -> building.getAdapter() != null);
        type(vip, R.id.phoneEditText, "");
        type(vip, R.id.nameEditText, "张三");
        vip.findViewById(R.id.confirmTextView).performClick();
        // An empty phone blocks the send with a toast; the phone and budget are then filled to
        // complete the form.
        assertEquals("输入完整数据！", ShadowToast.getTextOfLatestToast());
        type(vip, R.id.phoneEditText, "13800000000");
        type(vip, R.id.moneyEditText, "100000");
        vip.findViewById(R.id.confirmTextView).performClick();
        idleUntil(vip::isFinishing);
        JsonObject application = server.list("decorates_vips").get(0).getAsJsonObject();
        JsonObject options = server.state().getAsJsonObject("decorates_options");
        // The stored application must hold member id 1, the typed name and phone, and the first
        // village and building options, showing that the untouched spinners send their first
        // entries.
        assertEquals("1 张三 13800000000 " + options.getAsJsonArray("village").get(0).getAsString() + " " + options.getAsJsonArray("building").get(0).getAsJsonObject().get("value").getAsString(),
                String.join(" ", field(application, "member_id"), field(application, "truename"), field(application, "contact"), field(application, "quarters"), field(application, "louhao")));

        SearchFragmentTest.tab2(main).findViewById(R.id.decorateMoreTextView).performClick();
        tabs = next(main, DecorateActivity.class).findViewById(R.id.mainTabLayout);
        // The more button opens the area without the plan tab: three tabs, starting with cases.
        assertEquals(3, tabs.getTabCount());
        assertEquals("案例", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void casesFilterByTheirTabsAndOpen() {
        DecorateActivity area = Robolectric.buildActivity(DecorateActivity.class).setup().get();
        // Fragment 0 is the case tab; no login is needed to browse cases.
        View anli = area.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = ((MyRecyclerView) anli.findViewById(R.id.mainRecyclerView)).getRecyclerView();
        List<JsonObject> cases = new ArrayList<>();
        for (JsonElement e : server.list("decorates")) {
            // Cases are decorate records of type "2", and their count is what the unfiltered list
            // must show.
            if (field(e.getAsJsonObject(), "type").equals("2")) cases.add(e.getAsJsonObject());
        }
        JsonObject nordic = cases.stream().filter(c -> field(c, "style").equals("北欧")).findFirst().get();
        Spinner style = anli.findViewById(R.id.styleSpinner);
        // The loaded condition must hold for more than ten checks in a row, and any miss resets
        // the counter. A reload still in flight therefore cannot overwrite the filter selected
        // next.
        int[] settled = {0};
        idleUntil(() -> {
            layout(area);
            boolean loaded = style.getAdapter() != null && style.getAdapter().getCount() > 1 && list.getAdapter().getItemCount() == cases.size();
            settled[0] = loaded ? settled[0] + 1 : 0;
            return settled[0] > 10;
        });
        for (int i = 0; i < style.getAdapter().getCount(); i++) {
            if (style.getAdapter().getItem(i).equals("北欧")) style.setSelection(i);
        }
        idleUntil(() -> {
            layout(area);
            // One item with the spinner still full means the filter took effect and the style
            // entries survived the reload.
            return list.getAdapter().getItemCount() == 1 && style.getAdapter().getCount() > 1;
        });
        assertEquals(field(nordic, "name"), text(list.getChildAt(0), R.id.nameTextView));
        list.getChildAt(0).findViewById(R.id.allImageView).performClick();
        // The panorama image opens BrowserActivity with the case's panorama_url, while the row
        // body opens the case detail below.
        assertEquals(field(nordic, "panorama_url"), next(area, BrowserActivity.class).getIntent().getStringExtra("url"));
        list.getChildAt(0).findViewById(R.id.mainRelativeLayout).performClick();
        DetailedActivity detail = next(area, DetailedActivity.class);
        idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.nameTextView).equals(field(nordic, "name")));
    }

    @Test
    public void aGuideTakesACommentAndOneFavourite() {
        login("test");
        StrategyActivity guides = Robolectric.buildActivity(StrategyActivity.class).setup().get();
        RecyclerView list = ((MyRecyclerView) guides.findViewById(R.id.mainRecyclerView)).getRecyclerView();
        idleUntil(() -> list.getAdapter().getItemCount() == server.list("decorates_strategies").size());
        layout(guides);
        list.getChildAt(0).findViewById(R.id.mainRelativeLayout).performClick();
        StrategyDetailedActivity guide = next(guides, StrategyDetailedActivity.class);
        String id = guide.getIntent().getStringExtra("id");
        // The clicked row's title must match the server record for the id passed in the intent,
        // tying the row to the guide it opens.
        assertEquals(text(list.getChildAt(0), R.id.titleTextView), server.find("decorates_strategies", "id", id).get("title").getAsString());

        guide.findViewById(R.id.commitImageView).performClick();
        guide.findViewById(R.id.commitAreaTextView).performClick();
        // The comment box is opened first, and an empty submit only toasts.
        assertEquals("请输入内容...", ShadowToast.getTextOfLatestToast());
        type(guide, R.id.commitAreaEditText, "很实用");
        guide.findViewById(R.id.commitAreaTextView).performClick();
        idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject comment = server.list("decorates_evaluates").get(0).getAsJsonObject();
        // The stored comment carries the guide id, the text and member id 1.
        assertEquals(id + " 很实用 1", String.join(" ", field(comment, "st_id"), field(comment, "content"), field(comment, "member_id")));

        guide.findViewById(R.id.favoritesImageView).performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        guide.findViewById(R.id.favoritesImageView).performClick();
        idleUntil(() -> "您已收藏过该攻略".equals(ShadowToast.getTextOfLatestToast()));
        // The second favourite click gets the already-favourited toast, and the server keeps a
        // single record.
        assertEquals(1, server.list("decorates_favorites").size());
    }

    @Test
    public void aHouseRecordWithAPhotoIsStoredListedAndOpened() throws Exception {
        MainActivity main = start("test");
        main.findViewById(R.id.profileTextView).performClick();
        ProfileActivity empty = next(main, ProfileActivity.class);
        List<String> texts = new ArrayList<>();
        idleUntil(() -> {
            // The texts list gathers every text in the profile list; the placeholder appearing
            // means the member has no house records yet.
            MainActivityTest.collect(empty.findViewById(R.id.mainRecyclerView), texts);
            return texts.contains("敬请期待...");
        });

        SearchFragmentTest.tab2(main).findViewById(R.id.decorateMoreTextView).performClick();
        DecorateActivity area = next(main, DecorateActivity.class);
        area.findViewById(R.id.profileImageView).performClick();
        BuildingActivity form = next(area, BuildingActivity.class);
        ImageView one = form.findViewById(R.id.oneImageView);
        // The slot's original drawable is kept so that a replacement can be detected by identity.
        Drawable before = one.getDrawable();
        one.performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        File photo = temp.newFile("house.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The photo pick is answered with RESULT_OK and the Uri of an 8×8 PNG file written just
        // before.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idleUntil(() -> one.getDrawable() != before);

        type(form, R.id.nameEditText, "张三");
        type(form, R.id.areaEditText, "阳光花园");
        type(form, R.id.numberEditText, "1号楼");
        type(form, R.id.styleEditText, "北欧");
        form.findViewById(R.id.confirmTextView).performClick();
        // With the description still empty the form refuses to send, so every text field is
        // required.
        assertEquals("请输入所有内容！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.descEditText, "三室两厅");
        form.findViewById(R.id.confirmTextView).performClick();
        idleUntil(form::isFinishing);
        JsonObject record = server.list("buildings").get(0).getAsJsonObject();
        assertEquals("1", field(record, "member_id"));
        assertEquals("阳光花园", field(record, "quarters"));
        // The image field is a comma-separated list of upload names; the first must exist on the
        // server with non-empty bytes.
        String upload = field(record, "image").split(",")[0];
        assertTrue(server.upload(upload).bytes().length > 0);

        main.findViewById(R.id.profileTextView).performClick();
        ProfileActivity profile = next(main, ProfileActivity.class);
        RecyclerView listed = ((MyRecyclerView) profile.findViewById(R.id.mainRecyclerView)).getRecyclerView();
        idleUntil(() -> {
            layout(profile);
            return listed.getChildCount() == 1;
        });
        // The new record shows with its labelled name in the list, and its detail page shows the
        // quarters and description.
        assertEquals("姓名：张三", text(listed.getChildAt(0), R.id.nameTextView));
        listed.getChildAt(0).findViewById(R.id.mainRelativeLayout).performClick();
        BuildingDetailedActivity detail = next(profile, BuildingDetailedActivity.class);
        idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.quartersTextView).equals("小区：阳光花园"));
        assertEquals("三室两厅", text(detail.getWindow().getDecorView(), R.id.mainTextView));
    }

    @Test
    public void villaFiltersSendNoTabNameAndKeepTheirEntriesWhileTheListReloads() {
        List<String> sent = new CopyOnWriteArrayList<>();
        // The stub records every style parameter sent and answers with one menu group named 风格
        // holding the single option 北欧.
        server.on("decorates", "decorates_list", r -> {
            sent.add(r.param("style"));
            return JsonParser.parseString("{\"decorates_list\":{\"tab_menu\":[{\"name\":\"风格\",\"menu\":[\"北欧\"]}]}}");
        });
        DecorateActivity area = Robolectric.buildActivity(DecorateActivity.class).setup().get();
        // Fragment 2 is the villa tab, whose spinner should end up with two entries from the
        // stub's menu.
        Spinner style = area.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.styleSpinner);
        idleUntil(() -> {
            layout(area);
            return style.getAdapter() != null && style.getAdapter().getCount() == 2;
        });
        style.setSelection(1);
        idleUntil(() -> {
            layout(area);
            return sent.contains("北欧");
        });
        layout(area);
        // Only the option value may be sent as style; the group name must never appear among the
        // recorded requests.
        assertTrue(sent.toString(), !sent.contains("风格"));
    }

    @Test
    public void aBookingOnACaseNeedsADateAndKeepsItsEntriesWhenItFails() {
        DetailedActivity detail = Robolectric.buildActivity(DetailedActivity.class, new Intent().putExtra("id", "1")).setup().get();
        idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.nameTextView).length() > 0);
        type(detail, R.id.nameEditText, "张三");
        type(detail, R.id.phoneEditText, "13800000000");
        detail.findViewById(R.id.submitTextView).performClick();
        // Without a time the booking is refused locally; the booking operation is then made to
        // fail at the server.
        assertEquals("请输入完整数据...", ShadowToast.getTextOfLatestToast());
        server.on("decorates_bespeak", "decorates_bespeak_add", r -> {
            throw new Fail("网络错误");
        });
        type(detail, R.id.timeTextView, "2025-1-1");
        detail.findViewById(R.id.submitTextView).performClick();
        idleUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        View root = detail.getWindow().getDecorView();
        // After the failed request all three entries still hold what was typed.
        assertEquals("张三 13800000000 2025-1-1", text(root, R.id.nameEditText) + " " + text(root, R.id.phoneEditText) + " " + text(root, R.id.timeTextView));
    }

    @Test
    public void failedLoadsStopRetryingOnceTheScreensAreGone() {
        AtomicInteger calls = new AtomicInteger();
        for (String op : new String[]{"decorates/decorates_list", "decorates/decorates_info", "decorates_strategy/decorates_strategy_list", "decorates_strategy/decorates_strategy_info", "decorates_vip/get_style_housetype"}) {
            server.on(op.split("/")[0], op.split("/")[1], r -> {
                calls.incrementAndGet();
                throw new Fail("网络错误");
            });
        }
        // An empty MemberBean is set on the application before the five screens are built.
        BaseApplication.get().setMemberBean(new MemberBean());
        Intent one = new Intent().putExtra("id", "1");
        List<ActivityController<?>> screens = List.of(Robolectric.buildActivity(DecorateActivity.class).setup(), Robolectric.buildActivity(DetailedActivity.class, one).setup(),
                Robolectric.buildActivity(StrategyActivity.class).setup(), Robolectric.buildActivity(StrategyDetailedActivity.class, one).setup(), Robolectric.buildActivity(VipActivity.class).setup());
        // At least seven failures across the five failing operations are awaited before the
        // screens are torn down.
        idleUntil(() -> calls.get() >= 7);
        screens.forEach(c -> c.pause().stop().destroy());
        settle();
        int before = calls.get();
        advance(10);
        // After destroy and settle the count is taken, and ten more seconds must add no requests.
        assertEquals(before, calls.get());
    }

    @Test
    public void aGuideClosesItsCentredHeading() {
        StrategyDetailedActivity guide = Robolectric.buildActivity(StrategyDetailedActivity.class, new Intent().putExtra("id", "1")).setup().get();
        ShadowWebView web = shadowOf((WebView) guide.findViewById(R.id.mainWebView));
        idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        String page = web.getLastLoadDataWithBaseURL().data;
        // With a limit of -1, split keeps trailing empty pieces, so each count is tags plus one.
        // For example, "<center>a</center>" gives two pieces for each tag, and equal counts mean
        // every opening tag has a closing one.
        assertEquals(page.split("<center>", -1).length, page.split("</center>", -1).length);
    }

    @Test
    public void theVipFormTakesAnEmptyOptionGroupButNotAnEmptyBudget() {
        // Emptying the unitNum option group must not block the form, and the application is stored
        // with an empty unit.
        server.state().getAsJsonObject("decorates_options").add("unitNum", new JsonArray());
        start("test");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        Spinner building = vip.findViewById(R.id.buildingSpinner);
        idleUntil(() -> building.getAdapter() != null);
        type(vip, R.id.nameEditText, "张三");
        vip.findViewById(R.id.confirmTextView).performClick();
        // Without a budget the form is refused even though the empty option group is allowed.
        assertEquals("输入完整数据！", ShadowToast.getTextOfLatestToast());
        type(vip, R.id.moneyEditText, "100000");
        vip.findViewById(R.id.confirmTextView).performClick();
        idleUntil(vip::isFinishing);
        assertEquals("", field(server.list("decorates_vips").get(0).getAsJsonObject(), "unit"));
    }

    @Test
    public void aRepickedPhotoReplacesTheSlotsUpload() throws Exception {
        login("test");
        BuildingActivity form = Robolectric.buildActivity(BuildingActivity.class).setup().get();
        ImageView one = form.findViewById(R.id.oneImageView);
        File photo = temp.newFile("house.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The same slot is picked twice, and each round waits for the drawable to change before
        // the next pick.
        for (int i = 0; i < 2; i++) {
            Drawable before = one.getDrawable();
            one.performClick();
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            idleUntil(() -> one.getDrawable() != before);
        }
        // All five text fields get a value so that the required-field check passes.
        for (int id : new int[]{R.id.nameEditText, R.id.areaEditText, R.id.numberEditText, R.id.styleEditText, R.id.descEditText}) {
            type(form, id, "张三");
        }
        form.findViewById(R.id.confirmTextView).performClick();
        idleUntil(form::isFinishing);
        // One image name means the second pick replaced the slot's first upload rather than adding
        // to it.
        assertEquals(1, field(server.list("buildings").get(0).getAsJsonObject(), "image").split(",").length);
    }
}
