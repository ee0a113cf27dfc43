/*
 * Shows a list of GoodsJiajuBean items in a RecyclerView, one row per item. onCreateViewHolder
 * inflates each row, and onBindViewHolder fills it with the name, an image sized from the app
 * width, a price label and an optional badge icon. Promotion-price items use a different image
 * getter and price than regular items. One click listener, held by the adapter and set at any
 * time, receives the position and bean of any tapped row.
 */
package com.dravevo.app.adapter;

import android.text.TextUtils;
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
import com.dravevo.app.bean.GoodsJiajuBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品列表适配器
 */
public class GoodsJiajuListAdapter extends RecyclerView.Adapter<GoodsJiajuListAdapter.ViewHolder> {
    private final ArrayList<GoodsJiajuBean> arrayList;

    /**
     * The list is kept by reference, not copied, so the caller must call the notify methods after
     * changing it.
     */
    public GoodsJiajuListAdapter(ArrayList<GoodsJiajuBean> arrayList) {
        this.arrayList = arrayList;

        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoodsJiajuBean goodsJiajuBean = arrayList.get(position);

        holder.nameTextView.setText(goodsJiajuBean.getGoodsName());

        ViewGroup.LayoutParams layoutParams = holder.mainImageView.getLayoutParams();
        // Gives about two images across, less a 24dp margin: with a width of 1080 and dipToPx(24)
        // returning 72, the height is (1080 - 72) / 2 = 504 px.
        layoutParams.height = (BaseApplication.get().getWidth() - BaseApplication.get().dipToPx(24)) / 2;
        holder.mainImageView.setLayoutParams(layoutParams);

        // A non-empty promotion price selects getGoodsImage and that price. Otherwise
        // getGoodsImageUrl and getGoodsPrice are used, so getGoodsPrice must not be null on that
        // path.
        if (!TextUtils.isEmpty(goodsJiajuBean.getGoodsPromotionPrice())) {
            BaseImageLoader.get().displayRadius(goodsJiajuBean.getGoodsImage(), holder.mainImageView);
            // Only the exact strings "0.00" and "0" show the fixed label; any other text, e.g.
            // "12.5", is shown as "￥12.5".
            if (goodsJiajuBean.getGoodsPromotionPrice().equals("0.00") || goodsJiajuBean.getGoodsPromotionPrice().equals("0")) {
                holder.moneyTextView.setText("店面议价");
            } else {
                holder.moneyTextView.setText("￥");
                holder.moneyTextView.append(goodsJiajuBean.getGoodsPromotionPrice());
            }
        } else {
            BaseImageLoader.get().displayRadius(goodsJiajuBean.getGoodsImageUrl(), holder.mainImageView);
            if (goodsJiajuBean.getGoodsPrice().equals("0.00") || goodsJiajuBean.getGoodsPrice().equals("0")) {
                holder.moneyTextView.setText("店面议价");
            } else {
                holder.moneyTextView.setText("￥");
                holder.moneyTextView.append(goodsJiajuBean.getGoodsPrice());
            }
        }

        // Reset first, because a recycled holder can still show the badge of the item it held
        // before.
        holder.typeImageView.setVisibility(View.GONE);
        // Values "1" to "3" each pick an icon. Any other non-"0" value makes the view visible
        // without setting a new image. getGoodsAttrClass must not be null.
        if (!goodsJiajuBean.getGoodsAttrClass().equals("0")) {
            holder.typeImageView.setVisibility(View.VISIBLE);
            switch (goodsJiajuBean.getGoodsAttrClass()) {
                case "1":
                    holder.typeImageView.setImageResource(R.mipmap.ic_goods_type_zx);
                    break;
                case "2":
                    holder.typeImageView.setImageResource(R.mipmap.ic_goods_type_rx);
                    break;
                case "3":
                    holder.typeImageView.setImageResource(R.mipmap.ic_goods_type_jp);
                    break;

            }
        } else {
            // The checks run in order and each match overwrites the image, so the last true one
            // wins. A bean with groupFlag set and isBook "1" ends up with ic_goods_type_yf.
            if (goodsJiajuBean.isGroupFlag()) {
                holder.typeImageView.setVisibility(View.VISIBLE);
                holder.typeImageView.setImageResource(R.mipmap.ic_goods_type_ms);
            }
            if (goodsJiajuBean.isXianshiFlag()) {
                holder.typeImageView.setVisibility(View.VISIBLE);
                holder.typeImageView.setImageResource(R.mipmap.ic_goods_type_zk);
            }
            if (!goodsJiajuBean.getIsPintuan().equals("0")) {
                holder.typeImageView.setVisibility(View.VISIBLE);
                holder.typeImageView.setImageResource(R.mipmap.ic_goods_type_pd);
            }
            if (!goodsJiajuBean.getIsBook().equals("0")) {
                holder.typeImageView.setVisibility(View.VISIBLE);
                holder.typeImageView.setImageResource(R.mipmap.ic_goods_type_yf);
            }
        }



        // Position and bean are captured at bind time. The listener field is read at click time,
        // so a listener set after binding still gets the call.
        holder.mainRelativeLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, goodsJiajuBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the layout params resolve.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_goods_jiaju, viewGroup, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.typeImageView)
        private AppCompatImageView typeImageView;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, GoodsJiajuBean goodsJiajuBean);
    }

    /**
     * Null until setOnItemClickListener is called, and clicks do nothing while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
