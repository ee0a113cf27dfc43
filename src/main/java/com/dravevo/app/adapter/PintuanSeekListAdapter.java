/*
 * Renders group-buy rows that combine the buyer name plus 发起了拼单 with a countdown whose text states
 * how many buyers are still missing. onCreateViewHolder inflates item_list_pintuan_seek, and
 * onBindViewHolder fills the recycled holder from the bean at the bound position and rewires its
 * click handler. The owner supplies the list at construction and may register an
 * OnItemClickListener at any later time.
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
import com.dravevo.app.bean.PintuanListBean;
import com.dravevo.app.view.CountdownTextView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class PintuanSeekListAdapter extends RecyclerView.Adapter<PintuanSeekListAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, so the positions passed to the listener index into
     * that same list.
     */
    private final ArrayList<PintuanListBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public PintuanSeekListAdapter(ArrayList<PintuanListBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PintuanListBean item = arrayList.get(position);
        holder.mainTextView.setText(item.getBuyerName());
        // Appends to the name set just before it, so buyer B shows B发起了拼单.
        holder.mainTextView.append("发起了拼单");
        // Reset on every bind so a recycled row restarts from this item's deadline; the buyer
        // count is concatenated as text, so 2 gives 还差2人成拼, a line break, then 剩余.
        holder.infoTextView.init("", item.getPintuanDownTimeVal(), "还差" + item.getPintuanBuyers() + "人成拼\n剩余", "");
        holder.infoTextView.start(0);
        // Set on every bind so the captured position and item track the recycled row; clicks are
        // dropped while no listener is set.
        holder.mainRelativeLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.onClick(position, item);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_pintuan_seek, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, PintuanListBean item);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;
        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;
        @ViewInject(R.id.infoTextView)
        private CountdownTextView infoTextView;

        private ViewHolder(View view) {
            super(view);
        }
    }
}
