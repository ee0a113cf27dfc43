/*
 * Shows the saved search keys as tappable text, one row per string in the caller's list, kept in
 * list order. A tap passes the key and its position to the listener set by the screen; with no
 * listener the tap is ignored. The row layout, item_list_search_key, is the same one used by
 * SearchKeyListAdapter.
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

import org.xutils.view.annotation.ViewInject;

/**
 * 搜索历史
 */
public class SearchHistoryListAdapter extends RecyclerView.Adapter<SearchHistoryListAdapter.ViewHolder> {
    /**
     * Held by reference; the rows follow its order and its current size.
     */
    private final ArrayList<String> arrayList;
    private OnItemClickListener onItemClickListener;

    public SearchHistoryListAdapter(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured by the click lambda, so a tap reports the key bound to this holder rather than
        // reading the list again.
        String key = arrayList.get(position);
        holder.mainTextView.setText(key);
        holder.mainTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, key);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same row layout as the hot-word list, so both lists look alike.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search_key, parent, false);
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
        void onClick(int position, String key);
    }

    /**
     * Replaces any earlier listener; passing null makes taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
