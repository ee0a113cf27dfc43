/*
 * Binds GroupbuyBean entries from StorePromotionBean to RecyclerView rows inflated from
 * item_list_goods_store_groupbuy. Binding loads the group-buy image and writes the name, the
 * group-buy price and the goods price with ￥ prefixes, plus a sales line. That sales line is shown
 * only for rows whose store id is "1". The image height comes from the BaseApplication width, and
 * taps on the row are forwarded with the bound position and bean to the listener set through
 * setOnItemClickListener.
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
import com.dravevo.app.bean.StorePromotionBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 店铺团购列表
 */
public class GoodsStoreGroupBuyListAdapter extends RecyclerView.Adapter<GoodsStoreGroupBuyListAdapter.ViewHolder> {

    class ViewHolder extends BaseViewHolder {

        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;

        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;

        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;

        @ViewInject(R.id.marketPriceTextView)
        private AppCompatTextView marketPriceTextView;

        @ViewInject(R.id.saleTextView)
        private AppCompatTextView saleTextView;

        private ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The caller's list is kept by reference, and getItemCount returns its size.
     */
    private final ArrayList<StorePromotionBean.GroupbuyBean> arrayList;

    private OnItemClickListener onItemClickListener;

    public GoodsStoreGroupBuyListAdapter(ArrayList<StorePromotionBean.GroupbuyBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StorePromotionBean.GroupbuyBean groupbuyBean = this.arrayList.get(position);
        BaseImageLoader.get().displayRadius(groupbuyBean.getGroupbuyImage(), holder.mainImageView);
        holder.nameTextView.setText(groupbuyBean.getGoodsName());
        holder.moneyTextView.setText("￥");
        holder.moneyTextView.append(groupbuyBean.getGroupbuyPrice());
        holder.marketPriceTextView.setText("￥");
        holder.marketPriceTextView.append(groupbuyBean.getGoodsPrice());
        // The sales line is written for every row, even when it ends up hidden below.
        holder.saleTextView.setText("销量：");
        holder.saleTextView.append(groupbuyBean.getGoodsSalenum());
        // Both branches set visibility because holders are recycled: a holder last bound to a
        // store "1" row would otherwise stay visible for another store, and the reverse.
        // getStoreId must not be null, since equals is called on it.
        if (groupbuyBean.getStoreId().equals("1"))
            holder.saleTextView.setVisibility(View.VISIBLE);
        else
            holder.saleTextView.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = holder.mainImageView.getLayoutParams();
        // The height is half the width minus 16 dp, e.g. 1080 / 2 - 48 = 492 px when dipToPx(16)
        // is 48.
        params.height = BaseApplication.get().getWidth() / 2 - BaseApplication.get().dipToPx(16);
        holder.mainImageView.setLayoutParams(params);
        holder.mainLinearLayout.setOnClickListener(view -> {
            // A tap before any listener is set is ignored.
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onClick(position, groupbuyBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_goods_store_groupbuy, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 列表子项点击接口
     */
    public interface OnItemClickListener {
        void onClick(int pos, StorePromotionBean.GroupbuyBean groupbuyBean);
    }

    /**
     * 设置列表子项点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
