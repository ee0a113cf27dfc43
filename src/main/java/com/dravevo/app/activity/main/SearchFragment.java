/*
 * Shows a landing page: a banner, five advert images, a two-column grid of decoration cases and a
 * list of guides, all filled from one index request made by getIndex, which retries after a delay
 * while the fragment is still attached. Two bottom panels, a cost calculator and an appointment
 * form, share one dim overlay (nightTextView); the toggle buttons and the overlay tap keep at most
 * one panel open. The calculator multiplies the entered area by the full or half budget that
 * getIndex stores on BaseApplication. initData must run before initEven, because initEven attaches
 * listeners to adapters that initData creates.
 */
package com.dravevo.app.activity.main;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.dravevo.app.R;
import com.dravevo.app.activity.base.LoginActivity;
import com.dravevo.app.activity.decorate.DecorateActivity;
import com.dravevo.app.activity.decorate.DetailedActivity;
import com.dravevo.app.activity.decorate.StrategyActivity;
import com.dravevo.app.activity.decorate.StrategyDetailedActivity;
import com.dravevo.app.activity.decorate.VipActivity;
import com.dravevo.app.adapter.DecorateIndexListAdapter;
import com.dravevo.app.adapter.DecorateStrategyListAdapter;
import com.dravevo.app.base.BaseAnimClient;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseDecoration;
import com.dravevo.app.base.BaseFragment;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.base.UBLImageLoader;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.DecoratesIndexBean;
import com.dravevo.app.event.LoginEvent;
import com.dravevo.app.model.DecoratesAdminModel;
import com.dravevo.app.model.DecoratesBespeakModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.util.TimeUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main_search)
public class SearchFragment extends BaseFragment {

    @ViewInject(R.id.mainBanner) private Banner mainBanner;
    @ViewInject(R.id.vipTextView) private AppCompatTextView vipTextView;
    @ViewInject(R.id.advert1ImageView) private AppCompatImageView advert1ImageView;
    @ViewInject(R.id.advert2ImageView) private AppCompatImageView advert2ImageView;
    @ViewInject(R.id.advert3ImageView) private AppCompatImageView advert3ImageView;
    @ViewInject(R.id.advert4ImageView) private AppCompatImageView advert4ImageView;
    @ViewInject(R.id.advert5ImageView) private AppCompatImageView advert5ImageView;
    @ViewInject(R.id.decorateTextView) private AppCompatTextView decorateTextView;
    @ViewInject(R.id.decorateRecyclerView) private RecyclerView decorateRecyclerView;
    @ViewInject(R.id.decorateMoreTextView) private AppCompatTextView decorateMoreTextView;
    @ViewInject(R.id.strategyTextView) private AppCompatTextView strategyTextView;
    @ViewInject(R.id.strategyRecyclerView) private RecyclerView strategyRecyclerView;
    @ViewInject(R.id.strategyMoreTextView) private AppCompatTextView strategyMoreTextView;
    @ViewInject(R.id.calcTextView) private AppCompatTextView calcTextView;
    @ViewInject(R.id.calcLinearLayout) private LinearLayoutCompat calcLinearLayout;
    @ViewInject(R.id.moneyTextView) private AppCompatTextView moneyTextView;
    @ViewInject(R.id.allRadioButton) private AppCompatRadioButton allRadioButton;//全包
    @ViewInject(R.id.halfRadioButton) private AppCompatRadioButton halfRadioButton;//半包
    @ViewInject(R.id.areaEditText) private AppCompatEditText areaEditText;//面积
    @ViewInject(R.id.startTextView) private AppCompatTextView startTextView;//开始计算
    @ViewInject(R.id.vrTextView) private AppCompatTextView vrTextView;
    @ViewInject(R.id.contactTextView) private AppCompatTextView contactTextView;
    @ViewInject(R.id.nightTextView) private AppCompatTextView nightTextView;
    @ViewInject(R.id.vrLinearLayout) private LinearLayoutCompat vrLinearLayout;
    @ViewInject(R.id.decorateRadioButton) private AppCompatRadioButton decorateRadioButton;//室内
    @ViewInject(R.id.vrRadioButton) private AppCompatRadioButton vrRadioButton;
    @ViewInject(R.id.timeTextView) private AppCompatTextView timeTextView;//预约时间
    @ViewInject(R.id.nameEditText) private AppCompatEditText nameEditText;//姓名
    @ViewInject(R.id.phoneEditText) private AppCompatEditText phoneEditText;//电话
    @ViewInject(R.id.submitTextView) private AppCompatTextView submitTextView;//提交预约

