/*
 * Shows a list of vouchers, each row giving the store name, price, spending threshold and expiry
 * date. Each row is styled as usable or used according to its state code. A tap on a row goes to
 * an optional listener with the position and voucher; with no listener set, the tap is ignored.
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
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.VoucherBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class VoucherListAdapter extends RecyclerView.Adapter<VoucherListAdapter.ViewHolder> {
    /**
     * The caller's list is stored as given, not copied; the item count and binding read it
     * directly.
     */
    private final ArrayList<VoucherBean> arrayList;
    private OnItemClickListener onItemClickListener = null;

    public VoucherListAdapter(ArrayList<VoucherBean> arrayList) {
        this.arrayList = arrayList;
    }
    
	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		final VoucherBean voucherBean = arrayList.get(position);


        holder.titleTextView.setText(voucherBean.getStoreName());
        holder.moneyTextView.setText(voucherBean.getVoucherPrice());
        // The threshold line is built with setText and then appends, so each bind replaces the old
        // text rather than adding to it. A limit of "100" gives the prefix, then "100", then the
        // suffix.
        holder.limitTextView.setText("订单满");
        holder.limitTextView.append(voucherBean.getVoucherLimit());
        holder.limitTextView.append("使用");
        // The expiry line uses the same pattern: setText resets it, then the end-date text is
        // appended.
        holder.timeTextView.setText("有效期至：");
        holder.timeTextView.append(voucherBean.getVoucherEndDateText());
        // Only state "1" counts as usable, and any other value gets the used styling. Both
        // branches set the label, both backgrounds and all three text colours, so a recycled row
        // never keeps the other style.
        if (voucherBean.getVoucherState().equals("1")) {
            holder.useTextView.setText("立即\n使用");
            holder.useTextView.setBackgroundResource(R.mipmap.ic_voucher_normal);
            holder.mainRelativeLayout.setBackgroundResource(R.mipmap.bg_voucher);

            holder.useTextView.setTextColor(BaseApplication.get().getColors(R.color.white));

            holder.yangTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));

            holder.moneyTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
        } else {
            holder.useTextView.setText("已使用");
            holder.useTextView.setBackgroundResource(R.mipmap.ic_voucher_use);
            holder.mainRelativeLayout.setBackgroundResource(R.mipmap.bg_voucher_use);

            holder.useTextView.setTextColor(BaseApplication.get().getColors(R.color.grey));

            holder.yangTextView.setTextColor(BaseApplication.get().getColors(R.color.grey));

            holder.moneyTextView.setTextColor(BaseApplication.get().getColors(R.color.grey));
        }


        // Each tap handler captures the bound position and voucher, and checks for a listener only
        // when tapped.
        holder.mainRelativeLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, voucherBean);
            }
        });
    }

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_voucher, parent, false);

        return new ViewHolder(view);
	}

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each field carries the id of a view in item_list_voucher, and onBindViewHolder fills and
     * styles those views.
     */
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;

        @ViewInject(R.id.titleTextView)
        private AppCompatTextView titleTextView;
        @ViewInject(R.id.yangTextView)
        private AppCompatTextView yangTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;

        @ViewInject(R.id.useTextView)
        private AppCompatTextView useTextView;
        @ViewInject(R.id.limitTextView)
        private AppCompatTextView limitTextView;
        @ViewInject(R.id.timeTextView)
        private AppCompatTextView timeTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped row's adapter position and its voucher.
     */
    public interface OnItemClickListener {
        void onClick(int position, VoucherBean voucherBean);
    }
}
