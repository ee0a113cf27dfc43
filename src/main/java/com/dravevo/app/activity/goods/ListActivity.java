/*
 * Shows a searchable, filterable goods list, with an optional store banner above it, by paging
 * results from GoodsModel.goodsList into one shared list. The query lives in string fields that
 * the search box, sort bar, filter panel and category or area pickers change. Search, refresh, a
 * category result and order() reset pageInt to 1 before calling getGoods. Choices in the filter
 * panel only update fields until confirm runs order(), which also reads the two price boxes.
 * Filter grids come from getGoodsFilter, which retries on failure, and a separate request fills
 * the full brand overlay.
 */
package com.dravevo.app.activity.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.scrollablelayout.ScrollableLayout;
import com.squareup.otto.Subscribe;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.choose.AreaActivity;
import com.dravevo.app.activity.choose.CateActivity;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.adapter.GoodsListAdapter;
import com.dravevo.app.adapter.ScreenBrandListAdapter;
import com.dravevo.app.adapter.ScreenClassListAdapter;
import com.dravevo.app.adapter.ScreenStyleListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseBusClient;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsBean;
import com.dravevo.app.bean.GoodsFilterBean;
import com.dravevo.app.event.MainPositionEvent;
import com.dravevo.app.event.MessageEvent;
import com.dravevo.app.model.GoodsModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_goods_list)
public class ListActivity extends BaseActivity {
    
    /**
     * The query fields from here to order are passed to goodsList in a fixed argument order. The
     * empty string is the reset value written by initData and resetCondition. keyword, gcId and
     * brandId start from intent extras, so they are null when the caller did not supply them.
     */
    private String keyword;
    private String priceFrom;
    private String priceTo;
    private String areaId;
    /**
     * gcId can be changed from three places: the intent, a tap in the class grid, and a CODE_CLASS
     * result from the category picker.
     */
    String gcId;
    String brandId;
    String goodsStyle;
    /**
     * The four sale-type flags are set together by the type buttons: each button puts "1" in its
     * own flag and "" in the other three, so at most one flag is "1" at a time.
     */
    private String groupbuy;
    private String xianshi;
    private String pintuan;
    private String isBook;
    /**
     * key and order are changed only by order(). The sort menu passes fixed pairs such as ("3",
     * "2") or ("3", "1"), and the default entry passes two empty strings.
     */
    private String key;
    private String order;
    
    /**
     * isGrid chooses between the two-column grid and the single-column list. It is passed to each
     * new GoodsListAdapter, so it must be flipped before setGridModel or setVerModel builds the
     * adapter.
     */
    private boolean isGrid;
    
    /**
     * pageInt is the next page to request, not the last page loaded. getGoods increments it only
     * after a page is appended.
     */
    int pageInt;
    
    private GoodsListAdapter mainAdapter;
    /**
     * mainArrayList is the one list every GoodsListAdapter instance is built on. Switching layouts
     * therefore keeps the loaded goods, and order() clears it in place.
     */
    ArrayList<GoodsBean> mainArrayList;
    
    ScreenClassListAdapter classAdapter;
    /**
     * The class, brand and style lists are new ArrayLists over goodsFilterBean's lists. They hold
     * the same element objects, so setClick on a goodsFilterBean element shows up in the matching
     * adapter.
     */
    ArrayList<GoodsFilterBean.GcIdsBean> classArrayList;
    
    ScreenBrandListAdapter brandAdapter;
    ArrayList<GoodsFilterBean.BrandIdsBean> brandArrayList;
    
    /**
     * brandMoreArrayList holds the full brand list from goodsBrandFilter. It is rebuilt on every
     * tap of the "more" button.
     */
    ScreenBrandListAdapter brandMoreAdapter;
    ArrayList<GoodsFilterBean.BrandIdsBean> brandMoreArrayList;
    
    ScreenStyleListAdapter styleAdapter;
    ArrayList<GoodsFilterBean.StyleIdsBean> styleArrayList;
    
    /**
     * goodsFilterBean is null until the first successful goodsFilter response. The grid click
     * handlers read its lists by the adapter position they receive.
     */
    GoodsFilterBean goodsFilterBean;
    
