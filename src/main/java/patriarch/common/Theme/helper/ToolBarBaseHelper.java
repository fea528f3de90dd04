/*
 * Builds a full-screen FrameLayout that holds a caller's layout beneath a toolbar layout supplied
 * by each subclass. The constructor creates the container and adds the inflated user layout. That
 * layout gets a top margin of the action bar height unless the theme sets overlay. The constructor
 * then calls initToolBar, whose view is added last and so is drawn on top. Callers take the result
 * from getContentView.
 */
package patriarch.common.Theme.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import patriarch.R;

public abstract class ToolBarBaseHelper {

	private Context mContext;
	public FrameLayout mContentView;
	public LayoutInflater mInflater;
	private View mUserView;

	private Toolbar mToolBar;

	private static int[] ATTRS = new int[] { R.attr.windowActionBarOverlay,
			R.attr.actionBarSize };

	public ToolBarBaseHelper(Context base, int userLayoutResID) {
		mContext = base;
		mInflater = LayoutInflater.from(base);

		initContentView();
		initUserView(userLayoutResID);
		// initToolBar runs inside this constructor, before subclass field initializers. A subclass
		// field given an initializer would overwrite whatever initToolBar stored in it.
		initToolBar();
	}

	private void initContentView() {
		mContentView = new FrameLayout(mContext);
		mContentView.setFitsSystemWindows(true);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mContentView.setLayoutParams(params);
	}

	private void initUserView(int userLayoutResID) {
		mUserView = mInflater.inflate(userLayoutResID, null);
		mUserView.setFitsSystemWindows(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		TypedArray a = mContext.getTheme().obtainStyledAttributes(ATTRS);

		boolean overlay = a.getBoolean(0, false);

		int defaultActionbarHeight = (int) a.getDimension(1,
				(int) mContext.getResources().getDimension(
						R.dimen.abc_action_bar_default_height_material));
		a.recycle();

		// Example: an actionBarSize of 56dp with overlay false pushes the user layout 56dp down.
		// If the theme lacks actionBarSize, the material default height is used instead.
		params.topMargin = overlay ? 0 : defaultActionbarHeight;

		mContentView.addView(mUserView, params);
	}

	protected abstract void initToolBar();

	public FrameLayout getContentView() {
		return mContentView;
	}

}
