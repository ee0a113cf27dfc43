/*
 * Shows a list of cases from DecoratesModel, narrowed by four spinners whose options arrive in the
 * same response as the list. initData sets every filter to an empty string and calls getIndex.
 * Each spinner selection, pull-to-refresh or load-more calls getIndex again with the current
 * filter strings. On success the callback clears and refills the shared item list and the four
 * option Vectors, and it builds spinner adapters only while isFirst is set; on failure it shows
 * the message and schedules another getIndex. Tapping an item opens DetailedActivity with its id,
 * and the second click action opens BrowserActivity with its panorama URL.
 */
package com.dravevo.app.activity.decorate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.dravevo.app.R;
import com.dravevo.app.activity.base.BrowserActivity;
import com.dravevo.app.adapter.DecorateDecorateListAdapter;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseFragment;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.DecoratesIndexBean;
import com.dravevo.app.model.DecoratesModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 装修案例
 */

@ContentView(R.layout.fragment_decorate_anli)
public class AnliFragment extends BaseFragment {
    /**
     * Each spinner is paired with one Vector that supplies its options and one filter string that
     * its selection writes.
     */
    @ViewInject(R.id.styleSpinner)
    private AppCompatSpinner styleSpinner;
    @ViewInject(R.id.typeSpinner)
    private AppCompatSpinner typeSpinner;
    @ViewInject(R.id.areaSpinner)
    private AppCompatSpinner areaSpinner;
    @ViewInject(R.id.housingSpinner)
    private AppCompatSpinner housingSpinner;
    /**
     * When true, the next successful response creates new spinner adapters; it is cleared at that
     * moment, so later responses only refill the Vectors in place.
     */
    private boolean isFirst;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;
    private DecorateDecorateListAdapter mainAdapter;
    /**
     * Filled by getIndex; it is the list handed to mainAdapter in initData, so it is cleared and
     * refilled rather than replaced.
     */
    private ArrayList<DecoratesIndexBean.DecoratesBean> mainArrayList;

    /**
     * Spinner options: index 0 holds the tab name as a header entry, and the later indexes hold
     * that tab's menu entries in response order.
     */
    private Vector<String> styleVector;
    private Vector<String> typeVector;
    private Vector<String> areaVector;
    private Vector<String> housingVector;
    /**
     * Filters sent with every request; a spinner at position 0 (the header) writes an empty string
     * here.
     */
    private String style;
    private String housetype;
    private String acreage;
    private String village;

    @Override
    public void initData() {

        // Everything is created before the first getIndex call, because getIndex and its callback
        // read all of these fields.
        styleVector = new Vector<>();
        typeVector = new Vector<>();
        areaVector = new Vector<>();
        housingVector = new Vector<>();
        style = "";
        housetype = "";
        acreage = "";
        village = "";

        // Makes the first successful response create the spinner adapters.
        isFirst = true;

        mainArrayList = new ArrayList<>();
        mainAdapter = new DecorateDecorateListAdapter(mainArrayList);
        mainRecyclerView.setAdapter(mainAdapter);
        getIndex();
    }

    /**
     * Wires the refresh listener, the item-click listener and the four spinner listeners; each
     * spinner listener writes only its own filter before reloading.
     */
    @Override
    public void initEven() {
        // Refresh and load-more behave identically: both set isFirst and repeat the whole request
        // with the current filters, so the next answer rebuilds the spinner adapters and replaces
        // the entire list.
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFirst = true;
                getIndex();
            }

