/*
 * Lists customer service entries by name as single text rows, and passes a tapped row's position
 * and entry to one optional listener. The list is held by reference, so its current size is the
 * item count.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.KeFuBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 客服列表
 */
public class KeFuListAdapter extends RecyclerView.Adapter<KeFuListAdapter.ViewHolder> {
    private final ArrayList<KeFuBean> arrayList;
    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public KeFuListAdapter(ArrayList<KeFuBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        KeFuBean bean = arrayList.get(position);
        holder.mainTextView.setText(bean.getName());
        // The tap target is the text view itself, so only taps on it count. The listener is read
        // at tap time, and with none set the tap is ignored.
        holder.mainTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_kefu, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Called with the tapped row's position and its entry.
     */
    public interface OnItemClickListener {
        void onClick(int position, KeFuBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener. The change applies to rows already bound, because their
        // click handlers read this field.
        this.onItemClickListener = onItemClickListener;
    }
}
