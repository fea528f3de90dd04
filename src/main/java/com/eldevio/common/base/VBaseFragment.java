/*
 * Base fragment that builds its view from getLayoutView and then runs three init hooks in a fixed
 * order. onSupportVisible is called from three places, so it fires both when the fragment is shown
 * with show/hide and when a ViewPager marks it visible through the user-visible hint. Each place
 * checks the resumed and hidden state before the call, so a fragment that is not yet resumed waits
 * for onResume.
 */
package com.eldevio.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：子类在 getLayoutView 中给出布局（并赋给 rootView），随后在 onCreateView 中依次调用 initView、initData、initLister。
 * 对用户可见时（显示、切回前台）回调 onSupportVisible。
 */
public abstract class VBaseFragment extends Fragment {

    public int BG_BLACK = 1;

    /**
     * 布局根视图
     */
    protected View rootView;

    /**
     * 所在的 Activity
     */
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set from the return value, so subclasses may just return the view; the hooks
        // run after this and can find views in rootView.
        rootView = getLayoutView();
        // 视图尚未加入容器时初始化（此时页面内的 ViewPager 不会立即提交子 Fragment）
        initView();
        initData();
        initLister();
        return rootView;
    }

    public abstract View getLayoutView();

    public void initView() {
    }

    public void initData() {
    }

    public void initLister() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers coming back to the foreground; the hint check keeps off-screen ViewPager pages
        // silent.
        if (!isHidden() && getUserVisibleHint()) {
            onSupportVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fired on show; before onResume this does nothing and onResume makes the call instead.
        if (!hidden && isResumed()) {
            onSupportVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the fragment is resumed is left to onResume.
        if (isVisibleToUser && isResumed() && !isHidden()) {
            onSupportVisible();
        }
    }

    /**
     * Fragment 对用户可见
     */
    public void onSupportVisible() {
    }

    /**
     * 设置状态栏文字颜色：1 白底黑字，0 透明底白字
     */
    public void setTitleBackground(int type) {
        // The light status bar flag needs API 23 (M), so older versions return without any change.
        if (getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Values other than 0 and 1 change nothing.
        if (type == 1) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (type == 0) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
