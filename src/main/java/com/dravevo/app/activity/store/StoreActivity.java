/*
 * Shows one store's page: a header with the store's avatar, name, fan count and follow button,
 * above three swipeable tabs for the store home, all of its goods and its promotions. initData
 * reads the store id from the launching intent, inflates the three tab pages, wires their lists
 * and adapters, and requests store info. The success handler of storeInfo then starts the rank,
 * goods and promotion requests, because several of them read storeInfoBean. Search, sort, filter
 * results and pull-to-refresh each reset pageInt and rerun getGoods, which fills goodsArrayList,
 * the list shared by whichever goods adapter is current. Failed store-info, rank and promotion
 * requests reschedule themselves while the activity is not destroyed.
 */
package com.dravevo.app.activity.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scrollablelayout.ScrollableLayout;
import com.dravevo.app.R;
import com.dravevo.app.adapter.BaseViewPagerAdapter;
import com.dravevo.app.adapter.GoodsListAdapter;
import com.dravevo.app.adapter.GoodsStoreDiscountListAdapter;
import com.dravevo.app.adapter.GoodsStoreGroupBuyListAdapter;
import com.dravevo.app.adapter.GoodsStorePindanListAdapter;
import com.dravevo.app.adapter.GoodsStorePreListAdapter;
import com.dravevo.app.adapter.VoucherStoreListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.base.UBLImageLoader;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsBean;
import com.dravevo.app.bean.StoreInfoBean;
import com.dravevo.app.bean.StorePromotionBean;
import com.dravevo.app.model.MemberFavoritesStoreModel;
import com.dravevo.app.model.MemberVoucherModel;
import com.dravevo.app.model.StoreModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.util.MapUtil;
import com.dravevo.app.view.MyRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Fields marked ViewInject are filled by xUtils view injection from the layout named in
 * ContentView. The other view fields belong to the three inflated tab pages and are found by id in
 * initData, so they stay null until it runs.
 */
@ContentView(R.layout.activity_store_store)
public class StoreActivity extends BaseActivity {
    //首页
    Banner homeBanner;
    /**
     * Each of the three tabs has its own address line and offline-store link; storeInfo writes the
     * same address into all three address views.
     */
    AppCompatTextView homeAddressTextView;
    private AppCompatTextView homeOfflineTextView;

    //全部商品
    AppCompatTextView goodsAddressTextView;
    private AppCompatTextView goodsOfflineTextView;
    private AppCompatTextView screenOrderTextView;
    private AppCompatTextView screenSaleTextView;
    private AppCompatTextView screenScreenTextView;
    private AppCompatImageView screenOrientationImageView;
    private LinearLayoutCompat screenOrderLinearLayout;
    private AppCompatTextView screenOrderCompTextView;
    private AppCompatTextView screenOrderHighTextView;
    private AppCompatTextView screenOrderLowTextView;
    private AppCompatTextView screenOrderHotTextView;
    private MyRecyclerView goodsRecyclerView;

    //店铺活动
    AppCompatTextView activityAddressTextView;
    private AppCompatTextView activityOfflineTextView;
    private RecyclerView voucherRecyclerView;
    private RelativeLayout pindanRelativeLayout;
    private RecyclerView pindanRecyclerView;
    private RelativeLayout xianshiRelativeLayout;
    private RecyclerView xianshiRecyclerView;
    private RelativeLayout groupbuyRelativeLayout;
    private RecyclerView groupbuyRecyclerView;
    private RelativeLayout preRelativeLayout;
    private RecyclerView preRecyclerView;

    /**
     * Store id from the launching intent's "id" extra. Every store request and the offline, detail
     * and evaluation screens are keyed by it, and the rank callbacks compare it with "1" to decide
     * whether to prefix the sold count.
     */
    String storeId;

    @ViewInject(R.id.mainScrollView)
    private ScrollableLayout mainScrollView;
    @ViewInject(R.id.mainTabLayout)
    private TabLayout mainTabLayout;
    @ViewInject(R.id.mainViewPager)
    private ViewPager mainViewPager;
    @ViewInject(R.id.toolbarLinearLayout)
    private LinearLayoutCompat toolbarLinearLayout;
    @ViewInject(R.id.backImageView)
    private AppCompatImageView backImageView;
    @ViewInject(R.id.searchEditText)
    private AppCompatEditText searchEditText;
    @ViewInject(R.id.searchImageView)
    private AppCompatImageView searchImageView;
    @ViewInject(R.id.avatarImageView)
    AppCompatImageView avatarImageView;
    @ViewInject(R.id.backgroundImageView)
    AppCompatImageView backgroundImageView;
    @ViewInject(R.id.nameTextView)
    AppCompatTextView nameTextView;
    @ViewInject(R.id.numberTextView)
    AppCompatTextView numberTextView;
    @ViewInject(R.id.detailedTextView)
    private AppCompatTextView detailedTextView;
    @ViewInject(R.id.offlineTextView)
    private AppCompatTextView offlineTextView;
    @ViewInject(R.id.customerTextView)
    private AppCompatTextView customerTextView;
    @ViewInject(R.id.creditTextView)
    AppCompatTextView creditTextView;
    @ViewInject(R.id.evaluateTextView)
    AppCompatTextView evaluateTextView;
    @ViewInject(R.id.favoritesTextView)
    AppCompatTextView favoritesTextView;
    /**
     * The three tab pages in tab order. The pager adapter and the scroll helper both take views
     * from this list by position, so its order must match the title list built beside it.
     */
    private List<View> viewList;
    /**
     * True while the header is below the docking threshold. It lets the scroll listener push the
     * scroll down by 48dp only once per crossing instead of on every scroll event.
     */
    private boolean isScroll;

    private GoodsListAdapter goodsAdapter;
    /**
     * Current goods layout. setGridModel and setVerModel pass it into the adapter they build, so
     * it must already hold the new value when either is called.
     */
    private boolean isGridModel;

