/*
 * Loads the decoration plan once when the fragment starts and shows its three image groups,
 * xiaoguo, pingmian and huxing, each in its own RecyclerView under a heading. getData parses the
 * response into DecoratesVipPlanBean, builds one adapter per group and hides any group whose list
 * is empty. When all three are empty it swaps the scroll view for the tips text. initClick runs
 * only after the adapters exist and makes every item open a photo view with its name and upload
 * path.
 */
package com.dravevo.app.activity.decorate;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.adapter.DecorateVipPlanHuXingListAdapter;
import com.dravevo.app.adapter.DecorateVipPlanPingMianListAdapter;
import com.dravevo.app.adapter.DecorateVipPlanXiaoguoListAdapter;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseFragment;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.DecoratesVipPlanBean;
import com.dravevo.app.model.DecoratesVipModel;
import com.dravevo.app.util.JsonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 装修方案
 */
@ContentView(R.layout.fragment_decorate_fang)
public class FangFragment extends BaseFragment {

    @ViewInject(R.id.mainScrollView)
    private NestedScrollView mainScrollView;//滚动视图

    @ViewInject(R.id.xiaoguoTextView)
    private AppCompatTextView xiaoguoTextView;//效果图

    @ViewInject(R.id.xiaoguoRecyclerView)
    private RecyclerView xiaoguoRecyclerView;//效果图列表

    @ViewInject(R.id.pingMianTextView)
    private AppCompatTextView pingMianTextView;//平面图

    @ViewInject(R.id.pingMianRecyclerView)
    private RecyclerView pingMianRecyclerView;//平面图列表

    @ViewInject(R.id.huXingTextView)
    private AppCompatTextView huXingTextView;//户型

    @ViewInject(R.id.huXingRecyclerView)
    private RecyclerView huXingRecyclerView;//户型列表

    @ViewInject(R.id.tipsTextView)
    private AppCompatTextView tipsTextView;//无数据提示

    private DecoratesVipPlanBean decoratesVipPlanBean;

    private DecorateVipPlanXiaoguoListAdapter xiaoguoListAdapter;
    private DecorateVipPlanPingMianListAdapter pingMianListAdapter;
    private DecorateVipPlanHuXingListAdapter huXingListAdapter;

    @Override
    public void initData() {
        // The bean starts empty, and getData replaces it with the parsed response on success.
        decoratesVipPlanBean = new DecoratesVipPlanBean();
        getData();
    }

    @Override
    public void initEven() {

    }

    private void getData(){

        DecoratesVipModel.get().getDecoratesPlan(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {

                decoratesVipPlanBean = JsonUtil.json2Bean(baseBean.getDatas(),DecoratesVipPlanBean.class);

                // Each group gets a new adapter over its list, which is set on its RecyclerView
                // through BaseApplication.setRecyclerView before notifyDataSetChanged.
                xiaoguoListAdapter = new DecorateVipPlanXiaoguoListAdapter(decoratesVipPlanBean.getXiaoguo());
                BaseApplication.get().setRecyclerView(getActivity(),xiaoguoRecyclerView,xiaoguoListAdapter);
                xiaoguoListAdapter.notifyDataSetChanged();

                pingMianListAdapter = new DecorateVipPlanPingMianListAdapter(decoratesVipPlanBean.getPingmian());
                BaseApplication.get().setRecyclerView(getActivity(),pingMianRecyclerView,pingMianListAdapter);
                pingMianListAdapter.notifyDataSetChanged();

                huXingListAdapter = new DecorateVipPlanHuXingListAdapter(decoratesVipPlanBean.getHuxing());
                BaseApplication.get().setRecyclerView(getActivity(),huXingRecyclerView,huXingListAdapter);
                huXingListAdapter.notifyDataSetChanged();

                // An empty group loses both its heading and its list. A group that has items keeps
                // the visibility from the layout.
                if (decoratesVipPlanBean.getXiaoguo().size() == 0){
                    xiaoguoTextView.setVisibility(View.GONE);
                    xiaoguoRecyclerView.setVisibility(View.GONE);
                }
                if (decoratesVipPlanBean.getPingmian().size() == 0){
                    pingMianTextView.setVisibility(View.GONE);
                    pingMianRecyclerView.setVisibility(View.GONE);
                }

                if (decoratesVipPlanBean.getHuxing().size() == 0){
                    huXingTextView.setVisibility(View.GONE);
                    huXingRecyclerView.setVisibility(View.GONE);
                }

                // The scroll view is replaced by the tips text only when all three lists are
                // empty. One non-empty group is enough to show the scroll view.
                if (decoratesVipPlanBean.getXiaoguo().size() == 0 && decoratesVipPlanBean.getPingmian().size() == 0 && decoratesVipPlanBean.getHuxing().size() == 0){
                    tipsTextView.setVisibility(View.VISIBLE);
                    mainScrollView.setVisibility(View.GONE);
                }else {
                    tipsTextView.setVisibility(View.GONE);
                    mainScrollView.setVisibility(View.VISIBLE);
                }

                // initClick is called here, after the three adapters are assigned, because it sets
                // listeners on them and would find them null before a successful response.
                initClick();
            }

            @Override
            public void onFailure(String msg) {

            }
        });

    }

    private void initClick(){

        // Every group opens the same photo view with a first argument of 0, the item's name and
        // its upload path. The click position is not used.
        xiaoguoListAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startPhoto(getActivity(),0,bean.getName(),bean.getUploadPath()));

        pingMianListAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startPhoto(getActivity(),0,bean.getName(),bean.getUploadPath()));

        huXingListAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startPhoto(getActivity(),0,bean.getName(),bean.getUploadPath()));

    }

}
