/*
 * Lets the user fill in a decoration record with five text fields and up to five photos. Tapping a
 * photo slot stores its index and opens the picker. onActivityResult passes the first chosen path
 * to updateImage. updateImage uploads a reduced copy, then shows it in that slot and records the
 * server file name in imageName and imageAll. confirm checks the fields, locks the button and
 * sends the texts together with imageAll; only a failed request unlocks the button again.
 */
package com.dravevo.app.activity.decorate;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseFileClient;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.FileUploadBean;
import com.dravevo.app.model.DecoratesBuildingModel;
import com.dravevo.app.util.ImageUtil;
import com.dravevo.app.util.JsonUtil;
import com.zhihu.matisse.Matisse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_decorate_building)
public class BuildingActivity extends BaseActivity
{

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.nameEditText)
    private AppCompatEditText nameEditText;
    @ViewInject(R.id.areaEditText)
    private AppCompatEditText areaEditText;
    @ViewInject(R.id.numberEditText)
    private AppCompatEditText numberEditText;
    @ViewInject(R.id.typeEditText)
    private AppCompatEditText typeEditText;
    @ViewInject(R.id.styleEditText)
    private AppCompatEditText styleEditText;
    @ViewInject(R.id.oneImageView)
    private AppCompatImageView oneImageView;
    @ViewInject(R.id.twoImageView)
    private AppCompatImageView twoImageView;
    @ViewInject(R.id.thrImageView)
    private AppCompatImageView thrImageView;
    @ViewInject(R.id.fouImageView)
    private AppCompatImageView fouImageView;
    @ViewInject(R.id.fivImageView)
    private AppCompatImageView fivImageView;
    @ViewInject(R.id.descEditText)
    private AppCompatEditText descEditText;
    @ViewInject(R.id.confirmTextView)
    private AppCompatTextView confirmTextView;

    /**
     * Photo slots indexed 0 to 4. The same index picks the entry in imageName and the label used
     * for the uploaded file.
     */
    private AppCompatImageView[] mainImageView;
    /**
     * Comma-separated list of uploaded file names, each followed by a trailing comma, e.g. two
     * uploads give "a.jpg,b.jpg,". Re-picking a slot replaces that slot's name.
     */
    private String imageAll;
    /**
     * The uploaded file name of each slot, null until its first upload.
     */
    private String[] imageName;

    /**
     * Index of the slot that started the last picker; updateImage keeps its own copy for the
     * upload callback.
     */
    private int position;

    @Override
    public void initData()
    {
        setToolbar(mainToolbar, "建档");
        mainImageView = new AppCompatImageView[5];
        mainImageView[0] = oneImageView;
        mainImageView[1] = twoImageView;
        mainImageView[2] = thrImageView;
        mainImageView[3] = fouImageView;
        mainImageView[4] = fivImageView;
        // imageAll starts empty, so the first upload appends to "" and confirm can still send it
        // when no photo was uploaded.
        imageAll = "";
        imageName = new String[5];
    }

    @Override
    public void initEven()
    {
        for (int i = 0; i < mainImageView.length; i++)
        {
            // The loop variable is copied into a final local because the lambda can only capture
            // effectively final values. Each listener therefore keeps its own slot index.
            final int slot = i;
            mainImageView[i].setOnClickListener(view ->
            {
                // updateImage reads position when the picker result arrives, so it must be set
                // before the picker starts.
                position = slot;
                BaseApplication.get().startImagePicker(getActivity(), BaseConstant.CODE_ALBUM);
            });
        }

        confirmTextView.setOnClickListener(view -> confirm());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. Only the first selected path is
        // used, so one pick fills one slot.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == BaseConstant.CODE_ALBUM)
            {
                if (data != null)
                {
                    List<String> strings = Matisse.obtainPathResult(data);
                    updateImage(strings.get(0));
                }
            }
        }
    }

    private void confirm()
    {
        BaseApplication.get().hideKeyboard(getActivity());
        String digName = nameEditText.getText().toString();
        String digArea = areaEditText.getText().toString();
        String digNumber = numberEditText.getText().toString();
        String digType = typeEditText.getText().toString();
        String digStyle = styleEditText.getText().toString();
        String digDesc = descEditText.getText().toString();

        // Photos are not checked here, so imageAll may still be empty when the record is sent.
        if (TextUtils.isEmpty(digName) || TextUtils.isEmpty(digArea) || TextUtils.isEmpty(digNumber) || TextUtils.isEmpty(digStyle) || TextUtils.isEmpty(digDesc))
        {
            BaseToast.get().show("请输入所有内容！");
            return;
        }

        // Disabling the button blocks a second submission while the request is pending. onFailure
        // restores the button, and onSuccess closes the screen instead.
        confirmTextView.setEnabled(false);
        confirmTextView.setText("提交中...");

        // imageAll is sent as it stands at this moment, so uploads that have not yet answered are
        // left out.
        DecoratesBuildingModel.get().decoratesBuildingAdd(digName,
                digArea, digNumber, digType, digStyle, imageAll, digDesc, new BaseHttpListener()
                {
                    @Override
                    public void onSuccess(BaseBean baseBean)
                    {
                        BaseToast.get().show("提交成功");
                        BaseApplication.get().finish(getActivity());
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        BaseToast.get().show(msg);
                        confirmTextView.setEnabled(true);
                        confirmTextView.setText("确认");
                    }
                });
    }

    private void updateImage(String path)
    {
        BaseToast.get().showHandler();
        // position is copied now because another slot may be tapped, and position changed, before
        // this upload's callback runs.
        int slot = position;
        DecoratesBuildingModel.get().uploadImage(
                BaseFileClient.get().createImage("decorate_building_" + position, ImageUtil.getSmall(path)), new BaseHttpListener()
                {
                    @Override
                    public void onSuccess(BaseBean baseBean)
                    {
                        FileUploadBean fileUploadBean = JsonUtil.json2Bean(baseBean.getDatas(), FileUploadBean.class);
                        // Uses the slot of this pick, even if another pick happened meanwhile.
                        mainImageView[slot].setImageBitmap(ImageUtil.getSmall(path));
                        if (imageName[slot] != null)
                        {
                            // The leading comma lets the first entry match the ",name," pattern
                            // too, and substring(1) drops that comma again. For example, with
                            // "a.jpg,b.jpg," and an old name of "a.jpg", the string becomes
                            // ",a.jpg,b.jpg,", then ",b.jpg,", then "b.jpg,". The new name is then
                            // added at the end, so a replaced slot moves to the last position.
                            imageAll = ("," + imageAll).replace("," + imageName[slot] + ",", ",").substring(1);
                        }
                        imageName[slot] = fileUploadBean.getFileName();
                        // Every entry, including the last, ends with a comma, and the removal step
                        // above relies on that.
                        imageAll += fileUploadBean.getFileName() + ",";
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        // On failure the slot keeps its earlier image and name, and imageAll is
                        // unchanged.
                        BaseToast.get().show(msg);
                    }
                });
    }

}
