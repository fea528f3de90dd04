/*
 * Shows a list of fragments as pages and can show a title for each page. The adapter keeps the
 * fragment list it was given rather than a copy, so addFragment changes that list in place before
 * it calls notifyDataSetChanged. Titles are optional. Because getItemPosition returns
 * POSITION_NONE, every data change rebuilds the pages from getItem.
 */
package patriarch.yearbook.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Activity fragment pager adapter.
 *
 * @Desc 通过在actvity增加fragment，动态显示fragment标题；维护fragment 页面数据，加载最新add进去的fragment
 */
public class ActivityFragmentPagerAdapter extends FragmentStatePagerAdapter {
    //要显示的fragment集合
    private ArrayList<Fragment> mFragmentList = null;

    private int currentPageIndex = 0;

    //Tab标题集合
    private ArrayList<String> titles = null;


    public ActivityFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentLists) {
        super(fm);
        mFragmentList = fragmentLists;
    }

    public ActivityFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentLists, ArrayList<String> titles) {
        super(fm);
        this.mFragmentList = fragmentLists;
        this.titles = titles;
    }


    public void setTitles(ArrayList<String> titleLists) {
        // Titles passed in later are ignored when they are null, empty or a different size from
        // the page count. For example, with 3 fragments, a list of 2 titles changes nothing and
        // sends no notification.
        if (titleLists == null || titleLists.size() <= 0 || titleLists.size() != getCount()) {
            return;
        }
        this.titles = titleLists;
        //通知数据更新了
        notifyDataSetChanged();
    }

    /**
     * 替换全部要显示的fragment <br/>
     * 先clear 后add
     */
    public void addFragment(ArrayList<Fragment> fragmentList) {
        // mFragmentList is the same list object the constructor received, so clearing it here also
        // empties the caller's list before it is refilled.
        mFragmentList.clear();
        mFragmentList.addAll(fragmentList);
        //通知数据更新了
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When there are no titles, the base adapter's default title is used.
        if (titles == null || titles.size() <= 0) {
            return super.getPageTitle(position);
        }
        return titles.get(position);
    }

    /**
     * 获取fragment总数
     */
    @Override
    public int getCount() {
        return mFragmentList.size();
    }


    /**
     * 获取fragment，超过mFragmentList大小的值返回第一个
     */
    @Override
    public Fragment getItem(int i) {
        // An index past the end falls back to the first fragment. For example, i = 5 with 3
        // fragments returns fragment 0.
        if (i < mFragmentList.size()) {
            return mFragmentList.get(i);
        }
        return mFragmentList.get(0);
    }

    /**
     * 获取fragmentItem的位置<br/>
     * 使用该方法才能更新fragment哦~<br/>
     * 这样直接实现动态更新
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone, so notifyDataSetChanged recreates each
        // page through getItem instead of keeping stale fragments.
        return POSITION_NONE;
    }

}
