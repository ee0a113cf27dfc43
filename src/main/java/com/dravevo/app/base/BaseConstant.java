/*
 * Collects app-wide constants in one place: the Intent extra keys that BaseApplication's start
 * methods write and the opened screens read, preference names and keys, timing values in
 * milliseconds, request codes for startActivityForResult, and server addresses.
 */
package com.dravevo.app.base;

public class BaseConstant {
    public static final String FIRST_PRIVACY = "is_first_show_privacy";
    public static final String PRIVACY_URL = "http://www.shop.example/privacy.html";
    public static final String USER_CONTRACT = "http://www.shop.example/user_agreement.html";
    public static final String WX_ID = "YOUR_WX_APP_ID";
    public static final String SHARED_NAME = "app_prefs";
    /**
     * The TIME_ values are milliseconds; TIME_ANIM is passed to BaseAnimClient in
     * BaseApplication.onCreate.
     */
    public static final long TIME_MESSAGE = 5000;//消息时间
    public static final long TIME_REFRESH = 2000;//刷新时间
    public static final long TIME_COUNT = 2000;//验证时间
    public static final long TIME_TICK = 1000;//验证时间
    public static final int TIME_DELAY = 10000;//延迟时间
    public static final int TIME_BANNER = 3000;//广告时间
    public static final int TIME_EXIT = 1000;//退出时间
    public static final int TIME_ANIM = 1000;
    public static final float DEFAULT_ANIM = 600;
    public static final String TAG_LOG = "zzx_tag";//日志TAG
    public static final String PACK_NAME = "com.dravevo.app";//包名
    /**
     * BaseApplication.isLogin treats a non-empty value under this key as logged in, and onCreate
     * passes the value to the HTTP client.
     */
    public static final String SHARED_KEY = "app_prefs_key";//登录KEY
    public static final String SHARED_RONG_SEND = "app_prefs_rong_send_";//融云发送
    public static final String DATA_BEAN = "bean";
    public static final String DATA_LEVEL = "level";
    public static final String DATA_POSITION = "position";
    public static final String DATA_PRICE_FROM = "price_from";
    public static final String DATA_PRICE_TO = "price_to";
    public static final String DATA_BID = "bid";
    public static final String DATA_KEYWORD = "keyword";
    public static final String DATA_CONTENT = "content";
    public static final String DATA_GCID = "gcid";
    public static final String DATA_ID = "id";
    public static final String DATA_STYLE = "style";
    public static final String DATA_URL = "url";
    public static final String DATA_IFCART = "ifcart";
    public static final String DATA_PDID = "pdid";
    public static final String DATA_GOODSID = "goodsid";
    public static final String DATA_MEMBERID = "memberid";
    public static final String DATA_PINTUANGROUP = "pintuangroup";
    public static final String DATA_ISPINTUAN = "ispintuan";
    public static final String PAGE = "20";
    /**
     * Request codes must be distinct so that onActivityResult can tell results apart;
     * startStoreScreen uses CODE_SCREEN.
     */
    public static final int CODE_AREA = 1000;
    public static final int CODE_ALBUM = 1001;
    public static final int CODE_CAMERA = 1002;
    public static final int CODE_CLASS = 2000;
    public static final int CODE_ADDRESS = 2001;
    public static final int CODE_INVOICE = 2002;
    public static final int CODE_SCREEN = 2003;
    public static final String URL = "https://www.shop.example/";//官网
    public static final String URL_API = "https://www.shop.example/appapi/index.php";//接口
    /**
     * These addresses end with "=" so that callers append an id or a tracking number directly.
     */
    public static final String URL_LOGISTICS = "http://m.kuaidi100.com/result.jsp?nu=";//快递
    public static final String URL_STORE_INFO = "https://www.shop.example/wap/tmpl/store_intro.html?store_id=";//店铺介绍
    public static final String URL_GOODS_DETAILED = "https://www.shop.example/wap/tmpl/product_detail.html?goods_id=";//商品详情

}
