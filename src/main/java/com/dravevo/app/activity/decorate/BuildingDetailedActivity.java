/*
 * Shows one decoration record read-only. initData takes the "id" extra and closes the screen at
 * once when it is empty; otherwise it calls getData. getData asks DecoratesBuildingModel for the
 * record, parses the "building_info" object of the response into a DecoratesBuildingBean, and
 * fills the labels, description and image from it.
 */
package com.dravevo.app.activity.decorate;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.DecoratesBuildingBean;
import com.dravevo.app.model.DecoratesBuildingModel;
import com.dravevo.app.util.JsonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_decorate_building_detailed)
public class BuildingDetailedActivity extends BaseActivity
{

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainImageView)
    private AppCompatImageView mainImageView;
    @ViewInject(R.id.quartersTextView)
    private AppCompatTextView quartersTextView;
    @ViewInject(R.id.louhaoTextView)
    private AppCompatTextView louhaoTextView;
    @ViewInject(R.id.housingTextView)
    private AppCompatTextView housingTextView;
    @ViewInject(R.id.styleTextView)
    private AppCompatTextView styleTextView;
    @ViewInject(R.id.mainTextView)
    private AppCompatTextView mainTextView;

    private DecoratesBuildingBean decoratesBuildingBean;

    private String id;

    @Override
    public void initData()
    {
        id = getIntent().getStringExtra("id");
        // An empty id finishes the screen without a request.
        if (TextUtils.isEmpty(id))
        {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }

        // A blank bean keeps the field non-null until the response replaces it.
        decoratesBuildingBean = new DecoratesBuildingBean();

        setToolbar(mainToolbar, "建档");
        // getData runs only after the bean and toolbar are set up, and never for an empty id
        // because of the return above.
        getData();
    }

    @Override
    public void initEven()
    {

    }

    private void getData()
    {
        DecoratesBuildingModel.get().getBuildingInfo(id, new BaseHttpListener()
        {
            @Override
            public void onSuccess(BaseBean baseBean)
            {
                // The record sits under the "building_info" key of the response data, not at its
                // top level.
                String building = JsonUtil.getDatasString(baseBean.getDatas(), "building_info");
                decoratesBuildingBean = JsonUtil.json2Bean(building, DecoratesBuildingBean.class);

                // Each label is set to a fixed prefix and the value is appended after it. Every
                // load therefore rewrites the whole text instead of adding to earlier text.
                quartersTextView.setText("小区：");
                quartersTextView.append(decoratesBuildingBean.getQuarters());
                louhaoTextView.setText("楼号：");
                louhaoTextView.append(decoratesBuildingBean.getLouhao());
                housingTextView.setText("户型：");
                housingTextView.append(decoratesBuildingBean.getHousing());
                styleTextView.setText("风格：");
                styleTextView.append(decoratesBuildingBean.getStyle());
                mainTextView.setText(decoratesBuildingBean.getDesc());

                BaseImageLoader.get().display(decoratesBuildingBean.getImage(), mainImageView);

                // The image height is set to the value getWidth returns, so the image area's
                // height follows that width rather than the picture's own size.
                ViewGroup.LayoutParams layoutParams = mainImageView.getLayoutParams();
                layoutParams.height = BaseApplication.get().getWidth();
                mainImageView.setLayoutParams(layoutParams);
            }

            @Override
            public void onFailure(String msg)
            {

            }
        });
    }

}