    /**
     * Each promotion list backs the adapter declared after it, and getPromotion refills it in
     * place so the adapter keeps the same list reference.
     */
    private ArrayList<StorePromotionBean.YouhuiBean> voucherArrayList;
    private VoucherStoreListAdapter voucherAdapter;
    private ArrayList<StorePromotionBean.PindanBean> pindanArrayList;
    private GoodsStorePindanListAdapter pindanAdapter;
    private ArrayList<StorePromotionBean.XianshiBean> xianshiArrayList;
    private GoodsStoreDiscountListAdapter xianshiAdapter;
    private ArrayList<StorePromotionBean.GroupbuyBean> groupbuyArrayList;
    private GoodsStoreGroupBuyListAdapter groupbuyAdapter;
    private ArrayList<StorePromotionBean.YufukuanBean> preArrayList;
    private GoodsStorePreListAdapter preAdapter;

    /**
     * Goods query filters passed to storeGoods. stcId, priceFrom and priceTo come back from the
     * filter screen, keyword comes from the search box, and key with order come from the sort
     * buttons. All of them start as "" in initData.
     */
    private String stcId;
    private String keyword;
    private String key;
    private String priceFrom;
    private String priceTo;

    private String order;
    /**
     * Next page number for getGoods. Every new query resets it to 1, and it advances only when a
     * page within pageTotal arrives.
     */
    private int pageInt;
    /**
     * Replaced by the parsed store info when storeInfo succeeds. Until then it is the empty bean
     * made in initData, which the follow, chat and map handlers read.
     */
    StoreInfoBean storeInfoBean;
    private StorePromotionBean storePromotionBean;
    /**
     * homeArrayList holds the recommended goods on the home tab grid; saleArrayList and
     * favoritesArrayList hold the two three-item rankings.
     */
    ArrayList<GoodsBean> homeArrayList;
    ArrayList<GoodsBean> saleArrayList;
    ArrayList<GoodsBean> favoritesArrayList;
    private LinearLayoutCompat favoritesRankLinearLayout;
    /**
     * Three slots per ranking. The rank callbacks fill slot i with result i.
     */
    AppCompatImageView[] favoritesRankImageView;
    AppCompatTextView[] favoritesRankNameTextView;
    GoodsListAdapter homeAdapter;
    private AppCompatTextView favoritesRankTextView;
    private AppCompatTextView saleRankTextView;
    private LinearLayoutCompat saleRankLinearLayout;
    AppCompatImageView[] saleRankImageView;
    AppCompatTextView[] saleRankNameTextView;

    /**
     * Backing list shared by every goods adapter built in setGridModel and setVerModel, so
     * switching layouts keeps the pages already loaded.
     */
    private ArrayList<GoodsBean> goodsArrayList;

