package patriarch.article.ui;

import androidx.fragment.app.Fragment;

/**
 * 懒加载 Fragment：页面对用户可见时调用 lazyLoad()
 */
public abstract class BaseFragment extends Fragment {

    /** Fragment 当前是否对用户可见 */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        // a pager may show a page before its view exists; the page loads itself when its view is made
        if (getView() != null) lazyLoad();
    }

    protected void onInvisible() {
    }

    protected abstract void lazyLoad();
}
