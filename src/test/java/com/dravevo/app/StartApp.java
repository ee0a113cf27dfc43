/*
 * Robolectric entry point that runs the app's launcher screen against a local ShopServer and
 * records what it shows. The single test starts the server, points the HTTP client at it, resolves
 * the launcher activity from the package manager and drives it to the visible state. It then
 * alternates idling the main looper with re-laying out the 480 by 800 window and collecting
 * visible texts, until they stop changing, and finally draws the window into a PNG and prints the
 * texts. layout and collect are shared by the loop and the final drawing.
 */
package com.dravevo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/**
 * The start: `mvn -B test -Dtest=StartApp`. Starts the stand-in shop server, lets Robolectric
 * create the application and the launcher activity from the manifest, idles until the first
 * screen has its data, writes target/start.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start();
        // Whatever key shared storage returns is passed to the client unchanged.
        BaseHttpClient.get().init(server.url(), BaseShared.get().getString(BaseConstant.SHARED_KEY));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The unchecked cast cannot fail here; a manifest launcher that is not an Activity would
        // only fail when buildActivity uses it.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the screen is attached
        // before the loop starts.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // Idle until the texts on screen stop changing (the answers have arrived), at most 20 s.
        List<String> texts = new ArrayList<>();
        // stable marks the last change of texts; the loop stops after 2000 ms without a change or
        // 20000 ms in all, e.g. changes at 300 ms and 900 ms end it near 2900 ms.
        long end = System.currentTimeMillis() + 20000, stable = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stable < 2000) {
            // Runs the tasks already posted to the main looper; the 50 ms sleep gives other
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // Re-laying out each round gives views added or changed by new data a position, so
            // collect sees their on-screen rectangles.
            layout(root);
            List<String> now = new ArrayList<>();
            collect(root, now);
            // List equality compares order as well as content, so reordered texts also count as a
            // change.
            if (!now.equals(texts)) {
                texts = now;
                stable = System.currentTimeMillis();
            }
        }
        // One more layout so the picture matches the final state of the views.
        layout(root);
        // Same 480 by 800 pixels as the layout; at mdpi one dp is one pixel, matching the
        // configured qualifier.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream creates no directories, so target must already exist under the working
        // directory.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + launcher.getName() + " (picture: target/start.png) ==");
        for (String text : texts) System.out.println(text);
        server.stop();
    }

    /**
     * EXACTLY specs force the window to the bitmap's size whatever the views request.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * The texts of the views that are on screen.
     */
    private static void collect(View view, List<String> texts) {
        // An invisible or gone view prunes its whole subtree, and getGlobalVisibleRect is false
        // for a view lying entirely outside the window or clipped away.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        // Buttons and edit fields are TextViews too, so their texts are collected; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the list follows the view tree's order, which need
            // not match top-to-bottom screen order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
