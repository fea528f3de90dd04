/*
 * Adapts ViewPager's page transformer to the subclass hook: each call passes the page and its
 * offset straight to onTransform.
 */
package patriarch.common.Theme;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 页面切换动画基类：子类在onTransform里按位置(-1左边、0当前、1右边)设置页面
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
