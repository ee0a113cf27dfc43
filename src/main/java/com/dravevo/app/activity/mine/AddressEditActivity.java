/*
 * Runs the parent's setup first, then overwrites the title, the area ids and every field from the
 * passed AddressBean. Saving and the area picker are inherited unchanged, and only send is
 * replaced, so the request targets the existing address id.
 */
package com.dravevo.app.activity.mine;

import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.AddressBean;
import com.dravevo.app.model.MemberAddressModel;

/**
 * Edits the delivery address given under "bean": the address form, filled, saved with
 * addressEdit.
 */
public class AddressEditActivity extends AddressAddActivity {

    private AddressBean addressBean;

    @Override
    public void initData() {
        super.initData();
        setToolbar(mainToolbar, "编辑收货地址");
        addressBean = (AddressBean) getIntent().getSerializableExtra("bean");
        // Without a bean there is nothing to edit, so the screen shows a data error and closes.
        if (addressBean == null) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }
        // Starting from the saved ids means the address can be saved without picking the area
        // again.
        cityId = addressBean.getCityId();
        areaId = addressBean.getAreaId();
        nameEditText.setText(addressBean.getTrueName());
        mobileEditText.setText(addressBean.getMobPhone());
        areaEditText.setText(addressBean.getAreaInfo());
        addressEditText.setText(addressBean.getAddress());
        defaultCheckBox.setChecked(addressBean.getIsDefault().equals("1"));
    }

    @Override
    protected void send(String name, String mobile, String address, String areaInfo, String isDefault, BaseHttpListener listener) {
        MemberAddressModel.get().addressEdit(addressBean.getAddressId(), name, mobile, cityId, areaId, address, areaInfo, isDefault, listener);
    }
}
