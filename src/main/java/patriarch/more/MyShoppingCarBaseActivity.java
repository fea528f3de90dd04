/*
 * Base activity that replaces the action bar's default title and home button with a custom layout
 * holding a back area, a title and edit controls. Subclasses call super.onCreate first and can
 * then use tvTitle, tvEdit and llEdit. Tapping the back area finishes the activity.
 */
package patriarch.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import patriarch.R;
import patriarch.common.swipeback.BaseActivity;

/**
 *
 * 自定义标题栏
 */
public class MyShoppingCarBaseActivity extends BaseActivity {
	public TextView tvTitle;
	public TextView tvEdit;
	public LinearLayout llEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setCustomView(R.layout.shopping_actionbar_return);
		View v = getActionBar().getCustomView();
		tvTitle = (TextView) v.findViewById(R.id.shopping_return_actionbar_title_tv);
		tvEdit = (TextView) v.findViewById(R.id.shopping_tv_edit);
		llEdit = (LinearLayout) v.findViewById(R.id.shopping_return_actionbar_update_rl);
		// Uses the activity's title as it stands when onCreate runs; later setTitle calls do not
		// update this view.
		tvTitle.setText(getTitle());
		//返回单击事件
		((LinearLayout) v.findViewById(R.id.shopping_return_actionbar_ll)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
