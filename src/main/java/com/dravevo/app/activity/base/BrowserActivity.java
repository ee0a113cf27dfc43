/*
 * Shows one web page whose address comes in the intent's url extra, and shows a data error and
 * closes when that extra is missing or empty. Links clicked on the page load in the same view, and
 * the toolbar's placeholder title is replaced by each page's title as it arrives.
 */
package com.dravevo.app.activity.base;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseToast;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * A web view of the "url" extra, titled with the page's title.
 */
@ContentView(R.layout.activity_base_browser)
public class BrowserActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainWebView)
    private WebView mainWebView;

    private String url;

    @Override
    public void initData() {
        url = getIntent().getStringExtra(BaseConstant.DATA_URL);
        // The placeholder stays until onReceivedTitle reports the page's title.
        setToolbar(mainToolbar, "加载中...");
        if (TextUtils.isEmpty(url)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }
        BaseApplication.get().setWebView(mainWebView);
    }

    @Override
    public void initEven() {
        mainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps navigation inside this view
                // instead of letting the system pick another app; the parameter url shadows the
                // field of the same name.
                mainWebView.loadUrl(url);
                return true;
            }
        });
        mainWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mainToolbar.setTitle(title);
            }
        });
        // An empty url has no page to load, and initData answers that case by closing the screen.
        if (!TextUtils.isEmpty(url)) {
            mainWebView.loadUrl(url);
        }
    }
}
