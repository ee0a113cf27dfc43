/*
 * Shows the member's favourite stores and goods as two tab pages, each a paged list with its own
 * page counter, backing list and adapter. Each getter fetches the page its counter names. Refresh
 * and a tap on a failed list reset the counter to 1, while load-more reuses the counter that the
 * last success advanced. Deleting an item calls the server and then removes that bean from its
 * list. Both lists load at start, whichever tab is shown.
 */
package com.dravevo.app.activity.mine;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravevo.app.R;
import com.dravevo.app.adapter.BaseViewPagerAdapter;
import com.dravevo.app.adapter.FavoritesGoodsListAdapter;
import com.dravevo.app.adapter.FavoritesStoreListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsBean;
import com.dravevo.app.bean.StoreInfoBean;
import com.dravevo.app.model.MemberFavoritesModel;
import com.dravevo.app.model.MemberFavoritesStoreModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The member's favourites: tab 0 stores, tab 1 goods (startFavorites position).
 */
@ContentView(R.layout.activity_mine_favorites)
public class FavoritesActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainTabLayout)
    private TabLayout mainTabLayout;
    @ViewInject(R.id.mainViewPager)
    private ViewPager mainViewPager;

    private MyRecyclerView storeRecyclerView;
    private MyRecyclerView goodsRecyclerView;
    private ArrayList<StoreInfoBean> storeArrayList;
    private ArrayList<GoodsBean> goodsArrayList;
    private FavoritesStoreListAdapter storeAdapter;
    private FavoritesGoodsListAdapter goodsAdapter;
    private int storePageInt;
    private int goodsPageInt;

    @Override
    public void initData() {
        // Only 1 selects the goods tab; 0, a missing extra or any other value opens the store tab.
        int positionInt = getIntent().getIntExtra("position", 0);
        setToolbar(mainToolbar, "我的收藏");

        // Each counter names the next page to fetch, so both start at the first page.
        storePageInt = 1;
        goodsPageInt = 1;
        storeArrayList = new ArrayList<>();
        goodsArrayList = new ArrayList<>();
        storeAdapter = new FavoritesStoreListAdapter(storeArrayList);
        goodsAdapter = new FavoritesGoodsListAdapter(goodsArrayList);
        storeRecyclerView = new MyRecyclerView(getActivity());
        goodsRecyclerView = new MyRecyclerView(getActivity());
        storeRecyclerView.setAdapter(storeAdapter);
        goodsRecyclerView.setAdapter(goodsAdapter);

        // Titles and views pair by index, making the store list page 0 and the goods list page 1,
        // which matches the position extra.
        List<String> strings = new ArrayList<>();
        strings.add("店铺");
        strings.add("商品");
        List<View> views = new ArrayList<>();
        views.add(storeRecyclerView);
        views.add(goodsRecyclerView);
        BaseApplication.get().setTabLayout(mainTabLayout, new BaseViewPagerAdapter(views, strings), mainViewPager);
        mainTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mainViewPager.setCurrentItem(positionInt == 1 ? 1 : 0);

        // Both lists are fetched now, not when their tab is first selected.
        getStore();
        getGoods();
    }

    @Override
    public void initEven() {
        storeRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The counter must be back at 1 before the call, because a page-1 result is what
                // makes getStore clear the old list.
                storePageInt = 1;
                getStore();
            }

            @Override
            public void onLoadMore() {
                // The counter is not touched here. After a success it already names the next page;
                // after a failure it is unchanged, so the same page is asked for again.
                getStore();
            }
        });
        goodsRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                goodsPageInt = 1;
                getGoods();
            }

            @Override
            public void onLoadMore() {
                getGoods();
            }
        });
        // A tap reloads only when the list is in its failure state, and it restarts from page 1.
        storeRecyclerView.setOnClickListener(v -> {
            if (storeRecyclerView.isFailure()) {
                storePageInt = 1;
                getStore();
            }
        });
        goodsRecyclerView.setOnClickListener(v -> {
            if (goodsRecyclerView.isFailure()) {
                goodsPageInt = 1;
                getGoods();
            }
        });

        storeAdapter.setOnItemClickListener(new FavoritesStoreListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, StoreInfoBean storeInfoBean) {
                BaseApplication.get().startStore(getActivity(), storeInfoBean.getStoreId());
            }

            @Override
            public void onDelete(int position, StoreInfoBean storeInfoBean) {
                deleteStore(storeInfoBean);
            }
        });
        goodsAdapter.setOnItemClickListener(new FavoritesGoodsListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, GoodsBean goodsBean) {
                BaseApplication.get().startGoods(getActivity(), goodsBean.getGoodsId());
            }

            @Override
            public void onDelete(int position, GoodsBean goodsBean) {
                deleteGoods(goodsBean);
            }
        });
    }

    //收藏的店铺
    private void getStore() {
        storeRecyclerView.setLoading();
        MemberFavoritesStoreModel.get().favoritesList(storePageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // A page-1 result replaces the list instead of appending to it. The list is
                // cleared even when the server reports no pages at all.
                if (storePageInt == 1) {
                    storeArrayList.clear();
                }
                // Past the last page nothing is added and the counter stops. For example, with
                // pageTotal 2, pages 1 and 2 are appended and the counter reaches 3; a further
                // load-more gets 3 > 2 and leaves the list unchanged.
                if (storePageInt <= bean.getPageTotal()) {
                    String data = JsonUtil.getDatasString(bean.getDatas(), "favorites_list");
                    storeArrayList.addAll(JsonUtil.json2ArrayList(data, StoreInfoBean.class));
                    storePageInt++;
                }
                // Called whether or not a page was appended, so the list view ends its loading
                // state either way.
                storeRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String errorString) {
                storeRecyclerView.setFailure(errorString);
            }
        });
    }

    //收藏的商品
    private void getGoods() {
        goodsRecyclerView.setLoading();
        MemberFavoritesModel.get().favoritesList(goodsPageInt + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Same paging rules as getStore, with the goods counter and list.
                if (goodsPageInt == 1) {
                    goodsArrayList.clear();
                }
                if (goodsPageInt <= bean.getPageTotal()) {
                    String data = JsonUtil.getDatasString(bean.getDatas(), "favorites_list");
                    goodsArrayList.addAll(JsonUtil.json2ArrayList(data, GoodsBean.class));
                    goodsPageInt++;
                }
                goodsRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String errorString) {
                goodsRecyclerView.setFailure(errorString);
            }
        });
    }

    //取消关注店铺
    private void deleteStore(StoreInfoBean storeInfoBean) {
        BaseToast.get().showHandler();
        MemberFavoritesStoreModel.get().favoritesDel(storeInfoBean.getStoreId(), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // A successful HTTP reply is not enough: the datas payload must also report
                // success before the item leaves the local list.
                if (JsonUtil.isSuccess(bean.getDatas())) {
                    // Removes the exact bean the adapter handed over; the page counter is left
                    // alone.
                    storeArrayList.remove(storeInfoBean);
                    storeRecyclerView.setComplete();
                    BaseToast.get().showSuccess();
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

    //取消收藏商品: the goods id is the fav_id, as GoodsActivity sends it
    private void deleteGoods(GoodsBean goodsBean) {
        BaseToast.get().showHandler();
        MemberFavoritesModel.get().favoritesDel(goodsBean.getGoodsId(), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (JsonUtil.isSuccess(bean.getDatas())) {
                    // As with stores, the page counter is not changed by a delete.
                    goodsArrayList.remove(goodsBean);
                    goodsRecyclerView.setComplete();
                    BaseToast.get().showSuccess();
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
