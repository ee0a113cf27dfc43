/*
 * Builds a category landing screen with an auto-playing ad carousel, six category icons, three
 * promo images and a two-column grid of recommended goods. initData binds the views and then
 * starts four separate requests through BundlingModel: categories, carousel ads, goods and promo
 * images. Each success callback fills its own part of the screen. Each failure shows a toast and
 * schedules the same request again. The category reply is kept in three parallel Vectors, which
 * the icon and promo-image click handlers read when a click happens. Navigation controls either
 * open sub-screens or store a tab index in the application and relaunch MainActivity.
 */
package com.dravevo.app.activity.home;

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
 * The layout is set through xUtils' ContentView, and every ViewInject field below is bound to the
 * view with that id, so these fields are non-null once the content view is set.
 */
@ContentView(R.layout.activity_home_jiaju)
public class JiajuActivity extends BaseActivity {
    @ViewInject(R.id.backImageView)
    private AppCompatImageView backImageView;

    @ViewInject(R.id.searchEditText)
    private AppCompatEditText searchEditText;

    @ViewInject(R.id.mainScrollView)
    private MyScrollView mainScrollView;

    @ViewInject(R.id.menuImageView)
    private AppCompatImageView menuImageView;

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

    @ViewInject(R.id.toolbarLinearLayout)
    private LinearLayoutCompat toolbarLinearLayout;

    /**
     * Carousel filled by bundling(). Auto-play is started in onStart and stopped in onStop, so it
     * only cycles while the activity is visible.
     */
    @ViewInject(R.id.mainBanner)
    Banner mainBanner;

    /**
     * Three parallel arrays indexed 0 to 5, one slot per category icon. Slot i shows entry i of
     * the category reply. Slots 0 to 2 open JiajuBigActivity and slots 3 to 5 open
     * JiajuSmallActivity.
     */
    private LinearLayoutCompat[] iconLinearLayout;
    private AppCompatImageView[] iconImageView;
    private AppCompatTextView[] iconTextView;

    /**
     * The three promo images below take entries 0, 1 and 2 of the reply handled in getBanner, in
     * that order.
     */
    @ViewInject(R.id.bannerImageView)
    AppCompatImageView bannerImageView;

    @ViewInject(R.id.bigImageView)
    AppCompatImageView bigImageView;

    @ViewInject(R.id.smallImageView)
    AppCompatImageView smallImageView;

    @ViewInject(R.id.mainRecyclerView)
    private RecyclerView mainRecyclerView;

    /**
     * The same list object is handed to the adapter, so getGoods must change it in place and then
     * notify the adapter rather than replace it.
     */
    private ArrayList<GoodsJiajuBean> mainArrayList;
    private GoodsJiajuListAdapter mainAdapter;

    @ViewInject(R.id.homeTextView)
    private AppCompatTextView homeTextView;
    @ViewInject(R.id.cateTextView)
    private AppCompatTextView cateTextView;
    @ViewInject(R.id.searchTextView)
    private AppCompatTextView searchTextView;
    @ViewInject(R.id.cartTextView)
    private AppCompatTextView cartTextView;
    @ViewInject(R.id.mineTextView)
    private AppCompatTextView mineTextView;

    @ViewInject(R.id.dotTextView)
    private AppCompatTextView dotTextView;

    @Override
    public void initData() {
        // The banner must be configured before bundling() calls update and start on it.
        mainBanner.setImageLoader(new UBLImageLoader());
        mainBanner.setDelayTime(BaseConstant.TIME_BANNER);
        mainBanner.setIndicatorGravity(BannerConfig.CENTER);
        mainBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

        // The icons are looked up by id instead of injected, giving loops an index. These arrays
        // must exist before getCate runs, because its success callback writes into iconTextView[i]
        // and iconImageView[i].
        iconLinearLayout = new LinearLayoutCompat[6];
        iconLinearLayout[0] = findViewById(R.id.icon0LinearLayout);
        iconLinearLayout[1] = findViewById(R.id.icon1LinearLayout);
        iconLinearLayout[2] = findViewById(R.id.icon2LinearLayout);
        iconLinearLayout[3] = findViewById(R.id.icon3LinearLayout);
        iconLinearLayout[4] = findViewById(R.id.icon4LinearLayout);
        iconLinearLayout[5] = findViewById(R.id.icon5LinearLayout);

        iconImageView = new AppCompatImageView[6];
        iconImageView[0] = findViewById(R.id.icon0ImageView);
        iconImageView[1] = findViewById(R.id.icon1ImageView);
        iconImageView[2] = findViewById(R.id.icon2ImageView);
        iconImageView[3] = findViewById(R.id.icon3ImageView);
        iconImageView[4] = findViewById(R.id.icon4ImageView);
        iconImageView[5] = findViewById(R.id.icon5ImageView);

        iconTextView = new AppCompatTextView[6];
        iconTextView[0] = findViewById(R.id.icon0TextView);
        iconTextView[1] = findViewById(R.id.icon1TextView);
        iconTextView[2] = findViewById(R.id.icon2TextView);
        iconTextView[3] = findViewById(R.id.icon3TextView);
        iconTextView[4] = findViewById(R.id.icon4TextView);
        iconTextView[5] = findViewById(R.id.icon5TextView);

        // The adapter and the icon arrays are created here, so initEven, which attaches listeners
        // to them, must run after initData.
        mainArrayList = new ArrayList<>();
        mainAdapter = new GoodsJiajuListAdapter(mainArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), mainRecyclerView, mainAdapter);
        // Two-column grid. This is set after the application helper has configured the
        // RecyclerView, so the grid layout is the one left in effect.
        mainRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // The category Vectors are allocated before getCate is called, because its callback clears
        // and refills them and the click handlers read their sizes.
        gcId = new Vector<>();
        gcName = new Vector<>();
        gcImage = new Vector<>();

