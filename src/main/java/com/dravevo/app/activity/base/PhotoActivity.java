/*
 * Displays one image, loaded by BaseImageLoader from the content extra, under a toolbar titled
 * with the keyword extra.
 */
package com.dravevo.app.activity.base;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * One image full screen (startPhoto: its name under "keyword", its path under "content").
 */
@ContentView(R.layout.activity_base_photo)
public class PhotoActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainImageView)
    private AppCompatImageView mainImageView;

    @Override
    public void initData() {
        String name = getIntent().getStringExtra(BaseConstant.DATA_KEYWORD);
        String path = getIntent().getStringExtra(BaseConstant.DATA_CONTENT);
        // A missing name gives an empty title instead of null.
        setToolbar(mainToolbar, name == null ? "" : name);
        BaseImageLoader.get().display(path, mainImageView);
    }

    /**
     * Nothing on this screen is interactive, so no listeners are set.
     */
    @Override
    public void initEven() {

    }
}
