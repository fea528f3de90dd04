/*
 * Base activity that builds its content through ToolBarLocalUploadHelper and exposes the toolbar
 * and its cancel, title and publish text views. The fields are set only inside
 * setContentView(int), and no listeners are attached, so subclasses handle each control after
 * calling it.
 */
package patriarch.common.Theme;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import patriarch.common.Theme.helper.ToolBarLocalUploadHelper;
import patriarch.common.swipeback.BaseActivity;

/**
 * 本地上传
 * 包括取消，标题，发布
 */

public class ToolBarLocalUploadActivity extends BaseActivity {

    private ToolBarLocalUploadHelper mToolBarHelper;
    public TextView mTxtCancel, mTxtTitle, mTxtPublished;
    public Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        mToolBarHelper = new ToolBarLocalUploadHelper(this, layoutResID);
        mToolbar = mToolBarHelper.getToolbar();
        setSupportActionBar(mToolbar);

        // Passing the helper's view to the View overload keeps this method from running again.
        setContentView(mToolBarHelper.getContentView());

        mTxtCancel = mToolBarHelper.getTxtCancel();
        mTxtPublished = mToolBarHelper.getTxtPublished();
        mTxtTitle = mToolBarHelper.getTxtTitle();

    }


}
