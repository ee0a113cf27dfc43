/*
 * Builds the home screen of the main page: an ad banner, a shop circle strip with two marquees, a
 * group-buy list, two horizontal activity rows and a two-column guess-you-like grid, each filled
 * by its own request. initData creates every list and adapter and then fires getIndex, getGoods,
 * getCircle, getPintuanList and getReSalseGoods, and pull-to-refresh fires the same five again. A
 * failed request retries itself after BaseConstant.TIME_REFRESH for as long as the fragment is
 * added, and all but the group-buy load also show a toast. Successful shop circle and activity
 * loads restart timer chains that auto-scroll those strips. Navigation goes through
 * BaseApplication helpers or through events posted on the BaseBusClient bus, and MessageEvent and
 * ViewPageEvent arrive through Otto @Subscribe methods.
 */
package com.dravevo.app.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.sunfusheng.marqueeview.MarqueeView;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.choose.CateActivity;
import com.dravevo.app.activity.circle.CircleActivity;
import com.dravevo.app.activity.circle.DetailedActivity;
import com.dravevo.app.activity.circle.StoreActivity;
import com.dravevo.app.activity.goods.SearchActivity;
import com.dravevo.app.activity.home.JiajuActivity;
import com.dravevo.app.adapter.GoodsHomeListAdapter;
import com.dravevo.app.adapter.GoodsSalseListAdapter;
import com.dravevo.app.adapter.PintuanListAdapter;
import com.dravevo.app.adapter.ShopCircleHomeListAdapter;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseBusClient;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseFragment;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.base.UBLImageLoader;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsSalseBean;
import com.dravevo.app.bean.HomeBean;
import com.dravevo.app.bean.PintuanListBean;
import com.dravevo.app.bean.ShopCircleBean;
import com.dravevo.app.event.GoodsTypeEvent;
import com.dravevo.app.event.MainPositionEvent;
import com.dravevo.app.event.MessageEvent;
import com.dravevo.app.event.ViewPageEvent;
import com.dravevo.app.model.IndexModel;
import com.dravevo.app.model.ShopCircleModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyScrollView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main_home)
public class HomeFragment extends BaseFragment {

    /**
     * A new list replaces this one on each successful getPintuanList, together with a new adapter,
     * rather than being cleared and refilled like the other lists.
     */
    ArrayList<PintuanListBean> pintuanListArrayList;
    PintuanListAdapter pintuanListAdapter;

    /**
     * shopCircleAdapter is built over this same instance, so getCircle clears and refills it in
     * place and then notifies; reassigning it would leave the adapter showing the old list.
     */
    ArrayList<ShopCircleBean.ClassListBean> shopCircleArrayList;
    /**
     * Holds the latest parsed shop circle response; the marquee click listener reads its desc list
     * at click time, so a position indexes the most recent response.
     */
    ShopCircleBean shopCircleBean;
    ShopCircleHomeListAdapter shopCircleAdapter;
    /**
     * Items of the first activity row, backed by reSalseAdapter and filled from element 0 of
     * goods_array.
     */
    private ArrayList<GoodsSalseBean> reSalseArrayList;
    private GoodsSalseListAdapter reSalseAdapter;

    /**
     * Items of the second activity row, filled from element 1 of goods_array and scrolled in step
     * with the first row.
     */
    private ArrayList<GoodsSalseBean> reSalse1ArrayList;
    private GoodsSalseListAdapter reSalse1Adapter;

    /**
     * Guess-you-like items shown in the two-column grid, cleared and refilled in place on each
     * success.
     */
    private ArrayList<HomeBean.GoodsBean> mainArrayList;
    private GoodsHomeListAdapter mainAdapter;
    //活动、商圈的自动滚动计时
    private CountDownTimer reSalseTimer;
    /**
     * Each scroll method cancels the timer stored here before storing a new one, so at most one
     * auto-scroll chain per strip is live.
     */
    private CountDownTimer shopCircleTimer;

    @ViewInject(R.id.mainBanner)
    private Banner mainBanner;

    @ViewInject(R.id.mainSwipeRefreshLayout)
    private SwipeRefreshLayout mainSwipeRefreshLayout;

