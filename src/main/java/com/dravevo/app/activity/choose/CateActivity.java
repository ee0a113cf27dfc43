/*
 * Lets the user pick a goods category and returns its id to the caller. Loading runs in two
 * stages. getCate fetches the top-level list into the shared ArrayList, and getChildAll then
 * fetches each parent's children into that parent's own child list, which the adapter draws from
 * the same instance. Refresh and load-more are off, so the only reload is a tap on the list while
 * it is in its failure state. Choosing either a parent or a child finishes with "gcid" set to the
 * chosen id and "bid" put as an empty string.
 */
package com.dravevo.app.activity.choose;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.adapter.ClassListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.ClassBean;
import com.dravevo.app.model.ClassModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choose_cate)
public class CateActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;
    private ClassListAdapter mainAdapter;
    private ArrayList<ClassBean> mainArrayList;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "分类");

        mainArrayList = new ArrayList<>();
        mainAdapter = new ClassListAdapter(mainArrayList);
        mainRecyclerView.setAdapter(mainAdapter);

        // Both gestures are disabled because the screen loads once. Retrying goes through the
        // click listener below instead.
        mainRecyclerView.setCanLoadMore(false);
        mainRecyclerView.setCanRefresh(false);

        getCate();
    }

    @Override
    public void initEven() {
        // A tap reloads only when the last top-level request failed. In any other state the click
        // is ignored.
        mainRecyclerView.setOnClickListener(view -> {
            if (mainRecyclerView.isFailure()) {
                getCate();
            }
        });

        mainAdapter.setOnItemClickListener(new ClassListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, ClassBean bean) {
                // Parent and child clicks build the same result shape, so the caller reads gcid
                // the same way whichever level was chosen.
                Intent intent = new Intent();
                intent.putExtra("bid", "");
                intent.putExtra("gcid", bean.getGcId());
                BaseApplication.get().finishOk(getActivity(), intent);
            }

            @Override
            public void onItemClick(int position, ClassBean.ChildBean childBean) {
                Intent intent = new Intent();
                intent.putExtra("bid", "");
                intent.putExtra("gcid", childBean.getGcId());
                BaseApplication.get().finishOk(getActivity(), intent);
            }
        });
    }

    private void getCate() {
        mainRecyclerView.setLoading();
        ClassModel.get().index(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // setComplete is not called here. The view stays loading until getChildAll gets
                // its first child reply, or it completes at once if the list came back empty.
                mainArrayList.clear();
                String data = JsonUtil.getDatasString(baseBean.getDatas(), "class_list");
                mainArrayList.addAll(JsonUtil.json2ArrayList(data, ClassBean.class));
                getChildAll();
            }

            @Override
            public void onFailure(String message) {
                // Only a failure of the top-level request sets the failure state that enables
                // tap-to-retry. Child failures do not set it.
                mainRecyclerView.setFailure(message);
            }
        });
    }

    /**
     * Sends one request per top-level category, all at once, so replies can arrive in any order.
     * Each reply fills only its own parent's child list through the captured index, and every
     * reply calls setComplete, so the view redraws as each one lands. A failed child request
     * leaves that parent with no children. With an empty top-level list nothing is sent and the
     * list shows its empty state at once.
     */
    private void getChildAll() {
        if (mainArrayList.isEmpty()) mainRecyclerView.setComplete();
        for (int i = 0; i < mainArrayList.size(); i++) {
            // pos is copied into an effectively final local, so each anonymous listener keeps the
            // index of the parent it was sent for.
            int pos = i;
            ClassModel.get().getChildAll(mainArrayList.get(i).getGcId(), new BaseHttpListener() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    String data = JsonUtil.getDatasString(baseBean.getDatas(), "class_list");
                    mainArrayList.get(pos).getChild().addAll(JsonUtil.json2ArrayList(data, ClassBean.ChildBean.class));
                    mainRecyclerView.setComplete();
                }

                @Override
                public void onFailure(String message) {
                    mainRecyclerView.setComplete();
                }
            });
        }
    }

}
