/*
 * Binds a list of GoodsPintuanBean entries to RecyclerView rows inflated from
 * item_list_goods_pintuan, one row per list element. onCreateViewHolder inflates the row and wraps
 * it in a ViewHolder whose views are marked for xUtils injection. onBindViewHolder fills in the
 * image, the name and the joined-count text, then sizes the image. Row taps go to the listener
 * registered through setOnItemClickListener, which may be set at any time because the click lambda
 * reads the field only when the row is tapped.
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
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.GoodsPintuanBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品拼团列表
 */
public class GoodsPintuanListAdapter extends RecyclerView.Adapter<GoodsPintuanListAdapter.ViewHolder> {

    class ViewHolder extends BaseViewHolder {

        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;

        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;

        @ViewInject(R.id.saleTextView)
        private AppCompatTextView saleTextView;

        private ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The caller's list is kept by reference, not copied, so item count and binding follow later
     * changes to it once the adapter is notified.
     */
    private final ArrayList<GoodsPintuanBean> arrayList;

    private OnItemClickListener onItemClickListener;

    public GoodsPintuanListAdapter(ArrayList<GoodsPintuanBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoodsPintuanBean goodsPintuanBean = this.arrayList.get(position);
        BaseImageLoader.get().displayRadius(goodsPintuanBean.getPintuanImage(), holder.mainImageView);
        holder.nameTextView.setText(goodsPintuanBean.getPintuanName());
        // setText clears whatever a recycled holder showed before, and append then adds the count;
        // a null count is shown as 0.
        holder.saleTextView.setText("已拼：");
        holder.saleTextView.append((goodsPintuanBean.getPintuanSuccessBuyers() == null) ? "0" : goodsPintuanBean.getPintuanSuccessBuyers());
        ViewGroup.LayoutParams params = holder.mainImageView.getLayoutParams();
        // The image height is half the BaseApplication width minus 16 dp; for a width of 1080 and
        // a dipToPx(16) of 48 it is 540 - 48 = 492 px.
        params.height = BaseApplication.get().getWidth() / 2 - BaseApplication.get().dipToPx(16);
        holder.mainImageView.setLayoutParams(params);
        holder.mainRelativeLayout.setOnClickListener(view -> {
            // The null check lets rows be tapped before any listener is set; the position passed
            // is the one this holder was bound with.
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onClick(position, goodsPintuanBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_goods_pintuan, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 列表子项点击接口
     */
    public interface OnItemClickListener {
        void onClick(int pos, GoodsPintuanBean goodsPintuanBean);
    }

    /**
     * 设置列表子项点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