    @ViewInject(R.id.mainScrollView)
    private MyScrollView mainScrollView;
    @ViewInject(R.id.toolbarLinearLayout)
    private LinearLayoutCompat toolbarLinearLayout;
    @ViewInject(R.id.searchEditText)
    private AppCompatEditText searchEditText;

    @ViewInject(R.id.menuImageView)
    private AppCompatImageView menuImageView;

    @ViewInject(R.id.dotTextView)
    private AppCompatTextView dotTextView;

    @ViewInject(R.id.popLinearLayout)
    private LinearLayoutCompat popLinearLayout;
    @ViewInject(R.id.popHomeTextView)
    private AppCompatTextView popHomeTextView;
    @ViewInject(R.id.popMessageTextView)
    private AppCompatTextView popMessageTextView;
    @ViewInject(R.id.popShareTextView)
    private AppCompatTextView popShareTextView;
    @ViewInject(R.id.popClassTextView)
    private AppCompatTextView popClassTextView;
    @ViewInject(R.id.popCartTextView)
    private AppCompatTextView popCartTextView;
    @ViewInject(R.id.popMineTextView)
    private AppCompatTextView popMineTextView;
    @ViewInject(R.id.popMessageDotTextView)
    private AppCompatTextView popMessageDotTextView;
    @ViewInject(R.id.shopCircleMarqueeView)
    MarqueeView shopCircleMarqueeView;
    @ViewInject(R.id.shopCircleTimeMarqueeView)
    MarqueeView shopCircleTimeMarqueeView;
    @ViewInject(R.id.shopCircleRelativeLayout)
    private RelativeLayout shopCircleRelativeLayout;
    @ViewInject(R.id.shopCircleRecyclerView)
    private RecyclerView shopCircleRecyclerView;
    //正在拼团
    @ViewInject(R.id.orderSeekMoreTextView)
    private AppCompatTextView orderSeekMoreTextView;

    @ViewInject(R.id.pintuanListRecyclerView)
    RecyclerView pintuanListRecyclerView;
    @ViewInject(R.id.reSalseRecyclerView)
    private RecyclerView reSalseRecyclerView;

    @ViewInject(R.id.reSalse1RecyclerView)
    private RecyclerView reSalse1RecyclerView;
    @ViewInject(R.id.mainRecyclerView)
    private RecyclerView mainRecyclerView;
    @ViewInject(R.id.hotImageView)
    private AppCompatImageView hotImageView;

    @ViewInject(R.id.ownTextView)
    private AppCompatTextView ownTextView;
    @ViewInject(R.id.orderTextView)
    private AppCompatTextView orderTextView;
    @ViewInject(R.id.materialTextView)
    private AppCompatTextView materialTextView;
    @ViewInject(R.id.offlineTextView)
    private AppCompatTextView offlineTextView;
    @ViewInject(R.id.miaoshaTextView)
    private AppCompatTextView miaoshaTextView;
    @ViewInject(R.id.qianggouTextView)
    private AppCompatTextView qianggouTextView;
    @ViewInject(R.id.pindanTextView)
    private AppCompatTextView pindanTextView;
    @ViewInject(R.id.yufuTextView)
    private AppCompatTextView yufuTextView;
    //最新折扣
    @ViewInject(R.id.orderTitleMoreTextView)
    private AppCompatTextView orderTitleMoreTextView;
    @ViewInject(R.id.noticeLinearLayout)
    LinearLayoutCompat noticeLinearLayout;


