/*
 * Covers the shop-circle screens reached from the main page's material tile: the circle list with
 * its scrolling notices, the notice page, and a circle's stores with their distances. It also
 * covers the distance formatting, Java serialization of a parsed circle bean, and retry behaviour
 * when every shop_circle request fails. Device location comes from the shadow LocationManager. The
 * follow helper builds whichever activity the last click started, and row finds a bound list row
 * by its shown text, so each step goes on from the screen the previous click opened.
 */
package com.dravevo.app.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.bean.ShopCircleBean;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.util.TextUtil;
import com.dravevo.app.view.MyRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.Fail;

public class CircleTest extends AppTest {

    @Test
    public void materialTileListsCirclesNoticeAndStoresWithDistances() {
        JsonObject near = server.find("stores", "store_id", "1");
        // The device is put 0.01° of latitude north of store 1, giving the fixed "1.1 km" asserted
        // for that store below.
        double lat = num(near, "store_lat") + 0.01, lng = num(near, "store_lng");
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The GPS provider is enabled and given a last known fix, which is the point the store
        // list is expected to measure from.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.materialTextView).performClick();
        Activity circles = follow(main);
        for (JsonElement e : server.list("shop_circles")) {
            String name = e.getAsJsonObject().get("circle_name").getAsString();
            // Rows bind only once the load finishes, so each circle name is waited for separately.
            idleUntil(() -> row(circles, name) != null);
        }
        ViewGroup marquee = circles.findViewById(R.id.shopCircleMarqueeView);
        idleUntil(() -> marquee.getChildCount() > 0);
        JsonObject newest = server.find("shop_circles", "circle_id", "1");
        // The first marquee child must carry circle 1's description; clicking it opens the notice
        // page for that circle.
        assertEquals(newest.get("circle_desc").getAsString(), ((TextView) marquee.getChildAt(0)).getText().toString());
        marquee.getChildAt(0).performClick();
        Activity notice = follow(circles);
        WebView web = notice.findViewById(R.id.mainWebView);
        // The notice is rendered with loadDataWithBaseURL, so the shadow's last loaded data is
        // searched for the circle's notice text.
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(newest.get("circle_notice").getAsString()));

        row(circles, "天河建材城").performClick();
        Activity stores = follow(circles);
        idleUntil(() -> row(stores, "建材城旗舰店") != null);
        assertEquals("距离您：1.1 km", text(row(stores, near.get("store_name").getAsString()), R.id.distanceTextView));
        JsonObject far = server.find("stores", "store_id", "2");
        // The far store's expected text is built with TextUtil.getDistance from the same
        // coordinates, so only the near store pins an exact value.
        assertEquals("距离您：" + TextUtil.getDistance(num(far, "store_lat"), num(far, "store_lng"), lat, lng), text(row(stores, "建材城旗舰店"), R.id.distanceTextView));
        row(stores, "建材城旗舰店").performClick();
        Intent store = shadowOf(stores).getNextStartedActivity();
        // Clicking a store row opens StoreActivity with that store's id, here "2".
        assertEquals(com.dravevo.app.activity.store.StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2", store.getStringExtra("id"));
    }

