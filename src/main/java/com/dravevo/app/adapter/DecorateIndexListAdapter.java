/*
 * Binds decoration items to cells that show an image and a name. Each image's height is worked out
 * from the screen width before its picture is requested, and cell taps go with position and bean
 * to an optional listener.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.DecoratesIndexBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class DecorateIndexListAdapter extends RecyclerView.Adapter<DecorateIndexListAdapter.ViewHolder> {
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;

        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;

        private ViewHolder(View v) {
            super(v);
        }
    }

    private final ArrayList<DecoratesIndexBean.DecoratesBean> arrayList;

    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onClick(int position, DecoratesIndexBean.DecoratesBean bean);
    }


    public DecorateIndexListAdapter(ArrayList<DecoratesIndexBean.DecoratesBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DecoratesIndexBean.DecoratesBean bean = arrayList.get(position);

        ViewGroup.LayoutParams layoutParams = holder.mainImageView.getLayoutParams();
        // The result is three quarters of half the screen width minus 32dp in pixels. This is
        // integer arithmetic that divides before it multiplies. For width 1080 and dipToPx(32) =
        // 96: 540 - 96 = 444, 444 / 4 = 111, and 111 * 3 = 333. A base of 445 also gives 333, not
        // 333.75.
        layoutParams.height = (BaseApplication.get().getWidth() / 2 - BaseApplication.get().dipToPx(32)) / 4 * 3;

        // The height is reassigned on every bind, so a recycled cell cannot keep a size from
        // another screen state.
        holder.mainImageView.setLayoutParams(layoutParams);

        BaseImageLoader.get().display(bean.getImage(), holder.mainImageView);

        holder.nameTextView.setText(bean.getName());

        // The listener field is read when the cell is tapped, so one set after binding still
        // receives the tap. While it is null, the tap does nothing.
        holder.mainRelativeLayout.setOnClickListener((View v) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public DecorateIndexListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_decorate_index, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
