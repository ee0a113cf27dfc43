/*
 * Renders store categories as rows, each with a name colored by the checked flag and, when the
 * category has children, a nested three-column grid driven by its own
 * ClassStoreScreenChildListAdapter. Taps on a row and taps inside its nested grid both leave
 * through one optional OnItemClickListener. Child taps are re-reported with the outer row's
 * position added, so the caller can find both the parent and the child.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.ClassStoreBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class ClassStoreScreenListAdapter extends RecyclerView.Adapter<ClassStoreScreenListAdapter.ViewHolder> {
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;

        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;

        @ViewInject(R.id.mainRecyclerView)
        private RecyclerView mainRecyclerView;

        private ViewHolder(View v) {
            super(v);
        }
    }

    private final ArrayList<ClassStoreBean> arrayList;

    private OnItemClickListener onItemClickListener;


    /**
     * position is always the outer row. positionChild is the index reported by the child adapter
     * within that row's child list.
     */
    public interface OnItemClickListener {
        void onClick(int position, ClassStoreBean bean);

        void onClickChild(int position, int positionChild, ClassStoreBean childBean);
    }


    /**
     * The list is kept by reference and getItemCount reads its size on each call, so whoever
     * changes it must call a RecyclerView notify method afterwards.
     */
    public ClassStoreScreenListAdapter(ArrayList<ClassStoreBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClassStoreBean bean = arrayList.get(position);
        // A new child adapter is built on every bind, so a recycled holder never shows the
        // previous row's children.
        ClassStoreScreenChildListAdapter adapter = new ClassStoreScreenChildListAdapter(bean.getChild());

        holder.nameTextView.setText(bean.getName());

        // Both branches set a color because holders are reused. Setting only the checked color
        // would leave it on later unchecked rows.
        if (bean.isCheck()) {
            holder.nameTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
        } else {
            holder.nameTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        }

        // getChild() must not be null here. An empty list hides the grid with GONE, so it takes no
        // space.
        if (bean.getChild().size() != 0) {
            holder.mainRecyclerView.setVisibility(View.VISIBLE);

            BaseApplication.get().setRecyclerView(BaseApplication.get(), holder.mainRecyclerView, adapter);

            // This is called after setRecyclerView, so the three-column grid is the layout manager
            // in effect, whatever that call assigns.
            holder.mainRecyclerView.setLayoutManager(new GridLayoutManager(BaseApplication.get(), 3));
        } else {
            holder.mainRecyclerView.setVisibility(View.GONE);
        }

        // The field is read when a child is tapped, not at bind time, so a listener set later
        // still receives the tap. With none set, the tap is dropped.
        adapter.setOnItemClickListener((int positionChild, ClassStoreBean childBean) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClickChild(position, positionChild, childBean);
            }
        });

        holder.mainLinearLayout.setOnClickListener((View v) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ClassStoreScreenListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_class_store_screen, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
