/*
 * Picks an offline store from two lists: store categories on the left from streetClass, and a
 * two-column grid on the right with the stores from shopClass for the selected category. getLeft
 * loads the categories, marks the first as selected and loads its stores through getRight. Tapping
 * a category moves the selection and reloads the right list for its scId. Tapping a store opens
 * the offline store screen and closes this one. Failed requests are retried on a countdown timer
 * while the activity is still alive.
 */
package com.dravevo.app.activity.offline;

import android.os.CountDownTimer;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.adapter.BrandLeftListAdapter;
import com.dravevo.app.adapter.BrandRightListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.ShopClassBean;
import com.dravevo.app.bean.StoreBrandBean;
import com.dravevo.app.model.StoreModel;
import com.dravevo.app.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 线下门店列表
 */
@ContentView(R.layout.activity_offline_store)
public class StoreActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @ViewInject(R.id.leftRecyclerView)
    private RecyclerView leftRecyclerView;
    @ViewInject(R.id.rightRecyclerView)
    private RecyclerView rightRecyclerView;

    /**
     * Category id whose stores getRight requests; set before every getRight call.
     */
    private String scIdString;
    private ArrayList<ShopClassBean> leftArrayList;
    private BrandLeftListAdapter leftAdapter;
    private ArrayList<StoreBrandBean> rightArrayList;
    private BrandRightListAdapter rightAdapter;
    /**
     * Pending retry for the right list, kept so that a newer failure can cancel it.
     */
    private CountDownTimer rightTimer;

    @Override
    public void initData() {
        // 初始化标题
        setToolbar(mainToolbar, "拍单支付");

        // 初始化列表
        leftArrayList = new ArrayList<>();
        leftAdapter = new BrandLeftListAdapter(leftArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), leftRecyclerView, leftAdapter);

        // 右边的列表
        rightArrayList = new ArrayList<>();
        rightAdapter = new BrandRightListAdapter(rightArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), rightRecyclerView, rightAdapter);
        // Set after the setRecyclerView call, so this two-column grid replaces any layout manager
        // that call may set.
        rightRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // 获取数据
        getLeft();
    }

    @Override
    public void initEven() {
        // 点击左边列表
        leftAdapter.setOnItemClickListener((position, bean) -> {
            // Single selection: every flag is cleared before the tapped row is flagged, and
            // notifyDataSetChanged redraws the highlights.
            for (int i = 0; i < leftArrayList.size(); i++) {
                leftArrayList.get(i).setClick(false);
            }
            leftArrayList.get(position).setClick(true);
            leftAdapter.notifyDataSetChanged();

            // 获取 ScID
            scIdString = bean.getScId();
            // Each tap sends a new request. Replies can arrive in any order, and the last one to
            // arrive fills the right list.
            getRight();
        });
        // 点击右边列表
        rightAdapter.setOnItemClickListener((position, bean) -> {
            BaseApplication.get().startStoreOffline(getActivity(), bean.getStoreId());
            // Closing after the start means back from the store screen skips this picker.
            BaseApplication.get().finish(getActivity());
        });
    }

    /**
     * 获取左边分类
     */
    private void getLeft() {
        StoreModel.get().streetClass(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // 清空数据
                leftArrayList.clear();
                // 赋值新数据
                String classList = JsonUtil.getDatasString(baseBean.getDatas(), "class_list");
                leftArrayList.addAll(JsonUtil.json2ArrayList(classList, ShopClassBean.class));
                // 处理标记
                for (int i = 0; i < leftArrayList.size(); i++) {
                    if (i == 0) {
                        leftArrayList.get(i).setClick(true);
                    } else {
                        leftArrayList.get(i).setClick(false);
                    }
                }
                // 更新数据
                leftAdapter.notifyDataSetChanged();

                // 获取右边列表
                if (!leftArrayList.isEmpty()) {
                    scIdString = leftArrayList.get(0).getScId();
                    getRight();
                }
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
                // On failure the request runs again after 2 seconds, and keeps retrying until it
                // succeeds or the screen is gone.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getLeft();
                    }
                }.start();
            }
        });
    }

    /**
     * 获取右边门店列表
     */
    private void getRight() {
        StoreModel.get().shopClass(scIdString, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // 清空数据
                rightArrayList.clear();
                // 赋值新数据
                String storeList = JsonUtil.getDatasString(baseBean.getDatas(), "store_list");
                rightArrayList.addAll(JsonUtil.json2ArrayList(storeList, StoreBrandBean.class));
                // 更新数据
                rightAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
                // Retries with the scIdString current at that moment, which may be a newer
                // category than the one that failed; a later failure replaces a pending retry.
                if (rightTimer != null) {
                    rightTimer.cancel();
                }
                rightTimer = new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getRight();
                    }
                }.start();
            }
        });
    }
}