    @Test
    public void withNoLocationKnownACirclesStoresShowWithDistances() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.materialTextView).performClick();
        Activity circles = follow(main);
        idleUntil(() -> row(circles, "天河建材城") != null);
        row(circles, "天河建材城").performClick();
        Activity stores = follow(circles);
        idleUntil(() -> row(stores, "建材城旗舰店") != null);
        JsonObject store = server.find("stores", "store_id", "2");
        // With no fix set, the expected distance is computed from latitude 0 and longitude 0.
        assertEquals("距离您：" + TextUtil.getDistance(num(store, "store_lat"), num(store, "store_lng"), 0, 0), text(row(stores, "建材城旗舰店"), R.id.distanceTextView));
    }

    @Test
    public void storeWithoutBothCoordinatesShowsTheFixedDistance() {
        // A copy of store 2 moved to circle 3 with a blank longitude, so it has only one
        // coordinate.
        JsonObject latOnly = server.find("stores", "store_id", "2").deepCopy();
        latOnly.addProperty("store_id", "9");
        latOnly.addProperty("store_name", "只有纬度店");
        latOnly.addProperty("store_lng", "");
        latOnly.addProperty("circle_id", "3");
        server.list("stores").add(latOnly);
        Activity stores = Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("id", "3")).setup().get();
        idleUntil(() -> row(stores, "只有纬度店") != null);
        // The store with a missing coordinate must show the same fixed text as the seeded circle 3
        // store rather than a computed distance.
        assertEquals("距离您：60 km", text(row(stores, "西湖灯饰馆"), R.id.distanceTextView));
        assertEquals("距离您：60 km", text(row(stores, "只有纬度店"), R.id.distanceTextView));
    }

    @Test
    public void distanceIsGreatCircleInMetresBelowAKilometre() {
        // 0.01° of latitude is 1111.95 m; along the 60th parallel a degree of longitude is half as long.
        assertEquals("1.1 km", TextUtil.getDistance(0, 0, 0.01, 0));
        // 0.01° of longitude at 60° latitude is about 556 m, and below one kilometre the value is
        // shown in whole metres.
        assertEquals("556 m", TextUtil.getDistance(60, 10, 60, 10.01));
        // Longitudes 179.5 and -179.5 are 1° apart across the antimeridian, not 359°, so the
        // shorter great-circle path gives 111.2 km.
        assertEquals("111.2 km", TextUtil.getDistance(0, 179.5, 0, -179.5));
    }

    @Test
    public void aParsedCircleListCanBePassedOnSerialized() throws Exception {
        // Writing the bean with ObjectOutputStream throws NotSerializableException unless the bean
        // and its nested list items are Serializable; reading it back checks that the nested
        // values survive.
        ShopCircleBean bean = JsonUtil.json2Bean("{\"class_list\":[{\"circle_name\":\"天河建材城\"}],\"desc_list\":[{\"desc\":\"开业\"}]}", ShopCircleBean.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(bean);
        ShopCircleBean copy = (ShopCircleBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("天河建材城", copy.getClassList().get(0).getCircleName());
        assertEquals("开业", copy.getDescList().get(0).getDesc());
    }

    @Test
    public void failedLoadsRetryOneAtATimeAndStopWithTheirScreens() {
        AtomicInteger calls = new AtomicInteger();
        // All four shop_circle operations fail, and each failure is counted so that the number of
        // requests can be compared with the number of toasts.
        for (String op : new String[]{"index", "get_all_shop_circle", "get_circle_shop", "get_shop_circle_detail"}) {
            server.on("shop_circle", op, r -> {
                calls.incrementAndGet();
                throw new Fail("网络不可用");
            });
        }
        ActivityController<CircleActivity> circles = Robolectric.buildActivity(CircleActivity.class).setup();
        // The circle screen's first loads fail twice, one toast each.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        MyRecyclerView list = circles.get().findViewById(R.id.mainRecyclerView);
        // The private refresh listener is read by reflection and called, which is the same path a
        // pull-to-refresh takes.
        ReflectionHelpers.<MyRecyclerView.OnRefreshListener>getField(list, "onRefreshListener").onRefresh();
        ActivityController<StoreActivity> stores = Robolectric.buildActivity(StoreActivity.class, new Intent().putExtra("id", "1")).setup();
        ActivityController<DetailedActivity> notice = Robolectric.buildActivity(DetailedActivity.class, new Intent().putExtra("id", "1").putExtra("content", "公告")).setup();
        idleUntil(() -> ShadowToast.shownToastCount() == 6);
        // After the refresh the circle page still retries its list and its notice once each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> ShadowToast.shownToastCount() == 10);
        settle();
        // Ten calls against ten toasts means each failed request toasted once.
        assertEquals(10, calls.get());

        // Once all three screens are destroyed, advancing time must bring no further requests, so
        // pending retries end with their screens.
        circles.pause().stop().destroy();
        stores.pause().stop().destroy();
        notice.pause().stop().destroy();
        advance(10);
        assertEquals(10, calls.get());
    }

    /**
     * Asserts that something was started, then builds whichever activity class the intent names. A
     * missing class is turned into an AssertionError so that it fails the test.
     */
    private Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The bound list row (its clickable layout) that shows the text, or null. */
    private View row(Activity activity, String shown) {
        // Layout first binds the visible rows; the first RecyclerView found in the window is
        // assumed to be the list.
        layout(activity);
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.mainTextView)).getText().toString().equals(shown)) return row.findViewById(R.id.mainLinearLayout);
        }
        return null;
    }

    /**
     * Depth-first pre-order search that returns the view itself when it matches; the loop
     * condition rechecks instanceof, so leaf views end it at once.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Coordinates are stored as strings; a blank value makes Double.parseDouble throw
     * NumberFormatException.
     */
    private static double num(JsonObject o, String key) {
        return Double.parseDouble(o.get(key).getAsString());
    }
}
