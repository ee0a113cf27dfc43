/*
 * Lists a store's vouchers as rows that show the price and spending threshold. A tap on a row is
 * passed to an optional listener with the row's position and voucher, and ignored when no listener
 * is set.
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
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.StorePromotionBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class VoucherStoreListAdapter extends RecyclerView.Adapter<VoucherStoreListAdapter.ViewHolder> {
    /**
     * The caller's list is stored as given, not copied; the item count and binding read it
     * directly.
     */
    private final ArrayList<StorePromotionBean.YouhuiBean> arrayList;
    private OnItemClickListener onItemClickListener = null;

    public VoucherStoreListAdapter(ArrayList<StorePromotionBean.YouhuiBean> arrayList) {
        this.arrayList = arrayList;
    }
    
	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		final StorePromotionBean.YouhuiBean youhuiBean = arrayList.get(position);

        // The price text is shown as received, with no formatting.
        holder.priceTextView.setText(youhuiBean.getVoucherTPrice());
        // Wraps the threshold in fixed text: a limit of "50" renders as "满￥50可用".
        holder.descTextView.setText("满￥" + youhuiBean.getVoucherTLimit() + "可用");

        // The listener is read at tap time, so setting it after binding still takes effect.
        holder.mainRelativeLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, youhuiBean);
            }
        });
    }

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_voucher_store, parent, false);

        return new ViewHolder(view);
	}

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each field carries the id of a view in item_list_voucher_store.
     */
    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;
        @ViewInject(R.id.priceTextView)
        private AppCompatTextView priceTextView;
        @ViewInject(R.id.descTextView)
        private AppCompatTextView descTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped row's position and its voucher bean.
     */
    public interface OnItemClickListener {
        void onClick(int position, StorePromotionBean.YouhuiBean youhuiBean);
    }
}
