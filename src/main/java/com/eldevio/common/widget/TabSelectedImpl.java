/*
 * Tab listener that makes the selected tab's text bold and sets the unselected tab back to normal.
 * Reselecting changes nothing.
 */
package com.eldevio.common.widget;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout 选中的标签文字加粗，未选中的恢复常规
 */
public class TabSelectedImpl implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        setTabStyle(tab, Typeface.BOLD);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setTabStyle(tab, Typeface.NORMAL);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void setTabStyle(TabLayout.Tab tab, int style) {
        // When a custom view is set, it replaces the default tab view, so the text is searched
        // there.
        View view = tab.getCustomView() != null ? tab.getCustomView() : tab.view;
        setTextStyle(view, style);
    }

    /**
     * Walks the view tree recursively and restyles every TextView it finds, so a layout with
     * several labels changes all of them.
     */
    private void setTextStyle(View view, int style) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.defaultFromStyle(style));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextStyle(group.getChildAt(i), style);
            }
        }
    }
}
