/*
 * Lists group-buy payments, one row per OrderBean, each row holding a nested list of its store
 * orders and a pay button. Every bind builds a new StoreOrderPintuanListAdapter over the payment's
 * orders, decides the pay button from the order states and bridges the child adapter's four
 * callbacks to this adapter's listener, adding the row's position. The screen sets one
 * OnItemClickListener that receives both row-level and order-level taps; while it is null every
 * tap is dropped.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.OrderBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 拼团订单列表：每项是一次支付（pay_sn），内含其各店铺订单，未付款时显示付款按钮。
 */
public class OrderPintuanListAdapter extends RecyclerView.Adapter<OrderPintuanListAdapter.ViewHolder> {
    /**
     * Held by reference; changes to it show after the adapter is notified.
     */
    private final ArrayList<OrderBean> arrayList;
    /**
     * Null until setOnItemClickListener; read on each tap, both by the row handlers and by the
     * child bridge, so a listener set later still gets taps from rows already bound.
     */
    private OnItemClickListener onItemClickListener;

    public OrderPintuanListAdapter(ArrayList<OrderBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final OrderBean orderBean = arrayList.get(position);
        // A fresh store-order adapter per bind, so its listener reports this group's position.
        StoreOrderPintuanListAdapter adapter = new StoreOrderPintuanListAdapter(orderBean.getOrderList());
        // The child adapter is created fresh for this bind, so a recycled holder never keeps the
        // orders of the payment it showed before.
        BaseApplication.get().setRecyclerView(BaseApplication.get(), holder.mainRecyclerView, adapter);
        // The pay button shows while any order of this payment still waits for payment (state "10").
        boolean isPay = false;
        // An empty order list leaves isPay false, which hides the pay button.
        for (OrderBean.OrderListBean orderListBean : orderBean.getOrderList()) {
            if (orderListBean.getOrderState().equals("10")) {
                isPay = true;
                break;
            }
        }
        // Set both ways on every bind because a recycled holder keeps whatever visibility its
        // previous row had.
        holder.payTextView.setVisibility(isPay ? View.VISIBLE : View.GONE);
        holder.payTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The pay tap hands over the whole payment with all its orders, not a single
                // order.
                onItemClickListener.onPay(position, orderBean);
            }
        });
        // The row tap outside the nested list and the button reports the group position and the
        // whole payment.
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, orderBean);
            }
        });
        // Each child callback carries only the order's position inside this payment; the bridge
        // adds this row's captured position, so the third order of the second payment arrives as
        // (1, 2, order).
        adapter.setOnItemClickListener(new StoreOrderPintuanListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int childPosition, OrderBean.OrderListBean orderListBean) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, childPosition, orderListBean);
                }
            }

            @Override
            public void onOption(int childPosition, OrderBean.OrderListBean orderListBean) {
                if (onItemClickListener != null) {
                    // onOption and onOpera pass through unchanged apart from the added group
                    // position.
                    onItemClickListener.onOption(position, childPosition, orderListBean);
                }
            }

            @Override
            public void onOpera(int childPosition, OrderBean.OrderListBean orderListBean) {
                if (onItemClickListener != null) {
                    onItemClickListener.onOpera(position, childPosition, orderListBean);
                }
            }

            @Override
            public void onClickGoods(int childPosition, int goodsPosition, OrderBean.OrderListBean.ExtendOrderGoodsBean goodsBean) {
                // A goods tap is reported with the order that holds the goods.
                if (onItemClickListener != null) {
                    // goodsPosition and goodsBean are not passed on; the order is looked up again
                    // by childPosition in this payment's list.
                    onItemClickListener.onItemGoodsClick(position, childPosition, orderBean.getOrderList().get(childPosition));
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_order_pintuan, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The nested mainRecyclerView gets a new adapter on every bind; payTextView's visibility is
     * reset on every bind as well.
     */
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.mainRecyclerView)
        private RecyclerView mainRecyclerView;
        @ViewInject(R.id.payTextView)
        private AppCompatTextView payTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Group-level callbacks take the payment; child-level ones take the group position, the order
     * position inside it and that order.
     */
    public interface OnItemClickListener {
        void onClick(int groupPosition, OrderBean orderBean);

        /**
         * Reachable only while the pay button is visible.
         */
        void onPay(int groupPosition, OrderBean orderBean);

        void onItemClick(int groupPosition, int childPosition, OrderBean.OrderListBean orderListBean);

        void onItemGoodsClick(int groupPosition, int childPosition, OrderBean.OrderListBean orderListBean);

        void onOpera(int groupPosition, int childPosition, OrderBean.OrderListBean orderListBean);

        void onOption(int groupPosition, int childPosition, OrderBean.OrderListBean orderListBean);
    }

    /**
     * Replaces any earlier listener; passing null drops all six callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
