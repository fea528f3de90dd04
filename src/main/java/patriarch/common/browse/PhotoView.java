/*
 * Full-screen pager that shows a list of photo and video items and lets the user delete the
 * current one, toggle its "related to me" mark, download it or play a video. onCreate builds the
 * views, then initData reads the launch extras, takes the list from the bundle or from the shared
 * static PhotoViewData.photoModels, and sets up the adapter and starting page. fromType (the
 * IS_FROM extra) picks the delete endpoint and decides when the delete button shows, and
 * currentIndex, kept current by onPageSelected, is the index every action reads. Successful server
 * replies update both mPhotoModels and the adapter's own list, then broadcast changes over
 * EventBus.
 */
package patriarch.common.browse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melvelor.data.mmkv.LocalStorage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.utils.ClickUtils;
import com.eldevio.common.utils.LogcatUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.media.VideoPlayerActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.EventData;
import patriarch.common.GlobalVariable;
import patriarch.common.StartVideoUtils;
import patriarch.common.method.FileUploadMethod;
import patriarch.common.method.HomeAlbumMethod;
import patriarch.common.method.RefechKey;
import patriarch.common.method.WorkBookMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.download.DownloadFileDal;
import patriarch.home.msg.ActRecordDetailsMsg;
import patriarch.home.msg.HomeDynamicPhotoModel;
import patriarch.model.CancelFavoriteModel;
import patriarch.model.JoinFavoriteModel;
import patriarch.model.MyPhotoModel;
import patriarch.parentchildtask.method.ParentChildTaskMethod;
import patriarch.upload.httpupload.VideoConvert;

/**
 * 图片浏览界面
 */
