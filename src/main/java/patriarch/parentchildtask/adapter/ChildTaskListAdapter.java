/*
 * Serves fragments and their titles to a ViewPager, recording each page's fragment-manager tag as
 * pages are instantiated. addModels removes every recorded fragment from the manager before
 * swapping the list, so the pager builds the new fragments instead of reusing old ones by tag.
 * getItemPosition returns POSITION_NONE for any fragment whose tag is no longer recorded. That is
 * how notifyFragmentByPosition forces a single page to be redone.
 */
package patriarch.parentchildtask.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ChildTaskListAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> mFragments;
    private ArrayList<String> mStringArrayList;
    /**
     * Maps page position to the tag that FragmentPagerAdapter gave its fragment.
     */
    protected SparseArray<String> tags = new SparseArray<String>();
    private final FragmentManager mFragmentManager;

    public ChildTaskListAdapter(FragmentManager fm, ArrayList<String> arrayList) {
        super(fm);
        mFragmentManager = fm;
        mFragments = new ArrayList<Fragment>();
        mStringArrayList = arrayList;
    }

    public ChildTaskListAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> arrayList) {
        super(fm);
        mFragmentManager = fm;
        mFragments = fragments;
        mStringArrayList = arrayList;
    }

    /**
     * A null list is ignored and leaves the current pages in place.
     */
    public void addModels(ArrayList<Fragment> fragments) {
        if (fragments == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < tags.size(); i++) {
            Fragment old = mFragmentManager.findFragmentByTag(tags.valueAt(i));
            if (old != null) {
                transaction.remove(old);
            }
        }
        // Committed right away so old fragments are gone before notifyDataSetChanged
        // re-instantiates pages that look them up by tag.
        transaction.commitNowAllowingStateLoss();
        tags.clear();
        mFragments.clear();
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Called by the base class only when no fragment is yet attached under that page's tag.
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        // Recording the tag lets addModels remove this fragment later and lets getItemPosition
        // treat it as current.
        tags.put(position, tag);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // A recorded tag keeps the base answer; an unknown one makes the pager destroy and
        // re-create that page.
        if (tags.indexOfValue(fragment.getTag()) > -1) {
            return super.getItemPosition(object);
        }
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * 當Adapter中數據改變的時候調用該方法更新單個Fragment
     *
     * @param position 需要刷新的Fragment的位置
     */
    public void notifyFragmentByPosition(int position) {
        //更新視圖
        //必须先删除要刷新的Fragment对应的Tag。
        tags.remove(position);
        //刷新Adapter的数据源（也就是刷新界面）
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from a separate list, which needs at least as many entries as there are
        // fragments.
        return mStringArrayList.get(position);
    }
}
