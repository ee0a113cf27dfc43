/*
 * Binds each store order to a list row showing the store name and state, a nested list of the
 * order's goods, an optional first gift item, an HTML-styled total line and one action label
 * chosen from the order state. Taps on the row, the option label, the action label or a goods
 * entry all go to one optional listener, together with the order's position and bean. With no
 * listener set, taps do nothing. The listener can be set at any time, because each click handler
 * reads the field only when it fires.
 */
package com.dravevo.app.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.OrderBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

class StoreOrderPintuanListAdapter extends RecyclerView.Adapter<StoreOrderPintuanListAdapter.ViewHolder> {
    /**
     * The caller's list is stored as given, not copied; the item count and binding read it
     * directly.
     */
    private final ArrayList<OrderBean.OrderListBean> arrayList;
    private OnItemClickListener onItemClickListener = null;

    StoreOrderPintuanListAdapter(ArrayList<OrderBean.OrderListBean> arrayList) {
        this.arrayList = arrayList;
    }
    
	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		final OrderBean.OrderListBean orderListBean = arrayList.get(position);
        // A new goods adapter is built on every bind, so the goods click handler attached below
        // always reports this order's position.
        GoodsOrderListAdapter goodsOrderListAdapter = new GoodsOrderListAdapter(orderListBean.getExtendOrderGoods());

        BaseApplication.get().setRecyclerView(BaseApplication.get(), holder.mainRecyclerView, goodsOrderListAdapter);

        // Only the first gift entry is shown. An empty gift list hides both the gift divider and
        // the gift row, so a recycled row does not keep an earlier order's gift.
        if (orderListBean.getZengpinList().size() == 0) {
            holder.zengPinView.setVisibility(View.GONE);
            holder.zengPinLinearLayout.setVisibility(View.GONE);
        } else {
            holder.zengPinView.setVisibility(View.VISIBLE);
            holder.zengPinLinearLayout.setVisibility(View.VISIBLE);
            holder.zengPinDescTextView.setText(orderListBean.getZengpinList().get(0).getGoodsName());
            BaseImageLoader.get().display(orderListBean.getZengpinList().get(0).getGoodsImageUrl(), holder.zengPinGoodsImageView);
        }
        holder.storeNameTextView.setText(orderListBean.getStoreName());
        holder.storeDescTextView.setText(orderListBean.getStateDesc());
        // Adds up goods quantities. Each goods number must parse as an integer, or parseInt throws
        // and binding stops; for example, quantities "2" and "3" give a count of 5.
        int count = 0;
        for (int i = 0; i < orderListBean.getExtendOrderGoods().size(); i++) {
            count += Integer.parseInt(orderListBean.getExtendOrderGoods().get(i).getGoodsNum());
        }
        // Html.fromHtml renders the font tags, which colour the count, order amount and shipping
        // fee red. The fee segment opens a parenthesis that both branches below must close.
        String total = "共 <font color='#FF0000'>" + count + " </font>件商品，合计<font color='#FF0000'>￥" + orderListBean.getOrderAmount() + "</font>（含运费：<font color='#FF0000'>￥" + orderListBean.getShippingFee() + "</font>";
        // When a points count is present, the points-deduction segment is added before the closing
        // parenthesis; otherwise the parenthesis is closed at once.
        if (orderListBean.getPointsNumber() != null) {
            total += " | <font color='#FF0000'>" + orderListBean.getPointsNumber() + "</font>积分抵扣<font color='#FF0000'>￥" + orderListBean.getPointsMoney() + "</font>）";
        } else {
            total += "）";
        }
        holder.totalTextView.setText(Html.fromHtml(total));
        // Every bind clears and hides the option label and makes the action label visible, so
        // recycled rows start from the same state before the switch sets the action text.
        holder.optionTextView.setText("");
        holder.optionTextView.setVisibility(View.GONE);
        holder.operaTextView.setVisibility(View.VISIBLE);
        // Order state codes are compared as strings: "0", "10", "20", "30" and "40" each pick an
        // action label. States 20, 30 and 40 also branch on the state description, the lock state
        // or the evaluation flags.
        switch (orderListBean.getOrderState()) {
            case "0":
                holder.operaTextView.setText("删除订单");
                break;
            case "10":
                holder.operaTextView.setText("取消订单");
                break;
            case "20":
                if(orderListBean.getStateDesc().equals("待拼团")){
                    holder.operaTextView.setText("邀请好友");
                }else{
                    holder.operaTextView.setText("订单详细");
                }
                break;
            case "30":
                // A lock state other than "0" appends a note to the state text. The note does not
                // pile up across rebinds, because setText above resets that text first.
                if(!orderListBean.getLockState().equals("0")){
                    holder.storeDescTextView.append("（退货/款中）");
                    holder.operaTextView.setText("查看物流");
                }else{
                    holder.operaTextView.setText("确认收货");
                }
                break;
            case "40":
                // Evaluation state "1" with again-state "1" shows the details label. State "1"
                // with any other again-state offers a follow-up review, and any other evaluation
                // state offers a first review.
                if(orderListBean.getEvaluationState().equals("1")){
                    if(orderListBean.getEvaluationAgainState().equals("1")){
                        holder.operaTextView.setText("订单详细");
                    }else{
                        holder.operaTextView.setText("追加评价");
                    }
                }else{
                    holder.operaTextView.setText("订单评价");
                }
                break;
        }


        // Each handler captures the bound position and bean, and checks for a listener only when
        // tapped.
        holder.optionTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onOption(position, orderListBean);
            }
        });

        holder.operaTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onOpera(position, orderListBean);
            }
        });

        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, orderListBean);
            }
        });

        // Goods taps report both the order's position in this list and the goods' position within
        // that order.
        goodsOrderListAdapter.setOnItemClickListener((goodsPosition, goodsBean) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClickGoods(position, goodsPosition, goodsBean);
            }
        });
    }

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_store_order, parent, false);

        return new ViewHolder(view);
	}

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each field carries the id of a view in item_list_store_order, and onBindViewHolder fills
     * those views.
     */
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.storeNameTextView)
        private AppCompatTextView storeNameTextView;
        @ViewInject(R.id.storeDescTextView)
        private AppCompatTextView storeDescTextView;

        @ViewInject(R.id.mainRecyclerView)
        private RecyclerView mainRecyclerView;

        @ViewInject(R.id.zengPinView)
        private View zengPinView;
        @ViewInject(R.id.zengPinLinearLayout)
        private LinearLayoutCompat zengPinLinearLayout;
        @ViewInject(R.id.zengPinGoodsImageView)
        private AppCompatImageView zengPinGoodsImageView;
        @ViewInject(R.id.zengPinDescTextView)
        private AppCompatTextView zengPinDescTextView;

        @ViewInject(R.id.totalTextView)
        private AppCompatTextView totalTextView;
        @ViewInject(R.id.optionTextView)
        private AppCompatTextView optionTextView;
        @ViewInject(R.id.operaTextView)
        private AppCompatTextView operaTextView;


        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * One callback per tap target: the whole row, the option label, the action label and a single
     * goods entry.
     */
    public interface OnItemClickListener {
        void onClick(int position, OrderBean.OrderListBean orderListBean);

        void onOption(int position, OrderBean.OrderListBean orderListBean);

        void onOpera(int position, OrderBean.OrderListBean orderListBean);

        void onClickGoods(int position, int goodsPosition, OrderBean.OrderListBean.ExtendOrderGoodsBean goodsBean);
    }
}
