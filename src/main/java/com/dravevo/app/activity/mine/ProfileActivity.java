/*
 * Shows a refreshable list of building entries loaded through DecoratesBuildingModel and opens a
 * detail screen for a tapped entry. initData builds the list and adapter, binds them to the
 * recycler view, sets the toolbar title and starts the first fetch. initEven wires retry, refresh,
 * load-more and item clicks, and it uses mainAdapter, so initData must run before it. Each fetch
 * refills one shared list in place and reports loading, completion or failure to the recycler
 * view.
 */
package com.dravevo.app.activity.mine;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.activity.decorate.BuildingDetailedActivity;
import com.dravevo.app.adapter.DecorateBuildingListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.DecoratesBuildingBean;
import com.dravevo.app.model.DecoratesBuildingModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_profile)
public class ProfileActivity extends BaseActivity {
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;
    private ArrayList<DecoratesBuildingBean> mainArrayList;
    private DecorateBuildingListAdapter mainAdapter;

    @Override
    public void initData() {
        // The adapter keeps this same list instance, so getData changes its contents and never
        // reassigns the field.
        mainArrayList = new ArrayList<>();
        mainAdapter = new DecorateBuildingListAdapter(mainArrayList);
        mainRecyclerView.setAdapter(mainAdapter);
        setToolbar(mainToolbar, "我的档案");
        getData();
    }

    @Override
    public void initEven() {
        // A tap on the list only refetches while it is in the failure state set in onFailure.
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
                // Load-more sends the same unpaged request as refresh, so the list is cleared and
                // rebuilt rather than extended.
                getData();
            }
        });
        mainAdapter.setOnItemClickListener((position, bean) -> {
            Intent intent = new Intent(getActivity(), BuildingDetailedActivity.class);
            intent.putExtra("id", bean.getId());
            BaseApplication.get().startCheckLogin(getActivity(), intent);
        });
    }


    private void getData() {
        mainRecyclerView.setLoading();
        DecoratesBuildingModel.get().decoratesBuildingList(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Clearing before the empty check means an empty reply shows no entries instead of
                // the previous ones.
                mainArrayList.clear();
                String listJson = JsonUtil.getDatasString(bean.getDatas(), "building_list");
                // The server answers with a text message instead of a list when there are no entries
                if (!listJson.contains("档案为空")) {
                    mainArrayList.addAll(JsonUtil.json2ArrayList(listJson, DecoratesBuildingBean.class));
                }
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String error) {
                // The list keeps its earlier contents here, and the failure state lets a tap
                // retry.
                mainRecyclerView.setFailure(error);
            }
        });
    }
}
