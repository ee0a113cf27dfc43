/*
 * Shows the member's red packets in two tabs, each a MyRecyclerView inside a ViewPager with its
 * own list, adapter and page counter. initData builds both pages and starts the first load of
 * each, and initEven wires retry, pull-to-refresh and load-more to the matching request method.
 * Both requests call the same redPacketList endpoint and split the result on the client: the first
 * tab keeps entries whose state is "1", the second those whose state is "2". Each page counter
 * resets to 1 for a fresh load and moves on only when the server reports more data.
 */
package com.dravevo.app.activity.mine;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravevo.app.R;
import com.dravevo.app.adapter.BaseViewPagerAdapter;
import com.dravevo.app.adapter.RedPacketListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.RedPacketBean;
import com.dravevo.app.model.MemberRedPackerModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_red_packet)
public class RedPacketActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainTabLayout)
    private TabLayout mainTabLayout;
    @ViewInject(R.id.mainViewPager)
    private ViewPager mainViewPager;

    /**
     * State for the first tab. mainAdapter is built on mainArrayList, so the request callbacks
     * change what the adapter shows by editing this list directly; pageInt is the page number sent
     * on the next request.
     */
    private MyRecyclerView mainRecyclerView;
    private ArrayList<RedPacketBean> mainArrayList;
    private RedPacketListAdapter mainAdapter;
    private int pageInt;

    /**
     * The same set for the second tab, kept separate so the two tabs page and refresh
     * independently of each other.
     */
    private MyRecyclerView useRecyclerView;
    private ArrayList<RedPacketBean> useArrayList;
    private RedPacketListAdapter useAdapter;
    private int usePageInt;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "抵金劵");

        List<String> titleList = new ArrayList<>();
        titleList.add("未使用");
        titleList.add("已使用");

        // Both pages inflate the same layout. Each tab finds its own MyRecyclerView by looking up
        // mainRecyclerView inside its own inflated view; index 0 pairs with the first title and
        // index 1 with the second.
        List<View> viewList = new ArrayList<>();
        viewList.add(getLayoutInflater().inflate(R.layout.include_my_recycler_view, null));
        viewList.add(getLayoutInflater().inflate(R.layout.include_my_recycler_view, null));

        pageInt = 1;
        mainArrayList = new ArrayList<>();
        mainAdapter = new RedPacketListAdapter(mainArrayList);
        mainRecyclerView = viewList.get(0).findViewById(R.id.mainRecyclerView);
        // Adds 8dp of top and bottom padding, converted to pixels by dipToPx.
        mainRecyclerView.setPadding(0, BaseApplication.get().dipToPx(8), 0, BaseApplication.get().dipToPx(8));
        mainRecyclerView.setAdapter(mainAdapter);

        usePageInt = 1;
        useArrayList = new ArrayList<>();
        useAdapter = new RedPacketListAdapter(useArrayList);
        useRecyclerView = viewList.get(1).findViewById(R.id.mainRecyclerView);
        useRecyclerView.setPadding(0, BaseApplication.get().dipToPx(8), 0, BaseApplication.get().dipToPx(8));
        useRecyclerView.setAdapter(useAdapter);

        // BaseViewPagerAdapter pairs views and titles by index, so both lists must stay in the
        // same order.
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(viewList, titleList);
        BaseApplication.get().setTabLayout(mainTabLayout, adapter, mainViewPager);
        mainTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Loads both tabs at once, each starting from the page counter of 1 set above.
        getRedPack();
        getRedPackUse();
    }

    @Override
    public void initEven() {
        // A click on the list only retries when the list is in its failure state. Resetting to
        // page 1 makes the retry replace the list rather than append to it.
        mainRecyclerView.setOnClickListener(v -> {
            if (mainRecyclerView.isFailure()) {
                pageInt = 1;
                getRedPack();
            }
        });
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageInt = 1;
                getRedPack();
            }

            // Keeps the current counter, so the page that the last success advanced to is fetched
            // and appended.
            @Override
            public void onLoadMore() {
                getRedPack();
            }
        });
        // Item taps ignore the position and bean and open the goods list with three empty
        // arguments.
        mainAdapter.setOnItemClickListener((position, bean) -> {
            BaseApplication.get().startGoodsList(getActivity(), "", "", "");
        });

        useRecyclerView.setOnClickListener(v -> {
            if (useRecyclerView.isFailure()) {
                usePageInt = 1;
                getRedPackUse();
            }
        });
        useRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                usePageInt = 1;
                getRedPackUse();
            }

            @Override
            public void onLoadMore() {
                getRedPackUse();
            }
        });
        useAdapter.setOnItemClickListener((position, bean) -> {
            BaseApplication.get().startGoodsList(getActivity(), "", "", "");
        });
    }

    //region Http method

    private void getRedPack() {
        mainRecyclerView.setLoading();
        MemberRedPackerModel.get().redPacketList(pageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Page 1 means a fresh load, so the old entries are dropped before the new ones
                // are added; later pages append.
                if (pageInt == 1) {
                    mainArrayList.clear();
                }
                // The counter moves on only when the server reports more data. For example, after
                // page 1 with hasmore true, pageInt becomes 2 for the next onLoadMore.
                if (bean.isHasmore()) {
                    pageInt++;
                }
                // Reads the redpacket_list array out of the response datas and parses it into
                // beans. Only entries with state "1" reach this tab; the rest are discarded.
                String datas = JsonUtil.getDatasString(bean.getDatas(), "redpacket_list");
                List<RedPacketBean> temp = new ArrayList<>();
                temp.addAll(JsonUtil.json2ArrayList(datas, RedPacketBean.class));
                for (int i = 0; i < temp.size(); i++) {
                    if (temp.get(i).getRpacketState().equals("1")) {
                        mainArrayList.add(temp.get(i));
                    }
                }
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String error) {
                // Shows the error and puts the list into the failure state that the click listener
                // checks before retrying.
                mainRecyclerView.setFailure(error);
            }
        });
    }

    /**
     * Mirrors getRedPack for the second tab, using usePageInt and useArrayList and keeping only
     * entries with state "2".
     */
    private void getRedPackUse() {
        useRecyclerView.setLoading();
        MemberRedPackerModel.get().redPacketList(usePageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (usePageInt == 1) {
                    useArrayList.clear();
                }
                if (bean.isHasmore()) {
                    usePageInt++;
                }
                String datas = JsonUtil.getDatasString(bean.getDatas(), "redpacket_list");
                List<RedPacketBean> temp = new ArrayList<>();
                temp.addAll(JsonUtil.json2ArrayList(datas, RedPacketBean.class));
                for (int i = 0; i < temp.size(); i++) {
                    if (temp.get(i).getRpacketState().equals("2")) {
                        useArrayList.add(temp.get(i));
                    }
                }
                useRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String error) {
                useRecyclerView.setFailure(error);
            }
        });
    }

    //endregion
}
