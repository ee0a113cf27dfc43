/*
 * Shows a screen built from the activity_rong_list layout with a fixed toolbar title; it loads no
 * data and attaches no listeners of its own.
 */
package com.dravevo.app.activity.rong;

import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息列表
 */
@ContentView(R.layout.activity_rong_list)
public class ListActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "消息列表");
    }


    @Override
    public void initEven() {

    }

}
