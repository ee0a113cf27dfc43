/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and places it in a RelativeLayout, with a centred
 * spinner, image and message for empty-list states and a bottom footer strip for load-more.
 * Callers switch states with setLoading, setLoadMore, setComplete and setFailure. Each one reads
 * the adapter's item count to choose which children to show and updates the isFailure and
 * isLoadMore flags. A pull-to-refresh and the scroll listener's onBottom both reach the
 * OnRefreshListener after a TIME delay. An adapter must be set through setAdapter before any state
 * method runs, because each one dereferences getAdapter().
 */
package com.dravevo.app.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseDecoration;

/**
 * RecyclerView
 */

public class MyRecyclerView extends RelativeLayout {

    /**
     * Delay before onRefresh or onLoadMore is passed to the listener, applied to pull-to-refresh
     * and to load-more alike.
     */
    private final long TIME = BaseConstant.TIME_REFRESH;//时间
    private final int TEXT_SIZE=12;
    /**
     * Shown in the centre message by setLoading and in the footer label; setComplete swaps the
     * centre message to TEXT_NO_DATA when the list is empty.
     */
    private final String TEXT_LOADING="加载中...";
    private final String TEXT_NO_DATA="敬请期待...";

    /**
     * Set only by setFailure and cleared by the other three state methods.
     */
    private boolean isFailure = false;//是否失败
    /**
     * True from setLoadMore until the next setLoading, setComplete or setFailure, and while true
     * onBottom starts no further load.
     */
    private boolean isLoadMore = false;//是否加载更多
    /**
     * Checked only in the onBottom path, so a direct call to setLoadMore still works when this is
     * false.
     */
    private boolean canLoadMore = true;//是否能加载更多
    private boolean isStaggered = false;//是否错位布局

    private Context context;
    private BaseDecoration baseDecoration;

    private OnRefreshListener onRefreshListener;//刷新接口

    private ProgressBar progressBar;
    private RecyclerView recyclerView;//RecyclerView
    private AppCompatTextView textView;
    private AppCompatImageView imageView;
    private SwipeRefreshLayout swipeRefreshLayout;//刷新布局
    private ProgressBar loadProgressBar;
    private AppCompatTextView loadTextView;
    private LinearLayoutCompat loadLinearLayout;

    /**
     * All three constructors create the same child views from getContext() and then call
     * initialization, so any new child must be added to each of them.
     */
    public MyRecyclerView(Context context) {
        super(context);
        this.context = getContext();
        this.baseDecoration = null;
        this.onRefreshListener = null;
        this.progressBar = new ProgressBar(getContext());
        this.recyclerView = new RecyclerView(getContext());
        this.textView = new AppCompatTextView(getContext());
        this.imageView = new AppCompatImageView(getContext());
        this.swipeRefreshLayout = new SwipeRefreshLayout(getContext());
        this.loadProgressBar = new ProgressBar(getContext());
        this.loadTextView = new AppCompatTextView(getContext());
        this.loadLinearLayout = new LinearLayoutCompat(getContext());
        initialization();
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = getContext();
        this.baseDecoration = null;
        this.onRefreshListener = null;
        this.progressBar = new ProgressBar(getContext());
        this.recyclerView = new RecyclerView(getContext());
        this.textView = new AppCompatTextView(getContext());
        this.imageView = new AppCompatImageView(getContext());
        this.swipeRefreshLayout = new SwipeRefreshLayout(getContext());
        this.loadProgressBar = new ProgressBar(getContext());
        this.loadTextView = new AppCompatTextView(getContext());
        this.loadLinearLayout = new LinearLayoutCompat(getContext());
        initialization();
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = getContext();
        this.baseDecoration = null;
        this.onRefreshListener = null;
        this.progressBar = new ProgressBar(getContext());
        this.recyclerView = new RecyclerView(getContext());
        this.textView = new AppCompatTextView(getContext());
        this.imageView = new AppCompatImageView(getContext());
        this.swipeRefreshLayout = new SwipeRefreshLayout(getContext());
        this.loadProgressBar = new ProgressBar(getContext());
        this.loadTextView = new AppCompatTextView(getContext());
        this.loadLinearLayout = new LinearLayoutCompat(getContext());
        initialization();
    }

    /**
     * 初始化
     */
    private void initialization() {
        // The swipe layout fills this view so that the list and its pull gesture cover the whole
        // area.
        LayoutParams swipeParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.boy, R.color.primaryAdd, R.color.girl);
        swipeRefreshLayout.setLayoutParams(swipeParams);

