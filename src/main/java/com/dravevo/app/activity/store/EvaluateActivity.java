/*
 * Shows the evaluations for the id passed in the intent as a paged, pull-to-refresh list that six
 * tabs filter. initData builds the list and adapter and fetches the first page, and initEven wires
 * the tabs and the refresh and load-more callbacks. The fields typeString and pageInt hold the
 * current query. A tab click or a refresh sets pageInt back to 1, and each successful page
 * advances it. getEvaluate copies both values when it sends a request, so a reply that arrives
 * after the query has changed is ignored.
 */
package com.dravevo.app.activity.store;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.adapter.EvaluateGoodsListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.EvaluateGoodsBean;
import com.dravevo.app.model.GoodsModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_store_evaluate)
public class EvaluateActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.allTextView)
    private AppCompatTextView allTextView;
    @ViewInject(R.id.goodTextView)
    private AppCompatTextView goodTextView;
    @ViewInject(R.id.inTextView)
    private AppCompatTextView inTextView;
    @ViewInject(R.id.badTextView)
    private AppCompatTextView badTextView;
    @ViewInject(R.id.imageTextView)
    private AppCompatTextView imageTextView;
    @ViewInject(R.id.additionTextView)
    private AppCompatTextView additionTextView;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;

    private String                   storeIdString;
    /**
     * Filter sent with each request: empty for the first tab, otherwise the tab index as text, for
     * example "3" for the fourth tab.
     */
    private String                   typeString;
    /**
     * Tabs in index order; a tab's index is the number passed to updateNavigation and the value
     * that becomes typeString.
     */
    private AppCompatTextView[]      navigationTextView;
    private EvaluateGoodsListAdapter mainAdapter;
    private ArrayList<EvaluateGoodsBean> mainArrayList;
    /**
     * Next page to request, starting at 1; it is raised only after a page within the server's page
     * total has been appended.
     */
    private int                      pageInt;

    @Override
    public void initData() {
        storeIdString = getIntent().getStringExtra("id");
        // Finishing does not return from initData, so the steps below still run, but no request
        // is sent with the empty id.
        if (TextUtils.isEmpty(storeIdString)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
        }

        typeString = "";
        pageInt = 1;
        mainArrayList = new ArrayList<>();
        mainAdapter = new EvaluateGoodsListAdapter(mainArrayList);
        mainRecyclerView.setAdapter(mainAdapter);

        // The order here must match the indices used in initEven, because updateNavigation
        // highlights navigationTextView[position] and sends position as the filter.
        navigationTextView = new AppCompatTextView[6];
        navigationTextView[0] = allTextView;
        navigationTextView[1] = goodTextView;
        navigationTextView[2] = inTextView;
        navigationTextView[3] = badTextView;
        navigationTextView[4] = imageTextView;
        navigationTextView[5] = additionTextView;

        setToolbar(mainToolbar, "评价");
        if (!isFinishing()) getEvaluate();
    }

    @Override
    public void initEven() {
        allTextView.setOnClickListener(view -> updateNavigation(0));
        goodTextView.setOnClickListener(view -> updateNavigation(1));
        inTextView.setOnClickListener(view -> updateNavigation(2));
        badTextView.setOnClickListener(view -> updateNavigation(3));
        imageTextView.setOnClickListener(view -> updateNavigation(4));
        additionTextView.setOnClickListener(view -> updateNavigation(5));

        mainAdapter.setOnItemClickListener((i, bean) -> {

        });
        // Refresh restarts at page 1. Load-more keeps pageInt, which already points at the page
        // after the last one loaded.
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageInt = 1;
                getEvaluate();
            }

            @Override
            public void onLoadMore() {
                getEvaluate();
            }
        });
    }

    /**
     * 获取评价
     */
    private void getEvaluate() {
        mainRecyclerView.setLoading();
        // Copies of the query as sent, compared in onSuccess against the live fields.
        final String type = typeString;
        final int page = pageInt;
        GoodsModel.get().goodsEvaluate(storeIdString, "", typeString, pageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // A reply to a request made for another tab or page, since overtaken, is dropped.
                if (!type.equals(typeString) || page != pageInt) {
                    return;
                }
                // Page 1 replaces the list instead of appending, so a refresh or a tab switch
                // starts from an empty list.
                if (pageInt == 1) {
                    mainArrayList.clear();
                }
                // Once pageInt is past the total, for example page 4 of 3, nothing is appended and
                // pageInt stays put, so each later load-more asks for the same page and only
                // completes.
                if (pageInt <= bean.getPageTotal()) {
                    String listString = JsonUtil.getDatasString(bean.getDatas(), "goods_eval_list");
                    mainArrayList.addAll(JsonUtil.json2ArrayList(listString, EvaluateGoodsBean.class));
                    pageInt++;
                }
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String error) {
                // The list and pageInt are left unchanged, so the next load-more retries the same
                // page.
                mainRecyclerView.setFailure(error);
            }
        });
    }

    /**
     * 更新导航栏
     */
    private void updateNavigation(int position) {
        // Every tab is first reset to the unselected colour and border, then only the chosen one
        // is highlighted.
        for (AppCompatTextView textView : navigationTextView) {
            textView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            textView.setBackgroundResource(R.drawable.border_evaluate);
        }
        navigationTextView[position].setTextColor(BaseApplication.get().getColors(R.color.white));
        navigationTextView[position].setBackgroundResource(R.drawable.border_evaluate_press);

        pageInt = 1;
        // Position 0 gives an empty filter; position 2 gives "2".
        typeString = position == 0 ? "" : position + "";
        getEvaluate();
    }

}
