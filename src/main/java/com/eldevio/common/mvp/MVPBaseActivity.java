/*
 * Same presenter lifecycle as MVPActivity, but on BaseActivity: createPresenter runs after
 * super.onCreate and detachView runs in onDestroy. Attaching the view is left to subclasses, and
 * mPresenter is public.
 */
package com.eldevio.common.mvp;

import android.os.Bundle;

import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.mvp.view.IBaseLoadingView;

/**
 * @param <V> View
 * @param <T> Presenter
 */
public abstract class MVPBaseActivity<V extends IBaseLoadingView, T extends BasePresenter<V>> extends BaseActivity {

    public T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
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
}
