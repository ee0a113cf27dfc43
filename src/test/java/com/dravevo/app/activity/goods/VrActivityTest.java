/*
 * Robolectric test of the booking form. With name and phone filled but no time, submitting shows a
 * toast asking for all fields and stores nothing. Once the time is set, submitting adds one record
 * to the server's bespeaks list and shows a success toast. That record holds the name, the phone
 * as contact, type "1", the time and member id "1", and the screen then finishes.
 */
package com.dravevo.app.activity.goods;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dravevo.app.AppTest;
import com.google.gson.JsonObject;
import com.dravevo.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VrActivityTest extends AppTest {

    @Test
    public void storesTheBookingAndTellsAnEmptyField() {
        login("test");
        VrActivity activity = Robolectric.buildActivity(VrActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.nameEditText)).setText("张三");
        ((TextView) activity.findViewById(R.id.phoneEditText)).setText("13900000000");
        activity.findViewById(R.id.submitTextView).performClick();
        assertEquals("请输入所有内容！", ShadowToast.getTextOfLatestToast());
        // The empty-field check happens before any request, so the server holds no booking yet.
        assertEquals(0, server.list("bespeaks").size());

        ((TextView) activity.findViewById(R.id.timeTextView)).setText("2025-6-1");
        activity.findViewById(R.id.submitTextView).performClick();
        // Finishing marks the answer to the submit as handled, after which the toast and the
        // stored record can be checked.
        idleUntil(activity::isFinishing);
        assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());
        JsonObject bespeak = server.list("bespeaks").get(0).getAsJsonObject();
        assertEquals("张三", bespeak.get("name").getAsString());
        assertEquals("13900000000", bespeak.get("contact").getAsString());
        assertEquals("1", bespeak.get("type").getAsString());
        assertEquals("2025-6-1", bespeak.get("time").getAsString());
        // Member id "1" is the member that login("test") signs in.
        assertEquals("1", bespeak.get("member_id").getAsString());
    }
}
