/*
 * Supplies a detail ViewPager with WorksDetailsFragment pages and lets a new batch replace all but
 * the first two pages. Stable ids come from each fragment's hash, and getItemPosition always
 * reports POSITION_NONE. Together these let notifyDataSetChanged swap new fragments in at the same
 * positions.
 */
package patriarch.work_collection.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import patriarch.work_collection.WorksDetailsFragment;

public class WorksDeatilFragmentPgaerAdapter extends FragmentPagerAdapter {

   private ArrayList<WorksDetailsFragment> mFragments;

    public WorksDeatilFragmentPgaerAdapter(FragmentManager fm, ArrayList<WorksDetailsFragment> mFragments) {
        super(fm);
        this.mFragments = mFragments;
    }

    /**
     * 添加Fragment数据集合
     * @param list
     */
    public void addFragmentList(ArrayList<WorksDetailsFragment> list) {
        // The first two fragments are kept only when at least two exist. For example, [A,B,C,D]
        // with list [E,F] becomes [A,B,E,F], while a single [A] with [E,F] becomes just [E,F].
        ArrayList<WorksDetailsFragment> localList = new ArrayList<>();
        //新添加时先保留第一、第二项
        if (mFragments.size() >= 2) {
            localList.add(mFragments.get(0));
            localList.add(mFragments.get(1));
        }
        // The same list object stays in use, so the caller's reference is refilled rather than
        // replaced.
        mFragments.clear();
        localList.addAll(list);
        mFragments.addAll(localList);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        return mFragments != null ? mFragments.get(i) : null;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    /**
     * The ids differ whenever a different fragment occupies a position, so the pager does not
     * reuse the old fragment for that slot.
     */
    @Override
    public long getItemId(int position) {
        //以Fragment的hash值作为id，Fragment更换后Item随之更新
        return mFragments.get(position).hashCode();
    }

    @Override
    public void finishUpdate(ViewGroup arg0) {
        // A NullPointerException from the base finishUpdate is swallowed and printed.
        try {
            super.finishUpdate(arg0);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
