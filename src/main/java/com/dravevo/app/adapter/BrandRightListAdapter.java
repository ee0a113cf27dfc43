/*
 * Shows store brands as tiles with a logo image and a name, sizing each logo from the
 * application's width, and reports taps through an optional listener. onBindViewHolder reads each
 * StoreBrandBean from the list held by the constructor, loads its label image through
 * BaseImageLoader and sets the store name. A tap on the tile passes the row's bound position and
 * bean to the listener.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.StoreBrandBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class BrandRightListAdapter extends RecyclerView.Adapter<BrandRightListAdapter.ViewHolder> {
    /**
     * 主相关
     */
    private final ArrayList<StoreBrandBean> arrayList;

    /**
     * 监听
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 构造方法
     */
    public BrandRightListAdapter(ArrayList<StoreBrandBean> arrayList) {
        this.arrayList = arrayList;
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        StoreBrandBean bean = arrayList.get(position);
        BaseImageLoader.get().display(bean.getStoreLabel(), viewHolder.mainImageView);
        viewHolder.mainTextView.setText(bean.getStoreName());
        // The logo is width/3.5 wide and 2.5 times less than that tall, each truncated to int.
        // With a width of 1080 this gives 1080/3.5 = 308.57 → 308 wide and 308.57/2.5 = 123.43 →
        // 123 tall.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (BaseApplication.get().getWidth() / 3.5), (int) (BaseApplication.get().getWidth() / 3.5 / 2.5));
        // The new params replace whatever the layout set, so centering has to be added again here
        // to keep the logo in the middle of its parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewHolder.mainImageView.setLayoutParams(params);
        // The listener is set again on every bind, as the image size is, so a recycled tile
        // reports the position and bean of the row it now shows.
        viewHolder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_brand_right, viewGroup, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        /**
         * 主相关
         */
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;

        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, StoreBrandBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
