/*
 * Shows a pull-to-refresh list of decoration guides fetched from the server, and a tap on an item
 * opens StrategyDetailedActivity with that guide's id. Two slide-up panels, a cost calculator and
 * a booking form, share nightTextView as a dimming overlay. Opening one panel hides the other, so
 * at most one is open at a time. A tap on the overlay or the back action closes whichever panel is
 * open. The calculator multiplies the entered area by a per-area budget held by BaseApplication.
 * The booking form posts name, phone, type and date through DecoratesBespeakModel, and a failed
 * list load retries itself after a countdown.
 */
package com.dravevo.app.activity.decorate;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.adapter.DecorateStrategyListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseAnimClient;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.DecoratesIndexBean;
import com.dravevo.app.model.DecoratesBespeakModel;
import com.dravevo.app.model.DecoratesStrategyModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.util.TimeUtil;
import com.dravevo.app.view.MyRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 装修攻略
 */
@ContentView(R.layout.activity_decorate_strategy)
public class StrategyActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.vipTextView)
    private AppCompatTextView vipTextView;
    @ViewInject(R.id.mainRecyclerView)
    private MyRecyclerView mainRecyclerView;
    @ViewInject(R.id.calcLinearLayout)
    private LinearLayoutCompat calcLinearLayout;
    @ViewInject(R.id.calcTextView)
    private AppCompatTextView calcTextView;
    @ViewInject(R.id.contactTextView)
    private AppCompatTextView contactTextView;
    @ViewInject(R.id.vrLinearLayout)
    private LinearLayoutCompat vrLinearLayout;
    @ViewInject(R.id.vrTextView)
    private AppCompatTextView vrTextView;
    @ViewInject(R.id.nightTextView)
    private AppCompatTextView nightTextView;
    @ViewInject(R.id.decorateRadioButton)
    private AppCompatRadioButton decorateRadioButton;
    @ViewInject(R.id.vrRadioButton)
    private AppCompatRadioButton vrRadioButton;
    @ViewInject(R.id.nameEditText)
    private AppCompatEditText nameEditText;
    @ViewInject(R.id.phoneEditText)
    private AppCompatEditText phoneEditText;
    @ViewInject(R.id.timeTextView)
    private AppCompatTextView timeTextView;
    @ViewInject(R.id.submitTextView)
    private AppCompatTextView submitTextView;
    @ViewInject(R.id.areaEditText)
    private AppCompatEditText areaEditText;
    @ViewInject(R.id.allRadioButton)
    private AppCompatRadioButton allRadioButton;
    @ViewInject(R.id.halfRadioButton)
    private AppCompatRadioButton halfRadioButton;
    @ViewInject(R.id.startTextView)
    private AppCompatTextView startTextView;
    @ViewInject(R.id.moneyTextView)
    private AppCompatTextView moneyTextView;

    /**
     * mainArrayList is the list handed to the adapter in initData; getIndex refills this same
     * instance and never replaces it.
     */
    private DecorateStrategyListAdapter mainAdapter;
    private ArrayList<DecoratesIndexBean.StrategyBean> mainArrayList;

    @Override
    public void initData() {
        setToolbar(mainToolbar, "装修攻略");

        mainArrayList = new ArrayList<>();
        mainAdapter = new DecorateStrategyListAdapter(mainArrayList);
        mainRecyclerView.setAdapter(mainAdapter);
        // The whole list arrives in one request, so load-more is switched off and the onLoadMore
        // callback below does nothing.
        mainRecyclerView.setCanLoadMore(false);
        // Both panels and the overlay start hidden. The click handlers below treat a panel's
        // visibility as its open or closed state.
        calcLinearLayout.setVisibility(View.GONE);
        vrLinearLayout.setVisibility(View.GONE);
        nightTextView.setVisibility(View.GONE);

        getIndex();
    }

    @Override
    public void initEven() {
        vipTextView.setOnClickListener(v -> BaseApplication.get().startCheckLogin(getActivity(), VipActivity.class));
        mainRecyclerView.setOnRefreshListener(new MyRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getIndex();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mainAdapter.setOnItemClickListener((position, item) -> {
            Intent intent = new Intent(getActivity(), StrategyDetailedActivity.class);
            // The "id" extra is the key StrategyDetailedActivity reads; without it that screen
            // shows a data error and finishes.
            intent.putExtra("id", item.getId());
            BaseApplication.get().start(getActivity(), intent);
        });
        calcTextView.setOnClickListener(v -> {
            // The panel's current visibility picks the direction. Closing fades the overlay and
            // slides the panel down by its own height; opening makes both visible first and then
            // runs the reverse animations.
            if (calcLinearLayout.getVisibility() == View.VISIBLE) {
                calcLinearLayout.setVisibility(View.GONE);
                nightTextView.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);
                BaseAnimClient.get().downTranslate(calcLinearLayout, calcLinearLayout.getHeight());
            } else {
                calcLinearLayout.setVisibility(View.VISIBLE);
                nightTextView.setVisibility(View.VISIBLE);
                BaseAnimClient.get().showAlpha(nightTextView);
                BaseAnimClient.get().upTranslate(calcLinearLayout, calcLinearLayout.getHeight());
            }
            // The other panel is hidden without animation, since the overlay is already in use by
            // the panel just toggled; this keeps at most one panel open.
            if (vrLinearLayout.getVisibility() == View.VISIBLE) {
                vrLinearLayout.setVisibility(View.GONE);
            }

        });
        contactTextView.setOnClickListener(v -> BaseApplication.get().startChatOnly(getActivity(), "1", "官方客服"));
        vrTextView.setOnClickListener(v -> {
            if (vrLinearLayout.getVisibility() == View.VISIBLE) {
                vrLinearLayout.setVisibility(View.GONE);
                nightTextView.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);
                BaseAnimClient.get().downTranslate(vrLinearLayout, vrLinearLayout.getHeight());
            } else {
                vrLinearLayout.setVisibility(View.VISIBLE);
                nightTextView.setVisibility(View.VISIBLE);
                BaseAnimClient.get().showAlpha(nightTextView);
                BaseAnimClient.get().upTranslate(vrLinearLayout, vrLinearLayout.getHeight());
            }
            if (calcLinearLayout.getVisibility() == View.VISIBLE) {
                calcLinearLayout.setVisibility(View.GONE);
            }
        });
        // The overlay has no action of its own; a tap on it only closes whichever of the two
        // panels is open, with the same animation as the toggle buttons.
        nightTextView.setOnClickListener(v -> {
            if (vrLinearLayout.getVisibility() == View.VISIBLE) {
                vrLinearLayout.setVisibility(View.GONE);
                nightTextView.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);
                BaseAnimClient.get().downTranslate(vrLinearLayout, vrLinearLayout.getHeight());
            }
            if (calcLinearLayout.getVisibility() == View.VISIBLE) {
                calcLinearLayout.setVisibility(View.GONE);
                nightTextView.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);
                BaseAnimClient.get().downTranslate(calcLinearLayout, calcLinearLayout.getHeight());
            }
        });
        // The two booking-type buttons clear each other when checked, so at most one is selected.
        // submit reads only decorateRadioButton, so having neither checked counts as type "1".
        decorateRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                vrRadioButton.setChecked(false);
            }
        });
        vrRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                decorateRadioButton.setChecked(false);
            }
        });
        timeTextView.setOnClickListener(v -> {
            // The dialog opens on today's date from TimeUtil, less one on the month because the
            // dialog counts months from zero. The listener adds the one back, so picking the third
            // month, first day gives "year-3-1" with no zero padding.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> {
                String date = year + "-" + (month + 1) + "-" + dayOfMonth;
                timeTextView.setText(date);
            }, Integer.parseInt(TimeUtil.getYear()), Integer.parseInt(TimeUtil.getMonth()) - 1,
                    Integer.parseInt(TimeUtil.getDay()));
            datePickerDialog.show();
        });
        submitTextView.setOnClickListener(v -> submit());

        // The budget choice is made exclusive by click handlers; if neither button is checked, the
        // calculation below uses the half budget.
        allRadioButton.setOnClickListener(v -> halfRadioButton.setChecked(false));
        halfRadioButton.setOnClickListener(v -> allRadioButton.setChecked(false));
        // 计算
        startTextView.setOnClickListener(v -> {
            // Only an empty field is rejected here; the text is parsed as a float further down.
            String area = areaEditText.getText().toString();
            if (TextUtils.isEmpty(area)) {
                BaseToast.get().show("请输入面积");
                return;
            }
            String money = "";
            // The (int) cast binds to the budget alone, so the budget is truncated before it is
            // multiplied by the float area. For example, a full budget of 1200.5 and an area of
            // "10" give 1200 × 10.0, and the shown text is "≈￥12000.0".
            if (allRadioButton.isChecked()) {
                money = "≈￥" + (int) BaseApplication.get().getFullBuget() * Float.parseFloat(area);
            } else {
                money = "≈￥" + (int) BaseApplication.get().getHalfBuget() * Float.parseFloat(area);
            }
            moneyTextView.setText(money);
            // The area field is cleared after each calculation while the result stays in
            // moneyTextView.
            areaEditText.setText("");
        });
    }

    @Override
    public void onReturn() {
        // Back closes the booking panel first, then the calculator, and leaves the screen only
        // when neither is open.
        if (vrLinearLayout.getVisibility() == View.VISIBLE) {
            vrLinearLayout.setVisibility(View.GONE);
            nightTextView.setVisibility(View.GONE);
            BaseAnimClient.get().goneAlpha(nightTextView);
            BaseAnimClient.get().downTranslate(vrLinearLayout, vrLinearLayout.getHeight());
        } else if (calcLinearLayout.getVisibility() == View.VISIBLE) {
            calcLinearLayout.setVisibility(View.GONE);
            nightTextView.setVisibility(View.GONE);
            BaseAnimClient.get().goneAlpha(nightTextView);
            BaseAnimClient.get().downTranslate(calcLinearLayout, calcLinearLayout.getHeight());
        } else {
            super.onReturn();
        }
    }

    /**
     * 预约预调
     */
    private void submit() {
        // The keyboard is hidden before validation, so it is also dismissed when the form is
        // rejected.
        BaseApplication.get().hideKeyboard(getActivity());
        String name = nameEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        // type is "0" for decoration and "1" otherwise, so it is never empty. In practice the
        // check below only rejects a missing name, phone or date.
        String type = "";
        if (decorateRadioButton.isChecked()) {
            type = "0";
        } else {
            type = "1";
        }
        String time = timeTextView.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(type) || TextUtils.isEmpty(time)) {
            BaseToast.get().show("请输入完整数据...");
            return;
        }
        // Disabling the button while the request runs blocks a second submission. Both callbacks
        // restore the label and re-enable the button.
        submitTextView.setText("提交中...");
        submitTextView.setEnabled(false);
        DecoratesBespeakModel.get().decoratesBespeakAdd(name, phone, type, time, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                submitTextView.setText("提交");
                submitTextView.setEnabled(true);
                BaseToast.get().showSuccess();
                // Only success clears the form fields. Both outcomes close the booking panel if it
                // is still open.
                nameEditText.setText("");
                phoneEditText.setText("");
                timeTextView.setText("");
                // 隐藏预约
                if (vrLinearLayout.getVisibility() == View.VISIBLE) {
                    vrLinearLayout.setVisibility(View.GONE);
                    nightTextView.setVisibility(View.GONE);
                    BaseAnimClient.get().goneAlpha(nightTextView);
                    BaseAnimClient.get().downTranslate(vrLinearLayout, vrLinearLayout.getHeight());
                }
            }

            @Override
            public void onFailure(String error) {
                submitTextView.setText("提交");
                submitTextView.setEnabled(true);
                BaseToast.get().show(error);
                // 隐藏预约
                if (vrLinearLayout.getVisibility() == View.VISIBLE) {
                    vrLinearLayout.setVisibility(View.GONE);
                    nightTextView.setVisibility(View.GONE);
                    BaseAnimClient.get().goneAlpha(nightTextView);
                    BaseAnimClient.get().downTranslate(vrLinearLayout, vrLinearLayout.getHeight());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The VIP prompt is hidden once the logged-in member's decoration VIP flag is "1". Nothing
        // here shows it again, so it stays hidden for the rest of this activity.
        if (BaseApplication.get().getMemberBean() != null) {
            if (BaseApplication.get().getMemberBean().getIsDecoratesVip().equals("1")) {
                vipTextView.setVisibility(View.GONE);
            }
        }
    }

    private void getIndex() {
        // Used both for the first load and for each pull-to-refresh.
        mainRecyclerView.setLoading();
        DecoratesStrategyModel.get().decoratesStrategyList(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The list is cleared only after a successful response, so a failed refresh leaves
                // the previous items in place.
                mainArrayList.clear();
                String listJson = JsonUtil.getDatasString(bean.getDatas(), "decorates_strategy_list");
                mainArrayList.addAll(JsonUtil.json2ArrayList(listJson, DecoratesIndexBean.StrategyBean.class));
                mainRecyclerView.setComplete();
            }

            @Override
            public void onFailure(String error) {
                BaseToast.get().show(error);
                // On failure a BaseCountTime runs for TIME_REFRESH and calls getIndex again when
                // it finishes, so retries repeat until a load succeeds.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The isDestroyed check stops the retry loop once the activity is gone.
                        if (!isDestroyed()) getIndex();
                    }
                }.start();
            }
        });
    }
}
