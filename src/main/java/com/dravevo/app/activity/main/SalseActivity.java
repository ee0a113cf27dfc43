/*
 * Lists wholesale-price goods in a two-column grid loaded by a single request, and opens the goods
 * screen for a tapped item. initData sets up the grid and an adapter that shares one ArrayList,
 * then fetches. initEven sends retry taps, refresh and load-more back to getData. Each successful
 * response replaces the list with the goods array parsed from the response data. Each failure
 * starts a countdown, and when it finishes it calls getData again while the activity is still
 * alive, so retries repeat until one succeeds or the screen is destroyed.
 */
package com.dravevo.app.activity.main;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dravevo.app.R;
import com.dravevo.app.adapter.GoodsSalseListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsSalseBean;
import com.dravevo.app.model.IndexModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recycler_view)
public class SalseActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;

    /**
     * getData refills this list in place, so the adapter created from it keeps seeing the current
     * items.
     */
    private ArrayList<GoodsSalseBean> mainArrayList;
    private GoodsSalseListAdapter mainAdapter;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "批发价商品");

        mainArrayList = new ArrayList<>();
        mainAdapter = new GoodsSalseListAdapter(mainArrayList);
        // The layout manager is swapped before the adapter is attached; a span count of 2 puts two
        // items in each row.
        mainRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mainRecyclerView.setAdapter(mainAdapter);
        // Any item decorations the view holds are removed before the grid is shown.
        mainRecyclerView.clearItemDecoration();
        mainRecyclerView.setCanLoadMore(false);

        getData();
    }

    @Override
    public void initEven() {
        mainRecyclerView.setOnClickListener(v -> {
            // A fetch starts only while the view reports failure, so tapping a loaded grid does
            // nothing.
            if (mainRecyclerView.isFailure()) {
                getData();
            }
        });
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // Load-more does a full reload just as refresh does, since paging is turned off
                // above.
                getData();
            }
        });
        mainAdapter.setOnItemClickListener((position, item) -> {
            BaseApplication.get().startGoods(getActivity(), item.getGoodsId());
        });
    }

    private void getData() {
        mainRecyclerView.setLoading();
        IndexModel.get().reSalseAll(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Clearing first means a repeated fetch replaces the items instead of duplicating
                // them.
                mainArrayList.clear();
                String datasString = JsonUtil.getDatasString(bean.getDatas(), "goods_array");
                mainArrayList.addAll(JsonUtil.json2ArrayList(datasString, GoodsSalseBean.class));
                // This runs only on the success path, once the list has been refilled.
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String error) {
                // Retry after two seconds, while the screen lives
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // This stops a retry from firing a request after the activity has been
                        // destroyed.
                        if (!isDestroyed()) getData();
                    }
                }.start();
            }
        });
    }

}
