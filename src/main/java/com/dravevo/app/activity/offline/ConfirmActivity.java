/*
 * Builds a photo-order payment for one store: the user fills up to five image slots and enters an
 * amount, then submits both. Tapping a slot records its index in position and opens the image
 * picker. onActivityResult passes the first picked path to updateImage, which uploads it and
 * records the returned name in imageName and in the comma-terminated imageAll string. confirm
 * sends the store id, amount and imageAll, then opens the goods purchase screen and closes. Every
 * onResume fetches the address list and, if it is empty, asks the user to add one or leave.
 */
package com.dravevo.app.activity.offline;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.activity.choose.AddressActivity;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseFileClient;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.FileUploadBean;
import com.dravevo.app.model.MemberAddressModel;
import com.dravevo.app.model.MemberCustomBuyModel;
import com.dravevo.app.util.ImageUtil;
import com.dravevo.app.util.JsonUtil;
import com.zhihu.matisse.Matisse;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 拍单支付
 */
@ContentView(R.layout.activity_offline_confirm)
public class ConfirmActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.zeroImageView)
    private AppCompatImageView zeroImageView;
    @ViewInject(R.id.oneImageView)
    private AppCompatImageView oneImageView;
    @ViewInject(R.id.twoImageView)
    private AppCompatImageView twoImageView;
    @ViewInject(R.id.thrImageView)
    private AppCompatImageView thrImageView;
    @ViewInject(R.id.fouImageView)
    private AppCompatImageView fouImageView;

    @ViewInject(R.id.moneyEditText)
    private AppCompatEditText moneyEditText;
    @ViewInject(R.id.confirmTextView)
    private AppCompatTextView confirmTextView;

    /**
     * storeIdString comes from the "id" intent extra; imageAll holds every uploaded name, each
     * followed by a comma, and is empty until an upload succeeds.
     */
    private String storeIdString, imageAll;
    private AppCompatImageView mainImageView[];
    /**
     * Name currently held by each of the five slots; null until that slot's first successful
     * upload.
     */
    private String imageName[] = new String[5];
    /**
     * Slot index tapped most recently, set just before the picker opens and read when the picked
     * image comes back.
     */
    private int position;

    @Override
    public void initData() {
        // 获取参数
        storeIdString = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(storeIdString)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
        }

        // 初始化图片控件
        mainImageView = new AppCompatImageView[5];
        mainImageView[0] = zeroImageView;
        mainImageView[1] = oneImageView;
        mainImageView[2] = twoImageView;
        mainImageView[3] = thrImageView;
        mainImageView[4] = fouImageView;

        // 初始化参数
        imageAll = "";

        // 初始化标题
        setToolbar(mainToolbar, "拍单支付");
    }

    @Override
    public void initEven() {
        // 点击上传图片
        for (int i = 0; i < mainImageView.length; i++) {
            // Final copy of the loop index for the lambda.
            final int index = i;
            mainImageView[i].setOnClickListener(view -> {
                position = index;
                BaseApplication.get().startImagePicker(getActivity(), BaseConstant.CODE_ALBUM);
            });
        }
        // 点击确认支付
        confirmTextView.setOnClickListener(view -> {
            confirm();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 检查收货地址
        getAddress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BaseConstant.CODE_ALBUM:
                if (resultCode == RESULT_OK && data != null) {
                    // 返回地址集合
                    List<String> pictureList = Matisse.obtainPathResult(data);
                    // Only the first picked path is used; each slot holds one image.
                    if (pictureList.isEmpty()) {
                        return;
                    }
                    // 执行上传图片
                    updateImage(pictureList.get(0));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发起支付
     */
    private void confirm() {
        BaseApplication.get().hideKeyboard(getActivity());
        String moneyString = moneyEditText.getText().toString();
        // An empty imageAll means no upload has succeeded yet.
        if (TextUtils.isEmpty(imageAll)) {
            BaseToast.get().show("最少上传一张图片！");
            return;
        }

        if (TextUtils.isEmpty(moneyString)) {
            BaseToast.get().show("请输入金额！");
            return;
        }

        // The button stays disabled while the request is in flight and is re-enabled only on
        // failure; on success the screen closes.
        confirmTextView.setEnabled(false);
        confirmTextView.setText("买单中...");
        MemberCustomBuyModel.get().buy(storeIdString, moneyString, imageAll, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The returned goods_id with "|1" appended is passed to startGoodsBuy, and the
                // other arguments are empty.
                String goodsId = JsonUtil.getDatasString(baseBean.getDatas(), "goods_id") + "|1";
                BaseApplication.get().startGoodsBuy(getActivity(), goodsId, "", "", "", "");
                BaseApplication.get().finish(getActivity());
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
                confirmTextView.setText("拍单支付");
                confirmTextView.setEnabled(true);
            }
        });
    }

    /**
     * 获取地址列表，没有收货地址时提示添加
     */
    private void getAddress() {
        MemberAddressModel.get().addressList(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // 获取地址集合
                String addressList = JsonUtil.getDatasString(baseBean.getDatas(), "address_list");
                // The raw JSON text is compared with "[]", so only an empty array written exactly
                // that way shows the dialog. Cancel closes this screen; confirm opens
                // AddressActivity, and the next onResume rechecks the list.
                if (addressList.equals("[]")) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("请添加地址")
                            .setMessage("尚未添加收货地址")
                            .setNegativeButton("取消", (dialog, which) -> BaseApplication.get().finish(getActivity()))
                            .setPositiveButton("确认", (dialog, which) -> BaseApplication.get().start(getActivity(), AddressActivity.class, BaseConstant.CODE_ADDRESS))
                            .show();

                }
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }

    /**
     * 上传图片
     *
     * @param url 本地图片路径
     */
    private void updateImage(final String url) {
        // The slot is captured now because position can change before the reply arrives. The
        // upload file name also uses the slot number, e.g. store_offline_buy_3.
        final int index = position;
        BaseToast.get().showHandler();
        // Disabling confirm during the upload keeps a payment from being sent without this image;
        // both callbacks enable it again.
        confirmTextView.setEnabled(false);
        MemberCustomBuyModel.get().imageUpload(storeIdString, BaseFileClient.get().createImage(
                "store_offline_buy_" + position, ImageUtil.getSmall(url)), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                FileUploadBean bean = JsonUtil.json2Bean(baseBean.getDatas(), FileUploadBean.class);
                // Uses the slot tapped for this upload, even if another slot was tapped since.
                mainImageView[index].setImageBitmap(ImageUtil.getSmall(url));
                // Each name is followed by a comma, e.g. two uploads give "a.jpg,b.jpg,".
                // Uploading again to the same slot replaces the slot's old name.
                if (imageName[index] != null) {
                    // Example: imageAll "a.jpg,b.jpg," and the slot held a.jpg; prefixing a comma
                    // gives ",a.jpg,b.jpg,", removing ",a.jpg," leaves ",b.jpg,", and substring(1)
                    // gives "b.jpg,". The added leading comma lets the first name match as well.
                    imageAll = ("," + imageAll).replace("," + imageName[index] + ",", ",").substring(1);
                }
                imageName[index] = bean.getName();
                // New names go at the end, so imageAll follows the order in which uploads finish,
                // not slot order.
                imageAll = imageAll + bean.getName() + ",";
                confirmTextView.setEnabled(true);
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
                confirmTextView.setEnabled(true);
            }
        });
    }
}
