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
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.AddressBean;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.MemberAddressModel;
import com.dravevo.app.util.JsonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Edits the delivery address given under "bean"; the area comes from AreaActivity (request 1000).
 */
@ContentView(R.layout.activity_mine_address_edit)
public class AddressEditActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.nameEditText)
    private AppCompatEditText nameEditText;
    @ViewInject(R.id.mobileEditText)
    private AppCompatEditText mobileEditText;
    @ViewInject(R.id.areaEditText)
    private AppCompatEditText areaEditText;
    @ViewInject(R.id.addressEditText)
    private AppCompatEditText addressEditText;
    @ViewInject(R.id.defaultCheckBox)
    private AppCompatCheckBox defaultCheckBox;
    @ViewInject(R.id.saveTextView)
    private AppCompatTextView saveTextView;

    private AddressBean addressBean;
    private String cityId;
    private String areaId;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "编辑收货地址");
        addressBean = (AddressBean) getIntent().getSerializableExtra("bean");
        if (addressBean == null) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }
        cityId = addressBean.getCityId();
        areaId = addressBean.getAreaId();
        nameEditText.setText(addressBean.getTrueName());
        mobileEditText.setText(addressBean.getMobPhone());
        areaEditText.setText(addressBean.getAreaInfo());
        addressEditText.setText(addressBean.getAddress());
        defaultCheckBox.setChecked(addressBean.getIsDefault().equals("1"));
    }

    @Override
    public void initEven() {
        areaEditText.setOnClickListener(v -> BaseApplication.get().start(getActivity(), AreaActivity.class, 1000));
        saveTextView.setOnClickListener(v -> save());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            cityId = data.getStringExtra("city_id");
            areaId = data.getStringExtra("area_id");
            areaEditText.setText(data.getStringExtra("area_info"));
        }
    }

    private void save() {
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
        if (TextUtils.isEmpty(areaId) || TextUtils.isEmpty(areaInfo)) {
            BaseToast.get().show("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            BaseToast.get().show("请输入详细地址");
            return;
        }
        BaseToast.get().showHandler();
        MemberAddressModel.get().addressEdit(addressBean.getAddressId(), name, mobile, cityId, areaId, address, areaInfo, defaultCheckBox.isChecked() ? "1" : "0", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (JsonUtil.isSuccess(bean.getDatas())) {
                    BaseToast.get().showSuccess();
                    BaseApplication.get().finishOk(getActivity());
                } else {
                    BaseToast.get().showFailure();
                }
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }
}
