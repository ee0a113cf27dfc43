/*
 * Shows shipment tracking for a shipping code by appending the code from the intent to
 * BaseConstant.URL_LOGISTICS and loading the result in a web view that BaseApplication configures
 * first.
 */
package com.dravevo.app.activity.order;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseToast;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The shipment page of a waybill (extra "id" = shipping code) in a web view.
 */
@ContentView(R.layout.activity_order_logistics)
public class LogisticsActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainWebView)
    private WebView mainWebView;

    @Override
    public void initData() {
        String shippingCode = getIntent().getStringExtra("id");
        // Without a code there is no page to load, so the screen closes.
        if (TextUtils.isEmpty(shippingCode)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }

        setToolbar(mainToolbar, "查看物流");
        // Configured before loadUrl so the settings already apply to this first load.
        BaseApplication.get().setWebView(mainWebView);
        mainWebView.loadUrl(BaseConstant.URL_LOGISTICS + shippingCode);
    }

    /**
     * Nothing to wire up, because all interaction happens inside the loaded page.
     */
    @Override
    public void initEven() {

    }
}
