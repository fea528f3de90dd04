/*
 * Activity base that builds its presenter in initView and detaches the view from it in onDestroy;
 * mPresenter stays null until initView has run.
 */
package patriarch.check_in_out_duty.common;

import com.eldevio.common.base.VBaseActivity;

import patriarch.check_in_out_duty.mvp.presenter.BasePresenter;

public abstract class MVPVBaseActivity<V, T extends BasePresenter<V>> extends VBaseActivity {

    protected T mPresenter;

    @Override
    protected Integer getContentView() {
        // The boxed Integer return type allows null, so no layout id is given here unless a
        // subclass overrides this.
        return null;
    }

    /**
     * 先创建Presenter
     */
    @Override
    public void initView() {
        mPresenter = createPresenter();
    }

    protected abstract T createPresenter();

    /**
     * Activity destory的时候回收Presenter
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
