/*
 * Shows the goods the member has browsed as a two-column paged grid and lets the member clear the
 * whole history. getData fetches page pageInt. A page-1 result replaces the list, and later pages
 * append; the counter advances only when a page within pageTotal arrives. Refresh and a tap on a
 * failed list restart at page 1, and load-more continues from the counter. clearAll empties the
 * history on the server, then resets the counter and the local list.
 */
package com.dravevo.app.activity.mine;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dravevo.app.R;
import com.dravevo.app.adapter.GoodsBrowseListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsBrowseBean;
import com.dravevo.app.model.MemberGoodsBrowseModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The member's browsing history, newest first.
 */
@ContentView(R.layout.activity_mine_footprint)
public class FootprintActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.clearTextView)
    private AppCompatTextView clearTextView;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;

    private int pageInt;
    private ArrayList<GoodsBrowseBean> mainArrayList;
    private GoodsBrowseListAdapter mainAdapter;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "我的足迹");

        // The counter names the next page to fetch.
        pageInt = 1;
        mainArrayList = new ArrayList<>();
        mainAdapter = new GoodsBrowseListAdapter(mainArrayList);
        // The adapter sizes each image to half the screen width: a two-column grid.
        mainRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mainRecyclerView.setAdapter(mainAdapter);
        mainRecyclerView.clearItemDecoration();

        getData();
    }

    @Override
    public void initEven() {
        clearTextView.setOnClickListener(v -> clearAll());
        // The tap reloads only when the list shows a failure, and it starts again from page 1.
        mainRecyclerView.setOnClickListener(v -> {
            if (mainRecyclerView.isFailure()) {
                pageInt = 1;
                getData();
            }
        });
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting first matters: the success handler clears old items only for a page-1
                // result.
                pageInt = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Uses the counter as the last success left it. After a failure it is unchanged,
                // so the failed page is retried.
                getData();
            }
        });
        mainAdapter.setOnItemClickListener((position, goodsBrowseBean) -> BaseApplication.get().startGoods(getActivity(), goodsBrowseBean.getGoodsId()));
    }

    private void getData() {
        mainRecyclerView.setLoading();
        // The first argument is always passed empty; only the page number changes between calls.
        MemberGoodsBrowseModel.get().browseList("", pageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (pageInt == 1) {
                    mainArrayList.clear();
                }
                // For example, with pageTotal 3, pages 1 to 3 are appended and the counter ends at
                // 4; a later load-more adds nothing but still completes the loading state.
                if (pageInt <= bean.getPageTotal()) {
                    String data = JsonUtil.getDatasString(bean.getDatas(), "goodsbrowse_list");
                    mainArrayList.addAll(JsonUtil.json2ArrayList(data, GoodsBrowseBean.class));
                    pageInt++;
                }
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String errorString) {
                mainRecyclerView.setFailure(errorString);
            }
        });
    }

    //清空足迹
    private void clearAll() {
        BaseToast.get().showHandler();
        MemberGoodsBrowseModel.get().browseClearAll(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The payload itself must report success before the local list is cleared.
                if (JsonUtil.isSuccess(bean.getDatas())) {
                    // With the counter back at 1, the next load clears the list before adding, so
                    // stale items cannot be appended to.
                    pageInt = 1;
                    mainArrayList.clear();
                    mainRecyclerView.setComplete();
                    BaseToast.get().showSuccess();
                } else {
                    BaseToast.get().showFailure();
                }
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }
}
