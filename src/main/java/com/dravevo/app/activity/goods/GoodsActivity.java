/*
 * Shows one product's detail page and lets the user pick a spec variant, a quantity and a way to
 * buy. initData resets the per-product state, groups the row views into arrays and starts
 * getGoodsInfo. That request's JSON is kept in jsonString, and handlerData turns it into the
 * banner, prices, promotion, spec rows, store card, reviews, group-buy list and recommendations.
 * Tapping a spec value writes its id into specString. refreshSpecData then finds the matching
 * goods id in spec_list and reloads, so goodsId can change while the page is open. The flags
 * isOffline, isBook, isPintuan, isPintuanBuy and isHavePintuanBuy are set in handlerData and by
 * the two bottom buttons. handlerData, showChooseLayout and goneChooseLayout read them to decide
 * which buttons show and what they say. The first press of a bottom button opens the choose panel,
 * and a second press while it is open adds to the cart or buys.
 */
package com.dravevo.app.activity.goods;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.library.flowlayout.FlowLayoutManager;
import com.squareup.otto.Subscribe;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.choose.CateActivity;
import com.dravevo.app.activity.main.MainActivity;
import com.dravevo.app.adapter.EvaluateGoodsSimpleListAdapter;
import com.dravevo.app.adapter.GoodsCommendListAdapter;
import com.dravevo.app.adapter.KeFuListAdapter;
import com.dravevo.app.adapter.PintuanGoodsListAdapter;
import com.dravevo.app.adapter.SpecListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseAnimClient;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseBusClient;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseDecoration;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseLogger;
import com.dravevo.app.base.BaseShared;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.base.UBLImageLoader;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.EvaluateGoodsBean;
import com.dravevo.app.bean.GoodsCommendBean;
import com.dravevo.app.bean.KeFuBean;
import com.dravevo.app.bean.PintuanListBean;
import com.dravevo.app.event.MainPositionEvent;
import com.dravevo.app.event.MessageEvent;
import com.dravevo.app.model.GoodsModel;
import com.dravevo.app.model.MemberCartModel;
import com.dravevo.app.model.MemberChatModel;
import com.dravevo.app.model.MemberFavoritesModel;
import com.dravevo.app.rong.GoodsTopMessage;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.util.MapUtil;
import com.dravevo.app.util.TextUtil;
import com.dravevo.app.util.TimeUtil;
import com.dravevo.app.view.CenterTextView;
import com.dravevo.app.view.CountdownTextView;
import com.dravevo.app.view.MyScrollView;
import com.dravevo.app.view.NoScrollWebView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation names the layout, and each ViewInject field is tied to a view
 * id in it. initData and initEven use those fields directly, so every id used here must exist in
 * that layout.
 */
@ContentView(R.layout.activity_goods_goods)
public class GoodsActivity extends BaseActivity {

