/*
 * Lists favorited goods with an image, name and price. It reports two actions through one optional
 * listener: a tap on the row and a tap on its delete button. Removing an entry is left to the
 * listener, which must change the shared list and notify the adapter.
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
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.GoodsBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 收藏的商品
 */
public class FavoritesGoodsListAdapter extends RecyclerView.Adapter<FavoritesGoodsListAdapter.ViewHolder> {
    /**
     * The caller's list, read directly for the count and on each bind.
     */
    private final ArrayList<GoodsBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public FavoritesGoodsListAdapter(ArrayList<GoodsBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GoodsBean goodsBean = arrayList.get(position);
        BaseImageLoader.get().displayRadius(goodsBean.getGoodsImageUrl(), holder.mainImageView);
        holder.nameTextView.setText(goodsBean.getGoodsName());
        // The price is "￥" followed by the bean's price string as is, e.g. "9.90" shows "￥9.90".
        holder.moneyTextView.setText("￥");
        holder.moneyTextView.append(goodsBean.getGoodsPrice());
        // Both handlers hold this bind's position and bean. The delete button has its own click
        // listener, so its taps are handled there and do not also reach onClick.
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, goodsBean);
            }
        });
        holder.deleteTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onDelete(position, goodsBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_favorites_goods, parent, false);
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
        @ViewInject(R.id.deleteTextView)
        private AppCompatTextView deleteTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, GoodsBean goodsBean);

        void onDelete(int position, GoodsBean goodsBean);
    }

    /**
     * Read when tapped, so setting it after binding works; null turns off both actions.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
