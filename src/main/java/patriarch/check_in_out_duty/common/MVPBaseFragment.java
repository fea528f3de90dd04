/*
 * Fragment base that builds its presenter of type T when the fragment is created and detaches the
 * view from it when the fragment is destroyed, so a subclass only supplies createPresenter.
 */
package patriarch.check_in_out_duty.common;

import android.os.Bundle;

import com.eldevio.common.base.BaseFragment;

import patriarch.check_in_out_duty.mvp.presenter.BasePresenter;

public abstract class MVPBaseFragment<V, T extends BasePresenter<V>> extends BaseFragment {

    protected T mPresenter;

    /**
     * 先创建Presenter
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so mPresenter is still null for anything that reads it
        // earlier.
        mPresenter = createPresenter();
    }

    protected abstract T createPresenter();

    /**
     * Fragment destory的时候回收Presenter
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a createPresenter that returned null.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
