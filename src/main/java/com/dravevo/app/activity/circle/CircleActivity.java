/*
 * Shows a two-column grid of circles from ShopCircleModel.getAll above a scrolling notice marquee
 * filled from ShopCircleModel.index. initData builds the list, adapter and grid before the first
 * fetch, and pull-to-refresh and load-more both repeat the two fetches. Each request handles its
 * own failure by showing the reason and scheduling its own retry. Tapping a circle opens
 * StoreActivity with its id, and tapping a notice opens DetailedActivity with that notice's id and
 * text.
 */
package com.dravevo.app.activity.circle;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.sunfusheng.marqueeview.MarqueeView;
import com.dravevo.app.R;
import com.dravevo.app.adapter.ShopCircleListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.ShopCircleBean;
import com.dravevo.app.model.ShopCircleModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//建材商城首页
@ContentView(R.layout.activity_circle_circle)
public class CircleActivity extends BaseActivity {
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;

    @ViewInject(R.id.shopCircleMarqueeView)
    MarqueeView shopCircleMarqueeView;

    @ViewInject(R.id.shopCircleLinearLayout)
    LinearLayoutCompat shopCircleLinearLayout;

    @ViewInject(R.id.lineView)
    View lineView;

    /**
     * Holds the last notice response. Each successful getNotice replaces it, and the marquee click
     * handler reads it at tap time to map a position to its entry.
     */
    ShopCircleBean shopCircleBean;
    private ShopCircleListAdapter mainAdapter;
    /**
     * Given to the adapter when it is created; getData clears and refills this same list rather
     * than assigning a new one.
     */
    private ArrayList<ShopCircleBean.ClassListBean> mainArrayList;
    /**
     * The circle list and the notices each have their own retry countdown, so a failure of one
     * request never cancels the other's retry.
     */
    private CountDownTimer dataTimer;
    private CountDownTimer noticeTimer;

    @Override
    public void initData() {
        shopCircleBean = new ShopCircleBean();

        mainArrayList = new ArrayList<>();
        mainAdapter = new ShopCircleListAdapter(mainArrayList);
        mainRecyclerView.setAdapter(mainAdapter);


        // Two columns, so for example five circles lay out as rows of 2, 2 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mainRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        mainRecyclerView.clearItemDecoration();

        getData();
        getNotice();
        setToolbar(mainToolbar, "建材商城");
    }

    @Override
    public void initEven() {
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                getNotice();
            }

            @Override
            public void onLoadMore() {
                // Load-more repeats the full request: the list is cleared and refilled, so no
                // further page is appended.
                getData();
                getNotice();
            }
        });

        mainAdapter.setOnItemClickListener((position, bean) -> {
            Intent intent = new Intent(getActivity(), StoreActivity.class);
            // StoreActivity reads this as its circle id and closes itself if it is empty.
            intent.putExtra("id", bean.getCircleId());
            BaseApplication.get().start(getActivity(), intent);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The marquee flips only while the screen is visible; onStop pauses it and onStart resumes
        // it.
        shopCircleMarqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        shopCircleMarqueeView.stopFlipping();
    }

    private void getData() {
        //加载动画
        mainRecyclerView.setLoading();
        ShopCircleModel.get().getAll(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Clearing before addAll makes each response replace the list instead of appending
                // to it.
                mainArrayList.clear();
                String datas = JsonUtil.getDatasString(bean.getDatas(), "circle_list");

                mainArrayList.addAll(JsonUtil.json2ArrayList(datas, ShopCircleBean.ClassListBean.class));

                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String reason) {
                BaseToast.get().show(reason);
                // Any earlier countdown is cancelled first, so repeated failures leave at most one
                // retry of the list waiting.
                if (dataTimer != null) {
                    dataTimer.cancel();
                }
                dataTimer = new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Skips the retry if the activity was destroyed during the countdown, so
                        // no request runs for a closed screen.
                        if (!isDestroyed()) getData();
                    }
                }.start();
            }
        });
    }

    final void getNotice() {
        ShopCircleModel.get().index(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean model) {
                List<String> circleList = new ArrayList<>();


                shopCircleBean = JsonUtil.json2Bean(model.getDatas(), ShopCircleBean.class);
                // Notice texts are copied in descList order, so marquee position i matches
                // descList entry i.
                for (int i = 0; i < shopCircleBean.getDescList().size(); i++) {
                    circleList.add(shopCircleBean.getDescList().get(i).getDesc());
                }
                shopCircleMarqueeView.startWithList(circleList);

                // Installed again on every success. For example, tapping position 2 of a
                // three-notice marquee opens DetailedActivity with the third entry's circle id and
                // text, and that screen requires both to be non-empty.
                shopCircleMarqueeView.setOnItemClickListener((position, textView) -> {
                    Intent intent = new Intent(getActivity(), DetailedActivity.class);
                    intent.putExtra("id", shopCircleBean.getDescList().get(position).getCircleId());
                    intent.putExtra("content", shopCircleBean.getDescList().get(position).getDesc());
                    BaseApplication.get().start(getActivity(), intent);
                });

                // With no notices, the marquee row and its divider are hidden; any notice brings
                // both back.
                if (circleList.size() == 0) {
                    shopCircleLinearLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                } else {
                    shopCircleLinearLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String reason) {
                BaseToast.get().show(reason);
                // Follows the same single-pending-retry rule as the list, using its own timer.
                if (noticeTimer != null) {
                    noticeTimer.cancel();
                }
                noticeTimer = new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getNotice();
                    }
                }.start();
            }
        });
    }


}