public class PhotoView extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Extra key for isDeletePhoto; when the extra is absent, initData defaults the flag to true.
	 */
	private static final String TYPE_IS_DEL = "TYPE_IS_DEL";
	public static final String IS_SHOW_COLLECTION_DOWNLOAD = "is_show_collection_download"; // 收藏和下载按钮 (true显示，false不显示)
	public static final String TYPE_IS_ADD_WORKS_FILE = "TYPE_IS_ADD_WORKS_FILE";
	public final static String PHOTO_LIST_MODEL = "photo_list_model";
	public final static String IMAGE_POSITION = "ImagePosition";
	/**
	 * Only the value 2 matters in this class: it shows the collection bar and keeps its label in
	 * step with each page.
	 */
	public final static String IMAGE_COLLECTION = "ImageCollection"; // 是否可以收藏 1：否，2：是
	public static final String DYMAIC_POSITION = "dymaic_position";
	public static final String FROM_WORK_DETAIL_DEL = "from_work_detail_del"; // 这个是检测 作业详情的图片可以删除 / 从事务那边进入时不可删除、
	public static final String TYPE_COLLECTION_ALBUM = "TYPE_COLLECTION_ALBUM"; // 是否是收藏相册进入的
	public static final String IS_FROM = "IS_FROM"; // 从哪个界面进入
	/**
	 * When true, the list is taken by reference from PhotoViewData.photoModels, which onDestroy
	 * clears.
	 */
	public static final String IS_INSTANCE = "IS_INSTANCE"; // 是否使用PhotoViewData中的图片列表

	private LinearLayout llPreview;
	private TextView mTxtPreviewCollection;
	private RelativeLayout mRePreviewCollection, mRePreviewDownload;

	private PhotoViewViewPager pager;
	ImagePagerAdapter adapter;
	/**
	 * When true, leaving through the back key or the title bar posts a RefechKey refresh and
	 * messages sShowHandler; successful deletes and mark changes set it.
	 */
	private boolean isDeletePhoto = false;// 是否删除相册列表文件，在返回键回调中实时刷新界面
	private RelativeLayout rtTitle;
	public LinearLayout llDel;
	public TextView tvCount;
	/**
	 * Static, so it outlives this activity and is shared by every instance until setSHandler
	 * replaces it; it is sent message 1 on exit after changes and when a delete empties the list.
	 */
	private static Handler sShowHandler = null;

	private StartVideoUtils mVideoUtils;

	// 是否显示下部分
	private boolean isShowBottom;
	// 是否显示收藏选中
	private boolean isCollectionAlbum;

	/**
	 * Value of the IMAGE_COLLECTION extra; 2 enables the collection bar and label sync.
	 */
	int isCollection = 0;
	// 是否是添加到在与我相关的
	private boolean isAddWroksFile;
	/**
	 * List that every action indexes with currentIndex. The adapter holds a separate list of the
	 * same objects, so each removal must be done on both.
	 */
	ArrayList<MyPhotoModel> mPhotoModels;
	private boolean isFromWorkAndDel;
	private boolean isInstance = false;

	/**
	 * Launches with collection disabled (1) and fromType 0. The cast to Serializable throws
	 * ClassCastException if the given list type is not serializable.
	 */
	public static void startAct(Activity ctx, int position, List<MyPhotoModel> list) {
		Intent intent = new Intent(ctx, PhotoView.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(PHOTO_LIST_MODEL, (Serializable) list);
		bundle.putInt(IMAGE_POSITION, position);
		bundle.putInt(IMAGE_COLLECTION, 1);
		bundle.putInt(IS_FROM, 0);
		intent.putExtras(bundle);
		// With SINGLE_TOP an instance already on top is reused, and since initData runs only from
		// onCreate, the new extras are not read.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ctx.startActivity(intent);

	}

	/**
	 * Same as the other overload, but the caller supplies the IMAGE_COLLECTION value; 2 turns on
	 * the related-mark bar.
	 */
	public static void startAct(Activity ctx, int position, int isCollection, List<MyPhotoModel> list) {
		Intent intent = new Intent(ctx, PhotoView.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(PHOTO_LIST_MODEL, (Serializable) list);
		bundle.putInt(IMAGE_POSITION, position);
		bundle.putInt(IMAGE_COLLECTION, isCollection);
		bundle.putInt(IS_FROM, 0);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ctx.startActivity(intent);

	}

	public static void setSHandler(Handler sHandler) {
		sShowHandler = sHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view);
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();

	}

	/**
	 * All setup happens only when the intent has extras; with none, the pager never gets an
	 * adapter and the adapter field stays null.
	 */
	private void initData() {
		mVideoUtils = new StartVideoUtils(this, 0);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isCollection = bundle.getInt(IMAGE_COLLECTION);
			isAddWroksFile = bundle.getBoolean(TYPE_IS_ADD_WORKS_FILE, false);
			isShowBottom = bundle.getBoolean(IS_SHOW_COLLECTION_DOWNLOAD, true);
			isFromWorkAndDel = bundle.getBoolean(FROM_WORK_DETAIL_DEL, false);
			isCollectionAlbum = bundle.getBoolean(TYPE_COLLECTION_ALBUM, false);
			isDeletePhoto = bundle.getBoolean(TYPE_IS_DEL, true);
			isInstance = bundle.getBoolean(IS_INSTANCE, false);
			/** 是否显示收藏和下载按钮 (true显示，false不显示) */

			if (isShowBottom) {
				llPreview.setVisibility(View.VISIBLE);
			} else {
				llPreview.setVisibility(View.GONE);
			}
			// The shared-list path assigns the reference, so deletions below also shrink
			// PhotoViewData.photoModels.
			if (isInstance) {
				mPhotoModels = PhotoViewData.photoModels;
			} else {
				mPhotoModels = (ArrayList<MyPhotoModel>) bundle.getSerializable(PHOTO_LIST_MODEL);
			}
			// Defaults to -1 when absent; -1 matches no case in the switches below, so the delete
			// button keeps its layout visibility.
			fromType = bundle.getInt(IS_FROM, -1);
			// An empty or missing list closes the screen at once; the return keeps the code below
			// from indexing an empty list.
			if (mPhotoModels == null || mPhotoModels.size() == 0) {
				finish();
				return;
			}
			// For fromType 3 and 4 the start page is found by matching the "image_id" extra
			// against item ids; the last match wins, and with no match currentIndex stays 0.
			// Example: an id equal to item 2's gives currentIndex 2.
			if (fromType == 3 || fromType == 4) {
				String image_id = bundle.getString("image_id");
				for (int i = 0; i < mPhotoModels.size(); i++) {
					if (!TextUtils.isEmpty(image_id) && image_id.equals(mPhotoModels.get(i).id)) {
						currentIndex = i;
					}
				}
			} else {
				// The given position is used without a range check; dynamicIndex defaults to -1
				// and is only passed along in HomeDynamicPhotoModel events.
				currentIndex = bundle.getInt(IMAGE_POSITION);
				dynamicIndex = bundle.getInt(DYMAIC_POSITION, -1);
			}
			// The counter is 1-based: index 0 of five items shows "1/5".
			String text = "" + (currentIndex + 1) + "/" + mPhotoModels.size();
			tvCount.setText(text);
			adapter = new ImagePagerAdapter();
			pager.setAdapter(adapter);
			// Copies the items into the adapter's own list before the start page is chosen, so
			// that page exists when setCurrentItem runs.
			adapter.changeItemData(mPhotoModels);
			pager.setCurrentItem(currentIndex);
			// 控制删除按钮在每个图片下显示的数据 s
			switch (fromType) {
				case 0:
					llDel.setVisibility(View.GONE);
					isManage(mPhotoModels.get(currentIndex));
					break;
				case 1:
				case 2:
					isManage(mPhotoModels.get(currentIndex));
					break;
				case 3:
					llDel.setVisibility(View.GONE);
					break;
				case 4:
					if (isCollectionAlbum) {
						llDel.setVisibility(View.GONE);
					} else {
						llDel.setVisibility(View.VISIBLE);
					}
					break;
			}
			// Runs last because it needs the final currentIndex and list.
			isShowCollectionBar();
		}

	}

	/**
	 * 是否显示收藏
	 */
	private void isShowCollectionBar() {
		// The bar shows for fromType 3, the collection album, IMAGE_COLLECTION 2 or the
		// add-to-related flag. Its label shows the action the button will take: an item with
		// isFavorite 1 shows "取消关联", any other shows "与我相关".
		if (fromType == 3 || isCollectionAlbum || isCollection == 2 || isAddWroksFile) {
			mRePreviewCollection.setVisibility(View.VISIBLE);
			if (currentIndex <= mPhotoModels.size() - 1) {
				if (mPhotoModels.get(currentIndex).isFavorite == 1) {
					cancelCollectionImg();
				} else {
					collectionImg();
				}
			}
		} else {
			mRePreviewCollection.setVisibility(View.GONE);
		}
	}

	private void initView() {
		tvCount = findViewById(R.id.actionbar_browse_title_tv);
		// Placeholder text until initData writes the page counter.
		tvCount.setText(getTitle());

		llDel = findViewById(R.id.actionbar_browse_del);
		pager = findViewById(R.id.photo_view_pager_hvp);
		rtTitle = findViewById(R.id.actionbar_browse);

		// ViewPager raises any limit below 1 to 1, so the neighbouring pages are still built.
		pager.setOffscreenPageLimit(0);
		pager.addOnPageChangeListener(this);
		llDel.setOnClickListener(this);
		// The title bar's back area goes through onClick and exits the same way as the back key.
		findViewById(R.id.actionbar_browse_ll).setOnClickListener(this);

		rtTitle.setVisibility(View.VISIBLE);

		// 收藏和下载按钮
		llPreview = (LinearLayout) findViewById(R.id.ll_preview_two);
		mTxtPreviewCollection = findViewById(R.id.txt_preview_collection);// 是否收藏
		mRePreviewCollection = (RelativeLayout) findViewById(R.id.re_preview_collection);
		mRePreviewCollection.setOnClickListener(this);
		mRePreviewDownload = (RelativeLayout) findViewById(R.id.re_preview_download);
		mRePreviewDownload.setOnClickListener(this);

	}

	// 若是这张图片是别人上传的不能删除 就隐藏底部删除按钮
	private void isManage(MyPhotoModel photoModel) {
		// Shows the delete button when the item's isManage flag is 1 or when FROM_WORK_DETAIL_DEL
		// was passed; the button is hidden otherwise.
		if (photoModel.isManage == 1 || isFromWorkAndDel) {
			llDel.setVisibility(View.VISIBLE);
		} else {
			llDel.setVisibility(View.GONE);
		}
	}

	// 动太图片收藏成功状态
	private void collectionImg() {
		// onClick compares the label against this exact text to choose between marking and
		// unmarking, so the label doubles as state.
		mTxtPreviewCollection.setText("与我相关");
	}

	// 动太图片取消收藏成功状态
	private void cancelCollectionImg() {
		mTxtPreviewCollection.setText("取消关联");
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.actionbar_browse_del) {
			boolean mIsVideo = false;
			// Only the dialog wording depends on this; isFileType 1 marks a video.
			if (mPhotoModels.get(currentIndex).isFileType == 1) {
				mIsVideo = true;
			} else {
				mIsVideo = false;
			}
			new MyAlertDialog().showAlertDialog(this, "删除提示!", mIsVideo ? "确定删除该视频吗？" : "确定要删除该图片吗?", "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ArrayList<String> ids = new ArrayList<>();
					// fromType picks the endpoint: 0, 3 and 4 post a JSON id list to the album
					// delete, 2 puts the id in the URL and passes the item's dynamicId along, and
					// 1 deletes a work-book file. Any other value sends nothing.
					switch (fromType) {
						case 0:
						case 3:
						case 4: // 删除相册列表文件
							ids.clear();
							ids.add(mPhotoModels.get(currentIndex).id);
							String urlPicDel = HomeAlbumMethod.delHomePhoto();
							delPhoto(urlPicDel, ids);
							break;
						case 2://家庭作业关联相册
							String delId = mPhotoModels.get(currentIndex).id;
							String workId = mPhotoModels.get(currentIndex).dynamicId;
							String url = ParentChildTaskMethod.postDelSharePhoto(delId);
							delFileSrc(url, workId, delId);
							break;
						case 1://作业相关文件
							String id = mPhotoModels.get(currentIndex).id;
							String urlWork = WorkBookMethod.delWorkBookFile(id);
							delWorkBookFile(urlWork, id);
							break;
						default:
							break;
					}
				}
			}).show();
		} else if (viewId == R.id.re_preview_collection) {// 收藏按钮
			// "与我相关" means the item is not marked, so joinFavorite is called with true; any other
			// label unmarks through joinOrCancleFavorite. The two methods judge the reply
			// differently (status 200 versus status 1 with data "true").
			if(mTxtPreviewCollection.getText().equals("与我相关")){
				boolean isCollection = true;
				joinFavorite(HomeAlbumMethod.setJoinFavorite(), isCollection);
			}else{
				boolean isCollection = false;
				joinOrCancleFavorite(HomeAlbumMethod.cancelFavorite(), isCollection);
			}
		} else if (viewId == R.id.re_preview_download) {// 下载按钮
			// 3秒内只能点击一次
			if (!ClickUtils.isFastDoubleClick(R.id.re_preview_download, 3000L)) {
				// Items whose isFileType is neither 0 nor 1 download nothing.
				MyPhotoModel photoModel = mPhotoModels.get(currentIndex);
				if (photoModel.isFileType == 0) {
					new DownloadFileDal(this).DownlodFile(photoModel.photoPath, photoModel.photoName, DownloadFileDal.DOWNLOAD_IMAGE);
				} else if (photoModel.isFileType == 1) {
					new DownloadFileDal(this).DownlodFile(photoModel.photoPath, photoModel.photoName, DownloadFileDal.DOWNLOAD_VIDEO);
				}
			}
		} else if (viewId == R.id.actionbar_browse_ll) {
			// Same exit steps as onKeyDown for the back key.
			if (isDeletePhoto) {
				if (sShowHandler != null) {
					sShowHandler.sendEmptyMessage(1);
				}
				// 刷新相册列表
				RefechKey refechKey = new RefechKey();
				refechKey.setRefechNetList(true);
				refechKey.setIsWhoType(0);
				EventBus.getDefault().post(refechKey);
			}
			finish();
		}

	}

	// 翻页
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// This runs many times during a drag, with arg0 being the leftmost visible page, so the
		// button and label follow the page under the finger before onPageSelected fires. Unlike
		// onPageSelected, it checks only isCollection == 2, not isCollectionAlbum.
		if (null != mPhotoModels && mPhotoModels.size() > 0) {
			if (fromType == 0 || fromType == 1 || fromType == 2) {
				isManage(mPhotoModels.get(arg0));
			}
			if (isCollection == 2) {
				if (mPhotoModels.get(arg0).isFavorite == 1) {
					cancelCollectionImg();
				} else {
					collectionImg();
				}
			}
		}
	}

	/**
	 * Index of the shown page, read by every action; set by initData and onPageSelected and
	 * clamped after deletions.
	 */
	int currentIndex;
	int dynamicIndex;
	private int fromType;

	@Override
	public void onPageSelected(int arg0) {
		if (mPhotoModels == null || mPhotoModels.size() == 0) {
			return;
		}
		// Skips positions past the end of the list, so the get below stays in range.
		if (mPhotoModels.size() <= arg0) {
			return;
		}
		currentIndex = arg0;
		MyPhotoModel photoModel = mPhotoModels.get(arg0);
		String text = "" + (currentIndex + 1) + "/" + mPhotoModels.size();
		tvCount.setText(text);
		//isFromWorkAndDel:当前界面进入是否可以删除，并且只是从事务作业那边进入时删除
		switch (fromType) {
			case 0:
			case 1:
			case 2:
				isManage(photoModel);
				break;
			case 4:
				if (isCollectionAlbum) {
					llDel.setVisibility(View.GONE);
				} else {
					llDel.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				llDel.setVisibility(View.GONE);
				break;
		}

		// The label is refreshed only when the collection bar can be visible.
		if (isCollection == 2 || isCollectionAlbum) {
			if (photoModel.isFavorite == 1) {
				cancelCollectionImg();
			} else {
				collectionImg();
			}
		}
	}

	/**
	 * Pages are inflated fresh for each position from the adapter's own list; getItemPosition
	 * returning POSITION_NONE makes every notifyDataSetChanged rebuild all live pages.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<MyPhotoModel> photoModels = new ArrayList<MyPhotoModel>();

		public void changeItemData(ArrayList<MyPhotoModel> task) {
			// Appends rather than replaces, so calling this twice would show each item twice;
			// initData calls it once.
			photoModels.addAll(task);
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.d("PageSelect", "destroyItem");
			// The object is the view that instantiateItem returned.
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			Log.d("PageSelect", "getCount");
			return photoModels.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final MyPhotoModel photoModel = photoModels.get(position);
			View view = getLayoutInflater().inflate(R.layout.photo_view_fragment, container, false);
			com.github.chrisbanes.photoview.PhotoView photoView = (com.github.chrisbanes.photoview.PhotoView) view.findViewById(R.id.photo_view_fragment_img);
			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.photo_view_fragment_loading);
			ImageView videoFlag = (ImageView) view.findViewById(R.id.video_flag);
			// Photos load photoPath; videos load their thumbnail and open the player on tap. Any
			// other type keeps the empty path and shows only the drawables.
			String imagePath = "";
			if (photoModel.isFileType == 0) {
				imagePath = photoModel.photoPath;
			} else if (photoModel.isFileType == 1) {
				imagePath = photoModel.thumbnail;
				photoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playvideo(photoModel.photoName, photoModel.photoPath);
					}
				});
			}

			// The spinner stays until one of the listener callbacks hides it; both return false,
			// so Glide still puts the loaded image or error drawable into the view.
			progressBar.setVisibility(View.VISIBLE);
			Glide.with(PhotoView.this).load(imagePath)
							.placeholder(R.drawable.shape_loading_file)
							.error(R.drawable.shape_loading_file)
							.fallback(R.drawable.shape_loading_file)
							.listener(new RequestListener<Drawable>() {
								@Override
								public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
									LogcatUtils.getInstance().logI("glide onLoadFailed====");
									progressBar.setVisibility(View.GONE);
									return false;
								}

								@Override
								public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
									LogcatUtils.getInstance().logI("glide onResourceReady====");
									progressBar.setVisibility(View.GONE);
									return false;
								}
							}).into(photoView);
			if (photoModel.isFileType == 0) {
				videoFlag.setVisibility(View.GONE);
			} else if (photoModel.isFileType == 1) {
				videoFlag.setVisibility(View.VISIBLE);
			}
			container.addView(view, 0);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page view itself is the key object, which is why instantiateItem returns it.
			return arg0.equals(arg1);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null keeps no pager state across recreation, and restoreState ignores what
			// it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Deletes a homework-linked photo by the id in the URL. Success posts an EventData carrying
	 * the task id and the photo id, but this screen's lists and pager are left unchanged. JSON and
	 * null errors in the reply are swallowed.
	 */
	private void delFileSrc(String url, final String taskId, final String photoId) {

		new HttpUtil().sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					HttpResultModel mResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());
					if (mResultModel.getResponseStatus() == 1) {
						if (mResultModel.getData().equals("true")) {
							BaseApplication.showStringMsgToast("删除成功");
							EventData<String> eventData = new EventData<String>(taskId, "rypeDelChildTaskDynamicFile");
							eventData.setT1(photoId);
                            EventBus.getDefault().post(eventData);
						}
					}
				} catch (JsonSyntaxException | NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				BaseApplication.showStringMsgToast("网络错误");
			}
		});
	}

	/**
	 * 删除照片
	 * 
	 * @param url
	 * @param ids 照片id
	 */
	@SuppressWarnings({ "deprecation" })
	protected void delPhoto(String url, ArrayList<String> ids) {
		// The body is the ids as a JSON array, such as ["a1"] for one item.
		Gson gson = new Gson();
		String idss = gson.toJson(ids);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(idss, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		new HttpUtil().sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s = responseInfo.result.trim();
				HttpResultModel mResultModel = HttpResultInfo.strToHttpResultModel(s);
				// Success needs status 1 and data exactly "true"; an empty reply, any other data
				// or another status shows a failure toast.
				if (mResultModel.getResponseStatus() == 1) {
					if (mResultModel.getData() != null && !mResultModel.getData().isEmpty()) {// string串
						if (mResultModel.getData().equals("true")) {
							isDeletePhoto = true;
							if (mPhotoModels != null && mPhotoModels.size() >= currentIndex) {
								MyPhotoModel photoModel = mPhotoModels.get(currentIndex);
								// For fromType 0 the removed model is posted with type 1 before it
								// leaves the list.
								photoModel.type = 1;
								if(fromType == 0){
									EventBus.getDefault().post(photoModel);
								}
								// Removing from both lists keeps the pager's count aligned with
								// mPhotoModels. Example: deleting index 2 of three leaves size 2,
								// equal to the index, so currentIndex becomes 1 and the counter
								// reads "2/2"; deleting index 0 keeps index 0, showing "1/2".
								mPhotoModels.remove(currentIndex);
								adapter.photoModels.remove(currentIndex);
								if (mPhotoModels.size() == currentIndex) {
									currentIndex = mPhotoModels.size() - 1;
								}
								// Setting the adapter again rebuilds all pages before the page is
								// restored.
								pager.setAdapter(adapter);
								if (mPhotoModels.size() > 0) {
									tvCount.setText((currentIndex + 1) + "/" + mPhotoModels.size());
									pager.setCurrentItem(currentIndex);
								} else {
									// The last item is gone, so the handler is told and the screen
									// closes.
									if (sShowHandler != null) {
										sShowHandler.sendEmptyMessage(1);
									}
									finish();
								}

								BaseApplication.showResIdMsgToast(R.string.string_del_album_successful);

							}
						} else {
							BaseApplication.showResIdMsgToast(R.string.string_del_failure);
						}
					} else {// 返回数据为空
						BaseApplication.showStringMsgToast("删除失败");
					}
				} else {// 失败结果
					BaseApplication.showStringMsgToast("删除失败");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				BaseApplication.showErrorNetworkToast();
			}
		});
	}

	/**
	 * 收藏成功开始为关联了， 收藏——>关联
	 * 
	 * @param url
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	protected void joinFavorite(String url, final boolean isFlag) {
		// Builds a join body when isFlag is true, else a cancel body; onClick only calls it with
		// true.
		String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
		Gson gson = new Gson();
		String jsonString = null;
		MyPhotoModel photoModel = mPhotoModels.get(currentIndex);
		if (isFlag) {
			JoinFavoriteModel favoriteModel = new JoinFavoriteModel();
			favoriteModel.setResId(photoModel.id);
			favoriteModel.setResType(photoModel.isFileType);
			favoriteModel.setStudentId(childId);
			jsonString = gson.toJson(favoriteModel);
		} else {
			CancelFavoriteModel cancelFavoriteModel = new CancelFavoriteModel();
			cancelFavoriteModel.setResId(photoModel.id);
			cancelFavoriteModel.setStudentId(childId);
			jsonString = gson.toJson(cancelFavoriteModel);
		}

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(jsonString, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		new HttpUtil().sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("请稍后...");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeProgressDialog();
				String s = responseInfo.result.trim();
				ZLog.d("收藏=" + s);
				// Success here is judged by the status from strToHttpCodeData equalling 200.
				if (HttpResultInfo.strToHttpCodeData(s).getResponseStatus() == 200) {
					isDeletePhoto = true;
					MyPhotoModel photoModel = mPhotoModels.get(currentIndex);
					EventBus.getDefault().post(new ActRecordDetailsMsg(4));
					// The new state is the opposite of the item's current flag, not taken from
					// isFlag: isFavorite 0 becomes 1 and the label turns to "取消关联".
					if (photoModel.isFavorite == 1) {
						mPhotoModels.get(currentIndex).isFavorite = 0;
						photoModel.isFavorite = 0;
						BaseApplication.showStringMsgToast("取消关联成功");
						mTxtPreviewCollection.setText("与我相关");
						collectionImg();
					} else {
						mPhotoModels.get(currentIndex).isFavorite = 1;
						photoModel.isFavorite = 1;
						BaseApplication.showStringMsgToast("关联成功");
						cancelCollectionImg();
					}
					// Posts the changed model, then a HomeDynamicPhotoModel with dynamicIndex so
					// the list that opened this screen can find the entry.
					EventBus.getDefault().post(photoModel);
					HomeDynamicPhotoModel homePhotoModel = new HomeDynamicPhotoModel();
					homePhotoModel.setDynamicIndex(dynamicIndex);
					homePhotoModel.setMyPhotoModel(photoModel);
					EventBus.getDefault().post(homePhotoModel);
				} else {
					collectionFailure();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				closeProgressDialog();

				BaseApplication.showErrorNetworkToast();
			}
		});
	}

	/**
	 * Same body building as joinFavorite, but success needs status 1 and data exactly "true" from
	 * strToHttpResultModel; every other reply ends in collectionFailure.
	 */
	protected void joinOrCancleFavorite(String url, final boolean isFlag) {
		String childId = GlobalVariable.getGlobalVariable().getCurrentChildId();
		Gson gson = new Gson();
		String jsonString = null;
		MyPhotoModel photoModel = mPhotoModels.get(currentIndex);
		if (isFlag) {
			JoinFavoriteModel favoriteModel = new JoinFavoriteModel();
			favoriteModel.setResId(photoModel.id);
			favoriteModel.setResType(photoModel.isFileType);
			favoriteModel.setStudentId(childId);
			jsonString = gson.toJson(favoriteModel);
		} else {
			CancelFavoriteModel cancelFavoriteModel = new CancelFavoriteModel();
			cancelFavoriteModel.setResId(photoModel.id);
			cancelFavoriteModel.setStudentId(childId);
			jsonString = gson.toJson(cancelFavoriteModel);
		}

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(jsonString, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		new HttpUtil().sendSignPostAsyncRequest(url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("请稍后...");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeProgressDialog();
				String s = responseInfo.result.trim();
				ZLog.d("收藏=" + s);
				HttpResultModel mCollectData = HttpResultInfo.strToHttpResultModel(s);
				if (mCollectData.getResponseStatus() == 1) {
					if (mCollectData.getData() != null && !mCollectData.getData().isEmpty()) {// string串
						if (mCollectData.getData().equals("true")) {
							isDeletePhoto = true;
							MyPhotoModel photoModel = mPhotoModels.get(currentIndex);
							EventBus.getDefault().post(new ActRecordDetailsMsg(4));
							if (photoModel.isFavorite == 1) {
								mPhotoModels.get(currentIndex).isFavorite = 0;
								photoModel.isFavorite = 0;
                                BaseApplication.showStringMsgToast("取消关联成功");
								mTxtPreviewCollection.setText("与我相关");
								collectionImg();
							} else {
								mPhotoModels.get(currentIndex).isFavorite = 1;
								photoModel.isFavorite = 1;
								BaseApplication.showStringMsgToast("关联成功");
								cancelCollectionImg();
							}
							EventBus.getDefault().post(photoModel);
							HomeDynamicPhotoModel homePhotoModel = new HomeDynamicPhotoModel();
							homePhotoModel.setDynamicIndex(dynamicIndex);
							homePhotoModel.setMyPhotoModel(photoModel);
							EventBus.getDefault().post(homePhotoModel);
						} else {
							collectionFailure();
						}
					} else {
						collectionFailure();
					}
				} else {// 失败结果
					collectionFailure();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				closeProgressDialog();

				BaseApplication.showErrorNetworkToast();
			}
		});
	}

	// 收藏失败提示
	private void collectionFailure() {
		// The message follows the unchanged flag: a marked item failed to unmark, an unmarked one
		// failed to mark.
		if (mPhotoModels.get(currentIndex).isFavorite == 1) {
			BaseApplication.showStringMsgToast("取消关联失败");
		} else {
			BaseApplication.showStringMsgToast("关联失败");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes and returns false. Any other key is passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same exit steps as tapping the title bar's back area.
			if (isDeletePhoto) {
				if (sShowHandler != null) {
					sShowHandler.sendEmptyMessage(1);
				}
				// 刷新相册列表
				RefechKey refechKey = new RefechKey();
				refechKey.setRefechNetList(true);
				refechKey.setIsWhoType(0);
				EventBus.getDefault().post(refechKey);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is null when the intent had no extras; otherwise every page is rebuilt on
		// resume.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// 删除事务关联文件
	@SuppressWarnings("deprecation")
	public void delWorkBookFile(String url, final String id) {
		// Removes the item locally like delPhoto, then posts a new MyPhotoModel with only the id
		// and type 5; when the list empties it closes without messaging the handler.
		new HttpUtil().sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				BaseApplication.showErrorNetworkToast();

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result.trim();
				HttpResultModel mResultModel = HttpResultInfo.strToHttpResultModel(result);
				if (mResultModel.getResponseStatus() == 1) {
					if (mResultModel.getData().equals("true")) {

						// Runs only when data is "true"; other data shows no toast.
						if (mPhotoModels != null && mPhotoModels.size() >= currentIndex) {
							mPhotoModels.remove(currentIndex);
							adapter.photoModels.remove(currentIndex);
							if (mPhotoModels.size() == currentIndex) {
								currentIndex = mPhotoModels.size() - 1;
							}
							pager.setAdapter(adapter);
							if (mPhotoModels.size() > 0) {
								tvCount.setText((currentIndex + 1) + "/" + mPhotoModels.size());
								pager.setCurrentItem(currentIndex);
							} else {
								finish();
							}
							MyPhotoModel homeDeleteMyPhotoModel = new MyPhotoModel();
							homeDeleteMyPhotoModel.id = id;
							homeDeleteMyPhotoModel.type = 5;
							EventBus.getDefault().post(homeDeleteMyPhotoModel);
							BaseApplication.showResIdMsgToast(R.string.string_del_album_successful);
						}

					} else {
						BaseApplication.showStringMsgToast("删除失败");
					}
				} else {// 失败结果
					BaseApplication.showStringMsgToast("删除失败");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared list is cleared on every destroy, even when it was not used, so an
		// IS_INSTANCE launch needs it filled again first.
		PhotoViewData.photoModels.clear();
		if (pager != null) {
			pager.removeAllViews();
		}
	}

	// 跳转播放视频
	private void playvideo(final String name, final String url) {
		// For http URLs the transcoding status is fetched on a worker thread. The id is the last
		// path segment up to its first dot ("…/abc.mp4" gives "abc"), and URLs containing "/Oss/"
		// use the other status endpoint.
		if (url.startsWith("http")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String[] video = url.split("/");
					String id = "";
					if (video != null && video.length > 0) {
						String videoName = video[video.length - 1];
						id = videoName.indexOf(".") >= 0 ? videoName.substring(0, videoName.indexOf(".")) : videoName;
					}
					// The status starts as "2" and keeps it if the lookup throws, so the player
					// still opens.
					String state = "2";
					try {
						if (url.contains("/Oss/")) {
							state = VideoConvert.getJavaVideoConvertState(FileUploadMethod.GetVideoConvertStatusJavaUrl(id), LocalStorage.getToken());
						} else {
							state = VideoConvert.getVideoConvertState(FileUploadMethod.GetVideoConvertStatusUrl(id), LocalStorage.getToken());
						}
					} catch (Exception e) {
					}
					final String finalState = state;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Status "0" or "3" shows the still-transcoding toast instead of
							// opening the player; other URLs open it directly.
							if (finalState.equals("0") || finalState.equals("3")) {
								ToastUtils.shortToastMessage(PhotoView.this, "视频转码中，请稍后再来观看");
							} else {
								startActivity(new Intent(PhotoView.this, VideoPlayerActivity.class).putExtra("VIDEO_NAME", name).putExtra("VIDEO_URL", url));
							}
						}
					});
				}
			}).start();
		} else {
			startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("VIDEO_NAME", name).putExtra("VIDEO_URL", url));
		}
	}

	@Override
	public int getStatusBarColor() {
		return Color.BLACK;
	}
}
