/*
 * Base activity whose setContentView(int) wraps the layout in the toolbar from
 * ToolBarLocalResourcesHelper. It exposes that toolbar's local-resources area, title, cancel text
 * and album return view as public fields. No click handlers are attached here, so subclasses must
 * wire every toolbar control themselves after calling setContentView.
 */
package patriarch.common.Theme;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import patriarch.common.Theme.helper.ToolBarLocalResourcesHelper;
import patriarch.common.swipeback.BaseActivity;

/**
 * 本地资源
 */

public class ToolBarLocalResourcaseActivity extends BaseActivity {

    private ToolBarLocalResourcesHelper mToolBarLocalResourcesHelper;
    public LinearLayout mLocalResources;
    public TextView mAlbumReturn;
    public Toolbar mToolbar;
    public TextView mTxtCancel;
    public TextView mTxtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        mToolBarLocalResourcesHelper = new ToolBarLocalResourcesHelper(this, layoutResID);
        mToolbar = mToolBarLocalResourcesHelper.getToolbar();
        setSupportActionBar(mToolbar);
        // The View overload receives the helper's combined view, so this method does not run
        // again.
        setContentView(mToolBarLocalResourcesHelper.getContentView());

        mLocalResources = mToolBarLocalResourcesHelper.getLlLocalResources();
        mTxtTitle  = mToolBarLocalResourcesHelper.getTxtTitle();
        mTxtCancel = mToolBarLocalResourcesHelper.getTxtCancel();
        mAlbumReturn = mToolBarLocalResourcesHelper.getAlbumReturn();


    }



}