    /**
     * Holds the five advert views in display order, so getIndex can fill advert j with
     * advertImageView[j].
     */
    private AppCompatImageView[] advertImageView;

    /**
     * The adapter keeps this same list instance, so getIndex refills it in place rather than
     * assigning a new list.
     */
    private ArrayList<DecoratesIndexBean.DecoratesBean> decoratesArrayList;
    private DecorateIndexListAdapter decorateAdapter;
    private ArrayList<DecoratesIndexBean.StrategyBean> strategyArrayList;
    private DecorateStrategyListAdapter strategyAdapter;

    @Override
    public void initData() {
        //banner
        mainBanner.setImageLoader(new UBLImageLoader());//设置图片加载器
        mainBanner.setDelayTime(BaseConstant.TIME_BANNER);
        mainBanner.setIndicatorGravity(BannerConfig.CENTER);
        mainBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

        advertImageView = new AppCompatImageView[5];
        advertImageView[0] = advert1ImageView;
        advertImageView[1] = advert2ImageView;
        advertImageView[2] = advert3ImageView;
        advertImageView[3] = advert4ImageView;
        advertImageView[4] = advert5ImageView;

        //施工案例
        decoratesArrayList = new ArrayList<>();
        decorateAdapter = new DecorateIndexListAdapter(decoratesArrayList);
        // The two-column grid manager is set after this shared setup call, so it replaces any
        // layout manager the call may install.
        BaseApplication.get().setRecyclerView(getActivity(),decorateRecyclerView,decorateAdapter);
        decorateRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        decorateRecyclerView.setPadding(BaseApplication.get().dipToPx(4),BaseApplication.get().dipToPx(4),BaseApplication.get().dipToPx(4),BaseApplication.get().dipToPx(4));

        //装修攻略
        strategyArrayList = new ArrayList<>();
        strategyAdapter = new DecorateStrategyListAdapter(strategyArrayList);
        BaseApplication.get().setRecyclerView(getActivity(),strategyRecyclerView,strategyAdapter);
        strategyRecyclerView.addItemDecoration(new BaseDecoration(getActivity(),RecyclerView.VERTICAL));

        // Both panels and the overlay start hidden; the toggle handlers read VISIBLE to choose
        // between showing and hiding.
        calcLinearLayout.setVisibility(View.GONE);
        vrLinearLayout.setVisibility(View.GONE);
        nightTextView.setVisibility(View.GONE);

        // Gives the field a non-null bean until the first successful load replaces it.
        decoratesIndexBean = new DecoratesIndexBean();

        // The request is asynchronous; the lists, banner and budgets fill only when its callback
        // runs.
        getIndex();
    }


