/*
 * Shows the current child's albums in a pull-to-refresh list so one can be chosen, marking the
 * album whose id arrived in the "album_id" extra. Choosing a row returns its albumId and albumName
 * with RESULT_OK and finishes. The list is fetched on create, on each pull, and whenever an
 * AlbumModel is posted on EventBus. Every fetch goes through getHomeAlbumList, which refills in
 * place the list the adapter shares. The toolbar's "新建" opens CreateAlbumOldActivity.
 */
package patriarch.album;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import patriarch.R;
import patriarch.adapter.AlbumAdapter;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.common.Theme.ToolBarActivity;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.model.AlbumModel;

public class SelectAlbumActivity extends ToolBarActivity {

	AlbumAdapter adapter;
	PullToRefreshListView gvSelecAlbum;
	/**
	 * The same instance handed to the adapter. It is only cleared and refilled before notifying,
	 * because assigning a new list would leave the adapter showing the old one.
	 */
	ArrayList<AlbumModel> albumList;
	/**
	 * Used to build the "last updated" label; reset each time the pull returns to RESET.
	 */
	long lastUpdateTime = System.currentTimeMillis();
	private ImageView imgAlbumSelect;
	private String userId;
	private String childId;
	/**
	 * Defaults to "" when the extra is missing and stays null when there are no extras. In both
	 * cases equals never matches, so no album is marked.
	 */
	private String albumId;
	/**
	 * 刷新动画下载图片控件
	 */
	private ImageView imgLoading;
	AnimationDrawable animationDrawable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the first load so an album change during the screen's life triggers a
		// refetch; unregistered in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.select_album_activity);
		// initViews must run first, since initData and setEvent use the list and loading views it
		// finds.
		initViews();
		initData();
		setEvent();
	}

	/**
	 * 事件监听
	 */
	private void setEvent() {
		gvSelecAlbum
		.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// The label is computed from the previous lastUpdateTime before RESET moves it
				// forward.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						BaseApplication.getLastUpdateTime(System.currentTimeMillis(),
								lastUpdateTime));
				if(state == PullToRefreshBase.State.RESET){
					lastUpdateTime = System.currentTimeMillis();
				}			
			}
		});
		gvSelecAlbum.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String url = HomeAlbumMethod.getHomeAlbumListForSelect(childId, userId);
				getHomeAlbumList(url);
			}
		});
	}

	/**
	 * 数据处理
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			albumId = bundle.getString("album_id","");
		}
		childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
		userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
		albumList = new ArrayList<AlbumModel>();
		adapter = new AlbumAdapter(this, albumList);
		gvSelecAlbum.setAdapter(adapter);
		gvSelecAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition resolves the row through the list's own adapter, so any header
				// rows the list adds don't shift the index.
				AlbumModel album = (AlbumModel) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("albumId", album.getAlbumId());
				intent.putExtra("albumName", album.getAlbumName());
				setResult(RESULT_OK, intent);
				finish();
			}

		});	
		// 动态相册列表
		getHomeAlbumList(HomeAlbumMethod.getHomeAlbumListForSelect(childId, userId));
	}

	/**
	 * 界面初始化
	 */
	private void initViews() {
		if (getTitle() != null) {
			mTxtTitle.setText(getTitle().toString());
		}
		gvSelecAlbum = (PullToRefreshListView) findViewById(R.id.select_album_actitvity_list);
		imgLoading=(ImageView) findViewById(R.id.select_album_loading);
		imgAlbumSelect = (ImageView) findViewById(R.id.album_select_id);
		// The loading view's layout must give it an AnimationDrawable background, or this cast
		// fails.
		animationDrawable=(AnimationDrawable) imgLoading.getBackground();
		// The spinner runs until the first reply, success or failure, calls closeLoading.
		showLoading();
		TextView tv = new TextView(this);
		tv.setText("新建");
		mLlEdit.addView(tv);
		mLlEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectAlbumActivity.this,
						CreateAlbumOldActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putBoolean(CreateAlbumOldActivity.ISHOMEANDCREATE, false);
				intent.putExtras(mBundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}
	/**
	 * 打开动画
	 */
	private void showLoading() {
		imgLoading.setVisibility(View.VISIBLE);
		animationDrawable.start();
	}
	/**
	 * 关闭动画
	 */
	private void closeLoading() {
		imgLoading.setVisibility(View.GONE);
		animationDrawable.stop();
	}

	/**
	 * 获取动态相册列表
	 */
	void getHomeAlbumList(String url) {
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.sendSignGetAsyncRequest(url,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						closeLoading();
						if (gvSelecAlbum != null) {
							gvSelecAlbum.onRefreshComplete();
						}
						String resultStr = responseInfo.result.trim();
						HttpResultModel resultJsonModel = HttpResultInfo
								.strToHttpResultModel(resultStr);
						// A status of 1 means the data is usable; any other status only shows a
						// toast and keeps the current list.
						if (resultJsonModel.getResponseStatus() == 1) {
							Gson gson = new Gson();
							Type type = new TypeToken<ArrayList<AlbumModel>>() {
							}.getType();
							ArrayList<AlbumModel> album_data = gson.fromJson(
									resultJsonModel.getData(), type);
							// A null or empty album list leaves the albums already shown
							// unchanged.
							if (album_data != null && album_data.size() > 0) {
								albumList.clear();
								for (int i = 0; i < album_data.size(); i++) {
								// Exactly the album whose id equals albumId is flagged. For
								// example, with albumId "12" only the album with id "12" gets
								// select true and all others get false.
								if	(album_data.get(i).getAlbumId().equals(albumId))
									album_data.get(i).setSelect(true);
								else
									album_data.get(i).setSelect(false);
								}
								albumList.addAll(album_data);
								adapter.notifyDataSetChanged();
							}
						}else {
							BaseApplication.showStringMsgToast("获取服务器数据失败,请重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the spinner is stopped and the pull is ended, so the user can
						// pull again to retry.
						BaseApplication.showErrorNetworkToast();
						closeLoading();
						if (gvSelecAlbum != null) {
							gvSelecAlbum.onRefreshComplete();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 相册变化时重新获取相册列表
	 * @param albumModel 相册
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAlbumModel(AlbumModel albumModel) {
		getHomeAlbumList(HomeAlbumMethod.getHomeAlbumListForSelect(childId, userId));
	}
}
