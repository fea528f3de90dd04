/*
 * Pager adapter for tabbed fragments: page i shows the i-th fragment of the caller's list and,
 * when one exists, title i. The list is kept by reference, not copied, so delItems also empties
 * the caller's list.
 */
package patriarch.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 标签页Fragment适配器：fragments 与 titles 按下标一一对应
 */
public class AbFragmentPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;
    private final ArrayList<Fragment> mFragmentList;
    private String[] mTitles;

    public AbFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, String[] titles) {
        super(fm);
        mFragmentManager = fm;
        mFragmentList = fragmentList;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragment list. For example, with two titles, page
        // 2 gets a null title instead of an exception.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }

    public String[] getTitles() {
        return mTitles;
    }

    /** 修改标题 */
    public void changeTitle(String[] titles) {
        mTitles = titles;
        notifyDataSetChanged();
    }

    /** 移除所有页面 */
    public void delItems() {
        // All fragments are removed from the manager in one transaction before the list is
        // cleared, so the manager keeps no pages the adapter no longer counts.
        // commitAllowingStateLoss lets this run even after state has been saved.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragmentList) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        mFragmentList.clear();
        notifyDataSetChanged();
    }
}
