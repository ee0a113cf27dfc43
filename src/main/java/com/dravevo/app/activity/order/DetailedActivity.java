/*
 * Loads one order and fills in the state, number, time, address, shipping code, goods rows and
 * totals from the reply. initData requires at least one of two extras, otherwise it shows an error
 * and closes; getData sends both, turning null into empty. Most text comes from the parsed order
 * bean, but the order number, time and receiver details are read straight from the raw order_info
 * JSON. Each failure shows the error and schedules another getData after a countdown.
 */
package com.dravevo.app.activity.order;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.OrderBean;
import com.dravevo.app.model.MemberOrderModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.util.TimeUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * One order's detail: extra "id" is the order id, extra "content" a pay_sn that names the order
 * instead (orderInfo answers the first order of that payment).
 */
@ContentView(R.layout.activity_order_detailed)
public class DetailedActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.stateTextView)
    private AppCompatTextView stateTextView;
    @ViewInject(R.id.snTextView)
    private AppCompatTextView snTextView;
    @ViewInject(R.id.timeTextView)
    private AppCompatTextView timeTextView;
    @ViewInject(R.id.addressTextView)
    private AppCompatTextView addressTextView;
    @ViewInject(R.id.shippingTextView)
    private AppCompatTextView shippingTextView;
    @ViewInject(R.id.storeNameTextView)
    private AppCompatTextView storeNameTextView;
    @ViewInject(R.id.goodsLinearLayout)
    private LinearLayoutCompat goodsLinearLayout;
    @ViewInject(R.id.amountTextView)
    private AppCompatTextView amountTextView;

    private String idString;
    private String paySnString;

    @Override
    public void initData() {
        idString = getIntent().getStringExtra("id");
        paySnString = getIntent().getStringExtra("content");
        // Either extra alone is enough; only when both are missing or empty does the screen close.
        // The return skips the toolbar and the request.
        if (TextUtils.isEmpty(idString) && TextUtils.isEmpty(paySnString)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }

        setToolbar(mainToolbar, "订单详细");
        getData();
    }

    @Override
    public void initEven() {

    }

    private void getData() {
        // Null extras become empty strings, so the model always gets two strings.
        MemberOrderModel.get().orderInfo(idString == null ? "" : idString, paySnString == null ? "" : paySnString, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                String orderInfo = JsonUtil.getDatasString(baseBean.getDatas(), "order_info");
                OrderBean.OrderListBean orderBean = JsonUtil.json2Bean(orderInfo, OrderBean.OrderListBean.class);

                stateTextView.setText(orderBean.getStateDesc());
                snTextView.setText("订单编号：");
                // Read from the raw JSON instead of the bean, using the same order_info string the
                // bean was parsed from.
                snTextView.append(JsonUtil.getDatasString(orderInfo, "order_sn"));
                timeTextView.setText("下单时间：");
                // add_time must be a decimal integer timestamp. Anything else makes Long.parseLong
                // throw before the address, goods and totals are filled in.
                timeTextView.append(TimeUtil.stamp2Time(Long.parseLong(JsonUtil.getDatasString(orderInfo, "add_time"))));
                addressTextView.setText("收货人：");
                addressTextView.append(JsonUtil.getDatasString(orderInfo, "reciver_name"));
                addressTextView.append(" ");
                addressTextView.append(JsonUtil.getDatasString(orderInfo, "reciver_phone"));
                addressTextView.append("\n");
                addressTextView.append(JsonUtil.getDatasString(orderInfo, "reciver_addr"));
                // With no tracking code the shipping line is hidden; otherwise it is shown with
                // the code after its label.
                if (TextUtils.isEmpty(orderBean.getShippingCode())) {
                    shippingTextView.setVisibility(View.GONE);
                } else {
                    shippingTextView.setVisibility(View.VISIBLE);
                    shippingTextView.setText("物流单号：");
                    shippingTextView.append(orderBean.getShippingCode());
                }
                storeNameTextView.setText(orderBean.getStoreName());

                //商品
                goodsLinearLayout.removeAllViews();
                // One row per goods entry; the rows are removed just before this loop, so a
                // repeated load does not stack duplicate rows.
                for (OrderBean.OrderListBean.ExtendOrderGoodsBean goodsBean : orderBean.getExtendOrderGoods()) {
                    // Inflated against the container for its layout params but not attached,
                    // because addView below attaches it.
                    View view = getLayoutInflater().inflate(R.layout.item_list_goods_buy, goodsLinearLayout, false);
                    BaseImageLoader.get().displayRadius(goodsBean.getGoodsImageUrl(), view.<AppCompatImageView>findViewById(R.id.mainImageView));
                    view.<AppCompatTextView>findViewById(R.id.nameTextView).setText(goodsBean.getGoodsName());
                    // For example, a goodsNum of 2 shows as "2 件".
                    view.<AppCompatTextView>findViewById(R.id.numberTextView).setText(goodsBean.getGoodsNum() + " 件");
                    view.<AppCompatTextView>findViewById(R.id.moneyTextView).setText("￥" + goodsBean.getGoodsPrice());
                    goodsLinearLayout.addView(view);
                }

                // Fee and amount are appended as the bean supplies them, each after its own
                // currency label.
                amountTextView.setText("运费：￥");
                amountTextView.append(orderBean.getShippingFee());
                amountTextView.append("  订单金额：￥");
                amountTextView.append(orderBean.getOrderAmount());
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
                // The retry waits out a countdown of TIME_REFRESH with TIME_TICK steps. onFinish
                // calls super first and then requests again, so repeated failures keep scheduling
                // new attempts.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getData();
                    }
                }.start();
            }
        });
    }
}