    /**
     * Resets the query and the sort bar, creates the shared list, then starts the filter and goods
     * requests. Every field goodsList reads is assigned before getGoods runs at the end.
     */
    @Override
    public void initData() {
        keyword = getIntent().getStringExtra("keyword");
        priceFrom = "";
        priceTo = "";
        areaId = "";
        gcId = getIntent().getStringExtra("gcid");
        brandId = getIntent().getStringExtra("bid");
        goodsStyle = "";
        groupbuy = "";
        xianshi = "";
        pintuan = "";
        isBook = "";
        key = "";
        order = "";
        isGrid = true;
        
        // Both sort labels and the filter label start grey. order() later colours the active one
        // with the primary colour.
        screenOrderTextView.setText("综合排序");
        screenSaleTextView.setText("销量优先");
        screenOrderTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenSaleTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenScreenTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
        screenOrientationImageView.setImageDrawable(BaseApplication.get().getMipmap(R.mipmap.ic_orientation_grid, R.color.grey));
        
        // Page 1 together with an empty list is the same state that refresh and order() return to.
        pageInt = 1;
        mainArrayList = new ArrayList<>();
        // This adapter is replaced straight away by setGridModel below. It still gives mainAdapter
        // a value from the start.
        mainAdapter = new GoodsListAdapter(mainArrayList, isGrid, false);
        mainToolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbarImageView.setImageResource(R.drawable.ic_action_menu);
        // Sets the recycler as the scroll container, so the ScrollableLayout header collapses and
        // expands in step with the goods list.
        mainScrollableLayout.getHelper().setCurrentScrollableContainer(mainRecyclerView.getRecyclerView());
        ViewGroup.LayoutParams layoutParams = storeImageView.getLayoutParams();
        // The banner height is 3/10 of the screen width, computed with integer division before
        // multiplying. A width of 1080 gives 108 * 3 = 324, and a width of 1085 also gives 324.
        layoutParams.height = BaseApplication.get().getWidth() / 10 * 3;
        storeImageView.setLayoutParams(layoutParams);
        setToolbar(mainToolbar, "");
        // The filter and goods requests are independent. setGridModel runs before getGoods, so the
        // grid adapter is attached before any page arrives.
        getGoodsFilter();
        setGridModel();
        getGoods();
        
    }
    
