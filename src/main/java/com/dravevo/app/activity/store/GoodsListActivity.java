/*
 * Shows a store's goods as a paged list and lets the user narrow it by keyword, sort order and a
 * filter panel of price, area, sale type, class, style and brand. Every query value lives in
 * fields of the activity, and getGoods sends all of them with the current page on each request.
 * The sort and sales tabs and the confirm button all go through order, which resets paging, clears
 * the list and fetches again. The filter panel's chip grids are built from a separate filter
 * request, and chip clicks only change fields until the next fetch. A toolbar pop menu leads to
 * other screens and to sharing.
 */
package com.dravevo.app.activity.store;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.squareup.otto.Subscribe;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.choose.AreaActivity;
import com.dravevo.app.activity.choose.CateActivity;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.adapter.GoodsListAdapter;
import com.dravevo.app.adapter.GoodsNobleListAdapter;
import com.dravevo.app.adapter.ScreenBrandListAdapter;
import com.dravevo.app.adapter.ScreenClassListAdapter;
import com.dravevo.app.adapter.ScreenStyleListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseBusClient;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsBean;
import com.dravevo.app.bean.GoodsFilterBean;
import com.dravevo.app.event.MainPositionEvent;
import com.dravevo.app.event.MessageEvent;
import com.dravevo.app.model.GoodsModel;
import com.dravevo.app.model.StoreModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_store_goods_list)
public class GoodsListActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.toolbarImageView)
    private AppCompatImageView toolbarImageView;
    @ViewInject(R.id.dotTextView)
    private AppCompatTextView dotTextView;
    @ViewInject(R.id.searchEditText)
    private AppCompatEditText searchEditText;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;
    @ViewInject(R.id.screenRelativeLayout)
    private RelativeLayout screenRelativeLayout;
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
    @ViewInject(R.id.popLinearLayout)
    private LinearLayoutCompat popLinearLayout;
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
    @ViewInject(R.id.screenConditionLocationLinearLayout)
    private LinearLayoutCompat screenConditionLocationLinearLayout;
    @ViewInject(R.id.screenConditionLocationAllTextView)
    private AppCompatTextView screenConditionLocationAllTextView;
    @ViewInject(R.id.screenConditionPriceFromEditText)
    private AppCompatEditText screenConditionPriceFromEditText;
    @ViewInject(R.id.screenConditionPriceToEditText)
    private AppCompatEditText screenConditionPriceToEditText;
    @ViewInject(R.id.screenConditionTypeLinearLayout)
    private LinearLayoutCompat screenConditionTypeLinearLayout;
    @ViewInject(R.id.screenConditionTypeGroupbuyTextView)
    private AppCompatTextView screenConditionTypeGroupbuyTextView;
    @ViewInject(R.id.screenConditionTypePintuanTextView)
    private AppCompatTextView screenConditionTypePintuanTextView;
    @ViewInject(R.id.screenConditionTypeXianshiTextView)
    private AppCompatTextView screenConditionTypeXianshiTextView;
    @ViewInject(R.id.screenConditionClassRecyclerView)
    RecyclerView screenConditionClassRecyclerView;
    @ViewInject(R.id.screenConditionStyleRecyclerView)
    RecyclerView screenConditionStyleRecyclerView;
    @ViewInject(R.id.screenConditionBrandLinearLayout)
    private LinearLayoutCompat screenConditionBrandLinearLayout;
    @ViewInject(R.id.screenConditionBrandRecyclerView)
    RecyclerView screenConditionBrandRecyclerView;
    @ViewInject(R.id.screenConditionBrandMoreTextView)
    AppCompatTextView screenConditionBrandMoreTextView;
    @ViewInject(R.id.screenConditionBrandMoreLinearLayout)
    LinearLayoutCompat screenConditionBrandMoreLinearLayout;
    @ViewInject(R.id.screenConditionBrandBackTextView)
    private AppCompatTextView screenConditionBrandBackTextView;
    @ViewInject(R.id.screenConditionBrandMoreRecyclerView)
    RecyclerView screenConditionBrandMoreRecyclerView;
    @ViewInject(R.id.screenConfirmTextView)
    private AppCompatTextView screenConfirmTextView;
    @ViewInject(R.id.screenResetTextView)
    private AppCompatTextView screenResetTextView;
    @ViewInject(R.id.popMessageDotTextView)
    private AppCompatTextView popMessageDotTextView;


    /**
     * Store to list goods from; the value "1" together with level selects the staggered or noble
     * layout in initData.
     */
    private String storeId;
    /**
     * Search text sent with every request; it changes only when the search key is pressed on the
     * keyboard.
     */
    private String keyword;
    /**
     * groupbuy, xianshi and pintuan act as one single choice: a type chip sets its own field to
     * "1" and the other two to "", and reset clears all three.
     */
    private String groupbuy;
    private String xianshi;
    private String pintuan;
    /**
     * key and order are passed to storeGoods exactly as the tab or dropdown item chose them;
     * confirm sends both as "".
     */
    private String key;
    private String order;
    /**
     * Price bounds are read from the panel's text fields only inside order; typing alone changes
     * nothing.
     */
    private String priceFrom;
    private String priceTo;
    /**
     * Set from the area picker's result, but only sent to the server on the next call to order.
     */
    private String areaId;
    /**
     * Class, brand and style ids are shared with the chip click listeners, which overwrite them
     * without fetching.
     */
    String gcId;
    String brandId;
    String goodsStyle;
    /**
     * Level from the intent; when it is not empty, the location, type and brand sections of the
     * filter panel are hidden.
     */
    private String level;
    /**
     * Set once in initData; selects the two-column noble grid whose item widths come from
     * GoodsBean types.
     */
    private boolean isNoble;
    /**
     * Starts true and is flipped by the orientation button; chooses between setGridModel and
     * setVerModel.
     */
    private boolean isGridModel;
    private boolean isStaggered;
    private GoodsListAdapter mainAdapter;
    private ArrayList<GoodsBean> mainArrayList;
    private GoodsNobleListAdapter nobleAdapter;
    private ArrayList<GoodsBean> nobleArrayList;
    /**
     * Next page to request; starts at 1, is set back to 1 by every new query and grows by one
     * after each page that is loaded.
     */
    private int pageInt;

    /**
     * Last filter response; its lists hold the same bean objects as the adapters' lists, so click
     * flags set here show in the grids.
     */
    GoodsFilterBean goodsFilterBean;
    ScreenClassListAdapter classAdapter;
    ArrayList<GoodsFilterBean.GcIdsBean> classArrayList;
    ScreenBrandListAdapter brandAdapter;
    ArrayList<GoodsFilterBean.BrandIdsBean> brandArrayList;
    ScreenStyleListAdapter styleAdapter;
    ArrayList<GoodsFilterBean.StyleIdsBean> styleArrayList;
    ScreenBrandListAdapter brandMoreAdapter;
    ArrayList<GoodsFilterBean.BrandIdsBean> brandMoreArrayList;

    /**
     * Reads the query from the intent, picks the layout mode, builds the lists and adapters,
     * starts both requests and, when "hide" is "1", switches to a fixed category view.
     */
    @Override
    public void initData() {
        setToolbar(mainToolbar, "");
        toolbarImageView.setImageResource(R.drawable.ic_navigation_cate);
        storeId = getIntent().getStringExtra("id");
        keyword = getIntent().getStringExtra("keyword");
        // Style, class and price bounds may come preset from the launching screen and then form
        // part of the first request.
        goodsStyle = getIntent().getStringExtra("style");
        level = getIntent().getStringExtra("level");
        gcId = getIntent().getStringExtra("gcid");
        priceFrom = getIntent().getStringExtra("price_from");
        priceTo = getIntent().getStringExtra("price_to");
        // Fields with no intent value start as "" so that each request sends the same set of
        // parameters.
        areaId = "";
        brandId = "";
        groupbuy = "";
        xianshi = "";
        pintuan = "";
        key = "";
        order = "";
        isGridModel = true;
        isStaggered = false;
        searchEditText.setText(keyword);
        // Puts the cursor after the preset keyword so more typing appends to it.
        searchEditText.setSelection(keyword.length());
        screenOrientationImageView.setImageDrawable(BaseApplication.get().getMipmap(R.mipmap.ic_orientation_grid, R.color.grey));
        // The layout mode hangs on both values: for example id "1" with level "2" gives a
        // staggered grid, id "1" with level "1" gives the noble grid, and any other id gives the
        // plain two-column grid.
        if (storeId.equals("1") && level.equals("2")) {
            isStaggered = true;
        }
        if (storeId.equals("1") && level.equals("1")) {
            isNoble = true;
        }
        // With a level given, only price, class and style remain in the filter panel.
        if (!TextUtils.isEmpty(level)) {
            screenConditionLocationLinearLayout.setVisibility(View.GONE);
            screenConditionTypeLinearLayout.setVisibility(View.GONE);
            screenConditionBrandLinearLayout.setVisibility(View.GONE);
        }


        // The lists and adapters must exist before setGridModel attaches them and before getGoods
        // fills them.
        pageInt = 1;
        mainArrayList = new ArrayList<>();
        mainAdapter = new GoodsListAdapter(mainArrayList, isGridModel, isStaggered);
        nobleArrayList = new ArrayList<>();
        nobleAdapter = new GoodsNobleListAdapter(nobleArrayList);
        // The filter request runs in parallel with the goods request; neither waits for the other.
        getGoodsFilter();
        setGridModel();
        getGoods();

        // Fixed category mode: search and the sort/filter bar are turned off, the list moves up to
        // fill the space and the bar shows the category name.
        if (getIntent().getStringExtra("hide").equals("1")) {
            searchEditText.setEnabled(false);
            screenRelativeLayout.setVisibility(View.GONE);
            searchEditText.setText(BaseApplication.get().getCateName());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainRecyclerView.getLayoutParams();
            // Zero margins let the list take the area the hidden sort bar used.
            layoutParams.setMargins(0, 0, 0, 0);
            mainRecyclerView.setLayoutParams(layoutParams);

            searchEditText.setGravity(Gravity.CENTER);
            searchEditText.setTextSize(18);
        }
    }

    /**
     * Wires the search box, the pop menu, the sort and filter bar, the filter panel and
     * pull-to-refresh; each handler only changes fields and views, and getGoods is what sends
     * them.
     */
    @Override
    public void initEven() {
        searchEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only the search key starts a new query; the search restarts at page 1 with the text
            // as it is now.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pageInt = 1;
                BaseApplication.get().hideKeyboard(getActivity());
                keyword = searchEditText.getText().toString();
                getGoods();
            }
            // Returning false leaves the event unconsumed, so the keyboard's own handling still
            // runs after the search starts.
            return false;
        });
        // The toolbar icon toggles the pop menu; every menu item below also hides the menu when it
        // is open.
        toolbarImageView.setOnClickListener(view -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            } else {
                popLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        popHomeTextView.setOnClickListener(view -> {
            // Posts position 0 on the bus before starting MainActivity and closing this screen.
            BaseBusClient.get().post(new MainPositionEvent(0));
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });

        popMessageTextView.setOnClickListener(view -> {
            // A logged-in user gets the conversation list with private and group types; anyone
            // else is sent to login first.
            if (BaseApplication.get().isLogin()) {
                Map<String, Boolean> supportedConversation = new HashMap<>();
                supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(), false);
                supportedConversation.put(Conversation.ConversationType.GROUP.getName(), false);
                RongIM.getInstance().startConversationList(getActivity(), supportedConversation);
            } else {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            }
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });

        // Opens the share sheet with fixed title, text, image and link; nothing from the list is
        // shared.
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

        popClassTextView.setOnClickListener(view -> {
            // Started for a result; the chosen class comes back through onActivityResult under
            // CODE_CLASS.
            BaseApplication.get().start(getActivity(), CateActivity.class, BaseConstant.CODE_CLASS);
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });

        popCartTextView.setOnClickListener(view -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
            // Cart and mine store a tab position of 3 or 4 in the application before starting
            // MainActivity and finishing this activity.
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

        // The overlay view closes whichever dropdown is open and resets its tab arrow to point
        // down.
        screenNightTextView.setOnClickListener(view -> {
            if (screenNightTextView.getVisibility() == View.VISIBLE) {
                screenNightTextView.setVisibility(View.GONE);
            }
            if (screenOrderLinearLayout.getVisibility() == View.VISIBLE) {
                screenOrderLinearLayout.setVisibility(View.GONE);
                screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
            }
            if (screenConditionRelativeLayout.getVisibility() == View.VISIBLE) {
                screenConditionRelativeLayout.setVisibility(View.GONE);
                screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
            }
        });

        // The order tab first closes the filter panel, then toggles its own dropdown and flips its
        // arrow; the overlay is shown in either case.
        screenOrderTextView.setOnClickListener(view -> {
            screenConditionRelativeLayout.setVisibility(View.GONE);
            screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
            if (screenOrderLinearLayout.getVisibility() == View.VISIBLE) {
                screenOrderLinearLayout.setVisibility(View.GONE);
                screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
            } else {
                screenOrderLinearLayout.setVisibility(View.VISIBLE);
                screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0);
            }

            if (screenNightTextView.getVisibility() == View.GONE) {
                screenNightTextView.setVisibility(View.VISIBLE);
            }
        });

        // The sales tab sorts right away with no dropdown; viewId 2 gives the sales tab the
        // highlight colour.
        screenSaleTextView.setOnClickListener(view -> order(2, "3", "2"));

        // The filter tab closes the order dropdown and toggles the panel; the overlay hides with
        // the panel and shows with it.
        screenScreenTextView.setOnClickListener(view -> {
            screenOrderLinearLayout.setVisibility(View.GONE);
            screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
            if (screenConditionRelativeLayout.getVisibility() == View.VISIBLE) {
                screenConditionRelativeLayout.setVisibility(View.GONE);
                screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
                screenNightTextView.setVisibility(View.GONE);
            } else {
                screenNightTextView.setVisibility(View.VISIBLE);
                screenConditionRelativeLayout.setVisibility(View.VISIBLE);
                screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0);
            }
        });

        // The flag flips first, so each branch rebuilds the list for the new mode; both layouts
        // reuse the same mainArrayList, so loaded items and paging are kept.
        screenOrientationImageView.setOnClickListener(view -> {
            isGridModel = !isGridModel;
            if (isGridModel) {
                setGridModel();
                screenOrientationImageView.setImageDrawable(BaseApplication.get().getMipmap(R.mipmap.ic_orientation_grid, R.color.grey));
            } else {
                setVerModel();
                screenOrientationImageView.setImageDrawable(BaseApplication.get().getMipmap(R.mipmap.ic_orientation_ver, R.color.grey));
            }
        });


        // Each dropdown item sets the tab label and sorts with its own key and order pair; the two
        // price items share key "2" and differ only in order.
        screenOrderCompTextView.setOnClickListener(view -> {
            screenOrderTextView.setText("综合排序");
            order(1, "0", "0");
        });

        screenOrderHighTextView.setOnClickListener(view -> {
            screenOrderTextView.setText("价格从高到低");
            order(1, "2", "2");
        });

        screenOrderLowTextView.setOnClickListener(view -> {
            screenOrderTextView.setText("价格从低到高");
            order(1, "2", "1");
        });

        screenOrderHotTextView.setOnClickListener(view -> {
            screenOrderTextView.setText("人气排序");
            order(1, "5", "2");
        });

        screenConditionLocationAllTextView.setOnClickListener(view -> {
            // The chosen area returns through onActivityResult with CODE_AREA.
            BaseApplication.get().start(getActivity(), AreaActivity.class, BaseConstant.CODE_AREA);
        });

        // Marks this type chip as selected and the other two as unselected; the filter applies
        // only when confirm is pressed.
        screenConditionTypeGroupbuyTextView.setOnClickListener(view -> {
            screenConditionTypeGroupbuyTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
            screenConditionTypeGroupbuyTextView.setBackgroundResource(R.drawable.selector_border_primary);
            screenConditionTypePintuanTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypePintuanTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypeXianshiTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeXianshiTextView.setBackgroundResource(R.drawable.selector_border_background);
            groupbuy = "1";
            pintuan = "";
            xianshi = "";

        });

        screenConditionTypePintuanTextView.setOnClickListener(view -> {
            screenConditionTypeGroupbuyTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeGroupbuyTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypePintuanTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
            screenConditionTypePintuanTextView.setBackgroundResource(R.drawable.selector_border_primary);
            screenConditionTypeXianshiTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeXianshiTextView.setBackgroundResource(R.drawable.selector_border_background);
            groupbuy = "";
            pintuan = "1";
            xianshi = "";
        });

        screenConditionTypeXianshiTextView.setOnClickListener(view -> {
            screenConditionTypeGroupbuyTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypeGroupbuyTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypePintuanTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            screenConditionTypePintuanTextView.setBackgroundResource(R.drawable.selector_border_background);
            screenConditionTypeXianshiTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
            screenConditionTypeXianshiTextView.setBackgroundResource(R.drawable.selector_border_primary);
            groupbuy = "";
            pintuan = "";
            xianshi = "1";
        });

        // Loads the full brand list into a separate sub-panel.
        screenConditionBrandMoreTextView.setOnClickListener(view -> getBrandMore());

        screenConditionBrandBackTextView.setOnClickListener(view -> screenConditionBrandMoreLinearLayout.setVisibility(View.GONE));

        // Confirm applies the panel: the sort label returns to the default text and key and order
        // are sent as "", so a sort picked earlier is dropped.
        screenConfirmTextView.setOnClickListener(view -> {
            screenOrderTextView.setText("综合排序");
            order(1, "", "");
        });

        // Reset clears the filter values but fetches no goods; the list changes only on the next
        // confirm or sort.
        screenResetTextView.setOnClickListener(view -> resetCondition());


        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, and getGoods clears the list when that
                // page arrives.
                pageInt = 1;
                getGoods();
            }

            @Override
            public void onLoadMore() {
                // Load more asks for pageInt as it is, the page after the last one loaded.
                getGoods();
            }
        });
    }

    /**
     * Re-reads the unread-message flag on each return, since events may have been sent while the
     * screen was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        dotTextView.setVisibility(BaseApplication.get().isMessage() ? View.VISIBLE : View.GONE);
        popMessageDotTextView.setVisibility(BaseApplication.get().isMessage() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only results with RESULT_OK are handled; a cancelled picker leaves every field as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BaseConstant.CODE_AREA://选择地址
                    // The area is shown as a selected chip but is only sent when order runs next.
                    areaId = data.getStringExtra("area_id");
                    screenConditionLocationAllTextView.setText(data.getStringExtra("area_name"));
                    screenConditionLocationAllTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
                    screenConditionLocationAllTextView.setBackgroundResource(R.drawable.selector_border_primary);
                    break;

                case BaseConstant.CODE_CLASS:
                    // A class picked from the pop menu starts a new query at once from page 1,
                    // unlike a class chip in the panel.
                    gcId = data.getStringExtra("gcid");
                    pageInt = 1;
                    getGoods();
                    break;
            }
        }
    }

    /**
     * Bus subscriber that shows or hides the toolbar dot and the menu's message dot together.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        dotTextView.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
        popMessageDotTextView.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches page pageInt with every current query field, then appends the page or replaces the
     * list with it, and tells MyRecyclerView whether the load finished or failed.
     */
    private void getGoods() {
        mainRecyclerView.setLoading();
        // The empty argument between gcId and brandId is always sent empty.
        StoreModel.get().storeGoods(storeId, keyword, order, key, priceFrom, priceTo, areaId, gcId, "", brandId, goodsStyle, groupbuy, xianshi, pintuan, level, pageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {

                // Page 1 means a new query, so old rows are dropped only once the answer arrives
                // and the list is not empty while waiting.
                if (pageInt == 1) {
                    mainArrayList.clear();
                }
                // Pages past the total add nothing and do not advance pageInt; with a total of 3,
                // pages 1 to 3 load, pageInt ends at 4, and later load-more calls ask for page 4
                // and change nothing.
                if (pageInt <= bean.getPageTotal()) {
                    String json = JsonUtil.getDatasString(bean.getDatas(), "goods_list");
                    mainArrayList.addAll(JsonUtil.json2ArrayList(json, GoodsBean.class));
                    pageInt++;
                }

                // The noble list is rebuilt from all loaded rows and points at the same GoodsBean
                // objects, so setType also changes the beans in mainArrayList.
                if (isNoble) {
                    nobleArrayList.clear();
                    nobleArrayList.addAll(mainArrayList);
                    for (int i = 0; i < nobleArrayList.size(); i++) {
                        // In the two-column noble grid the type is used as span size: rows 0, 5
                        // and 10 get 2 and fill a whole row, while rows 1 to 4 get 1 and sit two
                        // to a row.
                        nobleArrayList.get(i).setType(i % 5 == 0 ? 2 : 1);
                    }
                }

                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String tip) {
                mainRecyclerView.setFailure(tip);
            }
        });
    }

    /**
     * One-column list: a new adapter with staggering off, no padding and the item divider turned
     * on.
     */
    private void setVerModel() {
        mainAdapter = new GoodsListAdapter(mainArrayList, isGridModel, false);
        mainRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRecyclerView.setPadding(BaseApplication.get().dipToPx(0), BaseApplication.get().dipToPx(0), BaseApplication.get().dipToPx(0), BaseApplication.get().dipToPx(0));
        mainRecyclerView.setAdapter(mainAdapter);
        mainRecyclerView.setItemDecoration();
        mainRecyclerView.setComplete();
        mainAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startGoods(getActivity(), bean.getGoodsId()));
    }

    /**
     * Two-column layout: the noble adapter with per-item span sizes, or the plain adapter on a
     * staggered or normal grid; both get 2dp padding and no dividers.
     */
    private void setGridModel() {
        if (isNoble) {
            // A new adapter is made on each call, around the same list, so switching modes keeps
            // the loaded rows.
            nobleAdapter = new GoodsNobleListAdapter(nobleArrayList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mainRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
            mainRecyclerView.setAdapter(nobleAdapter);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The span comes from the type set in getGoods, so nobleArrayList must be
                    // rebuilt before the grid lays out new rows.
                    return nobleArrayList.get(position).getType();
                }
            });
            nobleAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startGoods(getActivity(), bean.getGoodsId()));
        } else {
            mainAdapter = new GoodsListAdapter(mainArrayList, isGridModel, isStaggered);
            if (isStaggered) {
                mainRecyclerView.getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else {
                mainRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
            }
            mainRecyclerView.setAdapter(mainAdapter);
        }
        mainRecyclerView.setPadding(BaseApplication.get().dipToPx(2), BaseApplication.get().dipToPx(2), BaseApplication.get().dipToPx(2), BaseApplication.get().dipToPx(2));
        mainRecyclerView.clearItemDecoration();
        mainRecyclerView.setComplete();

        // The plain adapter gets its click listener in every mode, including noble mode, where it
        // is not the one on screen.
        mainAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startGoods(getActivity(), bean.getGoodsId()));
    }


    /**
     * Loads the filter options and builds the class, brand and style chip grids, three per row;
     * each grid allows one choice, and a click only stores the chosen value in a field.
     */
    final void getGoodsFilter() {
        GoodsModel.get().goodsFilter(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                goodsFilterBean = JsonUtil.json2Bean(bean.getDatas(), GoodsFilterBean.class);

                // The copied list holds the same beans as goodsFilterBean, so flags changed
                // through goodsFilterBean show in the adapter after notifyDataSetChanged.
                classArrayList = new ArrayList<>(goodsFilterBean.getGcIds());
                classAdapter = new ScreenClassListAdapter(classArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), screenConditionClassRecyclerView, classAdapter);
                screenConditionClassRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                classAdapter.setOnItemClickListener((position, itemBean) -> {
                    // Single choice: every flag is cleared before the clicked one is set, so at
                    // most one class chip is marked.
                    for (int i = 0; i < goodsFilterBean.getGcIds().size(); i++) {
                        goodsFilterBean.getGcIds().get(i).setClick(false);
                    }
                    goodsFilterBean.getGcIds().get(position).setClick(true);
                    classAdapter.notifyDataSetChanged();
                    gcId = itemBean.getValue();
                });

                brandArrayList = new ArrayList<>(goodsFilterBean.getBrandIds());
                brandAdapter = new ScreenBrandListAdapter(brandArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), screenConditionBrandRecyclerView, brandAdapter);
                screenConditionBrandRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                // A brand chip in the short grid replaces any brand chosen from the full list by
                // overwriting brandId.
                brandAdapter.setOnItemClickListener((position, itemBean) -> {
                    for (int i = 0; i < goodsFilterBean.getBrandIds().size(); i++) {
                        goodsFilterBean.getBrandIds().get(i).setClick(false);
                    }
                    goodsFilterBean.getBrandIds().get(position).setClick(true);
                    brandAdapter.notifyDataSetChanged();
                    brandId = itemBean.getValue();
                });

                styleArrayList = new ArrayList<>(goodsFilterBean.getStyleIds());
                styleAdapter = new ScreenStyleListAdapter(styleArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), screenConditionStyleRecyclerView, styleAdapter);
                screenConditionStyleRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                styleAdapter.setOnItemClickListener((position, itemBean) -> {
                    for (int i = 0; i < goodsFilterBean.getStyleIds().size(); i++) {
                        goodsFilterBean.getStyleIds().get(i).setClick(false);
                    }
                    goodsFilterBean.getStyleIds().get(position).setClick(true);
                    // Picking a style also sets the brand "more" button back to its unselected
                    // look and default text, but leaves brandId as it was.
                    screenConditionBrandMoreTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                    screenConditionBrandMoreTextView.setBackgroundResource(R.drawable.border_primary_stroke_4dip);
                    screenConditionBrandMoreTextView.setText("更多");
                    styleAdapter.notifyDataSetChanged();
                    goodsStyle = itemBean.getValue();
                });
            }

            // Each failure schedules one more attempt when the timer ends, so attempts go on for
            // as long as the request fails.
            @Override
            public void onFailure(String tip) {
                // retry loading the filter after a short delay
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getGoodsFilter();

                    }
                }.start();
            }
        });
    }

    /**
     * Sets every filter field back to "" and every chip view to its unselected look, then reloads
     * the filter so the class, brand and style grids are rebuilt from fresh beans with no marks.
     */
    private void resetCondition() {
        // keyword, key and order are not cleared, so the search text and the chosen sort still
        // apply after a reset.
        priceFrom = "";
        priceTo = "";
        areaId = "";
        gcId = "";
        brandId = "";
        goodsStyle = "";
        groupbuy = "";
        xianshi = "";
        pintuan = "";

        // The price fields must be emptied as well, because order reads the price bounds back from
        // them.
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

        screenConditionBrandMoreTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
        screenConditionBrandMoreTextView.setBackgroundResource(R.drawable.border_primary_stroke_4dip);
        screenConditionBrandMoreTextView.setText("更多");

        getGoodsFilter();
    }

    /**
     * Loads the full brand list into the sub-panel, marks the brand equal to brandId, and on a
     * pick closes the panel, shows the brand's name on the "more" button and stores its value.
     */
    private void getBrandMore() {
        GoodsModel.get().goodsBrandFilter(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                String json = JsonUtil.getDatasString(bean.getDatas(), "brand_list");
                brandMoreArrayList = new ArrayList<>();
                brandMoreArrayList.addAll(JsonUtil.json2ArrayList(json, GoodsFilterBean.BrandIdsBean.class));
                for (int i = 0; i < brandMoreArrayList.size(); i++) {
                    // A new list is built on each call, so the mark comes only from brandId; an
                    // empty brandId marks nothing unless a brand has that empty value.
                    if (brandMoreArrayList.get(i).getValue().equals(brandId)) {
                        brandMoreArrayList.get(i).setClick(true);
                    }
                }
                brandMoreAdapter = new ScreenBrandListAdapter(brandMoreArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), screenConditionBrandMoreRecyclerView, brandMoreAdapter);
                screenConditionBrandMoreRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                screenConditionBrandMoreLinearLayout.setVisibility(View.VISIBLE);
                brandMoreAdapter.setOnItemClickListener((position, itemBean) -> {
                    screenConditionBrandMoreLinearLayout.setVisibility(View.GONE);

                    for (int i = 0; i < brandMoreArrayList.size(); i++) {
                        brandMoreArrayList.get(i).setClick(false);
                    }
                    // The short grid's flags are cleared too, so a brand from the full list is
                    // never shown next to another selected brand there.
                    for (int i = 0; i < goodsFilterBean.getBrandIds().size(); i++) {
                        goodsFilterBean.getBrandIds().get(i).setClick(false);
                    }

                    screenConditionBrandMoreTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
                    screenConditionBrandMoreTextView.setBackgroundResource(R.drawable.selector_border_primary);
                    screenConditionBrandMoreTextView.setText(itemBean.getName());
                    brandMoreArrayList.get(position).setClick(true);
                    // The short grid is refreshed so its cleared marks show; the full-list panel
                    // has already been hidden.
                    brandAdapter.notifyDataSetChanged();
                    brandId = itemBean.getValue();
                });
            }

            // A failed load leaves the sub-panel closed and no error is shown.
            @Override
            public void onFailure(String tip) {

            }
        });
    }

    /**
     * Starts a new sorted query: stores key and order, reads the price bounds, closes the overlay
     * and both dropdowns, highlights the tab given by viewId, then clears the list and fetches
     * page 1.
     */
    private void order(int viewId, String key, String order) {
        pageInt = 1;
        this.key = key;
        this.order = order;
        priceTo = screenConditionPriceToEditText.getText().toString();
        priceFrom = screenConditionPriceFromEditText.getText().toString();

        screenNightTextView.setVisibility(View.GONE);
        screenOrderLinearLayout.setVisibility(View.GONE);
        screenConditionRelativeLayout.setVisibility(View.GONE);

        screenOrderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
        screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);

        // viewId 1 highlights the order tab and 2 the sales tab; any other value leaves both tab
        // colours as they are.
        switch (viewId) {
            case 1:
                screenOrderTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                screenSaleTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                break;
            case 2:
                screenOrderTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                screenSaleTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                break;
        }

        // The filter tab is highlighted when at least one price bound is filled; other filters do
        // not affect its colour.
        if (TextUtils.isEmpty(priceFrom) && TextUtils.isEmpty(priceTo)) {
            screenScreenTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        } else {
            screenScreenTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
        }
        // Rows are cleared and the adapter told before the request, so old results are not shown
        // while the new ones load.
        mainArrayList.clear();
        mainAdapter.notifyDataSetChanged();
        getGoods();
    }
}
