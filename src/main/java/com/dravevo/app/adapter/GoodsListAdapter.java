/*
 * Shows a list of goods either as grid cards or as single-column rows, chosen by isGrid. In the
 * grid, isStaggered decides whether the images keep their own proportions. onCreateViewHolder
 * picks the card or row layout from isGrid, and onBindViewHolder fills in the name, price and
 * sales count and sizes the image for the mode. Taps go to one optional listener. The list is held
 * by reference, so the caller edits it and then notifies the adapter.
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
import com.dravevo.app.bean.GoodsBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品列表：网格（两列卡片，可为瀑布流）或单列行。The mode is fixed at construction, so callers
 * build a new adapter when they switch.
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {
    private final ArrayList<GoodsBean> arrayList;
    /**
     * Chooses both the inflated layout and whether the image height is changed at bind time.
     */
    private final boolean isGrid;
    /**
     * Only read when isGrid is true.
     */
    private final boolean isStaggered;
    /**
     * Null until setOnItemClickListener is called; with no listener, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public GoodsListAdapter(ArrayList<GoodsBean> arrayList, boolean isGrid, boolean isStaggered) {
        this.arrayList = arrayList;
        this.isGrid = isGrid;
        this.isStaggered = isStaggered;
        this.onItemClickListener = null;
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
        // A price of exactly "0.00" shows 店面议价. Any other string, such as "59.90", becomes
        // "￥59.90". The getter must not return null.
        if (goodsBean.getGoodsPrice().equals("0.00")) {
            holder.moneyTextView.setText("店面议价");
        } else {
            holder.moneyTextView.setText("￥");
            holder.moneyTextView.append(goodsBean.getGoodsPrice());
        }
        // The count is appended after the label, so sales of "12" gives "销量：12".
        holder.saleTextView.setText("销量：");
        holder.saleTextView.append(goodsBean.getGoodsSalenum());
        // Grid cards get a picture as tall as half the screen less 16dp; the staggered grid lets
        // each picture keep its own proportions. List rows keep the layout's fixed size.
        if (isGrid) {
            ViewGroup.LayoutParams params = holder.mainImageView.getLayoutParams();
            if (isStaggered) {
                // WRAP_CONTENT together with adjustViewBounds lets the image height follow its
                // aspect ratio. Both are set on every bind because a pooled holder is refilled
                // with other goods.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.mainImageView.setAdjustViewBounds(true);
            } else {
                // With a 1080 px wide screen and a dipToPx(16) of 48, the card image is 540 - 48 =
                // 492 px tall.
                params.height = BaseApplication.get().getWidth() / 2 - BaseApplication.get().dipToPx(16);
            }
            holder.mainImageView.setLayoutParams(params);
        }
        holder.mainRelativeLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The listener is read when the tap happens, so one set after binding still
                // applies.
                onItemClickListener.onClick(position, goodsBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts must contain every id the ViewHolder injects, including saleTextView, since
        // the same holder class serves both modes.
        int layout = isGrid ? R.layout.item_list_goods_home : R.layout.item_list_goods;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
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
        @ViewInject(R.id.saleTextView)
        private AppCompatTextView saleTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, GoodsBean goodsBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