    /**
     * Builds the whole page. It reads the store id, inflates the three tab pages and binds them to
     * the tab layout and pager, looks up each page's views, and gives every list its adapter and
     * layout manager. Then it resets the goods filters and requests store info unless the activity
     * is already finishing.
     */
    @Override
    public void initData() {
        storeId = getIntent().getStringExtra("id");
        // An empty id finishes the activity; the rest of initData still runs, but no store info
        // is requested.
        if (TextUtils.isEmpty(storeId)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
        }

        viewList = new ArrayList<>();
        viewList.add(getLayoutInflater().inflate(R.layout.fragment_store_home, null));
        viewList.add(getLayoutInflater().inflate(R.layout.fragment_store_goods, null));
        viewList.add(getLayoutInflater().inflate(R.layout.fragment_store_activity, null));
        List<String> titleList = new ArrayList<>();
        titleList.add("店铺首页");
        titleList.add("全部商品");
        titleList.add("店铺活动");
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(viewList, titleList);
        BaseApplication.get().setTabLayout(mainTabLayout, adapter, mainViewPager);
        // The scrollable layout has to know which page holds the inner scrolling view. Page 0 is
        // shown first, and onPageSelected updates this on every tab change.
        mainScrollView.getHelper().setCurrentScrollableContainer(viewList.get(0));
        // A limit equal to the page count keeps all three pages attached, so the views looked up
        // below stay live while the user is on another tab.
        mainViewPager.setOffscreenPageLimit(titleList.size());
        mainTabLayout.setTabMode(TabLayout.MODE_FIXED);

        //首页
        homeAddressTextView = viewList.get(0).findViewById(R.id.homeAddressTextView);
        homeOfflineTextView = viewList.get(0).findViewById(R.id.homeOfflineTextView);
        homeBanner = viewList.get(0).findViewById(R.id.homeBanner);
        RecyclerView homeRecyclerView = viewList.get(0).findViewById(R.id.homeRecyclerView);
        favoritesRankTextView = viewList.get(0).findViewById(R.id.favoritesRankTextView);
        saleRankTextView = viewList.get(0).findViewById(R.id.saleRankTextView);
        favoritesRankLinearLayout = viewList.get(0).findViewById(R.id.favoritesRankLinearLayout);
        AppCompatImageView favoritesRankOneImageView = viewList.get(0).findViewById(R.id.favoritesRankOneImageView);
        AppCompatImageView favoritesRankTwoImageView = viewList.get(0).findViewById(R.id.favoritesRankTwoImageView);
        AppCompatImageView favoritesRankThrImageView = viewList.get(0).findViewById(R.id.favoritesRankThrImageView);
        AppCompatTextView favoritesRankOneTextView = viewList.get(0).findViewById(R.id.favoritesRankOneTextView);
        AppCompatTextView favoritesRankTwoTextView = viewList.get(0).findViewById(R.id.favoritesRankTwoTextView);
        AppCompatTextView favoritesRankThrTextView = viewList.get(0).findViewById(R.id.favoritesRankThrTextView);
        saleRankLinearLayout = viewList.get(0).findViewById(R.id.saleRankLinearLayout);
        AppCompatImageView saleRankOneImageView = viewList.get(0).findViewById(R.id.saleRankOneImageView);
        AppCompatImageView saleRankTwoImageView = viewList.get(0).findViewById(R.id.saleRankTwoImageView);
        AppCompatImageView saleRankThrImageView = viewList.get(0).findViewById(R.id.saleRankThrImageView);
        AppCompatTextView saleRankOneTextView = viewList.get(0).findViewById(R.id.saleRankOneTextView);
        AppCompatTextView saleRankTwoTextView = viewList.get(0).findViewById(R.id.saleRankTwoTextView);
        AppCompatTextView saleRankThrTextView = viewList.get(0).findViewById(R.id.saleRankThrTextView);

        homeBanner.setImageLoader(new UBLImageLoader());
        // Auto-play delay for the banner. Playback itself is started in onStart and stopped in
        // onStop.
        homeBanner.setDelayTime(10000);
        homeBanner.setIndicatorGravity(BannerConfig.RIGHT);
        homeBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

        homeArrayList = new ArrayList<>();
        saleArrayList = new ArrayList<>();
        favoritesArrayList = new ArrayList<>();
        // The second argument is the layout flag that the goods tab passes as isGridModel. It is
        // fixed at true here to match the two-column grid manager set below.
        homeAdapter = new GoodsListAdapter(homeArrayList, true, false);
        BaseApplication.get().setRecyclerView(getActivity(), homeRecyclerView, homeAdapter);
        // The 2dp padding on all sides is the same padding setGridModel gives the goods grid.
        homeRecyclerView.setPadding(BaseApplication.get().dipToPx(2), BaseApplication.get().dipToPx(2), BaseApplication.get().dipToPx(2), BaseApplication.get().dipToPx(2));
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2);
        gridManager.setSmoothScrollbarEnabled(true);
        gridManager.setAutoMeasureEnabled(true);
        homeRecyclerView.setLayoutManager(gridManager);
        // Gathers the three rank slots of each ranking into arrays, so getGoodsFavorites and
        // getGoodsSale can fill them by index.
        favoritesRankImageView = new AppCompatImageView[3];
        favoritesRankImageView[0] = favoritesRankOneImageView;
        favoritesRankImageView[1] = favoritesRankTwoImageView;
        favoritesRankImageView[2] = favoritesRankThrImageView;
        favoritesRankNameTextView = new AppCompatTextView[3];
        favoritesRankNameTextView[0] = favoritesRankOneTextView;
        favoritesRankNameTextView[1] = favoritesRankTwoTextView;
        favoritesRankNameTextView[2] = favoritesRankThrTextView;
        saleRankImageView = new AppCompatImageView[3];
        saleRankImageView[0] = saleRankOneImageView;
        saleRankImageView[1] = saleRankTwoImageView;
        saleRankImageView[2] = saleRankThrImageView;
        saleRankNameTextView = new AppCompatTextView[3];
        saleRankNameTextView[0] = saleRankOneTextView;
        saleRankNameTextView[1] = saleRankTwoTextView;
        saleRankNameTextView[2] = saleRankThrTextView;

        //全部商品
        goodsAddressTextView = viewList.get(1).findViewById(R.id.goodsAddressTextView);
        goodsOfflineTextView = viewList.get(1).findViewById(R.id.goodsOfflineTextView);
        screenOrderTextView = viewList.get(1).findViewById(R.id.screenOrderTextView);
        screenSaleTextView = viewList.get(1).findViewById(R.id.screenSaleTextView);
        screenScreenTextView = viewList.get(1).findViewById(R.id.screenScreenTextView);
        screenOrientationImageView = viewList.get(1).findViewById(R.id.screenOrientationImageView);
        screenOrderLinearLayout = viewList.get(1).findViewById(R.id.screenOrderLinearLayout);
        screenOrderCompTextView = viewList.get(1).findViewById(R.id.screenOrderCompTextView);
        screenOrderHighTextView = viewList.get(1).findViewById(R.id.screenOrderHighTextView);
        screenOrderLowTextView = viewList.get(1).findViewById(R.id.screenOrderLowTextView);
        screenOrderHotTextView = viewList.get(1).findViewById(R.id.screenOrderHotTextView);
        goodsRecyclerView = viewList.get(1).findViewById(R.id.goodsRecyclerView);
        // Default goods query: page 1, no sort key or order, grid layout.
        pageInt = 1;
        key = "";
        order = "";
        isGridModel = true;
        goodsArrayList = new ArrayList<>();
        // The icon shows the current layout; the orientation click handler swaps it together with
        // isGridModel.
        screenOrientationImageView.setImageDrawable(BaseApplication.get().getMipmap(R.mipmap.ic_orientation_grid, R.color.grey));
        goodsRecyclerView.getRecyclerView().setFocusableInTouchMode(false);
        goodsRecyclerView.getRecyclerView().requestFocus();
        // This adapter is replaced by setGridModel or setVerModel before the list is shown. Every
        // layout switch builds a new adapter over the same goodsArrayList.
        goodsAdapter = new GoodsListAdapter(goodsArrayList, isGridModel, false);

