/*
 * Shows each GoodsBrowseBean as a grid-style cell with a rounded image and a price, and forwards
 * cell clicks to an optional listener. The adapter reads the caller's list directly, without a
 * copy, for both the count and the binding. Each bind resizes the image height from the
 * application-wide width, picks between a fixed label and a formatted price, and installs a fresh
 * click handler. ViewHolder's annotated fields name the layout ids of the three views it uses.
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
import com.dravevo.app.bean.GoodsBrowseBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class GoodsBrowseListAdapter extends RecyclerView.Adapter<GoodsBrowseListAdapter.ViewHolder> {
    private final ArrayList<GoodsBrowseBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public GoodsBrowseListAdapter(ArrayList<GoodsBrowseBean> arrayList) {
        this.arrayList = arrayList;
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final GoodsBrowseBean goodsBrowseBean = arrayList.get(position);

        // displayRadius is the loader's rounded variant, given the URL and the target view on
        // every bind.
        BaseImageLoader.get().displayRadius(goodsBrowseBean.getGoodsImageUrl(), viewHolder.mainImageView);

        // The height is reset on every bind, and integer division rounds down. If getWidth returns
        // 1080 and dipToPx(16) returns 48, the height is 1080/2 - 48 = 492 px, which suits two
        // cells sharing the width minus a margin.
        ViewGroup.LayoutParams params = viewHolder.mainImageView.getLayoutParams();
        params.height = BaseApplication.get().getWidth() / 2 - BaseApplication.get().dipToPx(16);
        viewHolder.mainImageView.setLayoutParams(params);

        // This is an exact string comparison, so only the text 0.00 gets the fixed label. Values
        // such as 0 or 0.0 are still shown as ￥0 or ￥0.0.
        if (goodsBrowseBean.getGoodsPromotionPrice().equals("0.00")) {
            viewHolder.moneyTextView.setText("店面议价");
        } else {
            // The prefix is set before the price is appended, so the recycled view is cleared
            // first. A price of 59.90 reads ￥59.90.
            viewHolder.moneyTextView.setText("￥");
            viewHolder.moneyTextView.append(goodsBrowseBean.getGoodsPromotionPrice());
        }

        // The position and bean are captured at bind time, and the listener is checked for null
        // only when the cell is clicked.
        viewHolder.mainRelativeLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, goodsBrowseBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_goods_browse, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressWarnings("WeakerAccess")
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, GoodsBrowseBean goodsBrowseBean);
    }

    @SuppressWarnings("unused")
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;

        private ViewHolder(View view) {
            super(view);
        }
    }
}
