/*
 * Shows a product's reviews in a paged list filtered by six tabs. initData reads the goods id,
 * builds the list and tab array, and loads the first page. Each tab tap restyles the tabs, resets
 * to page one and reloads with that tab's type; pull-to-refresh and load-more call the same
 * getEvaluate. pageInt and typeString are shared by all these paths: getEvaluate sends them, and a
 * success clears the list on page one and moves pageInt on only while pages remain.
 */
package com.dravevo.app.activity.goods;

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

// 商品评论
@ContentView(R.layout.activity_goods_evaluate)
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

    /**
     * Next page to request, starting at 1; it advances only after a page is added.
     */
    private int pageInt;
    private String goodsIdString;
    /**
     * Filter sent with each request: empty for all, otherwise the tab index as text.
     */
    private String typeString;

    private ArrayList<EvaluateGoodsBean> mainArrayList;
    private EvaluateGoodsListAdapter mainAdapter;

    /**
     * Tabs in index order 0 to 5, matching the numbers updateNavigation turns into typeString.
     */
    private AppCompatTextView[] navigationTextView;

    @Override
    public void initData() {
        goodsIdString = getIntent().getStringExtra("id");
        // finish is requested; initData goes on, as initEven needs its adapter, but sends no request.
        if (TextUtils.isEmpty(goodsIdString)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
        }
        pageInt = 1;
        typeString = "";
        mainArrayList = new ArrayList<>();
        mainAdapter = new EvaluateGoodsListAdapter(mainArrayList);
        mainRecyclerView.setAdapter(mainAdapter);
        setToolbar(mainToolbar, "商品评价");
        navigationTextView = new AppCompatTextView[6];
        navigationTextView[0] = allTextView;
        navigationTextView[1] = goodTextView;
        navigationTextView[2] = inTextView;
        navigationTextView[3] = badTextView;
        navigationTextView[4] = imageTextView;
        navigationTextView[5] = additionTextView;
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
        mainAdapter.setOnItemClickListener((position, bean) -> {
        });
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so the reply clears the list; load-more just asks for
                // the current pageInt.
                pageInt = 1;
                getEvaluate();
            }

            @Override
            public void onLoadMore() {
                getEvaluate();
            }
        });
    }

    private void getEvaluate() {
        mainRecyclerView.setLoading();
        // The tab and page at send time, compared in onSuccess with the fields as they are then.
        final String type = typeString;
        final int page = pageInt;
        GoodsModel.get().goodsEvaluate("", goodsIdString, typeString, pageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // An answer to a tab or page that a later tap or refresh has replaced is dropped.
                if (page != pageInt || !type.equals(typeString)) return;
                if (pageInt == 1) {
                    mainArrayList.clear();
                }
                // Past the last page nothing is added and pageInt stays put, so another load-more
                // asks for the same page again.
                if (pageInt <= bean.getPageTotal()) {
                    String evalList = JsonUtil.getDatasString(bean.getDatas(), "goods_eval_list");
                    mainArrayList.addAll(JsonUtil.json2ArrayList(evalList, EvaluateGoodsBean.class));
                    pageInt++;
                }
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String errorInfo) {
                // pageInt is left unchanged on failure, so the next load retries the same page.
                mainRecyclerView.setFailure(errorInfo);
            }
        });
    }

    private void updateNavigation(int index) {
        // Every tab is reset to the plain style, then the chosen one is highlighted.
        for (AppCompatTextView tv : navigationTextView) {
            tv.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            tv.setBackgroundResource(R.drawable.border_evaluate);
        }
        navigationTextView[index].setTextColor(BaseApplication.get().getColors(R.color.white));
        navigationTextView[index].setBackgroundResource(R.drawable.border_evaluate_press);
        pageInt = 1;
        // For example the bad tab, index 3, sends type "3", while the all tab sends an empty type.
        typeString = index == 0 ? "" : index + "";
        getEvaluate();
    }

}
