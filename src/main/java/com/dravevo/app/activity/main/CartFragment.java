/*
 * Keeps the cart tab in step with the server: each resume either reloads the list for a logged-in
 * member or empties it and shows the login prompt. Rows are flat maps, one per cart line, and each
 * row's check flag drives both the total and the check-out string, while uncheckedSet carries the
 * member's unchecks across reloads. Quantity changes and deletions go to MemberCartModel first and
 * touch the local rows only on success, after which handlerTotal recomputes the total and the
 * select-all box.
 */
package com.dravevo.app.activity.main;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.adapter.CartListAdapter;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseFragment;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.MemberCartModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Tab 3, the cart: the member's cart lines by store, with quantity, removal and check out of the
 * checked lines (as "cart_id|quantity,..." with ifcart "1"). It reloads on every resume; without a
 * login it only offers the login.
 */
@ContentView(R.layout.fragment_main_cart)
public class CartFragment extends BaseFragment {

    @ViewInject(R.id.loginLinearLayout)
    private LinearLayoutCompat loginLinearLayout;
    @ViewInject(R.id.loginTextView)
    private AppCompatTextView loginTextView;
    @ViewInject(R.id.cartLinearLayout)
    private LinearLayoutCompat cartLinearLayout;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;
    @ViewInject(R.id.allCheckBox)
    private AppCompatCheckBox allCheckBox;
    @ViewInject(R.id.totalTextView)
    private AppCompatTextView totalTextView;
    @ViewInject(R.id.balanceTextView)
    private AppCompatTextView balanceTextView;

    /**
     * Rows shared by reference with CartListAdapter, so each change here must be followed by a
     * redraw before the list shows it.
     */
    private ArrayList<HashMap<String, String>> mainArrayList;
    private CartListAdapter mainAdapter;
    /**
     * Lines the member unchecked; every other line, new ones included, is checked.
     */
    private HashSet<String> uncheckedSet;

    @Override
    public void initData() {
        mainArrayList = new ArrayList<>();
        uncheckedSet = new HashSet<>();
        mainAdapter = new CartListAdapter(mainArrayList);
        mainRecyclerView.clearItemDecoration();
        mainRecyclerView.setAdapter(mainAdapter);
        mainRecyclerView.setCanLoadMore(false);
        mainRecyclerView.setCanRefresh(false);
    }

