/*
 * Supplies the toolbar for the base helper by inflating the local-resources toolbar layout into
 * the shared container. It keeps references to that layout's toolbar, selection row, title,
 * confirm and return views, which callers fetch through the getters to set text and listeners.
 */
package patriarch.common.Theme.helper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import patriarch.R;

/**
 * 本地资源
 * */

public class ToolBarLocalResourcesHelper extends ToolBarBaseHelper {

	private Toolbar mToolbar;
	private LinearLayout mLlLocalResources;//回看本地资源
	private TextView mTxtTitle;//回看本地资源标题
	private TextView mTxtCancel;//确定
	private TextView albumReturn;//返回

	public ToolBarLocalResourcesHelper(Context base, int userLayoutResID) {
		super(base, userLayoutResID);
	}

	public Toolbar getToolbar() {
		return mToolbar;
	}

	public LinearLayout getLlLocalResources() {
		return mLlLocalResources;
	}

	public TextView getTxtTitle() {
		return mTxtTitle;
	}

	public TextView getTxtCancel() {
		return mTxtCancel;
	}

	public TextView getAlbumReturn() {
		return albumReturn;
	}

	/**
	 * Runs from the base constructor. Inflating with mContentView as root attaches the toolbar and
	 * returns the container itself, so findViewById also searches the user layout. A view with the
	 * same id there was added earlier and would be found first.
	 */
	@Override
	protected void initToolBar() {
		View contentView = mInflater.inflate(R.layout.toolbar_local_resources,
				mContentView);
		mToolbar = (Toolbar) contentView.findViewById(R.id.id_tool_bar);
		mLlLocalResources = (LinearLayout) contentView.findViewById(R.id.actionbar_select_image_ll);
		mTxtTitle = (TextView) contentView.findViewById(R.id.actionbar_select_image_title_tv);
		mTxtCancel = (TextView) contentView.findViewById(R.id.actionbar_select_image_cancel_tv);
		albumReturn = (TextView) contentView.findViewById(R.id.phone_album_return);
	}
}
