/*
 * Supplies the three pages of a tabbed pager, with a title, a fragment class and an icon for each.
 * The three arrays are read by the same position, so they must stay the same length as TITLES,
 * which sets the count. getItem builds a new fragment from its class name when the pager asks for
 * one.
 */
package patriarch.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import patriarch.R;
import patriarch.common.PagerHorizontalSlidingTabStrip;
import patriarch.more.consultant.MyFragment;
import patriarch.more.consultant.NewestFragment;
import patriarch.more.consultant.SelectedFragment;

public class TabAdapter extends FragmentPagerAdapter implements PagerHorizontalSlidingTabStrip.TitleIconTabProvider {

    /**
     * The first two tabs carry -1 instead of a drawable id; only the third tab has an icon.
     */
    private final int[] mIcons = new int[] { -1, -1, R.drawable.tip };

    
    //添加标题
    private final int[]  TITLES = new int[] {R.string.string_consultant_newest, R.string.string_consultant_select, R.string.string_consultant_my };
    //添加Fragments
    private final String[] fragments = new String[] {NewestFragment.class.getName(), SelectedFragment.class.getName(), MyFragment.class.getName()};
    
    
    private Context ctx;
    
    public TabAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.ctx = ctx;
    }

    /**
     * 设置标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return ctx.getString(TITLES[position]);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    /**
     * 创建Fragment
     */
    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(ctx, fragments[position]);
    }

    @Override
    public int getPageIconResId(int position) {
        return mIcons[position];
    }
}
