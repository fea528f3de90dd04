/*
 * Fragment base that creates its presenter in onCreate, detaches the view in onDestroy, and runs
 * initLazyData once on the first onResume.
 */
package com.eldevio.common.mvp;

import android.os.Bundle;

import com.eldevio.common.base.BaseFragment;
import com.eldevio.common.mvp.view.IBaseLoadingView;

/**
 * @param <V> View
 * @param <T> Presenter
 */
public abstract class MVPBaseFragment<V extends IBaseLoadingView, T extends BasePresenter<V>> extends BaseFragment {
    public T mPresenter;
    /**
     * Tracked per instance, so initLazyData runs only on this fragment object's first onResume;
     * the presenter already exists by then because onCreate comes before onResume.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad) {
            isFirstLoad = false;
            initLazyData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * 创建Presenter
     *
     */
    protected abstract T createPresenter();

    /**
     * 第一次加载时，可以在该方法中加载数据
     */
    protected void initLazyData() {

    }
}
