/*
 * Binds the XianshiBean entries of StorePromotionBean to RecyclerView rows inflated from
 * item_list_goods_store_discount. Each bind loads the goods image and writes the name, the
 * discount price and the regular goods price, each after a ￥ prefix, plus the sales number as
 * given. It then sets the image height from the BaseApplication width. Taps on the row container
 * are passed, with the bound position and bean, to the listener from setOnItemClickListener.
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
 * 店铺限时折扣列表
 */
public class GoodsStoreDiscountListAdapter extends RecyclerView.Adapter<GoodsStoreDiscountListAdapter.ViewHolder> {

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
     * The caller's list is kept by reference, and rows follow its size and order.
     */
    private final ArrayList<StorePromotionBean.XianshiBean> arrayList;

    private OnItemClickListener onItemClickListener;

    public GoodsStoreDiscountListAdapter(ArrayList<StorePromotionBean.XianshiBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StorePromotionBean.XianshiBean xianshiBean = this.arrayList.get(position);
        BaseImageLoader.get().displayRadius(xianshiBean.getGoodsImage(), holder.mainImageView);
        holder.nameTextView.setText(xianshiBean.getGoodsName());
        // Each text is set before appending so that a recycled holder never keeps the previous
        // row's amount; getXianshiPrice is the main price and getGoodsPrice goes to
        // marketPriceTextView beside it.
        holder.moneyTextView.setText("￥");
        holder.moneyTextView.append(xianshiBean.getXianshiPrice());
        holder.marketPriceTextView.setText("￥");
        holder.marketPriceTextView.append(xianshiBean.getGoodsPrice());
        // The sales number is shown without a label, unlike the group-buy rows, which add a
        // prefix.
        holder.saleTextView.setText(xianshiBean.getGoodsSalenum());
        ViewGroup.LayoutParams params = holder.mainImageView.getLayoutParams();
        // The height is half the width minus 16 dp; with a width of 720 and a dipToPx(16) of 32 it
        // is 360 - 32 = 328 px.
        params.height = BaseApplication.get().getWidth() / 2 - BaseApplication.get().dipToPx(16);
        holder.mainImageView.setLayoutParams(params);
        holder.mainLinearLayout.setOnClickListener(view -> {
            // Without a registered listener a tap does nothing.
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onClick(position, xianshiBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_goods_store_discount, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 列表子项点击接口
     */
    public interface OnItemClickListener {
        void onClick(int pos, StorePromotionBean.XianshiBean xianshiBean);
    }

    /**
     * 设置列表子项点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
