/*
 * Shows a chat screen whose toolbar title is the title query parameter of the Uri the activity was
 * started with; it attaches no listeners of its own.
 */
package com.dravevo.app.activity.rong;

import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_rong_chat)
public class ChatActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @Override
    public void initData() {
        //标题取自启动 Uri 的 title 参数
        Uri uri = getIntent().getData();
        setToolbar(mainToolbar, uri.getQueryParameter("title"));
    }


    @Override
    public void initEven() {

    }
}
