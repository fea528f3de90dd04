/*
 * Supplies ViewPager pages from a list the adapter holds, while subclasses build each page view in
 * childInstantiateItem. The page view itself is the key object, so isViewFromObject compares by
 * identity and destroyItem removes that view. Every data change goes through notifyDataSetChanged.
 * While the list is non-empty, getItemPosition answers POSITION_NONE, so the pager rebuilds every
 * current page.
 */
package com.eldevio.media.preview;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class BasePreviewAdapter <T>  extends PagerAdapter {

    // 当前列表数据
    private ArrayList<T> mTS;
    // 列表子节点数量
    private int mChildCount = 0;

    public BasePreviewAdapter(ArrayList<T> mTS) {
        this.mTS = mTS;

    }

    public ArrayList<T> getmTS() {
        return mTS;
    }

    /**
     * 删除节点滑动
     * @param position
     * @throws Exception
     */
    public void delItemData(int position) throws Exception {
        // An index outside the list makes ArrayList.remove throw IndexOutOfBoundsException; a null
        // or empty list is left alone and no refresh happens.
        if(mTS != null && mTS.size() > 0) {
            mTS.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 初始化当前节点滑动数据内容
     * @param ts
     */
    public void initItemData(ArrayList<T> ts) {
        // Null or empty input is ignored, so this method cannot clear the pager.
        if(ts != null && ts.size() > 0) {
            mTS = ts;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mTS != null ? mTS.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        return childInstantiateItem(container,position,mTS);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public T getItemPosition(int position) throws Exception {
        if(mTS != null && mTS.size() > 0) {
            return mTS.get(position);
        }
        return null;

    }

    @Override
    public void notifyDataSetChanged() {
        // mChildCount is reset to the page count before the pager asks getItemPosition about each
        // page it holds.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and re-create each existing page, so
        // item edits show; mChildCount drops by one for each page asked.
        if (getCount() > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /** 实例化节点滑动 */
    protected abstract View childInstantiateItem(ViewGroup container, int position,ArrayList<T> models);


}