            @Override
            public void onLoadMore() {
                isFirst = true;
                getIndex();
            }
        });
        // Both actions start screens through BaseApplication using the clicked bean, passing its
        // did as the "id" extra or its panorama URL as the "url" extra.
        mainAdapter.setOnItemClickListener(new DecorateDecorateListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, DecoratesIndexBean.DecoratesBean bean) {
                Intent intent = new Intent(getActivity(), DetailedActivity.class);
                intent.putExtra("id", bean.getDid());
                BaseApplication.get().start(getActivity(), intent);
            }

            @Override
            public void onClickAll(int position, DecoratesIndexBean.DecoratesBean bean) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("url", bean.getPanoramaUrl());
                BaseApplication.get().start(getActivity(), intent);
            }
        });
        styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The Vectors are empty until the first answer arrives. Skipping the selection
                // then avoids an index error on get(position).
                if (styleVector.size() != 0) {
                    // Position 0 is the header entry, so it clears the filter; any other position
                    // indexes straight into the Vector. For example, options [header, "A", "B"]
                    // with position 2 give style "B".
                    style = position == 0 ? "" : styleVector.get(position);
                    getIndex();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (typeVector.size() != 0) {
                    // Same mapping as the style spinner, applied to the house type filter.
                    housetype = position == 0 ? "" : typeVector.get(position);
                    getIndex();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (areaVector.size() != 0) {
                    // Same mapping, applied to the acreage filter.
                    acreage = position == 0 ? "" : areaVector.get(position);
                    getIndex();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        housingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (housingVector.size() != 0) {
                    // Same mapping, applied to the village filter.
                    village = position == 0 ? "" : housingVector.get(position);
                    getIndex();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requests the case list with the current filters, and rebuilds the options and the list from
     * the response. The Vectors are cleared in place when the answer arrives, because the spinner
     * adapters hold these same instances and may draw while the request is in flight.
     */
    private void getIndex() {

        // Shows the list's loading state before each request; the success callback ends it with
        // setComplete.
        mainRecyclerView.setLoading();
        // The first argument is fixed at "2" for this screen. The four filters are read at call
        // time, so a selection changed while a request is in flight only affects the next request.
        DecoratesModel.get().decoratesList("2", style, housetype, acreage, village, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // Everything is cleared before parsing starts. A JSONException part way
                    // through therefore leaves the list empty and the Vectors holding only what
                    // was parsed up to that point.
                    mainArrayList.clear();
                    styleVector.clear();
                    typeVector.clear();
                    areaVector.clear();
                    housingVector.clear();
                    // datas is the decorates_list object; it holds tab_menu plus one entry per
                    // case.
                    String datas = JsonUtil.getDatasString(bean.getDatas(), "decorates_list");
                    String tabMenu = JsonUtil.getDatasString(datas, "tab_menu");
                    JSONArray tabArray = new JSONArray(tabMenu);
                    // Each tab has a name and a menu array. A name matching one of the four cases
                    // adds itself as entry 0 of that Vector, and its menu entries follow; a menu
                    // of ["A","B"] yields [name, "A", "B"]. A repeated name appends a second
                    // header and its entries to the same Vector. Any other name fills no Vector,
                    // but its menu must still parse as a JSON array.
                    for (int i = 0; i < tabArray.length(); i++) {
                        JSONObject tabObject = new JSONObject(tabArray.getString(i));
                        String name = tabObject.getString("name");
                        String menu = tabObject.getString("menu");
                        switch (name) {
                            case "风格":
                                styleVector.add(name);
                                break;
                            case "户型":
                                typeVector.add(name);
                                break;
                            case "面积":
                                areaVector.add(name);
                                break;
                            case "小区":
                                housingVector.add(name);
                                break;
                        }
                        JSONArray menuArray = new JSONArray(menu);
                        for (int j = 0; j < menuArray.length(); j++) {
                            switch (name) {
                                case "风格":
                                    styleVector.add(menuArray.getString(j));
                                    break;
                                case "户型":
                                    typeVector.add(menuArray.getString(j));
                                    break;
                                case "面积":
                                    areaVector.add(menuArray.getString(j));
                                    break;
                                case "小区":
                                    housingVector.add(menuArray.getString(j));
                                    break;
                            }
                        }
                    }

                    // Adapters are built only on the first success after isFirst is set. Later
                    // responses rely on the existing adapters holding these same Vector instances.
                    if (isFirst) {
                        isFirst = false;
                        ArrayAdapter<String> styleArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item_small, styleVector);
                        styleArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        styleSpinner.setAdapter(styleArrayAdapter);

                        ArrayAdapter<String> typeArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item_small, typeVector);
                        typeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        typeSpinner.setAdapter(typeArrayAdapter);

                        ArrayAdapter<String> areaArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item_small, areaVector);
                        areaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        areaSpinner.setAdapter(areaArrayAdapter);

                        ArrayAdapter<String> housingArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item_small, housingVector);
                        housingArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        housingSpinner.setAdapter(housingArrayAdapter);
                    }
                    // Every key of datas except tab_menu is read as one case bean and appended in
                    // the order keys() yields them.
                    JSONObject mainObject = new JSONObject(datas);
                    Iterator<String> keyIterator = mainObject.keys();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        if (!key.equals("tab_menu")) {
                            String value = mainObject.getString(key);
                            mainArrayList.add(JsonUtil.json2Bean(value, DecoratesIndexBean.DecoratesBean.class));
                        }
                    }
                    // Runs on both the success and the parse-error path, so the list leaves its
                    // loading state either way.
                    mainRecyclerView.setComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mainRecyclerView.setComplete();
                }
            }

            @Override
            public void onFailure(String msg) {
                BaseToast.get().show(msg);
                // Shows the error, then retries after 2000 ms while the fragment is still added,
                // so failures repeat this every two seconds until the screen is gone.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // isFirst is not touched here, so if no success has built the adapters
                        // yet, the retried response will build them.
                        if (isAdded()) getIndex();
                    }
                }.start();
            }
        });
    }
}
