/*
 * Shows one decoration case named by the "id" intent extra. initData checks the id and sets up the
 * banner and WebView, then getIndex fetches the case and fills the text fields, banner images and
 * HTML content, retrying after a delay on failure. Two bottom panels, a price calculator and a
 * booking form, slide over the page behind a shared shadow view. Opening either panel closes the
 * other, and tapping the shadow or pressing back closes them. The booking form posts name, phone,
 * type and date through DecoratesBespeakModel, and the banner autoplays only between onStart and
 * onStop.
 */
package com.dravevo.app.activity.decorate;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseAnimClient;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.base.UBLImageLoader;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.DecoratesIndexBean;
import com.dravevo.app.model.DecoratesBespeakModel;
import com.dravevo.app.model.DecoratesModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.util.TextUtil;
import com.dravevo.app.util.TimeUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 装修详情
 */
@ContentView(R.layout.activity_decorate_detailed)
public class DetailedActivity extends BaseActivity {

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;//工具栏

    @ViewInject(R.id.mainBanner)
    private Banner mainBanner;//轮播图

    @ViewInject(R.id.timerTextView)
    private AppCompatTextView timerTextView;//时间

    @ViewInject(R.id.nameTextView)
    private AppCompatTextView nameTextView;//名称

    @ViewInject(R.id.designTextView)
    private AppCompatTextView designTextView;//设计师

    @ViewInject(R.id.priceTextView)
    private AppCompatTextView priceTextView;//金额

    @ViewInject(R.id.styleTextView)
    private AppCompatTextView styleTextView;//风格

    @ViewInject(R.id.housingTextView)
    private AppCompatTextView housingTextView;//户型

    @ViewInject(R.id.mainWebView)
    private WebView mainWebView;//内容

    @ViewInject(R.id.calcTextView)
    private AppCompatTextView calcTextView;//计算

    @ViewInject(R.id.contactTextView)
    private AppCompatTextView contactTextView;//联系客服

    @ViewInject(R.id.vrTextView)
    private AppCompatTextView vrTextView;//VR预约

    @ViewInject(R.id.vrRadioButton)
    private AppCompatRadioButton vrRadioButton;//VR预约按钮

    @ViewInject(R.id.decorateRadioButton)
    private AppCompatRadioButton decorateRadioButton;//我要装修

    @ViewInject(R.id.timeTextView)
    private AppCompatTextView timeTextView;//时间

    @ViewInject(R.id.nameEditText)
    private AppCompatEditText nameEditText;//姓名

    @ViewInject(R.id.phoneEditText)
    private AppCompatEditText phoneEditText;//电话

    @ViewInject(R.id.submitTextView)
    private AppCompatTextView submitTextView;//提交

    @ViewInject(R.id.redPackImageView)
    private AppCompatImageView redPackImageView;//红包领取按钮

    @ViewInject(R.id.vrLinearLayout)
    private LinearLayoutCompat vrLinearLayout;//VR预约布局

    @ViewInject(R.id.calcLinearLayout)
    private LinearLayoutCompat calcLinearLayout;//计价器布局

    @ViewInject(R.id.areaEditText)
    private AppCompatEditText areaEditText;//面积输入框

    @ViewInject(R.id.startTextView)
    private AppCompatTextView startTextView;//计算报价

    @ViewInject(R.id.moneyTextView)
    private AppCompatTextView moneyTextView;//总价展示

    @ViewInject(R.id.allRadioButton)
    private AppCompatRadioButton allRadioButton;//全包

    @ViewInject(R.id.halfRadioButton)
    private AppCompatRadioButton halfRadioButton;//半包

    @ViewInject(R.id.nightTextView)
    private AppCompatTextView nightTextView;//阴影

    @ViewInject(R.id.profileImageView)
    private AppCompatImageView profileImageView;//头像，进入装修区

    /**
     * Case fields from the last element of decorates_info. getIndex sets them and then reads them
     * again to build the WebView content.
     */
    private DecoratesIndexBean.DecoratesBean decoratesBean;

