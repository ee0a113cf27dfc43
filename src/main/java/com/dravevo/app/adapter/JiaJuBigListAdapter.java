/*
 * Shows one section per entry, each with a title made from its category name and price range,
 * above a nested three-column grid of goods. The goods for section i live in
 * goodsArrayList.get(i). The first bind of a section sets isLoad[i] and asks StoreModel for that
 * category and price range. The success callback fills the section's list and calls
 * notifyItemChanged, which rebinds the section with its goods, while a failed request clears the
 * flag so a later bind asks again. Both per-section arrays are sized once in the constructor from
 * the list's size at that time.
 */
package com.dravevo.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsJiajuBean;
import com.dravevo.app.bean.JiajuBigBean;
import com.dravevo.app.model.StoreModel;
import com.dravevo.app.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 大家具：每个价格区间一项，标题下是该分类、该价格区间的商品（三列）。Each row loads its own goods
 * once, the first time it is bound.
 */
public class JiaJuBigListAdapter extends RecyclerView.Adapter<JiaJuBigListAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<JiajuBigBean> arrayList;
    /**
     * The goods of row i, filled by that row's request.
     */
    private final ArrayList<ArrayList<GoodsJiajuBean>> goodsArrayList;
    /**
     * isLoad[i] is true while a request for section i is running or after it has succeeded. This
     * keeps repeated binds, for example while scrolling, from sending duplicate requests.
     */
    private final boolean[] isLoad;

    public JiaJuBigListAdapter(Activity activity, ArrayList<JiajuBigBean> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.goodsArrayList = new ArrayList<>();
        // One empty list is made per entry, so index i always exists for the nested adapter even
        // before its goods arrive.
        for (int i = 0; i < arrayList.size(); i++) {
            goodsArrayList.add(new ArrayList<>());
        }
        this.isLoad = new boolean[arrayList.size()];
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JiajuBigBean bean = arrayList.get(position);
        holder.titleTextView.setText(bean.getGcName());
        // For a priceFrom of "1000" and a priceTo of "3000", the title gets "（￥1000 - ￥3000）"
        // appended.
        holder.titleTextView.append("（￥" + bean.getPriceFrom() + " - ￥" + bean.getPriceTo() + "）");
        // A new nested adapter is made on every bind over the section's shared list, so the rebind
        // after a successful load shows the filled list.
        GoodsJiajuBigListAdapter adapter = new GoodsJiajuBigListAdapter(activity, goodsArrayList.get(position));
        BaseApplication.get().setRecyclerView(activity, holder.mainRecyclerView, adapter);
        // Set after setRecyclerView so that the three-column grid is the layout manager in effect.
        holder.mainRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        if (!isLoad[position]) {
            isLoad[position] = true;
            getGoods(position, bean);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_jiaju_big, parent, false);
        return new ViewHolder(view);
    }

    private void getGoods(int position, JiajuBigBean bean) {
        StoreModel.get().getBigGoods(bean.getGcId(), "", bean.getPriceFrom(), bean.getPriceTo(), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The section's existing list is cleared and refilled in place, keeping the same
                // object that the nested adapter reads from.
                ArrayList<GoodsJiajuBean> list = goodsArrayList.get(position);
                list.clear();
                list.addAll(JsonUtil.json2ArrayList(JsonUtil.getDatasString(baseBean.getDatas(), "goods_list"), GoodsJiajuBean.class));
                // This rebinds only this section. isLoad stays true, so the rebind does not send
                // another request.
                notifyItemChanged(position);
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
                // The next bind of this row asks again.
                isLoad[position] = false;
            }
        });
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.titleTextView)
        private AppCompatTextView titleTextView;
        @ViewInject(R.id.mainRecyclerView)
        private RecyclerView mainRecyclerView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
