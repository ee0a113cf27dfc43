/*
 * Shows goods reviews with reviewer, score, date, text, an optional follow-up and a row of picture
 * thumbnails built in code. Each bind rebuilds the picture strip from the bean's image list and
 * hides parts that have no content. This means a recycled row never keeps another review's
 * pictures or follow-up. Taps on the row's main layout go to the optional listener.
 */
package com.dravevo.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.EvaluateGoodsBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 商品评价列表（评价人、评分、时间、内容、追评、晒图）
 */
public class EvaluateGoodsListAdapter extends RecyclerView.Adapter<EvaluateGoodsListAdapter.ViewHolder> {
    private final ArrayList<EvaluateGoodsBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public EvaluateGoodsListAdapter(ArrayList<EvaluateGoodsBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EvaluateGoodsBean bean = arrayList.get(position);
        holder.nameTextView.setText(bean.getGevalFrommembername());
        holder.scoreTextView.setText("评分：");
        holder.scoreTextView.append(bean.getGevalScores());
        holder.timeTextView.setText(bean.getGevalAddtimeDate());
        holder.contentTextView.setText(bean.getGevalContent());
        // The "追评：" label is written even when there is no follow-up; the next line then hides the
        // view, e.g. a null or "" follow-up leaves it GONE.
        holder.againTextView.setText("追评：");
        holder.againTextView.append(bean.getGevalContentAgain());
        holder.againTextView.setVisibility(TextUtils.isEmpty(bean.getGevalContentAgain()) ? View.GONE : View.VISIBLE);
        // The review pictures are rebuilt on every bind, one square thumbnail each.
        holder.imageLinearLayout.removeAllViews();
        // A null image list is treated as empty, so the strip is hidden instead of failing.
        ArrayList<String> images = bean.getGevalImage() == null ? new ArrayList<>() : bean.getGevalImage();
        // Thumbnails are 72 dp squares with a 4 dp end margin, converted to pixels through dipToPx
        // on each bind.
        int size = BaseApplication.get().dipToPx(72);
        for (String image : images) {
            // New image views are created from the strip's context on every bind. The
            // removeAllViews call above keeps the count right, e.g. a recycled row that had 3
            // pictures, bound to a review with 1, ends with 1.
            AppCompatImageView imageView = new AppCompatImageView(holder.imageLinearLayout.getContext());
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(size, size);
            params.setMarginEnd(BaseApplication.get().dipToPx(4));
            imageView.setLayoutParams(params);
            // CENTER_CROP fills the square and trims the longer side of each picture.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageLinearLayout.addView(imageView);
            BaseImageLoader.get().display(image, imageView);
        }
        // Hidden when there are no pictures, so an empty strip takes no space.
        holder.imageLinearLayout.setVisibility(images.size() == 0 ? View.GONE : View.VISIBLE);
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_evaluate_goods, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.scoreTextView)
        private AppCompatTextView scoreTextView;
        @ViewInject(R.id.timeTextView)
        private AppCompatTextView timeTextView;
        @ViewInject(R.id.contentTextView)
        private AppCompatTextView contentTextView;
        @ViewInject(R.id.againTextView)
        private AppCompatTextView againTextView;
        @ViewInject(R.id.imageLinearLayout)
        private LinearLayoutCompat imageLinearLayout;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, EvaluateGoodsBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
