/*
 * Fills a grid-style list of circle categories from item_list_shop_cirlce_home. Each row shows the
 * category image and name. On every bind the row width is forced to half the value from
 * BaseApplication.getWidth() minus 24. Taps on the row are passed, with position and bean, to an
 * optional listener. The bean list is the caller's own and is not copied.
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
import com.dravevo.app.bean.ShopCircleBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商家圈首页的列表适配器
 *
 */

public class ShopCircleHomeListAdapter extends RecyclerView.Adapter<ShopCircleHomeListAdapter.ViewHolder> {

    /**
     * 列表数据集合
     */
    private final ArrayList<ShopCircleBean.ClassListBean> arrayList;

    /**
     * 列表数据点击监听
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Keeps a reference to the caller's list; no listener is attached at first.
     */
    public ShopCircleHomeListAdapter(ArrayList<ShopCircleBean.ClassListBean> arrayList) {
        this.arrayList = arrayList;
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ShopCircleBean.ClassListBean itemBean = arrayList.get(position);
        // The cast holds because the row is inflated with the RecyclerView as parent, which gives
        // it RecyclerView.LayoutParams. Width is half the app width minus a raw 24, not passed
        // through dipToPx; for a width of 1080 it is 1080 / 2 - 24 = 516.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mainLinearLayout.getLayoutParams();
        layoutParams.width = BaseApplication.get().getWidth() / 2 - 24;
        // Setting the params again makes the new width take effect for this bind.
        holder.mainLinearLayout.setLayoutParams(layoutParams);
        // Image loading is handed to BaseImageLoader with the bean's image value and the row's
        // image view.
        BaseImageLoader.get().display(itemBean.getCircleImg(), holder.mainImageView);
        holder.mainTextView.setText(itemBean.getCircleName());
        // Position and bean are captured at bind time; the listener is looked up only when tapped.
        holder.mainLinearLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, itemBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_shop_cirlce_home, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Applies to already-bound rows too; null disables tap handling.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends BaseViewHolder {

        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;

        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, ShopCircleBean.ClassListBean itemBean);
    }
}
