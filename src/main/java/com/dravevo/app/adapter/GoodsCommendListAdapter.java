/*
 * Shows recommended goods as cards, each with a rounded image, a name and a price, and reports
 * taps to one optional listener. The RecyclerView calls onCreateViewHolder to inflate a card and
 * onBindViewHolder to fill it from the list entry at that position. The list is held by reference,
 * so the caller changes it and then notifies the adapter.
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
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.GoodsCommendBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品详情页的推荐商品（两列）
 */
public class GoodsCommendListAdapter extends RecyclerView.Adapter<GoodsCommendListAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; its size is the item count.
     */
    private final ArrayList<GoodsCommendBean> arrayList;
    /**
     * Null until setOnItemClickListener is called; a tap with no listener does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public GoodsCommendListAdapter(ArrayList<GoodsCommendBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoodsCommendBean bean = arrayList.get(position);
        BaseImageLoader.get().displayRadius(bean.getGoodsImageUrl(), holder.mainImageView);
        holder.nameTextView.setText(bean.getGoodsName());
        // A promotion price of exactly "0.00" shows 店面议价 instead of a number. The comparison is on
        // the string, so "0" or "0.0" would still print as a price. The getter must not return
        // null, since equals is called on it.
        if (bean.getGoodsPromotionPrice().equals("0.00")) {
            holder.moneyTextView.setText("店面议价");
        } else {
            // Otherwise the text is built in two steps, so "128.00" gives "￥128.00".
            holder.moneyTextView.setText("￥");
            holder.moneyTextView.append(bean.getGoodsPromotionPrice());
        }
        ViewGroup.LayoutParams params = holder.mainImageView.getLayoutParams();
        // The image is made as tall as half the screen width less 16dp. If getWidth is 1080 and
        // dipToPx(16) is 48, the height is 540 - 48 = 492 px. This is set again on every bind
        // because the holder may be reused.
        params.height = BaseApplication.get().getWidth() / 2 - BaseApplication.get().dipToPx(16);
        holder.mainImageView.setLayoutParams(params);
        // The listener field is read at tap time, so a listener set after binding still gets taps.
        holder.mainRelativeLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_goods_jiaju, parent, false);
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

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Called with the bound position and its bean when a card is tapped.
     */
    public interface OnItemClickListener {
        void onClick(int position, GoodsCommendBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
