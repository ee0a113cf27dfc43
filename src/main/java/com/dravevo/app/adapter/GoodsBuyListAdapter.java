/*
 * Lists the StoreBuyBean goods lines in a row layout with image, name, quantity and one combined
 * price text, and forwards row clicks to an optional listener. The class and its constructor are
 * package-private, so only code in this package can create it. The list is kept by reference and
 * read live. The price text is built in steps: onBindViewHolder sets a base price or label, then
 * appends an optional deposit note and an optional discount note. Each bind starts by calling
 * setText on every text view, so text from a recycled holder is never carried over.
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
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.StoreBuyBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

class GoodsBuyListAdapter extends RecyclerView.Adapter<GoodsBuyListAdapter.ViewHolder> {
    private final ArrayList<StoreBuyBean.GoodsListBean> arrayList;
    private OnItemClickListener onItemClickListener;

    GoodsBuyListAdapter(ArrayList<StoreBuyBean.GoodsListBean> arrayList) {
        this.arrayList = arrayList;
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final StoreBuyBean.GoodsListBean goodsListBean = arrayList.get(position);

        BaseImageLoader.get().displayRadius(goodsListBean.getGoodsImageUrl(), viewHolder.mainImageView);
        viewHolder.nameTextView.setText(goodsListBean.getGoodsName());
        // setText comes before the unit suffix is appended, so a quantity of 2 reads 2 件 and the
        // previous row's text is replaced.
        viewHolder.numberTextView.setText(goodsListBean.getGoodsNum());
        viewHolder.numberTextView.append(" 件");

        // The base price text is chosen by exact comparison with 0.00. That value gets a fixed
        // label, and any other string gets ￥ followed by the price.
        if (goodsListBean.getGoodsPrice().equals("0.00")) {
            viewHolder.moneyTextView.setText("店面议价");
        } else {
            viewHolder.moneyTextView.setText("￥");
            viewHolder.moneyTextView.append(goodsListBean.getGoodsPrice());
        }

        // Only the exact string 1 adds the deposit note, after the base price. With price 100.00,
        // down payment 20.00 and final payment 80.00 the text becomes ￥100.00(预付款：20.00 尾款80.00).
        if (goodsListBean.getIsBook().equals("1")) {
            viewHolder.moneyTextView.append("(预付款：");
            viewHolder.moneyTextView.append(goodsListBean.getBookDownPayment());
            viewHolder.moneyTextView.append(" 尾款");
            viewHolder.moneyTextView.append(goodsListBean.getBookFinalPayment());
            viewHolder.moneyTextView.append(")");
        }

        // Any subsidy other than the exact text 0.00 appends a discount note after the price and
        // any deposit note. Continuing the example with a subsidy of 5.00 gives ￥100.00(预付款：20.00
        // 尾款80.00)(批发价立减：￥5.00).
        if (!goodsListBean.getGoodsSubsidyrice().equals("0.00")) {
            viewHolder.moneyTextView.append("(批发价立减：￥");
            viewHolder.moneyTextView.append(goodsListBean.getGoodsSubsidyrice());
            viewHolder.moneyTextView.append(")");
        }

        // The handler uses the position and bean from bind time and calls the listener only if one
        // has been set by then.
        viewHolder.mainRelativeLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, goodsListBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and passing the parent
        // lets the row's layout params resolve against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_goods_buy, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressWarnings("WeakerAccess")
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, StoreBuyBean.GoodsListBean goodsListBean);
    }

    @SuppressWarnings("unused")
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.numberTextView)
        private AppCompatTextView numberTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;

        private ViewHolder(View view) {
            super(view);
        }
    }
}
