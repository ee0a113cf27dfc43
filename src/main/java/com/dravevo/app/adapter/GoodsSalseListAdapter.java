/*
 * Binds GoodsSalseBean entries to RecyclerView rows inflated from item_list_goods_salse. On each
 * bind the row root is set to half the BaseApplication width less 2 px, and the image height is
 * derived from the same width. The name, price and subsidy texts are then filled in, and a price
 * of exactly "0.00" is replaced by a negotiated-price label. Taps on the row are forwarded to the
 * listener set through setOnItemClickListener, if there is one.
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
import com.dravevo.app.bean.GoodsSalseBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品特卖列表
 */
public class GoodsSalseListAdapter extends RecyclerView.Adapter<GoodsSalseListAdapter.ViewHolder> {

    class ViewHolder extends BaseViewHolder {

        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;

        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;

        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;

        @ViewInject(R.id.moneySubTextView)
        private AppCompatTextView moneySubTextView;

        private ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The list is kept by reference as given to the constructor, and its size is the item count.
     */
    private final ArrayList<GoodsSalseBean> arrayList;

    private OnItemClickListener onItemClickListener;

    public GoodsSalseListAdapter(ArrayList<GoodsSalseBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoodsSalseBean goodsSalseBean = this.arrayList.get(position);
        // The cast needs mainRelativeLayout to be the row's root view, since only the root gets
        // RecyclerView.LayoutParams from the parent; 2 px is taken off half the width, so a width
        // of 1080 gives rows 538 px wide.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mainRelativeLayout.getLayoutParams();
        layoutParams.width = BaseApplication.get().getWidth() / 2 - 2;
        holder.mainRelativeLayout.setLayoutParams(layoutParams);
        BaseImageLoader.get().displayRadius(goodsSalseBean.getGoodsImageUrl(), holder.mainImageView);
        holder.nameTextView.setText(goodsSalseBean.getGoodsName());
        ViewGroup.LayoutParams params = holder.mainImageView.getLayoutParams();
        params.height = BaseApplication.get().getWidth() / 2 - BaseApplication.get().dipToPx(16);
        holder.mainImageView.setLayoutParams(params);
        // The price is compared as text, so only the exact string "0.00" switches to the label,
        // and it must not be null because equals is called on it; "0" or "0.0" would print as ￥0.
        if (goodsSalseBean.getGoodsPrice().equals("0.00"))
            holder.moneyTextView.setText("店面议价");
        else {
            holder.moneyTextView.setText("￥");
            holder.moneyTextView.append(goodsSalseBean.getGoodsPrice());
        }
        // The subsidy amount follows the same rule: exactly "0.00" shows the label, and any other
        // value follows the wholesale reduction prefix.
        if (goodsSalseBean.getGoodsSubsidyrice().equals("0.00"))
            holder.moneySubTextView.setText("店面议价");
        else {
            holder.moneySubTextView.setText("批发价立减：￥");
            holder.moneySubTextView.append(goodsSalseBean.getGoodsSubsidyrice());
        }
        holder.mainRelativeLayout.setOnClickListener(view -> {
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onClick(position, goodsSalseBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_goods_salse, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 列表子项点击接口
     */
    public interface OnItemClickListener {
        void onClick(int pos, GoodsSalseBean goodsSalseBean);
    }

    /**
     * 设置列表子项点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
