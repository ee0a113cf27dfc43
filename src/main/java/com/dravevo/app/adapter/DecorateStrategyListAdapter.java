/*
 * Binds strategy articles to rows showing an image loaded through displayRadius, a title, a
 * description rendered from HTML, and a formatted time. A tap on a row sends its position and bean
 * to an optional listener. The list is used in place, so its owner must notify the adapter after
 * changing it.
 */
package com.dravevo.app.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.DecoratesIndexBean;
import com.dravevo.app.util.TimeUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class DecorateStrategyListAdapter extends RecyclerView.Adapter<DecorateStrategyListAdapter.ViewHolder> {
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;

        @ViewInject(R.id.titleTextView)
        private AppCompatTextView titleTextView;

        @ViewInject(R.id.contentTextView)
        private AppCompatTextView contentTextView;

        @ViewInject(R.id.timeTextView)
        private AppCompatTextView timeTextView;

        private ViewHolder(View v) {
            super(v);
        }
    }

    private final ArrayList<DecoratesIndexBean.StrategyBean> arrayList;

    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onClick(int position, DecoratesIndexBean.StrategyBean bean);
    }


    public DecorateStrategyListAdapter(ArrayList<DecoratesIndexBean.StrategyBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DecoratesIndexBean.StrategyBean bean = arrayList.get(position);

        // Among these adapters, only this one uses displayRadius rather than display for its
        // image.
        BaseImageLoader.get().displayRadius(bean.getImage(), holder.mainImageView);

        holder.titleTextView.setText(bean.getTitle());
        // Html.fromHtml parses the describe string as markup, so tags become styled text instead
        // of appearing literally.
        holder.contentTextView.setText(Html.fromHtml(bean.getDescribe()));
        // The time is parsed with Integer.parseInt, so it must be digits within int range. An
        // empty, null, non-numeric or larger value throws NumberFormatException.
        holder.timeTextView.setText(TimeUtil.stamp2Time(Integer.parseInt(bean.getTime())));

        // The lambda reads onItemClickListener at tap time. Setting it later still works, and
        // while it is null the tap is ignored.
        holder.mainRelativeLayout.setOnClickListener((View v) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public DecorateStrategyListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_decorate_strategy, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
