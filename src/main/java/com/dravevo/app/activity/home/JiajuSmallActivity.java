/*
 * Shows a category goods screen with up to three category icons built from comma-separated intent
 * extras, a sliding advert banner, a single advert image, a recommended-goods grid and a
 * per-category goods grid. initData fills the views and sends up to four independent requests.
 * initEven wires the toolbar, a pop menu, the icons and the grid taps. The per-category grid is
 * tied to shownGcId, which getGoods(String) sets before each request so that answers and retries
 * for an earlier category are dropped. Each request that fails shows a toast and schedules itself
 * again after a countdown, until the activity is destroyed.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.squareup.otto.Subscribe;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.choose.CateActivity;
import com.dravevo.app.activity.goods.SearchActivity;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.adapter.GoodsJiajuListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseBusClient;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.base.UBLImageLoader;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsJiajuBean;
import com.dravevo.app.bean.HomeBean;
import com.dravevo.app.event.MainPositionEvent;
import com.dravevo.app.event.MessageEvent;
import com.dravevo.app.model.BundlingModel;
import com.dravevo.app.model.StoreModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 家居小件
 */
@ContentView(R.layout.activity_home_jiaju_small)
public class JiajuSmallActivity extends BaseActivity {

    @ViewInject(R.id.backImageView)
    private AppCompatImageView backImageView;
    @ViewInject(R.id.searchEditText)
    private AppCompatEditText searchEditText;
    /**
     * Message dot in the toolbar, shown and hidden together with popMessageDotTextView by
     * onMessageEvent.
     */
    @ViewInject(R.id.dotTextView)
    private AppCompatTextView dotTextView;
    @ViewInject(R.id.menuImageView)
    private AppCompatImageView menuImageView;
    /**
     * Pop menu toggled by menuImageView; each menu action hides it again if it is visible.
     */
    @ViewInject(R.id.popLinearLayout)
    private LinearLayoutCompat popLinearLayout;

    @ViewInject(R.id.popHomeTextView)
    private AppCompatTextView popHomeTextView;
    @ViewInject(R.id.popMessageTextView)
    private AppCompatTextView popMessageTextView;
    @ViewInject(R.id.popMessageDotTextView)
    private AppCompatTextView popMessageDotTextView;
    @ViewInject(R.id.popShareTextView)
    private AppCompatTextView popShareTextView;
    @ViewInject(R.id.popClassTextView)
    private AppCompatTextView popClassTextView;
    @ViewInject(R.id.popCartTextView)
    private AppCompatTextView popCartTextView;
    @ViewInject(R.id.popMineTextView)
    private AppCompatTextView popMineTextView;

    @ViewInject(R.id.mainScrollView)
    private MyScrollView mainScrollView;
    /**
     * Its background alpha follows the scroll position through the scroll listener set in
     * initEven.
     */
    @ViewInject(R.id.toolbarLinearLayout)
    private LinearLayoutCompat toolbarLinearLayout;
    @ViewInject(R.id.mainBanner)
    Banner mainBanner;
    @ViewInject(R.id.bannerImageView)
    AppCompatImageView bannerImageView;
    /**
     * The three category icon slots, filled in initData; initEven gives click listeners only to
     * slots that have a category.
     */
    private LinearLayoutCompat[] iconLinearLayout;
    @ViewInject(R.id.titleLinearLayout)
    private LinearLayoutCompat titleLinearLayout;
    @ViewInject(R.id.cateTextView)
    private AppCompatTextView cateTextView;
    @ViewInject(R.id.moreTextView)
    private AppCompatTextView moreTextView;
    @ViewInject(R.id.mainRecyclerView)
    private RecyclerView mainRecyclerView;
    /**
     * Grid for the currently selected category, filled by getGoods(String).
     */
    private GoodsJiajuListAdapter mainAdapter;
    private ArrayList<GoodsJiajuBean> mainArrayList;
    @ViewInject(R.id.goodsRecyclerView)
    private RecyclerView goodsRecyclerView;
    /**
     * Grid of recommended goods, filled by getGoods().
     */
    private GoodsJiajuListAdapter goodsAdapter;
    private ArrayList<GoodsJiajuBean> goodsArrayList;

    /**
     * Parallel to gcId: gcName[i] is the name shown for the category whose id is gcId[i], and both
     * are split from intent extras.
     */
    private String[] gcName;
    private String[] gcId;
    //当前展示的分类id
    private String shownGcId;

