/*
 * Holds process-wide state and shared helpers for the app. onCreate calls init on the Base*
 * helpers, the IM library and xUtils, registers two custom message types with their providers, and
 * creates the WeChat API; the instance is then reachable through the static get(). Screens share
 * mutable flags, the loaded member and asset beans, two budget amounts, a category name and a list
 * position through plain getters and setters with no synchronisation. The navigation methods build
 * Intents with BaseConstant extra keys and pass them to the start overloads. The login-gated ones
 * check isLogin, which reads the saved login key, and open LoginActivity instead when it is empty.
 */
package com.dravevo.app.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.BrowserActivity;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.base.PhotoActivity;
import com.dravevo.app.activity.goods.BuyActivity;
import com.dravevo.app.activity.goods.GoodsActivity;
import com.dravevo.app.activity.goods.ListActivity;
import com.dravevo.app.activity.home.NoticeShowActivity;
import com.dravevo.app.activity.mine.BindMobileActivity;
import com.dravevo.app.activity.mine.FavoritesActivity;
import com.dravevo.app.activity.offline.ConfirmActivity;
import com.dravevo.app.activity.order.OrderActivity;
import com.dravevo.app.activity.order.PayActivity;
import com.dravevo.app.activity.store.GoodsListActivity;
import com.dravevo.app.activity.store.ScreenActivity;
import com.dravevo.app.activity.store.StoreActivity;
import com.dravevo.app.adapter.BaseViewPagerAdapter;
import com.dravevo.app.bean.ArticleBean;
import com.dravevo.app.bean.MemberAssetBean;
import com.dravevo.app.bean.MemberBean;
import com.dravevo.app.rong.GoodsItemProvider;
import com.dravevo.app.rong.GoodsMessage;
import com.dravevo.app.rong.GoodsTopItemProvider;
import com.dravevo.app.rong.GoodsTopMessage;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.List;

import org.xutils.x;

public class BaseApplication extends Application {

    /**
     * Assigned at the start of onCreate, so get() returns null until the Application has been
     * created.
     */
    private static BaseApplication instance;

    public static BaseApplication get() {
        return instance;
    }

    private IWXAPI iwxapi;

    private BDLocation bdLocation;
    /**
     * isMessage is not reset in onCreate and starts false only as the Java default.
     */
    private boolean isWxPay, isAliPay, isSuccess, isMessage, isRegister;
    private MemberBean memberBean;
    private MemberAssetBean memberAssetBean;
    private String registerMobile, cateName;
    /**
     * Starts at -1, set in onCreate, until a screen calls setPositon.
     */
    private int positon;
    /**
     * Both amounts start at 0 in onCreate and change only through their setters.
     */
    private float fullBuget, halfBuget;
    /**
     * Not set in onCreate, so it reads 0 until setGoodsType is called.
     */
    private int goodsType;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The IM library is initialised before the message types and templates below are
        // registered against it.
        x.Ext.init(this);
        RongIM.init(this);//调用融云初始化方法
        BaseToast.get().init(this);//初始化Toast
        BaseImageLoader.get().init(this);//初始化图片加载
        BaseFileClient.get().init(getPackageName());//初始化文件目录
        BaseLogger.get().init(BaseConstant.TAG_LOG);//初始化Logger
        BaseShared.get().init(BaseConstant.SHARED_NAME);//初始化SharedPreferences
        BaseAnimClient.get().init(BaseConstant.TIME_ANIM);//初始化动画时长
        // Reads the saved login key as the second argument, so BaseShared must be initialised on
        // the line above first. The key is read only once here, at process start.
        BaseHttpClient.get().init(BaseConstant.URL_API, BaseShared.get().getString(BaseConstant.SHARED_KEY));//初始化 HTTP
        RongIM.registerMessageType(GoodsMessage.class);//注册自定义消息
        RongIM.registerMessageType(GoodsTopMessage.class);//注册自定义消息
        RongIM.getInstance().registerMessageTemplate(new GoodsItemProvider());//注册商品
        RongIM.getInstance().registerMessageTemplate(new GoodsTopItemProvider());//注册商品

