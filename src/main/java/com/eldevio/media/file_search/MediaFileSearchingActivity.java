/*
 * Shows the media file picker layout, sets its title text and binds the tab layout and the view
 * pager.
 */
package com.eldevio.media.file_search;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eldevio.media.R;

public class MediaFileSearchingActivity extends AppCompatActivity {
    private TextView mTvTitle;

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_file_searching);
        initView();
    }

    /**
     * Looks up the three views by id; the activity keeps no selection state and sets no result.
     */
    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("媒体文件选择器");
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
    }
}
