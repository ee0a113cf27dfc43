/*
 * Shows the user's group-buy orders in two tabs of a ViewPager, each tab holding its own
 * MyRecyclerView, adapter, order list and page counter in parallel arrays indexed by tab position.
 * initData builds the tabs and arrays and loads the starting tab, and initEven adds the listeners
 * that use those arrays. Tab switches, pull-to-refresh, load-more and order actions all call
 * getOrder, which loads a page for the tab in positionInt. Actions that change an order on the
 * server reset that tab to page 1 and reload it. Actions that open another screen set
 * refreshBoolean, so onResume reloads the tab on return.
 */
package com.dravevo.app.activity.order;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OnekeyShare;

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
 * The layout is set through the xUtils ContentView annotation, and each ViewInject field is filled
 * from that layout by xUtils view injection.
 */
@ContentView(R.layout.activity_order_order)
public class PintuanActivity extends BaseActivity {


    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.toolbarImageView)
    private AppCompatImageView toolbarImageView;


    @ViewInject(R.id.mainTabLayout)
    private TabLayout mainTabLayout;

    @ViewInject(R.id.mainViewPager)
    private ViewPager mainViewPager;


    //数据
    private int positionInt;
    /**
     * Set when the user leaves for payment, details or evaluation; onResume clears it and reloads
     * the current tab from page 1.
     */
    private boolean refreshBoolean;
    /**
     * Next page to request for each tab, starting at 1; it only grows after a page that lies
     * within the server's page total.
     */
    private int[] pageInt;
    /**
     * State filter sent to the server for each tab, in the same order as the tab titles.
     */
    private String[] stateTypeString;
    /**
     * Each adapter is built over the list with the same index, so getOrder fills the very list
     * that its tab shows.
     */
    private ArrayList<OrderBean>[] mainArrayList;
    private OrderPintuanListAdapter[] mainAdapter;
    private MyRecyclerView[] mainRecyclerView;


    @Override
    public void initData() {
        //获取数据
        // This is the starting tab index, defaulting to 0. It has to be a valid index into the
        // per-tab arrays, because getOrder indexes them with it.
        positionInt = getIntent().getIntExtra("position", 0);

        //设置顶部导航
        setToolbar(mainToolbar, "拼团");

        //添加TabLayout
        stateTypeString = new String[]{"state_new", "state_success",};
        // The titles, the inflated pages and stateTypeString must have the same count, because the
        // arrays are sized from views.size() and stateTypeString is indexed with the same tab
        // position.
        List<String> strings = new ArrayList<>();
        strings.add("待拼团");
        strings.add("已成团");
        List<View> views = new ArrayList<>();
        // Each page is inflated separately, so each tab gets its own MyRecyclerView instance.
        views.add(getLayoutInflater().inflate(R.layout.include_my_recycler_view, null));
        views.add(getLayoutInflater().inflate(R.layout.include_my_recycler_view, null));

        //设置数据
        refreshBoolean = false;
        pageInt = new int[views.size()];
        // Java cannot create a generic array, so a raw ArrayList array is created and assigned
        // unchecked.
        mainArrayList = new ArrayList[views.size()];
        mainAdapter = new OrderPintuanListAdapter[views.size()];
        mainRecyclerView = new MyRecyclerView[views.size()];
        for (int i = 0; i < views.size(); i++) {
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
        // This only selects the starting tab; the getOrder call below is what loads it, and
        // onPageSelected only loads tabs that are still empty.
        mainViewPager.setCurrentItem(positionInt);

        //请求拼团数据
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
                // A tab that already has orders keeps them on reselection; a tab whose last load
                // returned nothing is requested again each time it is shown.
                if (mainArrayList[positionInt].size() == 0) {
                    //加载拼团数据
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
                    // The refresh restarts at page 1, and onSuccess clears the list when it
                    // answers page 1; the counter changed is the current tab's, not necessarily
                    // this recycler's.
                    pageInt[positionInt] = 1;
                    getOrder();
                }

                @Override
                public void onLoadMore() {
                    // pageInt already points at the next page, so no change is needed before the
                    // request.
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
                public void onPay(int groupPosition, OrderBean orderBean) {
                    //去付款
                    BaseApplication.get().startOrderPay(getActivity(), orderBean.getPaySn());
                    // The payment screen may change the order's state, so the list reloads when
                    // this screen resumes.
                    refreshBoolean = true;
                }

                @Override
                public void onOpera(int groupPosition, int childPosition, OrderBean.OrderListBean orderListBean) {
                    // The main button's action is chosen from the order-state code; codes other
                    // than these five do nothing.
                    switch (orderListBean.getOrderState()) {
                        case "0":
                            //删除
                            orderDelete(orderListBean.getOrderId());
                            break;
                        case "10":
                            //取消
                            orderCancel(orderListBean.getOrderId());
                            break;
                        case "20":
                            // The state description is compared with the first tab's title text; a
                            // match offers sharing, and any other description opens the details.
                            if (orderListBean.getStateDesc().equals("待拼团")) {
                                //拼团
                                String shareUrl = "https://www.shop.example/webapp/weixin_tip.html?goods_id=" + orderListBean.getExtendOrderGoods().get(0).getGoodsId();
                                shareUrl = shareUrl + "&pd_id=" + orderListBean.getPdId() + "&pintuan_group=" + orderListBean.getPintuanGroup();
                                OnekeyShare oks = new OnekeyShare();
                                //关闭sso授权
                                oks.disableSSOWhenAuthorize();
                                oks.setTitleUrl(shareUrl);
                                oks.setImageUrl(orderListBean.getExtendOrderGoods().get(0).getGoodsImageUrl());
                                oks.setTitle(orderListBean.getExtendOrderGoods().get(0).getGoodsName());
                                oks.setText("土巴啦邀您一起参加拼团");
                                oks.setUrl(shareUrl);
                                // 启动分享GUI
                                oks.show(getActivity());
                            } else {
                                //查看详情
                                orderDetailed(orderListBean.getOrderId());
                            }
                            break;
                        case "30":
                            //物流
                            if (!orderListBean.getLockState().equals("0")) {
                                orderLogistics(orderListBean.getShippingCode());
                            } else {
                                orderReceive(orderListBean.getOrderId());
                            }
                            break;
                        case "40":
                            //评价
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
                    // The second button is handled only for these codes; state "20" and any others
                    // do nothing.
                    switch (orderListBean.getOrderState()) {
                        case "0":
                            //查看详情
                            orderDetailed(orderListBean.getOrderId());
                            break;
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
                            //评价
                            if (orderListBean.getEvaluationState().equals("1")) {
                                if (!orderListBean.getEvaluationAgainState().equals("1")) {
                                    //查看详情
                                    orderDetailed(orderListBean.getOrderId());
                                }
                            } else {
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

        // The flag is cleared before loading, so a later resume without new navigation does not
        // load again.
        if (refreshBoolean) {
            //刷新
            refreshBoolean = false;
            pageInt[positionInt] = 1;
            getOrder();
        }
    }

    //请求拼团数据
    private void getOrder() {
        // The current tab's recycler view is put into its loading state before the request goes
        // out.
        mainRecyclerView[positionInt].setLoading();
        // The callbacks use the tab that was current when the request was sent, so its page
        // counter, list and recycler view are changed even if the user has swiped to another tab.
        final int position = positionInt;
        final int page = pageInt[position];
        // The page is sent as a decimal string; the second argument is always empty here.
        MemberOrderModel.get().orderPintuanList(stateTypeString[positionInt], "", pageInt[positionInt] + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // An answer to a page that a later refresh of the tab has replaced is dropped.
                if (page != pageInt[position]) return;
                if (pageInt[position] == 1) {
                    mainArrayList[position].clear();
                }
                // Example: with a page total of 3, pages 1 to 3 are appended and the counter
                // reaches 4; a load-more for page 4 adds nothing and leaves the counter at 4. A
                // page-1 answer with a total of 0 leaves the list empty.
                if (pageInt[position] <= bean.getPageTotal()) {
                    //拼团信息
                    mainArrayList[position].addAll(JsonUtil.json2ArrayList(JsonUtil.getDatasString(bean.getDatas(), "order_group_list"), OrderBean.class));
                    pageInt[position]++;
                }
                // setComplete runs whether or not orders were added.
                mainRecyclerView[position].setComplete();
            }

            @Override
            public void onFailure(String message) {
                // On failure the list and page counter are left unchanged, so a retry asks for the
                // same page again.
                mainRecyclerView[position].setFailure(message);
            }
        });
    }


    //删除订单
    private void orderDelete(String orderId) {
        BaseToast.get().showHandler();
        MemberOrderModel.get().orderDelete(orderId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The reload uses the tab that is current when the answer arrives, which may
                // differ from the tab whose button was pressed.
                pageInt[positionInt] = 1;
                getOrder();
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
            }
        });
    }

    //取消订单
    private void orderCancel(String orderId) {
        BaseToast.get().showHandler();
        MemberOrderModel.get().orderCancel(orderId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // After a cancel the current tab is reloaded from page 1 so that the order's new
                // state shows.
                pageInt[positionInt] = 1;
                getOrder();
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
            }
        });
    }

    //确收订单
    private void orderReceive(String orderId) {
        BaseToast.get().showHandler();
        MemberOrderModel.get().orderReceive(orderId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // After confirming receipt the current tab is reloaded from page 1 so that the
                // order's new state shows.
                pageInt[positionInt] = 1;
                getOrder();
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
            }
        });
    }


    //查看物流
    private void orderLogistics(String shippingCode) {
        Intent intent = new Intent(getActivity(), LogisticsActivity.class);
        // The shipping code is passed under the "id" key, the same key the other screens use for
        // an order id.
        intent.putExtra("id", shippingCode);
        BaseApplication.get().start(getActivity(), intent);
    }


    //订单详情
    private void orderDetailed(String orderId) {
        Intent intent = new Intent(getActivity(), DetailedActivity.class);
        intent.putExtra("id", orderId);
        // An empty "content" extra is always passed along with the order id.
        intent.putExtra("content", "");
        BaseApplication.get().start(getActivity(), intent);
        // The details screen is opened from many buttons, and each time the list reloads on return
        // because the order may have changed there.
        refreshBoolean = true;
    }

    //评价
    private void orderEvaluate(String orderId) {
        Intent intent = new Intent(getActivity(), EvaluateActivity.class);
        intent.putExtra("id", orderId);
        BaseApplication.get().start(getActivity(), intent);
        // The list reloads on return so that the order's evaluation state updates.
        refreshBoolean = true;
    }

    //追加评价
    private void orderEvaluateAgain(String orderId) {
        Intent intent = new Intent(getActivity(), EvaluateAgainActivity.class);
        intent.putExtra("id", orderId);
        BaseApplication.get().start(getActivity(), intent);
        // The list reloads on return so that the order's evaluation state updates after a second
        // evaluation.
        refreshBoolean = true;
    }


}
