/*
 * Lists the goods inside one order, each with a rounded image, name, unit price and quantity, and
 * passes taps to an optional listener. The class and its constructor are package-private, so only
 * code in this adapter package can create it, while the listener interface and its setter are
 * public. Data comes from the order's goods list, held by reference, whose size is the item count.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.OrderBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 订单内的商品列表（在店铺订单卡片中）
 */
class GoodsOrderListAdapter extends RecyclerView.Adapter<GoodsOrderListAdapter.ViewHolder> {
    private final ArrayList<OrderBean.OrderListBean.ExtendOrderGoodsBean> arrayList;
    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    GoodsOrderListAdapter(ArrayList<OrderBean.OrderListBean.ExtendOrderGoodsBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final OrderBean.OrderListBean.ExtendOrderGoodsBean goodsBean = arrayList.get(position);
        BaseImageLoader.get().displayRadius(goodsBean.getGoodsImageUrl(), holder.mainImageView);
        holder.nameTextView.setText(goodsBean.getGoodsName());
        // There is no 0.00 check here: the price string is always shown after ￥, so "128.00" gives
        // "￥128.00".
        holder.moneyTextView.setText("￥");
        holder.moneyTextView.append(goodsBean.getGoodsPrice());
        // The quantity shows as "x " followed by the count, so a count of 2 gives "x 2".
        holder.numberTextView.setText("x ");
        holder.numberTextView.append(goodsBean.getGoodsNum());
        // The listener is read when tapped, so one set after binding still applies; with none set,
        // the tap is ignored.
        holder.mainRelativeLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, goodsBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows keep the layout's own image size, because nothing is resized on bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_goods_buy, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;
        @ViewInject(R.id.numberTextView)
        private AppCompatTextView numberTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Gets the tapped row's position and its order goods entry.
     */
    public interface OnItemClickListener {
        void onClick(int position, OrderBean.OrderListBean.ExtendOrderGoodsBean goodsBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
