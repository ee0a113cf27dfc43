/*
 * Shows the decoration area as tabs over a ViewPager, and opens the record form from the profile
 * icon through startCheckLogin. build puts an extra first page, FangFragment, in front of the
 * three common pages. It does this only when the user is logged in and the member's isDecoratesVip
 * value equals "1". It then titles the tabs by index under the same condition, so titles and pages
 * stay aligned.
 */
package com.dravevo.app.activity.decorate;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravevo.app.R;
import com.dravevo.app.adapter.BaseFragmentAdapter;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_decorate_decorates)
public class DecorateActivity extends BaseActivity
{

    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.profileImageView)
    private AppCompatImageView profileImageView;

    @ViewInject(R.id.mainTabLayout)
    private TabLayout mainTabLayout;
    @ViewInject(R.id.mainViewPager)
    private ViewPager mainViewPager;

    @Override
    public void initData()
    {
        setToolbar(mainToolbar, "装修区");
        build();
    }

    @Override
    public void initEven()
    {
        profileImageView.setOnClickListener(view ->
                BaseApplication.get().startCheckLogin(getActivity(), BuildingActivity.class));
    }

    private void build()
    {
        List<Fragment> fragmentList = new ArrayList<>();

        // isLogin is checked first, so the member is read only when a login exists.
        if (BaseApplication.get().isLogin())
        {
            if (BaseApplication.get().getMemberBean().getIsDecoratesVip().equals("1"))
            {
                fragmentList.add(new FangFragment());
            }
        }

        fragmentList.add(new AnliFragment());
        fragmentList.add(new GongFragment());
        fragmentList.add(new BieFragment());

        mainViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList));
        // setupWithViewPager builds the tabs from the adapter, which is why the titles are set
        // afterwards at the end of build.
        mainTabLayout.setupWithViewPager(mainViewPager);

        mainTabLayout.setSelectedTabIndicatorColor(BaseApplication.get().getColors(R.color.primary));
        mainTabLayout.setTabTextColors(BaseApplication.get().getColors(R.color.greyAdd), BaseApplication.get().getColors(R.color.primary));
        mainTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // With the limit equal to the page count (3 or 4), every page stays alive once created,
        // and switching tabs does not rebuild pages.
        mainViewPager.setOffscreenPageLimit(fragmentList.size());

        // This branch must repeat the test used for the fragment list. The extra page gives four
        // tabs, and otherwise there are three, so the index-based titles must match the same
        // count.
        if (BaseApplication.get().isLogin())
        {
            if (BaseApplication.get().getMemberBean().getIsDecoratesVip().equals("1"))
            {
                mainTabLayout.getTabAt(0).setText("方案");
                mainTabLayout.getTabAt(1).setText("案例");
                mainTabLayout.getTabAt(2).setText("工程");
                mainTabLayout.getTabAt(3).setText("别墅");
            }
            else
            {
                mainTabLayout.getTabAt(0).setText("案例");
                mainTabLayout.getTabAt(1).setText("工程");
                mainTabLayout.getTabAt(2).setText("别墅");
            }
        }
        else
        {
            mainTabLayout.getTabAt(0).setText("案例");
            mainTabLayout.getTabAt(1).setText("工程");
            mainTabLayout.getTabAt(2).setText("别墅");
        }
    }

}
