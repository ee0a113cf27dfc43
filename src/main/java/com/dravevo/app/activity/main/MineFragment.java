/*
 * Fills the member page inside the main screen from server data and wires each tile to the screen
 * it opens. For a logged-in member, loading runs as a chain: getData stores the member bean and
 * refreshes the header, favourites and order badges. It then calls getMobileInfo, which adds the
 * phone state and calls getMemberAsset, which stores the asset bean. Only when no RongIM token is
 * held yet does getMemberAsset call getRongToken, which fetches a token and calls connect.
 * onResume repeats getData and checkDistribution, and the isDistribution flag set by
 * checkDistribution decides whether the invite and distribution tiles open directly or offer to
 * apply. Failed requests retry on timers that stop once the fragment is no longer added, and
 * unread-message state reaches both dot views through the event bus.
 */
package com.dravevo.app.activity.main;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.squareup.otto.Subscribe;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.choose.CateActivity;
import com.dravevo.app.activity.lottery.LotteryActivity;
import com.dravevo.app.activity.choose.AddressActivity;
import com.dravevo.app.activity.mine.ApplyDistributionActivity;
import com.dravevo.app.activity.mine.ApplyStoreActivity;
import com.dravevo.app.activity.mine.DistributionActivity;
import com.dravevo.app.activity.mine.FootprintActivity;
import com.dravevo.app.activity.mine.InviteActivity;
import com.dravevo.app.activity.mine.ProfileActivity;
import com.dravevo.app.activity.mine.RedPacketActivity;
import com.dravevo.app.activity.mine.SettingActivity;
import com.dravevo.app.activity.mine.VoucherActivity;
import com.dravevo.app.activity.offline.StoreActivity;
import com.dravevo.app.activity.order.PintuanActivity;
import com.dravevo.app.activity.refund.RefundActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseBusClient;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseFragment;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseShared;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.MemberAssetBean;
import com.dravevo.app.bean.MemberBean;
import com.dravevo.app.event.LoginEvent;
import com.dravevo.app.event.MainPositionEvent;
import com.dravevo.app.event.MessageEvent;
import com.dravevo.app.model.ApplyInviterModel;
import com.dravevo.app.model.MemberAccountModel;
import com.dravevo.app.model.MemberChatModel;
import com.dravevo.app.model.MemberIndexModel;
import com.dravevo.app.util.JsonUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation names the layout, and each ViewInject field below receives the
 * view with the given id from that layout, so the listeners in initEven and the HTTP callbacks
 * write into these injected views.
 */
@ContentView(R.layout.fragment_main_mine)
public class MineFragment extends BaseFragment {

