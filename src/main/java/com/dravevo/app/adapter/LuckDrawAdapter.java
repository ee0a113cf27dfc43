/*
 * Feeds an AdapterView with draw cells, each showing a prize image and name, and highlights the
 * one cell whose index equals litPosition. To move the highlight, a caller calls setPosition and
 * then refreshes the view, which makes getView recolour every visible cell. Views are recycled
 * through convertView, with their holder kept in the view's tag.
 */
package com.dravevo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.LotteryDrawBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 抽奖九宫格：外圈八格是奖品，中间（第 4 格）是开始按钮；setPosition 标出当前亮起的格子，-1 表示不亮。
 */
public class LuckDrawAdapter extends BaseAdapter {
    private final Context context;
    private final List<LotteryDrawBean> list;
    /**
     * A value of -1 matches no index, so no cell is lit at the start.
     */
    private int litPosition;

    public LuckDrawAdapter(Context context, List<LotteryDrawBean> list) {
        this.context = context;
        this.list = list;
        this.litPosition = -1;
    }

    /**
     * Marks the lit cell; the caller then calls notifyDataSetChanged.
     */
    public void setPosition(int position) {
        this.litPosition = position;
    }

    @Override
    public int getCount() {
        // Each list entry is one cell, so the list's size is the cell count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view and holder are made only when there is no view to reuse. A reused view gives
        // back its holder from its tag, which is why the tag is set when the view is created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_luck_draw, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LotteryDrawBean bean = list.get(position);
        // Index 4 also loads the image of its list entry, even though it acts as the start cell.
        BaseImageLoader.get().display(bean.getPrize_image(), holder.mainImageView);
        // Index 4 shows 开始抽奖 in place of its prize name.
        holder.nameTextView.setText(position == 4 ? "开始抽奖" : bean.getPrize_name());
        // Every call sets both colours, lit or not, so a recycled view never keeps an earlier
        // highlight. For example, after setPosition(2), cell 2 gets the primary background and
        // white text, and every other cell gets a white background with greyAdd text.
        holder.mainLinearLayout.setBackgroundColor(BaseApplication.get().getColors(position == litPosition ? R.color.primary : R.color.white));
        holder.nameTextView.setTextColor(BaseApplication.get().getColors(position == litPosition ? R.color.white : R.color.greyAdd));
        return convertView;
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
