/*
 * Shows the values of one goods spec as tappable chips, drawing the value whose "default" is "1"
 * with white text on the primary border and every other value in grey on the background border. A
 * tap reports the position, the value's id and its text to the listener. The adapter never changes
 * "default" itself, so a new selection shows only after the maps are changed and the adapter is
 * notified.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品规格值（一行规格）。Each map holds "id", "value", "parent_id", "parent_value" and
 * "default" ("1" marks the value of the goods now shown).
 */
public class SpecListAdapter extends RecyclerView.Adapter<SpecListAdapter.ViewHolder> {
    /**
     * May be null for a spec row the goods does not have; such a row shows nothing.
     */
    private final ArrayList<HashMap<String, String>> arrayList;
    /**
     * Null until setOnItemClickListener; read on each tap.
     */
    private OnItemClickListener onItemClickListener;

    public SpecListAdapter(ArrayList<HashMap<String, String>> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder is never called, so the get below
        // needs no null check.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The map is captured for the click handler, which reads id and value from it at tap time.
        HashMap<String, String> map = arrayList.get(position);
        holder.mainTextView.setText(map.get("value"));
        // The constant is the receiver, so a map with no "default" key is drawn as not selected.
        if ("1".equals(map.get("default"))) {
            holder.mainTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
            holder.mainTextView.setBackgroundResource(R.drawable.selector_border_primary);
        } else {
            // Both branches set the color and the background because a recycled holder keeps the
            // style of the value it showed before.
            holder.mainTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            holder.mainTextView.setBackgroundResource(R.drawable.selector_border_background);
        }
        holder.mainTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, map.get("id"), map.get("value"));
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_spec, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Reports the tapped position, the spec value id and its text.
     */
    public interface OnItemClickListener {
        void onClick(int position, String specId, String specDesc);
    }

    /**
     * Replaces any earlier listener; passing null makes the chips ignore taps.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
