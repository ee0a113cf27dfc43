/*
 * Shows the member's saved addresses and lets the user pick one, edit it, make it the default,
 * delete it, or go add a new one. Every path that changes data ends in getAddress, which clears
 * the shared list, refills it from the address_list field of the reply, and then tells the view it
 * is done. onResume also calls it, so the list reloads after returning from the add or edit
 * screens. Picking a row ends this screen with the chosen address id in the result intent under
 * "id".
 */
package com.dravevo.app.activity.choose;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.activity.mine.AddressAddActivity;
import com.dravevo.app.activity.mine.AddressEditActivity;
import com.dravevo.app.adapter.AddressListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.AddressBean;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.MemberAddressModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_address)
public class AddressActivity extends BaseActivity {


    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;
    @ViewInject(R.id.addTextView)
    private AppCompatTextView addTextView;
    /**
     * The adapter and this list share one ArrayList instance, so getAddress changes the data in
     * place and the adapter sees the change without being replaced.
     */
    private AddressListAdapter mainAdapter;
    private ArrayList<AddressBean> mainArrayList;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "选择地址");
        mainArrayList = new ArrayList<>();
        mainAdapter = new AddressListAdapter(mainArrayList);
        mainRecyclerView.setAdapter(mainAdapter);
    }

    @Override
    public void initEven() {
        // Pull-to-refresh and load-more both reload the full list. No page number is kept, so
        // load-more fetches the same data again rather than appending.
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAddress();
            }

            @Override
            public void onLoadMore() {
                getAddress();
            }
        });

        mainAdapter.setOnItemClickListener(new AddressListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, AddressBean itemBean) {
                // The result intent carries only the address id, which the caller reads under the
                // key "id".
                Intent intent = new Intent();
                intent.putExtra("id", itemBean.getAddressId());
                BaseApplication.get().finishOk(getActivity(), intent);
            }

            @Override
            public void onEdit(int position, AddressBean itemBean) {
                // The whole bean goes to the edit screen. Nothing is reloaded here because
                // onResume reloads the list when this screen shows again.
                Intent intent = new Intent(getActivity(), AddressEditActivity.class);
                intent.putExtra("bean", itemBean);
                BaseApplication.get().start(getActivity(), intent);
            }

            @Override
            public void onDefault(int position, AddressBean itemBean) {
                setDefault(itemBean);
            }

            @Override
            public void onDelete(int position, AddressBean itemBean) {
                deleteAddress(itemBean.getAddressId());
            }
        });

        addTextView.setOnClickListener(view -> BaseApplication.get().start(getActivity(), AddressAddActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData sends both the first load and every return from
        // another screen through the same call.
        getAddress();
    }

    private void getAddress() {
        mainRecyclerView.setLoading();
        MemberAddressModel.get().addressList(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Clearing before addAll replaces the rows rather than appending, so repeated
                // refreshes never duplicate them.
                mainArrayList.clear();
                String data = JsonUtil.getDatasString(baseBean.getDatas(), "address_list");
                mainArrayList.addAll(JsonUtil.json2ArrayList(data, AddressBean.class));
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
            }
        });
    }

    private void deleteAddress(String id) {
        BaseToast.get().showHandler();
        MemberAddressModel.get().addressDel(id, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // A successful delete re-fetches the whole list instead of removing the row
                // locally, so the view matches the server's reply.
                getAddress();
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
            }
        });
    }


    private void setDefault(AddressBean itemBean) {
        BaseToast.get().showHandler();
        // Sends the item's own stored fields back through the edit call with "1" as the last
        // field, so the rest of the address is resubmitted as it stands. On success the list is
        // reloaded to show the change.
        MemberAddressModel.get().addressEdit(
                itemBean.getAddressId(),
                itemBean.getTrueName(),
                itemBean.getMobPhone(),
                itemBean.getCityId(),
                itemBean.getAreaId(),
                itemBean.getAddress(),
                itemBean.getAreaInfo(),
                "1",
                new BaseHttpListener() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        BaseToast.get().show("设为默认地址成功！");
                        getAddress();
                    }

                    @Override
                    public void onFailure(String message) {
                        BaseToast.get().show(message);
                    }
                });
    }
}
