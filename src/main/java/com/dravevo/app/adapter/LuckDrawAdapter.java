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
    private int position;

    public LuckDrawAdapter(Context context, List<LotteryDrawBean> list) {
        this.context = context;
        this.list = list;
        this.position = -1;
    }

    /**
     * Marks the lit cell; the caller then calls notifyDataSetChanged.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_luck_draw, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LotteryDrawBean bean = list.get(i);
        BaseImageLoader.get().display(bean.getPrize_image(), holder.mainImageView);
        holder.nameTextView.setText(i == 4 ? "开始抽奖" : bean.getPrize_name());
        holder.mainLinearLayout.setBackgroundColor(BaseApplication.get().getColors(i == position ? R.color.primary : R.color.white));
        holder.nameTextView.setTextColor(BaseApplication.get().getColors(i == position ? R.color.white : R.color.greyAdd));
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
