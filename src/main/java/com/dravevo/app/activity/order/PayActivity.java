/*
 * Fetches pay_info for a pay_sn, shows the amount and the available balance, and pays with the
 * selected method when the button is tapped. A balance payment first checks the payment password
 * with checkPdPwd and only then posts payNew. WeChat and Alipay payments ask payNew for a prepared
 * order and set a method flag on BaseApplication. Those flags and the success flag are shared
 * state: initData clears them, payOnline sets a method flag, and onResume reads and clears them,
 * finishing with finishOk on success.
 */
package com.dravevo.app.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.MemberBuyModel;
import com.dravevo.app.model.MemberPaymentModel;
import com.dravevo.app.util.JsonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Pays the orders of one pay_sn (extra "id"): from the balance with the payment password, or by
 * handing the order to WeChat Pay or Alipay.
 */
@ContentView(R.layout.activity_order_pay)
public class PayActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.amountTextView)
    private AppCompatTextView amountTextView;
    @ViewInject(R.id.predepositTextView)
    private AppCompatTextView predepositTextView;
    @ViewInject(R.id.payRadioGroup)
    private RadioGroup payRadioGroup;
    @ViewInject(R.id.passwordEditText)
    private AppCompatEditText passwordEditText;
    @ViewInject(R.id.payTextView)
    private AppCompatTextView payTextView;

    private String paySnString;
    /**
     * The pay_info of member_buy/pay; null until it has loaded.
     */
    private String payInfoString;

    @Override
    public void initData() {
        paySnString = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(paySnString)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }

        setToolbar(mainToolbar, "订单支付");
        // A hand-off left over from an earlier payment must not count for this one.
        BaseApplication.get().setWxPay(false);
        BaseApplication.get().setAliPay(false);
        BaseApplication.get().setSuccess(false);
        // While this stays null the pay button is inert.
        payInfoString = null;
        getData();
    }

    @Override
    public void initEven() {
        //只有余额支付需要支付密码
        payRadioGroup.setOnCheckedChangeListener((group, checkedId) ->
                passwordEditText.setVisibility(checkedId == R.id.predepositRadioButton ? View.VISIBLE : View.GONE));

        payTextView.setOnClickListener(v -> {
            // Taps made before pay_info has arrived are ignored.
            if (payInfoString == null) {
                return;
            }
            // With no radio checked the id is -1, which matches no branch, so nothing happens.
            int checkedId = payRadioGroup.getCheckedRadioButtonId();
            if (checkedId == R.id.predepositRadioButton) {
                payPredeposit();
            } else if (checkedId == R.id.wxpayRadioButton) {
                payOnline("wxpay");
            } else if (checkedId == R.id.alipayRadioButton) {
                payOnline("alipay");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Back from the payment app: its result is in the success flag.
        if (BaseApplication.get().isWxPay() || BaseApplication.get().isAliPay()) {
            // The method flags are cleared before the result is handled, so a later resume from
            // any other screen does not report this payment again.
            BaseApplication.get().setWxPay(false);
            BaseApplication.get().setAliPay(false);
            if (BaseApplication.get().isSuccess()) {
                BaseApplication.get().setSuccess(false);
                BaseToast.get().show("支付成功");
                BaseApplication.get().finishOk(getActivity());
            } else {
                // The screen stays open so the member can try again or pick another method.
                BaseToast.get().show("支付未完成");
            }
        }
    }

    //获取支付信息
    private void getData() {
        MemberBuyModel.get().pay(paySnString, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Kept as a JSON string; payPredeposit later reads member_paypwd from it.
                payInfoString = JsonUtil.getDatasString(baseBean.getDatas(), "pay_info");
                amountTextView.setText("需付款：￥");
                amountTextView.append(JsonUtil.getDatasString(payInfoString, "pay_amount"));
                predepositTextView.setText("可用余额：￥");
                predepositTextView.append(JsonUtil.getDatasString(payInfoString, "member_available_pd"));
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
                BaseApplication.get().finish(getActivity());
            }
        });
    }

    //余额支付
    private void payPredeposit() {
        // The password is not trimmed, so surrounding spaces count as part of it.
        String password = passwordEditText.getText() == null ? "" : passwordEditText.getText().toString();
        // A member_paypwd of "0" stops with a prompt to set a payment password first, before the
        // entry is looked at.
        if (JsonUtil.getDatasString(payInfoString, "member_paypwd").equals("0")) {
            BaseToast.get().show("请先设置支付密码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            BaseToast.get().show("请输入支付密码");
            return;
        }
        BaseToast.get().showHandler();
        // Two calls run in series: payNew runs only after the password check succeeds, and it gets
        // the same password. Compared with payOnline, it passes "1" instead of "0" as the fourth
        // argument and no payment code.
        MemberBuyModel.get().checkPdPwd(password, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                MemberPaymentModel.get().payNew(paySnString, password, "0", "1", "", new BaseHttpListener() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        BaseToast.get().show("支付成功");
                        BaseApplication.get().finishOk(getActivity());
                    }

                    @Override
                    public void onFailure(String errorString) {
                        BaseToast.get().show(errorString);
                    }
                });
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }

    //微信、支付宝支付
    private void payOnline(String paymentCode) {
        BaseToast.get().showHandler();
        // Online payment sends no password and names the method in the last argument.
        MemberPaymentModel.get().payNew(paySnString, "", "0", "0", paymentCode, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (paymentCode.equals("wxpay")) {
                    // Set first so the next onResume treats the return as the end of a WeChat
                    // payment. The app is then registered with the appid from the reply.
                    BaseApplication.get().setWxPay(true);
                    BaseApplication.get().getIwxapi().registerApp(JsonUtil.getDatasString(baseBean.getDatas(), "appid"));
                    // The prepared payment (partnerid, prepayid, package, noncestr, timestamp, sign)
                    // goes to WeChat as a PayReq through IWXAPI.sendReq, which the SDK's stand-in
                    // does not have: the payment is never confirmed and the order stays unpaid.
                } else {
                    BaseApplication.get().setAliPay(true);
                    // The signed order string (signStr) goes to Alipay's PayTask, which has no
                    // stand-in: the payment is never confirmed and the order stays unpaid.
                }
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }
}
