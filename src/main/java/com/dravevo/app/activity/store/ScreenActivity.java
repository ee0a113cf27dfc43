/*
 * Lets the user pick one store goods class and a price range, then returns both to the calling
 * screen. initData reads the store id and any earlier choices from the intent, then starts the
 * class request. getGoodsClass builds a two-level tree of classes, re-checks the previously chosen
 * class, and retries after each failure. The click handlers in initEven keep exactly one item in
 * the tree checked and record its id in gcId. The confirm button sends the prices and class id
 * back.
 */
package com.dravevo.app.activity.store;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;
import com.dravevo.app.R;
import com.dravevo.app.adapter.ClassStoreScreenListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.ClassStoreBean;
import com.dravevo.app.model.StoreModel;
import com.dravevo.app.util.JsonUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 店铺分类(筛选)
 */
@ContentView(R.layout.activity_store_screen)
public class ScreenActivity extends BaseActivity {
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainRecyclerView)
    private RecyclerView mainRecyclerView;
    @ViewInject(R.id.confirmTextView)
    private AppCompatTextView confirmTextView;
    @ViewInject(R.id.mainRangeSeekBar)
    private RangeSeekBar mainRangeSeekBar;

    /**
     * Lower and upper price bounds as strings; on confirm they hold the seek bar's float values,
     * such as "50.0", which initData can parse again when the screen is reopened.
     */
    private String priceFrom;
    private String priceTo;

    private ClassStoreScreenListAdapter mainAdapter;
    /**
     * Holds only level "1" classes; level "2" classes are reached through each parent's child
     * list.
     */
    private ArrayList<ClassStoreBean> mainArrayList;
    private String storeId;
    /**
     * Id of the currently chosen class. It starts as the intent's "gcid" and is updated on each
     * click, but it is returned under "gc_id".
     */
    private String gcId;

    @Override
    public void initData() {
        storeId = getIntent().getStringExtra("id");
        // The store id is required for the class request. Without it the user sees a data error,
        // the screen is finished and no request is sent.
        if (TextUtils.isEmpty(storeId)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
        }

        mainArrayList = new ArrayList<>();
        mainAdapter = new ClassStoreScreenListAdapter(mainArrayList);

        BaseApplication.get().setRecyclerView(getActivity(), mainRecyclerView, mainAdapter);
        setToolbar(mainToolbar, "筛选");

        // Only sent if the empty-id check above has not started finishing the screen.
        if (!isFinishing()) getGoodsClass();

        priceFrom = getIntent().getStringExtra("price_from");
        priceTo = getIntent().getStringExtra("price_to");
        gcId = getIntent().getStringExtra("gcid");

        // Restores the earlier range on the seek bar; the bar keeps its own initial range when no
        // lower bound was passed.
        if (!TextUtils.isEmpty(priceFrom)) {
            mainRangeSeekBar.setValue(Float.parseFloat(priceFrom), Float.parseFloat(priceTo));
        }
    }

    @Override
    public void initEven() {
        // Uses mainAdapter, so initData must already have run.
        mainAdapter.setOnItemClickListener(new ClassStoreScreenListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, ClassStoreBean mainItem) {
                // Clears every parent and every child, so only the item clicked below stays
                // checked anywhere in the tree.
                for (int i = 0; i < mainArrayList.size(); i++) {
                    mainArrayList.get(i).setCheck(false);
                    for (int child = 0; child < mainArrayList.get(i).getChild().size(); child++) {
                        mainArrayList.get(i).getChild().get(child).setCheck(false);
                    }
                }
                mainArrayList.get(position).setCheck(true);
                mainAdapter.notifyDataSetChanged();
                gcId = mainItem.getId();
            }

            @Override
            public void onClickChild(int mainPosition, int childPosition, ClassStoreBean mainItem) {
                for (int i = 0; i < mainArrayList.size(); i++) {
                    mainArrayList.get(i).setCheck(false);
                    for (int child = 0; child < mainArrayList.get(i).getChild().size(); child++) {
                        mainArrayList.get(i).getChild().get(child).setCheck(false);
                    }
                }
                mainArrayList.get(mainPosition).getChild().get(childPosition).setCheck(true);
                mainAdapter.notifyDataSetChanged();
                // Stores the id of the item the adapter passes as mainItem.
                gcId = mainItem.getId();
            }
        });

        confirmTextView.setOnClickListener(view -> {
                    // A float concatenated with "" gives its decimal text, so 50 becomes "50.0".
                    priceFrom = mainRangeSeekBar.getCurrentRange()[0] + "";
                    priceTo = mainRangeSeekBar.getCurrentRange()[1] + "";

                    Intent intent = new Intent();
                    intent.putExtra("price_from", priceFrom);
                    intent.putExtra("price_to", priceTo);
                    intent.putExtra("gc_id", gcId);
                    BaseApplication.get().finishOk(getActivity(), intent);
                }
        );
    }

    private void getGoodsClass() {
        StoreModel.get().storeGoodsClass(storeId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The response is a flat list; parents and children are told apart by their level
                // string.
                ArrayList<ClassStoreBean> list = new ArrayList<>();
                ArrayList<ClassStoreBean> childList = new ArrayList<>();

                String classJson = JsonUtil.getDatasString(baseBean.getDatas(), "store_goods_class");
                list.addAll(JsonUtil.json2ArrayList(classJson, ClassStoreBean.class));

                // true when the preselected class is a top-level one
                boolean isMain = false;

                // Level "1" goes to the top list and level "2" to childList. Entries with any
                // other level are dropped.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getLevel().equals("1")) {
                        mainArrayList.add(list.get(i));

                        // Records whether the preselected id belongs to a parent, which decides
                        // which level is searched when the check is restored below.
                        if (!TextUtils.isEmpty(gcId)) {
                            if (list.get(i).getId().equals(gcId)) {
                                isMain = true;
                            }
                        }
                    }
                    if (list.get(i).getLevel().equals("2")) {
                        childList.add(list.get(i));
                    }
                }

                // Children are attached only after all parents are collected, so a child that
                // appears before its parent is still placed. A child whose pid matches no parent
                // is dropped.
                for (int i = 0; i < childList.size(); i++) {
                    for (int main = 0; main < mainArrayList.size(); main++) {
                        if (childList.get(i).getPid().equals(mainArrayList.get(main).getId())) {
                            mainArrayList.get(main).getChild().add(childList.get(i));
                        }
                    }
                }

                // Example: with parent id "5", child id "9" with pid "5", and gcId "9", isMain
                // stays false, so the child "9" under parent "5" is checked.
                if (!TextUtils.isEmpty(gcId)) {
                    if (isMain) {
                        for (int res = 0; res < mainArrayList.size(); res++) {
                            if (mainArrayList.get(res).getId().equals(gcId)) {
                                mainArrayList.get(res).setCheck(true);
                            }
                        }
                    } else {
                        for (int i = 0; i < mainArrayList.size(); i++) {
                            for (int child = 0; child < mainArrayList.get(i).getChild().size(); child++) {
                                if (mainArrayList.get(i).getChild().get(child).getId().equals(gcId)) {
                                    mainArrayList.get(i).getChild().get(child).setCheck(true);
                                }
                            }
                        }
                    }
                }

                // One refresh after the whole tree and its check are built.
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                BaseToast.get().show(msg);

                // On failure the request is retried after two seconds, and it keeps retrying while
                // the screen lives until a call succeeds, with a toast each time.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Skips the retry once the activity is destroyed, so the callback doesn't
                        // run against a dead screen.
                        if (!isDestroyed()) getGoodsClass();
                    }
                }.start();
            }
        });
    }
}
