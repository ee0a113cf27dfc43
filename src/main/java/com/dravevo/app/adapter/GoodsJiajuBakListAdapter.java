/*
 * Binds a list of GoodsJiajuBean to item_list_goods_jiaju_bak rows showing an image, a name and a
 * price. Taps go to an optional OnItemClickListener. The list is kept by reference and read on
 * each bind, and the listener is read at tap time, so it can be set after the adapter is attached.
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
import com.dravevo.app.bean.GoodsJiajuBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class GoodsJiajuBakListAdapter extends RecyclerView.Adapter<GoodsJiajuBakListAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private final ArrayList<GoodsJiajuBean> arrayList;

    public GoodsJiajuBakListAdapter(ArrayList<GoodsJiajuBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final GoodsJiajuBean goodsBean = arrayList.get(position);
        BaseImageLoader.get().displayRadius(goodsBean.getGoodsImage(), viewHolder.mainImageView);
        viewHolder.nameTextView.setText(goodsBean.getGoodsName());
        viewHolder.moneyTextView.setText(goodsBean.getGoodsPromotionPrice());
        // Same image height as the home list: half of getWidth() minus 16dp, e.g. 1080 and 48 give
        // 492 px.
        ViewGroup.LayoutParams params = viewHolder.mainImageView.getLayoutParams();
        params.height = BaseApplication.get().getWidth() / 2 - BaseApplication.get().dipToPx(16);
        viewHolder.mainImageView.setLayoutParams(params);
        // Both "0.00" and "0" select the price-negotiation label; otherwise the raw price is shown
        // with no currency sign. A null price throws NullPointerException.
        if (goodsBean.getGoodsPromotionPrice().equals("0.00") || goodsBean.getGoodsPromotionPrice().equals("0")) {
            viewHolder.moneyTextView.setText("店面议价");
        } else {
            viewHolder.moneyTextView.setText(goodsBean.getGoodsPromotionPrice());
        }
        // Rebuilt on each bind with this bind's position and bean; a tap does nothing while no
        // listener is set.
        viewHolder.mainRelativeLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, goodsBean);
            }
        });
    }

    @NonNull
    @Override
    public GoodsJiajuBakListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_goods_jiaju_bak, viewGroup, false);
        return new GoodsJiajuBakListAdapter.ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;

        private ViewHolder(View view) {
            super(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, GoodsJiajuBean goodsBean);
    }
}
