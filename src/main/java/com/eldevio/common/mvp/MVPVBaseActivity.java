/*
 * Activity base on VBaseActivity that creates its presenter in initView instead of onCreate and
 * detaches the view in onDestroy.
 */
package com.eldevio.common.mvp;

import com.eldevio.common.base.VBaseActivity;
import com.eldevio.common.mvp.view.IBaseLoadingView;

public abstract class MVPVBaseActivity<V extends IBaseLoadingView, T extends BasePresenter<V>> extends VBaseActivity {

    protected T mPresenter;

    @Override
    public void initView() {
        // A subclass that overrides initView must call super, or mPresenter stays null.
        mPresenter = createPresenter();
    }

    @Override
    protected Integer getContentView() {
        return null;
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
