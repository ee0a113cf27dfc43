/*
 * Lists areas as plain text rows, showing each map's "area_name" and handing the whole map back on
 * a tap. Rows come from item_list_area, and one optional OnItemClickListener receives the position
 * and map; with no listener set, taps are ignored.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * 地区列表: rows of area/area_list (area_id, area_name).
 */
public class AreaListAdapter extends RecyclerView.Adapter<AreaListAdapter.ViewHolder> {
    /**
     * Held by reference; each map needs "area_name" for display, and any other keys are only
     * passed through to the listener.
     */
    private final ArrayList<HashMap<String, String>> arrayList;
    private OnItemClickListener onItemClickListener;

    public AreaListAdapter(ArrayList<HashMap<String, String>> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HashMap<String, String> hashMap = arrayList.get(position);
        holder.mainTextView.setText(hashMap.get("area_name"));
        // The text view is the only tap target in the row; the handler captures this bind's
        // position and map.
        holder.mainTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, hashMap);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_area, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, HashMap<String, String> hashMap);
    }

    /**
     * Read at tap time, so it may be set after binding; null turns taps off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
