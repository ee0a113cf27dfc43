/*
 * Loads an order's goods through load(), inflates one row per goods into goodsLinearLayout and
 * stores that row's rec_id at the same index in recIdArrayList. On submit it walks the rows by
 * that index to build the form map that save() posts. title, load, save, putScore and bindGoods
 * are hooks that EvaluateAgainActivity overrides to reuse the same screen for follow-up reviews. A
 * successful post closes the screen with finishOk, and a failed load closes it after a toast.
 */
package com.dravevo.app.activity.order;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.MemberEvaluateModel;
import com.dravevo.app.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Reviews an order (extra "id"): a score and a text per goods, posted as
 * goods[rec_id][score] and goods[rec_id][comment].
 */
@ContentView(R.layout.activity_order_evaluate)
public class EvaluateActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.storeNameTextView)
    private AppCompatTextView storeNameTextView;
    @ViewInject(R.id.goodsLinearLayout)
    private LinearLayoutCompat goodsLinearLayout;
    @ViewInject(R.id.submitTextView)
    private AppCompatTextView submitTextView;

    private String orderIdString;
    /**
     * The rec_id of each goods row, in the order of the rows in goodsLinearLayout.
     */
    private ArrayList<String> recIdArrayList;

    @Override
    public void initData() {
        // A missing or empty id closes the screen at once, and the return keeps the rest of
        // initData from running without an order.
        orderIdString = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(orderIdString)) {
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }

        setToolbar(mainToolbar, title());
        // Created before getData so the load callback can clear and fill it.
        recIdArrayList = new ArrayList<>();
        getData();
    }

    @Override
    public void initEven() {
        submitTextView.setOnClickListener(v -> {
            // Nothing has loaded yet, or the order had no goods, so the tap does nothing.
            if (recIdArrayList == null || recIdArrayList.size() == 0) {
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("order_id", orderIdString);
            // Index i pairs row i of goodsLinearLayout with rec_id i, which holds because getData
            // adds both in the same loop pass. For example, rec ids [a, b] give goods[a][score],
            // goods[a][comment], goods[b][score] and goods[b][comment].
            for (int i = 0; i < recIdArrayList.size(); i++) {
                View view = goodsLinearLayout.getChildAt(i);
                AppCompatEditText contentEditText = view.findViewById(R.id.contentEditText);
                String content = contentEditText.getText() == null ? "" : contentEditText.getText().toString().trim();
                // The first row whose trimmed text is blank stops the whole submit with a toast.
                // Nothing is sent, and the keys already put into this local map are dropped with
                // it.
                if (TextUtils.isEmpty(content)) {
                    BaseToast.get().show("请填写评价内容");
                    return;
                }
                // Goes through the hook so a subclass can leave the score key out.
                putScore(hashMap, recIdArrayList.get(i), view.findViewById(R.id.scoreRatingBar));
                hashMap.put("goods[" + recIdArrayList.get(i) + "][comment]", content);
            }
            // Shows the waiting toast before the asynchronous post.
            BaseToast.get().showHandler();
            save(hashMap, new BaseHttpListener() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    BaseToast.get().showSuccess();
                    BaseApplication.get().finishOk(getActivity());
                }

                @Override
                public void onFailure(String errorString) {
                    BaseToast.get().show(errorString);
                }
            });
        });
    }

    /**
     * Toolbar title hook, read once in initData.
     */
    protected String title() {
        return "订单评价";
    }

    /**
     * Hook for the endpoint that supplies store_info and order_goods.
     */
    protected void load(String orderId, BaseHttpListener listener) {
        MemberEvaluateModel.get().index(orderId, listener);
    }

    protected void save(HashMap<String, String> hashMap, BaseHttpListener listener) {
        MemberEvaluateModel.get().save(hashMap, listener);
    }

    /**
     * The rating is cast to int, so fractions are cut off: 4.5 stars is sent as "4".
     */
    protected void putScore(HashMap<String, String> hashMap, String recId, AppCompatRatingBar scoreRatingBar) {
        hashMap.put("goods[" + recId + "][score]", (int) scoreRatingBar.getRating() + "");
    }

    /**
     * Empty by default. It is called for each row after the image and name are set and before the
     * row is added.
     */
    protected void bindGoods(View view, HashMap<String, String> goods) {
    }

    private void getData() {
        load(orderIdString, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                storeNameTextView.setText(JsonUtil.getDatasString(JsonUtil.getDatasString(baseBean.getDatas(), "store_info"), "store_name"));
                // Both the ids and the rows are cleared before refilling, so a repeated load
                // cannot shift the index pairing.
                recIdArrayList.clear();
                goodsLinearLayout.removeAllViews();
                for (HashMap<String, String> goods : JsonUtil.json2ArrayList(JsonUtil.getDatasString(baseBean.getDatas(), "order_goods"))) {
                    View view = getLayoutInflater().inflate(R.layout.item_list_order_evaluate, goodsLinearLayout, false);
                    BaseImageLoader.get().display(goods.get("goods_image_url"), view.<AppCompatImageView>findViewById(R.id.goodsImageView));
                    view.<AppCompatTextView>findViewById(R.id.goodsNameTextView).setText(goods.get("goods_name"));
                    bindGoods(view, goods);
                    recIdArrayList.add(goods.get("rec_id"));
                    goodsLinearLayout.addView(view);
                }
            }

            @Override
            public void onFailure(String errorString) {
                BaseToast.get().show(errorString);
                // With nothing to review, a load failure closes the screen.
                BaseApplication.get().finish(getActivity());
            }
        });
    }
}
