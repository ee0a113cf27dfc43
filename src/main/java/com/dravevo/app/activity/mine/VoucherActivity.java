/*
 * Shows the member's vouchers in two tabs, unused and used, each a MyRecyclerView page in a
 * ViewPager. Both tabs call the same voucherList request, and each keeps its own page counter and
 * backing list. Replies are filtered by voucher state: "1" goes to the first tab and "2" to the
 * second. Pull-to-refresh and a tap on a failed list restart from page 1, while load-more asks for
 * whatever page the counter holds. initEven wires listeners onto the recycler views and adapters
 * created in initData, so it relies on initData having run first.
 */
package com.dravevo.app.activity.mine;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravevo.app.R;
import com.dravevo.app.adapter.BaseViewPagerAdapter;
import com.dravevo.app.adapter.VoucherListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.VoucherBean;
import com.dravevo.app.model.MemberVoucherModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的优惠券
 */
@ContentView(R.layout.activity_mine_voucher)
public class VoucherActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainTabLayout)
    private TabLayout mainTabLayout;
    @ViewInject(R.id.mainViewPager)
    private ViewPager mainViewPager;

    /**
     * Next page number to request for each tab; reset to 1 on refresh or retry, and advanced by
     * onSuccess only when the server reports more pages.
     */
    private int pageInt, usePageInt;
    /**
     * Backing lists handed to the adapters; the callbacks change them in place, so each adapter
     * reads the same list object.
     */
    private ArrayList<VoucherBean> mainArrayList, useArrayList;
    private VoucherListAdapter mainAdapter, useAdapter;
    private MyRecyclerView mainRecyclerView, useRecyclerView;

    @Override
    public void initData() {
        // 初始化标题
        setToolbar(mainToolbar, "我的优惠券");

        // 初始化 Tab 标题
        List<String> titleList = new ArrayList<>();
        titleList.add("未使用");
        titleList.add("已使用");
        // 初始化 Tab 内容
        List<View> viewList = new ArrayList<>();
        // Both pages inflate the same layout, so the two MyRecyclerViews share one id and are
        // looked up inside their own page view rather than through the activity.
        viewList.add(getLayoutInflater().inflate(R.layout.include_my_recycler_view, null));
        viewList.add(getLayoutInflater().inflate(R.layout.include_my_recycler_view, null));
        // 初始化优惠卷列表
        pageInt = 1;
        mainArrayList = new ArrayList<>();
        mainAdapter = new VoucherListAdapter(mainArrayList);
        mainRecyclerView = viewList.get(0).findViewById(R.id.mainRecyclerView);
        // 8dp of top and bottom padding around the list contents.
        mainRecyclerView.setPadding(0
                , BaseApplication.get().dipToPx(8), 0, BaseApplication.get().dipToPx(8));
        mainRecyclerView.setAdapter(mainAdapter);
        // 已经使用优惠卷列表
        usePageInt = 1;
        useArrayList = new ArrayList<>();
        useAdapter = new VoucherListAdapter(useArrayList);
        useRecyclerView = viewList.get(1).findViewById(R.id.mainRecyclerView);
        useRecyclerView.setPadding(0
                , BaseApplication.get().dipToPx(8), 0, BaseApplication.get().dipToPx(8));
        useRecyclerView.setAdapter(useAdapter);
        // 显示绑定
        BaseApplication.get().setTabLayout(mainTabLayout
                , new BaseViewPagerAdapter(viewList, titleList), mainViewPager);
        mainTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // 获取数据
        getVoucherList();
        getVoucherUseList();
    }

    @Override
    public void initEven() {
        // 未使用点击事件
        mainRecyclerView.setOnClickListener(v -> {
            // A tap reloads only when the list is in the failure state set by onFailure, and it
            // starts again from page 1.
            if (mainRecyclerView.isFailure()) {
                pageInt = 1;
                getVoucherList();
            }
        });
        // 下拉刷新
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageInt = 1;
                getVoucherList();
            }

            @Override
            public void onLoadMore() {
                // No reset here, so this requests the page that the last successful reply moved
                // pageInt to.
                getVoucherList();
            }
        });
        // 点击 Item
        mainAdapter.setOnItemClickListener((position, bean) ->
                BaseApplication.get().startStore(getActivity(), bean.getStoreId()));


        // 已使用点击事件
        useRecyclerView.setOnClickListener(v -> {
            if (useRecyclerView.isFailure()) {
                usePageInt = 1;
                getVoucherUseList();
            }
        });
        // 下拉刷新
        useRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                usePageInt = 1;
                getVoucherUseList();
            }

            @Override
            public void onLoadMore() {
                getVoucherUseList();
            }
        });
        // 点击 Item
        useAdapter.setOnItemClickListener((position, bean) ->
                BaseApplication.get().startStore(getActivity(), bean.getStoreId()));
    }

    /**
     * 获取可用优惠券
     */
    private void getVoucherList() {
        mainRecyclerView.setLoading();
        MemberVoucherModel.get().voucherList(pageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The check runs before pageInt is advanced, so only a page-1 reply (start,
                // refresh or retry) replaces the list; later pages are appended.
                if (pageInt == 1) {
                    mainArrayList.clear();
                }

                // Example: page 1 arrives with hasmore true, so pageInt becomes 2 and the next
                // load-more asks for page 2; with hasmore false, pageInt stays at the page just
                // loaded.
                if (baseBean.isHasmore()) {
                    pageInt++;
                }

                String voucherList = JsonUtil.getDatasString(baseBean.getDatas(), "voucher_list");
                ArrayList<VoucherBean> list = new ArrayList<>();
                list.addAll(JsonUtil.json2ArrayList(voucherList, VoucherBean.class));

                // Only items with state "1" are kept, so a page can add fewer items than it
                // returned, or none.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getVoucherState().equals("1")) {
                        mainArrayList.add(list.get(i));
                    }
                }

                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String errorString) {
                // Puts the list into the failure state that the click handler in initEven checks
                // before retrying.
                mainRecyclerView.setFailure(errorString);
            }
        });
    }

    /**
     * 获取已使用优惠券
     */
    private void getVoucherUseList() {
        useRecyclerView.setLoading();
        // Uses the same endpoint as getVoucherList with its own counter; the only other difference
        // is that it keeps state "2".
        MemberVoucherModel.get().voucherList(usePageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (usePageInt == 1) {
                    useArrayList.clear();
                }

                if (baseBean.isHasmore()) {
                    usePageInt++;
                }

                String voucherList = JsonUtil.getDatasString(baseBean.getDatas(), "voucher_list");
                ArrayList<VoucherBean> list = new ArrayList<>();
                list.addAll(JsonUtil.json2ArrayList(voucherList, VoucherBean.class));

                for (int i = 0; i < list.size(); i++) {

                    if (list.get(i).getVoucherState().equals("2")) {
                        useArrayList.add(list.get(i));
                    }

                }

                useRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String errorString) {
                useRecyclerView.setFailure(errorString);
            }
        });
    }
}