    @Override
    public void initEven() {
        // Not logged in opens login; VIP flag "1" opens the case list directly; any other flag
        // opens the membership page.
        vipTextView.setOnClickListener(v -> {
            if(!BaseApplication.get().isLogin()){
                BaseApplication.get().start(getActivity(), LoginActivity.class);
            }else {
                if(BaseApplication.get().getMemberBean().getIsDecoratesVip().equals("1")){//VIP用户
                    BaseApplication.get().start(getActivity(),DecorateActivity.class);
                }else{
                    BaseApplication.get().startCheckLogin(getActivity(),VipActivity.class);
                }

            }
        });

        //设计案例
        decorateAdapter.setOnItemClickListener((position, bean) -> {
            Intent intent = new Intent(getActivity(),DetailedActivity.class);
            intent.putExtra(BaseConstant.DATA_ID,bean.getDid());
            BaseApplication.get().start(getActivity(),intent);
        });

        decorateTextView.setOnClickListener(v -> BaseApplication.get().start(getActivity(),DecorateActivity.class));
        decorateMoreTextView.setOnClickListener(v -> BaseApplication.get().start(getActivity(),DecorateActivity.class));

        //装修攻略
        strategyAdapter.setOnItemClickListener((position, bean) -> {
            Intent intent = new Intent(getActivity(),StrategyDetailedActivity.class);
            intent.putExtra(BaseConstant.DATA_ID,bean.getId());
            BaseApplication.get().start(getActivity(),intent);
        });

        strategyTextView.setOnClickListener(v -> BaseApplication.get().start(getActivity(),StrategyActivity.class));
        strategyMoreTextView.setOnClickListener(v -> BaseApplication.get().start(getActivity(),StrategyActivity.class));

        //计算费用
        calcTextView.setOnClickListener(v -> {
            // Each tap flips the panel and the overlay together; closing also runs the fade and
            // slide-down animations, and opening runs the reverse.
            if(calcLinearLayout.getVisibility() == View.VISIBLE){
                calcLinearLayout.setVisibility(View.GONE);
                nightTextView.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);//黑色遮罩消失
                // The slide distance is the panel's current height, so it moves fully off or onto
                // the screen.
                BaseAnimClient.get().downTranslate(calcLinearLayout,calcLinearLayout.getHeight());
            }else{
                calcLinearLayout.setVisibility(View.VISIBLE);
                nightTextView.setVisibility(View.VISIBLE);
                BaseAnimClient.get().showAlpha(nightTextView);
                BaseAnimClient.get().upTranslate(calcLinearLayout,calcLinearLayout.getHeight());
            }
            //如果页面存在，就消失
            if(vrLinearLayout.getVisibility() == View.VISIBLE){
                vrLinearLayout.setVisibility(View.GONE);
            }
        });