    @ViewInject(R.id.mineRelativeLayout)
    private RelativeLayout mineRelativeLayout;
    @ViewInject(R.id.settingImageView)
    private AppCompatImageView settingImageView;
    @ViewInject(R.id.noticeImageView)
    private AppCompatImageView noticeImageView;
    @ViewInject(R.id.dotTextView)
    private AppCompatTextView dotTextView;
    @ViewInject(R.id.messageTextView)
    private AppCompatTextView messageTextView;
    @ViewInject(R.id.avatarImageView)
    private AppCompatImageView avatarImageView;
    @ViewInject(R.id.nicknameTextView)
    private AppCompatTextView nicknameTextView;
    @ViewInject(R.id.emptyView)
    private View emptyView;
    @ViewInject(R.id.emptyTextView)
    private AppCompatTextView emptyTextView;
    @ViewInject(R.id.goodsTextView)
    private AppCompatTextView goodsTextView;
    @ViewInject(R.id.storeTextView)
    private AppCompatTextView storeTextView;
    @ViewInject(R.id.footerTextView)
    private AppCompatTextView footerTextView;
    @ViewInject(R.id.orderRelativeLayout)
    private RelativeLayout orderRelativeLayout;
    @ViewInject(R.id.waitPaymentRelativeLayout)
    private RelativeLayout waitPaymentRelativeLayout;
    @ViewInject(R.id.waitPaymentDotTextView)
    private AppCompatTextView waitPaymentDotTextView;
    @ViewInject(R.id.waitReceiptRelativeLayout)
    private RelativeLayout waitReceiptRelativeLayout;
    @ViewInject(R.id.waitReceiptDotTextView)
    private AppCompatTextView waitReceiptDotTextView;
    @ViewInject(R.id.waitEvaluateRelativeLayout)
    private RelativeLayout waitEvaluateRelativeLayout;
    @ViewInject(R.id.waitEvaluateDotTextView)
    private AppCompatTextView waitEvaluateDotTextView;
    @ViewInject(R.id.waitReturnRelativeLayout)
    private RelativeLayout waitReturnRelativeLayout;
    @ViewInject(R.id.waitReturnDotTextView)
    private AppCompatTextView waitReturnDotTextView;
    @ViewInject(R.id.propertyRelativeLayout)
    private RelativeLayout propertyRelativeLayout;
    @ViewInject(R.id.orderTextView)
    private AppCompatTextView orderTextView;
    @ViewInject(R.id.pindanTextView)
    private AppCompatTextView pindanTextView;
    @ViewInject(R.id.distributionTextView)
    private AppCompatTextView distributionTextView;
    @ViewInject(R.id.voucherMoneyTextView)
    private AppCompatTextView voucherMoneyTextView;
    @ViewInject(R.id.voucherTextView)
    private AppCompatTextView voucherTextView;
    @ViewInject(R.id.offlineTextView)
    private AppCompatTextView offlineTextView;
    @ViewInject(R.id.addressTextView)
    private AppCompatTextView addressTextView;
    @ViewInject(R.id.inviteTextView)
    private AppCompatTextView inviteTextView;
    @ViewInject(R.id.profileTextView)
    private AppCompatTextView profileTextView;
    @ViewInject(R.id.applyDistributionView)
    private View applyDistributionView;
    @ViewInject(R.id.applyDistributionTextView)
    private AppCompatTextView applyDistributionTextView;
    @ViewInject(R.id.applyStoreTextView)
    private AppCompatTextView applyStoreTextView;
    @ViewInject(R.id.applyZxdTextView)
    private AppCompatTextView applyZxdTextView;
    @ViewInject(R.id.lotteryTextView)
    private AppCompatTextView lotteryTextView;

    /**
     * Views of the pop-up menu toggled by the notice icon; each item in it hides the menu again
     * after acting.
     */
    @ViewInject(R.id.popLinearLayout)
    private LinearLayoutCompat popLinearLayout;
    @ViewInject(R.id.popMessageDotTextView)
    private AppCompatTextView popMessageDotTextView;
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
     * Empty means no chat token has been fetched for this fragment yet. initData resets it,
     * getRongToken sets it, and getMemberAsset only asks for a new token while it is still empty,
     * so later refreshes do not reconnect.
     */
    private String rongToken;

    /**
     * Starts false in initData and becomes true only when checkDistribution reads "1" from the
     * server, so until the first successful check the invite and distribution tiles show the apply
     * dialog.
     */
    private boolean isDistribution;

    //会员信息、分销检查的重试计时(每次恢复都会重新请求，新的重试取代旧的)
    private CountDownTimer dataTimer;
    private CountDownTimer distributionTimer;

    /**
     * Resets the per-fragment state and, for a logged-in member, starts the member chain and the
     * unread-count request. The unread count is requested only here, while onResume repeats only
     * getData and checkDistribution.
     */
    @Override
    public void initData() {
        rongToken = "";
        isDistribution = false;
        if (BaseApplication.get().isLogin()) {
            getData();
            getMessageCount();
        }
    }

