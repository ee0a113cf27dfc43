/*
 * Shows a screen with only a toolbar titled 组合购 and registers no event handlers.
 */
package com.dravevo.app.activity.home;

import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 组合购
 */
@ContentView(R.layout.activity_home_zuhe)
public class ZuheActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @Override
    public void initData() {

        setToolbar(mainToolbar,"组合购");

    }

    /**
     * No listeners are needed because the layout gets only its toolbar title.
     */
    @Override
    public void initEven() {

    }

}
