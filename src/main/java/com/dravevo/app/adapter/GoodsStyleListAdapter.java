/*
 * Shows goods styles as items with a rounded image and a name, and reports a tap with its position
 * and style to one optional listener. The list is held by reference and its size is the item
 * count. Nothing is resized when binding, so the item layout decides the image size. The adapter
 * sets no layout manager; the owner of the RecyclerView chooses the columns.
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
import com.dravevo.app.bean.GoodsStyleBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品风格（三列，图片加名称）
 */
public class GoodsStyleListAdapter extends RecyclerView.Adapter<GoodsStyleListAdapter.ViewHolder> {
    /**
     * Held by reference; entries added later appear once the adapter is notified.
     */
    private final ArrayList<GoodsStyleBean> arrayList;
    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public GoodsStyleListAdapter(ArrayList<GoodsStyleBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoodsStyleBean bean = arrayList.get(position);
        BaseImageLoader.get().displayRadius(bean.getStyleImage(), holder.mainImageView);
        holder.nameTextView.setText(bean.getStyleName());
        // The listener is read at tap time, so one set after binding still applies; with none set,
        // the tap is ignored.
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot must be false, because RecyclerView adds the item view itself and would
        // fail if the view already had a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_goods_style, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Gets the tapped item's position and style bean.
     */
    public interface OnItemClickListener {
        void onClick(int position, GoodsStyleBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
