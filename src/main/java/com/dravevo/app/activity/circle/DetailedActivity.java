/*
 * Shows one circle notice in a WebView. The id and text passed by the caller select the record and
 * become the toolbar title, then ShopCircleModel.getCircleDetailed supplies the posting time and
 * body. These are wrapped in a small HTML page and loaded. A failed request shows the reason and
 * retries after a countdown.
 */
package com.dravevo.app.activity.circle;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.ShopCircleModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.util.TextUtil;
import com.dravevo.app.util.TimeUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_circle_detailed)
public class DetailedActivity extends BaseActivity {
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainWebView)
    private WebView mainWebView;

    private String id;


    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        String content = getIntent().getStringExtra("content");

        // Both extras are required; if either is missing or empty, the screen reports a data error
        // and closes before any request is made.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(content)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }

        // 设置WebView属性
        BaseApplication.get().setWebView(mainWebView);
        // 设置toolbar
        setToolbar(mainToolbar, content);
        // 获取数据
        getData();
    }

    @Override
    public void initEven() {

    }

    private void getData() {
        ShopCircleModel.get().getCircleDetailed(id, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean model) {
                // circle_time and circle_notice are read from the store_circle_info object nested
                // inside the response data.
                String storeCircleInfo = JsonUtil.getDatasString(model.getDatas(), "store_circle_info");
                // 获取 时间
                long noticeTime = Long.parseLong(JsonUtil.getDatasString(storeCircleInfo, "circle_time"));
                String noticeContext = JsonUtil.getDatasString(storeCircleInfo, "circle_notice");
                // 设置公告内容
                String noticeInfo = "<center><p style='font-size:14px;color:#666666;text-align:center;'>发表日期 : " + TimeUtil.stamp2Time(noticeTime) + "</p><center>";
                noticeInfo = noticeInfo + "<hr size='1px' color='#CCCCCC'>";
                // Every occurrence of the substring style becomes other, so inline style
                // attributes in the notice body stop applying; any plain-text use of that word is
                // changed too.
                noticeInfo = noticeInfo + "<p>" + noticeContext.replace("style", "other") + "</p>";
                // Whatever encodeHtml produces, any &lt;, &quot; and &gt; in it are turned back
                // into characters, so the markup built here loads as tags rather than as visible
                // text.
                noticeInfo = TextUtil.encodeHtml(noticeInfo).replace("&lt;", "<").replace("&quot;", "\"").replace("&gt;", ">");
                mainWebView.loadDataWithBaseURL(null, noticeInfo, "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(String reason) {
                BaseToast.get().show(reason);
                // The countdown is not stored, so each failure starts its own independent retry.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getData();
                    }
                }.start();
            }
        });
    }
}
