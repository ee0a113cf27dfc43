/*
 * Shows a paged two-column grid of pintuan goods loaded from PintuanModel, and tapping an item
 * opens that goods item's page. initData builds the list, adapter and grid and then fetches the
 * first page. initEven wires up pull-to-refresh, load-more, retry and item taps. Every load goes
 * through getData, which uses pageInt as the next page to request: a refresh resets it to 1, and
 * each page that gets appended moves it forward by one.
 */
package com.dravevo.app.activity.goods;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dravevo.app.R;
import com.dravevo.app.adapter.GoodsPintuanListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsPintuanBean;
import com.dravevo.app.model.PintuanModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recycler_view)
public class PintuanActivity extends BaseActivity {
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    /**
     * Holds the next page number to request, starting at 1; it is sent as a string and only goes
     * up after a page within the server's page total has been appended.
     */
    private int pageInt;
    private GoodsPintuanListAdapter mainAdapter;
    /**
     * Backing list shared with mainAdapter; a page-1 answer replaces its contents and later pages
     * are added to the end.
     */
    private ArrayList<GoodsPintuanBean> mainArrayList;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "拼拼单");
        pageInt = 1;
        mainArrayList = new ArrayList<>();
        mainAdapter = new GoodsPintuanListAdapter(mainArrayList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mainRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        mainRecyclerView.setAdapter(mainAdapter);
        mainRecyclerView.clearItemDecoration();
        mainRecyclerView.setCanLoadMore(true);
        getData();
    }

    @Override
    public void initEven() {
        final Activity activity = getActivity();
        // A tap on the list view reloads only while the view is in its failure state, so taps in
        // any other state do nothing.
        mainRecyclerView.setOnClickListener(view -> {
            if (mainRecyclerView.isFailure()) getData();
        });
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageInt = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
        mainAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startGoods(activity, bean.getGoodsId()));
    }

    private void getData() {
        mainRecyclerView.setLoading();
        // Records which page this request asked for, so the callback can tell whether a refresh
        // reset pageInt in the meantime; for example, a page-3 request still pending when a
        // refresh sets pageInt to 1 comes back with page 3 and is ignored.
        final int page = pageInt;
        PintuanModel.get().pintuanList(pageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // An answer to a page that a later refresh has replaced is dropped.
                if (page != pageInt) return;
                if (pageInt == 1) {
                    mainArrayList.clear();
                }
                // Once past the last page nothing is appended and pageInt stays the same, so later
                // load-more calls repeat the same request; with a page total of 2, pageInt 3 adds
                // nothing. Because the list is cleared for page 1 before this check, a page total
                // of 0 leaves it empty.
                if (pageInt <= bean.getPageTotal()) {
                    String datasString = JsonUtil.getDatasString(bean.getDatas(), "pintuan_list");
                    mainArrayList.addAll(JsonUtil.json2ArrayList(datasString, GoodsPintuanBean.class));
                    pageInt++;
                }
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String message) {
                mainRecyclerView.setFailure(message);
            }
        });
    }
}
