/*
 * Shows a list of group-buy entries fetched in one request, and opens the goods screen for a
 * tapped entry. initData builds the list and its adapter around one shared ArrayList, then starts
 * the first fetch. initEven wires retry taps, pull-to-refresh and load-more, and each of them
 * calls getData. getData puts the view in its loading state and replaces the whole list when the
 * request succeeds. When it fails, it schedules another getData through a countdown timer, so it
 * keeps retrying until the activity is destroyed.
 */
package com.dravevo.app.activity.main;

import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.adapter.PintuanSeekListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.PintuanListBean;
import com.dravevo.app.model.GoodsModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recycler_view)
public class PintuanActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;

    /**
     * The adapter reads this list, and getData changes it in place rather than replacing it, so
     * the adapter's reference stays valid.
     */
    private ArrayList<PintuanListBean> mainArrayList;
    private PintuanSeekListAdapter mainAdapter;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "求拼单");

        mainArrayList = new ArrayList<>();
        mainAdapter = new PintuanSeekListAdapter(mainArrayList);
        mainRecyclerView.setAdapter(mainAdapter);
        // Paging is off because each fetch returns the whole list.
        mainRecyclerView.setCanLoadMore(false);

        getData();
    }

    @Override
    public void initEven() {
        // A tap on the view starts a fetch only when the view is in its failure state; in any
        // other state the tap does nothing.
        mainRecyclerView.setOnClickListener(v -> {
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
                // This reloads the full list rather than appending to it, the same as a refresh.
                getData();
            }
        });
        mainAdapter.setOnItemClickListener((position, item) -> {
            BaseApplication.get().startGoods(getActivity(), item.getGoodsId());
        });
    }

    private void getData() {
        mainRecyclerView.setLoading();

        GoodsModel.get().getPintuanGrounpNew("", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The list is cleared first so that a refresh replaces the entries instead of
                // adding a second copy of them.
                mainArrayList.clear();
                String datasString = JsonUtil.getDatasString(bean.getDatas(), "order_pintuan_list");
                mainArrayList.addAll(JsonUtil.json2ArrayList(datasString, PintuanListBean.class));
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String error) {
                // Retry after two seconds, while the screen lives
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Without this check, a timer that finishes after the screen closes would
                        // start a request for a destroyed activity.
                        if (!isDestroyed()) getData();
                    }
                }.start();
            }
        });
    }

}
