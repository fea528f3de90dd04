/*
 * Shows a CheckDutyMoreFragment and a ClassRelatedToMyFragment as two swipeable pages in a
 * ViewPager that is linked to a TabLayout, and closes the screen when the back row is tapped.
 */
package patriarch.more.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eldevio.common.base.VBaseActivity;

import java.util.ArrayList;

import patriarch.R;
import patriarch.more.fragment.CheckDutyMoreFragment;
import patriarch.more.fragment.ClassRelatedToMyFragment;
import patriarch.yearbook.adapter.ActivityFragmentPagerAdapter;

/**
 * 班级相册
 */
public class ClassRecordOwnActivity extends VBaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ActivityFragmentPagerAdapter mFragmentPagerAdapter;

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);
        return R.layout.activity_class_record_own;
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.participate_container_pager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new CheckDutyMoreFragment());
        fragments.add(new ClassRelatedToMyFragment());
        mFragmentPagerAdapter = new ActivityFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mFragmentPagerAdapter);
        // The limit equals the page count, so both fragments stay alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per adapter page, so tabs 0 and 1 exist only because
        // two fragments were added above. The titles are set after linking because linking
        // rebuilds the tabs.
        tabLayout.getTabAt(0).setText("班级相册");
        tabLayout.getTabAt(1).setText("我的");

        findViewById(R.id.ll_retrun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
