/*
 * Shows a list of GoodsBean items in a RecyclerView. Each item's getType value is reported as its
 * view type and then decides the image height in onBindViewHolder. onCreateViewHolder inflates the
 * same layout for every type. Binding sets the image, name and price, and forwards row clicks with
 * position and bean to a listener held by the adapter.
 */
package com.dravevo.app.adapter;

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
import com.dravevo.app.bean.GoodsBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品列表适配器
 */
public class GoodsNobleListAdapter extends RecyclerView.Adapter<GoodsNobleListAdapter.ViewHolder> {
    private final ArrayList<GoodsBean> arrayList;

    public GoodsNobleListAdapter(ArrayList<GoodsBean> arrayList) {
        // The list is held by reference, so the caller must call the notify methods after changing
        // it.
        this.arrayList = arrayList;

        this.onItemClickListener = null;
    }

    /**
     * The type must stay stable for a position while it is shown. onCreateViewHolder ignores
     * viewType, so the type only affects the height set in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return arrayList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoodsBean goodsBean = arrayList.get(position);

        BaseImageLoader.get().displayRadius(goodsBean.getGoodsImageUrl(), holder.mainImageView);

        holder.nameTextView.setText(goodsBean.getGoodsName());

        // Only the exact string "0.00" shows the fixed label. "0" is displayed as "￥0", and
        // getGoodsPrice must not be null.
        if (goodsBean.getGoodsPrice().equals("0.00")) {
            holder.moneyTextView.setText("店面议价");
        } else {
            holder.moneyTextView.setText("￥");
            holder.moneyTextView.append(goodsBean.getGoodsPrice());
        }

        // Type 1 gets half the width plus 96 px: a width of 1080 gives 540 + 96 = 636 px. Every
        // other type gets a height equal to the full width, e.g. 1080.
        if (goodsBean.getType() == 1) {
            ViewGroup.LayoutParams layoutParams = holder.mainImageView.getLayoutParams();
            layoutParams.height = BaseApplication.get().getWidth() / 2 + 96;
            holder.mainImageView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = holder.mainImageView.getLayoutParams();
            layoutParams.height = BaseApplication.get().getWidth();
            holder.mainImageView.setLayoutParams(layoutParams);
        }

        // Captures the position and bean at bind time. A listener set after binding is still used,
        // because the field is read when the click happens.
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, goodsBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_goods_noble, viewGroup, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, GoodsBean goodsBean);
    }

    /**
     * Null until setOnItemClickListener is called, and taps are ignored until then.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