        //联系客服
        contactTextView.setOnClickListener(v -> BaseApplication.get().startChatOnly(getActivity(),"1","官方客服"));
        //预约vr设计
        vrTextView.setOnClickListener(v -> {
            if(vrLinearLayout.getVisibility() == View.VISIBLE){
                vrLinearLayout.setVisibility(View.GONE);
                nightTextView.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);//黑色遮罩消失
                BaseAnimClient.get().downTranslate(vrLinearLayout,vrLinearLayout.getHeight());
            }else{
                vrLinearLayout.setVisibility(View.VISIBLE);
                nightTextView.setVisibility(View.VISIBLE);
                BaseAnimClient.get().showAlpha(nightTextView);
                BaseAnimClient.get().upTranslate(vrLinearLayout,vrLinearLayout.getHeight());
            }
            //如果页面存在，就消失
            if(calcLinearLayout.getVisibility() == View.VISIBLE){
                calcLinearLayout.setVisibility(View.GONE);
            }
        });

        //黑色遮罩点击
        nightTextView.setOnClickListener(v -> {

            // The two checks are independent, so a tap closes whichever panel is open, along with
            // the overlay.
            if(vrLinearLayout.getVisibility() == View.VISIBLE) {
                vrLinearLayout.setVisibility(View.GONE);
                nightTextView.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);//黑色遮罩消失
                BaseAnimClient.get().downTranslate(vrLinearLayout, vrLinearLayout.getHeight());
            }

            if(calcLinearLayout.getVisibility() == View.VISIBLE) {
                calcLinearLayout.setVisibility(View.GONE);
                nightTextView.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);//黑色遮罩消失
                BaseAnimClient.get().downTranslate(calcLinearLayout, calcLinearLayout.getHeight());
            }

        });

        //室内=====================开始预约
        decorateRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The two buttons are made exclusive by hand; unchecking the other fires its listener
            // with false, which does nothing, so there is no loop.
            if(isChecked){
                vrRadioButton.setChecked(false);
            }
        });

        vrRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                decorateRadioButton.setChecked(false);
            }
        });

        //时间
        timeTextView.setOnClickListener(v -> {
            // DatePickerDialog months are zero-based, so TimeUtil's month minus 1 opens on today,
            // and the chosen month plus 1 is printed; month index 2, day 5 gives "…-3-5", without
            // zero padding.
            DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                    (view, year, month, dayOfMonth) -> {
                        timeTextView.setText(year+"-"+(month+1)+"-"+dayOfMonth);
                    }, Integer.parseInt(TimeUtil.getYear()),Integer.parseInt(TimeUtil.getMonth())-1,Integer.parseInt(TimeUtil.getDay()));
            dialog.show();
        });

        //预约
        submitTextView.setOnClickListener(v -> submit());

        //======================计算费用
        allRadioButton.setOnClickListener(v -> halfRadioButton.setChecked(false));
        halfRadioButton.setOnClickListener(v -> allRadioButton.setChecked(false));

        startTextView.setOnClickListener(v -> {
            String area = areaEditText.getText().toString();
            if(TextUtils.isEmpty(area)){
                BaseToast.get().show("请输入面积");
                return;
            }
            String money;
            if(allRadioButton.isChecked()){//全包
                // The int cast applies only to the budget, which is truncated before the float
                // multiply: budget 850.7 becomes 850, area 100 gives 85000.0, shown as
                // "≈￥85000.0".
                money = "≈￥"+(int) BaseApplication.get().getFullBuget() * Float.parseFloat(area);
            }else{//半包
                money = "≈￥"+(int) BaseApplication.get().getHalfBuget() * Float.parseFloat(area);
            }
            moneyTextView.setText(money);

            // The area is cleared after each estimate, so the next one needs a fresh value.
            areaEditText.setText("");

        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only between onStart and onStop, when the fragment is visible.
        mainBanner.startAutoPlay();//开始轮播
    }

    @Override
    public void onStop() {
        super.onStop();
        mainBanner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The label changes only when a member is loaded; with no member it keeps its layout text.
        if(BaseApplication.get().getMemberBean() != null){
            if(BaseApplication.get().getMemberBean().getIsDecoratesVip().equals("1")){
                vipTextView.setText("我的户型");
            }else{
                vipTextView.setText("成为装修会员");
            }
        }


    }

    private void submit() {
        BaseApplication.get().hideKeyboard(getActivity());

        String name = nameEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        // Type is "0" when indoor is checked and "1" otherwise, including when neither is checked,
        // so it is never empty; name, phone and time decide the check below. Time stays empty
        // until a date is picked.
        String type = decorateRadioButton.isChecked() ? "0" : "1";
        String time = timeTextView.getText().toString();

        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(type) || TextUtils.isEmpty(time)){
            BaseToast.get().show("请输入完整数据...");
            return;
        }

        // The button stays disabled while the request runs and is re-enabled in both callbacks,
        // which blocks repeat submits.
        submitTextView.setText("提交中...");
        submitTextView.setEnabled(false);

        // On success the inputs are cleared; on failure they are kept for a retry. Both callbacks
        // close an open booking panel and its overlay.
        DecoratesBespeakModel.get().decoratesBespeakAdd(name, phone, type, time, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                submitTextView.setText("提交");
                submitTextView.setEnabled(true);
                BaseToast.get().showSuccess();

                nameEditText.setText("");
                phoneEditText.setText("");
                timeTextView.setText("");

                if(vrLinearLayout.getVisibility() == View.VISIBLE) {
                    vrLinearLayout.setVisibility(View.GONE);
                    nightTextView.setVisibility(View.GONE);
                    BaseAnimClient.get().goneAlpha(nightTextView);//黑色遮罩消失
                    BaseAnimClient.get().downTranslate(vrLinearLayout, vrLinearLayout.getHeight());
                }


            }

            @Override
            public void onFailure(String error) {
                submitTextView.setText("提交");
                submitTextView.setEnabled(true);
                BaseToast.get().show(error);

                if(vrLinearLayout.getVisibility() == View.VISIBLE) {
                    vrLinearLayout.setVisibility(View.GONE);
                    nightTextView.setVisibility(View.GONE);
                    BaseAnimClient.get().goneAlpha(nightTextView);//黑色遮罩消失
                    BaseAnimClient.get().downTranslate(vrLinearLayout, vrLinearLayout.getHeight());
                }
            }
        });
    }

    /**
     * Holds the last parsed index payload; replaced on each successful load.
     */
    private DecoratesIndexBean decoratesIndexBean;
    private void getIndex() {
        DecoratesAdminModel.get().getDecoratesIndex(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // JSON null values are turned into empty strings before parsing; text that merely
                // contains null is kept. An empty budget counts as 0.
                String datas = JsonUtil.getDatasString(bean.getDatas(),"decorates_index").replaceAll(":null(?=[,}])", ":\"\"");
                decoratesIndexBean = JsonUtil.json2Bean(datas, DecoratesIndexBean.class);

                //设置预算
                BaseApplication.get().setHalfBuget(TextUtils.isEmpty(decoratesIndexBean.getHaoHalfBuget()) ? 0 : Float.parseFloat(decoratesIndexBean.getHaoHalfBuget()));
                BaseApplication.get().setFullBuget(TextUtils.isEmpty(decoratesIndexBean.getHaoFullBuget()) ? 0 : Float.parseFloat(decoratesIndexBean.getHaoFullBuget()));

                // An empty round list hides the banner; otherwise the upload paths are collected
                // in order and the banner is restarted with them.
                if(decoratesIndexBean.getRound().size() == 0){
                    mainBanner.setVisibility(View.GONE);
                }else {
                    mainBanner.setVisibility(View.VISIBLE);
                    List<String> images = new ArrayList<>();
                    for (int i = 0; i < decoratesIndexBean.getRound().size(); i++) {
                        images.add(decoratesIndexBean.getRound().get(i).getUploadPath());
                    }
                    mainBanner.update(images);
                    mainBanner.start();
                }

                // Only the first five adverts are shown, one per view; extra entries are skipped,
                // and with fewer entries the remaining views keep their prior image.
                for (int j = 0; j < decoratesIndexBean.getGuanggao().size(); j++) {
                    if(j < 5)
                        BaseImageLoader.get().display(decoratesIndexBean.getGuanggao().get(j).getUploadPath(),advertImageView[j]);
                }

                // Clear, addAll and notify on the list instance the adapter holds, so the old
                // items are fully replaced.
                decoratesArrayList.clear();
                decoratesArrayList.addAll(decoratesIndexBean.getDecorates());
                decorateAdapter.notifyDataSetChanged();

                strategyArrayList.clear();
                strategyArrayList.addAll(decoratesIndexBean.getStrategy());
                strategyAdapter.notifyDataSetChanged();


            }

            @Override
            public void onFailure(String error) {
                // 失败后延时重试(页面还在时)
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK){
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded()) getIndex();
                    }
                }.start();
            }
        });
    }



    /**
     * Applies the same label rule as onResume after a login; only the member data held by
     * BaseApplication is read, not the event.
     */
    @Subscribe()
    public void onLoginEvent(LoginEvent event) {
        if(BaseApplication.get().getMemberBean() != null){
            if(BaseApplication.get().getMemberBean().getIsDecoratesVip().equals("1")){
                vipTextView.setText("我的户型");
            }else{
                vipTextView.setText("成为装修会员");
            }
        }

    }


}
