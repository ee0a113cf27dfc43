/*
 * Shows the child options of a store class filter as toggle-styled labels whose look follows each
 * bean's isCheck flag. The adapter only reads that flag. The listener set through
 * setOnItemClickListener is told which label was tapped, and whatever changes the flag has to
 * refresh the list for the style to update.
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
import com.dravevo.app.bean.ClassStoreBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品分类（店铺筛选子级）
 */
public class ClassStoreScreenChildListAdapter extends RecyclerView.Adapter<ClassStoreScreenChildListAdapter.ViewHolder> {
    /**
     * 主相关
     */
    private final ArrayList<ClassStoreBean> arrayList;

    /**
     * 监听
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 构造方法
     */
    public ClassStoreScreenChildListAdapter(ArrayList<ClassStoreBean> arrayList) {
        // Holds the caller's list itself rather than a copy, so changes to it appear once the
        // adapter is notified.
        this.arrayList = arrayList;
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        ClassStoreBean bean = arrayList.get(position);
        viewHolder.mainTextView.setText(bean.getName());
        // Unchecked labels use grey text on the background border, and checked ones use white text
        // on the primary border. Both branches set the colour and the background because holders
        // are reused.
        if (!bean.isCheck()) {
            viewHolder.mainTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            viewHolder.mainTextView.setBackgroundResource(R.drawable.selector_border_background);
        } else {
            viewHolder.mainTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
            viewHolder.mainTextView.setBackgroundResource(R.drawable.selector_border_primary);
        }
        // The position is the one captured at this bind, so the list must be re-bound after items
        // move for it to stay correct.
        viewHolder.mainTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_class_store_screen_child, viewGroup, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        /**
         * 主相关
         */
        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, ClassStoreBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
