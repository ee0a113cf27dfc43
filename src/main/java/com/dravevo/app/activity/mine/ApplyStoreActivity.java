/*
 * Runs the screen where a user applies to become a seller. On start, check() asks the server for
 * an existing application. If there is none, saving is enabled. If there is one, the fields are
 * filled from it and locked, and the save label shows its status. Picking a photo uploads it at
 * once, and the returned file name is kept in image. apply() then requires every field plus that
 * name before it posts the form, using saveTextView's enabled state and text to stop repeat taps.
 */
package com.dravevo.app.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.activity.choose.AreaActivity;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseFileClient;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.FileUploadBean;
import com.dravevo.app.model.ApplySellerModel;
import com.dravevo.app.util.ImageUtil;
import com.dravevo.app.util.JsonUtil;
import com.zhihu.matisse.Matisse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_apply_store)
public class ApplyStoreActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.nameEditText)
    private AppCompatEditText nameEditText;

    @ViewInject(R.id.contactEditText)
    private AppCompatEditText contactEditText;

    @ViewInject(R.id.areaEditText)
    private AppCompatEditText areaEditText;

    @ViewInject(R.id.addressEditText)
    private AppCompatEditText addressEditText;

    @ViewInject(R.id.idCardEditText)
    private AppCompatEditText idCardEditText;

    @ViewInject(R.id.alipayEditText)
    private AppCompatEditText alipayEditText;

    @ViewInject(R.id.bankNameEditText)
    private AppCompatEditText bankNameEditText;

    @ViewInject(R.id.bankCodeEditText)
    private AppCompatEditText bankCodeEditText;

    @ViewInject(R.id.phoneEditText)
    private AppCompatEditText phoneEditText;

    @ViewInject(R.id.classEditText)
    private AppCompatEditText classEditText;

    @ViewInject(R.id.emailEditText)
    private AppCompatEditText emailEditText;

    @ViewInject(R.id.descEditText)
    private AppCompatEditText descEditText;

    @ViewInject(R.id.zeroImageView)
    private AppCompatImageView zeroImageView;

    @ViewInject(R.id.saveTextView)
    private AppCompatTextView saveTextView;

    /**
     * Server file name of the uploaded licence or ID photo. It stays empty until an upload
     * succeeds, and apply() refuses to submit while it is empty.
     */
    private String image;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "申请成为商家");
        // Reset to "" so the image check in apply() blocks submission until updateImage() stores a
        // name.
        image = "";
        // Runs the status check first, since its outcome decides whether the form stays editable
        // and whether save is enabled.
        check();
    }

    @Override
    public void initEven() {
        // The area picker result comes back through onActivityResult under CODE_AREA.
        areaEditText.setOnClickListener((view) -> BaseApplication.get().start(getActivity(), AreaActivity.class, BaseConstant.CODE_AREA));
        // Picked images return under CODE_ALBUM and go on to updateImage().
        zeroImageView.setOnClickListener((view) -> BaseApplication.get().startImagePicker(getActivity(), BaseConstant.CODE_ALBUM));
        saveTextView.setOnClickListener((view) -> apply());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies the "area_info" extra from the area picker into the area field.
        if (resultCode == RESULT_OK && requestCode == BaseConstant.CODE_AREA)
            areaEditText.setText(data.getStringExtra("area_info"));
        if (resultCode == RESULT_OK && requestCode == BaseConstant.CODE_ALBUM && data != null) {
            // Only the first picked path is used, and its upload starts immediately rather than on
            // save.
            updateImage(Matisse.obtainPathResult(data).get(0));
        }
    }

    /**
     * Validates and submits the whole form. The twelve text fields are checked in four groups of
     * three, and every group shows the same toast. Text fields are checked before the image, so an
     * incomplete form reports missing content before a missing photo.
     */
    private void apply() {
        BaseApplication.get().hideKeyboard(getActivity());
        String storeName = nameEditText.getText().toString();
        String contact = contactEditText.getText().toString();
        String area = areaEditText.getText().toString();
        String address = addressEditText.getText().toString();
        String idCard = idCardEditText.getText().toString();
        String alipay = alipayEditText.getText().toString();
        String bankName = bankNameEditText.getText().toString();
        String bankCode = bankCodeEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        String bindClass = classEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String desc = descEditText.getText().toString();
        if (TextUtils.isEmpty(storeName) || TextUtils.isEmpty(contact) || TextUtils.isEmpty(area)){
            BaseToast.get().show("请输入完整内容！");
            return;
        }
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(alipay)){
            BaseToast.get().show("请输入完整内容！");
            return;
        }
        if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankCode) || TextUtils.isEmpty(phone)){
            BaseToast.get().show("请输入完整内容！");
            return;
        }
        if (TextUtils.isEmpty(bindClass) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(email)){
            BaseToast.get().show("请输入完整内容！");
            return;
        }
        if (TextUtils.isEmpty(image)){
            BaseToast.get().show("请上传营业执照或者身份证！");
            return;
        }
        // Disabling the button stops a second submit while the request is in flight. onFailure
        // restores both its state and its label.
        saveTextView.setEnabled(false);
        saveTextView.setText("保存中...");
        // Arguments are passed by position, so any reordering must match the parameter order of
        // ApplySellerModel.applyPost.
        ApplySellerModel.get().applyPost(alipay, area, bankCode, bankName, image, address, email, contact, phone, idCard, desc, bindClass, storeName, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                BaseToast.get().show("申请成功！");
                // On success the activity closes, so the button is never re-enabled on this path.
                BaseApplication.get().finish(getActivity());
            }

            @Override
            public void onFailure(String message) {
                saveTextView.setEnabled(true);
                saveTextView.setText("保存信息");
                BaseToast.get().show(message);
            }
        });
    }

    /**
     * Loads any existing application. On success it either unlocks the form or shows the stored
     * application read-only. On failure it schedules itself again, so it keeps retrying until a
     * request succeeds.
     */
    private void check() {
        ApplySellerModel.get().applyCheck(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // An empty list means no application has been submitted yet
                    if (baseBean.getDatas().contains("[]")){
                        saveTextView.setEnabled(true);
                        saveTextView.setText("保存信息");
                    }else {
                        // Only the first array element is read, and it is parsed again as its own
                        // JSON object.
                        JSONArray array = new JSONArray(baseBean.getDatas());
                        JSONObject object = new JSONObject(array.getString(0));
                        nameEditText.setEnabled(false);
                        contactEditText.setEnabled(false);
                        areaEditText.setEnabled(false);
                        // The area field is hidden rather than filled, because the stored object's
                        // area is never read here.
                        areaEditText.setVisibility(View.GONE);
                        addressEditText.setEnabled(false);
                        idCardEditText.setEnabled(false);
                        alipayEditText.setEnabled(false);
                        bankNameEditText.setEnabled(false);
                        bankCodeEditText.setEnabled(false);
                        phoneEditText.setEnabled(false);
                        classEditText.setEnabled(false);
                        emailEditText.setEnabled(false);
                        descEditText.setEnabled(false);

                        // getString throws JSONException when a key is missing. That jumps to the
                        // catch block, which re-enables saving and restores the save label.
                        nameEditText.setText(object.getString("store_name"));
                        contactEditText.setText(object.getString("contacts_name"));
                        addressEditText.setText(object.getString("company_address_detail"));
                        idCardEditText.setText(object.getString("id_card"));
                        alipayEditText.setText(object.getString("alipay"));
                        bankNameEditText.setText(object.getString("bank_name"));
                        bankCodeEditText.setText(object.getString("bank_code"));
                        phoneEditText.setText(object.getString("contacts_phone"));
                        classEditText.setText(object.getString("store_bind_class_applay"));
                        emailEditText.setText(object.getString("contacts_email"));
                        descEditText.setText(object.getString("shop_introduction"));
                        // Shows the stored photo from the business_licence_number_elc value
                        // instead of a local file.
                        BaseImageLoader.get().display(object.getString("business_licence_number_elc"), zeroImageView);
                        // The review-pending label is the default. It is replaced only when
                        // joinin_state equals the string "40".
                        saveTextView.setText("审核中，请耐心等候");
                        saveTextView.setEnabled(false);
                        if (object.getString("joinin_state").equals("40"))
                            saveTextView.setText("您已成为商家");
                    }
                } catch (JSONException e) {
                    saveTextView.setEnabled(true);
                    saveTextView.setText("保存信息");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                // Retry the check after two seconds
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Calls check() again with a new listener, so each failure starts one more
                        // countdown.
                        check();
                    }
                }.start();
            }
        });
    }

    /**
     * Uploads a downscaled copy of the picked image under the "apply_seller" tag.
     * ImageUtil.getSmall is called twice, once for the upload and once for the preview shown after
     * success.
     */
    private void updateImage(String pic){
        // Shows the toast helper's progress indicator before the upload begins.
        BaseToast.get().showHandler();
        ApplySellerModel.get().uploadImage(BaseFileClient.get().createImage("apply_seller", ImageUtil.getSmall(pic)), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The server reply is mapped to FileUploadBean, and only its file name is kept.
                FileUploadBean uploadBean = JsonUtil.json2Bean(baseBean.getDatas(), FileUploadBean.class);
                zeroImageView.setImageBitmap(ImageUtil.getSmall(pic));
                // Overwrites any earlier upload, so only the most recent successful photo is
                // submitted.
                image = uploadBean.getFileName();
            }

            @Override
            public void onFailure(String message) {
                // On failure image is left unchanged, so a previously uploaded name still counts
                // for apply().
                BaseToast.get().show(message);
            }
        });
    }
}
