/*
 * Runs a goods listing screen with a search box, a sort bar, a filter panel and a grid or list of
 * results that pages in from GoodsModel.goodsList. Query values live in fields. Taps, the search
 * action and bus events (area, goods type, reset) change those fields. Then order() or the refresh
 * listener resets pageInt and calls getGoods, which puts each page into the single mainArrayList
 * that backs whichever adapter is current. The selected state of the class, brand and style filter
 * grids lives on the element objects inside goodsFilterBean, which getGoodsFilter fetches and
 * rebuilds. A popup menu, a dimming overlay and two drop-down panels are shown and hidden by hand,
 * and order() closes all of them before reloading.
 */
package com.dravevo.app.activity.main;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.dravevo.app.adapter.GoodsListAdapter;
import com.dravevo.app.adapter.ScreenBrandListAdapter;
import com.dravevo.app.adapter.ScreenClassListAdapter;
import com.dravevo.app.adapter.ScreenStyleListAdapter;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseBusClient;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseFragment;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsBean;
import com.dravevo.app.bean.GoodsFilterBean;
import com.dravevo.app.event.GoodsResetEvent;
import com.dravevo.app.event.GoodsTypeEvent;
import com.dravevo.app.event.MainAreaEvent;
import com.dravevo.app.event.MainPositionEvent;
import com.dravevo.app.event.MessageEvent;
import com.dravevo.app.event.ViewPageEvent;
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

