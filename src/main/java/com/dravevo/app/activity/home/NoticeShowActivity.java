/*
 * Displays one announcement passed as the ArticleBean extra "bean". Its content fills the text
 * view and its title becomes the toolbar title; if the extra is missing, a data-error toast is
 * shown and the screen closes.
 */
package com.dravevo.app.activity.home;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.ArticleBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 公告
 */
@ContentView(R.layout.activity_home_notice_show)
public class NoticeShowActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @Override
    public void initData() {

        ArticleBean articleBean = (ArticleBean) getIntent().getSerializableExtra("bean");
        // Returns straight after closing, so no view is filled from a null bean.
        if(articleBean == null){
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }

        contentTextView.setText(articleBean.getArticleContent());

        setToolbar(mainToolbar,articleBean.getArticleTitle());

    }

    @Override
    public void initEven() {

    }

    @ViewInject(R.id.contentTextView)
    private AppCompatTextView contentTextView;

}
