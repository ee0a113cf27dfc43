/*
 * Shows a two-pane store browser: a list of categories on the left and a two-column grid of stores
 * for the selected category on the right. initData builds both lists and adapters, then calls
 * getLeft. getLeft fills the categories, marks the first one as selected, stores its id in
 * scIdString and calls getRight, which fills the grid for that id. Tapping a category moves the
 * selection and reloads the grid; tapping a store opens it by its store id. Either loader
 * schedules itself again on failure as long as the activity has not been destroyed.
 */
package com.dravevo.app.activity.home;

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
 * 建材
 */
@ContentView(R.layout.activity_home_material)
public class MaterialActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;

    @Override
    public void initData() {
        setToolbar(mainToolbar,"建材商城");

        // Each list is created before its adapter and handed to it by reference, so later loads
        // must clear and refill the same list object instead of replacing it.
        leftArrayList = new ArrayList<>();
        leftAdapter =new BrandLeftListAdapter(leftArrayList);
        BaseApplication.get().setRecyclerView(getActivity(),leftRecyclerView,leftAdapter);

        rightArrayList = new ArrayList<>();
        rightAdapter =new BrandRightListAdapter(rightArrayList);
        BaseApplication.get().setRecyclerView(getActivity(),rightRecyclerView,rightAdapter);
        // Gives the right list a two-column grid, set after the shared setRecyclerView call.
        rightRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));

        getLeft();
    }

    @Override
    public void initEven() {

        // Uses the adapters built in initData, so initData must run before this method.
        leftAdapter.setOnItemClickListener(new BrandLeftListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int i, ShopClassBean bean) {

                // Clears every flag and then sets only index i, so exactly one category is marked;
                // with three items and i = 2 the flags become false, false, true.
                for (int j = 0; j < leftArrayList.size(); j++) {
                    leftArrayList.get(j).setClick(false);
                }
                leftArrayList.get(i).setClick(true);
                leftAdapter.notifyDataSetChanged();

                // scIdString is the state that getRight reads, so it has to be set before getRight
                // is called.
                scIdString = bean.getScId();
                getRight();

            }
        });

        rightAdapter.setOnItemClickListener(new BrandRightListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int i, StoreBrandBean bean) {

                BaseApplication.get().startStore(getActivity(),bean.getStoreId());

            }
        });

    }

    @ViewInject(R.id.leftRecyclerView)
    private RecyclerView leftRecyclerView;
    private BrandLeftListAdapter leftAdapter;
    private ArrayList<ShopClassBean> leftArrayList;

    /**
     * Loads the category list, selects the first entry and loads its stores; on failure it shows
     * the message and retries after 2000 ms, with no limit on attempts while the screen lives.
     */
    private void getLeft(){

        StoreModel.get().streetClass(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean mBean) {

                // Clearing first means a retry or a reload replaces the categories rather than
                // appending duplicates.
                leftArrayList.clear();
                String listString = JsonUtil.getDatasString(mBean.getDatas(),"class_list");
                leftArrayList.addAll(JsonUtil.json2ArrayList(listString,ShopClassBean.class));

                // Only index 0 is marked as selected; for example, three categories give true,
                // false, false.
                for (int i = 0; i < leftArrayList.size() ; i++) {

                    if(i == 0){
                        leftArrayList.get(i).setClick(true);
                    }else {
                        leftArrayList.get(i).setClick(false);
                    }

                }
                leftAdapter.notifyDataSetChanged();

                // When the reply has no categories, the grid is not reloaded and keeps whatever
                // stores it already showed.
                if (leftArrayList.isEmpty()) {
                    return;
                }

                scIdString = leftArrayList.get(0).getScId();

                getRight();

            }

            @Override
            public void onFailure(String mMessage) {
                BaseToast.get().show(mMessage);

                // Retries every 2 seconds until a request succeeds; a timer that ends after the
                // screen is destroyed does not ask again.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK){

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        if (!isDestroyed()) getLeft();

                    }

                }.start();

            }
        });

    }

    @ViewInject(R.id.rightRecyclerView)
    private RecyclerView rightRecyclerView;
    private BrandRightListAdapter rightAdapter;
    private ArrayList<StoreBrandBean> rightArrayList;
    private String scIdString;

    /**
     * Loads the stores for the current scIdString into the grid.
     */
    private void getRight(){

        StoreModel.get().shopClass(scIdString,new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean mBean) {

                // Replaces the grid contents on each success, so switching category never mixes
                // stores from two categories.
                rightArrayList.clear();
                String listString = JsonUtil.getDatasString(mBean.getDatas(),"store_list");
                rightArrayList.addAll(JsonUtil.json2ArrayList(listString,StoreBrandBean.class));
                rightAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String mMessage) {
                BaseToast.get().show(mMessage);

                // The retry reads scIdString when the timer ends, so if another category was
                // picked in the meantime, the newer id is requested.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK){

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
