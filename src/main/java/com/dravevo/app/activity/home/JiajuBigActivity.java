/*
 * A category browsing screen: an ad carousel on top, a row of first-level category tabs, a row of
 * second-level tabs, and a list with one row per price range for the chosen category. initData
 * reads the launch extras and starts two independent requests: bundling fills the carousel, and
 * getConfig fills the price ranges and both tab rows. Picking a first-level tab calls getTabs,
 * which reloads the second-level tabs and the price ranges. Picking a second-level tab only
 * updates gcParentId and gcParentName, and handlerData then rebuilds the list from them. The six
 * Vectors and those two fields are shared state that every callback overwrites. A popup menu
 * navigates elsewhere, the toolbar fades in on scroll, and an event subscription toggles the
 * unread dots.
 */
package com.dravevo.app.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.choose.CateActivity;
import com.dravevo.app.activity.goods.SearchActivity;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.adapter.JiaJuBigListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseBusClient;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.base.UBLImageLoader;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.HomeBean;
import com.dravevo.app.bean.JiajuBigBean;
import com.dravevo.app.event.MainPositionEvent;
import com.dravevo.app.event.MessageEvent;
import com.dravevo.app.model.BundlingModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyScrollView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 家居大板
 */
@ContentView(R.layout.activity_home_jiaju_big)
public class JiajuBigActivity extends BaseActivity {

    //region 成员变量

    //返回
    @ViewInject(R.id.backImageView)
    private AppCompatImageView backImageView;
    //搜索
    @ViewInject(R.id.searchEditText)
    private AppCompatEditText searchEditText;
    //菜单
    @ViewInject(R.id.menuImageView)
    private AppCompatImageView menuImageView;
    //未读消息提示
    @ViewInject(R.id.dotTextView)
    private AppCompatTextView dotTextView;
    //弹出菜单布局
    @ViewInject(R.id.popLinearLayout)
    private LinearLayoutCompat popLinearLayout;
    //消息
    @ViewInject(R.id.popMessageTextView)
    private AppCompatTextView popMessageTextView;
    //消息提示
    @ViewInject(R.id.popMessageDotTextView)
    private AppCompatTextView popMessageDotTextView;
    //首页
    @ViewInject(R.id.popHomeTextView)
    private AppCompatTextView popHomeTextView;
    //分享
    @ViewInject(R.id.popShareTextView)
    private AppCompatTextView popShareTextView;
    //分类
    @ViewInject(R.id.popClassTextView)
    private AppCompatTextView popClassTextView;
    //购物车
    @ViewInject(R.id.popCartTextView)
    private AppCompatTextView popCartTextView;
    //我的
    @ViewInject(R.id.popMineTextView)
    private AppCompatTextView popMineTextView;
    //主滚动布局
    @ViewInject(R.id.mainScrollView)
    private MyScrollView mainScrollView;
    //顶部布局
    @ViewInject(R.id.toolbarLinearLayout)
    private LinearLayoutCompat toolbarLinearLayout;
    //焦点轮播
    @ViewInject(R.id.mainBanner)
    Banner mainBanner;
    //一级分类切换
    @ViewInject(R.id.gcTabLayout)
    private TabLayout gcTabLayout;
    //二级分类切换
    @ViewInject(R.id.gcChildTabLayout)
    private TabLayout gcChildTabLayout;
    //内容
    @ViewInject(R.id.mainRecyclerView)
    private RecyclerView mainRecyclerView;

    //中转
    private String model;
    //大板ID
    private String gcParentId;
    //大板名称
    private String gcParentName;
    //价格区间1
    private Vector<String> priceFrom;
    //价格区间2
    private Vector<String> priceTo;
    //一级分类ID
    private Vector<String> gcId;
    //一级分类名称
    private Vector<String> gcName;
    //二级分类id
    private Vector<String> gcChildId;
    //二级分类名称
    private Vector<String> gcChildName;


    //endregion

    //region 初始化方法

