/*
 * Shows subcategory names from ClassBean.ChildBean items as text cells. The class is
 * package-private, so only this package builds it. A tap on a name reports the position and bean
 * to the optional listener.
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
import com.dravevo.app.bean.ClassBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品分类（子级网格）
 */
class ClassChildListAdapter extends RecyclerView.Adapter<ClassChildListAdapter.ViewHolder> {
    /**
     * Held by reference; cells follow its order.
     */
    private final ArrayList<ClassBean.ChildBean> arrayList;
    private OnItemClickListener onItemClickListener;

    ClassChildListAdapter(ArrayList<ClassBean.ChildBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClassBean.ChildBean bean = arrayList.get(position);
        // gcName is the only field shown; the whole bean is what a tap passes on.
        holder.mainTextView.setText(bean.getGcName());
        holder.mainTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_class_child, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, ClassBean.ChildBean bean);
    }

    /**
     * Read at tap time, so it may be set after binding; null turns taps off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
