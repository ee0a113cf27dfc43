/*
 * Shows a store's pre-sale goods as cards with a rounded image, name, selling price, the down
 * payment below it, and the sales count, and passes taps to one optional listener. It inflates the
 * same card layout as GoodsStorePindanListAdapter. Here moneyTextView shows the selling price and
 * marketPriceTextView shows the down payment. The list is held by reference, and its size is the
 * item count.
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
 * 店铺预售列表（售价，下方为预付款）
 */
public class GoodsStorePreListAdapter extends RecyclerView.Adapter<GoodsStorePreListAdapter.ViewHolder> {
    private final ArrayList<StorePromotionBean.YufukuanBean> arrayList;
    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public GoodsStorePreListAdapter(ArrayList<StorePromotionBean.YufukuanBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StorePromotionBean.YufukuanBean bean = arrayList.get(position);
        BaseImageLoader.get().displayRadius(bean.getGoodsImage(), holder.mainImageView);
        holder.nameTextView.setText(bean.getGoodsName());
        // The price is appended as given, with no 店面议价 case, so "599.00" shows "￥599.00".
        holder.moneyTextView.setText("￥");
        holder.moneyTextView.append(bean.getGoodsPrice());
        // The down payment fills the second price view, so "200.00" shows "预付款：￥200.00".
        holder.marketPriceTextView.setText("预付款：￥");
        holder.marketPriceTextView.append(bean.getBookDownPayment());
        // A sales count of "12" gives "销量：12".
        holder.saleTextView.setText("销量：");
        holder.saleTextView.append(bean.getGoodsSalenum());
        ViewGroup.LayoutParams params = holder.mainImageView.getLayoutParams();
        // The image is half the screen width less 16dp tall, so 1080 px with a dipToPx(16) of 48
        // gives 492 px. It is set on every bind because holders are reused.
        params.height = BaseApplication.get().getWidth() / 2 - BaseApplication.get().dipToPx(16);
        holder.mainImageView.setLayoutParams(params);
        // Taps land on the whole card. The listener is read at tap time, so with none set the tap
        // does nothing.
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This layout is shared with GoodsStorePindanListAdapter, so its ids must suit both
        // ViewHolders.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_goods_store_discount, parent, false);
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
        @ViewInject(R.id.marketPriceTextView)
        private AppCompatTextView marketPriceTextView;
        @ViewInject(R.id.saleTextView)
        private AppCompatTextView saleTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Gets the position and bean of the tapped card.
     */
    public interface OnItemClickListener {
        void onClick(int position, StorePromotionBean.YufukuanBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
