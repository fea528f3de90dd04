/*
 * Toolbar variant for the base helper that inflates a dark toolbar layout, which has its own ids,
 * into the shared container. It keeps that layout's toolbar, return row, title and edit row for
 * the screen to configure.
 */
package patriarch.common.Theme.helper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import patriarch.R;

public class ToolBarRecordVideoHelper extends ToolBarBaseHelper {

	private Toolbar mToolBar;
	private TextView mTxtTitle;
	private LinearLayout mLlEdit;
	private LinearLayout mLlReturn;

	public LinearLayout getLlReturn() {
		return mLlReturn;
	}

	public TextView getTxtTitle() {
		return mTxtTitle;
	}

	public Toolbar getToolBar() {
		return mToolBar;
	}

	public ToolBarRecordVideoHelper(Context base, int userLayoutResID) {
		super(base, userLayoutResID);
	}

	public LinearLayout getLlEdit() {
		return mLlEdit;
	}

	@Override
	protected void initToolBar() {
		View contentView = mInflater.inflate(R.layout.toolblackbar,
				mContentView);
		// The dark layout uses ids distinct from the standard toolbar, so lookups here must use
		// these ids or they return null.
		mToolBar = (Toolbar) contentView.findViewById(R.id.id_tool_bar_black);
		mLlReturn = (LinearLayout) contentView.findViewById(R.id.ll_retrun_black);
		mTxtTitle = (TextView) contentView.findViewById(R.id.ll_text_black);
		mLlEdit = (LinearLayout) contentView.findViewById(R.id.ll_edit_black);
	}

}
