/*
 * Feeds a grid of thumbnails for one dynamic post, showing at most nine while isMax9 is set and
 * labelling the ninth tile with how many more exist. Each row marks video paths and shows an error
 * image when the thumbnail is empty. Otherwise the tile is sized in one of two ways: a lone photo
 * with known dimensions takes the constructor size through lintDisplayFile, while every other row
 * loads the bitmap first, and for a lone photo initOneSrc derives the size from the decoded
 * bitmap. dynamicType 16 and 14 choose which title overlay appears over a lone photo.
 */
package patriarch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.ScreenUtils;
import patriarch.model.DynamicPhotoModel;

/**
 * 动态的图片加载适配器
 */
public class DynamicImageAdapter extends BaseAdapter
{

	/**
	 * Owned by the adapter; loadList copies into it, so the caller's list can change afterwards
	 * without affecting the grid.
	 */
	ArrayList<DynamicPhotoModel> photoList;
	int width;
	int height;
	//最多显示9个
	public boolean isMax9 = true;


	/**
	 * Chooses the single-photo sizing rule and overlay: 16 and 14 get a half-screen-high tile with
	 * a title overlay, and any other value gets aspect-fitted sizing and no overlay.
	 */
	int dynamicType;
	/**
	 * Both escaped characters are stripped from it on every row bind with a thumbnail, so the
	 * stored title changes after the first such getView.
	 */
	String mTitle;

	Context mContext;
	
	/**
	 * Takes height before width, the reverse of the field order above; this size is used for
	 * multi-photo rows and for a lone photo with known dimensions.
	 */
	public DynamicImageAdapter(Context c,int height,int width,int dynamicType, String title)
	{
		mContext = c;
		this.height = height;
		this.width = width;
		this.dynamicType = dynamicType;
		this.mTitle = title;
		this.photoList = new ArrayList<>();
	}
	
	public void loadList(ArrayList<DynamicPhotoModel> photoList)
	{
		// Does not notify the view; the caller must call notifyDataSetChanged for the grid to
		// redraw.
		this.photoList.clear();
		this.photoList.addAll(photoList);
	}
	