    @Override
    public void initEven() {
        loginTextView.setOnClickListener(v -> BaseApplication.get().start(getActivity(), LoginActivity.class));
        mainAdapter.setOnItemClickListener(new CartListAdapter.OnItemClickListener() {
            @Override
            public void onCheck(int position, HashMap<String, String> map) {
                // The row's flag and uncheckedSet change together, so the choice survives the next
                // reload, which rebuilds every row.
                if ("1".equals(map.get("check"))) {
                    map.put("check", "0");
                    uncheckedSet.add(map.get("cart_id"));
                } else {
                    map.put("check", "1");
                    uncheckedSet.remove(map.get("cart_id"));
                }
                mainAdapter.notifyDataSetChanged();
                handlerTotal();
            }

            @Override
            public void onMinus(int position, HashMap<String, String> map) {
                int number = Integer.parseInt(map.get("goods_num"));
                // The minus button never takes the quantity below 1; removing a line is left to
                // delete.
                if (number > 1) {
                    editQuantity(map, number - 1);
                }
            }

            @Override
            public void onPlus(int position, HashMap<String, String> map) {
                // No upper bound is applied here; the quantity stored comes from the server's
                // reply.
                editQuantity(map, Integer.parseInt(map.get("goods_num")) + 1);
            }

            @Override
            public void onDelete(int position, HashMap<String, String> map) {
                delete(map);
            }
        });
        allCheckBox.setOnClickListener(v -> {
            for (int i = 0; i < mainArrayList.size(); i++) {
                // The box's state is read after the click has toggled it, so checking it checks
                // every row, and unchecking it puts every row's id into uncheckedSet.
                if (allCheckBox.isChecked()) {
                    mainArrayList.get(i).put("check", "1");
                    uncheckedSet.remove(mainArrayList.get(i).get("cart_id"));
                } else {
                    mainArrayList.get(i).put("check", "0");
                    uncheckedSet.add(mainArrayList.get(i).get("cart_id"));
                }
            }
            mainAdapter.notifyDataSetChanged();
            handlerTotal();
        });
        balanceTextView.setOnClickListener(v -> balance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so returning from LoginActivity shows the cart without
        // any other signal.
        if (BaseApplication.get().isLogin()) {
            loginLinearLayout.setVisibility(View.GONE);
            cartLinearLayout.setVisibility(View.VISIBLE);
            getData();
        } else {
            // Logged out, the rows are dropped and the total reset, so nothing from the earlier
            // cart shows or counts.
            mainArrayList.clear();
            mainAdapter.notifyDataSetChanged();
            handlerTotal();
            cartLinearLayout.setVisibility(View.GONE);
            loginLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        // The loading state set here ends in setComplete or setFailure, depending on the answer.
        mainRecyclerView.setLoading();
        MemberCartModel.get().cartList(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The list is cleared only on success, so a failed reload keeps the rows from
                // before.
                mainArrayList.clear();
                try {
                    // Each store's lines are flattened into rows that carry the store's id and name.
                    JSONArray jsonArray = new JSONArray(JsonUtil.getDatasString(baseBean.getDatas(), "cart_list"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ArrayList<HashMap<String, String>> goodsList = JsonUtil.json2ArrayList(jsonObject.getString("goods"));
                        for (HashMap<String, String> map : goodsList) {
                            map.put("store_id", jsonObject.getString("store_id"));
                            map.put("store_name", jsonObject.getString("store_name"));
                            // A line not found in uncheckedSet, a new one included, comes in
                            // checked.
                            map.put("check", uncheckedSet.contains(map.get("cart_id")) ? "0" : "1");
                            mainArrayList.add(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mainRecyclerView.setComplete();
                handlerTotal();
            }

            @Override
            public void onFailure(String errorString) {
                mainRecyclerView.setFailure(errorString);
                BaseToast.get().show(errorString);
            }
        });
    }

    private void editQuantity(HashMap<String, String> map, int number) {
        MemberCartModel.get().cartEditQuantity(map.get("cart_id"), String.valueOf(number), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The quantity the server reports is stored, not the one requested, so the row
                // shows what the server accepted.
                map.put("goods_num", JsonUtil.getDatasString(baseBean.getDatas(), "quantity"));
                mainAdapter.notifyDataSetChanged();
                handlerTotal();
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }

    private void delete(HashMap<String, String> map) {
        MemberCartModel.get().cartDel(map.get("cart_id"), new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Dropping the id keeps uncheckedSet to lines that still exist.
                uncheckedSet.remove(map.get("cart_id"));
                // The row is removed by map equality, which removes the first row equal to the
                // tapped one.
                mainArrayList.remove(map);
                mainRecyclerView.setComplete();
                handlerTotal();
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
            }
        });
    }

    /**
     * Shows the total of the checked lines and whether every line is checked.
     */
    private void handlerTotal() {
        BigDecimal total = BigDecimal.ZERO;
        // An empty cart leaves the select-all box unchecked and the total at 0.00.
        boolean isAll = !mainArrayList.isEmpty();
        for (int i = 0; i < mainArrayList.size(); i++) {
            HashMap<String, String> map = mainArrayList.get(i);
            if ("1".equals(map.get("check"))) {
                // BigDecimal keeps the sum exact. Example: 12.50 times 3 plus 4.99 times 1 gives
                // 42.49.
                total = total.add(new BigDecimal(map.get("goods_price")).multiply(new BigDecimal(map.get("goods_num"))));
            } else {
                isAll = false;
            }
        }
        allCheckBox.setChecked(isAll);
        totalTextView.setText("合计：￥");
        // Rounded half up to two places, so a sum of 0.125 shows as 0.13.
        totalTextView.append(total.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /**
     * Checks out the checked lines as "cart_id|quantity" joined by ",".
     */
    private void balance() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mainArrayList.size(); i++) {
            HashMap<String, String> map = mainArrayList.get(i);
            if ("1".equals(map.get("check"))) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(map.get("cart_id")).append("|").append(map.get("goods_num"));
            }
        }
        if (ids.length() == 0) {
            BaseToast.get().show("请选择商品");
            return;
        }
        BaseApplication.get().startGoodsBuy(getActivity(), ids.toString(), "1", "", "", "");
    }
}