    /**
     * 商城客服
     */
    @ViewInject(R.id.customerTextView)
    private CenterTextView customerTextView;
    /**
     * 店铺
     */
    @ViewInject(R.id.storeTextView)
    private CenterTextView storeTextView;
    /**
     * VR展示
     */
    @ViewInject(R.id.vrTextView)
    private CenterTextView vrTextView;
    /**
     * 遮罩
     */
    @ViewInject(R.id.nightTextView)
    private AppCompatTextView nightTextView;
    /**
     * 客服列表
     */
    @ViewInject(R.id.keFuRecyclerView)
    private RecyclerView keFuRecyclerView;
    /**
     * 标题栏
     */
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    /**
     * 标题栏菜单
     */
    @ViewInject(R.id.toolbarImageView)
    private AppCompatImageView toolbarImageView;
    /**
     * 返回
     */
    @ViewInject(R.id.backImageView)
    private AppCompatImageView backImageView;
    /**
     * 弹出菜单
     */
    @ViewInject(R.id.menuImageView)
    private AppCompatImageView menuImageView;
    /**
     * 选项卡容器
     */
    @ViewInject(R.id.stepLinearLayout)
    private LinearLayoutCompat stepLinearLayout;
    /**
     * 选项卡：商品
     */
    @ViewInject(R.id.step1TextView)
    private AppCompatTextView step1TextView;
    /**
     * 选项卡：评论
     */
    @ViewInject(R.id.step2TextView)
    private AppCompatTextView step2TextView;
    /**
     * 选项卡：详情
     */
    @ViewInject(R.id.step3TextView)
    private AppCompatTextView step3TextView;
    /**
     * 选项卡：推荐
     */
    @ViewInject(R.id.step4TextView)
    private AppCompatTextView step4TextView;
    /**
     * 收藏
     */
    @ViewInject(R.id.favoritesImageView)
    private AppCompatImageView favoritesImageView;
    /**
     * 弹窗
     */
    @ViewInject(R.id.popLinearLayout)
    private LinearLayoutCompat popLinearLayout;
    /**
     * Entries of the popup menu held in popLinearLayout. The toolbar icon and the menu icon both
     * toggle that menu, and each entry's click handler in initEven hides it again if it is still
     * visible.
     */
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
    /**
     * 商品滚动布局
     */
    @ViewInject(R.id.goodsScrollView)
    private MyScrollView goodsScrollView;
    /**
     * 图片区域
     */
    @ViewInject(R.id.goodsRelativeLayout)
    private RelativeLayout goodsRelativeLayout;
    /**
     * 图片 Banner
     */
    @ViewInject(R.id.goodsBanner)
    private Banner goodsBanner;
    /**
     * 促销标签容器
     */
    @ViewInject(R.id.activityLinearLayout)
    private LinearLayoutCompat activityLinearLayout;
    /**
     * 促销标签
     */
    @ViewInject(R.id.activityTitleTextView)
    private AppCompatTextView activityTitleTextView;
    /**
     * 倒计时
     */
    @ViewInject(R.id.activityTimeTextView)
    private CountdownTextView activityTimeTextView;
    /**
     * 促销描述
     */
    @ViewInject(R.id.activityDescTextView)
    private AppCompatTextView activityDescTextView;
    /**
     * 满送容器
     */
    @ViewInject(R.id.manSongLinearLayout)
    private LinearLayoutCompat manSongLinearLayout;
    /**
     * 满送描述
     */
    @ViewInject(R.id.manSongDescTextView)
    private AppCompatTextView manSongDescTextView;
    /**
     * 满送商品图片
     */
    @ViewInject(R.id.manSongGoodsImageView)
    private AppCompatImageView manSongGoodsImageView;
    /**
     * 名称
     */
    @ViewInject(R.id.nameTextView)
    private AppCompatTextView nameTextView;
    /**
     * 描述
     */
    @ViewInject(R.id.descTextView)
    private AppCompatTextView descTextView;
    /**
     * 现价
     */
    @ViewInject(R.id.moneyTextView)
    private AppCompatTextView moneyTextView;
    /**
     * 手机专享价
     */
    @ViewInject(R.id.mobileTextView)
    private AppCompatTextView mobileTextView;
    /**
     * 市场价
     */
    @ViewInject(R.id.marketPriceTextView)
    private AppCompatTextView marketPriceTextView;
    /**
     * 销量
     */
    @ViewInject(R.id.saleTextView)
    private AppCompatTextView saleTextView;
    /**
     * 补贴、预定付款说明
     */
    @ViewInject(R.id.butieTextView)
    private AppCompatTextView butieTextView;
    /**
     * 规格 1
     */
    @ViewInject(R.id.specOneTextView)
    private AppCompatTextView specOneTextView;
    /**
     * 规格 2
     */
    @ViewInject(R.id.specTwoTextView)
    private AppCompatTextView specTwoTextView;
    /**
     * 规格 3
     */
    @ViewInject(R.id.specThrTextView)
    private AppCompatTextView specThrTextView;
    /**
     * 规格 4
     */
    @ViewInject(R.id.specFouTextView)
    private AppCompatTextView specFouTextView;
    /**
     * 规格 5
     */
    @ViewInject(R.id.specFivTextView)
    private AppCompatTextView specFivTextView;
    /**
     * 规格区域
     */
    @ViewInject(R.id.specRelativeLayout)
    private RelativeLayout specRelativeLayout;
    /**
     * 规格数组
     */
    private AppCompatTextView[] specTextView;
    /**
     * 店铺名称
     */
    @ViewInject(R.id.storeNameTextView)
    private AppCompatTextView storeNameTextView;
    /**
     * 店铺自营标签
     */
    @ViewInject(R.id.storeOwnTextView)
    private AppCompatTextView storeOwnTextView;
    /**
     * 在售商品数量
     */
    @ViewInject(R.id.storeGoodsCountTextView)
    private AppCompatTextView storeGoodsCountTextView;
    /**
     * 关注人数
     */
    @ViewInject(R.id.storeFansCountTextView)
    private AppCompatTextView storeFansCountTextView;
    /**
     * 店铺描述分数
     */
    @ViewInject(R.id.storeDescTextView)
    private AppCompatTextView storeDescTextView;
    /**
     * 店铺服务分数
     */
    @ViewInject(R.id.storeServiceTextView)
    private AppCompatTextView storeServiceTextView;
    /**
     * 店铺物流分数
     */
    @ViewInject(R.id.storeDeliveryTextView)
    private AppCompatTextView storeDeliveryTextView;
    /**
     * 店铺区域
     */
    @ViewInject(R.id.storeRelativeLayout)
    private RelativeLayout storeRelativeLayout;
    /**
     * 七天无理由
     */
    @ViewInject(R.id.serviceSevDayTextView)
    private AppCompatTextView serviceSevDayTextView;
    /**
     * 正品保证
     */
    @ViewInject(R.id.serviceQualityTextView)
    private AppCompatTextView serviceQualityTextView;
    /**
     * 补寄
     */
    @ViewInject(R.id.serviceReissueTextView)
    private AppCompatTextView serviceReissueTextView;
    /**
     * 物流质量
     */
    @ViewInject(R.id.serviceLogisticsTextView)
    private AppCompatTextView serviceLogisticsTextView;
    /**
     * 商家服务描述
     */
    @ViewInject(R.id.serviceDescTextView)
    private AppCompatTextView serviceDescTextView;
    /**
     * 评论区域
     */
    @ViewInject(R.id.evaluateRelativeLayout)
    private RelativeLayout evaluateRelativeLayout;
    /**
     * 评论全部
     */
    @ViewInject(R.id.evaluateAllRelativeLayout)
    private RelativeLayout evaluateAllRelativeLayout;
    /**
     * 好评率
     */
    @ViewInject(R.id.evaluateDescTextView)
    private AppCompatTextView evaluateDescTextView;
    /**
     * 评论人数
     */
    @ViewInject(R.id.evaluateNumberTextView)
    private AppCompatTextView evaluateNumberTextView;
    /**
     * 评论列表
     */
    @ViewInject(R.id.evaluateRecyclerView)
    private RecyclerView evaluateRecyclerView;
    /**
     * 拼团
     */
    @ViewInject(R.id.pintuanView)
    private View pintuanView;
    /**
     * Parts of the group-buy section. handlerData shows all four only when the response has a
     * "pintuan" key, and hides all four otherwise.
     */
    @ViewInject(R.id.pintuanNumberLineView)
    private View pintuanNumberLineView;
    @ViewInject(R.id.pintuanNumberTextView)
    private AppCompatTextView pintuanNumberTextView;
    @ViewInject(R.id.pintuanRecyclerView)
    RecyclerView pintuanRecyclerView;
    /**
     * 推荐列表
     */
    @ViewInject(R.id.commendTextView)
    private AppCompatTextView commendTextView;
    /**
     * Grid of recommended goods. commendTextView's position is also the scroll target of the
     * fourth tab and the lower bound of that tab's highlight range in the scroll listener.
     */
    @ViewInject(R.id.commendRecyclerView)
    private RecyclerView commendRecyclerView;
    /**
     * 详情区域 Web
     */
    @ViewInject(R.id.detailedWebView)
    private NoScrollWebView detailedWebView;
    /**
     * 自定义选择规格布局
     */
    @ViewInject(R.id.chooseRelativeLayout)
    RelativeLayout chooseRelativeLayout;
    /**
     * Views of the bottom choose panel. The close icon and the dimming nightTextView both call
     * goneChooseLayout, and the image, name, price and stock texts are filled by handlerData.
     */
    @ViewInject(R.id.chooseCloseImageView)
    private AppCompatImageView chooseCloseImageView;
    @ViewInject(R.id.chooseGoodsImageView)
    private AppCompatImageView chooseGoodsImageView;
    @ViewInject(R.id.chooseNameTextView)
    private AppCompatTextView chooseNameTextView;
    @ViewInject(R.id.chooseMoneyTextView)
    private AppCompatTextView chooseMoneyTextView;
    @ViewInject(R.id.chooseStorageTextView)
    private AppCompatTextView chooseStorageTextView;
    /**
     * Up to five spec rows. Row i pairs a title text, a recycler of value chips laid out by
     * FlowLayoutManager, and a divider line. handlerData shows only as many rows as spec_name has
     * keys, capped at five.
     */
    @ViewInject(R.id.chooseValueOneRecyclerView)
    private RecyclerView chooseValueOneRecyclerView;
    @ViewInject(R.id.chooseValueTwoRecyclerView)
    private RecyclerView chooseValueTwoRecyclerView;
    @ViewInject(R.id.chooseValueThrRecyclerView)
    private RecyclerView chooseValueThrRecyclerView;
    @ViewInject(R.id.chooseValueFouRecyclerView)
    private RecyclerView chooseValueFouRecyclerView;
    @ViewInject(R.id.chooseValueFivRecyclerView)
    private RecyclerView chooseValueFivRecyclerView;
    @ViewInject(R.id.chooseValueOneTextView)
    private AppCompatTextView chooseValueOneTextView;
    @ViewInject(R.id.chooseValueTwoTextView)
    private AppCompatTextView chooseValueTwoTextView;
    @ViewInject(R.id.chooseValueThrTextView)
    private AppCompatTextView chooseValueThrTextView;
    @ViewInject(R.id.chooseValueFouTextView)
    private AppCompatTextView chooseValueFouTextView;
    @ViewInject(R.id.chooseValueFivTextView)
    private AppCompatTextView chooseValueFivTextView;
    @ViewInject(R.id.chooseLineOneView)
    private View chooseLineOneView;
    @ViewInject(R.id.chooseLineTwoView)
    private View chooseLineTwoView;
    @ViewInject(R.id.chooseLineThrView)
    private View chooseLineThrView;
    @ViewInject(R.id.chooseLineFouView)
    private View chooseLineFouView;
    @ViewInject(R.id.chooseLineFivView)
    private View chooseLineFivView;
    /**
     * Arrays indexed by row, filled in initData, so handlerData can show a row and bind its
     * adapter by index instead of naming each of the five views.
     */
    private View[] chooseLineView;
    private RecyclerView[] chooseValueRecyclerView;
    private AppCompatTextView[] chooseValueTextView;
    /**
     * Quantity controls of the choose panel. The plus and minus buttons and the keyboard Done
     * action all end in changeNumber, which clamps the text to the limits and the stock.
     */
    @ViewInject(R.id.chooseSubTextView)
    private AppCompatTextView chooseSubTextView;
    @ViewInject(R.id.chooseAddTextView)
    private AppCompatTextView chooseAddTextView;
    @ViewInject(R.id.chooseNumberEditText)
    private AppCompatEditText chooseNumberEditText;
    /**
     * 加入购物车
     */
    @ViewInject(R.id.addCartTextView)
    AppCompatTextView addCartTextView;
    /**
     * 立刻购买
     */
    @ViewInject(R.id.buyTextView)
    AppCompatTextView buyTextView;
    /**
     * 规格名称列表
     */
    private ArrayList<HashMap<String, String>> specNameArrayList;
    /**
     * 规格值列表
     */
    private ArrayList<HashMap<String, String>> specValueArrayList;
    /**
     * 当前商品的规格
     */
    private ArrayList<HashMap<String, String>> goodsSpecArrayList;
    /**
     * 商品图片列表
     */
    private ArrayList<String> goodsImageArrayList;
    /**
     * 接口返回的完整 JSON
     */
    private String jsonString;
    /**
     * 店铺ID
     */
    private String storeId;
    /**
     * 商品ID
     */
    String goodsId;
    /**
     * 拼团商品ID
     */
    String pdGoodsId;
    /**
     * 商家会员ID
     */
    private String memberId;
    /**
     * 商家会员名称
     */
    private String memberName;
    /**
     * 商品库存
     */
    private String goodsStorage;
    /**
     * 商品限定数量
     */
    private String lowerLimit, upperLimit;
    /**
     * 当前选择的规格ID
     */
    private String[] specString;
    /**
     * 是否有货
     */
    private boolean haveGoods;
    /**
     * 是否已经收藏
     */
    private boolean isFavorites;
    /**
     * 是否店面议价
     */
    private boolean isOffline;
    /**
     * 是否预定
     */
    private boolean isBook;
    /**
     * 是否拼团商品
     */
    boolean isPintuan;
    /**
     * 是否已参加过拼团
     */
    boolean isHavePintuanBuy;
    /**
     * 是否以拼团方式购买
     */
    private boolean isPintuanBuy;
    /**
     * 规格索引是否错位
     */
    private boolean isBackBoolean;
    /**
     * 店铺位置经纬度
     */
    private Double longitude, latitude;
    /**
     * 分享内容
     */
    private String shareUrl, shareText, shareTitle, shareTitleUrl, shareImageUrl;
    /**
     * 规格列表
     */
    private ArrayList<HashMap<String, String>> specListArrayList;
    /**
     * 拼团组
     */
    String pintuanGroup;
    /**
     * 评论列表
     */
    private EvaluateGoodsSimpleListAdapter evaluateGoodsAdapter;
    /**
     * Backing list of evaluateGoodsAdapter. handlerData clears it and refills it in place, so the
     * adapter keeps the same list object and only needs notifyDataSetChanged.
     */
    private ArrayList<EvaluateGoodsBean> evaluateGoodsArrayList;
    /**
     * 正常价格、拼团价格、拼团ID
     */
    private String priceMainString, pricePdString, pdId;
    /**
     * 红点
     */
    @ViewInject(R.id.popMessageDotTextView)
    private AppCompatTextView popMessageDotTextView;
    /**
     * Unread-message red dot on the toolbar, paired with popMessageDotTextView. onResume sets both
     * from BaseApplication.isMessage, and onMessageEvent sets both from each bus event.
     */
    @ViewInject(R.id.dotTextView)
    private AppCompatTextView dotTextView;
    /**
     * 客服列表
     */
    private ArrayList<KeFuBean> keFuArrayList;
    /**
     * Customer-service agents for the current store. getKefuList fills the list, and clicking an
     * agent in initEven opens a private chat with that agent.
     */
    private KeFuListAdapter keFuAdapter;

