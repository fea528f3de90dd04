/*
 * Lays out text chips in rows that wrap. setTextList inflates one TextView per answer and wires
 * its click to the listener; onMeasure packs children left to right into mLines until the next one
 * would overflow the width; onLayout places each row using the first child's height as the row
 * height. mLines is rebuilt on every measure and read by the following layout pass, so layout
 * depends on measure having run first.
 */
package patriarch.yearbook.utils;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.home.entity.GoalRecordModelBean;

public class FlowLayout extends ViewGroup {
    private List<GoalRecordModelBean.StudentAnswerModel> mData = new ArrayList<>();
    /**
     * Rows of children as grouped by the last onMeasure; onLayout only reads it.
     */
    private List<List<View>> mLines;
    private OnTextSelectedListener onTextSelectedListener = null;
    /**
     * Character cap applied to every chip's text through an InputFilter.
     */
    public static final int MAX_TEXT_LENGTH = 20;
    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLines = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calling super first sets a default measured size, which stands when there are no
        // children and the method returns early.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int childNum = getChildCount();
        if (0 == childNum) {
            return;
        }

        mLines.clear();
        List<View> lineViews = new ArrayList<>();
        mLines.add(lineViews);
        // AT_MOST lets each chip take its own width, up to the full layout width.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.AT_MOST);
        for (int i = 0; i < childNum; i++) {
            View child = getChildAt(i);
            measureChild(child, childWidthSpec, childHeightSpec);

            if (lineViews.size() == 0) { // 每行的首个必须加入
                lineViews.add(child);
            } else if (checkChildCanBeAdd(lineViews, child, sizeWidth)) { // 当前行可以容纳
                lineViews.add(child);
            } else { // 需要换行
                lineViews = new ArrayList<>();
                lineViews.add(child);
                mLines.add(lineViews);
            }
        }

        // Height is the first child's height times one more than the number of rows, so every row
        // is assumed to be as tall as the first chip. For example, chips 120, 120 and 100 wide in
        // a 300-wide layout make two rows (240 fits, 340 does not) and a height of three chips.
        int selfHeight = (getChildCount()>0)?(getChildAt(0).getMeasuredHeight()) * (1+mLines.size()):0;
        if (getChildCount()<=0){
            return;
        }
        // Width takes the spec's size whatever its mode.
        setMeasuredDimension(sizeWidth, selfHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount()<=0){
            return;
        }
        View sTv = getChildAt(0);
        // 当前行的底部
        int startTop = sTv.getMeasuredHeight();
        // 当前行的顶部
        int heightDv=0;
        for (List<View> lineViews : mLines) { // 每行
            int left = 0;
            for (View childView : lineViews) { // 每个View
                int lc = childView.getMeasuredWidth();
                int right = left + lc;
                // A chip wider than the layout, which the first slot of a row always accepts, is
                // clipped at the right edge.
                if (right>this.getMeasuredWidth()){
                    right = this.getMeasuredWidth();
                }
                childView.layout(left, heightDv, right, startTop);
                left = right;
            }
            // Every row advances by the first child's height, matching the height measured above.
            startTop+=sTv.getMeasuredHeight();
            heightDv+=sTv.getMeasuredHeight();
        }
    }

    /**
     * 当前行是否可以容纳这个View
     *
     * @param lineViews 当前行已有View
     * @param child     希望添加的View
     * @return 是否可以容纳
     */
    private boolean checkChildCanBeAdd(List<View> lineViews, View child, int flWidth) {
        // The child fits when the widths already on the row plus its own do not exceed flWidth;
        // margins and padding are not counted.
        int childWidth = child.getMeasuredWidth();
        int totalWidth = 0;
        for (View view : lineViews) {
            totalWidth += view.getMeasuredWidth() ;
        }
        return totalWidth + childWidth <= flWidth;
    }

    //设置数据
    public void setTextList(List<GoalRecordModelBean.StudentAnswerModel> list) {
        // Replaces the data and rebuilds all children; list must not be null, since addAll rejects
        // null.
        mData.clear();
        mData.addAll(list);
        upDateChildren();
    }

    //更新
    private void upDateChildren() {
        // Old chips are removed first, so repeated calls do not stack views.
        removeAllViews();
        for (final GoalRecordModelBean.StudentAnswerModel mDatum : mData) {
            final TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.record_single, this, false);
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(FlowLayout.MAX_TEXT_LENGTH)});
            textView.setText(mDatum.getOptionContent());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // setTextList.
                    if (onTextSelectedListener!=null){
                        onTextSelectedListener.onTextSelectedListener(v,mDatum);
                    }
                }
            });
            addView(textView);
        }
    }


    public void setOnTextSelectedListener(OnTextSelectedListener onTextSelectedListener) {
        this.onTextSelectedListener = onTextSelectedListener;
    }

    public interface OnTextSelectedListener{
        void onTextSelectedListener(View view,GoalRecordModelBean.StudentAnswerModel mData);
    }

}
