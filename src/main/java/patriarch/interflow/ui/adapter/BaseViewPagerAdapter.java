/*
 * Pager adapter that serves fragments and their tab titles from two caller-supplied lists, matched
 * by index.
 */
package patriarch.interflow.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BaseViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String>stringList;
    public BaseViewPagerAdapter(FragmentManager fm, List<Fragment> fragments,List<String> stringList) {
        super(fm);
        this.fragmentList = fragments;
        this.stringList = stringList;
    }

    @Override
    public Fragment getItem(int position) {
        // Expects a non-null fragment list; position comes from the pager and stays below
        // getCount.
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional, but when present the list must be at least as long as the fragment
        // list.
        if (stringList!=null)
        return stringList.get(position);
        return "";
    }

    @Override
    public int getCount() {
        if (fragmentList!=null)
        return fragmentList.size();
        return 0;
    }
}
