/*
 * Binds a list of GoodsJiajuBean to item_list_goods_jiaju rows with an image, a name, a price and
 * a corner tag icon, reading getGoodsImageUrl and getGoodsPrice rather than the promotion fields
 * the other goods adapters read. There is no listener: a tap always opens the goods item through
 * BaseApplication.startGoods, using the Activity given at construction. The list is held by
 * reference and read on each bind.
 */
package com.dravevo.app.adapter;

import android.app.Activity;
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

public class GoodsJiajuBigListAdapter extends RecyclerView.Adapter<GoodsJiajuBigListAdapter.ViewHolder> {
    private final ArrayList<GoodsJiajuBean> arrayList;
    /**
     * Kept for the adapter's lifetime and passed to startGoods on each tap.
     */
    private Activity activity;

    public GoodsJiajuBigListAdapter(Activity activity, ArrayList<GoodsJiajuBean> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final GoodsJiajuBean goodsBean = arrayList.get(position);
        BaseImageLoader.get().displayRadius(goodsBean.getGoodsImageUrl(), viewHolder.mainImageView);
        viewHolder.nameTextView.setText(goodsBean.getGoodsName());
        ViewGroup.LayoutParams params = viewHolder.mainImageView.getLayoutParams();
        // Height is a fraction of getWidth() with no dp margin: 1080 / 3.5 = 308.57, which the
        // cast truncates to 308 px.
        params.height = (int) (BaseApplication.get().getWidth() / 3.5);
        viewHolder.mainImageView.setLayoutParams(params);
        // Accepts "0.00" or "0" as the negotiation case; any other string, including "0.0", gets a
        // ￥ prefix. A null price throws NullPointerException.
        if (goodsBean.getGoodsPrice().equals("0.00") || goodsBean.getGoodsPrice().equals("0")) {
            viewHolder.moneyTextView.setText("店面议价");
        } else {
            viewHolder.moneyTextView.setText("￥");
            viewHolder.moneyTextView.append(goodsBean.getGoodsPrice());
        }
        // Reset first because recycled holders keep the icon state of their previous item.
        viewHolder.typeImageView.setVisibility(View.GONE);
        // A non-"0" attribute class decides the icon alone; the promotion flags are only consulted
        // when it is "0".
        if (!goodsBean.getGoodsAttrClass().equals("0")) {
            viewHolder.typeImageView.setVisibility(View.VISIBLE);
            switch (goodsBean.getGoodsAttrClass()) {
                case "1":
                    viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_zx);
                    break;
                case "2":
                    viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_rx);
                    break;
                case "3":
                    viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_jp);
                    break;
            }
        } else {
            // Each true flag overwrites the icon, so the last match wins, with presale taking
            // precedence over the others.
            if (goodsBean.isGroupFlag()) { // 秒杀商品
                viewHolder.typeImageView.setVisibility(View.VISIBLE);
                viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_ms);
            }
            if (goodsBean.isXianshiFlag()) { // 限时商品
                viewHolder.typeImageView.setVisibility(View.VISIBLE);
                viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_zk);
            }
            if (!goodsBean.getIsPintuan().equals("0")) {  // 拼团商品
                viewHolder.typeImageView.setVisibility(View.VISIBLE);
                viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_pd);
            }
            if (!goodsBean.getIsBook().equals("0")) {     // 预售商品
                viewHolder.typeImageView.setVisibility(View.VISIBLE);
                viewHolder.typeImageView.setImageResource(R.mipmap.ic_goods_type_yf);
            }
        }
        // Uses getGoodsId of the bean captured at bind time, so a tap opens the item this row last
        // showed.
        viewHolder.mainRelativeLayout.setOnClickListener(v -> BaseApplication.get().startGoods(activity, goodsBean.getGoodsId()));
    }

    @NonNull
    @Override
    public GoodsJiajuBigListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_goods_jiaju, viewGroup, false);
        return new GoodsJiajuBigListAdapter.ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.typeImageView)
        private AppCompatImageView typeImageView;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;

        private ViewHolder(View view) {
            super(view);
        }
    }
}
