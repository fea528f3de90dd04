/*
 * Fragment base that calls initLazyData once per instance, on its first onResume, so loading waits
 * until the fragment is first resumed.
 */
package patriarch.common;

import androidx.fragment.app.Fragment;

/**
 * Fragment基类：第一次显示（第一次onResume）时调用initLazyData加载数据
 */
public class BaseFragment extends Fragment {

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
     * 第一次显示时加载数据
     */
    protected void initLazyData() {
    }
}
