// Stand-in for com.zhy.view.flowlayout.TagFlowLayout (hongyangAndroid FlowLayout; no registry serves it):
// a FlowLayout whose children are the views its TagAdapter makes.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        if (mTagAdapter == null) {
            return;
        }
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            // Each tag view is added bare, unlike the library, which wraps it in a checkable
            // TagView and handles tag clicks and selection.
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            if (tagView.getLayoutParams() != null) {
                addView(tagView, generateLayoutParams(tagView.getLayoutParams()));
            } else {
                addView(tagView);
            }
        }
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }
}
