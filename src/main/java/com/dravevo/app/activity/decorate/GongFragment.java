/*
 * Shows one tab of decoration listings with four dropdown filters, and the server supplies both
 * the listings and the filter choices. getIndex sends the four current filter strings, then on
 * success rebuilds the filter lists and the listing list from the one reply and stops the list's
 * loading state. Pull to refresh, load more and each filter change all call getIndex again.
 * Spinner adapters are built only while isFirst is set, and a failed request is retried after a
 * countdown while the fragment stays added.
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

@ContentView(R.layout.fragment_decorate_gong)
public class GongFragment extends BaseFragment {
    /**
     * Shows the listings and raises the refresh and load-more events handled in initEven.
     */
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;
    private DecorateDecorateListAdapter mainAdapter;
    /**
     * Handed to the adapter when it is created, and getIndex clears and refills this same instance
     * on each successful reply.
     */
    private ArrayList<DecoratesIndexBean.DecoratesBean> mainArrayList;
    @ViewInject(R.id.styleSpinner)
    private AppCompatSpinner styleSpinner;
    @ViewInject(R.id.typeSpinner)
    private AppCompatSpinner typeSpinner;
    @ViewInject(R.id.areaSpinner)
    private AppCompatSpinner areaSpinner;
    @ViewInject(R.id.housingSpinner)
    private AppCompatSpinner housingSpinner;
    /**
     * Each filter list holds the tab name at index 0 and that tab's menu entries after it, so an
     * index here equals the spinner position; for a tab with menu [x, y] the list is [name, x, y],
     * and picking position 2 sends y.
     */
    private Vector<String> styleVector;
    private Vector<String> typeVector;
    private Vector<String> areaVector;

    private Vector<String> housingVector;


    /**
     * The four filter values sent with every request, where an empty string means no filter on
     * that field.
     */
    private String style;
    private String housetype;
    private String acreage;
    private String village;

    /**
     * While true, the next successful reply builds new spinner adapters; it starts true and is set
     * true again by refresh and load more.
     */
    private boolean isFirst;

    /**
     * Creates the lists and the adapter before the first request, because onSuccess writes into
     * these lists as soon as the reply arrives.
     */
    @Override
    public void initData() {
        styleVector = new Vector<>();
        typeVector = new Vector<>();
        areaVector = new Vector<>();
        housingVector = new Vector<>();

        style = "";
        housetype = "";
        acreage = "";
        village = "";

        isFirst = true;

        mainArrayList = new ArrayList<>();
        mainAdapter = new DecorateDecorateListAdapter(mainArrayList);
        mainRecyclerView.setAdapter(mainAdapter);

        getIndex();
    }

    /**
     * Wires the refresh, item-click and filter listeners; every path that changes what is shown
     * ends in getIndex.
     */
    @Override
    public void initEven() {
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the whole list with the current filters and asks for new spinner
                // adapters on the next reply.
                isFirst = true;
                getIndex();
            }

            @Override
            public void onLoadMore() {
                // Load more does the same as refresh: getIndex has no page value, so the full list
                // is fetched and replaced rather than extended.
                isFirst = true;
                getIndex();
            }
        });
        mainAdapter.setOnItemClickListener(new DecorateDecorateListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, DecoratesIndexBean.DecoratesBean bean) {
                // Opens the detail screen for the tapped listing, passing its did value under the
                // key "id".
                Intent intent = new Intent(getActivity(), DetailedActivity.class);
                intent.putExtra("id", bean.getDid());
                BaseApplication.get().start(getActivity(), intent);
            }
            @Override
            public void onClickAll(int position, DecoratesIndexBean.DecoratesBean bean) {
                // Opens the in-app browser on the listing's panorama address, passed under the key
                // "url".
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("url", bean.getPanoramaUrl());
                BaseApplication.get().start(getActivity(), intent);
            }
        });
        styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting an adapter makes the spinner report a selection, and the lists are empty
                // until the first answer arrives. Reading the list only when it is non-empty avoids
                // an index error and a duplicate request in that window.
                if (styleVector.size() != 0 ) {
                    // The chosen text is sent as the filter value as it stands. Position 0 is the
                    // tab name added before the menu entries, so choosing it sends no filter.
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
                // Same rule as the style filter: position 0 clears the layout filter, and any
                // other position sends that entry.
                if (typeVector.size() != 0) {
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
                // Same rule for the area filter.
                if ((areaVector.size() != 0 )) {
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
                // Same rule for the housing estate filter.
                if (housingVector.size() != 0) {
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
     * Sends one list request with the current filters; onSuccess rebuilds all five lists from the
     * reply and onFailure schedules the same request again.
     */
    private void getIndex() {
        // The four filter lists are the backing data of the spinner adapters, which may draw while
        // this request is in flight, so they are emptied and refilled in place when the answer
        // arrives, never replaced.
        mainRecyclerView.setLoading();

        // The first argument is passed as a fixed value; the other four are the filter fields,
        // read when the request is made.
        DecoratesModel.get().decoratesList("3",style, housetype, acreage, village, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean entity) {
                try {
                    // Every list is emptied before parsing, so if a JSONException occurs partway
                    // through, the lists keep only what was read up to that point.
                    mainArrayList.clear();
                    styleVector.clear();
                    typeVector.clear();
                    areaVector.clear();
                    housingVector.clear();
                    // The decorates_list object holds tab_menu and, under the rest of its keys,
                    // the listings themselves.
                    String datas = JsonUtil.getDatasString(entity.getDatas(), "decorates_list");

                    JSONObject tabObject = null;
                    String tabMenu = JsonUtil.getDatasString(datas,"tab_menu");
                    // Each tab_menu element must have name and menu strings; a missing one throws
                    // and ends parsing through the catch block.
                    JSONArray tabArray = new JSONArray(tabMenu);
                    for (int i = 0; i<tabArray.length(); i++) {
                        tabObject = new JSONObject(tabArray.getString(i));
                        String name = tabObject.getString("name");
                        String menu = tabObject.getString("menu");
                        // The tab name itself is the first entry of each filter list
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
                            default:
                                break;
                        }
                        // A tab whose name matches none of the four cases is skipped here as well,
                        // so its menu entries are dropped.
                        JSONArray menuArray = new JSONArray(menu);
                        for (int j = 0; j<menuArray.length(); j++) {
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
                                default:

                                    break;
                            }
                        }
                    }
                    //风格
                    if (isFirst) {
                        // Cleared at once, so filter changes keep the existing adapters, which
                        // then show the refilled lists; only refresh and load more bring new ones.
                        isFirst = false;
                        // The adapter is given the vector itself, so its entries follow later
                        // in-place refills of that vector.
                        ArrayAdapter<String> styleArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item_small, styleVector);
                        //获取系统自带的下拉框，不然下拉框的样式可能不一致
                        styleArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        styleSpinner.setAdapter(styleArrayAdapter);
                        //户型
                        ArrayAdapter<String> typeArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item_small, typeVector);
                        typeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        typeSpinner.setAdapter(typeArrayAdapter);
                        //面积
                        ArrayAdapter<String> areaArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item_small, areaVector);
                        areaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        areaSpinner.setAdapter(areaArrayAdapter);
                        ArrayAdapter<String> housingArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item_small, housingVector);
                        housingArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        housingSpinner.setAdapter(housingArrayAdapter);
                    }

                    // The same datas string is parsed again as an object, to reach the listings
                    // stored beside tab_menu.
                    JSONObject mainObject = new JSONObject(datas);
                    Iterator<String> keyIterator = mainObject.keys();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        // Every key except tab_menu is taken as one listing, so the key names
                        // themselves carry no meaning here, and the list order follows the order
                        // in which keys() returns them.
                        if (!key.equals("tab_menu")) {
                            String value = mainObject.getString(key);
                            mainArrayList.add(JsonUtil.json2Bean(value, DecoratesIndexBean.DecoratesBean.class));
                        }
                    }

                    mainRecyclerView.setComplete();
                } catch (JSONException e) {
                    // Parse errors are only logged; setComplete still runs so the list does not
                    // stay in its loading state.
                    e.printStackTrace();
                    mainRecyclerView.setComplete();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Shows the server's or network's message before the retry is scheduled.
                BaseToast.get().show(msg);
                // After a failed request the message is shown, and the same request is sent again
                // after two seconds while the fragment is still added.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        // The retry reuses the current filter values and leaves isFirst unchanged,
                        // so a retry after a refresh still builds the spinner adapters.
                        super.onFinish();
                        // The check stops retries once the fragment is detached, because getIndex
                        // uses its views and getActivity().
                        if (isAdded()) getIndex();
                    }
                }.start();
            }
        });
    }
}
