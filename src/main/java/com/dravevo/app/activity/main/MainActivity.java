/*
 * Hosts the five main tabs in a ViewPager, keeps the bottom bar's text colours in step with the
 * page shown, and posts each page change as a ViewPageEvent on the bus. A tab can be chosen from
 * outside in two ways: a MainPositionEvent while the screen runs, or a position left in
 * BaseApplication, which the next onResume applies once and then resets to -1. On creation it
 * records a last known location and shows the privacy pop-up unless isFirstShowPrivacy reports it
 * done. It turns category results into a goods list and area results into a MainAreaEvent.
 */
package com.dravevo.app.activity.main;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.dravevo.app.R;
import com.dravevo.app.adapter.BaseFragmentAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseBusClient;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseShared;
import com.dravevo.app.event.MainAreaEvent;
import com.dravevo.app.event.MainPositionEvent;
import com.dravevo.app.event.MessageEvent;
import com.dravevo.app.event.ViewPageEvent;
import com.dravevo.app.pop.PrivacyPop;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The start: five tabs (home, category, decoration, cart, me) over a bottom bar. Other screens
 * switch tabs with MainPositionEvent or setPositon before starting it; the fragments' results
 * (category 2000, area 1000) arrive here.
 */
@ContentView(R.layout.activity_main_main)
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.mainViewPager)
    private ViewPager mainViewPager;
    @ViewInject(R.id.homeTextView)
    private AppCompatTextView homeTextView;
    @ViewInject(R.id.cateTextView)
    private AppCompatTextView cateTextView;
    @ViewInject(R.id.searchTextView)
    private AppCompatTextView searchTextView;
    @ViewInject(R.id.cartTextView)
    private AppCompatTextView cartTextView;
    @ViewInject(R.id.mineTextView)
    private AppCompatTextView mineTextView;

    /**
     * Tab labels in page order; index i here must match fragment i in the adapter, because clicks
     * and setTab use the same index.
     */
    private AppCompatTextView[] tabTextViews;

    @Override
    public void initData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new CateFragment());
        fragments.add(new SearchFragment());
        fragments.add(new CartFragment());
        fragments.add(new MineFragment());
        // All five pages are kept, so each loads when the screen opens.
        mainViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mainViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), fragments));
        tabTextViews = new AppCompatTextView[]{homeTextView, cateTextView, searchTextView, cartTextView, mineTextView};
        // Page 0 is shown first, and no page change announces it, so the bar is coloured directly.
        setTab(0);
        setLocation();
        if (!BaseApplication.get().isFirstShowPrivacy()) {
            new PrivacyPop.Builder(this).setOnItemClickListener(pos -> {
                // Choice 1 stores FIRST_PRIVACY as accepted; any other choice closes this
                // activity.
                if (pos == 1) {
                    BaseShared.get().putBoolean(BaseConstant.FIRST_PRIVACY, true);
                } else {
                    finish();
                }
            }).build().showPopupWindow();
        }
    }

    @Override
    public void initEven() {
        for (int i = 0; i < tabTextViews.length; i++) {
            final int position = i;
            // Passing false switches pages without the scroll animation; onPageSelected still
            // fires and recolours the bar.
            tabTextViews[i].setOnClickListener(v -> mainViewPager.setCurrentItem(position, false));
        }
        mainViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTab(position);
                // Each page change is also posted, for subscribers that react to the visible tab.
                BaseBusClient.get().post(new ViewPageEvent(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen that asked for a tab before starting this one.
        if (BaseApplication.get().getPositon() != -1) {
            mainViewPager.setCurrentItem(BaseApplication.get().getPositon(), false);
            // Resetting to -1 makes the request apply once, not on every later resume.
            BaseApplication.get().setPositon(-1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == BaseConstant.CODE_CLASS) {
            // The chosen category id goes to the goods list as its third argument, after two empty
            // ones.
            BaseApplication.get().startGoodsList(this, "", "", data.getStringExtra(BaseConstant.DATA_GCID));
        } else if (requestCode == BaseConstant.CODE_AREA) {
            // The chosen area is passed on to subscribers instead of being handled here.
            BaseBusClient.get().post(new MainAreaEvent(data.getStringExtra("area_id"), data.getStringExtra("area_name")));
        }
    }

    @Subscribe
    public void onMainPositionEvent(MainPositionEvent event) {
        mainViewPager.setCurrentItem(event.getPosition(), false);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        BaseApplication.get().setMessage(event.isShow());
    }

    private void setTab(int position) {
        for (int i = 0; i < tabTextViews.length; i++) {
            tabTextViews[i].setTextColor(BaseApplication.get().getColors(i == position ? R.color.primary : R.color.greyAdd));
        }
    }

    /**
     * The device's last known location, for the distances the store lists show. As the location
     * SDK's callback would, it hands the app a BDLocation in every case, one without a fix when no
     * location is known.
     */
    private void setLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The BDLocation is stored first and filled in place afterwards, so the object the app
        // already holds gains the coordinates of the first provider that has any.
        BDLocation bdLocation = new BDLocation();
        BaseApplication.get().setBdLocation(bdLocation);
        try {
            // getProviders(true) lists only enabled providers, and the first with a last known
            // location wins.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    bdLocation.setLatitude(location.getLatitude());
                    bdLocation.setLongitude(location.getLongitude());
                    return;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
