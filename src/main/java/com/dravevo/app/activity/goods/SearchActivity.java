/*
 * Builds a search screen with a text field and two four-column grids, one of suggested keywords
 * and one of past searches. Both grids are filled from a single IndexModel.searchKeyList response.
 * Tapping the toolbar icon after typing a term, or tapping any keyword or history entry, opens the
 * goods list for that term and then closes this screen. If the request fails, getSearchKey shows
 * the error message and schedules itself again through a BaseCountTime timer.
 */
package com.dravevo.app.activity.goods;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.adapter.SearchHistoryListAdapter;
import com.dravevo.app.adapter.SearchKeyListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.IndexModel;
import com.dravevo.app.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_goods_search)
public class SearchActivity extends BaseActivity {
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.keyRecyclerView)
    private RecyclerView keyRecyclerView;
    @ViewInject(R.id.historyRecyclerView)
    private RecyclerView historyRecyclerView;
    @ViewInject(R.id.toolbarImageView)
    private AppCompatImageView toolbarImageView;
    @ViewInject(R.id.searchEditText)
    private AppCompatEditText searchEditText;
    private SearchKeyListAdapter keyAdapter;
    private SearchHistoryListAdapter historyAdapter;
    /**
     * Backing lists for keyAdapter and historyAdapter; getSearchKey clears and refills them in
     * place, so each adapter keeps the same list object for its whole life.
     */
    private ArrayList<String> keyArrayList;
    private ArrayList<String> historyArrayList;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "");
        toolbarImageView.setImageResource(R.drawable.ic_action_search);
        keyArrayList = new ArrayList<>();
        keyAdapter = new SearchKeyListAdapter(keyArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), keyRecyclerView, keyAdapter);
        // Setting the layout manager after setRecyclerView means this four-column grid replaces
        // any manager that call may have installed; the history grid below follows the same order.
        keyRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        historyArrayList = new ArrayList<>();
        historyAdapter = new SearchHistoryListAdapter(historyArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), historyRecyclerView, historyAdapter);
        historyRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        getSearchKey();
    }

    @Override
    public void initEven() {
        final Activity activity = getActivity();
        toolbarImageView.setOnClickListener(view -> {
            // Sends the field's text exactly as typed, with no trimming and no empty check, so an
            // empty field still opens the goods list with an empty term.
            BaseApplication.get().startGoodsList(getActivity(), searchEditText.getText().toString(), "", "");
            // In all three click handlers, the search screen is closed right after the goods list
            // is started.
            BaseApplication.get().finish(activity);
        });
        keyAdapter.setOnItemClickListener((position, key) -> {
            BaseApplication.get().startGoodsList(getActivity(), key, "", "");
            BaseApplication.get().finish(activity);
        });
        historyAdapter.setOnItemClickListener((position, key) -> {
            BaseApplication.get().startGoodsList(getActivity(), key, "", "");
            BaseApplication.get().finish(activity);
        });
    }

    private void getSearchKey() {
        IndexModel.get().searchKeyList(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // Each list is cleared just before it is refilled, so a retry that succeeds
                    // replaces the entries instead of doubling them.
                    keyArrayList.clear();
                    String datasString = JsonUtil.getDatasString(bean.getDatas(), "list");
                    // The value under "list" is parsed as a JSON array, and getString turns each
                    // element into the text shown in the grid.
                    JSONArray jsonArray = new JSONArray(datasString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        keyArrayList.add(jsonArray.getString(i));
                    }
                    keyAdapter.notifyDataSetChanged();
                    historyArrayList.clear();
                    // History is read from "his_list" in the same response. A JSONException in
                    // either part skips everything after it and only prints the stack trace, so a
                    // parse error does not trigger the retry that a failed request gets.
                    datasString = JsonUtil.getDatasString(bean.getDatas(), "his_list");
                    jsonArray = new JSONArray(datasString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        historyArrayList.add(jsonArray.getString(i));
                    }
                    historyAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
                // On failure, retry after two seconds, and keep retrying each time until a request
                // succeeds or the screen is gone.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getSearchKey();
                    }
                }.start();
            }
        });
    }
}
