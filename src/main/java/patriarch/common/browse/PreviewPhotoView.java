/*
 * Full-screen pager that shows a list of photos and videos passed in through intent extras, with a
 * "n/total" title and an optional delete bar. onCreate builds the list, wires the adapter and
 * listeners, and page changes keep currentIndex in step with the visible page, which the delete
 * flow reads. Deleting asks for confirmation, starts a server deletion for workbook attachments,
 * posts the removed model on EventBus and drops it from the list the adapter shares, which then
 * redraws. Video entries show a thumbnail and open a player activity when tapped.
 */
package patriarch.common.browse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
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

import com.github.chrisbanes.photoview.PhotoView;
import com.eldevio.common.mvp.HttpUtil;
import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.DataHolder;
import patriarch.common.method.WorkBookMethod;
import patriarch.common.myview.MyAlertDialog;
import patriarch.model.MyPhotoModel;
import patriarch.more.photoview.HackyViewPager;

public class PreviewPhotoView extends Activity{

	public static final String IMAGE_POSITION = "ImagePosition";						// 当前图片位置
	public static final String PHOTO_LIST_MODEL = "photo_list_model";					// 存储图片路径集合
	public static final String IS_SHOW_DEL = "is_show_del";								// 是否显示删除按钮
	public static final String DYMAIC_POSITION = "dymaic_position";						// 动态的id 
	private ImageView imgDel;	// 删除
	HackyViewPager pager;					// 图片浏览
	private ImagePagerAdapter adapter;

	
	private TextView tvTitle ;
	private int currentIndex;
	private RelativeLayout rtTitle;
	private RelativeLayout rtBottom;
	private LinearLayout llReturn;
	/**
	 * Shared with the adapter by reference, so removals made in delPhoto change what the pager
	 * shows after a refresh.
	 */
	private ArrayList<MyPhotoModel> mPhotoModels ;
	private boolean isShowDel; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_photo_view);
		imgDel = (ImageView)this.findViewById(R.id.preview_photo_view_del);
		rtTitle = (RelativeLayout) this.findViewById(R.id.preview_actionbar_browse) ;
		tvTitle = (TextView) this.findViewById(R.id.preview_actionbar_browse_title_tv) ;
		rtBottom = (RelativeLayout)this.findViewById(R.id.ll_preview_bottom);
		llReturn = (LinearLayout) this.findViewById(R.id.preview_actionbar_browse_ll);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			currentIndex = bundle.getInt(IMAGE_POSITION);	
		    mPhotoModels = (ArrayList<MyPhotoModel>)bundle.getSerializable(PHOTO_LIST_MODEL);
		    // An absent or empty list extra falls back to the list held in DataHolder.
		    if (mPhotoModels == null || mPhotoModels.size() <= 0) {
				mPhotoModels = DataHolder.getData();
			}
		    
		    // 判断是否展示删除按钮
		    isShowDel = bundle.getBoolean(IS_SHOW_DEL, true);
		    // The flag defaults to true, so the delete bar is shown unless the caller passes
		    // false.
		    if (isShowDel) {
				rtBottom.setVisibility(View.VISIBLE);
			}else {
				rtBottom.setVisibility(View.GONE);
			}
		}
		
		pager = (HackyViewPager) this.findViewById(R.id.preview_photo_view_pager_hvp);
		pager.setOffscreenPageLimit(0);
		// Without a bundle or any list there is nothing to show, so the screen closes at once.
		if (mPhotoModels == null) {
			finish();
			return;
		}
		adapter = new ImagePagerAdapter(mPhotoModels);
		pager.setAdapter(adapter);
		// Jumps to the requested page; the title counts from one, so index 2 in a list of 5 reads
		// "3/5".
		pager.setCurrentItem(currentIndex);
		if (mPhotoModels == null) {
			finish();
			return;
		}else
			tvTitle.setText((currentIndex + 1) + "/"+ mPhotoModels.size());
		
		// 监听当前item从而更改当前标题
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// delPhoto removes the item at currentIndex, so it must follow the page the user
				// is looking at.
				currentIndex = position ;
				tvTitle.setText((currentIndex + 1) + "/" + mPhotoModels.size());	
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		llReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		imgDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyAlertDialog dialog = new MyAlertDialog();
				dialog.showAlertDialog(PreviewPhotoView.this, "", "确定删除该图片?",
						"确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								// The dialog is dismissed first, then the delete runs, which may
								// close the activity.
								paramDialogInterface.dismiss();
								delPhoto();
							}
						}).show();
			}
		});
	}
	
	/**
	 * 删除图片
	 */
	private void delPhoto(){
		//判断是否是工作簿附件,是则先删除网络上面的数据,然后再进行本地删除
		if (mPhotoModels.get(currentIndex).isFormEdit) {
			// For workbook attachments the server deletion is only started here; its result
			// arrives later through the callback, and the local removal below does not wait for
			// it.
			String attachId = mPhotoModels.get(currentIndex).id;
			String url = WorkBookMethod.delWorkBookFile(attachId);
			delWorkBookFile(url, attachId);
		}
		if (mPhotoModels != null && mPhotoModels.size() > 0) {
			if (mPhotoModels.size() == 1) {
				// The model is posted before it is removed so subscribers receive the deleted
				// item; removing the last item closes the preview instead of leaving an empty
				// pager.
				EventBus.getDefault().post(mPhotoModels.get(currentIndex));
				mPhotoModels.remove(currentIndex);
				finish();
				return;
			}else {
				EventBus.getDefault().post(mPhotoModels.get(currentIndex));
				mPhotoModels.remove(currentIndex);
			}
		}
		// Together with getItemPosition returning POSITION_NONE, this rebuilds every page from the
		// shortened list.
		adapter.notifyDataSetChanged();
		
	}
	
	public void delWorkBookFile(String url,final String workAttachId){
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.sendSignPostNoParamsAsyncRequest(url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				// Success needs both status 1 and data equal to "true"; any other response shows
				// the failure toast.
				HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(resultInfo.result.trim());
				if (httpResultModel.getResponseStatus()==1) {
					String result = httpResultModel.getData();
					if (result.equals("true")) {
						// 删除成功后通知
						MyPhotoModel photoModel = new MyPhotoModel();
						photoModel.id = workAttachId;
						// Subscribers receive a fresh model that carries only the attachment id
						// and type 5.
						photoModel.type = 5;
						EventBus.getDefault().post(photoModel) ;
					}else
					{
						BaseApplication.showStringMsgToast("删除失败");
					}
				} else {
					BaseApplication.showStringMsgToast("删除失败");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure shows the network error toast and nothing is posted.
				BaseApplication.showErrorNetworkToast();
			}
		});
	}
	
	/**
	 * Opens com.eldevio.media.VideoPlayerActivity with the extras "VIDEO_URL" and "VIDEO_NAME".
	 */
	private void playvideo(String vName , String vUrl){
		Intent intent =new Intent(PreviewPhotoView.this,com.eldevio.media.VideoPlayerActivity.class)
								.putExtra("VIDEO_URL", vUrl)
								.putExtra("VIDEO_NAME", vName)
								;
			startActivity(intent);
		
	}

	class ImagePagerAdapter extends PagerAdapter {

		ArrayList<MyPhotoModel> photoModels = new ArrayList<MyPhotoModel>() ;
		ImagePagerAdapter(ArrayList<MyPhotoModel> photoModels)
		{
			// Keeps the caller's list itself rather than the empty list created above, so changes
			// to mPhotoModels appear on the next refresh.
			this.photoModels = photoModels;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.d("PageSelect", "destroyItem");
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			Log.d("PageSelect", "getCount");
			return photoModels.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final MyPhotoModel model = photoModels.get(position);
			View view = getLayoutInflater().inflate(R.layout.photo_view_fragment, container, false);
			PhotoView imageView = (PhotoView)view.findViewById(R.id.photo_view_fragment_img);
			ProgressBar spinner = (ProgressBar) view.findViewById(R.id.photo_view_fragment_loading);
			ImageView video_flag = (ImageView)view.findViewById(R.id.video_flag);
			
			String photoPath = "";
			// isFileType 0 is a zoomable image loaded from photoPath; 1 is a video whose thumbnail
			// is shown and whose photoPath is played on tap; any other value leaves the path
			// empty.
			if (model.isFileType == 0) {
				photoPath = model.photoPath;
				imageView.setZoomable(true);
				video_flag.setVisibility(View.GONE);
			}else if (model.isFileType == 1) {
				photoPath = model.thumbnail;
				
				video_flag.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						playvideo(model.photoName , model.photoPath);
					}
				});
			}
			ImageLoaderEngine.getInstance().displayImage(photoPath, imageView);
			// The inflated page is both added to the container and returned as the key object that
			// isViewFromObject compares against.
			container.addView(view, 0);
			return view;
		}

		@Override
		public boolean isViewFromObject(View container, Object object) {
			return container.equals(object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// 始终重建页面,以便删除后刷新
			return POSITION_NONE;
		}
		
		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	@Override
	protected void onResume() {
		// Rebuilding the pages on return redraws them from the current list, for example after
		// coming back from the video player.
		super.onResume();
		if (adapter != null) { // 刷新图片列表
			adapter.notifyDataSetChanged();
		}
		
	}
}
