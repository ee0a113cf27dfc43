/*
 * Builds the confirm-order rows, one per store: its goods in a nested GoodsBuyListAdapter,
 * freight, an optional store voucher, the platform coupon line, a message box and the subtotal.
 * Money values are appended as the bean's strings, with no arithmetic here. The only state this
 * adapter writes is the message, which a TextWatcher per holder copies into the bound bean on
 * every edit. The coupon line is the one tappable part and forwards its store's bean to the
 * screen's listener.
 */
package com.dravevo.app.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.StoreBuyBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 确认订单：每个店铺一项（商品、运费、店铺代金券、平台抵用券、留言、小计）。The message typed in a
 * row is written back to its bean, where the screen reads it on submit.
 */
public class StoreBuyListAdapter extends RecyclerView.Adapter<StoreBuyListAdapter.ViewHolder> {
    /**
     * Passed as the context when the nested goods list of each row is set up.
     */
    private final Activity activity;
    /**
     * Held by reference; typed messages land in these same beans.
     */
    private final ArrayList<StoreBuyBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public StoreBuyListAdapter(Activity activity, ArrayList<StoreBuyBean> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StoreBuyBean bean = arrayList.get(position);
        holder.storeNameTextView.setText(bean.getStoreName());
        // A new goods adapter on every bind, so a recycled holder never lists another store's
        // goods.
        GoodsBuyListAdapter adapter = new GoodsBuyListAdapter(bean.getGoodsList());
        BaseApplication.get().setRecyclerView(activity, holder.mainRecyclerView, adapter);
        holder.logisticsTextView.setText("运费：￥");
        holder.logisticsTextView.append(bean.getLogisticsMoney());
        // The voucher line is shown only when the store has voucher info, and hidden otherwise,
        // since a recycled holder keeps its last visibility.
        if (bean.getStoreVoucherInfo() != null) {
            holder.voucherTextView.setVisibility(View.VISIBLE);
            holder.voucherTextView.setText("店铺代金券：-￥");
            holder.voucherTextView.append(bean.getStoreVoucherInfo().getVoucherPrice());
        } else {
            holder.voucherTextView.setVisibility(View.GONE);
        }
        holder.redPacketTextView.setText("平台抵用券：");
        // TextUtils.isEmpty treats null and "" alike, so a store without a chosen coupon shows
        // "不使用".
        holder.redPacketTextView.append(TextUtils.isEmpty(bean.getRedPackDesc()) ? "不使用" : bean.getRedPackDesc());
        holder.totalTextView.setText("小计：￥");
        holder.totalTextView.append(bean.getTotalMoney());
        // The previous row's watcher is removed before the text is set, so a recycled holder
        // never writes into another store's bean.
        if (holder.textWatcher != null) {
            holder.messageEditText.removeTextChangedListener(holder.textWatcher);
        }
        // The new watcher is added only after this setText, so filling the box with the saved
        // message writes nothing back to any bean.
        holder.messageEditText.setText(bean.getMessage());
        // Captures this bind's bean; kept on the holder so the next bind can remove exactly this
        // watcher.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the whole current text on each change, so the bean always holds what the
                // box shows.
                bean.setMessage(s.toString());
            }
        };
        holder.messageEditText.addTextChangedListener(holder.textWatcher);
        // The coupon line is the only view in the row given a click listener.
        holder.redPacketTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_store_buy, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.storeNameTextView)
        private AppCompatTextView storeNameTextView;
        @ViewInject(R.id.mainRecyclerView)
        private RecyclerView mainRecyclerView;
        @ViewInject(R.id.logisticsTextView)
        private AppCompatTextView logisticsTextView;
        @ViewInject(R.id.voucherTextView)
        private AppCompatTextView voucherTextView;
        @ViewInject(R.id.redPacketTextView)
        private AppCompatTextView redPacketTextView;
        @ViewInject(R.id.messageEditText)
        private AppCompatEditText messageEditText;
        @ViewInject(R.id.totalTextView)
        private AppCompatTextView totalTextView;
        /**
         * The watcher attached to messageEditText now, or null before the holder's first bind.
         */
        private TextWatcher textWatcher;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Fired by the platform red-packet line of a store.
     */
    public interface OnItemClickListener {
        void onClick(int position, StoreBuyBean bean);
    }

    /**
     * Replaces any earlier listener; passing null makes the coupon line ignore taps.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
