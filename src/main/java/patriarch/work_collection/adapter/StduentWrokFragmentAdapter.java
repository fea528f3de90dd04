/*
 * Supplies a ViewPager with WorkInformationFragment pages from a caller-supplied list, one page
 * per entry, and reports zero pages when the list is null. Changes to that list appear once the
 * pager is told its data changed.
 */
package patriarch.work_collection.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import patriarch.work_collection.workscamera.WorkInformationFragment;

/**
 * use for: 学生作品集展示作品适配器
 */
public class StduentWrokFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept by reference, not copied, so edits the caller makes to it change
     * the pages.
     */
    private ArrayList<WorkInformationFragment> mFragments;

    public StduentWrokFragmentAdapter(FragmentManager manager, ArrayList<WorkInformationFragment> mFragments) {
        super(manager);
        this.mFragments = mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments != null ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public void finishUpdate(ViewGroup arg0) {
        // A NullPointerException thrown by the base finishUpdate is caught and only printed, so
        // the pager carries on.
        try {
            super.finishUpdate(arg0);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every current page as gone, so notifyDataSetChanged makes the pager
        // remove and re-create each page.
        return PagerAdapter.POSITION_NONE;
    }
}
