/*
 * Fills a home-category screen with an ad banner, a three-column grid of recommended styles and a
 * two-column grid of recommended goods, each loaded by its own request started from initData. On
 * success each request refills its list and refreshes the matching view. On failure it shows the
 * message and reschedules itself with a countdown, unless the activity has been destroyed.
 * initEven registers listeners on the adapters that initData creates, so initData must run first.
 * onStart and onStop start and stop the banner's automatic sliding.
 */
package com.dravevo.app.activity.home;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.adapter.GoodsJiajuBakListAdapter;
import com.dravevo.app.adapter.GoodsStyleListAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.base.UBLImageLoader;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.bean.GoodsJiajuBean;
import com.dravevo.app.bean.GoodsStyleBean;
import com.dravevo.app.bean.HomeBean;
import com.dravevo.app.model.BundlingModel;
import com.dravevo.app.model.GoodsStyleModel;
import com.dravevo.app.util.JsonUtil;
import com.dravevo.app.view.MyScrollView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_home_jiaju_bak)
public class JiajuBakActivity extends BaseActivity {
    @ViewInject(R.id.backImageView)
    private AppCompatImageView backImageView;
    @ViewInject(R.id.searchImageView)
    private AppCompatImageView searchImageView;
    @ViewInject(R.id.searchEditText)
    private AppCompatEditText searchEditText;
    @ViewInject(R.id.toolbarLinearLayout)
    private LinearLayoutCompat toolbarLinearLayout;
    @ViewInject(R.id.mainBanner)
    Banner mainBanner;//轮播
    @ViewInject(R.id.mainScrollView)
    private MyScrollView mainScrollView;
    @ViewInject(R.id.icon1TextView)
    private AppCompatTextView icon1TextView;
    @ViewInject(R.id.icon2TextView)
    private AppCompatTextView icon2TextView;
    @ViewInject(R.id.icon3TextView)
    private AppCompatTextView icon3TextView;
    @ViewInject(R.id.styleRecyclerView)
    private RecyclerView styleRecyclerView;
    /**
     * getGoodsStyle clears and refills this same instance and never reassigns it, then notifies
     * styleAdapter, which was built around it.
     */
    private ArrayList<GoodsStyleBean> styleArrayList;
    private GoodsStyleListAdapter styleAdapter;
    @ViewInject(R.id.mainRecyclerView)
    private RecyclerView mainRecyclerView;
    /**
     * getGoods refills this instance in place and then notifies mainAdapter, in the same way as
     * the style list.
     */
    private ArrayList<GoodsJiajuBean> mainArrayList;
    private GoodsJiajuBakListAdapter mainAdapter;

