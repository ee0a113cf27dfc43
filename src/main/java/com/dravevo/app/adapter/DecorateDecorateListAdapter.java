/*
 * Binds decoration items to rows showing an image sized from the screen width, a name, a designer
 * label and a formatted timestamp. Each row has two tap targets sharing one optional listener: the
 * whole row reports onClick, and allImageView inside it reports onClickAll. Both pass the row
 * position and its bean.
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
import com.dravevo.app.util.TimeUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class DecorateDecorateListAdapter extends RecyclerView.Adapter<DecorateDecorateListAdapter.ViewHolder> {
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;

        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;

        @ViewInject(R.id.timeTextView)
        private AppCompatTextView timeTextView;

        @ViewInject(R.id.designTextView)
        private AppCompatTextView designTextView;

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;

        @ViewInject(R.id.allImageView)
        private AppCompatImageView allImageView;

        private ViewHolder(View v) {
            super(v);
        }
    }

    private final ArrayList<DecoratesIndexBean.DecoratesBean> arrayList;

    private OnItemClickListener onItemClickListener;


    /**
     * Which callback runs depends on which view takes the tap: allImageView gives onClickAll, and
     * the row container gives onClick.
     */
    public interface OnItemClickListener {
        void onClick(int position, DecoratesIndexBean.DecoratesBean bean);

        void onClickAll(int position, DecoratesIndexBean.DecoratesBean bean);
    }


    public DecorateDecorateListAdapter(ArrayList<DecoratesIndexBean.DecoratesBean> arrayList) {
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

        BaseImageLoader.get().display(bean.getImage(), holder.mainImageView);

        ViewGroup.LayoutParams layoutParams =  holder.mainImageView.getLayoutParams();

        // The height is 2.5/4 of the screen width. For a width of 1080, 1080 / 4 = 270 and 270 *
        // 2.5 = 675 pixels. The cast drops any fraction, and setting the height on every bind
        // keeps recycled rows the same size.
        layoutParams.height = (int) ((BaseApplication.get().getWidth() / 4) * 2.5);

        // setLayoutParams is called again after the height changes so that the view requests a new
        // layout with it.
        holder.mainImageView.setLayoutParams(layoutParams);

        holder.nameTextView.setText(bean.getName());
        // The fixed label means Designer:. append then adds the name, and setText first clears
        // text left by a recycled row.
        holder.designTextView.setText("设计师：");
        holder.designTextView.append(bean.getDesigner());
        // The time string is parsed with Long.parseLong. A null, empty or non-numeric value throws
        // NumberFormatException and stops this bind.
        holder.timeTextView.setText(TimeUtil.stamp2Time(Long.parseLong(bean.getTime())));

        holder.allImageView.setOnClickListener((View v) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClickAll(position, bean);
            }
        });

        holder.mainRelativeLayout.setOnClickListener((View v) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public DecorateDecorateListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_decorate_decorate, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
