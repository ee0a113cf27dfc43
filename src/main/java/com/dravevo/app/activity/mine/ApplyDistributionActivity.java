/*
 * Lets the user apply to become a distributor. On start, check() asks the server whether an
 * application already exists and keeps the save button disabled until it answers. If the answer is
 * "0", the form stays open and save() can send it through applyPost. Any other answer fills the
 * fields with the stored details and locks them. After a successful post, success() swaps the form
 * for the tips panel.
 */
package com.dravevo.app.activity.mine;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseAnimClient;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.ApplyInviterModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 申请成为分销商
 */
@ContentView(R.layout.activity_mine_apply_distribution)
public class ApplyDistributionActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    /**
     * The form container; it is hidden by success() once an application has been accepted.
     */
    @ViewInject(R.id.contentLinearLayout)
    private LinearLayoutCompat contentLinearLayout;
    @ViewInject(R.id.nameEditText)
    private AppCompatEditText nameEditText;

    @ViewInject(R.id.idCardEditText)
    private AppCompatEditText idCardEditText;

    @ViewInject(R.id.alipayEditText)
    private AppCompatEditText alipayEditText;

    @ViewInject(R.id.bankCodeEditText)
    private AppCompatEditText bankCodeEditText;

    @ViewInject(R.id.bankNameEditText)
    private AppCompatEditText bankNameEditText;

    @ViewInject(R.id.saveTextView)
    private AppCompatTextView saveTextView;

    /**
     * Panel shown only after a successful submission, in place of contentLinearLayout.
     */
    @ViewInject(R.id.tipsLinearLayout)
    private LinearLayoutCompat tipsLinearLayout;

    @Override
    public void initData() {
        setToolbar(mainToolbar,"申请成为分销商");
        // Runs on every start, so a returning applicant sees the stored, read-only data rather
        // than an empty form.
        check();
    }

    @Override
    public void initEven() {
        saveTextView.setOnClickListener(v -> save());
    }

    /**
     * 保存信息
     */
    private void save() {
        // The keyboard is hidden first so the toast or the tips panel that follows is not covered.
        BaseApplication.get().hideKeyboard(getActivity());
        String name = nameEditText.getText().toString();
        String idCard = idCardEditText.getText().toString();
        String alipay = alipayEditText.getText().toString();
        String bankCode = bankCodeEditText.getText().toString();
        String bankName = bankNameEditText.getText().toString();
        // All five fields must be non-empty. The text is not trimmed, so a field holding only
        // spaces passes this check and is sent as is.
        if (!TextUtils.isEmpty(name)
                &&!TextUtils.isEmpty(idCard)
                &&!TextUtils.isEmpty(alipay)
                &&!TextUtils.isEmpty(bankCode)
                &&!TextUtils.isEmpty(bankName)){
            // Disabled while the request is in flight so a second tap cannot send a duplicate
            // application. A failure re-enables it; success replaces the form by the tips panel.
            saveTextView.setEnabled(false);
            saveTextView.setText("提交中...");
            ApplyInviterModel.get().applyPost(name, idCard, alipay, bankCode, bankName, new BaseHttpListener() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    success();
                }

                @Override
                public void onFailure(String error) {
                    BaseToast.get().show(error);
                    saveTextView.setEnabled(true);
                    saveTextView.setText("保存信息");
                }
            });
        }else{
            BaseToast.get().show("请输入完整的内容！");
        }
    }

    /**
     * 检测分销商
     */
    private void check(){
        // The button starts locked so no application can be sent before the server has said
        // whether one already exists.
        saveTextView.setEnabled(false);
        saveTextView.setText("正在检查...");
        ApplyInviterModel.get().applyCheck(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // The data is parsed as a JSON object, and getString throws JSONException when
                    // a key is missing. Either failure lands in the catch below.
                    JSONObject object = new JSONObject(baseBean.getDatas());
                    //未申请过，可以申请
                    if (object.getString("is_distributor").equals("0")){
                        saveTextView.setEnabled(true);
                        saveTextView.setText("保存信息");
                    }else{
                        //已经申请过了
                        nameEditText.setEnabled(false);
                        idCardEditText.setEnabled(false);
                        alipayEditText.setEnabled(false);
                        bankCodeEditText.setEnabled(false);
                        bankNameEditText.setEnabled(false);
                        nameEditText.setText(object.getString("member_truename"));
                        idCardEditText.setText(object.getString("id_card"));
                        alipayEditText.setText(object.getString("alipay"));
                        bankCodeEditText.setText(object.getString("bank_code"));
                        bankNameEditText.setText(object.getString("bank_name"));
                        // The button keeps this pending-review text and stays disabled for the
                        // life of the screen.
                        saveTextView.setText("审核中，请耐心等候");
                        saveTextView.setEnabled(false);
                    }
                } catch (JSONException e) {
                    // If the response cannot be read, the form is unlocked so the user can still
                    // apply instead of being stuck.
                    saveTextView.setEnabled(true);
                    saveTextView.setText("保存信息");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // When the status check fails, it is retried after about two seconds while the
                // screen lives, so the save button stays disabled until a check succeeds.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK){
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Without this check, the retry would keep calling the server and touching
                        // views after the activity is gone.
                        if (!isDestroyed()) check();
                    }
                }.start();
            }
        });
    }

    /**
     * 申请成功
     */
    private void success(){
        contentLinearLayout.setVisibility(View.GONE);
        tipsLinearLayout.setVisibility(View.VISIBLE);
        // Fades the tips panel in rather than showing it abruptly.
        BaseAnimClient.get().showAlpha(tipsLinearLayout);
    }
}
