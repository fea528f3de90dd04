package patriarch.more.fragment;

/**
 * Base of the album tab fragments that load their data lazily: initLazyData runs on the first
 * onResume only, when the view already exists. The flag is per instance, so a recreated fragment
 * loads again.
 */
public class BaseFragment extends com.eldevio.common.base.BaseFragment {

    private boolean isFirstLoad = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad) {
            isFirstLoad = false;
            initLazyData();
        }
    }

    /**
     * 第一次加载时，可以在该方法中加载数据
     */
    protected void initLazyData() {

    }
}
