/*
 * Sends the typed feedback to the server and closes the screen once it is accepted. The submit
 * button is disabled while the request is pending and re-enabled only on failure, so repeat taps
 * do not resend and a failed send can be tried again.
 */
package com.dravevo.app.activity.mine;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.MemberFeedbackModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 */
@ContentView(R.layout.activity_mine_feedback)
public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.feedbackEditText)
    private AppCompatEditText feedbackEditText;
    @ViewInject(R.id.submitTextView)
    private AppCompatTextView submitTextView;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "意见反馈");
    }

    @Override
    public void initEven() {
        submitTextView.setOnClickListener(v -> submit());
    }

    private void submit() {
        String feedback = feedbackEditText.getText().toString().trim();
        // Input made only of whitespace trims to empty and is rejected before any request.
        if (TextUtils.isEmpty(feedback)) {
            BaseToast.get().show("请输入反馈内容");
            return;
        }
        BaseApplication.get().hideKeyboard(getActivity());
        // Nothing re-enables the button on success, because the activity finishes.
        submitTextView.setEnabled(false);
        MemberFeedbackModel.get().feedbackAdd(feedback, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                BaseToast.get().showSuccess();
                BaseApplication.get().finish(getActivity());
            }

            @Override
            public void onFailure(String errorString) {
                submitTextView.setEnabled(true);
                BaseToast.get().show(errorString);
            }
        });
    }
}
