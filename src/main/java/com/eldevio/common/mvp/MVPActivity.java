/*
 * Activity base that creates its presenter through createPresenter in onCreate and detaches the
 * view in onDestroy. It never calls attachView, so subclasses must attach the view themselves.
 */
package com.eldevio.common.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldevio.common.mvp.view.IBaseLoadingView;

/**
 * @param <V> View
 * @param <T> Presenter
 */
public abstract class MVPActivity<V extends IBaseLoadingView, T extends BasePresenter<V>> extends AppCompatActivity {
    protected T mPresenter;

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

    protected abstract T createPresenter();
}
