/*
 * Base activity on the Fragmentation library's SupportActivity that sets the status bar color once
 * in onCreate and forces the font scale to 1 whenever resources are fetched.
 */
package com.eldevio.common.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 显示密度不随系统字体大小变化：字体缩放固定为 1。 The status bar takes the screen's
 * {@link #getStatusBarColor()}; back presses go to onBackPressedSupport().
 */
public class DensityActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getStatusBarColor());
    }

    /** 状态栏颜色 */
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Any user font scale, e.g. 1.3, is set back to 1 on the shared Configuration and applied
        // with updateConfiguration, so sp sizes come out as dp; nothing is updated when the scale
        // is already 1.
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
