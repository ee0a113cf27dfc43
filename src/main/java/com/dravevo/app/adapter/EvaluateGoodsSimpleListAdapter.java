/*
 * Shows a short review list with only the reviewer's name and review text for each
 * EvaluateGoodsBean, using item_list_evaluate_goods_simple. It has no click listener, so its rows
 * do nothing when tapped. The list is held by reference and its order is the display order.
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
import com.dravevo.app.bean.EvaluateGoodsBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品详情页的评价摘要（评价人与内容）
 */
public class EvaluateGoodsSimpleListAdapter extends RecyclerView.Adapter<EvaluateGoodsSimpleListAdapter.ViewHolder> {
    private final ArrayList<EvaluateGoodsBean> arrayList;

    public EvaluateGoodsSimpleListAdapter(ArrayList<EvaluateGoodsBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Score, date, follow-up and pictures in the bean are not shown here.
        EvaluateGoodsBean bean = arrayList.get(position);
        holder.nameTextView.setText(bean.getGevalFrommembername());
        holder.contentTextView.setText(bean.getGevalContent());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_evaluate_goods_simple, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.contentTextView)
        private AppCompatTextView contentTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
