/*
 * Serves ViewPager pages from a caller-supplied fragment list, with optional tab titles. Because
 * getItemPosition returns POSITION_NONE for every page, each notifyDataSetChanged from
 * addFragment, updateFragment or setTitles makes the pager destroy and re-create its pages, so
 * replaced fragments appear at once.
 */
package patriarch.growthrecord.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * AbFragmentStatePagerAdapter
 *
 */
public class AbFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	/** 
	 * Fragment的List类型数据
	 */
	private ArrayList<Fragment> mFragmentList = null;
	
	
	/** 
	 * 当前页
	 */
	private int currentPageIndex = 0;
	
	
	/**
	 * Optional tab titles, matched to pages by index; when null or empty, getPageTitle falls back
	 * to the superclass.
	 */
	private ArrayList<String> titles = null;
	
	

	/**
	 * 构造
	 * @param fm
	 * 
	 * @param fragmentList
	 */
	public AbFragmentStatePagerAdapter(FragmentManager fm,ArrayList<Fragment> fragmentList) {
		// With this behavior, only the visible fragment moves to the resumed state; the other
		// attached pages stop at started.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		// The list is held by reference, so addFragment and updateFragment also change the
		// caller's list.
		this.mFragmentList = fragmentList;
	}
	
	
	/**
	 * 构造
	 * @param fm
	 * 
	 * @param fragmentList
	 * @param titleList
	 */
	public AbFragmentStatePagerAdapter(FragmentManager fm,ArrayList<Fragment> fragmentList,ArrayList<String> titleList) {
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.mFragmentList = fragmentList;
		this.titles = titleList;
	}
	
	

	/**
	 * 标题集合
	 * 
	 * @param titles
	 */
	public void setTitles(ArrayList<String> titles) {
		// New titles are accepted only when there is one per page; for example, 3 pages need
		// exactly 3 titles. Any other list is ignored without notice.
		if (titles != null && titles.size() > 0 && titles.size() == getCount()) {
			this.titles = titles;
			notifyDataSetChanged();
		}
	}
	
	
	public void addFragment(ArrayList<Fragment> fragmentList){
		// Replaces the list contents in place rather than swapping the list object.
		mFragmentList.clear();
		mFragmentList.addAll(fragmentList);
		notifyDataSetChanged();
	}
	
	public void updateFragment(int position,Fragment fragment){
		// The position must be within 0..getCount()-1, or List.set throws.
		mFragmentList.set(position, fragment);
		notifyDataSetChanged();
	}

	/**
	 * 默认方法
	 * 
	 * @param position
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		if (titles != null && titles.size() > 0) {
			return titles.get(position);
		} else {
			return super.getPageTitle(position);
		}
	}
	
	
	@Override
	public int getCount() {
		return mFragmentList.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as gone, which forces the re-creation described
		// above.
		return PagerAdapter.POSITION_NONE;
	}
	
	@Override
	public Fragment getItem(int position) {
		// An out-of-range position falls back to the first fragment; an empty list still throws on
		// get(0).
		return position < mFragmentList.size()?mFragmentList.get(position):mFragmentList.get(0);
	}
	
}
