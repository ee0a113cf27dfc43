/*
 * Lists category filter options as selectable labels, reusing the item_list_screen_class row
 * layout. The isClick flag on each bean decides whether the label is drawn as selected (white on
 * primary) or unselected (grey on plain border). Taps are handed to an optional listener with the
 * row position and bean. Selection state lives only in the beans, so the listener has to change
 * isClick and refresh the adapter.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.GoodsFilterBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class ScreenClassListAdapter extends RecyclerView.Adapter<ScreenClassListAdapter.ViewHolder> {

    /**
     * 列表数据集合
     */
    private final ArrayList<GoodsFilterBean.GcIdsBean> arrayList;

    /**
     * 列表数据点击监听
     */
    private OnItemClickListener onItemClickListener;

    /**
     * The list is shared with the caller rather than copied; the listener stays null until set.
     */
    public ScreenClassListAdapter(ArrayList<GoodsFilterBean.GcIdsBean> arrayList) {
        this.arrayList = arrayList;
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GoodsFilterBean.GcIdsBean itemBean = arrayList.get(position);
        holder.mainTextView.setText(itemBean.getName());
        // Each branch sets colour and background as a pair, which keeps recycled labels from
        // showing a stale selection.
        if (!itemBean.isClick()) {
            holder.mainTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            holder.mainTextView.setBackgroundResource(R.drawable.selector_border_background);
        } else {
            holder.mainTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
            holder.mainTextView.setBackgroundResource(R.drawable.selector_border_primary);
        }
        // The callback receives the position captured at bind time, which can be stale if the list
        // changes without a rebind.
        holder.mainTextView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, itemBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_screen_class, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Read at tap time, so a new listener applies to already-bound labels as well.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends BaseViewHolder {

        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, GoodsFilterBean.GcIdsBean itemBean);
    }
}