@ContentView(R.layout.fragment_main_cate)
public class CateFragment extends BaseFragment {
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.searchEditText)
    private AppCompatEditText searchEditText;
    @ViewInject(R.id.toolbarImageView)
    private AppCompatImageView toolbarImageView;

    /**
     * Both this dot and popMessageDotTextView are shown or hidden together, only by
     * onMessageEvent.
     */
    @ViewInject(R.id.dotTextView)
    private AppCompatTextView dotTextView;
    /**
     * Popup menu toggled by toolbarImageView. Each menu entry hides it again after acting, and
     * onViewPageEvent hides it when the pager leaves position 1.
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

    /**
     * Its helper is pointed at the inner RecyclerView of mainRecyclerView in initData, so the
     * scrollable layout tracks the goods list when scrolling.
     */
    @ViewInject(R.id.mainScrollableLayout)
    private ScrollableLayout mainScrollableLayout;
    @ViewInject(R.id.avatarImageView)
    AppCompatImageView avatarImageView;
    @ViewInject(R.id.storeCardView)
    CardView storeCardView;
    @ViewInject(R.id.storeTextView)
    AppCompatTextView storeTextView;
    @ViewInject(R.id.storeImageView)
    AppCompatImageView storeImageView;

    /**
     * Overlay shown behind an open sort or filter panel. Tapping it closes whichever panel is open
     * and hides the overlay.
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

    @ViewInject(R.id.mainRecyclerView)
    MyRecyclerView mainRecyclerView;
    /**
     * Rebuilt by setGridModel and setVerModel on every grid/list switch. Code that notifies it
     * must use this field, not a saved reference.
     */
    private GoodsListAdapter mainAdapter;
    /**
     * Read by GoodsListAdapter only when the adapter is built, so changing it needs setGridModel
     * or setVerModel to take effect.
     */
    private boolean isGrid;
    /**
     * The one list of loaded goods. It is shared by every GoodsListAdapter instance, so switching
     * layout keeps the loaded items. Page 1 results replace its contents, and later pages append
     * to it.
     */
    ArrayList<GoodsBean> mainArrayList;
    /**
     * Search text sent with every goods request. It is set only by the IME search action and
     * cleared when the search box becomes empty.
     */
    private String keyword;
    private String priceFrom;
    private String priceTo;
    /**
     * Number of the next page to request. It starts at 1, is reset to 1 by refresh, search and
     * order(), and goes up by one only after a successful page whose number is within the server's
     * page total.
     */
    int pageInt;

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
    @ViewInject(R.id.screenConditionPriceFromEditText)
    private AppCompatEditText screenConditionPriceFromEditText;
    @ViewInject(R.id.screenConditionPriceToEditText)
    private AppCompatEditText screenConditionPriceToEditText;
    @ViewInject(R.id.screenConditionLocationAllTextView)
    private AppCompatTextView screenConditionLocationAllTextView;
    /**
     * Area filter id, set by onMainAreaEvent and cleared by resetCondition. It takes effect only
     * on the next goods request.
     */
    private String areaId;
    @ViewInject(R.id.screenConditionTypeGroupbuyTextView)
    private AppCompatTextView screenConditionTypeGroupbuyTextView;
    @ViewInject(R.id.screenConditionTypePintuanTextView)
    private AppCompatTextView screenConditionTypePintuanTextView;
    @ViewInject(R.id.screenConditionTypeXianshiTextView)
    private AppCompatTextView screenConditionTypeXianshiTextView;
    @ViewInject(R.id.screenConditionTypeYufuTextView)
    private AppCompatTextView screenConditionTypeYufuTextView;

    @ViewInject(R.id.screenConditionClassRecyclerView)
    RecyclerView screenConditionClassRecyclerView;
    ScreenClassListAdapter classAdapter;
    /**
     * Copy of goodsFilterBean.getGcIds() holding the same element objects, so selection flags set
     * through goodsFilterBean show in this adapter.
     */
    ArrayList<GoodsFilterBean.GcIdsBean> classArrayList;
    /**
     * Class filter value from the tapped class grid item. It is sent with goods requests after the
     * next order() call.
     */
    String gcId;
    @ViewInject(R.id.screenConditionBrandRecyclerView)
    RecyclerView screenConditionBrandRecyclerView;
    ScreenBrandListAdapter brandAdapter;
    ArrayList<GoodsFilterBean.BrandIdsBean> brandArrayList;
    /**
     * Brand filter value. It is set either from the primary brand grid or from the full brand
     * list, with whichever was tapped last winning.
     */
    String brandId;
    @ViewInject(R.id.screenConditionBrandMoreTextView)
    AppCompatTextView screenConditionBrandMoreTextView;
    @ViewInject(R.id.screenConditionBrandMoreLinearLayout)
    LinearLayoutCompat screenConditionBrandMoreLinearLayout;
    @ViewInject(R.id.screenConditionBrandMoreRecyclerView)
    RecyclerView screenConditionBrandMoreRecyclerView;
    @ViewInject(R.id.screenConditionBrandBackTextView)
    private AppCompatTextView screenConditionBrandBackTextView;
    /**
     * Adapter for the full brand list. It is built fresh on each getBrandMore success.
     */
    ScreenBrandListAdapter brandMoreAdapter;
    /**
     * Full brand list fetched by getBrandMore. Its selection flags are separate objects from those
     * in goodsFilterBean.
     */
    ArrayList<GoodsFilterBean.BrandIdsBean> brandMoreArrayList;

    @ViewInject(R.id.screenConditionStyleRecyclerView)
    RecyclerView screenConditionStyleRecyclerView;
    ScreenStyleListAdapter styleAdapter;
    ArrayList<GoodsFilterBean.StyleIdsBean> styleArrayList;
    /**
     * Style filter value from the tapped style grid item.
     */
    String goodsStyle;

    @ViewInject(R.id.screenConfirmTextView)
    private AppCompatTextView screenConfirmTextView;
    @ViewInject(R.id.screenResetTextView)
    private AppCompatTextView screenResetTextView;
    /**
     * Filter options from the server. Its element objects carry the click flags that the three
     * filter adapters render. It is replaced on every getGoodsFilter success, which drops all
     * selections.
     */
    GoodsFilterBean goodsFilterBean;

    /**
     * Goods type flags: groupbuy, xianshi, pintuan and isBook. The tap handlers and
     * onGoodsTypeEvent set at most one of them to "1" and the rest to "", so the type buttons act
     * as a single choice.
     */
    private String groupbuy;
    private String xianshi;
    private String pintuan;
    private String isBook;
    /**
     * Sort key and order strings, passed unchanged to goodsList. They are set only through
     * order(), from the sort panel entries and the sale button.
     */
    private String key;
    private String order;

    /**
     * Puts every query field into a known empty state, sets up the sort bar and grid mode, and
     * then starts the filter and goods requests. getGoods concatenates these fields into the
     * request, so they are set before the first call.
     */
    @Override
    public void initData() {
        keyword = "";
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
        key = "";
        order = "";

        isGrid = true;
        screenOrderTextView.setText("综合排序");
        screenSaleTextView.setText("销量优先");
        screenOrderTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenSaleTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenScreenTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenScreenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
        screenOrientationImageView.setImageDrawable(BaseApplication.get().getMipmap(R.mipmap.ic_orientation_grid, R.color.grey));

        pageInt = 1;
        mainArrayList = new ArrayList<>();
        // An adapter exists from here on, so order() can call notifyDataSetChanged. setGridModel
        // below replaces it with a freshly bound one.
        mainAdapter = new GoodsListAdapter(mainArrayList, isGrid, false);

        mainToolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbarImageView.setImageResource(R.drawable.ic_action_menu);
        // Tells the ScrollableLayout which inner scroller to coordinate with. The inner view of
        // MyRecyclerView is passed because the wrapper itself is not a RecyclerView.
        mainScrollableLayout.getHelper().setCurrentScrollableContainer(mainRecyclerView.getRecyclerView());

        // The store banner height is set to three tenths of the width reported by BaseApplication,
        // using integer division. For example, 1080 / 10 = 108 and 108 * 3 = 324, while 1085 also
        // gives 324 because the remainder is dropped.
        ViewGroup.LayoutParams layoutParams = storeImageView.getLayoutParams();
        layoutParams.height = (BaseApplication.get().getWidth() / 10) * 3;
        storeImageView.setLayoutParams(layoutParams);

        // The filter grids load on their own and do not block the goods list. setGridModel binds
        // the adapter before getGoods so the first page has a layout to render into.
        getGoodsFilter();
        setGridModel();
        getGoods();
    }

    /**
     * Wires every view to its handler. Most handlers only change query fields or panel visibility,
     * and a reload happens only through order(), the search action, clearing the search box, or
     * pull-to-refresh and load-more.
     */
    @Override
    public void initEven() {
        // Toolbar back posts a MainPositionEvent with position 0 instead of finishing the
        // activity.
        mainToolbar.setNavigationOnClickListener((v) -> BaseBusClient.get().post(new MainPositionEvent(0)));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Typing does not search. The list reloads here only when the box becomes empty, which
            // drops the previous keyword and goes back to page 1.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    pageInt = 1;
                    keyword = "";
                    getGoods();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Searching needs the keyboard search action. The keyword is read from the box at that
        // moment.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pageInt = 1;
                BaseApplication.get().hideKeyboard(getActivity());
                keyword = searchEditText.getText().toString();
                getGoods();
            }
            // Returning false leaves the action unconsumed, so the framework's default handling of
            // the key still runs.
            return false;
        });
        toolbarImageView.setOnClickListener((v) -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            } else {
                popLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        popHomeTextView.setOnClickListener((v) -> {
            BaseBusClient.get().post(new MainPositionEvent(0));
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        // Logged-in users open the conversation list with the private and group types each mapped
        // to false. Others are sent to LoginActivity instead.
        popMessageTextView.setOnClickListener((v) -> {
            if (BaseApplication.get().isLogin()) {
                Map<String, Boolean> conversationType = new HashMap<>();
                conversationType.put(Conversation.ConversationType.PRIVATE.getName(), false);
                conversationType.put(Conversation.ConversationType.GROUP.getName(), false);
                RongIM.getInstance().startConversationList(getActivity(), conversationType);
            } else {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            }
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        // Builds and shows a share sheet with a fixed title, text, link and image. Nothing about
        // the current filter or goods is included.
        popShareTextView.setOnClickListener((v) -> {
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
        // Opens the category picker with request code CODE_CLASS. Its result is not handled in
        // this fragment.
        popClassTextView.setOnClickListener((v) -> {
            BaseApplication.get().start(getActivity(), CateActivity.class, BaseConstant.CODE_CLASS);
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        popCartTextView.setOnClickListener((v) -> {
            BaseBusClient.get().post(new MainPositionEvent(3));
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        popMineTextView.setOnClickListener((v) -> {
            BaseBusClient.get().post(new MainPositionEvent(4));
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        // The overlay tap only closes panels. No query field changes and no reload happens.
        screenNightTextView.setOnClickListener((v) -> {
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
        // Opening the sort panel always closes the filter panel first, so at most one drop-down is
        // visible at a time. The arrow icons track which one is open.
        screenOrderTextView.setOnClickListener((v) -> {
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
        // The sale button reloads straight away with orderType 2, which highlights the sale label
        // instead of the sort label. It also applies whatever prices are typed in the filter panel
        // at that moment.
        screenSaleTextView.setOnClickListener((v) -> order(2, "1", "2"));
        // Mirror of the sort button. It closes the sort panel, toggles the filter panel, and shows
        // or hides the overlay with it.
        screenScreenTextView.setOnClickListener((v) -> {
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
        // Flips isGrid before rebuilding the adapter so the new adapter sees the new mode. The
        // icon shows the mode now in use.
        screenOrientationImageView.setOnClickListener((v) -> {
            isGrid = !isGrid;
            if (isGrid) {
                setGridModel();
                screenOrientationImageView.setImageDrawable(BaseApplication.get().getMipmap(R.mipmap.ic_orientation_grid, R.color.grey));
            } else {
                setVerModel();
                screenOrientationImageView.setImageDrawable(BaseApplication.get().getMipmap(R.mipmap.ic_orientation_ver, R.color.grey));
            }
        });
        // Each sort entry sets the label text and calls order with orderType 1. The key and order
        // strings are passed through unchanged, and the default entry sends both as "".
        screenOrderCompTextView.setOnClickListener((v) -> {
            screenOrderTextView.setText("综合排序");
            order(1, "", "");
        });
        screenOrderHighTextView.setOnClickListener((v) -> {
            screenOrderTextView.setText("价格从高到低");
            order(1, "3", "2");
        });
        screenOrderLowTextView.setOnClickListener((v) -> {
            screenOrderTextView.setText("价格从低到高");
            order(1, "3", "1");
        });
        screenOrderHotTextView.setOnClickListener((v) -> {
            screenOrderTextView.setText("人气排序");
            order(1, "2", "2");
        });
        // Opens the area picker with request code CODE_AREA. The chosen area comes back through
        // onMainAreaEvent, not through a result callback here.
        screenConditionLocationAllTextView.setOnClickListener((v) -> BaseApplication.get().start(getActivity(), AreaActivity.class, BaseConstant.CODE_AREA));
        // The four type buttons style the tapped one as selected and the other three as plain.
        // Each sets its own flag to "1" and the others to "". Nothing reloads until confirm.
        screenConditionTypeGroupbuyTextView.setOnClickListener((v) -> {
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
        screenConditionTypePintuanTextView.setOnClickListener((v) -> {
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
        screenConditionTypeXianshiTextView.setOnClickListener((v) -> {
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
        screenConditionTypeYufuTextView.setOnClickListener((v) -> {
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
        // Loads the full brand list on each tap and shows it in an overlay when the list arrives.
        screenConditionBrandMoreTextView.setOnClickListener((v) -> getBrandMore());
        screenConditionBrandBackTextView.setOnClickListener((v) -> screenConditionBrandMoreLinearLayout.setVisibility(View.GONE));
        // Confirm applies the pending filters through order(). It also resets the sort label and
        // sends empty key and order, so a price or popularity sort chosen earlier is dropped.
        screenConfirmTextView.setOnClickListener((v) -> {
            screenOrderTextView.setText("综合排序");
            order(1, "", "");
        });
        // Reset clears the filters and the panel views but does not reload the goods. The old
        // results stay until the next confirm or sort.
        screenResetTextView.setOnClickListener((v) -> resetCondition());
        // Pull-to-refresh restarts from page 1. Load-more requests whatever page pageInt points
        // to, which getGoods advanced after the last successful page.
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

    /**
     * Requests page pageInt with every current query field and feeds the answer into
     * mainArrayList. On page 1 the list is cleared first, and each page within the server's page
     * total is appended before pageInt advances. For example, with a page total of 3, successive
     * loads fetch pages 1, 2 and 3 and leave pageInt at 4. A later load-more then gets 4 > 3,
     * appends nothing and only ends the loading state.
     */
    private void getGoods() {
        mainRecyclerView.setLoading();
        // Captures the page number at send time so the success callback can tell whether the
        // request is still current.
        final int page = pageInt;
        GoodsModel.get().goodsList(keyword, order, key, priceFrom, priceTo, areaId, gcId, brandId, goodsStyle, groupbuy, xianshi, pintuan, isBook, pageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // An answer to a page that a later sort, filter or search has replaced is dropped.
                if (page != pageInt) return;
                try {
                    // The store card is shown only when the response carries a non-empty store
                    // object other than "[]". Any missing key throws JSONException, which is
                    // printed, and the goods part below still runs.
                    String storeString = JsonUtil.getDatasString(baseBean.getDatas(), "store");
                    if (!TextUtils.isEmpty(storeString) && !storeString.equals("[]")) {
                        storeCardView.setVisibility(View.VISIBLE);
                        JSONObject storeObject = new JSONObject(storeString);
                        storeTextView.setText(storeObject.getString("store_name"));
                        BaseImageLoader.get().display(storeObject.getString("store_avatar"), avatarImageView);
                        BaseImageLoader.get().display(storeObject.getString("mb_title_img"), storeImageView);
                        String storeId = storeObject.getString("store_id");
                        // storeId is captured per response, so the card always opens the store
                        // from the latest answer that reached this branch.
                        storeCardView.setOnClickListener((v) -> BaseApplication.get().startStore(getActivity(), storeId));
                    } else {
                        storeCardView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (pageInt == 1) {
                    mainArrayList.clear();
                }
                // The page number is checked before reading goods_list, so a page past the total
                // neither adds items nor moves pageInt.
                if (pageInt <= baseBean.getPageTotal()) {
                    String datasString = JsonUtil.getDatasString(baseBean.getDatas(), "goods_list");
                    ArrayList<GoodsBean> goodsBeans = JsonUtil.json2ArrayList(datasString, GoodsBean.class);
                    mainArrayList.addAll(goodsBeans);
                    pageInt++;
                }
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String tipString) {
                // On failure pageInt is unchanged, so the next refresh or load-more asks for the
                // same page again.
                mainRecyclerView.setFailure(tipString);
            }
        });
    }

    /**
     * List mode: one column, no padding and an item decoration. Because the adapter is new, the
     * item click listener has to be attached again.
     */
    private void setVerModel() {
        mainAdapter = new GoodsListAdapter(mainArrayList, isGrid, false);
        mainRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRecyclerView.setPadding(BaseApplication.get().dipToPx(0), BaseApplication.get().dipToPx(0), BaseApplication.get().dipToPx(0), BaseApplication.get().dipToPx(0));
        mainRecyclerView.setAdapter(mainAdapter);
        mainRecyclerView.setItemDecoration();
        mainRecyclerView.setComplete();
        mainAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startGoods(getActivity(), bean.getGoodsId()));
    }

    /**
     * Grid mode: two columns with 2dip padding. The decoration used by list mode is removed so it
     * does not draw between grid cells.
     */
    private void setGridModel() {
        mainAdapter = new GoodsListAdapter(mainArrayList, isGrid, false);
        mainRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mainRecyclerView.setPadding(BaseApplication.get().dipToPx(2), BaseApplication.get().dipToPx(2), BaseApplication.get().dipToPx(2), BaseApplication.get().dipToPx(2));
        mainRecyclerView.setAdapter(mainAdapter);
        mainRecyclerView.clearItemDecoration();
        mainRecyclerView.setComplete();
        mainAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startGoods(getActivity(), bean.getGoodsId()));
    }

    /**
     * Fetches the filter options and builds the class, brand and style grids, each three columns
     * wide. On failure it retries after a countdown of TIME_REFRESH with TIME_TICK steps, and
     * keeps retrying for as long as the request fails. Any selections made before a success are
     * lost, because the grids are rebuilt on new element objects with the server's flags.
     */
    final void getGoodsFilter() {
        GoodsModel.get().goodsFilter(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The flags changed by the click listeners below are on these element objects. The
                // adapters' list copies share them, so notifyDataSetChanged shows the change.
                goodsFilterBean = JsonUtil.json2Bean(baseBean.getDatas(), GoodsFilterBean.class);
                classArrayList = new ArrayList<>(goodsFilterBean.getGcIds());
                classAdapter = new ScreenClassListAdapter(classArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), screenConditionClassRecyclerView, classAdapter);
                GridLayoutManager classManager = new GridLayoutManager(getActivity(), 3);
                screenConditionClassRecyclerView.setLayoutManager(classManager);
                classAdapter.setOnItemClickListener((position, bean) -> {
                    // Single selection: all flags are cleared, then only the tapped position is
                    // set.
                    for (int i = 0; i < goodsFilterBean.getGcIds().size(); i++) {
                        goodsFilterBean.getGcIds().get(i).setClick(false);
                    }
                    goodsFilterBean.getGcIds().get(position).setClick(true);
                    classAdapter.notifyDataSetChanged();
                    gcId = bean.getValue();
                });

                brandArrayList = new ArrayList<>(goodsFilterBean.getBrandIds());
                brandAdapter = new ScreenBrandListAdapter(brandArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), screenConditionBrandRecyclerView, brandAdapter);
                GridLayoutManager brandManager = new GridLayoutManager(getActivity(), 3);
                screenConditionBrandRecyclerView.setLayoutManager(brandManager);
                // Picking a primary brand clears the others and restores the "more" button to its
                // unselected look, because a brand picked from the full list is replaced by this
                // one.
                brandAdapter.setOnItemClickListener((position, bean) -> {
                    for (int i = 0; i < goodsFilterBean.getBrandIds().size(); i++) {
                        goodsFilterBean.getBrandIds().get(i).setClick(false);
                    }
                    goodsFilterBean.getBrandIds().get(position).setClick(true);
                    screenConditionBrandMoreTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                    screenConditionBrandMoreTextView.setBackgroundResource(R.drawable.border_primary_stroke_4dip);
                    screenConditionBrandMoreTextView.setText("更多");
                    brandAdapter.notifyDataSetChanged();
                    brandId = bean.getValue();
                });

                styleArrayList = new ArrayList<>(goodsFilterBean.getStyleIds());
                styleAdapter = new ScreenStyleListAdapter(styleArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), screenConditionStyleRecyclerView, styleAdapter);
                GridLayoutManager styleManager = new GridLayoutManager(getActivity(), 3);
                screenConditionStyleRecyclerView.setLayoutManager(styleManager);
                // Same single-choice handling as the class grid, applied to style items.
                styleAdapter.setOnItemClickListener((position, bean) -> {
                    for (int i = 0; i < goodsFilterBean.getStyleIds().size(); i++) {
                        goodsFilterBean.getStyleIds().get(i).setClick(false);
                    }
                    goodsFilterBean.getStyleIds().get(position).setClick(true);
                    styleAdapter.notifyDataSetChanged();
                    goodsStyle = bean.getValue();
                });
            }

            @Override
            public void onFailure(String tipString) {
                // The retry calls this method again from onFinish, so each failure starts a new
                // countdown instead of looping at once.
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
     * Clears price, area, class, brand, style and type filters and restores their views. The
     * keyword, sort key and order are left as they are. Fetching the filter options again is what
     * clears the selection flags, since the grids are rebuilt from the new response.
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
        // Until this request succeeds, the class, brand and style grids still show the old
        // selections even though their fields are already cleared.
        getGoodsFilter();
    }

    /**
     * Fetches every brand and marks the one matching the current brandId, whether it was picked
     * here or in the primary grid. The overlay is shown only on success, and a failure does
     * nothing visible.
     */
    private void getBrandMore() {
        GoodsModel.get().goodsBrandFilter(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                String brandString = JsonUtil.getDatasString(baseBean.getDatas(), "brand_list");
                brandMoreArrayList = new ArrayList<>();
                brandMoreArrayList.addAll(JsonUtil.json2ArrayList(brandString, GoodsFilterBean.BrandIdsBean.class));
                for (int i = 0; i < brandMoreArrayList.size(); i++){
                    if(brandMoreArrayList.get(i).getValue().equals(brandId)){
                        brandMoreArrayList.get(i).setClick(true);
                    }
                }
                brandMoreAdapter = new ScreenBrandListAdapter(brandMoreArrayList);
                BaseApplication.get().setRecyclerView(getActivity(), screenConditionBrandMoreRecyclerView, brandMoreAdapter);
                GridLayoutManager brandManager = new GridLayoutManager(getActivity(), 3);
                screenConditionBrandMoreRecyclerView.setLayoutManager(brandManager);
                screenConditionBrandMoreLinearLayout.setVisibility(View.VISIBLE);
                // Picking from the full list hides the overlay, clears the flags in both brand
                // lists, and shows the chosen name on the "more" button in the selected style. The
                // primary grid is redrawn so none of its items appears selected.
                brandMoreAdapter.setOnItemClickListener((position, bean) -> {
                    screenConditionBrandMoreLinearLayout.setVisibility(View.GONE);
                    for (int i = 0; i < brandMoreArrayList.size(); i++) {
                        brandMoreArrayList.get(i).setClick(false);
                    }
                    for (int i = 0; i < goodsFilterBean.getBrandIds().size(); i++) {
                        goodsFilterBean.getBrandIds().get(i).setClick(false);
                    }
                    screenConditionBrandMoreTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
                    screenConditionBrandMoreTextView.setBackgroundResource(R.drawable.selector_border_primary);
                    screenConditionBrandMoreTextView.setText(bean.getName());
                    brandMoreArrayList.get(position).setClick(true);
                    brandAdapter.notifyDataSetChanged();
                    brandId = bean.getValue();
                });
            }

            @Override
            public void onFailure(String tipString) {

            }
        });
    }

    /**
     * Common path for sorting and confirming filters. It resets to page 1, stores the sort key and
     * order, reads both price boxes, closes every panel and the overlay, then highlights the
     * active label. orderType 1 colours the sort label and 2 colours the sale label, and any other
     * value leaves both colours unchanged. The filter label is coloured when either price is
     * non-empty.
     */
    private void order(int orderType, String key, String order) {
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

        switch (orderType) {
            case 1:
                screenOrderTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                screenSaleTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                break;
            case 2:
                screenOrderTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                screenSaleTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                break;
        }

        if (TextUtils.isEmpty(priceFrom) && TextUtils.isEmpty(priceTo)) {
            screenScreenTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        } else {
            screenScreenTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
        }

        // Clearing and notifying before the request empties the screen at once, so old results are
        // not shown under the new sort while page 1 is loading.
        mainArrayList.clear();
        mainAdapter.notifyDataSetChanged();
        getGoods();
    }

    /**
     * Receives the area chosen in AreaActivity. It stores the id and marks the location button as
     * selected, and the goods list reloads only on the next confirm or sort.
     */
    @Subscribe
    public void onMainAreaEvent(MainAreaEvent mainAreaEvent) {
        areaId = mainAreaEvent.getAreaId();
        screenConditionLocationAllTextView.setText(mainAreaEvent.getAreaName());
        screenConditionLocationAllTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
        screenConditionLocationAllTextView.setBackgroundResource(R.drawable.selector_border_primary);
    }

    /**
     * Shows or hides both unread dots, on the toolbar and in the popup menu, from one flag.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        dotTextView.setVisibility(messageEvent.isShow() ? View.VISIBLE : View.GONE);
        popMessageDotTextView.setVisibility(messageEvent.isShow() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the goods type from outside. All four type buttons and flags are cleared first, then
     * type 1 to 4 selects groupbuy, pintuan, xianshi or yufu. Any other value leaves none
     * selected. It then reloads at once with the default sort.
     */
    @Subscribe
    public void onGoodsTypeEvent(GoodsTypeEvent goodsTypeEvent) {
        screenConditionTypeGroupbuyTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenConditionTypeGroupbuyTextView.setBackgroundResource(R.drawable.selector_border_background);
        screenConditionTypePintuanTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenConditionTypePintuanTextView.setBackgroundResource(R.drawable.selector_border_background);
        screenConditionTypeXianshiTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenConditionTypeXianshiTextView.setBackgroundResource(R.drawable.selector_border_background);
        screenConditionTypeYufuTextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
        screenConditionTypeYufuTextView.setBackgroundResource(R.drawable.selector_border_background);
        groupbuy = "";
        pintuan = "";
        xianshi = "";
        isBook = "";
        switch (goodsTypeEvent.getType()) {
            case 1:
                screenConditionTypeGroupbuyTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
                screenConditionTypeGroupbuyTextView.setBackgroundResource(R.drawable.selector_border_primary);
                groupbuy = "1";
                break;
            case 2:
                screenConditionTypePintuanTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
                screenConditionTypePintuanTextView.setBackgroundResource(R.drawable.selector_border_primary);
                pintuan = "1";
                break;
            case 3:
                screenConditionTypeXianshiTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
                screenConditionTypeXianshiTextView.setBackgroundResource(R.drawable.selector_border_primary);
                xianshi = "1";
                break;
            case 4:
                screenConditionTypeYufuTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
                screenConditionTypeYufuTextView.setBackgroundResource(R.drawable.selector_border_primary);
                isBook = "1";
                break;
        }
        order(1, "", "");
    }

    /**
     * External reset: clears the filters, returns the sort label to the default and reloads with
     * empty key and order. Keyword and search text are kept.
     */
    @Subscribe
    public void onGoodsResetEvent(GoodsResetEvent goodsResetEvent) {
        resetCondition();
        screenOrderTextView.setText("综合排序");
        order(1, "", "");
    }

    /**
     * Hides the popup menu whenever the pager moves to any position other than 1.
     */
    @Subscribe
    public void onViewPageEvent(ViewPageEvent viewPageEvent) {
        if (viewPageEvent.getPosition() != 1) {
            popLinearLayout.setVisibility(View.GONE);
        }
    }
}
