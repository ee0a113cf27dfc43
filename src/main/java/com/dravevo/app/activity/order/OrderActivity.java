/*
 * Shows the member's orders in five tabs, each with its own page counter, list, adapter and
 * recycler view held in parallel arrays indexed by tab. positionInt marks the tab that loading
 * works on. getOrder fetches the next page for the current tab's state filter, which happens when
 * a tab is first shown, on pull-to-refresh (from page 1) and on load-more. Row buttons map the
 * order state to delete, cancel, confirm receipt, logistics, evaluation or detail. Server actions
 * reload through reloadListener, while opening the pay, detail or evaluation screens sets
 * refreshBoolean so onResume reloads once on return.
 */
package com.dravevo.app.activity.order;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravevo.app.R;
import com.dravevo.app.adapter.BaseViewPagerAdapter;
import com.dravevo.app.adapter.OrderPintuanListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.OrderBean;
import com.dravevo.app.model.MemberOrderModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The member's orders in state tabs; the "position" extra names the tab to open (0 all, 1 to pay,
 * 2 to ship, 3 to receive, 4 to evaluate).
 */
@ContentView(R.layout.activity_order_order)
public class OrderActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.mainTabLayout)
    private TabLayout mainTabLayout;

    @ViewInject(R.id.mainViewPager)
    private ViewPager mainViewPager;

    //数据
    private int positionInt;
    /**
     * Set when leaving for a screen that may change an order; onResume clears it after reloading.
     */
    private boolean refreshBoolean;
    /**
     * Next page to request for each tab, starting at 1. It only advances after a page within
     * pageTotal has arrived.
     */
    private int[] pageInt;
    /**
     * Server state filters in tab order (MemberOrderModel.orderList); "" is every order.
     */
    private String[] stateTypeString;
    /**
     * The adapters hold these lists, so getOrder changes them in place and never replaces them.
     */
    private ArrayList<OrderBean>[] mainArrayList;
    private OrderPintuanListAdapter[] mainAdapter;
    private MyRecyclerView[] mainRecyclerView;

    @Override
    public void initData() {
        //获取数据
        positionInt = getIntent().getIntExtra("position", 0);

        //设置顶部导航
        setToolbar(mainToolbar, "我的订单");

        //添加TabLayout
        stateTypeString = new String[]{"", "state_new", "state_pay", "state_send", "state_noeval"};
        // Tab titles, whose order must match stateTypeString index for index.
        List<String> strings = new ArrayList<>();
        strings.add("全部");
        strings.add("待付款");
        strings.add("待发货");
        strings.add("待收货");
        strings.add("待评价");
        List<View> views = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            // One recycler layout per tab, inflated without a parent because the pager adapter
            // attaches them.
            views.add(getLayoutInflater().inflate(R.layout.include_my_recycler_view, null));
        }

        //设置数据
        refreshBoolean = false;
        pageInt = new int[views.size()];
        mainArrayList = new ArrayList[views.size()];
        mainAdapter = new OrderPintuanListAdapter[views.size()];
        mainRecyclerView = new MyRecyclerView[views.size()];
        for (int i = 0; i < views.size(); i++) {
            // Every tab starts at page 1 with an empty list, and the empty list is what
            // onPageSelected uses to decide on a first load.
            pageInt[i] = 1;
            mainArrayList[i] = new ArrayList<>();
            mainAdapter[i] = new OrderPintuanListAdapter(mainArrayList[i]);
            mainRecyclerView[i] = views.get(i).findViewById(R.id.mainRecyclerView);

            //添加切换导航
            TabLayout.Tab tab = mainTabLayout.newTab();
            tab.setText(strings.get(i));
            mainTabLayout.addTab(tab);
            mainRecyclerView[i].setAdapter(mainAdapter[i]);
        }
        BaseApplication.get().setTabLayout(mainTabLayout, new BaseViewPagerAdapter(views, strings), mainViewPager);
        mainTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // positionInt already holds the same index, so the getOrder call below loads this tab.
        mainViewPager.setCurrentItem(positionInt);

        //请求订单数据
        getOrder();
    }

    @Override
    public void initEven() {
        //滑动TabLayout的监听
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                positionInt = position;
                // Only an empty tab is fetched on switching. A tab that already holds orders keeps
                // them until it is refreshed.
                if (mainArrayList[positionInt].size() == 0) {
                    getOrder();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //滑动
        for (MyRecyclerView recyclerView : mainRecyclerView) {
            recyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh resets the current tab to page 1 so the reply replaces the list.
                    // Load-more keeps the counter and so asks for the page after the last one
                    // received.
                    pageInt[positionInt] = 1;
                    getOrder();
                }

                @Override
                public void onLoadMore() {
                    getOrder();
                }
            });
        }
        for (OrderPintuanListAdapter adapter : mainAdapter) {
            adapter.setOnItemClickListener(new OrderPintuanListAdapter.OnItemClickListener() {
                @Override
                public void onClick(int groupPosition, OrderBean orderBean) {

                }

                @Override
                public void onPay(int groupPosition, OrderBean orderBean) {
                    //去付款
                    BaseApplication.get().startOrderPay(getActivity(), orderBean.getPaySn());
                    // Paying changes the order's state, so the list is reloaded on return.
                    refreshBoolean = true;
                }

                @Override
                public void onItemClick(int groupPosition, int childPosition, OrderBean.OrderListBean orderListBean) {
                    //查看详情
                    orderDetailed(orderListBean.getOrderId());
                }

                @Override
                public void onItemGoodsClick(int groupPosition, int childPosition, OrderBean.OrderListBean orderListBean) {
                    //查看详情
                    orderDetailed(orderListBean.getOrderId());
                }

                @Override
                public void onOpera(int groupPosition, int childPosition, OrderBean.OrderListBean orderListBean) {
                    // The same actions as the button texts StoreOrderPintuanListAdapter shows per state.
                    switch (orderListBean.getOrderState()) {
                        // States not listed here make the button do nothing.
                        case "0":
                            //删除
                            orderDelete(orderListBean.getOrderId());
                            break;
                        case "10":
                            //取消
                            orderCancel(orderListBean.getOrderId());
                            break;
                        case "20":
                            //查看详情
                            orderDetailed(orderListBean.getOrderId());
                            break;
                        case "30":
                            // In state 30, a lock state other than "0" shows logistics; otherwise
                            // the button confirms receipt.
                            if (!orderListBean.getLockState().equals("0")) {
                                //物流
                                orderLogistics(orderListBean.getShippingCode());
                            } else {
                                //确认收货
                                orderReceive(orderListBean.getOrderId());
                            }
                            break;
                        case "40":
                            // State 40 splits three ways. Not yet evaluated leads to evaluate.
                            // Evaluated without a follow-up leads to evaluate again. Both done
                            // leads to detail.
                            if (orderListBean.getEvaluationState().equals("1")) {
                                if (orderListBean.getEvaluationAgainState().equals("1")) {
                                    //查看详情
                                    orderDetailed(orderListBean.getOrderId());
                                } else {
                                    //追加评价
                                    orderEvaluateAgain(orderListBean.getOrderId());
                                }
                            } else {
                                //评价
                                orderEvaluate(orderListBean.getOrderId());
                            }
                            break;
                    }
                }

                @Override
                public void onOption(int groupPosition, int childPosition, OrderBean.OrderListBean orderListBean) {
                    // The second button mirrors onOpera. States 0 and 10 open detail. State 30
                    // shows logistics only when lock state is "0", the case where the main button
                    // confirms receipt. State 40 opens detail unless both reviews are done. State
                    // 20 and unlisted states do nothing.
                    switch (orderListBean.getOrderState()) {
                        case "0":
                        case "10":
                            //查看详情
                            orderDetailed(orderListBean.getOrderId());
                            break;
                        case "30":
                            //物流
                            if (orderListBean.getLockState().equals("0")) {
                                orderLogistics(orderListBean.getShippingCode());
                            }
                            break;
                        case "40":
                            if (!orderListBean.getEvaluationState().equals("1") || !orderListBean.getEvaluationAgainState().equals("1")) {
                                //查看详情
                                orderDetailed(orderListBean.getOrderId());
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Pay, detail and evaluation screens may change an order: the current tab is reloaded once
        // on return.
        if (refreshBoolean) {
            refreshBoolean = false;
            // Back to page 1 so the reply replaces the list instead of appending to it.
            pageInt[positionInt] = 1;
            getOrder();
        }
    }

    //请求订单数据
    private void getOrder() {
        mainRecyclerView[positionInt].setLoading();
        // The tab and page are captured now, so the reply writes into the tab that asked. The
        // state filter is also taken from positionInt at this moment.
        final int position = positionInt;
        final int page = pageInt[position];
        MemberOrderModel.get().orderList(stateTypeString[positionInt], "", pageInt[positionInt] + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // A reply whose page no longer matches the counter is dropped. For example, a
                // refresh resets the counter to 1 while page 3 is still in flight, so the late
                // page-3 reply sees 1 ≠ 3 and cannot append to the fresh list.
                if (page != pageInt[position]) return;
                if (pageInt[position] == 1) {
                    mainArrayList[position].clear();
                }
                // Pages past pageTotal add nothing and leave the counter alone. With pageTotal 2,
                // the counter reaches 3 after page 2, and later load-more requests for page 3
                // leave the list unchanged and only complete the spinner.
                if (pageInt[position] <= bean.getPageTotal()) {
                    mainArrayList[position].addAll(JsonUtil.json2ArrayList(JsonUtil.getDatasString(bean.getDatas(), "order_group_list"), OrderBean.class));
                    pageInt[position]++;
                }
                mainRecyclerView[position].setComplete();
            }

            @Override
            public void onFailure(String message) {
                // The counter is unchanged on failure, so a retry asks for the same page.
                mainRecyclerView[position].setFailure(message);
            }
        });
    }

    //操作成功后从第一页重新加载当前列表
    private final BaseHttpListener reloadListener = new BaseHttpListener() {
        @Override
        public void onSuccess(BaseBean bean) {
            pageInt[positionInt] = 1;
            getOrder();
        }

        @Override
        public void onFailure(String message) {
            BaseToast.get().show(message);
        }
    };

    //删除订单
    private void orderDelete(String orderId) {
        BaseToast.get().showHandler();
        MemberOrderModel.get().orderDelete(orderId, reloadListener);
    }

    //取消订单
    private void orderCancel(String orderId) {
        BaseToast.get().showHandler();
        MemberOrderModel.get().orderCancel(orderId, reloadListener);
    }

    //确收订单
    private void orderReceive(String orderId) {
        BaseToast.get().showHandler();
        MemberOrderModel.get().orderReceive(orderId, reloadListener);
    }

    //查看物流
    private void orderLogistics(String shippingCode) {
        Intent intent = new Intent(getActivity(), LogisticsActivity.class);
        intent.putExtra("id", shippingCode);
        BaseApplication.get().start(getActivity(), intent);
    }

    //订单详情
    private void orderDetailed(String orderId) {
        Intent intent = new Intent(getActivity(), DetailedActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("content", "");
        BaseApplication.get().start(getActivity(), intent);
        // The detail screen can act on the order, so the list is reloaded on return.
        refreshBoolean = true;
    }

    //评价
    private void orderEvaluate(String orderId) {
        Intent intent = new Intent(getActivity(), EvaluateActivity.class);
        intent.putExtra("id", orderId);
        BaseApplication.get().start(getActivity(), intent);
        // A submitted review moves the order out of "to evaluate", so the list is reloaded on
        // return.
        refreshBoolean = true;
    }

    //追加评价
    private void orderEvaluateAgain(String orderId) {
        Intent intent = new Intent(getActivity(), EvaluateAgainActivity.class);
        intent.putExtra("id", orderId);
        BaseApplication.get().start(getActivity(), intent);
        refreshBoolean = true;
    }

}
