/*
 * Toolbar variant for the base helper that inflates the local upload toolbar layout into the
 * shared container. It exposes that layout's toolbar, cancel, title and upload views so the screen
 * can set text and click handlers.
 */
package patriarch.common.Theme.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import patriarch.R;

/**
 * 本地视频上传
 * */

public class ToolBarLocalUploadHelper extends ToolBarBaseHelper {

	private Toolbar mToolbar;
	private TextView mTxtCancel;//取消
	private TextView mTxtTitle;
	private TextView mTxtPublished;//上传

	public ToolBarLocalUploadHelper(Context base, int userLayoutResID) {
		super(base, userLayoutResID);
	}

	public Toolbar getToolbar() {
		return mToolbar;
	}

	public TextView getTxtCancel() {
		return mTxtCancel;
	}

	public TextView getTxtTitle() {
		return mTxtTitle;
	}

	public TextView getTxtPublished() {
		return mTxtPublished;
	}

	/**
	 * Called once from the base constructor. The views are looked up in the container the layout
	 * is attached to, so each id must exist in the toolbar or user layout, or its getter returns
	 * null.
	 */
	@Override
	protected void initToolBar() {
		View contentView = mInflater.inflate(R.layout.toolbar_local_add,
				mContentView);
		mToolbar = (Toolbar) contentView.findViewById(R.id.id_tool_bar);
		mTxtCancel = (TextView) contentView.findViewById(R.id.actionbar_add_cancel_tv);
		mTxtTitle = (TextView) contentView.findViewById(R.id.actionbar_add_title_tv);
		mTxtPublished = (TextView) contentView.findViewById(R.id.actionbar_add_send_name_tv);
	}
}
