/*
 * Runs a booking form for the VR experience hall: the user enters a name and a phone number, picks
 * a date from a dialog, and submits. The date picker writes its choice into timeTextView, and
 * submit reads that text back along with the two input fields. submit sends the three values
 * through DecoratesBespeakModel and closes the screen on success; on failure it shows the error
 * and lets the user try again.
 */
package com.dravevo.app.activity.goods;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.DecoratesBespeakModel;
import com.dravevo.app.util.TimeUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_goods_vr)
public class VrActivity extends BaseActivity {
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.nameEditText)
    private AppCompatEditText nameEditText;
    @ViewInject(R.id.phoneEditText)
    private AppCompatEditText phoneEditText;
    @ViewInject(R.id.timeTextView)
    private AppCompatTextView timeTextView;
    @ViewInject(R.id.submitTextView)
    private AppCompatTextView submitTextView;
    @ViewInject(R.id.timeRelativeLayout)
    private RelativeLayout timeRelativeLayout;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "预约VR体验馆");
    }

    @Override
    public void initEven() {
        final Activity activity = getActivity();
        timeRelativeLayout.setOnClickListener(view -> {
            // The dialog opens on today's date, built from TimeUtil's year, month and day strings
            // parsed as integers.
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    activity,
                    (picker, year, month, dayOfMonth) -> {
                        // The picker's month is 0-based, so one is added back; the parts are not
                        // zero-padded, so year Y with month index 0 and day 7 becomes "Y-1-7".
                        String time = year + "-" + (month + 1) + "-" + dayOfMonth;
                        timeTextView.setText(time);
                    },
                    Integer.parseInt(TimeUtil.getYear()),         // 传入年份
                    Integer.parseInt(TimeUtil.getMonth()) - 1,  // DatePickerDialog的月份为0-11
                    Integer.parseInt(TimeUtil.getDay())          // 传入天数
            );
            datePickerDialog.show();
        });
        submitTextView.setOnClickListener(view -> submit());
    }

    private void submit() {
        String name = nameEditText.getText().toString();
        // The date comes from the label's displayed text, so any non-empty text already in
        // timeTextView passes the check below.
        String time = timeTextView.getText().toString();
        String phone = phoneEditText.getText().toString();
        // All three values must be non-empty; text made only of spaces still counts as filled,
        // because TextUtils.isEmpty checks only for null or zero length.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(time) || TextUtils.isEmpty(phone)) {
            BaseToast.get().show("请输入所有内容！");
        } else {
            // The button is disabled while the request is pending, so repeated taps cannot send
            // the booking more than once. onFailure re-enables it and restores its label, while
            // onSuccess closes the screen instead.
            submitTextView.setEnabled(false);
            submitTextView.setText("提交中...");
            DecoratesBespeakModel.get().decoratesBespeakAdd(name, phone, "1", time, new BaseHttpListener() {
                @Override
                public void onSuccess(BaseBean bean) {
                    BaseToast.get().show("预约成功！");
                    BaseApplication.get().finish(getActivity());
                }

                @Override
                public void onFailure(String message) {
                    BaseToast.get().show(message);
                    submitTextView.setEnabled(true);
                    submitTextView.setText("提交");
                }
            });
        }
    }
}
