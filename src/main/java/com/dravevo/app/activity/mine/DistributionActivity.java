/*
 * Shows the member's distribution screen: two tabbed, paged lists of invited members and a
 * slide-up panel for requesting a cash withdrawal from the available balance. initData builds the
 * tab pages, adapters and page counters, then starts three independent requests; initEven wires
 * refresh, load-more and panel controls onto those same objects, so it must run after initData.
 * Each list has its own page counter and backing list, which its fetch method clears on page 1 and
 * appends to on later pages. The balance fetched by getPreDeposit is cached in money and reused to
 * fill labels, the amount field and the take-all button.
 */
package com.dravevo.app.activity.mine;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravevo.app.R;
import com.dravevo.app.adapter.BaseViewPagerAdapter;
import com.dravevo.app.adapter.DistributionConsumerListAdapter;
import com.dravevo.app.adapter.DistributionTwoListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseAnimClient;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.DistributionBean;
import com.dravevo.app.model.MemberIndexModel;
import com.dravevo.app.model.MemberInviteModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_distribution)
public class DistributionActivity extends BaseActivity {
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.takeMoneyTipsTextView)
    private AppCompatTextView takeMoneyTipsTextView;
    @ViewInject(R.id.takeTextView)
    private AppCompatTextView takeTextView;
    /**
     * Overlay shown and hidden together with takeLinearLayout; a tap on it closes both.
     */
    @ViewInject(R.id.nightTextView)
    private AppCompatTextView nightTextView;
    @ViewInject(R.id.takeLinearLayout)
    private LinearLayoutCompat takeLinearLayout;
    @ViewInject(R.id.takeMoneyTextView)
    private AppCompatTextView takeMoneyTextView;
    @ViewInject(R.id.takeMoneyEditText)
    private AppCompatEditText takeMoneyEditText;
    @ViewInject(R.id.takeAllTextView)
    private AppCompatTextView takeAllTextView;
    @ViewInject(R.id.confirmTextView)
    private AppCompatTextView confirmTextView;
    @ViewInject(R.id.recordTextView)
    private AppCompatTextView recordTextView;
    @ViewInject(R.id.mainTabLayout)
    private TabLayout mainTabLayout;
    @ViewInject(R.id.mainViewPager)
    private ViewPager mainViewPager;

    private MyRecyclerView twoRecyclerView;
    /**
     * Next page to request for the first tab; reset to 1 on refresh and advanced only after a page
     * within pageTotal has been appended.
     */
    private int twoPage;
    /**
     * Backing list handed to twoAdapter and changed in place by getTwo, so it must not be
     * reassigned once the adapter holds it.
     */
    private ArrayList<DistributionBean> twoArrayList;
    private DistributionTwoListAdapter twoAdapter;

    private MyRecyclerView consumerRecyclerView;
    private int consumerPage;
    private ArrayList<DistributionBean> consumerArrayList;
    private DistributionConsumerListAdapter consumerAdapter;
    /**
     * Last balance string from getPreDeposit; it stays empty until that request succeeds, so
     * take-all before then clears the amount field.
     */
    private String money;

    @Override
    public void initData() {
        List<View> viewList = new ArrayList<>();
        // Both pages inflate the same layout, so each gets its own MyRecyclerView, later found by
        // the same id inside its own page view.
        viewList.add(getLayoutInflater().inflate(R.layout.include_my_recycler_view, null));
        viewList.add(getLayoutInflater().inflate(R.layout.include_my_recycler_view, null));
        List<String> titleList = new ArrayList<>();
        titleList.add("二级分销商");
        titleList.add("消费者");
        // Tabs are added in viewList order, so tab index i, page i and titleList entry i always
        // match.
        for (int i = 0; i < viewList.size(); i++) {
            mainTabLayout.addTab(mainTabLayout.newTab().setText(titleList.get(i)));
        }
        BaseApplication.get().setTabLayout(mainTabLayout, new BaseViewPagerAdapter(viewList, titleList), mainViewPager);
        mainTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Starting at 1 makes the first fetch clear the list before filling it.
        twoPage = 1;
        twoArrayList = new ArrayList<>();
        twoRecyclerView = viewList.get(0).findViewById(R.id.mainRecyclerView);
        twoAdapter = new DistributionTwoListAdapter(twoArrayList);
        twoRecyclerView.setAdapter(twoAdapter);
        consumerPage = 1;
        consumerArrayList = new ArrayList<>();
        consumerRecyclerView = viewList.get(1).findViewById(R.id.mainRecyclerView);
        consumerAdapter = new DistributionConsumerListAdapter(consumerArrayList);
        consumerRecyclerView.setAdapter(consumerAdapter);
        money = "";

        setToolbar(mainToolbar, "我的分销商");
        // These requests run independently and their callbacks touch separate views and lists, so
        // their order of completion does not matter.
        getPreDeposit();
        getConsumer();
        getTwo();
    }

    @Override
    public void initEven() {
        // Refresh restarts from page 1; load-more requests the current twoPage, which the previous
        // successful load already advanced.
        twoRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                twoPage = 1;
                getTwo();
            }

            @Override
            public void onLoadMore() {
                getTwo();
            }
        });
        twoAdapter.setOnItemClickListener((clickPosition, data) -> {

        });
        consumerRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                consumerPage = 1;
                getConsumer();
            }

            @Override
            public void onLoadMore() {
                getConsumer();
            }
        });
        consumerAdapter.setOnItemClickListener((clickPosition, data) -> {

        });
        // Toggles the withdrawal panel: hiding it also hides the overlay if shown, and showing it
        // also reveals the overlay if gone, keeping the two in step.
        takeTextView.setOnClickListener(v -> {
            if (takeLinearLayout.getVisibility() == View.VISIBLE) {
                BaseAnimClient.get().downTranslate(takeLinearLayout, takeLinearLayout.getHeight());
                takeLinearLayout.setVisibility(View.GONE);
                if (nightTextView.getVisibility() == View.VISIBLE) {
                    BaseAnimClient.get().goneAlpha(nightTextView);
                    nightTextView.setVisibility(View.GONE);
                }
            } else {
                BaseAnimClient.get().upTranslate(takeLinearLayout, takeLinearLayout.getHeight());
                takeLinearLayout.setVisibility(View.VISIBLE);
                if (nightTextView.getVisibility() == View.GONE) {
                    BaseAnimClient.get().showAlpha(nightTextView);
                    nightTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        recordTextView.setOnClickListener(v -> {
            BaseApplication.get().startCheckLogin(getActivity(), DistributionRecordActivity.class);
        });
        // Each view is checked before animating so an already hidden view is not animated out
        // again.
        nightTextView.setOnClickListener(v -> {
            if (nightTextView.getVisibility() == View.VISIBLE) {
                BaseAnimClient.get().goneAlpha(nightTextView);
                nightTextView.setVisibility(View.GONE);
            }
            if (takeLinearLayout.getVisibility() == View.VISIBLE) {
                BaseAnimClient.get().downTranslate(takeLinearLayout, takeLinearLayout.getHeight());
                takeLinearLayout.setVisibility(View.GONE);
            }
        });
        // Fills the amount field with the cached full balance.
        takeAllTextView.setOnClickListener(v -> {
            takeMoneyEditText.setText(money);
        });
        confirmTextView.setOnClickListener(v -> {
            take();
        });
    }

    @Override
    public void onReturn() {
        // While the panel is open, back closes it and the overlay instead of leaving the screen;
        // only a closed panel falls through to super.onReturn.
        if (takeLinearLayout.getVisibility() == View.VISIBLE) {
            if (nightTextView.getVisibility() == View.VISIBLE) {
                BaseAnimClient.get().goneAlpha(nightTextView);
                nightTextView.setVisibility(View.GONE);
            }
            if (takeLinearLayout.getVisibility() == View.VISIBLE) {
                BaseAnimClient.get().downTranslate(takeLinearLayout, takeLinearLayout.getHeight());
                takeLinearLayout.setVisibility(View.GONE);
            }
        } else {
            super.onReturn();
        }
    }

    private void take() {
        String amount = takeMoneyEditText.getText().toString();
        // Only emptiness is checked here; any other rejection of the amount comes from pdCashAdd
        // and is shown through onFailure.
        if (TextUtils.isEmpty(amount)) {
            BaseToast.get().show("请输入金额！");
        } else {
            // The button stays disabled until one of the callbacks runs, so a second submission
            // cannot start while one is pending.
            confirmTextView.setEnabled(false);
            confirmTextView.setText("提交中...");
            MemberIndexModel.get().pdCashAdd(amount, new BaseHttpListener() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    BaseToast.get().show("提交成功");
                    // Re-fetching the balance also refills the amount field with the new full
                    // balance, replacing what was typed.
                    getPreDeposit();
                    confirmTextView.setEnabled(true);
                    confirmTextView.setText("确认");
                    if (nightTextView.getVisibility() == View.VISIBLE) {
                        BaseAnimClient.get().goneAlpha(nightTextView);
                        nightTextView.setVisibility(View.GONE);
                    }
                    if (takeLinearLayout.getVisibility() == View.VISIBLE) {
                        BaseAnimClient.get().downTranslate(takeLinearLayout, takeLinearLayout.getHeight());
                        takeLinearLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    BaseToast.get().show(msg);
                    confirmTextView.setEnabled(true);
                    confirmTextView.setText("确认");
                }
            });
        }
    }

    private void getTwo() {
        twoRecyclerView.setLoading();
        MemberInviteModel.get().inviteone(twoPage + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Page 1 means a first load or a refresh, so old rows are dropped before new ones
                // are added.
                if (twoPage == 1) {
                    twoArrayList.clear();
                }
                // Pages past pageTotal append nothing and leave twoPage unchanged: with pageTotal
                // 2, loads of pages 1 and 2 bring twoPage to 3, and any further load-more only
                // reaches setComplete.
                if (twoPage <= baseBean.getPageTotal()) {
                    String listJson = JsonUtil.getDatasString(baseBean.getDatas(), "list");
                    // Turn null values into empty strings before parsing
                    listJson = listJson.replace("null", "\"\"");
                    twoArrayList.addAll(JsonUtil.json2ArrayList(listJson, DistributionBean.class));
                    twoPage++;
                }
                // Runs whether or not rows were added, ending the loading state set by setLoading.
                twoRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String msg) {
                BaseToast.get().show(msg);
                twoRecyclerView.setFailure(msg);
            }
        });
    }

    private void getConsumer() {
        consumerRecyclerView.setLoading();
        MemberInviteModel.get().invitetwo(consumerPage + "", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Same paging rules as getTwo, applied to consumerPage and consumerArrayList.
                if (consumerPage == 1) {
                    consumerArrayList.clear();
                }
                if (consumerPage <= baseBean.getPageTotal()) {
                    String listJson = JsonUtil.getDatasString(baseBean.getDatas(), "list");
                    // Applies the same substring replacement as getTwo before parsing.
                    listJson = listJson.replace("null", "\"\"");
                    consumerArrayList.addAll(JsonUtil.json2ArrayList(listJson, DistributionBean.class));
                    consumerPage++;
                }
                consumerRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String msg) {
                BaseToast.get().show(msg);
                consumerRecyclerView.setFailure(msg);
            }
        });
    }

    private void getPreDeposit() {
        MemberIndexModel.get().getAvailablePreDeposit(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Kept as the raw string from datas so it can be shown and put into the amount
                // field unchanged.
                money = JsonUtil.getDatasString(baseBean.getDatas(), "available_predeposit");
                // setText followed by append builds each label in place; a balance of 12.50 gives
                // 可提现(12.50).
                takeTextView.setText("可提现(");
                takeTextView.append(money);
                takeTextView.append(")");
                takeMoneyTextView.setText("可提现金额￥");
                takeMoneyTextView.append(money);
                takeMoneyTipsTextView.setText("可提现金额￥");
                takeMoneyTipsTextView.append(money);
                takeMoneyEditText.setText(money);
            }

            @Override
            public void onFailure(String msg) {
                // On failure money and the labels keep their previous values, so take-all still
                // uses the last known balance.
                BaseToast.get().show(msg);
            }
        });
    }
}
