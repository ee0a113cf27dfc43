/*
 * Feeds a RecyclerView of home-page goods cards from a caller-supplied list of HomeBean.GoodsBean.
 * onCreateViewHolder inflates item_list_goods_home, and onBindViewHolder fills the image, name,
 * sales count, price and a corner tag icon for one position. The list is kept by reference and
 * read on every bind. Taps go to an optional OnItemClickListener, which is read when the tap
 * happens.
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
import com.dravevo.app.bean.HomeBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class GoodsHomeListAdapter extends RecyclerView.Adapter<GoodsHomeListAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private final ArrayList<HomeBean.GoodsBean> arrayList;

    public GoodsHomeListAdapter(ArrayList<HomeBean.GoodsBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final HomeBean.GoodsBean goodsBean = arrayList.get(position);
        BaseImageLoader.get().displayRadius(goodsBean.getGoodsImage(), viewHolder.mainImageView);
        viewHolder.nameTextView.setText(goodsBean.getGoodsName());
        // The label is set first and the count appended, so the view shows the sales prefix
        // followed by getGoodsSalenum().
        viewHolder.saleTextView.setText("销量：");
        viewHolder.saleTextView.append(goodsBean.getGoodsSalenum());
        // Height is recomputed on every bind as half of BaseApplication's getWidth() minus 16dp;
        // e.g. a width of 1080 with dipToPx(16) = 48 gives 540 - 48 = 492 px.
        ViewGroup.LayoutParams params = viewHolder.mainImageView.getLayoutParams();
        params.height = BaseApplication.get().getWidth() / 2 - BaseApplication.get().dipToPx(16);
        viewHolder.mainImageView.setLayoutParams(params);
        // Only the exact string "0.00" selects the price-negotiation label; "0" or "0.0" shows as
        // "￥0" or "￥0.0". A null price throws NullPointerException here.
        if (goodsBean.getGoodsPromotionPrice().equals("0.00")) {
            viewHolder.moneyTextView.setText("店面议价");
        } else {
            viewHolder.moneyTextView.setText("￥");
            viewHolder.moneyTextView.append(goodsBean.getGoodsPromotionPrice());
        }
        // Reset to GONE first because holders are recycled; without it a tag from a previously
        // bound item would stay on this row.
        viewHolder.typeImageView.setVisibility(View.GONE);
        // A non-"0" attribute class decides the icon on its own, and the promotion flags below are
        // then not checked.
        if (!goodsBean.getGoodsAttrClass().equals("0")) {
            viewHolder.typeImageView.setVisibility(View.VISIBLE);
            switch (goodsBean.getGoodsAttrClass()) {
                case "1":
                    viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_zx);
                    break;
                case "2":
                    viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_rx);
                    break;
                case "3":
                    viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_jp);
                    break;
            }
        } else {
            // The four checks are independent and each overwrites the icon, so when several apply
            // the last true one wins, presale over all others. If none is true the icon stays
            // GONE.
            if (goodsBean.isGroupFlag()) { // 秒杀商品
                viewHolder.typeImageView.setVisibility(View.VISIBLE);
                viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_ms);
            }
            if (goodsBean.isXianshiFlag()) { // 限时商品
                viewHolder.typeImageView.setVisibility(View.VISIBLE);
                viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_zk);
            }
            if (!goodsBean.getIsPintuan().equals("0")) {  // 拼团商品
                viewHolder.typeImageView.setVisibility(View.VISIBLE);
                viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_pd);
            }
            if (!goodsBean.getIsBook().equals("0")) {     // 预售商品
                viewHolder.typeImageView.setVisibility(View.VISIBLE);
                viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_yf);
            }
        }
        // A new listener replaces the old one on each bind and captures this bind's position and
        // bean, so the position is stale if items move without a rebind.
        viewHolder.mainRelativeLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, goodsBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_goods_home, viewGroup, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;
        @ViewInject(R.id.typeImageView)
        private AppCompatImageView typeImageView;
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.saleTextView)
        private AppCompatTextView saleTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;

        private ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Can be called before or after rows are bound, since the click lambda reads the field at tap
     * time; null stops forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, HomeBean.GoodsBean goodsBean);
    }
}
