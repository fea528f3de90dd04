/*
 * Shows the images passed in as a three-column grid and marks the one whose id matches the given
 * cover id as selected. When the adapter reports a choice through getHashMap, that map is returned
 * as the activity result under "typeFileDate" and the screen closes. The toolbar button replaces
 * this flow: it opens PhoneLocalSelFileActivity with TYPE_NUM 4 and finishes without setting a
 * result.
 */
package patriarch.pictorial_notes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import patriarch.R;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.image.PhoneImageModel;
import patriarch.common.recyclerview.MyItemDecoration;
import patriarch.pictorial_notes.adapter.SetCoverAdapter;

/**
 * 功能:选择封面
 */
public class SetCoverActivity extends ToolBarActivity implements
		View.OnClickListener, SetCoverAdapter.SelCoverLisatencer {
	// 封面列表
	public static final String COVER_MODELS = "cover_models";
	/**
	 * Id of the current cover; models with this id start selected.
	 */
	public static final String COVER_MODEL_ID = "cover_model_id";

	private TextView mTxtSel;

	private RecyclerView mRecyclerView;
	private SetCoverAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_cover);
		initView();
		initData();
	}

	private void initView() {
		// mTxtTitle and mLlEdit come from ToolBarActivity; the title falls back to a fixed string
		// when the activity has no title.
		if (mTxtTitle != null) {
			mTxtTitle.setTextSize(18.0f);
			mTxtTitle.setText(getTitle() != null ? getTitle() : "\u9009\u62e9\u5c01\u9762");
		}

		// The toolbar edit area is cleared and holds only this text view, and the whole area acts
		// as the button.
		if (mLlEdit != null) {
			mLlEdit.removeAllViews();
			mTxtSel = new TextView(this);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			mTxtSel.setTextSize(16);
			mTxtSel.setGravity(Gravity.CENTER);
			mTxtSel.setText("\u66f4\u591a");
			mLlEdit.addView(mTxtSel, mParams);
			mLlEdit.setGravity(Gravity.CENTER);
			mLlEdit.setOnClickListener(this);
		}
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_set_view);
	}

	private void initData() {
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		// The decoration is given 1 and 3, matching the three-column grid.
		mRecyclerView.addItemDecoration(new MyItemDecoration(1, 3));
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			ArrayList<PhoneImageModel> models = (ArrayList<PhoneImageModel>) mBundle
					.getSerializable(COVER_MODELS);
			// The models list and this id must both be present in the extras, because the loop
			// below iterates the list and calls equals on the id.
			String _COVER_MODEL_ID = mBundle.getString(COVER_MODEL_ID);
			mAdapter = new SetCoverAdapter(this, _COVER_MODEL_ID);
			mAdapter.setLisatencer(this);
			// Each model whose id equals the cover id is marked selected and every other model is
			// cleared, so the grid starts from a consistent state.
			for (PhoneImageModel mPhoneImageModel : models) {
				if (_COVER_MODEL_ID.equals(mPhoneImageModel.getId())) {
					mPhoneImageModel.setIsSelect(true);
				} else {
					mPhoneImageModel.setIsSelect(false);
				}
			}
			mRecyclerView.setAdapter(mAdapter);
			// The adapter is attached first and filled afterwards.
			mAdapter.initModels(models);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_edit: // 选择本地文件
			Intent intent = new Intent(SetCoverActivity.this,
					PhoneLocalSelFileActivity.class);
			Bundle bundle = new Bundle();
			// TYPE_NUM 4 is passed to the picker, and this screen finishes without setting a
			// result.
			bundle.putInt("TYPE_NUM", 4);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;
		}
	}

	// 返回结果
	private void goBackEditMind() {
		Intent intent = new Intent();
		// Without extras no adapter exists, so nothing is returned and the screen stays open.
		if (mAdapter == null) {
			return;
		}
		// 要传递的数据
		HashMap<String, PhoneImageModel> phoneImageModels = mAdapter
				.getHashMap();
		Bundle bundle = new Bundle();
		bundle.putSerializable("typeFileDate", phoneImageModels);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void getHashMap(HashMap<String, PhoneImageModel> mHashMap) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("typeFileDate", mHashMap);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		setResult(RESULT_OK, intent);
		finish();
	}

}
