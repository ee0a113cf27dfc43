/*
 * Drives the confirm-order screen for a buy-now or cart purchase. initData packs the intent extras
 * into a GoodsBuyBean and getData sends the first buy step. handlerData parses the reply into
 * per-store rows, the delivery address, shipping, per-store totals and the platform coupon list,
 * and sums the order total. Coupon taps in initEven change that total and the rpt string on the
 * same GoodsBuyBean, and balance adds store messages and vouchers before sending the second step.
 * A chosen address, picked from the address row or the no-address dialog, comes back through
 * onActivityResult, which stores the id and reloads step one.
 */
package com.dravevo.app.activity.goods;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.scrollablelayout.ScrollableLayout;
import com.dravevo.app.R;
import com.dravevo.app.activity.choose.AddressActivity;
import com.dravevo.app.adapter.RedPacketBuyListAdapter;
import com.dravevo.app.adapter.StoreBuyListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseAnimClient;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsBuyBean;
import com.dravevo.app.bean.RedPacketBean;
import com.dravevo.app.bean.StoreBuyBean;
import com.dravevo.app.model.MemberBuyModel;
import com.dravevo.app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

// 立即购买
@ContentView(R.layout.activity_goods_buy)
public class BuyActivity extends BaseActivity {

    @ViewInject(R.id.closeTextView)
    private AppCompatTextView closeTextView;
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.addressRelativeLayout)
    private RelativeLayout addressRelativeLayout;
    @ViewInject(R.id.addressNameTextView)
    private AppCompatTextView addressNameTextView;
    @ViewInject(R.id.addressMobileTextView)
    private AppCompatTextView addressMobileTextView;
    @ViewInject(R.id.addressAreaTextView)
    private AppCompatTextView addressAreaTextView;

    @ViewInject(R.id.mainScrollableLayout)
    private ScrollableLayout mainScrollableLayout;
    @ViewInject(R.id.mainRecyclerView)
    private RecyclerView mainRecyclerView;

    @ViewInject(R.id.moneyTextView)
    private AppCompatTextView moneyTextView;
    @ViewInject(R.id.balanceTextView)
    private AppCompatTextView balanceTextView;

    @ViewInject(R.id.redPacketRecyclerView)
    private RecyclerView redPacketRecyclerView;
    @ViewInject(R.id.redPacketLinearLayout)
    private LinearLayoutCompat redPacketLinearLayout;
    @ViewInject(R.id.nightTextView)
    private AppCompatTextView nightTextView;

    /**
     * True when the last step-one reply carried platform coupon info; store row taps open the
     * coupon panel only then.
     */
    private boolean isRedPacket;
    /**
     * Shown total: the sum of store totals from handlerData, minus the price of each coupon
     * checked since that load.
     */
    private double orderAmountMoney;
    /**
     * One row per key of store_cart_list; each row keeps that key so shipping, totals and messages
     * can be matched to it.
     */
    private ArrayList<StoreBuyBean> mainArrayList;
    private StoreBuyListAdapter mainAdapter;
    private ArrayList<RedPacketBean> redPacketArrayList;
    private RedPacketBuyListAdapter redPacketAdapter;

    /**
     * Request state shared by both buy steps: the intent ids, the chosen address id, the hashes
     * from step one and the strings built from coupons, vouchers and messages.
     */
    private GoodsBuyBean goodsBuyBean;

    /**
     * The last step-one datas text, with every "[]" already turned into null.
     */
    private String jsonString;

    @Override
    public void initData() {
        goodsBuyBean = new GoodsBuyBean();
        // Extras are read as strings and passed on unchanged to buySetp1; only the "id" extra is
        // checked for emptiness below.
        goodsBuyBean.setIsPintuan(getIntent().getStringExtra("ispintuan"));
        goodsBuyBean.setCartId(getIntent().getStringExtra("id"));
        goodsBuyBean.setIfCart(getIntent().getStringExtra("ifcart"));
        goodsBuyBean.setPdId(getIntent().getStringExtra("pdid"));
        goodsBuyBean.setPintuanGroup(getIntent().getStringExtra("pintuangroup"));
        goodsBuyBean.setPayName("online");
        if (TextUtils.isEmpty(goodsBuyBean.getCartId())) {
            BaseToast.get().showDataError();
            // The rest of setup still runs, as initEven needs its adapters, but no request is sent.
            BaseApplication.get().finish(getActivity());
        }
        setToolbar(mainToolbar, "确认订单信息");
        isRedPacket = false;
        orderAmountMoney = 0;
        mainArrayList = new ArrayList<>();
        mainAdapter = new StoreBuyListAdapter(getActivity(), mainArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), mainRecyclerView, mainAdapter);
        redPacketArrayList = new ArrayList<>();
        redPacketAdapter = new RedPacketBuyListAdapter(redPacketArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), redPacketRecyclerView, redPacketAdapter);
        mainScrollableLayout.getHelper().setCurrentScrollableContainer(mainRecyclerView);
        if (!isFinishing()) getData();
    }

    @Override
    public void initEven() {
        // The address picker's result comes back to onActivityResult under CODE_ADDRESS.
        addressRelativeLayout.setOnClickListener(view -> BaseApplication.get().start(getActivity(), AddressActivity.class, BaseConstant.CODE_ADDRESS));
        balanceTextView.setOnClickListener(v -> balance());
        // Tapping the dimmed overlay hides the coupon panel; the close text below does the same.
        nightTextView.setOnClickListener(v -> {
            if (redPacketLinearLayout.getVisibility() == View.VISIBLE) {
                nightTextView.setVisibility(View.GONE);
                redPacketLinearLayout.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);
                BaseAnimClient.get().downTranslate(redPacketLinearLayout);
            }
        });
        closeTextView.setOnClickListener(v -> {
            if (redPacketLinearLayout.getVisibility() == View.VISIBLE) {
                nightTextView.setVisibility(View.GONE);
                redPacketLinearLayout.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);
                BaseAnimClient.get().downTranslate(redPacketLinearLayout);
            }
        });
        // A tap on any store row toggles the one shared coupon panel; if the last load had no
        // coupons it only shows a toast.
        mainAdapter.setOnItemClickListener((position, bean) -> {
            if (isRedPacket) {
                if (redPacketLinearLayout.getVisibility() == View.VISIBLE) {
                    nightTextView.setVisibility(View.GONE);
                    redPacketLinearLayout.setVisibility(View.GONE);
                    BaseAnimClient.get().goneAlpha(nightTextView);
                    BaseAnimClient.get().downTranslate(redPacketLinearLayout);
                } else {
                    nightTextView.setVisibility(View.VISIBLE);
                    redPacketLinearLayout.setVisibility(View.VISIBLE);
                    BaseAnimClient.get().showAlpha(nightTextView);
                }
            } else {
                BaseToast.get().show("没有可用的平台抵用券");
            }
        });
        redPacketAdapter.setOnItemClickListener((position, bean) -> {
            String desc = "全部";
            // Checking a coupon subtracts its price from the shown total and unchecking adds it
            // back, e.g. a total of 50 with a coupon of 10 shows 40 when checked and 50 again when
            // unchecked. Nothing unchecks the others, so several coupons can be checked at once.
            double price = Double.parseDouble(bean.getRpacketPrice());
            if (redPacketArrayList.get(position).isCheck()) {
                redPacketArrayList.get(position).setCheck(false);
                orderAmountMoney += price;
            } else {
                redPacketArrayList.get(position).setCheck(true);
                orderAmountMoney -= price;
            }
            redPacketAdapter.notifyDataSetChanged();
            // Rebuilt from scratch on each tap: every checked coupon adds "id|price,", so ids 5
            // and 7 at prices 10 and 3 give "5|10,7|3,". desc ends as the last checked coupon's
            // desc in list order, or 全部 when none is checked.
            String rptString = "";
            for (int i = 0; i < redPacketArrayList.size(); i++) {
                if (redPacketArrayList.get(i).isCheck()) {
                    desc = redPacketArrayList.get(i).getDesc();
                    rptString += redPacketArrayList.get(i).getRpacketId() + "|" + redPacketArrayList.get(i).getRpacketPrice() + ",";
                }
            }
            goodsBuyBean.setRpt(rptString);
            // Every store row gets the same coupon description.
            for (int i = 0; i < mainArrayList.size(); i++) {
                mainArrayList.get(i).setRedPackDesc(desc);
            }
            mainAdapter.notifyDataSetChanged();
            // The double is concatenated as is, so 42.5 shows as ￥42.5 and 40 as ￥40.0.
            moneyTextView.setText(Html.fromHtml("合计金额：<font color='#FF0000'>￥" + orderAmountMoney + " 元</font>"));
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked address is stored and step one reloaded, so address, shipping and totals follow
        // it.
        if (resultCode == RESULT_OK) {
            if (requestCode == BaseConstant.CODE_ADDRESS) {
                goodsBuyBean.setAddressId(data.getStringExtra("id"));
                getData();
            }
        } else {
            // Backing out of the picker while no address is known shows the dialog again, whose
            // cancel closes this screen.
            if (requestCode == BaseConstant.CODE_ADDRESS && TextUtils.isEmpty(goodsBuyBean.getAddressId())) {
                tipsAddress();
            }
        }
    }

    private void getData() {
        MemberBuyModel.get().buySetp1(goodsBuyBean.getCartId(), goodsBuyBean.getIfCart(), goodsBuyBean.getAddressId(), goodsBuyBean.getIsPintuan(), goodsBuyBean.getPintuanGroup(), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                jsonString = bean.getDatas();
                // Turns every empty JSON array in the text into null, so an empty address_info or
                // rpt_info reads as the string "null" in handlerData; this applies to any "[]" in
                // the text, not only those fields.
                jsonString = jsonString.replace("[]", "null");
                handlerData();
            }

            @Override
            public void onFailure(String errorInfo) {
                BaseToast.get().show(errorInfo);
                // Without a step-one reply there is nothing to show, so the screen closes.
                BaseApplication.get().finish(getActivity());
            }
        });
    }

    private void balance() {
        String payMessage = "";
        // Each store adds "key|message,", e.g. "3|hi," for store key 3 with the message hi.
        for (int i = 0; i < mainArrayList.size(); i++) {
            payMessage += mainArrayList.get(i).getKey() + "|" + mainArrayList.get(i).getMessage() + ",";
        }
        goodsBuyBean.setPayMessage(payMessage);
        String voucherString = "";
        // Only stores with a voucher add the voucher's TId, store id and price joined by | and
        // ended by a comma; with no vouchers the string stays empty.
        for (int i = 0; i < mainArrayList.size(); i++) {
            if (mainArrayList.get(i).getStoreVoucherInfo() != null) {
                voucherString += mainArrayList.get(i).getStoreVoucherInfo().getVoucherTId() + "|" + mainArrayList.get(i).getStoreVoucherInfo().getVoucherStoreId() + "|" + mainArrayList.get(i).getStoreVoucherInfo().getVoucherPrice() + ",";
            }
        }
        goodsBuyBean.setVoucher(voucherString);

        // The button stays disabled until a failure or an unreadable reply, so a second tap cannot
        // send step two again while this one is pending.
        balanceTextView.setEnabled(false);
        balanceTextView.setText("提交中...");
        MemberBuyModel.get().buySetp2(goodsBuyBean, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    JSONObject jsonObject = new JSONObject(bean.getDatas());
                    // Any readable reply closes this screen; the pay screen, given pay_sn, opens
                    // first only when payment_code is online.
                    if (jsonObject.getString("payment_code").equals("online")) {
                        BaseApplication.get().startOrderPay(getActivity(), jsonObject.getString("pay_sn"));
                    }
                    BaseApplication.get().finish(getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                    balanceTextView.setEnabled(true);
                    balanceTextView.setText("提交订单");
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                balanceTextView.setEnabled(true);
                balanceTextView.setText("提交订单");
                BaseToast.get().show(errorInfo);
            }
        });
    }

    private void handlerData() {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject storeCartObject = new JSONObject(jsonObject.getString("store_cart_list"));
            Iterator<String> iterator = storeCartObject.keys();
            // Cleared before refilling, so a reload after an address change replaces the rows
            // instead of adding to them.
            mainArrayList.clear();
            while (iterator.hasNext()) {
                String key = iterator.next();
                StoreBuyBean bean = JsonUtil.json2Bean(storeCartObject.getString(key), StoreBuyBean.class);
                bean.setKey(key);
                mainArrayList.add(bean);
            }

            // 地址信息
            if (jsonObject.getString("address_info").equals("null")) {
                // With no address the method stops here: the rows are refilled but neither the
                // list nor the total is refreshed until an address reload.
                tipsAddress();
                return;
            }
            JSONObject jsonAddress = new JSONObject(jsonObject.getString("address_info"));
            goodsBuyBean.setAddressId(jsonAddress.getString("address_id"));
            addressNameTextView.setText("收货人：");
            addressNameTextView.append(jsonAddress.getString("true_name"));
            addressMobileTextView.setText(jsonAddress.getString("mob_phone"));
            addressAreaTextView.setText("收货地址：");
            addressAreaTextView.append(jsonAddress.getString("area_info"));
            addressAreaTextView.append(" " + jsonAddress.getString("address"));
            // 物流
            JSONObject addressApiObject = jsonObject.getJSONObject("address_api");
            // Both hashes are kept for buySetp2, which receives the whole bean.
            goodsBuyBean.setOffPayHash(addressApiObject.getString("offpay_hash"));
            goodsBuyBean.setOffPayHashBatch(addressApiObject.getString("offpay_hash_batch"));

            // content maps a store key to its shipping fee; keys with no matching row are ignored,
            // as are those in store_final_total_list below.
            JSONObject jsonLogistics = new JSONObject(addressApiObject.getString("content"));
            Iterator<String> iteratorLogistics = jsonLogistics.keys();
            while (iteratorLogistics.hasNext()) {
                String key = iteratorLogistics.next();
                String value = jsonLogistics.getString(key);
                for (int i = 0; i < mainArrayList.size(); i++) {
                    if (mainArrayList.get(i).getKey().equals(key)) {
                        mainArrayList.get(i).setLogisticsMoney(value);
                    }
                }
            }
            // 金额
            JSONObject jsonObjectMoney = new JSONObject(jsonObject.getString("store_final_total_list"));
            Iterator<String> iteratorMoney = jsonObjectMoney.keys();
            while (iteratorMoney.hasNext()) {
                String key = iteratorMoney.next();
                String value = jsonObjectMoney.getString(key);
                for (int i = 0; i < mainArrayList.size(); i++) {
                    if (mainArrayList.get(i).getKey().equals(key)) {
                        mainArrayList.get(i).setTotalMoney(value);
                    }
                }
            }
            // 平台抵用券: a reload lists the coupons unchecked, so none is sent until one is checked again.
            goodsBuyBean.setRpt("");
            // An empty or "null" rpt_info turns coupons off; otherwise the coupon list is rebuilt
            // from rpt_list, one coupon per key.
            if (TextUtils.isEmpty(jsonObject.getString("rpt_info")) || jsonObject.getString("rpt_info").equals("null")) {
                isRedPacket = false;
            } else {
                isRedPacket = true;
                redPacketArrayList.clear();
                JSONObject jsonObjectRedPacket = new JSONObject(jsonObject.getString("rpt_list"));
                Iterator<String> iteratorRedPacket = jsonObjectRedPacket.keys();
                while (iteratorRedPacket.hasNext()) {
                    String key = iteratorRedPacket.next();
                    RedPacketBean bean = JsonUtil.json2Bean(jsonObjectRedPacket.getString(key), RedPacketBean.class);
                    redPacketArrayList.add(bean);
                }
                redPacketAdapter.notifyDataSetChanged();
            }
            goodsBuyBean.setVatHash(jsonObject.getString("vat_hash"));
            // 金额
            orderAmountMoney = 0;
            // The total restarts from the store totals, e.g. "12.50" and "30" give 42.5; a total
            // that is not a number throws NumberFormatException, which the catch below does not
            // handle.
            for (int i = 0; i < mainArrayList.size(); i++) {
                orderAmountMoney += Double.parseDouble(mainArrayList.get(i).getTotalMoney());
            }
            moneyTextView.setText(Html.fromHtml("合计金额：<font color='#FF0000'>￥" + orderAmountMoney + " 元</font>"));
            mainAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for an address: cancel closes the screen, confirm opens the picker whose result returns
     * to onActivityResult.
     */
    private void tipsAddress() {
        new AlertDialog.Builder(getActivity()).setTitle("请添加地址")
                .setMessage("尚未添加收货地址")
                .setNegativeButton("取消", (dialog, which) -> BaseApplication.get().finish(getActivity()))
                .setPositiveButton("确认", (dialog, which) -> BaseApplication.get().start(getActivity(), AddressActivity.class, BaseConstant.CODE_ADDRESS)).show();
    }

}
