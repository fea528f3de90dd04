/*
 * Toolbar variant for the base helper whose layout carries a return row, two selector rows and
 * three text views. initToolBar inflates that layout into the shared container and stores these
 * views. A screen can then attach click handlers to the rows and write the chosen values into the
 * texts.
 */
package patriarch.common.Theme.helper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import patriarch.R;

public class ToolBarRecipeHelper extends ToolBarBaseHelper {

	private Toolbar mToolBar;
	private LinearLayout mLlReturn;//返回
	private TextView mSelectWeekText;//选择教学周
	private TextView mSelectTimeText;//选择班级
	private TextView mSelectSemesterText;//选择学期

	private LinearLayout mShowWeekLayout;// 显示教学周
	private LinearLayout mShowSemester;// 选择学年学期

	public LinearLayout getLlReturn() {
		return mLlReturn;
	}

	public Toolbar getToolBar() {
		return mToolBar;
	}

	public LinearLayout getShowWeekLayout() {
		return mShowWeekLayout;
	}

	public LinearLayout getShowSemester() {
		return mShowSemester;
	}

	public TextView getSelectWeekText() {
		return mSelectWeekText;
	}

	public TextView getSelectTimeText() {
		return mSelectTimeText;
	}

	public TextView getSelectSemesterText() {
		return mSelectSemesterText;
	}

	public ToolBarRecipeHelper(Context base, int userLayoutResID) {
		super(base, userLayoutResID);
	}

	/**
	 * Runs once from the base constructor, before this class's constructor body, so the getters
	 * are already filled when construction returns. Any id not found in the container leaves its
	 * field null.
	 */
	@Override
	protected void initToolBar() {
		final View contentView = mInflater.inflate(R.layout.toolbar_recipe, mContentView);
		mToolBar = (Toolbar) contentView.findViewById(R.id.id_tool_bar);
		mLlReturn = (LinearLayout) contentView.findViewById(R.id.actionbar_calss_return_actionbar_ll);
		mShowWeekLayout = (LinearLayout) contentView.findViewById(R.id.layout_select_week);
		mShowSemester = (LinearLayout) contentView.findViewById(R.id.layout_select_semester);
		mSelectWeekText = (TextView) contentView.findViewById(R.id.txt_show_week);
		mSelectTimeText = (TextView) contentView.findViewById(R.id.txt_show_time);
		mSelectSemesterText = (TextView) contentView.findViewById(R.id.txt_add_semester);
	}

}