    /**
     * Case id from the intent. initData closes the activity when it is empty, and getIndex sends
     * it with every request, including retries.
     */
    private String didString;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initData() {

        didString = getIntent().getStringExtra("id");

        // Without an id there is nothing to fetch, so the user is told and the activity is closed
        // before any view is set up. The return keeps the rest of initData from running.
        if (TextUtils.isEmpty(didString)){
            BaseToast.get().showDataError();
            BaseApplication.get().finish(getActivity());
            return;
        }

        setToolbar(mainToolbar,"装修区");

        mainBanner.setImageLoader(new UBLImageLoader());
        mainBanner.setDelayTime(BaseConstant.TIME_BANNER);
        mainBanner.setIndicatorGravity(BannerConfig.CENTER);
        mainBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

        ViewGroup.LayoutParams layoutParams = mainBanner.getLayoutParams();
        // Height is a fixed share of the screen width. With a width of 1080, 1080 / 4 = 270, then
        // 0.25 × 270 × 10 = 675 pixels, which is 62.5% of the width.
        layoutParams.height = (int)(0.25 * (BaseApplication.get().getWidth() / 4) * 10);
        mainBanner.setLayoutParams(layoutParams);

        // Both panels and the shadow start hidden. The click handlers in initEven decide what to
        // do from these visibilities, so a panel left visible here would be treated as open.
        calcLinearLayout.setVisibility(View.GONE);
        vrLinearLayout.setVisibility(View.GONE);
        nightTextView.setVisibility(View.GONE);

        // The WebView is passed to BaseApplication before getIndex can load content into it.
        BaseApplication.get().setWebView(mainWebView);

        getIndex();

    }

