package com.dravevo.app.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;

import org.xutils.x;

/**
 * Every screen: xUtils lays it out from @ContentView and binds its @ViewInject fields, then
 * initData() and initEven() run; the screen is on the event bus while it exists.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initData and initEven, which rely on them.
        x.view().inject(this);
        // The screen registers before initData, so anything it posts during setup reaches it as
        // well.
        BaseBusClient.get().register(this);
        initData();
        initEven();
    }

    @Override
    protected void onDestroy() {
        BaseBusClient.get().unregister(this);
        super.onDestroy();
    }

    public abstract void initData();

    public abstract void initEven();

    public Activity getActivity() {
        return this;
    }

    /**
     * The title, and a back arrow that calls onReturn.
     */
    public void setToolbar(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> onReturn());
    }

    /**
     * Only the toolbar arrow calls this here; the system back key does not go through it.
     */
    public void onReturn() {
        finish();
    }
}
