/*
 * Displays the current member's invite code: initData titles the toolbar and puts the member ID
 * from the application-wide member bean into the code view.
 */
package com.dravevo.app.activity.mine;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的邀请
 */

@ContentView(R.layout.activity_mine_invite)
public class InviteActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.codeTextView)
    private AppCompatTextView codeTextView;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "我的邀请码");
        // The member ID is shown as the invite code; getMemberBean must be non-null here.
        codeTextView.setText(BaseApplication.get().getMemberBean().getMemberId());
    }

    /**
     * Left empty because the screen only displays text.
     */
    @Override
    public void initEven() {

    }
}
