/*
 * Walks the area tree one level at a time. Each list comes from AreaModel.areaList for parentId. A
 * tap records the row's id and name at the current depth, then either loads that row's children or
 * finishes. The pick ends at the district level, or earlier when a chosen area has no children,
 * and finishArea builds the result from the recorded slots up to deepInt.
 */
package com.dravevo.app.activity.choose;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.adapter.AreaListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.AreaModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Picks province, city and district, and returns "area_id"/"area_name" of the deepest one chosen,
 * "area_info" (the names joined by spaces) and "city_id".
 */
@ContentView(R.layout.activity_choose_area)
public class AreaActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;

    private ArrayList<HashMap<String, String>> mainArrayList;
    private AreaListAdapter mainAdapter;
    /**
     * 0 province, 1 city, 2 district: the level the list shows.
     */
    private int deepInt;
    private String parentId;
    /**
     * Chosen ids by level, indexed by deepInt; only the slots up to deepInt count when the result
     * is built.
     */
    private String[] idString;
    private String[] nameString;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "选择地区");
        deepInt = 0;
        // The parent "0" is what the first request, at the province level, sends.
        parentId = "0";
        idString = new String[]{"", "", ""};
        nameString = new String[]{"", "", ""};
        mainArrayList = new ArrayList<>();
        mainAdapter = new AreaListAdapter(mainArrayList);
        mainRecyclerView.setAdapter(mainAdapter);
        mainRecyclerView.setCanRefresh(false);
        mainRecyclerView.setCanLoadMore(false);
        getArea();
    }

    @Override
    public void initEven() {
        // A tap on the list view retries the load only while it shows a failure.
        mainRecyclerView.setOnClickListener(v -> {
            if (mainRecyclerView.isFailure()) {
                getArea();
            }
        });
        mainAdapter.setOnItemClickListener((position, hashMap) -> {
            idString[deepInt] = hashMap.get("area_id");
            nameString[deepInt] = hashMap.get("area_name");
            if (deepInt == 2) {
                finishArea();
            } else {
                // The chosen row becomes the parent for the next request, one level deeper.
                parentId = idString[deepInt];
                deepInt++;
                getArea();
            }
        });
    }

    private void getArea() {
        // Old rows are cleared before the request, so a failed load leaves an empty list, not the
        // previous level.
        mainArrayList.clear();
        mainRecyclerView.setLoading();
        AreaModel.get().areaList(parentId, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                String data = JsonUtil.getDatasString(bean.getDatas(), "area_list");
                ArrayList<HashMap<String, String>> arrayList = JsonUtil.json2ArrayList(data);
                // An area without children ends the choice at its parent.
                if ((arrayList == null || arrayList.isEmpty()) && deepInt > 0) {
                    // Stepping back points deepInt at the level whose slots were just filled, so
                    // finishArea stops at the area that has no children. For example, a city with
                    // no districts returns that city's id as both area_id and city_id.
                    deepInt--;
                    finishArea();
                    return;
                }
                if (arrayList != null) {
                    mainArrayList.addAll(arrayList);
                }
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String errorString) {
                mainRecyclerView.setFailure(errorString);
            }
        });
    }

    private void finishArea() {
        StringBuilder areaInfo = new StringBuilder();
        // Example: with province A, city B and district C chosen, deepInt is 2 and area_info is "A
        // B C".
        for (int i = 0; i <= deepInt; i++) {
            if (i > 0) {
                areaInfo.append(" ");
            }
            areaInfo.append(nameString[i]);
        }
        Intent intent = new Intent();
        intent.putExtra("area_id", idString[deepInt]);
        intent.putExtra("area_name", nameString[deepInt]);
        intent.putExtra("area_info", areaInfo.toString());
        // Only a pick that reached the city level has a city id; a province with no children gives
        // an empty city_id.
        intent.putExtra("city_id", deepInt >= 1 ? idString[1] : "");
        BaseApplication.get().finishOk(getActivity(), intent);
    }
}