    /**
     * Must run before initEven, because the listeners set there use the adapters created here, and
     * the scroll methods cast the layout managers set here to LinearLayoutManager.
     */
    @Override
    public void initData() {
        //初始化banner样式
        mainBanner.setImageLoader(new UBLImageLoader());
        // Autoplay interval; handlerAdvList sets the same value again before each restart of the
        // banner.
        mainBanner.setDelayTime(BaseConstant.TIME_BANNER);
        mainBanner.setIndicatorGravity(BannerConfig.CENTER);
        mainBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

        //初始化商圈列表
        shopCircleBean = new ShopCircleBean();
        shopCircleArrayList = new ArrayList<>();
        shopCircleAdapter = new ShopCircleHomeListAdapter(shopCircleArrayList);
        // setLayoutManager runs after this helper, so the horizontal LinearLayoutManager set below
        // is the one in effect, and scrollShopCircle relies on that cast.
        BaseApplication.get().setRecyclerView(getActivity(), shopCircleRecyclerView, shopCircleAdapter);
        LinearLayoutManager shopCircleLayoutManager = new LinearLayoutManager(getActivity());
        shopCircleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shopCircleRecyclerView.setLayoutManager(shopCircleLayoutManager);
        //活动
        reSalseArrayList = new ArrayList<>();
        reSalseAdapter = new GoodsSalseListAdapter(reSalseArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), reSalseRecyclerView, reSalseAdapter);
        LinearLayoutManager reSalseLayoutManager = new LinearLayoutManager(getActivity());
        reSalseLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reSalseRecyclerView.setLayoutManager(reSalseLayoutManager);
        reSalse1ArrayList = new ArrayList<>();
        reSalse1Adapter = new GoodsSalseListAdapter(reSalse1ArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), reSalse1RecyclerView, reSalse1Adapter);
        LinearLayoutManager reSalse1LayoutManager = new LinearLayoutManager(getActivity());
        reSalse1LayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reSalse1RecyclerView.setLayoutManager(reSalse1LayoutManager);
        //猜你喜欢商品
        mainArrayList = new ArrayList<>();
        mainAdapter = new GoodsHomeListAdapter(mainArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), mainRecyclerView, mainAdapter);
        // Two items per row for the guess-you-like grid.
        GridLayoutManager mainLayoutManager = new GridLayoutManager(getActivity(), 2);
        mainLayoutManager.setSmoothScrollbarEnabled(true);
        mainLayoutManager.setAutoMeasureEnabled(true);
        mainRecyclerView.setLayoutManager(mainLayoutManager);
        mainSwipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.primaryAdd, R.color.red, R.color.girl);
        // Glide decodes the hot badge as an animated GIF so it plays rather than showing a single
        // frame.
        Glide.with(this).asGif().load(R.mipmap.ic_home_hot).into(hotImageView);
        // The five loads are independent and may finish in any order; each callback fills only its
        // own section.
        getIndex();
        getGoods();
        getCircle();
        getPintuanList();
        getReSalseGoods();
    }

    @Override
    public void initEven() {
        // The refresh waits TIME_REFRESH, refires all five loads and then stops the spinner at
        // once, without waiting for their responses, which arrive later through each callback.
        mainSwipeRefreshLayout.setOnRefreshListener(() -> new Handler().postDelayed(() -> {
            getIndex();
            getGoods();
            getCircle();
            getPintuanList();
            getReSalseGoods();
            mainSwipeRefreshLayout.setRefreshing(false);
        }, BaseConstant.TIME_REFRESH));
        mainScrollView.setOnScrollChangedListener((scrollView, x, y, oldX, oldY) -> {
            float scrollY = scrollView.getScrollY();     //滑动距离
            // The fade distance is the header height minus the toolbar height, 240dp minus 48dp,
            // converted to pixels.
            float headerHeight = BaseApplication.get().dipToPx(240) - BaseApplication.get().dipToPx(48);
            // alpha rises linearly from 0 at the top to 1 when the scroll reaches headerHeight,
            // and the max with 0 holds it at 1 beyond that. Example: at 2 px per dp, headerHeight
            // is 384, and scrollY 96 gives 1 - 288/384 = 0.25.
            float alpha = 1 - Math.max((headerHeight - scrollY) / headerHeight, 0f);
            // Continuing the example, 0.25 * 255 truncates to 63, a mostly transparent orange; at
            // alpha 1 the toolbar is fully opaque.
            toolbarLinearLayout.setBackgroundColor(Color.argb((int) (alpha * 255), 253, 159, 35));
        });
        searchEditText.setOnClickListener(view -> {
            BaseApplication.get().start(getActivity(), SearchActivity.class);
        });
        // Toggles the popup menu; each popup item below hides it again after acting, and a
        // ViewPageEvent with a non-zero position also hides it.
        menuImageView.setOnClickListener(view -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            } else {
                popLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        popHomeTextView.setOnClickListener(view -> {
            // Posts main position 0 on the bus; the cart and mine items post 3 and 4 the same way,
            // and whichever subscriber handles MainPositionEvent does the switch.
            BaseBusClient.get().post(new MainPositionEvent(0));
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        popMessageTextView.setOnClickListener(view -> {
            // Logged-in users get the RongIM conversation list with private and group
            // conversations, each mapped to false; everyone else is sent to login.
            if (BaseApplication.get().isLogin()) {
                Map<String, Boolean> map = new HashMap<>();
                map.put(Conversation.ConversationType.PRIVATE.getName(), false);
                map.put(Conversation.ConversationType.GROUP.getName(), false);
                RongIM.getInstance().startConversationList(getActivity(), map);

            } else {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            }
            // Hidden after either branch, so the menu closes whether the conversation list or the
            // login screen opened.
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }

        });
        popShareTextView.setOnClickListener(view -> {
            // The share sheet gets a fixed title, text, link and icon, and is shown over the
            // current activity.
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dravevo.app");
            oks.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_52456104_1515640471/96");
            oks.setTitle("土巴啦");
            oks.setText("土巴啦");
            oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dravevo.app");
            //启动分享
            oks.show(getActivity());
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        popClassTextView.setOnClickListener(view -> {
            // Started with request code BaseConstant.CODE_CLASS, unlike the plain starts used by
            // the other menu items.
            BaseApplication.get().start(getActivity(), CateActivity.class, BaseConstant.CODE_CLASS);
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        popCartTextView.setOnClickListener(view -> {
            BaseBusClient.get().post(new MainPositionEvent(3));
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        popMineTextView.setOnClickListener(view -> {
            BaseBusClient.get().post(new MainPositionEvent(4));
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        //商圈动态
        shopCircleRelativeLayout.setOnClickListener(view -> {
            BaseApplication.get().start(getActivity(), CircleActivity.class);
        });
        //商圈列表
        shopCircleAdapter.setOnItemClickListener((position, bean) -> {
            // The tapped circle's id travels to the store screen under BaseConstant.DATA_ID.
            Intent intent = new Intent(getActivity(), StoreActivity.class);
            intent.putExtra(BaseConstant.DATA_ID, bean.getCircleId());
            BaseApplication.get().start(getActivity(), intent);

        });
        //拼团列表
        orderSeekMoreTextView.setOnClickListener(view -> {
            //跳转拼团列表
            BaseApplication.get().start(getActivity(), PintuanActivity.class);
        });
        orderTitleMoreTextView.setOnClickListener(view -> {
            //最新优惠
            BaseApplication.get().start(getActivity(), SalseActivity.class);
        });
        // All three goods lists open the goods screen through startGoods with the tapped item's
        // goods id.
        reSalseAdapter.setOnItemClickListener((position, bean) -> {
            BaseApplication.get().startGoods(getActivity(), bean.getGoodsId());
        });
        reSalse1Adapter.setOnItemClickListener((position, bean) -> {
            BaseApplication.get().startGoods(getActivity(), bean.getGoodsId());
        });
        mainAdapter.setOnItemClickListener((position, bean) -> {
            BaseApplication.get().startGoods(getActivity(), bean.getGoodsId());
        });
        //居家
        ownTextView.setOnClickListener(view -> {
            //跳转居家列表
            BaseApplication.get().start(getActivity(), JiajuActivity.class);
        });
        orderTextView.setOnClickListener(view -> {
            // Opens a fixed web page through startBrowser rather than an activity of this app.
            BaseApplication.get().startBrowser(getActivity(), "http://www.loan-portal.example/webapp/tmpl/loan.html");
        });
        materialTextView.setOnClickListener(view -> {
            BaseApplication.get().start(getActivity(), CircleActivity.class);
        });
        offlineTextView.setOnClickListener(view -> {
            // This is the offline StoreActivity, named in full so it does not clash with the
            // imported circle StoreActivity; startCheckLogin is used here instead of start.
            BaseApplication.get().startCheckLogin(getActivity(), com.dravevo.app.activity.offline.StoreActivity.class);
        });


        //秒杀，拼团，抢购，预售
        miaoshaTextView.setOnClickListener(view -> {
            // Each shortcut posts its goods type, 1 to 4, before main position 1, so a subscriber
            // receives the type before the position event is posted.
            BaseBusClient.get().post(new GoodsTypeEvent(1));
            BaseBusClient.get().post(new MainPositionEvent(1));
        });
        pindanTextView.setOnClickListener(view -> {
            BaseBusClient.get().post(new GoodsTypeEvent(2));
            BaseBusClient.get().post(new MainPositionEvent(1));
        });
        qianggouTextView.setOnClickListener(view -> {
            BaseBusClient.get().post(new GoodsTypeEvent(3));
            BaseBusClient.get().post(new MainPositionEvent(1));
        });
        yufuTextView.setOnClickListener(view -> {
            BaseBusClient.get().post(new GoodsTypeEvent(4));
            BaseBusClient.get().post(new MainPositionEvent(1));
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay and both marquees run only between onStart and onStop; onStop stops each
        // one started here.
        mainBanner.startAutoPlay();
        shopCircleMarqueeView.startFlipping();
        shopCircleTimeMarqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        mainBanner.stopAutoPlay();
        shopCircleMarqueeView.stopFlipping();
        shopCircleTimeMarqueeView.stopFlipping();
    }

    private void getIndex() {
        IndexModel.get().index(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // datas is a JSON array of blocks; each element is reparsed as an object and
                    // only blocks with an adv_list key reach handlerAdvList, so with several such
                    // blocks the last one decides the banner.
                    JSONArray jsonArray = new JSONArray(bean.getDatas());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                        if (jsonObject.has("adv_list")) {
                            handlerAdvList(jsonObject.getString("adv_list"));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed element ends the loop, leaving the banner as earlier blocks set
                    // it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final String msg) {
                // On failure the request retries after 2 seconds, with no limit on attempts while
                // the page is added. Every failed attempt shows a toast and schedules the next one.
                BaseToast.get().show(msg);
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded()) getIndex();
                    }
                }.start();

            }
        });
    }

    /**
     * 首页猜你喜欢
     */
    private void getGoods() {
        IndexModel.get().guessYourLikeNot(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Clearing first makes a refresh replace the grid instead of appending to it.
                mainArrayList.clear();
                // The goods array is read from the good_list key inside datas.
                String goodsList = JsonUtil.getDatasString(bean.getDatas(), "good_list");
                mainArrayList.addAll(JsonUtil.json2ArrayList(goodsList, HomeBean.GoodsBean.class));
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(final String msg) {
                BaseToast.get().show(msg);
                // Same retry as getIndex: a toast, then a new request after TIME_REFRESH if the
                // fragment is still added.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded()) getGoods();
                    }
                }.start();

            }
        });
    }

    /**
     * 首页商圈列表
     */
    final void getCircle() {
        ShopCircleModel.get().index(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                shopCircleArrayList.clear();
                // descs and dates are built in one loop in the same order, so a marquee index
                // points at the same descList entry in both marquees and in the click listener.
                List<String> descs = new ArrayList<>();
                List<String> dates = new ArrayList<>();
                // The whole datas object is parsed into shopCircleBean; its desc list feeds the
                // marquees and its class list feeds the horizontal strip.
                shopCircleBean = JsonUtil.json2Bean(bean.getDatas(), ShopCircleBean.class);
                for (int i = 0; i < shopCircleBean.getDescList().size(); i++) {
                    descs.add(shopCircleBean.getDescList().get(i).getDesc());
                    dates.add(shopCircleBean.getDescList().get(i).getDate());
                }
                shopCircleMarqueeView.startWithList(descs);
                shopCircleTimeMarqueeView.startWithList(dates);
                shopCircleArrayList.addAll(shopCircleBean.getClassList());
                shopCircleAdapter.notifyDataSetChanged();
                // The listener is set again on each success; it maps the tapped marquee position
                // back to descList to pass that entry's circle id and text to the detail screen.
                shopCircleMarqueeView.setOnItemClickListener((position, textView) -> {
                    Intent intent = new Intent(getActivity(), DetailedActivity.class);
                    intent.putExtra(BaseConstant.DATA_ID, shopCircleBean.getDescList().get(position).getCircleId());
                    intent.putExtra(BaseConstant.DATA_CONTENT, shopCircleBean.getDescList().get(position).getDesc());
                    BaseApplication.get().start(getActivity(), intent);
                });
                // The notice row is hidden when descList is empty and shown otherwise.
                if (descs.size() == 0) {
                    noticeLinearLayout.setVisibility(View.GONE);
                } else {
                    noticeLinearLayout.setVisibility(View.VISIBLE);
                }
                // Restarts the auto-scroll from the first item; scrollShopCircle cancels the
                // previous chain itself.
                scrollShopCircle(0);
            }

            @Override
            public void onFailure(final String msg) {
                BaseToast.get().show(msg);
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded()) getCircle();
                    }
                }.start();

            }
        });
    }

    final void getPintuanList() {
        IndexModel.get().getPintuanGrounp(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                String pintuanList = JsonUtil.getDatasString(bean.getDatas(), "order_pintuan_list");
                // A new list and adapter are made on every success and attached again through
                // setRecyclerView, so the old adapter is dropped and the click listener goes on
                // the new one.
                pintuanListArrayList = JsonUtil.json2ArrayList(pintuanList, PintuanListBean.class);
                pintuanListAdapter = new PintuanListAdapter(pintuanListArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), pintuanListRecyclerView, pintuanListAdapter);
                pintuanListAdapter.notifyDataSetChanged();
                pintuanListAdapter.setOnItemClickListener((position, item) -> {
                    BaseApplication.get().startGoods(getActivity(), item.getGoodsId());
                });
            }

            @Override
            public void onFailure(final String msg) {
                // Unlike the other loads, a failure here retries without a toast.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded()) getPintuanList();
                    }
                }.start();
            }
        });
    }
    //活动

    private void getReSalseGoods() {
        IndexModel.get().reSalse(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    reSalseArrayList.clear();
                    reSalse1ArrayList.clear();
                    // goods_array is a JSON array of two item arrays: element 0 feeds the first
                    // row and element 1 the second.
                    String goodsArray = JsonUtil.getDatasString(bean.getDatas(), "goods_array");
                    JSONArray jsonArray = new JSONArray(goodsArray);
                    reSalseArrayList.addAll(JsonUtil.json2ArrayList(jsonArray.getString(0), GoodsSalseBean.class));
                    reSalseAdapter.notifyDataSetChanged();
                    // If goods_array has only one element, getString(1) throws JSONException after
                    // the first row is filled, so the second row stays empty and scrollReSalse is
                    // not started.
                    reSalse1ArrayList.addAll(JsonUtil.json2ArrayList(jsonArray.getString(1), GoodsSalseBean.class));
                    reSalse1Adapter.notifyDataSetChanged();
                    // Starts or restarts the shared auto-scroll for both rows at position 0.
                    scrollReSalse(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final String msg) {
                BaseToast.get().show(msg);
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded()) getReSalseGoods();
                    }
                }.start();

            }
        });
    }

    /**
     * 处理首页Adv数据
     */
    private void handlerAdvList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            ArrayList<HomeBean.AdvListBean> advListBeans = new ArrayList<>();
            // The ads sit in an item array inside adv_list; each element is parsed into an
            // AdvListBean.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                advListBeans.add(JsonUtil.json2Bean(jsonArray.getString(i), HomeBean.AdvListBean.class));
            }
            // An empty item array hides the banner.
            if (advListBeans.size() == 0) {
                mainBanner.setVisibility(View.GONE);
            } else {
                mainBanner.setVisibility(View.VISIBLE);
                // images, types and data are filled in one loop in the same order, so a banner
                // position picks the matching type and data for startTypeValue.
                List<String> images = new ArrayList<>();
                List<String> types = new ArrayList<>();
                List<String> data = new ArrayList<>();
                for (int i = 0; i < advListBeans.size(); i++) {
                    images.add(advListBeans.get(i).getImage());
                    types.add(advListBeans.get(i).getType());
                    data.add(advListBeans.get(i).getData());
                }
                mainBanner.setOnBannerListener(position -> {
                    BaseApplication.get().startTypeValue(getActivity(), types.get(position), data.get(position));
                });
                mainBanner.setDelayTime(BaseConstant.TIME_BANNER);
                // The banner gets the new image list and then starts; the click listener set above
                // already holds this response's types and data.
                mainBanner.update(images);
                mainBanner.start();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void scrollReSalse(final int position) {
        // The cast holds because initData installed a LinearLayoutManager on this list.
        final LinearLayoutManager layout = ((LinearLayoutManager) reSalseRecyclerView.getLayoutManager());
        // getChildCount counts item views currently attached, not adapter items, and it is read
        // once per call, so the wrap point follows how many items are laid out at that moment;
        // both rows use the first row's count.
        final int childCount = layout.getChildCount();
        // A new chain replaces the running one, and a chain ends with the page.
        if (reSalseTimer != null) reSalseTimer.cancel();
        // A CountDownTimer whose onFinish fires 3 seconds after start, with a 1-second tick
        // interval.
        reSalseTimer = new BaseCountTime(3000, 1000) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the chain once the fragment is no longer added, so no scroll runs on a
                // detached page.
                if (!isAdded()) return;
                // Steps by 2 until position exceeds childCount. Example: with childCount 3 the
                // calls go 0, 2, 4; at 4, since 4 > 3, both rows go back to 0 and the chain
                // restarts from 0.
                if (position > childCount) {
                    reSalseRecyclerView.smoothScrollToPosition(0);
                    reSalse1RecyclerView.smoothScrollToPosition(0);
                    // Every tick starts the next timer, so once started the cycle keeps running
                    // every 3 seconds. Each successful getReSalseGoods restarts this one chain.
                    scrollReSalse(0);
                } else {
                    // Both rows move to the same target, so they scroll in step.
                    reSalseRecyclerView.smoothScrollToPosition(position + 2);
                    reSalse1RecyclerView.smoothScrollToPosition(position + 2);
                    scrollReSalse(position + 2);
                }
            }
        }.start();
    }

    /**
     * Same stepping as scrollReSalse, but for the horizontal shop circle list alone. It steps by 2
     * every 3 seconds and wraps when position passes the child count read at call time; a new
     * call replaces the running chain.
     */
    final void scrollShopCircle(final int position) {
        final LinearLayoutManager layout = ((LinearLayoutManager) shopCircleRecyclerView.getLayoutManager());
        // As in scrollReSalse, this is the number of attached views, read when the call is made.
        final int childCount = layout.getChildCount();
        if (shopCircleTimer != null) shopCircleTimer.cancel();
        shopCircleTimer = new BaseCountTime(3000, 1000) {
            @Override
            public void onFinish() {
                super.onFinish();
                if (!isAdded()) return;
                // Example: with childCount 4 the targets are 2, 4 and 6, since 4 is not above 4;
                // the call with 6 then wraps to 0.
                if (position > childCount) {
                    shopCircleRecyclerView.smoothScrollToPosition(0);
                    scrollShopCircle(0);
                } else {
                    shopCircleRecyclerView.smoothScrollToPosition(position + 2);
                    // Each tick schedules the next one, so the cycle runs while the page is added.
                    // Each successful getCircle restarts this one chain.
                    scrollShopCircle(position + 2);
                }
            }
        }.start();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // One flag drives both the toolbar dot and the popup message dot, so they always show or
        // hide together.
        dotTextView.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
        popMessageDotTextView.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onViewPageEvent(ViewPageEvent event) {
        // Any position other than 0 hides the popup menu; position 0 leaves it as it is.
        if (event.getPosition() != 0) {
            this.popLinearLayout.setVisibility(View.GONE);
        }
    }
}
