/*
 * Shows building entries as rows labelled with name, time and address. A tap on a row is
 * forwarded, with its position and bean, to an optional listener. The adapter reads the caller's
 * list in place, so the owner must follow any change with a RecyclerView notify call.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.DecoratesBuildingBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class DecorateBuildingListAdapter extends RecyclerView.Adapter<DecorateBuildingListAdapter.ViewHolder> {
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;

        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;

        @ViewInject(R.id.timeTextView)
        private AppCompatTextView timeTextView;

        @ViewInject(R.id.addressTextView)
        private AppCompatTextView addressTextView;

        private ViewHolder(View v) {
            super(v);
        }
    }

    private final ArrayList<DecoratesBuildingBean> arrayList;

    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onClick(int position, DecoratesBuildingBean bean);
    }


    public DecorateBuildingListAdapter(ArrayList<DecoratesBuildingBean> arrayList) {
        this.arrayList = arrayList;
        // This stays null until setOnItemClickListener runs. Taps made before then are ignored.
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DecoratesBuildingBean bean = arrayList.get(position);

        // Each field gets a fixed label (Name:, Time:, Address:) through setText, and then the
        // value is appended. setText has to come first so that a recycled row's old text is
        // replaced rather than extended.
        holder.nameTextView.setText("姓名：");
        holder.nameTextView.append(bean.getName());
        holder.timeTextView.setText("时间：");
        holder.timeTextView.append(bean.getTime());
        holder.addressTextView.setText("地址：");
        holder.addressTextView.append(bean.getAddress());

        // The lambda reads onItemClickListener at tap time, so a listener set after rows are bound
        // still takes effect.
        holder.mainRelativeLayout.setOnClickListener((View v) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public DecorateBuildingListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_decorate_building, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
