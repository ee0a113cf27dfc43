/*
 * Shows the list returned by getCashList in a single view with refresh and load-more turned off,
 * loading it once when the screen opens and again after a delay whenever a load fails.
 */
package com.dravevo.app.activity.mine;

import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.adapter.DistributionRecordListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.DistributionRecordBean;
import com.dravevo.app.model.MemberInviteModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_distribution_record)
public class DistributionRecordActivity extends BaseActivity {
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;
    /**
     * Backing list handed to mainAdapter and refilled in place on each successful load.
     */
    private ArrayList<DistributionRecordBean> mainArrayList;
    private DistributionRecordListAdapter mainAdapter;

    @Override
    public void initData() {
        mainArrayList = new ArrayList<>();
        mainAdapter = new DistributionRecordListAdapter(mainArrayList);
        mainRecyclerView.clearItemDecoration();
        mainRecyclerView.setAdapter(mainAdapter);
        // Paging and pull-to-refresh are off because getCashList takes no page argument; the whole
        // list arrives in one response.
        mainRecyclerView.setCanLoadMore(false);
        mainRecyclerView.setCanRefresh(false);

        setToolbar(mainToolbar, "我的分销商");
        getData();
    }

    @Override
    public void initEven() {
        mainAdapter.setOnItemClickListener((clickPosition, data) -> {

        });
    }

    private void getData() {
        mainRecyclerView.setLoading();
        MemberInviteModel.get().getCashList(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Clearing first makes each success replace the list rather than add to it.
                mainArrayList.clear();
                String listJson = JsonUtil.getDatasString(baseBean.getDatas(), "cash_list");
                mainArrayList.addAll(JsonUtil.json2ArrayList(listJson, DistributionRecordBean.class));
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String msg) {
                BaseToast.get().show(msg);
                // Retry after a short delay, while the screen lives
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getData();
                    }
                }.start();
            }
        });
    }
}
