/*
 * Full-screen book page viewer. onCreate reads the start page, the buy-layout flag and a book id
 * from the intent extras, then requests that book's page list over HTTP. On a status-1 reply the
 * data is parsed as a JSON array of image URLs and wrapped in BookPageModel entries.
 * ImagePagerAdapter then inflates one zoomable PhotoView per page. currentIndex and bookPageModels
 * are shared by the request callback, the page listener and the counter text, and the return row
 * finishes the activity.
 */
package patriarch.common.browse;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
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

import org.json.JSONArray;
import org.json.JSONException;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.method.GrowingUrlMethod;
import patriarch.model.BookPageModel;
import patriarch.more.photoview.HackyViewPager;

/**
 * 书籍预览
 * */
public class BookPagePhotoView extends FragmentActivity {

	public static ArrayList<BookPageModel> mPhotoModels;

	// 初始坐标
	public static final String IMAGE_POSITION = "ImagePosition";
	/**
	 * 图片下是否显示 立即购买布局
	 */
	public static final String IMAGE_VISIBLE_PAY = "isVisiblePay";
	HackyViewPager pager;
	TextView tvCount;
	int currentIndex;
	ImagePagerAdapter adapter;
	RelativeLayout actionbar;// 查看照片的actionbar
	String AlbumId = "";// 相册
	Boolean isShow = false;

	/**
	 * Defaults to true and is overwritten from the extras. When true, the last page shows the buy
	 * layout.
	 */
	boolean isVisiblePay = true;// 是否显示购买

	String bookId;

	ArrayList<BookPageModel> bookPageModels;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.book_photo_view);
		actionbar = (RelativeLayout) findViewById(R.id.photo_view_return_actionbar_rl);
		// 取消
		LinearLayout photo_View_Return_Actionbar = (LinearLayout) findViewById(R.id.photo_view_return_actionbar_ll);
		pager = (HackyViewPager) findViewById(R.id.pager_photo);
		tvCount = (TextView) findViewById(R.id.album_photoview_tvCount);

		// 设置viewPage缓存个数为0
		pager.setOffscreenPageLimit(0);

		bookPageModels = new ArrayList<>();

		Bundle bundle = getIntent().getExtras();
		// Without extras nothing is requested, so the pager stays empty and the counter text is
		// never set.
		if (bundle != null) {
			currentIndex = bundle.getInt(IMAGE_POSITION);
			isVisiblePay = bundle.getBoolean(IMAGE_VISIBLE_PAY, true);

			bookId = bundle.getString("bookId");

			//获取书籍页
			String bookPageListUrl = GrowingUrlMethod.getBookPageListUrl(bookId);

			getBookPageList(bookPageListUrl);
		}
		// 按钮监听
		photo_View_Return_Actionbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取书籍页
	 * bookPageUrl 地址
	 * */
	private void getBookPageList(String bookPageUrl){

		HttpUtil httpUtils = new HttpUtil();

		httpUtils.sendSignGetAsyncRequest(bookPageUrl, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				HttpResultModel httpResultModel = HttpResultInfo.strToHttpResultModel(responseInfo.result.trim());

				if(httpResultModel.getResponseStatus() == 1){
					try {
						// Clearing first keeps a repeated response from appending pages twice. The
						// adapter holds this same list, not a copy.
						bookPageModels.clear();
						JSONArray jsonArray = new JSONArray(httpResultModel.getData());
						// An empty array leaves the adapter unset and the counter untouched.
						if(jsonArray.length()>0){
							for (int i=0; i<jsonArray.length(); i++){

								BookPageModel bookPageModel = new BookPageModel();

								bookPageModel.setFileUrl(jsonArray.getString(i));

								bookPageModels.add(bookPageModel);
							}

							adapter = new ImagePagerAdapter(bookPageModels);
							pager.setAdapter(adapter);
							pager.setCurrentItem(currentIndex);
							pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
								@Override
								public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
								}

								@Override
								public void onPageSelected(int position) {
									currentIndex = position;
									// Integer addition runs before concatenation: position 2 of 10
									// pages gives 3, then "3/10".
									tvCount.setText(position + 1 + "/" + bookPageModels.size());
								}

								@Override
								public void onPageScrollStateChanged(int state) {
								}
							});
							// The listener fires only on later page changes, so the counter for
							// the starting page is set here.
							tvCount.setText(currentIndex + 1 + "/" + bookPageModels.size());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					BaseApplication.showStringMsgToast("获取服务器数据失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				BaseApplication.showErrorNetworkToast();
			}
		});
	}

	/**
	 * Pages through the shared model list. Each item is an inflated page view that also serves as
	 * the key object, matched by isViewFromObject.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		ArrayList<BookPageModel> photoModels = new ArrayList<BookPageModel>();

		ImagePagerAdapter(ArrayList<BookPageModel> photoModels) {
			this.photoModels = photoModels;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return photoModels.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BookPageModel photoModel = photoModels.get(position);
			// Inflated without attaching because the pager view is added below at index 0.
			final View spaceImageView = getLayoutInflater().inflate(R.layout.book_picture_page, container, false);

			PhotoView photoView = (PhotoView) spaceImageView.findViewById(R.id.book_picturt_page_image);
			ProgressBar loading = (ProgressBar) spaceImageView.findViewById(R.id.book_picturt_page_loading);
			LinearLayout llBuy = (LinearLayout) spaceImageView.findViewById(R.id.ll_buy);

			ImageLoaderEngine.getInstance().displayImage(photoModel.getFileUrl(), photoView);

			container.addView(spaceImageView, 0);

			llBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			// Only the final page can show the buy layout. With 5 pages and isVisiblePay true,
			// position 4 shows it and every other position hides it.
			if (isVisiblePay && position == (photoModels.size() - 1)) {
				llBuy.setVisibility(View.VISIBLE);

			} else {
				llBuy.setVisibility(View.GONE);

			}

			return spaceImageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key returned by instantiateItem, so equality identifies
			// it.
			return view.equals(object);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged
		 * instead of keeping existing views.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

}
