/*
 * Lists refunds and returns in two tabs, each with its own page counter, list, adapter and
 * recycler view indexed by tab. getData asks MemberRefundModel for tab 0 and MemberReturnModel for
 * tab 1, and one listener pages the reply into the current tab's list. A tab loads when first
 * shown, on refresh and on load-more. Tapping an item opens its detail screen by refund_id.
 */
package com.dravevo.app.activity.refund;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravevo.app.R;
import com.dravevo.app.adapter.BaseViewPagerAdapter;
import com.dravevo.app.adapter.RefundListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.MemberRefundModel;
import com.dravevo.app.model.MemberReturnModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The member's refunds (tab 0) and returns (tab 1); an item opens its RefundDetailedActivity.
 */
@ContentView(R.layout.activity_refund_refund)
public class RefundActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.mainTabLayout)
    private TabLayout mainTabLayout;

    @ViewInject(R.id.mainViewPager)
    private ViewPager mainViewPager;

    //数据
    private int positionInt;
    private int[] pageInt;
    private ArrayList<HashMap<String, String>>[] mainArrayList;
    private RefundListAdapter[] mainAdapter;
    private MyRecyclerView[] mainRecyclerView;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "退款/退货");

        //添加TabLayout
        List<String> strings = new ArrayList<>();
        strings.add("退款");
        strings.add("退货");
        List<View> views = new ArrayList<>();
        views.add(getLayoutInflater().inflate(R.layout.include_my_recycler_view, null));
        views.add(getLayoutInflater().inflate(R.layout.include_my_recycler_view, null));

        //设置数据
        positionInt = 0;
        pageInt = new int[views.size()];
        mainArrayList = new ArrayList[views.size()];
        mainAdapter = new RefundListAdapter[views.size()];
        mainRecyclerView = new MyRecyclerView[views.size()];
        for (int i = 0; i < views.size(); i++) {
            // Page 1 and an empty list per tab; the empty list is what triggers the first load
            // when a tab is selected.
            pageInt[i] = 1;
            mainArrayList[i] = new ArrayList<>();
            mainAdapter[i] = new RefundListAdapter(mainArrayList[i]);
            mainRecyclerView[i] = views.get(i).findViewById(R.id.mainRecyclerView);

            //添加切换导航
            TabLayout.Tab tab = mainTabLayout.newTab();
            tab.setText(strings.get(i));
            mainTabLayout.addTab(tab);
            mainRecyclerView[i].setAdapter(mainAdapter[i]);
        }
        // Tab titles and pages are passed in the same order, so tab 0 is refunds and tab 1 is
        // returns.
        BaseApplication.get().setTabLayout(mainTabLayout, new BaseViewPagerAdapter(views, strings), mainViewPager);
        mainTabLayout.setTabMode(TabLayout.MODE_FIXED);

        getData();
    }

    @Override
    public void initEven() {
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                positionInt = position;
                // Only an empty tab is fetched on switching; a tab that already has items keeps
                // them until it is refreshed.
                if (mainArrayList[positionInt].size() == 0) {
                    getData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        for (MyRecyclerView recyclerView : mainRecyclerView) {
            recyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh restarts from page 1 so the reply replaces the list, while load-more
                    // keeps counting from where the last page left off.
                    pageInt[positionInt] = 1;
                    getData();
                }

                @Override
                public void onLoadMore() {
                    getData();
                }
            });
        }

        for (RefundListAdapter adapter : mainAdapter) {
            adapter.setOnItemClickListener((position, hashMap) -> {
                Intent intent = new Intent(getActivity(), RefundDetailedActivity.class);
                // Both tabs open the same detail screen with the item's refund_id as the "id"
                // extra.
                intent.putExtra("id", hashMap.get("refund_id"));
                BaseApplication.get().start(getActivity(), intent);
            });
        }
    }

    //请求退款或退货数据
    private void getData() {
        mainRecyclerView[positionInt].setLoading();
        // Both lists answer the same item keys, under "refund_list" and "return_list".
        final String listKey = positionInt == 0 ? "refund_list" : "return_list";
        // The listener reads positionInt when the reply arrives, not when the request is sent.
        BaseHttpListener listener = new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Page 1 replaces the list; later pages append to it.
                if (pageInt[positionInt] == 1) {
                    mainArrayList[positionInt].clear();
                }
                // With pageTotal 3, pages 1 to 3 are appended and the counter ends at 4, after
                // which load-more adds nothing and only completes the spinner.
                if (pageInt[positionInt] <= bean.getPageTotal()) {
                    mainArrayList[positionInt].addAll(JsonUtil.json2ArrayList(JsonUtil.getDatasString(bean.getDatas(), listKey)));
                    pageInt[positionInt]++;
                }
                mainRecyclerView[positionInt].setComplete();
            }

            @Override
            public void onFailure(String message) {
                // The counter is unchanged on failure, so the next attempt asks for the same page.
                mainRecyclerView[positionInt].setFailure(message);
            }
        };
        // The tab picks the model, and each model gets the page as a string.
        if (positionInt == 0) {
            MemberRefundModel.get().getRefundList(pageInt[positionInt] + "", listener);
        } else {
            MemberReturnModel.get().getReturnList(pageInt[positionInt] + "", listener);
        }
    }
}
