/*
 * A Toolbar that inflates toolbar_base_style into itself and exposes that layout's return area and
 * title text view through getters. Clicks on the return area go to a ReturnLister set with
 * setReturnLister. Until a listener is set, those clicks do nothing.
 */
package patriarch.common.Theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import patriarch.R;

// 工具栏
public class ReturnTitleToolbar extends Toolbar {
    private LinearLayout mLlReturn;
    private TextView mTxtTitle;
    private ReturnLister mReturnLister;
    private View mView;

    public ReturnTitleToolbar(Context context) {
        this(context, null);
    }

    public ReturnTitleToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReturnTitleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // init runs only from the three-argument constructor, which the other constructors reach,
        // so the header is inflated and added once per toolbar.
        if (mView == null) {
            mView = View.inflate(context, R.layout.toolbar_base_style, null);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mView, layoutParams);
        // Both lookups expect toolbar_base_style to contain ll_retrun as a LinearLayout and
        // ll_text as a TextView. Otherwise the casts fail.
        mLlReturn = (LinearLayout) mView.findViewById(R.id.ll_retrun);
        mLlReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so setReturnLister can be called at
                // any time after construction.
                if (mReturnLister!=null){
                    mReturnLister.addReturnLister(view);
                }

            }
        });
        mTxtTitle = (TextView)mView.findViewById(R.id.ll_text);
    }

    public  TextView getTxtTitle(){
        return mTxtTitle;
    }

    public LinearLayout getReturnll() {
        return mLlReturn;

    }

    public void setReturnLister(ReturnLister l) {
        this.mReturnLister = l;
    }

    public interface ReturnLister{
        void addReturnLister(View view);
    }

    public interface TitleViewLister {
        void getTitleViewLister(TextView titleView);
    }

}
