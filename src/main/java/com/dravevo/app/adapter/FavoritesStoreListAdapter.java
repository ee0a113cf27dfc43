/*
 * Lists favorited stores with avatar and name, and passes row taps and delete taps, with the
 * position and StoreInfoBean, to one optional listener. The adapter changes nothing itself; a
 * delete only affects the list if the listener removes the entry and notifies the adapter.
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
import com.dravevo.app.bean.StoreInfoBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 收藏的店铺
 */
public class FavoritesStoreListAdapter extends RecyclerView.Adapter<FavoritesStoreListAdapter.ViewHolder> {
    /**
     * Held by reference; the count and each bind read it directly.
     */
    private final ArrayList<StoreInfoBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public FavoritesStoreListAdapter(ArrayList<StoreInfoBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StoreInfoBean storeInfoBean = arrayList.get(position);
        // The bean's avatar URL goes to the image loader's displayRadius call, the same call the
        // goods lists use for their images.
        BaseImageLoader.get().displayRadius(storeInfoBean.getStoreAvatar(), holder.mainImageView);
        holder.nameTextView.setText(storeInfoBean.getStoreName());
        // Handlers are set anew on each bind and capture that bind's position and bean. The delete
        // button's own listener takes its taps, so those taps do not also reach onClick.
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, storeInfoBean);
            }
        });
        holder.deleteTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onDelete(position, storeInfoBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_favorites_store, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.deleteTextView)
        private AppCompatTextView deleteTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, StoreInfoBean storeInfoBean);

        void onDelete(int position, StoreInfoBean storeInfoBean);
    }

    /**
     * Read at tap time, so it may be set after binding; null turns off both actions.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