        // The four requests do not depend on each other, and their replies may arrive in any
        // order.
        getCate();
        bundling();
        getGoods();
        getBanner();
    }

    @Override
    public void initEven() {
        backImageView.setOnClickListener(v -> BaseApplication.get().finish(getActivity()));

        searchEditText.setOnClickListener(v -> BaseApplication.get().start(getActivity(), SearchActivity.class));

        // Toggles the popup menu. Each popup item below also hides the menu after it acts.
        menuImageView.setOnClickListener(v -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            } else {
                popLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        // Home is sent to MainActivity as a bus event, while cart and mine store the tab through
        // setPositon. MainActivity is then started and this screen closed.
        popHomeTextView.setOnClickListener(v -> {
            BaseBusClient.get().post(new MainPositionEvent(0));

            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }

            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });

        // Opens the conversation list for private and group chats when the user is logged in, and
        // the login screen otherwise.
        popMessageTextView.setOnClickListener(v -> {
            if (BaseApplication.get().isLogin()) {
                Map<String, Boolean> map = new HashMap<>();
                map.put(Conversation.ConversationType.PRIVATE.getName(), false);
                map.put(Conversation.ConversationType.GROUP.getName(), false);

                RongIM.getInstance().startConversationList(getActivity(), map);
            } else {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            }

            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });

        popShareTextView.setOnClickListener(v -> {
            // Builds a share panel with a fixed title, text, image and link, and shows it on this
            // activity.
            OnekeyShare oks = new OnekeyShare();
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();

            oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dravevo.app");
            oks.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_52456104_1515640471/96");
            oks.setTitle("土巴啦");
            oks.setText("土巴啦");
            oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dravevo.app");

            // 启动分享GUI
            oks.show(getActivity());

            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });

        // The category picker is started for a result. Its reply comes back in onActivityResult
        // under CODE_CLASS.
        popClassTextView.setOnClickListener(v -> {
            BaseApplication.get().start(getActivity(), CateActivity.class, BaseConstant.CODE_CLASS);
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });

        popCartTextView.setOnClickListener(v -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }

            // The tab index is stored in the application before MainActivity starts. This screen
            // is then finished, so back does not return here.
            BaseApplication.get().setPositon(3);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });

        popMineTextView.setOnClickListener(v -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }

            BaseApplication.get().setPositon(4);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });

        // Fade in the toolbar background as the banner scrolls out of view
        mainScrollView.setOnScrollChangedListener((scrollView, l, t, oldl, oldt) -> {
            // Scroll offset in pixels from the top of the scroll view.
            float y = scrollView.getScrollY();
            // The distance over which the fade runs is the banner height minus the toolbar height.
            // At a density of 1 that is 240 - 48 = 192 px.
            float bannerHeight = BaseApplication.get().dipToPx(240) - BaseApplication.get().dipToPx(48);
            // The fraction of that distance scrolled, clamped at 1. With 192 px, y = 0 gives scale
            // 0 (transparent), y = 96 gives 0.5 (alpha 127), and any y of 192 or more gives scale
            // 1 (alpha 255).
            float scale = 1 - Math.max((bannerHeight - y) / bannerHeight, 0f);
            toolbarLinearLayout.setBackgroundColor(Color.argb((int) (255f * scale), 0xFD, 0x9F, 0x23));
        });

        // A tap on a grid item opens the goods detail for that bean's goods id.
        mainAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startGoods(getActivity(), bean.getGoodsId()));

        // Icons 0 to 2 each open JiajuBigActivity for their own category. A click is ignored until
        // the reply holds an entry at that index. For example, with only two categories loaded,
        // icon 2 does nothing.
        for (int i = 0; i < 3; i++) {
            final int index = i;
            iconLinearLayout[index].setOnClickListener(v -> {
                if (gcId.size() <= index) return;

                Intent intent = new Intent(getActivity(), JiajuBigActivity.class);
                intent.putExtra("content", "2");
                intent.putExtra("id", gcId.get(index));
                BaseApplication.get().start(getActivity(), intent);
            });
        }

        // Icons 3 to 5 all send the same three categories joined with commas, plus their own
        // offset as position. With gcId holding [10,11,12,13,14,15], tapping icon 4 sends position
        // 1 and id "13,14,15".
        for (int i = 3; i < 6; i++) {
            final int index = i;
            iconLinearLayout[index].setOnClickListener(v -> {
                // Clicks are ignored until getCate has filled the six categories. These handlers
                // read gcId, gcName and gcImage only when the click happens, so they always use
                // the latest reply.
                if (gcId.size() < 6) return;

                Intent intent = new Intent(getActivity(), JiajuSmallActivity.class);
                intent.putExtra("position", index - 3);
                intent.putExtra("id", gcId.get(3) + "," + gcId.get(4) + "," + gcId.get(5));
                intent.putExtra("keyword", gcName.get(3) + "," + gcName.get(4) + "," + gcName.get(5));
                intent.putExtra("content", gcImage.get(3) + "," + gcImage.get(4) + "," + gcImage.get(5));
                BaseApplication.get().start(getActivity(), intent);
            });
        }

        // The five bottom-bar items share one pattern. Each stores tab index 0 to 4 in the
        // application, relaunches MainActivity and finishes this screen.
        homeTextView.setOnClickListener(v -> {
            BaseApplication.get().setPositon(0);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });

        cateTextView.setOnClickListener(v -> {
            BaseApplication.get().setPositon(1);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });

        searchTextView.setOnClickListener(v -> {
            BaseApplication.get().setPositon(2);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });

        cartTextView.setOnClickListener(v -> {
            BaseApplication.get().setPositon(3);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });

        mineTextView.setOnClickListener(v -> {
            BaseApplication.get().setPositon(4);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });
    }

    /**
     * Auto-play follows visibility, starting here and stopping in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        mainBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mainBanner.stopAutoPlay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled, and within it only the category picker's request
        // code. The picked id comes from the "gcid" extra and opens a goods list with the other
        // two arguments empty.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case BaseConstant.CODE_CLASS:
                        BaseApplication.get().startGoodsList(getActivity(), "", "", data.getStringExtra("gcid"));
                        break;
                }
                break;
        }
    }

    /**
     * Parallel lists from the category reply: index i of each belongs to the same category. They
     * are Vectors because the network callbacks replace their contents while click handlers may
     * read them.
     */
    Vector<String> gcId;
    Vector<String> gcName;
    Vector<String> gcImage;

    /**
     * Fetches the recommended categories, stores them in the three Vectors and labels icon i with
     * entry i. The Vectors are cleared first, so a retry or a second reply replaces the old data
     * instead of adding to it.
     */
    private void getCate() {
        BundlingModel.get().getFurnitureRecommendClass(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean basebean) {
                try {
                    gcId.clear();
                    gcName.clear();
                    gcImage.clear();
                    // The "recommendclass_list" field is pulled out of the reply's datas as a
                    // string and parsed as an array. A parse error is only printed, leaving
                    // whatever entries were added before it.
                    String result = JsonUtil.getDatasString(basebean.getDatas(), "recommendclass_list");
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectGoodsClass = jsonArray.getJSONObject(i);
                        gcId.add(jsonObjectGoodsClass.getString("gc_id"));
                        gcName.add(jsonObjectGoodsClass.getString("gc_name"));
                        gcImage.add(jsonObjectGoodsClass.getString("image"));

                        iconTextView[i].setText(jsonObjectGoodsClass.getString("gc_name"));
                        BaseImageLoader.get().display(jsonObjectGoodsClass.getString("image"), iconImageView[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                BaseToast.get().show(msg);

                // On failure the request is scheduled again after 2 s. Each further failure
                // schedules another retry, so retries go on until a call succeeds or the screen
                // is destroyed. The same pattern is used by bundling, getGoods and getBanner.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getCate();
                    }
                }.start();
            }
        });
    }

    /**
     * Fetches the ads for the carousel. The reply's "adv_list" is an object whose values are ad
     * entries, so its keys are walked and each value is turned into an AdvListBean.
     */
    final void bundling() {
        BundlingModel.get().getAdvList("store_pingdan_sliders", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean basebean) {
                try {
                    ArrayList<HomeBean.AdvListBean> advListBeanArrayList = new ArrayList<>();
                    JSONObject jsonObjectDatas = new JSONObject(basebean.getDatas());
                    JSONObject jsonObjectAdvList = new JSONObject(jsonObjectDatas.getString("adv_list"));
                    Iterator listIterator = jsonObjectAdvList.keys();
                    while (listIterator.hasNext()) {
                        advListBeanArrayList.add(JsonUtil.json2Bean(jsonObjectAdvList.getString(listIterator.next().toString()), HomeBean.AdvListBean.class));
                    }

                    // No ads hides the carousel entirely. Otherwise it is shown again, which
                    // matters when an earlier reply had hidden it.
                    if (advListBeanArrayList.size() == 0) {
                        mainBanner.setVisibility(View.GONE);
                    } else {
                        mainBanner.setVisibility(View.VISIBLE);

                        // Three lists built in the same order, so a carousel position indexes the
                        // image, type and link of one ad.
                        List<String> mainList = new ArrayList<>();

                        List<String> typeList = new ArrayList<>();

                        List<String> linkList = new ArrayList<>();

                        for (int i = 0; i < advListBeanArrayList.size(); i++) {
                            mainList.add(advListBeanArrayList.get(i).getImg());

                            typeList.add(advListBeanArrayList.get(i).getType());

                            linkList.add(advListBeanArrayList.get(i).getLink());
                        }

                        // A tap on an ad with an empty link is ignored. Otherwise the type and
                        // link are passed to the application's generic router.
                        mainBanner.setOnBannerListener(position -> {
                            if (!TextUtils.isEmpty(linkList.get(position))) {
                                BaseApplication.get().startTypeValue(getActivity(), typeList.get(position), linkList.get(position));
                            }
                        });
                        // The images are supplied and then start is called. The listener above is
                        // set before this, so the first displayed page is already clickable.
                        mainBanner.update(mainList);
                        mainBanner.start();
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
                        if (!isDestroyed()) bundling();
                    }
                }.start();
            }
        });
    }

    /**
     * Fetches the recommended goods and replaces the grid's contents. The list is cleared before
     * the new items are added, so a retry does not duplicate items.
     */
    private void getGoods() {
        BundlingModel.get().getRecommendGoods("", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean basebean) {
                mainArrayList.clear();

                String goodsList = JsonUtil.getDatasString(basebean.getDatas(), "goods_list");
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
                        if (!isDestroyed()) getGoods();
                    }
                }.start();
            }
        });
    }

    /**
     * Fetches up to three promo entries. Entry 0 drives bannerImageView, entry 1 bigImageView and
     * entry 2 smallImageView, and later entries are ignored. An entry with an empty "img" hides
     * its view.
     */
    final void getBanner() {
        BundlingModel.get().getFurnitureAdvlist(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean basebean) {
                try {
                    String result = JsonUtil.getDatasString(basebean.getDatas(), "furniture_adv");
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (i == 0) {
                            if (TextUtils.isEmpty(jsonObject.getString("img"))) {
                                bannerImageView.setVisibility(View.GONE);
                            } else {
                                bannerImageView.setVisibility(View.VISIBLE);

                                // type and link are read once here and captured by the click
                                // handler. gc_id is read from the entry only when a click happens,
                                // which is why the handler has its own try block.
                                final String type = jsonObject.getString("type");
                                final String link = jsonObject.getString("link");

                                BaseImageLoader.get().display(jsonObject.getString("img"), bannerImageView);
                                // Click routing: an empty link does nothing. Type "1" with link
                                // "1" opens JiajuBigActivity for this entry's gc_id. Type "1" with
                                // link "2" opens JiajuSmallActivity with categories 3 to 5.
                                // Anything else goes to the generic type/link router.
                                bannerImageView.setOnClickListener(v -> {
                                    if (TextUtils.isEmpty(link)) return;

                                    try {
                                        if (type.equals("1") && link.equals("1")) {
                                            Intent intent = new Intent(getActivity(), JiajuBigActivity.class);
                                            intent.putExtra("content", "1");
                                            intent.putExtra("id", jsonObject.getString("gc_id"));
                                            BaseApplication.get().start(getActivity(), intent);
                                        } else if (type.equals("1") && link.equals("2")) {
                                            // Ignored until getCate has filled the six categories.
                                            if (gcId.size() < 6) return;
                                            Intent intent = new Intent(getActivity(), JiajuSmallActivity.class);
                                            // This image opens the small-category screen at
                                            // position 0. The small image below passes -1 instead.
                                            intent.putExtra("position", 0);
                                            intent.putExtra("id", gcId.get(3) + "," + gcId.get(4) + "," + gcId.get(5));
                                            intent.putExtra("keyword", gcName.get(3) + "," + gcName.get(4) + "," + gcName.get(5));
                                            intent.putExtra("content", gcImage.get(3) + "," + gcImage.get(4) + "," + gcImage.get(5));
                                            BaseApplication.get().start(getActivity(), intent);
                                        } else {
                                            BaseApplication.get().startTypeValue(getActivity(), type, link);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                });
                            }
                        }

                        if (i == 1) {
                            if (TextUtils.isEmpty(jsonObject.getString("img"))) {
                                bigImageView.setVisibility(View.GONE);
                            } else {
                                bigImageView.setVisibility(View.VISIBLE);

                                final String type = jsonObject.getString("type");
                                final String link = jsonObject.getString("link");

                                BaseImageLoader.get().display(jsonObject.getString("img"), bigImageView);
                                // Same routing as the first image, applied to entry 1.
                                bigImageView.setOnClickListener(v -> {
                                    if (TextUtils.isEmpty(link)) return;

                                    try {
                                        if (type.equals("1") && link.equals("1")) {
                                            Intent intent = new Intent(getActivity(), JiajuBigActivity.class);
                                            intent.putExtra("content", "1");
                                            intent.putExtra("id", jsonObject.getString("gc_id"));
                                            BaseApplication.get().start(getActivity(), intent);
                                        } else if (type.equals("1") && link.equals("2")) {
                                            // Ignored until getCate has filled the six categories.
                                            if (gcId.size() < 6) return;
                                            Intent intent = new Intent(getActivity(), JiajuSmallActivity.class);
                                            intent.putExtra("position", 0);
                                            intent.putExtra("id", gcId.get(3) + "," + gcId.get(4) + "," + gcId.get(5));
                                            intent.putExtra("keyword", gcName.get(3) + "," + gcName.get(4) + "," + gcName.get(5));
                                            intent.putExtra("content", gcImage.get(3) + "," + gcImage.get(4) + "," + gcImage.get(5));
                                            BaseApplication.get().start(getActivity(), intent);
                                        } else {
                                            BaseApplication.get().startTypeValue(getActivity(), type, link);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                });
                            }
                        }

                        if (i == 2) {
                            if (TextUtils.isEmpty(jsonObject.getString("img"))) {
                                smallImageView.setVisibility(View.GONE);
                            } else {
                                smallImageView.setVisibility(View.VISIBLE);

                                final String type = jsonObject.getString("type");
                                final String link = jsonObject.getString("link");

                                BaseImageLoader.get().display(jsonObject.getString("img"), smallImageView);
                                // Same routing as the first image, applied to entry 2, except that
                                // the small-category screen receives position -1.
                                smallImageView.setOnClickListener(v -> {
                                    if (TextUtils.isEmpty(link)) return;

                                    try {
                                        if (type.equals("1") && link.equals("1")) {
                                            Intent intent = new Intent(getActivity(), JiajuBigActivity.class);
                                            intent.putExtra("content", "1");
                                            intent.putExtra("id", jsonObject.getString("gc_id"));
                                            BaseApplication.get().start(getActivity(), intent);
                                        } else if (type.equals("1") && link.equals("2")) {
                                            // Ignored until getCate has filled the six categories.
                                            if (gcId.size() < 6) return;
                                            Intent intent = new Intent(getActivity(), JiajuSmallActivity.class);
                                            intent.putExtra("position", -1);
                                            intent.putExtra("id", gcId.get(3) + "," + gcId.get(4) + "," + gcId.get(5));
                                            intent.putExtra("keyword", gcName.get(3) + "," + gcName.get(4) + "," + gcName.get(5));
                                            intent.putExtra("content", gcImage.get(3) + "," + gcImage.get(4) + "," + gcImage.get(5));
                                            BaseApplication.get().start(getActivity(), intent);
                                        } else {
                                            BaseApplication.get().startTypeValue(getActivity(), type, link);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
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

    /**
     * Called through Otto for each posted MessageEvent while this activity is registered with the
     * bus. It shows or hides both unread dots, the one in the bottom bar and the one in the popup
     * menu, together.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        dotTextView.setVisibility(messageEvent.isShow() ? View.VISIBLE : View.GONE);
        popMessageDotTextView.setVisibility(messageEvent.isShow() ? View.VISIBLE : View.GONE);
    }
}