    @Override
    public void initData() {
        // The product to show arrives as the "id" extra. An empty id shows a data-error toast and
        // asks the application to finish this screen.
        goodsId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(goodsId)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
        }
        setToolbar(mainToolbar, "商品详细");
        // Every piece of per-product state is reset here because onNewIntent calls initData again
        // for a new product. An empty lowerLimit or upperLimit means changeNumber applies no such
        // limit.
        storeId = "";
        memberId = "";
        memberName = "";
        lowerLimit = "";
        upperLimit = "";
        haveGoods = true;
        isFavorites = false;
        // One chosen spec-value id per row, five slots to match the five rows. An empty slot
        // matches every spec_list key in refreshSpecData, because String.contains("") is always
        // true.
        specString = new String[]{"", "", "", "", ""};
        shareUrl = "";
        shareText = "";
        shareTitle = "";
        shareTitleUrl = "";
        shareImageUrl = "";
        pintuanGroup = "";
        latitude = 0.0;
        longitude = 0.0;
        specNameArrayList = new ArrayList<>();
        specValueArrayList = new ArrayList<>();
        goodsSpecArrayList = new ArrayList<>();
        // 商品图片
        goodsImageArrayList = new ArrayList<>();
        // View
        chooseLineView = new View[5];
        // The five dividers, titles and value recyclers are grouped by row index. All of them
        // start hidden, and handlerData reveals only the rows the product actually has.
        chooseLineView[0] = chooseLineOneView;
        chooseLineView[1] = chooseLineTwoView;
        chooseLineView[2] = chooseLineThrView;
        chooseLineView[3] = chooseLineFouView;
        chooseLineView[4] = chooseLineFivView;
        chooseValueTextView = new AppCompatTextView[5];
        chooseValueTextView[0] = chooseValueOneTextView;
        chooseValueTextView[1] = chooseValueTwoTextView;
        chooseValueTextView[2] = chooseValueThrTextView;
        chooseValueTextView[3] = chooseValueFouTextView;
        chooseValueTextView[4] = chooseValueFivTextView;
        // RecyclerView
        chooseValueRecyclerView = new RecyclerView[5];
        chooseValueRecyclerView[0] = chooseValueOneRecyclerView;
        chooseValueRecyclerView[1] = chooseValueTwoRecyclerView;
        chooseValueRecyclerView[2] = chooseValueThrRecyclerView;
        chooseValueRecyclerView[3] = chooseValueFouRecyclerView;
        chooseValueRecyclerView[4] = chooseValueFivRecyclerView;
        chooseValueRecyclerView[0].setVisibility(View.GONE);
        chooseValueRecyclerView[1].setVisibility(View.GONE);
        chooseValueRecyclerView[2].setVisibility(View.GONE);
        chooseValueRecyclerView[3].setVisibility(View.GONE);
        chooseValueRecyclerView[4].setVisibility(View.GONE);
        chooseValueTextView[0].setVisibility(View.GONE);
        chooseValueTextView[1].setVisibility(View.GONE);
        chooseValueTextView[2].setVisibility(View.GONE);
        chooseValueTextView[3].setVisibility(View.GONE);
        chooseValueTextView[4].setVisibility(View.GONE);
        chooseLineView[0].setVisibility(View.GONE);
        chooseLineView[1].setVisibility(View.GONE);
        chooseLineView[2].setVisibility(View.GONE);
        chooseLineView[3].setVisibility(View.GONE);
        chooseLineView[4].setVisibility(View.GONE);
        // banner
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                BaseApplication.get().getWidth(),
                BaseApplication.get().getWidth());
        // Makes the image area a square as wide as the screen. For example, a width of 1080 px
        // gives a 1080 by 1080 banner, whatever the image proportions are.
        goodsRelativeLayout.setLayoutParams(params);
        // banner
        goodsBanner.setImageLoader(new UBLImageLoader(ImageView.ScaleType.FIT_CENTER));
        // The banner advances every 10000 ms, or 10 seconds, and shows a centered circle
        // indicator. Auto-play itself is started in onStart and stopped in onStop.
        goodsBanner.setDelayTime(10000);
        goodsBanner.setIndicatorGravity(BannerConfig.CENTER);
        goodsBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // 评论
        evaluateGoodsArrayList = new ArrayList<>();
        evaluateGoodsAdapter = new EvaluateGoodsSimpleListAdapter(evaluateGoodsArrayList);
        // Review preview list with a divider decoration. Its data comes from goods_eval_list in
        // handlerData, and tapping the section opens EvaluateActivity for the current goodsId.
        BaseApplication.get().setRecyclerView(getActivity(), evaluateRecyclerView, evaluateGoodsAdapter);
        evaluateRecyclerView.addItemDecoration(new BaseDecoration(getActivity(), 1));
        // 客服
        keFuArrayList = new ArrayList<>();
        keFuAdapter = new KeFuListAdapter(keFuArrayList);
        // The agent list shares the nightTextView overlay with the choose panel. getKefuList shows
        // both, and goneChooseLayout and showChooseLayout hide the list again.
        BaseApplication.get().setRecyclerView(getActivity(), keFuRecyclerView, keFuAdapter);
        // 规格
        specTextView = new AppCompatTextView[5];
        // Spec summary row on the main page, up to five texts holding the current variant's value
        // names. handlerData fills them from goods_spec, or shows a single default label when the
        // product has no spec names.
        specTextView[0] = specOneTextView;
        specTextView[1] = specTwoTextView;
        specTextView[2] = specThrTextView;
        specTextView[3] = specFouTextView;
        specTextView[4] = specFivTextView;
        specTextView[0].setVisibility(View.GONE);
        specTextView[1].setVisibility(View.GONE);
        specTextView[2].setVisibility(View.GONE);
        specTextView[3].setVisibility(View.GONE);
        specTextView[4].setVisibility(View.GONE);
        // 活动
        activityTimeTextView.setVisibility(View.GONE);
        // Web
        BaseApplication.get().setWebView(detailedWebView);
        // Puts placeholder HTML into the detail web view so it has content before getGoodsBody
        // returns.
        detailedWebView.loadDataWithBaseURL(null,
                TextUtil.encodeHtmlGoodsDetailed("test"),
                "text/html", "UTF-8", null);
        toolbarImageView.setImageResource(R.drawable.ic_action_menu);
        // get
        getGoodsInfo();
        // Both requests are started here, one after the other. Their callbacks update different
        // views: product info through handlerData and the web view through getGoodsBody.
        getGoodsBody();
    }

    @Override
    public void initEven() {
        // 返回
        backImageView.setOnClickListener(v -> BaseApplication.get().finish(getActivity()));
        // 首页菜单
        menuImageView.setOnClickListener(v -> {
            // The menu icon and the toolbar icon run the same toggle. A visible popup is hidden,
            // and any other state shows it.
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            } else {
                popLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        // 首页菜单
        toolbarImageView.setOnClickListener(v -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            } else {
                popLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        // 首页
        popHomeTextView.setOnClickListener(view -> {
            // Before opening MainActivity and closing this page, the home entry posts
            // MainPositionEvent(0) on the bus so a subscriber can switch to the first tab. The
            // cart and mine entries use setPositon(3) and setPositon(4) instead.
            BaseBusClient.get().post(new MainPositionEvent(0));
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });
        // 消息
        popMessageTextView.setOnClickListener(view -> {
            // Opens the RongIM conversation list for private and group conversations when logged
            // in, and the login screen otherwise. The popup is hidden in both cases.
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
        // 分享
        popShareTextView.setOnClickListener(view -> {
            // Shares the share fields that handlerData filled. If tapped before the first
            // response, every field is still the empty string set in initData.
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setTitleUrl(shareTitleUrl);
            oks.setImageUrl(shareImageUrl);
            oks.setTitle(shareTitle);
            oks.setText(shareText);
            oks.setUrl(shareUrl);
            oks.show(getActivity());
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        // 分类
        popClassTextView.setOnClickListener(view -> {
            // Opens the category picker for a result with CODE_CLASS. onActivityResult then opens
            // a goods list for the chosen category.
            BaseApplication.get().start(getActivity(), CateActivity.class, BaseConstant.CODE_CLASS);
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
        });
        // 购物车
        popCartTextView.setOnClickListener(view -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
            // Stores the wanted MainActivity tab (3 here, 4 for the mine entry) in BaseApplication
            // before starting MainActivity and finishing this page.
            BaseApplication.get().setPositon(3);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });
        // 我的
        popMineTextView.setOnClickListener(view -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            }
            BaseApplication.get().setPositon(4);
            BaseApplication.get().start(getActivity(), MainActivity.class);
            BaseApplication.get().finish(getActivity());
        });
        // 点击商品
        step1TextView.setOnClickListener(v -> {
            // Each tab click colours its own tab with the primary colour and the other three grey.
            // It then scrolls so its section's Y minus 232 px sits at the top, the same offset the
            // scroll listener uses for its highlight ranges.
            step1TextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
            step2TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            step3TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            step4TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            // The scroll is posted through a new main-thread Handler, so it runs after the current
            // click has been handled.
            new Handler().post(() -> goodsScrollView.scrollTo(0, 0));
        });
        // 点击评论
        step2TextView.setOnClickListener(v -> {
            step1TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            step2TextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
            step3TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            step4TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            new Handler().post(() -> goodsScrollView.scrollTo(0, (int) evaluateRelativeLayout.getY() - 232));
        });
        // 点击详情
        step3TextView.setOnClickListener(v -> {
            step1TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            step2TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            step3TextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
            step4TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            new Handler().post(() -> goodsScrollView.scrollTo(0, (int) detailedWebView.getY() - 232));
        });
        // 点击推荐
        step4TextView.setOnClickListener(v -> {
            step1TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            step2TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            step3TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
            step4TextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
            new Handler().post(() -> goodsScrollView.scrollTo(0, (int) commendTextView.getY() - 232));
        });
        // 切换 toolbar 显示与选项卡
        goodsScrollView.setOnScrollChangedListener((scrollView, l, t, oldl, oldt) -> {
            // scale works out to min(y / fadeRange, 1), where fadeRange is 240 dp minus 48 dp in
            // pixels. At density 3, fadeRange is 720 − 144 = 576. At y = 200, (576 − 200) / 576 =
            // 0.653, so scale is 0.347 and the toolbar hides. At y = 300, scale is 0.521 and it
            // shows. The switch point is therefore half of fadeRange, 96 dp.
            float y = scrollView.getScrollY();
            float evaluateY = evaluateRelativeLayout.getY() - 232.0F;
            float detailedY = detailedWebView.getY() - 232.0F;
            float commendY = commendTextView.getY() - 232.0F;
            float fadeRange = BaseApplication.get().dipToPx(240) - BaseApplication.get().dipToPx(48);
            float scale = (fadeRange - y) / fadeRange;
            scale = Math.max(scale, 0);
            scale = 1 - scale;
            // The visibility check lets the toolbar and tabs fade once per crossing of the
            // threshold, not on every scroll event.
            if (scale < 0.5) {
                if (mainToolbar.getVisibility() == View.VISIBLE) {
                    mainToolbar.setVisibility(View.GONE);
                    stepLinearLayout.setVisibility(View.GONE);
                    BaseAnimClient.get().goneAlpha(mainToolbar);
                    BaseAnimClient.get().goneAlpha(stepLinearLayout);
                }
            } else {
                if (mainToolbar.getVisibility() == View.GONE) {
                    mainToolbar.setVisibility(View.VISIBLE);
                    stepLinearLayout.setVisibility(View.VISIBLE);
                    BaseAnimClient.get().showAlpha(mainToolbar);
                    BaseAnimClient.get().showAlpha(stepLinearLayout);
                }
                // Picks the tab whose section the scroll position is in, using the same 232 px
                // offset as the tab clicks. A y exactly equal to a boundary matches no branch, so
                // the colours stay as they were.
                if (y < evaluateY) {
                    step1TextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                    step2TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                    step3TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                    step4TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                } else if (y > evaluateY && y < detailedY) {
                    step1TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                    step2TextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                    step3TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                    step4TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                } else if (y > detailedY && y < commendY) {
                    step1TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                    step2TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                    step3TextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                    step4TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                } else if (y > commendY) {
                    step1TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                    step2TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                    step3TextView.setTextColor(BaseApplication.get().getColors(R.color.greyAdd));
                    step4TextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
                }
            }
        });
        // 商品收藏
        favoritesImageView.setOnClickListener(v -> {
            // Logged-out users go to login. Otherwise the current isFavorites state picks removal
            // or addition, and only that call's success callback flips the flag and the icon.
            if (!BaseApplication.get().isLogin()) {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            } else {
                if (isFavorites) {
                    favoritesDel();
                } else {
                    favoritesAdd();
                }
            }
        });
        // 打开店铺地图
        serviceDescTextView.setOnClickListener(view -> {
            // Passes the store coordinates as text. Both stay 0.0 unless handlerData found a store
            // address while BaseApplication had a location.
            MapUtil.openMap(getActivity(), latitude + "", longitude + "");
        });
        // 显示选择
        specRelativeLayout.setOnClickListener(v -> {
            // The spec row toggles the choose panel, opening it if it is hidden and closing it if
            // it is open.
            if (chooseRelativeLayout.getVisibility() == View.GONE) {
                showChooseLayout();
            } else {
                goneChooseLayout();
            }
        });
        // 店铺
        storeRelativeLayout.setOnClickListener(view -> BaseApplication.get().startStore(getActivity(), storeId));
        // 评论详细
        evaluateRelativeLayout.setOnClickListener(view -> {
            // The review section and its "all" row open the same screen, EvaluateActivity, with
            // the current goodsId, which may be a variant chosen on this page.
            Intent intent = new Intent(getActivity(), EvaluateActivity.class);
            intent.putExtra("id", goodsId);
            BaseApplication.get().start(getActivity(), intent);
        });
        // 评论全部
        evaluateAllRelativeLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), EvaluateActivity.class);
            intent.putExtra("id", goodsId);
            BaseApplication.get().start(getActivity(), intent);
        });
        // 加
        chooseAddTextView.setOnClickListener(v -> {
            // An empty field is left to changeNumber, which sets it to 1; otherwise changeNumber
            // clamps the result.
            if (TextUtils.isEmpty(chooseNumberEditText.getText().toString())) {
                changeNumber();
                return;
            }
            // Adds one, then changeNumber clamps the result. For example, 5 with a stock of 5
            // becomes 6 and then drops back to 5 with a stock toast.
            String number = "" + (Integer.parseInt(chooseNumberEditText.getText().toString()) + 1);
            chooseNumberEditText.setText(number);
            changeNumber();
        });
        // 改变 number
        chooseNumberEditText.setOnEditorActionListener((view, actionId, event) -> {
            // Only the Done action triggers clamping. Returning false leaves the event unconsumed,
            // so the framework's default Done handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                changeNumber();
            }
            return false;
        });
        // 减
        chooseSubTextView.setOnClickListener(v -> {
            if (TextUtils.isEmpty(chooseNumberEditText.getText().toString())) {
                changeNumber();
                return;
            }
            // Subtracts one, then changeNumber raises a result of 0 or less back to 1, or to
            // lowerLimit if that is higher. For example, 1 becomes 0 and then 1 again.
            String number = "" + (Integer.parseInt(chooseNumberEditText.getText().toString()) - 1);
            chooseNumberEditText.setText(number);
            changeNumber();
        });
        // 点击遮罩收起
        nightTextView.setOnClickListener(view -> goneChooseLayout());
        // 收起
        chooseCloseImageView.setOnClickListener(v -> goneChooseLayout());
        // 拦截点击
        chooseRelativeLayout.setOnClickListener(v -> {
        });
        // 发送
        keFuAdapter.setOnItemClickListener((position, bean) -> {
            // Builds a product card from the current goods and inserts it into the private
            // conversation with the chosen agent, keyed by bean.getNum(), with the logged-in
            // member as sender. It then opens that chat and hides the overlay, the list and the
            // panel.
            GoodsTopMessage goodsMessage = new GoodsTopMessage();
            goodsMessage.setMemberId(memberId);
            goodsMessage.setGoodsId(goodsId);
            goodsMessage.setImage(shareImageUrl);
            goodsMessage.setTitle(shareTitle);
            goodsMessage.setPrice(moneyTextView.getText().toString());
            GoodsTopMessage msg = new GoodsTopMessage(goodsMessage.encode());
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                    bean.getNum(), BaseApplication.get().getMemberBean().getMemberId(), msg);
            // Marks that a card was added for this seller member and goods. getKefuList reads the
            // same key so that its no-agent branch adds the card only once per member and goods.
            BaseShared.get().putString("yokey_zhaomoto_rong_send_" + memberId + goodsId, "1");
            BaseApplication.get().startChatOnly(getActivity(), bean.getNum(), bean.getName());
            nightTextView.setVisibility(View.GONE);
            keFuRecyclerView.setVisibility(View.GONE);
            chooseRelativeLayout.setVisibility(View.GONE);
        });
        // 客服
        customerTextView.setOnClickListener(v -> getKefuList());
        // 店铺
        storeTextView.setOnClickListener(v -> BaseApplication.get().startStore(getActivity(), storeId));
        // 实景展示
        vrTextView.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), VrActivity.class));
        // 加入、单独购买
        addCartTextView.setOnClickListener(v -> {
            // Checks run in order: login, then stock. The first press opens the panel. For the
            // group-buy product itself it first switches the panel to the solo price and sets
            // isPintuanBuy false so showChooseLayout shows the normal buttons. A press while the
            // panel is open adds to the cart.
            if (!BaseApplication.get().isLogin()) {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            } else if (!haveGoods) {
                BaseToast.get().show("没货啦！");
            } else {
                if (chooseRelativeLayout.getVisibility() == View.GONE) {
                    if (isPintuan) {
                        if (goodsId.equals(pdGoodsId)) {
                            chooseMoneyTextView.setText(priceMainString);
                            isPintuanBuy = false;
                        }
                    }
                    showChooseLayout();
                } else {
                    addCart();
                }
            }
        });
        // 确认、拍单支付
        buyTextView.setOnClickListener(v -> {
            // Goods with negotiated in-store pricing go straight to the store's offline payment
            // screen, before the login and stock checks that apply to everything else.
            if (isOffline) {
                BaseApplication.get().startStoreOffline(getActivity(), storeId);
            } else {
                if (!BaseApplication.get().isLogin()) {
                    BaseApplication.get().start(getActivity(), LoginActivity.class);
                } else if (!haveGoods) {
                    BaseToast.get().show("没货啦！");
                } else {
                    if (chooseRelativeLayout.getVisibility() == View.GONE) {
                        if (isPintuan) {
                            if (goodsId.equals(pdGoodsId)) {
                                // The group price and isPintuanBuy = true must be set before
                                // showChooseLayout, which reads isPintuanBuy to show the group-buy
                                // button text.
                                chooseMoneyTextView.setText(pricePdString);
                                isPintuanBuy = true;
                            }
                        }
                        showChooseLayout();
                    } else {
                        buy();
                    }
                }
            }
        });
    }

    @Override
    public void onReturn() {
        // Back first closes an open choose panel. Only when the panel is hidden does the base
        // return behaviour run.
        if (chooseRelativeLayout.getVisibility() == View.VISIBLE) {
            goneChooseLayout();
        } else {
            super.onReturn();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 小红点
        dotTextView.setVisibility(BaseApplication.get().isMessage() ? View.VISIBLE : View.GONE);
        popMessageDotTextView.setVisibility(BaseApplication.get().isMessage() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner auto-play is tied to visibility: started in onStart and stopped in onStop.
        goodsBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        goodsBanner.stopAutoPlay();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so initData reads the new "id" extra. initData resets state
        // and reloads, and initEven sets every listener again, replacing the old ones on the same
        // views.
        setIntent(intent);
        initData();
        initEven();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key up and the event is consumed, so onReturn decides between closing
        // the panel and leaving.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            onReturn();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 分类选择返回后打开商品列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful category pick opens a goods list, and the picked category id comes
        // from the "gcid" extra.
        if (resultCode == RESULT_OK && requestCode == BaseConstant.CODE_CLASS) {
            BaseApplication.get().startGoodsList(getActivity(),
                    "", "", data.getStringExtra("gcid"));
        }
    }

    /**
     * 立刻购买
     */
    private void buy() {
        // The goods argument is "id|quantity", for example "123|2". The fourth argument is ""
        // while the add-to-cart button is visible and "1" when it is hidden (booking, offline or
        // group-buy panel). pdId and pintuanGroup carry the group-buy data, empty for ordinary
        // goods.
        String goodsIdString = goodsId + "|" + chooseNumberEditText.getText().toString();
        BaseApplication.get().startGoodsBuy(getActivity(), goodsIdString, "",
                addCartTextView.getVisibility() == View.VISIBLE ? "" : "1", pdId, pintuanGroup);
        goneChooseLayout();
    }

    /**
     * 添加购物车
     */
    private void addCart() {
        // Sends the quantity exactly as typed. The panel closes only on success, and a failure
        // just shows the server message.
        MemberCartModel.get().cartAdd(goodsId, chooseNumberEditText.getText().toString(), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean entity) {
                BaseToast.get().show("加入购物车成功");
                goneChooseLayout();
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }

    /**
     * 处理商品数据
     */
    private void handlerData() {
        // All parsing sits in one try block. A missing key or malformed value throws
        // JSONException, skips every later step and is only printed, so views after the failing
        // key keep their earlier contents.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString on a nested object returns its JSON text, which is parsed again here. The
            // same pattern is used for every nested object below.
            JSONObject goodsObject = new JSONObject(jsonObject.getString("goods_info"));
            // goods_image is a comma-separated list of image URLs. split always returns at least
            // one element, so index 0 can be read later.
            String[] goodsImage = jsonObject.getString("goods_image").split(",");
            // goodsId is replaced by the server's goods_id, so after a spec switch it holds the
            // variant actually loaded.
            goodsId = goodsObject.getString("goods_id");
            // 商品图片
            goodsImageArrayList.clear();
            Collections.addAll(goodsImageArrayList, goodsImage);
            goodsBanner.update(goodsImageArrayList);
            goodsBanner.start();
            // 是否收藏
            if (BaseApplication.get().isLogin()) {
                // The favourite flag is read only when logged in, because the logged-out state
                // always shows the empty icon.
                isFavorites = jsonObject.getBoolean("is_favorate");
            } else {
                isFavorites = false;
            }
            favoritesImageView.setImageResource(isFavorites ? R.drawable.ic_favorite_press : R.drawable.ic_favorite_primary);
            // 商品信息
            nameTextView.setText(goodsObject.getString("goods_name"));
            descTextView.setText(goodsObject.getString("goods_jingle"));
            descTextView.setVisibility(TextUtils.isEmpty(goodsObject.getString("goods_jingle")) ? View.GONE : View.VISIBLE);
            // Each price text is started with the currency sign and then appended. Promotional
            // goods show promotion_price over a struck-through goods_price, and other goods show
            // goods_price over goods_marketprice.
            moneyTextView.setText("￥");
            marketPriceTextView.setText("￥");
            mobileTextView.setVisibility(View.GONE);
            if (goodsObject.has("promotion_type")) {
                activityLinearLayout.setVisibility(View.VISIBLE);
                activityTitleTextView.setText(goodsObject.getString("title"));
                // A promotion titled "抢购" is shown under a different label; other titles are shown
                // as sent.
                if (goodsObject.getString("title").equals("抢购")) {
                    activityTitleTextView.setText("秒杀");
                }
                // 活动说明
                String activityDesc = "";
                // Each promotion type builds its own description: sole shows the mobile-only
                // price, groupbuy the reduction and upper limit, xianshi the reduction and lower
                // limit. Other types leave the description empty and start no countdown.
                switch (goodsObject.getString("promotion_type")) {
                    case "sole":
                        mobileTextView.setVisibility(View.VISIBLE);
                        activityDesc = "手机专享价格￥" + goodsObject.getString("promotion_price");
                        break;
                    case "groupbuy":
                        activityDesc = "直降￥" + goodsObject.getString("down_price") + "，限购 " + goodsObject.getString("upper_limit") + " 件";
                        String groupbuyEnd = goodsObject.getString("end_time");
                        // The countdown length is the end stamp minus TimeUtil.getStamp(). For
                        // example, an end of 5000 and a now of 1400 give 3600 in the same units.
                        Long groupbuyEndLong = Long.parseLong(groupbuyEnd);
                        Long groupbuyNow = TimeUtil.getStamp();
                        activityTimeTextView.init("", groupbuyEndLong - groupbuyNow, "距离活动结束仅剩：", "");
                        activityTimeTextView.start(0);
                        activityTimeTextView.setVisibility(View.VISIBLE);
                        break;
                    case "xianshi":
                        activityDesc = "直降￥" + goodsObject.getString("down_price") + "，最低 " + goodsObject.getString("lower_limit") + " 件起";
                        String xianshiEnd = goodsObject.getString("xs_time");
                        Long xianshiEndLong = Long.parseLong(xianshiEnd);
                        Long xianshiNow = TimeUtil.getStamp();
                        activityTimeTextView.init("", xianshiEndLong - xianshiNow, "距离活动结束仅剩：", "");
                        activityTimeTextView.start(0);
                        activityTimeTextView.setVisibility(View.VISIBLE);
                        break;
                }
                activityDescTextView.setText(activityDesc);
                moneyTextView.append(goodsObject.getString("promotion_price"));
                marketPriceTextView.append(goodsObject.getString("goods_price"));
            } else {
                activityLinearLayout.setVisibility(View.GONE);
                moneyTextView.append(goodsObject.getString("goods_price"));
                marketPriceTextView.append(goodsObject.getString("goods_marketprice"));
            }
            // Adds the strike-through flag to the market-price paint so it reads as the
            // crossed-out old price.
            marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            saleTextView.setText("销量：");
            saleTextView.append(goodsObject.getString("goods_salenum"));
            // The sales count shows only when storeId equals "1". storeId here still holds the
            // value from before this method reassigns it from store_info further down, which is ""
            // on the first load.
            if (storeId.equals("1")) {
                saleTextView.setVisibility(View.VISIBLE);
            } else {
                saleTextView.setVisibility(View.GONE);
            }
            // Exact string comparison: only "0.00" hides the subsidy line. Any other text,
            // including "0", shows it.
            if (goodsObject.getString("goods_subsidyrice").equals("0.00")) {
                butieTextView.setVisibility(View.GONE);
            } else {
                String html = "批发价立减：<font color='red'>￥" + goodsObject.getString("goods_subsidyrice") + "</font>";
                butieTextView.setText(Html.fromHtml(html));
                butieTextView.setVisibility(View.VISIBLE);
            }
            String mansongInfo = jsonObject.getString("mansong_info");
            // org.json's getString returns the text "null" for a JSON null, so that text is the
            // "no full-discount offer" case. Only the first rule in rules is shown.
            if (mansongInfo.equals("null")) {
                manSongLinearLayout.setVisibility(View.GONE);
            } else {
                manSongLinearLayout.setVisibility(View.VISIBLE);
                JSONObject mansongObject = new JSONObject(mansongInfo);
                JSONArray jsonArray = new JSONArray(mansongObject.getString("rules"));
                JSONObject mansongOneObject = new JSONObject(jsonArray.getString(0));
                String mansong = "单笔订单满￥" + mansongOneObject.getString("price") + "，立减￥" + mansongOneObject.getString("discount") + "，送礼品";
                manSongDescTextView.setText(mansong);
                if (mansongOneObject.has("goods_image_url")) {
                    BaseImageLoader.get().display(mansongOneObject.getString("goods_image_url"), manSongGoodsImageView);
                }
            }
            // spec_name
            String goodsSpecName = goodsObject.getString("spec_name");
            // spec_name maps a spec id to its name, for example {"1":"Color","2":"Size"}. Empty
            // text, "false" or "null" means the product has no specs. Entries keep the order that
            // keys() returns.
            specNameArrayList = new ArrayList<>();
            if (!TextUtils.isEmpty(goodsSpecName) && !goodsSpecName.equals("false") && !goodsSpecName.equals("null")) {
                JSONObject goodsSpecNameObject = new JSONObject(goodsSpecName);
                Iterator specNameIterator = goodsSpecNameObject.keys();
                while (specNameIterator.hasNext()) {
                    HashMap<String, String> map = new HashMap<>();
                    String id = specNameIterator.next().toString();
                    String name = goodsSpecNameObject.getString(id);
                    map.put("id", id);
                    map.put("value", name);
                    specNameArrayList.add(map);
                }
                // Reveals and titles one panel row per spec name. Names beyond the fifth get no
                // row.
                for (int i = 0; i < specNameArrayList.size(); i++) {
                    if (i < 5) {
                        chooseLineView[i].setVisibility(View.VISIBLE);
                        chooseValueRecyclerView[i].setVisibility(View.VISIBLE);
                        chooseValueTextView[i].setVisibility(View.VISIBLE);
                        chooseValueTextView[i].setText(specNameArrayList.get(i).get("value"));
                    }
                }
            } else {
                // Without spec names, only a default label is shown in the summary row.
                specTextView[0].setText("默认");
                specTextView[0].setVisibility(View.VISIBLE);
            }
            // spec_value
            String goodsSpecValue = goodsObject.getString("spec_value");
            // spec_value maps each spec id to its own value-id-to-text object, which is flattened
            // here. For example, spec_name {"1":"Color"} and spec_value
            // {"1":{"10":"Red","11":"Blue"}} give two entries: id 10 Red and id 11 Blue, both with
            // parent_id 1 and parent_value Color.
            specValueArrayList = new ArrayList<>();
            if (!TextUtils.isEmpty(goodsSpecValue) && !goodsSpecValue.equals("false") && !goodsSpecValue.equals("null")) {
                JSONObject goodsSpecValueObject = new JSONObject(goodsSpecValue);
                if (specNameArrayList.size() != 0) {
                    for (int i = 0; i < specNameArrayList.size(); i++) {
                        String parentId = specNameArrayList.get(i).get("id");
                        String parentName = specNameArrayList.get(i).get("value");
                        // Every spec name id must have an entry in spec_value. A missing one
                        // throws JSONException and stops handlerData.
                        JSONObject specValueObject = new JSONObject(goodsSpecValueObject.getString(parentId));
                        Iterator specValueIterator = specValueObject.keys();
                        while (specValueIterator.hasNext()) {
                            HashMap<String, String> map = new HashMap<>();
                            String id = specValueIterator.next().toString();
                            map.put("value", specValueObject.getString(id));
                            map.put("parent_value", parentName);
                            map.put("parent_id", parentId);
                            map.put("id", id);
                            specValueArrayList.add(map);
                        }
                    }
                }
            }
            // goods_spec
            String goodsSpec = goodsObject.getString("goods_spec");
            // goods_spec maps the current variant's value ids to value texts. Each entry gets key,
            // value and a "parent：value" content string only when its id is found in
            // specValueArrayList.
            goodsSpecArrayList = new ArrayList<>();
            if (!TextUtils.isEmpty(goodsSpec) && !goodsSpec.equals("false") && !goodsSpec.equals("null")) {
                JSONObject goodsSpecObject = new JSONObject(goodsSpec);
                Iterator goodsSpecIterator = goodsSpecObject.keys();
                while (goodsSpecIterator.hasNext()) {
                    HashMap<String, String> map = new HashMap<>();
                    String id = goodsSpecIterator.next().toString();
                    String value = goodsSpecObject.getString(id);
                    for (int i = 0; i < specValueArrayList.size(); i++) {
                        if (id.equals(specValueArrayList.get(i).get("id"))) {
                            String parentValue = specValueArrayList.get(i).get("parent_value");
                            map.put("key", id);
                            map.put("value", value);
                            map.put("content", parentValue + "：" + value);
                        }
                    }
                    goodsSpecArrayList.add(map);
                }
                // Fills up to five summary texts and seeds specString with the current variant's
                // value ids, slot by slot in goods_spec key order. That order need not match the
                // row order, which isBackBoolean handles below.
                for (int i = 0; i < goodsSpecArrayList.size(); i++) {
                    if (i < 5) {
                        specTextView[i].setVisibility(View.VISIBLE);
                        specTextView[i].setText(goodsSpecArrayList.get(i).get("value"));
                        specString[i] = goodsSpecArrayList.get(i).get("key");
                    }
                }
            }
            // 重新分组
            ArrayList<HashMap<String, String>>[] arrayLists = new ArrayList[5];
            // Groups the value entries by row. Each copy gets default "1" when a goods_spec value
            // has the same text, otherwise "0". The match is by text, so equal texts in two rows
            // are both marked.
            for (int i = 0; i < specNameArrayList.size(); i++) {
                if (i < 5) {
                    arrayLists[i] = new ArrayList<>();
                    String name = specNameArrayList.get(i).get("value");
                    for (int j = 0; j < specValueArrayList.size(); j++) {
                        if (name.equals(specValueArrayList.get(j).get("parent_value"))) {
                            HashMap<String, String> map = new HashMap<>(specValueArrayList.get(j));
                            map.put("default", "0");
                            for (int k = 0; k < goodsSpecArrayList.size(); k++) {
                                if (goodsSpecArrayList.get(k).get("value").equals(map.get("value"))) {
                                    map.put("default", "1");
                                    break;
                                }
                            }
                            arrayLists[i].add(map);
                        }
                    }
                }
            }
            // spec_list
            SpecListAdapter[] specListAdapters = new SpecListAdapter[5];
            // spec_list becomes a list of maps. refreshSpecData reads each map's "key" as a
            // combination of value ids and its "value" as the goods id for that combination.
            String specList = jsonObject.getString("spec_list");
            specListArrayList = new ArrayList<>(JsonUtil.json2ArrayList(specList));
            // 重新分组
            for (int i = 0; i < specNameArrayList.size(); i++) {
                if (i < 5) {
                    arrayLists[i] = new ArrayList<>();
                    String name = specNameArrayList.get(i).get("value");
                    for (int j = 0; j < specValueArrayList.size(); j++) {
                        if (name.equals(specValueArrayList.get(j).get("parent_value"))) {
                            HashMap<String, String> map = new HashMap<>(specValueArrayList.get(j));
                            map.put("default", "0");
                            for (int k = 0; k < goodsSpecArrayList.size(); k++) {
                                if (goodsSpecArrayList.get(k).get("value").equals(map.get("value"))) {
                                    map.put("default", "1");
                                    break;
                                }
                            }
                            arrayLists[i].add(map);
                        }
                    }
                }
            }
            // isBackBoolean is true unless some row-0 value id equals specString[0]. For example,
            // if goods_spec listed the row-1 value first, specString[0] holds a row-1 id that row
            // 0 does not contain, so it is true, and clicks swap slots 0 and 1 to keep writing
            // where goods_spec put each row's id.
            isBackBoolean = true;
            if (arrayLists[0] != null && arrayLists[0].size() != 0) {
                for (int i = 0; i < arrayLists[0].size(); i++) {
                    if (arrayLists[0].get(i).get("id").equals(specString[0])) {
                        isBackBoolean = false;
                        break;
                    }
                }
            }
            for (int i = 0; i < arrayLists.length; i++) {
                if (i < 5) {
                    // Each row gets its own SpecListAdapter over its grouped list, and a
                    // FlowLayoutManager wraps the value chips onto several lines.
                    specListAdapters[i] = new SpecListAdapter(arrayLists[i]);
                    FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                    chooseValueRecyclerView[i].setLayoutManager(flowLayoutManager);
                    chooseValueRecyclerView[i].setAdapter(specListAdapters[i]);
                    // row is an effectively final copy of i, so each click lambda remembers which
                    // row it belongs to.
                    int row = i;
                    specListAdapters[i].setOnItemClickListener((position, specId, specDesc) -> {
                        // With isBackBoolean set, row 1 writes slot 0, row 0 writes slot 1 and every
                        // other row i writes slot i. Otherwise row i writes slot i.
                        if (isBackBoolean) {
                            if (row == 1) {
                                specString[row - 1] = specId;
                            } else {
                                specString[row == 0 ? 1 : row] = specId;
                            }
                        } else {
                            specString[row] = specId;
                        }
                        // After the slot is updated, refreshSpecData looks up the variant for the
                        // new combination and reloads the whole page.
                        refreshSpecData();
                    });
                }
            }
            // store_info
            JSONObject storeObject = new JSONObject(jsonObject.getString("store_info"));
            // storeId is set here from store_info and again from the same object further down. The
            // store buttons and getKefuList use this value.
            storeId = storeObject.getString("store_id");
            storeGoodsCountTextView.setText(storeObject.getString("goods_count"));
            storeFansCountTextView.setText(storeObject.getString("store_collect"));
            String service = "由 “" + storeObject.getString("store_name") + "” 销售和发货，并享受售后服务";
            storeNameTextView.setText(storeObject.getString("store_name"));
            storeOwnTextView.setText(storeObject.getString("is_own_shop").equals("1") ? "自营店" : "");
            // Each of the three store scores is its own nested object inside store_credit, and
            // only its "credit" field is shown.
            JSONObject storeCreditobject = new JSONObject(storeObject.getString("store_credit"));
            JSONObject descCreditObject = new JSONObject(storeCreditobject.getString("store_desccredit"));
            storeDescTextView.setText(descCreditObject.getString("credit"));
            storeCreditobject = new JSONObject(storeObject.getString("store_credit"));
            JSONObject serviceCreditObject = new JSONObject(storeCreditobject.getString("store_servicecredit"));
            storeServiceTextView.setText(serviceCreditObject.getString("credit"));
            storeCreditobject = new JSONObject(storeObject.getString("store_credit"));
            JSONObject deliveryCreditObject = new JSONObject(storeCreditobject.getString("store_deliverycredit"));
            storeDeliveryTextView.setText(deliveryCreditObject.getString("credit"));
            serviceDescTextView.setText(service);
            // The four service badges show only when contractlist exists and its text is "null".
            // Any other value, or a missing key, hides all four.
            if (goodsObject.has("contractlist")) {
                if (!goodsObject.getString("contractlist").equals("null")) {
                    serviceSevDayTextView.setVisibility(View.GONE);
                    serviceQualityTextView.setVisibility(View.GONE);
                    serviceReissueTextView.setVisibility(View.GONE);
                    serviceLogisticsTextView.setVisibility(View.GONE);
                } else {
                    serviceSevDayTextView.setVisibility(View.VISIBLE);
                    serviceQualityTextView.setVisibility(View.VISIBLE);
                    serviceReissueTextView.setVisibility(View.VISIBLE);
                    serviceLogisticsTextView.setVisibility(View.VISIBLE);
                }
            } else {
                serviceSevDayTextView.setVisibility(View.GONE);
                serviceQualityTextView.setVisibility(View.GONE);
                serviceReissueTextView.setVisibility(View.GONE);
                serviceLogisticsTextView.setVisibility(View.GONE);
            }
            // goods_evaluate_info
            JSONObject evaluateInfoObject = new JSONObject(jsonObject.getString("goods_evaluate_info"));
            // Builds "好评率 <percent>%" from goods_evaluate_info, and the reviewer count from
            // goods_info's evaluation_count in parentheses.
            evaluateDescTextView.setText("好评率 ");
            evaluateDescTextView.append(evaluateInfoObject.getString("good_percent") + "%");
            evaluateNumberTextView.setText("(");
            evaluateNumberTextView.append(goodsObject.getString("evaluation_count") + "人评价)");
            // 评论列表
            if (jsonObject.getString("goods_eval_list").equals("null")) {
                evaluateRecyclerView.setVisibility(View.GONE);
            } else {
                evaluateRecyclerView.setVisibility(View.VISIBLE);
                // A text of "null" hides the preview list. Otherwise it is refilled in place from
                // the parsed beans.
                evaluateGoodsArrayList.clear();
                evaluateGoodsArrayList.addAll(JsonUtil.json2ArrayList(jsonObject.getString("goods_eval_list"),
                        EvaluateGoodsBean.class));
                evaluateGoodsAdapter.notifyDataSetChanged();
            }
            // 拼团
            if (jsonObject.has("pintuan")) {
                // Group-buy data overrides the prices shown above. When its goods_id is this
                // goodsId, the main price becomes pd_goods_price and the second line shows the
                // solo price. Otherwise the main price is the pintuan object's goods_price and the
                // second line is blank.
                JSONObject pinTuanObject = new JSONObject(jsonObject.getString("pintuan"));
                if (pinTuanObject.getString("goods_id").equals(goodsId)) {
                    moneyTextView.setText("￥");
                    moneyTextView.append(pinTuanObject.getString("pd_goods_price"));
                    marketPriceTextView.setText("单独购买：￥");
                    marketPriceTextView.append(pinTuanObject.getString("goods_price"));
                } else {
                    moneyTextView.setText("￥");
                    moneyTextView.append(pinTuanObject.getString("goods_price"));
                    marketPriceTextView.setText("");
                }
                String salePintuan = "已拼成 " + pinTuanObject.getString("pintuan_success_buyers") + " 件 - " + pinTuanObject.getString("pintuan_buyers") + " 人拼团";
                saleTextView.setText(salePintuan);
                // A "null" ongoing count is shown with the "无" prefix, and the fixed suffix is
                // appended either way.
                String pintuan = jsonObject.getString("pintuaning_count").equals("null") ? "无" : jsonObject.getString("pintuaning_count");
                pintuan += "人参与拼团，可直接参与";
                pintuanNumberLineView.setVisibility(View.VISIBLE);
                pintuanNumberTextView.setVisibility(View.VISIBLE);
                pintuanRecyclerView.setVisibility(View.VISIBLE);
                pintuanView.setVisibility(View.VISIBLE);
                pintuanNumberTextView.setText(pintuan);
                // Loads the open groups for pd_id. Clicking one stores its group id in
                // pintuanGroup, which buy passes on, and opens the panel. For this product's own
                // group buy it hides add-to-cart and either disables buy for users who already
                // joined or labels it to confirm joining.
                GoodsModel.get().getPintuanGrounp(pinTuanObject.getString("pd_id"), new BaseHttpListener() {
                    @Override
                    public void onSuccess(BaseBean entity) {
                        String list = JsonUtil.getDatasString(entity.getDatas(), "order_pintuan_list");
                        PintuanGoodsListAdapter adapter = new PintuanGoodsListAdapter(new ArrayList<>(JsonUtil.json2ArrayList(list, PintuanListBean.class)));
                        BaseApplication.get().setRecyclerView(getActivity(), pintuanRecyclerView, adapter);
                        adapter.setOnItemClickListener((position, bean) -> {
                            pintuanGroup = bean.getPintuanGroup();
                            if (chooseRelativeLayout.getVisibility() == View.GONE) {
                                showChooseLayout();
                                if (isPintuan) {
                                    if (goodsId.equals(pdGoodsId)) {
                                        addCartTextView.setVisibility(View.GONE);
                                        if (isHavePintuanBuy) {
                                            buyTextView.setEnabled(false);
                                            buyTextView.setText("您已经参加过本商品拼团活动");
                                        } else {
                                            buyTextView.setText("确认拼团");
                                        }
                                    }
                                }
                            } else {
                                goneChooseLayout();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorString) {
                        BaseLogger.get().show(errorString);
                    }
                });
            } else {
                pintuanNumberLineView.setVisibility(View.GONE);
                pintuanNumberTextView.setVisibility(View.GONE);
                pintuanRecyclerView.setVisibility(View.GONE);
                pintuanView.setVisibility(View.GONE);
            }
            // After all price overrides, a main price of exactly "￥0.00" is replaced by the
            // negotiated-in-store label and the second price line is hidden.
            if (moneyTextView.getText().toString().equals("￥0.00")) {
                moneyTextView.setText("店面议价");
                marketPriceTextView.setVisibility(View.GONE);
            } else {
                marketPriceTextView.setVisibility(View.VISIBLE);
            }
            // 是否是预定
            if (goodsObject.getString("is_book").equals("1")) {
                // Booking goods override the main price with goods_promotion_price, and
                // butieTextView shows the down payment and final payment in red.
                moneyTextView.setText("￥");
                moneyTextView.append(goodsObject.getString("goods_promotion_price"));
                String html = "首付款：<font color='red'>￥" + goodsObject.getString("book_down_payment") + "</font> 尾款<font color='red'>￥" + goodsObject.getString("book_final_payment") + "</font>";
                butieTextView.setText(Html.fromHtml(html));
                butieTextView.setVisibility(View.VISIBLE);
            }
            // 选择规格内容
            // 商品库存
            goodsStorage = goodsObject.getString("goods_storage");
            // The panel shows the first banner image. Index 0 always exists because the split
            // above always returns at least one element.
            BaseImageLoader.get().display(goodsImageArrayList.get(0), chooseGoodsImageView);
            chooseNameTextView.setText(goodsObject.getString("goods_name"));
            String value = "";
            // value is the panel price text and later decides isOffline. xianshi sets the minimum
            // quantity and groupbuy the maximum, both used by changeNumber.
            if (goodsObject.has("promotion_type")) {
                value = "￥" + goodsObject.getString("promotion_price");
                switch (goodsObject.getString("promotion_type")) {
                    case "xianshi":
                        lowerLimit = goodsObject.getString("lower_limit");
                        break;
                    case "groupbuy":
                        upperLimit = goodsObject.getString("upper_limit");
                        break;
                }
            } else {
                value = "￥" + goodsObject.getString("goods_price");
            }
            chooseMoneyTextView.setText(value);
            chooseStorageTextView.setText("库存：");
            chooseStorageTextView.append(goodsStorage);
            // Share fields come from this response: a link built from goodsId, the name as title,
            // the jingle as text and the first image.
            shareUrl = "https://www.shop.example/webapp/weixin_tip.html?goods_id=" + goodsId;
            shareTitleUrl = shareUrl;
            shareTitle = goodsObject.getString("goods_name");
            shareText = goodsObject.getString("goods_jingle");
            shareImageUrl = goodsImageArrayList.get(0);
            // 最低限购
            if (!TextUtils.isEmpty(lowerLimit)) {
                // When a minimum quantity applies, the quantity field starts at it.
                chooseNumberEditText.setText(lowerLimit);
            }
            // Puts the cursor after the current text.
            chooseNumberEditText.setSelection(chooseNumberEditText.getText().length());
            // Only an exact "0" stock counts as sold out. The add and buy buttons check haveGoods
            // before opening the panel.
            haveGoods = !goodsStorage.equals("0");
            // 商家信息
            JSONObject storeInfoObject = new JSONObject(jsonObject.getString("store_info"));
            // member_id and member_name identify the seller's chat account used by getKefuList and
            // the product card.
            storeId = storeInfoObject.getString("store_id");
            memberId = storeInfoObject.getString("member_id");
            memberName = storeInfoObject.getString("member_name");
            if (!TextUtils.isEmpty(storeInfoObject.getString("store_phone"))) {
                serviceDescTextView.append("\n商家电话：" + storeInfoObject.getString("store_phone"));
            }
            if (!TextUtils.isEmpty(storeInfoObject.getString("store_address"))) {
                serviceDescTextView.append("\n商家地址：" + storeInfoObject.getString("store_address"));
                // Distance text, and the map coordinates, are set only when the store has an
                // address and BaseApplication has a location. Otherwise latitude and longitude
                // keep their earlier values.
                if (BaseApplication.get().getBdLocation() != null) {
                    longitude = storeInfoObject.getDouble("store_lng");
                    latitude = storeInfoObject.getDouble("store_lat");
                    String distance = TextUtil.getDistance(latitude, longitude,
                            BaseApplication.get().getBdLocation().getLatitude(),
                            BaseApplication.get().getBdLocation().getLongitude());
                    serviceDescTextView.append("（" + distance + "）");
                }
            }
            // Group-buy ids are cleared before being read again, so ordinary goods pass an empty
            // pdId to buy and never equal pdGoodsId.
            pdId = "";
            pdGoodsId = "";
            isBook = goodsObject.getString("is_book").equals("1");
            isPintuan = goodsObject.getString("is_pintuan").equals("1");
            isHavePintuanBuy = jsonObject.getString("IsHavePintuanBuy").equals("1");
            // isOffline comes from the panel price text, not the main price view. For example, no
            // promotion and goods_price "0.00" give "￥0.00" and true.
            isOffline = value.equals("￥0.00");
            priceMainString = "￥" + goodsObject.getString("goods_promotion_price");
            pricePdString = "";
            if (jsonObject.has("pintuan")) {
                JSONObject pintuanObject = jsonObject.getJSONObject("pintuan");
                pricePdString = "￥" + pintuanObject.getString("pd_goods_price");
                pdGoodsId = pintuanObject.getString("goods_id");
                pdId = pintuanObject.getString("pd_id");
            }
            // 推荐
            ArrayList<GoodsCommendBean> goodsCommendList = new ArrayList<>(JsonUtil.json2ArrayList(jsonObject.getString("goods_commend_list"),
                    GoodsCommendBean.class));
            // Recommended goods are shown in two columns. Clicking one opens another product page
            // for that goods id.
            GoodsCommendListAdapter adapter = new GoodsCommendListAdapter(goodsCommendList);
            BaseApplication.get().setRecyclerView(getActivity(), commendRecyclerView, adapter);
            commendRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startGoods(getActivity(), bean.getGoodsId()));
            // 按钮
            addCartTextView.setEnabled(true);
            buyTextView.setEnabled(true);
            addCartTextView.setVisibility(View.VISIBLE);
            buyTextView.setVisibility(View.VISIBLE);
            chooseMoneyTextView.setText(priceMainString);
            if (isOffline) {
                chooseMoneyTextView.setText("店面议价");
                addCartTextView.setVisibility(View.GONE);
                buyTextView.setText("拍单支付");
            } else if (isBook) {
                String html = "首付：￥" + goodsObject.getString("book_down_payment") + " 尾款￥" + goodsObject.getString("book_final_payment");
                chooseMoneyTextView.setText(html);
                addCartTextView.setVisibility(View.GONE);
                buyTextView.setText("预付购买");
            } else if (isPintuan) {
                if (goodsId.equals(pdGoodsId)) {
                    chooseMoneyTextView.setText(pricePdString);
                    addCartTextView.setText("单独购买");
                    buyTextView.setText("发起拼团");
                } else {
                    addCartTextView.setText("加入购物车");
                    buyTextView.setText("立即购买");
                }
            } else {
                addCartTextView.setText("加入购物车");
                buyTextView.setText("立即购买");
            }
            // When a spec switch reloads with the panel still open, the panel-mode button texts
            // are applied instead of the closed-panel ones.
            if (chooseRelativeLayout.getVisibility() == View.VISIBLE) {
                if (isBook) {
                    addCartTextView.setVisibility(View.GONE);
                    buyTextView.setText("预付购买");
                } else if (isPintuan) {
                    if (goodsId.equals(pdGoodsId)) {
                        addCartTextView.setVisibility(View.GONE);
                        if (isHavePintuanBuy) {
                            buyTextView.setEnabled(false);
                            buyTextView.setText("您已经参加过本商品拼团活动");
                        } else {
                            buyTextView.setText("发起拼团");
                        }
                    } else {
                        addCartTextView.setText("加入购物车");
                        buyTextView.setText("立即购买");
                    }
                } else {
                    addCartTextView.setText("加入购物车");
                    buyTextView.setText("立即购买");
                }
            }
            // 立刻滚到顶部
            new Handler().post(() -> goodsScrollView.scrollTo(0, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商品详细
     */
    private void getGoodsInfo() {
        // A success keeps the raw data in jsonString and rebuilds the page through handlerData. A
        // failure shows the message, and only the product-not-found message also closes the page.
        GoodsModel.get().goodsDetailed(goodsId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean entity) {
                jsonString = entity.getDatas();
                handlerData();
            }

            @Override
            public void onFailure(String errorString) {
                if (errorString.equals("商品不存在")) {
                    BaseToast.get().show(errorString);
                    BaseApplication.get().finish(getActivity());
                } else {
                    BaseToast.get().show(errorString);
                }
            }
        });
    }

    /**
     * 商品详情，手机版
     */
    private void getGoodsBody() {
        GoodsModel.get().goodsBody(goodsId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean entity) {
                BaseToast.get().show("数据解析错误！");
            }

            @Override
            public void onFailure(String errorString) {
                detailedWebView.loadDataWithBaseURL(null, TextUtil.encodeHtmlGoodsDetailed(errorString), "text/html", "UTF-8", null);
            }
        });
    }

    /**
     * 处理数量
     */
    private void changeNumber() {
        // Clamps in a fixed order: at least 1, then upperLimit, then lowerLimit, then stock, so
        // stock has the last word. For example, 12 with upper 10, lower 2 and stock 8 becomes 10
        // and then 8. 0 with lower 3 and stock 5 becomes 1 and then 3.
        int result;
        if (TextUtils.isEmpty(chooseNumberEditText.getText().toString())) {
            BaseToast.get().show("数量不能为空！");
            // Empty input is reset to "1" with the cursor after it and returns without checking
            // limits or stock.
            chooseNumberEditText.setText("1");
            chooseNumberEditText.setSelection(1);
            return;
        }
        result = Integer.parseInt(chooseNumberEditText.getText().toString());
        if (result <= 0) {
            result = 1;
            BaseToast.get().show("最低要买 " + result + " 件");
        }
        if (!TextUtils.isEmpty(upperLimit)) {
            int upLimit = Integer.parseInt(upperLimit);
            if (result > upLimit) {
                result = upLimit;
                BaseToast.get().show("每人最高限购：" + result + " 件");
            }
        }
        if (!TextUtils.isEmpty(lowerLimit)) {
            int loLimit = Integer.parseInt(lowerLimit);
            if (result < loLimit) {
                result = loLimit;
                BaseToast.get().show("最低要购买：" + result + " 件");
            }
        }
        int storage = Integer.parseInt(goodsStorage);
        if (result > storage) {
            result = storage;
            BaseToast.get().show("库存不足！");
        }
        String number = result + "";
        chooseNumberEditText.setText(number);
        chooseNumberEditText.setSelection(number.length());
    }

    /**
     * 收藏商品
     */
    private void favoritesAdd() {
        // The progress toast shows before the request. isFavorites and the icon change only in the
        // success callback.
        BaseToast.get().show("收藏中...");
        MemberFavoritesModel.get().favoritesAdd(goodsId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean entity) {
                isFavorites = true;
                favoritesImageView.setImageResource(R.drawable.ic_favorite_press);
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }

    /**
     * 取消收藏商品
     */
    private void favoritesDel() {
        BaseToast.get().show("取消收藏中...");
        MemberFavoritesModel.get().favoritesDel(goodsId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean entity) {
                isFavorites = false;
                favoritesImageView.setImageResource(R.drawable.ic_favorite_primary);
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }

    /**
     * 隐藏
     */
    final void goneChooseLayout() {
        // The agent list is hidden too, because it shares the nightTextView overlay with the
        // panel.
        keFuRecyclerView.setVisibility(View.GONE);
        if (nightTextView.getVisibility() == View.VISIBLE) {
            nightTextView.setVisibility(View.GONE);
            BaseAnimClient.get().goneAlpha(nightTextView);
        }
        if (chooseRelativeLayout.getVisibility() == View.VISIBLE) {
            chooseRelativeLayout.setVisibility(View.GONE);
            // The panel is hidden, then an animation moves it down by its own height. Both steps
            // run only when it was visible.
            BaseAnimClient.get().downTranslate(chooseRelativeLayout, chooseRelativeLayout.getHeight());
        }
        // Restores the closed-panel buttons by priority: offline, then booking, then group buy,
        // then normal. Only the offline case also rewrites the panel price.
        addCartTextView.setEnabled(true);
        buyTextView.setEnabled(true);
        addCartTextView.setVisibility(View.VISIBLE);
        buyTextView.setVisibility(View.VISIBLE);
        if (isOffline) {
            chooseMoneyTextView.setText("店面议价");
            addCartTextView.setVisibility(View.GONE);
            buyTextView.setText("拍单支付");
        } else if (isBook) {
            addCartTextView.setVisibility(View.GONE);
            buyTextView.setText("预付购买");
        } else if (isPintuan) {
            if (goodsId.equals(pdGoodsId)) {
                addCartTextView.setText("单独购买");
                buyTextView.setText("发起拼团");
            } else {
                addCartTextView.setText("加入购物车");
                buyTextView.setText("立即购买");
            }
        } else {
            addCartTextView.setText("加入购物车");
            buyTextView.setText("立即购买");
        }
    }

    /**
     * 显示
     */
    final void showChooseLayout() {
        // Shows the overlay and slides the panel up by its height, each only if it was hidden,
        // then sets the panel-mode buttons.
        keFuRecyclerView.setVisibility(View.GONE);
        if (nightTextView.getVisibility() == View.GONE) {
            nightTextView.setVisibility(View.VISIBLE);
            BaseAnimClient.get().showAlpha(nightTextView);
        }
        if (chooseRelativeLayout.getVisibility() == View.GONE) {
            chooseRelativeLayout.setVisibility(View.VISIBLE);
            BaseAnimClient.get().upTranslate(chooseRelativeLayout, chooseRelativeLayout.getHeight());
        }
        addCartTextView.setEnabled(true);
        buyTextView.setEnabled(true);
        addCartTextView.setVisibility(View.VISIBLE);
        buyTextView.setVisibility(View.VISIBLE);
        // isOffline is not checked here. For the group-buy product itself, isPintuanBuy, set by
        // the bottom buttons before this call, chooses between group-buy mode and the normal cart
        // and buy buttons.
        if (isBook) {
            addCartTextView.setVisibility(View.GONE);
            buyTextView.setText("预付购买");
        } else if (isPintuan) {
            if (goodsId.equals(pdGoodsId)) {
                if (isPintuanBuy) {
                    addCartTextView.setVisibility(View.GONE);
                    if (isHavePintuanBuy) {
                        buyTextView.setEnabled(false);
                        buyTextView.setText("您已经参加过本商品拼团活动");
                    } else {
                        buyTextView.setText("发起拼团");
                    }
                } else {
                    addCartTextView.setText("加入购物车");
                    buyTextView.setText("立即购买");
                }
            } else {
                addCartTextView.setText("加入购物车");
                buyTextView.setText("立即购买");
            }
        } else {
            addCartTextView.setText("加入购物车");
            buyTextView.setText("立即购买");
        }
    }

    /**
     * 改变商品
     */
    private void refreshSpecData() {
        // Picks the first spec_list entry whose key contains all five chosen ids. Empty slots
        // always match. For example, a key containing "10" and "21" matches {"10","21","","",""}.
        for (int i = 0; i < specListArrayList.size(); i++) {
            String specListSpec = specListArrayList.get(i).get("key");
            if (specListSpec.contains(specString[0]) && specListSpec.contains(specString[1])
                    && specListSpec.contains(specString[2]) && specListSpec.contains(specString[3])
                    && specListSpec.contains(specString[4])) {
                goodsId = specListArrayList.get(i).get("value");
                break;
            }
        }
        // The page is reloaded even when no entry matched. In that case goodsId is unchanged and
        // the same product is fetched again.
        getGoodsInfo();
    }

    /**
     * 获取客服列表
     */
    private void getKefuList() {
        MemberChatModel.get().getKefuList(storeId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean entity) {
                // The no-agent case is detected by searching the raw data text for a null
                // kefu_list. The chat then goes to the seller's member account, and the product
                // card is inserted only when the shared flag for this member and goods is not yet
                // "1".
                if (entity.getDatas().contains("\"kefu_list\":null")) {
                    if (BaseShared.get().getString("yokey_zhaomoto_rong_send_" + memberId + goodsId).equals("1")) {
                        BaseApplication.get().startChatOnly(getActivity(), memberId, memberName);
                    } else {
                        GoodsTopMessage goodsMessage = new GoodsTopMessage();
                        goodsMessage.setMemberId(memberId);
                        goodsMessage.setGoodsId(goodsId);
                        goodsMessage.setImage(shareImageUrl);
                        goodsMessage.setTitle(shareTitle);
                        goodsMessage.setPrice(moneyTextView.getText().toString());
                        GoodsTopMessage msg = new GoodsTopMessage(goodsMessage.encode());
                        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                                memberId, BaseApplication.get().getMemberBean().getMemberId(), msg);
                        BaseShared.get().putString("yokey_zhaomoto_rong_send_" + memberId + goodsId, "1");
                        BaseApplication.get().startChatOnly(getActivity(), memberId, memberName);
                    }
                } else {
                    // With agents, the list is refilled in place and shown over the dimming
                    // overlay, and the choose panel is hidden.
                    keFuArrayList.clear();
                    String list = JsonUtil.getDatasString(entity.getDatas(), "kefu_list");
                    keFuArrayList.addAll(new ArrayList<>(JsonUtil.json2ArrayList(list, KeFuBean.class)));
                    keFuAdapter.notifyDataSetChanged();
                    nightTextView.setVisibility(View.VISIBLE);
                    keFuRecyclerView.setVisibility(View.VISIBLE);
                    chooseRelativeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }

    /**
     * 消息事件
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Otto calls this for each posted MessageEvent while the activity is registered on the
        // bus. Both red dots follow the event's isShow flag.
        dotTextView.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
        popMessageDotTextView.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
    }

}
