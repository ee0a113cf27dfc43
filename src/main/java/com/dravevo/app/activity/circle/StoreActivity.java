/*
 * Lists the stores of one circle in a three-column grid, fetched with
 * ShopCircleModel.getCircleShop for the circle id passed in the intent. Refresh and load-more both
 * repeat the same request, and a failure shows the reason and schedules one retry. Tapping a store
 * hands its store id to BaseApplication.startStore.
 */
package com.dravevo.app.activity.circle;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dravevo.app.R;
import com.dravevo.app.adapter.StoreCircleListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.StoreBrandBean;
import com.dravevo.app.model.ShopCircleModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_circle_store)
public class StoreActivity extends BaseActivity {
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;

    /**
     * Read once in initData and sent with every request.
     */
    private String circleId;



    private StoreCircleListAdapter mainAdapter;
    private ArrayList<StoreBrandBean> mainArrayList;
    private CountDownTimer retryTimer;

    @Override
    public void initData() {
        circleId = getIntent().getStringExtra("id");
        // An empty id reports a data error and asks to close the screen. Setup still continues,
        // and the isFinishing check below keeps the request from being sent.
        if (TextUtils.isEmpty(circleId)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
        }

        mainArrayList = new ArrayList<>();
        mainAdapter = new StoreCircleListAdapter(mainArrayList);
        // Three columns, so for example seven stores fill rows of 3, 3 and 1.
        mainRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mainRecyclerView.setAdapter(mainAdapter);
        mainRecyclerView.clearItemDecoration();

        setToolbar(mainToolbar, "建材商城");

        if (!isFinishing()) getData();
    }

    @Override
    public void initEven() {
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // Load-more also refetches the whole list, which is cleared and refilled, so no
                // further page is added.
                getData();
            }
        });

        mainAdapter.setOnItemClickListener((position, bean) -> BaseApplication.get().startStore(getActivity(), bean.getStoreId()));
    }

    private void getData() {

        //加载动画
        mainRecyclerView.setLoading();

        ShopCircleModel.get().getCircleShop(circleId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean model) {
                // Clearing first makes each response replace the shown stores instead of appending
                // to them.
                mainArrayList.clear();
                String storeList = JsonUtil.getDatasString(model.getDatas(), "store_list");

                mainArrayList.addAll(JsonUtil.json2ArrayList(storeList, StoreBrandBean.class));
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String reason) {
                BaseToast.get().show(reason);
                // Cancelling any pending countdown keeps at most one retry waiting, however many
                // failures arrive.
                if (retryTimer != null) {
                    retryTimer.cancel();
                }
                retryTimer = new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // No retry once the activity is destroyed.
                        if (!isDestroyed()) getData();
                    }
                }.start();
            }
        });

    }

}
