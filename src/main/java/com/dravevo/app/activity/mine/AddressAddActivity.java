/*
 * Collects a delivery address, checks each field in order and sends it through the overridable
 * send, closing with finishOk when the server accepts. The area is not typed: tapping its field
 * opens AreaActivity, whose result sets cityId, areaId and the field's text. The fields and send
 * are protected, so AddressEditActivity can fill the form and send an edit instead.
 */
package com.dravevo.app.activity.mine;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.activity.choose.AreaActivity;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.MemberAddressModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Adds a delivery address; the area comes from AreaActivity (request 1000).
 */
@ContentView(R.layout.activity_mine_address_add)
public class AddressAddActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    protected Toolbar mainToolbar;
    @ViewInject(R.id.nameEditText)
    protected AppCompatEditText nameEditText;
    @ViewInject(R.id.mobileEditText)
    protected AppCompatEditText mobileEditText;
    @ViewInject(R.id.areaEditText)
    protected AppCompatEditText areaEditText;
    @ViewInject(R.id.addressEditText)
    protected AppCompatEditText addressEditText;
    @ViewInject(R.id.defaultCheckBox)
    protected AppCompatCheckBox defaultCheckBox;
    @ViewInject(R.id.saveTextView)
    private AppCompatTextView saveTextView;

    /**
     * Set only from an AreaActivity result or by a subclass; empty means no area has been chosen
     * yet.
     */
    protected String cityId;
    protected String areaId;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "新增收货地址");
        cityId = "";
        areaId = "";
    }

    @Override
    public void initEven() {
        // CODE_AREA is the request code that onActivityResult checks for.
        areaEditText.setOnClickListener(v -> BaseApplication.get().start(getActivity(), AreaActivity.class, BaseConstant.CODE_AREA));
        saveTextView.setOnClickListener(v -> save());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == BaseConstant.CODE_AREA && data != null) {
            // city_id can be empty when the chosen area stopped at the province level.
            cityId = data.getStringExtra("city_id");
            areaId = data.getStringExtra("area_id");
            areaEditText.setText(data.getStringExtra("area_info"));
        }
    }

    /**
     * Subclasses override this step to change which request is sent, while the checks in save stay
     * the same.
     */
    protected void send(String name, String mobile, String address, String areaInfo, String isDefault, BaseHttpListener listener) {
        MemberAddressModel.get().addressAdd(name, mobile, cityId, areaId, address, areaInfo, isDefault, listener);
    }

    private void save() {
        // No field is trimmed here, so input made only of spaces passes the empty checks.
        String name = nameEditText.getText().toString();
        String mobile = mobileEditText.getText().toString();
        String areaInfo = areaEditText.getText().toString();
        String address = addressEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            BaseToast.get().show("请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            BaseToast.get().show("请输入手机号码");
            return;
        }
        // The area needs an id from AreaActivity as well as text; typed text alone does not pass.
        if (TextUtils.isEmpty(areaId) || TextUtils.isEmpty(areaInfo)) {
            BaseToast.get().show("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            BaseToast.get().show("请输入详细地址");
            return;
        }
        BaseToast.get().showHandler();
        // The checkbox becomes "1" or "0", the form the request takes for the default flag.
        send(name, mobile, address, areaInfo, defaultCheckBox.isChecked() ? "1" : "0", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                BaseToast.get().showSuccess();
                BaseApplication.get().finishOk(getActivity());
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }
}
