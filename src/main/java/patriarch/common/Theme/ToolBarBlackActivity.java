/*
 * Abstract base for screens whose layout sits under the toolbar built by ToolBarRecordVideoHelper.
 * It exposes the toolbar, title, return area and edit area as public fields. These fields are
 * filled only in setContentView(int), which also wires the return area to finish the activity, so
 * subclasses must set their layout through it.
 */
package patriarch.common.Theme;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import patriarch.common.Theme.helper.ToolBarRecordVideoHelper;
import patriarch.common.swipeback.BaseActivity;

/**
 * 背景黑色
 * 一般都是录像的时候调用
 */

public abstract class ToolBarBlackActivity extends BaseActivity {
    private ToolBarRecordVideoHelper mToolBarHelper;
    public LinearLayout mLlReturn, mLlEdit;
    public Toolbar toolbar;
    public TextView mTxtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The helper's combined view goes to the View overload of setContentView, so this method
        // does not run again.
        mToolBarHelper = new ToolBarRecordVideoHelper(this, layoutResID);
        toolbar = mToolBarHelper.getToolBar();

        setContentView(mToolBarHelper.getContentView());
        setSupportActionBar(toolbar);

        mTxtTitle = mToolBarHelper.getTxtTitle();
        mLlReturn = mToolBarHelper.getLlReturn();
        mLlEdit = mToolBarHelper.getLlEdit();
        onCreateLlRetrun(mLlReturn);
    }

    // 返回
    public void onCreateLlRetrun(LinearLayout mLlReturn) {
        mLlReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