        LayoutParams listParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Kept in a field so that clearItemDecoration and setItemDecoration remove and re-add this
        // same instance.
        baseDecoration = new BaseDecoration(context, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(baseDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutParams(listParams);
        // Hidden until setLoadMore, or setComplete with items, makes it visible.
        recyclerView.setVisibility(View.GONE);

        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        textParams.setMargins(0, dipToPx(16), 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        // The id is what the ABOVE rules on progressBar and imageView refer to; without it they
        // cannot be placed over the message.
        textView.setId(R.id.mainLinearLayout);
        textView.setLayoutParams(textParams);
        textView.setTextColor(Color.GRAY);
        textView.setText(TEXT_LOADING);
        textView.setVisibility(View.GONE);

        // The 32dp spinner and the 48dp image share the slot above the message, and every state
        // method shows at most one of them.
        LayoutParams progressParams = new LayoutParams(dipToPx(32), dipToPx(32));
        progressParams.addRule(ABOVE, R.id.mainLinearLayout);
        progressParams.addRule(CENTER_HORIZONTAL);
        progressBar.setLayoutParams(progressParams);
        progressBar.setVisibility(View.GONE);

        LayoutParams imageParams = new LayoutParams(dipToPx(48), dipToPx(48));
        imageParams.addRule(ABOVE, R.id.mainLinearLayout);
        imageParams.addRule(CENTER_HORIZONTAL);
        imageView.setImageResource(R.mipmap.ic_load_failure);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setLayoutParams(imageParams);
        imageView.setVisibility(View.GONE);

        LayoutParams loadProgressParams = new LayoutParams(dipToPx(24), dipToPx(24));
        loadProgressBar.setLayoutParams(loadProgressParams);

        LayoutParams loadTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dipToPx(24));
        loadTextView.setPadding(dipToPx(8), 0, dipToPx(8), 0);
        loadTextView.setLayoutParams(loadTextParams);
        loadTextView.setText(TEXT_LOADING);

        // A 40dp strip aligned to the bottom edge; it is added after the swipe layout, so it draws
        // over the list's last rows.
        LayoutParams loadParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(40));
        loadParams.addRule(ALIGN_PARENT_BOTTOM);
        loadLinearLayout.setBackgroundResource(R.color.backgroundLoadMore);
        loadLinearLayout.setLayoutParams(loadParams);
        loadLinearLayout.setGravity(Gravity.CENTER);
        loadLinearLayout.setVisibility(View.GONE);
        loadLinearLayout.addView(loadProgressBar);
        loadLinearLayout.addView(loadTextView);

        // Later children draw above earlier ones, so the footer and the centre views overlay the
        // list.
        swipeRefreshLayout.addView(recyclerView);
        this.addView(swipeRefreshLayout);
        this.addView(loadLinearLayout);
        this.addView(progressBar);
        this.addView(imageView);
        this.addView(textView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the thread that delivers the refresh, so the callback
                // runs there after TIME. The swipe spinner keeps turning until setComplete or
                // setFailure calls setRefreshing(false).
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The null check runs when the delay ends, so a listener set during the
                        // delay still receives the call.
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    }
                }, TIME);
            }
        });

        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // setLoadMore sets isLoadMore at once, so further onBottom events during the delay
                // are ignored. With an empty adapter setLoadMore changes nothing, isLoadMore stays
                // false, and each onBottom posts another onLoadMore.
                if (!isLoadMore && canLoadMore) {
                    setLoadMore();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (onRefreshListener != null) {
                                onRefreshListener.onLoadMore();
                            }
                        }
                    }, TIME);
                }
            }
        });
    }

    /**
     * 转像素
     */
    private int dipToPx(int dip) {
        // The result is truncated, not rounded: 16dp at density 1.33 gives 21.28 and returns 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * 向上移动
     */
    private void upTranslate(View view) {
        // Slides the view 56dp up into place over 500ms; the footer is 40dp tall, so it starts
        // entirely below the edge it is aligned to.
        TranslateAnimation animation = new TranslateAnimation(0, 0, dipToPx(56), 0);
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * 向下移动
     */
    private void downTranslate(View view) {
        // Called just before the footer is set to GONE, so the slide starts first and the hide
        // follows.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, dipToPx(56));
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * 正在加载
     */
    public void setLoading() {
        // Acts only on an empty list; when items exist the call does nothing, and a refresh then
        // relies on the swipe spinner alone.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            if (imageView.getVisibility() == View.VISIBLE) {
                imageView.setVisibility(View.GONE);
            }
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (textView.getVisibility() == View.GONE) {
                textView.setVisibility(View.VISIBLE);
            }
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
            if (loadLinearLayout.getVisibility() == View.VISIBLE) {
                loadLinearLayout.setVisibility(View.GONE);
            }
            isFailure = false;
            isLoadMore = false;
            // The message is reset because setComplete or setFailure may have left TEXT_NO_DATA or
            // an error text in it.
            textView.setText(TEXT_LOADING);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 正在加载更多
     */
    public void setLoadMore() {
        // Acts only when items exist; an empty list is left as it is and isLoadMore stays false.
        if (recyclerView.getAdapter().getItemCount() > 0) {
            if (imageView.getVisibility() == View.VISIBLE) {
                imageView.setVisibility(View.GONE);
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (textView.getVisibility() == View.VISIBLE) {
                textView.setVisibility(View.GONE);
            }
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            // The slide-in plays only when the footer was hidden, so repeated calls do not restart
            // it.
            if (loadLinearLayout.getVisibility() == View.GONE) {
                upTranslate(loadLinearLayout);
                loadLinearLayout.setVisibility(View.VISIBLE);
            }
            isFailure = false;
            isLoadMore = true;
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 完成
     */
    public void setComplete() {
        // Both flags are cleared and the swipe spinner stops before the item count decides the
        // layout.
        isFailure = false;
        isLoadMore = false;
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.getAdapter().notifyDataSetChanged();
        // An empty result shows the image with TEXT_NO_DATA in place of the list.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            if (imageView.getVisibility() == View.GONE) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (textView.getVisibility() == View.GONE) {
                textView.setVisibility(View.VISIBLE);
            }
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
            if (loadLinearLayout.getVisibility() == View.VISIBLE) {
                loadLinearLayout.setVisibility(View.GONE);
            }
            textView.setText(TEXT_NO_DATA);
        } else {
            // With items, the centre views are hidden, the list is shown and a visible footer
            // slides out.
            if (imageView.getVisibility() == View.VISIBLE) {
                imageView.setVisibility(View.GONE);
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (textView.getVisibility() == View.VISIBLE) {
                textView.setVisibility(View.GONE);
            }
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (loadLinearLayout.getVisibility() == View.VISIBLE) {
                downTranslate(loadLinearLayout);
                loadLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 失败
     */
    public void setFailure(String msg) {
        // isFailure stays true until the next setLoading, setLoadMore or setComplete; msg is shown
        // only in the empty-list branch.
        isFailure = true;
        isLoadMore = false;
        // The message is set even when items exist, but the text view is then left hidden, so a
        // failed load-more only hides its footer and resets isLoadMore.
        textView.setText(msg);
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.getAdapter().notifyDataSetChanged();
        // With items present the list keeps its visibility and the footer hides; only an empty list
        // switches to the failure image and message.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            if (imageView.getVisibility() == View.GONE) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (textView.getVisibility() == View.GONE) {
                textView.setVisibility(View.VISIBLE);
            }
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
            if (loadLinearLayout.getVisibility() == View.VISIBLE) {
                loadLinearLayout.setVisibility(View.GONE);
            }
        } else if (loadLinearLayout.getVisibility() == View.VISIBLE) {
            downTranslate(loadLinearLayout);
            loadLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any state method or scroll event, since each of them reads getAdapter().
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Removes the instance added during initialization; call this before setItemDecoration, or
     * that instance is added a second time.
     */
    public void clearItemDecoration() {
        recyclerView.removeItemDecoration(baseDecoration);
    }

    public void setItemDecoration() {
        recyclerView.addItemDecoration(baseDecoration);
    }

    /**
     * Gives callers the inner list itself, for example to replace the LinearLayoutManager set
     * during initialization.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isFailure() {
        return isFailure;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Turns only the pull gesture on or off; load-more on reaching the bottom is unaffected.
     */
    public void setCanRefresh(boolean canRefresh) {
        swipeRefreshLayout.setEnabled(canRefresh);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isStaggered() {
        return isStaggered;
    }

    public void setStaggered(boolean staggered) {
        isStaggered = staggered;
    }

    /**
     * May be null, in which case delayed refresh and load-more calls are skipped.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Both methods run TIME after their trigger; the implementer is expected to call setComplete
     * or setFailure when done.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();

    }
}