    /**
     * 常规初始化
     */
    @Override
    public void initData() {
        // The id, keyword and content extras are comma-separated lists read by the same index, so
        // each needs an entry for every category. For example, an id extra of 12,15 gives two
        // categories that fill slots 0 and 1.
        gcId = getIntent().getStringExtra("id").split(",");
        gcName = getIntent().getStringExtra("keyword").split(",");
        String[] contents = getIntent().getStringExtra("content").split(",");
        // Picks the category whose goods load first. -1 means none, and 0 is used when the extra
        // is absent.
        int position = getIntent().getIntExtra("position", 0);

        // The banner is configured here, before bundling() supplies its images and starts it.
        mainBanner.setImageLoader(new UBLImageLoader());
        mainBanner.setDelayTime(BaseConstant.TIME_BANNER);
        mainBanner.setIndicatorGravity(BannerConfig.CENTER);
        mainBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

        iconLinearLayout = new LinearLayoutCompat[3];
        iconLinearLayout[0] = findViewById(R.id.icon0LinearLayout);
        iconLinearLayout[1] = findViewById(R.id.icon1LinearLayout);
        iconLinearLayout[2] = findViewById(R.id.icon2LinearLayout);

        AppCompatImageView[] themeImageView = new AppCompatImageView[3];
        themeImageView[0] = findViewById(R.id.icon0ImageView);
        themeImageView[1] = findViewById(R.id.icon1ImageView);
        themeImageView[2] = findViewById(R.id.icon2ImageView);

        AppCompatTextView[] themeTextView = new AppCompatTextView[3];
        themeTextView[0] = findViewById(R.id.icon0TextView);
        themeTextView[1] = findViewById(R.id.icon1TextView);
        themeTextView[2] = findViewById(R.id.icon2TextView);

        // The loop fills one icon slot per category id, so only the first gcId.length of the three
        // slots get text and an image, and gcId can hold at most three entries.
        for (int i = 0; i < gcId.length; i++) {
            themeTextView[i].setText(gcName[i]);
            BaseImageLoader.get().display(contents[i], themeImageView[i]);
        }

        // Each grid has its own list, which the request callbacks clear and refill in place before
        // notifying the adapter.
        mainArrayList = new ArrayList<>();
        mainAdapter = new GoodsJiajuListAdapter(mainArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), mainRecyclerView, mainAdapter);
        mainRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        goodsArrayList = new ArrayList<>();
        goodsAdapter = new GoodsJiajuListAdapter(goodsArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), goodsRecyclerView, goodsAdapter);
        goodsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // With -1 the category title row and grid stay hidden until an icon tap calls
        // getGoods(String), which makes them visible again.
        if (position == -1) {
            titleLinearLayout.setVisibility(View.GONE);
            mainRecyclerView.setVisibility(View.GONE);
        } else {
            cateTextView.setText(gcName[position]);
            getGoods(gcId[position]);
        }

        //家居广告图
        getBanner();
        //广告轮播
        bundling();
        // The recommended grid loads whatever the position is. The banner, slider and goods
        // requests run independently, and none waits for another.
        getGoods();
    }

    /**
     * 常规事件
     */
    @Override
    public void initEven() {
        backImageView.setOnClickListener(v -> BaseApplication.get().finish(getActivity()));

        searchEditText.setOnClickListener(v -> BaseApplication.get().start(getActivity(), SearchActivity.class));

        // Toggles the pop menu; each menu item below closes it itself.
        menuImageView.setOnClickListener(v -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) popLinearLayout.setVisibility(View.GONE);
            else popLinearLayout.setVisibility(View.VISIBLE);
        });

        // Home posts a MainPositionEvent with 0 on the bus, while cart and mine below set the
        // position through setPositon instead. All three then open MainActivity and finish this
        // screen.
        popHomeTextView.setOnClickListener(v -> {
            BaseBusClient.get().post(new MainPositionEvent(0));
            if (popLinearLayout.getVisibility() == View.VISIBLE) popLinearLayout.setVisibility(View.GONE);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });

        // Users who are not logged in go to login. Logged-in users open the conversation list with
        // the private and group types, each mapped to false.
        popMessageTextView.setOnClickListener(v -> {
            if (BaseApplication.get().isLogin()) {
                Map<String, Boolean> map = new HashMap<>();
                map.put(Conversation.ConversationType.PRIVATE.getName(), false);
                map.put(Conversation.ConversationType.GROUP.getName(), false);
                RongIM.getInstance().startConversationList(getActivity(), map);
            } else BaseApplication.get().start(getActivity(), LoginActivity.class);
            if (popLinearLayout.getVisibility() == View.VISIBLE) popLinearLayout.setVisibility(View.GONE);
        });

        // Builds a one-key share sheet with a fixed title, text, image and links, and shows it
        // over this activity.
        popShareTextView.setOnClickListener(v -> {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dravevo.app");
            oks.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_52456104_1515640471/96");
            oks.setTitle("土巴啦");
            oks.setText("土巴啦");
            oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dravevo.app");
            oks.show(getActivity());
            if (popLinearLayout.getVisibility() == View.VISIBLE) popLinearLayout.setVisibility(View.GONE);
        });

        // Started with CODE_CLASS, so the chosen category comes back through onActivityResult.
        popClassTextView.setOnClickListener(v -> {
            BaseApplication.get().start(getActivity(), CateActivity.class, BaseConstant.CODE_CLASS);
            if (popLinearLayout.getVisibility() == View.VISIBLE) popLinearLayout.setVisibility(View.GONE);
        });

        popCartTextView.setOnClickListener(v -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) popLinearLayout.setVisibility(View.GONE);
            BaseApplication.get().setPositon(3);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });

        popMineTextView.setOnClickListener(v -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) popLinearLayout.setVisibility(View.GONE);
            BaseApplication.get().setPositon(4);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });

        //scrollview滚动监听
        mainScrollView.setOnScrollChangedListener((scrollView, x, y, oldX, oldY) -> {
            float current = scrollView.getScrollY();
            // The fade distance is 240dp minus 48dp, each converted to pixels before subtracting.
            float total = BaseApplication.get().dipToPx(240) - BaseApplication.get().dipToPx(48);
            // Fades the toolbar from transparent to opaque over the first total pixels of scroll.
            // At scrollY 0, remaining is 1, scale is 0 and alpha is 0. Halfway, remaining is 0.5
            // and alpha is 127. At or past total, remaining is at most 0.
            float remaining = (total - current) / total;
            // Clamping keeps scale at 1, and so alpha at 255, once the scroll passes total.
            float clamped = Math.max(remaining, 0.0f);
            float scale = 1.0f - clamped;
            toolbarLinearLayout.setBackgroundColor(Color.argb((int) (scale * 255.0f), 253, 159, 35));
        });

        moreTextView.setOnClickListener(v -> {
            // Until an icon is tapped, "more" opens the category shown first.
            int position = getIntent().getIntExtra("position", 0);
            // Name and id are read at the same index, so the name set for the list matches the id
            // passed to startStoreGoodsList.
            BaseApplication.get().setCateName(gcName[position]);
            BaseApplication.get().startStoreGoodsList(getActivity(), "1", gcId[position], "", "", "", "", "", "1");
        });

        // Only the slots that have a category get a listener; the others do nothing when tapped.
        for (int i = 0; i < Math.min(iconLinearLayout.length, gcId.length); i++) {
            // A copy of i for each slot, captured by the lambdas, which run after the loop has
            // finished.
            int index = i;
            // A tap shows this slot's category in the grid and replaces the more listener, so more
            // follows the same category from then on.
            iconLinearLayout[i].setOnClickListener(v -> {
                cateTextView.setText(gcName[index]);
                getGoods(gcId[index]);
                moreTextView.setOnClickListener(v1 -> {
                    BaseApplication.get().setCateName(gcName[index]);
                    BaseApplication.get().startStoreGoodsList(getActivity(), "1", gcId[index], "", "", "", "", "", "1");
                });
            });
        }

        // Both grids open the tapped goods by its goods id.
        goodsAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startGoods(getActivity(), bean.getGoodsId()));

        mainAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startGoods(getActivity(), bean.getGoodsId()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto play runs only while the activity is started; onStop halts it again.
        mainBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mainBanner.stopAutoPlay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return from the category picker opened by popClassTextView is handled.
        // The picked id comes back in the gcid extra and opens a goods list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == BaseConstant.CODE_CLASS) {
                BaseApplication.get().startGoodsList(getActivity(), "", "", intent.getStringExtra("gcid"));
            }
        }
    }

    private void getGoods() {
        // Loads the recommended goods for the lower grid, passing the argument 2, and replaces the
        // list on each success.
        BundlingModel.get().getRecommendGoods("2", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {

                // Clearing first makes a repeat or retried call replace the grid's contents rather
                // than append to them.
                goodsArrayList.clear();
                String goodsList = JsonUtil.getDatasString(bean.getDatas(), "goods_list");
                goodsArrayList.addAll(JsonUtil.json2ArrayList(goodsList, GoodsJiajuBean.class));
                goodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                BaseToast.get().show(msg);
                // Calls getGoods() again after BaseConstant.TIME_REFRESH. Each failure repeats the
                // toast and the delay until a request succeeds or the activity is destroyed.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getGoods();
                    }
                }.start();
            }
        });
    }

    /**
     * 广告轮播
     */
    final void bundling() {
        // Fetches the slider adverts under the key store_xad_sliders and fills the banner with
        // them.
        BundlingModel.get().getAdvList("store_xad_sliders", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    ArrayList<HomeBean.AdvListBean> advListArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(bean.getDatas());
                    // adv_list is an object keyed by entry rather than an array, so its values are
                    // collected in the order its keys iterator returns them.
                    JSONObject advListObject = new JSONObject(jsonObject.getString("adv_list"));
                    Iterator<?> iterator = advListObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        HomeBean.AdvListBean advListBean = JsonUtil.json2Bean(advListObject.getString(key), HomeBean.AdvListBean.class);
                        advListArrayList.add(advListBean);
                    }
                    // With no entries the banner is hidden. Otherwise image, type and link go into
                    // three lists kept at the same index.
                    if (advListArrayList.size() == 0) mainBanner.setVisibility(View.GONE);
                    else {
                        mainBanner.setVisibility(View.VISIBLE);
                        List<String> imgList = new ArrayList<>();
                        List<String> typeList = new ArrayList<>();
                        List<String> linkList = new ArrayList<>();
                        for (int i = 0; i < advListArrayList.size(); i++) {
                            imgList.add(advListArrayList.get(i).getImg());
                            typeList.add(advListArrayList.get(i).getType());
                            linkList.add(advListArrayList.get(i).getLink());
                        }
                        // The banner passes the index of the tapped image, which selects the
                        // matching type and link; an empty link makes the tap do nothing.
                        mainBanner.setOnBannerListener(position -> {
                            if (TextUtils.isEmpty(linkList.get(position))) return;
                            BaseApplication.get().startTypeValue(getActivity(), typeList.get(position), linkList.get(position));
                        });
                        mainBanner.update(imgList);
                        mainBanner.start();
                    }
                } catch (JSONException e) {
                    // On malformed JSON the error is only logged, and the banner keeps its
                    // previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                BaseToast.get().show(msg);
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) bundling();
                    }
                }.start();
            }
        });
    }

    final void getBanner() {
        // Fetches the furniture_adv array and uses only its fourth entry, at index 3, for the
        // single advert image. With fewer than four entries the image is left as it was.
        BundlingModel.get().getFurnitureAdvlist(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    String furnitureAdv = JsonUtil.getDatasString(bean.getDatas(), "furniture_adv");
                    JSONArray jsonArray = new JSONArray(furnitureAdv);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A missing img, type or link key throws JSONException, which ends the
                        // loop and is only logged.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (i == 3) {
                            // An empty img hides the image. Otherwise type and link are captured
                            // for the click listener, which ignores an empty link.
                            if (TextUtils.isEmpty(jsonObject.getString("img"))) bannerImageView.setVisibility(View.GONE);
                            else {
                                bannerImageView.setVisibility(View.VISIBLE);
                                String type = jsonObject.getString("type");
                                String link = jsonObject.getString("link");
                                BaseImageLoader.get().display(jsonObject.getString("img"), bannerImageView);
                                bannerImageView.setOnClickListener(v -> {
                                    if (TextUtils.isEmpty(link)) return;
                                    BaseApplication.get().startTypeValue(getActivity(), type, link);
                                });
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                BaseToast.get().show(msg);
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getBanner();
                    }
                }.start();
            }
        });
    }

    private void getGoods(String gcId) {
        // Inside this method gcId is the String parameter, which hides the gcId array field. The
        // title row and grid are shown, and shownGcId is set before the request goes out, so an
        // answer for an earlier category can be recognised.
        titleLinearLayout.setVisibility(View.VISIBLE);
        mainRecyclerView.setVisibility(View.VISIBLE);
        shownGcId = gcId;
        // For example, tapping slot 0 and then slot 1 sets shownGcId to slot 1's id, so the later
        // answer for slot 0 fails the equals check and is dropped.
        StoreModel.get().getSmallGoods(gcId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // An answer for a category that is no longer shown is dropped. The list is
                // cleared so that switching categories replaces the previous category's goods.
                if (!gcId.equals(shownGcId)) return;
                mainArrayList.clear();
                String goodsList = JsonUtil.getDatasString(bean.getDatas(), "goods_list");
                mainArrayList.addAll(JsonUtil.json2ArrayList(goodsList, GoodsJiajuBean.class));
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                BaseToast.get().show(msg);
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The retry reuses the category id captured here, and only while that
                        // category is still the one shown.
                        if (!isDestroyed() && gcId.equals(shownGcId)) getGoods(gcId);
                    }
                }.start();
            }
        });
    }

    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        // Otto subscriber. The toolbar dot and the pop menu's message dot both follow the event's
        // show flag.
        dotTextView.setVisibility(messageEvent.isShow() ? View.VISIBLE : View.GONE);
        popMessageDotTextView.setVisibility(messageEvent.isShow() ? View.VISIBLE : View.GONE);
    }
}
