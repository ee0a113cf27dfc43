/*
 * Shows store brands as RecyclerView rows with a logo, a name and a distance from the device's
 * current location, and passes row taps to an optional listener. onCreateViewHolder inflates each
 * row from a layout. onBindViewHolder then fills that row from the list entry at its position.
 */
package com.dravevo.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.StoreBrandBean;
import com.dravevo.app.util.TextUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class StoreCircleListAdapter extends RecyclerView.Adapter<StoreCircleListAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so the caller must notify the adapter
     * after changing it.
     */
    private final ArrayList<StoreBrandBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public StoreCircleListAdapter(ArrayList<StoreBrandBean> arrayList) {
        this.arrayList = arrayList;
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        StoreBrandBean storeBrandBean = arrayList.get(position);
        BaseImageLoader.get().display(storeBrandBean.getStoreLabel(), holder.mainImageView);
        // Logo width is a quarter of the width reported by BaseApplication, and its height is that
        // width divided by 2.5; for 1080 this gives 270 by 108.
        int width = BaseApplication.get().getWidth() / 4;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) (width / 2.5));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.mainImageView.setLayoutParams(layoutParams);
        holder.mainTextView.setText(storeBrandBean.getStoreName());
        // The label is reset here before the distance is appended, so a recycled row does not pile
        // up old distances.
        holder.distanceTextView.setText("距离您：");
        // The distance is computed only when both coordinates are non-empty, and a fixed "60 km"
        // text is used otherwise; non-numeric text makes parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(storeBrandBean.getStoreLng()) && !TextUtils.isEmpty(storeBrandBean.getStoreLat())) {
            double lng = Double.parseDouble(storeBrandBean.getStoreLng()),lat = Double.parseDouble(storeBrandBean.getStoreLat());
            String dis = TextUtil.getDistance(lat, lng, BaseApplication.get().getBdLocation().getLatitude(), BaseApplication.get().getBdLocation().getLongitude());
            holder.distanceTextView.append(dis);
        } else {
            holder.distanceTextView.append("60 km");
        }
        // The lambda captures the position and bean from this bind and reads the listener field
        // when tapped, so a null listener makes taps do nothing.
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, storeBrandBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_store_circle, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The listener can be set after rows are bound, because the click handler reads this field
     * only at tap time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;
        @ViewInject(R.id.distanceTextView)
        private AppCompatTextView distanceTextView;

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Gets the bound position and the bean of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int position, StoreBrandBean storeBrandBean);
    }
}
