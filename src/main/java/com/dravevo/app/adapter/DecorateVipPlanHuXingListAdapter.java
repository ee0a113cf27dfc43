/*
 * Lists HuxingBean entries as rows showing an image from each entry's upload path and its name.
 * Row taps go with position and bean to an optional listener. The row layout is
 * item_list_decorate_vip_plan, the same one DecorateVipPlanPingMianListAdapter inflates.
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
import com.dravevo.app.bean.DecoratesVipPlanBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class DecorateVipPlanHuXingListAdapter extends RecyclerView.Adapter<DecorateVipPlanHuXingListAdapter.ViewHolder> {
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;

        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;

        private ViewHolder(View v) {
            super(v);
        }
    }

    private final ArrayList<DecoratesVipPlanBean.HuxingBean> arrayList;

    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onClick(int position, DecoratesVipPlanBean.HuxingBean bean);
    }


    /**
     * The list is held by reference, and getItemCount reads its current size each time. A change
     * made by the owner shows only after a RecyclerView notify call.
     */
    public DecorateVipPlanHuXingListAdapter(ArrayList<DecoratesVipPlanBean.HuxingBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DecoratesVipPlanBean.HuxingBean bean = arrayList.get(position);

        // getUploadPath supplies the image source. The image is requested on every bind so that a
        // recycled row shows this entry's picture.
        BaseImageLoader.get().display(bean.getUploadPath(), holder.mainImageView);

        holder.mainTextView.setText(bean.getName());

        // The listener is looked up when the row is tapped, so it can be set after binding. Until
        // it is set, taps do nothing.
        holder.mainLinearLayout.setOnClickListener((View v) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public DecorateVipPlanHuXingListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_decorate_vip_plan, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
