/*
 * Shows a four-page swipeable introduction before login. getContentView prepares the window and
 * returns the layout, then initView inflates the pages, gives each page a start button, hands the
 * page list to the pager adapter and registers this activity as the page-change listener. Tapping
 * a start button on any page saves the first-login flag as false in shared preferences, opens code
 * login and closes this screen. Page changes only update the tracked index.
 */
package patriarch.home.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.utils.GetResourcesUtils;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.adapter.ViewPagerAdapter;

public class GuideActivity extends VBaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;
    /**
     * Holds the four pages in the order they are added, which is the swipe order; onPageSelected
     * checks indices against this list's size.
     */
    private List<View> views;
    /**
     * Starts at 0 (the first page) and changes only when a page index inside the list's range is
     * selected.
     */
    private int currentIndex;

    @Override
    protected Integer getContentView() {
        // Called by the base class to get the layout id, so the window setup here runs before the
        // content is shown.
        setTitleBackground(BG_BLACK);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The display-cutout attribute exists only from API 28 (P); on older systems the
        // attributes are written back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //全面屏适配
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        }
        // Editing lp alone does nothing; the window uses the new mode only after the attributes
        // are set back.
        getWindow().setAttributes(lp);
        return R.layout.guide_activity;
    }

    @Override
    public void initView() {

        LayoutInflater lf = LayoutInflater.from(this);
        // Inflated with no parent, so each page's root layout params are not applied until the
        // pager adds the view.
        View View1 = lf.inflate(R.layout.guide_page1, null);
        View View2 = lf.inflate(R.layout.guide_page2, null);
        View View3 = lf.inflate(R.layout.guide_page3, null);
        View View4 = lf.inflate(R.layout.guide_page4, null);

        views = new ArrayList<View>();
        views.add(View1);
        views.add(View2);
        views.add(View3);
        views.add(View4);

        View1.findViewById(R.id.imgStartOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartApp();
            }
        });

        View2.findViewById(R.id.imgStartTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartApp();
            }
        });

        View3.findViewById(R.id.imgStartThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartApp();
            }
        });

        View4.findViewById(R.id.imgStartFour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartApp();
            }
        });

        // The adapter gets the list after all four click listeners are attached, so every page it
        // shows already has a working start button.
        vpAdapter = new ViewPagerAdapter(views);
        vp = (ViewPager) findViewById(R.id.guide_activity_viewpager);
        vp.setAdapter(vpAdapter);
        // Without this registration the three page-change callbacks below would never be called.
        vp.setOnPageChangeListener(this);

    }

    private void StartApp() {

        // The preference file name and the key come from string resources, so other screens that
        // read the flag must use the same two resources.
        SharedPreferences share = this.getSharedPreferences(GetResourcesUtils.getResourcesString(GuideActivity.this, R.string.key_path_soft_info), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putBoolean(GetResourcesUtils.getResourcesString(GuideActivity.this, R.string.key_isFristLogin), false);
        // commit writes to disk synchronously, so the flag is saved before the next activity
        // starts.
        edit.commit();
        startActivity(new Intent(this, LoginByCodeActivity.class));
        // Finishing removes the guide from the back stack, so pressing back on the login screen
        // does not come back here.
        finish();

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // With four pages only 0 to 3 pass this check.
        if (i >= 0 && i <= views.size() - 1) {
            if (currentIndex != i) {
                currentIndex = i;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        Log.v("PageChange", "onPageScrollStateChanged:" + i);
    }


}
