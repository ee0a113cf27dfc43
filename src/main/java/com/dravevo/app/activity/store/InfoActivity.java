/*
 * Shows a store's introduction: avatar, name, follower count, three credit scores with comparison
 * text, opening time, order count, main business, address, phone and brand text. initData reads
 * the id from the intent, and if it is present getInfo fetches store_info, replaces storeIntroBean
 * with the parsed reply and fills the views. The follow button chooses favoritesAdd or
 * favoritesDel from the bean's favourite flag. On success, each of these updates the flag and the
 * follower count inside the bean and on screen, without fetching the introduction again. Tapping
 * the phone row or the phone text starts a call to the number currently shown.
 */
package com.dravevo.app.activity.store;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseLogger;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.StoreIntroBean;
import com.dravevo.app.model.MemberFavoritesStoreModel;
import com.dravevo.app.model.StoreModel;
import com.dravevo.app.util.JsonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 店铺详情
 */
@ContentView(R.layout.activity_store_info)
public class InfoActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.avatarImageView)
    private AppCompatImageView avatarImageView;
    @ViewInject(R.id.nameTextView)
    private AppCompatTextView nameTextView;
    @ViewInject(R.id.scNameTextView)
    private AppCompatTextView scNameTextView;
    @ViewInject(R.id.numberTextView)
    private AppCompatTextView numberTextView;
    @ViewInject(R.id.favoritesTextView)
    private AppCompatTextView favoritesTextView;
    @ViewInject(R.id.creditDescTextView)
    private AppCompatTextView creditDescTextView;
    @ViewInject(R.id.creditDescPerTextView)
    private AppCompatTextView creditDescPerTextView;
    @ViewInject(R.id.creditServiceTextView)
    private AppCompatTextView creditServiceTextView;
    @ViewInject(R.id.creditServicePerTextView)
    private AppCompatTextView creditServicePerTextView;
    @ViewInject(R.id.creditDriveTextView)
    private AppCompatTextView creditDriveTextView;
    @ViewInject(R.id.creditDrivePerTextView)
    private AppCompatTextView creditDrivePerTextView;
    @ViewInject(R.id.startTimeTextView)
    private AppCompatTextView startTimeTextView;
    @ViewInject(R.id.orderNumberTextView)
    private AppCompatTextView orderNumberTextView;
    @ViewInject(R.id.mainBusinessTextView)
    private AppCompatTextView mainBusinessTextView;
    @ViewInject(R.id.addressTextView)
    private AppCompatTextView addressTextView;
    @ViewInject(R.id.phoneRelativeLayout)
    private RelativeLayout phoneRelativeLayout;
    @ViewInject(R.id.phoneTextView)
    private AppCompatTextView phoneTextView;
    @ViewInject(R.id.brandTextView)
    private AppCompatTextView brandTextView;

    /**
     * Used only to request the introduction; the follow calls send the store id held in
     * storeIntroBean instead.
     */
    private String        storeId;
    /**
     * Starts as an empty bean and is replaced whole by each getInfo reply; the follow handlers
     * read its flag and store id and update its count in place.
     */
    private StoreIntroBean storeIntroBean;

    @Override
    public void initData() {
        storeId = getIntent().getStringExtra("id");
        // Without an id the screen is finished and nothing is requested.
        if (TextUtils.isEmpty(storeId)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }

        storeIntroBean = new StoreIntroBean();

        setToolbar(mainToolbar, "店铺介绍");
        getInfo();
    }

    @Override
    public void initEven() {
        // The flag picks the action, so each successful call flips which one the next tap runs.
        favoritesTextView.setOnClickListener(view -> {
            if (storeIntroBean.isIsFavorate()) {
                favoritesDel();
            } else {
                favoritesAdd();
            }
        });

        // Both the row and the text dial whatever phoneTextView displays, which holds the store
        // phone only after getInfo has succeeded.
        phoneRelativeLayout.setOnClickListener(
                v -> BaseApplication.get().startCall(getActivity(), phoneTextView.getText().toString()));
        phoneTextView.setOnClickListener(
                v -> BaseApplication.get().startCall(getActivity(), phoneTextView.getText().toString()));
    }

    /**
     * 获取介绍
     */
    private void getInfo() {
        StoreModel.get().storeIntro(storeId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Every JSON null value (after a colon, bracket or comma) becomes an empty string
                // before parsing; a word that merely contains null is kept.
                String json = JsonUtil.getDatasString(bean.getDatas(), "store_info").replaceAll("([:\\[,])null(?=[,}\\]])", "$1\"\"");
                storeIntroBean = JsonUtil.json2Bean(json, StoreIntroBean.class);
                BaseImageLoader.get().display(storeIntroBean.getStoreAvatar(), avatarImageView);
                nameTextView.setText(storeIntroBean.getStoreName());
                scNameTextView.setText(storeIntroBean.getScName());
                // The count and its label share one view on two lines, for example "12" followed
                // by 粉丝数 on the next line.
                String collect = storeIntroBean.getStoreCollect() + "\n粉丝数";
                numberTextView.setText(collect);
                if (storeIntroBean.isIsFavorate()) {
                    favoritesTextView.setText("已关注");
                } else {
                    favoritesTextView.setText("关注");
                }
                // Each of the three credit blocks shows its score in one view and, in the next,
                // the fixed prefix 与同行业 followed by that block's percent text.
                creditDescTextView.setText(storeIntroBean.getStoreCredit().getStoreDesccredit().getCredit());
                creditDescPerTextView.setText("与同行业");
                creditDescPerTextView.append(storeIntroBean.getStoreCredit().getStoreDesccredit().getPercentText());
                creditServiceTextView.setText(storeIntroBean.getStoreCredit().getStoreServicecredit().getCredit());
                creditServicePerTextView.setText("与同行业");
                creditServicePerTextView
                        .append(storeIntroBean.getStoreCredit().getStoreServicecredit().getPercentText());
                creditDriveTextView.setText(storeIntroBean.getStoreCredit().getStoreDeliverycredit().getCredit());
                creditDrivePerTextView.setText("与同行业");
                creditDrivePerTextView
                        .append(storeIntroBean.getStoreCredit().getStoreDeliverycredit().getPercentText());
                startTimeTextView.setText(storeIntroBean.getStoreTimeText());
                orderNumberTextView.setText(storeIntroBean.getOrderCount());
                mainBusinessTextView.setText(storeIntroBean.getStoreZy());
                addressTextView.setText(storeIntroBean.getStoreAddress());
                phoneTextView.setText(storeIntroBean.getStorePhone());
                brandTextView.setText(storeIntroBean.getStoreBrandIntroduce());
            }

            @Override
            public void onFailure(String error) {
                // On failure the error is only logged, and the views keep their layout defaults.
                BaseLogger.get().show(error);
            }
        });
    }

    /**
     * 添加收藏
     */
    private void favoritesAdd() {
        // A progress toast is shown before the request; the outcome replaces it with a failure or
        // error toast only when the call does not succeed.
        BaseToast.get().showHandler();
        MemberFavoritesStoreModel.get().favoritesAdd(storeIntroBean.getStoreId(), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // A reply can arrive without a network error and still report failure in its data;
                // the screen then stays unchanged.
                if (JsonUtil.isSuccess(bean.getDatas())) {
                    favoritesTextView.setText("已关注");
                    int collectInt;
                    // A count that is not a number is treated as 0, so "" becomes "1" and "12"
                    // becomes "13".
                    try {
                        collectInt = Integer.parseInt(storeIntroBean.getStoreCollect());
                    } catch (NumberFormatException e) {
                        collectInt = 0;
                    }
                    storeIntroBean.setStoreCollect((collectInt + 1) + "");
                    String collect = storeIntroBean.getStoreCollect() + "\n粉丝数";
                    // Setting the flag makes the next tap on the button remove the follow.
                    storeIntroBean.setIsFavorate(true);
                    numberTextView.setText(collect);
                } else {
                    BaseToast.get().showFailure();
                }
            }

            @Override
            public void onFailure(String error) {
                // On a request failure only the error is shown, and the flag and count keep their
                // old values.
                BaseToast.get().show(error);
            }
        });
    }

    /**
     * 移除收藏
     */
    private void favoritesDel() {
        BaseToast.get().showHandler();
        MemberFavoritesStoreModel.get().favoritesDel(storeIntroBean.getStoreId(), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (JsonUtil.isSuccess(bean.getDatas())) {
                    favoritesTextView.setText("关注");
                    // A missing or non-numeric count is left as it is; a count of "0" becomes "-1".
                    try {
                        storeIntroBean
                                .setStoreCollect((Integer.parseInt(storeIntroBean.getStoreCollect()) - 1) + "");
                    } catch (NumberFormatException e) {
                        // the count stays unknown
                    }
                    String collect = storeIntroBean.getStoreCollect() + "\n粉丝数";
                    // Clearing the flag makes the next tap on the button add the follow again.
                    storeIntroBean.setIsFavorate(false);
                    numberTextView.setText(collect);
                } else {
                    BaseToast.get().showFailure();
                }
            }

            @Override
            public void onFailure(String error) {
                // On a request failure only the error is shown, so the button still reads 已关注 and
                // the flag stays true.
                BaseToast.get().show(error);
            }
        });
    }

}
