/*
 * Hosts a student's album as three swipeable tabs: activity-related, related-to-me and daily
 * records, with the daily-records page built for the student id passed through startAct. initView
 * reads the extras and builds the pager. initLister then wires the back and add buttons and a page
 * listener that shows the add-album button only while the third tab is selected.
 */
package patriarch.baby_center.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eldevio.common.base.VBaseActivity;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.album.CreateAlbumActivity;
import patriarch.baby_center.fragment.BabyMyAlbumFragment;
import patriarch.more.fragment.CheckDutyMoreFragment;
import patriarch.more.fragment.ClassRelatedToMyFragment;
import patriarch.yearbook.adapter.ActivityFragmentPagerAdapter;

/**
 * 学生里的相册
 */
public class BabyMyAlbumActivity extends VBaseActivity implements View.OnClickListener {

    /**
     * STUDENT_ID carries the student id that initView hands to the daily-records fragment.
     */
    public static String STUDENT_ID = "STUDENT_ID";//学生id
    public static String IS_GROW = "IS_GROW";
    private String studentId;
    private ImageView imgBack;
    private TabLayout tabLayout;
    private TextView tvAddAlbum;
    private ViewPager viewPager;
    private ActivityFragmentPagerAdapter mFragmentPagerAdapter;

    public static void startAct(Activity from, String baby, boolean isGrow) {
        Intent intent = new Intent(from, BabyMyAlbumActivity.class);
        intent.putExtra(STUDENT_ID, baby);
        intent.putExtra(IS_GROW, isGrow);
        from.startActivity(intent);
    }

    @Override
    protected Integer getContentView() {
        setTitleBackground(BG_BLACK);

        return R.layout.activity_baby_my_album;
    }

    @Override
    public void initView() {
        super.initView();
        studentId = getIntent().getStringExtra(STUDENT_ID);
        imgBack = findViewById(com.melvelor.patriarch.R.id.imgBack);

        tabLayout = findViewById(R.id.tabLayout);
        tvAddAlbum = findViewById(R.id.tvAddAlbum);
        viewPager = findViewById(R.id.viewPager);

        // The order fixes the tab indices: 0 activity-related, 1 related to me, 2 daily records.
        // onPageSelected and the getTabAt calls below depend on it.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new CheckDutyMoreFragment());//活动相关
        fragments.add(new ClassRelatedToMyFragment()); //与我相关
        fragments.add(BabyMyAlbumFragment.createFragment(studentId));//日常记录
        mFragmentPagerAdapter = new ActivityFragmentPagerAdapter(this.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mFragmentPagerAdapter);
        // A limit equal to the page count keeps all three fragments alive while swiping between
        // them.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager because that call builds the tabs from the
        // adapter. The pager must hold at least three pages for these getTabAt calls to return a
        // tab.
        tabLayout.getTabAt(0).setText("活动相关");
        tabLayout.getTabAt(1).setText("与我相关");
        tabLayout.getTabAt(2).setText("日常记录");

    }

    @Override
    public void initLister() {
        super.initLister();
        imgBack.setOnClickListener(this);
        tvAddAlbum.setOnClickListener(this);

        // 仅在日常记录页显示添加相册
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the daily-records page. This callback is not fired for the page first
                // shown, so the button's starting visibility comes from the layout.
                if (position == 2) {
                    tvAddAlbum.setVisibility(View.VISIBLE);
                } else {
                    tvAddAlbum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == com.melvelor.patriarch.R.id.imgBack) {
            this.finish();

        }else if (v.getId() == R.id.tvAddAlbum){
            // Opens album creation with false. The details screen passes true together with the
            // album's id, name and description from its edit path.
            CreateAlbumActivity.startAct(this,false);
        }
    }
}
