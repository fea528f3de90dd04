/*
 * Base activity that puts a screen's layout under the toolbar from ToolBarRecipeHelper. It exposes
 * the semester, time and week text views and the semester and week areas as public fields. The
 * return area stays private and is wired here. The other views are left null until
 * setContentView(int) runs, and subclasses wire them after that.
 */
package patriarch.common.Theme;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import patriarch.common.Theme.helper.ToolBarRecipeHelper;
import patriarch.common.swipeback.BaseActivity;

public class ToolBarRecipeActivity extends BaseActivity {
    private LinearLayout mLlReturn;
    public LinearLayout mShowSemester;
    public LinearLayout mShowWeekLayout;
    public TextView mSemesterText, mSelectTimeText;
    public TextView mSelectWeekText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        ToolBarRecipeHelper toolBarRecipeHelper = new ToolBarRecipeHelper(this, layoutResID);
        Toolbar toolbar = toolBarRecipeHelper.getToolBar();

        // The combined view goes to the View overload of setContentView, so this method does not
        // run again.
        setContentView(toolBarRecipeHelper.getContentView());
        setSupportActionBar(toolbar);
        mLlReturn = toolBarRecipeHelper.getLlReturn();

        onCreateLlRetrun(mLlReturn);

        mSemesterText = toolBarRecipeHelper.getSelectSemesterText();
        mSelectTimeText = toolBarRecipeHelper.getSelectTimeText();
        mSelectWeekText = toolBarRecipeHelper.getSelectWeekText();
        mShowSemester = toolBarRecipeHelper.getShowSemester();
        mShowWeekLayout = toolBarRecipeHelper.getShowWeekLayout();

    }
    /**
     * Private, so subclasses cannot override what the return area does; it always finishes the
     * activity.
     */
    private void onCreateLlRetrun(LinearLayout mLlReturn) {
        mLlReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