        isWxPay = false;//微信支付
        isAliPay = false;//支付宝支付
        isSuccess = false;//支付成功
        bdLocation = null;//百度定位
        // The same app id is used to create and to register the API; getIwxapi exposes the result
        // and setIwxapi can replace it.
        iwxapi = WXAPIFactory.createWXAPI(this, BaseConstant.WX_ID);//微信API
        iwxapi.registerApp(BaseConstant.WX_ID);//微信API
        isRegister = false;//注册状态
        fullBuget = 0.00f;//满减金额
        halfBuget = 0.00f;//首减金额
        positon = -1;
    }


    public int getPositon() {
        return positon;
    }

    public boolean isWxPay() {
        return isWxPay;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes from secondary dex files can be
        // loaded by the time onCreate initialises the libraries.
        MultiDex.install(this);
    }

    public boolean isLogin() {
        // Logged in means the preference under SHARED_KEY is non-empty; TextUtils.isEmpty treats
        // both null and "" as logged out.
        return !TextUtils.isEmpty(BaseShared.get().getString(BaseConstant.SHARED_KEY));
    }


    public boolean isFirstShowPrivacy() {
        return BaseShared.get().getBoolean(BaseConstant.FIRST_PRIVACY);
    }

    public boolean isAliPay() {
        return isAliPay;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public boolean isMessage() {
        return isMessage;
    }


    public boolean isSuccess() {
        return isSuccess;
    }

    public float getFullBuget() {
        return fullBuget;
    }

    public float getHalfBuget() {
        return halfBuget;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public MemberBean getMemberBean() {
        return memberBean;
    }

    public void setWxPay(boolean wxPay) {
        isWxPay = wxPay;
    }

    public void setIwxapi(IWXAPI iwxapi) {
        this.iwxapi = iwxapi;
    }

    public void setAliPay(boolean aliPay) {
        isAliPay = aliPay;
    }

    public void setMessage(boolean message) {
        isMessage = message;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setFullBuget(float fullBuget) {
        this.fullBuget = fullBuget;
    }

    public void setHalfBuget(float halfBuget) {
        this.halfBuget = halfBuget;
    }

    public MemberAssetBean getMemberAssetBean() {
        return memberAssetBean;
    }

    public void setMemberBean(MemberBean memberBean) {
        this.memberBean = memberBean;
    }

    public void setMemberAssetBean(MemberAssetBean memberAssetBean) {
        this.memberAssetBean = memberAssetBean;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public String getRegisterMobile() {
        return registerMobile;
    }

    public void setRegisterMobile(String registerMobile) {
        this.registerMobile = registerMobile;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public void setBdLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    public int getWidth() {
        // Uses the application's display metrics rather than those of a particular window.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getHeight() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Converts a value in sp to pixels, so it follows the user's font
     * scale; at density 3 and font scale 1.0, 14 gives 42. The cast truncates fractions.
     */
    public int spToPx(int sp) {
        DisplayMetrics metric = this.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metric);
    }

    public int dipToPx(int dip) {
        DisplayMetrics metric = this.getResources().getDisplayMetrics();
        // Like spToPx but without font scaling: at density 3, 16 gives 48, and the cast truncates
        // any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metric);
    }

    public int getColors(int colorResId) {
        // ContextCompat.getColor resolves the colour against the application context.
        return ContextCompat.getColor(this, colorResId);
    }

    public void setFocus(View view) {
        // requestFocus fails in touch mode on a view that is not focusable in touch mode, so both
        // flags are set before the two focus requests.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) (view.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example by
        // hideKeyboard. The view should already have focus, for example through setFocus.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Applies one fixed configuration to the given WebView. JavaScript, DOM storage, database and
     * file access are enabled. LOAD_NO_CACHE makes every load go to the network. Built-in zoom
     * controls are switched on while setSupportZoom(false) is applied last. Call it before loading
     * a page.
     */
    public void setWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The activity must already have a decor view, for example after setContentView, because
        // peekDecorView returns null before that and getWindowToken would then throw.
        if (manager != null && manager.isActive())
            manager.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
    }

    public void setFullScreen(Activity activity) {
        // Below API 21 nothing changes. From 21 on, the translucent flags are cleared and the
        // layout flags let content extend behind the status and navigation bars.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the two transparent bar colours to
        // take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    public boolean isLaunchedActivity(@NonNull Context context, Class<?> cls) {
        // Resolves cls to the registered component first; a class that does not resolve returns
        // false without querying tasks.
        ComponentName resolve = new Intent(context, cls).resolveActivity(context.getPackageManager());
        if (resolve == null) return false;
        // Scans at most 10 running tasks and compares only each task's root activity, so an
        // activity stacked above another root does not count. From API 21 getRunningTasks returns
        // mostly the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.equals(resolve)) {
                return true;
            }
        }
        return false;
    }

    public void setTabLayout(TabLayout tabLayout, BaseViewPagerAdapter adapter, ViewPager viewPager) {
        // The adapter is set before setupWithViewPager so that the tabs are built from its pages.
        viewPager.setAdapter(adapter);//适配器
        tabLayout.setupWithViewPager(viewPager);//绑定tabLayout
        tabLayout.setTabsFromPagerAdapter(adapter);
        tabLayout.setSelectedTabIndicatorColor(getColors(R.color.primary));
        // Unselected tabs use greyAdd and the selected tab uses primary, matching the indicator
        // colour.
        tabLayout.setTabTextColors(getColors(R.color.greyAdd), getColors(R.color.primary));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE); //设置布局模式
    }


    /**
     * Java picks the overload by the static argument type, so callers passing an Activity get the
     * variant below, which also adjusts focus.
     */
    public void setRecyclerView(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // setHasFixedSize promises that adapter changes never resize the list itself. A null item
        // animator drops change animations. Nested scrolling is disabled so the list scrolls
        // together with a scrolling parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setRecyclerView(Activity activity, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // The list is made non-focusable in touch mode before requestFocus, so in touch mode this
        // request does not give the list itself focus.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public String getVersion() {
        // Returns "0.0" if the package lookup throws; versionName can itself be null when the
        // manifest sets none.
        String version = "0.0";
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public Drawable getMipmap(int resId) {
        return ContextCompat.getDrawable(this, resId);
    }

    public Drawable getMipmap(int resId, int resColor) {
        // The drawable is wrapped before tinting so that DrawableCompat can apply the tint on
        // older API levels.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, resId));
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, resColor));
        return drawable;
    }

    public Drawable getMipmap(Drawable drawable, int resColor) {
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(this, resColor));
        return wrapped;
    }

    /**
     * Every value, including prices and level, is passed as a String extra; "hide" uses a literal
     * key that is not in BaseConstant.
     */
    public void startStoreGoodsList(Activity activity, String id, String gcid, String key, String order, String lev, String from, String to, String hide) {
        Intent intent = new Intent(activity, GoodsListActivity.class);
        intent.putExtra(BaseConstant.DATA_ID, id);
        intent.putExtra(BaseConstant.DATA_GCID, gcid);
        intent.putExtra(BaseConstant.DATA_KEYWORD, key);
        intent.putExtra(BaseConstant.DATA_STYLE, order);
        intent.putExtra(BaseConstant.DATA_LEVEL, lev);
        intent.putExtra(BaseConstant.DATA_PRICE_FROM, from);
        intent.putExtra(BaseConstant.DATA_PRICE_TO, to);
        intent.putExtra("hide", hide);
        start(activity, intent);
    }

    /**
     * The parameter order (key, bid, gcid) differs from the order in which the extras are written;
     * startTypeValue relies on that order.
     */
    public void startGoodsList(Activity activity, String key, String bid, String gcid) {
        Intent intent = new Intent(activity, ListActivity.class);
        intent.putExtra(BaseConstant.DATA_KEYWORD, key);
        intent.putExtra(BaseConstant.DATA_GCID, gcid);
        intent.putExtra(BaseConstant.DATA_BID, bid);
        start(activity, intent);
    }

    public void startGoodsBuy(Activity activity, String id, String ifCart, String isTuan, String pdId, String pinTuan) {
        Intent intent = new Intent(activity, BuyActivity.class);
        intent.putExtra(BaseConstant.DATA_ID, id);
        intent.putExtra(BaseConstant.DATA_PDID, pdId);
        intent.putExtra(BaseConstant.DATA_IFCART, ifCart);
        intent.putExtra(BaseConstant.DATA_ISPINTUAN, isTuan);
        intent.putExtra(BaseConstant.DATA_PINTUANGROUP, pinTuan);
        start(activity, intent);
    }

    /**
     * Gated on login through the Intent overload of startCheckLogin.
     */
    public void startStoreOffline(Activity activity, String id) {
        Intent intent = new Intent(activity, ConfirmActivity.class);
        intent.putExtra(BaseConstant.DATA_ID, id);
        startCheckLogin(activity, intent);
    }

    public void startNoticeShow(Activity activity, ArticleBean bean) {
        Intent intent = new Intent(activity, NoticeShowActivity.class);
        intent.putExtra(BaseConstant.DATA_BEAN, bean);
        start(activity, intent);
    }

    public void startChatOnly(Activity activity, String id, String name) {
        if (isLogin()) {//已登录
            // Opens a private conversation with the given user id, using name as the title.
            RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, id, name);
        } else {//未登录
            start(activity, LoginActivity.class);
        }
    }

    public void startTypeValue(Activity activity, String type, String value) {
        // type must not be null because a String switch calls hashCode on it. Unknown types do
        // nothing. Example: type "3" with value "12" opens ListActivity with keyword "", bid ""
        // and gcid "12"; "goods" and "2" both open the goods screen.
        switch (type) {
            case "url"://链接
                startBrowser(activity, value);
                break;
            case "goods"://商品
            case "2"://商品
                startGoods(activity, value);
                break;
            case "keyword"://关键字
                startGoodsList(activity, value, "", "");
                break;
            case "3"://分类
                startGoodsList(activity, "", "", value);
                break;
        }
    }

    public void startGoods(Activity activity, String id) {
        Intent intent = new Intent(activity, GoodsActivity.class);
        intent.putExtra(BaseConstant.DATA_ID, id);
        start(activity, intent);
    }

    public void startOrderPay(Activity activity, String id) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(BaseConstant.DATA_ID, id);
        startCheckLogin(activity, intent);
    }

    public void startCheckMobile(Activity activity, Class cls) {
        // memberBean is only set by setMemberBean; before it has been loaded the screen opens and
        // its own requests tell whether a mobile is bound.
        if (memberBean == null || memberBean.isMobielState()) {//已绑定
            start(activity, cls);
        } else {//未绑定
            start(activity, BindMobileActivity.class);
        }
    }

    public void startCheckLogin(Activity activity, Class cls) {
        // Only the LoginActivity class is started, without the requested screen, so after login
        // the user is not forwarded there.
        if (isLogin()) {//已登录
            start(activity, cls);
        } else {//未登录
            start(activity, LoginActivity.class);
        }
    }

    public void startCheckLogin(Activity activity, Intent intent) {
        if (isLogin()) {//已登录
            start(activity, intent);
        } else {//未登录
            start(activity, LoginActivity.class);
        }
    }

    public void startFavorites(Activity activity, int position) {
        Intent intent = new Intent(activity, FavoritesActivity.class);
        intent.putExtra(BaseConstant.DATA_POSITION, position);
        startCheckLogin(activity, intent);
    }

    public void startOrder(Activity activity, int position) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra(BaseConstant.DATA_POSITION, position);
        startCheckLogin(activity, intent);
    }

    public void startPhoto(Activity activity, int item, String name, String path) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra(BaseConstant.DATA_ID, item);
        intent.putExtra(BaseConstant.DATA_KEYWORD, name);
        intent.putExtra(BaseConstant.DATA_CONTENT, path);
        start(activity, intent);
    }

    public void startStoreScreen(Activity activity, String id, String from, String to, String gcid) {
        Intent intent = new Intent(activity, ScreenActivity.class);
        intent.putExtra(BaseConstant.DATA_ID, id);
        intent.putExtra(BaseConstant.DATA_PRICE_FROM, from);
        intent.putExtra(BaseConstant.DATA_PRICE_TO, to);
        intent.putExtra(BaseConstant.DATA_GCID, gcid);
        // The result returns to the calling activity's onActivityResult with request code
        // CODE_SCREEN (2003).
        start(activity, intent, BaseConstant.CODE_SCREEN);
    }

    public void startStore(Activity activity, String id) {
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra(BaseConstant.DATA_ID, id);
        start(activity, intent);
    }

    public void startBrowser(Activity activity, String url) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra(BaseConstant.DATA_URL, url);
        start(activity, intent);
    }

    public void startApplicationSetting(Activity activity, String packName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI carrying packName opens that app's details page in the system settings.
        Uri uri = Uri.fromParts("package", packName, null);
        intent.setData(uri);
        start(activity, intent);
    }

    public void start(Activity activity, Intent intent, int requestCode) {
        // The result is delivered to this activity's onActivityResult with the same requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public void start(Activity activity, Class cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startInstallApk(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.INSTALL_PACKAGE");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri data;
        if (Build.VERSION.SDK_INT >= 24) {
            data = FileProvider.getUriForFile(activity, getPackageName() + ".fileprovider", file);
        } else {
            data = Uri.fromFile(file);
        }
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(data, type);
        activity.startActivity(intent);
    }

    public void startCall(Activity activity, String mobile) {
        try {
            // ACTION_CALL needs the CALL_PHONE permission. A SecurityException or a missing
            // handler is caught and only printed, so the call silently does not happen.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
            start(activity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public void start(Activity activity, Class cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    public void startImagePicker(Activity activity, int requestCode) {
        // Opens a single-item picker for all media types with camera capture. Captured files go
        // through the "com.dravevo.app.fileprovider" authority, which must match the provider in
        // the manifest.
        Matisse.from(activity)
                .choose(MimeType.ofAll())//图片类型
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(1)//可选的最大数
                .capture(true)
                .theme(R.style.Matisse_Dracula)//主题  暗色主题 R.style.Matisse_Dracula
                .captureStrategy(new CaptureStrategy(true, "com.dravevo.app.fileprovider"))//存储到哪里
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new ImageEngine() {
                    // Glide loads every thumbnail and image; the resize and placeholder arguments
                    // are ignored and Glide sizes to the ImageView.
                    @Override
                    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
                        Glide.with(context).load(uri).into(imageView);
                    }

                    @Override
                    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
                        Glide.with(context).load(uri).into(imageView);
                    }

                    @Override
                    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
                        Glide.with(context).load(uri).into(imageView);
                    }

                    @Override
                    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
                        Glide.with(context).asGif().load(uri).into(imageView);
                    }

                    @Override
                    public boolean supportAnimatedGif() {
                        return false;
                    }
                })
                .forResult(requestCode);
    }

    public void startMessage(Activity activity, String mobile) {
        // smsto opens a messaging app's composer addressed to the number without sending anything.
        // Unlike startCall, a missing handler is not caught here.
        Uri smsToUri = Uri.parse("smsto:" + mobile);
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        start(activity, mIntent);
    }

    public void startLocation(Activity activity) {
        start(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public void startHome(Activity activity) {
        // Brings the launcher to the front, which moves the app to the background without
        // finishing the activity.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        start(activity, intent);
    }

    public void finishOk(Activity activity, Intent intent) {
        // The result must be set before finish, or the caller does not receive it.
        activity.setResult(Activity.RESULT_OK, intent);
        finish(activity);
    }

    public void finishOk(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        finish(activity);
    }

    public void finish(Activity activity) {
        activity.finish();//当前界面结束
    }

}
