/*
 * Fills a RecyclerView with one row per XiaoguoBean, showing an image and a name, and passes row
 * clicks to an optional listener. The adapter keeps the caller's list by reference, so
 * getItemCount and onBindViewHolder read whatever it holds at that moment. The owner must call the
 * usual notify methods after changing it. onCreateViewHolder inflates a row into a ViewHolder,
 * whose annotated fields name the layout ids they map to, and onBindViewHolder fills those views
 * for each position.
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

public class DecorateVipPlanXiaoguoListAdapter extends RecyclerView.Adapter<DecorateVipPlanXiaoguoListAdapter.ViewHolder> {
    private final ArrayList<DecoratesVipPlanBean.XiaoguoBean> arrayList;
    /**
     * Null until setOnItemClickListener is called, and clicks made while it is null are dropped.
     */
    private OnItemClickListener onItemClickListener;

    public DecorateVipPlanXiaoguoListAdapter(ArrayList<DecoratesVipPlanBean.XiaoguoBean> arrayList) {
        this.arrayList = arrayList;
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final DecoratesVipPlanBean.XiaoguoBean xiaoguoBean = arrayList.get(position);

        // The image URL and target view go to the shared loader from BaseImageLoader.get() on
        // every bind, so a reused holder is pointed at the new item's image.
        BaseImageLoader.get().display(xiaoguoBean.getUploadPath(), viewHolder.mainImageView);
        viewHolder.mainTextView.setText(xiaoguoBean.getName());

        // The lambda captures the position and bean when the row is bound and reads the listener
        // only when clicked. A listener set later still gets clicks, but the reported position
        // stays the bound one until the row is rebound.
        viewHolder.mainLinearLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, xiaoguoBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent is
        // still passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_decorate_vip_plan, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressWarnings("WeakerAccess")
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, DecoratesVipPlanBean.XiaoguoBean xiaoguoBean);
    }

    @SuppressWarnings("unused")
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;

        private ViewHolder(View view) {
            super(view);
        }
    }
}
