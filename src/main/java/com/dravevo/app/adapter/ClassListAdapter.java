/*
 * Shows product classes as sections, each with a name header above a nested three-column grid of
 * its child classes. For every bound row, a fresh ClassChildListAdapter is built from the bean's
 * children and attached to that row's inner RecyclerView. Taps arrive through one listener with
 * two callbacks: onClick for the header name and onItemClick for a child. Both callbacks carry the
 * outer row's position.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.ClassBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品分类
 */
public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {
    /**
     * 主相关
     */
    private final ArrayList<ClassBean> arrayList;

    /**
     * 监听
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 构造方法
     */
    public ClassListAdapter(ArrayList<ClassBean> arrayList) {
        this.arrayList = arrayList;
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        ClassBean bean = arrayList.get(position);
        viewHolder.nameTextView.setText(bean.getGcName());
        // A new child adapter and grid are made on each bind, so a recycled row never keeps the
        // previous section's children.
        ClassChildListAdapter adapter = new ClassChildListAdapter(bean.getChild());
        BaseApplication.get().setRecyclerView(BaseApplication.get(), viewHolder.mainRecyclerView, adapter);
        // Set after setRecyclerView, this replaces any layout manager that helper may have
        // applied. With seven children, the grid shows rows of 3, 3 and 1.
        viewHolder.mainRecyclerView.setLayoutManager(new GridLayoutManager(BaseApplication.get(), 3));
        // The child click is passed on with the parent row's position and the child bean, not
        // the child's own position.
        adapter.setOnItemClickListener((childPosition, childBean) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, childBean);
            }
        });
        // Only the name text is clickable for the section itself. Taps on children go through the
        // nested adapter's listener above.
        viewHolder.nameTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_class, viewGroup, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        /**
         * 主相关
         */
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;

        @ViewInject(R.id.mainRecyclerView)
        private RecyclerView mainRecyclerView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, ClassBean bean);

        void onItemClick(int position, ClassBean.ChildBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
