/*
 * Supplies a ViewPager with WorksInformationFragment pages taken from a caller-supplied list. A
 * null list gives no pages, and pages are re-created on notifyDataSetChanged.
 */
package patriarch.work_collection.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import patriarch.work_collection.workscamera.WorksInformationFragment;

/**
 * use for: 老师作品集展示作品适配器
 */
public class WorksInformaitonItemAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is held by reference, so its later edits become the pages after a data
     * change.
     */
    private ArrayList<WorksInformationFragment> mFragments;

    public WorksInformaitonItemAdapter(FragmentManager manager, ArrayList<WorksInformationFragment> mFragments) {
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
        try {
            // A NullPointerException raised by the base finishUpdate is caught and printed instead
            // of propagating.
            super.finishUpdate(arg0);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page whenever the data
        // set changes.
        return PagerAdapter.POSITION_NONE;
    }
}
