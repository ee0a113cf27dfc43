package com.dravevo.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseShared;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Starts the stand-in shop server for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ShopServer server;

    @Before
    public void startServer() {
        // A new server for each test, stopped again in stopServer.
        server = ShopServer.start();
        // xUtils keeps the first test's application, so its stored key outlives that test.
        BaseShared.get().putString(BaseConstant.SHARED_KEY, "");
        // Starting with an empty key makes every test begin logged out.
        BaseHttpClient.get().init(server.url(), "");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Logs the seed member in, as LoginActivity does on success.
     */
    protected void login(String memberName) {
        // The key comes from the server for the member found by name; the member must be in the
        // seed data.
        String key = server.login(server.find("members", "member_name", memberName));
        // Stored for code that reads the key later, and handed to the client, which otherwise
        // keeps the key from init.
        BaseShared.get().putString(BaseConstant.SHARED_KEY, key);
        BaseHttpClient.get().updateKey(key);
    }

    /**
     * Measures and lays out a screen (tall, so that list rows are bound) before its views are read.
     */
    protected void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exactly 480 × 4000 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /**
     * Lays a screen out short, so that its list scrolls, and scrolls the list to its end, where
     * MyRecyclerView asks for the next page.
     */
    protected void scrollToEnd(Activity activity, RecyclerView list) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // 100000 px is far beyond any test list, so it lands at the end.
        list.scrollBy(0, 100000);
    }

    /**
     * Idles the main looper (where the answers arrive) until the condition holds, at most 30 s.
     */
    protected void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // The latest toast is the quickest clue to what the screen reported.
            if (System.currentTimeMillis() > end) fail("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            // Runs what the network threads have posted; the sleep gives them time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Idles the main looper for 0.3 s, so that the answers already asked for arrive.
     */
    protected void settle() {
        long end = System.currentTimeMillis() + 300;
        // The condition is only time, so this always runs the full 0.3 s unless the 30 s limit
        // fails first.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Moves the main looper's clock on by the seconds, one at a time, letting answers arrive in
     * between (as the retry timers see time pass).
     */
    protected void advance(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Moves the looper's clock, so messages delayed into that second run before the next
            // step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }
}
