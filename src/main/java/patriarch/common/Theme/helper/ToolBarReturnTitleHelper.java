/*
 * Standard toolbar variant for the base helper that inflates the plain toolbar layout into the
 * shared container. It keeps the toolbar, return row, title text, title row and edit row so
 * screens can set the title and attach handlers.
 */
package patriarch.common.Theme.helper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import patriarch.R;

public class ToolBarReturnTitleHelper extends ToolBarBaseHelper {

	private Toolbar mToolBar;
	private LinearLayout mLlReturn;
	private TextView mTxtTitle;
	private LinearLayout mLlEdit;
	private LinearLayout mLlTitle;

	public LinearLayout getLlReturn() {
		return mLlReturn;
	}

	public LinearLayout getLlTitle() {
		return mLlTitle;
	}

	public TextView getTxtTitle() {
		return mTxtTitle;
	}

	public Toolbar getToolBar() {
		return mToolBar;
	}

	public ToolBarReturnTitleHelper(Context base, int userLayoutResID) {
		super(base, userLayoutResID);
	}

	public LinearLayout getLlEdit() {
		return mLlEdit;
	}

	/**
	 * Called from the base constructor, so all five fields are set before any getter can be
	 * reached from outside. A missing id leaves its field null.
	 */
	@Override
	protected void initToolBar() {
		View contentView = mInflater.inflate(R.layout.toolbar, mContentView);
		mToolBar = (Toolbar) contentView.findViewById(R.id.id_tool_bar);
		mLlReturn = (LinearLayout) contentView.findViewById(R.id.ll_retrun);
		mTxtTitle = (TextView) contentView.findViewById(R.id.ll_text);
		mLlEdit = (LinearLayout) contentView.findViewById(R.id.ll_edit);
		mLlTitle = (LinearLayout) contentView.findViewById(R.id.ll_title);
	}

}