	@Override
	public int getCount() {
		// With 12 photos this returns 9 while isMax9 is set and 12 otherwise; the extra three
		// appear only as the count on the ninth tile.
		if (isMax9)
		{
			return photoList != null ? Math.min(photoList.size(), 9) : 0;
		}else
		{
			return photoList != null ? photoList.size() : 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return photoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stored on each inflated row through setTag, so the child lookups run once per row view.
	 */
	static class ViewHolder{
		ImageView imgInfo;
		public ImageView showVideo;
		/** 成长日记显示内容 */
		public TextView mTxtGrowingDiary;
		/** 成长日记显示视图 */
		public RelativeLayout mReGrowingDiary;
		/** 图文动态显示内容 */
		public TextView mTxtGraphicDiary;
		/** 图语动态显示视图 */
		public RelativeLayout mReGraphic;

		public TextView tvPhotoCount;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;

		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_item_img_show, parent,false);
			viewHolder.imgInfo = (ImageView) convertView.findViewById(R.id.dynamic_item_img_img);
			viewHolder.mTxtGrowingDiary = (TextView) convertView.findViewById(R.id.txt_growing_diary);
			viewHolder.mReGrowingDiary = (RelativeLayout) convertView.findViewById(R.id.re_growing_diary);
			viewHolder.showVideo = (ImageView) convertView.findViewById(R.id.dynamic_item_video_item_cover_img);

			viewHolder.mTxtGraphicDiary = (TextView) convertView.findViewById(R.id.txt_graphic_diary);
			viewHolder.mReGraphic = (RelativeLayout) convertView.findViewById(R.id.re_graphic);
			viewHolder.tvPhotoCount = (TextView) convertView.findViewById(R.id.tv_photo_count);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DynamicPhotoModel imgInfo = photoList.get(position);
		// A path containing .mp4 anywhere is treated as video and gets the play cover.
		if (imgInfo.getPhotoPath().contains(".mp4"))
		{
			viewHolder.showVideo.setVisibility(View.VISIBLE);
		}else
		{
			viewHolder.showVideo.setVisibility(View.GONE);
		}
		//布局
		if (imgInfo.getThumbnail() == null || imgInfo.getThumbnail().length() <= 0)
		{
			// A null or empty thumbnail skips sizing, the title overlay and the count label
			// entirely.
			viewHolder.imgInfo.setImageResource(R.drawable.image_error);
		} else {
			//只有一张图片且已知尺寸
			if (photoList.size() == 1 && imgInfo.getWidth() != 0 && imgInfo.getHeight() != 0)
			{
				// Uses the full list size, so this path applies only when the post has exactly one
				// photo; known dimensions allow sizing before the bitmap arrives.
				lintDisplayFile(width, height, viewHolder);
				ImageLoaderEngine.getInstance().displayImage(imgInfo.getThumbnail(), viewHolder.imgInfo);
			}
			else
			{
				// Several photos, or a lone photo of unknown size: the tile first gets the
				// constructor size, and the callback below may resize it.
				ViewGroup.LayoutParams linearParams = viewHolder.imgInfo.getLayoutParams();
				linearParams.height = height;
				linearParams.width = width;
				viewHolder.imgInfo.setLayoutParams(linearParams);

				ImageLoaderEngine.getInstance().loadImage(imgInfo.getThumbnail(),
						viewHolder.imgInfo, new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap loadedImage, Transition<? super Bitmap> transition) {
								// Checked when the bitmap arrives; a lone photo goes through
								// initOneSrc, which resizes the tile from the bitmap's own
								// dimensions.
								if (photoList.size() == 1) {
									initOneSrc(loadedImage, viewHolder);
								} else {
									viewHolder.imgInfo.setImageBitmap(loadedImage);
								}
							}
						});
			}
			// 判断当前mTitle是否为空
			if (mTitle != null)
			{
				mTitle = mTitle.replaceAll("\u300a", "");
				mTitle =  mTitle.replaceAll("\u300b", "");
			}
			if (isMax9){
				if (position == 8){
					if (getCount() > 0){
						// Only the ninth tile at position 8 carries the label: with 12 photos it
						// reads "+  3", and with exactly 9 photos it is hidden.
						int num = photoList.size() - 9;
						if (num > 0){
							viewHolder.tvPhotoCount.setVisibility(View.VISIBLE);
							viewHolder.tvPhotoCount.setText("+  " + num);
						}else {
							viewHolder.tvPhotoCount.setVisibility(View.GONE);
						}
					}else {
						viewHolder.tvPhotoCount.setVisibility(View.GONE);
					}
				}else {
					viewHolder.tvPhotoCount.setVisibility(View.GONE);
				}
			}else {
				viewHolder.tvPhotoCount.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * 单图适配
	 */
	private void initOneSrc(Bitmap loadedImage, ViewHolder viewHolder)
	{
		if (loadedImage != null)
		{
			int mHeight = loadedImage.getHeight();
			int mWidth = loadedImage.getWidth();
			float W = 0;
			float H = 0;
			//成长记单张图片显示处理
			if (dynamicType == 16 || dynamicType == 14)
			{
				// Types 16 and 14 ignore the bitmap's proportions: the tile is screen wide and
				// half as high, for example 1080 by 540 on a 1080-pixel screen.
				if (mHeight != 0 && mWidth != 0) {
					W = getWindowsWidth();
					H = getWindowsWidth() / 2.0F;
					//设置显示宽度高度
					ViewGroup.LayoutParams linearParams = viewHolder.imgInfo.getLayoutParams();
					linearParams.height = (int) H;
					linearParams.width =(int) W;
					viewHolder.imgInfo.setLayoutParams(linearParams);
					// The overlay containers share the same params object, so the title overlay
					// covers exactly the image area.
					viewHolder.mReGrowingDiary.setLayoutParams(linearParams);
					viewHolder.mReGraphic.setLayoutParams(linearParams);

					viewHolder.imgInfo.setImageBitmap(loadedImage);
				}
			} else {
				if (mHeight != 0 && mWidth != 0) {
					float height = mHeight;
					float width = mWidth;
					// flag is the larger of the two shrink ratios needed to fit inside a box that
					// is the screen width minus 20 wide and three quarters of the screen high. On
					// a 1080 screen the box is 1060 by 810, and a 2000 by 1000 bitmap gives
					// max(1.887, 1.235), so the tile becomes 1060 by 530 with its shape kept.
					float flag = Math.max(width / (getWindowsWidth() - 20),
							height / (getWindowsWidth() * 3 / 4));
					W = getWindowsWidth() - 20;
					H = getWindowsWidth() * 3 / 4;
					if (flag != 0) {
						W = width / flag;
						H = height / flag;
					}

					// A narrow result is widened to half the screen minus 20, and the height is
					// then recomputed and capped. On a 1080 screen a 500 by 2000 bitmap first fits
					// as about 202 by 810, is widened to 520, gets a height of 2080, and is capped
					// to 810.
					if (W < getWindowsWidth() / 2.0F - 20.0F) {
						W = getWindowsWidth() / 2.0F - 20.0F;
						H = height / (width / W);
						if (H > getWindowsWidth() * 3.0F / 4.0F) {
							H = getWindowsWidth() * 3.0F / 4.0F;
						}
					}
					//设置显示宽度高度
					ViewGroup.LayoutParams linearParams = viewHolder.imgInfo.getLayoutParams();
					linearParams.height = (int) H;
					linearParams.width = (int) W;
					viewHolder.imgInfo.setLayoutParams(linearParams);
					viewHolder.mReGrowingDiary.setLayoutParams(linearParams);
					viewHolder.mReGraphic.setLayoutParams(linearParams);

					viewHolder.imgInfo.setImageBitmap(loadedImage);
				}
			}

			// 显示文本
			if (dynamicType == 16) {
				// The overlay choice repeats lintDisplayFile's rule, so both single-photo paths
				// end in the same visible state.
				viewHolder.mTxtGrowingDiary.setText(mTitle != null ? mTitle
						: "");
				viewHolder.mReGrowingDiary.setVisibility(View.VISIBLE);
				viewHolder.mReGraphic.setVisibility(View.GONE);
			} else if (dynamicType == 14) {
				viewHolder.mTxtGraphicDiary.setText(mTitle != null ? mTitle : "");
				viewHolder.mReGraphic.setVisibility(View.VISIBLE);
				viewHolder.mReGrowingDiary.setVisibility(View.GONE);
			} else
			{
				viewHolder.mReGraphic.setVisibility(View.GONE);
				viewHolder.mReGrowingDiary.setVisibility(View.GONE);
			}
		} else
		{
			// A null bitmap shows the error image and keeps the tile size that getView set.
			viewHolder.imgInfo.setImageResource(R.drawable.image_error);
		}
	}

	// 动态内容为一张已知尺寸图片时候的布局
	private void lintDisplayFile(int width, int height, ViewHolder viewHolder)
	{
		//单张图片显示处理
		if (dynamicType == 16 || dynamicType == 14)
		{
			// Both branches apply the same size, which the caller passes as the adapter's
			// constructor width and height.
			ViewGroup.LayoutParams linearParams = viewHolder.imgInfo.getLayoutParams();
			linearParams.height = height;
			linearParams.width = width;
			//设置显示宽度高度
			viewHolder.imgInfo.setLayoutParams(linearParams);
			viewHolder.mReGrowingDiary.setLayoutParams(linearParams);
			viewHolder.mReGraphic.setLayoutParams(linearParams);
		} else {
			ViewGroup.LayoutParams linearParams = viewHolder.imgInfo.getLayoutParams();
			linearParams.height = height;
			linearParams.width = width;
			//设置显示宽度高度
			viewHolder.imgInfo.setLayoutParams(linearParams);
			viewHolder.mReGrowingDiary.setLayoutParams(linearParams);
			viewHolder.mReGraphic.setLayoutParams(linearParams);
		}
		// 显示文本
		if (dynamicType == 16) {
			viewHolder.mTxtGrowingDiary.setText(mTitle != null ? mTitle
					: "");
			viewHolder.mReGrowingDiary.setVisibility(View.VISIBLE);
			viewHolder.mReGraphic.setVisibility(View.GONE);
		} else if (dynamicType == 14) {
			viewHolder.mTxtGraphicDiary.setText(mTitle != null ? mTitle : "");
			viewHolder.mReGraphic.setVisibility(View.VISIBLE);
			viewHolder.mReGrowingDiary.setVisibility(View.GONE);
		} else {
			viewHolder.mReGraphic.setVisibility(View.GONE);
			viewHolder.mReGrowingDiary.setVisibility(View.GONE);
		}
	}

	public void setMax9(boolean max9){
		// Takes effect on the next getCount call, so the grid changes only after the adapter is
		// notified.
		isMax9 = max9;
	}

	/**
	 * 获取手机屏幕宽度
	 */
	private int getWindowsWidth()
	{
		// Measured on each call rather than cached, so sizing follows the current screen width.
		return ScreenUtils.getScreenWidth(mContext);
	}
}