    @Override
    public void initEven() {
        // The keyboard search action replaces keyword with the box text and reloads from page 1.
        // The list itself is cleared later, by getGoods when page 1 arrives, not here.
        searchEditText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pageInt = 1;
                BaseApplication.get().hideKeyboard(getActivity());
                keyword = searchEditText.getText().toString();
                getGoods();
            }
            // Returning false means the listener does not consume the editor action.
            return false;
        });
        // The toolbar icon toggles the pop-up menu. Every menu entry below hides the menu again if
        // it is showing.
        toolbarImageView.setOnClickListener(view -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            } else {
                popLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        // Posts MainPositionEvent(0) on the bus, then opens MainActivity and closes this screen.
        popHomeTextView.setOnClickListener(view -> {
            BaseBusClient.get().post(new MainPositionEvent(0));
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });
        // A logged-in user goes to the conversation list of the messaging library, with private
        // and group types each mapped to false. Anyone else is sent to LoginActivity.
        popMessageTextView.setOnClickListener(view -> {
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
        // Opens the share sheet with a fixed title, text, image and link, then closes the menu.
        popShareTextView.setOnClickListener(view -> {
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dravevo.app");
            oks.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_52456104_1515640471/96");
            oks.setTitle("土巴啦");
            oks.setText("土巴啦");
            oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dravevo.app");
            oks.show(getActivity());
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        // Opens the category picker for a result. onActivityResult handles CODE_CLASS by setting
        // gcId and reloading.
        popClassTextView.setOnClickListener(view -> {
            BaseApplication.get().start(getActivity(), CateActivity.class, BaseConstant.CODE_CLASS);
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        // setPositon(3) is stored before MainActivity starts, and Mine below uses 4. Home uses a
        // bus event instead.
        popCartTextView.setOnClickListener(view -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
            BaseApplication.get().setPositon(3);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });
        popMineTextView.setOnClickListener(view -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
            BaseApplication.get().setPositon(4);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });
        // The dim overlay closes whichever panel is open and resets that panel's arrow. The sort
        // order stays as it is.
        screenNightTextView.setOnClickListener(view -> {
            if (screenNightTextView.getVisibility() == View.VISIBLE) screenNightTextView.setVisibility(View.GONE);
            if (screenOrderLinearLayout.getVisibility() == View.VISIBLE) {
                screenOrderLinearLayout.setVisibility(View.GONE);
                screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
            }
            if (screenConditionRelativeLayout.getVisibility() == View.VISIBLE) {
                screenConditionRelativeLayout.setVisibility(View.GONE);
                screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
            }
        });
        // The sort label always closes the filter panel first, so the two panels are never open
        // together. It then toggles its own dropdown and flips its arrow.
        screenOrderTextView.setOnClickListener(v -> {
            screenConditionRelativeLayout.setVisibility(View.GONE);
            screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
            if (screenOrderLinearLayout.getVisibility() == View.VISIBLE) {
                screenOrderLinearLayout.setVisibility(View.GONE);
                screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
            } else {
                screenOrderLinearLayout.setVisibility(View.VISIBLE);
                screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0);
            }
            // Opening the sort dropdown shows the overlay. Closing the dropdown from this label
            // leaves the overlay visible; only the overlay itself, or order(), hides it again.
            if (screenNightTextView.getVisibility() == View.GONE) {
                screenNightTextView.setVisibility(View.VISIBLE);
            }
        });
        // Sales sort applies at once with type 2, which highlights the sales label instead of the
        // sort label.
        screenSaleTextView.setOnClickListener(v -> {
            order(2, "1", "2");
        });
        // The filter label mirrors the sort label: it closes the sort dropdown, then toggles the
        // filter panel. In this handler the overlay is shown and hidden together with the panel.
        screenScreenTextView.setOnClickListener(v -> {
            screenOrderLinearLayout.setVisibility(View.GONE);
            screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
            if (screenConditionRelativeLayout.getVisibility() == View.VISIBLE) {
                screenConditionRelativeLayout.setVisibility(View.GONE);
                screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
                screenNightTextView.setVisibility(View.GONE);
            } else {
                screenConditionRelativeLayout.setVisibility(View.VISIBLE);
                screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0);
                screenNightTextView.setVisibility(View.VISIBLE);
            }
        });
        // isGrid is flipped first because both setup methods build a new adapter from it. The icon
        // then shows the layout now in use.
        screenOrientationImageView.setOnClickListener(v -> {
            isGrid = !isGrid;
            if (isGrid) {
                setGridModel();
                screenOrientationImageView.setImageDrawable(BaseApplication.get().getMipmap(R.mipmap.ic_orientation_grid, R.color.grey));
            } else {
                setVerModel();
                screenOrientationImageView.setImageDrawable(BaseApplication.get().getMipmap(R.mipmap.ic_orientation_ver, R.color.grey));
            }
        });
        // Each sort entry sets the label text and calls order(1, ...). Only the key and order pair
        // differs between entries.
        screenOrderCompTextView.setOnClickListener(v -> {
            screenOrderTextView.setText("综合排序");
            order(1, "", "");
        });
        screenOrderHighTextView.setOnClickListener(v -> {
            screenOrderTextView.setText("价格从高到低");
            order(1, "3", "2");
        });
        screenOrderLowTextView.setOnClickListener(v -> {
            screenOrderTextView.setText("价格从低到高");
            order(1, "3", "1");
        });
        screenOrderHotTextView.setOnClickListener(v -> {
            screenOrderTextView.setText("人气排序");
            order(1, "2", "2");
        });
        // Opens the area picker for a result. The chosen area is stored in onActivityResult but
        // applies only on the next order() call.
        screenConditionLocationAllTextView.setOnClickListener(v -> {
            BaseApplication.get().start(getActivity(), AreaActivity.class, BaseConstant.CODE_AREA);
        });
        // Marks the group-buy button and clears the other three buttons' look and flags. No
        // request is made until confirm.
        screenConditionTypeGroupbuyTextView.setOnClickListener(v -> {
            screenConditionTypeGroupbuyTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
            screenConditionTypeGroupbuyTextView.setBackgroundResource(R.drawable.selector_border_primary);
            screenConditionTypePintuanTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypePintuanTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypeXianshiTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeXianshiTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypeYufuTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeYufuTextView.setBackgroundResource(R.drawable.selector_border_background);
            groupbuy = "1";
            pintuan = "";
            xianshi = "";
            isBook = "";
        });
        screenConditionTypePintuanTextView.setOnClickListener(v -> {
            screenConditionTypeGroupbuyTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeGroupbuyTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypePintuanTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
            screenConditionTypePintuanTextView.setBackgroundResource(R.drawable.selector_border_primary);
            screenConditionTypeXianshiTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeXianshiTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypeYufuTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeYufuTextView.setBackgroundResource(R.drawable.selector_border_background);
            groupbuy = "";
            pintuan = "1";
            xianshi = "";
            isBook = "";
        });
        screenConditionTypeXianshiTextView.setOnClickListener(v -> {
            screenConditionTypeGroupbuyTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeGroupbuyTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypePintuanTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypePintuanTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypeXianshiTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
            screenConditionTypeXianshiTextView.setBackgroundResource(R.drawable.selector_border_primary);
            screenConditionTypeYufuTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeYufuTextView.setBackgroundResource(R.drawable.selector_border_background);
            groupbuy = "";
            pintuan = "";
            xianshi = "1";
            isBook = "";
        });
        screenConditionTypeYufuTextView.setOnClickListener(v -> {
            screenConditionTypeGroupbuyTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeGroupbuyTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypePintuanTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypePintuanTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypeXianshiTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeXianshiTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypeYufuTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
            screenConditionTypeYufuTextView.setBackgroundResource(R.drawable.selector_border_primary);
            groupbuy = "";
            pintuan = "";
            xianshi = "";
            isBook = "1";
        });
        // Loads the full brand list and opens it as an overlay over the filter panel.
        screenConditionBrandMoreTextView.setOnClickListener(v -> {
            getBrandMore();
        });
        screenConditionBrandBackTextView.setOnClickListener(v -> {
            screenConditionBrandMoreLinearLayout.setVisibility(View.GONE);
        });
        // Confirm applies all panel choices through order(1, "", ""). This also resets the sort to
        // the default entry, so a price or popularity sort chosen earlier is dropped.
        screenConfirmTextView.setOnClickListener(v -> {
            screenOrderTextView.setText("综合排序");
            order(1, "", "");
        });
        // Reset clears the filter fields and panel, but it does not reload goods. The new
        // conditions apply on the next confirm.
        screenResetTextView.setOnClickListener(v -> {
            resetCondition();
        });
        // Pull-to-refresh restarts at page 1. Load-more keeps pageInt, which already points at the
        // next page.
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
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
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The dots are re-read on every resume, because the flag may change while another screen
        // is in front.
        dotTextView.setVisibility(BaseApplication.get().isMessage() ? View.VISIBLE : View.GONE);
        popMessageDotTextView.setVisibility(BaseApplication.get().isMessage() ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and each request code updates different state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BaseConstant.CODE_CLASS:
                    // A category result takes effect at once: gcId changes and goods reload from
                    // page 1 without waiting for confirm.
                    gcId = data.getStringExtra("gcid");
                    pageInt = 1;
                    getGoods();
                    break;
                case BaseConstant.CODE_AREA:
                    // An area result only records areaId and styles the location button with the
                    // area name. The goods are not reloaded until order() runs.
                    areaId = data.getStringExtra("area_id");
                    screenConditionLocationAllTextView.setText(data.getStringExtra("area_name"));
                    screenConditionLocationAllTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
                    screenConditionLocationAllTextView.setBackgroundResource(R.drawable.selector_border_primary);
                    break;
                
            }
        }
    }
    
    /**
     * Requests page pageInt with every query field, then updates the store banner and appends the
     * page. The last argument is pageInt turned into a string, so page 1 is sent as "1".
     */
    private void getGoods() {
        // Puts the list into its loading state. Success ends it with setComplete and failure with
        // setFailure.
        mainRecyclerView.setLoading();
        GoodsModel.get().goodsList(keyword, order, key, priceFrom, priceTo, areaId, gcId, brandId, goodsStyle, groupbuy, xianshi, pintuan, isBook, pageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // An empty store value or the literal "[]" hides the banner, so an empty JSON
                    // array counts as no store.
                    String store = JsonUtil.getDatasString(bean.getDatas(), "store");
                    if (!TextUtils.isEmpty(store) && !store.equals("[]")) {
                        storeCardView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(store);
                        storeTextView.setText(jsonObject.getString("store_name"));
                        BaseImageLoader.get().display(jsonObject.getString("store_avatar"), avatarImageView);
                        BaseImageLoader.get().display(jsonObject.getString("mb_title_img"), storeImageView);
                        // storeId is captured as a local so the click listener opens the store
                        // from this response.
                        String storeId = jsonObject.getString("store_id");
                        storeCardView.setOnClickListener(v -> {
                            BaseApplication.get().startStore(getActivity(), storeId);
                        });
                    } else {
                        storeCardView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Page 1 replaces the list and later pages append to it. With getPageTotal() of 3:
                // pages 1, 2 and 3 are added and pageInt ends at 4, after which load-more adds
                // nothing.
                if (pageInt == 1) mainArrayList.clear();
                if (pageInt <= bean.getPageTotal()) {
                    String list = JsonUtil.getDatasString(bean.getDatas(), "goods_list");
                    mainArrayList.addAll(JsonUtil.json2ArrayList(list, GoodsBean.class));
                    pageInt++;
                }
                mainRecyclerView.setComplete();
            }
            
            @Override
            public void onFailure(String message) {
                // On failure nothing in the list or in pageInt changes, so the same page is
                // requested again next time.
                mainRecyclerView.setFailure(message);
            }
        });
    }
    
    /**
     * This is the single-column layout without padding. It is the counterpart of setGridModel, and
     * both must be kept in step when the adapter setup changes.
     */
    private void setVerModel() {
        // isGrid is false when this runs from the toggle, so the adapter is built in list mode
        // over the same shared list.
        mainAdapter = new GoodsListAdapter(mainArrayList, isGrid, false);
        mainRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRecyclerView.setPadding(
                BaseApplication.get().dipToPx(0),
                BaseApplication.get().dipToPx(0),
                BaseApplication.get().dipToPx(0),
                BaseApplication.get().dipToPx(0));
        mainRecyclerView.setAdapter(mainAdapter);
        // The list layout adds an item decoration, while setGridModel clears it and uses 2dp
        // padding instead.
        mainRecyclerView.setItemDecoration();
        mainRecyclerView.setComplete();
        mainAdapter.setOnItemClickListener((i, bean) -> BaseApplication.get().startGoods(getActivity(), bean.getGoodsId()));
    }
    
    /**
     * Builds a two-column grid over the shared list with 2dp padding on every side and no item
     * decoration. Tapping an item opens that goods page by its id.
     */
    private void setGridModel() {
        mainAdapter = new GoodsListAdapter(mainArrayList, isGrid, false);
        mainRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mainRecyclerView.setPadding(
                BaseApplication.get().dipToPx(2),
                BaseApplication.get().dipToPx(2),
                BaseApplication.get().dipToPx(2),
                BaseApplication.get().dipToPx(2));
        mainRecyclerView.setAdapter(mainAdapter);
        mainRecyclerView.clearItemDecoration();
        mainRecyclerView.setComplete();
        mainAdapter.setOnItemClickListener((i, bean) -> BaseApplication.get().startGoods(getActivity(), bean.getGoodsId()));
    }
    
    /**
     * Builds the class, brand and style grids, each three columns wide, from the goodsFilter
     * response. Each grid's click handler clears every click mark in its list, marks the tapped
     * position and stores its value in gcId, brandId or goodsStyle.
     */
    final void getGoodsFilter() {
        GoodsModel.get().goodsFilter(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                goodsFilterBean = JsonUtil.json2Bean(bean.getDatas(), GoodsFilterBean.class);
                classArrayList = new ArrayList<>(goodsFilterBean.getGcIds());
                classAdapter = new ScreenClassListAdapter(classArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), screenConditionClassRecyclerView, classAdapter);
                screenConditionClassRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                // The position i indexes goodsFilterBean's list directly. This works because the
                // adapter list is a copy of that list in the same order.
                classAdapter.setOnItemClickListener((i, classBean) -> {
                    for (int j = 0; j < goodsFilterBean.getGcIds().size(); j++) {
                        goodsFilterBean.getGcIds().get(j).setClick(false);
                    }
                    goodsFilterBean.getGcIds().get(i).setClick(true);
                    classAdapter.notifyDataSetChanged();
                    gcId = classBean.getValue();
                });
                
                // Rebuilding the brand adapter here creates a new brandAdapter, which later code
                // notifies.
                brandArrayList = new ArrayList<>(goodsFilterBean.getBrandIds());
                brandAdapter = new ScreenBrandListAdapter(brandArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), screenConditionBrandRecyclerView, brandAdapter);
                screenConditionBrandRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                brandAdapter.setOnItemClickListener((i, brandBean) -> {
                    for (int j = 0; j < goodsFilterBean.getBrandIds().size(); j++) {
                        goodsFilterBean.getBrandIds().get(j).setClick(false);
                    }
                    goodsFilterBean.getBrandIds().get(i).setClick(true);
                    // Tapping a brand in the short grid returns the "more" button to its default
                    // text and outline. Any brand shown on that button from the overlay is no
                    // longer the selection.
                    screenConditionBrandMoreTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                    screenConditionBrandMoreTextView.setBackgroundResource(R.drawable.border_primary_stroke_4dip);
                    screenConditionBrandMoreTextView.setText("更多");
                    brandAdapter.notifyDataSetChanged();
                    brandId = brandBean.getValue();
                });
                
                styleArrayList = new ArrayList<>(goodsFilterBean.getStyleIds());
                styleAdapter = new ScreenStyleListAdapter(styleArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), screenConditionStyleRecyclerView, styleAdapter);
                screenConditionStyleRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                styleAdapter.setOnItemClickListener((i, styleBean) -> {
                    for (int j = 0; j < goodsFilterBean.getStyleIds().size(); j++) {
                        goodsFilterBean.getStyleIds().get(j).setClick(false);
                    }
                    goodsFilterBean.getStyleIds().get(i).setClick(true);
                    styleAdapter.notifyDataSetChanged();
                    goodsStyle = styleBean.getValue();
                });
            }
            
            // The filter is fetched again after the timer ends. Each failure schedules another
            // attempt, so retries continue until a request succeeds or the screen is gone.
            @Override
            public void onFailure(String message) {
                // Retry loading the filters after a short delay
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // isDestroyed() stops the retry from calling getGoodsFilter after this
                        // activity has been destroyed.
                        if (!isDestroyed()) getGoodsFilter();
                    }
                }.start();
            }
        });
    }
    
    /**
     * Clears every filter field and returns each panel control to its unselected look. keyword,
     * key and order are kept.
     */
    private void resetCondition() {
        priceFrom = "";
        priceTo = "";
        areaId = "";
        gcId = "";
        brandId = "";
        goodsStyle = "";
        groupbuy = "";
        xianshi = "";
        pintuan = "";
        isBook = "";
        // The price boxes are cleared too, because order() reads priceFrom and priceTo from them
        // rather than from the fields.
        screenConditionPriceFromEditText.setText("");
        screenConditionPriceToEditText.setText("");
        screenConditionLocationAllTextView.setText("不限");
        screenConditionLocationAllTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenConditionLocationAllTextView.setBackgroundResource(R.drawable.selector_border_background);
        screenConditionTypeGroupbuyTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenConditionTypeGroupbuyTextView.setBackgroundResource(R.drawable.selector_border_background);
        screenConditionTypePintuanTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenConditionTypePintuanTextView.setBackgroundResource(R.drawable.selector_border_background);
        screenConditionTypeXianshiTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenConditionTypeXianshiTextView.setBackgroundResource(R.drawable.selector_border_background);
        screenConditionTypeYufuTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenConditionTypeYufuTextView.setBackgroundResource(R.drawable.selector_border_background);
        screenConditionBrandMoreTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
        screenConditionBrandMoreTextView.setBackgroundResource(R.drawable.border_primary_stroke_4dip);
        screenConditionBrandMoreTextView.setText("更多");
        // Reloads the filter request, so the three grids are rebuilt from a fresh response and
        // lose the click marks set during this visit.
        getGoodsFilter();
    }
    
    /**
     * Fetches every brand, marks the one equal to brandId and shows the overlay. A failed request
     * does nothing, so the overlay stays hidden.
     */
    private void getBrandMore() {
        GoodsModel.get().goodsBrandFilter(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                String list = JsonUtil.getDatasString(bean.getDatas(), "brand_list");
                // A new list and adapter are made for each response, so marks from an earlier
                // opening do not carry over.
                brandMoreArrayList = new ArrayList<>();
                brandMoreArrayList.addAll(JsonUtil.json2ArrayList(list, GoodsFilterBean.BrandIdsBean.class));
                for (int i = 0; i < brandMoreArrayList.size(); i++) {
                    // The current brandId is pre-marked, so the overlay opens showing the active
                    // brand.
                    if (brandMoreArrayList.get(i).getValue().equals(brandId)) {
                        brandMoreArrayList.get(i).setClick(true);
                    }
                }
                brandMoreAdapter = new ScreenBrandListAdapter(brandMoreArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), screenConditionBrandMoreRecyclerView, brandMoreAdapter);
                screenConditionBrandMoreRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                screenConditionBrandMoreLinearLayout.setVisibility(View.VISIBLE);
                // Picking a brand closes the overlay and clears the marks in both brand lists. The
                // "more" button then shows the brand name in the selected style, and brandId is
                // set.
                brandMoreAdapter.setOnItemClickListener((i, brandBean) -> {
                    screenConditionBrandMoreLinearLayout.setVisibility(View.GONE);
                    for (int j = 0; j < brandMoreArrayList.size(); j++) {
                        brandMoreArrayList.get(j).setClick(false);
                    }
                    for (int k = 0; k < goodsFilterBean.getBrandIds().size(); k++) {
                        goodsFilterBean.getBrandIds().get(k).setClick(false);
                    }
                    screenConditionBrandMoreTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
                    screenConditionBrandMoreTextView.setBackgroundResource(R.drawable.selector_border_primary);
                    screenConditionBrandMoreTextView.setText(brandBean.getName());
                    // The tapped brand is marked after the clearing loop, so it ends up as the
                    // only marked item in the overlay list.
                    brandMoreArrayList.get(i).setClick(true);
                    brandAdapter.notifyDataSetChanged();
                    brandId = brandBean.getValue();
                });
            }
            
            @Override
            public void onFailure(String message) {
            
            }
        });
    }
    
    /**
     * Applies the current fields with a new sort pair. It closes both panels and the overlay,
     * highlights the sort or sales label by type, and reloads from page 1. Type 1 highlights the
     * sort label and type 2 the sales label; any other type leaves both label colours unchanged.
     */
    private void order(int type, String key, String order) {
        pageInt = 1;
        this.key = key;
        this.order = order;
        // Prices are taken from the boxes only here, so text typed in them has no effect until
        // some sort entry, the sales label or confirm runs.
        priceTo = screenConditionPriceToEditText.getText().toString();
        priceFrom = screenConditionPriceFromEditText.getText().toString();
        screenNightTextView.setVisibility(View.GONE);
        screenOrderLinearLayout.setVisibility(View.GONE);
        screenConditionRelativeLayout.setVisibility(View.GONE);
        screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
        screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
        switch (type) {
            case 1:
                screenOrderTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                screenSaleTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                break;
            case 2:
                screenOrderTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                screenSaleTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                break;
        }
        // The filter label turns primary when either price is non-empty. Other filters such as
        // brand or area do not change its colour.
        if (TextUtils.isEmpty(priceFrom) && TextUtils.isEmpty(priceTo)) {
            screenScreenTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        } else {
            screenScreenTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
        }
        // The list is cleared and the adapter notified before the request, so old results vanish
        // at once instead of when page 1 arrives.
        mainArrayList.clear();
        mainAdapter.notifyDataSetChanged();
        getGoods();
    }
    
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        dotTextView.setVisibility(messageEvent.isShow() ? View.VISIBLE : View.GONE);
        popMessageDotTextView.setVisibility(messageEvent.isShow() ? View.VISIBLE : View.GONE);
    }
    
    @ViewInject(R.id.mainScrollableLayout)
    private ScrollableLayout mainScrollableLayout;
    
    @ViewInject(R.id.mainRecyclerView)
    MyRecyclerView mainRecyclerView;
    
    @ViewInject(R.id.toolbarImageView)
    private AppCompatImageView toolbarImageView;
    
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    
    @ViewInject(R.id.searchEditText)
    private AppCompatEditText searchEditText;
    
    @ViewInject(R.id.dotTextView)
    private AppCompatTextView dotTextView;
    
    @ViewInject(R.id.popCartTextView)
    private AppCompatTextView popCartTextView;
    
    @ViewInject(R.id.popLinearLayout)
    private LinearLayoutCompat popLinearLayout;
    
    @ViewInject(R.id.popHomeTextView)
    private AppCompatTextView popHomeTextView;
    
    @ViewInject(R.id.popMineTextView)
    private AppCompatTextView popMineTextView;
    
    @ViewInject(R.id.popClassTextView)
    private AppCompatTextView popClassTextView;
    
    @ViewInject(R.id.popShareTextView)
    private AppCompatTextView popShareTextView;
    
    @ViewInject(R.id.popMessageTextView)
    private AppCompatTextView popMessageTextView;
    
    @ViewInject(R.id.popMessageDotTextView)
    private AppCompatTextView popMessageDotTextView;
    
    /**
     * Dim overlay behind the sort and filter panels. A tap on it closes them.
     */
    @ViewInject(R.id.screenNightTextView)
    private AppCompatTextView screenNightTextView;
    
    @ViewInject(R.id.screenOrderTextView)
    private AppCompatTextView screenOrderTextView;
    
    @ViewInject(R.id.screenSaleTextView)
    private AppCompatTextView screenSaleTextView;
    
    @ViewInject(R.id.screenScreenTextView)
    private AppCompatTextView screenScreenTextView;
    
    @ViewInject(R.id.screenOrientationImageView)
    private AppCompatImageView screenOrientationImageView;
    
    @ViewInject(R.id.screenOrderLinearLayout)
    private LinearLayoutCompat screenOrderLinearLayout;
    
    @ViewInject(R.id.screenOrderCompTextView)
    private AppCompatTextView screenOrderCompTextView;
    
    @ViewInject(R.id.screenOrderHighTextView)
    private AppCompatTextView screenOrderHighTextView;
    
    @ViewInject(R.id.screenOrderLowTextView)
    private AppCompatTextView screenOrderLowTextView;
    
    @ViewInject(R.id.screenOrderHotTextView)
    private AppCompatTextView screenOrderHotTextView;
    
    @ViewInject(R.id.screenConditionRelativeLayout)
    private RelativeLayout screenConditionRelativeLayout;
    
    @ViewInject(R.id.screenConditionClassRecyclerView)
    RecyclerView screenConditionClassRecyclerView;
    
    @ViewInject(R.id.screenConditionBrandRecyclerView)
    RecyclerView screenConditionBrandRecyclerView;
    
    @ViewInject(R.id.screenConditionStyleRecyclerView)
    RecyclerView screenConditionStyleRecyclerView;
    
    @ViewInject(R.id.screenConditionPriceFromEditText)
    private AppCompatEditText screenConditionPriceFromEditText;
    
    @ViewInject(R.id.screenConditionPriceToEditText)
    private AppCompatEditText screenConditionPriceToEditText;
    
    @ViewInject(R.id.screenConditionLocationAllTextView)
    private AppCompatTextView screenConditionLocationAllTextView;
    
    @ViewInject(R.id.screenConditionTypeGroupbuyTextView)
    private AppCompatTextView screenConditionTypeGroupbuyTextView;
    
    @ViewInject(R.id.screenConditionTypePintuanTextView)
    private AppCompatTextView screenConditionTypePintuanTextView;
    
    @ViewInject(R.id.screenConditionTypeXianshiTextView)
    private AppCompatTextView screenConditionTypeXianshiTextView;
    
    @ViewInject(R.id.screenConditionTypeYufuTextView)
    private AppCompatTextView screenConditionTypeYufuTextView;
    
    @ViewInject(R.id.screenConditionBrandMoreTextView)
    AppCompatTextView screenConditionBrandMoreTextView;
    
    @ViewInject(R.id.screenConditionBrandMoreRecyclerView)
    RecyclerView screenConditionBrandMoreRecyclerView;
    
    @ViewInject(R.id.screenConditionBrandBackTextView)
    private AppCompatTextView screenConditionBrandBackTextView;
    
    @ViewInject(R.id.screenConfirmTextView)
    private AppCompatTextView screenConfirmTextView;
    
    @ViewInject(R.id.screenResetTextView)
    private AppCompatTextView screenResetTextView;
    
    /**
     * Full-brand overlay, shown by getBrandMore and hidden by a pick or by the back button.
     */
    @ViewInject(R.id.screenConditionBrandMoreLinearLayout)
    LinearLayoutCompat screenConditionBrandMoreLinearLayout;
    
    /**
     * Store banner, visible only when a goodsList response carries a non-empty store.
     */
    @ViewInject(R.id.storeCardView)
    CardView storeCardView;
    @ViewInject(R.id.avatarImageView)
    AppCompatImageView avatarImageView;
    @ViewInject(R.id.storeImageView)
    AppCompatImageView storeImageView;
    @ViewInject(R.id.storeTextView)
    AppCompatTextView storeTextView;
}