    @Override
    public void initData() {

        //设置广告样式
        mainBanner.setImageLoader(new UBLImageLoader());
        // The slide interval comes from a shared constant, and the indicator is drawn as centred
        // circles.
        mainBanner.setDelayTime(BaseConstant.TIME_BANNER);
        mainBanner.setIndicatorGravity(BannerConfig.CENTER);
        mainBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

        // The "content" extra is kept in model and compared with "1" once the config arrives, to
        // decide whether the first-level tabs are shown.
        model = getIntent().getStringExtra("content");
        // The "id" extra is the starting category sent to getDJJConfig. Tab selections overwrite
        // it later, so after the first response it holds the category being displayed rather than
        // the launch value.
        gcParentId = getIntent().getStringExtra("id");

        //初始化变量
        gcId = new Vector<>();
        // The Vectors must exist before either request is sent, because the success callbacks
        // clear and refill them. gcId/gcName, gcChildId/gcChildName and priceFrom/priceTo are
        // filled in pairs, so the same index in each pair describes one item.
        gcName = new Vector<>();
        gcChildId = new Vector<>();
        gcChildName = new Vector<>();
        priceFrom = new Vector<>();
        priceTo = new Vector<>();

        // The two requests are independent and update different views, so the order in which their
        // responses arrive does not matter.
        getConfig();
        bundling();

    }

