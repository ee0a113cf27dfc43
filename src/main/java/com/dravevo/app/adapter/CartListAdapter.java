/*
 * Binds cart lines from maps into item_list_cart rows, drawing a store header only where the store
 * changes. Check, minus, plus and delete taps go to one listener with the row's position and map.
 * The adapter keeps no cart state of its own: the check mark and quantity come from the map on
 * each bind, so a handler that changes them must update the map and notify the adapter before the
 * row changes.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * 购物车：one row per cart line. Each map holds the line's "cart_id", "goods_id", "goods_name",
 * "goods_image_url", "goods_price", "goods_num", its store's "store_id" and "store_name", and
 * "check" ("1" when chosen). The store name is shown above the first line of each store, so the
 * lines of one store must be next to each other.
 */
public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.ViewHolder> {
    /**
     * Shared with the caller and read on every bind; order matters because each header depends on
     * the entry above it.
     */
    private final ArrayList<HashMap<String, String>> arrayList;
    private OnItemClickListener onItemClickListener;

    public CartListAdapter(ArrayList<HashMap<String, String>> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HashMap<String, String> map = arrayList.get(position);
        String storeId = map.get("store_id");
        // The header shows on the first row or where store_id differs from the row above; e.g.
        // store ids A, A, B give headers on rows 0 and 2 only. The else branch hides a header left
        // over from a recycled row.
        if (position == 0 || !storeId.equals(arrayList.get(position - 1).get("store_id"))) {
            holder.storeNameTextView.setVisibility(View.VISIBLE);
            holder.storeNameTextView.setText(map.get("store_name"));
        } else {
            holder.storeNameTextView.setVisibility(View.GONE);
        }
        // "1".equals leaves a line with no "check" key unchecked instead of failing; any value
        // other than "1" is unchecked.
        holder.mainCheckBox.setChecked("1".equals(map.get("check")));
        BaseImageLoader.get().displayRadius(map.get("goods_image_url"), holder.mainImageView);
        holder.nameTextView.setText(map.get("goods_name"));
        // The price is "￥" followed by the raw goods_price text, with no formatting.
        holder.moneyTextView.setText("￥");
        holder.moneyTextView.append(map.get("goods_price"));
        // The quantity is the map's goods_num string; minus and plus only report taps and change
        // nothing here.
        holder.numberTextView.setText(map.get("goods_num"));
        // This is a click listener, so setChecked above never triggers it. A tap flips the box on
        // screen before onCheck runs, while the map's "check" stays unchanged until the listener
        // updates it.
        holder.mainCheckBox.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onCheck(position, map);
            }
        });
        holder.minusTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMinus(position, map);
            }
        });
        holder.plusTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onPlus(position, map);
            }
        });
        holder.deleteTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onDelete(position, map);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_cart, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.storeNameTextView)
        private AppCompatTextView storeNameTextView;
        @ViewInject(R.id.mainCheckBox)
        private AppCompatCheckBox mainCheckBox;
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;
        @ViewInject(R.id.minusTextView)
        private AppCompatTextView minusTextView;
        @ViewInject(R.id.numberTextView)
        private AppCompatTextView numberTextView;
        @ViewInject(R.id.plusTextView)
        private AppCompatTextView plusTextView;
        @ViewInject(R.id.deleteTextView)
        private AppCompatTextView deleteTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * onCheck comes from the line's check box, the others from its -, + and 删除 buttons.
     */
    public interface OnItemClickListener {
        void onCheck(int position, HashMap<String, String> map);

        void onMinus(int position, HashMap<String, String> map);

        void onPlus(int position, HashMap<String, String> map);

        void onDelete(int position, HashMap<String, String> map);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
