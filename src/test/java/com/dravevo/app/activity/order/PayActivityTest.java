/*
 * Opens the payment screen for seed order 1 through startOrderPay with that order's pay_sn, as the
 * app does, and checks the outcome on the server. One test tries a wrong password and then the
 * WeChat and Alipay paths, which come back incomplete, and confirms the order stays unpaid and the
 * balance untouched. The other swaps in a handler for pay_new that records each request, to see
 * where the password travels.
 */
package com.dravevo.app.activity.order;

import static com.dravevo.app.activity.main.CartFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.Request;

public class PayActivityTest extends AppTest {

    @Test
    public void wrongPasswordAndOnlinePaymentsLeaveTheOrderUnpaid() {
        login("test");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseApplication.get().startOrderPay(host, seed(server, "orders", "order_id", "1", "pay_sn"));
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        PayActivity pay = controller.get();
        idleUntil(() -> !text(pay, R.id.amountTextView).equals("需付款：￥0.00"));   // the pay info has arrived

        // The server rejects this password, and its error text is shown as a toast.
        type(pay, R.id.passwordEditText, "654321");
        pay.findViewById(R.id.payTextView).performClick();
        idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        pay.findViewById(R.id.wxpayRadioButton).performClick();
        pay.findViewById(R.id.payTextView).performClick();
        // Waits until the app records that a WeChat payment is under way.
        idleUntil(() -> BaseApplication.get().isWxPay());
        // Pausing and resuming stands for coming back from the payment app with no result, which
        // the screen reports as incomplete.
        controller.pause().resume();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.alipayRadioButton).performClick();
        pay.findViewById(R.id.payTextView).performClick();
        idleUntil(() -> BaseApplication.get().isAliPay());
        controller.pause().resume();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        assertFalse(pay.isFinishing());
        assertEquals("10", seed(server, "orders", "order_id", "1", "order_state"));
        // The member's available_predeposit stays unchanged after all three attempts.
        assertEquals("500.00", seed(server, "members", "member_id", "1", "available_predeposit"));
    }

    @Test
    public void thePaymentPasswordIsSentInTheBodyNotTheUrl() {
        login("test");
        List<Request> paid = new ArrayList<>();
        // Returning 1 counts as a paid order, so the screen finishes and the captured request can
        // be read.
        server.on("member_payment", "pay_new", r -> {
            paid.add(r);
            return new JsonPrimitive(1);
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseApplication.get().startOrderPay(host, seed(server, "orders", "order_id", "1", "pay_sn"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idleUntil(() -> !text(pay, R.id.amountTextView).equals("需付款：￥0.00"));
        type(pay, R.id.passwordEditText, "123456");
        pay.findViewById(R.id.payTextView).performClick();
        idleUntil(pay::isFinishing);
        assertEquals("123456", paid.get(0).param("password"));
        // The password must be a body parameter and absent from the query string.
        assertFalse(paid.get(0).query.containsKey("password"));
    }
}
