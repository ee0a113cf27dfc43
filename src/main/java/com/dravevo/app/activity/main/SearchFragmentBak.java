/*
 * Collects a user name and phone number and sends them with DecoratesAdminModel.bespeakMore,
 * keeping the submit button disabled while the request runs.
 */
package com.dravevo.app.activity.main;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseFragment;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.DecoratesAdminModel;
import com.dravevo.app.util.TextUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main_search)
public class SearchFragmentBak extends BaseFragment {

    @ViewInject(R.id.usernameEditText) private AppCompatEditText usernameEditText;
    @ViewInject(R.id.phoneEditText) private AppCompatEditText phoneEditText;
    @ViewInject(R.id.submitTextView) private AppCompatTextView submitTextView;

    /**
     * Needs no setup here; the views are injected and initEven only attaches the submit listener.
     */
    @Override
    public void initData() {

    }


    @Override
    public void initEven() {
        submitTextView.setOnClickListener(v -> submit());
    }

    private void submit() {
        String username = usernameEditText.getText().toString();
        String phone = phoneEditText.getText().toString();

        if(TextUtils.isEmpty(username)){
            BaseToast.get().show("请输入用户名！");
            return;
        }

        // The name only has to be non-empty, but the phone must pass TextUtil.isMobile; either
        // failure shows a toast and sends nothing.
        if(!TextUtil.isMobile(phone)){
            BaseToast.get().show("请输入正确的手机号码！");
            return;
        }

        // Both callbacks restore the label and re-enable the button; only success clears the
        // inputs, so a failed attempt keeps them for a retry.
        submitTextView.setEnabled(false);
        submitTextView.setText("处理中...");

        DecoratesAdminModel.get().bespeakMore(username, phone, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                BaseToast.get().show("预约成功！");
                submitTextView.setText("免费预约设计");
                submitTextView.setEnabled(true);
                usernameEditText.setText("");
                phoneEditText.setText("");
            }

            @Override
            public void onFailure(String error) {
                BaseToast.get().show(error);
                submitTextView.setText("免费预约设计");
                submitTextView.setEnabled(true);
            }
        });

    }
}
