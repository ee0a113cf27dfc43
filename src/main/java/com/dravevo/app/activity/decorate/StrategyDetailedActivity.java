/*
 * Shows one decoration guide, chosen by the "id" intent extra, as HTML built from the server's
 * title, date, click count and body and loaded into a WebView. An absent id ends the screen before
 * anything is requested. The bottom bar swaps with a comment panel, and posting a comment or a
 * favorite needs a logged-in user; otherwise LoginActivity is started. A failed load retries after
 * a countdown, like the list screen.
 */
package com.dravevo.app.activity.decorate;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.DecoratesIndexBean;
import com.dravevo.app.model.DecoratesEvaluateModel;
import com.dravevo.app.model.DecoratesFavoritesModel;
import com.dravevo.app.model.DecoratesStrategyModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.util.TextUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 装修攻略详情
 */
@ContentView(R.layout.activity_decorate_strategy_detailed)
public class StrategyDetailedActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.vipTextView)
    private AppCompatTextView vipTextView;
    @ViewInject(R.id.mainWebView)
    private WebView mainWebView;
    @ViewInject(R.id.bottomLinearLayout)
    private LinearLayoutCompat bottomLinearLayout;
    @ViewInject(R.id.commitAreaEditText)
    private AppCompatEditText commitAreaEditText;
    @ViewInject(R.id.commitAreaTextView)
    private AppCompatTextView commitAreaTextView;
    @ViewInject(R.id.commitEditText)
    private AppCompatEditText commitEditText;
    @ViewInject(R.id.commitImageView)
    private AppCompatImageView commitImageView;
    @ViewInject(R.id.favoritesImageView)
    private AppCompatImageView favoritesImageView;
    @ViewInject(R.id.shareImageView)
    private AppCompatImageView shareImageView;
    @ViewInject(R.id.commitAreaRelativeLayout)
    private RelativeLayout commitAreaRelativeLayout;

    /**
     * idString is set once in initData and then used by getIndex, addCommit and favorites.
     */
    private String idString;
    private DecoratesIndexBean.StrategyBean strategyBean;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // Without an id there is nothing to load, so the screen shows a data error, finishes, and
        // returns before the toolbar or the request.
        idString = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(idString)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }
        setToolbar(mainToolbar, "装修攻略");

        BaseApplication.get().setWebView(mainWebView);
        getIndex();
    }

    @Override
    public void initEven() {
        vipTextView.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), VipActivity.class));
        mainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mainWebView.loadUrl(url);
                return true;
            }
        });
        mainWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }
        });
        // The comment field in the bottom bar and the comment icon act the same way: they swap the
        // bar for the comment panel and focus its input, or send a logged-out user to login.
        commitEditText.setOnClickListener(v -> {
            if (BaseApplication.get().isLogin()) {
                bottomLinearLayout.setVisibility(View.GONE);
                commitAreaRelativeLayout.setVisibility(View.VISIBLE);
                BaseApplication.get().showKeyboard(commitAreaEditText);
            } else {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            }
        });
        commitAreaTextView.setOnClickListener(v -> {
            if (BaseApplication.get().isLogin()) {
                addCommit();
            } else {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            }
        });
        commitImageView.setOnClickListener(v -> {
            if (BaseApplication.get().isLogin()) {
                bottomLinearLayout.setVisibility(View.GONE);
                commitAreaRelativeLayout.setVisibility(View.VISIBLE);
                BaseApplication.get().showKeyboard(commitAreaEditText);
            } else {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            }
        });
        favoritesImageView.setOnClickListener(v -> {
            if (BaseApplication.get().isLogin()) {
                favorites();
            } else {
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            }
        });
    }

    @Override
    public void onReturn() {
        // Back first swaps the comment panel back to the bottom bar, and leaves the screen only
        // when the panel is closed.
        if (commitAreaRelativeLayout.getVisibility() == View.VISIBLE) {
            bottomLinearLayout.setVisibility(View.VISIBLE);
            commitAreaRelativeLayout.setVisibility(View.GONE);
        } else {
            super.onReturn();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.get().getMemberBean() != null) {
            if (BaseApplication.get().getMemberBean().getIsDecoratesVip().equals("1")) {
                vipTextView.setVisibility(View.GONE);
            }
        }
    }

    private void getIndex() {
        DecoratesStrategyModel.get().decoratesStrategyInfo(idString, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The guide is read from the "decorates_strategy_info" key of the response data.
                String infoJson = JsonUtil.getDatasString(bean.getDatas(), "decorates_strategy_info");
                strategyBean = JsonUtil.json2Bean(infoJson, DecoratesIndexBean.StrategyBean.class);
                String content = "<center><p style='font-size:20px;color:#333333;text-align:center;'>" + strategyBean.getTitle() + "</p></center>";
                content += "<center><p style='font-size:14px;color:#666666;text-align:center;'>发布日期 : " + strategyBean.getTime()+" 点击数："+strategyBean.getClick() + "</p></center>";
                content += "<hr size='1px' color='#CCCCCC'>";
                // Every occurrence of "style" in the body becomes "other", in tags and plain text
                // alike. As a result the article's inline style attributes are ignored by the
                // WebView.
                content += "<p>" + strategyBean.getContent().replace("style", "other") + "</p>";
                String html = TextUtil.encodeHtml(content);
                // The markup, passed through TextUtil.encodeHtml, is loaded as UTF-8 text/html
                // with a null base URL, so no page address is attached to it.
                mainWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(String error) {
                BaseToast.get().show(error);
                // On failure a BaseCountTime retries getIndex after TIME_REFRESH, but only while
                // the activity is not destroyed.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getIndex();
                    }
                }.start();
            }
        });
    }

    private void addCommit() {
        BaseApplication.get().hideKeyboard(getActivity());
        String content = commitAreaEditText.getText().toString();
        // Blank input is rejected before any request; the keyboard has already been hidden above.
        if (TextUtils.isEmpty(content)) {
            BaseToast.get().show("请输入内容...");
            return;
        }
        // The submit button stays disabled until either callback re-enables it, which blocks
        // duplicate posts.
        commitAreaTextView.setEnabled(false);
        commitAreaTextView.setText("提交中...");
        DecoratesEvaluateModel.get().decoratesStrategyEvaluateAdd(idString, content, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                commitAreaTextView.setEnabled(true);
                commitAreaTextView.setText("提交");
                BaseToast.get().show("评论成功");
                // Success closes the comment panel but leaves the typed text in
                // commitAreaEditText. Failure keeps the panel open with the text, so the user can
                // send it again.
                bottomLinearLayout.setVisibility(View.VISIBLE);
                commitAreaRelativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String error) {
                commitAreaTextView.setEnabled(true);
                commitAreaTextView.setText("提交");
                BaseToast.get().show(error);
            }
        });
    }

    private void favorites() {
        DecoratesFavoritesModel.get().decorateFavoritesAdd(idString, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The toast shows the response's data string as the server's message, on success
                // as well as on failure.
                BaseToast.get().show(bean.getDatas());
            }

            @Override
            public void onFailure(String error) {
                BaseToast.get().show(error);
            }
        });
    }
}