    /**
     * Sets up every click and scroll listener. Each popup menu action also hides the popup if it
     * is showing, so it never stays open after navigation.
     */
    @Override
    public void initEven() {

        //返回
        backImageView.setOnClickListener(view -> BaseApplication.get().finish(getActivity()));
        //搜索
        searchEditText.setOnClickListener(view -> BaseApplication.get().start(getActivity(), SearchActivity.class));
        //菜单
        menuImageView.setOnClickListener(view -> {

            // Toggles the popup: a visible menu is collapsed with GONE, which frees its layout
            // space, and any other state makes it visible.
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            } else {
                popLinearLayout.setVisibility(View.VISIBLE);
            }

        });
        //首页
        popHomeTextView.setOnClickListener(view -> {
            // Position 0 is posted on the event bus before MainActivity is started, and this
            // screen then finishes so it does not remain in the back stack.
            BaseBusClient.get().post(new MainPositionEvent(0));

            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }

            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });
        //消息
        popMessageTextView.setOnClickListener(view -> {
            // A logged-in user opens the RongIM conversation list with the private and group types
            // enabled, each mapped to false. A user who is not logged in is sent to LoginActivity
            // instead.
            if (BaseApplication.get().isLogin()) {
                Map<String, Boolean> supportedList = new HashMap<>();
                supportedList.put(Conversation.ConversationType.PRIVATE.getName(), false);
                supportedList.put(Conversation.ConversationType.GROUP.getName(), false);
                RongIM.getInstance().startConversationList(getActivity(), supportedList);
            } else {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            }

            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }

        });
        //分享
        popShareTextView.setOnClickListener(view -> {
            // 分享
            OnekeyShare oks = new OnekeyShare();
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();
            // 标题链接
            oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dravevo.app");
            // 图片的网络路径
            oks.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_52456104_1515640471/96");
            // Title and body text are the same string. The dialog is shown with the values set
            // above, and the popup is closed afterwards.
            oks.setTitle("土巴啦");
            oks.setText("土巴啦");
            // 分享链接
            oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dravevo.app");
            oks.show(getActivity());
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }

        });
        //分类
        popClassTextView.setOnClickListener(view -> {
            // The category picker is started with the CODE_CLASS request code, so its result
            // arrives in onActivityResult.
            BaseApplication.get().start(getActivity(), CateActivity.class, BaseConstant.CODE_CLASS);

            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        //购物车
        popCartTextView.setOnClickListener(view -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }

            // The value is stored on the application object before MainActivity is started and
            // this screen is finished. The cart entry stores 3 and the "mine" entry below stores
            // 4.
            BaseApplication.get().setPositon(3);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });
        //我的
        popMineTextView.setOnClickListener(view -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }

            BaseApplication.get().setPositon(4);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });

        //滚动监听
        mainScrollView.setOnScrollChangedListener((scrollView, l, t, oldl, oldt) -> {

            // Toolbar opacity follows scroll depth across a span of 240dp minus 48dp. With a
            // density of 1 that span is 192px: scrollY 0 gives scale 0 (transparent), scrollY 96
            // gives (192-96)/192 = 0.5, so scale 0.5 and alpha 127, and any scrollY of 192 or more
            // clamps the ratio to 0, giving scale 1 and alpha 255.
            float scrollY = scrollView.getScrollY();
            float bannerHeight = BaseApplication.get().dipToPx(240) - BaseApplication.get().dipToPx(48);

            float scale = 1 - Math.max((bannerHeight - scrollY) / bannerHeight, 0);

            // Only the alpha changes with scroll; the RGB colour stays fixed.
            toolbarLinearLayout.setBackgroundColor(Color.argb((int) (255 * scale), 253, 159, 35));

        });

    }

    @Override
    public void onStart() {
        // Autoplay runs only while the screen is started and is stopped in onStop, so the carousel
        // does not keep cycling in the background.
        super.onStart();
        //开始轮播
        mainBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止轮播
        mainBanner.stopAutoPlay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only when the category picker launched with CODE_CLASS returns RESULT_OK. The
        // picked "gcid" extra is passed as the third argument of startGoodsList, and the first two
        // are empty strings.
        if (resultCode == Activity.RESULT_OK && requestCode == BaseConstant.CODE_CLASS) {
            BaseApplication.get().startGoodsList(getActivity(), "", "", data.getStringExtra("gcid"));
        }

    }


    //endregion

    //region 其他方法


    /**
     * 捆绑(轮播)
     */
    final void bundling() {

        // Loads the ads for the "store_dad_sliders" slot and shows them in the carousel. On
        // failure it retries through onFailure.
        BundlingModel.get().getAdvList("store_dad_sliders", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {

                try {

                    ArrayList<HomeBean.AdvListBean> advListBeans = new ArrayList<>();

                    // "adv_list" is a JSON object rather than an array. Each of its values is
                    // parsed into one AdvListBean, and the loop follows the iteration order of the
                    // object's keys.
                    JSONObject jsonObject = new JSONObject(baseBean.getDatas());
                    JSONObject advListObject = new JSONObject(jsonObject.getString("adv_list"));

                    Iterator keys = advListObject.keys();

                    while (keys.hasNext()) {
                        advListBeans.add(JsonUtil.json2Bean(advListObject.getString(keys.next().toString()), HomeBean.AdvListBean.class));
                    }

                    // When no ads arrive the banner is hidden entirely instead of showing an empty
                    // carousel.
                    if (advListBeans.size() == 0) {
                        mainBanner.setVisibility(View.GONE);
                    } else {
                        mainBanner.setVisibility(View.VISIBLE);
                        //开始轮播
                        List<String> bannerList = new ArrayList<>();
                        List<String> types = new ArrayList<>();
                        List<String> values = new ArrayList<>();

                        // Image, type and link are copied into three lists at the same index, so
                        // the click position from the banner can look up its type and link
                        // directly.
                        for (int i = 0; i < advListBeans.size(); i++) {
                            bannerList.add(advListBeans.get(i).getImg());
                            types.add(advListBeans.get(i).getType());
                            values.add(advListBeans.get(i).getLink());
                        }

                        mainBanner.setOnBannerListener(position -> {
                            // A slide with an empty link does nothing when clicked. Otherwise its
                            // type and link are handed to startTypeValue.
                            if (!TextUtils.isEmpty(values.get(position))) {
                                BaseApplication.get().startTypeValue(getActivity(), types.get(position), values.get(position));
                            }
                        });

                        // The image list is passed to update before start, so the carousel begins
                        // with the new images.
                        mainBanner.update(bannerList);
                        mainBanner.start();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {

                // Every failed attempt shows a toast, so a run of failures produces one toast per
                // retry.
                BaseToast.get().show(msg);

                // On failure the banner request is repeated after 2000 ms, and again after every
                // later failure, so it keeps retrying until one succeeds or the screen is gone.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The isDestroyed check stops the chain once the activity is gone, so no
                        // request is sent for a destroyed screen.
                        if (!isDestroyed()) bundling();
                    }
                }.start();

            }
        });

    }

    /**
     * 获取配置(一级、二级分类id和名称,价格区间)
     */
    private void getConfig() {

        // Fetches the price ranges, first-level categories and second-level categories for
        // gcParentId, and builds both tab rows from them.
        BundlingModel.get().getDJJConfig("0", gcParentId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {

                try {

                    //初始化变量(清空)
                    gcId.clear();
                    // Everything is cleared first, so the Vectors and tabs reflect only this
                    // response and are not appended to earlier data.
                    gcName.clear();
                    gcChildId.clear();
                    gcChildName.clear();
                    priceFrom.clear();
                    priceTo.clear();
                    //删除所有Tab
                    gcTabLayout.removeAllTabs();
                    gcChildTabLayout.removeAllTabs();

                    //价格区间
                    String priceList = JsonUtil.getDatasString(baseBean.getDatas(), "price_list");

                    // Each price entry contributes one "from" and one "to" string, so priceFrom
                    // and priceTo always end up the same length.
                    JSONArray priceJsonArray = new JSONArray(priceList);

                    for (int i = 0; i < priceJsonArray.length(); i++) {
                        JSONObject jsonObject = priceJsonArray.getJSONObject(i);
                        priceFrom.add(jsonObject.getString("from"));
                        priceTo.add(jsonObject.getString("to"));
                    }

                    //一级分类(Tab)
                    String gcList = JsonUtil.getDatasString(baseBean.getDatas(), "gc_list");

                    JSONArray gcListJsonArray = new JSONArray(gcList);

                    // Tabs are added in the same order as gcId and gcName, so a tab's position is
                    // also its index into those Vectors.
                    for (int i = 0; i < gcListJsonArray.length(); i++) {
                        JSONObject jsonObject = gcListJsonArray.getJSONObject(i);
                        gcId.add(jsonObject.getString("gc_id"));
                        gcName.add(jsonObject.getString("gc_name"));
                        gcTabLayout.addTab(gcTabLayout.newTab().setText(jsonObject.getString("gc_name")));
                    }

                    //二及分类(Tab)
                    String gcChildList = JsonUtil.getDatasString(baseBean.getDatas(), "gc_child_list");

                    JSONArray gcChildListJsonArray = new JSONArray(gcChildList);

                    for (int i = 0; i < gcChildListJsonArray.length(); i++) {
                        JSONObject jsonObject = gcChildListJsonArray.getJSONObject(i);
                        gcChildId.add(jsonObject.getString("gc_id"));
                        gcChildName.add(jsonObject.getString("gc_name"));
                        gcChildTabLayout.addTab(gcChildTabLayout.newTab().setText(jsonObject.getString("gc_name")));
                    }

                    //设置一级TabLayout
                    gcTabLayout.setSelectedTabIndicatorColor(BaseApplication.get().getColors(R.color.primary));
                    gcTabLayout.setTabTextColors(BaseApplication.get().getColors(R.color.greyAdd), BaseApplication.get().getColors(R.color.primary));
                    gcTabLayout.setTabMode(TabLayout.MODE_FIXED);

                    // Selecting a first-level tab records its id and name, then requests that
                    // category's children and prices through getTabs.
                    gcTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {

                            gcParentId = gcId.get(tab.getPosition());
                            gcParentName = gcName.get(tab.getPosition());

                            getTabs(gcParentId);

                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });

                    //设置二级TabLayout
                    gcChildTabLayout.setSelectedTabIndicatorColor(BaseApplication.get().getColors(R.color.primary));
                    gcChildTabLayout.setTabTextColors(BaseApplication.get().getColors(R.color.greyAdd), BaseApplication.get().getColors(R.color.primary));
                    gcChildTabLayout.setTabMode(TabLayout.MODE_FIXED);

                    // Selecting a second-level tab changes only the category shown. The price
                    // ranges stay the same, and the list is rebuilt with the new id and name.
                    gcChildTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {

                            gcParentName = gcChildName.get(tab.getPosition());
                            gcParentId = gcChildId.get(tab.getPosition());

                            handlerData();

                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });

                    //仅 model 为 "1" 时显示一级分类
                    if (model.equals("1")) {
                        gcTabLayout.setVisibility(View.VISIBLE);
                    } else {
                        gcTabLayout.setVisibility(View.GONE);
                    }

                    //默认展示第一个二级分类(没有二级分类时展示本分类)
                    if (!gcChildId.isEmpty()) {
                        gcParentName = gcChildName.get(0);
                        gcParentId = gcChildId.get(0);
                    }
                    handlerData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {

            }
        });

    }

    /**
     * 展示分类
     */
    private void handlerData() {

        // Builds one row per price range, all tagged with the current category. For example, two
        // ranges give two rows with the same gcId and different from/to values. An empty price
        // list gives an empty list.
        ArrayList<JiajuBigBean> jiajuBigBeans = new ArrayList<>();

        for (int i = 0; i < priceFrom.size(); i++) {
            JiajuBigBean jiajuBigBean = new JiajuBigBean();
            jiajuBigBean.setGcId(gcParentId);
            jiajuBigBean.setGcName(gcParentName);
            jiajuBigBean.setPriceFrom(priceFrom.get(i));
            jiajuBigBean.setPriceTo(priceTo.get(i));
            jiajuBigBeans.add(jiajuBigBean);
        }

        // A new adapter is installed on each call, replacing whatever the list showed before.
        BaseApplication.get().setRecyclerView(getActivity(), mainRecyclerView,
                new JiaJuBigListAdapter(getActivity(), jiajuBigBeans));

    }

    /**
     * 获取Tabs
     *
     * @param gcId 一级分类id
     */
    private void getTabs(String gcId) {

        // Reloads only the second-level tabs and price ranges for the chosen first-level category.
        // The first-level tabs and their Vectors are left unchanged.
        BundlingModel.get().getDJJConfig("0", gcId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {

                try {

                    //初始化变量(清空)
                    gcChildId.clear();
                    // gcId and gcName are not cleared here, so the first-level tab positions stay
                    // valid while the children change.
                    gcChildName.clear();
                    priceFrom.clear();
                    priceTo.clear();
                    //删除Tab
                    gcChildTabLayout.removeAllTabs();

                    //价格区间
                    String priceList = JsonUtil.getDatasString(baseBean.getDatas(), "price_list");

                    JSONArray priceJsonArray = new JSONArray(priceList);

                    for (int i = 0; i < priceJsonArray.length(); i++) {
                        JSONObject jsonObject = priceJsonArray.getJSONObject(i);
                        priceFrom.add(jsonObject.getString("from"));
                        priceTo.add(jsonObject.getString("to"));
                    }

                    //二及分类(Tab)
                    String gcChildList = JsonUtil.getDatasString(baseBean.getDatas(), "gc_child_list");

                    JSONArray gcChildListJsonArray = new JSONArray(gcChildList);

                    // As in getConfig, a child tab's position matches its index in gcChildId and
                    // gcChildName.
                    for (int i = 0; i < gcChildListJsonArray.length(); i++) {
                        JSONObject jsonObject = gcChildListJsonArray.getJSONObject(i);
                        gcChildId.add(jsonObject.getString("gc_id"));
                        gcChildName.add(jsonObject.getString("gc_name"));
                        gcChildTabLayout.addTab(gcChildTabLayout.newTab().setText(jsonObject.getString("gc_name")));
                    }

                    //设置二级TabLayout
                    gcChildTabLayout.setSelectedTabIndicatorColor(BaseApplication.get().getColors(R.color.primary));
                    gcChildTabLayout.setTabTextColors(BaseApplication.get().getColors(R.color.greyAdd), BaseApplication.get().getColors(R.color.primary));
                    gcChildTabLayout.setTabMode(TabLayout.MODE_FIXED);

                    // Selecting a child updates the shown category and rebuilds the list with the
                    // price ranges loaded above.
                    gcChildTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {

                            gcParentId = gcChildId.get(tab.getPosition());
                            gcParentName = gcChildName.get(tab.getPosition());

                            handlerData();

                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });

                    //默认展示第一个二级分类(没有二级分类时展示本分类)
                    if (!gcChildId.isEmpty()) {
                        gcParentId = gcChildId.get(0);
                        gcParentName = gcChildName.get(0);
                    }

                    handlerData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {

            }
        });

    }

    /**
     * 订阅消息
     *
     * @param messageEvent 消息
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        // The isShow flag drives both unread markers together: the dot on the menu button and the
        // one beside the messages entry in the popup.
        dotTextView.setVisibility(messageEvent.isShow() ? View.VISIBLE : View.GONE);
        popMessageDotTextView.setVisibility(messageEvent.isShow() ? View.VISIBLE : View.GONE);
    }

    //endregion

}