    @Override
    public void initEven() {

        redPackImageView.setOnClickListener(view -> {

        });

        profileImageView.setOnClickListener(view -> {
            BaseApplication.get().startCheckLogin(getActivity(),BuildingActivity.class);
        });

        mainWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView and true is returned, so navigation
                // stays inside the page instead of being handed to another app.
                mainWebView.loadUrl(url);
                return true;
            }
        });

        mainWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }
        });

        calcTextView.setOnClickListener(view -> {

            // The calculator toggles on its own visibility. An open panel slides down and the
            // shadow fades out; a closed one slides up and the shadow fades in.
            if (calcLinearLayout.getVisibility() == View.VISIBLE){
                calcLinearLayout.setVisibility(View.GONE);
                nightTextView.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);
                BaseAnimClient.get().downTranslate(calcLinearLayout,calcLinearLayout.getHeight());
            }else {
                calcLinearLayout.setVisibility(View.VISIBLE);
                nightTextView.setVisibility(View.VISIBLE);
                BaseAnimClient.get().showAlpha(nightTextView);
                BaseAnimClient.get().upTranslate(calcLinearLayout,calcLinearLayout.getHeight());
            }

            // Opening the calculator closes the booking panel without animation, so only one panel
            // shows. The shadow stays visible for the calculator.
            if (vrLinearLayout.getVisibility() == View.VISIBLE){
                vrLinearLayout.setVisibility(View.GONE);
            }
        });

        contactTextView.setOnClickListener(view -> {
            BaseApplication.get().startChatOnly(getActivity(), "1", "官方客服");
        });

        vrTextView.setOnClickListener(view -> {

            // This mirrors the calculator toggle for the booking panel. The calculator is then
            // hidden so the two never show together.
            if (vrLinearLayout.getVisibility() == View.VISIBLE){
                vrLinearLayout.setVisibility(View.GONE);
                nightTextView.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);
                BaseAnimClient.get().downTranslate(vrLinearLayout,vrLinearLayout.getHeight());
            }else {
                vrLinearLayout.setVisibility(View.VISIBLE);
                nightTextView.setVisibility(View.VISIBLE);
                BaseAnimClient.get().showAlpha(nightTextView);
                BaseAnimClient.get().upTranslate(vrLinearLayout,vrLinearLayout.getHeight());
            }

            if (calcLinearLayout.getVisibility() == View.VISIBLE){
                calcLinearLayout.setVisibility(View.GONE);
            }
        });

        // Tapping the shadow closes whichever panel is open, with the same slide-down and fade as
        // that panel's own toggle.
        nightTextView.setOnClickListener(view -> {
            if (vrLinearLayout.getVisibility() == View.VISIBLE){
                vrLinearLayout.setVisibility(View.GONE);
                nightTextView.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);
                BaseAnimClient.get().downTranslate(vrLinearLayout,vrLinearLayout.getHeight());
            }

            if (calcLinearLayout.getVisibility() == View.VISIBLE){
                calcLinearLayout.setVisibility(View.GONE);
                nightTextView.setVisibility(View.GONE);
                BaseAnimClient.get().goneAlpha(nightTextView);
                BaseAnimClient.get().downTranslate(calcLinearLayout,calcLinearLayout.getHeight());
            }

        });

        // The two booking type buttons clear each other when checked, so at most one is checked.
        // submit reads only decorateRadioButton.
        decorateRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                vrRadioButton.setChecked(false);
            }
        });

        vrRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                decorateRadioButton.setChecked(false);
            }
        });

        timeTextView.setOnClickListener(view -> new DatePickerDialog(getActivity(),
                (datePicker, year, month, dayOfMonth) -> {
                    // DatePickerDialog months start at 0, hence the + 1. There is no zero padding,
                    // so month index 2 and day 5 become year-3-5. The initial month subtracts 1
                    // from TimeUtil.getMonth() for the same reason.
                    String date = year + "-" + (month + 1) +"-" + dayOfMonth;

                    timeTextView.setText(date);

                }, Integer.parseInt(TimeUtil.getYear()), Integer.parseInt(TimeUtil.getMonth()) - 1,Integer.parseInt(TimeUtil.getDay())).show());

        submitTextView.setOnClickListener(view -> submit());

        // The full and half package buttons clear each other on click. The price handler below
        // reads only allRadioButton, so any other state is priced as half.
        allRadioButton.setOnClickListener(view -> halfRadioButton.setChecked(false));
        halfRadioButton.setOnClickListener(view -> allRadioButton.setChecked(false));

        startTextView.setOnClickListener(view -> {

            String area = areaEditText.getText().toString();

            if (TextUtils.isEmpty(area)){
                BaseToast.get().show("请输入面积");
                return;
            }

            String price;

            if (allRadioButton.isChecked()){
                // The (int) cast applies to the budget alone, before the float multiply. A full
                // budget of 800.7 becomes 800, and an area of 90.5 gives 72400.0, shown as
                // ≈￥72400.0.
                price = "≈￥" + (int)BaseApplication.get().getFullBuget() * Float.parseFloat(area);
            }else {
                price = "≈￥" + (int)BaseApplication.get().getHalfBuget() * Float.parseFloat(area);
            }

            moneyTextView.setText(price);

            // The area field is emptied after each quote, so the next quote needs the area typed
            // again.
            areaEditText.setText("");

        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only between onStart and onStop, so the banner does not keep cycling while
        // the activity is hidden.
        mainBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mainBanner.stopAutoPlay();
    }

    @Override
    public void onReturn() {

        // Back closes the booking panel first, then the calculator. It leaves the screen through
        // super.onReturn only when neither panel is open.
        if (vrLinearLayout.getVisibility() == View.VISIBLE){
            vrLinearLayout.setVisibility(View.GONE);
            nightTextView.setVisibility(View.GONE);
            BaseAnimClient.get().goneAlpha(nightTextView);
            BaseAnimClient.get().downTranslate(vrLinearLayout,vrLinearLayout.getHeight());
        }else if (calcLinearLayout.getVisibility() == View.VISIBLE){
            calcLinearLayout.setVisibility(View.GONE);
            nightTextView.setVisibility(View.GONE);
            BaseAnimClient.get().goneAlpha(nightTextView);
            BaseAnimClient.get().downTranslate(calcLinearLayout,calcLinearLayout.getHeight());
        }else {
            super.onReturn();
        }

    }

    /**
     * Validates the booking form and disables the submit button while the request runs; both
     * callbacks restore it. The fields are cleared only on success, while the booking panel closes
     * either way.
     */
    private void submit(){

        BaseApplication.get().hideKeyboard(getActivity());

        String name = nameEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        // "0" means decorate is chosen, anything else gives "1". So type is never empty, and the
        // empty check only catches name, phone or time.
        String type = decorateRadioButton.isChecked()?"0":"1";
        String time = timeTextView.getText().toString();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(type) || TextUtils.isEmpty(time)){
            BaseToast.get().show("请输入完整数据...");
            return;
        }

        // Disabling the button stops a second tap from sending a duplicate booking until a
        // callback re-enables it.
        submitTextView.setText("提交中...");
        submitTextView.setEnabled(false);

        DecoratesBespeakModel.get().decoratesBespeakAdd(name, phone, type, time, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Success resets the button and clears the three fields so a new booking starts
                // empty, then slides the booking panel away if it is open.
                submitTextView.setText("提交");
                submitTextView.setEnabled(true);
                BaseToast.get().showSuccess();
                nameEditText.setText("");
                phoneEditText.setText("");
                timeTextView.setText("");

                if (vrLinearLayout.getVisibility() == View.VISIBLE){
                    vrLinearLayout.setVisibility(View.GONE);
                    nightTextView.setVisibility(View.GONE);
                    BaseAnimClient.get().goneAlpha(nightTextView);
                    BaseAnimClient.get().downTranslate(vrLinearLayout,vrLinearLayout.getHeight());
                }

            }

            @Override
            public void onFailure(String msg) {
                // Failure restores the button and shows the server message but keeps the typed
                // fields. It closes the booking panel the same way as success.
                submitTextView.setText("提交");
                submitTextView.setEnabled(true);
                BaseToast.get().show(msg);

                if (vrLinearLayout.getVisibility() == View.VISIBLE){
                    vrLinearLayout.setVisibility(View.GONE);
                    nightTextView.setVisibility(View.GONE);
                    BaseAnimClient.get().goneAlpha(nightTextView);
                    BaseAnimClient.get().downTranslate(vrLinearLayout,vrLinearLayout.getHeight());
                }

            }
        });

    }

    /**
     * Fetches the case for didString. Its datas is a JSON object whose decorates_info is array
     * text and whose image_list is either an array of objects with upload_path or text holding a
     * file_name object.
     */
    private void getIndex(){

        DecoratesModel.get().decoratesInfo(didString, new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {

                try {

                    JSONObject jsonObject = new JSONObject(baseBean.getDatas());

                    String decoratesInfo = jsonObject.getString("decorates_info");
                    String imageList = jsonObject.getString("image_list");

                    JSONArray jsonArray = new JSONArray(decoratesInfo);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each pass overwrites decoratesBean, so the last element of the array is
                        // the one displayed.
                        decoratesBean = JsonUtil.json2Bean(jsonArray.getString(i),DecoratesIndexBean.DecoratesBean.class);
                    }

                    nameTextView.setText(decoratesBean.getName());
                    // Each label is set first and the server value is appended after it, so the
                    // label always leads the text.
                    designTextView.setText("设计师：");
                    designTextView.append(decoratesBean.getDesigner());
                    priceTextView.setText("金额：￥");
                    priceTextView.append(decoratesBean.getPice());
                    styleTextView.setText("风格：");
                    styleTextView.append(decoratesBean.getStyle());
                    timerTextView.setText("时间：");
                    timerTextView.append(decoratesBean.getTime());
                    housingTextView.setText("户型：");
                    housingTextView.append(decoratesBean.getHousetype());

                    // Image list text that holds a file_name object hides the banner without being
                    // parsed. Otherwise it is read as an array of objects, and each upload_path
                    // becomes one banner image.
                    if (imageList.contains("{\"file_name\"")){
                        mainBanner.setVisibility(View.GONE);
                    }else {
                        JSONArray imageArray = new JSONArray(imageList);

                        // An empty array also hides the banner, so the banner shows only when
                        // there is at least one image.
                        if (imageArray.length() == 0){
                            mainBanner.setVisibility(View.GONE);
                        }else {

                            mainBanner.setVisibility(View.VISIBLE);

                            List<String> list = new ArrayList<>();

                            for (int i = 0; i < imageArray.length(); i++) {
                                JSONObject object = new JSONObject(imageArray.getString(i));

                                list.add(object.getString("upload_path"));
                            }

                            mainBanner.update(list);
                            mainBanner.start();

                        }

                    }



                    // The content is wrapped in a paragraph, run through TextUtil.encodeHtml, and
                    // loaded as UTF-8 HTML with a null base URL.
                    String htmlData = TextUtil.encodeHtml("<p>"+decoratesBean.getContent()+"</p>");

                    mainWebView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);

                }catch (JSONException e){
                    // A JSON error is only printed. Views not yet filled keep what initData set,
                    // and no retry is scheduled.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                BaseToast.get().show(msg);
                // On failure the message is shown and the request retries after 2 seconds. This
                // repeats for as long as failures continue and the activity is not destroyed.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK){
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isDestroyed()) getIndex();
                    }
                }.start();
            }
        });

    }
}