    @Override
    public void initEven() {
        // The header row and the settings icon lead to the same settings screen, each through
        // startCheckLogin.
        mineRelativeLayout.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), SettingActivity.class));
        settingImageView.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), SettingActivity.class));
        // Toggles the pop-up menu between shown and gone on each tap of the notice icon.
        noticeImageView.setOnClickListener(v -> {
            if (popLinearLayout.getVisibility() == View.VISIBLE) {
                popLinearLayout.setVisibility(View.GONE);
            } else {
                popLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        // A logged-in member opens a chat directly; anyone else is sent to the login screen
        // instead.
        messageTextView.setOnClickListener(v -> {
            if (BaseApplication.get().isLogin()) {
                BaseApplication.get().startChatOnly(getActivity(), "1", "官方客服");
            } else {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            }
        });
        // The order row and the three status rows open the order list with different index values,
        // while the return row opens a separate refund screen through the login check.
        orderRelativeLayout.setOnClickListener(v -> BaseApplication.get().startOrder(getActivity(), 0));
        waitPaymentRelativeLayout.setOnClickListener(v -> BaseApplication.get().startOrder(getActivity(), 1));
        waitReceiptRelativeLayout.setOnClickListener(v -> BaseApplication.get().startOrder(getActivity(), 3));
        waitEvaluateRelativeLayout.setOnClickListener(v -> BaseApplication.get().startOrder(getActivity(), 4));
        waitReturnRelativeLayout.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), RefundActivity.class));
        propertyRelativeLayout.setOnClickListener(v -> {

        });
        pindanTextView.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), PintuanActivity.class));
        distributionTextView.setOnClickListener(v -> BaseApplication.get().startBrowser(getActivity(), "http://www.shop.example/webapp/tmpl/loan.html"));
        // The voucher and red-packet tiles need the asset bean, which is set only after
        // getMemberAsset succeeds at the end of the load chain. Until then a tap shows a toast and
        // opens nothing.
        voucherTextView.setOnClickListener(v -> {
            if (!BaseApplication.get().isLogin()) {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            } else {
                if (BaseApplication.get().getMemberAssetBean() == null) {
                    BaseToast.get().showHandler();
                } else {
                    BaseApplication.get().start(getActivity(), VoucherActivity.class);
                }
            }
        });
        voucherMoneyTextView.setOnClickListener(v -> {
            if (!BaseApplication.get().isLogin()) {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            } else {
                if (BaseApplication.get().getMemberAssetBean() == null) {
                    BaseToast.get().showHandler();
                } else {
                    BaseApplication.get().start(getActivity(), RedPacketActivity.class);
                }
            }
        });
        goodsTextView.setOnClickListener(v -> BaseApplication.get().startFavorites(getActivity(), 1));
        storeTextView.setOnClickListener(v -> BaseApplication.get().startFavorites(getActivity(), 0));
        footerTextView.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), FootprintActivity.class));
        offlineTextView.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), StoreActivity.class));
        orderTextView.setOnClickListener(v -> BaseApplication.get().startOrder(getActivity(), 0));
        addressTextView.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), AddressActivity.class));
        // When isDistribution is false, the member is asked whether to apply, and confirming opens
        // the apply screen through the same login check.
        inviteTextView.setOnClickListener(v -> {
            if (isDistribution) {
                BaseApplication.get().startCheckLogin(getActivity(), InviteActivity.class);
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle("申请分销商？")
                        .setMessage("您尚未成为分销商，无法查看，是否申请？")
                        .setPositiveButton("确认", (dialog, which) ->
                                BaseApplication.get().startCheckLogin(getActivity(), ApplyDistributionActivity.class))
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        profileTextView.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), ProfileActivity.class));
        applyStoreTextView.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), ApplyStoreActivity.class));
        applyDistributionTextView.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), ApplyDistributionActivity.class));
        // Same rule as the invite tile, but a distributor is taken to the distribution screen
        // instead.
        applyZxdTextView.setOnClickListener(v -> {
            if (isDistribution) {
                BaseApplication.get().startCheckLogin(getActivity(), DistributionActivity.class);
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle("申请分销商？")
                        .setMessage("您尚未成为分销商，无法查看，是否申请？")
                        .setPositiveButton("确认", (dialog, which) ->
                                BaseApplication.get().startCheckLogin(getActivity(), ApplyDistributionActivity.class))
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        lotteryTextView.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), LotteryActivity.class));

        // Posts a MainPositionEvent with position 0 on the bus for whoever switches the main
        // screen, then closes the pop-up menu.
        popHomeTextView.setOnClickListener(v -> {
            BaseBusClient.get().post(new MainPositionEvent(0));
            if (popLinearLayout.getVisibility() == View.VISIBLE)
                popLinearLayout.setVisibility(View.GONE);
        });
        // Opens the RongIM conversation list with the private and group conversation types, each
        // mapped to false, or sends a logged-out user to login.
        popMessageTextView.setOnClickListener(v -> {
            if (BaseApplication.get().isLogin()) {
                Map<String, Boolean> map = new HashMap<>();
                map.put(Conversation.ConversationType.PRIVATE.getName(), false);
                map.put(Conversation.ConversationType.GROUP.getName(), false);
                RongIM.getInstance().startConversationList(getActivity(), map);
            } else {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            }
            if (popLinearLayout.getVisibility() == View.VISIBLE)
                popLinearLayout.setVisibility(View.GONE);
        });
        // Builds a OnekeyShare panel with single sign-on turned off during authorization, fills in
        // the title, text, image and target links, and shows it over the current activity.
        popShareTextView.setOnClickListener(v -> {
            OnekeyShare shares = new OnekeyShare();
            shares.disableSSOWhenAuthorize();
            shares.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dravevo.app");
            shares.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_52456104_1515640471/96");
            shares.setTitle("土巴啦");
            shares.setText("土巴啦");
            shares.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.dravevo.app");
            shares.show(getActivity());
            if (popLinearLayout.getVisibility() == View.VISIBLE)
                popLinearLayout.setVisibility(View.GONE);
        });
        popClassTextView.setOnClickListener(v -> {
            BaseApplication.get().start(getActivity(), CateActivity.class, BaseConstant.CODE_CLASS);
            if (popLinearLayout.getVisibility() == View.VISIBLE)
                popLinearLayout.setVisibility(View.GONE);
        });
        // The cart and mine items work like the home item, posting positions 3 and 4.
        popCartTextView.setOnClickListener(v -> {
            BaseBusClient.get().post(new MainPositionEvent(3));
            if (popLinearLayout.getVisibility() == View.VISIBLE)
                popLinearLayout.setVisibility(View.GONE);
        });
        popMineTextView.setOnClickListener(v -> {
            BaseBusClient.get().post(new MainPositionEvent(4));
            if (popLinearLayout.getVisibility() == View.VISIBLE)
                popLinearLayout.setVisibility(View.GONE);
        });
    }

    /**
     * Refreshes the member data and the distributor flag each time the page resumes while logged
     * in, so changes made in other screens show on return. A successful getData also reruns the
     * mobile and asset steps, while the rongToken check keeps the chat from reconnecting.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.get().isLogin()) {
            getData();
            checkDistribution();
        }
    }

    /**
     * Opens the RongIM connection with the token fetched by getRongToken. A rejected token or a
     * connection error is shown as a toast, and a successful connection changes nothing here.
     */
    private void connect() {
        RongIM.connect(rongToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                BaseToast.get().show("RongToken错误！");
            }

            @Override
            public void onSuccess(String userId) {
                
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                BaseToast.get().show("Rong错误：" + errorCode);
            }
        });
    }

    /**
     * First step of the load chain. On success it refreshes the header from a freshly parsed
     * member bean and continues with getMobileInfo. Its failure handling is described below.
     */
    private void getData() {
        MemberIndexModel.get().index(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The bean is stored in BaseApplication before the views read it back from there,
                // so other screens see the same member data.
                String memberStr = JsonUtil.getDatasString(bean.getDatas(), "member_info");
                BaseApplication.get().setMemberBean(JsonUtil.json2Bean(memberStr, MemberBean.class));
                BaseImageLoader.get().displayCircle(BaseApplication.get().getMemberBean().getAvatar(), avatarImageView);
                nicknameTextView.setText(BaseApplication.get().getMemberBean().getUserName());
                // The label is reset before the count is appended, so repeated refreshes do not
                // stack counts. For example, a goods count of "5" gives "商品：5", and an empty count
                // leaves "商品".
                goodsTextView.setText("商品");
                if (!TextUtils.isEmpty(BaseApplication.get().getMemberBean().getFavoritesGoods()))
                    goodsTextView.append("：" + BaseApplication.get().getMemberBean().getFavoritesGoods());
                storeTextView.setText("店铺");
                if (!TextUtils.isEmpty(BaseApplication.get().getMemberBean().getFavoritesStore()))
                    storeTextView.append("：" + BaseApplication.get().getMemberBean().getFavoritesStore());
                // Each badge is hidden only when its count string is exactly "0": "0" hides the
                // dot and "2" shows it.
                waitPaymentDotTextView.setVisibility(BaseApplication.get().getMemberBean().getOrderNopayCount().equals("0") ? View.GONE : View.VISIBLE);
                waitReceiptDotTextView.setVisibility(BaseApplication.get().getMemberBean().getOrderNoreceiptCount().equals("0") ? View.GONE : View.VISIBLE);
                waitEvaluateDotTextView.setVisibility(BaseApplication.get().getMemberBean().getOrderNoevalCount().equals("0") ? View.GONE : View.VISIBLE);
                waitReturnDotTextView.setVisibility(BaseApplication.get().getMemberBean().getReturnX().equals("0") ? View.GONE : View.VISIBLE);
                // Any rank other than "0" or "4" shows the empty placeholder and hides the
                // apply-distribution entry. For example, rank "2" hides the entry and rank "4"
                // shows it.
                if (!BaseApplication.get().getMemberBean().getRank().equals("0") && !BaseApplication.get().getMemberBean().getRank().equals("4")) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyTextView.setVisibility(View.VISIBLE);
                    applyDistributionView.setVisibility(View.GONE);
                    applyDistributionTextView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.GONE);
                    applyDistributionView.setVisibility(View.VISIBLE);
                    applyDistributionTextView.setVisibility(View.VISIBLE);
                }
                // Tells bus subscribers that login data has loaded, then moves the chain on to the
                // phone information.
                BaseBusClient.get().post(new LoginEvent(true));
                getMobileInfo();
            }

            @Override
            public void onFailure(String errorString) {
                // An error equal to the login prompt text, or one containing "Found", is treated
                // as a lost session. The stored key is cleared in both the HTTP client and shared
                // preferences before the login screen opens, so later requests do not resend the
                // old key. Any other error retries after two seconds with no upper limit while the
                // page is added; a new retry replaces a pending one.
                if (errorString.equals("请登录") || errorString.contains("Found")) {
                    BaseHttpClient.get().updateKey("");
                    BaseToast.get().show(errorString);
                    BaseShared.get().putString(BaseConstant.SHARED_KEY, "");
                    BaseApplication.get().start(getActivity(), LoginActivity.class);
                } else {
                    // BaseCountTime(TIME_REFRESH, TIME_TICK) fires onFinish after 2000 ms, so the retry runs
                    // about two seconds after the failure. onFinish calls super first, then calls
                    // the request again.
                    if (dataTimer != null) dataTimer.cancel();
                    dataTimer = new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (isAdded()) getData();
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Uses the member id and user name from the bean that getData stored, which is why this runs
     * only at the end of the chain. If the reply has no readable token, rongToken stays empty and
     * the next successful getMemberAsset asks again.
     */
    private void getRongToken() {
        MemberChatModel.get().getRongToken(BaseApplication.get().getMemberBean().getMemberId(), BaseApplication.get().getMemberBean().getUserName(), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    JSONObject jsonObject = new JSONObject(bean.getDatas());
                    rongToken = jsonObject.getString("token");
                    connect();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorString) {
                // A failed token request is only shown as a toast, with no retry.
                BaseToast.get().show(errorString);
            }
        });
    }

    /**
     * Writes the phone state and number into the shared member bean, then continues with
     * getMemberAsset. The asset step is reached only after this request succeeds.
     */
    private void getMobileInfo() {
        MemberAccountModel.get().getMobileInfo(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    JSONObject jsonObject = new JSONObject(bean.getDatas());
                    // jsonObject.getBoolean and getString throw JSONException when a key is
                    // missing or has the wrong type, and then the chain stops here.
                    BaseApplication.get().getMemberBean().setMobielState(jsonObject.getBoolean("state"));
                    BaseApplication.get().getMemberBean().setUserMobile(jsonObject.getString("mobile"));
                    getMemberAsset();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorString) {
                // This timer is not kept in a field, so each failure schedules its own retry. The
                // isAdded check ends the loop once the fragment is detached.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded()) getMobileInfo();
                    }
                }.start();
            }
        });
    }

    /**
     * Stores the asset bean that the voucher and red-packet tiles check, then starts the
     * chat-token step only when no token is held yet.
     */
    private void getMemberAsset() {
        MemberIndexModel.get().myAsset(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                BaseApplication.get().setMemberAssetBean(JsonUtil.json2Bean(bean.getDatas(), MemberAssetBean.class));
                if (TextUtils.isEmpty(rongToken)) {
                    getRongToken();
                }
            }

            @Override
            public void onFailure(String errorString) {
                // CountDownTimer(5000, 1000) calls onFinish after 5000 ms, so a failed asset
                // request is retried about five seconds later for as long as the fragment stays
                // added.
                new BaseCountTime(5000, 1000) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded()) getMemberAsset();
                    }
                }.start();
            }
        });
    }

    /**
     * Any count other than the string "0" posts MessageEvent(true), which onMessageEvent uses to
     * show both dots. A count of "0" posts nothing, so the dots keep their current state.
     */
    private void getMessageCount() {
        MemberChatModel.get().getMsgCount(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (!bean.getDatas().equals("0"))
                    BaseBusClient.get().post(new MessageEvent(true));
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                }.start();
            }

            @Override
            public void onFailure(String errorString) {
                // A failed count request is retried on the same timer values as getData, only
                // while the fragment is added.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded()) getMessageCount();
                    }
                }.start();
            }
        });
    }

    /**
     * Asks the server whether the member is a distributor. isDistribution is true only when
     * is_distributor reads "1", and any other value or an unreadable reply sets it to false.
     */
    private void checkDistribution() {
        ApplyInviterModel.get().applyCheck(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    JSONObject jsonObject = new JSONObject(bean.getDatas());
                    isDistribution = jsonObject.getString("is_distributor").equals("1");
                } catch (JSONException e) {
                    isDistribution = false;
                    e.printStackTrace();
                }
            }

            // On failure the flag keeps its previous value while the request is retried. The timer
            // is kept in distributionTimer and cancelled before a new one is made, so only one
            // retry is pending.
            @Override
            public void onFailure(String errorString) {
                if (distributionTimer != null) distributionTimer.cancel();
                distributionTimer = new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded()) checkDistribution();
                    }
                }.start();
            }
        });
    }

    /**
     * Otto calls this for each MessageEvent posted on the bus, including the one from
     * getMessageCount. A single flag drives both the header dot and the pop-up menu dot, so they
     * always match.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        dotTextView.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
        popMessageDotTextView.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
    }

}