    @Override
    public void initData() {
        mainBanner.setImageLoader(new UBLImageLoader());
        mainBanner.setDelayTime(BaseConstant.TIME_BANNER);
        mainBanner.setIndicatorGravity(BannerConfig.CENTER);
        mainBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

        styleArrayList = new ArrayList<>();
        styleAdapter = new GoodsStyleListAdapter(styleArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), styleRecyclerView, styleAdapter);
        styleRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mainArrayList = new ArrayList<>();
        mainAdapter = new GoodsJiajuBakListAdapter(mainArrayList);
        BaseApplication.get().setRecyclerView(getActivity(), mainRecyclerView, mainAdapter);
        mainRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // The three requests run independently and may finish in any order, and each callback
        // touches only its own section of the screen.
        bundling();
        getGoodsStyle();
        getGoods();
    }

    @Override
    public void initEven() {
        backImageView.setOnClickListener(v -> BaseApplication.get().finish(getActivity()));
        // The search text is read when the tap happens, so an empty field sends an empty string in
        // the fourth argument while the other arguments stay fixed.
        searchImageView.setOnClickListener(v -> BaseApplication.get().startStoreGoodsList(getActivity(), "1", "", searchEditText.getText().toString(), "", "", "", "", "1"));
        mainScrollView.setOnScrollChangedListener((view, scrollX, scrollY, oldx, oldy) -> {
            float scrolled = view.getScrollY(); //距离顶部的距离
            // The fade runs over 240dp minus 48dp, which is 192dp converted to pixels.
            float bannerHeight = BaseApplication.get().dipToPx(240) - BaseApplication.get().dipToPx(48); //banner高度减去标题栏高度
            // At scrolled 0 the ratio is 1 and the alpha is 0. At half of the 192dp range the
            // ratio is 0.5 and the alpha is 127. At or past the full range, Math.max holds the
            // ratio at 0, so the alpha stops at 255.
            float scrollRatio = Math.max((bannerHeight - scrolled) / bannerHeight, 0f);  // 剩余距离与总距离的比例
            // Only the alpha changes with scrolling, and the RGB stays fixed at 253, 159, 35.
            toolbarLinearLayout.setBackgroundColor(Color.argb((int) (255 * (1 - scrollRatio)), 253, 159, 35));
        });

        // The three icons open the same list screen and differ only in the fifth argument, which
        // is "2", "1" and "0" respectively.
        icon1TextView.setOnClickListener(v -> BaseApplication.get().startStoreGoodsList(getActivity(), "1", "", "", "", "2", "", "", "1"));
        icon2TextView.setOnClickListener(v -> BaseApplication.get().startStoreGoodsList(getActivity(), "1", "", "", "", "1", "", "", "1"));
        icon3TextView.setOnClickListener(v -> BaseApplication.get().startStoreGoodsList(getActivity(), "1", "", "", "", "0", "", "", "1"));

        // A tapped style passes its own style id in the fourth argument, leaving the icon's
        // fifth-argument slot empty.
        styleAdapter.setOnItemClickListener((position, item) -> BaseApplication.get().startStoreGoodsList(getActivity(), "1", "", "", item.getStyleId(), "", "", "", "1"));
        mainAdapter.setOnItemClickListener((position, item) -> BaseApplication.get().startGoods(getActivity(), item.getGoodsId()));
    }

    @Override
    public void onStart() {
        //开始轮播
        super.onStart();
        // super is called before autoplay starts, and onStop stops autoplay again, so sliding
        // happens only while the screen is started.
        mainBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        //结束轮播
        super.onStop();
        mainBanner.stopAutoPlay();
    }

    /**
     * Package-private and final, this method reschedules itself after a failure, as the ad and
     * list requests below also do.
     */
    final void bundling() {
        BundlingModel.get().getAdvList(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    ArrayList<HomeBean.AdvListBean> advList = new ArrayList<>();
                    JSONObject datasObject = new JSONObject(baseBean.getDatas());
                    // adv_list is read as a JSON object whose values, not its keys, are the
                    // individual ads, so each value is converted to an AdvListBean.
                    JSONObject advListObject = new JSONObject(datasObject.getString("adv_list"));

                    for (Iterator it = advListObject.keys(); it.hasNext(); ) {
                        String value = advListObject.getString(it.next().toString());
                        advList.add(JsonUtil.json2Bean(value, HomeBean.AdvListBean.class));
                    }
                    // An empty ad object hides the banner rather than starting it with no images.
                    if (advList.size() == 0) {//如果内容为空
                        mainBanner.setVisibility(View.GONE);
                    } else {//如果内容不为空
                        mainBanner.setVisibility(View.VISIBLE);
                        List<String> images = new ArrayList<>();
                        List<String> links = new ArrayList<>();
                        List<String> types = new ArrayList<>();
                        // The three lists are filled in step, so banner position i finds image i
                        // together with the type and link of that same ad.
                        for (int i = 0; i < advList.size(); i++) {
                            images.add(advList.get(i).getImg());
                            types.add(advList.get(i).getType());
                            links.add(advList.get(i).getLink());
                        }
                        // The click listener captures the lists built in this pass, so a tap
                        // always uses the links that match the images passed to update.
                        mainBanner.setOnBannerListener(position ->
                                BaseApplication.get().startTypeValue(getActivity(), types.get(position), links.get(position)));
                        // update receives the new images before start is called to run the banner.
                        mainBanner.update(images);
                        mainBanner.start();
                    }
                } catch (JSONException e) {
                    // A reply without a readable ad list leaves no slides to show.
                    mainBanner.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
                // On failure the request is repeated after 2 seconds, and again after every
                // further failure with no limit, so the retries continue as long as the server
                // keeps failing and the screen is not destroyed.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The destroyed check stops the retry chain once the activity is gone,
                        // because the countdown itself keeps running.
                        if (!isDestroyed()) bundling();
                    }
                }.start();
            }
        });
    }

    private void getGoodsStyle() {
        GoodsStyleModel.get().getRecommendGoodsStyle(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Clearing first makes the grid show exactly the latest reply instead of adding it
                // to earlier items.
                styleArrayList.clear();
                // getDatasString extracts the goods_style_list field from the reply data, and
                // json2ArrayList turns it into GoodsStyleBean items.
                String list = JsonUtil.getDatasString(bean.getDatas(), "goods_style_list");
                styleArrayList.addAll(JsonUtil.json2ArrayList(list, GoodsStyleBean.class));
                styleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // This retries the same way as bundling, but it calls getGoodsStyle.
                        if (!isDestroyed()) getGoodsStyle();
                    }
                }.start();
            }
        });
    }

    private void getGoods() {
        // The request sends the fixed argument "1", and the reply is read from its goods_list
        // field.
        BundlingModel.get().getRecommendGoods("1", new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean bean) {
                mainArrayList.clear();
                String json = JsonUtil.getDatasString(bean.getDatas(), "goods_list");
                mainArrayList.addAll(JsonUtil.json2ArrayList(json, GoodsJiajuBean.class));
                // The adapter is notified only after the list has been fully replaced, so it never
                // draws a half-filled list.
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                BaseToast.get().show(message);
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The retry re-enters getGoods, and the same destroyed check stops the
                        // chain.
                        if (!isDestroyed()) getGoods();
                    }
                }.start();
            }
        });
    }


}