        //店铺活动
        activityAddressTextView = viewList.get(2).findViewById(R.id.activityAddressTextView);
        activityOfflineTextView = viewList.get(2).findViewById(R.id.activityOfflineTextView);
        voucherRecyclerView = viewList.get(2).findViewById(R.id.voucherRecyclerView);
        pindanRelativeLayout = viewList.get(2).findViewById(R.id.pindanRelativeLayout);
        pindanRecyclerView = viewList.get(2).findViewById(R.id.pindanRecyclerView);
        xianshiRelativeLayout = viewList.get(2).findViewById(R.id.xianshiRelativeLayout);
        xianshiRecyclerView = viewList.get(2).findViewById(R.id.xianshiRecyclerView);
        groupbuyRelativeLayout = viewList.get(2).findViewById(R.id.groupbuyRelativeLayout);
        groupbuyRecyclerView = viewList.get(2).findViewById(R.id.groupbuyRecyclerView);
        preRelativeLayout = viewList.get(2).findViewById(R.id.preRelativeLayout);
        preRecyclerView = viewList.get(2).findViewById(R.id.preRecyclerView);
        // An empty promotion bean until getPromotion replaces it with the parsed response.
        storePromotionBean = new StorePromotionBean();
        voucherArrayList = new ArrayList<>();
        voucherAdapter = new VoucherStoreListAdapter(voucherArrayList);
        // Vouchers scroll sideways in one row, while the four other promotion lists use two-column
        // grids.
        BaseApplication.get().setRecyclerView(getActivity(), voucherRecyclerView, voucherAdapter);
        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
        linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        voucherRecyclerView.setLayoutManager(linearManager);
        pindanArrayList = new ArrayList<>();
        pindanAdapter = new GoodsStorePindanListAdapter(pindanArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), pindanRecyclerView, pindanAdapter);
        pindanRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        xianshiArrayList = new ArrayList<>();
        xianshiAdapter = new GoodsStoreDiscountListAdapter(xianshiArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), xianshiRecyclerView, xianshiAdapter);
        xianshiRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        groupbuyArrayList = new ArrayList<>();
        groupbuyAdapter = new GoodsStoreGroupBuyListAdapter(groupbuyArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), groupbuyRecyclerView, groupbuyAdapter);
        groupbuyRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        preArrayList = new ArrayList<>();
        preAdapter = new GoodsStorePreListAdapter(preArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), preRecyclerView, preAdapter);
        preRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Starts armed, so the first crossing of the docking threshold triggers the scroll nudge.
        isScroll = true;

        storeInfoBean = new StoreInfoBean();
        stcId = "";
        keyword = "";
        priceFrom = "";
        priceTo = "";
        // Skipped when the empty-id check above has already finished the activity, so no request
        // is sent for a missing id.
        if (!isFinishing()) storeInfo();
    }

    /**
     * Attaches every click, scroll, page and list listener. It relies on the adapters and views
     * that initData creates, so those must exist when it runs.
     */
    @Override
    public void initEven() {
        backImageView.setOnClickListener(v -> BaseApplication.get().finish(getActivity()));

        searchImageView.setOnClickListener(v -> {
            // A new search starts from page 1 with an empty list. The typed keyword replaces any
            // earlier one, while the sort and filter values are kept.
            pageInt = 1;
            goodsArrayList.clear();
            Editable s = searchEditText.getText();
            // Java skips assert statements unless assertions are enabled, so this line normally
            // checks nothing.
            assert s != null;
            keyword = s.toString();
            getGoods();
        });

        mainScrollView.setOnScrollListener((currentY, maxY) -> {
            float scrollY = mainScrollView.getScrollY();
            int headerHeight = BaseApplication.get().dipToPx(240);
            int toolbarHeight = BaseApplication.get().dipToPx(48);
            // The toolbar fades in over the scroll range from 0 up to the header height minus the
            // toolbar height, 240dp − 48dp = 192dp. For example, a scrollY equal to 96dp gives
            // remainingShare 0.5 and alpha 0.5, so the colour's alpha byte is (int)(0.5 × 255) =
            // 127. At 0 the toolbar is fully transparent, and from 192dp on the share clamps at 0,
            // so alpha is 1 (255).
            float remaining = (headerHeight - toolbarHeight) - scrollY;
            float remainingShare = remaining / (headerHeight - toolbarHeight);
            float alpha = 1 - Math.max(remainingShare, 0);
            toolbarLinearLayout.setBackgroundColor(Color.argb((int) (alpha * 0xff), 253, 159, 35));
            // Past the threshold the tab strip gets a 48dp top margin, the toolbar height, so it
            // sits below the toolbar. The first event after crossing also scrolls 48dp further;
            // posting to a Handler runs that scrollTo after the current scroll callback returns.
            if (alpha >= 0.5853175) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mainTabLayout.getLayoutParams();
                linearParams.setMargins(0, BaseApplication.get().dipToPx(48), 0, 0);
                mainTabLayout.setLayoutParams(linearParams);
                if (isScroll) {
                    isScroll = false;
                    new Handler().post(() -> mainScrollView.scrollTo(0, mainScrollView.getScrollY() + BaseApplication.get().dipToPx(48)));
                }
            } else {
                // Below the threshold the margin is removed and isScroll is re-armed for the next
                // crossing.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mainTabLayout.getLayoutParams();
                linearParams.setMargins(0, 0, 0, 0);
                mainTabLayout.setLayoutParams(linearParams);
                isScroll = true;
            }

        });

        detailedTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), InfoActivity.class);
            intent.putExtra("id", storeId);
            BaseApplication.get().start(getActivity(), intent);
        });

        offlineTextView.setOnClickListener(v -> BaseApplication.get().startStoreOffline(getActivity(), storeId));

        // Before storeInfo succeeds, the member id and store name come from the empty bean created
        // in initData.
        customerTextView.setOnClickListener(v -> BaseApplication.get().startChatOnly(getActivity(), storeInfoBean.getMemberId(), storeInfoBean.getStoreName()));

        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Points the scrollable layout at the newly selected page, so vertical scrolling
                // follows that page's own content.
                mainScrollView.getHelper().setCurrentScrollableContainer(viewList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        homeAddressTextView.setOnClickListener(v -> {
            // The map opens only when the store has both a latitude and a longitude.
            if (TextUtils.isEmpty(storeInfoBean.getStoreLat()) || TextUtils.isEmpty(storeInfoBean.getStoreLng())) {
                return;
            }
            MapUtil.openMap(getActivity(), "" + storeInfoBean.getStoreLat(), "" + storeInfoBean.getStoreLng());
        });
        homeOfflineTextView.setOnClickListener(v -> BaseApplication.get().startStoreOffline(getActivity(), storeId));
        favoritesTextView.setOnClickListener(v -> {
            // The cached follow flag decides the action. favoritesAdd and favoritesDel flip that
            // flag only when the server reports success.
            if (storeInfoBean.isIsFavorate()) {
                favoritesDel();
            } else {
                favoritesAdd();
            }
        });
        evaluateTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), EvaluateActivity.class);
            intent.putExtra("id", storeId);
            BaseApplication.get().start(getActivity(), intent);
        });
        // Only one ranking is visible at a time. The selected label turns primary-coloured and the
        // other turns grey.
        favoritesRankTextView.setOnClickListener(v -> {
            favoritesRankTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
            favoritesRankLinearLayout.setVisibility(View.VISIBLE);
            saleRankTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            saleRankLinearLayout.setVisibility(View.GONE);
        });
        saleRankTextView.setOnClickListener(v -> {
            favoritesRankTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            favoritesRankLinearLayout.setVisibility(View.GONE);
            saleRankTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
            saleRankLinearLayout.setVisibility(View.VISIBLE);
        });
        homeAdapter.setOnItemClickListener((position, data) -> BaseApplication.get().startGoods(getActivity(), data.getGoodsId()));

        goodsAddressTextView.setOnClickListener(v -> MapUtil.openMap(getActivity(), "" + storeInfoBean.getStoreLat(), storeInfoBean.getStoreLng()));
        goodsOfflineTextView.setOnClickListener(v -> BaseApplication.get().startStoreOffline(getActivity(), storeId));
        // Toggles the sort dropdown and flips the arrow icon to match. order() closes the dropdown
        // again once a choice is made.
        screenOrderTextView.setOnClickListener(v -> {
            if (screenOrderLinearLayout.getVisibility() == View.VISIBLE) {
                screenOrderLinearLayout.setVisibility(View.GONE);
                screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
            } else {
                screenOrderLinearLayout.setVisibility(View.VISIBLE);
                screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0);
            }
        });
        // checked value 2 marks the sale label as the active sort in order().
        screenSaleTextView.setOnClickListener(v -> order(2, "3", "2"));
        screenScreenTextView.setOnClickListener(v -> BaseApplication.get().startStoreScreen(getActivity(), storeId, priceFrom, priceTo, stcId));
        screenOrientationImageView.setOnClickListener(v -> {
            // The flag is flipped first because setGridModel and setVerModel build their adapter
            // from its new value.
            isGridModel = !isGridModel;
            if (isGridModel) {
                setGridModel();
                screenOrientationImageView.setImageDrawable(BaseApplication.get().getMipmap(R.mipmap.ic_orientation_grid, R.color.grey));
            } else {
                setVerModel();
                screenOrientationImageView.setImageDrawable(BaseApplication.get().getMipmap(R.mipmap.ic_orientation_ver, R.color.grey));
            }
        });
        // Each dropdown option sets the label text and calls order with checked 1 and its own
        // key/order pair. For example, the high-price and low-price options share key "2" and
        // differ only in order, "2" against "1".
        screenOrderCompTextView.setOnClickListener(v -> {
            screenOrderTextView.setText("综合排序");
            order(1, "0", "0");
        });
        screenOrderHighTextView.setOnClickListener(v -> {
            screenOrderTextView.setText("价格从高到低");
            order(1, "2", "2");
        });
        screenOrderLowTextView.setOnClickListener(v -> {
            screenOrderTextView.setText("价格从低到高");
            order(1, "2", "1");
        });
        screenOrderHotTextView.setOnClickListener(v -> {
            screenOrderTextView.setText("人气排序");
            order(1, "5", "2");
        });
        // A refresh resets to page 1, and getGoods clears the list when a page-1 response arrives.
        // Load-more asks for pageInt as the last successful page left it.
        goodsRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageInt = 1;
                getGoods();
            }

            @Override
            public void onLoadMore() {
                getGoods();
            }
        });
        activityAddressTextView.setOnClickListener(v -> MapUtil.openMap(getActivity(), "" + storeInfoBean.getStoreLat(), storeInfoBean.getStoreLng()));
        // Tapping a voucher claims it by its template id and reports the outcome in a toast; the
        // voucher list itself is not reloaded.
        voucherAdapter.setOnItemClickListener((position, data) -> MemberVoucherModel.get().voucherFreeex(data.getVoucherTId(), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                BaseToast.get().show("领取成功！");
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
            }
        }));
        activityOfflineTextView.setOnClickListener(v -> BaseApplication.get().startStoreOffline(getActivity(), storeId));
        // All four promotion goods lists open the tapped item's goods page by its goods id.
        pindanAdapter.setOnItemClickListener((position, data) -> BaseApplication.get().startGoods(getActivity(), data.getGoodsId()));
        groupbuyAdapter.setOnItemClickListener((position, data) -> BaseApplication.get().startGoods(getActivity(), data.getGoodsId()));
        xianshiAdapter.setOnItemClickListener((position, data) -> BaseApplication.get().startGoods(getActivity(), data.getGoodsId()));
        preAdapter.setOnItemClickListener((position, data) -> BaseApplication.get().startGoods(getActivity(), data.getGoodsId()));
    }

    /**
     * Back from any tab other than the first returns to the store home tab; back on the home tab
     * falls through to the base behaviour.
     */
    @Override
    public void onReturn() {
        if (mainViewPager.getCurrentItem() != 0) {
            mainViewPager.setCurrentItem(0);
        } else {
            super.onReturn();
        }
    }

    /**
     * The banner plays only while the activity is started, so it does not cycle in the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        homeBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        homeBanner.stopAutoPlay();
    }

    /**
     * The back key is handled on release and consumed here, so every back press goes through
     * onReturn's tab check first.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            onReturn();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A confirmed filter result replaces the category and price range and reloads goods from page
     * 1, while the keyword and sort stay as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //筛选返回
        if (resultCode == RESULT_OK && requestCode == BaseConstant.CODE_SCREEN) {
            pageInt = 1;
            goodsArrayList.clear();

            stcId = data.getStringExtra("gc_id");
            priceFrom = data.getStringExtra("price_from");
            priceTo = data.getStringExtra("price_to");
            getGoods();
        }
    }

    //店铺信息
    final void storeInfo() {
        // Loads the store header and home tab and then starts every other request. Those later
        // requests come only from this success path, so none of them runs until store info has
        // arrived.
        StoreModel.get().storeInfo(storeId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The response's store_info section is parsed into a fresh bean that replaces the
                // empty placeholder.
                String storeInfoJson = JsonUtil.getDatasString(baseBean.getDatas(), "store_info");
                storeInfoBean = JsonUtil.json2Bean(storeInfoJson, StoreInfoBean.class);

                //首页
                homeAddressTextView.setText("地址：");
                homeAddressTextView.append(storeInfoBean.getStoreAddress());

                creditTextView.setText(storeInfoBean.getStoreCreditText());
                BaseImageLoader.get().display(storeInfoBean.getStoreAvatar(), avatarImageView);
                BaseImageLoader.get().display(storeInfoBean.getMbTitleImg(), backgroundImageView);
                nameTextView.setText(storeInfoBean.getStoreName());
                String fansText = "粉丝数：" + storeInfoBean.getStoreCollect();
                numberTextView.setText(fansText);
                // The follow label reflects the server's flag at load time; favoritesAdd and
                // favoritesDel keep the label and the flag in step afterwards.
                if (storeInfoBean.isIsFavorate()) {
                    favoritesTextView.setText("已关注");
                } else {
                    favoritesTextView.setText("关注");
                }
                evaluateTextView.setText("评价：");
                evaluateTextView.append("" + storeInfoBean.getStoreEvaluateAll());
                // With no sliders the banner is hidden. Otherwise three parallel lists are built
                // at the same indices, so tapping slide 2 opens type.get(2) with link.get(2).
                if (storeInfoBean.getMbSliders().size() == 0) {
                    homeBanner.setVisibility(View.GONE);
                } else {
                    List<String> homeBannerType = new ArrayList<>();
                    List<String> homeBannerLink = new ArrayList<>();
                    List<String> homeBannerImage = new ArrayList<>();
                    for (int i = 0; i < storeInfoBean.getMbSliders().size(); i++) {
                        homeBannerType.add(storeInfoBean.getMbSliders().get(i).getType());
                        homeBannerLink.add(storeInfoBean.getMbSliders().get(i).getLink());
                        homeBannerImage.add(storeInfoBean.getMbSliders().get(i).getImgUrl());
                    }
                    homeBanner.setOnBannerListener(position -> BaseApplication.get().startTypeValue(getActivity(), homeBannerType.get(position), homeBannerLink.get(position)));
                    // The image list is handed over before start() begins showing it.
                    homeBanner.update(homeBannerImage);
                    homeBanner.start();
                }

                //全部商品
                goodsAddressTextView.setText("地址：");
                goodsAddressTextView.append(storeInfoBean.getStoreAddress());

                String goodsJson = JsonUtil.getDatasString(baseBean.getDatas(), "rec_goods_list");
                // Recommended goods are appended, not replaced; this success path runs once per
                // successful request, because retries follow only failures.
                homeArrayList.addAll(JsonUtil.json2ArrayList(goodsJson, GoodsBean.class));
                homeAdapter.notifyDataSetChanged();

                activityAddressTextView.setText("地址：");
                activityAddressTextView.append(storeInfoBean.getStoreAddress());
                // Both rank requests read storeInfoBean's store id, so they must run after the
                // bean has been parsed above.
                getGoodsFavorites();
                getGoodsSale();
                // setGridModel attaches the goods adapter and layout manager before the first
                // getGoods call. That way the first page lands in a list that is already shown.
                setGridModel();
                getGoods();
                getPromotion();
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
                // A failed store-info request shows the message and then retries every 2 seconds
                // for as long as it keeps failing and the page lives. Nothing else on the page
                // loads until it succeeds.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) storeInfo();
                    }
                }.start();
            }
        });
    }

    //关注
    private void favoritesAdd() {
        // Follows the store. When the response reports success, the label, the fan count (+1, for
        // example 41 becomes 42) and the cached follow flag change together. Otherwise a failure
        // toast is shown and nothing changes.
        BaseToast.get().showHandler();
        MemberFavoritesStoreModel.get().favoritesAdd(storeInfoBean.getStoreId(), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (JsonUtil.isSuccess(baseBean.getDatas())) {
                    favoritesTextView.setText("已关注");
                    storeInfoBean.setStoreCollect(storeInfoBean.getStoreCollect() + 1);
                    String fansText = "粉丝数：" + storeInfoBean.getStoreCollect();
                    storeInfoBean.setIsFavorate(true);
                    numberTextView.setText(fansText);
                } else {
                    BaseToast.get().showFailure();
                }
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
            }
        });
    }

    //取消关注
    private void favoritesDel() {
        // Unfollows the store, mirroring favoritesAdd. On success the label resets, the fan count
        // drops by one and the cached flag clears; otherwise a failure toast is shown and nothing
        // changes.
        BaseToast.get().showHandler();
        MemberFavoritesStoreModel.get().favoritesDel(storeInfoBean.getStoreId(), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (JsonUtil.isSuccess(baseBean.getDatas())) {
                    favoritesTextView.setText("关注");
                    storeInfoBean.setStoreCollect(storeInfoBean.getStoreCollect() - 1);
                    String fansText = "粉丝数：" + storeInfoBean.getStoreCollect();
                    storeInfoBean.setIsFavorate(false);
                    numberTextView.setText(fansText);
                } else {
                    BaseToast.get().showFailure();
                }
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
            }
        });
    }

    //销量排行
    final void getGoodsSale() {
        // Requests the top three goods by "salenumdesc". The limit "3" matches the three rank
        // slots filled by index below.
        StoreModel.get().storeGoodsRank(storeInfoBean.getStoreId(), "salenumdesc", "3", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The list is cleared before adding, so a later successful response replaces the
                // results instead of adding to them.
                saleArrayList.clear();
                String saleListJson = JsonUtil.getDatasString(baseBean.getDatas(), "goods_list");
                saleArrayList.addAll(JsonUtil.json2ArrayList(saleListJson, GoodsBean.class));
                for (int i = 0; i < saleArrayList.size(); i++) {
                    GoodsBean goodsBean = saleArrayList.get(i);
                    // The id is copied into a local so each slot's click listener keeps the id of
                    // its own item.
                    String goodsId = goodsBean.getGoodsId();
                    BaseImageLoader.get().display(goodsBean.getGoodsImageUrl(), saleRankImageView[i]);
                    String priceText = "";
                    // Only the exact text "0.00" counts as no price and shows the negotiable-price
                    // text. For example, "12.50" becomes "￥12.50", and for store "1" the sold
                    // count is put in front of either form.
                    if (goodsBean.getGoodsPrice().equals("0.00")) {
                        if (storeId.equals("1")) {
                            priceText = "已售：" + goodsBean.getGoodsSalenum() + "   店面议价";
                        } else {
                            priceText = "店面议价";
                        }
                    } else {
                        if (storeId.equals("1")) {
                            priceText = "已售：" + goodsBean.getGoodsSalenum() + "   ￥" + goodsBean.getGoodsPrice();
                        } else {
                            priceText = "￥" + goodsBean.getGoodsPrice();
                        }
                    }

                    saleRankNameTextView[i].setText(priceText);
                    saleRankImageView[i].setOnClickListener(v -> BaseApplication.get().startGoods(getActivity(), goodsId));
                }
            }

            @Override
            public void onFailure(String message) {
                // A failed rank request is retried after 2 seconds, and again after every further
                // failure while the page lives, with no message shown.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getGoodsSale();
                    }
                }.start();
            }
        });
    }

    //收藏数量排行
    final void getGoodsFavorites() {
        // Same as getGoodsSale but ranked by "collectdesc" and shown in the favourites slots.
        StoreModel.get().storeGoodsRank(storeInfoBean.getStoreId(), "collectdesc", "3", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                favoritesArrayList.clear();
                String favoritesListJson = JsonUtil.getDatasString(baseBean.getDatas(), "goods_list");
                favoritesArrayList.addAll(JsonUtil.json2ArrayList(favoritesListJson, GoodsBean.class));
                for (int i = 0; i < favoritesArrayList.size(); i++) {
                    GoodsBean goodsBean = favoritesArrayList.get(i);
                    String goodsId = goodsBean.getGoodsId();
                    BaseImageLoader.get().display(goodsBean.getGoodsImageUrl(), favoritesRankImageView[i]);
                    String priceText = "";
                    if (goodsBean.getGoodsPrice().equals("0.00")) {
                        if (storeId.equals("1")) {
                            priceText = "已售：" + goodsBean.getGoodsSalenum() + "   店面议价";
                        } else {
                            priceText = "店面议价";
                        }
                    } else {
                        if (storeId.equals("1")) {
                            priceText = "已售：" + goodsBean.getGoodsSalenum() + "   ￥" + goodsBean.getGoodsPrice();
                        } else {
                            priceText = "￥" + goodsBean.getGoodsPrice();
                        }
                    }
                    favoritesRankNameTextView[i].setText(priceText);
                    favoritesRankImageView[i].setOnClickListener(v -> BaseApplication.get().startGoods(getActivity(), goodsId));
                }
            }

            @Override
            public void onFailure(String message) {
                // Retries silently after a failure, like getGoodsSale.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getGoodsFavorites();
                    }
                }.start();
            }
        });
    }

    //商品列表
    final void getGoods() {
        // Requests page pageInt of the store's goods with the current keyword, sort and filters;
        // the positions passed as "" are not used by this screen. setLoading puts the list into
        // its loading state first.
        goodsRecyclerView.setLoading();
        StoreModel.get().storeGoods(storeId, keyword, order, key, priceFrom, priceTo, "", "", stcId, "", "", "", "", "", "", pageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // A page-1 response replaces the list, so a refresh or a new query never keeps
                // earlier results.
                if (pageInt == 1) {
                    goodsArrayList.clear();
                }
                // Pages past pageTotal add nothing. For example, with pageTotal 3, three loads
                // leave pageInt at 4, and later load-more calls request page 4, append nothing and
                // leave it at 4.
                if (pageInt <= baseBean.getPageTotal()) {
                    String storeGoodsListJson = JsonUtil.getDatasString(baseBean.getDatas(), "goods_list");
                    goodsArrayList.addAll(JsonUtil.json2ArrayList(storeGoodsListJson, GoodsBean.class));

                    pageInt++;
                }
                goodsRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String message) {
                // No retry here; pageInt is unchanged, so the next load-more asks for the same
                // page again.
                goodsRecyclerView.setFailure(message);
            }
        });
    }

    /**
     * Switches the goods tab to a one-column list with no padding and with item decoration. A new
     * adapter is built over the same goodsArrayList, so the click listener has to be attached
     * again.
     */
    private void setVerModel() {
        goodsAdapter = new GoodsListAdapter(goodsArrayList, isGridModel, false);
        goodsRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        goodsRecyclerView.setPadding(BaseApplication.get().dipToPx(0), BaseApplication.get().dipToPx(0), BaseApplication.get().dipToPx(0), BaseApplication.get().dipToPx(0));
        goodsRecyclerView.setAdapter(goodsAdapter);
        goodsRecyclerView.setItemDecoration();
        goodsRecyclerView.setComplete();
        goodsAdapter.setOnItemClickListener((position, data) -> BaseApplication.get().startGoods(getActivity(), data.getGoodsId()));
    }

    /**
     * Switches the goods tab to a two-column grid with 2dp padding and no item decoration, using a
     * new adapter over the same goodsArrayList.
     */
    final void setGridModel() {
        goodsAdapter = new GoodsListAdapter(goodsArrayList, isGridModel, false);
        goodsRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
        goodsRecyclerView.setPadding(BaseApplication.get().dipToPx(2), BaseApplication.get().dipToPx(2), BaseApplication.get().dipToPx(2), BaseApplication.get().dipToPx(2));
        goodsRecyclerView.setAdapter(goodsAdapter);
        //如果使用清除全部的分割线
        goodsRecyclerView.clearItemDecoration();
        goodsRecyclerView.setComplete();
        goodsAdapter.setOnItemClickListener((position, data) -> BaseApplication.get().startGoods(getActivity(), data.getGoodsId()));
    }

    //排序
    private void order(int checked, String key, String order) {
        // Applies a sort. It resets paging, stores key and order for getGoods, closes the dropdown
        // and resets both arrows, highlights the chosen label (checked 1 for the sort dropdown, 2
        // for sales, any other value leaves the colours) and reloads.
        this.pageInt = 1;
        this.key = key;
        this.order = order;
        screenOrderLinearLayout.setVisibility(View.GONE);
        screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
        screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
        switch (checked) {
            case 1:
                //综合排序
                screenOrderTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                screenSaleTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                break;
            case 2:
                //销量
                screenOrderTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                screenSaleTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                break;
            default:
                break;
        }
        // Emptying the list and notifying the adapter removes the old results at once, before the
        // first page of the new sort arrives.
        goodsArrayList.clear();
        goodsAdapter.notifyDataSetChanged();
        getGoods();
    }

    //活动
    final void getPromotion() {
        // Loads the store's promotions into the five lists on the activity tab. Each list is
        // refilled in place and hidden when empty.
        StoreModel.get().storePromotion(storeId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                String storePromotionJson = JsonUtil.getDatasString(baseBean.getDatas(), "promotion");
                // Every JSON null value (after a colon, bracket or comma) in the promotion JSON
                // becomes an empty string literal before parsing; a word that merely contains null
                // is kept. Parsed fields that were JSON null therefore arrive as "" rather than null.
                storePromotionJson = storePromotionJson.replaceAll("([:\\[,])null(?=[,}\\]])", "$1\"\"");
                storePromotionBean = JsonUtil.json2Bean(storePromotionJson, StorePromotionBean.class);
                voucherArrayList.clear();
                // Only the voucher list itself hides when it is empty; it has no separate header
                // layout.
                voucherArrayList.addAll(storePromotionBean.getYouhui());
                voucherAdapter.notifyDataSetChanged();
                if (voucherArrayList.size() == 0) {
                    voucherRecyclerView.setVisibility(View.GONE);
                } else {
                    voucherRecyclerView.setVisibility(View.VISIBLE);
                }

                pindanArrayList.clear();
                // For each of the four other promotion types, the header layout and the list are
                // shown or hidden together, so an empty type leaves no bare title.
                pindanArrayList.addAll(storePromotionBean.getPindan());
                pindanAdapter.notifyDataSetChanged();
                if (pindanArrayList.size() == 0) {
                    pindanRelativeLayout.setVisibility(View.GONE);
                    pindanRecyclerView.setVisibility(View.GONE);
                } else {
                    pindanRelativeLayout.setVisibility(View.VISIBLE);
                    pindanRecyclerView.setVisibility(View.VISIBLE);
                }

                xianshiArrayList.clear();
                xianshiArrayList.addAll(storePromotionBean.getXianshi());
                xianshiAdapter.notifyDataSetChanged();
                if (xianshiArrayList.size() == 0) {
                    xianshiRelativeLayout.setVisibility(View.GONE);
                    xianshiRecyclerView.setVisibility(View.GONE);
                } else {
                    xianshiRelativeLayout.setVisibility(View.VISIBLE);
                    xianshiRecyclerView.setVisibility(View.VISIBLE);
                }

                groupbuyArrayList.clear();
                groupbuyArrayList.addAll(storePromotionBean.getGroupbuy());
                groupbuyAdapter.notifyDataSetChanged();
                if (groupbuyArrayList.size() == 0) {
                    groupbuyRelativeLayout.setVisibility(View.GONE);
                    groupbuyRecyclerView.setVisibility(View.GONE);
                } else {
                    groupbuyRelativeLayout.setVisibility(View.VISIBLE);
                    groupbuyRecyclerView.setVisibility(View.VISIBLE);
                }

                preArrayList.clear();
                preArrayList.addAll(storePromotionBean.getYufukuan());
                preAdapter.notifyDataSetChanged();
                if (preArrayList.size() == 0) {
                    preRelativeLayout.setVisibility(View.GONE);
                    preRecyclerView.setVisibility(View.GONE);
                } else {
                    preRelativeLayout.setVisibility(View.VISIBLE);
                    preRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                // Unlike the rank requests, a failed promotion request shows its message before
                // the retry is scheduled.
                BaseToast.get().show(message);
                // A failed promotion request shows the message and retries every 2 seconds while
                // the page lives.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getPromotion();
                    }
                }.start();
            }
        });
    }
}
